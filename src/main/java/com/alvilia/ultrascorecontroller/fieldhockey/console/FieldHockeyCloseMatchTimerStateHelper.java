/*
 * A confirmation step that stops the match timer from the console. The constructor opens a state
 * that takes no typed value. Confirming, either with OK or with a dedicated key, ends the state
 * and then stops the scoreboard's timer in MatchTimer mode. Cancelling only ends the state.
 */
package com.alvilia.ultrascorecontroller.fieldhockey.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

public class FieldHockeyCloseMatchTimerStateHelper extends ConsoleInputStateHelper
{
    private FieldHockeyScoreboardView mScoreboardView;

    public FieldHockeyCloseMatchTimerStateHelper(Context pContext, FieldHockeyScoreboardView pScoreboardView)
    {
        super(pContext, pScoreboardView, true);

        mScoreboardView = pScoreboardView;
        // InputType.Nothing means no value is typed, so OK acts as a plain yes.
        GoToState(InputType.Nothing, pContext.getString(R.string.fieldhockey_closetimer_title), pContext.getString(R.string.fieldhockey_closetimer_subtitle), Color.parseColor("#F4BD90"));
    }

    @Override
    public void OnOK(String pValue)
    {
        // The state is finished before the timer is stopped, the same order ProcessKey uses below.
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
    public boolean ProcessKey(ConsoleController.Key pKey, int pFunctionKey) {
        // Returning false leaves the key unconsumed while there is no input view or no active
        // state.
        if (mConsoleInputView == null) {
            return false;
        }

        if (mInputType == InputType.None) {
            return false;
        }

        // Either key confirms at once without going through OnOK, with the same finish-then-stop
        // order, and returns true so the key counts as handled.
        if (pKey == ConsoleController.Key.MatchTimerClose || pKey == ConsoleController.Key.HandyKeyA2) {
            GoToFinish();
            mScoreboardView.MatchTimerStop_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
            return true;
        }
        // All other keys get the base class handling.
        return super.ProcessKey(pKey, pFunctionKey);
    }
}
