/*
 * Confirms and stops the match timer from the console. The prompt takes no value. An OK, or
 * pressing the MatchTimerClose or HandyKeyA2 key while the prompt is active, closes the prompt and
 * then stops the timer in MatchTimer mode, while cancel only closes it.
 */
package com.alvilia.ultrascorecontroller.basketball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.basketball.BasketballScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

public class BasketballCloseMatchTimerStateHelper extends ConsoleInputStateHelper
{
    private BasketballScoreboardView mBasketballScoreboardView;

    public BasketballCloseMatchTimerStateHelper(Context context, BasketballScoreboardView basketballScoreboardView)
    {
        super(context, basketballScoreboardView, true);
        mBasketballScoreboardView = basketballScoreboardView;
        GoToState(ConsoleInputStateHelper.InputType.Nothing,
                context.getString(R.string.basketball_closetimer_title),
                context.getString(R.string.basketball_closetimer_subtitle),
                Color.parseColor("#F4BD90"));
    }

    @Override
    public void OnOK(String value)
    {
        GoToFinish();
        // These are the same two steps as the direct-key path in ProcessKey, so both ways of
        // confirming end in the same state.
        mBasketballScoreboardView.MatchTimerStop_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
    }

    @Override
    public void OnCancel()
    {
        GoToFinish();
    }

    @Override
    public String GetHintText(String value)
    {
        return null;
    }

    @Override
    public boolean ProcessKey(ConsoleController.Key key, int FunctionKey)
    {
        // With no view or no active input state the key is not consumed, and false is returned.
        if (mConsoleInputView == null)
            return false;
        if (mInputType == InputType.None)
            return false;

        // These two keys confirm without an OK press; every other key goes to the base class
        // handling.
        if(key == ConsoleController.Key.MatchTimerClose || key == ConsoleController.Key.HandyKeyA2)
        {
            GoToFinish();
            mBasketballScoreboardView.MatchTimerStop_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
            return true;
        }
        return super.ProcessKey(key,FunctionKey);
    }
}
