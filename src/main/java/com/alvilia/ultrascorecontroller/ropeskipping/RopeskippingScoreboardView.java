package com.alvilia.ultrascorecontroller.ropeskipping;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerManager;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Rope skipping board. It keeps only the match ID from the open-scoreboard command, so the link
 * can report which match is open; it has no child views and no toolbars.
 */
public class RopeskippingScoreboardView extends ScoreboardView
{
	private MatchData mMatchID;
	
	public RopeskippingScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController, MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode)
	{
		super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
		mMatchID = new MatchData(pContext, getClass().getName() + "_match_id");
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
	}
	@Override
	public String GetMatchName()
	{
		return "Rope Skipping";
	}
	@Override
	public int GetMatchID()
	{
		return mMatchID.ReadIntValue();
	}
	@Override
	public void Initialize(boolean pClearMatch)
	{
		if(pClearMatch)
			mMatchID.WriteIntValue(0);
	}
	@Override
	public void ProcessOpenScoreboardCommand(Document pDocument)
	{
		Element element = pDocument.getDocumentElement();
		NodeList globalNodeList = element.getElementsByTagName("global");
		if(globalNodeList.getLength() == 0)
			return;
		Element globalelement = (Element)globalNodeList.item(0);
		// Without a "version" attribute the match ID is the "matchid" of <global>; otherwise it is
		// the "contestid" of the first <contest> under <currentcontest> (or the whole document).
		// Either must parse as an integer or Integer.valueOf throws.
		if(globalelement.getAttribute("version").isEmpty())
		{
			mMatchID.WriteIntValue(Integer.valueOf(globalelement.getAttribute("matchid")));
		}
		else
		{
			Element currentContestElement = element;
			NodeList currentContestNodeList = element.getElementsByTagName("currentcontest");
			if(currentContestNodeList.getLength() > 0)
				currentContestElement = (Element)currentContestNodeList.item(0);
			NodeList contestNodeList = currentContestElement.getElementsByTagName("contest");
			// With no contest, the match ID keeps its previous value.
			if(contestNodeList.getLength() == 0)
				return;
			Element contestElement = (Element)contestNodeList.item(0);
			mMatchID.WriteIntValue(Integer.valueOf(contestElement.getAttribute("contestid")));
		}
	}
}
