/*
 * Pairs two MatchData values for one player, number and name, each built from the given prefix
 * plus a fixed suffix, so each prefix gets its own pair.
 */
package com.alvilia.ultrascorecontroller.handball;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;

public class HandballPlayerInfo
{
    public MatchData Number;
    public MatchData Name;

    public HandballPlayerInfo(Context pContext, String pPlayerInfoPrefix)
    {
        Number = new MatchData(pContext, pPlayerInfoPrefix + "_number");
        Name = new MatchData(pContext, pPlayerInfoPrefix + "_name");
    }
}
