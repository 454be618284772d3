/*
 * Keyboard state that collects a player number for one team, either to record a foul or to cancel
 * one. The constructor starts in the penalty mode. Pressing the team's foul key together with the
 * matching function key cycles the mode through penalty and yellow card, plus red card when
 * recording, and each change refreshes the input title. OK finishes and then calls the Left or
 * Right scoreboard method chosen by team, mode and mFoul. The hint is the name of the player whose
 * jersey number equals the typed value.
 */
package com.alvilia.ultrascorecontroller.futsal.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.futsal.FutsalPlayerInfo;
import com.alvilia.ultrascorecontroller.futsal.FutsalScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

import java.util.List;

/**
 * クラス：選手反則状態ヘルパー
 */
public class FutsalPlayerFoulStateHelper extends KeyboardStateHelper {
    private Context mContext;
    private FutsalScoreboardView mFutsalScoreboardView;
    private boolean mIsTeamA;
    /**
     * True records fouls and false cancels them. It selects the OnOK calls, the length of the mode
     * cycle, the input colour and mFunctionKey.
     */
    private boolean mFoul;
    /**
     * Looked up by jersey number to build the hint.
     */
    private List<FutsalPlayerInfo> mPlayerInfoList;

    /** 反則状態 */
    private int mFoulState;

    /** 機能キー {0：反則, 1：反則取消} */
    private int mFunctionKey;

    /**
     * コンストラクタ
     * @param pContext                  コンテキスト
     * @param pFutsalScoreboardView     フットサルスコアボードビュー
     * @param pIsTeamA                  チームAの場合にTrue
     * @param pFoul                     反則の場合にTrue
     * @param pPlayerInfoList           選手情報リスト
     */
    public FutsalPlayerFoulStateHelper(Context pContext, FutsalScoreboardView pFutsalScoreboardView,
                                              boolean pIsTeamA, boolean pFoul, List<FutsalPlayerInfo> pPlayerInfoList){
        super(pContext, pFutsalScoreboardView, true);

        mContext = pContext;
        mFutsalScoreboardView = pFutsalScoreboardView;
        mIsTeamA = pIsTeamA;
        mFoul = pFoul;
        mPlayerInfoList = pPlayerInfoList;

        // Mode 0 is penalty, 1 is yellow card and 2 is red card.
        mFoulState = 0;
        // The mode toggle only reacts when the pressed function key equals this value: 0 when
        // recording and 1 when cancelling.
        if(mFoul){
            mFunctionKey = 0;
        }
        else{
            mFunctionKey = 1;
        }

        // 入力状態に移行
        GoToFoulState();
    }

    @Override
    public void OnOK(String pValue) {
        // 入力完了に遷移
        GoToFinish();

        // When cancelling, mode 2 is never reached, so no red-card cancel call exists and mode 2
        // only ever dispatches while recording.
        if(mIsTeamA){
            if(mFoulState == 0){
                if(mFoul)
                    mFutsalScoreboardView.LeftPlayerPenalty(pValue);
                else
                    mFutsalScoreboardView.LeftPlayerCancelPenalty(pValue);
            }
            else if(mFoulState == 1){
                if(mFoul)
                    mFutsalScoreboardView.LeftPlayerYellowCardFoul(pValue);
                else
                    mFutsalScoreboardView.LeftPlayerCancelFoul(pValue);
            }
            else if(mFoulState == 2){
                if(mFoul)
                    mFutsalScoreboardView.LeftPlayerRedCardFoul(pValue);
            }
        }
        else{
            if(mFoulState == 0){
                if(mFoul)
                    mFutsalScoreboardView.RightPlayerPenalty(pValue);
                else
                    mFutsalScoreboardView.RightPlayerCancelPenalty(pValue);
            }
            else if(mFoulState == 1){
                if(mFoul)
                    mFutsalScoreboardView.RightPlayerYellowCardFoul(pValue);
                else
                    mFutsalScoreboardView.RightPlayerCancelFoul(pValue);
            }
            else if(mFoulState == 2){
                if(mFoul)
                    mFutsalScoreboardView.RightPlayerRedCardFoul(pValue);
            }
        }
    }

    @Override
    public void OnCancel() {
        // 入力完了に遷移
        GoToFinish();
    }

    @Override
    public String GetHintText(String pValue) {
        FutsalPlayerInfo playerinfo;
        String name;

        // An empty input returns null without scanning. pValue must be non-null, because equals is
        // called on it.
        if(!pValue.equals("")){
            for(int i=0; i<mPlayerInfoList.size(); i++){
                playerinfo = mPlayerInfoList.get(i);

                // The first player whose jersey number equals the input wins, so a duplicated
                // number always resolves to the earlier entry.
                if(playerinfo.GetNumber().equals(pValue)){
                    name = playerinfo.GetName();
                    return name;
                }
            }

            name = null;
            return name;
        }

        return null;
    }

    @Override
    public boolean ProcessKey(KeyboardController.Key pKey, int pFuncKey){

        // The base handling runs for every key before the checks below, and its result is not
        // returned.
        super.ProcessKey(pKey, pFuncKey);

        if(mKeyboardInputView == null
                || mInputType == InputType.None){
            // キーボードビューがnullもしくは、入力タイプがNoneの場合は処理しない
            return false;
        }
        // ホーム／ゲストの反則キーで反則状態を切り替える
        else if (pFuncKey == mFunctionKey && (mIsTeamA ? pKey == KeyboardController.Key.HomeFoul : pKey == KeyboardController.Key.GuestFoul)) {
            // Recording cycles 0, 1, 2, 0 (penalty, yellow, red). Cancelling cycles 0, 1, 0, so
            // from yellow-card cancel the next press returns to penalty cancel.
            if(mFoul) {
                mFoulState =(mFoulState + 1) % 3;
            }
            else{
                mFoulState = (mFoulState + 1) % 2;
            }

            // Re-enters the input state so the title and colour match the new mode.
            GoToFoulState();

            return true;
        }

        return false;
    }

    /**
     * 反則状態に移動
     */
    private void GoToFoulState(){
        // The subtitle is the same for every mode; only the title changes with the mode. The
        // colour is #F4BD90 when recording and #ADBA91 when cancelling. Mode 2 with mFoul false
        // changes nothing here, but the cancel cycle never reaches it.
        if(mFoulState == 0){
            if(mFoul)
                GoToState(InputType.PlayerNumeber,
                        mContext.getString(R.string.futsal_playerfoul_penalty_title),
                        mContext.getString(R.string.futsal_playerfoul_subtitle),
                        Color.parseColor("#F4BD90"));
            else
                GoToState(InputType.PlayerNumeber,
                        mContext.getString(R.string.futsal_playerfoul_penalty_title),
                        mContext.getString(R.string.futsal_playerfoul_subtitle),
                        Color.parseColor("#ADBA91"));
        }
        else if(mFoulState == 1){
            if(mFoul)
                GoToState(InputType.PlayerNumeber,
                        mContext.getString(R.string.futsal_playerfoul_yellowcard_title),
                        mContext.getString(R.string.futsal_playerfoul_subtitle),
                        Color.parseColor("#F4BD90"));
            else
                GoToState(InputType.PlayerNumeber,
                        mContext.getString(R.string.futsal_playerfoul_yellowcard_title),
                        mContext.getString(R.string.futsal_playerfoul_subtitle),
                        Color.parseColor("#ADBA91"));
        }
        else if(mFoulState == 2){
            if(mFoul)
                GoToState(InputType.PlayerNumeber,
                        mContext.getString(R.string.futsal_playerfoul_redcard_title),
                        mContext.getString(R.string.futsal_playerfoul_subtitle),
                        Color.parseColor("#F4BD90"));
        }
    }
}
