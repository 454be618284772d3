/*
 * Keyboard state that asks for confirmation before stopping the baseball match timer. The
 * constructor enters the input state right away. OK, the close-timer key or HandyKeyA2 each finish
 * the state and then stop the timer, while cancel only finishes the state.
 */
package com.alvilia.ultrascorecontroller.baseball.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.baseball.BaseballScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

public class BaseballCloseMatchTimerStateHelper extends KeyboardStateHelper
{
    /**
     * Scoreboard whose match timer is stopped once the operator confirms.
     */
    private BaseballScoreboardView mBaseballScoreboardView;


    public BaseballCloseMatchTimerStateHelper(Context pContext, BaseballScoreboardView pBaseballScoreboardView)
    {
        super(pContext, pBaseballScoreboardView, true);

        mBaseballScoreboardView = pBaseballScoreboardView;

        GoToState(InputType.AnyNumber, pContext.getString(R.string.baseball_closetimer_title), pContext.getString(R.string.baseball_closetimer_subtitle), Color.parseColor("#F4BD90"));
    }


    @Override
    public void OnOK(String pValue)
    {
        GoToFinish();

        mBaseballScoreboardView.MatchTimerStop();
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
    public boolean ProcessKey(KeyboardController.Key pKey, int pFunctionKey)
    {
        boolean result = false;

        // With no attached input view, or with input type None, no key is handled and false is
        // returned.
        if (mKeyboardInputView != null && mInputType != InputType.None)
        {
            if (pKey == KeyboardController.Key.MatchTimerClose || pKey == KeyboardController.Key.HandyKeyA2)
            {
                GoToFinish();

                mBaseballScoreboardView.MatchTimerStop();

                result = true;
            }
            else
                result = super.ProcessKey(pKey, pFunctionKey);
        }

        return result;
    }
}
