/*
 * Shows one judge's tablet screen for an acrobatic match and sends that judge's score entries to
 * the scoring software. A stored device ID (1 to 12) decides the judge code, and the judge code
 * decides which extra keypad panel is shown, which incoming commands and table rows apply to this
 * tablet, and which code outgoing scores carry. Match ID, event and contest are kept in MatchData
 * stores and filled from the open-scoreboard XML. Control commands can start a reminder; a 100 ms
 * timer then blinks the reminder text for five seconds. CloseScoreboard must be called to stop
 * that timer.
 */
package com.alvilia.ultrascorecontroller.acrobatic;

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

public class AcrobaticScoreboardView extends ScoreboardView
{
	private HintTextView mDeviceIDView = null;
	private HintTextView mJudgeCodeView = null;
	private HintTextView mEventView = null;
	private HintTextView mContestView = null;
	private HintTextView mRemindView = null;
	private HintTextView mScoreView = null;
	private AcrobaticKeyboardPanelView mKeyboardPanelView = null;
	private AcrobaticDifficultyKeyboardPanelView mDifficultyKeyboardPanelView = null;
	private AcrobaticLineKeyboardPanelView mLineKeyboardPanelView = null;
	/**
	 * The MatchData stores are keyed by this class name plus a suffix, so their values are kept
	 * across instances of this view.
	 */
	private MatchData mMatchID;
	private MatchData mDeviceID;
	private MatchData mJudgeCode;
	private MatchData mEvent;
	private MatchData mContest;
	
	public AcrobaticScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController, MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode)
	{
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
		mScoreView = new HintTextView(pContext);
		mScoreView.SetActiveColor(Color.RED);
		addView(mScoreView);
		mKeyboardPanelView = new AcrobaticKeyboardPanelView(pContext, this);
		addView(mKeyboardPanelView);
		// The match ID stays as stored until Initialize clears it or an open-scoreboard command
		// sets it.
		mMatchID = new MatchData(pContext, getClass().getName() + "_match_id");
		mDeviceID = new MatchData(pContext, getClass().getName() + "_device_id");
		// A stored device ID of 0 is replaced with 1, so a new tablet starts as judge code "A1".
		if(mDeviceID.ReadIntValue() == 0)
			mDeviceID.WriteIntValue(1);
		mJudgeCode = new MatchData(pContext, getClass().getName() + "_judge_code");
		// The judge code must be derived here, before Initialize reads it to choose a keypad
		// panel.
		UpdateJudgeCode();
		mEvent = new MatchData(pContext, getClass().getName() + "_event");
		mContest = new MatchData(pContext, getClass().getName() + "_contest");
		// The task runs every 100 ms from the start; the handler only acts while mRemindStartTime
		// is above 0.
		mTimer = new Timer();
		mTimer.schedule(new RemindTask(), 0, 100);
	}
	/**
	 * Maps device IDs 1 to 12 onto fixed judge codes and stores the result; any other number
	 * stores "INV". For example, device ID 9 gives "D1", which adds the difficulty keypad, and 11
	 * gives "D_LINE1", which adds the line keypad.
	 */
	protected void UpdateJudgeCode()
	{
		if(mDeviceID.ReadIntValue() == 1)
			mJudgeCode.WriteValue("A1");
		else if(mDeviceID.ReadIntValue() == 2)
			mJudgeCode.WriteValue("A2");
		else if(mDeviceID.ReadIntValue() == 3)
			mJudgeCode.WriteValue("A3");
		else if(mDeviceID.ReadIntValue() == 4)
			mJudgeCode.WriteValue("A4");
		else if(mDeviceID.ReadIntValue() == 5)
			mJudgeCode.WriteValue("E1");
		else if(mDeviceID.ReadIntValue() == 6)
			mJudgeCode.WriteValue("E2");
		else if(mDeviceID.ReadIntValue() == 7)
			mJudgeCode.WriteValue("E3");
		else if(mDeviceID.ReadIntValue() == 8)
			mJudgeCode.WriteValue("E4");
		else if(mDeviceID.ReadIntValue() == 9)
			mJudgeCode.WriteValue("D1");
		else if(mDeviceID.ReadIntValue() == 10)
			mJudgeCode.WriteValue("D2");
		else if(mDeviceID.ReadIntValue() == 11)
			mJudgeCode.WriteValue("D_LINE1");
		else if(mDeviceID.ReadIntValue() == 12)
			mJudgeCode.WriteValue("D_LINE2");
		else
			mJudgeCode.WriteValue("INV");
	}
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		final float height = getHeight();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.DKGRAY);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		// The circle is centred on the top-left corner, so only a quarter of it shows. With a
		// height of 800 the radius is 120 px, which covers the 96 px device ID box.
		canvas.drawCircle(0, 0, 6 * height / 40, paint);
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Each box is placed by percentages of the view size. Some x values use the height, so the
		// device ID box stays square inside the corner circle. For a 1000 x 800 view the device ID
		// box is 0,0 to 96,96 and the judge code box starts at x 136.
		final int width = r - l;
		final int height = b - t;
		mDeviceIDView.layout(0 * width / 100, 0 * height / 100, 12 * height / 100, 12 * height / 100);
		mJudgeCodeView.layout(17 * height / 100, 0 * height / 100, 30 * width / 100, 10 * height / 100);
		mEventView.layout(30 * width / 100, 0 * height / 100, 90 * width / 100, 10 * height / 100);
		mContestView.layout(90 * width / 100, 0 * height / 100, 100 * width / 100, 10 * height / 100);
		mRemindView.layout(30 * height / 100, 10 * height / 100, 60 * width / 100, 20 * height / 100);
		mScoreView.layout(10 * width / 100, 50 * height / 100, 50 * width / 100, 90 * height / 100);
		mKeyboardPanelView.layout(50 * width / 100, 10 * height / 100, 80 * width / 100, 100 * height / 100);
		// The two side panels share the rightmost 17% of the width. They depend on different judge
		// codes, so a single call to Initialize or SetDeviceID adds at most one of them.
		if(mDifficultyKeyboardPanelView != null)
			mDifficultyKeyboardPanelView.layout(83 * width / 100, 10 * height / 100, 100 * width / 100, 100 * height / 100);
		if(mLineKeyboardPanelView != null)
			mLineKeyboardPanelView.layout(83 * width / 100, 10 * height / 100, 100 * width / 100, 100 * height / 100);
	}
	@Override
	public String GetMatchName()
	{
		return "Acrobatic";
	}
	@Override
	public int GetMatchID()
	{
		return mMatchID.ReadIntValue();
	}
	@Override
	public void Initialize(boolean pClearMatch)
	{
		// Clearing resets the match ID to 0 and puts placeholder text in the event and contest
		// boxes; without clearing, the stored values are shown again.
		if(pClearMatch)
		{
			mMatchID.WriteIntValue(0);
			mEvent.WriteValue("Event");
			mContest.WriteValue("#");
		}
		mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
		mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
		mEventView.UpdateHintText(mEvent.ReadValue());
		mContestView.UpdateHintText(mContest.ReadValue());
		// D1 and D2 judges get the difficulty keypad, D_LINE1 and D_LINE2 judges get the line
		// keypad, and every other judge code uses only the main keypad.
		if(mJudgeCode.ReadValue().equals("D1")
				|| mJudgeCode.ReadValue().equals("D2"))
			addView(mDifficultyKeyboardPanelView = new AcrobaticDifficultyKeyboardPanelView(getContext(), this));
		if(mJudgeCode.ReadValue().equals("D_LINE1")
				|| mJudgeCode.ReadValue().equals("D_LINE2"))
			addView(mLineKeyboardPanelView = new AcrobaticLineKeyboardPanelView(getContext(), this));
	}
	@Override
	public int GetMatchSettingsButtonID()
	{
		return R.drawable.btn_matchtimer_more_t_middle;
	}
	public String GetDeviceID()
	{
		return mDeviceID.ReadValue();
	}
	/**
	 * The text from the settings dialog is stored as is. The judge code is derived again from it,
	 * and any side panel is removed and rebuilt to match the new code.
	 */
	public void SetDeviceID(String pDeviceID)
	{
		mDeviceID.WriteValue(pDeviceID);
		UpdateJudgeCode();
		if(mDifficultyKeyboardPanelView != null)
		{
			removeView(mDifficultyKeyboardPanelView);
			mDifficultyKeyboardPanelView = null;
		}
		if(mJudgeCode.ReadValue().equals("D1")
				|| mJudgeCode.ReadValue().equals("D2"))
			addView(mDifficultyKeyboardPanelView = new AcrobaticDifficultyKeyboardPanelView(getContext(), this));
		if(mLineKeyboardPanelView != null)
		{
			removeView(mLineKeyboardPanelView);
			mLineKeyboardPanelView = null;
		}
		if(mJudgeCode.ReadValue().equals("D_LINE1")
				|| mJudgeCode.ReadValue().equals("D_LINE2"))
			addView(mLineKeyboardPanelView = new AcrobaticLineKeyboardPanelView(getContext(), this));
	}
	@Override
	public void ShowMatchSettingsView()
	{
		// OK refreshes only the device ID and judge code labels, because SetDeviceID has already
		// stored the new values; Cancel changes nothing.
		AcrobaticSettingsDialog.ShowSettingsDialog(getContext(), this, new AcrobaticSettingsDialog.OnClickOKListener()
		{
			@Override
			public void onClickOK()
			{
				mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
				mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
			}
		}, new AcrobaticSettingsDialog.OnClickCancelListener()
		{
			@Override
			public void onClickCancel()
			{
			}
		});
	}
	@Override
	public void CloseScoreboard()
	{
		// Cancelling the timer stops further reminder ticks; a cancelled Timer cannot be scheduled
		// again.
		AcrobaticSettingsDialog.Close();
		mTimer.cancel();
	}
	@Override
	public void ProcessOpenScoreboardCommand(Document pDocument)
	{
		Element element = pDocument.getDocumentElement();
		// Without a global element nothing changes. If the global element has no version
		// attribute, the older layout is read: a matchid attribute plus info elements named
		// "Match:Event" and "Match:Contest". Otherwise the event and contest elements are read.
		NodeList globalNodeList = element.getElementsByTagName("global");
		if(globalNodeList.getLength() == 0)
			return;
		Element globalelement = (Element)globalNodeList.item(0);
		String version = globalelement.getAttribute("version");
		if(version.isEmpty())
		{
			int matchid = Integer.valueOf(globalelement.getAttribute("matchid"));
			mMatchID.WriteIntValue(matchid);
			NodeList infoNodeList = element.getElementsByTagName("info");
			for(int i = 0; i < infoNodeList.getLength(); i++)
			{
				Element infoElement = (Element)infoNodeList.item(i);
				if(infoElement.getAttribute("name").equals("Match:Event"))
				{
					mEvent.WriteValue(infoElement.getAttribute("value"));
					mEventView.UpdateHintText(mEvent.ReadValue());
				}
				else if(infoElement.getAttribute("name").equals("Match:Contest"))
				{
					mContest.WriteValue(infoElement.getAttribute("value"));
					mContestView.UpdateHintText(mContest.ReadValue());
				}
			}
		}
		else
		{
			// The event and contest are read from the first currentcontest element when there is
			// one, and from anywhere under the root otherwise.
			Element currentContestElement = element;
			NodeList currentContestNodeList = element.getElementsByTagName("currentcontest");
			if(currentContestNodeList.getLength() > 0)
				currentContestElement = (Element)currentContestNodeList.item(0);
			NodeList eventNodeList = currentContestElement.getElementsByTagName("event");
			if(eventNodeList.getLength() > 0)
			{
				Element eventElement = (Element)eventNodeList.item(0);
				String event = eventElement.getAttribute("name");
				mEvent.WriteValue(event);
				mEventView.UpdateHintText(mEvent.ReadValue());
			}
			Element firstEventElement = (Element)eventNodeList.item(0);
			NodeList contestNodeList = currentContestElement.getElementsByTagName("contest");
			// With no contest element, the match ID and contest stay as they were, although the
			// event may already have been updated.
			if(contestNodeList.getLength() == 0)
				return;
			Element contestElement = (Element)contestNodeList.item(0);
			// In this layout the contest's contestid becomes the match ID that later score
			// commands carry.
			int matchid = Integer.valueOf(contestElement.getAttribute("contestid"));
			mMatchID.WriteIntValue(matchid);
			mContest.WriteValue(contestElement.getAttribute("name"));
			mContestView.UpdateHintText(mContest.ReadValue());
		}
	}
	private Timer mTimer = null;
	/**
	 * A reminder is running only while this is above 0; a command sets it to the current time.
	 */
	private long mRemindStartTime = 0;
	/**
	 * Counts timer ticks from 0 to 9 within one blink cycle.
	 */
	private int mRemindProgress = 0;
	// Blinks the remind text until five seconds after the reminder started
	class RemindTask extends TimerTask
	{
		Handler timerhandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				if(mRemindStartTime > 0)
				{
					// At tick 0 the text is shown. Ticks 1 to 7 leave it shown, and ticks 8 and 9
					// hide it. Each 1 s cycle therefore shows the text for 800 ms and hides it for
					// 200 ms.
					if(mRemindProgress == 0)
						mRemindView.SetVisible(true);
					else if(mRemindProgress > 7)
						mRemindView.SetVisible(false);
					mRemindProgress++;
					if(mRemindProgress >= 10)
						mRemindProgress = 0;
					// After 5000 ms, which matches the vibration length, the reminder ends hidden
					// and the counters reset.
					if(System.currentTimeMillis() - mRemindStartTime > 5000)
					{
						mRemindStartTime = 0;
						mRemindProgress = 0;
						mRemindView.SetVisible(false);
					}
				}
			}
		};
		@Override
		public void run()
		{
			Message message = timerhandler.obtainMessage();
			timerhandler.sendMessage(message);
		}
	}
	@Override
	public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
	{
		for(int i = 0; i < pScoreboardController.GetCommandCount(); i++)
		{
			ScoreboardControllerCommand command = pScoreboardController.GetCommand(i);
			// Each reminder command is ignored unless its value equals this tablet's judge code. A
			// matching command restarts the vibration and the blink cycle from a visible state,
			// even while another reminder is running.
			if(command.GetName().equals("RemindCommitScore"))
			{
				if(!mJudgeCode.ReadValue().equals(command.GetValue()))
					continue;
				Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(5000);
				mRemindStartTime = System.currentTimeMillis();
				mRemindProgress = 0;
				mRemindView.UpdateHintText(getContext().getString(R.string.remind_commit_score));
				mRemindView.SetVisible(true);
			}
			else if(command.GetName().equals("RemindModifyScoreHigher"))
			{
				if(!mJudgeCode.ReadValue().equals(command.GetValue()))
					continue;
				Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(5000);
				mRemindStartTime = System.currentTimeMillis();
				mRemindProgress = 0;
				mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_higher));
				mRemindView.SetVisible(true);
			}
			else if(command.GetName().equals("RemindModifyScoreLower"))
			{
				if(!mJudgeCode.ReadValue().equals(command.GetValue()))
					continue;
				Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(5000);
				mRemindStartTime = System.currentTimeMillis();
				mRemindProgress = 0;
				mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_lower));
				mRemindView.SetVisible(true);
			}
		}
		// Only rows whose judgecode matches this tablet update the score box; if several rows
		// match, the last one shown wins.
		ScoreboardControllerTable table = pScoreboardController.FindTable("RefereeScoreTable");
		if(table != null)
		{
			for(int i = 0; i < table.GetLineCount(); i++)
			{
				ScoreboardControllerTableItem item = table.GetLine(i);
				String judgecode = item.GetValue("judgecode");
				if(mJudgeCode.ReadValue().equals(judgecode))
				{
					mScoreView.UpdateHintText(item.GetValue("score"));
				}
			}
		}
	}
	@Override
	public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event)
	{
		// PC keyboard keys always go to the main keypad panel, never to the side panels.
		return mKeyboardPanelView.ProcessPCKeyboardKeyPressed(keyCode, event);
	}
	/**
	 * Sends the entered score under this judge's code and the current match ID.
	 */
	public void ConfirmScore(String pScore)
	{
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeScore", pScore, null, mJudgeCode.ReadValue());
		operator.SendCommand();
	}
	/**
	 * Cancelling sends the same command with an empty score.
	 */
	public void CancelScore()
	{
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeScore", "", null, mJudgeCode.ReadValue());
		operator.SendCommand();
	}
	/**
	 * Line deductions are sent under the judge's own code, such as "D_LINE1".
	 */
	public void SendLineDeduction(String pDeductionLine)
	{
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeScore", pDeductionLine, null, mJudgeCode.ReadValue());
		operator.SendCommand();
	}
	/**
	 * Difficulty deductions use a code derived from the judge code: "D1" becomes "D_DIFF1" and
	 * "D2" becomes "D_DIFF2". Any other judge code returns without sending anything.
	 */
	public void SendDifficultyDeduction(String pDeductionDiff)
	{
		String deductioncode;
		if(mJudgeCode.ReadValue().equals("D1"))
			deductioncode = "D_DIFF1";
		else if(mJudgeCode.ReadValue().equals("D2"))
			deductioncode = "D_DIFF2";
		else
			return;
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeScore", pDeductionDiff, null, deductioncode);
		operator.SendCommand();
	}
}
