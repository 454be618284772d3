/*
 * Collects a player number on the keyboard for a goal that has just been awarded to or cancelled
 * for one team, then reports that number with the score to the scoreboard view. The constructor
 * opens a single player-number input step. OnOK closes the input and picks one of four scoreboard
 * calls from the team and award flags. GetHintText looks the typed number up in the player list so
 * a name can be shown while typing.
 */
package com.alvilia.ultrascorecontroller.soccer.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;
import com.alvilia.ultrascorecontroller.soccer.SoccerPlayerInfo;
import com.alvilia.ultrascorecontroller.soccer.SoccerScoreboardView;

import java.util.List;

public class SoccerPlayerGotScoreStateHelper extends KeyboardStateHelper
{
    public SoccerPlayerGotScoreStateHelper(Context pContext, SoccerScoreboardView pSoccerScoreboardView, boolean pNormal, boolean pIsTeamA, boolean pGotScore, int pScore, List<SoccerPlayerInfo> pPlayerInfoList)
    {
        super(pContext, pSoccerScoreboardView, pNormal);

        this.mSoccerScoreboardView = pSoccerScoreboardView;
        this.mGotScore = pGotScore;
        this.mIsTeamA = pIsTeamA;
        this.mScore = pScore;
        this.mPlayerInfoList = pPlayerInfoList;

        // Both branches use the same title and subtitle; only the background tint tells an awarded
        // goal from a cancelled one.
        if (pGotScore)
        {
            GoToState(InputType.PlayerNumeber, pContext.getString(R.string.soccer_playergotscore_title), pContext.getString(R.string.soccer_playergotscore_subtitle), Color.parseColor("#C4F1FF"));
        }
        else
        {
            GoToState(InputType.PlayerNumeber, pContext.getString(R.string.soccer_playergotscore_title), pContext.getString(R.string.soccer_playergotscore_subtitle),Color.parseColor("#FFC7C6"));
        }
    }

    @Override
    public void OnOK(String pValue)
    {
        // The input is finished before the scoreboard call in every branch, so the keyboard leaves
        // its input step whichever call follows.
        GoToFinish();

        // Team A maps to the left side and team B to the right; for example, team B with a
        // cancelled goal calls RightPlayerCancelGotScore with the stored score and the typed
        // number.
        if (this.mIsTeamA)
        {
            if (this.mGotScore)
            {
                this.mSoccerScoreboardView.LeftPlayerGotScore(this.mScore, pValue);
            }
            else
            {
                this.mSoccerScoreboardView.LeftPlayerCancelGotScore(this.mScore, pValue);
            }
        }
        else
        {
            if (this.mGotScore)
            {
                this.mSoccerScoreboardView.RightPlayerGotScore(this.mScore, pValue);
            }
            else
            {
                this.mSoccerScoreboardView.RightPlayerCancelGotScore(this.mScore, pValue);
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
        // Stays null when nothing is typed or no player's number matches. The match is an exact
        // string comparison, so "07" does not find player "7", and the first match wins if numbers
        // repeat.
        String hintText = null;

        if (!pValue.equals(""))
        {
            for (int i = 0; i < this.mPlayerInfoList.size(); i++)
            {
                SoccerPlayerInfo playerinfo = this.mPlayerInfoList.get(i);

                if (playerinfo.GetNumber().equals(pValue))
                {
                    return playerinfo.GetName();
                }
            }
        }

        return hintText;
    }

    private SoccerScoreboardView mSoccerScoreboardView = null;

    private boolean mGotScore = false;

    private boolean mIsTeamA = false;

    /**
     * Passed unchanged to the scoreboard call and not otherwise read.
     */
    private int mScore = 0;

    private List<SoccerPlayerInfo> mPlayerInfoList = null;
}
