/*
 * Runs a judge's scoring screen for skateboarding. It lays out a device ID badge, judge code,
 * event and contest labels, a blinking reminder, ten past-score cells, the current score and a
 * keypad panel, and keeps the match ID, device ID, judge code, event and contest in MatchData
 * stores. The device ID picked in the settings dialog maps to a judge code such as J3, and
 * incoming data is filtered by that code. Open-scoreboard XML sets the match, event and contest,
 * while control commands raise reminders and fill scores only for entries naming this judge.
 * ConfirmScore and CancelScore send this judge's score back as software commands, and a Timer
 * ticking every 100 ms drives the reminder blink until CloseScoreboard cancels it.
 */
package com.alvilia.ultrascorecontroller.skateboarding;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SkateboardingScoreboardView extends ScoreboardView {
	
	private HintTextView mDeviceIDView = null;
	private HintTextView mJudgeCodeView = null;
	private HintTextView mEventView = null;
	private HintTextView mContestView = null;
	private HintTextView mRemindView = null;
	/**
	 * onLayout splits these cells into two columns of length / 2, and
	 * ProcessControlScoreboardCommand fills them in index order, so changing the size changes
	 * both.
	 */
	private SkateboardingHistoricalScoreInfoView[] mHistoricalScoreInfoView = new SkateboardingHistoricalScoreInfoView[10];
	private HintTextView mScoreView = null;
	private SkateboardingKeyboardPanelView mKeyboardPanelView = null;
	private Timer mTimer = null;
	/**
	 * Zero means no reminder is active; otherwise it holds the millisecond time the current
	 * reminder began, which the handler compares against a 5000 ms window.
	 */
	private long mRemindStartTime = 0;
	/**
	 * Counts 100 ms ticks from 0 to 9 within one blink cycle of the reminder.
	 */
	private int mRemindProgress = 0;
	
	private MatchData mMatchID;

	private MatchData mDeviceID;
	
	private MatchData mJudgeCode;

	private MatchData mEvent;
	private MatchData mContest;

	public SkateboardingScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController, MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager,PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode) {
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
		
		for (int i = 0; i < mHistoricalScoreInfoView.length; i++) {
			mHistoricalScoreInfoView[i] = new SkateboardingHistoricalScoreInfoView(pContext);
			addView(mHistoricalScoreInfoView[i]);
		}
		
		mScoreView = new HintTextView(pContext);
		mScoreView.SetActiveColor(Color.RED);
		addView(mScoreView);
		
		mKeyboardPanelView = new SkateboardingKeyboardPanelView(pContext, this);
		addView(mKeyboardPanelView);
		
		// Each store key is prefixed with the class name, so every field gets its own key.
		mMatchID = new MatchData(pContext, getClass().getName() + "_match_id");
		mDeviceID = new MatchData(pContext, getClass().getName() + "_device_id");
		// A device ID that reads as 0 is replaced by 1, so the judge code starts as J1 rather than
		// INV.
		if(mDeviceID.ReadIntValue()==0){
			mDeviceID.WriteIntValue(1);
		}
		mJudgeCode = new MatchData(pContext, getClass().getName() + "_judge_code");
		// This must run after both mDeviceID and mJudgeCode exist, because it derives the judge
		// code from the stored device ID.
		UpdateJudgeCode();
		mEvent = new MatchData(pContext, getClass().getName() + "_event");
		mContest = new MatchData(pContext, getClass().getName() + "_contest");
		
		mTimer = new Timer();
		// The first tick comes at once and then every 100 ms on the Timer's own thread; the task
		// itself only posts to a Handler.
		mTimer.schedule(new RemindTask(), 0, 100);
	}

	/**
	 * Device IDs 1 to 10 map to J1 through J10, and any other value maps to INV. For example, 4
	 * gives J4, while 0 or 11 gives INV. Commands and tables are matched against this code, so it
	 * must be recomputed whenever the device ID changes.
	 */
	protected void UpdateJudgeCode(){
		if(mDeviceID.ReadIntValue()==1){		
			mJudgeCode.WriteValue("J1");
		}else
		if(mDeviceID.ReadIntValue()==2){		
			mJudgeCode.WriteValue("J2");
		}else
		if(mDeviceID.ReadIntValue()==3){		
			mJudgeCode.WriteValue("J3");
		}else
		if(mDeviceID.ReadIntValue()==4){		
			mJudgeCode.WriteValue("J4");
		}else
		if(mDeviceID.ReadIntValue()==5){		
			mJudgeCode.WriteValue("J5");
		}else
		if(mDeviceID.ReadIntValue()==6){		
			mJudgeCode.WriteValue("J6");
		}else
		if(mDeviceID.ReadIntValue()==7){		
			mJudgeCode.WriteValue("J7");
		}else
		if(mDeviceID.ReadIntValue()==8){		
			mJudgeCode.WriteValue("J8");
		}else
		if(mDeviceID.ReadIntValue()==9){		
			mJudgeCode.WriteValue("J9");
		}else
		if(mDeviceID.ReadIntValue()==10){		
				mJudgeCode.WriteValue("J10");
		}else{
			mJudgeCode.WriteValue("INV");
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The circle is centred on the top-left corner, so only a quarter disc shows. Its radius
		// is 6/40 of the height: at 800 px high that is 120 px, lying behind the device ID badge,
		// which spans 96 px (12% of the height).
		float hight = getHeight();
        Paint painter = new Paint(Paint.ANTI_ALIAS_FLAG);
        painter.setColor(Color.DKGRAY);
        painter.setStyle(Paint.Style.FILL);
        painter.setStrokeWidth(1);
        canvas.drawCircle(0, 0, hight * 6 / 40, painter);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Every bound below is an integer percentage of the width w or height h, truncated by
		// integer division. The examples use w 1280 and h 800.
		int w = right - left;
		int h = bottom - top;
		int ncx, ncy;
		
		ncx = 0;
		ncy = 0;
		// The badge uses the height for both sides, so it stays square: 96 by 96 at h 800.
		int nRight = h * 12 / 100;
		int nBottom = h * 12 / 100;
		mDeviceIDView.layout(ncx, ncy, nRight, nBottom);

		// The judge code starts at 17% of the height, just right of the square badge: 136 px at h
		// 800, running to 384 px (30% of w).
		ncx = h * 17 / 100;
		ncy = 0;
		nRight = w * 30 / 100;
		nBottom = h * 10 / 100;
		mJudgeCodeView.layout(ncx, ncy, nRight, nBottom);

		ncx = w * 30 / 100;
		ncy = 0;
		nRight = w * 90 / 100;
		nBottom = h * 10 / 100;
		mEventView.layout(ncx, ncy, nRight, nBottom);	

		ncx = w * 90 / 100;
		ncy = 0;
		nRight = w;
		nBottom = h * 10 / 100;
		mContestView.layout(ncx, ncy, nRight, nBottom);	

		// The reminder's left edge is 30% of the height, not the width: 240 px at h 800, spanning
		// to 768 px at w 1280.
		ncx = h * 30 / 100;
		ncy = h * 10 / 100;
		nRight = w * 60 / 100;
		nBottom = h * 20 / 100;
		mRemindView.layout(ncx, ncy, nRight, nBottom);

		// Historical scores are laid out in two columns of five rows
		for (int i = 0; i < mHistoricalScoreInfoView.length; i++) {
			// Each row is 5% of h tall, starting at 20%. For example, i = 3 spans 35–40% of h
			// (280–320 px at h 800), and i = 8 takes the same row in the right column, at 20–35%
			// of w.
			if (i < mHistoricalScoreInfoView.length / 2) {
				ncx = w * 5 / 100;
				ncy = h * (20 + i * 5) / 100;
				nRight = w * 20 / 100;
				nBottom = h * (20 + i * 5 + 5) / 100;
			}else{
				ncx = w * 20 / 100;
				ncy = h * (20 + (i - mHistoricalScoreInfoView.length / 2) * 5) / 100;
				nRight = w * 35 / 100;
				nBottom = h * (20 + (i - mHistoricalScoreInfoView.length / 2) * 5 + 5) / 100;
			}
			mHistoricalScoreInfoView[i].layout(ncx, ncy, nRight, nBottom);
			
		}

		ncx = w * 10 / 100;
		ncy = h * 50 / 100;
		nRight = w * 50 / 100;
		nBottom = h * 90 / 100;
		mScoreView.layout(ncx, ncy, nRight, nBottom);

		// The keypad panel takes the right 40% of the width, from 10% of the height down to the
		// bottom.
		ncx = w * 60 / 100;
		ncy = h * 10 / 100;
		nRight = w * 100/ 100;
		nBottom = h;
		mKeyboardPanelView.layout(ncx, ncy, nRight, nBottom);
	}
	
	@Override
	public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event) {
		// Key presses go straight to the keypad panel, and its return value is passed back
		// unchanged.
		return mKeyboardPanelView.ProcessPCKeyboardKeyPressed(keyCode, event);
	}
	
	@Override
	public String GetMatchName() {
		return "Skateboarding";
	}

	@Override
	public int GetMatchID() {
		// This reads 0 after Initialize clears the match; otherwise it is the ID last taken from
		// an open-scoreboard command.
		return mMatchID.ReadIntValue();
	}
	
	@Override
	public void Initialize(boolean pClearMatch) {
		// Clearing resets the match ID to 0 and the event and contest to placeholders, while the
		// device ID and judge code are kept. In both cases the four labels are then refreshed from
		// the stored values.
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
	
	public String GetDeviceID() {
		return  mDeviceID.ReadValue();
	}
	
	/**
	 * The entered text is stored as given and the judge code is rederived, but the labels are not
	 * refreshed here; the settings dialog's OK listener does that.
	 */
	public void SetDeviceID(String pDeviceID) {
		mDeviceID.WriteValue(pDeviceID);
		UpdateJudgeCode();
	}

	@Override
	public void ShowMatchSettingsView() {
		SkateboardingSettingsDialog.ShowSettingsDialog(getContext(), this, new SkateboardingSettingsDialog.OnClickOKListener() {
			@Override
			public void onClickOK() {
				// The dialog calls SetDeviceID before this listener, so these labels read the new
				// values.
				mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
				mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
			}}, 
		new SkateboardingSettingsDialog.OnClickCancelListener() {
			@Override
			public void onClickCancel() {
			}});
	}

	@Override 
	public void CloseScoreboard(){
		SkateboardingSettingsDialog.Close();
		// A java.util.Timer cannot be scheduled again once cancelled, so this view cannot blink
		// reminders after it is closed.
		mTimer.cancel();
	}
	
	@Override
	public void ProcessOpenScoreboardCommand(Document pDocument) {
		Element root = pDocument.getDocumentElement();
		NodeList eles = root.getElementsByTagName("global");
		if (eles.getLength() == 0) {
			return;
		}
		
		Element eleComand = (Element)eles.item(0);
		String sVersion = eleComand.getAttribute("version");
		if(sVersion.isEmpty()){
			// If matchid is not a valid integer, Integer.valueOf throws NumberFormatException
			// before any field is changed.
			int nMatchID = Integer.valueOf(eleComand.getAttribute("matchid"));
			mMatchID.WriteIntValue(nMatchID);
			
			NodeList eleInfoList = root.getElementsByTagName("info");
			for (int i = 0; i < eleInfoList.getLength(); i++) {
				Element eleInfo = (Element)eleInfoList.item(i);
				// Names must match exactly and others are ignored; if a name repeats, the last
				// matching info element wins.
				if (eleInfo.getAttribute("name").equals("Match:Event")) {
					mEvent.WriteValue(eleInfo.getAttribute("value"));
					mEventView.UpdateHintText(mEvent.ReadValue());
				}else
				if (eleInfo.getAttribute("name").equals("Match:Contest")) {
					mContest.WriteValue(eleInfo.getAttribute("value"));
					mContestView.UpdateHintText(mContest.ReadValue());
				}
			}
		}else{
			Element eleCurrentContest = root;
			// getElementsByTagName searches all descendants, so the first currentcontest anywhere
			// under the root is used. Without one, event and contest are searched from the root.
			NodeList eleCurrentContestList = root.getElementsByTagName("currentcontest");
			if(eleCurrentContestList.getLength()>0){
				eleCurrentContest  = (Element)eleCurrentContestList.item(0);
			}
			NodeList eleEventList = eleCurrentContest.getElementsByTagName("event");
			if(eleEventList.getLength()>0){
				Element eleEvent = (Element) eleEventList.item(0);
				String sEvent = eleEvent.getAttribute("name");
				mEvent.WriteValue(sEvent);
				mEventView.UpdateHintText(mEvent.ReadValue());
			}
			Element eleEvent=(Element)eleEventList.item(0);
			

			NodeList eleContestList = eleCurrentContest.getElementsByTagName("contest");
			// With no contest element this returns after the event may already have been updated,
			// leaving the match ID and contest as they were. For example, contest with contestid 7
			// and name Final sets match ID 7 and the label Final.
			if(eleContestList.getLength()==0){
				return;
			}
			Element eleContest = (Element)eleContestList.item(0);
			int nMatchID = Integer.valueOf(eleContest.getAttribute("contestid"));
			mMatchID.WriteIntValue(nMatchID);
			mContest.WriteValue(eleContest.getAttribute("name"));
			mContestView.UpdateHintText(mContest.ReadValue());			
		}
	}
	
	@Override
	public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {
		// Each reminder applies only when the command value equals this device's judge code. For
		// example, RemindCommitScore with value J2 is skipped on a device whose code is J3.
		for (int i = 0; i < pScoreboardController.GetCommandCount(); i++) {
			ScoreboardControllerCommand eleCommand = pScoreboardController.GetCommand(i);
			if(eleCommand.GetName().equals("RemindCommitScore")){
				if(mJudgeCode.ReadValue().equals(eleCommand.GetValue())==false){
					continue;
				}
				Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
				// The 5000 ms vibration matches the 5 second blink window. Setting a nonzero start
				// time with progress 0 arms RemindTask, and a new reminder during one already
				// showing restarts the window and replaces the text.
				vibrator.vibrate(5000);
				mRemindStartTime = System.currentTimeMillis();
				mRemindProgress = 0;
				mRemindView.UpdateHintText(getContext().getString(R.string.remind_commit_score));
				mRemindView.SetVisible(true);
			}else
			if(eleCommand.GetName().equals("RemindModifyScoreHigher")){
				if(mJudgeCode.ReadValue().equals(eleCommand.GetValue())==false){
					continue;
				}
				Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(5000);
				mRemindStartTime = System.currentTimeMillis();
				mRemindProgress = 0;
				mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_higher));
				mRemindView.SetVisible(true);
			}else
			if(eleCommand.GetName().equals("RemindModifyScoreLower")){
				if(mJudgeCode.ReadValue().equals(eleCommand.GetValue())==false){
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
		
		ScoreboardControllerTable eleTable = pScoreboardController.FindTable("RefereeScoreTable");
		if (eleTable != null) {
			// Only rows for this judge change the score. If several rows match, the last row's
			// score is the one shown; if none match, the previous score stays.
			for (int j = 0; j < eleTable.GetLineCount(); j++) {
				ScoreboardControllerTableItem eleTableItem = eleTable.GetLine(j);
				String judgecode = eleTableItem.GetValue("judgecode");
				if(mJudgeCode.ReadValue().equals(judgecode)==true){
					mScoreView.UpdateHintText(eleTableItem.GetValue("score"));
				}
			}
		}
		
		eleTable = pScoreboardController.FindTable("HistoricalScoreTable");
		if (eleTable != null) {
			// Both lists are filled together, so index j pairs a contest with its score.
			List<String> listContest = new ArrayList<String>();
			List<String> listScore = new ArrayList<String>();
			for (int j = 0; j < eleTable.GetLineCount(); j++) {
				ScoreboardControllerTableItem eleTableItem = eleTable.GetLine(j);
				String judgecode = eleTableItem.GetValue("judgecode");
				if(mJudgeCode.ReadValue().equals(judgecode)==true){
					listContest.add(eleTableItem.GetValue("contest"));
					listScore.add(eleTableItem.GetValue("score"));
				}
			}
			// Matching rows fill the cells in table order. For example, 3 matches fill cells 0–2
			// and blank cells 3–9, and rows beyond the tenth are not shown. If the table is
			// absent, the cells stay as they were.
			for (int j = 0; j < mHistoricalScoreInfoView.length; j++) {
				if (j < listContest.size()) {
					mHistoricalScoreInfoView[j].UpdateInfo(listContest.get(j), listScore.get(j));					
				}else{
					mHistoricalScoreInfoView[j].UpdateInfo("", "");
				}
			}
		}
	}
	
	/**
	 * The score update and the commit go out in one helper batch, in this order, both tagged with
	 * the current match ID and judge code.
	 */
	public void ConfirmScore(String pScore){
		CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeScore", pScore,null, mJudgeCode.ReadValue());
		helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "CommitJudgeScore", "true", null, mJudgeCode.ReadValue());
		helper.SendCommand();
	}
	/**
	 * This mirrors ConfirmScore: the score is sent as an empty value and CommitJudgeScore is sent
	 * as false.
	 */
	public void CancelScore(){
		CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeScore", "",null, mJudgeCode.ReadValue());
		helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "CommitJudgeScore", "false", null, mJudgeCode.ReadValue());
		helper.SendCommand();
	}
	
	// Blinks the reminder every 100 ms tick until five seconds have passed
	class RemindTask extends TimerTask {
        /**
         * A Handler built with the no-argument constructor binds to the looper of the thread
         * creating it, which is the thread running this view's constructor. The view changes
         * therefore run there, not on the Timer thread.
         */
        Handler timerhandler = new Handler() {
        	@Override
            public void handleMessage(Message msg) {
            	// Within each ten-tick cycle, progress 0 shows the view, 1–7 leave it shown, and 8
            	// and 9 hide it before wrapping to 0. That gives 800 ms on and 200 ms off.
            	if(mRemindStartTime>0){
            		if(mRemindProgress==0){
            			mRemindView.SetVisible(true);
            		}else
            		if(mRemindProgress>7){
            			mRemindView.SetVisible(false);
            		}
            		mRemindProgress++;
            		if(mRemindProgress>=10){
            			mRemindProgress = 0;
            		}
	            	// Once more than 5000 ms have passed, the reminder ends hidden and the start
	            	// time returns to 0, so later ticks do nothing.
	            	if(System.currentTimeMillis()-mRemindStartTime>5*1000){
	            		mRemindStartTime = 0;
	            		mRemindProgress = 0;
	            		mRemindView.SetVisible(false);
	            	}
            	}
            }
        };
        @Override
        public void run() {
                // run executes on the Timer thread and only posts an empty message for the
                // handler.
                Message message = timerhandler.obtainMessage();
                timerhandler.sendMessage(message);
        }
	}

}
