/*
 * Draws a two-column taekwondo sparring scoreboard and turns presses on its score buttons into
 * commands for the scoring software. Setup data arrives through ProcessOpenScoreboardCommand
 * (names, event, contest and match ID from an XML document). Live data arrives through
 * ProcessControlScoreboardCommand (round, scores, timer colour and visibility) and the Refresh*
 * timer callbacks, and each of these writes straight to the child views. The left column (the
 * mTeamA* views) shows the software's team B and the right column its team A, so names, scores and
 * outgoing commands are crossed over throughout. Match details, the device ID and the four button
 * values persist in MatchData entries keyed by the class name, and Initialize copies them back
 * onto the views. Score buttons start disabled; they are switched on when the main match timer
 * begins or resumes, and off when it pauses or finishes or when a timer reports no status.
 */
package com.alvilia.ultrascorecontroller.taekwondo_kyorugi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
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
import com.alvilia.ultrascorecontroller.scoreboard.MatchTimerView;
import com.alvilia.ultrascorecontroller.scoreboard.RectangleView;
import com.alvilia.ultrascorecontroller.scoreboard.ShotClockView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;
import com.alvilia.ultrascorecontroller.subtimer.SubTimer;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Extends ScoreboardView, whose constructor receives the communication controllers and timer
 * managers; mSoftwareCommunicateController and mMonsterCommunicateController, used by the score
 * methods, are not declared here and so come from that base class.
 */
public class TaekwondoKyorugiScoreboardView extends ScoreboardView {
    //GUI
    private HintTextView mDeviceIDView = null;
    /**
     * Header texts for the event, the contest and the round, filled from the open and control
     * commands rather than from layout code.
     */
    private HintTextView mEventView = null;
    private HintTextView mContestView = null;
    private HintTextView mRoundView = null;
    /**
     * Main match timer, pause timer and attack shot clock; the pause timer and the shot clock are
     * given the same cell below the match timer.
     */
    private MatchTimerView mMatchTimerView = null;
    private MatchTimerView mPauseTimerView = null;
    private ShotClockView mAttackTimerView = null;
    /**
     * Four score buttons per side. Each button's text is a number that is parsed and sent on
     * click, and Btn1 to Btn4 on both sides show the same four persisted values.
     */
    private Button mTeamABtn1 = null;
    private Button mTeamABtn2 = null;
    private Button mTeamABtn3 = null;
    private Button mTeamABtn4 = null;
    private HintTextView mTeamANameView = null;
    private HintTextView mTeamAPlayerView = null;
    private HintTextView mTeamAScoreView = null;
    /**
     * Five gam-jeon rectangles per side, laid out in a row beside the score box; nothing in this
     * class changes them after construction.
     */
    private RectangleView mTeamAGamJeonView1 = null;
    private RectangleView mTeamAGamJeonView2 = null;
    private RectangleView mTeamAGamJeonView3 = null;
    private RectangleView mTeamAGamJeonView4 = null;
    private RectangleView mTeamAGamJeonView5 = null;
    private Button mTeamBBtn1 = null;
    private Button mTeamBBtn2 = null;
    private Button mTeamBBtn3 = null;
    private Button mTeamBBtn4 = null;
    private HintTextView mTeamBNameView = null;
    private HintTextView mTeamBPlayerView = null;
    private HintTextView mTeamBScoreView = null;
    private RectangleView mTeamBGamJeonView1 = null;
    private RectangleView mTeamBGamJeonView2 = null;
    private RectangleView mTeamBGamJeonView3 = null;
    private RectangleView mTeamBGamJeonView4 = null;
    private RectangleView mTeamBGamJeonView5 = null;

    /**
     * Persisted values, each a MatchData opened with the context and a key made of the class name
     * plus a suffix; they are written by the command handlers and setters and read back by
     * Initialize and the getters.
     */
    private MatchData mMatchID;
    private MatchData mDeviceID;
    /**
     * The four button values: mTopLeftScore and mTopRightScore label Btn3 and Btn4, and
     * mBottomTeamAScore and mBottomTeamBScore label Btn1 and Btn2, on both sides alike.
     */
    private MatchData mTopLeftScore;
    private MatchData mTopRightScore;
    private MatchData mBottomTeamAScore;
    private MatchData mBottomTeamBScore;
    private MatchData mEvent;
    private MatchData mContest;
    private MatchData mRound;
    /**
     * The mTeamA* data is stored under the _left_ keys and holds the software's team B; the
     * mTeamB* fields hold team A.
     */
    private MatchData mTeamAName;
    private MatchData mTeamAPlayer;
    private MatchData mTeamAScore;
    private MatchData mTeamBName;
    private MatchData mTeamBPlayer;
    private MatchData mTeamBScore;

    /**
     * Creates every child view and adds it in a fixed order, disables the score buttons, then
     * opens the persisted values and writes defaults; nothing is positioned until onLayout runs.
     */
    public TaekwondoKyorugiScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController,
                                          MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode)
    {
        super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController,
                pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);

        mDeviceIDView = new HintTextView(pContext);
        mDeviceIDView.SetActiveColor(Color.BLACK);
        addView(mDeviceIDView);

        mEventView = new HintTextView(pContext);
        addView(mEventView);

        mContestView = new HintTextView(pContext);
        addView(mContestView);

        mRoundView = new HintTextView(pContext);
        mRoundView.SetActiveColor("#00FF00");
        addView(mRoundView);

        mMatchTimerView = new MatchTimerView(pContext);
        mMatchTimerView.SetActiveColor("#00FF00");
        addView(mMatchTimerView);

        // The pause timer is cleared at creation, so it shows no time until a pause sub-timer
        // reports one.
        mPauseTimerView = new MatchTimerView(pContext);
        mPauseTimerView.SetActiveColor(Color.WHITE);
        mPauseTimerView.ClearMatchTime();
        addView(mPauseTimerView);

        mAttackTimerView = new ShotClockView(pContext);
        mAttackTimerView.SetActiveColor("#FF00FF");
        addView(mAttackTimerView);

        mTeamABtn1 = new Button(pContext);
        mTeamABtn1.setOnClickListener(mTeamABtn1Click);
        addView(mTeamABtn1);

        mTeamABtn2 = new Button(pContext);
        mTeamABtn2.setOnClickListener(mTeamABtn2Click);
        addView(mTeamABtn2);

        mTeamABtn3 = new Button(pContext);
        mTeamABtn3.setOnClickListener(mTeamABtn3Click);
        addView(mTeamABtn3);

        mTeamABtn4 = new Button(pContext);
        mTeamABtn4.setOnClickListener(mTeamABtn4Click);
        addView(mTeamABtn4);

        mTeamANameView = new HintTextView(pContext);
        addView(mTeamANameView);

        mTeamAPlayerView = new HintTextView(pContext);
        addView(mTeamAPlayerView);

        mTeamAScoreView = new HintTextView(pContext);
        // The left score box has a red background and the right one a blue background, each with
        // white text.
        mTeamAScoreView.setBackgroundColor(Color.RED);
        mTeamAScoreView.SetActiveColor(Color.WHITE);
        addView(mTeamAScoreView);

        mTeamAGamJeonView1 = new RectangleView(pContext, 1);
        mTeamAGamJeonView1.UpdateRectangleView(1);
        mTeamAGamJeonView1.SetActiveColor("#808080");
        addView(mTeamAGamJeonView1);

        mTeamAGamJeonView2 = new RectangleView(pContext, 1);
        mTeamAGamJeonView2.UpdateRectangleView(1);
        mTeamAGamJeonView2.SetActiveColor("#808080");
        addView(mTeamAGamJeonView2);

        mTeamAGamJeonView3 = new RectangleView(pContext, 1);
        mTeamAGamJeonView3.UpdateRectangleView(1);
        mTeamAGamJeonView3.SetActiveColor("#808080");
        addView(mTeamAGamJeonView3);

        mTeamAGamJeonView4 = new RectangleView(pContext, 1);
        mTeamAGamJeonView4.UpdateRectangleView(1);
        mTeamAGamJeonView4.SetActiveColor("#808080");
        addView(mTeamAGamJeonView4);

        mTeamAGamJeonView5 = new RectangleView(pContext, 1);
        mTeamAGamJeonView5.UpdateRectangleView(1);
        mTeamAGamJeonView5.SetActiveColor("#808080");
        addView(mTeamAGamJeonView5);

        mTeamBBtn1 = new Button(pContext);
        mTeamBBtn1.setOnClickListener(mTeamBBtn1Click);
        addView(mTeamBBtn1);

        mTeamBBtn2 = new Button(pContext);
        mTeamBBtn2.setOnClickListener(mTeamBBtn2Click);
        addView(mTeamBBtn2);

        mTeamBBtn3 = new Button(pContext);
        mTeamBBtn3.setOnClickListener(mTeamBBtn3Click);
        addView(mTeamBBtn3);

        mTeamBBtn4 = new Button(pContext);
        mTeamBBtn4.setOnClickListener(mTeamBBtn4Click);
        addView(mTeamBBtn4);

        mTeamBNameView = new HintTextView(pContext);
        addView(mTeamBNameView);

        mTeamBPlayerView = new HintTextView(pContext);
        addView(mTeamBPlayerView);

        mTeamBScoreView = new HintTextView(pContext);
        mTeamBScoreView.setBackgroundColor(Color.BLUE);
        mTeamBScoreView.SetActiveColor("#FFFFFF");
        addView(mTeamBScoreView);

        mTeamBGamJeonView1 = new RectangleView(pContext, 1);
        mTeamBGamJeonView1.UpdateRectangleView(1);
        mTeamBGamJeonView1.SetActiveColor("#808080");
        addView(mTeamBGamJeonView1);

        mTeamBGamJeonView2 = new RectangleView(pContext, 1);
        mTeamBGamJeonView2.UpdateRectangleView(1);
        mTeamBGamJeonView2.SetActiveColor("#808080");
        addView(mTeamBGamJeonView2);

        mTeamBGamJeonView3 = new RectangleView(pContext, 1);
        mTeamBGamJeonView3.UpdateRectangleView(1);
        mTeamBGamJeonView3.SetActiveColor("#808080");
        addView(mTeamBGamJeonView3);

        mTeamBGamJeonView4 = new RectangleView(pContext, 1);
        mTeamBGamJeonView4.UpdateRectangleView(1);
        mTeamBGamJeonView4.SetActiveColor("#808080");
        addView(mTeamBGamJeonView4);

        mTeamBGamJeonView5 = new RectangleView(pContext, 1);
        mTeamBGamJeonView5.UpdateRectangleView(1);
        mTeamBGamJeonView5.SetActiveColor("#808080");
        addView(mTeamBGamJeonView5);

        // Buttons stay disabled until RefreshMatchTimerStatus reports the match timer as begun or
        // resumed, so no score can be clicked before the bout starts.
        SetBtnEnable(false);

        // The match ID has no default here; ProcessOpenScoreboardCommand sets it and
        // Initialize(true) resets it to 0.
        mMatchID = new MatchData(pContext, getClass().getName() + "_match_id");
        mDeviceID = new MatchData(pContext, getClass().getName() + "_device_id");
        // A value that reads as 0 is taken as unset and replaced by a default, giving device ID 1
        // and button values 3, 4, 1 and 2 on first use. A value saved as 0 is therefore
        // overwritten again on the next construction.
        if (mDeviceID.ReadIntValue() == 0)
        {
            mDeviceID.WriteIntValue(1);
        }
        mTopLeftScore =  new MatchData(pContext, getClass().getName() + "_top_left_score");
        if (mTopLeftScore.ReadIntValue() == 0)
        {
            mTopLeftScore.WriteIntValue(3);
        }
        mTopRightScore =  new MatchData(pContext, getClass().getName() + "_top_right_score");
        if (mTopRightScore.ReadIntValue() == 0)
        {
            mTopRightScore.WriteIntValue(4);
        }
        mBottomTeamAScore =  new MatchData(pContext, getClass().getName() + "_bottom_left_score");
        if (mBottomTeamAScore.ReadIntValue() == 0)
        {
            mBottomTeamAScore.WriteIntValue(1);
        }
        mBottomTeamBScore =  new MatchData(pContext, getClass().getName() + "_bottom_right_score");
        if (mBottomTeamBScore.ReadIntValue() == 0)
        {
            mBottomTeamBScore.WriteIntValue(2);
        }

        // These keys get no defaults here; Initialize(true) gives them their starting text.
        mEvent = new MatchData(pContext, getClass().getName() + "_event");
        mContest = new MatchData(pContext, getClass().getName() + "_contest");
        mRound = new MatchData(pContext, getClass().getName() + "_round");
        mTeamAName = new MatchData(pContext, getClass().getName() + "_left_team");
        mTeamAPlayer = new MatchData(pContext, getClass().getName() + "_left_name");
        mTeamAScore = new MatchData(pContext, getClass().getName() + "_left_score");
        mTeamBName = new MatchData(pContext, getClass().getName() + "_right_team");
        mTeamBPlayer = new MatchData(pContext, getClass().getName() + "_right_name");
        mTeamBScore = new MatchData(pContext, getClass().getName() + "_right_score");
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The base drawing runs first, so the disc below is painted over it. A new Paint is built
        // on each draw.
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1f);
        // Dark grey disc centred horizontally at 4/28 of the height with a radius of 2/28. It
        // spans 2/28 to 6/28 of the height, between the header bar and the round view; in a 560 px
        // high view it is centred at y = 80 with radius 40, covering y = 40 to 120.
        canvas.drawCircle(width * 14/28, height * 4/28, height * 2/28, paint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Only the differences of the bounds are used, so children are placed relative to this
        // view's own origin. Positions form a grid of 28ths of width and height (56ths for the
        // rectangles). The arithmetic is integer, with the multiply before the divide so fractions
        // don't truncate to zero: width 1120 gives width * 12/28 = 480.
        int width = r - l;
        int height = b - t;

        // Button text is 6/28 of the view height in pixels, for example 120 px in a 560 px high
        // view, whatever the button's width.
        mTeamABtn1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 6 / 28);
        mTeamABtn2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 6 / 28);
        mTeamABtn3.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 6 / 28);
        mTeamABtn4.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 6 / 28);
        mTeamBBtn1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 6 / 28);
        mTeamBBtn2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 6 / 28);
        mTeamBBtn3.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 6 / 28);
        mTeamBBtn4.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 6 / 28);

        // The device ID square measures 12/100 of the height on each side at the top-left corner.
        // It overlaps the contest bar, which is only 2/28 (about 7/100) of the height.
        mDeviceIDView.layout(0, 0, height * 12/100, height * 12/100);
        mContestView.layout(0, 0, width * 8/28, height * 2/28);
        mEventView.layout(width * 8/28, 0, width, height * 2/28);
        // The central strip from 12/28 to 16/28 of the width holds round, match timer and the
        // shared pause/attack cell from top to bottom, and the two team columns mirror each other
        // around it.
        mRoundView.layout(width * 12/28, height * 6/28, width * 16/28, height * 10/28);
        mMatchTimerView.layout(width * 12/28, height * 10/28, width * 16/28, height * 14/28);
        // The pause timer and the shot clock get the same rectangle, so they draw in one cell.
        // Each is blanked (ClearMatchTime or UpdateShotClock(-1)) when its sub-timer stops.
        mPauseTimerView.layout(width * 12/28, height * 14/28, width * 16/28, height * 16/28);
        mAttackTimerView.layout(width * 12/28, height * 14/28, width * 16/28, height * 16/28);

        // The left column, from top to bottom: Btn3 and Btn4, the name and player rows, the
        // rectangles beside the score box, then Btn1 and Btn2. A gap from 5/28 to 7/28 of the
        // width separates each button pair.
        mTeamABtn3.layout(0, height * 2/28, width * 5/28, height * 11/28);
        mTeamABtn4.layout(width * 7/28, height * 2/28, width * 12/28, height * 11/28);
        mTeamANameView.layout(0, height * 11/28, width * 12/28, height * 13/28);
        mTeamAPlayerView.layout(0, height * 13/28, width * 12/28, height * 15/28);
        // Each rectangle is 3/56 of the width. At width 1120 that is 60 px, so the five span 0 to
        // 300 and leave a gap before the score box starting at 320.
        mTeamAGamJeonView1.layout(0, height * 15/28, width * 3/56, height * 19/28);
        mTeamAGamJeonView2.layout(width * 3/56, height * 15/28, width * 6/56, height * 19/28);
        mTeamAGamJeonView3.layout(width * 6/56, height * 15/28, width * 9/56, height * 19/28);
        mTeamAGamJeonView4.layout(width * 9/56, height * 15/28, width * 12/56, height * 19/28);
        mTeamAGamJeonView5.layout(width * 12/56, height * 15/28, width * 15/56, height * 19/28);
        mTeamAScoreView.layout(width * 8/28, height * 15/28, width * 12/28, height * 19/28);
        mTeamABtn1.layout(0, height * 19/28, width * 5/28, height);
        mTeamABtn2.layout(width * 7/28, height * 19/28, width * 12/28, height);

        // The right column mirrors the left: Btn4 is the inner button and Btn3 the outer one. The
        // rectangles run from the right edge inwards, so rectangle 1 sits at 53/56 to 56/56 and
        // rectangle 5 at 41/56 to 44/56.
        mTeamBBtn4.layout(width * 16/28, height * 2/28, width * 21/28, height * 11/28);
        mTeamBBtn3.layout(width * 23/28, height * 2/28, width, height * 11/28);
        mTeamBNameView.layout(width * 16/28, height * 11/28, width, height * 13/28);
        mTeamBPlayerView.layout(width * 16/28, height * 13/28, width, height * 15/28);
        mTeamBGamJeonView1.layout(width * 53/56, height * 15/28, width, height * 19/28);
        mTeamBGamJeonView2.layout(width * 50/56, height * 15/28, width * 53/56, height * 19/28);
        mTeamBGamJeonView3.layout(width * 47/56, height * 15/28, width * 50/56, height * 19/28);
        mTeamBGamJeonView4.layout(width * 44/56, height * 15/28, width * 47/56, height * 19/28);
        mTeamBGamJeonView5.layout(width * 41/56, height * 15/28, width * 44/56, height * 19/28);
        mTeamBScoreView.layout(width * 16/28, height * 15/28, width * 20/28, height * 19/28);
        mTeamBBtn2.layout(width * 16/28, height * 19/28, width * 21/28, height);
        mTeamBBtn1.layout(width * 23/28, height * 19/28, width, height);
    }

    public String GetMatchName()
    {
        return "Taekwondo Kyorugi";
    }

    /**
     * Returns the persisted contest ID that every outgoing score command carries; it is 0 after
     * Initialize(true).
     */
    public int GetMatchID()
    {
        return mMatchID.ReadIntValue();
    }

    /**
     * With pClearMatch true, resets the persisted match details to placeholder text and both
     * scores to 0, but keeps the device ID and the four button values. In both cases it then
     * copies the stored values onto the views and labels. The round is stored empty, but the round
     * view is not refreshed here; only ProcessControlScoreboardCommand changes it.
     */
    public void Initialize(boolean pClearMatch)
    {
        if (pClearMatch)
        {
            mMatchID.WriteIntValue(0);
            mEvent.WriteValue("Event");
            mContest.WriteValue("#");
            mRound.WriteValue("");
            mTeamAName.WriteValue("Team");
            mTeamAPlayer.WriteValue("Name");
            mTeamAScore.WriteIntValue(0);
            mTeamBName.WriteValue("Team");
            mTeamBPlayer.WriteValue("Name");
            mTeamBScore.WriteIntValue(0);
        }
        mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
        // Each side's Btn1 to Btn4 take the same four values, so both columns offer the same
        // points.
        mTeamABtn1.setText(mBottomTeamAScore.ReadValue());
        mTeamABtn2.setText(mBottomTeamBScore.ReadValue());
        mTeamABtn3.setText(mTopLeftScore.ReadValue());
        mTeamABtn4.setText(mTopRightScore.ReadValue());
        mTeamBBtn1.setText(mBottomTeamAScore.ReadValue());
        mTeamBBtn2.setText(mBottomTeamBScore.ReadValue());
        mTeamBBtn3.setText(mTopLeftScore.ReadValue());
        mTeamBBtn4.setText(mTopRightScore.ReadValue());
        mEventView.UpdateHintText(mEvent.ReadValue());
        mContestView.UpdateHintText(mContest.ReadValue());
        mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
        mTeamAPlayerView.UpdateHintText(mTeamAPlayer.ReadValue());
        mTeamAScoreView.UpdateHintText(mTeamAScore.ReadValue());
        mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
        mTeamBPlayerView.UpdateHintText(mTeamBPlayer.ReadValue());
        mTeamBScoreView.UpdateHintText(mTeamBScore.ReadValue());
    }

    public int GetMatchSettingsButtonID()
    {
        return R.drawable.btn_matchtimer_more_t_middle;
    }

    public String GetDeviceID()
    {
        return mDeviceID.ReadValue();
    }

    /**
     * The setters only write storage. The labels change when Initialize or the settings dialog's
     * OK handler re-reads the values.
     */
    public void SetDeviceID(String pDeviceID)
    {
        mDeviceID.WriteValue(pDeviceID);
    }

    public String GetTopLeftScore()
    {
        return mTopLeftScore.ReadValue();
    }

    public void SetTopLeftScore(String pScore)
    {
        mTopLeftScore.WriteValue(pScore);
    }

    public String GetTopRightScore()
    {
        return mTopRightScore.ReadValue();
    }

    public void SetTopRightScore(String pScore)
    {
        mTopRightScore.WriteValue(pScore);
    }

    public String GetBottomTeamAScore()
    {
        return mBottomTeamAScore.ReadValue();
    }

    public void SetBottomTeamAScore(String pScore)
    {
        mBottomTeamAScore.WriteValue(pScore);
    }

    public String GetBottomTeamBScore()
    {
        return mBottomTeamBScore.ReadValue();
    }

    public void SetBottomTeamBScore(String pScore)
    {
        mBottomTeamBScore.WriteValue(pScore);
    }

    public void ShowMatchSettingsView()
    {
        // Opens the settings dialog with this view as its target. On OK, the device ID view and
        // all eight button labels are reloaded from storage; Cancel leaves the labels as they
        // were.
        TaekwondoKyorugiSettingsDialog.ShowSettingsDialog(getContext(), this, new TaekwondoKyorugiSettingsDialog.OnClickOKListener()
                {
                    public void onClickOK()
                    {
                        mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
                        mTeamABtn1.setText(mBottomTeamAScore.ReadValue());
                        mTeamABtn2.setText(mBottomTeamBScore.ReadValue());
                        mTeamABtn3.setText(mTopLeftScore.ReadValue());
                        mTeamABtn4.setText(mTopRightScore.ReadValue());
                        mTeamBBtn1.setText(mBottomTeamAScore.ReadValue());
                        mTeamBBtn2.setText(mBottomTeamBScore.ReadValue());
                        mTeamBBtn3.setText(mTopLeftScore.ReadValue());
                        mTeamBBtn4.setText(mTopRightScore.ReadValue());
                    }
                },
                new TaekwondoKyorugiSettingsDialog.OnClickCancelListener()
                {
                    public void onClickCancel()
                    {
                    }
                });
    }

    public void CloseScoreboard()
    {
        // Asks the dialog class to close its settings dialog through its static Close method.
        TaekwondoKyorugiSettingsDialog.Close();
    }

    /**
     * Reads the match setup from an XML document in one of two layouts, chosen by the version
     * attribute of the first global element. An absent or empty version selects a flat list of
     * info name/value pairs, since DOM getAttribute returns an empty string for a missing
     * attribute; any other version selects nested currentcontest, event, contest and team
     * elements. A document without a global element changes nothing.
     */
    public void ProcessOpenScoreboardCommand(Document pDocument)
    {
        Element element = pDocument.getDocumentElement();
        NodeList globalNodeList = element.getElementsByTagName("global");
        if (globalNodeList.getLength() == 0)
        {
            return;
        }
        Element globalelement = (Element) globalNodeList.item(0);
        String version = globalelement.getAttribute("version");
        if (version.isEmpty())
        {
            // matchid must be a decimal integer; otherwise Integer.valueOf throws
            // NumberFormatException, including when the attribute is missing, and no info entries
            // are processed.
            int matchid = Integer.valueOf(globalelement.getAttribute("matchid"));
            mMatchID.WriteIntValue(matchid);

            NodeList infoNodeList = element.getElementsByTagName("info");
            for (int i=0; i<infoNodeList.getLength(); i++)
            {
                Element infoElement = (Element) infoNodeList.item(i);
                // In this layout, contest and event only update the views and are not stored, so a
                // later Initialize shows the previously stored text again. Team entries are
                // crossed over, TeamA going to the right column and TeamB to the left, and if a
                // name repeats, the last entry wins.
                if (infoElement.getAttribute("name").equals("Match:Contest"))
                {
                    mContestView.UpdateHintText(infoElement.getAttribute("value"));
                }
                else if (infoElement.getAttribute("name").equals("Match:Event"))
                {
                    mEventView.UpdateHintText(infoElement.getAttribute("value"));
                }
                else if (infoElement.getAttribute("name").equals("TeamA:Name"))
                {
                    mTeamBName.WriteValue(infoElement.getAttribute("value"));
                    mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
                }
                else if (infoElement.getAttribute("name").equals("TeamA:Player"))
                {
                    mTeamBPlayer.WriteValue(infoElement.getAttribute("value"));
                    mTeamBPlayerView.UpdateHintText(mTeamBPlayer.ReadValue());
                }
                else if (infoElement.getAttribute("name").equals("TeamB:Name"))
                {
                    mTeamAName.WriteValue(infoElement.getAttribute("value"));
                    mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
                }
                else if (infoElement.getAttribute("name").equals("TeamB:Player"))
                {
                    mTeamAPlayer.WriteValue(infoElement.getAttribute("value"));
                    mTeamAPlayerView.UpdateHintText(mTeamAPlayer.ReadValue());
                }
            }
        }
        else
        {
            Element currentContestElement;
            // The first currentcontest element is the search root when present, otherwise the
            // whole document. getElementsByTagName searches all descendants, so below, the first
            // matching element in document order is taken at any depth.
            NodeList currentContestNodeList = element.getElementsByTagName("currentcontest");
            if (currentContestNodeList.getLength() > 0)
            {
                currentContestElement = (Element) currentContestNodeList.item(0);
            }
            else
            {
                currentContestElement = element;
            }

            NodeList eventNodeList = currentContestElement.getElementsByTagName("event");
            // The event is optional; when it is missing, the stored event stays unchanged.
            if (eventNodeList.getLength() > 0)
            {
                Element eventElement = (Element) eventNodeList.item(0);
                String event = eventElement.getAttribute("name");
                mEvent.WriteValue(event);
                mEventView.UpdateHintText(mEvent.ReadValue());
            }

            NodeList contestNodeList = currentContestElement.getElementsByTagName("contest");
            // Without a contest element the method stops here, after the event update, leaving the
            // match ID, contest and teams as they were.
            if (contestNodeList.getLength() == 0)
            {
                return;
            }
            Element contestElement = (Element) contestNodeList.item(0);
            // contestid becomes the match ID. As with matchid above, a non-integer value throws
            // before any contest or team data is written.
            int matchid = Integer.valueOf(contestElement.getAttribute("contestid"));
            mMatchID.WriteIntValue(matchid);

            mContest.WriteValue(contestElement.getAttribute("name"));
            mContestView.UpdateHintText(mContest.ReadValue());

            // The left column (the mTeamA* views) is the software's team B, as everywhere else.
            NodeList teamaNodeList = contestElement.getElementsByTagName("teamb");
            NodeList teambNodeList = contestElement.getElementsByTagName("teama");
            // Both teams must be present; if either is missing, no team data changes, though the
            // match ID and contest above are already written.
            if ((teamaNodeList.getLength() == 0) || (teambNodeList.getLength() == 0))
            {
                return;
            }
            Element teamaElement = (Element) teamaNodeList.item(0);
            Element teambElement = (Element) teambNodeList.item(0);

            mTeamAName.WriteValue(teamaElement.getAttribute("name"));
            mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
            // Player names are joined with a slash: players A then B give "A/B". The separator is
            // added only once the text so far is non-empty, so an empty first name leaves no
            // leading slash ("" then B gives "B"), and a team with no player elements stores an
            // empty string.
            String teamaplayername = "";
            NodeList teamaPlayerNodeList = teamaElement.getElementsByTagName("player");
            for (int j=0; j<teamaPlayerNodeList.getLength(); j++)
            {
                Element playerElement = (Element) teamaPlayerNodeList.item(j);
                if (!teamaplayername.isEmpty())
                {
                    teamaplayername += "/";
                }
                teamaplayername += playerElement.getAttribute("name");
            }
            mTeamAPlayer.WriteValue(teamaplayername);
            mTeamAPlayerView.UpdateHintText(mTeamAPlayer.ReadValue());

            // The same steps fill the right column from the teama element.
            mTeamBName.WriteValue(teambElement.getAttribute("name"));
            mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
            String teambplayername = "";
            NodeList teambPlayerNodeList = teambElement.getElementsByTagName("player");
            for (int j=0; j<teambPlayerNodeList.getLength(); j++)
            {
                Element playerElement = (Element) teambPlayerNodeList.item(j);
                if (!teambplayername.isEmpty())
                {
                    teambplayername += "/";
                }
                teambplayername += playerElement.getAttribute("name");
            }
            mTeamBPlayer.WriteValue(teambplayername);
            mTeamBPlayerView.UpdateHintText(mTeamBPlayer.ReadValue());
        }
    }

    /**
     * Applies live display commands from the screen named Scoreboard, falling back to DispScore;
     * if neither exists, nothing changes. Commands are applied in their listed order, so a later
     * value for the same name overrides an earlier one.
     */
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
    {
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
                if (command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetValue)
                {
                    // Round and scores are shown but not written to MatchData, so Initialize
                    // brings back the stored scores, which only Initialize(true) sets (to 0).
                    // Score names are crossed over as elsewhere.
                    if (command.GetName().equals("Match:MatchRound"))
                    {
                        mRoundView.UpdateHintText(command.GetValue());
                    }
                    else if (command.GetName().equals("TeamA:Score"))
                    {
                        mTeamBScoreView.UpdateHintText(command.GetValue());
                    }
                    else if (command.GetName().equals("TeamB:Score"))
                    {
                        mTeamAScoreView.UpdateHintText(command.GetValue());
                    }
                }
                else
                if (command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetFontColor)
                {
                    // Only the match timer's font colour can be changed; the command's string
                    // value goes straight to SetActiveColor.
                    if (command.GetName().equals("Match:Timer"))
                    {
                        mMatchTimerView.SetActiveColor(command.GetValue());
                    }
                }
                else
                if (command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetVisible)
                {
                    if (command.GetName().equals("Match:PauseTimer"))
                    {
                        // Only hiding is acted on: "false" blanks the view and any other value is
                        // ignored. The view shows a time again only when RefreshSubTimerTime next
                        // updates it.
                        if (command.GetValue().equals("false"))
                        {
                            mPauseTimerView.ClearMatchTime();
                        }
                    }
                    else if (command.GetName().equals("Match:AttackTimer"))
                    {
                        if (command.GetValue().equals("false"))
                        {
                            mAttackTimerView.UpdateShotClock(-1);
                        }
                    }
                }
            }
        }
    }

    /**
     * For Began, Paused, Resumed and Finished, only the main match timer (mode MatchTimer) toggles
     * the buttons, and other modes change nothing. None disables the buttons whatever the mode,
     * and any other status leaves them as they are.
     */
    public void RefreshMatchTimerStatus(MatchTimerManager.MatchTimerMode pTimerMode, MatchTimerManager.MatchTimerStatus pStatus)
    {
        if (pStatus == MatchTimerManager.MatchTimerStatus.Began)
        {
            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer)
            {
                SetBtnEnable(true);
            }
        }
        else if (pStatus == MatchTimerManager.MatchTimerStatus.Paused)
        {
            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer)
            {
                SetBtnEnable(false);
            }
        }
        else if (pStatus == MatchTimerManager.MatchTimerStatus.Resumed)
        {
            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer)
            {
                SetBtnEnable(true);
            }
        }
        else if (pStatus == MatchTimerManager.MatchTimerStatus.Finished)
        {
            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer)
            {
                SetBtnEnable(false);
            }
        }
        else if (pStatus == MatchTimerManager.MatchTimerStatus.None)
        {
            SetBtnEnable(false);
        }
    }

    public void RefreshMatchTimerTime(MatchTimerManager.MatchTimerMode pTimerMode, MatchTimerManager.MatchTimerStatus pStatus, long pTime, MatchTimerManager.MatchTimerCountDirection pCountDirection)
    {
        // Any status other than None shows pTime on the match timer and None blanks it; the mode
        // and count direction are not used, so every mode drives this one display.
        if (pStatus != MatchTimerManager.MatchTimerStatus.None)
        {
            mMatchTimerView.UpdateMatchTime(pTime);
        }
        else
        {
            mMatchTimerView.ClearMatchTime();
        }
    }

    /**
     * Blanks the pause timer or the shot clock when its sub-timer reports None; other statuses and
     * other timer names are ignored.
     */
    public void RefreshSubTimerStatus(String pTimerName, SubTimer.SubTimerStatus pStatus)
    {
        if (pTimerName.equals("Match:PauseTimer"))
        {
            if (pStatus == SubTimer.SubTimerStatus.None)
            {
                mPauseTimerView.ClearMatchTime();
            }
        }
        else if (pTimerName.equals("Match:AttackTimer"))
        {
            if (pStatus == SubTimer.SubTimerStatus.None)
            {
                mAttackTimerView.UpdateShotClock(-1);
            }
        }
    }

    /**
     * Shows the sub-timer time for the two known names unless the status is None. Blanking on None
     * is left to RefreshSubTimerStatus and the control command handler.
     */
    public void RefreshSubTimerTime(String pTimerName, SubTimer.SubTimerStatus pStatus, long pTime, SubTimer.SubTimerCountDirection pCountDirection)
    {
        if (pTimerName.equals("Match:PauseTimer"))
        {
            if (pStatus != SubTimer.SubTimerStatus.None)
            {
                mPauseTimerView.UpdateMatchTime(pTime);
            }
        }
        else if (pTimerName.equals("Match:AttackTimer"))
        {
            if (pStatus != SubTimer.SubTimerStatus.None)
            {
                mAttackTimerView.UpdateShotClock(pTime);
            }
        }
    }

    /**
     * Enables or disables all eight score buttons together; the text views are not affected.
     */
    private void SetBtnEnable(Boolean pEnable)
    {
        mTeamABtn1.setEnabled(pEnable);
        mTeamABtn2.setEnabled(pEnable);
        mTeamABtn3.setEnabled(pEnable);
        mTeamABtn4.setEnabled(pEnable);
        mTeamBBtn1.setEnabled(pEnable);
        mTeamBBtn2.setEnabled(pEnable);
        mTeamBBtn3.setEnabled(pEnable);
        mTeamBBtn4.setEnabled(pEnable);
    }

    /**
     * Plays a click, then sends one score command for the left column, which is the software's
     * team B, tagged with the stored match ID and device ID. For example, a left button labelled 3
     * sends TeamBGotScore with the value "3". A new CommunicateHelper is built per call; the
     * command is appended to it and then SendCommand is called on the same helper.
     */
    public void LeftGotScore(int pScore)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBGotScore", Integer.toString(pScore), null, mDeviceID.ReadValue());
        operator.SendCommand();
    }

    /**
     * Mirror of LeftGotScore for the right column, sent as TeamAGotScore.
     */
    public void RightGotScore(int pScore)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAGotScore", Integer.toString(pScore), null, mDeviceID.ReadValue());
        operator.SendCommand();
    }

    /**
     * Each listener reads its own button's current label, so a value changed in settings takes
     * effect as soon as the label is reloaded. The label must be a decimal integer, since
     * Integer.parseInt throws NumberFormatException otherwise.
     */
    private Button.OnClickListener mTeamABtn1Click = new Button.OnClickListener()
    {
        public void onClick(View v)
        {
            LeftGotScore(Integer.parseInt(mTeamABtn1.getText().toString()));
        }
    };

    private Button.OnClickListener mTeamABtn2Click = new Button.OnClickListener()
    {
        public void onClick(View v)
        {
            LeftGotScore(Integer.parseInt(mTeamABtn2.getText().toString()));
        }
    };

    private Button.OnClickListener mTeamABtn3Click = new Button.OnClickListener()
    {
        public void onClick(View v)
        {
            LeftGotScore(Integer.parseInt(mTeamABtn3.getText().toString()));
        }
    };

    private Button.OnClickListener mTeamABtn4Click = new Button.OnClickListener()
    {
        public void onClick(View v)
        {
            LeftGotScore(Integer.parseInt(mTeamABtn4.getText().toString()));
        }
    };

    /**
     * The right-column listeners work the same way but call RightGotScore.
     */
    private Button.OnClickListener mTeamBBtn1Click = new Button.OnClickListener()
    {
        public void onClick(View v)
        {
            RightGotScore(Integer.parseInt(mTeamBBtn1.getText().toString()));
        }
    };

    private Button.OnClickListener mTeamBBtn2Click = new Button.OnClickListener()
    {
        public void onClick(View v)
        {
            RightGotScore(Integer.parseInt(mTeamBBtn2.getText().toString()));
        }
    };

    private Button.OnClickListener mTeamBBtn3Click = new Button.OnClickListener()
    {
        public void onClick(View v)
        {
            RightGotScore(Integer.parseInt(mTeamBBtn3.getText().toString()));
        }
    };

    private Button.OnClickListener mTeamBBtn4Click = new Button.OnClickListener()
    {
        public void onClick(View v)
        {
            RightGotScore(Integer.parseInt(mTeamBBtn4.getText().toString()));
        }
    };
}
