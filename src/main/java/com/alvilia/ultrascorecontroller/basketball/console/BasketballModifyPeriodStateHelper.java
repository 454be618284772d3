/*
 * Asks for confirmation, with no value to type, before moving the match one period back or
 * forward. The direction is fixed at construction by IsPreviousPeriod. OK closes the prompt and
 * then calls the matching scoreboard method, and cancel closes it without changing the period.
 */
package com.alvilia.ultrascorecontroller.basketball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.basketball.BasketballScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;

public class BasketballModifyPeriodStateHelper extends ConsoleInputStateHelper
{
    private BasketballScoreboardView mBasketballScoreboardView;
    private boolean mIsPreviousPeriod;

    public BasketballModifyPeriodStateHelper(Context context, BasketballScoreboardView basketballScoreboardView, boolean IsPreviousPeriod)
    {
        super(context, basketballScoreboardView, true);
        mContext = context;
        mBasketballScoreboardView = basketballScoreboardView;
        mIsPreviousPeriod = IsPreviousPeriod;
        GoToState(ConsoleInputStateHelper.InputType.Nothing,
                context.getString(R.string.basketball_modifyperiod_title),
                context.getString(R.string.basketball_modifyperiod_subtitle),
                Color.parseColor("#F4BD90"));
    }

    @Override
    public void OnOK(String value)
    {
        GoToFinish();
        // True selects PreviousPeriod_Console and false selects NextPeriod_Console; the entered
        // value is not used.
        if(mIsPreviousPeriod)
            mBasketballScoreboardView.PreviousPeriod_Console();
        else
            mBasketballScoreboardView.NextPeriod_Console();

    }

    @Override
    public void OnCancel()
    {
        GoToFinish();
    }

    @Override
    public String GetHintText(String value)
    {
        // Nothing is typed in this prompt, so there is never a hint.
        return null;
    }
}
