/*
 * Groups a player's number and name as two MatchData values, keyed by the given prefix plus
 * "_number" and "_name", so each prefix addresses a different player.
 */
package com.alvilia.ultrascorecontroller.floorball;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;

public class FloorballPlayerInfo
{
	public MatchData Number;	// Number of the player
	public MatchData Name;		// Name of the player

	public FloorballPlayerInfo(Context pContext,String pPlayerInfoPrefix)
	{
		Number = new MatchData(pContext,pPlayerInfoPrefix+"_number");
		Name = new MatchData(pContext,pPlayerInfoPrefix+"_name");
	}
}
