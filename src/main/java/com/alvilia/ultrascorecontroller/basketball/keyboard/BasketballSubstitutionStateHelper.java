/*
 * Runs a two-step entry of player numbers for one team, then calls the scoreboard view's
 * substitution method for the left or right side with both numbers. mState tracks the step: OK on
 * the first number stores it and re-prompts with another subtitle, OK on the second finishes and
 * submits, and cancel on the second step returns to the first. ProcessKey checks each OK value
 * with CheckInputValid before OnOK runs, so a rejected value shows an error and leaves the step
 * unchanged.
 */
package com.alvilia.ultrascorecontroller.basketball.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.basketball.BasketballPlayerInfo;
import com.alvilia.ultrascorecontroller.basketball.BasketballScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox;

import java.util.List;

public class BasketballSubstitutionStateHelper extends KeyboardStateHelper
{
	private Context mContext;
	private BasketballScoreboardView mBasketballScoreboardView;
	private boolean mIsTeamA;
	private List<BasketballPlayerInfo> mPlayerInfoList;
	
	private int mState; // 1 - input player number leave; 2 - input player number on court
	/**
	 * Holds the number typed in step 1 and is sent as the second argument of the substitution
	 * call.
	 */
	private String mOnCourtNumber;
	
	public BasketballSubstitutionStateHelper(Context context, BasketballScoreboardView basketballScoreboardView, boolean isTeamA, List<BasketballPlayerInfo> playerInfoList)
	{
		super(context, basketballScoreboardView, true);
		
		mContext = context;
		mBasketballScoreboardView = basketballScoreboardView;
		mIsTeamA = isTeamA;
		mPlayerInfoList = playerInfoList;
		
		GoToState(InputType.PlayerNumeber, context.getString(R.string.basketball_substitution_title), context.getString(R.string.basketball_substitution_subtitle2), Color.parseColor("#FFC7C6"));
		mState = 1;
	}

	@Override
	public void OnOK(String numberInput)
	{
		if(mState == 1)
		{
			GoToState(InputType.PlayerNumeber, mContext.getString(R.string.basketball_substitution_title), mContext.getString(R.string.basketball_substitution_subtitle1), Color.parseColor("#FFC7C6"));
			mState = 2;
			mOnCourtNumber = numberInput;
		}
		else if(mState == 2)
		{
			GoToFinish();
			if (mIsTeamA)
				mBasketballScoreboardView.LeftSubstitution(numberInput, mOnCourtNumber);
			else
				mBasketballScoreboardView.RightSubstitution(numberInput, mOnCourtNumber);
		}
	}

	@Override
	public void OnCancel()
	{
		// Going back from step 2 restarts the first prompt; the stored step 1 number stays until
		// the next step 1 OK overwrites it.
		if (mState == 2)
		{
			GoToState(InputType.PlayerNumeber, mContext.getString(R.string.basketball_substitution_title), mContext.getString(R.string.basketball_substitution_subtitle2), Color.parseColor("#C4F1FF"));
			mState = 1;
		}
		else
			GoToFinish();
	}
	
	@Override
	public String GetHintText(String seledtedText)
	{
		if (!seledtedText.equals(""))
		{
			for (int i = 0; i < mPlayerInfoList.size(); i++)
			{
				BasketballPlayerInfo playerinfo = mPlayerInfoList.get(i);
				// The first exact match by number string wins; empty text or no match yields null.
				if (playerinfo.GetNumber().equals(seledtedText))
				{
					return playerinfo.GetName();
				}
			}
		}
		return null;
	}

	@Override
	public boolean ProcessKey(KeyboardController.Key key, int pFunctionKey)
	{
		boolean ret = false;
		if (mKeyboardInputView == null || (mInputType == InputType.None))
			return ret;
		
		if (key == KeyboardController.Key.Ok)
		{
			if (CheckInputValid(mInputValue))
			{
				// The success message appears only on the final OK and is shown before OnOK sends
				// the pair to the scoreboard.
				if(mState == 2)
					MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.keyboard_success), MessageBox.MessageType.Information);
				OnOK(mInputValue);
			}
			else
				MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.keyboard_failure), MessageBox.MessageType.Error);
			ret = true;
		}
		else
		{
			ret = super.ProcessKey(key, pFunctionKey);
		}
		
		return ret;
	}
}
