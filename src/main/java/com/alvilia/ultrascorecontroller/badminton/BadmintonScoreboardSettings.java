/*
 * Keeps five badminton match settings in persistent MatchData entries and returns them as
 * integers. SetProperties copies "property" elements from an XML document into the entry whose
 * suffix matches the element's name attribute. The getters read the entries back through
 * ReadIntValue. Values are written as the raw attribute strings.
 */
package com.alvilia.ultrascorecontroller.badminton;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BadmintonScoreboardSettings
{
	private MatchData mGameNumber;
	private MatchData mPointsToWinGame;
	private MatchData mMaxPointsToWinGame;
	private MatchData mPointsToWinGameOnTiebreak;
	private MatchData mMaxPointsToWinGameOnTiebreak;

	public BadmintonScoreboardSettings(Context pContext)
	{
		// Each key is the fully qualified class name plus a suffix, for example
		// "com.alvilia.ultrascorecontroller.badminton.BadmintonScoreboardSettings_game_number".
		// Moving or renaming the class changes every key.
		mGameNumber = new MatchData(pContext, getClass().getName() + "_game_number");
		mPointsToWinGame = new MatchData(pContext, getClass().getName() + "_points_to_win_game");
		mMaxPointsToWinGame = new MatchData(pContext, getClass().getName() + "_max_points_to_win_game");
		mPointsToWinGameOnTiebreak = new MatchData(pContext, getClass().getName() + "_points_to_win_game_on_tiebreak");
		mMaxPointsToWinGameOnTiebreak = new MatchData(pContext, getClass().getName() + "_max_points_to_win_game_on_tiebreak");
	}
	
	public void SetProperties(Document pDocument)
	{
		// getElementsByTagName searches all descendants of the root, not only its direct children,
		// so nested "property" elements are also applied.
		NodeList propertynodelist = pDocument.getDocumentElement().getElementsByTagName("property");
		for(int i = 0; i < propertynodelist.getLength(); i++)
		{
			Element propertyelement = (Element)propertynodelist.item(i);
			// getAttribute returns an empty string for a missing attribute. A property without a
			// value therefore writes "", and one without a name matches no branch.
			String name = propertyelement.getAttribute("name");
			String value = propertyelement.getAttribute("value");
			
			// Unknown names are skipped. Duplicate names are applied in document order, so the
			// last one wins.
			if(name.equals("game_number")) {mGameNumber.WriteValue(value);}
			else if(name.equals("points_to_win_game")) {mPointsToWinGame.WriteValue(value);}
			else if(name.equals("max_points_to_win_game")) {mMaxPointsToWinGame.WriteValue(value);}
			else if(name.equals("points_to_win_game_on_tiebreak")) {mPointsToWinGameOnTiebreak.WriteValue(value);}
			else if(name.equals("max_points_to_win_game_on_tiebreak")) {mMaxPointsToWinGameOnTiebreak.WriteValue(value);}
		}
	}
	
	/**
	 * Reads whatever SetProperties or an earlier run stored under the "_game_number" key.
	 */
	public int GetGameNumber()
	{
		return mGameNumber.ReadIntValue();
	}
	
	public int GetPointsToWinGame()
	{
		return mPointsToWinGame.ReadIntValue();
	}
	
	public int GetMaxPointsToWinGame()
	{
		return mMaxPointsToWinGame.ReadIntValue();
	}
	
	public int GetPointsToWinGameOnTiebreak()
	{
		return mPointsToWinGameOnTiebreak.ReadIntValue();
	}
	
	public int GetMaxPointsToWinGameOnTiebreak()
	{
		return mMaxPointsToWinGameOnTiebreak.ReadIntValue();
	}
}
