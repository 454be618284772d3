/*
 * A console state that cancels a penalty for one team. The constructor asks for an existing player
 * entry, and OK passes the typed text as-is to the team A or team B cancel call, chosen by the
 * flag set at construction, then ends the state. While the user types, the hint treats the value
 * as a zero-based position in the penalty list. It shows that entry's number and name, matching
 * the index column of the penalty popup.
 */
package com.alvilia.ultrascorecontroller.fieldhockey.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyPlayerPenaltyInfo;
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyScoreboardView;

import java.util.List;

public class FieldHockeyPlayerCancelPenaltyStateHelper extends ConsoleInputStateHelper
{
    private FieldHockeyScoreboardView mFieldHockeyScoreboardView;
    private boolean mIsTeamA;
    private List<FieldHockeyPlayerPenaltyInfo> mPlayerPenaltyInfoList;

    public FieldHockeyPlayerCancelPenaltyStateHelper(Context pContext,
                                                     FieldHockeyScoreboardView pFieldHockeyScoreboardView,
                                                     boolean pIsTeamA,
                                                     List<FieldHockeyPlayerPenaltyInfo> pPlayerPenaltyInfoList)
    {
        super(pContext, pFieldHockeyScoreboardView, true);

        mFieldHockeyScoreboardView = pFieldHockeyScoreboardView;
        mIsTeamA = pIsTeamA;
        mPlayerPenaltyInfoList = pPlayerPenaltyInfoList;
        // The input type asks for an existing player, and the pink colour matches the score-cancel
        // state.
        GoToState(InputType.ExistingPlayerNumber,
                pContext.getString(R.string.fieldhockey_cancelfoul),
                mContext.getString(R.string.fieldhockey_playercancelfoul_subtitle),
                Color.parseColor("#FFC7C6"));
    }

    @Override
    public void OnOK(String pValue)
    {
        // The raw typed string goes to the scoreboard, which decides how to read it.
        if(mIsTeamA)
        {
            mFieldHockeyScoreboardView.TeamAPlayerCancelPenalty(pValue);
        }
        else
        {
            mFieldHockeyScoreboardView.TeamBPlayerCancelPenalty(pValue);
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
        // if we didn't enter a value, don't return any hints.
        if(pValue.equals(""))
        {
            return(null);
        }

        // The typed value is used as a list index, not as a shirt number; for example, "2" picks
        // the third penalty entry.
        int penaltyindex = Integer.valueOf(pValue);
        // Indices below zero or past the end of the list give no hint.
        if((penaltyindex >= 0) && (penaltyindex < mPlayerPenaltyInfoList.size()))
        {
            FieldHockeyPlayerPenaltyInfo penaltyinfo = mPlayerPenaltyInfoList.get(penaltyindex);
            return(penaltyinfo.GetNumber() + " - " + penaltyinfo.GetName());
        }

        return(null);
    }
}
