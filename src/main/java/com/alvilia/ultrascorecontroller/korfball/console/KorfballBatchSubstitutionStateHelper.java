/*
 * Collects a series of player numbers for one team and submits them together as one comma-joined
 * string. ProcessKey handles the Ok key. It uses CheckInputValid to decide whether the entry
 * continues the batch and records that in mIsInputFinish before it calls OnOK. OnOK then either
 * appends the number and reopens the same prompt, or, on an empty entry, sends the batch to the
 * scoreboard view and finishes.
 */
package com.alvilia.ultrascorecontroller.korfball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.korfball.KorfballPlayerInfo;
import com.alvilia.ultrascorecontroller.korfball.KorfballScoreboardView;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox;

import java.util.List;

public class KorfballBatchSubstitutionStateHelper extends ConsoleInputStateHelper {
	
	private KorfballScoreboardView mKorfballScoreboardView;
	private boolean mIsTeamA;
	private List<KorfballPlayerInfo> mPlayerInfoList;
	
	/**
	 * Grows by a comma plus each accepted number, so entering 7 then 12 gives ",7,12". Finishing
	 * before any number is accepted submits "".
	 */
	private String mBatchNumber = "";
	/**
	 * ProcessKey sets this just before each OnOK call. While it is false, which is the default,
	 * OnOK appends the value to the batch.
	 */
	private boolean mIsInputFinish;
	
	
	// Constructor
	public KorfballBatchSubstitutionStateHelper(Context pContext, KorfballScoreboardView pKorfballScoreboardView, boolean pIsTeamA, List<KorfballPlayerInfo> pPlayerInfoList) {
		
		super(pContext, pKorfballScoreboardView, true);
		
		mKorfballScoreboardView = pKorfballScoreboardView;
		mIsTeamA = pIsTeamA;
		mPlayerInfoList = pPlayerInfoList;
		GoToState(InputType.ExistingPlayerNumber, pContext.getString(R.string.korfball_batchsubstitution_title), pContext.getString(R.string.korfball_batchsubstitution_subtitle), Color.parseColor("#FFC7C6"));
	}
	
	@Override
	public void OnOK(String pValue) {
		
		if(mIsInputFinish == false){
			// Reopens the same prompt so the next number can be typed.
			GoToState(InputType.ExistingPlayerNumber, mContext.getString(R.string.korfball_batchsubstitution_title), mContext.getString(R.string.korfball_batchsubstitution_subtitle), Color.parseColor("#FFC7C6"));
			// Append the input, prefixed with a comma
			mBatchNumber = mBatchNumber + "," + pValue;
		}
		else{
			// A rejected non-empty value does nothing here and keeps the numbers already
			// collected; ProcessKey then shows the error message.
			if(pValue.equals(""))
			{
				GoToFinish();
				if(mIsTeamA)
				{
					mKorfballScoreboardView.TeamABatchSubstitution(mBatchNumber);
				}
				else
				{
					mKorfballScoreboardView.TeamBBatchSubstitution(mBatchNumber);
				}
				
				// Cleared after submission so the numbers are not sent again.
				mBatchNumber = "";
			}
		}
	}
	
	@Override
	public void OnCancel() {
		GoToFinish();
	}
	
	@Override
	public String GetHintText(String pValue) {
		
		if (pValue.equals(""))
			return null;
		
		// The first player whose number string equals the typed value supplies the name hint.
		// Empty input or no match returns null.
		for(int i=0; i<mPlayerInfoList.size(); i++){
			KorfballPlayerInfo playerinfo = mPlayerInfoList.get(i);
			
			if(playerinfo.Number.ReadValue().equals(pValue))
			{
				return playerinfo.Name.ReadValue();
			}
		}
		
		return null;
	}
	
	@Override
	public boolean ProcessKey(ConsoleController.Key pKey, int pFunctionKey) {
		
		if(mConsoleInputView == null)
			return false;
		
		if(mInputType == InputType.None)
			return false;
		
		if(pKey == ConsoleController.Key.Ok){
			//if the button "ok" were clicked and no number was typed then finish batch substitution
			mIsInputFinish = true;
			
			// Input that fails CheckInputValid is the finish signal; only a valid number keeps the
			// batch open.
			if(CheckInputValid(mInputValue))
			{
				mIsInputFinish = false;
			}
			
			OnOK(mInputValue);
			
			if(mIsInputFinish)
			{
				// After a finish, empty input means the batch was just submitted, and any other
				// text was rejected.
				if(mInputValue.equals(""))
				{
					MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.console_operation_success), MessageBox.MessageType.Information);
				}
				else
				{
					MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.console_input_failure), MessageBox.MessageType.Error);
				}
			}
			
			return true;
		}
		else
		{
			// Call parent
			return super.ProcessKey(pKey, pFunctionKey);
		}
	}
}
