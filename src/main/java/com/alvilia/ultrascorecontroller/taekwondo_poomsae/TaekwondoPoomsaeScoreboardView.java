/*
 * Shows a Taekwondo poomsae judge screen. Its header holds the device number, judge code, event
 * name and contest name, with a blinking reminder strip below it and then one sub-board for either
 * a recognized or a freestyle match. Match ID, device ID, judge code, match type, event and
 * contest are each held in a MatchData keyed by this class name plus a suffix. Open-scoreboard
 * documents write these values and then rebuild the sub-board. Control commands may start a
 * reminder and are then passed to whichever sub-board exists. A Timer ticking every 100 ms posts
 * to a Handler that blinks and expires the reminder, and CloseScoreboard must be called to stop
 * it.
 */
package com.alvilia.ultrascorecontroller.taekwondo_poomsae;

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

public class TaekwondoPoomsaeScoreboardView extends ScoreboardView {

    /**
     * Contest or match number handed to each sub-board when it is built; zero after Initialize is
     * called with pClearMatch.
     */
    private MatchData mMatchID = null;
    /**
     * Device number whose value 1 to 7 selects the judge code; written as text from the settings
     * dialog.
     */
    private MatchData mDeviceID = null;
    /**
     * Judge code derived from the device ID ("J1" to "J7" or "INV"); reminder commands are matched
     * against it.
     */
    private MatchData mJudgeCode = null;

    private HintTextView mDeviceIDView = null;
    private HintTextView mJudgeCodeView = null;
    private HintTextView mEventView = null;
    private HintTextView mContestView = null;

    /**
     * Strip shown while a reminder blinks; its text is chosen by the reminder command that started
     * it.
     */
    private HintTextView mRemindView = null;

    /**
     * At most one of these two sub-boards exists at a time, since CreateScoreboardView removes
     * both before building either.
     */
    private TaekwondoPoomsaeRecognizedScoreboardView mTaekwondoPoomsaeRecognizedScoreboardView = null;
    private TaekwondoPoomsaeFreeStyleScoreboardView mTaekwondoPoomsaeFreeStyleScoreboardView = null;

    /**
     * Fires RemindTask every 100 ms from the constructor until CloseScoreboard cancels it.
     */
    private Timer mTimer = null;
    /**
     * Wall-clock time of the last accepted reminder; zero means no reminder is running and the
     * blink handler does nothing.
     */
    private long mRemindStartTime = 0;
    /**
     * Tick position within a 10-tick blink cycle, reset to 0 by each new reminder.
     */
    private int mRemindProgress = 0;

    /**
     * "recognized" or "freestyle" selects the sub-board; any other value leaves the sub-board area
     * empty.
     */
    private MatchData mMatchType = null;
    private MatchData mEvent = null;
    private MatchData mContest = null;

    public TaekwondoPoomsaeScoreboardView(Context pContext,
                                          SoftwareCommunicateController pSoftwareCommunicateController,
                                          MonsterCommunicateController pMonsterCommunicateController,
                                          ConsoleController pConsoleController,
                                          MatchTimerManager pMatchTimerManager,
                                          SubTimerManager pSubTimerManager,
                                          PenaltyTimerManager pPenaltyTimerManager,
                                          boolean pIsConsoleMode) {

        super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);

        mDeviceIDView = new HintTextView(pContext);
        mDeviceIDView.SetActiveColor(Color.BLACK);
        addView(mDeviceIDView);

        mJudgeCodeView = new HintTextView(pContext);
        mJudgeCodeView.SetTextAlignment(Paint.Align.LEFT);
        mJudgeCodeView.SetActiveColor(Color.WHITE);
        addView(mJudgeCodeView);

        mEventView = new HintTextView(pContext);
        mEventView.setBackgroundColor(Color.WHITE);
        mEventView.SetActiveColor("#558ED5");
        addView(mEventView);

        mContestView = new HintTextView(pContext);
        mContestView.setBackgroundColor(Color.parseColor("#558ED5"));
        mContestView.SetActiveColor(Color.WHITE);
        addView(mContestView);

        mRemindView = new HintTextView(pContext);
        mRemindView.SetActiveColor("#DDFF00");
        addView(mRemindView);

        mMatchID = new MatchData(pContext, getClass().getName() + "_match_id");

        mDeviceID = new MatchData(pContext, getClass().getName() + "_device_id");
        // A device ID that reads as 0 is replaced by 1, so the judge code derived below becomes
        // J1.
        if (mDeviceID.ReadIntValue() == 0) {
            mDeviceID.WriteIntValue(1);
        }

        mJudgeCode = new MatchData(pContext, getClass().getName() + "_judge_code");
        // Must come after the device ID default above, since the judge code is derived from it.
        UpdateJudgeCode();

        mMatchType = new MatchData(pContext, getClass().getName() + "_match_type");
        mEvent = new MatchData(pContext, getClass().getName() + "_event");
        mContest = new MatchData(pContext, getClass().getName() + "_contest");

        // Start timer to blink the remind view.
        mTimer = new Timer();
        // The first tick runs at once, then every 100 ms on the Timer's thread; RemindTask hands
        // each tick to its Handler for the view work.
        mTimer.schedule(new RemindTask(), 0, 100);

        // Builds the sub-board for whatever match type is already stored, before any open command
        // arrives.
        CreateScoreboardView(mMatchType.ReadValue());
    }

    /**
     * Maps device ID 1 to 7 to "J1" to "J7" and any other number to "INV", writing the result to
     * the judge code store; e.g. device ID 3 gives "J3" and 8 gives "INV". Labels and the
     * sub-board are not refreshed here; callers do that.
     */
    protected void UpdateJudgeCode() {
        if (mDeviceID.ReadIntValue() == 1) {
            mJudgeCode.WriteValue("J1");
        } else if (mDeviceID.ReadIntValue() == 2) {
            mJudgeCode.WriteValue("J2");
        } else if (mDeviceID.ReadIntValue() == 3) {
            mJudgeCode.WriteValue("J3");
        } else if (mDeviceID.ReadIntValue() == 4) {
            mJudgeCode.WriteValue("J4");
        } else if (mDeviceID.ReadIntValue() == 5) {
            mJudgeCode.WriteValue("J5");
        } else if (mDeviceID.ReadIntValue() == 6) {
            mJudgeCode.WriteValue("J6");
        } else if (mDeviceID.ReadIntValue() == 7) {
            mJudgeCode.WriteValue("J7");
        } else {
            mJudgeCode.WriteValue("INV");
        }
    }

    /**
     * Creates a sub-board only when the one for this type is missing, first removing the other
     * type, so repeated calls keep the existing board and its state. In both known cases it pushes
     * the current judge code, which is how a new device ID reaches an existing board. A type other
     * than the two known strings changes nothing.
     */
    private void CreateScoreboardView(String pMatchType) {
        if (pMatchType.equals("recognized")) {
            if (mTaekwondoPoomsaeRecognizedScoreboardView == null) {
                // Remove all existing tables.
                RemoveScoreboardView();

                // Create recognized score table.
                mTaekwondoPoomsaeRecognizedScoreboardView = new TaekwondoPoomsaeRecognizedScoreboardView(getContext(), mSoftwareCommunicateController, mMonsterCommunicateController, mMatchID.ReadIntValue());
                addView(mTaekwondoPoomsaeRecognizedScoreboardView);
            }

            // Override judge code value everytime.
            mTaekwondoPoomsaeRecognizedScoreboardView.SetJudgeCode(mJudgeCode.ReadValue());
        } else if (pMatchType.equals("freestyle")) {
            if (mTaekwondoPoomsaeFreeStyleScoreboardView == null) {
                // Remove all existing tables.
                RemoveScoreboardView();

                // Create freestyle score table.
                mTaekwondoPoomsaeFreeStyleScoreboardView = new TaekwondoPoomsaeFreeStyleScoreboardView(getContext(), mSoftwareCommunicateController, mMonsterCommunicateController, mMatchID.ReadIntValue());
                addView(mTaekwondoPoomsaeFreeStyleScoreboardView);
            }
            // Override judge code value everytime.
            mTaekwondoPoomsaeFreeStyleScoreboardView.SetJudgeCode(mJudgeCode.ReadValue());
        }
    }

    /**
     * Detaches and drops both sub-boards; onLayout and command forwarding skip them once they are
     * null.
     */
    private void RemoveScoreboardView() {
        if (mTaekwondoPoomsaeRecognizedScoreboardView != null) {
            removeView(mTaekwondoPoomsaeRecognizedScoreboardView);
            mTaekwondoPoomsaeRecognizedScoreboardView = null;
        }
        if (mTaekwondoPoomsaeFreeStyleScoreboardView != null) {
            removeView(mTaekwondoPoomsaeFreeStyleScoreboardView);
            mTaekwondoPoomsaeFreeStyleScoreboardView = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The circle is centred on the origin with a radius of 6/40 of the height, so only a
        // quarter disc shows in the corner; e.g. a 600 px tall view gives a 90 px radius.
        float view_height = getHeight();

        // Circle in top left corner.
        Paint paint_indicator = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint_indicator.setColor(Color.DKGRAY);
        paint_indicator.setStyle(Paint.Style.FILL);
        paint_indicator.setStrokeWidth(1);
        canvas.drawCircle(
                0,
                0,
                (6 * view_height) / 40,
                paint_indicator);
    }

    /**
     * Places every child by percentage of this view's size: the header takes the top 10% (the
     * device ID box 12%), the reminder strip 10% to 20%, and the sub-board the remaining 80%. Some
     * left edges scale with height and right edges with width; e.g. at 1000x600 the judge code
     * spans x 102 to 200 and the reminder strip x 180 to 600, y 60 to 120.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int matchview_width = r - l;
        int matchview_height = b - t;

        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        // Judge id view.
        left = 0;
        top = 0;
        // Both sides are 12% of height, so the box stays square whatever the width.
        right = (matchview_height * 12) / 100;
        bottom = (matchview_height * 12) / 100;
        mDeviceIDView.layout(left, top, right, bottom);

        // Judge No view.
        left = (matchview_height * 17) / 100;
        top = 0;
        right = (matchview_width * 20) / 100;
        bottom = (matchview_height * 10) / 100;
        mJudgeCodeView.layout(left, top, right, bottom);

        // Center -> Event
        left = (matchview_width * 20) / 100;
        top = 0;
        right = (matchview_width * 90) / 100;
        bottom = (matchview_height * 10) / 100;
        mEventView.layout(left, top, right, bottom);

        // Right -> Contest
        left = (matchview_width * 90) / 100;
        top = 0;
        right = matchview_width;
        bottom = (matchview_height * 10) / 100;
        mContestView.layout(left, top, right, bottom);

        // Remind view.
        left = (matchview_height * 30) / 100;
        top = (matchview_height * 10) / 100;
        right = (matchview_width * 60) / 100;
        bottom = (matchview_height * 20) / 100;
        mRemindView.layout(left, top, right, bottom);

        // Scoreboard view.
        left = 0;
        top = (matchview_height * 20) / 100;
        right = matchview_width;
        bottom = matchview_height;

        // Whichever sub-board exists fills the area below the reminder strip.
        if (mTaekwondoPoomsaeRecognizedScoreboardView != null)
            mTaekwondoPoomsaeRecognizedScoreboardView.layout(left, top, right, bottom);

        if (mTaekwondoPoomsaeFreeStyleScoreboardView != null)
            mTaekwondoPoomsaeFreeStyleScoreboardView.layout(left, top, right, bottom);
    }

    @Override
    public String GetMatchName() {
        return "Taekwondo Poomsae";
    }

    @Override
    public int GetMatchID() {
        // Read from the store on each call, so it reflects the last open command or Initialize.
        return mMatchID.ReadIntValue();
    }

    /**
     * With pClearMatch, resets match ID to 0, event to "Event" and contest to "#", keeping the
     * match type and device ID. Either way the four header labels are reloaded from the stores.
     * The sub-board is not rebuilt here, so it keeps the match ID it was made with.
     */
    @Override
    public void Initialize(boolean pClearMatch) {
        // Clear all score.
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
        return(R.drawable.btn_matchtimer_more_t_middle);
    }

    /**
     * Returns the stored text, which the settings dialog shows as the current value.
     */
    public String GetDeviceID() {
        return mDeviceID.ReadValue();
    }

    /**
     * Stores the text as given and rederives the judge code; labels and sub-board change only when
     * the caller refreshes them, as the OK listener in ShowMatchSettingsView does.
     */
    public void SetDeviceID(String pDeviceID) {
        mDeviceID.WriteValue(pDeviceID);
        UpdateJudgeCode();
    }

    @Override
    public void ShowMatchSettingsView() {
        TaekwondoPoomsaeSettingsDialog.ShowSettingsDialog(getContext(),
                this,
                new TaekwondoPoomsaeSettingsDialog.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
                        mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
                        CreateScoreboardView(mMatchType.ReadValue());
                    }
                },
                new TaekwondoPoomsaeSettingsDialog.OnClickCancelListener() {
                    @Override
                    public void onClickCancel() {
                    }
                });
    }

    /**
     * Dismisses any open settings dialog and stops the reminder Timer; the null check makes calls
     * after the first do nothing to the Timer.
     */
    @Override
    public void CloseScoreboard() {
        TaekwondoPoomsaeSettingsDialog.Close();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /*
        Load the match data<br />
    */
    @Override
    public void ProcessOpenScoreboardCommand(Document pDocument) {
        // Two document layouts are told apart by the version attribute of the first global
        // element; a document with no global element changes nothing.
        Element root = pDocument.getDocumentElement();
        NodeList global_list = root.getElementsByTagName("global");
        if (global_list.getLength() == 0)
            return;

        Element global_element = (Element)global_list.item(0);
        String version = global_element.getAttribute("version");

        // getAttribute returns "" for an absent attribute, so documents without a version take
        // this path. The match ID comes from matchid, and info elements carry name/value pairs for
        // type, event and contest, ignoring other names. A missing or non-numeric matchid makes
        // Integer.valueOf throw NumberFormatException before anything is stored.
        if (version.isEmpty()) {
            // Get match ID.
            int match_id = Integer.valueOf(global_element.getAttribute("matchid"));
            mMatchID.WriteIntValue(match_id);

            NodeList tags = root.getElementsByTagName("info");
            for (int i = 0; i < tags.getLength(); ++i) {
                Element name_value_element = (Element) tags.item(i);
                if (name_value_element.getAttribute("name").equals("Match:Type")) {
                    mMatchType.WriteValue(name_value_element.getAttribute("value"));
                } else if (name_value_element.getAttribute("name").equals("Match:Event")) {
                    mEvent.WriteValue(name_value_element.getAttribute("value"));
                    mEventView.UpdateHintText(mEvent.ReadValue());
                } else if (name_value_element.getAttribute("name").equals("Match:Contest")) {
                    mContest.WriteValue(name_value_element.getAttribute("value"));
                    mContestView.UpdateHintText(mContest.ReadValue());
                }
            }
        } else {
            // Searches are narrowed to the first currentcontest element when there is one;
            // getElementsByTagName matches descendants at any depth.
            NodeList currentcontest_list = root.getElementsByTagName("currentcontest");
            if (currentcontest_list.getLength() > 0) {
                root = (Element) currentcontest_list.item(0);
            }

            NodeList event_list = root.getElementsByTagName("event");
            if (event_list.getLength() > 0) {
                Element event_element = (Element) event_list.item(0);
                String event_name = event_element.getAttribute("name");
                String event_type1 = event_element.getAttribute("type1");

                // The event's type1 becomes the match type; with no event element the previous
                // type and event stay.
                mMatchType.WriteValue(event_element.getAttribute("type1"));
                mEvent.WriteValue(event_name);
                mEventView.UpdateHintText(mEvent.ReadValue());
            }

            NodeList contest_list = root.getElementsByTagName("contest");
            // With no contest element the method returns before the rebuild, so the event data
            // above is stored and shown but the sub-board is unchanged.
            if (contest_list.getLength() == 0)
                return;

            Element contest_element = (Element) contest_list.item(0);

            // A combined type is narrowed by the contest round: 1 gives recognized and 2 gives
            // freestyle. Any other round leaves the combined string stored, and
            // CreateScoreboardView then builds nothing.
            if (mMatchType.ReadValue().equals("recognized+freestyle")) {
                int round = Integer.valueOf(contest_element.getAttribute("round"));

                if (round == 1) {
                    mMatchType.WriteValue("recognized");
                } else if (round == 2) {
                    mMatchType.WriteValue("freestyle");
                }
            }
            // contestid replaces the match ID; if it or round is missing or non-numeric,
            // Integer.valueOf throws after the type and event have already been written.
            int match_id = Integer.valueOf(contest_element.getAttribute("contestid"));
            mMatchID.WriteIntValue(match_id);
            mContest.WriteValue(contest_element.getAttribute("name"));
            mContestView.UpdateHintText(mContest.ReadValue());
        }

        // The sub-board keeps the contest ID it was made with, so a new contest gets a new one.
        RemoveScoreboardView();
        CreateScoreboardView(mMatchType.ReadValue());
    }

    /*
        Apply the controller command to scoreboard.<br />
     */
    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {
        // Redirect the controller data
        for (int j = 0; j < pScoreboardController.GetCommandCount(); ++j) {
            // Every command in the batch is checked, so several matching reminders in one batch
            // each restart the blink and the last one's text shows.
            ScoreboardControllerCommand command = pScoreboardController.GetCommand(j);

            if (command.GetName().equals("RemindCommitScore")) {
                // A remind for another judge is skipped. Later commands in the batch are still
                // handled, and both tables still receive this batch.
                if (!mJudgeCode.ReadValue().equals(command.GetValue())) {
                    continue;
                }

                // Vibrates for 5000 ms, the same span for which the blink handler keeps the strip
                // active.
                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(5000);

                // Resetting time and progress gives the new reminder a full 5 seconds and starts
                // its blink cycle on the visible phase.
                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_commit_score));
                mRemindView.SetVisible(true);
            } else if (command.GetName().equals("RemindModifyScoreHigher")) {
                // Same judge-code match as the commit reminder, applied to the higher-score
                // reminder.
                if (!mJudgeCode.ReadValue().equals(command.GetValue())) {
                    continue;
                }

                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(5000);

                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_higher));
                mRemindView.SetVisible(true);
            } else if (command.GetName().equals("RemindModifyScoreLower")) {
                // Same judge-code match, applied to the lower-score reminder.
                if (!mJudgeCode.ReadValue().equals(command.GetValue())) {
                    continue;
                }

                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(5000);

                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_lower));
                mRemindView.SetVisible(true);
            }
        }

        // Forwarding runs after the reminder loop whatever the commands were, so the sub-board
        // sees the whole batch, reminders included.
        if (mTaekwondoPoomsaeRecognizedScoreboardView != null) {
            mTaekwondoPoomsaeRecognizedScoreboardView.ProcessControlScoreboardCommand(pScoreboardController);
        }

        if (mTaekwondoPoomsaeFreeStyleScoreboardView != null) {
            mTaekwondoPoomsaeFreeStyleScoreboardView.ProcessControlScoreboardCommand(pScoreboardController);
        }
    }

    /**
     * Bridges the Timer thread to the Handler. The no-argument Handler binds to the looper of the
     * thread that builds this task, the one running the view's constructor, so view changes happen
     * there.
     */
    class RemindTask extends TimerTask {

        Handler timerhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // One tick per 100 ms: progress 0 shows the strip, 1 to 7 leave it shown, 8 and 9
                // hide it, then it wraps to 0, so each second is about 800 ms on and 200 ms off.
                if (mRemindStartTime > 0) {
                    if (mRemindProgress == 0) {
                        mRemindView.SetVisible(true);
                    } else if (mRemindProgress > 7) {
                        mRemindView.SetVisible(false);
                    }

                    ++mRemindProgress;
                    if (mRemindProgress >= 10)
                        mRemindProgress = 0;

                    // Once 5000 ms have passed since the reminder started, the cycle ends and the
                    // strip stays hidden until the next reminder.
                    if ((System.currentTimeMillis() - mRemindStartTime) > 5000) {
                        mRemindStartTime = 0;
                        mRemindProgress = 0;
                        mRemindView.SetVisible(false);
                    }
                }
            }
        };

        @Override
        public void run() {
            // Only posts a message; no view is touched on the Timer thread.
            Message message = timerhandler.obtainMessage();
            timerhandler.sendMessage(message);
        }
    }
}
