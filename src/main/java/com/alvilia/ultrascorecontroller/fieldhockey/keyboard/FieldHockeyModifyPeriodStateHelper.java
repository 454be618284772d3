/*
 * Asks the user to confirm a change of period. On OK, the prompt is finished and the scoreboard
 * moves to the previous or the next period. The direction comes from the flag fixed at
 * construction and cannot change afterwards. Cancel only finishes the prompt.
 */
package com.alvilia.ultrascorecontroller.fieldhockey.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

public class FieldHockeyModifyPeriodStateHelper extends KeyboardStateHelper {

    private Context                                 mContext;

    private FieldHockeyScoreboardView	            mFieldHockeyScoreboardView;
    /**
     * When true, OK calls PreviousPeriod_Console; when false, it calls NextPeriod_Console.
     */
    private boolean                                 mIsPreviousPeriod;

    public FieldHockeyModifyPeriodStateHelper(Context pContext, FieldHockeyScoreboardView pFieldHockeyScoreboardView, boolean pIsPreviousPeriod) {
        super(pContext, pFieldHockeyScoreboardView, true);

        mContext		    = pContext;
        mFieldHockeyScoreboardView	= pFieldHockeyScoreboardView;
        mIsPreviousPeriod	= pIsPreviousPeriod;

        GoToState(InputType.AnyNumber, pContext.getString(R.string.fieldhockey_modifyperiod_title), pContext.getString(R.string.fieldhockey_modifyperiod_subtitle), Color.parseColor("#F4BD90"));
    }

    @Override
    public void OnOK(String pValue) {
        // The prompt is finished before the period changes. The entered value plays no part in
        // choosing which method is called.
        GoToFinish();

        if (mIsPreviousPeriod) {
            mFieldHockeyScoreboardView.PreviousPeriod_Console();
        }
        else {
            mFieldHockeyScoreboardView.NextPeriod_Console();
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
