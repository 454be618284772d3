package com.alvilia.ultrascorecontroller.bandy.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.bandy.BandyScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;

/**
 * Confirm request to modify period console view
 */
public class BandyModifyPeriodStateHelper extends ConsoleInputStateHelper {

    //Member variables
    private BandyScoreboardView mBandyScoreboardView = null;

    //Is this previous or next?
    private boolean mIsPreviousPeriod = false;


    /**
     * Constructor
     * @param pContext
     * @param pBandyScoreboardView
     * @param pIsPreviousPeriod
     */
    public BandyModifyPeriodStateHelper(Context pContext, BandyScoreboardView pBandyScoreboardView, boolean pIsPreviousPeriod) {
        super(pContext, pBandyScoreboardView, true);
        mBandyScoreboardView = pBandyScoreboardView;
        // The direction is fixed at construction, so one prompt instance steps the period only one
        // way.
        mIsPreviousPeriod = pIsPreviousPeriod;

        // Nothing is typed. The prompt is a plain confirmation, and OnOK ignores pEnteredValue.
        GoToState(InputType.Nothing, pContext.getString(R.string.bandy_modifyperiod_title),
                pContext.getString(R.string.bandy_modifyperiod_subtitle), Color.parseColor("#F4BD90"));

    }


    /*************************************************************************************
     * Processing click events
     ************************************************************************************/


    /** User pressed OK button */
    @Override
    public void OnOK(String pEnteredValue) {
        // The console state closes first. Then the period steps back or forward, depending on the
        // flag given to the constructor.
        GoToFinish();
        if(mIsPreviousPeriod) {
            mBandyScoreboardView.PreviousPeriod_Console();
        } else {
            mBandyScoreboardView.NextPeriod_Console();
        }
    }

    /** User has clicked cancel button */
    @Override
    public void OnCancel() {
        GoToFinish();
    }


    /*************************************************************************************
     * Other functions
     ************************************************************************************/


    /**
     * Return hint text this point of time
     * @param pEnteredData  Entered data yet
     * @return Hint text to show, can be null
     */
    @Override
    public String GetHintText(String pEnteredData) {
        return null;
    }

}
