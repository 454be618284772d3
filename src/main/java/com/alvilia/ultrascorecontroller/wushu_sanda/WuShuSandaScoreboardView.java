/*
 * Runs one referee's scoring panel for a Wushu Sanda match, with red and blue score views, plus
 * and minus buttons, a history strip and a tap bubble drawn on top. Taps on a score view are
 * counted for each side. A 100 ms timer tick, handed to a Handler, sends the pending count as a
 * TeamAGotScore or TeamBGotScore command once a second passes with no new tap, and hides the
 * bubble after two seconds. Control commands whose names carry this panel's device ID update the
 * displayed scores and the history strip. The match ID, device ID and event name are kept in
 * MatchData stores keyed by this class's name.
 */
package com.alvilia.ultrascorecontroller.wushu_sanda;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand;
import com.alvilia.ultrascorecontroller.ScoreboardControllerScreen;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerManager;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;
import com.alvilia.ultrascorecontroller.subtimer.SubTimer;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;
import com.alvilia.ultrascorecontroller.wushu_sanda.tablet.WuShuSandaHistoricalScore;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WuShuSandaScoreboardView extends ScoreboardView
{
    /**
     * Runs Task on its own background thread from the constructor until CloseScoreboard cancels it
     * and sets the field to null.
     */
    private Timer mTimer = new Timer();

	private HintTextView mDeviceIDView = null;
    private HintTextView mEventView = null;

	private HintTextView mRedScoreView = null;
	private Button mRedPlusButton = null;
	private Button mRedMinusButton = null;

	private HintTextView mBlueScoreView = null;
	private Button mBluePlusButton = null;
	private Button mBlueMinusButton = null;

	private WuShuSandaHistoricalScore mHistoricalScoreView = null;
	
	/**
	 * Taps counted on each side since the last send; 0 means nothing is pending, and after a tap
	 * is handled the count is 1 or 2.
	 */
	private int mRedScore = 0;
	private int mBlueScore = 0;
	
	private MatchData mMatchID;
    private MatchData mDeviceID;
    private MatchData mEvent;

	/**
	 * Read by onDraw to decide whether each side's tap bubble is drawn.
	 */
	private boolean mRedPointVisible;
	private boolean mBluePointVisible;
	
	/**
	 * Number shown inside each bubble, copied from the tap count on each tap.
	 */
	private int mRedPointScore;
	private int mBluePointScore;
	/**
	 * The PointDisplayTime fields mark the latest tap and drive the one-second send; the
	 * StartScoreTime fields mark the same instant and drive hiding the bubble after two seconds;
	 * each is set back to null once its deadline has been handled.
	 */
	private Date mRedPointDisplayTime;
	private Date mBlueStartScoreTime;
	private Date mRedStartScoreTime;
	private Date mBluePointDisplayTime;

	public WuShuSandaScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController, MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode)
	{
		super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
		
		// Without this, onDraw would not be called for this container, and the bubbles and corner
		// circle would not appear.
		this.setWillNotDraw(false);
		
		mRedPointVisible = false;
		mBluePointVisible = false;
		
        mDeviceIDView = new HintTextView(pContext);
        mDeviceIDView.SetActiveColor(Color.BLACK);
        addView(mDeviceIDView);

		mEventView = new HintTextView(pContext);
		mEventView.SetActiveColor(Color.WHITE);
		addView(mEventView);

		mRedScoreView = new HintTextView(pContext);
		mRedScoreView.SetActiveColor(Color.WHITE);
		mRedScoreView.setBackgroundColor(Color.RED);
		mRedScoreView.UpdateHintText("0");
		mRedScoreView.setOnClickListener(mRedSoreViewClick);
		addView(mRedScoreView);

		mRedPlusButton = new Button(pContext);
		mRedPlusButton.setText("+");
		mRedPlusButton.setOnClickListener(mRedPlusButtonClick);
		addView(mRedPlusButton);

		mRedMinusButton = new Button(pContext);
		mRedMinusButton.setText("-");
		mRedMinusButton.setOnClickListener(mRedMinusButtonClick);
		addView(mRedMinusButton);

		mBlueScoreView = new HintTextView(pContext);
		mBlueScoreView.SetActiveColor("#ffffff");
		mBlueScoreView.setBackgroundColor(Color.BLUE);
		mBlueScoreView.UpdateHintText("0");
		mBlueScoreView.setOnClickListener(mBlueSoreViewClick);
		addView(mBlueScoreView);

		mBluePlusButton = new Button(pContext);
		mBluePlusButton.setText("+");
		mBluePlusButton.setOnClickListener(mBluePlusButtonClick);
		addView(mBluePlusButton);

		mBlueMinusButton = new Button(pContext);
		mBlueMinusButton.setText("-");
		mBlueMinusButton.setOnClickListener(mBlueMinusButtonClick);
		addView(mBlueMinusButton);

		mHistoricalScoreView = new WuShuSandaHistoricalScore(pContext);
		// Command times are subtracted from this total, so an elapsed 30 is shown at 120 - 30 =
		// 90.
		mHistoricalScoreView.SetTotalTime(120);
		addView(mHistoricalScoreView);

        // Task is assigned by a field initializer, which runs before this constructor body even
        // though it is declared further down, so it is not null here; the first tick comes at
        // once, then one every 100 ms.
        mTimer.schedule(Task, 0, 100);

        mMatchID = new MatchData(pContext, this.getClass().getName() + "_match_id");
        mDeviceID = new MatchData(pContext, this.getClass().getName() + "_device_id");
        // A stored device ID that reads as 0 is replaced with 1, so command names always carry a
        // referee number.
        if (mDeviceID.ReadIntValue() == 0)
        {
            mDeviceID.WriteIntValue(1);
        }
        mEvent = new MatchData(pContext, this.getClass().getName() + "_event");
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
        super.onDraw(canvas);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		float w = getWidth();
		float h = getHeight();

		paint.setColor(Color.DKGRAY);
		paint.setStyle(Style.FILL);
		// Centred on the top-left corner, so only a quarter disc of radius 0.15h shows; children
		// are drawn after onDraw, so it sits behind the device ID view.
		canvas.drawCircle(0, 0, 6f * h / 40f, paint);

		if (mRedPointVisible)
		{
			paint.setColor(Color.RED);
			paint.setStyle(Style.FILL);
			// Centre x is the red score view's right edge (0.4w) plus the radius, so the bubble
			// touches it; y = 7h/20 is the middle of the score views. With h = 800 the radius is
			// 60 and the centre y is 280.
			canvas.drawCircle(4f * w / 10.0f + 3f * h / 40f, 7f * h / 20f, 3f * h / 40f, paint);
	
			paint.setTextAlign(Align.CENTER);
			paint.setTextSize(4f * h / 40f);
			paint.setColor(Color.WHITE);
			paint.setStyle(Style.STROKE);
			// The baseline sits h/40 below the centre, a quarter of the text size, so the digit
			// looks centred; with h = 800 the text size is 80 and the baseline y is 310.
			canvas.drawText(Integer.toString(mRedPointScore), 4f * w / 10.0f + 3f * h / 40f, 31f * h / 80f, paint);
		}

		if (mBluePointVisible)
		{
			paint.setColor(Color.BLUE);
			paint.setStyle(Style.FILL);
			// Mirrors the red bubble: the centre is the blue view's left edge (0.6w) minus the
			// radius.
			canvas.drawCircle(6f * w / 10.0f - 3f * h / 40f, 7f * h / 20f, 3f * h / 40f, paint);

			paint.setTextAlign(Align.CENTER);
			paint.setTextSize(4f * h / 40f);
			paint.setColor(Color.WHITE);
			paint.setStyle(Style.STROKE);
			canvas.drawText(Integer.toString(mBluePointScore), 6f * w / 10.0f - 3f * h / 40f, 31f * h / 80f, paint);
		}
	}

    @Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Integer maths multiplies before dividing; with w = 1000 and h = 800 the red view spans x
		// 100 to 400 and y 120 to 440, its plus button takes the upper half of the left tenth and
		// the minus button the lower half.
		int w = r - l;
		int h = b - t;
        // Both this square of side 0.12h and the event bar start at the origin, so they overlap.
        mDeviceIDView.layout(0, 0, h * 12/100, h * 12/100);
        mEventView.layout(0, 0, w, h * 1/10);
		mRedScoreView.layout(w * 1/10, h * 3/20, w * 4/10, h * 11/20);
		mRedPlusButton.layout(w * 0/10, h * 3/20, w * 1/10, h * 7/20);
		mRedMinusButton.layout(w * 0/10, h * 7/20, w * 1/10, h * 11/20);
		mBlueScoreView.layout(w * 6/10, h * 3/20, w * 9/10, h * 11/20);
		mBluePlusButton.layout(w * 9/10, h * 3/20, w * 10/10, h * 7/20);
		mBlueMinusButton.layout(w * 9/10, h * 7/20, w * 10/10, h * 11/20);
		mHistoricalScoreView.layout(0, h * 14/20, w, h * 18/20);
	}

	@Override
	public String GetMatchName()
	{
		return "WuShu SanDa";
	}
	
    @Override
	public int GetMatchID()
	{
		// Read from the store on every call, so changes made by ProcessOpenScoreboardCommand or
		// Initialize show up at once.
		return mMatchID.ReadIntValue();
	}

	@Override
	public void Initialize(boolean pClearMatch)
	{
		// Clearing sets the match ID to 0 and the stored event to "Event"; the labels are
		// refreshed from the store in both cases.
		if (pClearMatch)
		{
            mMatchID.WriteIntValue(0);
            mEvent.WriteValue("Event");
		}

        mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
        mEventView.UpdateHintText(mEvent.ReadValue());
	}

	@Override
	public int GetMatchSettingsButtonID()
	{
		return R.drawable.btn_matchtimer_more_t_middle;
	}

	public String GetDeviceID()
	{
        // The string form is what gets built into the control command names this panel matches.
        return mDeviceID.ReadValue();
	}

    public void SetDeviceID(String pDeviceID)
    {
        // Only stores the value; the label is refreshed by the settings dialog's OK callback.
        mDeviceID.WriteValue(pDeviceID);
    }

	@Override
	public void ShowMatchSettingsView()
	{
		WuShuSandaSettingsDialog.ShowSettingsDialog(getContext(), this, new WuShuSandaSettingsDialog.OnClickOKListener()
		{
			@Override
			public void onClickOK()
			{
				// A new device ID changes which control commands this panel answers, so the scores
				// and history from the old ID are cleared.
				mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
                ClearScoreboardView();
			}
		}, new WuShuSandaSettingsDialog.OnClickCancelListener()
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
		// The null check lets CloseScoreboard run more than once without cancelling a timer that
		// is already gone.
		if (mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}

        WuShuSandaSettingsDialog.Close();
	}

    @Override
    public void ProcessOpenScoreboardCommand(Document pDocument)
    {
        Element element = pDocument.getDocumentElement();
        NodeList nls = element.getElementsByTagName("global");
        // Without a global element the document is ignored and nothing stored changes.
        if (nls.getLength() == 0)
        {
            return;
        }

        Element globalelement = (Element) nls.item(0);
        String version = globalelement.getAttribute("version");
        // getAttribute returns an empty string when the attribute is absent, so a missing version
        // selects the older layout.
        if (version.isEmpty())
        {
            // Integer.valueOf throws NumberFormatException if matchid is missing or not numeric.
            int matchid = Integer.valueOf(globalelement.getAttribute("matchid"));
            mMatchID.WriteIntValue(matchid);

            nls = element.getElementsByTagName("info");
            for (int i = 0; i < nls.getLength(); i++)
            {
                Element infoElement = (Element) nls.item(i);
                if (infoElement.getAttribute("name").equals("Match:Event"))
                {
                    // Only the label changes here; the stored event is not written, so a later
                    // Initialize shows the stored value again.
                    mEventView.UpdateHintText(infoElement.getAttribute("value"));
                }
            }
        }
        else
        {
            // Searches under the first currentcontest element when one exists, otherwise under the
            // whole document.
            Element lsEle = element;
            nls = lsEle.getElementsByTagName("currentcontest");
            if (nls.getLength() > 0)
            {
                lsEle = (Element) nls.item(0);
            }

            nls = lsEle.getElementsByTagName("event");
            if (nls.getLength() > 0)
            {
                Element eventElement = (Element) nls.item(0);
                String event = eventElement.getAttribute("name");
                mEvent.WriteValue(event);
                mEventView.UpdateHintText(mEvent.ReadValue());
            }

            // With no contest element the event has already been updated, but the match ID keeps
            // its old value.
            nls = lsEle.getElementsByTagName("contest");
            if (nls.getLength() == 0)
            {
                return;
            }

            int matchid = Integer.valueOf(((Element) nls.item(0)).getAttribute("contestid"));
            mMatchID.WriteIntValue(matchid);
        }
    }

	@Override
	public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
	{
		// Falls back to the DispScore screen when no Scoreboard screen exists; with neither, the
		// command does nothing.
		ScoreboardControllerScreen screen = pScoreboardController.FindScreen("Scoreboard");
		if (screen == null)
		{
			screen = pScoreboardController.FindScreen("DispScore");
		}
		if (screen != null)
		{
			for (int j = 0; j < screen.GetCommandCount(); j++)
			{
				ScoreboardControllerCommand command = screen.GetCommand(j);
				// Only SetValue commands are handled, and only those whose names contain this
				// panel's device ID, so other referees' commands are skipped.
				if (command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetValue)
				{
                    // With device ID 1 this matches "TeamA:Referee1GotScore"; the value is
                    // "time,score".
                    if (command.GetName().equals("TeamA:Referee" + mDeviceID.ReadValue() + "GotScore"))
					{
						mRedOrBlue = true;
						// For the value "30,2" the red history gets 2 points at 120 - 30 = 90.
						mHistoricalScoreView.SetScoreInfo(true, GetScore(command.GetValue()), mHistoricalScoreView.GetTotalTime() - GetScoreTime(command.GetValue()));
					}
					else if (command.GetName().equals("TeamA:Referee" + mDeviceID.ReadValue() + "CancelGotScore"))
					{
						mRedOrBlue = true;
						mHistoricalScoreView.MoveScoreInfo(true, GetScore(command.GetValue()), mHistoricalScoreView.GetTotalTime() - GetScoreTime(command.GetValue()));
					}
					else if (command.GetName().equals("TeamA:Referee" + mDeviceID.ReadValue() + "Score"))
					{
						// The value is shown as text without parsing.
						mRedScoreView.UpdateHintText(command.GetValue());
					}
					else if (command.GetName().equals("TeamB:Referee" + mDeviceID.ReadValue() + "GotScore"))
					{
						mRedOrBlue = false;
						mHistoricalScoreView.SetScoreInfo(false, GetScore(command.GetValue()), mHistoricalScoreView.GetTotalTime() - GetScoreTime(command.GetValue()));
					}
					else if (command.GetName().equals("TeamB:Referee" + mDeviceID.ReadValue() + "CancelGotScore"))
					{
						mRedOrBlue = false;
						mHistoricalScoreView.MoveScoreInfo(false, GetScore(command.GetValue()), mHistoricalScoreView.GetTotalTime() - GetScoreTime(command.GetValue()));
					}
					else if (command.GetName().equals("TeamB:Referee" + mDeviceID.ReadValue() + "Score"))
					{
						mBlueScoreView.UpdateHintText(command.GetValue());
					}
					else if (command.GetName().equals("Referee" + mDeviceID.ReadValue() + ":LightOn"))
					{
						if (command.GetValue().equals("red"))
                        {
                            SendData((byte) 0x01);
                        }
						if (command.GetValue().equals("yellow"))
                        {
                            SendData((byte) 0x02);
                        }
						if (command.GetValue().equals("blue"))
                        {
                            SendData((byte) 0x04);
                        }
					}
					else if (command.GetName().equals("Referee" + mDeviceID.ReadValue() + ":LightOff"))
					{
						// Only an empty value hides both bubbles and clears the history list.
						if (command.GetValue().equals(""))
                        {
                            SendData((byte) 0x00);
                            mRedPointVisible = false;
                            mBluePointVisible = false;
                            invalidate();
                            mHistoricalScoreView.ClearHistoricalScoreList();
                        }
					}
				}
			}
		}
	}

	private boolean mRedOrBlue;
	@Override
	public void RefreshSubTimerStatus(String pTimerName, SubTimer.SubTimerStatus pStatus)
	{
		// A match timer returning to Ready starts a fresh history.
		if (pTimerName.equals("Match:Timer") && pStatus == SubTimer.SubTimerStatus.Ready)
		{
			mHistoricalScoreView.ClearHistoricalScoreList();
		}
	}

	private void ClearScoreboardView()
	{
		mRedScoreView.UpdateHintText("0");
		mBlueScoreView.UpdateHintText("0");
		mHistoricalScoreView.ClearHistoricalScoreList();
		mRedPointVisible = false;
		mBluePointVisible = false;
		invalidate();
	}

	// Taps are counted; a third tap within the window sends 2 points and starts a new count at 1
	private OnClickListener mRedSoreViewClick = new OnClickListener()
	{
		@Override
		public void onClick(View pV)
		{
			// Tracing the counter: taps give 1, 2, then 3, which sends 2 at once and keeps 1
			// pending; the tick then sends that 1 a second after the last tap, so three quick taps
			// total 3 points.
			mRedScore++;
			if (mRedScore == 3)
			{
				RedGotScore(2);
				mRedScore = 1;
			}
			mRedPointScore = mRedScore;
			mRedPointVisible = true;
			invalidate();
			
			Sound.Instance.PlaySound(R.raw.ding);

            // Both times are reset on every tap, so the one-second send and the two-second hide
            // are measured from the most recent tap.
            mRedPointDisplayTime = Calendar.getInstance().getTime();

			mRedStartScoreTime = Calendar.getInstance().getTime();
		}
	};
	
	private OnClickListener mRedPlusButtonClick = new OnClickListener()
	{
		@Override
		public void onClick(View pV)
		{
			// Sends a single point at once, without the tap counter or the bubble.
			RedGotScore(1);
		}
	};

	private OnClickListener mRedMinusButtonClick = new OnClickListener()
	{
		@Override
		public void onClick(View pV)
		{
			// Sent with an empty value.
			RedCancelScore();
		}
	};

	private OnClickListener mBlueSoreViewClick = new OnClickListener()
	{
		@Override
		public void onClick(View pV)
		{
			// Same counting as the red side.
			mBlueScore++;
			if (mBlueScore == 3)
			{
				BlueGotScore(2);
				mBlueScore = 1;
			}
			mBluePointScore = mBlueScore;
			mBluePointVisible = true;
			invalidate();

			Sound.Instance.PlaySound(R.raw.ding);

            mBluePointDisplayTime = Calendar.getInstance().getTime();

			mBlueStartScoreTime = Calendar.getInstance().getTime();
		}

	};

	private OnClickListener mBluePlusButtonClick = new OnClickListener()
	{
		@Override
		public void onClick(View pV)
		{
			BlueGotScore(1);
		}
	};

	private OnClickListener mBlueMinusButtonClick = new OnClickListener()
	{
		@Override
		public void onClick(View pV)
		{
			BlueCancelScore();
		}
	};

	/**
	 * Created with no Looper argument, so it runs on the thread that built this view; timer ticks
	 * touch the counters and views only through it.
	 */
	final Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message pMsg)
		{
			switch (pMsg.what)
			{
				case 1:
				{
					// Current wall-clock time in milliseconds, compared against each pending
					// deadline.
					long curtime = Calendar.getInstance().getTime().getTime();
                    if (mRedPointDisplayTime != null)
					{
						long intervaltime = curtime - mRedPointDisplayTime.getTime();
						if (intervaltime >= 1000)
						{
							// Sends whatever count is pending, 1 or 2, then clears it so the next
							// tap starts from 1.
							RedGotScore(mRedScore);
							mRedScore = 0;

                            mRedPointDisplayTime = null;
						}
					}
					if (mRedStartScoreTime != null)
					{
						long intervaltime = curtime - mRedStartScoreTime.getTime();
						// After two seconds the bubble is hidden; this check is separate from the
						// send, so the bubble still shows for a second after the points go out.
						if (intervaltime >= 2000)
						{
							mRedPointVisible = false;
							invalidate();

                            mRedStartScoreTime = null;
						}
					}
					if (mBluePointDisplayTime != null)
					{
						long intervaltime = curtime - mBluePointDisplayTime.getTime();
						if (intervaltime >= 1000)
						{
							BlueGotScore(mBlueScore);
							mBlueScore = 0;

                            mBluePointDisplayTime = null;
						}
					}
					if (mBlueStartScoreTime != null)
					{
						long intervaltime = curtime - mBlueStartScoreTime.getTime();
						if (intervaltime >= 2000)
						{
							mBluePointVisible = false;
							invalidate();

                            mBlueStartScoreTime = null;
						}
					}
					break;
				}
			}
		}
	};

	TimerTask Task = new TimerTask()
	{
		@Override
		public void run()
		{
			// Runs on the Timer thread, so it only posts message 1 for the Handler to process.
			Message message = new Message();
			message.what = 1;
			mHandler.sendMessage(message);
		}
	};
	
	private int GetScore(String pCommandValue)
	{
		// For "45,3" this returns 3; a value without a comma throws ArrayIndexOutOfBoundsException
		// and a non-numeric part throws NumberFormatException.
		return Integer.parseInt(pCommandValue.split(",")[1]);
	}

	private int GetScoreTime(String pCommandValue)
	{
		// For "45,3" this returns 45, the time the history view subtracts from the total.
		return Integer.parseInt(pCommandValue.split(",")[0]);
	}
	
    public void SendData(byte pData)
    {
        byte[] data = new byte[1];
        data[0] = pData;
    }

	public void RedGotScore(int pScore)
	{
		// Each call builds a new helper over the two controllers and sends one command tagged with
		// the current match ID and device ID.
		CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAGotScore", Integer.toString(pScore), null, mDeviceID.ReadValue());
		helper.SendCommand();
	}

	public void RedCancelScore()
	{
		CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // The cancel carries an empty value.
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelScore", "", null, mDeviceID.ReadValue());
		helper.SendCommand();
	}

	public void BlueGotScore(int pScore)
	{
		CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // Same as RedGotScore but with the TeamB command name.
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBGotScore", Integer.toString(pScore), null, mDeviceID.ReadValue());
		helper.SendCommand();
	}

	public void BlueCancelScore()
	{
		CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // Same as RedCancelScore but for the blue side.
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelScore", "", null, mDeviceID.ReadValue());
		helper.SendCommand();
	}
}
