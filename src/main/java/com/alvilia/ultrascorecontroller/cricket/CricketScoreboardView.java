/*
 * Builds and drives a cricket scoreboard panel: the constructor creates a fixed set of
 * HintTextView children (yellow name cells, white labels, red value cells) and persistent
 * MatchData slots, and onLayout places them on a grid proportional to the view size. Data comes in
 * two ways: ProcessOpenScoreboardCommand parses an XML document for the match id, team names and
 * player name lists, and ProcessControlScoreboardCommand applies SetValue commands from named
 * screens, storing values and refreshing the cells. Initialize copies the stored numbers into the
 * cells and, if asked, first resets them to defaults. The public action methods do not change
 * local state; each plays a click sound and sends one named software command tagged with the
 * stored match id.
 */
package com.alvilia.ultrascorecontroller.cricket;

import android.content.Context;
import android.view.ViewGroup;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand;
import com.alvilia.ultrascorecontroller.ScoreboardControllerScreen;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.cricket.tablet.CricketBottomToolbar;
import com.alvilia.ultrascorecontroller.cricket.tablet.CricketLeftToolbar;
import com.alvilia.ultrascorecontroller.cricket.tablet.CricketRightToolbar;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerManager;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Cricket variant of ScoreboardView; the created toolbars receive this instance so they can read
 * the team data and call the action methods.
 */
public class CricketScoreboardView extends ScoreboardView{

	/**
	 * Held only so CloseScoreboard can close its popup; stays null until CreateLeftToolbar runs.
	 */
	private CricketLeftToolbar					mLeftToolbar = null;
	
	/**
	 * Name cells are filled only by control commands and are not persisted, so Initialize does not
	 * restore them.
	 */
	private HintTextView						mBattingTeamNameView = null;

	private HintTextView						mPlayer1NameView = null;
	private HintTextView						mPlayer2NameView = null;

	/**
	 * Each statistic uses two views: a label cell with fixed resource text and a value cell
	 * showing the stored number.
	 */
	private HintTextView						mPlayer1RunsTextView = null;
	private HintTextView						mPlayer1RunsView = null;
	
	private HintTextView						mOversTextView = null;
	private HintTextView						mOversView = null;

	private HintTextView						mTotalRunsTextView = null;
	private HintTextView						mTotalRunsView = null;
	
	private HintTextView						mPlayer2RunsTextView = null;
	private HintTextView						mPlayer2RunsView = null;
	
	private HintTextView						mWicketsTextView = null;
	private HintTextView						mWicketsView = null;

	private HintTextView						mChasingTextView = null;
	private HintTextView						mChasingView = null;

	/**
	 * Player name lists for the two teams; the code here always keeps an empty string at index 0,
	 * so names read from a document start at index 1.
	 */
	private List<String>						mTeamAPlayerInfoList = new ArrayList<String>();
	private List<String>						mTeamBPlayerInfoList = new ArrayList<String>();
	
	private CricketBottomToolbar				mBottomToolbar = null;
	
	/**
	 * Persistent slots, each keyed by class name plus a suffix; mMatchID tags every command sent
	 * by the action methods.
	 */
	private MatchData							mMatchID;
	private MatchData							mTeamAName;
	private MatchData							mTeamBName;
	private MatchData							mPlayer1Runs;
	private MatchData							mOvers;
	private MatchData							mTotalRuns;
	private MatchData							mPlayer2Runs;
	private MatchData							mWickets;
	private MatchData							mChasing;
	
	/**
	 * All children are added in the constructor and positioned later in onLayout; addView order
	 * sets drawing order, but the cells do not overlap.
	 */
	public CricketScoreboardView(Context pContext,
			SoftwareCommunicateController pSoftwareCommunicateController,
			MonsterCommunicateController pMonsterCommunicateController,
			ConsoleController pConsoleController,
			MatchTimerManager pMatchTimerManager,
			SubTimerManager pSubTimerManager,
			PenaltyTimerManager pPenaltyTimerManager,
			boolean pIsConsoleMode) {
		super(pContext, pSoftwareCommunicateController,
				pMonsterCommunicateController, pConsoleController,
				pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager,
				pIsConsoleMode);
		
		// Name cells use yellow as their active color, label cells white and value cells red.
		mBattingTeamNameView = new HintTextView(pContext);
		mBattingTeamNameView.SetActiveColor("#ffff00");
		addView(mBattingTeamNameView);
		
		mPlayer1NameView = new HintTextView(pContext);
		mPlayer1NameView.SetActiveColor("#ffff00");
		addView(mPlayer1NameView);

		mPlayer2NameView = new HintTextView(pContext);
		mPlayer2NameView.SetActiveColor("#ffff00");
		addView(mPlayer2NameView);
		
		mPlayer1RunsTextView = new HintTextView(pContext);
		// Label text comes from string resources, so it follows the device locale; the two runs
		// labels share one resource.
		mPlayer1RunsTextView.UpdateHintText(pContext.getString(R.string.cricket_scoreboard_runs));
		mPlayer1RunsTextView.SetActiveColor("#ffffff");
		addView(mPlayer1RunsTextView);
		
		mPlayer1RunsView = new HintTextView(pContext);
		mPlayer1RunsView.SetActiveColor("#ff0000");
		addView(mPlayer1RunsView);
		
		mOversTextView = new HintTextView(pContext);
		mOversTextView.UpdateHintText(pContext.getString(R.string.cricket_scoreboard_overs));
		mOversTextView.SetActiveColor("#ffffff");
		addView(mOversTextView);
		
		mOversView = new HintTextView(pContext);
		mOversView.SetActiveColor("#ff0000");
		addView(mOversView);
		
		mTotalRunsTextView = new HintTextView(pContext);
		mTotalRunsTextView.UpdateHintText(pContext.getString(R.string.cricket_scoreboard_totalruns));
		mTotalRunsTextView.SetActiveColor("#ffffff");
		addView(mTotalRunsTextView);
		
		mTotalRunsView = new HintTextView(pContext);
		mTotalRunsView.SetActiveColor("#ff0000");
		addView(mTotalRunsView);
		
		mPlayer2RunsTextView = new HintTextView(pContext);
		mPlayer2RunsTextView.UpdateHintText(pContext.getString(R.string.cricket_scoreboard_runs));
		mPlayer2RunsTextView.SetActiveColor("#ffffff");
		addView(mPlayer2RunsTextView);
		
		mPlayer2RunsView = new HintTextView(pContext);
		mPlayer2RunsView.SetActiveColor("#ff0000");
		addView(mPlayer2RunsView);
		
		mWicketsTextView = new HintTextView(pContext);
		mWicketsTextView.UpdateHintText(pContext.getString(R.string.cricket_scoreboard_wickets));
		mWicketsTextView.SetActiveColor("#ffffff");
		addView(mWicketsTextView);
		
		mWicketsView = new HintTextView(pContext);
		mWicketsView.SetActiveColor("#ff0000");
		addView(mWicketsView);

		mChasingTextView = new HintTextView(pContext);
		mChasingTextView.UpdateHintText(pContext.getString(R.string.cricket_scoreboard_chasing));
		mChasingTextView.SetActiveColor("#ffffff");
		addView(mChasingTextView);
		
		mChasingView = new HintTextView(pContext);
		mChasingView.SetActiveColor("#ff0000");
		addView(mChasingView);
		
		// getClass() gives the runtime class, so the key becomes the fully qualified class name
		// followed by the suffix, and a subclass would read and write its own separate set of
		// values.
		mMatchID = new MatchData(pContext, this.getClass().getName() + "_match_id");
		mTeamAName = new MatchData(pContext, this.getClass().getName() + "_teama_name");
		mTeamBName = new MatchData(pContext, this.getClass().getName() + "_teamb_name");
		mPlayer1Runs = new MatchData(pContext, this.getClass().getName() + "_player1_runs");
		mOvers = new MatchData(pContext, this.getClass().getName() + "_overs");
		mTotalRuns = new MatchData(pContext, this.getClass().getName() + "_totalruns");
		mPlayer2Runs = new MatchData(pContext, this.getClass().getName() + "_player2_runs");
		mWickets = new MatchData(pContext, this.getClass().getName() + "_wickets");
		mChasing = new MatchData(pContext, this.getClass().getName() + "_chasing");

		// Placeholder entry so a list has the same leading empty item before any document has been
		// processed as after one.
		mTeamAPlayerInfoList.add("");
		mTeamBPlayerInfoList.add("");
	}

	/**
	 * The view is a grid: a name column from 0 to 3/12 of the width, then three value columns at
	 * 3/12 to 5/12, 5/12 to 8/12 and 8/12 to the full width. For example, with width 1200 and
	 * height 480, mPlayer1RunsView gets l=300, t=80, r=500, b=220.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Only the size is taken from the parent coordinates; the children are placed relative to
		// this view, so every rectangle starts from 0.
		int width = r - l;
		int height = b - t;
		
		l = 0;
		// Each product is taken before dividing because integer division truncates; with height
		// 100, 100*1/24 gives 4, while 1/24 alone would give 0.
		t = height * 1 / 24;
		r = width * 3 / 12;
		b = height * 4 / 24;
		mBattingTeamNameView.layout(l, t, r, b);

		// Player 1 name sits level with the upper value row (6/24 to 8/24), player 2 name level
		// with the lower one (18/24 to 20/24).
		l = 0;
		t = height * 3 / 12;
		r = width * 3 / 12;
		b = height * 8 / 24;
		mPlayer1NameView.layout(l, t, r, b);

		l = 0;
		t = height * 9 / 12;
		r = width * 3 / 12;
		b = height * 20 / 24;
		mPlayer2NameView.layout(l, t, r, b);

		// Upper labels span 5% to 15% of the height; upper values span 1/6 to 11/24 of the height.
		l = width * 3 / 12;
		t = height * 5 / 100;
		r = width * 5 / 12;
		b = height * 15 / 100;
		mPlayer1RunsTextView.layout(l, t, r, b);

		l = width * 5 / 12;
		t = height * 5 / 100;
		r = width * 4 / 6;
		b = height * 15 / 100;
		mOversTextView.layout(l, t, r, b);

		l = width * 4 / 6;
		t = height * 5 / 100;
		r = width;
		b = height * 15 / 100;
		mTotalRunsTextView.layout(l, t, r, b);

		l = width * 3 / 12;
		t = height * 1 / 6;
		r = width * 5 / 12;
		b = height * 11 / 24;
		mPlayer1RunsView.layout(l, t, r, b);

		l = width * 5 / 12;
		t = height * 1 / 6;
		r = width * 4 / 6;
		b = height * 11 / 24;
		mOversView.layout(l, t, r, b);

		l = width * 4 / 6;
		t = height * 1 / 6;
		r = width;
		b = height * 11 / 24;
		mTotalRunsView.layout(l, t, r, b);

		// Lower labels span 55% to 65% of the height, and lower values span 4/6 to 23/24 below
		// them.
		l = width * 3 / 12;
		t = height * 55 / 100;
		r = width * 5 / 12;
		b = height * 65 / 100;
		mPlayer2RunsTextView.layout(l, t, r, b);

		l = width * 5 / 12;
		t = height * 55 / 100;
		r = width * 4 / 6;
		b = height * 65 / 100;
		mWicketsTextView.layout(l, t, r, b);

		l = width * 4 / 6;
		t = height * 55 / 100;
		r = width;
		b = height * 65 / 100;
		mChasingTextView.layout(l, t, r, b);

		l = width * 3 / 12;
		t = height * 4 / 6;
		r = width * 5 / 12;
		b = height * 23 / 24;
		mPlayer2RunsView.layout(l, t, r, b);

		l = width * 5 / 12;
		t = height * 4 / 6;
		r = width * 4 / 6;
		b = height * 23 / 24;
		mWicketsView.layout(l, t, r, b);

		l = width * 4 / 6;
		t = height * 4 / 6;
		r = width;
		b = height * 23 / 24;
		mChasingView.layout(l, t, r, b);
	}

	@Override
	public String GetMatchName() {
		return "Cricket";
	}

	@Override
	public int GetMatchID() {
		return mMatchID.ReadIntValue();
	}

	/**
	 * Whether or not pClearMatch is set, the six value cells are refreshed from storage, so this
	 * also reloads a saved match into the display.
	 */
	@Override
	public void Initialize(boolean pClearMatch) {
		if(pClearMatch)
		{
			// Clearing resets the team names to "Team A" and "Team B" and every count to 0; the
			// player lists and name cells are left untouched.
			mMatchID.WriteIntValue(0);
			mTeamAName.WriteValue("Team A");
			mTeamBName.WriteValue("Team B");
			mPlayer1Runs.WriteIntValue(0);
			mOvers.WriteIntValue(0);
			mTotalRuns.WriteIntValue(0);
			mPlayer2Runs.WriteIntValue(0);
			mWickets.WriteIntValue(0);
			mChasing.WriteIntValue(0);
		}
		
		mPlayer1RunsView.UpdateHintText(mPlayer1Runs.ReadValue());
		mOversView.UpdateHintText(mOvers.ReadValue());
		mTotalRunsView.UpdateHintText(mTotalRuns.ReadValue());
		mPlayer2RunsView.UpdateHintText(mPlayer2Runs.ReadValue());
		mWicketsView.UpdateHintText(mWickets.ReadValue());
		mChasingView.UpdateHintText(mChasing.ReadValue());
	}

	@Override
	public ViewGroup CreateBottomToolbar() {
		mBottomToolbar = new CricketBottomToolbar(getContext(), this);
		return mBottomToolbar;
	}

	@Override
	public ViewGroup CreateLeftToolbar() {
		mLeftToolbar = new CricketLeftToolbar(getContext(), this);
		return mLeftToolbar;
	}

	@Override
	public ViewGroup CreateRightToolbar() {
		return new CricketRightToolbar(getContext(), this);
	}

	@Override
	public void CloseScoreboard() {
		// Guards a close that happens before CreateLeftToolbar has run.
		if(mLeftToolbar != null)
		{
			mLeftToolbar.ClosePopupView();
		}
	}
	

	/**
	 * Two document layouts are handled: one whose global element has no version attribute, with
	 * info and table entries, and a versioned one with contest, team and player elements.
	 */
	@Override
	public void ProcessOpenScoreboardCommand(Document pDocument) {
		Element elementRoot = pDocument.getDocumentElement();
		NodeList nodeListGlobal = elementRoot.getElementsByTagName("global");
		// Without a global element nothing is changed.
		if(nodeListGlobal.getLength() == 0)
		{
			return;
		}
		Element elementGlobal = (Element)nodeListGlobal.item(0);
		// DOM getAttribute returns an empty string for a missing attribute, which is what the
		// branch below tests.
		String elementGlobalVersion = elementGlobal.getAttribute("version");
		// Documents without a version attribute carry info and table elements
		if(elementGlobalVersion.isEmpty())
		{
			// Integer.valueOf throws NumberFormatException if matchid is missing or not numeric,
			// before any stored value has been changed.
			int matchid = Integer.valueOf(elementGlobal.getAttribute("matchid"));
			mMatchID.WriteIntValue(matchid);
			
			// Info entries are matched by name; if a name repeats, the last entry wins because
			// each match overwrites the stored value.
			NodeList nodeList = elementRoot.getElementsByTagName("info");
			for(int i = 0;i < nodeList.getLength();i++)
			{
				Element element1 = (Element)nodeList.item(i);

				if(element1.getAttribute("name").equals("TeamA:Name"))
				{
					mTeamAName.WriteValue(element1.getAttribute("value"));
				}
				else if(element1.getAttribute("name").equals("TeamB:Name"))
				{
					mTeamBName.WriteValue(element1.getAttribute("value"));
				}
			}
			
			// A table's items are appended after the placeholder, so item j ends up at index j+1;
			// items named A and B give the list "", "A", "B".
			nodeList = elementRoot.getElementsByTagName("table");
			for(int i = 0;i < nodeList.getLength();i++)
			{
				Element element1 = (Element)nodeList.item(i);
				if(element1.getAttribute("name").equals("TeamAPlayerTable"))
				{
					// The list is cleared in place, so callers holding it from the getters see the
					// new contents; a team whose table is absent keeps its previous list.
					mTeamAPlayerInfoList.clear();
					mTeamAPlayerInfoList.add("");
					NodeList nodeList2 = element1.getElementsByTagName("item");
					for(int j = 0;j < nodeList2.getLength();j++)
					{
						Element element2 = (Element)nodeList2.item(j);
						mTeamAPlayerInfoList.add(element2.getAttribute("name"));
					}
				}
				else if(element1.getAttribute("name").equals("TeamBPlayerTable"))
				{
					mTeamBPlayerInfoList.clear();
					mTeamBPlayerInfoList.add("");
					NodeList nodeList2 = element1.getElementsByTagName("item");
					for(int j = 0;j < nodeList2.getLength();j++)
					{
						Element element2 = (Element)nodeList2.item(j);
						mTeamBPlayerInfoList.add(element2.getAttribute("name"));
					}
				}
			}
		}
		else
		{
			// The currentcontest wrapper is optional; without it the search covers the whole
			// document, and getElementsByTagName matches at any depth.
			Element elementCurrentContest = elementRoot;
			NodeList nodeListCurrentContest = elementRoot.getElementsByTagName("currentcontest");
			if(nodeListCurrentContest.getLength() > 0)
			{
				elementCurrentContest = (Element)nodeListCurrentContest.item(0);
			}

			NodeList nodeListContest = elementCurrentContest.getElementsByTagName("contest");
			if(nodeListContest.getLength() == 0)
			{
				return;
			}
			Element elementContest = (Element)nodeListContest.item(0);
			
			// The match id is stored before the team check below, so a contest without both teams
			// still updates the id but keeps the old names and lists.
			int matchid = Integer.valueOf(elementContest.getAttribute("contestid"));
			mMatchID.WriteIntValue(matchid);

			NodeList nodeListTeamA = elementContest.getElementsByTagName("teama");
			NodeList nodeListTeamB = elementContest.getElementsByTagName("teamb");
			if(nodeListTeamA.getLength() == 0 || nodeListTeamB.getLength() == 0)
			{
				return;
			}
			Element elementTeamA = (Element)nodeListTeamA.item(0);
			Element elementTeamB = (Element)nodeListTeamB.item(0);
			mTeamAName.WriteValue(elementTeamA.getAttribute("name"));
			mTeamBName.WriteValue(elementTeamB.getAttribute("name"));
			// Players are collected from any depth under the team element, in document order.
			NodeList nodeListTeamAPlayer = elementTeamA.getElementsByTagName("player");

			mTeamAPlayerInfoList.clear();
			mTeamAPlayerInfoList.add("");
			for(int i = 0;i < nodeListTeamAPlayer.getLength();i++)
			{
				Element elementTeamAPlayer = (Element)nodeListTeamAPlayer.item(i);
				mTeamAPlayerInfoList.add(elementTeamAPlayer.getAttribute("name"));
			}

			NodeList nodeListTeamBPlayer = elementTeamB.getElementsByTagName("player");

			mTeamBPlayerInfoList.clear();
			mTeamBPlayerInfoList.add("");
			for(int i = 0;i < nodeListTeamBPlayer.getLength();i++)
			{
				Element elementTeamBPlayer = (Element)nodeListTeamBPlayer.item(i);
				mTeamBPlayerInfoList.add(elementTeamBPlayer.getAttribute("name"));
			}
		}
	}
	
	/**
	 * Runs in two passes: names come from the "Scoreboard" screen and numbers from "Scoreboard2",
	 * each falling back to "DispScore". When only "DispScore" exists, both passes read that one
	 * screen and each picks out its own names.
	 */
	@Override
	public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {
		ScoreboardControllerScreen screen = pScoreboardController.FindScreen("Scoreboard");
		if(screen == null)
		{
			screen = pScoreboardController.FindScreen("DispScore");
		}
		
		if(screen != null)
		{
			for(int j = 0;j < screen.GetCommandCount();j++)
			{
				ScoreboardControllerCommand command = screen.GetCommand(j);
				switch(command.GetCommandType())
				{
				// Only SetValue commands are handled; other command types and unknown names are
				// skipped.
				case SetValue:
					if(command.GetName().equals("Player1:Name"))
					{
						// Names go straight to the cells without being stored.
						mPlayer1NameView.UpdateHintText(command.GetValue());
					}
					else if(command.GetName().equals("Player2:Name"))
					{
						mPlayer2NameView.UpdateHintText(command.GetValue());
					}
					else if(command.GetName().equals("BattingTeam:Name"))
					{
						mBattingTeamNameView.UpdateHintText(command.GetValue());
					}
					break;
				}
			}
		}
		
		screen = pScoreboardController.FindScreen("Scoreboard2");
		if(screen == null)
		{
			screen = pScoreboardController.FindScreen("DispScore");
		}

		if(screen != null)
		{
			for(int j = 0;j < screen.GetCommandCount();j++)
			{
				ScoreboardControllerCommand command = screen.GetCommand(j);
				switch(command.GetCommandType())
				{
				case SetValue:
					if(command.GetName().equals("Player1:Runs"))
					{
						// The value is stored as received and the cell shows what is read back, so
						// the display matches what Initialize would later restore.
						mPlayer1Runs.WriteValue(command.GetValue());
						mPlayer1RunsView.UpdateHintText(mPlayer1Runs.ReadValue());
					}
					else if(command.GetName().equals("Player2:Runs"))
					{
						mPlayer2Runs.WriteValue(command.GetValue());
						mPlayer2RunsView.UpdateHintText(mPlayer2Runs.ReadValue());
					}
					else if(command.GetName().equals("Team:Overs"))
					{
						mOvers.WriteValue(command.GetValue());
						mOversView.UpdateHintText(mOvers.ReadValue());
					}
					else if(command.GetName().equals("Team:TotalRuns"))
					{
						mTotalRuns.WriteValue(command.GetValue());
						mTotalRunsView.UpdateHintText(mTotalRuns.ReadValue());
					}
					else if(command.GetName().equals("Team:Wickets"))
					{
						mWickets.WriteValue(command.GetValue());
						mWicketsView.UpdateHintText(mWickets.ReadValue());
					}
					else if(command.GetName().equals("Team:Chasing"))
					{
						mChasing.WriteValue(command.GetValue());
						mChasingView.UpdateHintText(mChasing.ReadValue());
					}
					break;
				}
			}
		}
	}

	/**
	 * Returns the live list rather than a copy; changes by a caller affect this view, and later
	 * open commands rebuild the same object.
	 */
	public List<String> GetTeamAPlayerInfoList()
	{
		return mTeamAPlayerInfoList;
	}

	public List<String> GetTeamBPlayerInfoList()
	{
		return mTeamBPlayerInfoList;
	}
	
	/**
	 * Reads the stored name, which is "Team A" after a clearing Initialize until a document
	 * supplies another.
	 */
	public String GetTeamAName()
	{
		return mTeamAName.ReadValue();
	}

	public String GetTeamBName()
	{
		return mTeamBName.ReadValue();
	}

	/**
	 * Every action method follows this pattern: click sound, a fresh CommunicateHelper over both
	 * controllers, one software command carrying the current match id, then send. None of them
	 * updates the local cells or MatchData.
	 */
	public void BattingTeamA()
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController,
				mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(),
				"BattingTeamA");
		communicateHelper.SendCommand();
	}

	public void BattingTeamB()
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController,
				mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(),
				"BattingTeamB");
		communicateHelper.SendCommand();
	}

	/**
	 * The index is sent as decimal text, e.g. 3 becomes "3", with no range check here.
	 */
	public void BattingPlayer1(int pIndex)
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController,
				mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(),
				"BattingPlayer1", Integer.toString(pIndex));
		communicateHelper.SendCommand();
	}

	public void BattingPlayer2(int pIndex)
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController,
				mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(),
				"BattingPlayer2", Integer.toString(pIndex));
		communicateHelper.SendCommand();
	}

	/**
	 * The run count is sent as given; this method does not check its range.
	 */
	public void BatterPlayerRuns(int pScore)
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController,
				mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(),
				"BatterPlayerRuns", Integer.toString(pScore));
		communicateHelper.SendCommand();
	}

	/**
	 * Sends the same kind of argument as BatterPlayerRuns under its own command name.
	 */
	public void BatterPlayerCancelRuns(int pScore)
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController,
				mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(),
				"BatterPlayerCancelRuns", Integer.toString(pScore));
		communicateHelper.SendCommand();
	}

	/**
	 * Overs and the other count commands below take no argument; only the command name differs.
	 */
	public void Overs()
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController,
				mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(),
				"Overs");
		communicateHelper.SendCommand();
	}

	/**
	 * Paired with Overs in the same way the other Cancel commands pair with theirs.
	 */
	public void CancelOvers()
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController,
				mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(),
				"CancelOvers");
		communicateHelper.SendCommand();
	}

	/**
	 * Sends only the command name and the match id.
	 */
	public void Wickets()
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController,
				mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(),
				"Wickets");
		communicateHelper.SendCommand();
	}

	/**
	 * Like Wickets, this sends only the name and the match id.
	 */
	public void CancelWickets()
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController,
				mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(),
				"CancelWickets");
		communicateHelper.SendCommand();
	}

	/**
	 * Sends the command without an amount.
	 */
	public void TotalRuns()
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController,
				mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(),
				"TotalRuns");
		communicateHelper.SendCommand();
	}

	/**
	 * Last of the paired commands; the same pattern with no argument.
	 */
	public void CancelTotalRuns()
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController,
				mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(),
				"CancelTotalRuns");
		communicateHelper.SendCommand();
	}
}
