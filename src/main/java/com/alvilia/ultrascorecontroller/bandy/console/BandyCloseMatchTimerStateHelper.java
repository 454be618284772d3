package com.alvilia.ultrascorecontroller.bandy.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.bandy.BandyScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

/**
 * Console confirmation for closing the match timer in Bandy
 */
public class BandyCloseMatchTimerStateHelper extends ConsoleInputStateHelper {

    //Member variables
    private BandyScoreboardView mScoreboardView = null;


    /**
     * Constructor
     * @param pContext
     * @param pScoreboardView
     */
    public BandyCloseMatchTimerStateHelper(Context pContext, BandyScoreboardView pScoreboardView) {
        // The third argument is true, which the sibling constructor's doc describes as a normal
        // control rather than a modal one. The Bandy-typed reference is kept so Bandy timer calls
        // need no cast.
        super(pContext, pScoreboardView, true);
        mScoreboardView = pScoreboardView;

        //Prepare for close match timer question
        GoToState(InputType.Nothing, pContext.getString(R.string.bandy_closetimer_title), pContext.getString(R.string.bandy_closetimer_subtitle),
                Color.parseColor("#F4BD90"));

    }

    /*************************************************************************************
     * Processing click events
     ************************************************************************************/

    /**
     * User confirmed, stop the match timer
     */
    @Override
    public void OnOK(String pEnteredTime) {
        // The console state is finished first, so the timer is stopped only after the confirmation
        // prompt has closed.
        GoToFinish();

        mScoreboardView.MatchTimerStop_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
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


    /**
     * Process incoming key events
     * @param pKey Key identifier
     * @param pFunctionKey Function key value
     * @return true - Event processed, false - Event ignored
     */
    @Override
    public boolean ProcessKey(ConsoleController.Key pKey, int pFunctionKey) {
        //Do we have user interface?
        if(mConsoleInputView == null) {
            // Without an attached console view the key is reported as unhandled, so another
            // handler may take it.
            return false;
        }

        //Not doing anything really
        if(mInputType == InputType.None) {
            // InputType.None differs from the InputType.Nothing set in the constructor. Only None
            // lets keys pass through unprocessed.
            return false;
        }

        //Process close button commands
        if(pKey == ConsoleController.Key.MatchTimerClose || pKey == ConsoleController.Key.HandyKeyA2) {
            // Pressing the close key, or A2 on the handheld, while the prompt is open confirms it,
            // just as OnOK does.
            GoToFinish();

            mScoreboardView.MatchTimerStop_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
            return true;
        }

        //Forward other key events to main process
        return super.ProcessKey(pKey, pFunctionKey);
    }



}
