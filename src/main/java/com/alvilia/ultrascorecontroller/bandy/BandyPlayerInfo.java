/*
 * Keeps a player's number and name as two MatchData entries keyed by the given prefix plus
 * "_number" and "_name", so distinct prefixes keep players apart.
 */
package com.alvilia.ultrascorecontroller.bandy;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;

public class BandyPlayerInfo
{
	public MatchData Number;
	public MatchData Name;
	
	public BandyPlayerInfo(Context pContext, String pPlayerInfoPrefix)
	{
		Number = new MatchData(pContext, pPlayerInfoPrefix + "_number");
		Name = new MatchData(pContext, pPlayerInfoPrefix + "_name");
	}
}
