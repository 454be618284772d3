/*
 * Bundles five MatchData values for one player, each named by the given prefix plus a fixed
 * suffix. For example, the prefix "home_p1" gives "home_p1_number", "home_p1_name" and so on, so
 * two objects built with the same prefix use the same names.
 */
package com.alvilia.ultrascorecontroller.basketball;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;

public class BasketballPlayerInfo
{
	public MatchData Number;
	public MatchData Name;
	public MatchData Info;
	public MatchData Score;
	public MatchData Foul;

	public BasketballPlayerInfo(Context pContext, String pPlayerInfoPrefix) {
		Number = new MatchData(pContext, pPlayerInfoPrefix + "_number");
		Name = new MatchData(pContext, pPlayerInfoPrefix + "_name");
		Info = new MatchData(pContext, pPlayerInfoPrefix + "_info");
		Score = new MatchData(pContext, pPlayerInfoPrefix + "_score");
		Foul = new MatchData(pContext, pPlayerInfoPrefix + "_foul");
	}
}
