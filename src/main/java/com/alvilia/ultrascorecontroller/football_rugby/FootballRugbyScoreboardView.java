/*
 * Runs a rugby scoreboard screen that shows team names, totals, four scoring categories per team,
 * the period name and the match timer, and turns taps and keyboard input into named referee
 * commands. Scoring input never changes a count here; it is sent through RefereeOperator, and the
 * shown values change only when ProcessControlScoreboardCommand delivers SetValue commands. Timer
 * callbacks from CptTimerManager update the started and paused flags and the status that the key
 * and click handlers check before choosing an action. On the active time keeper, the view also
 * walks the settings' period list with mPeriodIndex: ResetPeriod sets the first period when a
 * scoreboard opens, and AutoGenerateNextPeriod or the console period keys move on through
 * UpdateMatchTimer. UpdateMatchTimer resets the local timer and then sends SetPeriod. A keyboard
 * state helper, when one is open, gets each key before the default key mapping does.
 */
package com.alvilia.ultrascorecontroller.football_rugby;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.RefereeOperator;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand;
import com.alvilia.ultrascorecontroller.ScoreboardControllerDisplay;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.communicate.CommunicateController;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerController;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager.CptTimerCountDirection;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager.CptTimerMode;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager.CptTimerStatus;
import com.alvilia.ultrascorecontroller.football_rugby.keyboard.FootballRugbyCloseMatchTimerStateHelper;
import com.alvilia.ultrascorecontroller.football_rugby.keyboard.FootballRugbyModifyMatchTimeStateHelper;
import com.alvilia.ultrascorecontroller.football_rugby.keyboard.FootballRugbyModifyPeriodStateHelper;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController.HandheldKey;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController.Key;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.scoreboard.MatchTimerView;
import com.alvilia.ultrascorecontroller.shttimer.ShtTimerManager;
import com.alvilia.ultrascorecontroller.sound.Sound;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FootballRugbyScoreboardView extends ScoreboardView {

	
	//----------------------------------------
	private static final String TAG = "FootballRugbyScoreboardView";
	
	
	// Settings
	private FootballRugbyScoreboardSettings mSettings = new FootballRugbyScoreboardSettings();
	
	// Status information
	private CptTimerManager.CptTimerStatus mCptTimerStatus;
	/**
	 * These four flags are written only in RefreshCptTimerStatus. Each one is true only for the
	 * timer mode named in the latest Began or Paused callback, and Finished or Canceled clears all
	 * of them.
	 */
	private boolean mIsCptTimerStarted;
	private boolean mIsCptTimerPaused;
	private boolean mIsBreakTimerStarted;
	private boolean mIsBreakTimerPaused;
	/**
	 * Holds at most one helper at a time, because every place that creates a helper calls
	 * FinishKeyboardHelper first. While it is set, it can take a key before the default mapping
	 * runs.
	 */
	private KeyboardStateHelper mKeyboardStateHelper;
	/**
	 * Index into mSettings.GetPeriodInfoList(). ResetPeriod sets it to 0, and UpdateMatchTimer
	 * pulls it back into range after each step forward or back.
	 */
	private int mPeriodIndex;
	
	// View interface
	private HintTextView mTeamANameView;
	/**
	 * Only the ten team score views get click listeners. The names, category captions, period and
	 * timer views start with placeholder hint text until commands replace it.
	 */
	private HintTextView mTeamBNameView;
	private HintTextView mTeamATotalView;
	private HintTextView mTeamBTotalView;
	private HintTextView mTeamATriesView;
	private HintTextView mTeamBTriesView;
	private HintTextView mTeamAPenaltiesView;
	private HintTextView mTeamBPenaltiesView;
	private HintTextView mTeamAFieldGoalsView;
	private HintTextView mTeamBFieldGoalsView;
	private HintTextView mTeamAConversionsView;
	private HintTextView mTeamBConversionsView;
	private HintTextView mTriesView;
	private HintTextView mPenaltiesView;
	private HintTextView mFieldGoalsView;
	private HintTextView mConversionsView;
	private HintTextView mPeriodView;
	private MatchTimerView mMatchTimerView;
	
	// Event handler
	private View.OnClickListener mTeamATotalViewClick = new View.OnClickListener() {
		// Each score listener only forwards to the matching Left or Right method, so a tap sends
		// the same command as the corresponding keyboard key.
		@Override
		public void onClick(View v) {
			LeftGotTotal();
		}
	};
	
	private View.OnClickListener mTeamAConversionsViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LeftGotConversions();
		}
	};
	
	private View.OnClickListener mTeamAFieldGoalsViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LeftGotFieldGoals();
		}
	};
	
	private View.OnClickListener mTeamAPenaltiesViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LeftGotPenalties();
		}
	};
	
	private View.OnClickListener mTeamATriesViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LeftGotTries();
		}
	};

	private View.OnClickListener mMatchTimerViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// mCptTimerStatus is null until the first status callback, and null is not Prepared,
			// so a tap before any callback sends the pause/resume command, not the start command.
			if (mCptTimerStatus == CptTimerManager.CptTimerStatus.Prepared) {
				TimerStart();
			} else {
				TimerPauseResume();
			}
		}
	};
	
	private View.OnClickListener mTeamBTotalViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RightGotTotal();
		}
	};
	
	private View.OnClickListener mTeamBConversionsViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RightGotConversions();
		}
	};
	
	private View.OnClickListener mTeamBFieldGoalsViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RightGotFieldGoals();
		}
	};
	
	private View.OnClickListener mTeamBPenaltiesViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RightGotPenalties();
		}
	};
	
	private View.OnClickListener mTeamBTriesViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RightGotTries();
		}
	};

	
	//----------------------------------------
	public FootballRugbyScoreboardView(Context pContext, CommunicateController pCommunicateController, KeyboardController pKeyboardController, CptTimerManager pCptTimerManager, ShtTimerManager pShtTimerManager, boolean pIsConsoleMode, boolean pIsActiveTimeKeeper) 
	{
		// The superclass constructor must run first because it stores the managers and controllers
		// that the later methods read, such as mCptTimerManager and mCommunicateController.
		super(pContext, pCommunicateController, pKeyboardController, pCptTimerManager, pShtTimerManager, pIsConsoleMode, pIsActiveTimeKeeper);
		
		// create view interface
		mTeamANameView = new HintTextView(pContext);
		// "Team" and "0" are only placeholders. ProcessOpenScoreboardCommand replaces the names,
		// and control commands replace the counts.
		mTeamANameView.UpdateHintText("Team");
		mTeamANameView.SetActiveColor("#ffff00");
		addView(mTeamANameView);
		
		mTeamBNameView = new HintTextView(pContext);
		mTeamBNameView.UpdateHintText("Team");
		mTeamBNameView.SetActiveColor("#ffff00");
		addView(mTeamBNameView);
		
		mTeamATotalView = new HintTextView(pContext);
		mTeamATotalView.UpdateHintText("0");
		mTeamATotalView.SetActiveColor("#ff0000");
		mTeamATotalView.setOnClickListener(mTeamATotalViewClick);
		addView(mTeamATotalView);
		
		mTeamBTotalView = new HintTextView(pContext);
		mTeamBTotalView.UpdateHintText("0");
		mTeamBTotalView.SetActiveColor("#ff0000");
		mTeamBTotalView.setOnClickListener(mTeamBTotalViewClick);
		addView(mTeamBTotalView);
		
		mTeamATriesView = new HintTextView(pContext);
		mTeamATriesView.UpdateHintText("0");
		mTeamATriesView.SetActiveColor("#ff0000");
		mTeamATriesView.setOnClickListener(mTeamATriesViewClick);
		addView(mTeamATriesView);
		
		mTeamBTriesView = new HintTextView(pContext);
		mTeamBTriesView.UpdateHintText("0");
		mTeamBTriesView.SetActiveColor("#ff0000");
		mTeamBTriesView.setOnClickListener(mTeamBTriesViewClick);
		addView(mTeamBTriesView);
		
		mTeamAPenaltiesView = new HintTextView(pContext);
		mTeamAPenaltiesView.UpdateHintText("0");
		mTeamAPenaltiesView.SetActiveColor("#ff0000");
		mTeamAPenaltiesView.setOnClickListener(mTeamAPenaltiesViewClick);
		addView(mTeamAPenaltiesView);
		
		mTeamBPenaltiesView = new HintTextView(pContext);
		mTeamBPenaltiesView.UpdateHintText("0");
		mTeamBPenaltiesView.SetActiveColor("#ff0000");
		mTeamBPenaltiesView.setOnClickListener(mTeamBPenaltiesViewClick);
		addView(mTeamBPenaltiesView);
		
		mTeamAFieldGoalsView = new HintTextView(pContext);
		mTeamAFieldGoalsView.UpdateHintText("0");
		mTeamAFieldGoalsView.SetActiveColor("#ff0000");
		mTeamAFieldGoalsView.setOnClickListener(mTeamAFieldGoalsViewClick);
		addView(mTeamAFieldGoalsView);
		
		mTeamBFieldGoalsView = new HintTextView(pContext);
		mTeamBFieldGoalsView.UpdateHintText("0");
		mTeamBFieldGoalsView.SetActiveColor("#ff0000");
		mTeamBFieldGoalsView.setOnClickListener(mTeamBFieldGoalsViewClick);
		addView(mTeamBFieldGoalsView);
		
		mTeamAConversionsView = new HintTextView(pContext);
		mTeamAConversionsView.UpdateHintText("0");
		mTeamAConversionsView.SetActiveColor("#ff0000");
		mTeamAConversionsView.setOnClickListener(mTeamAConversionsViewClick);
		addView(mTeamAConversionsView);
		
		mTeamBConversionsView = new HintTextView(pContext);
		mTeamBConversionsView.UpdateHintText("0");
		mTeamBConversionsView.SetActiveColor("#ff0000");
		mTeamBConversionsView.setOnClickListener(mTeamBConversionsViewClick);
		addView(mTeamBConversionsView);
		
		mTriesView = new HintTextView(pContext);
		// Caption text comes from string resources, so it follows the device locale. The numeric
		// placeholders are fixed literals.
		mTriesView.UpdateHintText(getContext().getString(R.string.footballrugby_scoreboard_tries));
		mTriesView.SetActiveColor("#ffffff");
		addView(mTriesView);
		
		mPenaltiesView = new HintTextView(pContext);
		mPenaltiesView.UpdateHintText(getContext().getString(R.string.footballrugby_scoreboard_penalties));
		mPenaltiesView.SetActiveColor("#ffffff");
		addView(mPenaltiesView);
		
		mFieldGoalsView = new HintTextView(pContext);
		mFieldGoalsView.UpdateHintText(getContext().getString(R.string.footballrugby_scoreboard_fieldgoals));
		mFieldGoalsView.SetActiveColor("#ffffff");
		addView(mFieldGoalsView);

		mConversionsView = new HintTextView(pContext);
		mConversionsView.UpdateHintText(getContext().getString(R.string.footballrugby_scoreboard_conversions));
		mConversionsView.SetActiveColor("#ffffff");
		addView(mConversionsView);

		mPeriodView = new HintTextView(pContext);
		// Shows "1" until ResetPeriod writes the first period name, or until a CPT:Period command
		// arrives on a device that is not the time keeper.
		mPeriodView.UpdateHintText("1");
		mPeriodView.SetActiveColor("#ffff00");
		addView(mPeriodView);
		
		mMatchTimerView = new MatchTimerView(pContext);
		// The timer view starts at zero. After that, only RefreshCptTimerTime changes its value.
		mMatchTimerView.UpdateMatchTime(0);
		mMatchTimerView.SetActiveColor("#ff0000");
		// The timer view is the only non-score view that takes taps. Its listener starts or pauses
		// the match through referee commands.
		mMatchTimerView.setOnClickListener(mMatchTimerViewClick);
		addView(mMatchTimerView);
	}

	//----------------------------------------
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Each position multiplies before dividing, so it is rounded down once. Example with width
		// 1600 and height 700: rows are 100 px each from y=100. Team A total covers x 0–400,
		// period and timer cover x 400–1200, and Team B total covers x 1200–1600.
		int width = r - l;
		int height = b - t;

		// Names sit in a band from 1/32 to 4/32 of the height. With height 700 that is y 21 to 87,
		// above the first scoring row at 100. With width 1600, Team A's name covers x 0–640 and
		// Team B's covers x 960–1600.
		mTeamANameView.layout(0, height*1/32, width*2/5, height*4/32);
		mTeamBNameView.layout(width*3/5, height*1/32, width, height*4/32);

		mTeamATotalView.layout(0, height*1/7, width*4/16, height*3/7);
		// Period and timer split the 1/7 to 3/7 band between them, one row each. With height 700
		// the period takes y 100–200 and the timer y 200–300.
		mPeriodView.layout(width*4/16, height*1/7, width*12/16, height*2/7);
		mMatchTimerView.layout(width*4/16, height*2/7, width*12/16, height*3/7);
		mTeamBTotalView.layout(width*12/16, height*1/7, width, height*3/7);
		
		// The four category rows each take one seventh of the height, in quarter, half and quarter
		// columns. With 1600×700, tries fill y 300–400, penalties 400–500, field goals 500–600 and
		// conversions 600–700, with counts at x 0–400 and 1200–1600.
		mTeamATriesView.layout(0, height*3/7, width*1/4, height*4/7);
		mTriesView.layout(width*1/4, height*3/7, width*3/4, height*4/7);
		mTeamBTriesView.layout(width*3/4, height*3/7, width, height*4/7);
		mTeamAPenaltiesView.layout(0, height*4/7, width*1/4, height*5/7);
		mPenaltiesView.layout(width*1/4, height*4/7, width*3/4, height*5/7);
		mTeamBPenaltiesView.layout(width*3/4, height*4/7, width, height*5/7);
		
		mTeamAFieldGoalsView.layout(0, height*5/7, width*1/4, height*6/7);
		mFieldGoalsView.layout(width*1/4, height*5/7, width*3/4, height*6/7);
		mTeamBFieldGoalsView.layout(width*3/4, height*5/7, width, height*6/7);
		mTeamAConversionsView.layout(0, height*6/7, width*1/4, height);
		mConversionsView.layout(width*1/4, height*6/7, width*3/4, height);
		mTeamBConversionsView.layout(width*3/4, height*6/7, width, height);
	}

	//----------------------------------------
	@Override
	public String GetMatchName()
	{
		return "Rugby";
	}

	//----------------------------------------
	@Override
	public ViewGroup CreateBottomToolbar()
	{
		// A new toolbar is built on every call, and it receives this view.
		FootballRugbyBottomToolbar bottomtoolbar = new FootballRugbyBottomToolbar(getContext(), this);
		return bottomtoolbar;
	}
	
	//----------------------------------------
	private void ResetPeriod()
	{
		// Set period to start point
		mPeriodIndex = 0;
		// If the period list is empty, the index is still set to 0 but the timer and period name
		// are left alone.
		if (mSettings.GetPeriodInfoList().size() >= 1) {
		
			CptTimerController cpttimercontroller = new CptTimerController();
			// The cast requires every entry in the settings' period list to be a
			// FootballRugbyPeriodInfo.
			FootballRugbyPeriodInfo periodinfo = (FootballRugbyPeriodInfo) mSettings.GetPeriodInfoList().get(mPeriodIndex);
			String name = periodinfo.GetName();
			// CptTimerMode.valueOf throws IllegalArgumentException if the stored mode text is not
			// exactly the name of an enum constant.
			CptTimerManager.CptTimerMode mode = CptTimerManager.CptTimerMode.valueOf(periodinfo.GetMode());
			String time = periodinfo.GetTime();
			
			mPeriodView.UpdateHintText(name);
			// Closes whatever timer mode is active before the reset command, so the reset always
			// follows a close in the same batch.
			cpttimercontroller.AppendCommand_CloseTimer(CptTimerManager.CptTimerMode.Any);
			
			if (mSettings.GetCountDirection() == CptTimerManager.CptTimerCountDirection.CountUp) {
				cpttimercontroller.AppendCommand_ResetTimerCountUp(mode, true, time);
			} else {
				cpttimercontroller.AppendCommand_ResetTimerCountDown(mode, time);
			}
			
			// Unlike UpdateMatchTimer, this neither sends SetPeriod nor auto-starts a break timer.
			// It only prepares period 0 on the local manager.
			mCptTimerManager.ProcessCommand(cpttimercontroller, false);
		}
	}
	
	//----------------------------------------
	@Override
	public void ProcessOpenScoreboardCommand(Document pDocument)
	{
		// Parse commands in the document, and reset score board
		Element element = pDocument.getDocumentElement();
		
		// Process information
		NodeList infoNodeList = element.getElementsByTagName("info");
		// Reads every info element and matches names exactly, so entries with other names are
		// skipped. After this loop, only the active time keeper loads settings and resets the
		// period, and other devices keep only the names.
		for (int i=0; i<infoNodeList.getLength(); i++) {
			Element infoElement = (Element) infoNodeList.item(i);
			
			// Set team name
			if (infoElement.getAttribute("name").equals("TeamA:Name")) {
				// If several info elements carry the same name, the last one read wins, because
				// each match overwrites the view.
				mTeamANameView.UpdateHintText(infoElement.getAttribute("value"));
			} else if (infoElement.getAttribute("name").equals("TeamB:Name")) {
				mTeamBNameView.UpdateHintText(infoElement.getAttribute("value"));
			}
		}
		
		// Check if it is active time keeper
		if (mIsActiveTimeKeeper) {
			
			// Process settings
			mSettings.ProcessOpenScoreboardCommand(element);

			// Reset Period
			ResetPeriod();
		}
	}

	//----------------------------------------
	@Override
	public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
	{
		// Refresh score board display
		for (int i=0; i<pScoreboardController.GetDisplayCount(); ++i) {
			
			// Get display
			ScoreboardControllerDisplay display = pScoreboardController.GetDisplay(i);
			
			// Process score display
			if (display.GetName().equals("DispScore")) {
				
				// Set view content one by one
				for (int j=0; j<display.GetCommandCount(); ++j) {

					// Get command
					ScoreboardControllerCommand command = display.GetCommand(j);
					
					// Set value
					if (command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetValue) {
						
						// The active time keeper sets the period name itself from mPeriodIndex, so
						// it ignores the CPT:Period value echoed back to it. Other devices display
						// whatever text they receive.
						if (command.GetName().equals("CPT:Period")) {
							if (!mIsActiveTimeKeeper) {
								mPeriodView.UpdateHintText(command.GetValue());
							}
						} else if (command.GetName().equals("TeamA:Total")) {
							// Values are shown as received strings, with no parsing. Only the
							// DispScore display and SetValue commands reach this chain, and
							// unknown names fall through without effect.
							mTeamATotalView.UpdateHintText(command.GetValue());
						} else if (command.GetName().equals("TeamB:Total")) {
							mTeamBTotalView.UpdateHintText(command.GetValue());
						} else if (command.GetName().equals("TeamA:Tries")) {
							mTeamATriesView.UpdateHintText(command.GetValue());
						} else if (command.GetName().equals("TeamB:Tries")) {
							mTeamBTriesView.UpdateHintText(command.GetValue());
						} else if (command.GetName().equals("TeamA:Penalties")) {
							mTeamAPenaltiesView.UpdateHintText(command.GetValue());
						} else if (command.GetName().equals("TeamB:Penalties")) {
							mTeamBPenaltiesView.UpdateHintText(command.GetValue());
						} else if (command.GetName().equals("TeamA:FieldGoals")) {
							mTeamAFieldGoalsView.UpdateHintText(command.GetValue());
						} else if (command.GetName().equals("TeamB:FieldGoals")) {
							mTeamBFieldGoalsView.UpdateHintText(command.GetValue());
						} else if (command.GetName().equals("TeamA:Conversions")) {
							mTeamAConversionsView.UpdateHintText(command.GetValue());
						} else if (command.GetName().equals("TeamB:Conversions")) {
							mTeamBConversionsView.UpdateHintText(command.GetValue());
						}
					}
				}
			}
		}
	}

	@Override
	public void RefreshCptTimerStatus(CptTimerMode pTimerMode, CptTimerStatus pStatus)
	{
		// Stores every status, including ones that are not handled below, so the timer-view click
		// can tell whether the timer is Prepared.
		mCptTimerStatus = pStatus;
		if (pStatus == CptTimerStatus.Prepared) {
			// The keyboard indicator tracks only the match timer. Break-timer events never change
			// it, and a null keyboard controller skips it.
			if (pTimerMode == CptTimerMode.MatchTimer && mKeyboardController != null) {
				mKeyboardController.UpdateMatchTimerIndicator(false);
			}
		} else if (pStatus == CptTimerStatus.Began) {
			// Began sets both started flags from the mode, so beginning the break timer sets
			// mIsCptTimerStarted to false.
			mIsCptTimerStarted = (pTimerMode == CptTimerMode.MatchTimer);
			mIsCptTimerPaused = false;
			mIsBreakTimerStarted = (pTimerMode == CptTimerMode.BreakTimer);
			mIsBreakTimerPaused = false;
			// The timer view is red while running, ready or stopped, and yellow only while paused.
			mMatchTimerView.SetActiveColor("#FF0000");
			if (pTimerMode == CptTimerMode.MatchTimer && mKeyboardController != null) {
				mKeyboardController.UpdateMatchTimerIndicator(true);
			}
		} else if (pStatus == CptTimerStatus.Paused) {
			// A Paused callback for one mode also clears the other mode's paused flag. A pause of
			// the break timer therefore makes mIsCptTimerPaused false.
			mIsCptTimerPaused = (pTimerMode == CptTimerMode.MatchTimer);
			mIsBreakTimerPaused = (pTimerMode == CptTimerMode.BreakTimer);
			mMatchTimerView.SetActiveColor("#FFFF00");
			if (pTimerMode == CptTimerMode.MatchTimer && mKeyboardController != null) {
				mKeyboardController.UpdateMatchTimerIndicator(false);
			}
		} else if (pStatus == CptTimerStatus.Resumed) {
			// Resumed clears both paused flags whatever the mode, and leaves the started flags as
			// they were.
			mIsCptTimerPaused = false;
			mIsBreakTimerPaused = false;
			mMatchTimerView.SetActiveColor("#FF0000");
			if (pTimerMode == CptTimerMode.MatchTimer && mKeyboardController != null) {
				mKeyboardController.UpdateMatchTimerIndicator(true);
			}
		} else if (pStatus == CptTimerStatus.Finished) {
			// Finished clears every flag and sounds the buzzer. Canceled below does the same
			// without the buzzer.
			mIsCptTimerStarted = false;
			mIsCptTimerPaused = false;
			mIsBreakTimerStarted = false;
			mIsBreakTimerPaused = false;
			mMatchTimerView.SetActiveColor("#FF0000");
			if (pTimerMode == CptTimerMode.MatchTimer && mKeyboardController != null) {
				mKeyboardController.UpdateMatchTimerIndicator(false);
			}
			
			// Play sound
			Sound.Instance.PlaySound(R.raw.buzzer);
		} else if (pStatus == CptTimerStatus.FinishedAndReady) {
			// Only the active time keeper moves to the next period on FinishedAndReady, so devices
			// that are not the time keeper never change mPeriodIndex on their own.
			if (mIsActiveTimeKeeper) {
				AutoGenerateNextPeriod();
			}
		} else if (pStatus == CptTimerStatus.Canceled) {
			// Same reset as Finished but with no buzzer, so closing a timer on purpose is silent.
			mIsCptTimerStarted = false;
			mIsCptTimerPaused = false;
			mIsBreakTimerStarted = false;
			mIsBreakTimerPaused = false;
			mMatchTimerView.SetActiveColor("#FF0000");
			if (pTimerMode == CptTimerMode.MatchTimer && mKeyboardController != null) {
				mKeyboardController.UpdateMatchTimerIndicator(false);
			}
		}
	}

	@Override
	public void RefreshCptTimerTime(CptTimerStatus pStatus, long pTime, CptTimerCountDirection pCountDirection) {
		// The cast applies before the division, so the long is narrowed to int and then divided by
		// ten with truncation. For example, 12345 becomes 1234.
		mMatchTimerView.UpdateMatchTime((int)pTime/10);
	}

	@Override
	public void ProcessKeyboardKeyPressed(Key pKey, int pFunctionKey) {
		// An open helper gets the key first. The default mapping below runs only when there is no
		// helper or the helper returns false.
		if (mKeyboardStateHelper == null || !mKeyboardStateHelper.ProcessKey(pKey, pFunctionKey)) {
			if (pKey == Key.HomeScore1) {
				// Function key 1 picks the cancel command for the same category, and any other
				// value picks the scoring command.
				if (pFunctionKey == 1) {
					LeftCancelGotTries();
				} else {
					LeftGotTries();
				}
			} else if (pKey == Key.HomeScore2) {
				if (pFunctionKey == 1) {
					LeftCancelGotPenalties();
				} else {
					LeftGotPenalties();
				}
			} else if (pKey == Key.HomeScore3) {
				if (pFunctionKey == 1) {
					LeftCancelGotFieldGoals();
				} else {
					LeftGotFieldGoals();
				}
			} else if (pKey == Key.HomeRighttoServe) {
				// The right-to-serve keys are reused for conversions on both sides.
				if (pFunctionKey == 1) {
					LeftCancelGotConversions();
				} else {
					LeftGotConversions();
				}
			} else if (pKey == Key.GuestScore1) {
				if (pFunctionKey == 1) {
					RightCancelGotTries();
				} else {
					RightGotTries();
				}
			} else if (pKey == Key.GuestScore2) {
				if (pFunctionKey == 1) {
					RightCancelGotPenalties();
				} else {
					RightGotPenalties();
				}
			} else if (pKey == Key.GuestScore3) {
				if (pFunctionKey == 1) {
					RightCancelGotFieldGoals();
				} else {
					RightGotFieldGoals();
				}
			} else if (pKey == Key.GuestRighttoServe) {
				if (pFunctionKey == 1) {
					RightCancelGotConversions();
				} else {
					RightGotConversions();
				}
			} else if (pKey == Key.MatchPreviousPeriod) {
				// While the match timer is started, a period change opens a helper for
				// confirmation and does not move at once. The true argument is the same one that
				// function key 1 on MatchNextPeriod passes.
				if (mIsCptTimerStarted) {
					FinishKeyboardHelper();
					mKeyboardStateHelper = new FootballRugbyModifyPeriodStateHelper(getContext(), this, true);
				} else {
					PreviousPeriod_Console();
				}
			} else if (pKey == Key.MatchNextPeriod) {
				// With function key 1, MatchNextPeriod behaves exactly like MatchPreviousPeriod.
				if (pFunctionKey == 1) {
					if (mIsCptTimerStarted) {
						FinishKeyboardHelper();
						mKeyboardStateHelper = new FootballRugbyModifyPeriodStateHelper(getContext(), this, true);
					} else {
						PreviousPeriod_Console();
					}
				} else {
					if (mIsCptTimerStarted) {
						FinishKeyboardHelper();
						mKeyboardStateHelper = new FootballRugbyModifyPeriodStateHelper(getContext(), this, false);
					} else {
						NextPeriod_Console();
					}
				}
			} else if (pKey == Key.MatchBuzzer) {
				MatchBuzzer();
			} else if (pKey == Key.ShowScoreScreen) {
				ShowScoreScreen();
			} else if (pKey == Key.ShowPlayerScreen) {
				ShowPlayerScreen();
			} else if (pKey == Key.MatchTimerStart) {
				// AutoLocateMatchPeriod runs first so that, if the current period is a break, the
				// timer moves to the next period before resuming. Starting is done with a resume
				// command.
				AutoLocateMatchPeriod();
				MatchTimerResume_Console(CptTimerMode.MatchTimer);
			} else if (pKey == Key.MatchTimerPause) {
				// Pause toggles on mIsCptTimerPaused, which RefreshCptTimerStatus updates only
				// after the manager reports the change.
				if (!mIsCptTimerPaused) {
					MatchTimerPause_Console(CptTimerMode.MatchTimer);
				} else {
					MatchTimerResume_Console(CptTimerMode.MatchTimer);
				}
			} else if (pKey == Key.MatchTimerPlus) {
				// Each press adjusts the match timer by 10 in the manager's units, as set in
				// MatchTimerAdjust_Console.
				MatchTimerAdjust_Console(CptTimerMode.MatchTimer, true);
			} else if (pKey == Key.MatchTimerMinus) {
				MatchTimerAdjust_Console(CptTimerMode.MatchTimer, false);
			} else if (pKey == Key.MatchTimerModify) {
				// The time can be modified only when the match timer has not started or is paused.
				// While it runs, an error message box is shown and no helper opens.
				if (!mIsCptTimerStarted || mIsCptTimerPaused) {
					FinishKeyboardHelper();
					mKeyboardStateHelper = new FootballRugbyModifyMatchTimeStateHelper(getContext(), this);
				} else {
					MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.footballrugby_keyboard_pausetime), MessageBox.MessageType.Error);
				}
			} else if (pKey == Key.MatchTimerClose) {
				// Closing needs a started match timer. Otherwise an error message is shown.
				if (mIsCptTimerStarted) {
					FinishKeyboardHelper();
					mKeyboardStateHelper = new FootballRugbyCloseMatchTimerStateHelper(getContext(), this);
				} else {
					MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.footballrugby_keyboard_closetime), MessageBox.MessageType.Error);
				}
			} else if (pKey == Key.BreakTimerStart) {
				// The break timer is also started with a resume command. No AutoLocateMatchPeriod
				// runs here, so the period index is unchanged.
				MatchTimerResume_Console(CptTimerMode.BreakTimer);
			} else if (pKey == Key.BreakTimerPause) {
				if (!mIsBreakTimerPaused) {
					MatchTimerPause_Console(CptTimerMode.BreakTimer);
				} else {
					MatchTimerResume_Console(CptTimerMode.BreakTimer);
				}
			} else if (pKey == Key.BreakTimerStop) {
				// Closes only the break timer mode, and leaves the match timer alone.
				MatchTimerClose_Console(CptTimerMode.BreakTimer);
			} else if (pKey == Key.HandyKeyA1) {
				// HandyKeyA1, A2 and A3 repeat the MatchTimerStart, MatchTimerClose and
				// MatchTimerPause actions.
				AutoLocateMatchPeriod();
				MatchTimerResume_Console(CptTimerMode.MatchTimer);
			} else if (pKey == Key.HandyKeyA2) {
				if (mIsCptTimerStarted) {
					FinishKeyboardHelper();
					mKeyboardStateHelper = new FootballRugbyCloseMatchTimerStateHelper(getContext(), this);
				} else {
					MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.footballrugby_keyboard_closetime), MessageBox.MessageType.Error);
				}
			} else if (pKey == Key.HandyKeyA3) {
				if (!mIsCptTimerPaused) {
					MatchTimerPause_Console(CptTimerMode.MatchTimer);
				} else {
					MatchTimerResume_Console(CptTimerMode.MatchTimer);
				}
			}
		}
	}

	@Override
	public void ProcessKeyboardMatchTimerSwitched(boolean pOn) {
		// Unlike the pause key, this switch does not toggle. On resumes after locating the period,
		// and off always pauses.
		if (pOn) {
			AutoLocateMatchPeriod();
			MatchTimerResume_Console(CptTimerMode.MatchTimer);
		} else {
			MatchTimerPause_Console(CptTimerMode.MatchTimer);
		}
	}

	@Override
	public void ProcessKeyboardHandheldKeyPressed(int pHandheldId, HandheldKey pHandheldKey, boolean pSwitchOn) {
		// Only handheld 1 controls the timer. Keys from other handheld ids are ignored.
		if (pHandheldId == 1) {
			if (pHandheldKey == HandheldKey.MatchTimerStart) {
				AutoLocateMatchPeriod();
				MatchTimerResume_Console(CptTimerMode.MatchTimer);
			} else if (pHandheldKey == HandheldKey.MatchTimerPause) {
				if (!mIsCptTimerPaused) {
					MatchTimerPause_Console(CptTimerMode.MatchTimer);
				} else {
					MatchTimerResume_Console(CptTimerMode.MatchTimer);
				}
			}
		}
	}

	@Override
	public void FinishKeyboardHelper() {
		// Close runs before the reference is dropped, so the old helper is shut before a new one
		// replaces it or before keys return to the default mapping.
		if (mKeyboardStateHelper != null) {
			mKeyboardStateHelper.Close();
			mKeyboardStateHelper = null;
		}
	}
	
	//----------------------------------------
	public void LeftGotTries()
	{
		// Plays the click, then sends one named command through the communicate controller. None
		// of the scoring methods below changes a count here, so a score appears only when the
		// command comes back as a SetValue.
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamATries");
		operator.SendCommand();
	}

	//----------------------------------------
	public void LeftCancelGotTries()
	{
		// Reached from HomeScore1 with function key 1. Each cancel method mirrors its scoring
		// method, with "Cancel" inserted after the team letter in the command name.
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamACancelTries");
		operator.SendCommand();
	}

	//----------------------------------------
	public void LeftGotPenalties()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamAPenalties");
		operator.SendCommand();
	}

	//----------------------------------------
	public void LeftCancelGotPenalties()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamACancelPenalties");
		operator.SendCommand();
	}

	//----------------------------------------
	public void LeftGotFieldGoals()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamAFieldGoals");
		operator.SendCommand();
	}

	//----------------------------------------
	public void LeftCancelGotFieldGoals()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamACancelFieldGoals");
		operator.SendCommand();
	}

	//----------------------------------------
	public void LeftGotConversions()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamAConversions");
		operator.SendCommand();
	}

	//----------------------------------------
	public void LeftCancelGotConversions()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamACancelConversions");
		operator.SendCommand();
	}

	//----------------------------------------
	public void LeftGotTotal()
	{
		// Called when Team A's total view is tapped.
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamATotal");
		operator.SendCommand();
	}

	//----------------------------------------
	public void LeftCancelGotTotal()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamACancelTotal");
		operator.SendCommand();
	}

	//----------------------------------------
	public void RightGotTries()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamBTries");
		operator.SendCommand();
	}

	//----------------------------------------
	public void RightCancelGotTries()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamBCancelTries");
		operator.SendCommand();
	}

	//----------------------------------------
	public void RightGotPenalties()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamBPenalties");
		operator.SendCommand();
	}

	//----------------------------------------
	public void RightCancelGotPenalties()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamBCancelPenalties");
		operator.SendCommand();
	}

	//----------------------------------------
	public void RightGotFieldGoals()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamBFieldGoals");
		operator.SendCommand();
	}

	//----------------------------------------
	public void RightCancelGotFieldGoals()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamBCancelFieldGoals");
		operator.SendCommand();
	}

	//----------------------------------------
	public void RightGotConversions()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamBConversions");
		operator.SendCommand();
	}

	//----------------------------------------
	public void RightCancelGotConversions()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamBCancelConversions");
		operator.SendCommand();
	}

	//----------------------------------------
	public void RightGotTotal()
	{
		// Called when Team B's total view is tapped.
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamBTotal");
		operator.SendCommand();
	}

	//----------------------------------------
	public void RightCancelGotTotal()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("TeamBCancelTotal");
		operator.SendCommand();
	}

	//----------------------------------------
	public void PreviousPeriod()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("PreviousPeriod");
		operator.SendCommand();
	}

	//----------------------------------------
	public void NextPeriod()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("NextPeriod");
		operator.SendCommand();
	}

	//----------------------------------------
	public void GotoPeriod(int pIndex)
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		// The index is sent as a decimal string. For example, mPeriodIndex 2 sends SetPeriod with
		// "2".
		operator.AppendCommand("SetPeriod", Integer.toString(pIndex));
		operator.SendCommand();
	}
	
	//----------------------------------------
	public void MatchBuzzer()
	{
		// Plays the buzzer locally instead of the click, then sends the same command to the
		// referee side.
		Sound.Instance.PlaySound(R.raw.buzzer);

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("MatchBuzzer");
		operator.SendCommand();
	}

	//----------------------------------------
	public void ShowScoreScreen()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("ShowScoreScreen");
		operator.SendCommand();
	}

	//----------------------------------------
	public void ShowPlayerScreen()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("ShowPlayerScreen");
		operator.SendCommand();
	}

	//----------------------------------------
	public void TimerStart()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		// Sent by the timer-view tap only while the status is Prepared. Later taps send
		// MatchTimerPauseResume.
		operator.AppendCommand("MatchTimerStart");
		operator.SendCommand();
	}

	//----------------------------------------
	public void TimerPauseResume()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("MatchTimerPauseResume");
		operator.SendCommand();
	}

	//----------------------------------------
	public void TimerPlus()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("MatchTimerPlus");
		operator.SendCommand();
	}

	//----------------------------------------
	public void TimerMinus()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("MatchTimerMinus");
		operator.SendCommand();
	}

	//----------------------------------------
	public void TimerModify(String pTime)
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		// The time text is passed on unchanged. The receiver decides how to read it.
		operator.AppendCommand("MatchTimerModify", pTime);
		operator.SendCommand();
	}

	//----------------------------------------
	public void TimerStop()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("MatchTimerStop");
		operator.SendCommand();
	}

	//----------------------------------------
	public void BreakTimerStart()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("BreakTimerStart");
		operator.SendCommand();
	}

	//----------------------------------------
	public void BreakTimerPauseResume()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("BreakTimerPauseResume");
		operator.SendCommand();
	}

	//----------------------------------------
	public void BreakTimerStop()
	{
		Sound.Instance.PlayClickSound();

		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("BreakTimerStop");
		operator.SendCommand();
	}

	//----------------------------------------
	public void MatchTimerStart_Console(CptTimerMode pTimerMode)
	{	
		// The _Console methods drive the local CptTimerManager directly, with no referee command.
		// Timer state reaches this view only later, through the Refresh callbacks.
		CptTimerController cpttimercontroller = new CptTimerController();
		cpttimercontroller.AppendCommand_BeginTimer(pTimerMode);
		mCptTimerManager.ProcessCommand(cpttimercontroller, false);
	}

	//----------------------------------------
	public void MatchTimerPause_Console(CptTimerMode pTimerMode)
	{
		CptTimerController cpttimercontroller = new CptTimerController();
		cpttimercontroller.AppendCommand_PauseTimer(pTimerMode);
		mCptTimerManager.ProcessCommand(cpttimercontroller, false);
	}

	//----------------------------------------
	public void MatchTimerResume_Console(CptTimerMode pTimerMode)
	{
		CptTimerController cpttimercontroller = new CptTimerController();
		cpttimercontroller.AppendCommand_ResumeTimer(pTimerMode);
		mCptTimerManager.ProcessCommand(cpttimercontroller, false);
	}

	//----------------------------------------
	public void MatchTimerAdjust_Console(CptTimerMode pTimerMode, boolean pIsPlus)
	{
		CptTimerController cpttimercontroller = new CptTimerController();
		if (pIsPlus) {
			// The step is a fixed 10 either way. For example, Minus passes -10 to
			// AppendCommand_AdjustTimer.
			cpttimercontroller.AppendCommand_AdjustTimer(pTimerMode, 10);
		} else {
			cpttimercontroller.AppendCommand_AdjustTimer(pTimerMode, -10);
		}
		mCptTimerManager.ProcessCommand(cpttimercontroller, false);
	}

	//----------------------------------------
	public void MatchTimerModify_Console(CptTimerMode pTimerMode, String pTime)
	{
		CptTimerController cpttimercontroller = new CptTimerController();
		cpttimercontroller.AppendCommand_ModifyCurrentTime(pTimerMode, pTime);
		mCptTimerManager.ProcessCommand(cpttimercontroller, false);
	}

	//----------------------------------------
	public void MatchTimerClose_Console(CptTimerMode pTimerMode)
	{
		CptTimerController cpttimercontroller = new CptTimerController();
		cpttimercontroller.AppendCommand_CloseTimer(pTimerMode);
		mCptTimerManager.ProcessCommand(cpttimercontroller, false);
	}
	
	//----------------------------------------
	private void AutoLocateMatchPeriod()
	{
		// Acts only when the index is inside the list. If the current entry is a break, it moves
		// one step forward without auto-start. With [First half, Break, Second half] at index 1,
		// this moves to 2 and resets to the second half before the caller resumes.
		if (mPeriodIndex >= 0 && mPeriodIndex < mSettings.GetPeriodInfoList().size()) {
			FootballRugbyPeriodInfo periodinfo = (FootballRugbyPeriodInfo) mSettings.GetPeriodInfoList().get(mPeriodIndex);
			if (CptTimerMode.valueOf(periodinfo.GetMode()) == CptTimerMode.BreakTimer) {
				mPeriodIndex ++;
				UpdateMatchTimer(false);
			}
		}
	}

	//----------------------------------------
	private void AutoGenerateNextPeriod()
	{
		// Does nothing on the last period, so after the final period finishes the index stays put.
		if (mPeriodIndex < mSettings.GetPeriodInfoList().size() - 1) {
			mPeriodIndex ++;
			FootballRugbyPeriodInfo periodinfo = (FootballRugbyPeriodInfo) mSettings.GetPeriodInfoList().get(mPeriodIndex);
			// A break whose time converts to 0 through TextToTime is skipped. With [First half,
			// zero Break, Second half] at index 0, the index goes to 2 and the second half is
			// prepared but not started.
			if (CptTimerMode.valueOf(periodinfo.GetMode()) == CptTimerMode.BreakTimer && TextToTime(periodinfo.GetTime()) == 0) {
				mPeriodIndex ++;
			}
			UpdateMatchTimer(true);
		}
	}

	//----------------------------------------
	private void UpdateMatchTimer(boolean pIsAutoStartBreakTimer)
	{
		// A step outside the list is clamped and the method returns, so the timer and SetPeriod
		// stay untouched. For example, PreviousPeriod_Console at 0 gives -1, which is set back to
		// 0. With an empty list, the second branch sets the index to -1.
		if (mPeriodIndex < 0) {
			mPeriodIndex = 0;
			return;
		} else if (mPeriodIndex > mSettings.GetPeriodInfoList().size() - 1) {
			mPeriodIndex = mSettings.GetPeriodInfoList().size() - 1;
			return;
		} else {
			CptTimerController cpttimercontroller = new CptTimerController();
			FootballRugbyPeriodInfo periodinfo = (FootballRugbyPeriodInfo) mSettings.GetPeriodInfoList().get(mPeriodIndex);
			String name = periodinfo.GetName();
			CptTimerManager.CptTimerMode mode = CptTimerManager.CptTimerMode.valueOf(periodinfo.GetMode());
			String time = periodinfo.GetTime();
			
			mPeriodView.UpdateHintText(name);
			// Closes any active timer before the reset, the same order ResetPeriod uses, so the
			// new period's reset follows a close.
			cpttimercontroller.AppendCommand_CloseTimer(CptTimerManager.CptTimerMode.Any);
			
			if (mSettings.GetCountDirection() == CptTimerManager.CptTimerCountDirection.CountUp) {
				cpttimercontroller.AppendCommand_ResetTimerCountUp(mode, true, time);
			} else {
				cpttimercontroller.AppendCommand_ResetTimerCountDown(mode, time);
			}
			
			// Only a break period is started automatically, and only when asked. Match periods
			// reached through AutoGenerateNextPeriod stay ready until a start key.
			if (pIsAutoStartBreakTimer && mode == CptTimerMode.BreakTimer) {
				cpttimercontroller.AppendCommand_ResumeTimer(mode);
			}
			
			mCptTimerManager.ProcessCommand(cpttimercontroller, false);
			
			// Sends the new index only after the local timer commands are processed. A clamped
			// step never reaches this call.
			GotoPeriod(mPeriodIndex);
		}
	}
	
	//----------------------------------------
	public void PreviousPeriod_Console()
	{
		// Reached from the period keys only while the match timer is not started. Otherwise a
		// confirmation helper opens.
		mPeriodIndex --;
		UpdateMatchTimer(false);
	}
	
	//----------------------------------------
	public void NextPeriod_Console()
	{
		// Moves one period forward. UpdateMatchTimer resets the timer to that period, or clamps
		// and returns at the end of the list.
		mPeriodIndex ++;
		UpdateMatchTimer(false);
	}
}
