/*
 * Groups a player's number and name as two MatchData entries whose keys share the given prefix.
 * For example, prefix p gives p_number and p_name.
 */
package com.alvilia.ultrascorecontroller.futsal;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;

public class FutsalPlayerInfo {
	public MatchData Number;
	public MatchData Name;
	
	public FutsalPlayerInfo(Context pContext, String pPlayerInfoPrefix) {
		Number = new MatchData(pContext, pPlayerInfoPrefix + "_number");
		Name = new MatchData(pContext, pPlayerInfoPrefix + "_name");
	}
}
