/*
 * Runs a curling scoreboard control screen. It shows a header row of end numbers 1 to 12 with a
 * total column, and one row per team with per-end scores and a total. Below that are two clickable
 * countdown timers with plus and minus buttons, score buttons and end navigation buttons. Click
 * handlers write no match data: each builds a CommunicateHelper, appends a named software command
 * tagged with the stored match ID, and sends it. What the screen shows comes back through the
 * overridden callbacks, and Initialize must run after construction to paint the stored values.
 */
package com.alvilia.ultrascorecontroller.curling;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand;
import com.alvilia.ultrascorecontroller.ScoreboardControllerScreen;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerManager;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.scoreboard.ScoreTextView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;
import com.alvilia.ultrascorecontroller.subtimer.SubTimer;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;

import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CurlingScoreboardView extends ScoreboardView{
	//Controls
	private HintTextView mEnd1TextView = null;
	/**
	 * Header cells for ends 1 to 12. Each gets its end number as hint text in the constructor, and
	 * onLayout places it above the team score cell of the same end.
	 */
	private HintTextView mEnd2TextView = null;
	private HintTextView mEnd3TextView = null;
	private HintTextView mEnd4TextView = null;
	private HintTextView mEnd5TextView = null;
	private HintTextView mEnd6TextView = null;
	private HintTextView mEnd7TextView = null;
	private HintTextView mEnd8TextView = null;
	private HintTextView mEnd9TextView = null;
	private HintTextView mEnd10TextView = null;
	private HintTextView mEnd11TextView = null;
	private HintTextView mEnd12TextView = null;
	/**
	 * Header above the two team total columns, labelled TOTAL in the constructor.
	 */
	private HintTextView mScoreTextView = null;
	private HintTextView mTeamANameView = null;
	/**
	 * Team A per-end score cells. Initialize and ProcessControlScoreboardCommand fill each one
	 * from the MatchData field with the same end number, but End1 to End3 commands are redirected
	 * once the current end reaches 10.
	 */
	private ScoreTextView mTeamAEnd1ScoreView = null;
	private ScoreTextView mTeamAEnd2ScoreView = null;
	private ScoreTextView mTeamAEnd3ScoreView = null;
	private ScoreTextView mTeamAEnd4ScoreView = null;
	private ScoreTextView mTeamAEnd5ScoreView = null;
	private ScoreTextView mTeamAEnd6ScoreView = null;
	private ScoreTextView mTeamAEnd7ScoreView = null;
	private ScoreTextView mTeamAEnd8ScoreView = null;
	private ScoreTextView mTeamAEnd9ScoreView = null;
	private ScoreTextView mTeamAEnd10ScoreView = null;
	private ScoreTextView mTeamAEnd11ScoreView = null;
	private ScoreTextView mTeamAEnd12ScoreView = null;
	/**
	 * Team A total. It is painted with UpdateScore and an integer, while the per-end cells take a
	 * string through UpdateText.
	 */
	private ScoreTextView mTeamAScoreView = null;
	private HintTextView mTeamBNameView = null;
	private ScoreTextView mTeamBEnd1ScoreView = null;
	private ScoreTextView mTeamBEnd2ScoreView = null;
	private ScoreTextView mTeamBEnd3ScoreView = null;
	private ScoreTextView mTeamBEnd4ScoreView = null;
	private ScoreTextView mTeamBEnd5ScoreView = null;
	private ScoreTextView mTeamBEnd6ScoreView = null;
	private ScoreTextView mTeamBEnd7ScoreView = null;
	private ScoreTextView mTeamBEnd8ScoreView = null;
	private ScoreTextView mTeamBEnd9ScoreView = null;
	private ScoreTextView mTeamBEnd10ScoreView = null;
	private ScoreTextView mTeamBEnd11ScoreView = null;
	private ScoreTextView mTeamBEnd12ScoreView = null;
	private ScoreTextView mTeamBScoreView = null;
	/**
	 * Clickable Team A countdown display. A click sends a pause/resume command, and its colors are
	 * set only by RefreshSubTimerStatus.
	 */
	private HintTextView mTeamACountdownTimerView = null;
	private Button mTeamACountdownTimerPlusOneSecondButton = null;
	private Button mTeamACountdownTimerMinusOneSecondButton = null;
	private HintTextView mTeamBCountdownTimerView = null;
	private Button mTeamBCountdownTimerPlusOneSecondButton = null;
	private Button mTeamBCountdownTimerMinusOneSecondButton = null;
	/**
	 * The four Team A score buttons share mTeamAModifyScoreButtonClick, which tells them apart by
	 * comparing the clicked view against these fields by reference.
	 */
	private Button mTeamAPlusOneButton;
	private Button mTeamAPlusTwoButton;
	private Button mTeamAPlusThreeButton;
	private Button mTeamAMinusOneButton;
	private Button mTeamBPlusOneButton;
	private Button mTeamBPlusTwoButton;
	private Button mTeamBPlusThreeButton;
	private Button mTeamBMinusOneButton;
	/**
	 * End navigation buttons. They only send commands; the stored end changes when a Match:End
	 * value comes back.
	 */
	private Button mPreviousEndButton;
	private Button mNextEndButton;
	
	/**
	 * Optional console input handler. Both console methods check it for null before use.
	 */
	private ConsoleInputStateHelper mConsoleInputStateHelper;
	
	//Data
	private MatchData mMatchID;
	/**
	 * Each MatchData is created in the constructor with a key built from the runtime class name
	 * plus a suffix. All reads and writes of match state go through these objects.
	 */
	private MatchData mTeamAName;
	private MatchData mTeamBName;
	/**
	 * Current end number. It is written only from a Match:End command or reset to 1 by Initialize,
	 * and it decides whether End1 to End3 values land in ends 1 to 3 or in ends 10 to 12.
	 */
	private MatchData mEnd;
	/**
	 * Per-end scores are kept as strings, so an end with no score stays the empty string and its
	 * cell shows nothing.
	 */
	private MatchData mTeamAEnd1Score;
	private MatchData mTeamAEnd2Score;
	private MatchData mTeamAEnd3Score;
	private MatchData mTeamAEnd4Score;
	private MatchData mTeamAEnd5Score;
	private MatchData mTeamAEnd6Score;
	private MatchData mTeamAEnd7Score;
	private MatchData mTeamAEnd8Score;
	private MatchData mTeamAEnd9Score;
	private MatchData mTeamAEnd10Score;
	private MatchData mTeamAEnd11Score;
	private MatchData mTeamAEnd12Score;
	/**
	 * Totals are kept as integers, written with WriteIntValue and read with ReadIntValue, unlike
	 * the per-end strings.
	 */
	private MatchData mTeamAScore;
	private MatchData mTeamBEnd1Score;
	private MatchData mTeamBEnd2Score;
	private MatchData mTeamBEnd3Score;
	private MatchData mTeamBEnd4Score;
	private MatchData mTeamBEnd5Score;
	private MatchData mTeamBEnd6Score;
	private MatchData mTeamBEnd7Score;
	private MatchData mTeamBEnd8Score;
	private MatchData mTeamBEnd9Score;
	private MatchData mTeamBEnd10Score;
	private MatchData mTeamBEnd11Score;
	private MatchData mTeamBEnd12Score;
	private MatchData mTeamBScore;
	/**
	 * Last text pushed to each countdown view, used to skip redundant UpdateHintText calls. It
	 * starts empty and is emptied again when the timer reports status None.
	 */
	private String mTeamACountdownTimerTime;
	private String mTeamBCountdownTimerTime;
	
	//Events
	private View.OnClickListener mTeamACountdownTimerClick = new View.OnClickListener()
	{
		// Plays the click sound, then sends TeamACountDownPauseResume for the stored match ID. The
		// view is not recolored here; its colors follow RefreshSubTimerStatus when the new timer
		// state is reported.
		@Override
	    public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			// A new helper is built on every click from the software and monster controllers
			// inherited from ScoreboardView. Commands appended here belong to this click's helper
			// alone.
			CommunicateHelper operator = new CommunicateHelper(CurlingScoreboardView.this.mSoftwareCommunicateController, CurlingScoreboardView.this.mMonsterCommunicateController);
			
			// The match ID is read at click time, so the command carries whatever the last open
			// command or Initialize stored; after a clearing Initialize that is 0.
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACountDownPauseResume");
			
			operator.SendCommand();
    	}
	};
	
	private View.OnClickListener mTeamACountdownTimerPlusOneSecondButtonClick = new View.OnClickListener()
	{
		// Same pattern as the timer click, sending TeamACountdownTimerPlusTime. No amount travels
		// with the command.
		@Override
	    public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			CommunicateHelper operator = new CommunicateHelper(CurlingScoreboardView.this.mSoftwareCommunicateController, CurlingScoreboardView.this.mMonsterCommunicateController);
			
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACountdownTimerPlusTime");
			
			operator.SendCommand();
    	}
	};
	
	private View.OnClickListener mTeamACountdownTimerMinusOneSecondButtonClick = new View.OnClickListener()
	{
		// Same pattern, sending TeamACountdownTimerMinusTime with no amount attached.
		@Override
	    public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			CommunicateHelper operator = new CommunicateHelper(CurlingScoreboardView.this.mSoftwareCommunicateController, CurlingScoreboardView.this.mMonsterCommunicateController);
			
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACountdownTimerMinusTime");
			
			operator.SendCommand();
    	}
	};
	
	private View.OnClickListener mTeamBCountdownTimerClick = new View.OnClickListener()
	{
		// Team B mirror of the Team A timer click; only the command name differs.
		@Override
	    public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			CommunicateHelper operator = new CommunicateHelper(CurlingScoreboardView.this.mSoftwareCommunicateController, CurlingScoreboardView.this.mMonsterCommunicateController);
			
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCountDownPauseResume");
			
			operator.SendCommand();
    	}
	};
	
	private View.OnClickListener mTeamBCountdownTimerPlusOneSecondButtonClick = new View.OnClickListener()
	{
		// Team B plus-time click, sending TeamBCountdownTimerPlusTime.
		@Override
	    public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			CommunicateHelper operator = new CommunicateHelper(CurlingScoreboardView.this.mSoftwareCommunicateController, CurlingScoreboardView.this.mMonsterCommunicateController);
			
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCountdownTimerPlusTime");
			
			operator.SendCommand();
    	}
	};
	
	private View.OnClickListener mTeamBCountdownTimerMinusOneSecondButtonClick = new View.OnClickListener()
	{
		// Team B minus-time click, sending TeamBCountdownTimerMinusTime.
		@Override
	    public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			CommunicateHelper operator = new CommunicateHelper(CurlingScoreboardView.this.mSoftwareCommunicateController, CurlingScoreboardView.this.mMonsterCommunicateController);
			
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCountdownTimerMinusTime");
			
			operator.SendCommand();
    	}
	};
	
	private View.OnClickListener mTeamAModifyScoreButtonClick = new View.OnClickListener()
	{
		// One handler serves all four Team A score buttons, choosing command and argument by which
		// button v is. For example, the +2 button appends TeamAGotScore with "2".
		@Override
	    public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			CommunicateHelper operator = new CommunicateHelper(CurlingScoreboardView.this.mSoftwareCommunicateController,
					CurlingScoreboardView.this.mMonsterCommunicateController);
			
			if(v == mTeamAPlusOneButton)
			{
				operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAGotScore", "1");
			}
			else if(v == mTeamAPlusTwoButton)
			{
				operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAGotScore", "2");
			}
			else if(v == mTeamAPlusThreeButton)
			{
				operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAGotScore", "3");
			}
			else if(v == mTeamAMinusOneButton)
			{
				// The Undo button appends TeamACancelScore with the argument shown. The local
				// total is not changed here; it is updated when a TeamA:Score value arrives
				// through ProcessControlScoreboardCommand.
				operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelScore", "3");
			}
			
			// SendCommand runs even when v matched none of the four buttons, in which case nothing
			// was appended to this helper.
			operator.SendCommand();
    	}
	};
	
	private View.OnClickListener mTeamBModifyScoreButtonClick = new View.OnClickListener()
	{
		// Team B mirror of the Team A score handler, using TeamBGotScore and TeamBCancelScore.
		@Override
	    public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			CommunicateHelper operator = new CommunicateHelper(CurlingScoreboardView.this.mSoftwareCommunicateController,
					CurlingScoreboardView.this.mMonsterCommunicateController);
			
			if(v == mTeamBPlusOneButton)
			{
				operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBGotScore", "1");
			}
			else if(v == mTeamBPlusTwoButton)
			{
				operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBGotScore", "2");
			}
			else if(v == mTeamBPlusThreeButton)
			{
				operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBGotScore", "3");
			}
			else if(v == mTeamBMinusOneButton)
			{
				operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelScore", "3");
			}
			
			operator.SendCommand();
    	}
	};
	
	private View.OnClickListener mPreviousEndButtonClick = new View.OnClickListener()
	{
		// Sends PreviousEnd without touching mEnd locally. The changed end is expected back as a
		// Match:End value in ProcessControlScoreboardCommand.
		@Override
	    public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			CommunicateHelper operator = new CommunicateHelper(CurlingScoreboardView.this.mSoftwareCommunicateController,
					CurlingScoreboardView.this.mMonsterCommunicateController);
			
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PreviousEnd");
			
			operator.SendCommand();
    	}
	};
	
	private View.OnClickListener mNextEndButtonClick = new View.OnClickListener()
	{
		// Sends NextEnd. As with the previous-end button, mEnd is not changed here.
		@Override
	    public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			CommunicateHelper operator = new CommunicateHelper(CurlingScoreboardView.this.mSoftwareCommunicateController,
					CurlingScoreboardView.this.mMonsterCommunicateController);
			
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "NextEnd");
			
			operator.SendCommand();
    	}
	};
	
	//Constructor
	public CurlingScoreboardView(Context pContext,
			SoftwareCommunicateController pSoftwareCommunicateController,
			MonsterCommunicateController pMonsterCommunicateController,
			ConsoleController pConsoleController,
			MatchTimerManager pMatchTimerManager,
			SubTimerManager pSubTimerManager,
			PenaltyTimerManager pPenaltyTimerManager,
			boolean pIsConsoleMode)
	{
		// Java runs instance field initializers after super() returns and before the rest of this
		// body. So the listener fields above are already non-null when they are attached below.
		super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController,
				pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
		
		// Child order, and so drawing order, follows these addView calls. Positions and sizes come
		// entirely from onLayout.
		mEnd1TextView = new HintTextView(pContext);
		mEnd1TextView.UpdateHintText("1");
		// Every end header uses the same yellow active color, and its hint text is the end number.
		mEnd1TextView.SetActiveColor("#FFFF00");
		this.addView(mEnd1TextView);
		
		mEnd2TextView = new HintTextView(pContext);
		mEnd2TextView.UpdateHintText("2");
		mEnd2TextView.SetActiveColor("#FFFF00");
		this.addView(mEnd2TextView);

		mEnd3TextView = new HintTextView(pContext);
		mEnd3TextView.UpdateHintText("3");
		mEnd3TextView.SetActiveColor("#FFFF00");
		this.addView(mEnd3TextView);
		
		mEnd4TextView = new HintTextView(pContext);
		mEnd4TextView.UpdateHintText("4");
		mEnd4TextView.SetActiveColor("#FFFF00");
		this.addView(mEnd4TextView);
		
		mEnd5TextView = new HintTextView(pContext);
		mEnd5TextView.UpdateHintText("5");
		mEnd5TextView.SetActiveColor("#FFFF00");
		this.addView(mEnd5TextView);
		
		mEnd6TextView = new HintTextView(pContext);
		mEnd6TextView.UpdateHintText("6");
		mEnd6TextView.SetActiveColor("#FFFF00");
		this.addView(mEnd6TextView);
		
		mEnd7TextView = new HintTextView(pContext);
		mEnd7TextView.UpdateHintText("7");
		mEnd7TextView.SetActiveColor("#FFFF00");
		this.addView(mEnd7TextView);
		
		mEnd8TextView = new HintTextView(pContext);
		mEnd8TextView.UpdateHintText("8");
		mEnd8TextView.SetActiveColor("#FFFF00");
		this.addView(mEnd8TextView);
		
		mEnd9TextView = new HintTextView(pContext);
		mEnd9TextView.UpdateHintText("9");
		mEnd9TextView.SetActiveColor("#FFFF00");
		this.addView(mEnd9TextView);
		
		mEnd10TextView = new HintTextView(pContext);
		mEnd10TextView.UpdateHintText("10");
		mEnd10TextView.SetActiveColor("#FFFF00");
		this.addView(mEnd10TextView);
		
		mEnd11TextView = new HintTextView(pContext);
		mEnd11TextView.UpdateHintText("11");
		mEnd11TextView.SetActiveColor("#FFFF00");
		this.addView(mEnd11TextView);
		
		mEnd12TextView = new HintTextView(pContext);
		mEnd12TextView.UpdateHintText("12");
		mEnd12TextView.SetActiveColor("#FFFF00");
		this.addView(mEnd12TextView);
		
		mScoreTextView = new HintTextView(pContext);
		mScoreTextView.UpdateHintText("TOTAL");
		// The total header uses white, unlike the yellow end headers.
		mScoreTextView.SetActiveColor("#FFFFFF");
		this.addView(mScoreTextView);
		
		// The name hint starts empty. Initialize or ProcessOpenScoreboardCommand fills it from
		// mTeamAName.
		mTeamANameView = new HintTextView(pContext);
		mTeamANameView.SetActiveColor("#FFFFFF");
		this.addView(mTeamANameView);
		
		// All twenty-four per-end cells are built with identical arguments. The two total views
		// use a different numeric argument and a blue active color.
		mTeamAEnd1ScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 1);
		this.addView(mTeamAEnd1ScoreView);
		
		mTeamAEnd2ScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 1);
		this.addView(mTeamAEnd2ScoreView);
		
		mTeamAEnd3ScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 1);
		this.addView(mTeamAEnd3ScoreView);
		
		mTeamAEnd4ScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 1);
		this.addView(mTeamAEnd4ScoreView);
		
		mTeamAEnd5ScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 1);
		this.addView(mTeamAEnd5ScoreView);
		
		mTeamAEnd6ScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 1);
		this.addView(mTeamAEnd6ScoreView);
		
		mTeamAEnd7ScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 1);
		this.addView(mTeamAEnd7ScoreView);
		
		mTeamAEnd8ScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 1);
		this.addView(mTeamAEnd8ScoreView);
		
		mTeamAEnd9ScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 1);
		this.addView(mTeamAEnd9ScoreView);
		
		mTeamAEnd10ScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 1);
		this.addView(mTeamAEnd10ScoreView);
		
		mTeamAEnd11ScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 1);
		this.addView(mTeamAEnd11ScoreView);
		
		mTeamAEnd12ScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 1);
		this.addView(mTeamAEnd12ScoreView);
		
		mTeamAScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 2);
		mTeamAScoreView.SetActiveColor("#0094FF");
		this.addView(mTeamAScoreView);
		
		mTeamBNameView = new HintTextView(pContext);
		this.addView(mTeamBNameView);
		
		mTeamBEnd1ScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 1);
		this.addView(mTeamBEnd1ScoreView);
		
		mTeamBEnd2ScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 1);
		this.addView(mTeamBEnd2ScoreView);
		
		mTeamBEnd3ScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 1);
		this.addView(mTeamBEnd3ScoreView);
		
		mTeamBEnd4ScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 1);
		this.addView(mTeamBEnd4ScoreView);
		
		mTeamBEnd5ScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 1);
		this.addView(mTeamBEnd5ScoreView);
		
		mTeamBEnd6ScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 1);
		this.addView(mTeamBEnd6ScoreView);
		
		mTeamBEnd7ScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 1);
		this.addView(mTeamBEnd7ScoreView);
		
		mTeamBEnd8ScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 1);
		this.addView(mTeamBEnd8ScoreView);
		
		mTeamBEnd9ScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 1);
		this.addView(mTeamBEnd9ScoreView);
		
		mTeamBEnd10ScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 1);
		this.addView(mTeamBEnd10ScoreView);
		
		mTeamBEnd11ScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 1);
		this.addView(mTeamBEnd11ScoreView);
		
		mTeamBEnd12ScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 1);
		this.addView(mTeamBEnd12ScoreView);
		
		mTeamBScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 2);
		mTeamBScoreView.SetActiveColor("#0094FF");
		this.addView(mTeamBScoreView);
		
		// The countdown display itself is the pause/resume control; it has no separate button.
		mTeamACountdownTimerView = new HintTextView(pContext);
		mTeamACountdownTimerView.setOnClickListener(mTeamACountdownTimerClick);
		this.addView(mTeamACountdownTimerView);
		
		mTeamACountdownTimerPlusOneSecondButton = new Button(pContext);
		mTeamACountdownTimerPlusOneSecondButton.setText("+");
		mTeamACountdownTimerPlusOneSecondButton.setOnClickListener(mTeamACountdownTimerPlusOneSecondButtonClick);
		this.addView(mTeamACountdownTimerPlusOneSecondButton);
		
		mTeamACountdownTimerMinusOneSecondButton = new Button(pContext);
		mTeamACountdownTimerMinusOneSecondButton.setText("-");
		mTeamACountdownTimerMinusOneSecondButton.setOnClickListener(mTeamACountdownTimerMinusOneSecondButtonClick);
		this.addView(mTeamACountdownTimerMinusOneSecondButton);
		
		mTeamBCountdownTimerView = new HintTextView(pContext);
		mTeamBCountdownTimerView.setOnClickListener(mTeamBCountdownTimerClick);
		this.addView(mTeamBCountdownTimerView);
		
		mTeamBCountdownTimerPlusOneSecondButton = new Button(pContext);
		mTeamBCountdownTimerPlusOneSecondButton.setText("+");
		mTeamBCountdownTimerPlusOneSecondButton.setOnClickListener(mTeamBCountdownTimerPlusOneSecondButtonClick);
		this.addView(mTeamBCountdownTimerPlusOneSecondButton);
		
		mTeamBCountdownTimerMinusOneSecondButton = new Button(pContext);
		mTeamBCountdownTimerMinusOneSecondButton.setText("-");
		mTeamBCountdownTimerMinusOneSecondButton.setOnClickListener(mTeamBCountdownTimerMinusOneSecondButtonClick);
		this.addView(mTeamBCountdownTimerMinusOneSecondButton);
		
		// These four buttons share one listener, which tells them apart by reference.
		mTeamAPlusOneButton = new Button(pContext);
		mTeamAPlusOneButton.setText("+1");
		mTeamAPlusOneButton.setOnClickListener(mTeamAModifyScoreButtonClick);
		this.addView(mTeamAPlusOneButton);
		
		mTeamAPlusTwoButton = new Button(pContext);
		mTeamAPlusTwoButton.setText("+2");
		mTeamAPlusTwoButton.setOnClickListener(mTeamAModifyScoreButtonClick);
		this.addView(mTeamAPlusTwoButton);
		
		mTeamAPlusThreeButton = new Button(pContext);
		mTeamAPlusThreeButton.setText("+3");
		mTeamAPlusThreeButton.setOnClickListener(mTeamAModifyScoreButtonClick);
		this.addView(mTeamAPlusThreeButton);
		
		mTeamAMinusOneButton = new Button(pContext);
		// Labelled Undo; its handler sends the TeamACancelScore command rather than a score of
		// minus one.
		mTeamAMinusOneButton.setText("Undo");
		mTeamAMinusOneButton.setOnClickListener(mTeamAModifyScoreButtonClick);
		this.addView(mTeamAMinusOneButton);
		
		mTeamBPlusOneButton = new Button(pContext);
		mTeamBPlusOneButton.setText("+1");
		mTeamBPlusOneButton.setOnClickListener(mTeamBModifyScoreButtonClick);
		this.addView(mTeamBPlusOneButton);
		
		mTeamBPlusTwoButton = new Button(pContext);
		mTeamBPlusTwoButton.setText("+2");
		mTeamBPlusTwoButton.setOnClickListener(mTeamBModifyScoreButtonClick);
		this.addView(mTeamBPlusTwoButton);
		
		mTeamBPlusThreeButton = new Button(pContext);
		mTeamBPlusThreeButton.setText("+3");
		mTeamBPlusThreeButton.setOnClickListener(mTeamBModifyScoreButtonClick);
		this.addView(mTeamBPlusThreeButton);
		
		mTeamBMinusOneButton = new Button(pContext);
		mTeamBMinusOneButton.setText("Undo");
		mTeamBMinusOneButton.setOnClickListener(mTeamBModifyScoreButtonClick);
		this.addView(mTeamBMinusOneButton);
		
		// Previous and next end buttons, each with its own listener.
		mPreviousEndButton = new Button(pContext);
		mPreviousEndButton.setText("Prev End");
		mPreviousEndButton.setOnClickListener(mPreviousEndButtonClick);
		this.addView(mPreviousEndButton);
		
		mNextEndButton = new Button(pContext);
		mNextEndButton.setText("Next End");
		mNextEndButton.setOnClickListener(mNextEndButtonClick);
		this.addView(mNextEndButton);
		
		// getClass() returns the runtime class, so a subclass of this view would read and write a
		// separate set of keys.
		mMatchID = new MatchData(pContext, this.getClass().getName() + "_match_id");
		mTeamAName = new MatchData(pContext, this.getClass().getName() + "_teama_name");
		mTeamBName = new MatchData(pContext, this.getClass().getName() + "_teamb_name");
		mEnd = new MatchData(pContext, this.getClass().getName() + "_end");
		mTeamAEnd1Score = new MatchData(pContext, this.getClass().getName() + "_teama_end1_score");
		mTeamAEnd2Score = new MatchData(pContext, this.getClass().getName() + "_teama_end2_score");
		mTeamAEnd3Score = new MatchData(pContext, this.getClass().getName() + "_teama_end3_score");
		mTeamAEnd4Score = new MatchData(pContext, this.getClass().getName() + "_teama_end4_score");
		mTeamAEnd5Score = new MatchData(pContext, this.getClass().getName() + "_teama_end5_score");
		mTeamAEnd6Score = new MatchData(pContext, this.getClass().getName() + "_teama_end6_score");
		mTeamAEnd7Score = new MatchData(pContext, this.getClass().getName() + "_teama_end7_score");
		mTeamAEnd8Score = new MatchData(pContext, this.getClass().getName() + "_teama_end8_score");
		mTeamAEnd9Score = new MatchData(pContext, this.getClass().getName() + "_teama_end9_score");
		mTeamAEnd10Score = new MatchData(pContext, this.getClass().getName() + "_teama_end10_score");
		mTeamAEnd11Score = new MatchData(pContext, this.getClass().getName() + "_teama_end11_score");
		mTeamAEnd12Score = new MatchData(pContext, this.getClass().getName() + "_teama_end12_score");
		mTeamAScore = new MatchData(pContext, this.getClass().getName() + "_teama_score");
		mTeamBEnd1Score = new MatchData(pContext, this.getClass().getName() + "_teamb_end1_score");
		mTeamBEnd2Score = new MatchData(pContext, this.getClass().getName() + "_teamb_end2_score");
		mTeamBEnd3Score = new MatchData(pContext, this.getClass().getName() + "_teamb_end3_score");
		mTeamBEnd4Score = new MatchData(pContext, this.getClass().getName() + "_teamb_end4_score");
		mTeamBEnd5Score = new MatchData(pContext, this.getClass().getName() + "_teamb_end5_score");
		mTeamBEnd6Score = new MatchData(pContext, this.getClass().getName() + "_teamb_end6_score");
		mTeamBEnd7Score = new MatchData(pContext, this.getClass().getName() + "_teamb_end7_score");
		mTeamBEnd8Score = new MatchData(pContext, this.getClass().getName() + "_teamb_end8_score");
		mTeamBEnd9Score = new MatchData(pContext, this.getClass().getName() + "_teamb_end9_score");
		mTeamBEnd10Score = new MatchData(pContext, this.getClass().getName() + "_teamb_end10_score");
		mTeamBEnd11Score = new MatchData(pContext, this.getClass().getName() + "_teamb_end11_score");
		mTeamBEnd12Score = new MatchData(pContext, this.getClass().getName() + "_teamb_end12_score");
		mTeamBScore = new MatchData(pContext, this.getClass().getName() + "_teamb_score");
		// Starting empty guarantees the first formatted time differs from the cache, because a
		// formatted time is never empty, so it is always drawn.
		mTeamACountdownTimerTime = "";
		mTeamBCountdownTimerTime = "";
	}

	
	
	/**
	 * Places every child by fractions of this view's own size. The score table uses twenty-fifths
	 * across and thirtieths down, and the controls below it use hundredths. Integer division
	 * truncates: at width 1000 each end column is 40 pixels and end 1 spans 280 to 320, while at
	 * width 1010 end 1 spans 282 to 323.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int left;
		int right;
		int top;
		int bottom;
		
		// Child coordinates are relative to this view, so only the size derived from l, t, r and b
		// is used, not the offsets.
		int width = r - l;
		int height = b - t;
	
		// Each column's right edge uses the same expression as the next column's left edge.
		// Neighbouring cells therefore meet exactly, even after truncation.
		left = width * 7 / 25;
		// Header row runs from 1/30 to 3/30 of the height, 20 to 60 pixels at height 600.
		top = height * 1 / 30;
		right = width * 8 / 25;
		bottom = height * 3 / 30;
		mEnd1TextView.layout(left, top, right, bottom);
		
		left = width * 8 / 25;
		right = width * 9 / 25;
		mEnd2TextView.layout(left, top, right, bottom);
		
		left = width * 9 / 25;
		right = width * 10 / 25;
		mEnd3TextView.layout(left, top, right, bottom);
		
		left = width * 10 / 25;
		right = width * 11 / 25;
		mEnd4TextView.layout(left, top, right, bottom);
		
		left = width * 11 / 25;
		right = width * 12 / 25;
		mEnd5TextView.layout(left, top, right, bottom);
		
		left = width * 12 / 25;
		right = width * 13 / 25;
		mEnd6TextView.layout(left, top, right, bottom);
		
		left = width * 13 / 25;
		right = width * 14 / 25;
		mEnd7TextView.layout(left, top, right, bottom);
		
		left = width * 14 / 25;
		right = width * 15 / 25;
		mEnd8TextView.layout(left, top, right, bottom);
		
		left = width * 15 / 25;
		right = width * 16 / 25;
		mEnd9TextView.layout(left, top, right, bottom);
		
		left = width * 16 / 25;
		right = width * 17 / 25;
		mEnd10TextView.layout(left, top, right, bottom);
		
		left = width * 17 / 25;
		right = width * 18 / 25;
		mEnd11TextView.layout(left, top, right, bottom);
		
		left = width * 18 / 25;
		right = width * 19 / 25;
		mEnd12TextView.layout(left, top, right, bottom);
		
		// The total column spans five end widths, 19/25 to 24/25, which is 760 to 960 at width
		// 1000. The last twenty-fifth stays empty.
		left = width * 19 / 25;
		right = width * 24 / 25;
		mScoreTextView.layout(left, top, right, bottom);
		
		// Team A row sits directly under the header, 3/30 to 6/30 down (60 to 120 at height 600).
		// The name cell covers the first seven twenty-fifths, ending where end 1 begins.
		left = 0;
		top = height * 3 / 30;
		right = width * 7 / 25;
		bottom = height * 6 / 30;
		mTeamANameView.layout(left, top, right, bottom);
		
		left = width * 7 / 25;
		right = width * 8 / 25;
		mTeamAEnd1ScoreView.layout(left, top, right, bottom);
		
		left = width * 8 / 25;
		right = width * 9 / 25;
		mTeamAEnd2ScoreView.layout(left, top, right, bottom);
		
		left = width * 9 / 25;
		right = width * 10 / 25;
		mTeamAEnd3ScoreView.layout(left, top, right, bottom);
		
		left = width * 10 / 25;
		right = width * 11 / 25;
		mTeamAEnd4ScoreView.layout(left, top, right, bottom);
		
		left = width * 11 / 25;
		right = width * 12 / 25;
		mTeamAEnd5ScoreView.layout(left, top, right, bottom);
		
		left = width * 12 / 25;
		right = width * 13 / 25;
		mTeamAEnd6ScoreView.layout(left, top, right, bottom);
		
		left = width * 13 / 25;
		right = width * 14 / 25;
		mTeamAEnd7ScoreView.layout(left, top, right, bottom);
		
		left = width * 14 / 25;
		right = width * 15 / 25;
		mTeamAEnd8ScoreView.layout(left, top, right, bottom);
		
		left = width * 15 / 25;
		right = width * 16 / 25;
		mTeamAEnd9ScoreView.layout(left, top, right, bottom);
		
		left = width * 16 / 25;
		right = width * 17 / 25;
		mTeamAEnd10ScoreView.layout(left, top, right, bottom);
		
		left = width * 17 / 25;
		right = width * 18 / 25;
		mTeamAEnd11ScoreView.layout(left, top, right, bottom);
		
		left = width * 18 / 25;
		right = width * 19 / 25;
		mTeamAEnd12ScoreView.layout(left, top, right, bottom);
		
		left = width * 19 / 25;
		right = width * 24 / 25;
		mTeamAScoreView.layout(left, top, right, bottom);
		
		// Team B row follows directly, 6/30 to 9/30 down (120 to 180 at height 600), with the same
		// column edges as Team A.
		left = 0;
		top = height * 6 / 30;
		right = width * 7 / 25;
		bottom = height * 9 / 30;
		mTeamBNameView.layout(left, top, right, bottom);
		
		left = width * 7 / 25;
		right = width * 8 / 25;
		mTeamBEnd1ScoreView.layout(left, top, right, bottom);
		
		left = width * 8 / 25;
		right = width * 9 / 25;
		mTeamBEnd2ScoreView.layout(left, top, right, bottom);
		
		left = width * 9 / 25;
		right = width * 10 / 25;
		mTeamBEnd3ScoreView.layout(left, top, right, bottom);
		
		left = width * 10 / 25;
		right = width * 11 / 25;
		mTeamBEnd4ScoreView.layout(left, top, right, bottom);
		
		left = width * 11 / 25;
		right = width * 12 / 25;
		mTeamBEnd5ScoreView.layout(left, top, right, bottom);
		
		left = width * 12 / 25;
		right = width * 13 / 25;
		mTeamBEnd6ScoreView.layout(left, top, right, bottom);
		
		left = width * 13 / 25;
		right = width * 14 / 25;
		mTeamBEnd7ScoreView.layout(left, top, right, bottom);
		
		left = width * 14 / 25;
		right = width * 15 / 25;
		mTeamBEnd8ScoreView.layout(left, top, right, bottom);
		
		left = width * 15 / 25;
		right = width * 16 / 25;
		mTeamBEnd9ScoreView.layout(left, top, right, bottom);
		
		left = width * 16 / 25;
		right = width * 17 / 25;
		mTeamBEnd10ScoreView.layout(left, top, right, bottom);
		
		left = width * 17 / 25;
		right = width * 18 / 25;
		mTeamBEnd11ScoreView.layout(left, top, right, bottom);
		
		left = width * 18 / 25;
		right = width * 19 / 25;
		mTeamBEnd12ScoreView.layout(left, top, right, bottom);
		
		left = width * 19 / 25;
		right = width * 24 / 25;
		mTeamBScoreView.layout(left, top, right, bottom);
		
		// The Team A timer covers 0 to 20 percent across and 35 to 55 percent down. At 1000 by 600
		// that is 0 to 200 by 210 to 330.
		left = 0;
		top = height * 35 / 100;
		right = width * 20 / 100;
		bottom = height * 55 / 100;
		mTeamACountdownTimerView.layout(left, top, right, bottom);
		
		// Plus and minus buttons are half the timer's height, 40 to 50 percent, so they are
		// centred on it vertically. They are 8 percent wide with a 2 percent gap between them.
		left = width * 20 / 100;
		top = height * 40 / 100;
		right = width * 28 / 100;
		bottom = height * 50 / 100;
		mTeamACountdownTimerPlusOneSecondButton.layout(left, top, right, bottom);
		
		left = width * 30 / 100;
		right = width * 38 / 100;
		mTeamACountdownTimerMinusOneSecondButton.layout(left, top, right, bottom);
		
		// The Team B timer group repeats Team A's layout shifted 50 percent across: timer 50 to
		// 70, plus 70 to 78, minus 80 to 88.
		left = width * 50 / 100;
		top = height * 35 / 100;
		right = width * 70 / 100;
		bottom = height * 55 / 100;
		mTeamBCountdownTimerView.layout(left, top, right, bottom);
		
		left = width * 70 / 100;
		top = height * 40 / 100;
		right = width * 78 / 100;
		bottom = height * 50 / 100;
		mTeamBCountdownTimerPlusOneSecondButton.layout(left, top, right, bottom);
		
		left = width * 80 / 100;
		right = width * 88 / 100;
		mTeamBCountdownTimerMinusOneSecondButton.layout(left, top, right, bottom);
		
		// Score buttons are 10 percent wide with 2 percent gaps, 60 to 75 percent down. Team A's
		// run from 0 to 46 percent across and Team B's from 50 to 96.
		left = 0;
		top = height * 60 / 100;
		right = width * 10 / 100;
		bottom = height * 75 / 100;
		mTeamAPlusOneButton.layout(left, top, right, bottom);
		
		left = width * 12 / 100;
		right = width * 22 / 100;
		mTeamAPlusTwoButton.layout(left, top, right, bottom);
		
		left = width * 24 / 100;
		right = width * 34 / 100;
		mTeamAPlusThreeButton.layout(left, top, right, bottom);
		
		left = width * 36 / 100;
		right = width * 46 / 100;
		mTeamAMinusOneButton.layout(left, top, right, bottom);
		
		left = width * 50 / 100;
		top = height * 60 / 100;
		right = width * 60 / 100;
		bottom = height * 75 / 100;
		mTeamBPlusOneButton.layout(left, top, right, bottom);
		
		left = width * 62 / 100;
		right = width * 72 / 100;
		mTeamBPlusTwoButton.layout(left, top, right, bottom);
		
		left = width * 74 / 100;
		right = width * 84 / 100;
		mTeamBPlusThreeButton.layout(left, top, right, bottom);
		
		left = width * 86 / 100;
		right = width * 96 / 100;
		mTeamBMinusOneButton.layout(left, top, right, bottom);
		
		// End buttons sit 80 to 95 percent down: previous from 0 to 15 percent across, next from
		// 20 to 35.
		left = 0;
		top = height * 80 / 100;
		right = width * 15 / 100;
		bottom = height * 95 / 100;
		mPreviousEndButton.layout(left, top, right, bottom);
		
		left = width * 20 / 100;
		right = width * 35 / 100;
		mNextEndButton.layout(left, top, right, bottom);
	}

	@Override
	public String GetMatchName()
	{
		return "Curling";
	}

	/**
	 * Reads the stored ID on every call, so the result reflects the latest open command or
	 * Initialize.
	 */
	@Override
	public int GetMatchID()
	{
		return mMatchID.ReadIntValue();
	}

	/**
	 * With pClearMatch true, the stored values are reset first: match ID 0, default team names,
	 * end 1, blank end scores and zero totals. With false nothing is written, and the views are
	 * refilled from whatever is already stored.
	 */
	@Override
	public void Initialize(boolean pClearMatch)
	{
		if(pClearMatch)
		{
			mMatchID.WriteIntValue(0);
			mTeamAName.WriteValue("Team A");
			mTeamBName.WriteValue("Team B");
			// Resetting to end 1 routes later End1 to End3 values back to ends 1 to 3.
			mEnd.WriteIntValue(1);
			// Empty strings make every end cell show nothing until a score arrives.
			mTeamAEnd1Score.WriteValue("");
			mTeamAEnd2Score.WriteValue("");
			mTeamAEnd3Score.WriteValue("");
			mTeamAEnd4Score.WriteValue("");
			mTeamAEnd5Score.WriteValue("");
			mTeamAEnd6Score.WriteValue("");
			mTeamAEnd7Score.WriteValue("");
			mTeamAEnd8Score.WriteValue("");
			mTeamAEnd9Score.WriteValue("");
			mTeamAEnd10Score.WriteValue("");
			mTeamAEnd11Score.WriteValue("");
			mTeamAEnd12Score.WriteValue("");
			mTeamAScore.WriteIntValue(0);
			mTeamBEnd1Score.WriteValue("");
			mTeamBEnd2Score.WriteValue("");
			mTeamBEnd3Score.WriteValue("");
			mTeamBEnd4Score.WriteValue("");
			mTeamBEnd5Score.WriteValue("");
			mTeamBEnd6Score.WriteValue("");
			mTeamBEnd7Score.WriteValue("");
			mTeamBEnd8Score.WriteValue("");
			mTeamBEnd9Score.WriteValue("");
			mTeamBEnd10Score.WriteValue("");
			mTeamBEnd11Score.WriteValue("");
			mTeamBEnd12Score.WriteValue("");
			mTeamBScore.WriteIntValue(0);
		}
		
		// This repaint runs in both cases. The match ID and current end are not painted by any of
		// these calls.
		mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
		mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
		mTeamAEnd1ScoreView.UpdateText(mTeamAEnd1Score.ReadValue());
		mTeamAEnd2ScoreView.UpdateText(mTeamAEnd2Score.ReadValue());
		mTeamAEnd3ScoreView.UpdateText(mTeamAEnd3Score.ReadValue());
		mTeamAEnd4ScoreView.UpdateText(mTeamAEnd4Score.ReadValue());
		mTeamAEnd5ScoreView.UpdateText(mTeamAEnd5Score.ReadValue());
		mTeamAEnd6ScoreView.UpdateText(mTeamAEnd6Score.ReadValue());
		mTeamAEnd7ScoreView.UpdateText(mTeamAEnd7Score.ReadValue());
		mTeamAEnd8ScoreView.UpdateText(mTeamAEnd8Score.ReadValue());
		mTeamAEnd9ScoreView.UpdateText(mTeamAEnd9Score.ReadValue());
		mTeamAEnd10ScoreView.UpdateText(mTeamAEnd10Score.ReadValue());
		mTeamAEnd11ScoreView.UpdateText(mTeamAEnd11Score.ReadValue());
		mTeamAEnd12ScoreView.UpdateText(mTeamAEnd12Score.ReadValue());
		mTeamAScoreView.UpdateScore(mTeamAScore.ReadIntValue());
		mTeamBEnd1ScoreView.UpdateText(mTeamBEnd1Score.ReadValue());
		mTeamBEnd2ScoreView.UpdateText(mTeamBEnd2Score.ReadValue());
		mTeamBEnd3ScoreView.UpdateText(mTeamBEnd3Score.ReadValue());
		mTeamBEnd4ScoreView.UpdateText(mTeamBEnd4Score.ReadValue());
		mTeamBEnd5ScoreView.UpdateText(mTeamBEnd5Score.ReadValue());
		mTeamBEnd6ScoreView.UpdateText(mTeamBEnd6Score.ReadValue());
		mTeamBEnd7ScoreView.UpdateText(mTeamBEnd7Score.ReadValue());
		mTeamBEnd8ScoreView.UpdateText(mTeamBEnd8Score.ReadValue());
		mTeamBEnd9ScoreView.UpdateText(mTeamBEnd9Score.ReadValue());
		mTeamBEnd10ScoreView.UpdateText(mTeamBEnd10Score.ReadValue());
		mTeamBEnd11ScoreView.UpdateText(mTeamBEnd11Score.ReadValue());
		mTeamBEnd12ScoreView.UpdateText(mTeamBEnd12Score.ReadValue());
		mTeamBScoreView.UpdateScore(mTeamBScore.ReadIntValue());
	}

	/**
	 * Accepts two XML layouts, chosen by the version attribute of the first global element. If
	 * there is no global element at all, nothing is changed.
	 */
	@Override
	public void ProcessOpenScoreboardCommand(Document pDocument) {
		Element element = pDocument.getDocumentElement();
		
		NodeList globalNodeList = element.getElementsByTagName("global");
		
		if(globalNodeList.getLength() == 0)
		{
			return;
		}
		
		Element globalelement = (Element) globalNodeList.item(0);
		
		// DOM getAttribute returns an empty string for a missing attribute, so a global element
		// without version takes the first branch.
		String version = globalelement.getAttribute("version");
		
		if(version.isEmpty())
		{
		
			// A missing or non-numeric matchid makes Integer.valueOf throw NumberFormatException
			// before anything is stored.
			int matchid = Integer.valueOf(globalelement.getAttribute("matchid"));
			
			mMatchID.WriteIntValue(matchid);
			
			// getElementsByTagName searches every descendant of the root, so info elements are
			// found at any depth. Entries with other names are ignored, and a team with no
			// matching entry keeps its previous name.
			NodeList infoNodeList = element.getElementsByTagName("info");
		
			for(int i=0; i<infoNodeList.getLength(); i++)
			{
				Element infoElement = (Element) infoNodeList.item(i);
				
				// If the same name appears twice, the later element wins because each match
				// overwrites the stored value.
				if(infoElement.getAttribute("name").equals("TeamA:Name"))
				{
					mTeamAName.WriteValue(infoElement.getAttribute("value"));
					mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
				}
				else if(infoElement.getAttribute("name").equals("TeamB:Name"))
				{
					mTeamBName.WriteValue(infoElement.getAttribute("value"));
					mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
				}
			}
		}
		else
		{
			
			Element currentContestElement;
			
			// With a currentcontest element, the contest is looked up inside the first one;
			// otherwise the whole document is searched.
			NodeList currentContestNodeList = element.getElementsByTagName("currentcontest");
			
			if(currentContestNodeList.getLength() > 0)
			{
				currentContestElement = (Element) currentContestNodeList.item(0);
			}
			else
			{
				currentContestElement = element;
			}
			
			NodeList contestNodeList = currentContestElement.getElementsByTagName("contest");
			
			if(contestNodeList.getLength() == 0)
			{
				return;
			}
			
			Element contestElement = (Element) contestNodeList.item(0);
			
			// As in the other branch, a missing or non-numeric contestid throws
			// NumberFormatException before anything is stored.
			int matchid = Integer.valueOf(contestElement.getAttribute("contestid"));
			
			// The ID is stored before the team check below. A contest lacking teama or teamb still
			// updates the match ID but leaves both names as they were.
			mMatchID.WriteIntValue(matchid);
			
			NodeList teamaNodeList = contestElement.getElementsByTagName("teama");
			NodeList teambNodeList = contestElement.getElementsByTagName("teamb");
			
			if(teamaNodeList.getLength() == 0 || teambNodeList.getLength() == 0)
			{
				return;
			}
			
			Element teamaElement = (Element) teamaNodeList.item(0);
			Element teambElement = (Element) teambNodeList.item(0);
			
			// A team element without a name attribute yields the empty string, which then becomes
			// the stored and shown name.
			mTeamAName.WriteValue(teamaElement.getAttribute("name"));
			mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
			mTeamBName.WriteValue(teambElement.getAttribute("name"));
			mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
		}
	}

	/**
	 * Applies SetValue commands from the first screen found, Scoreboard first and DispScore
	 * second. Other command types and unrecognised names are skipped.
	 */
	@Override
	public void ProcessControlScoreboardCommand(
			ScoreboardController pScoreboardController)
	{
	
		ScoreboardControllerScreen screen;
		ScoreboardControllerCommand command;
		
		screen = pScoreboardController.FindScreen("Scoreboard");
		
		// DispScore is tried only when no Scoreboard screen exists; a Scoreboard screen is used
		// even if it holds no commands.
		if(screen == null)
		{
			screen = pScoreboardController.FindScreen("DispScore");
		}
		
		if(screen == null)
		{
			// With neither screen present, the call changes nothing.
			return;
		}
		
		// From end 10 on, the End1..End3 values are stored as ends 10..12
		for(int j=0; j<screen.GetCommandCount(); j++)
		{
			command = screen.GetCommand(j);
			
			if(command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetValue)
			{
				// Commands are handled in list order, and mEnd is read again for each end score. A
				// Match:End earlier in the same list therefore already affects how later End1 to
				// End3 values are routed.
				if(command.GetName().equals("Match:End"))
				{
					// Stored as the raw string; the end checks below read it back through
					// ReadIntValue.
					mEnd.WriteValue(command.GetValue());
				}
				else if(command.GetName().equals("TeamA:End1:Score"))
				{
					// Example: with end 11 stored, TeamA:End1:Score with value 2 writes the end 10
					// cell. With end 4 stored, the same command writes the end 1 cell.
					if(mEnd.ReadIntValue() >= 10)
					{
						mTeamAEnd10Score.WriteValue(command.GetValue());
						mTeamAEnd10ScoreView.UpdateText(mTeamAEnd10Score.ReadValue());
					}
					else
					{
						mTeamAEnd1Score.WriteValue(command.GetValue());
						mTeamAEnd1ScoreView.UpdateText(mTeamAEnd1Score.ReadValue());
					}
				}
				else if(command.GetName().equals("TeamA:End2:Score"))
				{
					if(mEnd.ReadIntValue() >= 10)
					{
						mTeamAEnd11Score.WriteValue(command.GetValue());
						mTeamAEnd11ScoreView.UpdateText(mTeamAEnd11Score.ReadValue());
					}
					else
					{
						mTeamAEnd2Score.WriteValue(command.GetValue());
						mTeamAEnd2ScoreView.UpdateText(mTeamAEnd2Score.ReadValue());
					}
				}
				else if(command.GetName().equals("TeamA:End3:Score"))
				{
					if(mEnd.ReadIntValue() >= 10)
					{
						mTeamAEnd12Score.WriteValue(command.GetValue());
						mTeamAEnd12ScoreView.UpdateText(mTeamAEnd12Score.ReadValue());
					}
					else
					{
						mTeamAEnd3Score.WriteValue(command.GetValue());
						mTeamAEnd3ScoreView.UpdateText(mTeamAEnd3Score.ReadValue());
					}
				}
				else if(command.GetName().equals("TeamA:End4:Score"))
				{
					// From end 10 on, End4 to End9 values are dropped, so the stored ends 4 to 9
					// keep their earlier scores.
					if(mEnd.ReadIntValue() < 10)
					{
						mTeamAEnd4Score.WriteValue(command.GetValue());
						mTeamAEnd4ScoreView.UpdateText(mTeamAEnd4Score.ReadValue());
					}
				}
				else if(command.GetName().equals("TeamA:End5:Score"))
				{
					if(mEnd.ReadIntValue() < 10)
					{
						mTeamAEnd5Score.WriteValue(command.GetValue());
						mTeamAEnd5ScoreView.UpdateText(mTeamAEnd5Score.ReadValue());
					}
				}
				else if(command.GetName().equals("TeamA:End6:Score"))
				{
					if(mEnd.ReadIntValue() < 10)
					{
						mTeamAEnd6Score.WriteValue(command.GetValue());
						mTeamAEnd6ScoreView.UpdateText(mTeamAEnd6Score.ReadValue());
					}
				}
				else if(command.GetName().equals("TeamA:End7:Score"))
				{
					if(mEnd.ReadIntValue() < 10)
					{
						mTeamAEnd7Score.WriteValue(command.GetValue());
						mTeamAEnd7ScoreView.UpdateText(mTeamAEnd7Score.ReadValue());
					}
				}
				else if(command.GetName().equals("TeamA:End8:Score"))
				{
					if(mEnd.ReadIntValue() < 10)
					{
						mTeamAEnd8Score.WriteValue(command.GetValue());
						mTeamAEnd8ScoreView.UpdateText(mTeamAEnd8Score.ReadValue());
					}
				}
				else if(command.GetName().equals("TeamA:End9:Score"))
				{
					if(mEnd.ReadIntValue() < 10)
					{
						mTeamAEnd9Score.WriteValue(command.GetValue());
						mTeamAEnd9ScoreView.UpdateText(mTeamAEnd9Score.ReadValue());
					}
				}
				else if(command.GetName().equals("TeamA:End10:Score"))
				{
					// Explicit End10 to End12 names are written whatever the current end is.
					mTeamAEnd10Score.WriteValue(command.GetValue());
					mTeamAEnd10ScoreView.UpdateText(mTeamAEnd10Score.ReadValue());
				}
				else if(command.GetName().equals("TeamA:End11:Score"))
				{
					mTeamAEnd11Score.WriteValue(command.GetValue());
					mTeamAEnd11ScoreView.UpdateText(mTeamAEnd11Score.ReadValue());
				}
				else if(command.GetName().equals("TeamA:End12:Score"))
				{
					mTeamAEnd12Score.WriteValue(command.GetValue());
					mTeamAEnd12ScoreView.UpdateText(mTeamAEnd12Score.ReadValue());
				}
				else if(command.GetName().equals("TeamA:Score"))
				{
					// A non-numeric total makes Integer.parseInt throw NumberFormatException,
					// which leaves the loop, so the remaining commands in the list are not
					// applied.
					mTeamAScore.WriteIntValue(Integer.parseInt(command.GetValue()));
					mTeamAScoreView.UpdateScore(mTeamAScore.ReadIntValue());
				}
				else if(command.GetName().equals("TeamB:End1:Score"))
				{
					// Team B routing mirrors Team A exactly, including the end-10 redirection and
					// the dropping of End4 to End9.
					if(mEnd.ReadIntValue() >= 10)
					{
						mTeamBEnd10Score.WriteValue(command.GetValue());
						mTeamBEnd10ScoreView.UpdateText(mTeamBEnd10Score.ReadValue());
					}
					else
					{
						mTeamBEnd1Score.WriteValue(command.GetValue());
						mTeamBEnd1ScoreView.UpdateText(mTeamBEnd1Score.ReadValue());
					}
				}
				else if(command.GetName().equals("TeamB:End2:Score"))
				{
					if(mEnd.ReadIntValue() >= 10)
					{
						mTeamBEnd11Score.WriteValue(command.GetValue());
						mTeamBEnd11ScoreView.UpdateText(mTeamBEnd11Score.ReadValue());
					}
					else
					{
						mTeamBEnd2Score.WriteValue(command.GetValue());
						mTeamBEnd2ScoreView.UpdateText(mTeamBEnd2Score.ReadValue());
					}
				}
				else if(command.GetName().equals("TeamB:End3:Score"))
				{
					if(mEnd.ReadIntValue() >= 10)
					{
						mTeamBEnd12Score.WriteValue(command.GetValue());
						mTeamBEnd12ScoreView.UpdateText(mTeamBEnd12Score.ReadValue());
					}
					else
					{
						mTeamBEnd3Score.WriteValue(command.GetValue());
						mTeamBEnd3ScoreView.UpdateText(mTeamBEnd3Score.ReadValue());
					}
				}
				else if(command.GetName().equals("TeamB:End4:Score"))
				{
					if(mEnd.ReadIntValue() < 10)
					{
						mTeamBEnd4Score.WriteValue(command.GetValue());
						mTeamBEnd4ScoreView.UpdateText(mTeamBEnd4Score.ReadValue());
					}
				}
				else if(command.GetName().equals("TeamB:End5:Score"))
				{
					if(mEnd.ReadIntValue() < 10)
					{
						mTeamBEnd5Score.WriteValue(command.GetValue());
						mTeamBEnd5ScoreView.UpdateText(mTeamBEnd5Score.ReadValue());
					}
				}
				else if(command.GetName().equals("TeamB:End6:Score"))
				{
					if(mEnd.ReadIntValue() < 10)
					{
						mTeamBEnd6Score.WriteValue(command.GetValue());
						mTeamBEnd6ScoreView.UpdateText(mTeamBEnd6Score.ReadValue());
					}
				}
				else if(command.GetName().equals("TeamB:End7:Score"))
				{
					if(mEnd.ReadIntValue() < 10)
					{
						mTeamBEnd7Score.WriteValue(command.GetValue());
						mTeamBEnd7ScoreView.UpdateText(mTeamBEnd7Score.ReadValue());
					}
				}
				else if(command.GetName().equals("TeamB:End8:Score"))
				{
					if(mEnd.ReadIntValue() < 10)
					{
						mTeamBEnd8Score.WriteValue(command.GetValue());
						mTeamBEnd8ScoreView.UpdateText(mTeamBEnd8Score.ReadValue());
					}
				}
				else if(command.GetName().equals("TeamB:End9:Score"))
				{
					if(mEnd.ReadIntValue() < 10)
					{
						mTeamBEnd9Score.WriteValue(command.GetValue());
						mTeamBEnd9ScoreView.UpdateText(mTeamBEnd9Score.ReadValue());
					}
				}
				else if(command.GetName().equals("TeamB:End10:Score"))
				{
					mTeamBEnd10Score.WriteValue(command.GetValue());
					mTeamBEnd10ScoreView.UpdateText(mTeamBEnd10Score.ReadValue());
				}
				else if(command.GetName().equals("TeamB:End11:Score"))
				{
					mTeamBEnd11Score.WriteValue(command.GetValue());
					mTeamBEnd11ScoreView.UpdateText(mTeamBEnd11Score.ReadValue());
				}
				else if(command.GetName().equals("TeamB:End12:Score"))
				{
					mTeamBEnd12Score.WriteValue(command.GetValue());
					mTeamBEnd12ScoreView.UpdateText(mTeamBEnd12Score.ReadValue());
				}
				else if(command.GetName().equals("TeamB:Score"))
				{
					// The same parseInt rule as for the Team A total applies here.
					mTeamBScore.WriteIntValue(Integer.parseInt(command.GetValue()));
					mTeamBScoreView.UpdateScore(mTeamBScore.ReadIntValue());
				}
			}
		}
	}

	/**
	 * Colors the countdown views by timer state, with red for Team A and yellow for Team B. Ready
	 * and Paused show the team color on black; Began and Resumed invert this to black on the team
	 * color. Other statuses and other timer names leave the views unchanged.
	 */
	@Override
	public void RefreshSubTimerStatus(String pTimerName, SubTimer.SubTimerStatus pStatus)
	{
		
		if(pStatus == SubTimer.SubTimerStatus.Ready)
		{
			if(pTimerName.equals("TeamA:CountdownTimer"))
			{
				// Background is set with the platform's setBackgroundColor, while the text color
				// goes through SetActiveColor.
				mTeamACountdownTimerView.setBackgroundColor(Color.parseColor("#000000"));
				mTeamACountdownTimerView.SetActiveColor("#FF0000");
			}
			else if(pTimerName.equals("TeamB:CountdownTimer"))
			{
				mTeamBCountdownTimerView.setBackgroundColor(Color.parseColor("#000000"));
				mTeamBCountdownTimerView.SetActiveColor("#FFFF00");
			}
		}
		else if(pStatus == SubTimer.SubTimerStatus.Began)
		{
			if(pTimerName.equals("TeamA:CountdownTimer"))
			{
				mTeamACountdownTimerView.setBackgroundColor(Color.parseColor("#FF0000"));
				mTeamACountdownTimerView.SetActiveColor("#000000");
			}
			else if(pTimerName.equals("TeamB:CountdownTimer"))
			{
				mTeamBCountdownTimerView.setBackgroundColor(Color.parseColor("#FFFF00"));
				mTeamBCountdownTimerView.SetActiveColor("#000000");
			}
		}
		else if(pStatus == SubTimer.SubTimerStatus.Paused)
		{
			if(pTimerName.equals("TeamA:CountdownTimer"))
			{
				mTeamACountdownTimerView.setBackgroundColor(Color.parseColor("#000000"));
				mTeamACountdownTimerView.SetActiveColor("#FF0000");
			}
			else if(pTimerName.equals("TeamB:CountdownTimer"))
			{
				mTeamBCountdownTimerView.setBackgroundColor(Color.parseColor("#000000"));
				mTeamBCountdownTimerView.SetActiveColor("#FFFF00");
			}
		}
		else if(pStatus == SubTimer.SubTimerStatus.Resumed)
		{
			if(pTimerName.equals("TeamA:CountdownTimer"))
			{
				mTeamACountdownTimerView.setBackgroundColor(Color.parseColor("#FF0000"));
				mTeamACountdownTimerView.SetActiveColor("#000000");
			}
			else if(pTimerName.equals("TeamB:CountdownTimer"))
			{
				mTeamBCountdownTimerView.setBackgroundColor(Color.parseColor("#FFFF00"));
				mTeamBCountdownTimerView.SetActiveColor("#000000");
			}
		}
	}

	/**
	 * Shows the remaining time of the named countdown as mm:ss, redrawing only when the text
	 * changes. Status None blanks the view, and other timer names are ignored.
	 */
	@Override
	public void RefreshSubTimerTime(String pTimerName, SubTimer.SubTimerStatus pStatus,
			long pTime, SubTimer.SubTimerCountDirection pCountDirection)
	{
		
		int displaysecond;
		int displayminute;
		String timestr;
		
		if(pTimerName.equals("TeamA:CountdownTimer"))
		{
			if(pStatus == SubTimer.SubTimerStatus.None)
			{
				mTeamACountdownTimerView.UpdateHintText("");
				mTeamACountdownTimerTime = "";
			}
			else
			{
				// pTime is in tenths of a second, rounded up to whole seconds
				displayminute = (int)((pTime + 9) / 600);
				// Examples: pTime 125 gives 134, so minute 0 and second 13, shown as 00:13. pTime
				// 600 gives 609, so minute 1 and second 0, shown as 01:00. Minutes are not capped:
				// pTime 36000 shows 60:00.
				displaysecond = (int)(((pTime + 9) / 10) % 60);
				
				// Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
				timestr = String.format(Locale.ENGLISH, "%02d:%02d", displayminute, displaysecond);
				
				// The cache comparison skips redraws for ticks that format the same; 121 and 125
				// both give 00:13.
				if(!mTeamACountdownTimerTime.equals(timestr))
				{
					mTeamACountdownTimerTime = timestr;
					mTeamACountdownTimerView.UpdateHintText(timestr);
				}
			}
		}
		else if(pTimerName.equals("TeamB:CountdownTimer"))
		{
			if(pStatus == SubTimer.SubTimerStatus.None)
			{
				// Clearing the cache as well forces the next non-None time to redraw, even if it
				// matches the text shown before the blanking.
				mTeamBCountdownTimerView.UpdateHintText("");
				mTeamBCountdownTimerTime = "";
			}
			else
			{
				// Same rounding and format as for Team A.
				displayminute = (int)((pTime + 9) / 600);
				displaysecond = (int)(((pTime + 9) / 10) % 60);
				
				timestr = String.format(Locale.ENGLISH, "%02d:%02d", displayminute, displaysecond);
				
				if(!mTeamBCountdownTimerTime.equals(timestr))
				{
					mTeamBCountdownTimerTime = timestr;
					mTeamBCountdownTimerView.UpdateHintText(timestr);
				}
			}
		}
	}

	/**
	 * Calls the inherited GetKeyWithFieldChanged with false first, then passes the key and
	 * function key to the input helper if one is active. With no helper, the key goes no further
	 * than that first call.
	 */
	@Override
	public void ProcessConsoleKeyPressed(ConsoleController.Key pKey, int pFunctionKey)
	{
		
		GetKeyWithFieldChanged(pKey, false);
		
		if(mConsoleInputStateHelper != null)
		{
			mConsoleInputStateHelper.ProcessKey(pKey, pFunctionKey);
		}
	}

	/**
	 * Closes the active helper once and clears the field, so a second call does nothing and later
	 * keys are no longer forwarded.
	 */
	@Override
	public void FinishConsoleInputStateHelper()
	{
		
		if(mConsoleInputStateHelper != null)
		{
			mConsoleInputStateHelper.Close();
			mConsoleInputStateHelper = null;
		}
	}
}
