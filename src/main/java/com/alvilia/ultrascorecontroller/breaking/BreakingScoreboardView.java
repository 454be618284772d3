/*
 * Hosts a breaking scoreboard: a header strip showing device number, judge code, event and
 * contest, a blinking reminder banner below it, and one sub-scoreboard filling the rest, chosen
 * from the stored match system and type. Settings live in MatchData entries keyed by the class
 * name, so they are read back on the next construction. Open-scoreboard XML documents rewrite
 * those settings, rebuild the sub-scoreboard and then forward the document to it. Control commands
 * can start a reminder, then go to the sub-scoreboard. A Timer ticks every 100 ms and posts to a
 * Handler, which blinks the banner for about five seconds and hides it again.
 */
package com.alvilia.ultrascorecontroller.breaking;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand;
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

public class BreakingScoreboardView extends ScoreboardView {

	private HintTextView mDeviceIDView = null;
	private HintTextView mJudgeCodeView = null;
	private HintTextView mEventView = null;
	private HintTextView mContestView = null;
	private HintTextView mRemindView = null;
	/**
	 * At most one of these four sub-scoreboard references is non-null, because
	 * RemoveScoreboardView clears them all before CreateScoreboardView builds a new one.
	 */
	private BreakingSoloPreliminaryScoreboardView mSoloPreliminaryScoreboardView = null;
	private BreakingTeamPreliminaryScoreboardView mTeamPreliminaryScoreboardView = null;
	private BreakingSoloKnockoutScoreboardView mSoloKnockoutScoreboardView = null;
	private BreakingTeamKnockoutScoreboardView mTeamKnockoutScoreboardView = null;
	
	/**
	 * Created in the constructor and again in onAttachedToWindow only when null. A cancelled Timer
	 * cannot be rescheduled, so detaching both cancels it and drops the reference.
	 */
	private Timer mTimer = null;
	/**
	 * Wall-clock time when the current reminder started. Zero means no reminder is active, and the
	 * Handler then does nothing.
	 */
	private long mRemindStartTime = 0;
	/**
	 * Tick counter within the blink cycle. It runs from 0 to 9 and wraps to 0, one tick per 100 ms
	 * timer period.
	 */
	private int mRemindProgress = 0;

	private MatchData mMatchID = null;
	private MatchData mDeviceID = null;
	private MatchData mDualJudgeMode = null;
	private MatchData mJudgeCode = null;
	private MatchData mJudgeCode2 = null;
	private MatchData mMatchSystem = null;
	private MatchData mMatchType = null;
	private MatchData mEvent = null;
	private MatchData mContest = null;

	public BreakingScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController, MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode) {
		super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);

		mDeviceIDView = new HintTextView(pContext);
		mDeviceIDView.SetActiveColor(Color.BLACK);
		addView(mDeviceIDView);

		mJudgeCodeView = new HintTextView(pContext);
		mJudgeCodeView.SetTextAlignment(Paint.Align.LEFT);
		mJudgeCodeView.SetActiveColor(Color.WHITE);
		addView(mJudgeCodeView);

		mEventView = new HintTextView(pContext);
		mEventView.SetActiveColor("#558ED5");
		addView(mEventView);

		mContestView = new HintTextView(pContext);
		mContestView.setBackgroundColor(Color.parseColor("#558ED5"));
		mContestView.SetActiveColor(Color.WHITE);
		addView(mContestView);

		mRemindView = new HintTextView(pContext);
		mRemindView.SetActiveColor("#DDFF00");
		addView(mRemindView);

		// Keys are built from getClass().getName(), so a subclass would read and write a separate
		// set of stored values.
		mMatchID = new MatchData(pContext, getClass().getName() + "_match_id");
		mDeviceID = new MatchData(pContext, getClass().getName() + "_device_id");
		// A stored value of 0 is treated as unset, so the device defaults to 1 and the judge code
		// below resolves to J1 rather than INV.
		if (mDeviceID.ReadIntValue() == 0) mDeviceID.WriteIntValue(1);
		mDualJudgeMode = new MatchData(pContext, getClass().getName() + "_dual_judge_mode");
		mJudgeCode = new MatchData(pContext, getClass().getName() + "_judge_code");
		mJudgeCode2 = new MatchData(pContext, getClass().getName() + "_judge_code2");
		// Must run after the dual-mode and both judge-code entries exist and before
		// CreateScoreboardView, which hands the judge codes to the new sub-scoreboard.
		UpdateJudgeCode();
		mMatchSystem = new MatchData(pContext, getClass().getName() + "_system");
		mMatchType = new MatchData(pContext, getClass().getName() + "_type");
		mEvent = new MatchData(pContext, getClass().getName() + "_event");
		mContest = new MatchData(pContext, getClass().getName() + "_contest");

		mTimer = new Timer();
		// The first tick is immediate and then repeats every 100 ms on the Timer's own thread.
		// RemindTask relays each tick to its Handler.
		mTimer.schedule(new RemindTask(), 0, 100);

		// pClearMatch is false here, so the sub-scoreboard is rebuilt with the match data it
		// already has stored.
		CreateScoreboardView(mMatchSystem.ReadValue(), mMatchType.ReadValue(), false);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor already scheduled a timer, so the first attach finds mTimer set and does
		// not start a second one. Only a reattach after onDetachedFromWindow creates a new one.
		if (mTimer == null)
		{
			mTimer = new Timer();
			mTimer.schedule(new RemindTask(), 0, 100);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}
		super.onDetachedFromWindow();
	}
	
	/**
	 * Maps device number N (1 to 7) to judge code JN, plus J(N+1) as the second code when dual
	 * judge mode is on. For example, device 3 in dual mode gives J3 and J4. Device 8 never gets a
	 * second code, and any other number gives INV. Only the stored values change; callers push
	 * them to the views.
	 */
	protected void UpdateJudgeCode()
	{
		if (mDeviceID.ReadIntValue() == 1)
		{
			mJudgeCode.WriteValue("J1");
			if (mDualJudgeMode.ReadBoolValue()) mJudgeCode2.WriteValue("J2");
			else mJudgeCode2.WriteValue("");
		}
		else if (mDeviceID.ReadIntValue() == 2)
		{
			mJudgeCode.WriteValue("J2");
			if (mDualJudgeMode.ReadBoolValue()) mJudgeCode2.WriteValue("J3");
			else mJudgeCode2.WriteValue("");
		}
		else if (mDeviceID.ReadIntValue() == 3)
		{
			mJudgeCode.WriteValue("J3");
			if (mDualJudgeMode.ReadBoolValue()) mJudgeCode2.WriteValue("J4");
			else mJudgeCode2.WriteValue("");
		}
		else if (mDeviceID.ReadIntValue() == 4)
		{
			mJudgeCode.WriteValue("J4");
			if (mDualJudgeMode.ReadBoolValue()) mJudgeCode2.WriteValue("J5");
			else mJudgeCode2.WriteValue("");
		}
		else if (mDeviceID.ReadIntValue() == 5)
		{
			mJudgeCode.WriteValue("J5");
			if (mDualJudgeMode.ReadBoolValue()) mJudgeCode2.WriteValue("J6");
			else mJudgeCode2.WriteValue("");
		}
		else if (mDeviceID.ReadIntValue() == 6)
		{
			mJudgeCode.WriteValue("J6");
			if (mDualJudgeMode.ReadBoolValue()) mJudgeCode2.WriteValue("J7");
			else mJudgeCode2.WriteValue("");
		}
		else if (mDeviceID.ReadIntValue() == 7)
		{
			mJudgeCode.WriteValue("J7");
			if (mDualJudgeMode.ReadBoolValue()) mJudgeCode2.WriteValue("J8");
			else mJudgeCode2.WriteValue("");
		}
		else if (mDeviceID.ReadIntValue() == 8)
		{
			mJudgeCode.WriteValue("J8");
			mJudgeCode2.WriteValue("");
		}
		else
		{
			mJudgeCode.WriteValue("INV");
			mJudgeCode2.WriteValue("");
		}
	}

	/**
	 * Any system other than breaking_preliminary is treated as knockout. A type that is neither
	 * SOLO nor TEAM leaves the current sub-scoreboard in place. Initialize runs before addView,
	 * and judge codes are set after it. Knockout views receive only the first judge code.
	 */
	private void CreateScoreboardView(String pMatchSystem, String pMatchType, boolean pClearMatch)
	{
		if (pMatchSystem.equals("breaking_preliminary"))
		{
			if (pMatchType.equals("SOLO"))
			{
				RemoveScoreboardView();
				
				mSoloPreliminaryScoreboardView = new BreakingSoloPreliminaryScoreboardView(getContext(), mSoftwareCommunicateController, mMonsterCommunicateController, mMatchID.ReadIntValue());
				mSoloPreliminaryScoreboardView.Initialize(pClearMatch);
				addView(mSoloPreliminaryScoreboardView);
				mSoloPreliminaryScoreboardView.SetJudgeCode(mJudgeCode.ReadValue());
				mSoloPreliminaryScoreboardView.SetJudgeCode2(mJudgeCode2.ReadValue());
			}
			else if (pMatchType.equals("TEAM"))
			{
				RemoveScoreboardView();
				
				mTeamPreliminaryScoreboardView = new BreakingTeamPreliminaryScoreboardView(getContext(), mSoftwareCommunicateController, mMonsterCommunicateController, mMatchID.ReadIntValue());
				mTeamPreliminaryScoreboardView.Initialize(pClearMatch);
				addView(mTeamPreliminaryScoreboardView);
				mTeamPreliminaryScoreboardView.SetJudgeCode(mJudgeCode.ReadValue());
				mTeamPreliminaryScoreboardView.SetJudgeCode2(mJudgeCode2.ReadValue());
			}
		}
		else
		{
			if (pMatchType.equals("SOLO"))
			{
				RemoveScoreboardView();
				
				mSoloKnockoutScoreboardView = new BreakingSoloKnockoutScoreboardView(getContext(), mSoftwareCommunicateController, mMonsterCommunicateController, mMatchID.ReadIntValue());
				mSoloKnockoutScoreboardView.Initialize(pClearMatch);
				addView(mSoloKnockoutScoreboardView);
				mSoloKnockoutScoreboardView.SetJudgeCode(mJudgeCode.ReadValue());
			}
			else if (pMatchType.equals("TEAM"))
			{
				RemoveScoreboardView();
				
				mTeamKnockoutScoreboardView = new BreakingTeamKnockoutScoreboardView(getContext(), mSoftwareCommunicateController, mMonsterCommunicateController, mMatchID.ReadIntValue());
				mTeamKnockoutScoreboardView.Initialize(pClearMatch);
				addView(mTeamKnockoutScoreboardView);
				mTeamKnockoutScoreboardView.SetJudgeCode(mJudgeCode.ReadValue());
			}
		}
	}

	private void RemoveScoreboardView()
	{
		if (mSoloPreliminaryScoreboardView != null)
		{
			removeView(mSoloPreliminaryScoreboardView);
			mSoloPreliminaryScoreboardView = null;
		}
		if (mTeamPreliminaryScoreboardView != null)
		{
			removeView(mTeamPreliminaryScoreboardView);
			mTeamPreliminaryScoreboardView = null;
		}
		if (mSoloKnockoutScoreboardView != null)
		{
			removeView(mSoloKnockoutScoreboardView);
			mSoloKnockoutScoreboardView = null;
		}
		if (mTeamKnockoutScoreboardView != null)
		{
			removeView(mTeamKnockoutScoreboardView);
			mTeamKnockoutScoreboardView = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The circle radius scales with view height, 6 units per 40 of height. With a height of
		// 400 px the radius is 60 px. Centred on the origin, only its lower-right quarter falls
		// inside the view.
		final float radius = 6.0f;
		final float deviceHeight = 40.0f;

		float h = getHeight();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.DKGRAY);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1.0f);

		canvas.drawCircle(0, 0, radius * h / deviceHeight, paint);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The header row takes the top 10% of height, the reminder row 10–20%, and the
		// sub-scoreboard 20–100%. Some horizontal edges are taken from height rather than width.
		final int w = right - left;
		final int h = bottom - top;

		left = w * 0 / 100;
		top = h * 0 / 100;
		right = h * 12 / 100;
		bottom = h * 10 / 100;
		mDeviceIDView.layout(left, top, right, bottom);

		// For a 1280x800 view this gives device ID x 0–96, judge code x 136–384, event x 320–1152,
		// contest x 1152–1280, and reminder x 240–768 at y 80–160.
		left = h * 17 / 100;
		top = h * 0 / 100;
		right = w * 30 / 100;
		bottom = h * 10 / 100;
		mJudgeCodeView.layout(left, top, right, bottom);

		// 10/40 of width, that is 25%.
		left = w * 10 / 40;
		top = h * 0 / 100;
		right = w * 90 / 100;
		bottom = h * 10 / 100;
		mEventView.layout(left, top, right, bottom);

		left = w * 90 / 100;
		top = h * 0 / 100;
		right = w * 100 / 100;
		bottom = h * 10 / 100;
		mContestView.layout(left, top, right, bottom);

		left = h * 30 / 100;
		top = h * 10 / 100;
		right = w * 60 / 100;
		bottom = h * 20 / 100;
		mRemindView.layout(left, top, right, bottom);

		left = w * 0 / 100;
		top = h * 20 / 100;
		right = w * 100 / 100;
		bottom = h * 100 / 100;
		if (mSoloPreliminaryScoreboardView != null) mSoloPreliminaryScoreboardView.layout(left, top, right, bottom);
		if (mTeamPreliminaryScoreboardView != null) mTeamPreliminaryScoreboardView.layout(left, top, right, bottom);
		if (mSoloKnockoutScoreboardView != null) mSoloKnockoutScoreboardView.layout(left, top, right, bottom);
		if (mTeamKnockoutScoreboardView != null) mTeamKnockoutScoreboardView.layout(left, top, right, bottom);
	}
	
	// #region MatchView methods

	@Override
	public String GetMatchName()
	{
		return "Breaking";
	}

	@Override
	public int GetMatchID()
	{
		return mMatchID.ReadIntValue();
	}

	@Override
	public void Initialize(boolean pClearMatch)
	{
		// Clearing resets only the match ID, event and contest. System and type stay as stored,
		// and so do device and judge settings. The header text is refreshed in both cases.
		if (pClearMatch)
		{
			mMatchID.WriteIntValue(0);
			mEvent.WriteValue("Event");
			mContest.WriteValue("#");
		}

		mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
		mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
		mEventView.UpdateHintText(mEvent.ReadValue());
		mContestView.UpdateHintText(mContest.ReadValue());
	}

	@Override
	public int GetMatchSettingsButtonID()
	{
		return R.drawable.btn_matchtimer_more_t_middle;
	}

	// #endregion

	public String GetDeviceID()
	{
		return mDeviceID.ReadValue();
	}

	/**
	 * The raw string is stored and the judge codes recomputed from it. The first code goes to
	 * every sub-scoreboard, the second only to the preliminary ones. The header views are not
	 * refreshed here; the settings dialog's OK handler does that.
	 */
	public void SetDeviceID(String pDeviceID)
	{
		mDeviceID.WriteValue(pDeviceID);
		UpdateJudgeCode();

		if (mSoloPreliminaryScoreboardView != null) mSoloPreliminaryScoreboardView.SetJudgeCode(mJudgeCode.ReadValue());
		if (mTeamPreliminaryScoreboardView != null) mTeamPreliminaryScoreboardView.SetJudgeCode(mJudgeCode.ReadValue());
		if (mSoloKnockoutScoreboardView != null) mSoloKnockoutScoreboardView.SetJudgeCode(mJudgeCode.ReadValue());
		if (mTeamKnockoutScoreboardView != null) mTeamKnockoutScoreboardView.SetJudgeCode(mJudgeCode.ReadValue());
		if (mSoloPreliminaryScoreboardView != null) mSoloPreliminaryScoreboardView.SetJudgeCode2(mJudgeCode2.ReadValue());
		if (mTeamPreliminaryScoreboardView != null) mTeamPreliminaryScoreboardView.SetJudgeCode2(mJudgeCode2.ReadValue());
	}

	public boolean GetDualJudgeMode()
	{
		return mDualJudgeMode.ReadBoolValue();
	}

	/**
	 * Only the second judge code depends on dual mode, so only the preliminary views, the ones
	 * that take a second code, are updated.
	 */
	public void SetDualJudgeMode(boolean pDualJudgeMode)
	{
		mDualJudgeMode.WriteBoolValue(pDualJudgeMode);
		UpdateJudgeCode();

		if (mSoloPreliminaryScoreboardView != null) mSoloPreliminaryScoreboardView.SetJudgeCode2(mJudgeCode2.ReadValue());
		if (mTeamPreliminaryScoreboardView != null) mTeamPreliminaryScoreboardView.SetJudgeCode2(mJudgeCode2.ReadValue());
	}

	// #region Settings Dialog methods

	@Override
	public void ShowMatchSettingsView() {
		BreakingSettingsDialog.ShowSettingsDialog(getContext(), this, new BreakingSettingsDialog.OnClickOKListener() {

			@Override
			public void onClickOK() {
				// Refreshes the header from the stored values, so whatever the dialog wrote
				// through the setters shows up only after OK.
				mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
				mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
			}

		}, new BreakingSettingsDialog.OnClickCancelListener() {

			@Override
			public void onClickCancel() {
			}

		});
	}

	@Override
	public void CloseScoreboard() {
		BreakingSettingsDialog.Close();
	}

	// #endregion

	@Override
	public void ProcessOpenScoreboardCommand(Document pDocument)
	{
		Element rootElement = pDocument.getDocumentElement();
		
		NodeList globalNodeList = rootElement.getElementsByTagName("global");
		// With no global element, nothing is changed and the sub-scoreboard is neither rebuilt nor
		// given the document.
		if (globalNodeList.getLength() == 0) return;

		Element globalelement = (Element)globalNodeList.item(0);
		String globalversion = globalelement.getAttribute("version");
		if (globalversion.isEmpty()) // format without version attribute: settings come as info elements
		{
			// Integer.valueOf throws NumberFormatException when matchid is missing (empty string)
			// or not numeric. The exception happens before any setting is written.
			int matchid = Integer.valueOf(globalelement.getAttribute("matchid"));
			mMatchID.WriteIntValue(matchid);

			NodeList infoNodeList = rootElement.getElementsByTagName("info");
			for (int i = 0; i < infoNodeList.getLength(); i++)
			{
				Element infoElement = (Element)infoNodeList.item(i);
				// Info elements with other names are ignored. System and type are only stored
				// here; they take effect in the CreateScoreboardView call after the branch.
				if (infoElement.getAttribute("name").equals("Match:System"))
				{
					mMatchSystem.WriteValue(infoElement.getAttribute("value"));
				}
				else if (infoElement.getAttribute("name").equals("Match:Type"))
				{
					mMatchType.WriteValue(infoElement.getAttribute("value"));
				}
				else if (infoElement.getAttribute("name").equals("Match:Event"))
				{
					mEvent.WriteValue(infoElement.getAttribute("value"));
					mEventView.UpdateHintText(mEvent.ReadValue());
				}
				else if (infoElement.getAttribute("name").equals("Match:Contest"))
				{
					mContest.WriteValue(infoElement.getAttribute("value"));
					mContestView.UpdateHintText(mContest.ReadValue());
				}
			}
		}
		else
		{
			// Without a currentcontests element, event and contest are searched for anywhere under
			// the root. With one, the search is limited to its first contest, and if it has no
			// contest the method returns with nothing updated.
			Element currentcontestscontestelement = rootElement;
			NodeList currentcontestsNodeList = rootElement.getElementsByTagName("currentcontests");
			if (currentcontestsNodeList.getLength() > 0)
			{
				Element currentcontestselement = (Element)currentcontestsNodeList.item(0);
				NodeList currentcontestscontestNodeList = currentcontestselement.getElementsByTagName("contest");
				if (currentcontestscontestNodeList.getLength() <= 0) return;
				currentcontestscontestelement = (Element)currentcontestscontestNodeList.item(0);
			}
			
			NodeList eventNodeList = currentcontestscontestelement.getElementsByTagName("event");
			if (eventNodeList.getLength() > 0)
			{
				Element eventElement = (Element)eventNodeList.item(0);
				
				String event = eventElement.getAttribute("name");
				// The scoreboard kind comes from the event's system and type1 attributes. These
				// writes happen before the contest check below, so a return there leaves the new
				// event, system and type stored but the sub-scoreboard not rebuilt.
				mMatchSystem.WriteValue(eventElement.getAttribute("system"));
				mMatchType.WriteValue(eventElement.getAttribute("type1"));
				mEvent.WriteValue(event);
				mEventView.UpdateHintText(mEvent.ReadValue());
			}
			
			// getElementsByTagName matches descendants only, never the element it is called on.
			// When the search root is a currentcontests contest, the contest read here is one
			// nested inside it.
			NodeList contestNodeList = currentcontestscontestelement.getElementsByTagName("contest");
			if (contestNodeList.getLength() == 0) return;
			Element contestElement = (Element)contestNodeList.item(0);

			int matchid = Integer.valueOf(contestElement.getAttribute("contestid"));
			mMatchID.WriteIntValue(matchid);
			mContest.WriteValue(contestElement.getAttribute("name"));
			mContestView.UpdateHintText(mContest.ReadValue());
		}

		// Rebuilt with pClearMatch true from the system and type just stored. The document then
		// goes to whichever sub-scoreboard exists, which is the previous one when the type matched
		// neither SOLO nor TEAM.
		CreateScoreboardView(mMatchSystem.ReadValue(), mMatchType.ReadValue(), true);
		if (mSoloPreliminaryScoreboardView != null) mSoloPreliminaryScoreboardView.ProcessOpenScoreboardCommand(pDocument);
		if (mTeamPreliminaryScoreboardView != null) mTeamPreliminaryScoreboardView.ProcessOpenScoreboardCommand(pDocument);
		if (mSoloKnockoutScoreboardView != null) mSoloKnockoutScoreboardView.ProcessOpenScoreboardCommand(pDocument);
		if (mTeamKnockoutScoreboardView != null) mTeamKnockoutScoreboardView.ProcessOpenScoreboardCommand(pDocument);
	}

	@Override
	public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
	{
		for (int i = 0; i < pScoreboardController.GetCommandCount(); i++)
		{
			ScoreboardControllerCommand scoreboardControllerCommand = pScoreboardController.GetCommand(i);
			
			if (scoreboardControllerCommand.GetName().equals("RemindCommitScore"))
			{
				// A reminder addressed to another judge code is skipped. Later commands in the same
				// batch and the forwarding to the sub-scoreboard still run. Only the first judge
				// code is compared, never mJudgeCode2.
				if (!mJudgeCode.ReadValue().equals(scoreboardControllerCommand.GetValue())) continue;
				// The 5000 ms vibration matches the 5000 ms window after which RemindTask hides
				// the banner.
				Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(5000);
				// A non-zero start time turns on the Handler's blinking, and resetting the
				// progress restarts the cycle in the visible phase. If one batch holds several
				// matching reminders, the text of the last one stays shown.
				mRemindStartTime = System.currentTimeMillis();
				mRemindProgress = 0;
				mRemindView.UpdateHintText(getContext().getString(R.string.remind_commit_score));
				mRemindView.SetVisible(true);
			}
			else if (scoreboardControllerCommand.GetName().equals("RemindModifyScoreHigher"))
			{
				if (!mJudgeCode.ReadValue().equals(scoreboardControllerCommand.GetValue())) continue;
				Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(5000);
				mRemindStartTime = System.currentTimeMillis();
				mRemindProgress = 0;
				mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_higher));
				mRemindView.SetVisible(true);
			}
			else if (scoreboardControllerCommand.GetName().equals("RemindModifyScoreLower"))
			{
				if (!mJudgeCode.ReadValue().equals(scoreboardControllerCommand.GetValue())) continue;
				Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(5000);
				mRemindStartTime = System.currentTimeMillis();
				mRemindProgress = 0;
				mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_lower));
				mRemindView.SetVisible(true);
			}
		}

		// All commands are forwarded, including reminders skipped above, so sub-scoreboards see
		// the full batch.
		if (mSoloPreliminaryScoreboardView != null) mSoloPreliminaryScoreboardView.ProcessControlScoreboardCommand(pScoreboardController);
		if (mTeamPreliminaryScoreboardView != null) mTeamPreliminaryScoreboardView.ProcessControlScoreboardCommand(pScoreboardController);
		if (mSoloKnockoutScoreboardView != null) mSoloKnockoutScoreboardView.ProcessControlScoreboardCommand(pScoreboardController);
		if (mTeamKnockoutScoreboardView != null) mTeamKnockoutScoreboardView.ProcessControlScoreboardCommand(pScoreboardController);
	}

	class RemindTask extends TimerTask {
		/**
		 * The no-argument Handler is bound to the looper of the thread that constructs the
		 * RemindTask (the constructor or onAttachedToWindow), so handleMessage runs there and not
		 * on the Timer thread.
		 */
		Handler timerhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (mRemindStartTime > 0)
				{
					// With one tick per 100 ms, progress 0 shows the banner, 1 to 7 leave it
					// shown, and 8 and 9 hide it, before the wrap to 0. That gives 800 ms visible
					// and 200 ms hidden in each one-second cycle.
					if (mRemindProgress == 0) mRemindView.SetVisible(true);
					else if (mRemindProgress > 7) mRemindView.SetVisible(false);

					mRemindProgress++;
					if (mRemindProgress >= 10) mRemindProgress = 0;

					// Once more than 5000 ms have passed, the reminder ends: the start time goes
					// back to the inactive value 0 and the banner is hidden whatever phase the
					// blink was in.
					if ((System.currentTimeMillis() - mRemindStartTime) > 5000)
					{
						mRemindStartTime = 0;
						mRemindProgress = 0;
						mRemindView.SetVisible(false);
					}
				}
			}
		};

		@Override
		public void run() {
			// Runs on the Timer's background thread, so it only posts a message and leaves every
			// view change to the Handler.
			Message message = timerhandler.obtainMessage();
			timerhandler.sendMessage(message);
		}
	}

}
