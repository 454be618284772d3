/*
 * A console state that asks for a match time value. On OK the typed value goes to the scoreboard's
 * timer change in Force mode, and then the state ends. Cancel only ends the state, and no hints
 * are offered while typing.
 */
package com.alvilia.ultrascorecontroller.fieldhockey.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

public class FieldHockeyModifyMatchTimeStateHelper extends ConsoleInputStateHelper
{
    private FieldHockeyScoreboardView mFieldHockeyScoreboardView;

    public FieldHockeyModifyMatchTimeStateHelper(Context pContext, FieldHockeyScoreboardView pFieldHockeyScoreboardView)
    {
        super(pContext, pFieldHockeyScoreboardView, true);

        mFieldHockeyScoreboardView = pFieldHockeyScoreboardView;
        GoToState(InputType.MatchTime, pContext.getString(R.string.fieldhockey_modifytimer_title), pContext.getString(R.string.fieldhockey_modifytimer_subtitle), Color.parseColor("#F4BD90"));
    }

    @Override
    public void OnOK(String pValue)
    {
        // Here the timer is changed before the state is finished, which is the opposite order from
        // the close-timer and period helpers.
        mFieldHockeyScoreboardView.MatchTimerModify_Console(MatchTimerManager.MatchTimerMode.Force, pValue);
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
        // No hint text is shown for any typed value.
        return null;
    }
}
