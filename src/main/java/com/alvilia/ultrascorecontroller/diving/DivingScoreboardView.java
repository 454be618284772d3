/*
 * Shows a diving judge's tablet scoreboard: a header with device ID, judge code, event and
 * contest, a flashing reminder line, difficulty fields, this judge's score, and a keyboard panel
 * for entering scores. Device ID, match type, judge code, event, contest and match ID are kept in
 * MatchData objects under keys made from this class's name plus a suffix. The judge code is
 * recomputed from match type and device ID whenever either changes. Open-scoreboard XML sets up
 * the match, control commands raise reminders and deliver this judge's score, and ConfirmScore and
 * CancelScore send the judge's result back. A java.util.Timer ticks every 100 ms and passes each
 * tick to a Handler that flashes the reminder for five seconds.
 */
package com.alvilia.ultrascorecontroller.diving;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTableItem;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerManager;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;

import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DivingScoreboardView extends ScoreboardView
{
	// Custom controls
	private HintTextView				mDeviceIDView			= null;			// Device ID
	private HintTextView				mJudgeCodeView			= null;			// Judge Code
	private HintTextView				mEventView				= null;			// Event Name
	private HintTextView				mContestView			= null;			// Contest Name
	private HintTextView				mRemindView				= null;			// Remind text
	private HintTextView				mDifficultyView			= null;			// Difficulty
	private HintTextView				mDifficultyScoreView	= null;			// Difficulty score
	private HintTextView				mScoreView				= null;			// Score
	private	DivingKeyboardPanelView		mKeyboardPanelView		= null;			// Keyboard panel
	/**
	 * Shared by the constructor and the attach and detach callbacks; null means no timer is
	 * running.
	 */
	private Timer						mTimer					= null;			// Timer to flash the remind view
	/**
	 * Zero means no reminder is active; any other value is the clock time in milliseconds at which
	 * the current reminder began.
	 */
	private long						mRemindStartTime		= 0;			// Remind start time
	/**
	 * Tick counter that cycles from 0 to 9 within each one-second flash period.
	 */
	private int							mRemindProgress			= 0;			// Remind show progress
	
	// Scoreboard data
	private	MatchData					mMatchID;								// MatchID
	private	MatchData					mDeviceID;								// Device ID
	private	MatchData					mMatchType;								// Match type
	private	MatchData					mJudgeCode;								// Judge Code
	private MatchData					mEvent;									// Event
	private MatchData					mContest;								// Contest
	
	public DivingScoreboardView(Context pContext,
								SoftwareCommunicateController pSoftwareCommunicateController,
								MonsterCommunicateController pMonsterCommunicateController,
								ConsoleController pConsoleController,
								MatchTimerManager pMatchTimerManager,
								SubTimerManager pSubTimerManager,
								PenaltyTimerManager pPenaltyTimerManager,
								boolean pIsConsoleMode)
	{
		// The superclass keeps the controllers and managers; ConfirmScore and CancelScore later
		// use the software and monster controllers as inherited fields.
		super(	pContext,
				pSoftwareCommunicateController,
				pMonsterCommunicateController,
				pConsoleController,
				pMatchTimerManager,
				pSubTimerManager,
				pPenaltyTimerManager,
				pIsConsoleMode);

		// Create device ID view
		mDeviceIDView = new HintTextView(pContext);
		mDeviceIDView.SetActiveColor(0xffffffff);
		addView(mDeviceIDView);
		
		// Create judge code view
		mJudgeCodeView = new HintTextView(pContext);
		mJudgeCodeView.SetTextAlignment(Paint.Align.LEFT);
		mJudgeCodeView.SetActiveColor(0xffffffff);
		addView(mJudgeCodeView);
		
		// Create event view
		mEventView = new HintTextView(pContext);
		mEventView.SetActiveColor(0xffffffff);
		addView(mEventView);
		
		// Create contest view
		mContestView = new HintTextView(pContext);
		mContestView.setBackgroundColor(Color.parseColor("#558ED5"));
		mContestView.SetActiveColor(0xffffffff);
		addView(mContestView);
		
		// Create remind view
		mRemindView = new HintTextView(pContext);
		mRemindView.SetActiveColor("#DDFF00");
		addView(mRemindView);
		
		// Create difficulty view
		mDifficultyView = new HintTextView(pContext);
		mDifficultyView.SetActiveColor(0xffffffff);
		addView(mDifficultyView);
		
		// Create difficulty score view
		mDifficultyScoreView = new HintTextView(pContext);
		mDifficultyScoreView.SetActiveColor(0xffffffff);
		addView(mDifficultyScoreView);
		
		// Create score view
		mScoreView = new HintTextView(pContext);
		mScoreView.SetActiveColor(0xffff0000);
		addView(mScoreView);

		// Create keyboard panel view
		mKeyboardPanelView = new DivingKeyboardPanelView(pContext, this);
		addView(mKeyboardPanelView);
		
		// Construct match data
		mMatchID = new MatchData(pContext, getClass().getName() + "_match_id");
		mDeviceID = new MatchData(pContext, getClass().getName() + "_device_id");
		// A device ID that reads as 0 is replaced by 1, so UpdateJudgeCode below finds a numbered
		// judge instead of falling through to INV.
		if (mDeviceID.ReadIntValue() == 0)
		{
			mDeviceID.WriteIntValue(1);
		}
		mMatchType = new MatchData(pContext, getClass().getName() + "_match_type");
		// An empty match type defaults to INDIV, which with device ID 1 gives the judge code J1.
		if (mMatchType.ReadValue().isEmpty() == true)
		{
			mMatchType.WriteValue("INDIV");
		}
		mJudgeCode = new MatchData(pContext, getClass().getName() + "_judge_code");
		// Must run after mDeviceID and mMatchType are set and after mJudgeCode is constructed,
		// because it reads the first two and writes the third.
		UpdateJudgeCode();
		mEvent = new MatchData(pContext, getClass().getName() + "_event");
		mContest = new MatchData(pContext, getClass().getName() + "_contest");
		
		mTimer = new Timer();
		// Starts at once and repeats every 100 ms; RemindTask's Handler is created here, on the
		// thread that runs the constructor.
		mTimer.schedule(new RemindTask(), 0, 100);
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// On the first attach the constructor's timer still exists, so a new one is created only
		// after onDetachedFromWindow has cancelled and cleared the old one.
		if (mTimer == null)
		{
			mTimer = new Timer();
			mTimer.schedule(new RemindTask(), 0, 100);
		}
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		if (mTimer != null)
		{
			// A cancelled Timer cannot take new tasks, so the field is cleared and
			// onAttachedToWindow builds a fresh one.
			mTimer.cancel();
			mTimer = null;
		}
		super.onDetachedFromWindow();
	}
	
	/**
	 * Update judge code.
	 */
	protected void UpdateJudgeCode()
	{
		// INDIV and ALLAROUND map device IDs 1 to 7 to J1 to J7. SYNC and MISYNC map IDs 1 to 6 to
		// E1 to E6 and IDs 7 to 11 to S1 to S5. Any other ID or match type gives INV. For example,
		// SYNC with device ID 9 yields S3. Reminders and score-table lines are matched against
		// this code.
		if (mMatchType.ReadValue().equals("INDIV") == true
			|| mMatchType.ReadValue().equals("ALLAROUND") == true)
		{
			// Get judge code
			if (mDeviceID.ReadIntValue() == 1)
			{
				mJudgeCode.WriteValue("J1");
			}
			else if (mDeviceID.ReadIntValue() == 2)
			{
				mJudgeCode.WriteValue("J2");
			}
			else if (mDeviceID.ReadIntValue() == 3)
			{
				mJudgeCode.WriteValue("J3");
			}
			else if (mDeviceID.ReadIntValue() == 4)
			{
				mJudgeCode.WriteValue("J4");
			}
			else if (mDeviceID.ReadIntValue() == 5)
			{
				mJudgeCode.WriteValue("J5");
			}
			else if (mDeviceID.ReadIntValue() == 6)
			{
				mJudgeCode.WriteValue("J6");
			}
			else if (mDeviceID.ReadIntValue() == 7)
			{
				mJudgeCode.WriteValue("J7");
			}
			else
			{
				mJudgeCode.WriteValue("INV");
			}
		}
		else if (mMatchType.ReadValue().equals("SYNC") == true
				|| mMatchType.ReadValue().equals("MISYNC") == true)
		{
			// Get judge code
			if (mDeviceID.ReadIntValue() == 1)
			{
				mJudgeCode.WriteValue("E1");
			}
			else if (mDeviceID.ReadIntValue() == 2)
			{
				mJudgeCode.WriteValue("E2");
			}
			else if (mDeviceID.ReadIntValue() == 3)
			{
				mJudgeCode.WriteValue("E3");
			}
			else if (mDeviceID.ReadIntValue() == 4)
			{
				mJudgeCode.WriteValue("E4");
			}
			else if (mDeviceID.ReadIntValue() == 5)
			{
				mJudgeCode.WriteValue("E5");
			}
			else if (mDeviceID.ReadIntValue() == 6)
			{
				mJudgeCode.WriteValue("E6");
			}
			else if (mDeviceID.ReadIntValue() == 7)
			{
				mJudgeCode.WriteValue("S1");
			}
			else if (mDeviceID.ReadIntValue() == 8)
			{
				mJudgeCode.WriteValue("S2");
			}
			else if (mDeviceID.ReadIntValue() == 9)
			{
				mJudgeCode.WriteValue("S3");
			}
			else if (mDeviceID.ReadIntValue() == 10)
			{
				mJudgeCode.WriteValue("S4");
			}
			else if (mDeviceID.ReadIntValue() == 11)
			{
				mJudgeCode.WriteValue("S5");
			}
			else
			{
				mJudgeCode.WriteValue("INV");
			}
		}
		else
		{
			// Reached for any match type other than the four names above, whatever the device ID.
			mJudgeCode.WriteValue("INV");
		}
	}
	
	/*
	 * Draw the scoreboard view.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		float lFrameHeight = getHeight();

		// Create paint
		Paint	lPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		// Draw a dark gray point at the top-left corner
		lPaint.setColor(0xff444444);
		lPaint.setStyle(Paint.Style.FILL);
		lPaint.setStrokeWidth(1);
		// The radius is 6/40 of the height, e.g. 60 px for a 400 px frame. Because it is centred
		// on the corner, only the quarter inside the view shows, overlapping the square laid out
		// for the device ID view.
		canvas.drawCircle(0, 0, 6 * lFrameHeight / 40, lPaint);
	}

	/*
	 * Layout the scoreboard view.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		int	lTop, lBottom;
		int	lLeft, lRight;
		int	lFrameWidth = right - left;
		// Each offset is an integer percentage of the frame, multiplied before dividing. Some
		// lefts come from the height so they clear the device ID square, which is also sized from
		// the height. For a 1000 x 500 frame: device ID square 0..60, judge code x 85..300, event
		// 300..900, contest 900..1000, all in the top 50 px.
		int	lFrameHeight = bottom - top;
		
		// Layout device id
		lLeft = 0;
		lRight = 12 * lFrameHeight / 100;
		lTop = 0;
		lBottom = 12 * lFrameHeight / 100;
		mDeviceIDView.layout(lLeft, lTop, lRight, lBottom);
		
		// Layout judge code
		lLeft = 17 * lFrameHeight / 100;
		lRight = 30 * lFrameWidth / 100;
		lTop = 0;
		lBottom = 10 * lFrameHeight / 100;
		mJudgeCodeView.layout(lLeft, lTop, lRight, lBottom);
		
		// Layout event view
		lLeft = 30 * lFrameWidth / 100;
		lRight = 90 * lFrameWidth / 100;
		lTop = 0;
		lBottom = 10 * lFrameHeight / 100;
		mEventView.layout(lLeft, lTop, lRight, lBottom);
		
		// Layout contest view
		lLeft = 90 * lFrameWidth / 100;
		lRight = lFrameWidth;
		lTop = 0;
		lBottom = 10 * lFrameHeight / 100;
		mContestView.layout(lLeft, lTop, lRight, lBottom);
		
		// Layout remind view		
		lLeft = 30 * lFrameHeight / 100;
		lRight = 60 * lFrameWidth / 100;
		lTop = 10 * lFrameHeight / 100;
		lBottom = 20 * lFrameHeight / 100;
		mRemindView.layout(lLeft, lTop, lRight, lBottom);
		
		// Layout Difficulty view		
		lLeft = 17 * lFrameHeight / 100;
		lRight = 40 * lFrameWidth / 100;
		lTop = 20 * lFrameHeight / 100;
		lBottom = 30 * lFrameHeight / 100;
		mDifficultyView.layout(lLeft, lTop, lRight, lBottom);
		
		// Layout difficulty score view		
		lLeft = 40 * lFrameWidth / 100;
		lRight = 60 * lFrameWidth / 100;
		lTop = 20 * lFrameHeight / 100;
		lBottom = 30 * lFrameHeight / 100;
		mDifficultyScoreView.layout(lLeft, lTop, lRight, lBottom);
		
		// Layout score view		
		lLeft = 10 * lFrameWidth / 100;
		lRight = 50 * lFrameWidth / 100;
		lTop = 50 * lFrameHeight / 100;
		lBottom = 90 * lFrameHeight / 100;
		mScoreView.layout(lLeft, lTop, lRight, lBottom);

		// Layout keyboard panel
		lLeft = 60 * lFrameWidth / 100;
		lRight = lFrameWidth;
		lTop = 10 * lFrameHeight / 100;
		lBottom = lFrameHeight;
		mKeyboardPanelView.layout(lLeft, lTop, lRight, lBottom);
	}
	
	/*
	 * IMSG - Get the match name.
	 */
	public
	@Override
	String GetMatchName()
	{
		return "Diving";
	}
	
	/*
	 * Get MatchID.
	 */
	@Override
	public int GetMatchID()
	{
		// The match ID is set by Initialize and ProcessOpenScoreboardCommand, and it tags every
		// command that ConfirmScore and CancelScore send.
		return mMatchID.ReadIntValue();
	}
	

	/**
	 * IMSG - Initialize the scoreboard for new match.
	 */
	@Override
	public void Initialize(boolean pClearMatch)
	{
		// Clearing resets the match ID to 0 and sets event and contest to fixed placeholders.
		// Device ID, match type and judge code keep their stored values either way.
		if (pClearMatch == true)
		{
			mMatchID.WriteIntValue(0);
			mEvent.WriteValue("Event");
			mContest.WriteValue("#");
		}
		
		// Runs whether or not the match was cleared, so the header views always show stored data;
		// the difficulty and score views are not touched here.
		mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
		mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
		mEventView.UpdateHintText(mEvent.ReadValue());
		mContestView.UpdateHintText(mContest.ReadValue());
	}

	/**
	 * IMSG - Get the match settings button resource id.
	 */
	public int GetMatchSettingsButtonID()
	{
		return R.drawable.btn_matchtimer_more_t_middle;
	}
	
	/**
	 * Get device id.
	 * @return
	 */
	public String GetDeviceID()
	{
		// Returns the stored text form, which the settings dialog puts into its numeric field.
		return mDeviceID.ReadValue();
	}
	
	/**
	 * Set device id.
	 * @param pDeviceID
	 */
	public void SetDeviceID(String pDeviceID)
	{
		// Only stores the value and recomputes the judge code; the header views are refreshed by
		// the OK listener in ShowMatchSettingsView, which the dialog calls after this method.
		mDeviceID.WriteValue(pDeviceID);
		UpdateJudgeCode();
	}

	/**
	 * ISMC - Show the match settings view.
	 */
	@Override
	public void ShowMatchSettingsView()
	{
		// The dialog stores the new device ID through SetDeviceID before onClickOK runs, so the
		// listener only copies the stored device ID and recomputed judge code into their views;
		// cancel changes nothing.
		DivingSettingsDialog.ShowSettingsDialog(getContext(), this, new DivingSettingsDialog.OnClickOKListener()
		{
			@Override
			public void onClickOK()
			{
				mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
				mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
			}
		}, new DivingSettingsDialog.OnClickCancelListener()
		{
			@Override
			public void onClickCancel()
			{
			}
		});
	}
	
	/**
	 * ISMC - Close the scoreboard view.
	 * Close settings dialog.
	 */
	public void CloseScoreboard()
	{
		// Dismisses the static dialog if one is open and does nothing otherwise.
		DivingSettingsDialog.Close();
	}
	
	/*
	 * IMSG - Process open scoreboard command.
	 */
	@Override
	public void ProcessOpenScoreboardCommand(Document pDocument)
	{
		// Get command xml root
		Element lRoot = pDocument.getDocumentElement();

		// Get global element
		NodeList lGlobalList = lRoot.getElementsByTagName("global");
		// Without a global element the document is ignored and no stored value changes.
		if (lGlobalList.getLength() == 0)
		{
			return;
		}
		Element lGlobalElement = (Element)lGlobalList.item(0);
		
		// Get version
		String lVersion = lGlobalElement.getAttribute("version");
		// An empty version attribute, which DOM also returns when the attribute is absent, selects
		// the older format with info name/value pairs; any other value selects the contest/event
		// format.
		if (lVersion.isEmpty() == true)
		{
			int lMatchID;
			
			// Get match id
			lMatchID = Integer.valueOf(lGlobalElement.getAttribute("matchid"));
			mMatchID.WriteIntValue(lMatchID);

			// Get info items
			NodeList lElementInfoList = lRoot.getElementsByTagName("info");
			// getElementsByTagName searches the whole tree in document order, so a repeated name
			// is applied again and the last one wins; unknown names are ignored.
			for (int i = 0; i < lElementInfoList.getLength(); i++)
			{
				Element lElementInfo = (Element)lElementInfoList.item(i);
				if (lElementInfo.getAttribute("name").equals("Match:Type") == true)
				{
					mMatchType.WriteValue(lElementInfo.getAttribute("value"));
					// The view is refreshed at once because the judge code depends on the match
					// type; for example, Match:Type SYNC with device ID 2 shows E2.
					UpdateJudgeCode();
					mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
				}
				else if (lElementInfo.getAttribute("name").equals("Match:Event") == true)
				{
					mEvent.WriteValue(lElementInfo.getAttribute("value"));
					mEventView.UpdateHintText(mEvent.ReadValue());
				}
				else if (lElementInfo.getAttribute("name").equals("Match:Contest") == true)
				{
					mContest.WriteValue(lElementInfo.getAttribute("value"));
					mContestView.UpdateHintText(mContest.ReadValue());
				}
				else if (lElementInfo.getAttribute("name").equals("Team:Difficulty") == true)
				{
					// Difficulty values are only displayed, not stored, so Initialize does not
					// redraw them.
					mDifficultyView.UpdateHintText(lElementInfo.getAttribute("value"));
				}
				else if (lElementInfo.getAttribute("name").equals("Team:DifficultyScore") == true)
				{
					mDifficultyScoreView.UpdateHintText(lElementInfo.getAttribute("value"));
				}
			}
		}
		else
		{
			// Get current contest
			NodeList lNodeList = lRoot.getElementsByTagName("currentcontest");
			Element lCurrentContest;
			// Uses the root when there is no currentcontest wrapper, so both nestings are
			// accepted.
			if (lNodeList.getLength() > 0)
			{
				lCurrentContest = (Element)lNodeList.item(0);
			}
			else
			{
				lCurrentContest = lRoot;
			}
			
			// Get event
			lNodeList = lCurrentContest.getElementsByTagName("event");
			// Only the first event is used; without one, match type, event and judge code keep
			// their earlier values. An event with no type1 writes an empty match type, which makes
			// the judge code INV.
			if (lNodeList.getLength() > 0)
			{
				Element lEvent = (Element)lNodeList.item(0);

				String lEventName = lEvent.getAttribute("name");
				mMatchType.WriteValue(lEvent.getAttribute("type1"));
				UpdateJudgeCode();
				mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
				mEvent.WriteValue(lEventName);
				mEventView.UpdateHintText(mEvent.ReadValue());
			}
			
			// Get contest
			lNodeList = lCurrentContest.getElementsByTagName("contest");
			// Event data already applied stays in place when no contest element exists, and match
			// ID and contest keep their earlier values.
			if (lNodeList.getLength() == 0)
			{
				return;
			}
			Element lContest = (Element)lNodeList.item(0);
			// A missing or non-numeric contestid throws NumberFormatException after the event is
			// applied but before the contest name is stored.
			int	lMatchID = Integer.valueOf(lContest.getAttribute("contestid"));
			mMatchID.WriteIntValue(lMatchID);
			mContest.WriteValue(lContest.getAttribute("name"));
			mContestView.UpdateHintText(mContest.ReadValue());
		}
	}
	
	@Override
	public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
	{
		// Get commands
		ScoreboardControllerCommand	lCommand;
		// Commands run in order and all reminders share one view, so a later matching reminder
		// replaces the text and restarts the five-second flash.
		for (int i = 0; i < pScoreboardController.GetCommandCount(); i++)
		{
			lCommand = pScoreboardController.GetCommand(i);
			if (lCommand.GetName().equals("RemindCommitScore") == true)
			{
				// Reminders are addressed by judge code. A mismatch skips only this command, so
				// later commands and the score table in this controller are still processed.
				if (mJudgeCode.ReadValue().equals(lCommand.GetValue()) == false)
				{
					continue;
				}
				
				Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
				// Vibrates for 5000 ms, the same span during which the Handler keeps the reminder
				// flashing.
				vibrator.vibrate(5000);

				// A nonzero start time turns on flashing in RemindTask's Handler; resetting
				// progress starts a fresh cycle with the view shown.
				mRemindStartTime = System.currentTimeMillis();
				mRemindProgress = 0;
				mRemindView.UpdateHintText(getContext().getString(R.string.remind_commit_score));
				mRemindView.SetVisible(true);
			}
			else if (lCommand.GetName().equals("RemindModifyScoreHigher") == true)
			{
				// As with RemindCommitScore, only the judge named in the value reacts.
				if (mJudgeCode.ReadValue().equals(lCommand.GetValue()) == false)
				{
					continue;
				}
				
				Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(5000);

				mRemindStartTime = System.currentTimeMillis();
				mRemindProgress = 0;
				mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_higher));
				mRemindView.SetVisible(true);
			}
			else if (lCommand.GetName().equals("RemindModifyScoreLower") == true)
			{
				if (mJudgeCode.ReadValue().equals(lCommand.GetValue()) == false)
				{
					continue;
				}
				
				Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(5000);

				mRemindStartTime = System.currentTimeMillis();
				mRemindProgress = 0;
				mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_lower));
				mRemindView.SetVisible(true);
			}
		}
		
		// Update score
		ScoreboardControllerTableItem lTableItem;
		// Runs even if every reminder was skipped. Each line whose judgecode equals this device's
		// judge code sets the score view, so with duplicate lines the last one wins; with no match
		// the previous score stays.
		ScoreboardControllerTable lScoreTable = pScoreboardController.FindTable("RefereeScoreTable");
		if (lScoreTable != null)
		{
			for (int i = 0; i < lScoreTable.GetLineCount(); i++)
			{
				lTableItem = lScoreTable.GetLine(i);
				String lJudgeCode = lTableItem.GetValue("judgecode");
				if (mJudgeCode.ReadValue().equals(lJudgeCode) == true)
				{
					mScoreView.UpdateHintText(lTableItem.GetValue("score"));
				}
			}
		}
	}

	@Override
	public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event)
	{
		// Physical keyboard keys go straight to the keyboard panel, and its result is returned
		// unchanged.
		return mKeyboardPanelView.ProcessPCKeyboardKeyPressed(keyCode, event);
	}
	
	public void ConfirmScore(String pScore)
	{
		// One helper per call collects both commands so that a single SendCommand delivers them
		// together.
		CommunicateHelper lCommunicateHelper = new CommunicateHelper(mSoftwareCommunicateController,
																	 mMonsterCommunicateController);
		// The score is recorded first, then CommitJudgeScore with true commits it; both carry the
		// stored match ID and this device's judge code.
		lCommunicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(),
												 "UpdateJudgeScore",
												 pScore,
												 null,
												 mJudgeCode.ReadValue());

		lCommunicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(),
												 "CommitJudgeScore",
												 "true",
												 null,
												 mJudgeCode.ReadValue());
		
		lCommunicateHelper.SendCommand();
	}
	
	public void CancelScore()
	{
		CommunicateHelper lCommunicateHelper = new CommunicateHelper(mSoftwareCommunicateController,
																	 mMonsterCommunicateController);
		// Mirrors ConfirmScore: clears the score with an empty value, then sends CommitJudgeScore
		// with false.
		lCommunicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(),
												 "UpdateJudgeScore",
												 "",
												 null,
												 mJudgeCode.ReadValue());
		lCommunicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(),
												 "CommitJudgeScore",
												 "false",
												 null,
												 mJudgeCode.ReadValue());
		
		lCommunicateHelper.SendCommand();
	}
	
	/**
	 * A TimerTask runs on the Timer's own thread, so each tick is passed as a message to a Handler
	 * that changes views on the thread that created the task.
	 */
	class RemindTask extends TimerTask
	{
		@Override
		public void run()
		{
			Message message = timerhandler.obtainMessage();
			timerhandler.sendMessage(message);
		}
		
		// Flashes the remind view until five seconds have passed
		Handler timerhandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// A start time of 0 means no reminder is active, so idle ticks do nothing.
				if (mRemindStartTime > 0)
				{
					// Each 100 ms tick moves through a cycle: show at 0, nothing at 1 to 7, hide
					// at 8 and 9, then wrap to 0. This gives about 800 ms visible and 200 ms
					// hidden each second.
					if (mRemindProgress == 0)
					{
						mRemindView.SetVisible(true);
					}
					else if (mRemindProgress > 7)
					{
						mRemindView.SetVisible(false);
					}

					mRemindProgress++;
					if (mRemindProgress >= 10)
					{
						mRemindProgress = 0;
					}
					
					// After 5000 ms the reminder ends hidden and the state returns to idle, even
					// partway through a cycle.
					if (System.currentTimeMillis() - mRemindStartTime > 5000)
					{
						mRemindStartTime = 0;
						mRemindProgress = 0;
						mRemindView.SetVisible(false);
					}
				}
			}
		};
	}
}
