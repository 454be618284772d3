/*
 * A confirmation step that moves the match one period back or forward. The direction is fixed when
 * the object is built. On OK the state ends and then the scoreboard's previous-period or
 * next-period call runs; cancel only ends the state.
 */
package com.alvilia.ultrascorecontroller.fieldhockey.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyScoreboardView;

public class FieldHockeyModifyPeriodStateHelper extends ConsoleInputStateHelper
{
    private FieldHockeyScoreboardView mFieldHockeyScoreboardView;
    /**
     * True selects the previous period and false the next one; it is set once in the constructor.
     */
    private boolean mIsPreviousPeriod;

    public FieldHockeyModifyPeriodStateHelper(Context pContext, FieldHockeyScoreboardView pFieldHockeyScoreboardView, boolean pIsPreviousPeriod)
    {
        super(pContext, pFieldHockeyScoreboardView, true);

        mFieldHockeyScoreboardView = pFieldHockeyScoreboardView;
        mIsPreviousPeriod = pIsPreviousPeriod;
        GoToState(InputType.Nothing, pContext.getString(R.string.fieldhockey_modifyperiod_title), pContext.getString(R.string.fieldhockey_modifyperiod_subtitle), Color.parseColor("#F4BD90"));
    }

    @Override
    public void OnOK(String pValue)
    {
        // The state is finished before the period changes.
        GoToFinish();

        if(mIsPreviousPeriod)
        {
            mFieldHockeyScoreboardView.PreviousPeriod_Console();
        }
        else
        {
            mFieldHockeyScoreboardView.NextPeriod_Console();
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
