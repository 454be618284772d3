/*
 * Shows one cheerleading judge's tablet scoreboard: a device ID, the judge code derived from it,
 * the event and contest names, a blinking reminder line and the judge's score, with a keyboard
 * panel on the right half. Values are stored in MatchData entries keyed by this class name.
 * Open-scoreboard XML sets the match ID, event and contest. Control commands raise reminders and
 * update the score only where the judge code matches this device. ConfirmScore and CancelScore
 * send the score back. A 100 ms timer posts to a Handler that drives the reminder blink; it is
 * cancelled on detach and recreated on reattach.
 */
package com.alvilia.ultrascorecontroller.cheerleading;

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

public class CheerleadingScoreboardView extends ScoreboardView {
	
	/**
	 * Label views for the header row, the reminder and the score; onLayout places each one, and
	 * each is filled from the MatchData values below.
	 */
	private HintTextView mDeviceIDView = null;
	private HintTextView mJudgeCodeView = null;
	private HintTextView mEventView = null;
	private HintTextView mContestView = null;
	private HintTextView mScoreView = null;
	private HintTextView mRemindView = null;
	
	private CheerleadingKeyboardPanelView mKeyboardPanelView = null;
	/**
	 * Runs RemindTask every 100 ms; it is null while detached so onAttachedToWindow knows to start
	 * a new one.
	 */
	private Timer mTimer = null;
	/**
	 * Wall-clock start of the current reminder in milliseconds; 0 means no reminder is running.
	 */
	private long mRemindStartTime = 0;
	/**
	 * Tick counter from 0 to 9 within one blink cycle; tick 0 shows the reminder, and ticks 8 and
	 * 9 hide it.
	 */
	private int mRemindProgress = 0;
	
	/**
	 * Persistent values, each backed by a MatchData entry whose key is this class name plus a
	 * suffix.
	 */
	private MatchData mMatchID;
	private MatchData mDeviceID;
	private MatchData mJudgeCode;
	private MatchData mEvent;
	private MatchData mContest;

	public CheerleadingScoreboardView(Context pContext,
			SoftwareCommunicateController pSoftwareCommunicateController,
			MonsterCommunicateController pMonsterCommunicateController,
			ConsoleController pConsoleController, MatchTimerManager pMatchTimerManager,
			SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager,
			boolean pIsConsoleMode) {
		super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController,
				pConsoleController, pMatchTimerManager, pSubTimerManager,
				pPenaltyTimerManager, pIsConsoleMode);
		
		mDeviceIDView = new HintTextView(pContext);
		mDeviceIDView.SetActiveColor(Color.BLACK);
		this.addView(mDeviceIDView);
		
		mJudgeCodeView = new HintTextView(pContext);
		mJudgeCodeView.SetTextAlignment(Paint.Align.LEFT);
		mJudgeCodeView.SetActiveColor(Color.WHITE);
		this.addView(mJudgeCodeView);
		
		mEventView = new HintTextView(pContext);
        mEventView.SetActiveColor("#558ED5");
        this.addView(mEventView);
        
        mContestView = new HintTextView(pContext);
        mContestView.setBackgroundColor(Color.parseColor("#558ED5"));
        mContestView.SetActiveColor(Color.WHITE);
        this.addView(mContestView);

        mRemindView = new HintTextView(pContext);
        mRemindView.SetActiveColor("#DDFF00");
        this.addView(mRemindView);
        
        mScoreView = new HintTextView(pContext);
        mScoreView.SetActiveColor(Color.RED);
        this.addView(mScoreView);
        
        mKeyboardPanelView = new CheerleadingKeyboardPanelView(pContext, this);
        addView(mKeyboardPanelView);
        
        mMatchID = new MatchData(pContext, this.getClass().getName() + "_match_id");
        mDeviceID = new MatchData(pContext, this.getClass().getName() + "_device_id");
        // A device ID reading 0 is replaced with 1 before UpdateJudgeCode runs, so that case
        // yields judge code "J1" instead of "INV".
        if (mDeviceID.ReadIntValue() == 0) {
        	mDeviceID.WriteIntValue(1);
        }
        
        mJudgeCode = new MatchData(pContext, this.getClass().getName() + "_judge_code");
        // The judge code is recomputed from the device ID on every construction, so the two stored
        // values agree.
        UpdateJudgeCode();
        
        mEvent = new MatchData(pContext, this.getClass().getName() + "_event");
        mContest = new MatchData(pContext, this.getClass().getName() + "_contest");
        
        // The first timer starts here; onAttachedToWindow only creates another after
        // onDetachedFromWindow has cancelled and cleared this one.
        mTimer = new Timer();
        mTimer.schedule(new RemindTask(), 0, 100);
    }
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// mTimer is already set on the first attach because the constructor started it, so this
		// branch only runs on reattachment and avoids two timers ticking the same counters.
		if (mTimer == null) {
			mTimer = new Timer();
			mTimer.schedule(new RemindTask(), 0, 100);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Cancelling stops further RemindTask runs. Nulling the field lets a later attach start a
		// fresh Timer, since a cancelled Timer cannot schedule again.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		super.onDetachedFromWindow();
	}
	
	/**
	 * Maps the device ID's integer value 1–10 to judge codes "J1"–"J10", and anything else, such
	 * as 0 or 11, to "INV". The judge code is what reminders, score lines and outgoing commands
	 * are matched on.
	 */
	protected void UpdateJudgeCode()
	{
		if (mDeviceID.ReadIntValue() == 1) {
			mJudgeCode.WriteValue("J1");
		}
		else if (mDeviceID.ReadIntValue() == 2) {
			mJudgeCode.WriteValue("J2");
		}
		else if (mDeviceID.ReadIntValue() == 3) {
			mJudgeCode.WriteValue("J3");
		}
		else if (mDeviceID.ReadIntValue() == 4) {
			mJudgeCode.WriteValue("J4");
		}
		else if (mDeviceID.ReadIntValue() == 5) {
			mJudgeCode.WriteValue("J5");
		}
		else if (mDeviceID.ReadIntValue() == 6) {
			mJudgeCode.WriteValue("J6");
		}
		else if (mDeviceID.ReadIntValue() == 7) {
			mJudgeCode.WriteValue("J7");
		}
		else if (mDeviceID.ReadIntValue() == 8) {
			mJudgeCode.WriteValue("J8");
		}
		else if (mDeviceID.ReadIntValue() == 9) {
			mJudgeCode.WriteValue("J9");
		}
		else if (mDeviceID.ReadIntValue() == 10) {
			mJudgeCode.WriteValue("J10");
		}
		else {
			mJudgeCode.WriteValue("INV");
		}
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // The radius is 6/40 of the view height and the circle is centred on the top-left corner,
        // so only a quarter shows. For h = 800 the radius is 120 px, larger than the 96 px device
        // ID view laid out in that corner.
        int h = getHeight();
                
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);  
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        canvas.drawCircle(0, 0, 6.0f * h / 40, paint);
    }

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Sizes are fractions of this view's width and height. For w = 1280 and h = 800, the
		// device ID view is a 96 x 96 square at the origin, the header row is 80 px tall, and the
		// keyboard panel fills x 640–1280 below y 80.
		int w = r - l;
        int h = b - t;
        
        int x = 0;
        int y = 0;
        // The device ID box and the left edges of the judge code and remind views scale with
        // height, not width, which keeps the device ID view square.
        mDeviceIDView.layout(x, y, h * 12 / 100, h * 12 / 100);
        mJudgeCodeView.layout(h * 17 / 100, y, w * 30 / 100, h * 10 / 100);
        mEventView.layout(w * 30 / 100, y, w * 90 / 100, h * 10 / 100);
        mContestView.layout(w * 90 / 100, y, w, h * 10 / 100);
        mRemindView.layout(h * 30 / 100, h * 10 / 100, w * 60 / 100, h * 20 / 100);
        mScoreView.layout(w * 10 / 100, h * 50 / 100, w * 40 / 100, h * 90 / 100);
        mKeyboardPanelView.layout(w * 50 / 100, h * 10 / 100, w, h);
	}

	@Override
	public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event) {
		// PC key presses go straight to the keyboard panel, whose return value says whether the
		// key was consumed.
		return mKeyboardPanelView.ProcessPCKeyboardKeyPressed(keyCode, event);
	}
	
	@Override
	public String GetMatchName() {
		return "Cheerleading";
	}

	@Override
	public int GetMatchID() {
		// Returns the stored match ID, which is 0 after Initialize(true) until an open-scoreboard
		// command writes one.
		return mMatchID.ReadIntValue();
	}

	@Override
	public void Initialize(boolean pClearMatch) {
		// Clearing resets the match ID and writes placeholder event and contest text; the device
		// ID and judge code are kept. In either case the labels are then refreshed from storage.
		if (pClearMatch) {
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
	public int GetMatchSettingsButtonID() {
		return R.drawable.btn_matchtimer_more_t_middle;
	}
	
	public String GetDeviceID()
	{
		return mDeviceID.ReadValue();
	}
	
	/**
	 * The judge code is recomputed from the new value, but the labels are not refreshed here; the
	 * OK listener in ShowMatchSettingsView does that.
	 */
	public void SetDeviceID(String pDeviceID)
	{
		mDeviceID.WriteValue(pDeviceID);
		UpdateJudgeCode();
	}

	@Override
	public void ShowMatchSettingsView() {
		CheerleadingSettingsDialog.ShowSettingsDialog(getContext(),
				this, new CheerleadingSettingsDialog.OnClickOKListener() {
					
					@Override
					public void onClickOK() {
						// Runs after SetDeviceID has stored the new ID, so both labels show the
						// updated values.
						mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());						
						mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
					}
				}, new CheerleadingSettingsDialog.OnClickCancelListener() {

					@Override
					public void onClickCancel() {
						
					}
					
				});
	}

	@Override
	public void CloseScoreboard() {
		// Dismisses any settings dialog that is still open, so none stays open after the
		// scoreboard closes.
		CheerleadingSettingsDialog.Close();
	}

	@Override
	public void ProcessOpenScoreboardCommand(Document pDocument) {
		Element element = pDocument.getDocumentElement();
		
		// getElementsByTagName searches all descendants and only the first "global" element is
		// used; without one the command is ignored entirely.
		NodeList nodelist = element.getElementsByTagName("global");
		if (nodelist.getLength() == 0) {
			return;
		}

		element = (Element) nodelist.item(0);
		
		String version = element.getAttribute("version");
		// getAttribute returns an empty string when the attribute is missing, so a document
		// without a version takes the older path below.
		if (version.isEmpty()) {
			// A missing or non-numeric matchid makes Integer.valueOf throw NumberFormatException
			// before anything is stored.
			int matchid = Integer.valueOf(element.getAttribute("matchid"));
			mMatchID.WriteIntValue(matchid);
			
			// Only info elements named "Match:Event" or "Match:Contest" are used; when one
			// repeats, the last wins.
			nodelist = pDocument.getDocumentElement().getElementsByTagName("info");
			for (int i = 0; i < nodelist.getLength(); i ++) {
				element = (Element) nodelist.item(i);
				if (element.getAttribute("name").equals("Match:Event")) {
					mEvent.WriteValue(element.getAttribute("value"));
					mEventView.UpdateHintText(mEvent.ReadValue());
				}
				else if (element.getAttribute("name").equals("Match:Contest")) {
					mContest.WriteValue(element.getAttribute("value"));
					mContestView.UpdateHintText(mContest.ReadValue());
				}
			}
		}
		else {
			// Searches inside the first currentcontest element when there is one, otherwise the
			// whole document.
			Element currentcontestelement = pDocument.getDocumentElement();
			nodelist = currentcontestelement.getElementsByTagName("currentcontest");
			if (nodelist.getLength() > 0) {
				currentcontestelement = (Element) nodelist.item(0);
			}
			
			// The event is stored before the contest is checked, so a document with an event but
			// no contest still updates the event name.
			nodelist = currentcontestelement.getElementsByTagName("event");
			if (nodelist.getLength() > 0) {
				element = (Element) nodelist.item(0);
				
				String event = element.getAttribute("name");
				mEvent.WriteValue(event);
				mEventView.UpdateHintText(mEvent.ReadValue());
			}
			
			nodelist = currentcontestelement.getElementsByTagName("contest");
			if (nodelist.getLength() == 0) {
				return;
			}

			element = (Element) nodelist.item(0);

			// The contest's contestid becomes the match ID that ConfirmScore and CancelScore
			// attach to their commands.
			int matchid = Integer.valueOf(element.getAttribute("contestid"));
			mMatchID.WriteIntValue(matchid);
			mContest.WriteValue(element.getAttribute("name"));
			mContestView.UpdateHintText(mContest.ReadValue());
		}
	}
	
	@Override
	public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {
		// Commands run in order. Each reminder applies only when its value equals this device's
		// judge code, and a later matching reminder replaces the text and restarts the 5 s window.
		for (int index = 0; index < pScoreboardController.GetCommandCount(); index ++) {
			ScoreboardControllerCommand command = pScoreboardController.GetCommand(index);
			
			if (command.GetName().equals("RemindCommitScore")) {
				if (mJudgeCode.ReadValue().equals(command.GetValue())) {
					// Vibrates for 5000 ms, the same length as the blink window. Resetting the
					// start time and progress restarts the blink at a visible tick.
					Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(5000);
					mRemindStartTime = System.currentTimeMillis();
					mRemindProgress = 0;
					
					mRemindView.UpdateHintText(getContext().getString(R.string.remind_commit_score));
					mRemindView.SetVisible(true);
				}
				else {
					continue;
				}
			}
			else if (command.GetName().equals("RemindModifyScoreHigher")) {
				if (mJudgeCode.ReadValue().equals(command.GetValue())) {
					Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(5000);
					mRemindStartTime = System.currentTimeMillis();
					mRemindProgress = 0;
					
					mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_higher));
					mRemindView.SetVisible(true);
				}
				else {
					continue;
				}
			}
			else if (command.GetName().equals("RemindModifyScoreLower")) {
				if (mJudgeCode.ReadValue().equals(command.GetValue())) {
					Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(5000);
					mRemindStartTime = System.currentTimeMillis();
					mRemindProgress = 0;
					
					mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_lower));
					mRemindView.SetVisible(true);
				}
				else {
					continue;
				}
			}
		}
		
		// Only lines whose judgecode matches this device change the score view, and with several
		// matches the last line wins. A null judgecode compares unequal.
		ScoreboardControllerTable table = pScoreboardController.FindTable("RefereeScoreTable");
		if (table != null) {
			for (int i = 0; i < table.GetLineCount(); i ++) {
				ScoreboardControllerTableItem data = table.GetLine(i);
				
				String judgecode = data.GetValue("judgecode");
				if (mJudgeCode.ReadValue().equals(judgecode)) {
					mScoreView.UpdateHintText(data.GetValue("score"));
				}
			}
		}
	}
	
	public void ConfirmScore(String pScore)
	{
		// Both commands go out in one SendCommand call, the score update first and the commit
		// after, each tagged with the match ID and this judge code.
		CommunicateHelper op = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		op.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeScore", pScore, null, mJudgeCode.ReadValue());
		op.AppendSoftwareCommand(mMatchID.ReadIntValue(), "CommitJudgeScore", "true", null, mJudgeCode.ReadValue());
		op.SendCommand();
	}
	
	public void CancelScore()
	{
		CommunicateHelper op = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		// Clears the judge's score with an empty value and sends CommitJudgeScore as "false".
		op.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeScore", "", null, mJudgeCode.ReadValue());
		op.AppendSoftwareCommand(mMatchID.ReadIntValue(), "CommitJudgeScore", "false", null, mJudgeCode.ReadValue());
		op.SendCommand();
	}
	
	/**
	 * Runs on the Timer's background thread and only posts a message. The view changes happen in
	 * handleMessage, on the looper of the thread that created this task.
	 */
	class RemindTask extends TimerTask{
		      
	    @Override
	    public void run() {
	        Message message = timerhandler.obtainMessage();
	        timerhandler.sendMessage(message);      
	    }
	    
	    // Blinks the remind text in a 10-tick cycle until 5 seconds have passed
	    Handler timerhandler = new Handler(){
	        public void handleMessage(android.os.Message msg) {
	        	if (mRemindStartTime > 0) {
	        		// With 100 ms ticks a cycle lasts 1 s: the text is shown at tick 0, stays
	        		// shown through tick 7 and is hidden at ticks 8 and 9, about 800 ms on and 200
	        		// ms off.
	        		if (mRemindProgress == 0) {
	        			mRemindView.SetVisible(true);
	        		}
	        		else if (mRemindProgress > 7) {
	        			mRemindView.SetVisible(false);
	        		}
	        		
        			mRemindProgress ++;
	        		if (mRemindProgress >= 10) {
	        			mRemindProgress = 0;
	        		}
	        		
	        		// Once more than 5000 ms have passed, the reminder is stopped and hidden, and
	        		// the handler does nothing until a new reminder sets mRemindStartTime.
	        		if (System.currentTimeMillis() - mRemindStartTime > 5000) {
	        			mRemindStartTime = 0;
	        			mRemindProgress = 0;
	        			mRemindView.SetVisible(false);
	        		}        		
	        	}
	        }                
	    };
	}
}
