/*
 * Shows one aerobics judge's scoring screen and connects it to the match software. The judge code
 * (A1–A4, E1–E4, D1, D2, D_LINE1, D_LINE2) comes from the device ID and decides two things:
 * whether an extra difficulty or line keyboard panel appears, and which incoming reminders and
 * score lines apply. Open-scoreboard XML sets the match ID, event and contest. Control commands
 * start a vibrating, blinking reminder, which RemindTask animates on a 100 ms timer tick, and
 * update the shown score. The keyboard panels call the Confirm, Cancel and Send methods, which
 * send UpdateJudgeScore commands tagged with the judge code.
 */
package com.alvilia.ultrascorecontroller.aerobics;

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

/**
 * Layout is proportional to the view size, and the two optional panels are rebuilt whenever the
 * judge code changes.
 */
public class AerobicsScoreboardView extends ScoreboardView
{
    private HintTextView mDeviceIDView = null;
    private HintTextView mJudgeCodeView = null;
    private HintTextView mEventView = null;
    private HintTextView mContestView = null;
    private HintTextView mRemindView = null;
    private HintTextView mScoreView = null;
    private AerobicsKeyboardPanelView mKeyboardPanelView = null;
    private AerobicsDifficultyKeyboardPanelView mDifficultyKeyboardPanelView = null;
    private AerobicsLineKeyboardPanelView mLineKeyboardPanelView = null;

    /**
     * Reminder animation state, shared between command handling and RemindTask's handler; a start
     * time of 0 means no reminder is running.
     */
    private Timer mTimer = null;
    private long mRemindStartTime = 0;
    private int mRemindProgress = 0;

    /**
     * Each value is a MatchData stored under the class name plus a suffix, so every field has its
     * own key.
     */
    private MatchData mMatchID;
    private MatchData mDeviceID;
    private MatchData mJudgeCode;
    private MatchData mEvent;
    private MatchData mContest;

    /**
     * Creates the fixed child views and the main keyboard panel, loads stored values and starts
     * the reminder timer. The optional panels are created later by Initialize or SetDeviceID.
     */
    public AerobicsScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController, MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode)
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

        mKeyboardPanelView = new AerobicsKeyboardPanelView(pContext, this);
        addView(mKeyboardPanelView);

        mMatchID = new MatchData(pContext, getClass().getName() + "_match_id");

        mDeviceID = new MatchData(pContext, getClass().getName() + "_device_id");

        // A stored device ID of 0 is replaced with 1, so a fresh device starts with judge code A1
        // instead of INV.
        if (mDeviceID.ReadIntValue() == 0)
        {
            mDeviceID.WriteIntValue(1);
        }

        mJudgeCode = new MatchData(pContext, getClass().getName() + "_judge_code");

        // The judge code is recomputed here because it derives from the device ID, which must
        // already be loaded and defaulted above.
        UpdateJudgeCode();

        mEvent = new MatchData(pContext, getClass().getName() + "_event");

        mContest = new MatchData(pContext, getClass().getName() + "_contest");

        // Ticks every 100 ms from the start; onDetachedFromWindow cancels it and
        // onAttachedToWindow recreates it.
        mTimer = new Timer();
        mTimer.schedule(new RemindTask(), 0, 100);
    }

    /**
     * Maps the integer device ID to a judge code and stores it. For example, ID 5 gives E1 and ID
     * 11 gives D_LINE1; any value outside 1–12 gives INV.
     */
    protected void UpdateJudgeCode()
    {
        if (mDeviceID.ReadIntValue() == 1) mJudgeCode.WriteValue("A1");
        else if (mDeviceID.ReadIntValue() == 2) mJudgeCode.WriteValue("A2");
        else if (mDeviceID.ReadIntValue() == 3) mJudgeCode.WriteValue("A3");
        else if (mDeviceID.ReadIntValue() == 4) mJudgeCode.WriteValue("A4");
        else if (mDeviceID.ReadIntValue() == 5) mJudgeCode.WriteValue("E1");
        else if (mDeviceID.ReadIntValue() == 6) mJudgeCode.WriteValue("E2");
        else if (mDeviceID.ReadIntValue() == 7) mJudgeCode.WriteValue("E3");
        else if (mDeviceID.ReadIntValue() == 8) mJudgeCode.WriteValue("E4");
        else if (mDeviceID.ReadIntValue() == 9) mJudgeCode.WriteValue("D1");
        else if (mDeviceID.ReadIntValue() == 10) mJudgeCode.WriteValue("D2");
        else if (mDeviceID.ReadIntValue() == 11) mJudgeCode.WriteValue("D_LINE1");
        else if (mDeviceID.ReadIntValue() == 12) mJudgeCode.WriteValue("D_LINE2");
        else mJudgeCode.WriteValue("INV");
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The corner disc's radius is 15% of the view height and its center is the top-left
        // corner, so only a quarter shows; a height of 400 gives a radius of 60.
        float _scale = getHeight();

        Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        _paint.setColor(Color.DKGRAY);
        _paint.setStyle(Paint.Style.FILL);
        _paint.setStrokeWidth(1);
        canvas.drawCircle(0, 0, _scale * 6 / 40, _paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Every rectangle is a percentage of width or height. With a width of 1000 and a height of
        // 400, the device ID box is 48×48 at the origin, the judge code runs from x=68 to x=300,
        // and the main keyboard fills x 500–800 below the top bar.
        int _width = right - left;
        int _height = bottom - top;

        mDeviceIDView.layout(0, 0, _height * 12 / 100, _height * 12 / 100);
        mJudgeCodeView.layout(_height * 17 / 100, 0, _width * 30 / 100, _height * 10 / 100);
        mEventView.layout(_width * 30 / 100, 0, _width * 90 / 100, _height * 10 / 100);
        mContestView.layout(_width * 90 / 100, 0, _width, _height * 10 / 100);

        mRemindView.layout(_height * 30 / 100, _height * 10 / 100, _width * 50 / 100, _height * 20 / 100);
        mScoreView.layout(_width * 10 / 100, _height * 50 / 100, _width * 50 / 100, _height * 90 / 100);

        mKeyboardPanelView.layout(_width * 50 / 100, _height * 10 / 100, _width * 80 / 100, _height);
        // Both optional panels use the same rectangle. Their judge codes exclude each other, so at
        // most one of them is set at a time.
        if (mDifficultyKeyboardPanelView != null) mDifficultyKeyboardPanelView.layout(_width * 83 / 100, _height * 10 / 100, _width, _height);
        if (mLineKeyboardPanelView != null) mLineKeyboardPanelView.layout(_width * 83 / 100, _height * 10 / 100, _width, _height);
    }

    @Override
    public String GetMatchName()
    {
        return "Aerobics";
    }

    @Override
    public int GetMatchID()
    {
        return mMatchID.ReadIntValue();
    }

    /**
     * Clearing resets the match ID to 0, the event to "Event" and the contest to "#" before the
     * labels are refreshed. The optional panel that matches the current judge code is then created
     * and added.
     */
    @Override
    public void Initialize(boolean pClearMatch)
    {
        if (pClearMatch == true)
        {
            mMatchID.WriteIntValue(0);
            mEvent.WriteValue("Event");
            mContest.WriteValue("#");
        }

        mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
        mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
        mEventView.UpdateHintText(mEvent.ReadValue());
        mContestView.UpdateHintText(mContest.ReadValue());

        if (mJudgeCode.ReadValue().equals("D1") || mJudgeCode.ReadValue().equals("D2"))
        {
            mDifficultyKeyboardPanelView = new AerobicsDifficultyKeyboardPanelView(getContext(), this);
            addView(mDifficultyKeyboardPanelView);
        }
        if (mJudgeCode.ReadValue().equals("D_LINE1") || mJudgeCode.ReadValue().equals("D_LINE2"))
        {
            mLineKeyboardPanelView = new AerobicsLineKeyboardPanelView(getContext(), this);
            addView(mLineKeyboardPanelView);
        }
    }

    @Override
    public int GetMatchSettingsButtonID()
    {
        return R.drawable.btn_matchtimer_more_t_middle;
    }

    /**
     * Returns the stored value as a string, which the settings dialog uses to prefill its number
     * field.
     */
    public String GetDeviceID()
    {
        return mDeviceID.ReadValue();
    }

    /**
     * Stores the new ID and recomputes the judge code. Each optional panel is removed before its
     * judge-code check, so a change from D1 to D_LINE2 drops the difficulty panel and adds a line
     * panel.
     */
    public void SetDeviceID(String pDeviceID)
    {
        mDeviceID.WriteValue(pDeviceID);

        UpdateJudgeCode();

        if (mDifficultyKeyboardPanelView != null)
            {this.removeView(mDifficultyKeyboardPanelView);mDifficultyKeyboardPanelView = null;}
        if (mJudgeCode.ReadValue().equals("D1") || mJudgeCode.ReadValue().equals("D2"))
        {
            mDifficultyKeyboardPanelView = new AerobicsDifficultyKeyboardPanelView(getContext(), this);
            addView(mDifficultyKeyboardPanelView);
        }

        if (mLineKeyboardPanelView != null)
            {this.removeView(mLineKeyboardPanelView);mLineKeyboardPanelView = null;}
        if (mJudgeCode.ReadValue().equals("D_LINE1") || mJudgeCode.ReadValue().equals("D_LINE2"))
        {
            mLineKeyboardPanelView = new AerobicsLineKeyboardPanelView(getContext(), this);
            addView(mLineKeyboardPanelView);
        }


    }

    /**
     * The dialog has already called SetDeviceID when OK runs, so this listener only refreshes the
     * two labels with the updated values.
     */
    @Override
    public void ShowMatchSettingsView()
    {
        AerobicsSettingsDialog.ShowSettingsDialog(getContext(), this, new AerobicsSettingsDialog.OnClickOKListener()
        {
            @Override
            public void onClickOK()
            {
                mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
                mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
            }
        }, new AerobicsSettingsDialog.OnClickCancelListener()
        {
            @Override
            public void onClickCancel()
            {
            }
        });
    }

    /**
     * Dismisses any open settings dialog.
     */
    @Override
    public void CloseScoreboard()
    {
        AerobicsSettingsDialog.Close();
    }

    /**
     * The constructor already starts a timer, so the null check prevents a second one. A timer is
     * only recreated after a detach has cancelled it.
     */
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (mTimer == null)
        {
            mTimer = new Timer();
            mTimer.schedule(new RemindTask(), 0, 100);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (mTimer != null)
        {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Accepts two XML formats, chosen by whether the global element has a version attribute.
     * Without one, the match ID comes from global/matchid and the event and contest come from info
     * elements named Match:Event and Match:Contest. With one, values are read from the first
     * currentcontest element if present, otherwise from the root. A non-numeric matchid or
     * contestid makes Integer.valueOf throw NumberFormatException.
     */
    @Override
    public void ProcessOpenScoreboardCommand(Document pDocument)
    {
        Element _element = pDocument.getDocumentElement();

        NodeList _globalElementList = _element.getElementsByTagName("global");

        if (_globalElementList.getLength() == 0) return;

        Element _globalelement = (Element)_globalElementList.item(0);

        String _version = _globalelement.getAttribute("version");

        if (_version.isEmpty())
        {
            int _matchid = Integer.valueOf(_globalelement.getAttribute("matchid"));

            mMatchID.WriteIntValue(_matchid);

            NodeList _elementInfoList = _element.getElementsByTagName("info");
            for (int i = 0; i < _elementInfoList.getLength(); i++)
            {
                Element _info = (Element)_elementInfoList.item(i);
                if (_info.getAttribute("name").equals("Match:Event"))
                {
                    mEvent.WriteValue(_info.getAttribute("value"));
                    mEventView.UpdateHintText(mEvent.ReadValue());
                }
                else if (_info.getAttribute("name").equals("Match:Contest"))
                {
                    mContest.WriteValue(_info.getAttribute("value"));
                    mContestView.UpdateHintText(mContest.ReadValue());
                }
            }
        }
        else
        {
            Element _matchElement;

            NodeList _matchElementList = _element.getElementsByTagName("currentcontest");

            if (_matchElementList.getLength() > 0)
            {
                _matchElement = (Element)_matchElementList.item(0);
            }
            else
            {
                _matchElement = _element;
            }

            NodeList _eventElementList = _matchElement.getElementsByTagName("event");
            if (_eventElementList.getLength() > 0)
            {
                Element _eventElement = (Element)_eventElementList.item(0);
                String _event = _eventElement.getAttribute("name");
                mEvent.WriteValue(_event);
                mEventView.UpdateHintText(mEvent.ReadValue());
            }

            NodeList _contestElementList = _matchElement.getElementsByTagName("contest");

            // With no contest element, the event may already be updated, but the match ID and
            // contest keep their old values.
            if (_contestElementList.getLength() == 0) return;

            Element _contestElement = (Element)_contestElementList.item(0);

            int _matchid = Integer.valueOf(_contestElement.getAttribute("contestid"));

            mMatchID.WriteIntValue(_matchid);

            mContest.WriteValue(_contestElement.getAttribute("name"));
            mContestView.UpdateHintText(mContest.ReadValue());
        }
    }

    /**
     * All three reminder commands work the same way except for their text. Each applies only when
     * its value equals this device's judge code. It vibrates for 5000 ms and resets the start time
     * and progress, so RemindTask restarts the 5-second blink from visible.
     */
    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
    {
        for (int i = 0; i < pScoreboardController.GetCommandCount() ; i ++)
        {
            ScoreboardControllerCommand _scoreboardControllerCommand = pScoreboardController.GetCommand(i);

            if (_scoreboardControllerCommand.GetName().equals("RemindCommitScore"))
            {
                // A reminder for another judge code is skipped. Later commands and the
                // RefereeScoreTable in the same message are still processed.
                if (!mJudgeCode.ReadValue().equals(_scoreboardControllerCommand.GetValue())) continue;

                Vibrator _vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
                _vibrator.vibrate(5000);

                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_commit_score));
                mRemindView.SetVisible(true);
            }
            else if (_scoreboardControllerCommand.GetName().equals("RemindModifyScoreHigher"))
            {
                if (!mJudgeCode.ReadValue().equals(_scoreboardControllerCommand.GetValue())) continue;

                Vibrator _vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
                _vibrator.vibrate(5000);

                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_higher));
                mRemindView.SetVisible(true);
            }
            else if (_scoreboardControllerCommand.GetName().equals("RemindModifyScoreLower"))
            {
                if (!mJudgeCode.ReadValue().equals(_scoreboardControllerCommand.GetValue())) continue;

                Vibrator _vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
                _vibrator.vibrate(5000);

                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_lower));
                mRemindView.SetVisible(true);
            }
        }

        // Shows the score from each table line whose judgecode matches this device; if several
        // lines match, the last one wins.
        ScoreboardControllerTable table = pScoreboardController.FindTable("RefereeScoreTable");
        if (table != null)
        {
            for (int i = 0; i < table.GetLineCount(); i++)
            {
                ScoreboardControllerTableItem _item = table.GetLine(i);

                final String _judgeCode = _item.GetValue("judgecode");

                if (mJudgeCode.ReadValue().equals(_judgeCode))
                {
                    mScoreView.UpdateHintText(_item.GetValue("score"));
                }
            }
        }
    }

    @Override
    public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event)
    {
        return mKeyboardPanelView.ProcessPCKeyboardKeyPressed(keyCode, event);
    }

    /**
     * Sends the entered score as UpdateJudgeScore for the current match ID, tagged with this
     * device's judge code.
     */
    public void ConfirmScore(String pScore)
    {
        CommunicateHelper _communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        String _judgecode = mJudgeCode.ReadValue();
        _communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeScore", pScore, null, _judgecode);
        _communicateHelper.SendCommand();
    }

    /**
     * Clears this judge's score by sending an empty value with the same command.
     */
    public void CancelScore()
    {
        CommunicateHelper _communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        String _judgecode = mJudgeCode.ReadValue();
        _communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeScore", "", null, _judgecode);
        _communicateHelper.SendCommand();
    }

    /**
     * Line deductions use the same command and the line judge's own code.
     */
    public void SendLineDeduction(String pDeductionLine)
    {
        CommunicateHelper _communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        _communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeScore", pDeductionLine, null, mJudgeCode.ReadValue());
        _communicateHelper.SendCommand();
    }

    /**
     * Difficulty deductions are sent under a separate code: D1 becomes D_DIFF1 and D2 becomes
     * D_DIFF2. Any other judge code returns without sending.
     */
    public void SendDifficultyDeduction(String pDeductionDiff)
    {
        String _judgeCode;
        if (mJudgeCode.ReadValue().equals("D1")) _judgeCode = "D_DIFF1";
            else if (mJudgeCode.ReadValue().equals("D2")) _judgeCode = "D_DIFF2";
            else return;

        CommunicateHelper _communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        _communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeScore", pDeductionDiff, null, _judgeCode);
        _communicateHelper.SendCommand();
    }

    // Blinks the reminder text on the UI thread for up to five seconds
    class RemindTask extends TimerTask
    {
        /**
         * The no-argument Handler binds to the looper of the thread that creates the task, which
         * is the thread running the constructor or onAttachedToWindow, so view updates happen
         * there and not on the Timer thread.
         */
        Handler timerhandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // Progress cycles 0–9, one step per 100 ms tick. The view is shown at step 0 and
                // hidden at steps 8 and 9, giving about 800 ms visible and 200 ms hidden per
                // second.
                if (mRemindStartTime > 0)
                {
                    if (mRemindProgress == 0) mRemindView.SetVisible(true);
                    else if (mRemindProgress > 7) mRemindView.SetVisible(false);

                    mRemindProgress++;
                    if (mRemindProgress >= 10) mRemindProgress = 0;

                    // After more than 5000 ms, the reminder stops and the text is hidden. A start
                    // time of 0 keeps later ticks idle.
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
        public void run()
        {
            // Runs on the Timer thread and only posts an empty message; all the work happens in
            // handleMessage.
            Message _message = timerhandler.obtainMessage();
            timerhandler.sendMessage(_message);
        }
    };
}
