/*
 * Runs a two-step substitution prompt for one team. In mState 1 it reads a first player number and
 * stores it in mOnCourtNumber; in mState 2 it reads a second number, and then both go to the
 * scoreboard view. ProcessKey validates each Ok press with CheckInputValid; for bad input it shows
 * an error and stays on the same step. Cancel on step 2 steps back to step 1, and cancel on step 1
 * closes the prompt.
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

public class KorfballSubstitutionStateHelper extends ConsoleInputStateHelper {
	
	private KorfballScoreboardView mKorfballScoreboardView;
	private boolean mIsTeamA;
	private List<KorfballPlayerInfo> mPlayerInfoList;
	
	/**
	 * The number typed in step 1. It is overwritten each time step 1 is confirmed, including after
	 * stepping back from step 2.
	 */
	private String mOnCourtNumber;
	/**
	 * 1 while reading the first number and 2 while reading the second; no other value is ever
	 * assigned.
	 */
	private int mState;
	
	
	// Constructor
	public KorfballSubstitutionStateHelper(Context pContext, KorfballScoreboardView pKorfballScoreboardView, boolean pIsTeamA, List<KorfballPlayerInfo> pPlayerInfoList) {
		
		super(pContext, pKorfballScoreboardView, true);
		
		mKorfballScoreboardView = pKorfballScoreboardView;
		mIsTeamA = pIsTeamA;
		mPlayerInfoList = pPlayerInfoList;
		// Step 1 shows subtitle2 and step 2 shows subtitle1.
		GoToState(InputType.ExistingPlayerNumber, mContext.getString(R.string.korfball_substitution_title), mContext.getString(R.string.korfball_substitution_subtitle2), Color.parseColor("#FFC7C6"));
		mState = 1;
	}
	
	@Override
	public void OnOK(String pValue) {
		if(mState == 1){
			GoToState(InputType.ExistingPlayerNumber, mContext.getString(R.string.korfball_substitution_title), mContext.getString(R.string.korfball_substitution_subtitle1), Color.parseColor("#FFC7C6"));
			mState = 2;
			mOnCourtNumber = pValue;
		}
		else if(mState == 2){
			GoToFinish();
			if(mIsTeamA)
			{
				// The step-2 value goes first and the step-1 value second.
				mKorfballScoreboardView.TeamASubstitution(pValue, mOnCourtNumber);
			}
			else
			{
				mKorfballScoreboardView.TeamBSubstitution(pValue, mOnCourtNumber);
			}
		}
	}
	
	@Override
	public void OnCancel() {
		
		if(mState == 2)
		{
			// Stepping back redraws step 1 in a different colour from the constructor's.
			// mOnCourtNumber keeps its value until the next step-1 entry.
			GoToState(InputType.ExistingPlayerNumber, mContext.getString(R.string.korfball_substitution_title), mContext.getString(R.string.korfball_substitution_subtitle2), Color.parseColor("#C4F1FF"));
			mState = 1;
		}
		else
		{
			GoToFinish();
		}
	}
	
	@Override
	public String GetHintText(String pValue) {
		
		if (pValue.equals(""))
			return null;
		
		// The first player whose number string equals the input gives the hint. Empty input or no
		// match returns null.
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
			//When the button "ok" were clicked, check whether the input value is valid
			if(CheckInputValid(mInputValue))
			{
				// mState is tested before OnOK because OnOK moves step 1 to step 2; testing
				// afterwards would show success after the first number too.
				if(mState == 2)
				{
					// Show success message
					MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.console_operation_success), MessageBox.MessageType.Information);
				}
				
				// Handle the input
				OnOK(mInputValue);
			}
			else
			{
				// Show failure message
				MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.console_input_failure), MessageBox.MessageType.Error);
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
