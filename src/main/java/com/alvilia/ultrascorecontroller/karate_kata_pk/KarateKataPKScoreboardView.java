/*
 * Presents a two-sided karate kata scoring panel for one judge: a left and a right score, each
 * starting at 10.0 and moved in steps of 0.1 between 0 and 10, plus event, contest, team and
 * player labels. Each button press builds a CommunicateHelper batch, tags it with the stored match
 * ID and a judge code derived from the stored device ID, and sends it. A commit on either side
 * sends both scores and locks all score changes until a cancel unlocks them. Labels, match ID and
 * device ID live in MatchData stores keyed by the class name, while the scores live only in
 * fields. An open-scoreboard XML document fills the stores and the views.
 */
package com.alvilia.ultrascorecontroller.karate_kata_pk;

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
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerManager;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import java.util.Locale;

/**
 * Scoreboard child view that places its labels and buttons by percentages of its own size in
 * onLayout and draws one decorative circle in onDraw.
 */
@SuppressWarnings("deprecation")
public class KarateKataPKScoreboardView extends ScoreboardView
{
    /**
     * Shows the raw device ID string; it is refreshed from mDeviceID by Initialize and after the
     * settings dialog's OK.
     */
    private HintTextView mDeviceIDView				= null;

    private HintTextView mEventView					= null;
    private HintTextView mContestView				= null;
    private HintTextView mTeamANameView				= null;
    private HintTextView mTeamAPlayerView			= null;
    /**
     * Shows mTeamAScore, formatted to one decimal place; it sits left of centre, matching the
     * "_left_" keys used for team A below.
     */
    private HintTextView mTeamAScoreView			= null;
    private HintTextView mTeamBNameView				= null;
    private HintTextView mTeamBPlayerView			= null;
    private HintTextView mTeamBScoreView			= null;

    /**
     * The plus and minus buttons step a score by 0.1, but do nothing while mScoreConfirmed is set.
     */
    private Button mTeamAPlusButton                 = null;
    private Button mTeamAMinusButton                = null;
    private Button mTeamBPlusButton                 = null;
    private Button mTeamBMinusButton                = null;

    /**
     * The cancel and commit buttons send score batches and toggle mScoreConfirmed; each side has
     * its own pair.
     */
    private Button mTeamACancelButton               = null;
    private Button mTeamACommitButton               = null;
    private Button mTeamBCancelButton               = null;
    private Button mTeamBCommitButton               = null;

    /**
     * Scores are held only in memory: Initialize displays them but never resets or persists them,
     * so a new instance starts both sides at 10.0.
     */
    private float mTeamAScore = 10.0f;
    private float mTeamBScore = 10.0f;

    /**
     * This flag is shared by both sides, so a commit on either side blocks all four plus and minus
     * buttons until a cancel on either side clears it.
     */
    private boolean mScoreConfirmed = false;

    /**
     * Stored match or contest ID, sent as the first argument of every outgoing command; set by
     * ProcessOpenScoreboardCommand and zeroed by Initialize(true).
     */
    private MatchData mMatchID;

    /**
     * The device ID is stored persistently and drives mJudgeCode; the two must be kept in step
     * through UpdateJudgeCode.
     */
    private MatchData mDeviceID;
    /**
     * Judge code ("J1" to "J7" or "INV") attached to every outgoing command as its last argument.
     */
    private MatchData mJudgeCode;

    private MatchData mEvent;
    private MatchData mContest;
    /**
     * The team A stores use "_left_" keys and the team B stores use "_right_" keys, matching the
     * side each team is drawn on.
     */
    private MatchData mTeamAName;
    private MatchData mTeamAPlayer;
    private MatchData mTeamBName;
    private MatchData mTeamBPlayer;

    public KarateKataPKScoreboardView(Context context, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController, MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode)
    {
        // The base constructor receives the communicate controllers and timer managers; the
        // listeners below read mSoftwareCommunicateController and mMonsterCommunicateController
        // from it.
        super(context, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);

        // The order of addView calls sets the drawing order of the children: views added later are
        // drawn over earlier ones where their bounds overlap.
        mDeviceIDView = new HintTextView(context);
        mDeviceIDView.SetActiveColor(Color.BLACK);
        addView(mDeviceIDView);

        mEventView = new HintTextView(context);
        mEventView.setBackgroundColor(Color.WHITE);
        mEventView.SetActiveColor("#558ED5");
        addView(mEventView);

        mContestView = new HintTextView(context);
        mContestView.setBackgroundColor(Color.parseColor("#558ED5"));
        mContestView.SetActiveColor(Color.WHITE);
        addView(mContestView);

        mTeamAPlayerView = new HintTextView(context);
        mTeamAPlayerView.setBackgroundColor(Color.RED);
        mTeamAPlayerView.SetActiveColor(Color.WHITE);
        addView(mTeamAPlayerView);

        mTeamANameView = new HintTextView(context);
        mTeamANameView.setBackgroundColor(Color.RED);
        mTeamANameView.SetActiveColor(Color.WHITE);
        addView(mTeamANameView);

        mTeamAScoreView = new HintTextView(context);
        mTeamAScoreView.SetActiveColor(Color.GREEN);
        addView(mTeamAScoreView);

        mTeamBPlayerView = new HintTextView(context);
        mTeamBPlayerView.setBackgroundColor(Color.BLUE);
        mTeamBPlayerView.SetActiveColor(Color.WHITE);
        addView(mTeamBPlayerView);

        mTeamBNameView = new HintTextView(context);
        mTeamBNameView.setBackgroundColor(Color.BLUE);
        mTeamBNameView.SetActiveColor(Color.WHITE);
        addView(mTeamBNameView);

        mTeamBScoreView = new HintTextView(context);
        mTeamBScoreView.SetActiveColor(Color.GREEN);
        addView(mTeamBScoreView);

        mTeamAPlusButton = new Button(context);
        mTeamAPlusButton.setText("+");
        mTeamAPlusButton.setOnClickListener(LeftPlusButtonClickListener);
        addView(mTeamAPlusButton);

        mTeamAMinusButton = new Button(context);
        mTeamAMinusButton.setText("-");
        mTeamAMinusButton.setOnClickListener(LeftMinusButtonClickListener);
        addView(mTeamAMinusButton);

        mTeamBPlusButton = new Button(context);
        mTeamBPlusButton.setText("+");
        mTeamBPlusButton.setOnClickListener(RightPlusButtonClickListener);
        addView(mTeamBPlusButton);

        mTeamBMinusButton = new Button(context);
        mTeamBMinusButton.setText("-");
        mTeamBMinusButton.setOnClickListener(RightMinusButtonClickListener);
        addView(mTeamBMinusButton);

        mTeamACancelButton = new Button(context);
        mTeamACancelButton.setText(context.getString(R.string.karatekata_scoreboard_cancel));
        mTeamACancelButton.setOnClickListener(LeftCancelButtonClickListener);
        addView(mTeamACancelButton);

        mTeamACommitButton = new Button(context);
        mTeamACommitButton.setText(context.getString(R.string.karatekata_scoreboard_commit));
        mTeamACommitButton.setOnClickListener(LeftCommitButtonClickListener);
        addView(mTeamACommitButton);

        mTeamBCancelButton = new Button(context);
        mTeamBCancelButton.setText(context.getString(R.string.karatekata_scoreboard_cancel));
        mTeamBCancelButton.setOnClickListener(RightCancelButtonClickListener);
        addView(mTeamBCancelButton);

        mTeamBCommitButton = new Button(context);
        mTeamBCommitButton.setText(context.getString(R.string.karatekata_scoreboard_commit));
        mTeamBCommitButton.setOnClickListener(RightCommitButtonClickListener);
        addView(mTeamBCommitButton);

        // Every MatchData key is prefixed with the fully qualified class name, so this
        // scoreboard's stored values are kept apart from those of other scoreboard classes.
        mMatchID = new MatchData(context, this.getClass().getName() + "_match_id");
        mDeviceID = new MatchData(context, this.getClass().getName() + "_device_id");
        // A stored device ID of 0 is replaced with 1, so a fresh install starts as judge "J1"
        // rather than "INV".
        if(mDeviceID.ReadIntValue() == 0)
            mDeviceID.WriteIntValue(1);
        mJudgeCode = new MatchData(context, this.getClass().getName() + "_judge_code");
        // The judge code must be derived here, after the device ID is defaulted and before any
        // listener can send a command.
        UpdateJudgeCode();

        mEvent = new MatchData(context, this.getClass().getName() + "_event");
        mContest = new MatchData(context, this.getClass().getName() + "_contest");
        mTeamAName = new MatchData(context, this.getClass().getName() + "_left_team");
        mTeamAPlayer = new MatchData(context, this.getClass().getName() + "_left_name");
        mTeamBName = new MatchData(context, this.getClass().getName() + "_right_team");
        mTeamBPlayer = new MatchData(context, this.getClass().getName() + "_right_name");
    }

    /**
     * Maps the stored device ID to a judge code. IDs 1 to 7 give "J1" to "J7", and any other value
     * gives "INV"; for example, 3 gives "J3", and 0 or 8 give "INV".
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
        else
            mJudgeCode.WriteValue("INV");
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The base drawing runs first, and the circle below is then painted on top of it; in a
        // ViewGroup the child views are drawn after onDraw, so the buttons appear over the circle.
        super.onDraw(canvas);

        float width = getWidth();
        float height = getHeight();

        Paint dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dialPaint.setColor(Color.DKGRAY);
        dialPaint.setStyle(Paint.Style.FILL);
        dialPaint.setStrokeWidth(1);
        // The circle is centred at 10% of the width and 85% of the height, with a radius of one
        // twelfth of the height. For example, a 2000x1000 view gives the centre (200, 850) and a
        // radius of about 83.3.
        canvas.drawCircle(width*10/100, height*85/100, height/12, dialPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // All positions below use integer arithmetic, multiplying before dividing. For example,
        // with a height of 1000, height*25/100 is 250, and the truncation matters only for small
        // sizes.
        int scoreboard_width = right - left;
        int scoreboard_height = bottom - top;

        // The device ID box is a square whose side is 12% of the height, placed in the top-left
        // corner where the team A name view also starts.
        mDeviceIDView.layout(0, 0, scoreboard_height*12/100, scoreboard_height*12/100);

        mEventView.layout(scoreboard_width*25/100, 0, scoreboard_width*65/100, scoreboard_height*12/100);
        mContestView.layout(scoreboard_width*65/100, 0, scoreboard_width*75/100, scoreboard_height*12/100);
        mTeamANameView.layout(0, 0, scoreboard_width*25/100, scoreboard_height*10/100);
        mTeamAPlayerView.layout(0, scoreboard_height*10/100, scoreboard_width*25/100, scoreboard_height*20/100);

        // Both score boxes span 25% to 50% of the height, with a 4% gap at the centre (48% to 52%)
        // between the left and the right score.
        mTeamAScoreView.layout(scoreboard_width*25/100, scoreboard_height*25/100, scoreboard_width*48/100, scoreboard_height*50/100);

        mTeamBNameView.layout(scoreboard_width*75/100, 0, scoreboard_width, scoreboard_height*10/100);

        mTeamBPlayerView.layout(scoreboard_width*75/100, scoreboard_height*10/100, scoreboard_width, scoreboard_height*20/100);

        mTeamBScoreView.layout(scoreboard_width*52/100, scoreboard_height*25/100, scoreboard_width*75/100, scoreboard_height*50/100);

        // Button text size is half the button height, in pixels. For example, with a height of
        // 1000 the plus button spans 250 to 450, so the text is (450-250)/2 = 100 px; the minus
        // button spans 500 to 700, giving the same 100 px.
        mTeamAPlusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (scoreboard_height*45/100 - scoreboard_height*25/100)/2);
        mTeamAPlusButton.layout(0, scoreboard_height*25/100, scoreboard_width*25/100, scoreboard_height*45/100);
        mTeamAMinusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (scoreboard_height*70/100 - scoreboard_height*50/100)/2);
        mTeamAMinusButton.layout(0, scoreboard_height*50/100, scoreboard_width*25/100, scoreboard_height*70/100);
        mTeamBPlusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (scoreboard_height*45/100 - scoreboard_height*25/100)/2);
        mTeamBPlusButton.layout(scoreboard_width*75/100, scoreboard_height*25/100, scoreboard_width, scoreboard_height*45/100);
        mTeamBMinusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (scoreboard_height*70/100 - scoreboard_height*50/100)/2);
        mTeamBMinusButton.layout(scoreboard_width*75/100, scoreboard_height*50/100, scoreboard_width, scoreboard_height*70/100);

        // The cancel and commit buttons sit in a strip from 80% to 95% of the height. Left cancel
        // and commit are at 10-25% and 30-45% of the width, and right cancel and commit at 60-75%
        // and 80-95%.
        mTeamACancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (scoreboard_height*95/100 - scoreboard_height*80/100)/2);
        mTeamACancelButton.layout(scoreboard_width*10/100, scoreboard_height*80/100, scoreboard_width*25/100, scoreboard_height*95/100);

        mTeamACommitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (scoreboard_height*95/100 - scoreboard_height*80/100)/2);
        mTeamACommitButton.layout(scoreboard_width*30/100, scoreboard_height*80/100, scoreboard_width*45/100, scoreboard_height*95/100);

        mTeamBCancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (scoreboard_height*95/100 - scoreboard_height*80/100)/2);
        mTeamBCancelButton.layout(scoreboard_width*60/100, scoreboard_height*80/100, scoreboard_width*75/100, scoreboard_height*95/100);

        mTeamBCommitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (scoreboard_height*95/100 - scoreboard_height*80/100)/2);
        mTeamBCommitButton.layout(scoreboard_width*80/100, scoreboard_height*80/100, scoreboard_width*95/100, scoreboard_height*95/100);
    }

    /**
     * Raises the left score by 0.1, clamped to 10.0, so pressing plus at the starting value leaves
     * it at 10.0. It then sends the new value as UpdateLeftScore.
     */
    View.OnClickListener LeftPlusButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Once a score is committed, further presses are ignored, so the committed value
            // cannot change until a cancel.
            if(mScoreConfirmed)
                return;

            mTeamAScore += 0.1f;
            if(mTeamAScore > 10.0f)
                mTeamAScore = 10.0f;
            // The value is formatted with Locale.US so the decimal separator is always a dot, both
            // on screen and in the command; for example, 9.9 becomes "9.9".
            mTeamAScoreView.UpdateHintText(String.format(Locale.US, "%.1f", mTeamAScore));

            // Each press builds and sends its own one-command batch, tagged with the current match
            // ID and judge code.
            CommunicateHelper CH = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            CH.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateLeftScore", String.format(Locale.US, "%.1f", mTeamAScore), null, mJudgeCode.ReadValue());
            CH.SendCommand();
        }
    };

    /**
     * Lowers the left score by 0.1, clamped at 0. For example, from 10.0 one press shows "9.9",
     * and at 0 it stays at "0.0".
     */
    View.OnClickListener LeftMinusButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if(mScoreConfirmed)
                return;

            mTeamAScore -= 0.1f;
            if(mTeamAScore < 0)
                mTeamAScore = 0;
            mTeamAScoreView.UpdateHintText(String.format(Locale.US, "%.1f", mTeamAScore));

            CommunicateHelper CH = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            CH.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateLeftScore", String.format(Locale.US, "%.1f", mTeamAScore), null, mJudgeCode.ReadValue());
            CH.SendCommand();
        }
    };

    /**
     * Raises the right score by 0.1, clamped to 10.0, and sends the new value as UpdateRightScore.
     */
    View.OnClickListener RightPlusButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if(mScoreConfirmed)
                return;

            mTeamBScore += 0.1f;
            if(mTeamBScore > 10.0f)
                mTeamBScore = 10.0f;
            mTeamBScoreView.UpdateHintText(String.format(Locale.US, "%.1f", mTeamBScore));

            CommunicateHelper CH = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            CH.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateRightScore", String.format(Locale.US, "%.1f", mTeamBScore), null, mJudgeCode.ReadValue());
            CH.SendCommand();
        }
    };

    /**
     * Lowers the right score by 0.1, clamped at 0, and sends the new value as UpdateRightScore.
     */
    View.OnClickListener RightMinusButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if(mScoreConfirmed)
                return;

            mTeamBScore -= 0.1f;
            if(mTeamBScore < 0)
                mTeamBScore = 0;
            mTeamBScoreView.UpdateHintText(String.format(Locale.US, "%.1f", mTeamBScore));

            CommunicateHelper CH = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            CH.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateRightScore", String.format(Locale.US, "%.1f", mTeamBScore), null, mJudgeCode.ReadValue());
            CH.SendCommand();
        }
    };

    /**
     * Withdraws a left-side commit. It sends empty strings for both scores, then CommitLeftScore
     * "false", all in one batch, and then unlocks the plus and minus buttons. The local score
     * fields keep their values, so the display still shows the last scores.
     */
    View.OnClickListener LeftCancelButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();

            CommunicateHelper CH = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            CH.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateLeftScore", "", null, mJudgeCode.ReadValue());
            CH.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateRightScore", "", null, mJudgeCode.ReadValue());
            // The commit flag follows the two cleared scores in the same batch, so those scores
            // are queued before the "false" commit.
            CH.AppendSoftwareCommand(mMatchID.ReadIntValue(), "CommitLeftScore", Boolean.toString(false), null, mJudgeCode.ReadValue());
            CH.SendCommand();
            // The flag is cleared only after SendCommand returns, so if sending throws, the
            // buttons stay locked.
            mScoreConfirmed = false;
        }
    };

    /**
     * Commits from the left side. It sends both current scores, not only the left one, then
     * CommitLeftScore "true", and then locks all score adjustment.
     */
    View.OnClickListener LeftCommitButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();

            CommunicateHelper CH = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            CH.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateLeftScore", String.format(Locale.US, "%.1f", mTeamAScore), null, mJudgeCode.ReadValue());
            CH.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateRightScore",String.format(Locale.US, "%.1f", mTeamBScore), null, mJudgeCode.ReadValue());
            // The commit is appended after both score updates, so the batch carries the final
            // values ahead of the commit flag.
            CH.AppendSoftwareCommand(mMatchID.ReadIntValue(), "CommitLeftScore", Boolean.toString(true), null, mJudgeCode.ReadValue());
            CH.SendCommand();
            // Setting the flag after sending means the buttons lock only once the batch has gone
            // out without an exception.
            mScoreConfirmed = true;
        }
    };

    /**
     * Mirrors the left cancel: it clears both scores remotely, sends CommitRightScore "false", and
     * unlocks adjustment.
     */
    View.OnClickListener RightCancelButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();

            CommunicateHelper CH = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            CH.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateLeftScore", "", null, mJudgeCode.ReadValue());
            CH.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateRightScore", "", null, mJudgeCode.ReadValue());
            CH.AppendSoftwareCommand(mMatchID.ReadIntValue(), "CommitRightScore", Boolean.toString(false), null, mJudgeCode.ReadValue());
            CH.SendCommand();
            mScoreConfirmed = false;
        }
    };

    /**
     * Mirrors the left commit: it sends both scores, then CommitRightScore "true", and locks
     * adjustment.
     */
    View.OnClickListener RightCommitButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();

            CommunicateHelper CH = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            CH.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateLeftScore", String.format(Locale.US, "%.1f", mTeamAScore), null, mJudgeCode.ReadValue());
            CH.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateRightScore", String.format(Locale.US, "%.1f", mTeamBScore), null, mJudgeCode.ReadValue());
            CH.AppendSoftwareCommand(mMatchID.ReadIntValue(), "CommitRightScore", Boolean.toString(true), null, mJudgeCode.ReadValue());
            CH.SendCommand();
            mScoreConfirmed = true;
        }
    };

    @Override
    public String GetMatchName()
    {
        return "Karate Kata";
    }

    @Override
    public int GetMatchID()
    {
        // Reads the persisted match ID, which is 0 after Initialize(true) until an open-scoreboard
        // command sets one.
        return mMatchID.ReadIntValue();
    }

    /**
     * With pClearMatch, the match ID is reset to 0 and the labels to placeholder texts before
     * display. In every case, all views are then refreshed from the stores, and the scores from
     * the in-memory fields.
     */
    @Override
    public void Initialize(boolean pClearMatch)
    {
        if(pClearMatch)
        {
            mMatchID.WriteIntValue(0);

            mEvent.WriteValue("Event");
            mContest.WriteValue("#");
            mTeamAName.WriteValue("Team");
            mTeamAPlayer.WriteValue("Name");
            mTeamBName.WriteValue("Team");
            mTeamBPlayer.WriteValue("Name");
        }

        // The device ID view shows the stored value as text, not the derived judge code.
        mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());

        mEventView.UpdateHintText(mEvent.ReadValue());
        mContestView.UpdateHintText(mContest.ReadValue());
        mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
        mTeamAPlayerView.UpdateHintText(mTeamAPlayer.ReadValue());
        mTeamAScoreView.UpdateHintText(String.format(Locale.US, "%.1f", mTeamAScore));
        mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
        mTeamBPlayerView.UpdateHintText(mTeamBPlayer.ReadValue());
        mTeamBScoreView.UpdateHintText(String.format(Locale.US, "%.1f", mTeamBScore));
    }

    @Override
    public int GetMatchSettingsButtonID()
    {
        return R.drawable.btn_matchtimer_more_t_middle;
    }

    /**
     * Returns the stored device ID in its text form; the settings dialog receives this view and
     * can call it.
     */
    public String GetDeviceID()
    {
        return mDeviceID.ReadValue();
    }

    /**
     * Writing the device ID and recomputing the judge code together keeps later commands tagged
     * with the judge that matches the new ID.
     */
    public void SetDeviceID(String pDeviceID)
    {
        mDeviceID.WriteValue(pDeviceID);
        UpdateJudgeCode();
    }

    @Override
    public void ShowMatchSettingsView()
    {
        // Opens the settings dialog for this view. OK only refreshes the device ID label from the
        // store, and Cancel leaves everything as it is.
        KarateKataPKSettingsDialog.ShowSettingsDialog(getContext(), this, new KarateKataPKSettingsDialog.OnClickOKListener()
        {
            @Override
            public void onClickOK()
            {
                mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
            }
        }, new KarateKataPKSettingsDialog.OnClickCancelListener()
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
        // Closes the settings dialog if it is open, so it does not outlive the scoreboard.
        KarateKataPKSettingsDialog.Close();
    }

    /**
     * Loads match details from an XML document. A "global" element is required, and its "version"
     * attribute picks the format; DOM getAttribute returns an empty string when the attribute is
     * absent, so a missing version takes the unversioned path. getElementsByTagName searches all
     * descendants, and the first match is taken each time.
     */
    @Override
    public void ProcessOpenScoreboardCommand(Document pDocument)
    {
        Element element = pDocument.getDocumentElement();

        NodeList globalnodelist = element.getElementsByTagName("global");
        if(globalnodelist.getLength() == 0)
            return;

        Element globalelement = (Element)globalnodelist.item(0);
        String version = globalelement.getAttribute("version");
        if(version.isEmpty())
        {
            // Integer.valueOf throws NumberFormatException if "matchid" is missing or not numeric,
            // and the exception leaves this method before any info is applied.
            int matchid = Integer.valueOf(globalelement.getAttribute("matchid"));
            mMatchID.WriteIntValue(matchid);

            // Unversioned info shows team A on the right side and team B on the left
            NodeList infonodelist = element.getElementsByTagName("info");
            for(int i = 0; i < infonodelist.getLength(); i++)
            {
                Element infoelement = (Element)infonodelist.item(i);
                if(infoelement.getAttribute("name").equals("Match:Contest"))
                {
                    // Contest and event values from unversioned info update only the views, not
                    // mContest and mEvent, so Initialize later shows the stored values again.
                    mContestView.UpdateHintText(infoelement.getAttribute("value"));
                }
                else if(infoelement.getAttribute("name").equals("Match:Event"))
                {
                    mEventView.UpdateHintText(infoelement.getAttribute("value"));
                }
                else if(infoelement.getAttribute("name").equals("TeamA:Name"))
                {
                    mTeamBName.WriteValue(infoelement.getAttribute("value"));
                    mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
                }
                else if(infoelement.getAttribute("name").equals("TeamA:Player"))
                {
                    mTeamBPlayer.WriteValue(infoelement.getAttribute("value"));
                    mTeamBPlayerView.UpdateHintText(mTeamBPlayer.ReadValue());
                }
                else if(infoelement.getAttribute("name").equals("TeamB:Name"))
                {
                    mTeamAName.WriteValue(infoelement.getAttribute("value"));
                    mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
                }
                else if(infoelement.getAttribute("name").equals("TeamB:Player"))
                {
                    mTeamAPlayer.WriteValue(infoelement.getAttribute("value"));
                    mTeamAPlayerView.UpdateHintText(mTeamAPlayer.ReadValue());
                }
            }
        }
        else
        {
            // Searches are scoped to the first "currentcontest" element when one exists, and
            // otherwise to the whole document.
            Element currentcontestelement = element;
            NodeList currentcontestnodelist = element.getElementsByTagName("currentcontest");
            if(currentcontestnodelist.getLength() > 0)
            {
                currentcontestelement = (Element) currentcontestnodelist.item(0);
            }

            NodeList eventnodelist = currentcontestelement.getElementsByTagName("event");
            if(eventnodelist.getLength() > 0)
            {
                Element eventelement = (Element)eventnodelist.item(0);

                // Only the first "event" element is used, and its "name" attribute becomes the
                // stored and displayed event.
                String event = eventelement.getAttribute("name");
                mEvent.WriteValue(event);
                mEventView.UpdateHintText(mEvent.ReadValue());
            }

            NodeList contestnodelist = currentcontestelement.getElementsByTagName("contest");
            // Without a "contest" element, processing stops here, so the match ID and teams keep
            // their earlier values while the event may already have changed.
            if(contestnodelist.getLength() == 0)
                return;

            Element contestelement = (Element)contestnodelist.item(0);

            // The versioned format takes the match ID from the contest's "contestid" attribute; a
            // non-numeric or missing value throws NumberFormatException.
            int matchid = Integer.valueOf(contestelement.getAttribute("contestid"));
            mMatchID.WriteIntValue(matchid);

            // The contest name is shown but not stored in mContest.
            mContestView.UpdateHintText(contestelement.getAttribute("name"));

            NodeList teamanodelist = contestelement.getElementsByTagName("teama");
            NodeList teambnodelist = contestelement.getElementsByTagName("teamb");
            // Teams are applied only when both "teama" and "teamb" exist, so one side is never
            // updated alone.
            if(teamanodelist.getLength() == 0 || teambnodelist.getLength() == 0)
                return;

            Element teamaelement = (Element)teamanodelist.item(0);
            Element teambelement = (Element)teambnodelist.item(0);

            mTeamAName.WriteValue(teamaelement.getAttribute("name"));
            mTeamANameView.UpdateHintText(mTeamAName.ReadValue());

            // Player names are joined with "/". For example, players "Ann" and "Ben" give
            // "Ann/Ben", one player gives just that name, and no players give an empty string.
            String teamaplayername = new String();
            NodeList teamaplayernodelist = teamaelement.getElementsByTagName("player");
            for(int j=0; j<teamaplayernodelist.getLength(); j++)
            {
                Element playerelement = (Element)teamaplayernodelist.item(j);
                if(!teamaplayername.isEmpty())
                    teamaplayername += "/";

                teamaplayername += playerelement.getAttribute("name");
            }
            mTeamAPlayer.WriteValue(teamaplayername);
            mTeamAPlayerView.UpdateHintText(mTeamAPlayer.ReadValue());

            // In this format team A goes to the left side and team B to the right, unlike the
            // swapped mapping of the unversioned format.
            mTeamBName.WriteValue(teambelement.getAttribute("name"));
            mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());

            String teambplayername = new String();
            NodeList teambplayernodelist = teambelement.getElementsByTagName("player");
            for(int j=0; j<teambplayernodelist.getLength(); j++)
            {
                Element playerelement = (Element)teambplayernodelist.item(j);
                if(!teambplayername.isEmpty())
                    teambplayername += "/";

                teambplayername += playerelement.getAttribute("name");
            }
            mTeamBPlayer.WriteValue(teambplayername);
            mTeamBPlayerView.UpdateHintText(mTeamBPlayer.ReadValue());
        }
    }

    /**
     * Control commands have no effect on this scoreboard.
     */
    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
    {

    }
}
