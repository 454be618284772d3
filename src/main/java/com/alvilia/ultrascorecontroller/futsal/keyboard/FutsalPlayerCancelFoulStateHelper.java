/*
 * Keyboard state for cancelling one team's player penalty. It opens a PlayerNumeber input. As a
 * hint it shows the player whose index number matches the typed value. On OK it sends the value to
 * the left or right team's cancel-penalty call and then finishes.
 */
package com.alvilia.ultrascorecontroller.futsal.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.futsal.FutsalPlayerFoulInfo;
import com.alvilia.ultrascorecontroller.futsal.FutsalScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

import java.util.List;

/**
 * クラス：フットサル選手反則取消状態ヘルパー
 */
public class FutsalPlayerCancelFoulStateHelper extends KeyboardStateHelper {
    private Context mContext;
    private FutsalScoreboardView mFutsalScoreboardView;
    /**
     * True routes OK to the Left call and false to the Right call.
     */
    private boolean mIsTeamA;
    /**
     * GetHintText searches this list by index number, not by jersey number.
     */
    private List<FutsalPlayerFoulInfo> mPlayerFoulInfoList;
    /**
     * コンストラクタ
     * @param pContext                      コンテキスト
     * @param pFutsalScoreboardView         フットサルコアボードビュー
     * @param pIsTeamA                      チームAの場合にTrue
     * @param pPlayerFoulInfoList           選手イエローカード・累積反則リスト
     */
    public FutsalPlayerCancelFoulStateHelper(Context pContext, FutsalScoreboardView pFutsalScoreboardView, boolean pIsTeamA, List<FutsalPlayerFoulInfo> pPlayerFoulInfoList){
        super(pContext, pFutsalScoreboardView, true);
        mContext = pContext;
        mFutsalScoreboardView = pFutsalScoreboardView;
        mIsTeamA = pIsTeamA;
        mPlayerFoulInfoList = pPlayerFoulInfoList;

        // 入力状態に移行
        GoToState(InputType.PlayerNumeber,
                mContext.getString(R.string.icehockey_cancelpenalty),
                mContext.getString(R.string.icehockey_playercancelfoul_subtitle),
                Color.parseColor("#FFC7C6"));
    }

    @Override
    public void OnOK(String pValue) {
        // 選手ペナルティ取消をコアボードに送信
        if(mIsTeamA){
            // The typed value is passed unchanged; it is the same string that GetHintText matches
            // against index numbers.
            mFutsalScoreboardView.LeftPlayerCancelPenalty(pValue);
        }
        else{
            mFutsalScoreboardView.RightPlayerCancelPenalty(pValue);
        }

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
        String name;

        for(int i=0; i<mPlayerFoulInfoList.size(); i++){
            FutsalPlayerFoulInfo player = mPlayerFoulInfoList.get(i);

            // The first entry whose index number equals the typed value wins. For example, index
            // "2" holding number 10 yields "10 - " plus that player's name. An entry with a null
            // index number would throw NullPointerException here.
            if(player.GetIndexNumber().equals(pValue)){
                name = player.GetNumber() + " - " + player.GetName();
                return name;
            }
        }

        // Reached when no entry matches, including with an empty list.
        name = null;
        return name;
    }
}
