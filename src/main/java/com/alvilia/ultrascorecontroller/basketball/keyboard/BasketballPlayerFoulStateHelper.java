/*
 * Prompts for a player number and records or removes a foul for that player on the left or right
 * team of the scoreboard view, with the two constructor flags picking one of four calls.
 * GetHintText uses the typed number as a lookup key and returns the matching player's name from
 * the given list.
 */
package com.alvilia.ultrascorecontroller.basketball.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.basketball.BasketballPlayerInfo;
import com.alvilia.ultrascorecontroller.basketball.BasketballScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

import java.util.List;

public class BasketballPlayerFoulStateHelper extends KeyboardStateHelper
{
	private Context mContext;
	private BasketballScoreboardView mBasketballScoreboardView;
	private boolean mIsTeamA;
	private boolean mFoul;
	private List<BasketballPlayerInfo> mPlayerInfoList;
	
	public BasketballPlayerFoulStateHelper(Context context, BasketballScoreboardView basketballScoreboardView, boolean isTeamA, boolean foul, List<BasketballPlayerInfo> playerInfoList)
	{
		super(context, basketballScoreboardView, true);
		
		mContext = context;
		mBasketballScoreboardView = basketballScoreboardView;
		mIsTeamA = isTeamA;
		mFoul = foul;
		mPlayerInfoList = playerInfoList;
		
		// Adding and cancelling a foul share the title and subtitle and differ only in the prompt
		// color.
		if(mFoul)
			GoToState(InputType.PlayerNumeber, mContext.getString(R.string.basketball_playerfoul_title), mContext.getString(R.string.basketball_playerfoul_subtitle), Color.parseColor("#F4BD90"));
		else
			GoToState(InputType.PlayerNumeber, mContext.getString(R.string.basketball_playerfoul_title), mContext.getString(R.string.basketball_playerfoul_subtitle), Color.parseColor("#ADBA91"));
	}

	@Override
	public void OnOK(String numberInput)
	{
		// The prompt is closed before the scoreboard call, and the number is forwarded as typed.
		GoToFinish();
		
		if (mIsTeamA)
		{
			if(mFoul)
				mBasketballScoreboardView.LeftPlayerFoul(numberInput);
			else
				mBasketballScoreboardView.LeftPlayerCancelFoul(numberInput);
		}
		else
		{
			if(mFoul)
				mBasketballScoreboardView.RightPlayerFoul(numberInput);
			else
				mBasketballScoreboardView.RightPlayerCancelFoul(numberInput);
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
				// The first exact string match wins, so duplicate numbers in the list show the
				// earlier player's name; empty text or no match gives null.
				if (playerinfo.GetNumber().equals(seledtedText))
				{
					return playerinfo.GetName();
				}
			}
		}
		return null;
	}
}
