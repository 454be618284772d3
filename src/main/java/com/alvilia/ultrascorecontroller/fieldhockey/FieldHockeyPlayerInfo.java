/*
 * Groups a player's number and name as two MatchData objects, with keys built by adding "_number"
 * and "_name" to the prefix passed in.
 */
package com.alvilia.ultrascorecontroller.fieldhockey;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;

public class FieldHockeyPlayerInfo
{
	public MatchData Number;
	public MatchData Name;

	public FieldHockeyPlayerInfo(Context pContext, String pPlayerInfoPrefix)
	{
		Number = new MatchData(pContext, pPlayerInfoPrefix + "_number");
		Name = new MatchData(pContext, pPlayerInfoPrefix + "_name");
	}
}
