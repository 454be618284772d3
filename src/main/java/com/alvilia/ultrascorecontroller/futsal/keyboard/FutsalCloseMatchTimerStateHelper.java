/*
 * Keyboard input state that confirms closing the match timer. The constructor enters an AnyNumber
 * input with the close-timer title. OK, or the MatchTimerClose or HandyKeyA2 key, finishes the
 * input and then calls MatchTimerClose_Console in MatchTimer mode. Cancel only finishes.
 */
package com.alvilia.ultrascorecontroller.futsal.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager;
import com.alvilia.ultrascorecontroller.futsal.FutsalScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

public class FutsalCloseMatchTimerStateHelper extends KeyboardStateHelper
{
    /** 制御対象のビュー */
    private FutsalScoreboardView mScoreboardView;

    /**
     * コンストラクタ
     * @param pContext              コンテキスト
     * @param pScoreboardView     フットサルスコアボードビュー
     */
    public FutsalCloseMatchTimerStateHelper(Context pContext, FutsalScoreboardView pScoreboardView){
        super(pContext, pScoreboardView, true);

        // 制御対象のビューを保持
        mScoreboardView = pScoreboardView;

        // 入力状態に移行
        GoToState(InputType.AnyNumber,
                pContext.getString(R.string.futsal_closetimer_title),
                pContext.getString(R.string.futsal_closetimer_subtitle),
                Color.parseColor("#F4BD90"));
    }
    @Override
    public void OnOK(String pValue) {
        // 入力完了に遷移
        GoToFinish();

        // 試合時間タイマーを閉じる
        mScoreboardView.MatchTimerClose_Console(CptTimerManager.CptTimerMode.MatchTimer);
    }

    @Override
    public void OnCancel() {
        // 入力完了に遷移
        GoToFinish();
    }

    @Override
    public String GetHintText(String pValue) {
        return null;
    }

    @Override
    public boolean ProcessKey(KeyboardController.Key pKey, int pFuncKey){
        // These checks come first, so a finished or never-opened state ignores every key, the
        // close keys included.
        if(mKeyboardInputView == null
                || mInputType == InputType.None){
            // キーボードビューがnullもしくは、入力タイプがNoneの場合は処理しない
            return false;
        }
        else if(pKey == KeyboardController.Key.MatchTimerClose ||   // 試合時間終了（停止）ボタンまたは、予備キーAを押した場合はキーボードを閉じる
                pKey == KeyboardController.Key.HandyKeyA2) {
            // This is the same sequence as OnOK: finish the input, then close the match timer.
            // Returning true marks the key as handled.
            GoToFinish();
            mScoreboardView.MatchTimerClose_Console(CptTimerManager.CptTimerMode.MatchTimer);
            return true;
        }
        else {
            // Every other key goes to the base helper, and its result is returned as is.
            return super.ProcessKey(pKey, pFuncKey);
        }
    }
}
