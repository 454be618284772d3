/*
 * Two-step keyboard prompt for a netball substitution. In step 1 the operator enters the on-court
 * player's number, which is stored. In step 2 the bench player's number is entered, and the left
 * or right team substitution is called on the scoreboard view. Cancel in step 2 goes back to step
 * 1, and cancel in step 1 ends the prompt. While typing, the hint shows the name of the player in
 * the given list whose number matches.
 */
package com.alvilia.ultrascorecontroller.netball.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox;
import com.alvilia.ultrascorecontroller.netball.NetballPlayerInfo;
import com.alvilia.ultrascorecontroller.netball.NetballScoreboardView;

import java.util.List;

public class NetballSubstitutionStateHelper extends KeyboardStateHelper {
	private Context mContext;
	private NetballScoreboardView mNetballScoreboardView;
	private boolean mIsTeamA = true;
	private List<NetballPlayerInfo> mPlayerInfoList = null;
	/**
	 * Held between the two steps; set when step 1 is confirmed.
	 */
	private String mOnCourtNumber = null;
	/**
	 * 1 means the on-court step, 2 means the bench step.
	 */
	private int mState = -1;

	public NetballSubstitutionStateHelper(Context pContext, NetballScoreboardView pNetballScoreboardView, boolean pIsTeamA, List<NetballPlayerInfo> pPlayerInfoList) {
		super(pContext, pNetballScoreboardView, true);
		mContext = pContext;

		mNetballScoreboardView = pNetballScoreboardView;
		mIsTeamA = pIsTeamA;
		mPlayerInfoList = pPlayerInfoList;

		// Step 1 shows subtitle2 and step 2 shows subtitle1.
		GoToState(KeyboardStateHelper.InputType.PlayerNumeber, 
				mContext.getString(R.string.basketball_substitution_title), 
				mContext.getString(R.string.basketball_substitution_subtitle2), 
				Color.parseColor("#FFC7C6"));

		mState = 1;
	}

	@Override
	public void OnOK(String pValue) {
		if (mState == 1) {
			//The input is the number of on-court player
			GoToState(KeyboardStateHelper.InputType.PlayerNumeber, 
					mContext.getString(R.string.basketball_substitution_title), 
					mContext.getString(R.string.basketball_substitution_subtitle1), 
					Color.parseColor("#FFC7C6"));

			mState = 2;	//Change to next state

			mOnCourtNumber = pValue;
		}
		else if (mState == 2) {
			//The input is the number of bench player
			GoToFinish();

			// The bench number goes first and the stored on-court number second. For example,
			// bench 12 replacing court 7 gives LeftSubstitution("12", "7").
			if (mIsTeamA)
				mNetballScoreboardView.LeftSubstitution(pValue, mOnCourtNumber);
			else
				mNetballScoreboardView.RightSubstitution(pValue, mOnCourtNumber);
		}
	}

	@Override
	public void OnCancel() {
		// Shows the step 1 prompt again. The earlier on-court number stays in mOnCourtNumber until
		// step 1 is confirmed again.
		if (mState == 2) {
			//Go back to the step 1 to choose on-court player
			GoToState(KeyboardStateHelper.InputType.PlayerNumeber, 
					mContext.getString(R.string.basketball_substitution_title), 
					mContext.getString(R.string.basketball_substitution_subtitle2), 
					Color.parseColor("#C4F1FF"));

			mState = 1;
		}
		else
			GoToFinish();
	}

	@Override
	public String GetHintText(String pValue) {
		// Empty input gets no hint. Otherwise the first player whose number text equals the input
		// supplies the name, and null is returned if none matches.
		if (!pValue.equals("")) {
			//Get player info to display the hint text
			for (int i = 0; i < mPlayerInfoList.size(); ++i) {
				NetballPlayerInfo playerinfo = mPlayerInfoList.get(i);
				if (playerinfo.GetNumber().equals(pValue))
					return playerinfo.GetName();
			}
		}

		return null;
	}

	@Override
	public boolean ProcessKey(KeyboardController.Key pKey, int pFunctionKey){
		boolean handled = false;

		if (mKeyboardInputView != null && mInputType != InputType.None)
		{
			if (pKey == KeyboardController.Key.Ok)
			{
				// Valid input on step 1 advances silently; only the step 2 confirm shows the
				// success message. Invalid input shows an error and keeps the current step for
				// another try. The OK key counts as handled either way.
				if (CheckInputValid(mInputValue))
				{
					if (mState == 2) {
						//Display message on message box to prompt successfully input
						MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.keyboard_success), MessageBox.MessageType.Information);
					}

					OnOK(mInputValue);
				}
				else
					MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.keyboard_failure), MessageBox.MessageType.Error);

				handled = true;
			}
			else
			{
				// Keys other than OK follow the base keyboard handling.
				handled = super.ProcessKey(pKey, pFunctionKey);
			}
		}

		return handled;
	}
}
