/*
 * Shows one judge's tablet scoreboard for artistic gymnastics. It lays out header labels, a
 * reminder banner, the received score and the keyboard panels, and builds score and difficulty-pen
 * commands through CommunicateHelper. The stored device number picks the judge code in
 * UpdateJudgeCode. That code filters every reminder command and referee-score line, and decides
 * whether the extra difficulty keyboard panel exists. ProcessOpenScoreboardCommand fills the match
 * ID, event and contest from XML, while ProcessControlScoreboardCommand handles reminders, round
 * changes and score tables. A Timer ticking every 100 ms drives RemindTask, whose Handler blinks
 * the reminder for five seconds; the timer is cancelled on detach and rebuilt on attach.
 */
package com.alvilia.ultrascorecontroller.artisticgymnastics;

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

public class ArtisticGymnasticsScoreboardView extends ScoreboardView
{
    /**
     * Header, reminder and score labels, each placed by onLayout as a fixed fraction of this
     * view's width or height.
     */
    private HintTextView mDeviceIDView = null;
    private HintTextView mJudgeCodeView = null;
    private HintTextView mEventView = null;
    private HintTextView mContestView = null;
    private HintTextView mRemindView = null;
    private HintTextView mScoreView = null;
    private ArtisticGymnasticsKeyboardPanelView mKeyboardPanelView = null;
    /**
     * Stays null unless the judge code is D1D2; Initialize and SetDeviceID create it, and onLayout
     * and the ChangeRound handler skip it while it is null.
     */
    private ArtisticGymnasticsDifficultyKeyboardPanelView mDifficultyKeyboardPanelView = null;

    /**
     * Each MatchData is keyed by this class's name plus a suffix; mMatchID is the ID attached to
     * every outgoing command and is set to 0 by a clearing Initialize.
     */
    private MatchData mMatchID;
    private MatchData mDeviceID;
    private MatchData mJudgeCode;
    private MatchData mEvent;
    private MatchData mContest;

    private Timer mTimer = null;
    /**
     * Time in milliseconds when the latest reminder arrived; 0 means no reminder is blinking,
     * which makes the handler return at once.
     */
    private long mRemindStartTime = 0;
    /**
     * Tick counter for the blink cycle, running from 0 to 9 and reset to 0 whenever a new reminder
     * starts.
     */
    private int mRemindProgress = 0;

    public ArtisticGymnasticsScoreboardView(Context pContext,
                                            SoftwareCommunicateController pSoftwareCommunicateController,
                                            MonsterCommunicateController pMonsterCommunicateController,
                                            ConsoleController pConsoleController,
                                            MatchTimerManager pMatchTimerManager,
                                            SubTimerManager pSubTimerManager,
                                            PenaltyTimerManager pPenaltyTimerManager,
                                            boolean pIsConsoleMode)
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

        mKeyboardPanelView = new ArtisticGymnasticsKeyboardPanelView(pContext, this);
        addView(mKeyboardPanelView);

        mMatchID = new MatchData(pContext, getClass().getName() + "_match_id");

        mDeviceID = new MatchData(pContext, getClass().getName() + "_device_id");
        // A stored device number that reads as 0 is replaced by 1, so the judge code below is
        // computed as D1D2 rather than falling through to INV.
        if (mDeviceID.ReadIntValue() == 0)
        {
            mDeviceID.WriteIntValue(1);
        }

        mJudgeCode = new MatchData(pContext, getClass().getName() + "_judge_code");
        // The judge code is derived as soon as the device number is settled, because Initialize
        // and every filter read mJudgeCode rather than the number.
        UpdateJudgeCode();

        mEvent = new MatchData(pContext, getClass().getName() + "_event");
        mContest = new MatchData(pContext, getClass().getName() + "_contest");

        mTimer = new Timer();
        // Runs RemindTask at once and then every 100 ms; because mTimer is already set, the first
        // onAttachedToWindow does not start a second timer.
        mTimer.schedule(new RemindTask(), 0, 100);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // A detach cancels and clears the timer, and a cancelled java.util.Timer cannot take new
        // tasks, so a reattached view needs a fresh Timer here.
        if (mTimer == null)
        {
            mTimer = new Timer();
            mTimer.schedule(new RemindTask(), 0, 100);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Cancelling stops the Timer thread, which would otherwise keep ticking after the view
        // leaves the window; nulling the field tells onAttachedToWindow to rebuild it.
        if (mTimer != null)
        {
            mTimer.cancel();
            mTimer = null;
        }

        super.onDetachedFromWindow();
    }

    /**
     * Maps device numbers 1 to 6 onto the fixed judge codes and stores the result; any other
     * number yields INV, so no difficulty panel is created for it.
     */
    protected void UpdateJudgeCode()
    {
        if (mDeviceID.ReadIntValue() == 1)
        {
            mJudgeCode.WriteValue("D1D2");
        }
        else if (mDeviceID.ReadIntValue() == 2)
        {
            mJudgeCode.WriteValue("E1");
        }
        else if (mDeviceID.ReadIntValue() == 3)
        {
            mJudgeCode.WriteValue("E2");
        }
        else if (mDeviceID.ReadIntValue() == 4)
        {
            mJudgeCode.WriteValue("E3");
        }
        else if (mDeviceID.ReadIntValue() == 5)
        {
            mJudgeCode.WriteValue("E4");
        }
        else if (mDeviceID.ReadIntValue() == 6)
        {
            mJudgeCode.WriteValue("E5");
        }
        else
        {
            mJudgeCode.WriteValue("INV");
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        float height = getHeight();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.FILL);

        paint.setStrokeWidth(1);
        // The circle is centred on the top-left corner, so only a quarter of it shows; its radius
        // is 6/40 of the height, e.g. 120 px for an 800 px tall view, behind the 96 px square
        // device ID label at the same corner.
        canvas.drawCircle(0, 0, 6.0F * height / 40.0F, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        int width = right - left;
        int height = bottom - top;

        // The judge code and reminder labels take their left edges from the height, not the width,
        // so they clear the corner circle. For a 1280×800 view: judge code x 136 to 384, reminder
        // x 240 to 768, keyboard x 640 to 1024, difficulty panel x 1062 to 1280.
        mDeviceIDView.layout(0, 0, height * 12 / 100, height * 12 / 100);
        mJudgeCodeView.layout(height * 17 / 100, 0, width * 30 / 100, height * 10 / 100);
        mEventView.layout(width * 30 / 100, 0, width * 90 / 100, height * 10 / 100);
        mContestView.layout(width * 90 / 100, 0, width, height * 10 / 100);
        mRemindView.layout(height * 30 / 100, height * 10 / 100, width * 60 / 100, height * 20 / 100);
        mScoreView.layout(width * 10 / 100, height * 50 / 100, width * 50 / 100, height * 90 / 100);
        mKeyboardPanelView.layout(width * 50 / 100, height * 10 / 100, width * 80 / 100, height);

        if (mDifficultyKeyboardPanelView != null)
        {
            // The gap from 80% to 83% of the width keeps this panel apart from the main keyboard
            // panel.
            mDifficultyKeyboardPanelView.layout(width * 83 / 100, height * 10 / 100, width, height);
        }
    }

    @Override
    public String GetMatchName()
    {
        return "Artistic Gymnastics";
    }

    @Override
    public int GetMatchID()
    {
        // Returns the stored ID, which stays 0 after a clearing Initialize until
        // ProcessOpenScoreboardCommand writes one.
        return mMatchID.ReadIntValue();
    }

    @Override
    public void Initialize(boolean pClearMatch)
    {
        // Clearing resets the match ID and puts placeholder text in the event and contest values;
        // without it the previously stored values are shown again.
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

        // Only the D1D2 judge gets the difficulty keyboard panel, which onLayout places at the
        // right edge.
        if (mJudgeCode.ReadValue().equals("D1D2"))
        {
            mDifficultyKeyboardPanelView = new ArtisticGymnasticsDifficultyKeyboardPanelView(getContext(), this);
            addView(mDifficultyKeyboardPanelView);
        }
    }

    @Override
    public int GetMatchSettingsButtonID()
    {
        return R.drawable.btn_matchtimer_more_t_middle;
    }

    public String GetDeviceID()
    {
        // Returns the stored text form, which the settings dialog puts into its numeric field.
        return mDeviceID.ReadValue();
    }

    public void SetDeviceID(String pDeviceID)
    {
        // Stores the raw text from the dialog and recomputes the judge code; the labels are not
        // refreshed here, so the dialog's OK listener updates them afterwards.
        mDeviceID.WriteValue(pDeviceID);

        UpdateJudgeCode();

        // Any old panel is removed first so a change of device leaves no stale difficulty panel,
        // and a D1D2 device then gets a fresh one.
        if (mDifficultyKeyboardPanelView != null)
        {
            removeView(mDifficultyKeyboardPanelView);
            mDifficultyKeyboardPanelView = null;
        }

        if (mJudgeCode.ReadValue().equals("D1D2"))
        {
            mDifficultyKeyboardPanelView = new ArtisticGymnasticsDifficultyKeyboardPanelView(getContext(), this);
            addView(mDifficultyKeyboardPanelView);
        }
    }

    @Override
    public void ShowMatchSettingsView()
    {
        // OK refreshes the two labels after the dialog has already called SetDeviceID; Cancel
        // changes nothing.
        ArtisticGymnasticsSettingsDialog.ShowSettingsDialog(getContext(),
                                                            this,
                                                            new ArtisticGymnasticsSettingsDialog.OnClickOKListener()
                                                            {
                                                                @Override
                                                                public void onClickOK()
                                                                {
                                                                    mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
                                                                    mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
                                                                }
                                                            },
                                                            new ArtisticGymnasticsSettingsDialog.OnClickCancelListener()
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
        // Dismisses the settings dialog so it does not stay open after the scoreboard closes.
        ArtisticGymnasticsSettingsDialog.Close();
    }

    @Override
    public void ProcessOpenScoreboardCommand(Document pDocument)
    {
        Element rootNode = pDocument.getDocumentElement();
        NodeList nodes = rootNode.getElementsByTagName("global");
        // Without a global element the document is ignored and no stored value changes.
        if (nodes.getLength() == 0)
        {
            return;
        }

        Element globalNode = (Element) nodes.item(0);
        String version = globalNode.getAttribute("version");
        // An empty version attribute selects the layout with matchid on global and Match:Event /
        // Match:Contest info entries; any other value selects the event and contest element
        // layout.
        if (version.isEmpty())
        {
            // Integer.valueOf throws NumberFormatException when matchid is missing or not a
            // number, since getAttribute then returns an empty string; this happens before
            // anything is written.
            int matchid = Integer.valueOf(globalNode.getAttribute("matchid"));
            mMatchID.WriteIntValue(matchid);

            NodeList infoNodes = rootNode.getElementsByTagName("info");
            // Info entries with other names are ignored; if a name appears twice, the later
            // entry's value is the one kept.
            for (int i = 0; i < infoNodes.getLength(); i++)
            {
                Element node = (Element) infoNodes.item(i);
                if (node.getAttribute("name").equals("Match:Event"))
                {
                    String event = node.getAttribute("value");
                    mEvent.WriteValue(event);
                    mEventView.UpdateHintText(mEvent.ReadValue());
                }
                else if (node.getAttribute("name").equals("Match:Contest"))
                {
                    String contest = node.getAttribute("value");
                    mContest.WriteValue(contest);
                    mContestView.UpdateHintText(mContest.ReadValue());
                }
            }
        }
        else
        {
            Element parentNode = rootNode;

            // When a currentcontest element exists, event and contest are searched only among its
            // descendants; otherwise the whole document is searched, and only the first match of
            // each is used.
            NodeList currentContestNodes = rootNode.getElementsByTagName("currentcontest");
            if (currentContestNodes.getLength() > 0)
            {
                Element node = (Element) currentContestNodes.item(0);
                parentNode = node;
            }

            NodeList eventnodes = parentNode.getElementsByTagName("event");
            if (eventnodes.getLength() > 0)
            {
                Element eventNode = (Element) eventnodes.item(0);
                String event = eventNode.getAttribute("name");
                mEvent.WriteValue(event);
                mEventView.UpdateHintText(mEvent.ReadValue());
            }

            NodeList contestNodes = parentNode.getElementsByTagName("contest");
            // Without a contest element the event may already be updated, but the match ID and
            // contest keep their old values.
            if (contestNodes.getLength() == 0)
            {
                return;
            }

            Element contestNode = (Element) contestNodes.item(0);
            // contestid becomes the match ID; a missing or non-numeric value throws
            // NumberFormatException after the event has already been written.
            int matchid = Integer.valueOf(contestNode.getAttribute("contestid"));
            mMatchID.WriteIntValue(matchid);
            mContest.WriteValue(contestNode.getAttribute("name"));
            mContestView.UpdateHintText(mContest.ReadValue());
        }
    }

    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
    {
        // Commands are handled in order; each of the three reminder kinds acts only when its value
        // equals this device's judge code, and each restarts the blink by resetting start time and
        // progress.
        for (int i = 0; i < pScoreboardController.GetCommandCount(); i++)
        {
            ScoreboardControllerCommand command = pScoreboardController.GetCommand(i);
            if (command.GetName().equals("RemindCommitScore"))
            {
                if (!mJudgeCode.ReadValue().equals(command.GetValue()))
                {
                    continue;
                }

                Vibrator myVibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 5000 ms, the same span for which RemindTask keeps the reminder
                // blinking.
                myVibrator.vibrate(5000);

                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;

                mRemindView.UpdateHintText(getContext().getString(R.string.remind_commit_score));
                mRemindView.SetVisible(true);
            }
            else if (command.GetName().equals("RemindModifyScoreHigher"))
            {
                if (!mJudgeCode.ReadValue().equals(command.GetValue()))
                {
                    continue;
                }

                Vibrator myVibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                myVibrator.vibrate(5000);

                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;

                mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_higher));
                mRemindView.SetVisible(true);
            }
            else if (command.GetName().equals("RemindModifyScoreLower"))
            {
                if (!mJudgeCode.ReadValue().equals(command.GetValue()))
                {
                    continue;
                }

                Vibrator myVibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                myVibrator.vibrate(5000);

                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;

                mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_lower));
                mRemindView.SetVisible(true);
            }
            else if (command.GetName().equals("ChangeRound"))
            {
                // A new round clears the shown referee score and resets the keyboards for fresh
                // input.
                mScoreView.UpdateHintText("");
                mKeyboardPanelView.Reset();
                // The difficulty panel only exists for the D1D2 judge
                if (mDifficultyKeyboardPanelView != null)
                {
                    mDifficultyKeyboardPanelView.Reset();
                }
            }
        }

        // Lines whose judgecode matches this device set the shown score; if several match, the
        // last one stays on screen, and a missing table leaves the score unchanged.
        ScoreboardControllerTable refereeScoreTable = pScoreboardController.FindTable("RefereeScoreTable");
        if (refereeScoreTable != null)
        {
            for (int i = 0; i < refereeScoreTable.GetLineCount(); i++)
            {
                ScoreboardControllerTableItem item = refereeScoreTable.GetLine(i);
                String judgeCode = item.GetValue("judgecode");
                if (mJudgeCode.ReadValue().equals(judgeCode))
                {
                    mScoreView.UpdateHintText(item.GetValue("score"));
                }
            }
        }
    }

    @Override
    public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event)
    {
        // Hardware keys go only to the main keyboard panel, never to the difficulty panel.
        return mKeyboardPanelView.ProcessPCKeyboardKeyPressed(keyCode, event);
    }

    public void ConfirmScore(String pScore)
    {
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // The score and a commit flag of true are appended in that order, both tagged with the
        // match ID and this judge code, and sent together by one SendCommand.
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeScore", pScore, null, mJudgeCode.ReadValue());
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "CommitJudgeScore", "true", null, mJudgeCode.ReadValue());
        helper.SendCommand();
    }

    public void CancelScore()
    {
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // Withdraws a score with the same two commands as ConfirmScore, but with an empty value
        // and a commit flag of false.
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeScore", "", null, mJudgeCode.ReadValue());
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "CommitJudgeScore", "false", null, mJudgeCode.ReadValue());
        helper.SendCommand();
    }

    public void SendDifficultyPen(String pPen)
    {
        // Only the D1D2 device may send a pen; the value goes out as UpdateJudgeScore under the
        // code D_PEN instead of the device's own judge code, with no commit command.
        if (!mJudgeCode.ReadValue().equals("D1D2"))
        {
            return;
        }

        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeScore", pPen, null, "D_PEN");
        helper.SendCommand();
    }

    // Blinks the reminder text for five seconds after a remind command
    class RemindTask extends TimerTask
    {
        @Override
        public void run()
        {
            // TimerTask.run executes on the Timer's thread, so it only posts a message; the
            // handler does the view work on the looper of the thread that built this task.
            Message message = timerhandler.obtainMessage();
            timerhandler.sendMessage(message);
        }

        /**
         * Built together with each RemindTask, so it binds to the looper of the thread that ran
         * the constructor or onAttachedToWindow.
         */
        Handler timerhandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                if (mRemindStartTime <= 0)
                {
                    return;
                }

                // One cycle is 10 ticks: the label is shown at progress 0, left as it is for 1 to
                // 7 and hidden at 8 and 9, so at 100 ms per tick it is visible about 800 ms and
                // hidden about 200 ms of each second.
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

                // This check runs after the blink step; once more than 5000 ms have passed since
                // the reminder began, the state is cleared and the label hidden, so later ticks
                // return early.
                if (System.currentTimeMillis() - mRemindStartTime > 5000)
                {
                    mRemindStartTime = 0;
                    mRemindProgress = 0;
                    mRemindView.SetVisible(false);
                    return;
                }
            }
        };
    }
}
