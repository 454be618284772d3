/*
 * Confirmation step for closing the match timer. The console shows a prompt with nothing to type;
 * confirming by OK, by the close key or by HandyKeyA2 ends the prompt and stops the match timer on
 * the scoreboard view, while cancel only ends the prompt.
 */
package com.alvilia.ultrascorecontroller.handball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.handball.HandballScoreboardView;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

public class HandballCloseMatchTimerStateHelper extends ConsoleInputStateHelper
{
    private HandballScoreboardView mScoreboardView;

    public HandballCloseMatchTimerStateHelper(Context pContext, HandballScoreboardView pScoreboardView)
    {
        super(pContext, pScoreboardView, true);
        mScoreboardView = pScoreboardView;

        // InputType.Nothing means no value is typed, so OK alone confirms and pValue carries
        // nothing of use.
        GoToState(InputType.Nothing, pContext.getString(R.string.handball_closetimer_title), pContext.getString(R.string.handball_closetimer_subtitle), Color.parseColor("#F4BD90"));
    }

    @Override
    public void OnOK(String pValue)
    {
        // The prompt is finished before the stop call is made.
        GoToFinish();
        mScoreboardView.MatchTimerStop_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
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
        // With no input view, or once the state has dropped to None, the key is not consumed and
        // false goes back to the caller.
        if (mConsoleInputView == null) return false;
        if (mInputType == InputType.None) return false;

        // A second press of the close key, or HandyKeyA2, confirms just like OK; every other key
        // goes to the base handling.
        if ((pKey == ConsoleController.Key.MatchTimerClose) || (pKey == ConsoleController.Key.HandyKeyA2))
        {
            GoToFinish();
            mScoreboardView.MatchTimerStop_Console(MatchTimerManager.MatchTimerMode.MatchTimer);

            return true;
        }

        return super.ProcessKey(pKey, pFunctionKey);
    }
}
