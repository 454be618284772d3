/*
 * A console prompt with no value input that asks for confirmation before stopping the match timer.
 * OK, or the close-timer key or HandyKeyA2, ends the prompt and then calls MatchTimerStop_Console;
 * cancel only ends the prompt.
 */
package com.alvilia.ultrascorecontroller.football.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.football.FootballScoreboardView;

public class FootballCloseMatchTimerStateHelper extends ConsoleInputStateHelper
{
    private FootballScoreboardView mScoreboardView;

    public FootballCloseMatchTimerStateHelper(Context pContext, FootballScoreboardView pScoreboardView)
    {
        super(pContext, pScoreboardView, true);

        mScoreboardView = pScoreboardView;

        // The prompt opens as soon as the helper is built, using InputType.Nothing, so no value is
        // entered.
        GoToState(ConsoleInputStateHelper.InputType.Nothing, pContext.getString(R.string.football_closetimer_title), pContext.getString(R.string.football_closetimer_subtitle), Color.parseColor("#F4BD90"));
    }

    @Override
    public void OnOK(String pValue)
    {
        GoToFinish();
        mScoreboardView.MatchTimerStop_Console();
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

    @Override
    public boolean ProcessKey(ConsoleController.Key pKey, int pFunctionKey)
    {
        // With no view, or with InputType.None, the key is reported as unhandled, so neither
        // shortcut key can stop the timer in that case.
        if (mConsoleInputView == null)
        {
            return false;
        }

        if (mInputType == InputType.None)
        {
            return false;
        }

        // These two keys confirm directly and do exactly what OnOK does; every other key goes to
        // the base class.
        if (pKey == ConsoleController.Key.MatchTimerClose || pKey == ConsoleController.Key.HandyKeyA2)
        {
            GoToFinish();
            mScoreboardView.MatchTimerStop_Console();

            return true;
        }
        else
        {
            return super.ProcessKey(pKey, pFunctionKey);
        }
    }
}
