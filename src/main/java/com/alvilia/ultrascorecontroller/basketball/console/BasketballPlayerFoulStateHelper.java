/*
 * Prompts for a player number and records or cancels a foul for that player on team A or B. The
 * constructor picks the prompt colour from the foul flag. OnOK closes the prompt and routes the
 * number to one of four scoreboard calls chosen by team and flag. The player roster is used only
 * to show the matching player's name as a hint while typing.
 */
package com.alvilia.ultrascorecontroller.basketball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.basketball.BasketballPlayerInfo;
import com.alvilia.ultrascorecontroller.basketball.BasketballScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;

import java.util.List;

public class BasketballPlayerFoulStateHelper extends ConsoleInputStateHelper
{
    private BasketballScoreboardView mBasketballScoreboardView;
    private boolean mIsTeamA;
    /**
     * True records a foul and false cancels one; the flag also decides the prompt colour.
     */
    private boolean mFoul;
    private List<BasketballPlayerInfo> mPlayerInfoList;

    public BasketballPlayerFoulStateHelper(Context context, BasketballScoreboardView basketballScoreboardView, boolean IsTeamA, boolean foul, List<BasketballPlayerInfo> playerInfoList)
    {
        super(context, basketballScoreboardView, true);
        mBasketballScoreboardView = basketballScoreboardView;
        mIsTeamA = IsTeamA;
        mFoul = foul;
        mPlayerInfoList = playerInfoList;
        // Both branches show the same title and subtitle and differ only in background colour.
        if (foul)
        {
            GoToState(ConsoleInputStateHelper.InputType.ExistingPlayerNumber,
                    mContext.getString(R.string.basketball_playerfoul_title),
                    mContext.getString(R.string.basketball_playerfoul_subtitle),
                    Color.parseColor("#F4BD90"));
        }
        else
        {
            GoToState(ConsoleInputStateHelper.InputType.ExistingPlayerNumber,
                    mContext.getString(R.string.basketball_playerfoul_title),
                    mContext.getString(R.string.basketball_playerfoul_subtitle),
                    Color.parseColor("#ADBA91"));
        }
    }

    @Override
    public void OnOK(String value)
    {
        GoToFinish();
        // Example: team A with mFoul false and entry "8" calls TeamAPlayerCancelFoul("8", false).
        if (mIsTeamA)
        {
            if (mFoul)
                mBasketballScoreboardView.TeamAPlayerFoul(value, false);
            else
                mBasketballScoreboardView.TeamAPlayerCancelFoul(value, false);
        }
        else
        {
            if (mFoul)
                mBasketballScoreboardView.TeamBPlayerFoul(value, false);
            else
                mBasketballScoreboardView.TeamBPlayerCancelFoul(value, false);
        }
    }

    @Override
    public void OnCancel()
    {
        GoToFinish();
    }

    @Override
    public String GetHintText(String value)
    {
        // Empty input gives no hint. Otherwise the first roster player whose number text matches
        // supplies the name, or null is returned if none does.
        if (value.equals(""))
            return null;
        for (int i = 0; i < mPlayerInfoList.size(); i++)
        {
            BasketballPlayerInfo playerinfo = mPlayerInfoList.get(i);
            if (playerinfo.Number.ReadValue().equals(value))
                return playerinfo.Name.ReadValue();
        }
        return null;
    }
}
