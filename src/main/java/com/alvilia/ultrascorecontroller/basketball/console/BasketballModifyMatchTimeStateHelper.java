/*
 * Prompts for a match time value and, on OK, closes the prompt and passes the entered text to the
 * scoreboard in Force timer mode; cancel just closes it.
 */
package com.alvilia.ultrascorecontroller.basketball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.basketball.BasketballScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

public class BasketballModifyMatchTimeStateHelper extends ConsoleInputStateHelper
{
    private BasketballScoreboardView mBasketballScoreboardView;

    public BasketballModifyMatchTimeStateHelper(Context context, BasketballScoreboardView basketballScoreboardView)
    {
        super(context, basketballScoreboardView, true);
        mBasketballScoreboardView = basketballScoreboardView;
        GoToState(ConsoleInputStateHelper.InputType.MatchTime,
                mContext.getString(R.string.basketball_modifytimer_title),
                mContext.getString(R.string.basketball_modifytimer_subtitle),
                Color.parseColor("#F4BD90"));
    }

    @Override
    public void OnOK(String value)
    {
        GoToFinish();
        // The entered text goes over as the string the console collected, with no conversion in
        // this class.
        mBasketballScoreboardView.MatchTimerModify_Console(MatchTimerManager.MatchTimerMode.Force, value);
    }

    @Override
    public void OnCancel()
    {
        GoToFinish();
    }

    @Override
    public String GetHintText(String value)
    {
        // No hint text is offered for a time entry.
        return null;
    }
}
