/*
 * Two-step console prompt for a substitution on team A or B. The first accepted number is stored
 * and the prompt switches to ask for a second number; the second acceptance closes the prompt and
 * reports both numbers to the scoreboard view. Cancelling in step 2 goes back to step 1, and
 * cancelling in step 1 closes the prompt. While the operator types, the hint shows the name of the
 * player whose number matches the input.
 */
package com.alvilia.ultrascorecontroller.netball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox;
import com.alvilia.ultrascorecontroller.netball.NetballPlayerInfo;
import com.alvilia.ultrascorecontroller.netball.NetballScoreboardView;

import java.util.List;

public class NetballSubstitutionStateHelper extends ConsoleInputStateHelper {
	
	private Context mContext;
	private NetballScoreboardView mNetballScoreboardView;

	// 是A方还是B方球员换替
	private boolean mIsTeamA;

	// A方/B方换替状态。1-离场球员号码，2-进场球员号码
	private int mState;

	// 离场球员号码
	private String mOnCourtNumber;

	// 所有球员列表
	private List<NetballPlayerInfo> mPlayerInfoList;
	

	
	public NetballSubstitutionStateHelper(Context pContext, NetballScoreboardView pNetballScoreboardView, boolean pIsTeamA, List<NetballPlayerInfo> pPlayerInfoList) {
		super(pContext, pNetballScoreboardView, true);
		mContext = pContext;
		mNetballScoreboardView = pNetballScoreboardView;
		mIsTeamA = pIsTeamA;
		mPlayerInfoList = pPlayerInfoList;
		

		GoToState(InputType.ExistingPlayerNumber, mContext.getString(R.string.basketball_substitution_title), mContext.getString(R.string.basketball_substitution_subtitle2), Color.parseColor("#FFC7C6"));
		// mState is 1 while the first number is asked for and 2 while the second is. Only OnOK and
		// OnCancel change it.
		mState=1;
	}
	
	
	@Override
	public void OnOK(String pValue) {

		if (mState == 1) {
			GoToState(InputType.ExistingPlayerNumber, mContext.getString(R.string.basketball_substitution_title), mContext.getString(R.string.basketball_substitution_subtitle1), Color.parseColor("#FFC7C6"));
			mState = 2;
			mOnCourtNumber = pValue;
		} else if (mState == 2) {
			GoToFinish();
			
			// The number entered in step 2 goes first, and the one stored from step 1 goes second.
			if (mIsTeamA) mNetballScoreboardView.TeamASubstitution(pValue, mOnCourtNumber);
			else mNetballScoreboardView.TeamBSubstitution(pValue, mOnCourtNumber);
		}
	}

	
	@Override
	public void OnCancel() {
		if (mState == 2) {
			GoToState(InputType.ExistingPlayerNumber, mContext.getString(R.string.basketball_substitution_title), mContext.getString(R.string.basketball_substitution_subtitle2), Color.parseColor("#C4F1FF"));
			mState = 1;
		} else {
			GoToFinish();
		}
	}
	
	
	@Override
	public String GetHintText(String pValue) {
		String hintIname;

		// Empty input gives no hint. Otherwise the first player whose stored number equals the
		// input text exactly supplies the name, so "07" does not match "7".
		if (pValue.equals("")) return null;

		for (int i=0; i<mPlayerInfoList.size(); i++) {
			if (mPlayerInfoList.get(i).Number.ReadValue().equals(pValue)) {
				hintIname = mPlayerInfoList.get(i).Name.ReadValue();
				return hintIname;
			}
		}
		return null;
	}
	
	
	
	@Override
	public boolean ProcessKey(ConsoleController.Key pKey, int pFunctionKey) {
		
		if (this.mConsoleInputView == null) return false;
		if(this.mInputType == InputType.None) return false;
		
		// OK is handled here rather than in the base class. Valid input is passed to OnOK, with a
		// success message shown first only in step 2. Invalid input shows an error and leaves the
		// state unchanged. In both cases the key counts as handled.
		if (pKey == ConsoleController.Key.Ok) {
			if (CheckInputValid(mInputValue)) {
				if (mState == 2) MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.console_operation_success), MessageBox.MessageType.Information);
				OnOK(mInputValue);
			} else {
				MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.console_input_failure), MessageBox.MessageType.Error);
			}
			
			return true;
		}
		
		return super.ProcessKey(pKey,pFunctionKey);
	}
	

	
	

	
}
