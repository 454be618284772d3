/*
 * Prompts for a player number and credits or removes a fixed number of points for that player on
 * team A or B. The points, team and direction are fixed at construction. OnOK closes the prompt
 * and passes both the points and the entered number to the scoreboard. While typing, the roster
 * supplies the matching player's name as a hint.
 */
package com.alvilia.ultrascorecontroller.basketball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.basketball.BasketballPlayerInfo;
import com.alvilia.ultrascorecontroller.basketball.BasketballScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;

import java.util.List;

public class BasketballPlayerGotScoreStateHelper extends ConsoleInputStateHelper
{
    private BasketballScoreboardView mBasketballScoreboardView;
    private boolean mIsTeamA;
    private boolean mGotScore;
    /**
     * Points applied on OK, passed to the scoreboard unchanged whether adding or cancelling.
     */
    private int mScore;
    private List<BasketballPlayerInfo> mPlayerInfoList;

    public BasketballPlayerGotScoreStateHelper(Context context, BasketballScoreboardView basketballScoreboardView, boolean LetCursorOnEnd, boolean IsTeamA, boolean gotScore, int score, List<BasketballPlayerInfo> playerInfoList)
    {
        // LetCursorOnEnd is forwarded to the base class instead of being fixed to true as in the
        // other helpers.
        super(context, basketballScoreboardView, LetCursorOnEnd);
        mBasketballScoreboardView = basketballScoreboardView;
        mIsTeamA = IsTeamA;
        mGotScore = gotScore;
        mScore = score;
        mPlayerInfoList = playerInfoList;
        if (gotScore)
        {
            GoToState(ConsoleInputStateHelper.InputType.ExistingPlayerNumber,
                    mContext.getString(R.string.basketball_playergotscore_title),
                    mContext.getString(R.string.basketball_playergotscore_subtitle),
                    Color.parseColor("#C4F1FF"));
        }
        else
        {
            // The cancel variant uses its own title and colour but keeps the scoring subtitle.
            GoToState(ConsoleInputStateHelper.InputType.ExistingPlayerNumber,
                    mContext.getString(R.string.basketball_playercancelscore_title),
                    mContext.getString(R.string.basketball_playergotscore_subtitle),
                    Color.parseColor("#FFC7C6"));
        }
    }

    @Override
    public void OnOK(String value)
    {
        GoToFinish();
        // Example: built with score 2 for team B and gotScore true, an OK on "14" calls
        // TeamBPlayerGotScore(2, "14").
        if (mIsTeamA)
        {
            if (mGotScore)
                mBasketballScoreboardView.TeamAPlayerGotScore(mScore, value);
            else
                mBasketballScoreboardView.TeamAPlayerCancelScore(mScore, value);
        }
        else
        {
            if (mGotScore)
                mBasketballScoreboardView.TeamBPlayerGotScore(mScore, value);
            else
                mBasketballScoreboardView.TeamBPlayerCancelScore(mScore, value);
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
        if (value.equals(""))
            return null;
        // Linear scan: the first roster entry with the same number text wins, otherwise null is
        // returned.
        for (int i = 0; i < mPlayerInfoList.size(); i++)
        {
            BasketballPlayerInfo playerinfo = mPlayerInfoList.get(i);
            if (playerinfo.Number.ReadValue().equals(value))
                return playerinfo.Name.ReadValue();
        }
        return null;
    }
}
