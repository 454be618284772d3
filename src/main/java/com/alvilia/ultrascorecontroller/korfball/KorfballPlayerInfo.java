/*
 * Groups five MatchData values for one player, each named by the prefix plus a fixed suffix. For
 * example, prefix "home_1" gives "home_1_number" through "home_1_foul", so each player needs a
 * distinct prefix.
 */
package com.alvilia.ultrascorecontroller.korfball;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;

public class KorfballPlayerInfo
{
	public MatchData Number;
	public MatchData Name;
	public MatchData Info;
	public MatchData Score;
	public MatchData Foul;

	public KorfballPlayerInfo(Context pContext, String pPlayerInfoPrefix)
	{
		this.Number = new MatchData(pContext, pPlayerInfoPrefix + "_number");
		this.Name = new MatchData(pContext, pPlayerInfoPrefix + "_name");
		this.Info = new MatchData(pContext, pPlayerInfoPrefix + "_info");
		this.Score = new MatchData(pContext, pPlayerInfoPrefix + "_score");
		this.Foul = new MatchData(pContext, pPlayerInfoPrefix + "_foul");
	}
}
