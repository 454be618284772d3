/*
 * Confirmation prompt that steps the period backward or forward, the direction fixed by the
 * constructor flag. Nothing is typed; OK closes the prompt and then calls PreviousPeriod_Console
 * or NextPeriod_Console, and cancel only closes it.
 */
package com.alvilia.ultrascorecontroller.handball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.handball.HandballScoreboardView;

public class HandballModifyPeriodStateHelper extends ConsoleInputStateHelper
{
    private HandballScoreboardView mHandballScoreboardView;
    /**
     * True moves to the previous period and false to the next; it is set only in the constructor.
     */
    private boolean mIsPreviousPeriod;

    public HandballModifyPeriodStateHelper(Context pContext, HandballScoreboardView pHandballScoreboardView, boolean pIsPreviousPeriod)
    {
        super(pContext, pHandballScoreboardView, true);
        mHandballScoreboardView = pHandballScoreboardView;
        mIsPreviousPeriod = pIsPreviousPeriod;

        GoToState(InputType.Nothing, pContext.getString(R.string.handball_modifyperiod_title), pContext.getString(R.string.handball_modifyperiod_subtitle), Color.parseColor("#F4BD90"));
    }

    @Override
    public void OnOK(String pValue)
    {
        // The prompt is finished before the period changes; pValue is ignored because the input
        // type is Nothing.
        GoToFinish();

        if (mIsPreviousPeriod)
        {
            mHandballScoreboardView.PreviousPeriod_Console();
        }
        else
        {
            mHandballScoreboardView.NextPeriod_Console();
        }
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
}
