/*
 * Holds two squash match settings, the game number and the points needed to win a game, each in a
 * MatchData store with its own key. SetProperties writes them from the "property" elements of an
 * XML document, and the getters read them back as ints.
 */
package com.alvilia.ultrascorecontroller.squash;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SquashScoreboardSettings  
{
	private MatchData mGameNumber;
	private MatchData mPointsToWinGame;
	
	public SquashScoreboardSettings(Context pContext)
	{
		// Keys are the fully qualified class name plus a suffix, e.g.
		// "com.alvilia.ultrascorecontroller.squash.SquashScoreboardSettings_game_number".
		mGameNumber = new MatchData(pContext, this.getClass().getName() + "_game_number");
		mPointsToWinGame = new MatchData(pContext, this.getClass().getName() + "_points_to_win_game");
	}
	
	
	public void SetProperties(Document pDocument)
	{
		// This matches property elements at any depth, in document order, and names other than the
		// two below are ignored. A name that appears twice is written twice, the later one last. A
		// missing attribute reads as an empty string.
		NodeList propertynodelist = pDocument.getDocumentElement().getElementsByTagName("property");
		
		for( int n = 0; n < propertynodelist.getLength(); n++ )
		{
			Element propertyelement = (Element)propertynodelist.item(n);
			String propertyname = propertyelement.getAttribute("name");
			String propertyvalue = propertyelement.getAttribute("value");
			
			if( propertyname.equals("game_number") )
			{
				mGameNumber.WriteValue(propertyvalue);
			}
			else if( propertyname.equals("points_to_win_game") )
			{
				mPointsToWinGame.WriteValue(propertyvalue);
			}
		}
	}
	
	public int GetGameNumber() { return mGameNumber.ReadIntValue(); }
	public int GetPointsToWinGame() { return mPointsToWinGame.ReadIntValue(); }
}
