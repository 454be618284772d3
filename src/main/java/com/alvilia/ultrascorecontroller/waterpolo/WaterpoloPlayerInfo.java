/*
 * Groups three MatchData values for one player, its number, name and info, each keyed by the given
 * prefix plus a fixed suffix.
 */
package com.alvilia.ultrascorecontroller.waterpolo;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;

public class WaterpoloPlayerInfo
{
	public MatchData Number;
	public MatchData Name;
	public MatchData Info;



	/**
	 * A prefix of "home_3" gives the keys "home_3_number", "home_3_name" and "home_3_info", so
	 * distinct prefixes keep players apart.
	 */
	public WaterpoloPlayerInfo(Context pContext, String pPlayerInfoPrefix)
	{
		Number=new MatchData(pContext, pPlayerInfoPrefix+"_number");
		Name=new MatchData(pContext, pPlayerInfoPrefix+"_name");
		Info=new MatchData(pContext, pPlayerInfoPrefix+"_info");
	}
	
	

}
