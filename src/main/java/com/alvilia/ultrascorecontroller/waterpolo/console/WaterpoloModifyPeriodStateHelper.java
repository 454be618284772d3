/*
 * Asks for a plain confirmation, with no value to type, before moving the scoreboard one period
 * back or forward. The direction is fixed when the helper is built: a true pIsPreviousPeriod calls
 * PreviousPeriod_Console on OK, and false calls NextPeriod_Console. Cancel only closes the state.
 */
package com.alvilia.ultrascorecontroller.waterpolo.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloScoreboardView;

public class WaterpoloModifyPeriodStateHelper extends ConsoleInputStateHelper {

    private WaterpoloScoreboardView mWaterpoloScoreboardView;
    /**
     * Set once in the constructor; OnOK reads it and nothing changes it.
     */
    private boolean mIsPreviousPeriod;

    public WaterpoloModifyPeriodStateHelper(Context pContext, WaterpoloScoreboardView pWaterpoloScoreboardView, boolean pIsPreviousPeriod) {
        super(pContext, pWaterpoloScoreboardView, true);
        mWaterpoloScoreboardView = pWaterpoloScoreboardView;
        mIsPreviousPeriod = pIsPreviousPeriod;

        GoToState(InputType.Nothing, pContext.getString(R.string.waterpolo_modifyperiod_title), pContext.getString(R.string.waterpolo_modifyperiod_subtitle), Color.parseColor("#F4BD90"));
    }

    @Override
    public void OnOK(String pValue) {
        // The state is finished first, so the period change runs after the prompt is closed.
        GoToFinish();

        if(mIsPreviousPeriod) {
            mWaterpoloScoreboardView.PreviousPeriod_Console();
        }
        else {
            mWaterpoloScoreboardView.NextPeriod_Console();
        }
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
