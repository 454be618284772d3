/*
 * Keyboard state that collects a new match time for the baseball scoreboard. The constructor
 * enters MatchTime input with its title and subtitle. OK finishes the state and then hands the
 * entered string to MatchTimerModify, while cancel finishes without changing the timer.
 */
package com.alvilia.ultrascorecontroller.baseball.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.baseball.BaseballScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

public class BaseballModifyMatchTimeStateHelper extends KeyboardStateHelper
{
    private Context mContext;
    private BaseballScoreboardView mBaseballScoreboardView;


    public BaseballModifyMatchTimeStateHelper(Context pContext, BaseballScoreboardView pBaseballScoreboardView)
    {
        super(pContext, pBaseballScoreboardView, true);

        mContext = pContext;
        mBaseballScoreboardView = pBaseballScoreboardView;


        GoToState(InputType.MatchTime, mContext.getString(R.string.baseball_modifytimer_title), mContext.getString(R.string.baseball_modifytimer_subtitle), Color.parseColor("#F4BD90"));
    }


    @Override
    public void OnOK(String pValue)
    {
        GoToFinish();

        // Passes the entered text as is; this class does no checking or conversion of it.
        mBaseballScoreboardView.MatchTimerModify(pValue);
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
