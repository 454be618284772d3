/*
 * Keyboard state that confirms a period change. It opens an AnyNumber input. On OK it finishes and
 * moves the scoreboard to the previous or the next period; cancel only finishes.
 */
package com.alvilia.ultrascorecontroller.futsal.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.futsal.FutsalScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

/**
 * クラス：フットサルピリオド修正状態ヘルパー
 */
public class FutsalModifyPeriodStateHelper extends KeyboardStateHelper {
    private Context mContext;
    private FutsalScoreboardView mFutsalScoreboardView;
    /**
     * Fixed at construction. It decides whether OnOK calls PreviousPeriod_Console or
     * NextPeriod_Console.
     */
    private boolean mIsPreviousPeriod;

    /**
     * コンストラクタ
     * @param pContext                      コンテキスト
     * @param pFutsalScoreboardView         フットサルスコアボードビュー
     * @param pIsPreviousPeriod             前のピリオドの場合にTrue
     */
    public FutsalModifyPeriodStateHelper(Context pContext, FutsalScoreboardView pFutsalScoreboardView, boolean pIsPreviousPeriod){
        super(pContext, pFutsalScoreboardView, true);

        mContext = pContext;
        mFutsalScoreboardView = pFutsalScoreboardView;
        mIsPreviousPeriod = pIsPreviousPeriod;

        // 入力状態に移行
        GoToState(InputType.AnyNumber,
                pContext.getString(R.string.futsal_modifyperiod_title),
                pContext.getString(R.string.futsal_modifyperiod_subtitle), Color.parseColor("#F4BD90"));
    }

    @Override
    public void OnOK(String pValue) {
        // 入力完了に遷移
        GoToFinish();

        // The call depends only on the flag set in the constructor; pValue is not read here.
        if(mIsPreviousPeriod){
            mFutsalScoreboardView.PreviousPeriod_Console();
        }
        else{
            mFutsalScoreboardView.NextPeriod_Console();
        }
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
}
