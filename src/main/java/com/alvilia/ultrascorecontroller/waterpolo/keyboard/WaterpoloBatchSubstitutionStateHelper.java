/*
 * Collects a series of player numbers for one team's batch substitution and hands them to the
 * scoreboard as one comma-joined string. ProcessKey intercepts the OK key, sets mIsInputFinish
 * from CheckInputValid and then calls OnOK. OnOK either appends the value and prompts again, or,
 * when the batch has ended on an empty value, submits the list and clears it. While typing,
 * GetHintText shows the name of the first player in the list whose number equals the text.
 */
package com.alvilia.ultrascorecontroller.waterpolo.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloPlayerInfo;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloScoreboardView;

import java.util.List;

public class WaterpoloBatchSubstitutionStateHelper extends KeyboardStateHelper {

	private WaterpoloScoreboardView mWaterpoloScoreboardView;
	private boolean mIsTeamA;
	private List<WaterpoloPlayerInfo> mPlayerInfoList;
	private Context mContext;
	
	/**
	 * Grows by one comma plus number per accepted entry, so entering 5 then 7 gives ",5,7"; it is
	 * set back to empty after submission.
	 */
	private String mBatchNumber = "";
	/**
	 * Written by ProcessKey just before each OnOK call; false means the last value passed
	 * CheckInputValid and the batch goes on.
	 */
	private boolean mIsInputFinish;

	public WaterpoloBatchSubstitutionStateHelper(Context pContext, WaterpoloScoreboardView pWaterpoloScoreboardView, boolean pIsTeamA, List<WaterpoloPlayerInfo> pPlayerInfoList) {
		super(pContext,pWaterpoloScoreboardView,true);
		mContext = pContext;
		mWaterpoloScoreboardView = pWaterpoloScoreboardView;
		mIsTeamA = pIsTeamA;
		mPlayerInfoList = pPlayerInfoList;
		
		GoToState(InputType.PlayerNumeber, pContext.getString(R.string.waterpolo_batchsubstitution_title),pContext.getString(R.string.waterpolo_batchsubstitution_subtitle), Color.parseColor("#FFC7C6"));
	}

	@Override
	public void OnOK(String pValue) {
		
		// An accepted value re-enters the same player-number prompt and is appended. Once the
		// batch has ended, only an empty value submits; a non-empty one leaves everything here
		// unchanged.
		if(mIsInputFinish == false){
			GoToState(InputType.PlayerNumeber, mContext.getString(R.string.waterpolo_batchsubstitution_title),mContext.getString(R.string.waterpolo_batchsubstitution_subtitle), Color.parseColor("#FFC7C6"));
			mBatchNumber = mBatchNumber +","+ pValue;
		}else if(pValue.equals("") == true){
			GoToFinish();
			
			// mIsTeamA picks the left or right side of the scoreboard for the submitted list.
			if (mIsTeamA == true) {
				mWaterpoloScoreboardView.LeftBatchSubstitution(mBatchNumber);
			} else {
				mWaterpoloScoreboardView.RightBatchSubstitution(mBatchNumber);
			}
			
			mBatchNumber = "";
		}
	}

	@Override
	public void OnCancel() {
		GoToFinish();
	}


	@Override
	public String GetHintText(String pValue) {
		String hintText = null;
		
		if(pValue.equals("") == false){
			for(int i=0; i<mPlayerInfoList.size(); i++){
				WaterpoloPlayerInfo playerinfo = mPlayerInfoList.get(i);
				if(playerinfo.GetNumber().equals(pValue)){
					hintText = playerinfo.GetName();
					break;
				}
			}
		}
		
		return hintText;
	}

	@Override
	public boolean ProcessKey(KeyboardController.Key pKey, int pFunctionKey) {
		boolean processedKey = false;

		if ((mKeyboardInputView != null) && (mInputType != InputType.None)) {
			if (pKey == KeyboardController.Key.Ok) {
				// An invalid entry ends the batch input
				mIsInputFinish = true;
				// The flag has to be set before OnOK runs, because OnOK branches on it.
				if(CheckInputValid(mInputValue)){
					mIsInputFinish = false;
				}
				
				OnOK(mInputValue);
				
				// The message reports success only when the ending value was empty, which is
				// exactly the case in which OnOK submitted the batch.
				if(mIsInputFinish == true){
					if(mInputValue.equals("") == true){
						MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.keyboard_success), MessageBox.MessageType.Information);
					}else{
						MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.keyboard_failure), MessageBox.MessageType.Error);
					}
				}
				processedKey = true;
				} else {
				processedKey = super.ProcessKey(pKey, pFunctionKey);
			}
		}

		return processedKey;
	}
}
