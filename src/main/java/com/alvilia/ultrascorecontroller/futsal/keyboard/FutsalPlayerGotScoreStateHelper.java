/*
 * Collects a player number through the keypad flow of KeyboardStateHelper and, on OK, records or
 * withdraws a goal for that player on the futsal scoreboard. The constructor picks the side and
 * whether to add or cancel, then enters the number-input state. OnOK routes the typed number to
 * one of four scoreboard calls. GetHintText looks the number up in mPlayerInfoList so the player's
 * name can be shown while typing.
 */
package com.alvilia.ultrascorecontroller.futsal.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.futsal.FutsalPlayerInfo;
import com.alvilia.ultrascorecontroller.futsal.FutsalScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

import java.util.List;

public class FutsalPlayerGotScoreStateHelper extends KeyboardStateHelper
{
	//////////////////////////////////////////////////////////////////////////////////
	// Member
	private FutsalScoreboardView mFutsalScoreboardView = null;
	/**
	 * Picks the Left* scoreboard calls in OnOK when true and the Right* calls when false.
	 */
	private boolean mIsTeamA = true;
	/**
	 * When true, OnOK records a goal; when false, it withdraws one. It also picks the title and
	 * background color the constructor shows.
	 */
	private boolean mGotScore = true;
	private List<FutsalPlayerInfo> mPlayerInfoList = null;
	private Context mContext = null;
	
	//////////////////////////////////////////////////////////////////////////////////
	// Constructor
	public FutsalPlayerGotScoreStateHelper(Context pContext, FutsalScoreboardView pFutsalScoreboardView, boolean pNormal, boolean pIsTeamA, boolean pGotScore, List<FutsalPlayerInfo> pPlayerInfoList)
	{
		super(pContext, pFutsalScoreboardView, pNormal);
		
		mContext = pContext;
		mFutsalScoreboardView = pFutsalScoreboardView;
		mIsTeamA = pIsTeamA;
		mGotScore = pGotScore;
		mPlayerInfoList = pPlayerInfoList;
		
		if (mGotScore)
			GoToState(InputType.PlayerNumeber, mContext.getString(R.string.basketball_playergotscore_title), mContext.getString(R.string.basketball_playergotscore_subtitle), Color.parseColor("#C4F1FF"));
		else
			GoToState(InputType.PlayerNumeber, mContext.getString(R.string.basketball_playercancelscore_title), mContext.getString(R.string.basketball_playergotscore_subtitle), Color.parseColor("#FFC7C6"));
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	// Overrides
	public void OnOK(String pValue)
	{
		// The helper finishes before the scoreboard is updated. pValue is forwarded unchanged,
		// with no lookup in mPlayerInfoList.
		GoToFinish();
		
		if (mIsTeamA)
		{
			if (mGotScore)
				mFutsalScoreboardView.LeftPlayerGotScore(pValue);
			else
				mFutsalScoreboardView.LeftPlayerCancelGotScore(pValue);
		}
		else
		{
			if (mGotScore)
				mFutsalScoreboardView.RightPlayerGotScore(pValue);
			else
				mFutsalScoreboardView.RightPlayerCancelGotScore(pValue);
		}
	}
	
	public void OnCancel()
	{
		GoToFinish();
	}
	
	public String GetHintText(String pValue)
	{
		// Stays null for empty input or when no player matches. With duplicate numbers the first
		// entry in list order wins, so two players numbered "7" give the earlier one's name.
		String hintText = null;
		
		if (pValue.equals("") == false)
		{
			FutsalPlayerInfo playerinfo = null;
			for (int i = 0; i < mPlayerInfoList.size(); ++i)
			{
				playerinfo = mPlayerInfoList.get(i);
				if (playerinfo.GetNumber().equals(pValue) == true)
				{
					hintText = playerinfo.GetName();
					break;
				}
			}
		}
		
		return hintText;
	}
}
