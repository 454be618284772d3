/*
 * Collects a list of player numbers for one team, one number per OK, and hands them to the
 * scoreboard view as a single comma-joined string. ProcessKey intercepts OK. A value that
 * CheckInputValid accepts is appended, and the same prompt is shown again. A rejected value ends
 * the entry only if it is empty, which sends the gathered string to the left or right side and
 * clears it. Other keys go to the base KeyboardStateHelper.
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

public class BasketballBatchSubstitutionStateHelper extends KeyboardStateHelper
{
	private Context mContext;
	private BasketballScoreboardView mBasketballScoreboardView;
	private boolean mIsTeamA;
	private List<BasketballPlayerInfo> mPlayerInfoList;
	/**
	 * Starts empty, and each accepted number adds a leading comma, so entering 5 then 12 yields
	 * ",5,12".
	 */
	private String mBatchNumber = "";
	
	/**
	 * Set by ProcessKey just before OnOK to tell it whether the current value was rejected by
	 * CheckInputValid.
	 */
	private boolean mIsInputFinish;
	
	public BasketballBatchSubstitutionStateHelper(Context context, BasketballScoreboardView basketballScoreboardView, boolean isTeamA, List<BasketballPlayerInfo> playerInfoList)
	{
		super(context, basketballScoreboardView, true);
		
		mContext = context;
		mBasketballScoreboardView = basketballScoreboardView;
		mIsTeamA = isTeamA;
		mPlayerInfoList = playerInfoList;
		
		GoToState(InputType.PlayerNumeber, context.getString(R.string.basketball_batchsubstitution_title), context.getString(R.string.basketball_batchsubstitution_subtitle), Color.parseColor("#FFC7C6"));
	}

	@Override
	public void OnOK(String numberInput)
	{
		if (!mIsInputFinish)
		{
			// GoToState is called again so the same prompt stays active for the next number.
			GoToState(InputType.PlayerNumeber, mContext.getString(R.string.basketball_batchsubstitution_title), mContext.getString(R.string.basketball_batchsubstitution_subtitle), Color.parseColor("#FFC7C6"));
			mBatchNumber += ("," + numberInput);
		}
		else
		{
			if (numberInput.equals("")) // input nothing
			{
				GoToFinish();
				if (mIsTeamA)
					mBasketballScoreboardView.LeftBatchSubstitution(mBatchNumber);
				else
					mBasketballScoreboardView.RightBatchSubstitution(mBatchNumber);
				// Cleared so a later submission does not carry over numbers already sent.
				mBatchNumber = "";
			}
		}
	}

	@Override
	public void OnCancel()
	{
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
				// A linear scan returns the first player whose number string matches exactly;
				// empty text or no match gives null.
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
			mIsInputFinish = true;
			if (CheckInputValid(mInputValue))
				mIsInputFinish = false;
			OnOK(mInputValue);
			if (mIsInputFinish)
			{
				// Reached only for rejected input: empty means the batch was just submitted in
				// OnOK, while anything else stayed unsubmitted.
				if (mInputValue.equals("")) // input nothing
					MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.keyboard_success), MessageBox.MessageType.Information);
				else
					MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.keyboard_failure), MessageBox.MessageType.Error);
			}
			ret = true;
		}
		else
		{
			ret = super.ProcessKey(key, pFunctionKey);
		}
		
		return ret;
	}
}
