/*
 * A console state that adds or removes one goal for a player on one team. The team and the
 * direction (score or cancel) are fixed at construction. They choose both the title and colour
 * shown and which of four scoreboard calls OK makes, always with a count of 1. As the user types,
 * the hint looks up the typed text among the team's player numbers and shows the matching player's
 * name.
 */
package com.alvilia.ultrascorecontroller.fieldhockey.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyPlayerInfo;
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyScoreboardView;

import java.util.List;

public class FieldHockeyPlayerGotScoreStateHelper extends ConsoleInputStateHelper
{
    private FieldHockeyScoreboardView mFieldHockeyScoreboardView;
    private boolean mIsTeamA;
    private boolean mGotScore;
    private List<FieldHockeyPlayerInfo> mPlayerInfoList;

    public FieldHockeyPlayerGotScoreStateHelper(Context pContext, FieldHockeyScoreboardView pFieldHockeyScoreboardView, boolean pNormal, boolean pIsTeamA, boolean pGotScore, List<FieldHockeyPlayerInfo> pPlayerInfoList)
    {
        // Unlike the other helpers here, which always pass true, this one passes its caller's
        // pNormal flag to the base class.
        super(pContext, pFieldHockeyScoreboardView, pNormal);

        mFieldHockeyScoreboardView = pFieldHockeyScoreboardView;
        mIsTeamA = pIsTeamA;
        mGotScore = pGotScore;
        mPlayerInfoList = pPlayerInfoList;

        // Only the title and colour differ between scoring and cancelling (blue versus pink); the
        // subtitle is the same.
        if(pGotScore)
        {
            GoToState(InputType.AnyPlayerNumber, pContext.getString(R.string.fieldhockey_playergotscore_title), mContext.getString(R.string.fieldhockey_playergotscore_subtitle), Color.parseColor("#C4F1FF"));
        }
        else
        {
            GoToState(InputType.AnyPlayerNumber, pContext.getString(R.string.fieldhockey_playercancelscore_title), mContext.getString(R.string.fieldhockey_playergotscore_subtitle), Color.parseColor("#FFC7C6"));
        }
    }

    @Override
    public void OnOK(String pValue)
    {
        // The state is finished first, and then the score call runs with the typed value.
        GoToFinish();

        if(mIsTeamA)
        {
            // Adds exactly one score when mGotScore is set, otherwise cancels one.
            if(mGotScore)
            {
                mFieldHockeyScoreboardView.TeamAPlayerGotScore(pValue, 1);
            }
            else
            {
                mFieldHockeyScoreboardView.TeamAPlayerCancelScore(pValue, 1);
            }
        }
        else
        {
            if(mGotScore)
            {
                mFieldHockeyScoreboardView.TeamBPlayerGotScore(pValue, 1);
            }
            else
            {
                mFieldHockeyScoreboardView.TeamBPlayerCancelScore(pValue, 1);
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
        // if we didn't enter a value, don't return any hints.
        if(pValue.equals(""))
        {
            return(null);
        }


        // The search compares the typed text with each player number as exact strings and stops at
        // the first match, so "07" does not find a player stored as "7".
        for(int index = 0; index < mPlayerInfoList.size(); index++)
        {
            FieldHockeyPlayerInfo playerinfo = mPlayerInfoList.get(index);
            if(playerinfo.Number.ReadValue().equals(pValue))
            {
                return(playerinfo.Name.ReadValue());
            }
        }

        // Returns no hint when no number matches.
        return(null);
    }
}
