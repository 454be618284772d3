/*
 * A soccer scoreboard screen that shows team names, scores, the period, the match clock and one
 * event table per side, and turns operator input into commands. Incoming data arrives in two
 * steps: ProcessOpenScoreboardCommand sets names and player lists and, on the active time keeper,
 * loads settings and resets the period. ProcessControlScoreboardCommand then applies score,
 * period, exchange and event-table updates. Keys, handheld buttons and clicks either send referee
 * commands through RefereeOperator or drive the local timer manager. The manager reports back
 * through RefreshCptTimerStatus and RefreshCptTimerTime, which keep the shared flags, mPeriodIndex
 * and the automatic half-time and full-time pauses in step.
 */
package com.alvilia.ultrascorecontroller.soccer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.RefereeOperator;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand.ScoreboardControllerCommandType;
import com.alvilia.ultrascorecontroller.ScoreboardControllerDisplay;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.communicate.CommunicateController;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerController;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager.CptTimerCountDirection;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager.CptTimerMode;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager.CptTimerStatus;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController.HandheldKey;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController.Key;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox.MessageType;
import com.alvilia.ultrascorecontroller.scoreboard.ColonView;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.scoreboard.ScoreTextView;
import com.alvilia.ultrascorecontroller.scoreboard.TableInfo;
import com.alvilia.ultrascorecontroller.scoreboard.TableView;
import com.alvilia.ultrascorecontroller.shttimer.ShtTimerManager;
import com.alvilia.ultrascorecontroller.soccer.keyboard.SoccerCloseMatchTimerStateHelper;
import com.alvilia.ultrascorecontroller.soccer.keyboard.SoccerModifyMatchTimeStateHelper;
import com.alvilia.ultrascorecontroller.soccer.keyboard.SoccerModifyPeriodStateHelper;
import com.alvilia.ultrascorecontroller.soccer.keyboard.SoccerPlayerFoulStateHelper;
import com.alvilia.ultrascorecontroller.soccer.keyboard.SoccerPlayerGotScoreStateHelper;
import com.alvilia.ultrascorecontroller.soccer.keyboard.SoccerSubstitutionStateHelper;
import com.alvilia.ultrascorecontroller.sound.Sound;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Each score, card, corner and substitution method sends the same command name whether or not
 * fields were exchanged: Left methods always send TeamA commands and Right methods always send
 * TeamB commands.
 */
public class SoccerScoreboardView extends ScoreboardView {
	private static final String TAG = "SoccerScoreboardView";
	
	/**
	 * Filled only on the active time keeper, in ProcessOpenScoreboardCommand. Its period list
	 * drives ResetPeriod and UpdatePeriod, and the first period's time text sets the auto-pause
	 * points in RefreshCptTimerTime.
	 */
	private SoccerScoreboardSettings mSettings = new SoccerScoreboardSettings();
	/**
	 * Players are appended here from the open command. The two player lists trade places on each
	 * name exchange, and the list current at the moment of a key press is handed to the keyboard
	 * state helper.
	 */
	private List<SoccerPlayerInfo> mTeamAPlayerInfoList = new ArrayList<SoccerPlayerInfo>();
	private List<SoccerPlayerInfo> mTeamBPlayerInfoList = new ArrayList<SoccerPlayerInfo>();
	/**
	 * Event rows for the left and right tables. They swap together with the player lists on a name
	 * exchange, and new TableView instances are built over whichever lists these fields hold at
	 * the end of each control command.
	 */
	private List<TableInfo> mTeamATableInfoList = new ArrayList<TableInfo>();
	private List<TableInfo> mTeamBTableInfoList = new ArrayList<TableInfo>();
	
	private SoccerLeftToolbar mLeftToolbar = null;
	private SoccerRightToolbar mRightToolbar = null;
	private SoccerBottomToolbar mBottomToolbar = null;
	
	private HintTextView mCPTNameView = null;
	private HintTextView mTeamANameView = null;
	private HintTextView mTeamBNameView = null;
	private ScoreTextView mLeftScoreView = null;
	private ScoreTextView mRightScoreView = null;
	private HintTextView mPeriodView = null;
	private HintTextView mMatchTimerView = null;
	/**
	 * Last status reported by the timer manager. It starts as null, and the match-time click
	 * listener uses it to choose between start and pause/resume.
	 */
	private CptTimerStatus mCptTimerStatus = null;
	private ColonView mColonView = null;
	private TableView mTeamATableView;
	private TableView mTeamBTableView;
	/**
	 * Toggled by each name exchange command. While true, rows for TeamAEventTable go to
	 * mTeamBTableInfoList and the reverse, which after a swap is the same list object that
	 * received them before.
	 */
	private boolean mTeamNameExchanged;
	/**
	 * Toggled by each score exchange command. While true, a TeamA:Score value is written to the
	 * right view and a TeamB:Score value to the left.
	 */
	private boolean mScoreExchanged;

	/**
	 * Set on Began and cleared on Finished or Canceled. The period and close keys check it before
	 * opening a confirmation helper.
	 */
	private boolean mIsCptTimerStarted;
	private boolean mIsCptTimerPaused;
	/**
	 * Latches keep each automatic pause from firing more than once per timer run. They are cleared
	 * on Began, Finished and Canceled, but not on Paused or Resumed.
	 */
	private boolean mIsPausedOnHalfFinished;
	private boolean mIsPausedOnFullFinished;
	/**
	 * Index into the settings period list. UpdatePeriod clamps it into range, and the special
	 * handling below covers indexes 0 to 3.
	 */
	private int mPeriodIndex = 0;
	
	/**
	 * The active multi-step key helper, or null. It sees every key first, and FinishKeyboardHelper
	 * must close it before another is assigned.
	 */
	private KeyboardStateHelper mKeyboardStateHelper;
	
	
	public SoccerScoreboardView(
		Context pContext, 
		CommunicateController pCommunicateController, 
		KeyboardController pKeyboardController,
		CptTimerManager pCptTimerManager,
		ShtTimerManager pShtTimerManager,
		boolean pIsConsoleMode,
		boolean pIsActiveTimeKeeper
	) {
		// The base constructor runs first and stores the controllers used below, such as
		// mCommunicateController, mKeyboardController and mCptTimerManager.
		super(pContext, pCommunicateController, pKeyboardController, pCptTimerManager, pShtTimerManager, pIsConsoleMode, pIsActiveTimeKeeper);
		
		// Initialize the CPT Name View.
		mCPTNameView = new HintTextView(pContext);
		mCPTNameView.UpdateHintText("Soccer");
		mCPTNameView.SetActiveColor("#FF0000");
		addView(mCPTNameView);
		
		// Initialize the Team A Name View.
		mTeamANameView = new HintTextView(pContext);
		mTeamANameView.UpdateHintText("Team");
		mTeamANameView.SetActiveColor("#FFFF00");
		addView(mTeamANameView);
		
		// Initialize the Team B Name View.
		mTeamBNameView = new HintTextView(pContext);
		mTeamBNameView.UpdateHintText("Team");
		mTeamBNameView.SetActiveColor("#FFFF00");
		addView(mTeamBNameView);
		
		// Initialize the Left Score View.
		mLeftScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Left,2);
		mLeftScoreView.setOnClickListener(mLeftScoreViewClick);
		mLeftScoreView.SetActiveColor("#FF0000");
		mLeftScoreView.UpdateScore(0);
		addView(mLeftScoreView);
		
		// Initialize the Right Score View.
		mRightScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right,2);
		mRightScoreView.setOnClickListener(mRightScoreViewClick);
		mRightScoreView.SetActiveColor("#FF0000");
		// The right score view is configured here, but addView for it is deferred until after the
		// period view. Later children are drawn over earlier ones, so moving that call changes
		// stacking.
		mRightScoreView.UpdateScore(0);
		
		//Initialize the Colon View
		mColonView = new ColonView(pContext,false);
		mColonView.SetActiveColor("#FFFF00");
		mColonView.UpdateColon(true, true);
        addView(mColonView);
		
		// Initialize the Period View.
		mPeriodView = new HintTextView(pContext);
		mPeriodView.UpdateHintText("1");
		mPeriodView.SetActiveColor("#00FF00");
		addView(mPeriodView);
		
		addView(mRightScoreView);
		
		// Initialize the Match Timer View.
		mMatchTimerView = new HintTextView(pContext);
		mMatchTimerView.SetActiveColor("#FFFFFF");
		mMatchTimerView.setOnClickListener(mMatchTimeViewClick);
		addView(mMatchTimerView);
		
		// Both table views are created without addView and so are not children yet. They are first
		// attached when ProcessControlScoreboardCommand replaces them.
		mTeamATableView = new TableView(pContext,mTeamATableInfoList);
		mTeamBTableView = new TableView(pContext,mTeamBTableInfoList);
        // Both exchange flags start false, so team A data initially goes to the left views and
        // team B data to the right.
        mTeamNameExchanged = false;
        mScoreExchanged = false;
	}
	
	
	/**
	 * Every child is placed by integer fractions of this view's size. With w=1000 and h=640: the
	 * title gets y 0..80, team names get y 80..150, the period x 400..600 and y 120..160, and the
	 * left score x 100..400 and y 160..400. The colon takes y 240..360, the match clock y
	 * 440..540, and the tables y 400..640, with the left table at x 50..400 and the right at x
	 * 650..1000.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		
		int w = (right - left);
		int h = (bottom - top);
		// Child layout coordinates are relative to this view, so the origin is reset to zero
		// instead of keeping the parent-relative left and top.
		left = 0;
		top = 0;
		right = w;
		bottom = h * 2 / 16;
        mCPTNameView.layout(left, top, right, bottom);
        
        left = w * 0 / 10;
        top = h * 2 / 16;
        right = w * 4 / 10;
        bottom = h * 15 / 64;
        mTeamANameView.layout(left, top, right, bottom);
        
        left = w * 4 / 10;
        top = h * 3 / 16;
        right = w * 6 / 10;
        bottom = h * 4 / 16;
        mPeriodView.layout(left, top, right, bottom);
        
        left = w * 6 / 10;
        top = h * 2 / 16;
        right = w * 10 / 10;
        bottom = h * 15 / 64;
        mTeamBNameView.layout(left, top, right, bottom);
        
        left = w * 1 / 10;
        top = h * 4 / 16;
        right = w * 4 / 10;
        bottom = h * 10 / 16;
        mLeftScoreView.layout(left, top, right, bottom);
        
        // colon
        left = w * 4 / 10;
        top = h * 6 / 16;
        right = w * 6 / 10;
        bottom = h * 9 / 16;
        mColonView.layout(left, top, right, bottom);
        
        left = w * 6 / 10;
        top = h * 4 / 16;
        right = w * 9 / 10;
        bottom = h * 10 / 16;
        mRightScoreView.layout(left, top, right, bottom);
        
        left = w * 4 / 10;
        top = h * 11 / 16;
        right = w * 6 / 10;
        bottom = h * 27 / 32;
        mMatchTimerView.layout(left, top, right, bottom);  
        
        left = w * 1/20;
        top = h * 10 / 16;
        right = w * 4 / 10;
        bottom = h * 16 / 16;
        mTeamATableView.layout(left, top, right, bottom);
    	
        left = w * 13 / 20;
        top = h * 10 / 16;
        right = w * 20 / 20;
        bottom = h * 16 / 16;
        mTeamBTableView.layout(left, top, right, bottom);
	}
	

	@Override
	public String GetMatchName() {
		return "Soccer";
	}
	
	/**
	 * Each toolbar reference is kept so CloseScoreboard can close its popup. Each toolbar receives
	 * this view as its target for actions.
	 */
	@Override
	public ViewGroup CreateLeftToolbar() {
		mLeftToolbar = new SoccerLeftToolbar(getContext(),this);
		return mLeftToolbar;
	}

	@Override
	public ViewGroup CreateRightToolbar() {
		mRightToolbar = new SoccerRightToolbar(getContext(),this);
		return mRightToolbar;
	}
	
	@Override
	public ViewGroup CreateBottomToolbar() {
		mBottomToolbar = new SoccerBottomToolbar(getContext(),this);
		return mBottomToolbar;
	}
	
	/**
	 * Closes popups on whichever of the left and right toolbars exist, and turns both keyboard
	 * indicators off so they don't stay lit after this screen goes away.
	 */
	@Override
	public void CloseScoreboard() {
		if (mLeftToolbar != null) {
			mLeftToolbar.ClosePopupView();
		}
		if (mRightToolbar != null) {
			mRightToolbar.ClosePopupView();
		}
		if (mKeyboardController != null) {
			mKeyboardController.UpdateMatchTimerIndicator(false);
			mKeyboardController.UpdateShotClockIndicator(false);
		}
	}
	
	
	/**
	 * Sets the index to the first period even when the list is empty; in that case it returns
	 * without touching the period text or the timer.
	 */
	private void ResetPeriod() {
		mPeriodIndex = 0;
		if (mSettings.GetPeriodInfoList().size() < 1) {
			return;
		}
		
		// Close and reset travel together in one ProcessCommand call, with the close command
		// appended first.
		CptTimerController cpttimercontroller = new CptTimerController();
    	SoccerPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(mPeriodIndex);
    	String name = periodinfo.GetName();
		// The mode text must match a CptTimerMode constant name exactly, or valueOf throws
		// IllegalArgumentException.
		CptTimerMode mode = CptTimerMode.valueOf(periodinfo.GetMode());
		periodinfo.GetTime();
		mPeriodView.UpdateHintText(name);
		cpttimercontroller.AppendCommand_CloseTimer(CptTimerMode.Any);
		cpttimercontroller.AppendCommand_ResetTimerCountUp(mode, false, "");
        mCptTimerManager.ProcessCommand(cpttimercontroller, false);
	}
	

	/**
	 * getElementsByTagName searches all descendants, so info and table elements are found at any
	 * depth. An attribute that is absent reads as an empty string.
	 */
	@Override
    public void ProcessOpenScoreboardCommand(Document pDocument) {
    	Element element = pDocument.getDocumentElement();
    	//<OpenScoreboardForTimer>
		//  <info name="CPT:Name" value="Soccer" />
		//  <info name="CPT:Period" value="1" />
		//  <info name="TeamA:Name" value="Team" />
		//  <info name="TeamB:Name" value="Team" />
		//  <table name="TeamAPlayerTable">
		//    <item number="1" name="..." />
		//  </table>
		//  <table name="TeamBPlayerTable">
		//    <item number="1" name="..." />
		//  </table>
		//</OpenScoreboardForTimer>
		
		NodeList infoNodeList = element.getElementsByTagName("info");
		// Only the three name keys listed are used; any other info name, including CPT:Period, is
		// skipped here.
		for (int i = 0; i < infoNodeList.getLength(); i++) {
			Element infoElement = (Element)infoNodeList.item(i);
			if (infoElement.getAttribute("name").equals("CPT:Name")) {
				mCPTNameView.UpdateHintText(infoElement.getAttribute("value"));
			} else if (infoElement.getAttribute("name").equals("TeamA:Name")) {
				mTeamANameView.UpdateHintText(infoElement.getAttribute("value"));
			} else if (infoElement.getAttribute("name").equals("TeamB:Name")) {
				mTeamBNameView.UpdateHintText(infoElement.getAttribute("value"));
			}
		}
		// Each item becomes a SoccerPlayerInfo and is appended to whatever the team list already
		// holds. Tables with other names are ignored.
		NodeList tableNodeList = element.getElementsByTagName("table");
		for (int i = 0; i < tableNodeList.getLength(); i++) {
			Element tableElement = (Element)tableNodeList.item(i);
			if (tableElement.getAttribute("name").equals("TeamAPlayerTable")) {
				NodeList itemNodelist = tableElement.getElementsByTagName("item");
				for (int j = 0; j < itemNodelist.getLength(); j++) {
					Element itemElement = (Element)itemNodelist.item(j);
					SoccerPlayerInfo playerinfo = new SoccerPlayerInfo();
					playerinfo.SetNumber(itemElement.getAttribute("number"));
					playerinfo.SetName(itemElement.getAttribute("name"));
					mTeamAPlayerInfoList.add(playerinfo);
				}
			} else if (tableElement.getAttribute("name").equals("TeamBPlayerTable")) {
				NodeList itemNodelist = tableElement.getElementsByTagName("item");
				for (int j = 0; j < itemNodelist.getLength(); j++) {
					Element itemElement = (Element)itemNodelist.item(j);
					SoccerPlayerInfo playerinfo = new SoccerPlayerInfo();
					playerinfo.SetNumber(itemElement.getAttribute("number"));
					playerinfo.SetName(itemElement.getAttribute("name"));
					mTeamBPlayerInfoList.add(playerinfo);
				}
			}
		}
		// Only the active time keeper loads settings and resets the period. Other instances learn
		// the period later from CPT:Period in control commands.
		if (mIsActiveTimeKeeper) {
			mSettings.ProcessOpenScoreboardCommand(element);
			ResetPeriod();
		}
    }
    
    
	/**
	 * Two passes follow. The first handles the DispScore display: score values, the period text
	 * and exchanges. The second appends rows to the event tables. Finally both table views are
	 * rebuilt over the current lists.
	 */
	@Override
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {
    	for (int i = 0; i < pScoreboardController.GetDisplayCount(); i++) {
    		ScoreboardControllerDisplay display = pScoreboardController.GetDisplay(i);
    		if (display.GetName().equals("DispScore")) {
    			for (int j = 0; j < display.GetCommandCount(); j++) {
    				ScoreboardControllerCommand command = display.GetCommand(j);
        			// A score value goes through Integer.parseInt, so text that is not a number
        			// throws NumberFormatException and the rest of this call is skipped.
        			if (command.GetCommandType() == ScoreboardControllerCommandType.SetValue) {
        				if (command.GetName().equals("TeamA:Score")) {
        					// The exchange flag redirects each score. For example, after one score
        					// exchange a TeamA:Score of 3 updates the right view.
        					if (!mScoreExchanged) {
        						mLeftScoreView.UpdateScore(Integer.parseInt(command.GetValue()));
        					} else {
        						mRightScoreView.UpdateScore(Integer.parseInt(command.GetValue()));
        					}
        				} else if (command.GetName().equals("TeamB:Score")) {
        					if (!mScoreExchanged) {
        						mRightScoreView.UpdateScore(Integer.parseInt(command.GetValue()));
        					} else {
        						mLeftScoreView.UpdateScore(Integer.parseInt(command.GetValue()));
        					}
        				} else if (command.GetName().equals("CPT:Period")) {
        					// the active time keeper sets the period text itself
        					if (!mIsActiveTimeKeeper) {
        						mPeriodView.UpdateHintText(command.GetValue());
        					}
        				}
        			} else if (command.GetCommandType() == ScoreboardControllerCommandType.ExchangeNameAndValue1
        				|| command.GetCommandType() == ScoreboardControllerCommandType.ExchangeNameAndValue2) {
        				// An exchange takes effect only for the exact pairs TeamA:Name/TeamB:Name
        				// and TeamA:Score/TeamB:Score; any other pair does nothing. Both exchange
        				// command types are handled the same way.
        				if (command.GetName().equals("TeamA:Name") && command.GetValue().equals("TeamB:Name")) {
        					mTeamNameExchanged = !mTeamNameExchanged;
        					List<SoccerPlayerInfo> teamplayerinfolist = mTeamAPlayerInfoList;
        					mTeamAPlayerInfoList = mTeamBPlayerInfoList;
        					mTeamBPlayerInfoList = teamplayerinfolist;
        					List<TableInfo> tableinfolist = mTeamATableInfoList;
        					mTeamATableInfoList = mTeamBTableInfoList;
        					mTeamBTableInfoList = tableinfolist;
        					String value1 = mTeamANameView.GetHintText();
        					String value2 = mTeamBNameView.GetHintText();
        					mTeamANameView.UpdateHintText(value2);
        					mTeamBNameView.UpdateHintText(value1);
        				} else if (command.GetName().equals("TeamA:Score") && command.GetValue().equals("TeamB:Score")) {
        					// The two displayed scores are swapped in place so the views agree
        					// with the new flag without waiting for fresh values.
        					mScoreExchanged = !mScoreExchanged;
        					int value1 = mLeftScoreView.GetScore();
        					int value2 = mRightScoreView.GetScore();
        					mLeftScoreView.UpdateScore(value2);
        					mRightScoreView.UpdateScore(value1);
        				}
        			}
        		}
    		}
    	}
    	// Tables other than TeamAEventTable and TeamBEventTable are ignored. When
    	// GetNeedEmptyTable is set, the target list is cleared before that table's rows are
    	// appended.
    	for (int i = 0; i < pScoreboardController.GetTableCount(); i++) {
    		ScoreboardControllerTable table = pScoreboardController.GetTable(i);
    		if (table.GetName().equals("TeamAEventTable")) {
    			// The clear follows the same flag routing as the appends below, so the list that
    			// empties is the one holding that team's rows.
    			if (table.GetNeedEmptyTable()) {
    				if (!mTeamNameExchanged) {
    					mTeamATableInfoList.clear();
    				} else {
    					mTeamBTableInfoList.clear();
    				}
    			}
    			for (int j = 0; j < table.GetCommandCount(); j++) {
    				ScoreboardControllerCommand command = table.GetCommand(j);
    				// Each row value is turned into a key map. A missing name key makes replaceAll
    				// fail with NullPointerException, and a missing fontcolor makes GetColor throw
    				// NumberFormatException.
    				Map<String, String> map = table.TableValueToMap( command.GetValue());
    				TableInfo tableinfo = new TableInfo();
    				// Every double-quote character is removed from the name before it is stored.
    				tableinfo.SetName(map.get("name").replaceAll("\"", ""));
    				tableinfo.SetEvent(map.get("event"));
    				tableinfo.SetTime(map.get("time"));
    				tableinfo.SetFontColor(GetColor(map.get("fontcolor")));
    				if (!mTeamNameExchanged) {
    					mTeamATableInfoList.add(tableinfo);
    				} else {
    					mTeamBTableInfoList.add(tableinfo);
    				}
    			}
    		} else if (table.GetName().equals("TeamBEventTable")) {
    			if (table.GetNeedEmptyTable()) {
    				if (!mTeamNameExchanged) {
    					mTeamBTableInfoList.clear();
    				} else {
    					mTeamATableInfoList.clear();
    				}
    			}
    			for (int j = 0; j < table.GetCommandCount(); j++) {
    				ScoreboardControllerCommand command = table.GetCommand(j);
    				Map<String, String> map = table.TableValueToMap( command.GetValue());
    				TableInfo tableinfo = new TableInfo();
    				tableinfo.SetName(map.get("name").replaceAll("\"", ""));
    				tableinfo.SetEvent(map.get("event"));
    				tableinfo.SetTime(map.get("time"));
    				tableinfo.SetFontColor(GetColor(map.get("fontcolor")));
    				if (!mTeamNameExchanged) {
    					mTeamBTableInfoList.add(tableinfo);
    				} else {
    					mTeamATableInfoList.add(tableinfo);
    				}
    			}
    		}
    	}
    	
    	// Each TableView is rebuilt over whichever list the field holds now. This rebuild is what
    	// lets swapped list references show up on the correct side.
    	removeView(mTeamATableView);
        TableView tableview1 = new TableView(getContext(), mTeamATableInfoList);
        mTeamATableView = tableview1;
        addView(mTeamATableView);
        
        removeView(mTeamBTableView);
        TableView tableview2 = new TableView(getContext(), mTeamBTableInfoList);
        mTeamBTableView = tableview2;
        addView(mTeamBTableView);
        
    }
	
	
	/**
	 * Records the status, then updates the local flags, the clock colour and, for MatchTimer only,
	 * the keyboard's match-timer indicator.
	 */
	@Override
	public void RefreshCptTimerStatus(CptTimerMode pTimerMode, CptTimerStatus pStatus) {
		mCptTimerStatus = pStatus;
		// Prepared only turns the indicator off and leaves the flags unchanged.
		if (pStatus == CptTimerStatus.Prepared) {
			if (pTimerMode == CptTimerMode.MatchTimer) {
				if (mKeyboardController != null) {
					mKeyboardController.UpdateMatchTimerIndicator(false);
				}
			}
		} else if (pStatus == CptTimerStatus.Began) {
			// A new run clears both pause latches so the half-time and full-time pauses can fire
			// again.
			mIsCptTimerStarted = true;
			mIsCptTimerPaused = false;
			mIsPausedOnHalfFinished = false;
			mIsPausedOnFullFinished = false;
			mMatchTimerView.SetActiveColor("#FFFFFF");
			if (pTimerMode == CptTimerMode.MatchTimer) {
				if (mKeyboardController != null) {
					mKeyboardController.UpdateMatchTimerIndicator(true);
				}
			}
		} else if (pStatus == CptTimerStatus.Paused) {
			// A paused clock turns yellow; every other status shown here sets it back to white.
			mIsCptTimerPaused = true;
			mMatchTimerView.SetActiveColor("#FFFF00");
			if (pTimerMode == CptTimerMode.MatchTimer) {
				if (mKeyboardController != null) {
					mKeyboardController.UpdateMatchTimerIndicator(false);
				}
			}
		} else if (pStatus == CptTimerStatus.Resumed) {
			mIsCptTimerPaused = false;
			mMatchTimerView.SetActiveColor("#FFFFFF");
			if (pTimerMode == CptTimerMode.MatchTimer) {
				if (mKeyboardController != null) {
					mKeyboardController.UpdateMatchTimerIndicator(true);
				}
			}
		} else if (pStatus == CptTimerStatus.Finished) {
			// Finished and Canceled reset the same flags, but only Finished plays the buzzer
			// sound.
			mIsCptTimerStarted = false;
			mIsCptTimerPaused = false;
			mIsPausedOnHalfFinished = false;
			mIsPausedOnFullFinished = false;
			mMatchTimerView.SetActiveColor("#FFFFFF");
			if (pTimerMode == CptTimerMode.MatchTimer) {
				if (mKeyboardController != null) {
					mKeyboardController.UpdateMatchTimerIndicator(false);
				}
			}
			Sound.Instance.PlaySound(R.raw.buzzer);
		} else if (pStatus == CptTimerStatus.Canceled) {
			mIsCptTimerStarted = false;
			mIsCptTimerPaused = false;
			mIsPausedOnHalfFinished = false;
			mIsPausedOnFullFinished = false;
			mMatchTimerView.SetActiveColor("#FFFFFF");
			if (pTimerMode == CptTimerMode.MatchTimer) {
				if (mKeyboardController != null) {
					mKeyboardController.UpdateMatchTimerIndicator(false);
				}
			}
		}
	}
	

	/**
	 * (int)pTime is cast before the division, and dividing by 10 gives whole seconds for
	 * GetMatchTime. For example, pTime 1234 displays as 02:03.
	 */
	@Override
	public void RefreshCptTimerTime(CptTimerStatus pStatus, long pTime, CptTimerCountDirection pCountDirection) {
		mMatchTimerView.UpdateHintText(GetMatchTime((int)pTime/10));
		if (mIsActiveTimeKeeper) {
			// Only the active time keeper auto-pauses. Both checks compare against the first
			// period's time text, whatever the current period index is.
			if (mPeriodIndex == 0) {
				if (mSettings.GetPauseCounterOnHalfFinished()) {
					if (!mIsPausedOnHalfFinished) {
						// Equality means the check holds for any pTime whose tenth-removed value
						// hits the target. For example, if TextToTime gives 5400, half time is
						// 2700, so any pTime from 27000 to 27009 triggers.
						if (pTime/10 == TextToTime(mSettings.GetPeriodInfoList().get(0).GetTime())/2) {
							mIsPausedOnHalfFinished = true;
							MatchTimerPause_Console();
							// Moving to index 1 makes UpdatePeriod show that period's name and
							// send SetPeriod without any timer command. If the list has only one
							// period, UpdatePeriod clamps the index back to 0 and does nothing
							// else.
							mPeriodIndex = 1;
        					UpdatePeriod();
						}
					}
				}
			} else if (mPeriodIndex == 1) {
				// At index 1 the clock pauses once when it reaches the full configured time of the
				// first period. No period change happens here.
				if (mSettings.GetPauseCounterOnFullFinished()) {
					if (!mIsPausedOnFullFinished) {
						if (pTime/10 == TextToTime(mSettings.GetPeriodInfoList().get(0).GetTime())) {
							mIsPausedOnFullFinished = true;
							MatchTimerPause_Console();
						}
					}
				}
			}
		}
	}
	
    
	// 键盘按键监听器
	@Override
	public void ProcessKeyboardKeyPressed(Key pKey, int pFunctionKey) {
		// A live helper sees the key first; if its ProcessKey returns true, the key is used up and
		// nothing below runs.
		if (mKeyboardStateHelper != null) {
			if (mKeyboardStateHelper.ProcessKey(pKey, pFunctionKey)) {
		    	return;
		    }
		}
		// For each score key, function key 1 sends a cancel of that many points and other unlisted
		// values send a score of that many points, while 2 and 3 send nothing. All four then open
		// a player-score helper. The second boolean is true for home keys and false for guest
		// keys, and the first and third vary with the function key.
		if (pKey == Key.HomeScore1) {
			// The previous helper is closed before it is replaced, so only one helper is ever
			// open.
			FinishKeyboardHelper();
			if(pFunctionKey ==1){
		    	LeftCancelGotScore(1);
		    	mKeyboardStateHelper = new SoccerPlayerGotScoreStateHelper(getContext(),this,false,true,false,1, mTeamAPlayerInfoList);
			}else if(pFunctionKey ==2){
		    	mKeyboardStateHelper = new SoccerPlayerGotScoreStateHelper(getContext(),this,true,true,true,1, mTeamAPlayerInfoList);
			}else if(pFunctionKey ==3){
		    	mKeyboardStateHelper = new SoccerPlayerGotScoreStateHelper(getContext(),this,true,true,false,1, mTeamAPlayerInfoList);
			}else{
		    	LeftGotScore(1);
		    	mKeyboardStateHelper = new SoccerPlayerGotScoreStateHelper(getContext(),this,false,true,true,1, mTeamAPlayerInfoList);
			}
		} else if (pKey == Key.HomeScore2) {
			FinishKeyboardHelper();
			if(pFunctionKey ==1){
				LeftCancelGotScore(2);
		    	mKeyboardStateHelper = new SoccerPlayerGotScoreStateHelper(getContext(),this,false,true,false,2, mTeamAPlayerInfoList);
			}else if(pFunctionKey ==2){
		    	mKeyboardStateHelper = new SoccerPlayerGotScoreStateHelper(getContext(),this,true,true,true,2, mTeamAPlayerInfoList);
			}else if(pFunctionKey ==3){
		    	mKeyboardStateHelper = new SoccerPlayerGotScoreStateHelper(getContext(),this,true,true,false,2, mTeamAPlayerInfoList);
			}else{
				LeftGotScore(2);
		    	mKeyboardStateHelper = new SoccerPlayerGotScoreStateHelper(getContext(),this,false,true,true,2, mTeamAPlayerInfoList);
			}
		} else if (pKey == Key.HomeScore3) {
			FinishKeyboardHelper();
			if(pFunctionKey ==1){
				LeftCancelGotScore(3);
		    	mKeyboardStateHelper = new SoccerPlayerGotScoreStateHelper(getContext(),this,false,true,false,3, mTeamAPlayerInfoList);
			}else if(pFunctionKey ==2){
		    	mKeyboardStateHelper = new SoccerPlayerGotScoreStateHelper(getContext(),this,true,true,true,3, mTeamAPlayerInfoList);
			}else if(pFunctionKey ==3){
		    	mKeyboardStateHelper = new SoccerPlayerGotScoreStateHelper(getContext(),this,true,true,false,3, mTeamAPlayerInfoList);
			}else{
				LeftGotScore(3);
		    	mKeyboardStateHelper = new SoccerPlayerGotScoreStateHelper(getContext(),this,false,true,true,3, mTeamAPlayerInfoList);
			}
		} else if (pKey == Key.HomeFoul) {
			FinishKeyboardHelper();
			if(pFunctionKey ==1){
				mKeyboardStateHelper = new SoccerPlayerFoulStateHelper(getContext(),this,true,false, mTeamAPlayerInfoList);
			}else{
				mKeyboardStateHelper = new SoccerPlayerFoulStateHelper(getContext(),this,true,true, mTeamAPlayerInfoList);
			}
		} else if (pKey == Key.HomeSubstitution) {
			// The substitution helper gets the list the field holds now, so after a name exchange
			// it receives the list that was swapped in.
			FinishKeyboardHelper();
			mKeyboardStateHelper = new SoccerSubstitutionStateHelper(getContext(),this,true, mTeamAPlayerInfoList);
		} else if (pKey == Key.GuestScore1) {
			FinishKeyboardHelper();
			if(pFunctionKey ==1){
				RightCancelGotScore(1);
		    	mKeyboardStateHelper = new SoccerPlayerGotScoreStateHelper(getContext(),this,false,false,false,1, mTeamBPlayerInfoList);
			}else if(pFunctionKey ==2){
		    	mKeyboardStateHelper = new SoccerPlayerGotScoreStateHelper(getContext(),this,true,false,true,1, mTeamBPlayerInfoList);
			}else if(pFunctionKey ==3){
		    	mKeyboardStateHelper = new SoccerPlayerGotScoreStateHelper(getContext(),this,true,false,false,1, mTeamBPlayerInfoList);
			}else{
				RightGotScore(1);
		    	mKeyboardStateHelper = new SoccerPlayerGotScoreStateHelper(getContext(),this,false,false,true,1, mTeamBPlayerInfoList);
			}
		} else if (pKey == Key.GuestScore2) {
			FinishKeyboardHelper();
			if(pFunctionKey ==1){
				RightCancelGotScore(2);
		    	mKeyboardStateHelper = new SoccerPlayerGotScoreStateHelper(getContext(),this,false,false,false,2, mTeamBPlayerInfoList);
			}else if(pFunctionKey ==2){
		    	mKeyboardStateHelper = new SoccerPlayerGotScoreStateHelper(getContext(),this,true,false,true,2, mTeamBPlayerInfoList);
			}else if(pFunctionKey ==3){
		    	mKeyboardStateHelper = new SoccerPlayerGotScoreStateHelper(getContext(),this,true,false,false,2, mTeamBPlayerInfoList);
			}else{
				RightGotScore(2);
		    	mKeyboardStateHelper = new SoccerPlayerGotScoreStateHelper(getContext(),this,false,false,true,2, mTeamBPlayerInfoList);
			}
		} else if (pKey == Key.GuestScore3) {
			FinishKeyboardHelper();
			if(pFunctionKey ==1){
				RightCancelGotScore(3);
		    	mKeyboardStateHelper = new SoccerPlayerGotScoreStateHelper(getContext(),this,false,false,false,3, mTeamBPlayerInfoList);
			}else if(pFunctionKey ==2){
		    	mKeyboardStateHelper = new SoccerPlayerGotScoreStateHelper(getContext(),this,true,false,true,3, mTeamBPlayerInfoList);
			}else if(pFunctionKey ==3){
		    	mKeyboardStateHelper = new SoccerPlayerGotScoreStateHelper(getContext(),this,true,false,false,3, mTeamBPlayerInfoList);
			}else{
				RightGotScore(3);
		    	mKeyboardStateHelper = new SoccerPlayerGotScoreStateHelper(getContext(),this,false,false,true,3, mTeamBPlayerInfoList);
			}
		} else if (pKey == Key.GuestFoul) {
			FinishKeyboardHelper();
			if(pFunctionKey ==1){
				mKeyboardStateHelper = new SoccerPlayerFoulStateHelper(getContext(),this,false,false, mTeamBPlayerInfoList);
			}else{
				mKeyboardStateHelper = new SoccerPlayerFoulStateHelper(getContext(),this,false,true, mTeamBPlayerInfoList);
			}
		} else if (pKey == Key.GuestSubstitution) {
			FinishKeyboardHelper();
			mKeyboardStateHelper = new SoccerSubstitutionStateHelper(getContext(),this,false, mTeamBPlayerInfoList);
		} else if (pKey == Key.MatchPreviousPeriod) {
			// While the timer has started and the index is not 2, a confirmation helper is opened
			// instead of stepping back at once. Otherwise PreviousPeriod_Console decrements, and
			// UpdatePeriod clamps.
			if (mIsCptTimerStarted && mPeriodIndex != 2) {
				FinishKeyboardHelper();
				mKeyboardStateHelper = new SoccerModifyPeriodStateHelper(getContext(),this,true);
			} else {
				PreviousPeriod_Console();
			}
		} else if (pKey == Key.MatchNextPeriod) {
			// With function key 1 this key behaves exactly like MatchPreviousPeriod. Otherwise it
			// steps forward, and it opens a confirmation helper only when the timer has started
			// and the index is not 0.
			if(pFunctionKey ==1){
				if (mIsCptTimerStarted && mPeriodIndex != 2) {
					FinishKeyboardHelper();
					mKeyboardStateHelper = new SoccerModifyPeriodStateHelper(getContext(),this,true);
				} else {
					PreviousPeriod_Console();
				}
			}else{
				if (mIsCptTimerStarted && mPeriodIndex != 0) {
					FinishKeyboardHelper();
					mKeyboardStateHelper = new SoccerModifyPeriodStateHelper(getContext(),this,false);
				} else {
					NextPeriod_Console();
				}
			}
		} else if (pKey == Key.MatchExchageField) {
			Exchange();
		} else if (pKey == Key.MatchBuzzer) {
			MatchBuzzer();
		} else if (pKey == Key.ShowScoreScreen) {
			ShowScoreScreen();
		} else if (pKey == Key.ShowPlayerScreen) {
			ShowPlayerScreen();
		} else if (pKey == Key.MatchTimerStart) {
			// This key sends a resume to the local manager, while HandyKeyA1 below sends a begin.
			MatchTimerResume_Console();
		} else if (pKey == Key.MatchTimerPause) {
			// The toggle relies on mIsCptTimerPaused, which changes only when the manager reports
			// Paused or Resumed, so two fast presses can both send a pause.
			if (!mIsCptTimerPaused) {
				MatchTimerPause_Console();
			} else {
				MatchTimerResume_Console();
			}
		} else if (pKey == Key.MatchTimerPlus) {
			MatchTimerAdjust_Console(true);
		} else if (pKey == Key.MatchTimerMinus) {
			MatchTimerAdjust_Console(false);
		} else if (pKey == Key.MatchTimerModify) {
			// Editing the time is refused with an error message while the clock runs unpaused.
			// When the clock has not started or is paused, the edit helper opens.
			if (mIsCptTimerStarted && !mIsCptTimerPaused) {
				MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.soccer_keyboard_pausetime), MessageType.Error);
			} else {
				FinishKeyboardHelper();
				mKeyboardStateHelper = new SoccerModifyMatchTimeStateHelper(getContext(), this);
			}
		} else if (pKey == Key.MatchTimerClose) {
			// Closing needs a started timer and goes through a confirmation helper; otherwise an
			// error message is shown.
			if (mIsCptTimerStarted) {
				FinishKeyboardHelper();
				mKeyboardStateHelper = new SoccerCloseMatchTimerStateHelper(getContext(), this);
			} else {
				MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.soccer_keyboard_closetime), MessageType.Error);
			}
        } else if (pKey == Key.HandyKeyA1) {
        	// The A keys repeat the console actions: A1 begins the match timer, A2 matches
        	// MatchTimerClose, and A3 matches MatchTimerPause.
        	MatchTimerStart_Console();
        } else if (pKey == Key.HandyKeyA2) {
        	if (mIsCptTimerStarted) {
				FinishKeyboardHelper();
				mKeyboardStateHelper = new SoccerCloseMatchTimerStateHelper(getContext(), this);
			} else {
				MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.soccer_keyboard_closetime), MessageType.Error);
			}
        } else if (pKey == Key.HandyKeyA3) {
			if (!mIsCptTimerPaused) {
				MatchTimerPause_Console();
			} else {
				MatchTimerResume_Console();
			}
        }
	}
	
	/**
	 * The match-timer switch maps straight onto the local manager: on resumes and off pauses.
	 */
	@Override
	public void ProcessKeyboardMatchTimerSwitched(boolean pOn) {
		if (pOn) {
			MatchTimerResume_Console();
		} else {
			MatchTimerPause_Console();
		}
	}

	@Override
	public void ProcessKeyboardHandheldKeyPressed(int pHandheldId, com.alvilia.ultrascorecontroller.keyboard.KeyboardController.HandheldKey pHandheldKey, boolean pSwitchOn) {
		// Only handheld 1 is acted on, and only its start and pause keys. The start key resumes,
		// and the pause key toggles on mIsCptTimerPaused.
		if (pHandheldId == 1) {
			if (pHandheldKey == HandheldKey.MatchTimerStart) {
				MatchTimerResume_Console();
			} else if (pHandheldKey == HandheldKey.MatchTimerPause) {
				if (!mIsCptTimerPaused) {
					MatchTimerPause_Console();
				} else {
					MatchTimerResume_Console();
				}
			}
		}
	}

	
	/**
	 * Closes and clears the current helper; when none is set, it does nothing.
	 */
	@Override
	public void FinishKeyboardHelper() {
		if (mKeyboardStateHelper != null) {
			mKeyboardStateHelper.Close();
			mKeyboardStateHelper = null;
		}
	}
    
    
    /**
     * The text is parsed as a decimal integer, and its low three bytes are read as red, green and
     * blue from lowest to highest. For example, "65535" (0x00FFFF) gives r=255, g=255, b=0, which
     * is yellow. Color.rgb makes the result fully opaque, and non-numeric or null text throws
     * NumberFormatException.
     */
    private int GetColor(String pColor) {
    	//0x00ff0000 = blue 
		//0x0000ff00 = green 
		//0x000000ff = red 
		int color = Integer.parseInt(pColor);
		// Masking before shifting keeps each channel in 0..255 and ignores the top byte.
		int b = (0x00ff0000 & color) >> 16;
		int g = (0x0000ff00 & color) >> 8;
		int r = (0x000000ff & color) ; 
		return Color.rgb(r, g, b);
	}
	
	
	/**
	 * Formats whole seconds as minutes:seconds, with minutes padded to three digits and a leading
	 * hundreds zero dropped. For example, 125 gives "002" and "05", shown as 02:05, while 6000
	 * gives 100:00.
	 */
	public String GetMatchTime(int pMatchTime) {
		int minute = pMatchTime / 60;
		int second = pMatchTime % 60;
		String minutestr = String.format("%03d", minute);
		String secondstr = String.format("%02d", second);
		// Only the first three minute characters are kept, so 1000 minutes or more loses its last
		// digit. For example, 60000 seconds shows as 100:00.
		String value1 = minutestr.substring(0, 1);
		String value2 = minutestr.substring(1, 2);
		String value3 = minutestr.substring(2, 3);
		String value4 = secondstr.substring(0, 1);
		String value5 = secondstr.substring(1, 2);
		if (value1.equals("0")) {
			value1 = "";
		}
		String matchtime = value1 + value2 + value3 + ":" + value4 + value5;
		return matchtime;
	}
	
	
	
	/**
	 * Returns the live list, not a copy. A name exchange swaps the fields, so a reference taken
	 * earlier then belongs to the other side.
	 */
	public List<SoccerPlayerInfo> GetTeamAPlayerInfoList() {
		return mTeamAPlayerInfoList;
	}
	
	public List<SoccerPlayerInfo> GetTeamBPlayerInfoList() {
		return mTeamBPlayerInfoList;
	}
	
	/**
	 * Every referee method below follows one pattern: play a sound, build a RefereeOperator on the
	 * shared communicate controller, append one named command with string arguments, and send it.
	 * This one sends TeamAGotScore with the point count as decimal text.
	 */
	public void LeftGotScore(int pScore) {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamAGotScore", Integer.toString(pScore));
		operator.SendCommand();
	}
	
	/**
	 * Sends TeamACancelScore with the point count; the keyboard sends it for function key 1 on the
	 * home score keys.
	 */
	public void LeftCancelGotScore(int pScore) {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamACancelScore", Integer.toString(pScore));
		operator.SendCommand();
	}
	
	/**
	 * The player number goes before the point count in the argument list.
	 */
	public void LeftPlayerGotScore(int pScore, String pNumber) {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamAPlayerGotScore", pNumber,  Integer.toString(pScore));
		operator.SendCommand();
	}
	
	/**
	 * Same argument order as LeftPlayerGotScore: number first, then points.
	 */
	public void LeftPlayerCancelGotScore(int pScore, String pNumber) {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamAPlayerCancelGotScore", pNumber,  Integer.toString(pScore));
		operator.SendCommand();
	}
	
	/**
	 * Red, yellow and corner commands without a number apply to the team; the Player variants pass
	 * the shirt number as their single argument.
	 */
	public void LeftGetRedCard() {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamARedCard");
		operator.SendCommand();
	}
	
	public void LeftCancelRedCard() {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamACancelRedCard");
		operator.SendCommand();
	}
	
	public void LeftPlayerGetRedCard(String pNumber) {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamAPlayerRedCard", pNumber);
		operator.SendCommand();
	}
	
	public void LeftPlayerCancelRedCard(String pNumber) {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamAPlayerCancelRedCard", pNumber);
		operator.SendCommand();
	}
	
	/**
	 * The player going off is the first argument and the player coming on is the second.
	 */
	public void LeftSubstitution(String pOffCourtNumber, String pOnCourtNumber) {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamASubstitution", pOffCourtNumber, pOnCourtNumber);
		operator.SendCommand();
	}
    /**
     * Same off-then-on argument order as LeftSubstitution, under a separate command name.
     */
    public void LeftPlayerOnOffCourt(String pOffCourtNumber, String pOnCourtNumber) {
        Sound.Instance.PlayClickSound();
        RefereeOperator operator = new RefereeOperator(mCommunicateController);
        operator.AppendCommand("TeamAPlayerOnOffCourt", pOffCourtNumber, pOnCourtNumber);
        operator.SendCommand();
    }
	public void LeftGetYellowCard() {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamAYellowCard");
		operator.SendCommand();
	}
	
	public void LeftCancelYellowCard() {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamACancelYellowCard");
		operator.SendCommand();
	}
	
	public void LeftPlayerGetYellowCard(String pNumber) {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamAPlayerYellowCard", pNumber);
		operator.SendCommand();
	}
	
	public void LeftPlayerCancelYellowCard(String pNumber) {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamAPlayerCancelYellowCard", pNumber);
		operator.SendCommand();
	}
	
	public void LeftGetCornerKick() {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamACornerKick");
		operator.SendCommand();
	}
	
	public void LeftCancelCornerKick() {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamACancelCornerKick");
		operator.SendCommand();
	}
	
	/**
	 * Mirrors LeftGotScore for team B.
	 */
	public void RightGotScore(int pScore) {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamBGotScore", Integer.toString(pScore));
		operator.SendCommand();
	}
	
	/**
	 * Mirrors LeftCancelGotScore for team B.
	 */
	public void RightCancelGotScore(int pScore) {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamBCancelScore", Integer.toString(pScore));
		operator.SendCommand();
	}
	
	/**
	 * Number first, then points, as in LeftPlayerGotScore.
	 */
	public void RightPlayerGotScore(int pScore, String pNumber) {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamBPlayerGotScore", pNumber, Integer.toString(pScore));
		operator.SendCommand();
	}
	
	public void RightPlayerCancelGotScore(int pScore, String pNumber) {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamBPlayerCancelGotScore", pNumber, Integer.toString(pScore));
		operator.SendCommand();
	}
	
	/**
	 * Red, yellow and corner commands for team B mirror the team A ones, one argument for the
	 * Player variants.
	 */
	public void RightGetRedCard() {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamBRedCard");
		operator.SendCommand();
	}
	
	public void RightCancelRedCard() {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamBCancelRedCard");
		operator.SendCommand();
	}
	
	public void RightPlayerGetRedCard(String pNumber) {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamBPlayerRedCard", pNumber);
		operator.SendCommand();
	}
	
	public void RightPlayerCancelRedCard(String pNumber) {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamBPlayerCancelRedCard", pNumber);
		operator.SendCommand();
	}
	
	/**
	 * Off-then-on argument order, as in LeftSubstitution.
	 */
	public void RightSubstitution(String pOffCourtNumber, String pOnCourtNumber) {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamBSubstitution", pOffCourtNumber, pOnCourtNumber);
		operator.SendCommand();
	}
    /**
     * Mirrors LeftPlayerOnOffCourt for team B.
     */
    public void RightPlayerOnOffCourt(String pOffCourtNumber, String pOnCourtNumber) {
        Sound.Instance.PlayClickSound();
        RefereeOperator operator = new RefereeOperator(mCommunicateController);
        operator.AppendCommand("TeamBPlayerOnOffCourt", pOffCourtNumber, pOnCourtNumber);
        operator.SendCommand();
    }
	public void RightGetYellowCard() {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamBYellowCard");
		operator.SendCommand();
	}
	
	public void RightCancelYellowCard() {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamBCancelYellowCard");
		operator.SendCommand();
	}
	
	public void RightPlayerGetYellowCard(String pNumber) {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamBPlayerYellowCard", pNumber);
		operator.SendCommand();
	}
	
	public void RightPlayerCancelYellowCard(String pNumber) {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamBPlayerCancelYellowCard", pNumber);
		operator.SendCommand();
	}
	
	public void RightGetCornerKick() {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamBCornerKick");
		operator.SendCommand();
	}
	
	public void RightCancelCornerKick() {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamBCancelCornerKick");
		operator.SendCommand();
	}
	
	/**
	 * Previous and next only send a request; the local index changes only through the _Console
	 * methods.
	 */
	public void PreviousPeriod() {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("PreviousPeriod");
		operator.SendCommand();
	}
	
	public void NextPeriod() {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("NextPeriod");
		operator.SendCommand();
	}
	
	/**
	 * UpdatePeriod calls this with the index after the timer commands, so other participants learn
	 * the new period as a decimal index.
	 */
	public void GotoPeriod(int pIndex) {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("SetPeriod", Integer.toString(pIndex));
		operator.SendCommand();
	}
	
	/**
	 * Only sends the request; the views swap when the matching exchange commands come back through
	 * ProcessControlScoreboardCommand.
	 */
	public void Exchange() {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("ExchangeField");
		operator.SendCommand();
	}

	/**
	 * Plays the buzzer sound locally instead of the click sound, then sends the request.
	 */
	public void MatchBuzzer() {
		Sound.Instance.PlaySound(R.raw.buzzer);
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("MatchBuzzer");
		operator.SendCommand();
	}

	public void ShowScoreScreen() {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("ShowScoreScreen");
		operator.SendCommand();
	}

	public void ShowPlayerScreen() {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("ShowPlayerScreen");
		operator.SendCommand();
	}
	
	/**
	 * The Timer methods send requests over the communicate controller, unlike the _Console methods
	 * below, which command the local timer manager directly.
	 */
	public void TimerStart() {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("MatchTimerStart");
		operator.SendCommand();
	}
	
	public void TimerPauseResume() {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("MatchTimerPauseResume");
		operator.SendCommand();
	}
	
	public void TimerPlus() {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("MatchTimerPlus");
		operator.SendCommand();
	}
	
	public void TimerMinus() {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("MatchTimerMinus");
		operator.SendCommand();
	}
	
	/**
	 * The new time text is passed through unchanged as the only argument.
	 */
	public void TimerModify(String pTime) {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("MatchTimerModify", pTime);
		operator.SendCommand();
	}
	
	public void TimerStop() {
		Sound.Instance.PlayClickSound();
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("MatchTimerStop");
		operator.SendCommand();
	}
	
	
	
	// Period Orders
	// 00 上半场初始
	// 01 上半场结束
	// 02 下半场初始
	// 03 全场结束
	
	public void UpdatePeriod() {
		// An out-of-range index is clamped and the method returns with no display update, timer
		// command or SetPeriod. For example, with four periods, index 4 becomes 3 and nothing is
		// sent.
		if (mPeriodIndex < 0) {
			mPeriodIndex = 0;
		} else if (mPeriodIndex > mSettings.GetPeriodInfoList().size() - 1) {
			// With an empty period list this sets the index to -1.
			mPeriodIndex = mSettings.GetPeriodInfoList().size() - 1;
		} else {
			// The name of the period at the index is shown. The timer commands then follow the
			// listed order: 0 starts over, 1 leaves the running clock alone, 2 restarts with the
			// period's time text, and 3 closes the match timer.
			CptTimerController cpttimercontroller = new CptTimerController();
	    	SoccerPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(mPeriodIndex);
	    	String name = periodinfo.GetName();
			String time = periodinfo.GetTime();
			mPeriodView.UpdateHintText(name);
			if (mPeriodIndex == 0) {
				cpttimercontroller.AppendCommand_CloseTimer(CptTimerMode.Any);
				cpttimercontroller.AppendCommand_ResetTimerCountUp(CptTimerMode.MatchTimer, false, "");
			} else if (mPeriodIndex == 1) {
				// the running timer is left as it is
			} else if (mPeriodIndex == 2) {
				cpttimercontroller.AppendCommand_CloseTimer(CptTimerMode.Any);
				// Unlike index 0, this reset passes true and the period's time text instead of
				// false and an empty string.
				cpttimercontroller.AppendCommand_ResetTimerCountUp(CptTimerMode.MatchTimer, true, time);
			} else if (mPeriodIndex == 3) {
				cpttimercontroller.AppendCommand_CloseTimer(CptTimerMode.MatchTimer);
				
			}
	        // The command is processed even when nothing was appended, as for index 1, and
	        // SetPeriod is sent afterwards in every in-range case.
	        mCptTimerManager.ProcessCommand(cpttimercontroller, false);
	        GotoPeriod(mPeriodIndex);
		}
	}
	
	// Timer Orders
	
	public void PreviousPeriod_Console() {
		// The decrement happens before the range check, so at index 0 this becomes -1 and
		// UpdatePeriod resets it to 0 without sending anything.
		mPeriodIndex--;
		UpdatePeriod();
	}
	
	/**
	 * At the last period this overshoots and is clamped back, also without sending anything.
	 */
	public void NextPeriod_Console() {
		mPeriodIndex++;
		UpdatePeriod();
	}
	
	/**
	 * Begin, pause, resume and close each build a one-command batch for the match timer and
	 * process it locally.
	 */
	public void MatchTimerStart_Console() {
		CptTimerController cpttimercontroller = new CptTimerController();
		cpttimercontroller.AppendCommand_BeginTimer(CptTimerMode.MatchTimer);
		mCptTimerManager.ProcessCommand(cpttimercontroller, false);
	}
	
	public void MatchTimerPause_Console() {
		CptTimerController cpttimercontroller = new CptTimerController();
		cpttimercontroller.AppendCommand_PauseTimer(CptTimerMode.MatchTimer);
		mCptTimerManager.ProcessCommand(cpttimercontroller, false);
	}
	
	public void MatchTimerResume_Console() {
		CptTimerController cpttimercontroller = new CptTimerController();
		cpttimercontroller.AppendCommand_ResumeTimer(CptTimerMode.MatchTimer);
		mCptTimerManager.ProcessCommand(cpttimercontroller, false);
	}
	
	/**
	 * Plus adds 10 and minus adds -10 to the match timer, in the manager's units.
	 */
	public void MatchTimerAdjust_Console(boolean pPlus) {
		CptTimerController cpttimercontroller = new CptTimerController();
		if (pPlus) {
			cpttimercontroller.AppendCommand_AdjustTimer(CptTimerMode.MatchTimer, 10);
		} else {
			cpttimercontroller.AppendCommand_AdjustTimer(CptTimerMode.MatchTimer, -10);
		}
		mCptTimerManager.ProcessCommand(cpttimercontroller, false);
	}
	
	/**
	 * The caller chooses the timer mode, unlike the other console methods, which always target
	 * MatchTimer.
	 */
	public void MatchTimerModify_Console(CptTimerMode pMode, String pTime) {
		CptTimerController cpttimercontroller = new CptTimerController();
		cpttimercontroller.AppendCommand_ModifyCurrentTime(pMode, pTime);
		mCptTimerManager.ProcessCommand(cpttimercontroller, false);
	}
	
	
	public void MatchTimerClose_Console() {
		CptTimerController cpttimercontroller = new CptTimerController();
		cpttimercontroller.AppendCommand_CloseTimer(CptTimerMode.MatchTimer);
		mCptTimerManager.ProcessCommand(cpttimercontroller, false);
	}
	
	/**
	 * Clicking a score view sends a one-point score for team A on the left and team B on the
	 * right, whatever the score exchange flag is.
	 */
	private OnClickListener mLeftScoreViewClick = new OnClickListener() {
		public void onClick(View v) {
			SoccerScoreboardView.this.LeftGotScore(1);
		}
	}; 
	
	private OnClickListener mRightScoreViewClick = new OnClickListener() {
		public void onClick(View v) {
			SoccerScoreboardView.this.RightGotScore(1);
		}
	};
	
	private OnClickListener mMatchTimeViewClick = new OnClickListener() {
		public void onClick(View v) {
			// Only the Prepared status sends a start request. Any other value, including null
			// before the first report, sends pause/resume.
			if (SoccerScoreboardView.this.mCptTimerStatus == CptTimerStatus.Prepared) {
				TimerStart();
			} else {
				TimerPauseResume();
			}
		}
	};
	
}
