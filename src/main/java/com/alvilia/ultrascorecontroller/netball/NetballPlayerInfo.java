/*
 * Groups the five per-player values (number, name, info, score, foul) as MatchData entries whose
 * keys share one prefix, so each player needs its own prefix to keep its entries apart.
 */
package com.alvilia.ultrascorecontroller.netball;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;

public class NetballPlayerInfo {

	public MatchData Number;
	public MatchData Name;
	public MatchData Info;
	public MatchData Score;
	public MatchData Foul;
	
	public NetballPlayerInfo(Context pContext, String pPlayerInfoPrefix) {
		// For example, the prefix "teamA_1" gives the key "teamA_1_number".
		Number = new MatchData(pContext, pPlayerInfoPrefix+"_number");
		Name = new MatchData(pContext, pPlayerInfoPrefix+"_name");
		Info = new MatchData(pContext, pPlayerInfoPrefix+"_info");
		Score = new MatchData(pContext, pPlayerInfoPrefix+"_score");
		Foul = new MatchData(pContext, pPlayerInfoPrefix+"_foul");
	}
	
}
