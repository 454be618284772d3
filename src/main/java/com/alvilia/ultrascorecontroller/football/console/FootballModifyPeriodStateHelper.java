/*
 * A confirmation prompt that moves the scoreboard one period back or forward, with the direction
 * chosen once by the constructor flag. OK ends the prompt and then calls PreviousPeriod_Console or
 * NextPeriod_Console; cancel ends it with no change.
 */
package com.alvilia.ultrascorecontroller.football.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.football.FootballScoreboardView;

public class FootballModifyPeriodStateHelper extends ConsoleInputStateHelper
{
    private FootballScoreboardView mFootballScoreboardView;
    /**
     * Fixed at construction, so moving the other way needs a separate helper.
     */
    private boolean mIsPreviousPeriod;

    public FootballModifyPeriodStateHelper(Context pContext, FootballScoreboardView pFootballScoreboardView, boolean pIsPreviousPeriod)
    {
        super(pContext, pFootballScoreboardView, true);

        mFootballScoreboardView = pFootballScoreboardView;
        mIsPreviousPeriod = pIsPreviousPeriod;

        // No value is entered; the prompt only asks for confirmation.
        GoToState(InputType.Nothing, pContext.getString(R.string.football_modifyperiod_title), pContext.getString(R.string.football_modifyperiod_subtitle), Color.parseColor("#F4BD90"));
    }

    @Override
    public void OnOK(String pValue)
    {
        GoToFinish();
        // The entered value is ignored, and the flag alone decides the direction.
        if (mIsPreviousPeriod)
        {
            mFootballScoreboardView.PreviousPeriod_Console();
        }
        else
        {
            mFootballScoreboardView.NextPeriod_Console();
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
        return null;
    }
}
