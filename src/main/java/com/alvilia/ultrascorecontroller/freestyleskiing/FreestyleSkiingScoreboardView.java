/*
 * Shows one judge's scoring screen for a freestyle skiing contest: a header, a reminder line, ten
 * historical score slots, two run scores, the current score and a keyboard panel, all laid out as
 * fractions of the view's own size. The device ID set in the settings dialog decides the judge
 * code ("J1" to "J10"). That code filters every incoming reminder command and table line.
 * Open-scoreboard XML fills in the match ID, event and contest, and control commands drive the
 * reminders and scores. ConfirmScore and CancelScore send this judge's score back, and a 100 ms
 * timer feeds a handler that blinks each matching reminder for five seconds.
 */
package com.alvilia.ultrascorecontroller.freestyleskiing;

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

public class FreestyleSkiingScoreboardView extends ScoreboardView{

	private HintTextView mDeviceIDView = null;
	private HintTextView mJudgeCodeView = null;
	private HintTextView mEventView = null;
	private HintTextView mContestView = null;
	private HintTextView mRemindView = null;
	
	/**
	 * Fixed at ten slots; onLayout splits them into two columns of five, and the historical table
	 * fills them in order.
	 */
	private FreestyleSkiingHistoricalScoreInfoView[] mHistoricalScoreInfoView = new FreestyleSkiingHistoricalScoreInfoView[10];
	private HintTextView mRun1ScoreView = null;
	private HintTextView mRun2ScoreView = null;
	private HintTextView mScoreView = null;
	private FreestyleSkiingKeyboardPanelView mKeyboardPanelView = null;
	
	private Timer mTimer = null;
	/**
	 * Zero means no reminder is active; the timer handler blinks only while this is nonzero and
	 * clears it after five seconds.
	 */
	private long mRemindStartTime = 0;
	/**
	 * Counts 100 ms timer ticks from 0 to 9, which gives a one-second blink cycle.
	 */
	private int mRemindProgress = 0;
	
	/**
	 * Each store is addressed by the class name plus a suffix; in this class the judge code is
	 * written only by UpdateJudgeCode, from the device ID.
	 */
	private MatchData mMatchID;
	private MatchData mDeviceID;
	private MatchData mJudgeCode;
	private MatchData mEvent;
	private MatchData mContest;
	
	//构造函数
	public FreestyleSkiingScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController, 
			MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode) {
		super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, 
				pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
		
		//实例化控件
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
		for(int i=0; i<mHistoricalScoreInfoView.length; ++i)
		{
			mHistoricalScoreInfoView[i] = new FreestyleSkiingHistoricalScoreInfoView(pContext);
			addView(mHistoricalScoreInfoView[i]);
		}
		mRun1ScoreView = new HintTextView(pContext);
		mRun1ScoreView.SetActiveColor("#0094FF");
		mRun1ScoreView.SetTextAlignment(Paint.Align.LEFT);
		addView(mRun1ScoreView);
		mRun2ScoreView = new HintTextView(pContext);
		mRun2ScoreView.SetActiveColor("#0094FF");
		mRun2ScoreView.SetTextAlignment(Paint.Align.LEFT);
		addView(mRun2ScoreView);
		mScoreView = new HintTextView(pContext);
		mScoreView.SetActiveColor(Color.RED);
		addView(mScoreView);
		mKeyboardPanelView = new FreestyleSkiingKeyboardPanelView(pContext, this);
		addView(mKeyboardPanelView);
		
		//加载MatchData
		mMatchID = new MatchData(pContext, getClass().getName() + "_match_id");
		mDeviceID = new MatchData(pContext, getClass().getName() + "_device_id");
		// A stored device ID of 0 is replaced by 1, so the judge code starts as J1.
		if(mDeviceID.ReadIntValue() == 0)
			mDeviceID.WriteIntValue(1);
		mJudgeCode = new MatchData(pContext, getClass().getName() + "_judge_code");
		// Must run after both mDeviceID and mJudgeCode exist, because it reads the first and
		// writes the second.
		UpdateJudgeCode();
		mEvent = new MatchData(pContext, getClass().getName() + "_event");
		mContest = new MatchData(pContext, getClass().getName() + "_contest");
		
		//启动定时队列
		mTimer = new Timer();
		// Starts at once and repeats every 100 ms until CloseScoreboard cancels the timer; a
		// cancelled Timer cannot take new tasks.
		mTimer.schedule(new RemindTask(), 0, 100);
	}
	
	//更新裁判编号
	protected void UpdateJudgeCode()
	{
		// Device IDs 1 to 10 map to "J1" through "J10"; any other value, such as 0 or 11, becomes
		// "INV".
		if(mDeviceID.ReadIntValue() == 1)
			mJudgeCode.WriteValue("J1");
		else if(mDeviceID.ReadIntValue() == 2)
			mJudgeCode.WriteValue("J2");
		else if(mDeviceID.ReadIntValue() == 3)
			mJudgeCode.WriteValue("J3");
		else if(mDeviceID.ReadIntValue() == 4)
			mJudgeCode.WriteValue("J4");
		else if(mDeviceID.ReadIntValue() == 5)
			mJudgeCode.WriteValue("J5");
		else if(mDeviceID.ReadIntValue() == 6)
			mJudgeCode.WriteValue("J6");
		else if(mDeviceID.ReadIntValue() == 7)
			mJudgeCode.WriteValue("J7");
		else if(mDeviceID.ReadIntValue() == 8)
			mJudgeCode.WriteValue("J8");
		else if(mDeviceID.ReadIntValue() == 9)
			mJudgeCode.WriteValue("J9");
		else if(mDeviceID.ReadIntValue() == 10)
			mJudgeCode.WriteValue("J10");
		else
			mJudgeCode.WriteValue("INV");
	}
	
	//绘制记分牌
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float h = getHeight();
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.DKGRAY);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		
		//绘制左上角圆点
		canvas.drawCircle(0, 0, 6*h/40, paint);
	}

	//布局记分牌
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int w = right-left;
		int h = bottom-top;
		//绘制记分牌编号、裁判号、比赛项目、比赛号
		mDeviceIDView.layout(0*w/100, 0*h/100, 12*h/100, 12*h/100);
		mJudgeCodeView.layout(17*h/100, 0*h/100, 30*w/100, 10*h/100);
		mEventView.layout(30*w/100, 0*h/100, 90*w/100, 10*h/100);
		mContestView.layout(90*w/100, 0*h/100, w, 10*h/100);
		//绘制提醒信息
		mRemindView.layout(30*h/100, 10*h/100, 60*w/100, 20*h/100);
		//绘制历史分数信息
		for(int i=0; i<mHistoricalScoreInfoView.length; ++i)
		{
			int l, t, r, b;
			
			// The first five slots form a column from 5% to 20% of the width and the last five one
			// from 20% to 35%, each row 5% of the height starting at 20%; i-5 assumes ten slots.
			// For example, i=7 with h=500 gives top 150 and bottom 175.
			if(i<mHistoricalScoreInfoView.length/2)
			{
				l = w*5/100;
				t = (20+i*5)*h/100;
				r = w*20/100;
				b = (20+i*5+5)*h/100;
			}
			else
			{
				l = w*20/100;
				t = (20+(i-5)*5)*h/100;
				r = w*35/100;
				b = (20+(i-5)*5+5)*h/100;
			}
			
			mHistoricalScoreInfoView[i].layout(l, t, r, b);
		}
		//绘制首跳得分、第二跳得分、得分
		int l, t, r, b;
		l = w*40/100;
		t = h*20/100;
		r = w*55/100;
		b = h*28/100;
		mRun1ScoreView.layout(l, t, r, b);
		t = h*30/100;
		b = h*38/100;
		mRun2ScoreView.layout(l, t, r, b);
		l = w*10/100;
		t = h*50/100;
		r = w*50/100;
		b = h*90/100;
		mScoreView.layout(l, t, r, b);
		//绘制键盘
		l = w*60/100;
		t = h*10/100;
		r = w*100/100;
		b = h;
		mKeyboardPanelView.layout(l, t, r, b);
	}
	
	//处理PC键盘
	@Override
	public boolean ProcessPCKeyboardKeyPressed(int pKeyCode, KeyEvent pEvent)
	{
		// Key presses go straight to the keyboard panel, which decides whether the key counts as
		// handled.
		return mKeyboardPanelView.ProcessPCKeyboardKeyPressed(pKeyCode, pEvent);
	}
	
	//获取比赛名称
	@Override
	public String GetMatchName()
	{
		// A fixed name, whatever event the open command stored.
		return "Slopestyle";
	}

	//获取比赛ID
	@Override
	public int GetMatchID()
	{
		return mMatchID.ReadIntValue();
	}
	
	//初始化
	@Override
	public void Initialize(boolean pClearMatch)
	{
		// Clearing resets the match ID to 0 and the event and contest to placeholders; the header
		// refresh below runs in both cases, so the views show the stored values.
		if(pClearMatch == true)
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
	
	//获得设置按钮ID
	@Override
	public int GetMatchSettingsButtonID()
	{
		return R.drawable.btn_matchtimer_more_t_middle;
	}
	
	//获取DeviceID
	public String GetDeviceID()
	{
		return mDeviceID.ReadValue();
	}
	
	//设置DeviceID
	public void SetDeviceID(String pDeviceID)
	{
		// The raw string is written first and the judge code is then recomputed from it;
		// refreshing the views is left to the caller.
		mDeviceID.WriteValue(pDeviceID);
		UpdateJudgeCode();
	}
	
	//显示设置界面
	@Override
	public void ShowMatchSettingsView()
	{
		// On OK only the two header views need refreshing, because SetDeviceID has already stored
		// the new device ID and judge code before this listener runs.
		FreestyleSkiingSettingsDialog.ShowSettingsDialog(getContext(), FreestyleSkiingScoreboardView.this, new FreestyleSkiingSettingsDialog.OnClickOKListener() {
			@Override
			public void onClickOK() {
				mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
				mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
			}
		}, 
		new FreestyleSkiingSettingsDialog.OnClickCancelListener() {	
			@Override
			public void onClickCancel() {
			}
		});
	}
	
	//关闭记分牌
	@Override
	public void CloseScoreboard()
	{
		// Dismisses any open settings dialog and stops the reminder timer.
		FreestyleSkiingSettingsDialog.Close();
		mTimer.cancel();
	}
	
	//处理打開記分牌命令
	@Override
	public void ProcessOpenScoreboardCommand(Document pDocument)
	{
		Element xml_root = pDocument.getDocumentElement();
		NodeList xml_globals = xml_root.getElementsByTagName("global");
		// Without a global element the command is ignored and nothing stored changes.
		if(xml_globals.getLength() == 0)
			return;
		Element xml_global = (Element)xml_globals.item(0);
		
		String version = xml_global.getAttribute("version");
		// An empty or missing version attribute selects the older format: the match ID comes from
		// matchid on the global element, and Integer.valueOf throws NumberFormatException if that
		// value is not a number.
		if(version.isEmpty())
		{
			//低版本獲取比賽ID
			int matchid = Integer.valueOf(xml_global.getAttribute("matchid"));
			mMatchID.WriteIntValue(matchid);
			
			//獲取比賽信息
			NodeList xml_infos = xml_root.getElementsByTagName("info"); 
			// Each info element is matched by name; a later duplicate overwrites an earlier one,
			// and other names are ignored.
			for(int i=0; i<xml_infos.getLength(); ++i)
			{
				Element xml_info = (Element)xml_infos.item(i);
				
				if(xml_info.getAttribute("name").equals("Match:Event"))
				{
					mEvent.WriteValue(xml_info.getAttribute("value"));
					mEventView.UpdateHintText(mEvent.ReadValue());
				}
				else if(xml_info.getAttribute("name").equals("Match:Contest"))
				{
					mContest.WriteValue(xml_info.getAttribute("value"));
					mContestView.UpdateHintText(mContest.ReadValue());
				}
			}
		}
		else
		{
			//高版本獲取比賽ID
			Element xml_current_contest;
			NodeList xml_current_contests = xml_root.getElementsByTagName("currentcontest");
			// The newer format reads from the first currentcontest element, or from the whole
			// document if there is none; getElementsByTagName searches all descendants.
			if(xml_current_contests.getLength() > 0)
				xml_current_contest = (Element)xml_current_contests.item(0);
			else
				xml_current_contest = xml_root;
			
			//獲取比賽項目
			NodeList xml_events = xml_current_contest.getElementsByTagName("event");
			// Only the first event's name is used; with no event element the stored event is left
			// as it was.
			if(xml_events.getLength() > 0)
			{
				Element xml_event = (Element)xml_events.item(0);
				String event = xml_event.getAttribute("name");
				mEvent.WriteValue(event);
				mEventView.UpdateHintText(mEvent.ReadValue());
			}
			Element xml_current_event = (Element)xml_events.item(0);
			
			//獲取比賽ID及比賽名稱
			NodeList xml_contests = xml_current_contest.getElementsByTagName("contest");
			// With no contest element the method returns after the event update, leaving the match
			// ID and contest unchanged.
			if(xml_contests.getLength() == 0)
				return;
			Element xml_contest = (Element)xml_contests.item(0);
			int matchid = Integer.valueOf(xml_contest.getAttribute("contestid"));
			mMatchID.WriteIntValue(matchid);
			mContest.WriteValue(xml_contest.getAttribute("name"));
			mContestView.UpdateHintText(mContest.ReadValue());
		}
	}
	
	//處理控制記分牌命令
	@Override
	public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
	{
		// The three reminder commands carry the target judge code as their value and are skipped
		// unless it equals this device's code.
		for(int i=0; i<pScoreboardController.GetCommandCount(); ++i)
		{
			ScoreboardControllerCommand command = pScoreboardController.GetCommand(i);
			if(command.GetName().equals("RemindCommitScore"))
			{
				if(!(mJudgeCode.ReadValue().equals(command.GetValue()) == true))
					continue;
				// Vibrates for 5 s, the same window the timer blinks the text for; resetting the
				// start time and progress lets a new reminder restart one already showing.
				Vibrator vibrator  =(Vibrator) getContext().getSystemService(getContext().VIBRATOR_SERVICE);
			    vibrator.vibrate(5000);
			    mRemindStartTime = System.currentTimeMillis();
			    mRemindProgress = 0;
			    mRemindView.UpdateHintText(getContext().getString(R.string.remind_commit_score));
				mRemindView.SetVisible(true);
			}
			else if(command.GetName().equals("RemindModifyScoreHigher"))
			{
				if(!(mJudgeCode.ReadValue().equals(command.GetValue()) == true))
					continue;
				Vibrator vibrator  =(Vibrator) getContext().getSystemService(getContext().VIBRATOR_SERVICE);
			    vibrator.vibrate(5000);
			    mRemindStartTime = System.currentTimeMillis();
			    mRemindProgress = 0;
			    mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_higher));
				mRemindView.SetVisible(true);
			}
			else if(command.GetName().equals("RemindModifyScoreLower"))
			{
				if(!(mJudgeCode.ReadValue().equals(command.GetValue()) == true))
					continue;
				Vibrator vibrator  =(Vibrator) getContext().getSystemService(getContext().VIBRATOR_SERVICE);
			    vibrator.vibrate(5000);
			    mRemindStartTime = System.currentTimeMillis();
			    mRemindProgress = 0;
			    mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_lower));
				mRemindView.SetVisible(true);
			}
			else if(command.GetName().equals("Team:Run1:Score"))
			{
				// Run scores are shown without any judge code filter.
				mRun1ScoreView.UpdateHintText("R1: " + command.GetValue());
			}
			else if(command.GetName().equals("Team:Run2:Score"))
			{
				mRun2ScoreView.UpdateHintText("R2: " + command.GetValue());
			}
		}
		
		//更新評委分數表
		ScoreboardControllerTable table = pScoreboardController.FindTable("RefereeScoreTable");
		if(table != null)
		{
			for(int i=0; i<table.GetLineCount(); ++i)
			{
				ScoreboardControllerTableItem item = table.GetLine(i);
				String judgecode = item.GetValue("judgecode");
				if(mJudgeCode.ReadValue().equals(judgecode) == true)
					mScoreView.UpdateHintText(item.GetValue("score"));
			}
		}
		
		//更新歷史分數
		table = pScoreboardController.FindTable("HistoricalScoreTable");
		if(table != null)
		{
			List<String>numberlist = new ArrayList<String>();
			List<String>scorelist = new ArrayList<String>();
			for(int i=0; i<table.GetLineCount(); ++i)
			{
				ScoreboardControllerTableItem item = table.GetLine(i);
				String judgecode = item.GetValue("judgecode");
				if(mJudgeCode.ReadValue().equals(judgecode) == true)
				{
					numberlist.add(item.GetValue("contest"));
					scorelist.add(item.GetValue("score"));
				}
			}
			for(int i=0; i<mHistoricalScoreInfoView.length; ++i)
			{
				if(i < numberlist.size())
				{
					mHistoricalScoreInfoView[i].UpdateInfo(numberlist.get(i), scorelist.get(i));
				}
				else
				{
					mHistoricalScoreInfoView[i].UpdateInfo("", "");
				}
			}
		}
	}
	
	//定时提醒任务
	class RemindTask extends TimerTask
	{      		
		@Override
		public void run()
		{
			// Runs on the Timer's thread and only posts a message. The Handler is created when
			// RemindTask is constructed, so it is bound to the looper of the thread that ran the
			// view's constructor, and the view changes happen there.
			Message message = timerhandler.obtainMessage();
			timerhandler.sendMessage(message);
		}

		Handler timerhandler = new Handler()
		{
			public void handleMessage(Message msg) 
			{   
				// Progress 0 shows the text and progress 8 and 9 hide it before it wraps to 0, so
				// each second the text is visible for about 800 ms and hidden for about 200 ms.
				if(mRemindStartTime > 0)
				{
					if(mRemindProgress == 0)
					{
						mRemindView.SetVisible(true);
					}
					else if(mRemindProgress > 7)
					{
						mRemindView.SetVisible(false);
					}
					mRemindProgress ++;
					if(mRemindProgress >= 10)
						mRemindProgress = 0;
					// Once 5000 ms have passed, zeroing the start time stops the blinking with the
					// text hidden.
					if(System.currentTimeMillis() - mRemindStartTime > 5000)
					{
						mRemindStartTime = 0;
						mRemindProgress = 0;
						mRemindView.SetVisible(false);
					}
				}
			}   
		};
	}
	
	
	//確認提交分數
	public void ConfirmScore(String pScore)
	{
		// The score update is sent before the commit in one send, both tagged with the match ID
		// and this judge's code.
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeScore", pScore, null, mJudgeCode.ReadValue());
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "CommitJudgeScore", "true", null, mJudgeCode.ReadValue());
		operator.SendCommand();
	}
	
	//取消提交分數
	public void CancelScore()
	{
		// Cancelling sends an empty score followed by a false commit, in the same order.
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeScore", "", null, mJudgeCode.ReadValue());
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "CommitJudgeScore", "false", null, mJudgeCode.ReadValue());
		operator.SendCommand();
	}
}
