/*
 * A console prompt that takes a player number to credit or remove a score for one team's player.
 * Team, credit-or-remove and the score amount are fixed at construction. On OK the prompt ends and
 * the number and amount go to one of four scoreboard methods, and a typed number shows the
 * player's name as a hint.
 */
package com.alvilia.ultrascorecontroller.football.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.football.FootballPlayerInfo;
import com.alvilia.ultrascorecontroller.football.FootballScoreboardView;

import java.util.List;

public class FootballPlayerGotScoreStateHelper extends ConsoleInputStateHelper
{
    private FootballScoreboardView mFootballScoreboardView;
    private boolean mIsTeamA;
    private boolean mGotScore;
    /**
     * The amount is passed to the scoreboard unchanged alongside the number, whether crediting or
     * removing.
     */
    private int mScore;
    private List<FootballPlayerInfo> mPlayerInfoList;

    public FootballPlayerGotScoreStateHelper(Context pContext, FootballScoreboardView pFootballScoreboardView, boolean pNormal, boolean pIsTeamA, boolean pGotScore, int pScore, List<FootballPlayerInfo> pPlayerInfoList)
    {
        // Unlike the other football prompts, which pass true, this one takes the base class's
        // third argument from the caller.
        super(pContext, pFootballScoreboardView, pNormal);

        mFootballScoreboardView = pFootballScoreboardView;
        mGotScore = pGotScore;
        mIsTeamA = pIsTeamA;
        mScore = pScore;
        mPlayerInfoList = pPlayerInfoList;

        if (pGotScore)
        {
            // Only the colour differs between crediting (#C4F1FF) and removing (#FFC7C6); the
            // title and subtitle are the same.
            GoToState(InputType.ExistingPlayerNumber, pContext.getString(R.string.football_playergotscore_title), pContext.getString(R.string.football_playergotscore_subtitle), Color.parseColor("#C4F1FF"));
        }
        else
        {
            GoToState(InputType.ExistingPlayerNumber, pContext.getString(R.string.football_playergotscore_title), pContext.getString(R.string.football_playergotscore_subtitle),  Color.parseColor("#FFC7C6"));
        }
    }

    @Override
    public void OnOK(String pValue)
    {
        GoToFinish();

        if (mIsTeamA)
        {
            if (mGotScore)
            {
                mFootballScoreboardView.TeamAPlayerGotScore(mScore, pValue);
            }
            else
            {
                mFootballScoreboardView.TeamAPlayerCancelScore(mScore, pValue);
            }
        }
        else
        {
            if (mGotScore)
            {
                mFootballScoreboardView.TeamBPlayerGotScore(mScore, pValue);
            }
            else
            {
                mFootballScoreboardView.TeamBPlayerCancelScore(mScore, pValue);
            }
        }
    }

    @Override
    public void OnCancel()
    {
        GoToFinish();
    }

    @Override
    public String GetHintText(String pValue)
    {
        // Empty text gives no hint; otherwise the first player whose stored number equals the text
        // exactly supplies the name.
        if (pValue.equals(""))
        {
            return null;
        }

        for (int i = 0; i < mPlayerInfoList.size(); i ++)
        {
            FootballPlayerInfo playerinfo = mPlayerInfoList.get(i);
            if (playerinfo.Number.ReadValue().equals(pValue))
            {
                return playerinfo.Name.ReadValue();
            }
        }

        return null;
    }
}
