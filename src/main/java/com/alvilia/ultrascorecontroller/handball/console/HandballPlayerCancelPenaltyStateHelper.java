/*
 * Console prompt for cancelling one penalty of team A or team B. The user types a penalty index;
 * while typing, GetHintText shows the number and name of the penalty at that index in the supplied
 * list. OK passes the typed text to the chosen team's cancel method on the scoreboard view and
 * then closes the prompt.
 */
package com.alvilia.ultrascorecontroller.handball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.handball.HandballPlayerPenaltyInfo;
import com.alvilia.ultrascorecontroller.handball.HandballScoreboardView;

import java.util.List;

public class HandballPlayerCancelPenaltyStateHelper extends ConsoleInputStateHelper
{
    private HandballScoreboardView mHandballScoreboardView;
    private boolean mIsTeamA;
    /**
     * Used only to build hints; OK does not check the typed index against this list.
     */
    private List<HandballPlayerPenaltyInfo> mPlayerPenaltyInfoList;

    public HandballPlayerCancelPenaltyStateHelper(Context pContext, HandballScoreboardView pHandballScoreboardView, boolean pIsTeamA, List<HandballPlayerPenaltyInfo> pPlayerPenaltyInfoList)
    {
        super(pContext, pHandballScoreboardView, true);
        mHandballScoreboardView = pHandballScoreboardView;
        mIsTeamA = pIsTeamA;
        mPlayerPenaltyInfoList = pPlayerPenaltyInfoList;

        GoToState(InputType.ExistingPlayerNumber, pContext.getString(R.string.handball_cancelpenalty_title), mContext.getString(R.string.handball_cancelpenalty_subtitle), Color.parseColor("#FFC7C6"));
    }

    @Override
    public void OnOK(String pValue)
    {
        // The typed text goes on as is, and the team flag picks which cancel method receives it.
        if (mIsTeamA)
        {
            mHandballScoreboardView.TeamAPlayerCancelPenalty(pValue);
        }
        else
        {
            mHandballScoreboardView.TeamBPlayerCancelPenalty(pValue);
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
        // Empty input means nothing has been typed yet, so there is no hint.
        if (pValue.equals("")) return null;

        // Input must be digits within int range, or Integer.valueOf throws NumberFormatException.
        int penaltyindex = Integer.valueOf(pValue);

        // An index outside the list, e.g. 5 with three penalties, gives no hint rather than an
        // error.
        if ((penaltyindex >= 0) && (penaltyindex < mPlayerPenaltyInfoList.size()))
        {
            HandballPlayerPenaltyInfo penaltyinfo = mPlayerPenaltyInfoList.get(penaltyindex);

            return penaltyinfo.GetNumber() + " - " + penaltyinfo.GetName();
        }

        return null;
    }
}
