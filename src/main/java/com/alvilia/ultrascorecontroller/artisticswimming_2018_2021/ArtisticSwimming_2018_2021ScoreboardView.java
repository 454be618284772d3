/*
 * Builds an artistic swimming judge screen: a header row showing device ID, judge code, event and
 * contest, a reminder strip, and one child scoreboard filling the rest. The device ID and match
 * type together decide the judge code through UpdateJudgeCode, and CreateScoreboardView picks the
 * elements or standard child from the same pair, so both must be current before a rebuild.
 * Open-scoreboard XML stores the match ID, type, event and contest, then rebuilds the child with
 * its data cleared. Control commands can start a five-second vibrate-and-blink reminder for this
 * judge code before the whole batch is forwarded to the child. A Timer posts a tick every 100 ms
 * that drives the blink; it is cancelled on detach and recreated on attach.
 */
package com.alvilia.ultrascorecontroller.artisticswimming_2018_2021;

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

public class ArtisticSwimming_2018_2021ScoreboardView extends ScoreboardView {

    /**
     * Header views along the top strip and the reminder strip under it, positioned by onLayout and
     * filled from the MatchData values below.
     */
    private HintTextView                mDeviceIDView = null;
    private HintTextView                mJudgeCodeView = null;
    private HintTextView                mEventView = null;
    private HintTextView                mContestView = null;
    private HintTextView                mRemindView = null;
    /**
     * At most one of these two is non-null at a time, because CreateScoreboardView calls
     * RemoveScoreboardView before building either one.
     */
    private ArtisticSwimming_2018_2021StandardScoreboardView    mStandardScoreboardView = null;
    private ArtisticSwimming_2018_2021ElementsScoreboardView    mElementsScoreboardView = null;
    /**
     * Each value is read and written through a MatchData keyed by this class name plus a suffix,
     * so all instances of this class address the same entries.
     */
    private MatchData                   mMatchID;
    private MatchData                   mDeviceID;
    private MatchData                   mJudgeCode;
    private MatchData                   mMatchType;
    private MatchData                   mEvent;
    private MatchData                   mContest;
    /**
     * Null only between onDetachedFromWindow and the next onAttachedToWindow; a cancelled Timer
     * cannot be scheduled again, so a new one is made on reattach.
     */
    private Timer                       mTimer = null;
    /**
     * Zero means no reminder is running; otherwise it holds the System.currentTimeMillis value at
     * which the latest matching remind command arrived.
     */
    private long                        mRemindStartTime = 0;
    /**
     * Tick counter for the blink, cycling 0 to 9 so one cycle lasts ten 100 ms ticks, or one
     * second.
     */
    private int                         mRemindProgress = 0;

    /**
     * The order matters: mMatchType and mDeviceID must exist before UpdateJudgeCode runs, and the
     * judge code must be computed before CreateScoreboardView hands it to the child.
     */
    public ArtisticSwimming_2018_2021ScoreboardView(Context pContext,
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
        // A stored device ID of 0 is replaced by 1, so a first start maps to J1 or E1 rather than
        // INV.
        if (mDeviceID.ReadIntValue() == 0) mDeviceID.WriteIntValue(1);
        mJudgeCode = new MatchData(pContext, getClass().getName() + "_judge_code");
        mMatchType = new MatchData(pContext, getClass().getName() + "_type");
        
        // Runs before mEvent and mContest are created, which is possible because UpdateJudgeCode
        // reads only the match type and device ID.
        UpdateJudgeCode();

        mEvent = new MatchData(pContext, getClass().getName() + "_event");
        mContest = new MatchData(pContext, getClass().getName() + "_contest");
        mTimer = new Timer();
        // The task starts immediately and ticks every 100 ms while the view is attached, whether
        // or not a reminder is active.
        mTimer.schedule(new RemindTask(), 0, 100);
        
        // Passes false so the stored match is kept when the view is rebuilt, unlike an
        // open-scoreboard command, which clears it.
        CreateScoreboardView(mMatchType.ReadValue(), false);
    }

    // Blinks the reminder text for five seconds after a remind command
    class RemindTask extends TimerTask {
        /**
         * Runs on the Timer thread and only posts an empty message; all view changes happen in
         * handleMessage.
         */
        @Override
        public void run() {
            Message message = timerhandler.obtainMessage();
            timerhandler.sendMessage(message);
        }

        /**
         * new Handler() binds to the looper of the thread that builds RemindTask, which is the
         * constructor's or onAttachedToWindow's thread. Timer ticks therefore touch the views only on that thread, not on
         * the Timer thread.
         */
        android.os.Handler timerhandler  = new Handler()
        {
            // Does nothing while mRemindStartTime is 0, so the 100 ms ticks cost only this check
            // when no reminder is active.
            @Override
            public void handleMessage(Message message)
            {
                if (mRemindStartTime > 0) {
                    // Within each ten-tick cycle the view is shown at progress 0 and hidden at 8
                    // and 9, so it is visible for about 800 ms and hidden for about 200 ms.
                    if (mRemindProgress == 0) {
                        mRemindView.SetVisible(true);
                    } else if (mRemindProgress > 7) {
                        mRemindView.SetVisible(false);
                    }
                    mRemindProgress ++;
                    // Wraps at 10 back to 0, so the next tick shows the view again and starts a
                    // new blink cycle.
                    if (mRemindProgress >= 10) mRemindProgress = 0;

                    // The time check follows the blink step, so the last tick before five seconds
                    // have passed still toggles. Once the limit is passed, the state resets and
                    // the view is hidden whatever phase the blink was in.
                    if (System.currentTimeMillis() - mRemindStartTime > 5000) {
                        mRemindStartTime = 0;
                        mRemindProgress = 0;
                        mRemindView.SetVisible(false);
                        return;
                    }
                }
            }
        };
    }

    protected void UpdateJudgeCode() {
        if (mMatchType.ReadValue().equals("FIGURES")) {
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
        } else if (mMatchType.ReadValue().equals("SOLO_TECH") || mMatchType.ReadValue().equals("DUET_TECH") || mMatchType.ReadValue().equals("MIXED_DUET_TECH") || mMatchType.ReadValue().equals("TEAM_TECH")) {
            if (mDeviceID.ReadIntValue() == 1) {
                mJudgeCode.WriteValue("E1");
            } else if (mDeviceID.ReadIntValue() == 2) {
                mJudgeCode.WriteValue("E2");
            } else if (mDeviceID.ReadIntValue() == 3) {
                mJudgeCode.WriteValue("E3");
            } else if (mDeviceID.ReadIntValue() == 4) {
                mJudgeCode.WriteValue("E4");
            } else if (mDeviceID.ReadIntValue() == 5) {
                mJudgeCode.WriteValue("E5");
            } else if (mDeviceID.ReadIntValue() == 6) {
                mJudgeCode.WriteValue("I1");
            } else if (mDeviceID.ReadIntValue() == 7) {
                mJudgeCode.WriteValue("I2");
            } else if (mDeviceID.ReadIntValue() == 8) {
                mJudgeCode.WriteValue("I3");
            } else if (mDeviceID.ReadIntValue() == 9) {
                mJudgeCode.WriteValue("I4");
            } else if (mDeviceID.ReadIntValue() == 10) {
                mJudgeCode.WriteValue("I5");
            } else if (mDeviceID.ReadIntValue() == 11) {
                mJudgeCode.WriteValue("EL1");
            } else if (mDeviceID.ReadIntValue() == 12) {
                mJudgeCode.WriteValue("EL2");
            } else if (mDeviceID.ReadIntValue() == 13) {
                mJudgeCode.WriteValue("EL3");
            } else if (mDeviceID.ReadIntValue() == 14) {
                mJudgeCode.WriteValue("EL4");
            } else if (mDeviceID.ReadIntValue() == 15) {
                mJudgeCode.WriteValue("EL5");
            } else {
                mJudgeCode.WriteValue("INV");
            }
        } else if (mMatchType.ReadValue().equals("SOLO_FREE")|| mMatchType.ReadValue().equals("DUET_FREE") ||
                mMatchType.ReadValue().equals("MIXED_DUET_FREE") || mMatchType.ReadValue().equals("TEAM_FREE") ||
                mMatchType.ReadValue().equals("FREE_COMBINATION") || mMatchType.ReadValue().equals("HIGHLIGHT")) {
            if (mDeviceID.ReadIntValue() == 1) {
                mJudgeCode.WriteValue("E1");
            } else if (mDeviceID.ReadIntValue() == 2) {
                mJudgeCode.WriteValue("E2");
            } else if (mDeviceID.ReadIntValue() == 3) {
                mJudgeCode.WriteValue("E3");
            } else if (mDeviceID.ReadIntValue() == 4) {
                mJudgeCode.WriteValue("E4");
            } else if (mDeviceID.ReadIntValue() == 5) {
                mJudgeCode.WriteValue("E5");
            } else if (mDeviceID.ReadIntValue() == 6) {
                mJudgeCode.WriteValue("AI1");
            } else if (mDeviceID.ReadIntValue() == 7) {
                mJudgeCode.WriteValue("AI2");
            } else if (mDeviceID.ReadIntValue() == 8) {
                mJudgeCode.WriteValue("AI3");
            } else if (mDeviceID.ReadIntValue() == 9) {
                mJudgeCode.WriteValue("AI4");
            } else if (mDeviceID.ReadIntValue() == 10) {
                mJudgeCode.WriteValue("AI5");
            } else if (mDeviceID.ReadIntValue() == 11) {
                mJudgeCode.WriteValue("D1");
            } else if (mDeviceID.ReadIntValue() == 12) {
                mJudgeCode.WriteValue("D2");
            } else if (mDeviceID.ReadIntValue() == 13) {
                mJudgeCode.WriteValue("D3");
            } else if (mDeviceID.ReadIntValue() == 14) {
                mJudgeCode.WriteValue("D4");
            } else if (mDeviceID.ReadIntValue() == 15) {
                mJudgeCode.WriteValue("D5");
            } else {
                mJudgeCode.WriteValue("INV");
            }
        } else {
            // This also covers an empty or unset match type, so a fresh install before any
            // open-scoreboard command shows INV.
            mJudgeCode.WriteValue("INV");
        }
    }

    /**
     * Rebuilds the single child scoreboard from scratch, passing the current match ID and judge
     * code. pClearMatch is forwarded to the child's Initialize.
     */
    private void CreateScoreboardView(String pMatchType, boolean pClearMatch) {
        // Device IDs of 11 and above under a TECH type get the elements child; every other
        // combination, including all FIGURES and FREE types, gets the standard child. For example,
        // device 13 with TEAM_TECH gives the elements view, and device 13 with TEAM_FREE gives the
        // standard view.
        if (mDeviceID.ReadIntValue() >= 11 && (pMatchType.equals("SOLO_TECH") || pMatchType.equals("DUET_TECH") || pMatchType.equals("MIXED_DUET_TECH") || pMatchType.equals("TEAM_TECH"))) {
            RemoveScoreboardView();
            mElementsScoreboardView = new ArtisticSwimming_2018_2021ElementsScoreboardView(getContext(), mSoftwareCommunicateController, mMonsterCommunicateController, mMatchID.ReadIntValue());
            // Initialize runs before addView and SetJudgeCode runs after it, so the child is set
            // up before it joins the hierarchy and then receives the code computed by
            // UpdateJudgeCode.
            mElementsScoreboardView.Initialize(pClearMatch);
            addView(mElementsScoreboardView);
            mElementsScoreboardView.SetJudgeCode(mJudgeCode.ReadValue());
        } else {
            RemoveScoreboardView();
            mStandardScoreboardView = new ArtisticSwimming_2018_2021StandardScoreboardView(getContext(), mSoftwareCommunicateController, mMonsterCommunicateController, mMatchID.ReadIntValue());
            mStandardScoreboardView.Initialize(pClearMatch);
            addView(mStandardScoreboardView);
            mStandardScoreboardView.SetJudgeCode(mJudgeCode.ReadValue());
        }
    }

    /**
     * Detaches and forgets whichever child exists, so onLayout and command forwarding skip a
     * removed child through their null checks.
     */
    private void RemoveScoreboardView() {
        if (mStandardScoreboardView != null) {
            removeView(mStandardScoreboardView);
            mStandardScoreboardView = null;
        }
        if (mElementsScoreboardView != null) {
            removeView(mElementsScoreboardView);
            mElementsScoreboardView = null;
        }
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already made a Timer, so the first attach adds no second task; a new
        // Timer is made only after a detach has cancelled and cleared the old one.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new RemindTask(), 0, 100);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the RemindTask ticks while the view is off screen; nulling the field
        // lets onAttachedToWindow tell that a new Timer is needed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1.0f);
        // Draws a dark grey disc centred on the top-left corner with radius 0.15 of the view
        // height, so only a quarter of it shows. With h = 400 the radius is 60, around the
        // 48-pixel device ID square.
        canvas.drawCircle(0,0, 6*h/40.0f ,paint);
    }

    /**
     * Positions are fractions of the width w and height h, with multiplication done before integer
     * division. With w = 1000 and h = 500, the device ID square is 0–60, the judge code spans x
     * 85–300, the event spans 300–900 and the contest spans 900–1000, all in y 0–50. The reminder
     * strip spans x 150–600 and y 50–100, and the child scoreboard fills y 100–500.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;
        
        // The device ID square and the judge code's left edge are sized from the height, not the
        // width, so they keep their proportions on wide screens.
        mDeviceIDView.layout(0, 0, h*12/100, h*12/100);
        mJudgeCodeView.layout(h*17/100, 0, w*30/100, h*10/100);

        mEventView.layout(w*30/100, 0, w*90/100, h*10/100);

        mContestView.layout(w*90/100, 0, w, h*10/100);

        mRemindView.layout(h*30/100, h*10/100, w*60/100, h*20/100);

        if (mStandardScoreboardView != null) {
            mStandardScoreboardView.layout(w*0/100, h*20/100, w, h);
        }

        if (mElementsScoreboardView != null) {
            mElementsScoreboardView.layout(w*0/100, h*20/100, w, h);
        }
    }

    @Override
    public String GetMatchName() {
        return "Artistic Swimming 2018-2021";
    }

    /**
     * Reads the stored match ID, which is 0 after a cleared Initialize until an open-scoreboard
     * command writes a new one.
     */
    @Override
    public int GetMatchID() {
        return mMatchID.ReadIntValue();
    }

    /**
     * Clearing resets the match ID to 0, the event to "Event" and the contest to "#". The device
     * ID and judge code are left alone, and the header text is refreshed in either case.
     */
    @Override
    public void Initialize(boolean pClearMatch) {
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
        return mDeviceID.ReadValue();
    }

    /**
     * Writes the new ID and recomputes the judge code, but refreshes no view; the OK callback in
     * ShowMatchSettingsView updates the header and rebuilds the child.
     */
    public void SetDeviceID(String pDeviceID) {
        mDeviceID.WriteValue(pDeviceID);
        UpdateJudgeCode();
    }
    
    /**
     * On OK the header texts are refreshed and the child is rebuilt without clearing, so a device
     * ID change can switch between the standard and elements child. Cancel changes nothing.
     */
    @Override
    public void ShowMatchSettingsView() {
        ArtisticSwimming_2018_2021SettingsDialog.ShowSettingsDialog(getContext(), this, new ArtisticSwimming_2018_2021SettingsDialog.OnClickOKListener() {
            @Override
            public void onClickOK() {
                mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
                mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
                CreateScoreboardView(mMatchType.ReadValue(), false);
            }
        }, new ArtisticSwimming_2018_2021SettingsDialog.OnClickCancelListener() {
            @Override
            public void onClickCancel() {
            }
        });
    }

    @Override
    public void CloseScoreboard() {
        ArtisticSwimming_2018_2021SettingsDialog.Close();
    }
    
    /**
     * Handles two layouts. Without a version attribute, matchid sits on global and fields come
     * from name/value info elements. With a version, the optional currentcontest element (or the
     * root) holds event and contest. The child scoreboard is then rebuilt for the match type, with
     * the new contest ID and judge code.
     */
    @Override
    public void ProcessOpenScoreboardCommand(Document pDocument) {
        Element element = pDocument.getDocumentElement();
        NodeList globalNodeList = element.getElementsByTagName("global");
        // Without a global element the command is ignored, and neither stored values nor the child
        // scoreboard change.
        if (globalNodeList.getLength() == 0) {
            return;
        }
        Element globalelement = (Element) globalNodeList.item(0);
        String version = globalelement.getAttribute("version");
        // getAttribute returns an empty string for an absent attribute, so the version branch is
        // chosen by presence of a non-empty version.
        if (version.isEmpty()) {
            // Integer.valueOf throws NumberFormatException if matchid is absent or not a whole
            // number, before any stored value changes.
            int matchid = Integer.valueOf(globalelement.getAttribute("matchid"));
            mMatchID.WriteIntValue(matchid);

            NodeList infoNodeList = element.getElementsByTagName("info");
            for (int i = 0; i < infoNodeList.getLength(); i++) {
                Element infoElement = (Element) infoNodeList.item(i);
                // Info elements are handled in document order; a later Match:Type overwrites an
                // earlier one, and if none is present the previous match type is kept.
                if (infoElement.getAttribute("name").equals("Match:Type")) {
                    mMatchType.WriteValue(infoElement.getAttribute("value"));
                    UpdateJudgeCode();
                    mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
                } else if (infoElement.getAttribute("name").equals("Match:Event")) {
                    mEvent.WriteValue(infoElement.getAttribute("value"));
                    mEventView.UpdateHintText(mEvent.ReadValue());
                } else if (infoElement.getAttribute("name").equals("Match:Contest")) {
                    mContest.WriteValue(infoElement.getAttribute("value"));
                    mContestView.UpdateHintText(mContest.ReadValue());
                }
            }
        } else {
            NodeList currentcontestNodeList = element.getElementsByTagName("currentcontest");
            Element currentcontestElement;
            // getElementsByTagName searches all descendants, so the first currentcontest anywhere
            // under the root is used, and the event and contest searches below are deep as well.
            if (currentcontestNodeList.getLength() > 0) {
                currentcontestElement = (Element) currentcontestNodeList.item(0);
            } else {
                currentcontestElement = element;
            }
            
            NodeList eventNodeList = currentcontestElement.getElementsByTagName("event");
            if (eventNodeList.getLength() > 0) {
                Element eventElement = (Element)eventNodeList.item(0);
                String event = eventElement.getAttribute("name");
                // The event's type1 attribute becomes the match type used for the judge code and
                // for choosing the child scoreboard.
                mMatchType.WriteValue(eventElement.getAttribute("type1"));
                mEvent.WriteValue(event);
                mEventView.UpdateHintText(mEvent.ReadValue());
            }

            NodeList contestNodeList = currentcontestElement.getElementsByTagName("contest");
            // With no contest element the method returns here. The event and match type may
            // already have been written, but the judge code is not recomputed and the child
            // scoreboard is not rebuilt.
            if (contestNodeList.getLength() == 0) {
                return;
            }
            
            Element contestElement = (Element) contestNodeList.item(0);
            // The contestid attribute becomes the match ID; like matchid above, a missing or
            // non-numeric value throws NumberFormatException.
            int matchid = Integer.valueOf(contestElement.getAttribute("contestid"));
            mMatchID.WriteIntValue(matchid);
            UpdateJudgeCode();
            mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
            mEventView.UpdateHintText(mEvent.ReadValue());
            mContest.WriteValue(contestElement.getAttribute("name"));
            mContestView.UpdateHintText(mContest.ReadValue());
        }

        // Passes true, so the new child starts with its match data cleared, unlike the rebuilds
        // after construction and after settings OK.
        CreateScoreboardView(mMatchType.ReadValue(), true);
    }

    /**
     * Each of the three remind commands carries a target judge code as its value. A match vibrates
     * for 5000 ms, restarts the five-second blink window and shows the matching message. If
     * several reminders in one batch match, the last one's text remains. Other command names are
     * ignored here.
     */
    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {
        for (int i=0;i<pScoreboardController.GetCommandCount();i++) {
            ScoreboardControllerCommand command = pScoreboardController.GetCommand(i);
            if (command.GetName().equals("RemindCommitScore")) {
                // This is a continue, not a return. A remind addressed to another judge code is
                // skipped alone, so later commands in the batch and the forwarding to the child
                // scoreboard below still run.
                if (!mJudgeCode.ReadValue().equals(command.GetValue())) continue;

                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(5000);
                // Restarting the window at progress 0 means a new reminder during a running one
                // extends it to a full five seconds from now.
                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_commit_score));
                mRemindView.SetVisible(true);
            } else if (command.GetName().equals("RemindModifyScoreHigher")) {
                if (!mJudgeCode.ReadValue().equals(command.GetValue())) continue;
                
                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(5000);
                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_higher));
                mRemindView.SetVisible(true);
            } else if (command.GetName().equals("RemindModifyScoreLower")) {
                if (!mJudgeCode.ReadValue().equals(command.GetValue())) continue;

                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(5000);
                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_lower));
                mRemindView.SetVisible(true);
            }
        }

        // The whole controller, remind commands included, is passed to whichever child exists; at
        // most one of these two branches runs.
        if (mStandardScoreboardView != null) {
            mStandardScoreboardView.ProcessControlScoreboardCommand(pScoreboardController);
        }

        if (mElementsScoreboardView != null) {
            mElementsScoreboardView.ProcessControlScoreboardCommand(pScoreboardController);
        }
    }

}
