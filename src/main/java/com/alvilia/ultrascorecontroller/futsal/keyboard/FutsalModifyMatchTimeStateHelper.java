/*
 * Keyboard state for entering a new match time. The constructor opens a MatchTime input. OK passes
 * the entered text to MatchTimerModify_Console with the Any timer mode and then finishes, while
 * cancel only finishes.
 */
package com.alvilia.ultrascorecontroller.futsal.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager;
import com.alvilia.ultrascorecontroller.futsal.FutsalScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

/**
 * クラス：フットサル試合時間修正状態ヘルパー
 */
public class FutsalModifyMatchTimeStateHelper extends KeyboardStateHelper {
    private FutsalScoreboardView mFutsalScoreboardView;

    public FutsalModifyMatchTimeStateHelper(Context pContext, FutsalScoreboardView pFutsalScoreboardView){
        super(pContext, pFutsalScoreboardView, true);

        mFutsalScoreboardView = pFutsalScoreboardView;

        // 入力状態に移行
        GoToState(InputType.MatchTime,
                pContext.getString(R.string.futsal_modifytimer_title),
                pContext.getString(R.string.futsal_modifytimer_subtitle),
                Color.parseColor("#F4BD90"));
    }

    @Override
    public void OnOK(String pValue) {
        // Here the console call runs before GoToFinish, the reverse of the close-timer helper. The
        // input string is passed on without being parsed in this class.
        mFutsalScoreboardView.MatchTimerModify_Console(CptTimerManager.CptTimerMode.Any, pValue);

        // 入力完了に遷移
        GoToFinish();
    }

    @Override
    public void OnCancel() {
        // 入力完了に遷移
        GoToFinish();
    }

    @Override
    public String GetHintText(String pValue) {
        // No hint text is offered for match-time input.
        return null;
    }
}
