/*
 * Keyboard state for typing a new Australian rules match time. The constructor switches to the
 * MatchTime input type with a localized title and subtitle. OK finishes the state and passes the
 * entered text unchanged to MatchTimerModify_Console with the Any timer mode. Cancel just finishes
 * the state.
 */
package com.alvilia.ultrascorecontroller.football_aussierules.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager;
import com.alvilia.ultrascorecontroller.football_aussierules.FootballAussierulesScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

public class FootballAussierulesModifyMatchTimeStateHelper extends KeyboardStateHelper {
    //-----------------------------------------------------------------------------
    //  Variables

    private Context mContext;
    private FootballAussierulesScoreboardView mScoreboardView;


    //-----------------------------------------------------------------------------
    //  Keyboard Implementations

    @Override
    public void OnOK(String pValue) {
        GoToFinish();
        // The raw string is handed over as typed; no parsing or range check is done here.
        mScoreboardView.MatchTimerModify_Console(CptTimerManager.CptTimerMode.Any, pValue);
    }

    @Override
    public void OnCancel() {
        GoToFinish();
    }

    @Override
    public String GetHintText(String pValue) {
        // Returning null gives this state no hint text.
        return null;
    }


    //-----------------------------------------------------------------------------
    //  Constructors

    public FootballAussierulesModifyMatchTimeStateHelper(Context pContext, FootballAussierulesScoreboardView pScoreboardView) {
        super(pContext, pScoreboardView, true);

        // This is kept as a field but read only in this constructor.
        mContext = pContext;
        mScoreboardView = pScoreboardView;

        GoToState(InputType.MatchTime, mContext.getString(R.string.footballaussierules_modifytimer_title), mContext.getString(R.string.footballaussierules_modifytimer_subtitle), Color.parseColor("#F4BD90"));
    }
}
