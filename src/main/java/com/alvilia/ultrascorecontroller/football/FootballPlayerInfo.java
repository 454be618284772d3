/*
 * Groups five MatchData values for one player: number, name, score, yellow card and red card.
 */
package com.alvilia.ultrascorecontroller.football;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;

public class FootballPlayerInfo
{
    public MatchData Number;
    public MatchData Name;
    public MatchData Score;
    public MatchData YellowCard;
    public MatchData RedCard;

    /**
     * Each key is the prefix plus a fixed suffix, so prefix "p7" gives "p7_number", "p7_name" and
     * so on; two players built with the same prefix share all five keys.
     */
    public FootballPlayerInfo(Context pContext, String pPlayerInfoPrefix)
    {
        Number = new MatchData(pContext, pPlayerInfoPrefix + "_number");
        Name = new MatchData(pContext, pPlayerInfoPrefix + "_name");
        Score = new MatchData(pContext, pPlayerInfoPrefix + "_score");
        YellowCard = new MatchData(pContext, pPlayerInfoPrefix + "_yellowcard");
        RedCard = new MatchData(pContext, pPlayerInfoPrefix + "_redcard");
    }
}
