/*
 * A console prompt that takes a player number to give or cancel a yellow or red card for one
 * team's player. Team and give-or-cancel are fixed at construction; the card starts as yellow, and
 * that team's foul key flips it between yellow and red. On OK the number goes to one of eight
 * scoreboard card methods, and a typed number shows the matching player's name as a hint.
 */
package com.alvilia.ultrascorecontroller.football.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.football.FootballPlayerInfo;
import com.alvilia.ultrascorecontroller.football.FootballScoreboardView;

import java.util.List;

public class FootballPlayerFoulStateHelper extends ConsoleInputStateHelper
{
    private Context mContext;
    private FootballScoreboardView mFootballScoreboardView;
    private boolean mIsTeamA;
    /**
     * True gives a card and false cancels one; this picks both the scoreboard method and the
     * prompt colour.
     */
    private boolean mFoul;
    /**
     * 0 means yellow card and 1 means red card. It starts at 0 and changes only through the
     * modulo-2 step, so no other value arises.
     */
    private int mFoulState;
    private List<FootballPlayerInfo> mPlayerInfoList;
    /**
     * The function key that must be reported for the foul key to flip the card: 0 when giving and
     * 1 when cancelling. For example, with mFoul false a foul key press under function key 0 is
     * ignored.
     */
    private int mFunctionKey;

    public FootballPlayerFoulStateHelper(Context pContext, FootballScoreboardView pFootballScoreboardView, boolean pIsTeamA, boolean pFoul, List<FootballPlayerInfo> pPlayerInfoList)
    {
        super(pContext, pFootballScoreboardView, true);

        mFootballScoreboardView = pFootballScoreboardView;
        mContext = pContext;
        mIsTeamA = pIsTeamA;
        mFoul = pFoul;
        mPlayerInfoList = pPlayerInfoList;
        mFoulState = 0;

        if (pFoul)
        {
            mFunctionKey = 0;
        }
        else
        {
            mFunctionKey = 1;
        }

        GoToFoulState();
    }

    @Override
    public void OnOK(String pValue)
    {
        // The prompt closes before the scoreboard is updated, and the number is passed as typed;
        // for example, team B, giving, with state 1 calls TeamBPlayerGetRedCard.
        GoToFinish();

        if (mIsTeamA)
        {
            if (mFoulState == 0)
            {
                if (mFoul)
                {
                    mFootballScoreboardView.TeamAPlayerGetYellowCard(pValue);
                }
                else
                {
                    mFootballScoreboardView.TeamAPlayerCancelYellowCard(pValue);
                }
            }
            else if (mFoulState == 1)
            {
                if (mFoul)
                {
                    mFootballScoreboardView.TeamAPlayerGetRedCard(pValue);
                }
                else
                {
                    mFootballScoreboardView.TeamAPlayerCancelRedCard(pValue);
                }
            }

        }
        else
        {
            if (mFoulState == 0)
            {
                if (mFoul)
                {
                    mFootballScoreboardView.TeamBPlayerGetYellowCard(pValue);
                }
                else
                {
                    mFootballScoreboardView.TeamBPlayerCancelYellowCard(pValue);
                }
            }
            else if (mFoulState == 1)
            {
                if (mFoul)
                {
                    mFootballScoreboardView.TeamBPlayerGetRedCard(pValue);
                }
                else
                {
                    mFootballScoreboardView.TeamBPlayerCancelRedCard(pValue);
                }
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
        // Empty text gives no hint. Otherwise the first player in list order whose stored number
        // equals the text exactly supplies the name, so "07" does not match "7", and a duplicated
        // number only ever shows the first player's name.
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

    @Override
    public boolean ProcessKey(ConsoleController.Key pKey, int pFunctionKey)
    {
        // The base class sees every key first and its result is discarded, so the value returned
        // here is true only for a card flip.
        super.ProcessKey(pKey, pFunctionKey);

        if (mConsoleInputView == null)
        {
            return false;
        }

        if (mInputType == InputType.None)
        {
            return false;
        }

        if (pFunctionKey != mFunctionKey)
        {
            return false;
        }

        if (mIsTeamA)
        {
            if (pKey == ConsoleController.Key.HomeFoul)
            {
                // (0 + 1) % 2 gives 1 and (1 + 1) % 2 gives 0, so each press flips between yellow
                // and red. Only HomeFoul counts for team A, and only GuestFoul for team B.
                mFoulState = (mFoulState + 1 ) % 2;
                GoToFoulState();
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            if (pKey == ConsoleController.Key.GuestFoul)
            {
                mFoulState = (mFoulState + 1 ) % 2;
                GoToFoulState();
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * The title names the card and the subtitle is shared. The colour marks the action, #F4BD90
     * when giving and #ADBA91 when cancelling, and the input type is ExistingPlayerNumber in all
     * four cases.
     */
    private void GoToFoulState()
    {
        if (mFoulState == 0)
        {
            if (mFoul)
            {
                GoToState(InputType.ExistingPlayerNumber, mContext.getString(R.string.football_playerfoul_yellowcard_title), mContext.getString(R.string.football_playerfoul_subtitle), Color.parseColor("#F4BD90"));
            }
            else
            {
                GoToState(InputType.ExistingPlayerNumber, mContext.getString(R.string.football_playerfoul_yellowcard_title), mContext.getString(R.string.football_playerfoul_subtitle), Color.parseColor("#ADBA91"));
            }
        }
        else if (mFoulState == 1)
        {
            if (mFoul)
            {
                GoToState(InputType.ExistingPlayerNumber, mContext.getString(R.string.football_playerfoul_redcard_title), mContext.getString(R.string.football_playerfoul_subtitle), Color.parseColor("#F4BD90"));
            }
            else
            {
                GoToState(InputType.ExistingPlayerNumber, mContext.getString(R.string.football_playerfoul_redcard_title), mContext.getString(R.string.football_playerfoul_subtitle), Color.parseColor("#ADBA91"));
            }
        }
    }
}
