/*
 * Prompts for the number of the player who scored, then adds or cancels a score of the fixed
 * amount given at construction for that player on the left or right team. The isTeamA and gotScore
 * flags select one of four scoreboard calls, and GetHintText maps a typed number to a player name
 * from the supplied list.
 */
package com.alvilia.ultrascorecontroller.basketball.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.basketball.BasketballPlayerInfo;
import com.alvilia.ultrascorecontroller.basketball.BasketballScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

import java.util.List;

public class BasketballPlayerGotScoreStateHelper extends KeyboardStateHelper
{
	private Context mContext;
	private BasketballScoreboardView mBasketballScoreboardView;
	private boolean mIsTeamA;
	private boolean mGotScore;
	/**
	 * The points amount is fixed per instance; for example, a helper built with score 3 passes 3
	 * along with the typed player number.
	 */
	private int mScore;
	private List<BasketballPlayerInfo> mPlayerInfoList;
	
	public BasketballPlayerGotScoreStateHelper(Context context, BasketballScoreboardView basketballScoreboardView, boolean tolongpress, boolean isTeamA, boolean gotScore, int score, List<BasketballPlayerInfo> playerInfoList)
	{
		// Unlike the other helpers here, the base constructor's third argument comes from the
		// caller rather than being true.
		super(context, basketballScoreboardView, tolongpress);
		
		mContext = context;
		mBasketballScoreboardView = basketballScoreboardView;
		mIsTeamA = isTeamA;
		mGotScore = gotScore;
		mScore = score;
		mPlayerInfoList = playerInfoList;
		
		// Cancel uses its own title but shares the subtitle, and the prompt color also differs.
		if(mGotScore)
			GoToState(InputType.PlayerNumeber, mContext.getString(R.string.basketball_playergotscore_title), mContext.getString(R.string.basketball_playergotscore_subtitle), Color.parseColor("#C4F1FF"));
		else
			GoToState(InputType.PlayerNumeber, mContext.getString(R.string.basketball_playercancelscore_title), mContext.getString(R.string.basketball_playergotscore_subtitle), Color.parseColor("#FFC7C6"));
	}

	@Override
	public void OnOK(String numberInput)
	{
		GoToFinish();
		
		if (mIsTeamA)
		{
			if(mGotScore)
				mBasketballScoreboardView.LeftPlayerGotScore(mScore, numberInput);
			else
				mBasketballScoreboardView.LeftPlayerCancelGotScore(mScore, numberInput);
		}
		else
		{
			if(mGotScore)
				mBasketballScoreboardView.RightPlayerGotScore(mScore, numberInput);
			else
				mBasketballScoreboardView.RightPlayerCancelGotScore(mScore, numberInput);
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
				// Returns the name of the first player whose number equals the text exactly, or
				// null otherwise.
				if (playerinfo.GetNumber().equals(seledtedText))
				{
					return playerinfo.GetName();
				}
			}
		}
		return null;
	}
}
