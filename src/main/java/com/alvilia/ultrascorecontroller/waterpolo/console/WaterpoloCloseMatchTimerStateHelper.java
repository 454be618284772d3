/*
 * Shows a confirmation prompt that takes no value and, once confirmed, stops the scoreboard's
 * match timer in MatchTimer mode. Confirmation comes either through OnOK or directly from the
 * MatchTimerClose or HandyKeyA2 key in ProcessKey. Both paths finish the console state before
 * stopping the timer, and cancel only finishes.
 */
package com.alvilia.ultrascorecontroller.waterpolo.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloScoreboardView;

public class WaterpoloCloseMatchTimerStateHelper extends ConsoleInputStateHelper {

    private WaterpoloScoreboardView mScoreboardView;

    public WaterpoloCloseMatchTimerStateHelper(Context pContext, WaterpoloScoreboardView pScoreboardView) {
        super(pContext, pScoreboardView, true);
        mScoreboardView = pScoreboardView;

        GoToState(InputType.Nothing, pContext.getString(R.string.waterpolo_closetimer_title), pContext.getString(R.string.waterpolo_closetimer_subtitle), Color.parseColor("#F4BD90"));
    }

    @Override
    public void OnOK(String pValue) {
        GoToFinish();

        mScoreboardView.MatchTimerStop_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
    }

    @Override
    public void OnCancel() {
        GoToFinish();
    }

    @Override
    public String GetHintText(String pValue) {
        return null;
    }

    @Override
    public boolean ProcessKey(ConsoleController.Key pKey, int pFunctionKey) {

        if(mConsoleInputView == null)
            return false;
        if(mInputType == InputType.None)
            return false;

        // Either key confirms at once without going through OnOK, repeating its finish-then-stop
        // order. Other keys, including Ok, are left to the base class.
        if(pKey == ConsoleController.Key.MatchTimerClose || pKey == ConsoleController.Key.HandyKeyA2) {
            GoToFinish();

            mScoreboardView.MatchTimerStop_Console(MatchTimerManager.MatchTimerMode.MatchTimer);

            return true;
        }

        return super.ProcessKey(pKey, pFunctionKey);
    }
}
