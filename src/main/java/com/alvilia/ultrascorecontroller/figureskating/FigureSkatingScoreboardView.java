/*
 * Runs one judge's figure skating scoring screen: a header row (device ID, judge code, event,
 * contest), a flashing reminder line, seventeen score panels and a keypad. Match ID, device ID,
 * judge code, event, contest and twelve element names are held in MatchData values under keys
 * built from the class name. Opening XML fills in the event, contest and match ID, and controller
 * messages bring reminders, scores and element names, keeping only what carries this device's
 * judge code. Keypad confirm and cancel send UpdateJudgeScore commands back, and a Timer ticks a
 * Handler every 100 ms to flash the reminder until CloseScoreboard cancels it.
 */
package com.alvilia.ultrascorecontroller.figureskating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;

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

public class FigureSkatingScoreboardView extends ScoreboardView
{
	private MatchData mAthleteName;
	private MatchData mAthleteTeam;
	private HintTextView mDeviceIDView = null;
	private HintTextView mJudgeCodeView = null;
	private HintTextView mEventView = null;
	private HintTextView mContestView = null;
	private HintTextView mRemindView = null;
	/**
	 * Array indexes 0 to 11 are technical element panels and 12 to 16 are presentation panels
	 * labelled SS, TR, PE, CH and IN. Elsewhere a panel is referred to by its array index plus
	 * one.
	 */
	private FigureSkatingScorePanelView[] mScorePanelView = new FigureSkatingScorePanelView[17];
	private FigureSkatingKeyboardPanelView mKeyboardPanelView = null;
	private Timer mTimer = null;
	/**
	 * Time in milliseconds when the current reminder began. Zero means no reminder is running, and
	 * RemindTask ignores its ticks.
	 */
	private long mRemindStartTime = 0;
	/**
	 * Counts the 100 ms reminder ticks from 0 to 9 to make the reminder flash.
	 */
	private int mRemindProgress = 0;
	
	private MatchData mMatchID;
	/**
	 * Device number set in the settings dialog; UpdateJudgeCode turns it into the judge code
	 * below.
	 */
	private MatchData mDeviceID;
	/**
	 * Judge code such as J3. Incoming reminders and score lines must match it, and outgoing scores
	 * carry it.
	 */
	private MatchData mJudgeCode;
	private MatchData mEvent;
	private MatchData mContest;
	/**
	 * Element names for technical panels 0 to 11, in order.
	 */
	private MatchData mTechnicalElement1;
	private MatchData mTechnicalElement2;
	private MatchData mTechnicalElement3;
	private MatchData mTechnicalElement4;
	private MatchData mTechnicalElement5;
	private MatchData mTechnicalElement6;
	private MatchData mTechnicalElement7;
	private MatchData mTechnicalElement8;
	private MatchData mTechnicalElement9;
	private MatchData mTechnicalElement10;
	private MatchData mTechnicalElement11;
	private MatchData mTechnicalElement12;
	/**
	 * One-based number of the selected panel, so 1 means mScorePanelView[0].
	 */
	private int mSelectedScorePanelIndex;
	
	/**
	 * Builds the child views first, then the stored values, because UpdateJudgeCode and the keypad
	 * reset need both in place. It ends by starting the reminder timer.
	 */
	public FigureSkatingScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController, MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode)
	{
		super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
		
		mDeviceIDView = new HintTextView(pContext);
		mDeviceIDView.SetActiveColor(0xFF000000);
		addView(mDeviceIDView);
		
		mJudgeCodeView = new HintTextView(pContext);
		mJudgeCodeView.SetTextAlignment(Paint.Align.LEFT);
		mJudgeCodeView.SetActiveColor(0xFFFFFFFF);
		addView(mJudgeCodeView);

		mEventView = new HintTextView(pContext);
		mEventView.SetActiveColor("#558ED5");
		addView(mEventView);
		
		mContestView = new HintTextView(pContext);
		mContestView.SetActiveColor("#FFFFFF");
		addView(mContestView);

		mRemindView = new HintTextView(pContext);
		mRemindView.SetActiveColor("#DDFF00");
		addView(mRemindView);

		for(int i = 0; i < mScorePanelView.length; i++)
		{
			String type_name;
			
			FigureSkatingScorePanelView.Mode type = null;
			// Technical panels start with an empty label. Their names come later from Initialize
			// or TechnicalElementsTable.
			if(i < 12)
			{
				type_name = "";
				type = FigureSkatingScorePanelView.Mode.TechnicalElement; 
			} else if(i == 12)
			{
				type_name = "SS";
				type = FigureSkatingScorePanelView.Mode.Presentation; 
			} else if(i == 13)
			{
				type_name = "TR"; 
				type = FigureSkatingScorePanelView.Mode.Presentation; 
			} else if(i == 14)
			{
				type_name = "PE";
				type = FigureSkatingScorePanelView.Mode.Presentation; 
			} else if(i == 15)
			{
				type_name = "CH"; 
				type = FigureSkatingScorePanelView.Mode.Presentation; 
			} else if(i == 16)
			{
				type_name = "IN"; 
				type = FigureSkatingScorePanelView.Mode.Presentation; 
			} else
				break;
			
			// Every panel shares one click listener, which finds the clicked panel by comparing
			// references.
			mScorePanelView[i] = new FigureSkatingScorePanelView(pContext,type,type_name);
			mScorePanelView[i].setOnClickListener(mScorePanelViewClick);
			addView(mScorePanelView[i]);
		}
		
		mKeyboardPanelView = new FigureSkatingKeyboardPanelView(pContext,this);
		addView(mKeyboardPanelView);
		
		// Each stored value gets a key made of this class's name plus a suffix, so the values stay
		// apart from those of other scoreboard views.
		mMatchID = new MatchData(pContext,getClass().getName() + "_match_id");
		

		mDeviceID = new MatchData(pContext,getClass().getName() + "_device_id");
		// A stored device ID of zero is replaced with 1 before the judge code is derived, so a
		// fresh device starts as J1.
		if(mDeviceID.ReadIntValue() == 0)
			mDeviceID.WriteIntValue(1);

		mJudgeCode = new MatchData(pContext,getClass().getName() + "_judge_code");
		UpdateJudgeCode();
		
		mEvent = new MatchData(pContext,getClass().getName() + "_event");
		mContest = new MatchData(pContext,getClass().getName() + "_contest");
		mTechnicalElement1 = new MatchData(pContext,getClass().getName() + "_technicalelement1");
		mTechnicalElement2 = new MatchData(pContext,getClass().getName() + "_technicalelement2");
		mTechnicalElement3 = new MatchData(pContext,getClass().getName() + "_technicalelement3");
		mTechnicalElement4 = new MatchData(pContext,getClass().getName() + "_technicalelement4");
		mTechnicalElement5 = new MatchData(pContext,getClass().getName() + "_technicalelement5");
		mTechnicalElement6 = new MatchData(pContext,getClass().getName() + "_technicalelement6");
		mTechnicalElement7 = new MatchData(pContext,getClass().getName() + "_technicalelement7");
		mTechnicalElement8 = new MatchData(pContext,getClass().getName() + "_technicalelement8");
		mTechnicalElement9 = new MatchData(pContext,getClass().getName() + "_technicalelement9");
		mTechnicalElement10 = new MatchData(pContext,getClass().getName() + "_technicalelement10");
		mTechnicalElement11 = new MatchData(pContext,getClass().getName() + "_technicalelement11");
		mTechnicalElement12 = new MatchData(pContext,getClass().getName() + "_technicalelement12");
		// Selection number 1 matches the highlighted mScorePanelView[0], because panels are
		// numbered from one.
		mSelectedScorePanelIndex = 1;
		mScorePanelView[0].Highlight(true);
		mKeyboardPanelView.Reset(mSelectedScorePanelIndex);

		mTimer = new Timer();
		// Ticks start at once and repeat every 100 ms on the Timer's own thread. The task only
		// posts a message; the view work runs in the Handler.
		mTimer.schedule(new RemindTask(), 0, 100);
	}

	/**
	 * Maps the device ID to a judge code: 1 to 9 give J1 to J9, and any other value, such as 0 or
	 * 12, gives INV. Called after every device ID change in this class, so incoming and outgoing
	 * judge codes follow the current device.
	 */
	protected void UpdateJudgeCode()
	{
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
		else
			 mJudgeCode.WriteValue("INV");
	}
	
	
	/**
	 * Draws a dark grey circle centred on the view's top-left corner, so only a quarter of it
	 * shows, behind the device ID square. Its radius is 15% of the height; a 800 px tall view
	 * gives 120 px.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		float height = getHeight();

		Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		_paint.setColor(0xFF444444);
		_paint.setStyle(Paint.Style.FILL);
		_paint.setStrokeWidth(1);
		canvas.drawCircle(0,0,height * 6 / 40, _paint);
		
	}
	
	/**
	 * Every position is a percentage of the view size, using integer maths. The header takes the
	 * top 10%, with the device ID as a square 12% of the height wide. The reminder sits between
	 * 10% and 20% of the height, and the keypad fills the right 30%.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int width = r - l;
		int height = b - t;

		mDeviceIDView.layout(0,height * 0 / 100,height * 12 / 100,height * 12 / 100);
		mJudgeCodeView.layout(height * 12 / 100,height * 0 / 100,width * 30 / 100,height * 10 / 100);
		mEventView.layout(width * 30 / 100,height * 0 / 100,width * 90 / 100,height * 10 / 100);
		mContestView.layout(width * 90 / 100,height * 0 / 100,width * 100 / 100,height * 10 / 100);
		mRemindView.layout(height * 30 / 100,height * 10 / 100,width * 60 / 100,height * 20 / 100);

		// Panels sit in three columns, each 22% of the width, with six rows per column, each 13%
		// tall from 20% down and leaving a 1% gap. For height 1000, panel 7 goes in column two at
		// top (20+1*13)% = 330 and bottom (20+2*13-1)% = 450. The third column holds only five
		// panels and ends at 84%.
		for(int i = 0; i < mScorePanelView.length; i++)
		{
			int _top,_left,_right,_bottom;
			if(i < 6)
			{
				_left = 0 * width / 100;
				_top = (20 + i * 13) * height / 100;
				_right = 22 * width / 100;
				_bottom = (20 + (i + 1) * 13 - 1) * height / 100; 
			} else if(i < 12)
			{
				_left = 23 * width / 100;
				_top = (20 + (i - 6) * 13) * height / 100;
				_right = 45 * width / 100;
				_bottom = (20 + (i + 1 - 6) * 13 - 1)  * height / 100; 
			} else
			{
				_left = 46 * width / 100;
				_top = (20 + (i - 12) * 13) * height / 100;
				_right = 68 * width / 100;
				_bottom = (20 + (i + 1 - 12) * 13 - 1) * height / 100; 
			}
			
			mScorePanelView[i].layout(_left,_top,_right,_bottom);
		}
		mKeyboardPanelView.layout(width * 70 / 100,height * 00 / 100,width * 100 / 100,height * 95 / 100);
	}

	/**
	 * Saves the clicked panel's one-based number, then redraws every highlight so only that panel
	 * is lit, and resets the keypad for it. A view that matches no panel leaves the old selection
	 * in place.
	 */
	private View.OnClickListener mScorePanelViewClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			for(int i = 0; i < mScorePanelView.length; i++)
			{
				if(mScorePanelView[i] == v)
					mSelectedScorePanelIndex = i + 1;
			}
			
			for(int i = 0; i < mScorePanelView.length; i++)
			{
				mScorePanelView[i].Highlight(mSelectedScorePanelIndex == i + 1);
			}
			
			mKeyboardPanelView.Reset(mSelectedScorePanelIndex);
		}
	};
	
	@Override
	public String GetMatchName()
	{
		return "Figure Skating";
	}

	@Override
	public int GetMatchID()
	{
		return mMatchID.ReadIntValue();
	}

	/**
	 * With pClearMatch set, it resets the match ID to 0, the event to "Event", the contest to "#"
	 * and all twelve element names to empty. In both cases it redraws the header and the panel
	 * names from the stored values. Scores shown on the panels are not touched.
	 */
	@Override
	public void Initialize(boolean pClearMatch)
	{
		if(pClearMatch == true)
		{
			mMatchID.WriteIntValue(0);
			mEvent.WriteValue("Event");
			mContest.WriteValue("#");
			mTechnicalElement1.WriteValue("");
			mTechnicalElement2.WriteValue("");
			mTechnicalElement3.WriteValue("");
			mTechnicalElement4.WriteValue("");
			mTechnicalElement5.WriteValue("");
			mTechnicalElement6.WriteValue("");
			mTechnicalElement7.WriteValue("");
			mTechnicalElement8.WriteValue("");
			mTechnicalElement9.WriteValue("");
			mTechnicalElement10.WriteValue("");
			mTechnicalElement11.WriteValue("");
			mTechnicalElement12.WriteValue("");
		}
		
		mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
		mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
		mEventView.UpdateHintText(mEvent.ReadValue());
		mContestView.UpdateHintText(mContest.ReadValue());
		
		mScorePanelView[0].UpdateName(mTechnicalElement1.ReadValue());
		mScorePanelView[1].UpdateName(mTechnicalElement2.ReadValue());
		mScorePanelView[2].UpdateName(mTechnicalElement3.ReadValue());
		mScorePanelView[3].UpdateName(mTechnicalElement4.ReadValue());
		mScorePanelView[4].UpdateName(mTechnicalElement5.ReadValue());
		mScorePanelView[5].UpdateName(mTechnicalElement6.ReadValue());
		mScorePanelView[6].UpdateName(mTechnicalElement7.ReadValue());
		mScorePanelView[7].UpdateName(mTechnicalElement8.ReadValue());
		mScorePanelView[8].UpdateName(mTechnicalElement9.ReadValue());
		mScorePanelView[9].UpdateName(mTechnicalElement10.ReadValue());
		mScorePanelView[10].UpdateName(mTechnicalElement11.ReadValue());
		mScorePanelView[11].UpdateName(mTechnicalElement12.ReadValue());
	}

	@Override
	public int GetMatchSettingsButtonID()
	{
		return R.drawable.btn_matchtimer_more_t_middle;
	}
	
	/**
	 * Returns the stored device ID as a string, such as "3".
	 */
	public String GetDeviceID()
	{
		return mDeviceID.ReadValue();
	}
	/**
	 * Saves the new device ID and recomputes the judge code. The header views are only redrawn by
	 * the settings dialog's OK handler.
	 */
	public void SetDeviceID(String pDeviceID)
	{
		mDeviceID.WriteValue(pDeviceID);
		UpdateJudgeCode();
	}
	@Override
	public void ShowMatchSettingsView()
	{
		// On OK the device ID and judge code views are redrawn from the stored values, since the
		// dialog may have changed them through SetDeviceID. Cancel does nothing.
		FigureSkatingSettingsDialog.ShowSettingsDialog(getContext(),this,new FigureSkatingSettingsDialog.OnClickOKListener()
				{
					@Override
					public void onClickOK()
					{
						mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
						mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
					}
				},new FigureSkatingSettingsDialog.OnClickCancelListener()
				{
					@Override
					public void onClickCancel()
					{
					}
				});
	}

	/**
	 * Closes any open settings dialog and stops the reminder timer. The timer is set to null, so a
	 * second call skips it.
	 */
	@Override
	public void CloseScoreboard()
	{
		FigureSkatingSettingsDialog.Close();
		if(mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	/**
	 * Reads one of two XML layouts, chosen by the version attribute of the first global element;
	 * without a global element it returns at once. With no version, the match ID comes from the
	 * global matchid attribute and the event and contest from info elements. With a version, the
	 * event and contest come from the first event and contest elements inside currentcontest, or
	 * inside the root when there is no currentcontest. Integer.valueOf throws
	 * NumberFormatException if the ID attribute is empty or not a number.
	 */
	@Override
	public void ProcessOpenScoreboardCommand(Document pDocument)
	{
		int matchid;
		String version;
		Element globalelement;
		Element currentcontestelement;
		Element eventelement;
		Element contestelement;
		Element element = pDocument.getDocumentElement();

		NodeList globalNodeList = element.getElementsByTagName("global");
		if(globalNodeList.getLength() == 0)
			return;
		globalelement = (Element)globalNodeList.item(0);
		version = globalelement.getAttribute("version");
		if(version.isEmpty() == true)
		{
			matchid = Integer.valueOf(globalelement.getAttribute("matchid"));
			mMatchID.WriteIntValue(matchid);
			//find info
			NodeList infoNodeList = element.getElementsByTagName("info");
			for(int i = 0; i < infoNodeList.getLength(); i++)
			{
				Element _infoelement = (Element)infoNodeList.item(i);
				if(_infoelement.getAttribute("name").equals("Match:Event"))
				{
					mEvent.WriteValue(_infoelement.getAttribute("value"));
					mEventView.UpdateHintText(mEvent.ReadValue());
				} else if(_infoelement.getAttribute("name").equals("Match:Contest"))
				{
					mContest.WriteValue(_infoelement.getAttribute("value"));
					mContestView.UpdateHintText(mContest.ReadValue());
				}
			}
		} else
		{
			NodeList currentcontestNodeList = element.getElementsByTagName("currentcontest");
			if(currentcontestNodeList.getLength() > 0)
				currentcontestelement = (Element)currentcontestNodeList.item(0);
			else
				currentcontestelement = element;
			NodeList eventNodeList = currentcontestelement.getElementsByTagName("event");
			if(eventNodeList.getLength() > 0)
			{
				eventelement = (Element)eventNodeList.item(0);
				mEvent.WriteValue(eventelement.getAttribute("name"));
				mEventView.UpdateHintText(mEvent.ReadValue());
			}
			eventelement = (Element)eventNodeList.item(0);
				
			NodeList contestNodeList = currentcontestelement.getElementsByTagName("contest");
			// Without a contest element the event set just above is kept, but the match ID and
			// contest stay as they were.
			if(contestNodeList.getLength() == 0)
				return;
			contestelement = (Element)contestNodeList.item(0);
			matchid = Integer.valueOf(contestelement.getAttribute("contestid"));
			mMatchID.WriteIntValue(matchid);
			mContest.WriteValue(contestelement.getAttribute("name"));
			mContestView.UpdateHintText(mContest.ReadValue());
		}
	}

	/**
	 * Handles the reminder commands first, then the judge score table, then the element name
	 * table, all in one controller message.
	 */
	@Override
	public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
	{
		for(int i = 0; i < pScoreboardController.GetCommandCount(); i++)
		{
			ScoreboardControllerCommand _command = pScoreboardController.GetCommand(i);
			if(_command.GetName().equals("RemindCommitScore") == true)
			{
				// Reminders carry a judge code. One aimed at another judge is skipped, and later
				// commands and both tables in the same controller message are still processed.
				if(mJudgeCode.ReadValue().equals(_command.GetValue()) == false)
					continue;

				// Vibrates for 5000 ms, the same 5 s that RemindTask keeps the reminder showing.
				Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(5000);

				// A new start time and a zero tick count restart the flashing from the beginning,
				// even while an earlier reminder is still showing. The other two reminder types do
				// the same with a different message.
				mRemindStartTime = System.currentTimeMillis();
				mRemindProgress = 0;
				mRemindView.UpdateHintText(getContext().getString(R.string.remind_commit_score));
				mRemindView.SetVisible(true);
			} else if(_command.GetName().equals("RemindModifyScoreHigher") == true)
			{
				if(mJudgeCode.ReadValue().equals(_command.GetValue()) == false)
					continue;

				Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(5000);

				mRemindStartTime = System.currentTimeMillis();
				mRemindProgress = 0;
				mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_higher));
				mRemindView.SetVisible(true);
			} else if(_command.GetName().equals("RemindModifyScoreLower") == true)
			{
				if(mJudgeCode.ReadValue().equals(_command.GetValue()) == false)
					continue;

				Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(5000);

				mRemindStartTime = System.currentTimeMillis();
				mRemindProgress = 0;
				mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_lower));
				mRemindView.SetVisible(true);
			}
		}
		ScoreboardControllerTable _table;
		
		// Only lines with this device's judge code are used. An index of 1 to 12 fills technical
		// panels 0 to 11, and 101 to 105 fill presentation panels 12 to 16, so 103 updates panel
		// 14 (PE). Other indexes are ignored, and a non-numeric index throws
		// NumberFormatException.
		_table = pScoreboardController.FindTable("RefereeScoreTable");
		if(_table != null)
		for(int i = 0; i < _table.GetLineCount(); i++)
		{
			ScoreboardControllerTableItem _line = _table.GetLine(i);
			String _judge_code = _line.GetValue("judgecode");
			if(mJudgeCode.ReadValue().equals(_judge_code) == false)
				continue;
			
			int _index = Integer.valueOf(_line.GetValue("index"));
			if(_index == 1)
				mScorePanelView[0].UpdateScore(_line.GetValue("score"));
			else if(_index == 2)
				mScorePanelView[1].UpdateScore(_line.GetValue("score"));
			else if(_index == 3)
				mScorePanelView[2].UpdateScore(_line.GetValue("score"));
			else if(_index == 4)
				mScorePanelView[3].UpdateScore(_line.GetValue("score"));
			else if(_index == 5)
				mScorePanelView[4].UpdateScore(_line.GetValue("score"));
			else if(_index == 6)
				mScorePanelView[5].UpdateScore(_line.GetValue("score"));
			else if(_index == 7)
				mScorePanelView[6].UpdateScore(_line.GetValue("score"));
			else if(_index == 8)
				mScorePanelView[7].UpdateScore(_line.GetValue("score"));
			else if(_index == 9)
				mScorePanelView[8].UpdateScore(_line.GetValue("score"));
			else if(_index == 10)
				mScorePanelView[9].UpdateScore(_line.GetValue("score"));
			else if(_index == 11)
				mScorePanelView[10].UpdateScore(_line.GetValue("score"));
			else if(_index == 12)
				mScorePanelView[11].UpdateScore(_line.GetValue("score"));
			else if(_index == 101)
				mScorePanelView[12].UpdateScore(_line.GetValue("score"));
			else if(_index == 102)
				mScorePanelView[13].UpdateScore(_line.GetValue("score"));
			else if(_index == 103)
				mScorePanelView[14].UpdateScore(_line.GetValue("score"));
			else if(_index == 104)
				mScorePanelView[15].UpdateScore(_line.GetValue("score"));
			else if(_index == 105)
				mScorePanelView[16].UpdateScore(_line.GetValue("score"));
		}
                
		// Always rewrites all twelve element names. Table lines past the end give empty names, so
		// a 7-line table clears elements 8 to 12, and lines after the twelfth are ignored.
		_table = pScoreboardController.FindTable("TechnicalElementsTable");
		if(_table != null)
		{
			for(int i = 0; i < 12; i++)
			{
				String _element = "";
				
				if(i < _table.GetLineCount())
				{
					ScoreboardControllerTableItem item = _table.GetLine(i);
					_element = item.GetValue("element");
				}
				if(i == 0)
				{
					mTechnicalElement1.WriteValue(_element);
					mScorePanelView[0].UpdateName(mTechnicalElement1.ReadValue());
				} else if(i == 1)
				{
					mTechnicalElement2.WriteValue(_element);
					mScorePanelView[1].UpdateName(mTechnicalElement2.ReadValue());
				} else if(i == 2)
				{
					mTechnicalElement3.WriteValue(_element);
					mScorePanelView[2].UpdateName(mTechnicalElement3.ReadValue());
				} else if(i == 3)
				{
					mTechnicalElement4.WriteValue(_element);
					mScorePanelView[3].UpdateName(mTechnicalElement4.ReadValue());
				} else if(i == 4)
				{
					mTechnicalElement5.WriteValue(_element);
					mScorePanelView[4].UpdateName(mTechnicalElement5.ReadValue());
				} else if(i == 5)
				{
					mTechnicalElement6.WriteValue(_element);
					mScorePanelView[5].UpdateName(mTechnicalElement6.ReadValue());
				} else if(i == 6)
				{
					mTechnicalElement7.WriteValue(_element);
					mScorePanelView[6].UpdateName(mTechnicalElement7.ReadValue());
				} else if(i == 7)
				{
					mTechnicalElement8.WriteValue(_element);
					mScorePanelView[7].UpdateName(mTechnicalElement8.ReadValue());
				} else if(i == 8)
				{
					mTechnicalElement9.WriteValue(_element);
					mScorePanelView[8].UpdateName(mTechnicalElement9.ReadValue());
				} else if(i == 9)
				{
					mTechnicalElement10.WriteValue(_element);
					mScorePanelView[9].UpdateName(mTechnicalElement10.ReadValue());
				} else if(i == 10)
				{
					mTechnicalElement11.WriteValue(_element);
					mScorePanelView[10].UpdateName(mTechnicalElement11.ReadValue());
				} else if(i == 11)
				{
					mTechnicalElement12.WriteValue(_element);
					mScorePanelView[11].UpdateName(mTechnicalElement12.ReadValue());
				}

			}
		}
	}

	@Override
	public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event)
	{
		// Passes hardware key presses to the keypad panel and returns its result as the handled
		// flag.
		return mKeyboardPanelView.ProcessPCKeyboardKeyPressed(keyCode, event);
	}	

	public void ConfirmScore(int pScoreIndex, String pScore)
	{

		// pScoreIndex is the one-based panel number. Presentation panels 13 to 17 are sent as 101
		// to 105, for example 15 becomes 15 + 88 = 103, matching the indexes used in
		// RefereeScoreTable.
		int index;
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController,mMonsterCommunicateController);
		index = pScoreIndex;
		// presentation panels (13 and up) are numbered from 101
		if(index >= 13)
			index += 101 - 13;
		// The command carries the match ID, the score, the mapped index and the judge code, and is
		// sent through a new helper on each call.
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(),"UpdateJudgeScore",pScore,String.valueOf(index),mJudgeCode.ReadValue());
		communicatehelper.SendCommand();
	}
	/**
	 * Works like ConfirmScore but sends an empty score for the mapped index.
	 */
	public void CancelScore(int pScoreIndex)
	{
		int index;
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		index = pScoreIndex;
		// presentation panels (13 and up) are numbered from 101
		if(index >= 13)
			index += 101 - 13;
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(),"UpdateJudgeScore","",String.valueOf(index),mJudgeCode.ReadValue());
		communicatehelper.SendCommand();
	}

	/**
	 * The Timer thread calls run, which only posts an empty message. The Handler is created while
	 * the view constructor runs, bound to that thread's Looper, so handleMessage changes the
	 * reminder view on that thread and not on the Timer thread.
	 */
	class RemindTask extends TimerTask
	{
		Handler timerhandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Each cycle is ten 100 ms ticks. Tick 0 shows the reminder, ticks 1 to 7 leave it
				// showing, and ticks 8 and 9 hide it, so it is on for 800 ms and off for 200 ms.
				// Once more than 5000 ms have passed since the start, the state is cleared and the
				// reminder is hidden.
				if(mRemindStartTime > 0)
				{
					if(mRemindProgress == 0)
						mRemindView.SetVisible(true);
					else
					if(mRemindProgress > 7)
						mRemindView.SetVisible(false);
					mRemindProgress++;
					if(mRemindProgress >= 10)
						mRemindProgress = 0;
					if(System.currentTimeMillis() - mRemindStartTime > 5000)
					{
		            	mRemindStartTime = 0;
						mRemindProgress = 0;
			            mRemindView.SetVisible(false);
						return;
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
}
