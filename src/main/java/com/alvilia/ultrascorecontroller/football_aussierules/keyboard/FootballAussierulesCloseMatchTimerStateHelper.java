/*
 * Keyboard state for confirming that the Australian rules match timer should be closed. The
 * constructor enters an any-number input state with a localized title and subtitle. OK, the
 * MatchTimerClose key and HandyKeyA2 each finish the keyboard state and then call
 * MatchTimerClose_Console on the scoreboard. Cancel only finishes the state.
 */
package com.alvilia.ultrascorecontroller.football_aussierules.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.football_aussierules.FootballAussierulesScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

public class FootballAussierulesCloseMatchTimerStateHelper extends KeyboardStateHelper {
    //-----------------------------------------------------------------------------
    //  Variables

    private FootballAussierulesScoreboardView mScoreboardView;


    //-----------------------------------------------------------------------------
    //  Keyboard Implementations

    @Override
    public void OnOK(String pValue) {
        // The typed value is ignored, so confirming alone triggers the close.
        GoToFinish();
        mScoreboardView.MatchTimerClose_Console();
    }

    @Override
    public void OnCancel() {
        GoToFinish();
    }

    @Override
    public String GetHintText(String pValue) {
        // No hint text is offered for this state.
        return null;
    }


    //-----------------------------------------------------------------------------
    //  Overrides

    @Override
    public boolean ProcessKey(KeyboardController.Key pKey, int pFunctionKey) {
        // Keys are handled only while an input view is attached and an input state is active.
        // Otherwise false tells the caller that the key was not consumed.
        if (mKeyboardInputView != null && mInputType != KeyboardStateHelper.InputType.None) {
            // Either key acts like OK, and returning true stops base handling; any other key falls
            // through to the base class.
            if (pKey == KeyboardController.Key.MatchTimerClose || pKey == KeyboardController.Key.HandyKeyA2) {
                GoToFinish();
                mScoreboardView.MatchTimerClose_Console();

                return true;
            }
            else return super.ProcessKey(pKey, pFunctionKey);
        }

        return false;
    }


    //-----------------------------------------------------------------------------
    //  Constructors

    public FootballAussierulesCloseMatchTimerStateHelper(Context pContext, FootballAussierulesScoreboardView pScoreboardView) {
        super(pContext, pScoreboardView, true);

        mScoreboardView = pScoreboardView;

        // The hex colour is parsed at construction and matches the value used by the modify-time
        // helper.
        GoToState(InputType.AnyNumber, pContext.getString(R.string.footballaussierules_closetimer_title), pContext.getString(R.string.footballaussierules_closetimer_subtitle), Color.parseColor("#F4BD90"));
    }
}
