/*
 * Runs the artistic swimming judge screen: a header band with the device number, judge code, event
 * and contest, a blinking remind line, and below them one of four judging sub-views. The stored
 * device number and match type decide the judge code and which sub-view is built, so each change
 * to them is followed by UpdateJudgeCode and, for the view, CreateScoreboardView. Open-scoreboard
 * XML sets the match ID, type, event and contest, then rebuilds the sub-view with its match
 * cleared. Control commands raise reminds here and are then passed on to the current sub-view. A
 * Timer ticks every 100 ms and hands off to a Handler that runs the remind blink until
 * CloseScoreboard cancels it.
 */
package com.alvilia.ultrascorecontroller.artisticswimming;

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

public class ArtisticSwimmingScoreboardView extends ScoreboardView {

    /**
     * Header views; their text is refreshed by Initialize, the settings OK handler and the
     * open-scoreboard handler, never by the setters of the matching data.
     */
    private HintTextView mDeviceIDView = null;
    private HintTextView mJudgeCodeView = null;
    private HintTextView mEventView = null;
    private HintTextView mContestView = null;
    private HintTextView mRemindView = null;

    /**
     * At most one of these four is non-null at a time, because CreateScoreboardView calls
     * RemoveScoreboardView before it builds a new one.
     */
    private ArtisticSwimmingFiguresScoreboardView mFiguresScoreboardView = null;
    private ArtisticSwimmingArtisticImpressionScoreboardView mArtisticImpressionScoreboardView = null;
    private ArtisticSwimmingElementsScoreboardView mElementsScoreboardView = null;
    private ArtisticSwimmingSTCScoreboardView mSTCScoreboardView = null;


    /**
     * Fires RemindTask every 100 ms from a background thread; cancelled and nulled by
     * CloseScoreboard.
     */
    private Timer mTimer = null;

    /**
     * Time in milliseconds when the current remind began; 0 means no remind is active and the tick
     * handler does nothing.
     */
    private long mRemindStartTime = 0;
    /**
     * Tick counter within one blink cycle, kept in 0..9 by the handler, so one cycle lasts ten 100
     * ms ticks.
     */
    private int mRemindProgress = 0;


    /**
     * Each value is stored through MatchData under a key made of this class's name plus a suffix,
     * so it outlives this view and is read back on the next construction.
     */
    private MatchData mMatchID;
    private MatchData mDeviceID;
    private MatchData mJudgeCode;
    private MatchData mMatchType;
    private MatchData mEvent;
    private MatchData mContest;

    public ArtisticSwimmingScoreboardView(Context pContext,
                                          SoftwareCommunicateController pSoftwareCommunicateController,
                                          MonsterCommunicateController pMonsterCommunicateController,
                                          ConsoleController pConsoleController,
                                          MatchTimerManager pMatchTimerManager,
                                          SubTimerManager pSubTimerManager,
                                          PenaltyTimerManager pPenaltyTimerManager,
                                          boolean pIsConsoleMode)
    {
        super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController,
                pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager,
                pIsConsoleMode);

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

        // The match ID is read when a sub-view is built, so it must be set before
        // CreateScoreboardView runs.
        mMatchID = new MatchData(pContext, getClass().getName() + "_match_id");
        mDeviceID = new MatchData(pContext, getClass().getName() + "_device_id");
        // A stored device number of 0 is replaced by 1, so a first run starts as judge 1 (J1 or
        // AI1, depending on the type).
        if(mDeviceID.ReadIntValue() == 0)
            mDeviceID.WriteIntValue(1);
        mJudgeCode = new MatchData(pContext, getClass().getName() + "_judge_code");
        mMatchType = new MatchData(pContext, getClass().getName() + "_type");
        // Needs mDeviceID and mMatchType to exist already, since the judge code is derived from
        // both.
        UpdateJudgeCode();

        mEvent =  new MatchData(pContext, getClass().getName() + "_event");
        mContest = new MatchData(pContext, getClass().getName() + "_contest");

        // The first tick runs at once and later ones every 100 ms; the RemindTask, and so its
        // Handler, is created here on the constructing thread.
        mTimer = new Timer();
        mTimer.schedule(new ArtisticSwimmingScoreboardView.RemindTask(), 0, 100);

        // Rebuilds the sub-view for the stored match type without clearing its match, so a restart
        // shows the last state.
        CreateScoreboardView(mMatchType.ReadValue(), false);
    }

    /**
     * Maps the device number to a judge code and stores it. For FIGURES, 1..7 give J1..J7; for any
     * other type, 1..5 give AI1..AI5, 6..10 give EL1..EL5 and 11..13 give STC1..STC3. Example:
     * device 8 with a non-FIGURES type gives EL3. Any other number gives INV. The header text is
     * not updated here.
     */
    protected void UpdateJudgeCode()
    {
        if(mMatchType.ReadValue().equals("FIGURES"))
        {
            if(mDeviceID.ReadIntValue() == 1) mJudgeCode.WriteValue("J1");
            else if(mDeviceID.ReadIntValue() == 2) mJudgeCode.WriteValue("J2");
            else if(mDeviceID.ReadIntValue() == 3) mJudgeCode.WriteValue("J3");
            else if(mDeviceID.ReadIntValue() == 4) mJudgeCode.WriteValue("J4");
            else if(mDeviceID.ReadIntValue() == 5) mJudgeCode.WriteValue("J5");
            else if(mDeviceID.ReadIntValue() == 6) mJudgeCode.WriteValue("J6");
            else if(mDeviceID.ReadIntValue() == 7) mJudgeCode.WriteValue("J7");
            else mJudgeCode.WriteValue("INV");
        }
        else
        {
            if(mDeviceID.ReadIntValue() == 1) mJudgeCode.WriteValue("AI1");
            else if(mDeviceID.ReadIntValue() == 2) mJudgeCode.WriteValue("AI2");
            else if(mDeviceID.ReadIntValue() == 3) mJudgeCode.WriteValue("AI3");
            else if(mDeviceID.ReadIntValue() == 4) mJudgeCode.WriteValue("AI4");
            else if(mDeviceID.ReadIntValue() == 5) mJudgeCode.WriteValue("AI5");
            else if(mDeviceID.ReadIntValue() == 6) mJudgeCode.WriteValue("EL1");
            else if(mDeviceID.ReadIntValue() == 7) mJudgeCode.WriteValue("EL2");
            else if(mDeviceID.ReadIntValue() == 8) mJudgeCode.WriteValue("EL3");
            else if(mDeviceID.ReadIntValue() == 9) mJudgeCode.WriteValue("EL4");
            else if(mDeviceID.ReadIntValue() == 10) mJudgeCode.WriteValue("EL5");
            else if(mDeviceID.ReadIntValue() == 11) mJudgeCode.WriteValue("STC1");
            else if(mDeviceID.ReadIntValue() == 12) mJudgeCode.WriteValue("STC2");
            else if(mDeviceID.ReadIntValue() == 13) mJudgeCode.WriteValue("STC3");
            else mJudgeCode.WriteValue("INV");

        }
    }

    /**
     * Builds the sub-view matching the type and device number, passing it the current match ID and
     * the judge code. The device ranges here match those in UpdateJudgeCode: up to 5 gives
     * artistic impression, 6..10 elements and 11..13 STC. For a number above 13 no branch runs, so
     * the sub-view already attached stays. pClearMatch goes straight to the sub-view's Initialize.
     */
    private void CreateScoreboardView(String pMatchType, boolean pClearMatch)
    {
        // FIGURES uses one sub-view for every device number; the judge code, J1..J7 or INV, is
        // what tells the judges apart.
        if(pMatchType.equals("FIGURES"))
        {
            RemoveScoreboardView();

            mFiguresScoreboardView = new ArtisticSwimmingFiguresScoreboardView(getContext(), mSoftwareCommunicateController,
                    mMonsterCommunicateController, mMatchID.ReadIntValue());
            mFiguresScoreboardView.Initialize(pClearMatch);
            addView(mFiguresScoreboardView);
            mFiguresScoreboardView.SetJudgeCode(mJudgeCode.ReadValue());
        }
        else
        {
            // Device numbers of 0 or below also fall into this first range.
            if(mDeviceID.ReadIntValue() <= 5)
            {
                RemoveScoreboardView();

                mArtisticImpressionScoreboardView = new ArtisticSwimmingArtisticImpressionScoreboardView(getContext(), mSoftwareCommunicateController,
                        mMonsterCommunicateController, mMatchID.ReadIntValue());
                mArtisticImpressionScoreboardView.Initialize(pClearMatch);
                addView(mArtisticImpressionScoreboardView);
                mArtisticImpressionScoreboardView.SetJudgeCode(mJudgeCode.ReadValue());
            }
            else if(mDeviceID.ReadIntValue() <= 10)
            {
                RemoveScoreboardView();

                mElementsScoreboardView = new ArtisticSwimmingElementsScoreboardView(getContext(), mSoftwareCommunicateController,
                        mMonsterCommunicateController, mMatchID.ReadIntValue());
                mElementsScoreboardView.Initialize(pClearMatch);
                addView(mElementsScoreboardView);
                mElementsScoreboardView.SetJudgeCode(mJudgeCode.ReadValue());
            }
            else if(mDeviceID.ReadIntValue() <= 13)
            {
                RemoveScoreboardView();

                mSTCScoreboardView = new ArtisticSwimmingSTCScoreboardView(getContext(), mSoftwareCommunicateController,
                        mMonsterCommunicateController, mMatchID.ReadIntValue());
                mSTCScoreboardView.Initialize(pClearMatch);
                addView(mSTCScoreboardView);
                mSTCScoreboardView.SetJudgeCode(mJudgeCode.ReadValue());
            }

        }

    }

    /**
     * Detaches whichever sub-view exists and nulls its field, so onLayout and command forwarding
     * skip it from then on.
     */
    private void RemoveScoreboardView()
    {
        if(mFiguresScoreboardView != null) {
            removeView(mFiguresScoreboardView);
            mFiguresScoreboardView = null;
        }

        if(mArtisticImpressionScoreboardView != null) {
            removeView(mArtisticImpressionScoreboardView);
            mArtisticImpressionScoreboardView = null;
        }

        if(mElementsScoreboardView != null) {
            removeView(mElementsScoreboardView);
            mElementsScoreboardView = null;
        }

        if(mSTCScoreboardView != null) {
            removeView(mSTCScoreboardView);
            mSTCScoreboardView = null;
        }
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The circle's radius is 6/40 of the view height, 15%. Example: height 400 gives radius
        // 60, while the device ID view set in onLayout is 48 pixels square.
        float vh = getHeight();

        Paint zPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        zPaint.setColor(Color.DKGRAY);
        zPaint.setStyle(Paint.Style.FILL);
        zPaint.setStrokeWidth(1);
        // Centred on the top-left corner, so only its lower-right quarter is drawn, sitting behind
        // the device ID view.
        canvas.drawCircle(0, 0, 6 * vh / 40, zPaint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // All bounds are integer percentages of this view's size. Example: 1000 x 500 gives judge
        // code 85..1000*30/100=300 across and 0..50 down, event 300..900, contest 900..1000, and
        // remind 150..600 across and 50..100 down.
        int iWidth = r - l;
        int iHeight = b - t;

        // A square of 12% of the height, slightly taller than the 10% header band beside it.
        mDeviceIDView.layout(0, 0, iHeight * 12 / 100, iHeight * 12 / 100);

        mJudgeCodeView.layout(iHeight * 17 / 100, 0, iWidth * 30 / 100, iHeight * 10 / 100);

        mEventView.layout(iWidth * 30 / 100, 0, iWidth * 90 / 100, iHeight * 10 / 100);
        mContestView.layout(iWidth * 90 / 100, 0, iWidth, iHeight * 10 / 100);

        // The remind line fills the band between 10% and 20% of the height, just under the header.
        mRemindView.layout(iHeight * 30 / 100, iHeight * 10 / 100, iWidth * 60 / 100, iHeight * 20 / 100);

        // Whichever sub-view exists fills everything below 20% of the height.
        if(mFiguresScoreboardView != null)
            mFiguresScoreboardView.layout(iWidth * 0 / 100, iHeight * 20 / 100, iWidth, iHeight);

        if(mArtisticImpressionScoreboardView != null)
            mArtisticImpressionScoreboardView.layout(iWidth * 0 / 100, iHeight * 20 / 100, iWidth, iHeight);

        if(mElementsScoreboardView != null)
            mElementsScoreboardView.layout(iWidth * 0 / 100, iHeight * 20 / 100, iWidth, iHeight);

        if(mSTCScoreboardView != null)
            mSTCScoreboardView.layout(iWidth * 0 / 100, iHeight * 20 / 100, iWidth, iHeight);
    }

    @Override
    public String GetMatchName()
    {
        return "Artistic Swimming";
    }

    @Override
    public int GetMatchID()
    {
        // Reads the stored match ID, which open-scoreboard commands set and a cleared Initialize
        // resets to 0.
        return mMatchID.ReadIntValue();
    }

    @Override
    public void Initialize(boolean pClearMatch)
    {
        // Clearing resets the match ID and the event and contest texts but keeps the device
        // number, judge code and match type.
        if(pClearMatch)
        {
            mMatchID.WriteIntValue(0);
            mEvent.WriteValue("Event");
            mContest.WriteValue("#");
        }

        // Refreshes all four header texts from the stored values, so it also serves to show data
        // loaded in the constructor.
        mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
        mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
        mEventView.UpdateHintText(mEvent.ReadValue());
        mContestView.UpdateHintText(mContest.ReadValue());
    }

    @Override
    public int GetMatchSettingsButtonID() {
        return R.drawable.btn_matchtimer_more_t_middle;
    }


    /**
     * Returns the device number as stored text, the form the header shows.
     */
    public String GetDeviceID()
    {
        return mDeviceID.ReadValue();
    }

    /**
     * Stores the new device number and recomputes the judge code, but neither refreshes the header
     * nor rebuilds the sub-view; the settings OK handler below does both.
     */
    public void SetDeviceID(String pDeviceID)
    {
        mDeviceID.WriteValue(pDeviceID);
        UpdateJudgeCode();
    }

    @Override
    public void ShowMatchSettingsView()
    {
        // Opens the settings dialog for this view; on OK the header is refreshed and the sub-view
        // rebuilt for the current type without clearing its match.
        ArtisticSwimmingSettingsDialog.ShowSettingsDialog(getContext(), this,
                new ArtisticSwimmingSettingsDialog.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
                        mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
                        // Rebuilding here lets a new device number move the judge to a different
                        // sub-view, for example from 5 (AI5) to 6 (EL1).
                        CreateScoreboardView(mMatchType.ReadValue(), false);
                    }
                },
                new ArtisticSwimmingSettingsDialog.OnClickCancelListener() {
                    @Override
                    public void onClickCancel() {

                    }
                }
        );
    }

    @Override
    public void CloseScoreboard()
    {
        ArtisticSwimmingSettingsDialog.Close();
        // The null check lets this run more than once; after it no further remind ticks are
        // posted.
        if(mTimer != null)
        {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void ProcessOpenScoreboardCommand(Document pDocument)
    {
        // Two document formats are accepted and told apart by the version attribute of the first
        // global element; with no global element nothing changes.
        Element xDocumentElement = pDocument.getDocumentElement();
        NodeList xGlobalNodeList = xDocumentElement.getElementsByTagName("global");
        if (xGlobalNodeList.getLength() == 0) return;
        Element xGlobalElement = (Element) xGlobalNodeList.item(0);
        String strVersion = xGlobalElement.getAttribute("version");
        if (strVersion.isEmpty()) {
            // Integer.valueOf throws NumberFormatException when matchid is missing or not a
            // number, and nothing after it runs.
            int iMatch = Integer.valueOf(xGlobalElement.getAttribute("matchid")).intValue();
            mMatchID.WriteIntValue(iMatch);

            NodeList xInfoNodeList = xDocumentElement.getElementsByTagName("info");
            for (int i = 0; i < xInfoNodeList.getLength(); i++) {
                Element xInfoElement = (Element) xInfoNodeList.item(i);
                // getElementsByTagName searches all descendants, so info elements anywhere in the
                // document are taken, in document order; a later duplicate name overwrites an
                // earlier one.
                if (xInfoElement.getAttribute("name").equals("Match:Type")) {
                    mMatchType.WriteValue(xInfoElement.getAttribute("value"));
                    // The judge code depends on the match type, so it is recomputed and shown
                    // right after the type changes.
                    UpdateJudgeCode();
                    mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
                } else if (xInfoElement.getAttribute("name").equals("Match:Event")) {
                    mEvent.WriteValue(xInfoElement.getAttribute("value"));
                    mEventView.UpdateHintText(mEvent.ReadValue());
                } else if (xInfoElement.getAttribute("name").equals("Match:Contest")) {
                    mContest.WriteValue(xInfoElement.getAttribute("value"));
                    mContestView.UpdateHintText(mContest.ReadValue());
                }
            }
        } else {
            Element xCurrentContestElement;
            // Versioned documents may wrap the data in a currentcontest element; without one, the
            // search starts at the root.
            NodeList xCurrentContestNodeList = xDocumentElement.getElementsByTagName("currentcontest");
            if (xCurrentContestNodeList.getLength() > 0)
                xCurrentContestElement = (Element) xCurrentContestNodeList.item(0);
            else xCurrentContestElement = xDocumentElement;

            NodeList xEventNodeList = xCurrentContestElement.getElementsByTagName("event");
            if (xEventNodeList.getLength() > 0) {
                Element xEventElement = (Element) xEventNodeList.item(0);
                String strEvent = xEventElement.getAttribute("name");
                // The type1 attribute of the first event becomes the match type, which then drives
                // the judge code and the sub-view choice.
                mMatchType.WriteValue(xEventElement.getAttribute("type1"));
                UpdateJudgeCode();
                mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
                mEvent.WriteValue(strEvent);
                mEventView.UpdateHintText(mEvent.ReadValue());
            }

            NodeList xContestNodeList = xCurrentContestElement.getElementsByTagName("contest");
            // With no contest element the method returns before the sub-view is rebuilt, though
            // any event and type read above are already stored and shown.
            if (xContestNodeList.getLength() == 0) return;
            Element xContestElement = (Element) xContestNodeList.item(0);

            // As above, a missing or non-numeric contestid throws NumberFormatException.
            int iMatch = Integer.valueOf(xContestElement.getAttribute("contestid")).intValue();
            mMatchID.WriteIntValue(iMatch);

            mEventView.UpdateHintText(mEvent.ReadValue());

            mContest.WriteValue(xContestElement.getAttribute("name"));
            mContestView.UpdateHintText(mContest.ReadValue());
        }

        // Both formats end here, rebuilding the sub-view for the new type with its match cleared.
        CreateScoreboardView(mMatchType.ReadValue(), true);
    }

    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
    {
        // Each command in the batch is checked in order; when several reminds match, the text of
        // the last one is shown and its start time wins.
        for(int i = 0; i < pScoreboardController.GetCommandCount(); i += 1)
        {
            ScoreboardControllerCommand xCommand = pScoreboardController.GetCommand(i);
            if(xCommand.GetName().equals("RemindCommitScore"))
            {
                // A remind for another judge code is skipped. Later commands in the batch are
                // still examined, and the sub-view still receives this controller.
                if(mJudgeCode.ReadValue().equals(xCommand.GetValue()) == false)
                    continue;

                // Vibrates for 5000 ms, the same length the remind stays on screen.
                Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(5000);
                // Setting a non-zero start time with progress 0 is what starts the blink in
                // RemindTask; a new remind restarts a running one.
                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_commit_score));
                mRemindView.SetVisible(true);
            }
            else if(xCommand.GetName().equals("RemindModifyScoreHigher"))
            {
                // As with RemindCommitScore, only a remind for this device's judge code is acted
                // on.
                if(mJudgeCode.ReadValue().equals(xCommand.GetValue()) == false)
                    continue;

                Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(5000);
                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_higher));
                mRemindView.SetVisible(true);
            }
            else if(xCommand.GetName().equals("RemindModifyScoreLower"))
            {
                if(mJudgeCode.ReadValue().equals(xCommand.GetValue()) == false)
                    continue;

                // Same steps as the other reminds, differing only in the text shown.
                Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(5000);
                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_lower));
                mRemindView.SetVisible(true);
            }
        }

        // The whole controller, reminds included, goes on to whichever sub-view is attached.
        if(mFiguresScoreboardView != null)
            mFiguresScoreboardView.ProcessControlScoreboardCommand(pScoreboardController);

        if(mArtisticImpressionScoreboardView != null)
            mArtisticImpressionScoreboardView.ProcessControlScoreboardCommand(pScoreboardController);

        if(mElementsScoreboardView != null)
            mElementsScoreboardView.ProcessControlScoreboardCommand(pScoreboardController);

        if(mSTCScoreboardView != null)
            mSTCScoreboardView.ProcessControlScoreboardCommand(pScoreboardController);
    }

    /**
     * Runs on the Timer thread and only posts a message, so every view change happens on the
     * Handler's thread.
     */
    class RemindTask extends TimerTask {

        // Blinks the remind text while a remind is active and hides it after five seconds
        final Handler timerhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Per 1-second cycle the text is shown at tick 0, left visible for ticks 1..7 and
                // hidden at ticks 8 and 9, so it is on for about 800 ms and off for about 200 ms.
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

                    // Checked after the blink step, so once more than 5000 ms have passed the
                    // remind ends hidden and inactive whatever the tick count was.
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
        public void run() {
            // obtainMessage reuses a pooled Message; the message carries no data, only the tick
            // itself.
            Message message = timerhandler.obtainMessage();
            timerhandler.sendMessage(message);
        }
    }

}
