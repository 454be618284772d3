/*
 * For the chosen team, one OK goes to exactly one of four scoreboard calls, selected by two
 * constructor flags, after the console is closed. The input state accepts any player number. Hints
 * come from a name lookup in the team's player list. pNormal is passed straight to the base
 * helper.
 */
package com.alvilia.ultrascorecontroller.icehockey.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyPlayerInfo;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyScoreboardView;

import java.util.List;

/**
 * Enters a player number for a goal. The cancel-score title is shown when pGotScore is false, and
 * OK then cancels that player's goal.
 */
public class IceHockeyPlayerGotScoreStateHelper	extends ConsoleInputStateHelper
{
	private IceHockeyScoreboardView mIceHockeyScoreboardView;
	private boolean mIsTeamA;
	/**
	 * true records a goal and false cancels one. The flag also picks a blue or a pink state color.
	 */
	private boolean mGotScore;
	private List<IceHockeyPlayerInfo> mPlayerInfoList;
	
	public IceHockeyPlayerGotScoreStateHelper(Context pContext, 
			IceHockeyScoreboardView pIceHockeyScoreboardView,
			boolean pNormal, 
			boolean pIsTeamA,
			boolean pGotScore,
			List<IceHockeyPlayerInfo> pPlayerInfoList)
	{
		super(pContext, pIceHockeyScoreboardView, pNormal);

		this.mIceHockeyScoreboardView = pIceHockeyScoreboardView;
		this.mIsTeamA = pIsTeamA;
		this.mGotScore = pGotScore;
		this.mPlayerInfoList = pPlayerInfoList;
		
		// Both branches use the same subtitle; only the title and color differ.
		if(pGotScore)
		{
			GoToState(ConsoleInputStateHelper.InputType.AnyPlayerNumber,
					pContext.getString(R.string.basketball_playergotscore_title),
					mContext.getString(R.string.basketball_playergotscore_subtitle),
					Color.parseColor("#C4F1FF"));
		}
		else
		{
			GoToState(ConsoleInputStateHelper.InputType.AnyPlayerNumber,
					pContext.getString(R.string.basketball_playercancelscore_title),
					mContext.getString(R.string.basketball_playergotscore_subtitle),
					Color.parseColor("#FFC7C6"));
		}
	}
	
	@Override
	public void OnOK(String pValue) 
	{
		// The console is closed before the score change is sent.
		GoToFinish();
		
		if(this.mIsTeamA)
		{
			if(this.mGotScore)
			{
				mIceHockeyScoreboardView.TeamAPlayerGotScore(pValue);
			}
			else
			{
				mIceHockeyScoreboardView.TeamAPlayerCancelScore(pValue);
			}
		}
		else
		{
			if(this.mGotScore)
			{
				mIceHockeyScoreboardView.TeamBPlayerGotScore(pValue);
			}
			else
			{
				mIceHockeyScoreboardView.TeamBPlayerCancelScore(pValue);
			}
		}
	}

	@Override
	public void OnCancel() 
	{
		GoToFinish();
	}

	@Override
	public String GetHintText(String pValue) 
	{
		if(pValue.equals(""))
		{
			return null;
		}
		
		// The first player whose number text equals the input gives the hint. No match or empty
		// input gives null.
		for(int i = 0; i < this.mPlayerInfoList.size(); i++)
		{
			IceHockeyPlayerInfo playerinfo = this.mPlayerInfoList.get(i);
			
			if(playerinfo.Number.ReadValue().equals(pValue))
			{
				return playerinfo.Name.ReadValue();
			}
		}
		
		return null;
	}
}
