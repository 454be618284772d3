/*
 * Prompts for a match time and, on confirmation, finishes the console state and forces the
 * scoreboard's match timer to the entered value. The typed text is passed on unchanged, so any
 * parsing is left to MatchTimerModify_Console. Cancel just finishes, and GetHintText offers no
 * hint.
 */
package com.alvilia.ultrascorecontroller.waterpolo.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloScoreboardView;

public class WaterpoloModifyMatchTimeStateHelper extends ConsoleInputStateHelper {

    private WaterpoloScoreboardView mWaterpoloScoreboardView;

    public WaterpoloModifyMatchTimeStateHelper(Context pContext, WaterpoloScoreboardView pWaterpoloScoreboardView) {
        super(pContext, pWaterpoloScoreboardView, true);
        mWaterpoloScoreboardView = pWaterpoloScoreboardView;

        GoToState(InputType.MatchTime, pContext.getString(R.string.waterpolo_modifytimer_title), mContext.getString(R.string.waterpolo_modifytimer_subtitle), Color.parseColor("#F4BD90"));
    }

    @Override
    public void OnOK(String pValue) {
        // The state is closed before the timer is changed, so the timer update runs after the
        // prompt is gone.
        GoToFinish();

        mWaterpoloScoreboardView.MatchTimerModify_Console(MatchTimerManager.MatchTimerMode.Force, pValue);
    }

    @Override
    public void OnCancel() {
        GoToFinish();
    }

    @Override
    public String GetHintText(String pValue) {
        return null;
    }
}
