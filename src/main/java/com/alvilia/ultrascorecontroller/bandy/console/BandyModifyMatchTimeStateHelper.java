package com.alvilia.ultrascorecontroller.bandy.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.bandy.BandyScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

/**
 * Modify match time console view
 */
public class BandyModifyMatchTimeStateHelper extends ConsoleInputStateHelper {

    //Member variables
    private BandyScoreboardView mBandyScoreboardView = null;


    /**
     * Constructor
     * @param pContext
     * @param pBandyScoreboardView
     */
    public BandyModifyMatchTimeStateHelper(Context pContext, BandyScoreboardView pBandyScoreboardView) {
        // The third argument is true, the normal rather than modal control.
        super(pContext, pBandyScoreboardView, true);
        mBandyScoreboardView = pBandyScoreboardView;

        // InputType.MatchTime makes the console collect a time entry, which later reaches OnOK as
        // pEnteredTime.
        GoToState(InputType.MatchTime, pContext.getString(R.string.bandy_modifytimer_title), pContext.getString(R.string.bandy_modifytimer_subtitle),
                Color.parseColor("#F4BD90"));

    }


    /*************************************************************************************
     * Processing click events
     ************************************************************************************/

    /** User pressed OK button */
    @Override
    public void OnOK(String pEnteredTime) {
        // Unlike the other Bandy helpers, the timer is modified before GoToFinish. Force mode is
        // passed with the entered text as typed, and any parsing is left to the scoreboard view.
        mBandyScoreboardView.MatchTimerModify_Console(MatchTimerManager.MatchTimerMode.Force, pEnteredTime);
        GoToFinish();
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
        // No hint is shown while the time is being entered.
        return null;
    }

}
