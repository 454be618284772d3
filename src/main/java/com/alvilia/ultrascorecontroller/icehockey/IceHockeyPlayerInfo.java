/*
 * Pairs two MatchData values for one player, a number and a name, whose keys are the given prefix
 * plus "_number" and "_name".
 */
package com.alvilia.ultrascorecontroller.icehockey;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;

public class IceHockeyPlayerInfo {
	public MatchData Number; 
	public MatchData Name;
	
    public IceHockeyPlayerInfo(Context pContext, String pPlayerInfoPrefix)
    {
    	this.Number = new MatchData(pContext, pPlayerInfoPrefix + "_number");
    	this.Name = new MatchData(pContext, pPlayerInfoPrefix + "_name");
    }
}
