/*
 * Takes a zero-based index into the team's penalty list, the same index the penalty popup shows.
 * On OK it passes the entered text to the team A or team B cancel-penalty call, then closes the
 * console. While typing, the hint shows the number and name of the penalty at that index.
 */
package com.alvilia.ultrascorecontroller.icehockey.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyPlayerPenaltyInfo;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyScoreboardView;

import java.util.List;

public class IceHockeyPlayerCancelPenaltyStateHelper extends ConsoleInputStateHelper
{
	private IceHockeyScoreboardView mIceHockeyScoreboardView;
	private boolean mIsTeamA;
	private List<IceHockeyPlayerPenaltyInfo> mPlayerPenaltyInfoList;
	
	public IceHockeyPlayerCancelPenaltyStateHelper(Context pContext, 
			IceHockeyScoreboardView pIceHockeyScoreboardView,
			boolean pIsTeamA,
			List<IceHockeyPlayerPenaltyInfo> pPlayerPenaltyInfoList)
	{
		super(pContext, pIceHockeyScoreboardView, true);
		this.mIceHockeyScoreboardView = pIceHockeyScoreboardView;
		this.mIsTeamA = pIsTeamA;
		this.mPlayerPenaltyInfoList = pPlayerPenaltyInfoList;
		
		GoToState(InputType.ExistingPlayerNumber,
				pContext.getString(R.string.icehockey_cancelpenalty_title),
				mContext.getString(R.string.icehockey_cancelpenalty_subtitle),
				Color.parseColor("#FFC7C6"));
	}
	
	@Override
	public void OnOK(String pValue) 
	{
		if(this.mIsTeamA)
		{
			mIceHockeyScoreboardView.TeamAPlayerCancelPenalty(pValue);
		}
		else
		{
			mIceHockeyScoreboardView.TeamBPlayerCancelPenalty(pValue);
		}
		GoToFinish();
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
		
		// The input is an index into the penalty list
		int penaltyIndex = Integer.valueOf(pValue);
		
		// A negative index or one past the end gives no hint, e.g. "5" with three penalties.
		if(penaltyIndex < 0 || penaltyIndex >= this.mPlayerPenaltyInfoList.size())
		{
			return null;
		}
		
		IceHockeyPlayerPenaltyInfo info = this.mPlayerPenaltyInfoList.get(penaltyIndex);
		// E.g. input "1" picks the second entry and shows "17 - Name".
		return info.GetNumber() + " - " + info.GetName(); 
	}
}
