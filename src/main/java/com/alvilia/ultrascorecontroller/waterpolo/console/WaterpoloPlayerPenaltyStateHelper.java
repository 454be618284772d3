/*
 * Records a foul against one player of one team, with the foul type chosen before the player
 * number is confirmed. The type lives in mFoulState, and each press of the team's own foul key
 * advances it by one, wrapping round after four. GoToFoulState then re-enters number input with
 * that type's title: yellow for the first two types, red for the last two. On OK, the entered
 * number goes to the scoreboard method matching team and type, and input finishes. While typing,
 * the hint shows the name of the player whose number equals the input.
 */
package com.alvilia.ultrascorecontroller.waterpolo.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloPlayerInfo;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloScoreboardView;

import java.util.List;

public class WaterpoloPlayerPenaltyStateHelper extends ConsoleInputStateHelper {
    private Context mContext;
    private WaterpoloScoreboardView mWaterpoloScoreboardView;
    private boolean mIsTeamA;
    private List<WaterpoloPlayerInfo> mPlayerInfoList;
    /**
     * Current foul type, kept in 0..3 by the modulo in ProcessKey: 0 selects the exclusion call, 1
     * penalty, 2 defence exclusion, 3 brutality.
     */
    private int mFoulState;

    public WaterpoloPlayerPenaltyStateHelper(Context pContext, WaterpoloScoreboardView pWaterpoloScoreboardView, boolean pIsTeamA, List<WaterpoloPlayerInfo> pPlayerInfoList) {
        super(pContext, pWaterpoloScoreboardView, true);
        mContext = pContext;
        mWaterpoloScoreboardView = pWaterpoloScoreboardView;
        mIsTeamA = pIsTeamA;
        mPlayerInfoList = pPlayerInfoList;
        mFoulState = 0;
        // Must come after mFoulState is set, because it reads that field to pick the title and
        // colour.
        GoToFoulState();
    }

    @Override
    public void OnOK(String pValue) {
        // Only values 0 to 3 reach a scoreboard call; since ProcessKey wraps the state with % 4,
        // one of the four branches always runs.
        if(mIsTeamA) {
            if(mFoulState == 0)
                mWaterpoloScoreboardView.TeamAPlayerExclusionFoul(pValue);
            else if(mFoulState == 1)
                mWaterpoloScoreboardView.TeamAPlayerPenaltyFoul(pValue);
            else if(mFoulState == 2)
                mWaterpoloScoreboardView.TeamAPlayerDefenceExclusionFoul(pValue);
            else if(mFoulState == 3)
                mWaterpoloScoreboardView.TeamAPlayerBrutalityFoul(pValue);
        } else {
            if(mFoulState == 0)
                mWaterpoloScoreboardView.TeamBPlayerExclusionFoul(pValue);
            else if(mFoulState == 1)
                mWaterpoloScoreboardView.TeamBPlayerPenaltyFoul(pValue);
            else if(mFoulState == 2)
                mWaterpoloScoreboardView.TeamBPlayerDefenceExclusionFoul(pValue);
            else if(mFoulState == 3)
                mWaterpoloScoreboardView.TeamBPlayerBrutalityFoul(pValue);
        }

        // Input ends after a foul is recorded, so each helper records at most one foul.
        GoToFinish();
    }

    @Override
    public void OnCancel() {
        GoToFinish();
    }

    @Override
    public String GetHintText(String pValue) {
        // Empty input shows no hint, rather than searching for an empty number.
        if(pValue.equals(""))
            return null;

        // Linear scan with exact string equality, so "07" does not match a player numbered "7";
        // with duplicate numbers the first entry wins, and no match gives null.
        for (int i = 0, size = mPlayerInfoList.size(); i < size; i++) {
            WaterpoloPlayerInfo playerinfo = mPlayerInfoList.get(i);
            if (playerinfo.Number.ReadValue().equals(pValue))
                return playerinfo.Name.ReadValue();
        }

        return null;
    }

    @Override
    public boolean ProcessKey(ConsoleController.Key pKey, int pFunctionKey) {
        // Base handling runs first for every key, and its return value is not used here.
        super.ProcessKey(pKey, pFunctionKey);

        if(mConsoleInputView == null)
            return false;

        if(mInputType == InputType.None)
            return false;

        // Only the foul key of this helper's own team switches the type; any other key returns
        // false after the base has processed it.
        if(mIsTeamA) {
            if(pKey != ConsoleController.Key.HomeFoul)
                return false;
        } else {
            if(pKey != ConsoleController.Key.GuestFoul)
                return false;
        }

        // The team's foul key cycles through the four foul types
        mFoulState = (mFoulState + 1) % 4;
        // For example, from state 3, (3 + 1) % 4 gives 0, so the title returns to exclusion and
        // the number entry continues under the new type.
        GoToFoulState();

        return true;
    }


    private void GoToFoulState() {
        if(mFoulState == 0)
            GoToState(InputType.AnyPlayerNumber, mContext.getString(R.string.waterpolo_exclusionfoul_title), mContext.getString(R.string.waterpolo_playerfoul_subtitle), Color.YELLOW);
        else if(mFoulState == 1)
            GoToState(InputType.AnyPlayerNumber, mContext.getString(R.string.waterpolo_penaltyfoul_title), mContext.getString(R.string.waterpolo_playerfoul_subtitle), Color.YELLOW);
        else if(mFoulState == 2)
            GoToState(InputType.AnyPlayerNumber, mContext.getString(R.string.waterpolo_defenceexclusionfoul_title), mContext.getString(R.string.waterpolo_playerfoul_subtitle), Color.RED);
        else if(mFoulState == 3)
            GoToState(InputType.AnyPlayerNumber, mContext.getString(R.string.waterpolo_brutalityfoul_title), mContext.getString(R.string.waterpolo_playerfoul_subtitle), Color.RED);
    }

}
