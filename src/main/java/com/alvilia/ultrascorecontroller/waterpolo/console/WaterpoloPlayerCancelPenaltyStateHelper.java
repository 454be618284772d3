/*
 * Prompts for one team's exclusion to cancel and passes the typed text to the scoreboard's team A
 * or team B cancel method. While the operator types, GetHintText reads the value as a position in
 * the stored penalty list and shows that entry's number and name, which matches the 0-based index
 * column of the penalty rows. Unlike the other helpers, OnOK calls the scoreboard before finishing
 * the state.
 */
package com.alvilia.ultrascorecontroller.waterpolo.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloPlayerPenaltyInfo;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloScoreboardView;

import java.util.List;

public class WaterpoloPlayerCancelPenaltyStateHelper extends ConsoleInputStateHelper {

    private WaterpoloScoreboardView mWaterpoloScoreboardView;
    private boolean mIsTeamA;
    private List<WaterpoloPlayerPenaltyInfo> mPlayerPenaltyInfoList;

    public WaterpoloPlayerCancelPenaltyStateHelper(Context pContext, WaterpoloScoreboardView pWaterpoloScoreboardView, boolean pIsTeamA, List<WaterpoloPlayerPenaltyInfo> pPlayerPenaltyInfoList) {
        super(pContext, pWaterpoloScoreboardView, true);
        mWaterpoloScoreboardView = pWaterpoloScoreboardView;
        mIsTeamA = pIsTeamA;
        mPlayerPenaltyInfoList = pPlayerPenaltyInfoList;

        GoToState(InputType.ExistingPlayerNumber, pContext.getString(R.string.waterpolo_playercancelfoul_title), mContext.getString(R.string.waterpolo_playercancelfoul_subtitle), Color.parseColor("#FFC7C6"));
    }

    @Override
    public void OnOK(String pValue) {
        // The raw typed string is passed on, not the entry it indexes.
        if(mIsTeamA) {
            mWaterpoloScoreboardView.TeamAPlayerCancelExclusion(pValue);
        }
        else {
            mWaterpoloScoreboardView.TeamBPlayerCancelExclusion(pValue);
        }
        GoToFinish();
    }

    @Override
    public void OnCancel() {
        GoToFinish();
    }

    @Override
    public String GetHintText(String pValue) {
        if(pValue.equals(""))
            return null;

        // Integer.valueOf throws NumberFormatException for text that is not a decimal integer.
        int penaltyindex = Integer.valueOf(pValue);
        // Bounds check: with three entries, "2" shows the third entry and "3" gives null.
        if(penaltyindex>=0 && penaltyindex<mPlayerPenaltyInfoList.size()) {
            WaterpoloPlayerPenaltyInfo info = mPlayerPenaltyInfoList.get(penaltyindex);
            return (info.GetNumber() +" - "+ info.GetName());
        }

        return null;
    }
}
