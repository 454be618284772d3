/*
 * Drives a console input state in which the operator types a player number and records a minor,
 * major or misconduct penalty for that player on the scoreboard view. The constructor opens the
 * minor-penalty prompt. While input is active, pressing that team's penalty, foul or substitution
 * key cycles through the three penalty kinds and redraws the prompt. On OK the input is finished
 * and the number is passed to the matching team A or team B penalty method, and GetHintText shows
 * the name of a player whose number matches the typed value.
 */
package com.alvilia.ultrascorecontroller.icehockey.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyPlayerInfo;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyScoreboardView;

import java.util.List;

public class IceHockeyPlayerPenaltyStateHelper extends ConsoleInputStateHelper {
    // 状态列表
    // 0 - 选手小罚状态
    // 1 - 选手大罚状态
    // 2 - 选手违纪罚状态

    private IceHockeyScoreboardView mIceHockeyScoreboardView;
    /**
     * Penalty kind: 0 minor, 1 major, 2 misconduct. It is changed only by the modulo-3 step in
     * ProcessKey, so it stays within 0..2 and the if chains in OnOK and GoToPenaltyState always
     * hit one branch.
     */
    private int mPenaltyState;
    /**
     * Decides both which keys cycle the penalty kind and which team's scoreboard methods receive
     * the result.
     */
    private boolean mIsTeamA;
    private List<IceHockeyPlayerInfo> mPlayerInfoList;

    public IceHockeyPlayerPenaltyStateHelper(Context pContext, IceHockeyScoreboardView pIceHockeyScoreboardView, boolean pIsTeamA, List<IceHockeyPlayerInfo> pPlayerInfoList) {
        super(pContext, pIceHockeyScoreboardView, true);
        mIceHockeyScoreboardView = pIceHockeyScoreboardView;
        mIsTeamA = pIsTeamA;
        mPlayerInfoList = pPlayerInfoList;
        mPenaltyState = 0;
        GoToPenaltyState();
    }

    @Override
    public void OnOK(String pValue) {
        // The input state is closed before the scoreboard is updated, and the penalty kind in
        // force when OK was pressed picks the method that is called.
        GoToFinish();
        if(mIsTeamA) {
            if(mPenaltyState == 0) {
                mIceHockeyScoreboardView.TeamAPlayerMinorPenalty(pValue);
            } else if(mPenaltyState == 1) {
                mIceHockeyScoreboardView.TeamAPlayerMajorPenalty(pValue);
            } else if(mPenaltyState == 2) {
                mIceHockeyScoreboardView.TeamAPlayerMisconductPenalty(pValue);
            }
        } else {
            if(mPenaltyState == 0) {
                mIceHockeyScoreboardView.TeamBPlayerMinorPenalty(pValue);
            } else if(mPenaltyState == 1) {
                mIceHockeyScoreboardView.TeamBPlayerMajorPenalty(pValue);
            } else if(mPenaltyState == 2) {
                mIceHockeyScoreboardView.TeamBPlayerMisconductPenalty(pValue);
            }
        }
    }

    @Override
    public void OnCancel() {
        GoToFinish();
    }

    @Override
    public String GetHintText(String pValue) {
        if(pValue.equals("")) {
            return null;
        }

        // Scans in list order and returns the first player whose number equals the typed text
        // exactly, so with duplicate numbers the earlier entry's name wins; no match gives null.
        for(int i=0;i<mPlayerInfoList.size();i++) {
            IceHockeyPlayerInfo playerinfo = mPlayerInfoList.get(i);
            if(playerinfo.Number.ReadValue().equals(pValue)) {
                return playerinfo.Name.ReadValue();
            }
        }
        return null;
    }

    @Override
    public boolean ProcessKey(ConsoleController.Key pKey, int pFunctionKey) {
        // The base handling runs for every key and its result is ignored; the checks below then
        // decide whether this helper consumed the key.
        super.ProcessKey(pKey, pFunctionKey);

        if(mConsoleInputView == null) {
            return false;
        }

        if (mInputType == InputType.None) {
            return false;
        }
        else {
            if(mIsTeamA) {
                if(pKey == ConsoleController.Key.HomePenalty || pKey == ConsoleController.Key.HomeFoul ||
                   pKey == ConsoleController.Key.HomeSubstitution) {
                    // Each press advances minor to major to misconduct and wraps back, e.g. 2
                    // becomes (2+1)%3 = 0.
                    mPenaltyState = (mPenaltyState+1)%3;
                } else {
                    return false;
                }
            } else {
                if(pKey == ConsoleController.Key.GuestPenalty || pKey == ConsoleController.Key.GuestFoul ||
                   pKey == ConsoleController.Key.GuestSubstitution) {
                    mPenaltyState = (mPenaltyState+1)%3;
                } else {
                    return false;
                }
            }

            GoToPenaltyState();

            return true;
        }
    }

    private void GoToPenaltyState() {
        if(mPenaltyState == 0) {
            GoToState(InputType.AnyPlayerNumber, mContext.getString(R.string.icehockey_penalty_minor_title),
                    mContext.getString(R.string.icehockey_playerpenalty_subtitle), Color.parseColor("#C4F1FF"));
        } else if(mPenaltyState == 1) {
            GoToState(InputType.AnyPlayerNumber, mContext.getString(R.string.icehockey_penalty_major_title),
                    mContext.getString(R.string.icehockey_playerpenalty_subtitle), Color.parseColor("#C4F1FF"));
        }else if(mPenaltyState == 2) {
            GoToState(InputType.AnyPlayerNumber, mContext.getString(R.string.icehockey_penalty_misconduct_title),
                    mContext.getString(R.string.icehockey_playerpenalty_subtitle), Color.parseColor("#C4F1FF"));
        }
    }
}
