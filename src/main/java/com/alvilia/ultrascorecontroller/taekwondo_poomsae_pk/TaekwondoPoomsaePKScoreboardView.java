/*
 * Judge scoring panel for a two-sided taekwondo poomsae contest. It shows the event, the contest,
 * each side's team and players, and a left and a right score, each running from 0.0 to 10.0 in 0.1
 * steps. Contest details arrive as an XML document through ProcessOpenScoreboardCommand, are
 * written into MatchData entries keyed by this class name, and are shown in HintTextView labels;
 * Initialize reloads those labels from the stored values. Every +/- click sends the new score
 * through a CommunicateHelper, tagged with the match ID and a judge code derived from the device
 * ID. Commit sends both scores plus a commit flag and locks the +/- buttons until Cancel sends
 * empty scores and clears the lock.
 */
package com.alvilia.ultrascorecontroller.taekwondo_poomsae_pk;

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
 * Child views are created once in the constructor and placed by hand in onLayout as fractions of
 * the view size, so any added child needs a matching layout call there.
 */
public class TaekwondoPoomsaePKScoreboardView extends ScoreboardView
{
    /**
     * The device-ID label sits in the top-left corner, and both its sides are taken from the
     * height, so it is square.
     */
    private HintTextView mDeviceIDView = null;
    private HintTextView mEventView = null;
    private HintTextView mContestView = null;

    private HintTextView mTeamANameView = null;
    private HintTextView mTeamAPlayerView = null;
    private HintTextView mTeamAScoreView = null;

    private HintTextView mTeamBNameView = null;
    private HintTextView mTeamBPlayerView = null;
    private HintTextView mTeamBScoreView = null;

    private Button mTeamAPlusButton = null;
    private Button mTeamAMinusButton = null;
    private Button mTeamBPlusButton = null;
    private Button mTeamBMinusButton = null;
    private Button mCancelButton = null;
    private Button mCommitButton = null;

    /**
     * Each MatchData is read and written by key, and each key is this class's runtime name plus a
     * suffix such as _event.
     */
    private MatchData mMatchID;
    private MatchData mDeviceID;
    /**
     * Holds J1 to J7 or INV and is written only by UpdateJudgeCode, which runs whenever the device
     * ID changes.
     */
    private MatchData mJudgeCode;
    private MatchData mEvent;
    private MatchData mContest;
    private MatchData mTeamAName;
    private MatchData mTeamAPlayer;
    private MatchData mTeamBName;
    private MatchData mTeamBPlayer;

    /**
     * Scores live only in these fields, not in MatchData, so each new instance starts both sides
     * at 10.0; the four +/- listeners keep them within 0.0 to 10.0.
     */
    private float mTeamAScore = 10.f;
    private float mTeamBScore = 10.f;
    /**
     * Set by Commit and cleared by Cancel. While it is true, the +/- listeners return at once, so
     * neither score changes or is sent.
     */
    private boolean mScoreConfirmed = false;

    public TaekwondoPoomsaePKScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController, MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode)
    {
        super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);

        mDeviceIDView = new HintTextView(pContext);
        mDeviceIDView.SetActiveColor(Color.BLACK);
        this.addView(mDeviceIDView);
        mEventView = new HintTextView(pContext);
        mEventView.setBackgroundColor(Color.WHITE);
        mEventView.SetActiveColor("#558ED5");
        this.addView(mEventView);
        mContestView = new HintTextView(pContext);
        mContestView.setBackgroundColor(Color.parseColor("#558ED5"));
        mContestView.SetActiveColor(Color.WHITE);
        this.addView(mContestView);

        mTeamAPlayerView = new HintTextView(pContext);
        mTeamAPlayerView.setBackgroundColor(Color.BLUE);
        mTeamAPlayerView.SetActiveColor(Color.WHITE);
        this.addView(mTeamAPlayerView);
        mTeamANameView = new HintTextView(pContext);
        mTeamANameView.setBackgroundColor(Color.BLUE);
        mTeamANameView.SetActiveColor(Color.WHITE);
        this.addView(mTeamANameView);
        mTeamAScoreView = new HintTextView(pContext);
        mTeamAScoreView.SetActiveColor(Color.GREEN);
        this.addView(mTeamAScoreView);

        mTeamBPlayerView = new HintTextView(pContext);
        mTeamBPlayerView.setBackgroundColor(Color.RED);
        mTeamBPlayerView.SetActiveColor(Color.WHITE);
        this.addView(mTeamBPlayerView);
        mTeamBNameView = new HintTextView(pContext);
        mTeamBNameView.setBackgroundColor(Color.RED);
        mTeamBNameView.SetActiveColor(Color.WHITE);
        this.addView(mTeamBNameView);
        mTeamBScoreView = new HintTextView(pContext);
        mTeamBScoreView.SetActiveColor(Color.GREEN);
        this.addView(mTeamBScoreView);

        // The left buttons adjust team A and send UpdateLeftScore; the right buttons adjust team B
        // and send UpdateRightScore.
        mTeamAPlusButton = new Button(pContext);
        mTeamAPlusButton.setText("+");
        mTeamAPlusButton.setOnClickListener(LeftPlusButtonClickListener);
        this.addView(mTeamAPlusButton);
        mTeamAMinusButton = new Button(pContext);
        mTeamAMinusButton.setText("-");
        mTeamAMinusButton.setOnClickListener(LeftMinusButtonClickListener);
        this.addView(mTeamAMinusButton);
        mTeamBPlusButton = new Button(pContext);
        mTeamBPlusButton.setText("+");
        mTeamBPlusButton.setOnClickListener(RightPlusButtonClickListener);
        this.addView(mTeamBPlusButton);
        mTeamBMinusButton = new Button(pContext);
        mTeamBMinusButton.setText("-");
        mTeamBMinusButton.setOnClickListener(RightMinusButtonClickListener);
        this.addView(mTeamBMinusButton);

        mCancelButton = new Button(pContext);
        mCancelButton.setText(pContext.getString(R.string.taekwondopoomsae_scoreboard_cancel));
        mCancelButton.setOnClickListener(CancelButtonClickListener);
        this.addView(mCancelButton);
        mCommitButton = new Button(pContext);
        mCommitButton.setText(pContext.getString(R.string.taekwondopoomsae_scoreboard_commit));
        mCommitButton.setOnClickListener(CommitButtonClickListener);
        this.addView(mCommitButton);

        // The keys use getClass().getName(), so a subclass would read and write different entries
        // from this class.
        mMatchID = new MatchData(pContext, this.getClass().getName() + "_match_id");
        mDeviceID = new MatchData(pContext, this.getClass().getName() + "_device_id");
        // A stored device ID that reads as 0 is replaced by 1, so the judge code computed just
        // below comes out as J1 rather than INV.
        if (mDeviceID.ReadIntValue() == 0)
            mDeviceID.WriteIntValue(1);
        mJudgeCode = new MatchData(pContext, this.getClass().getName() + "_judge_code");
        // Must run after both mDeviceID and mJudgeCode exist, since it reads the first and writes
        // the second.
        UpdateJudgeCode();
        mEvent = new MatchData(pContext, this.getClass().getName() + "_event");
        mContest = new MatchData(pContext, this.getClass().getName() + "_contest");
        mTeamAName = new MatchData(pContext, this.getClass().getName() + "_left_team");
        mTeamAPlayer = new MatchData(pContext, this.getClass().getName() + "_left_name");
        mTeamBName = new MatchData(pContext, this.getClass().getName() + "_right_team");
        mTeamBPlayer = new MatchData(pContext, this.getClass().getName() + "_right_name");
    }

    /**
     * Maps device IDs 1 to 7 to J1 to J7, and anything else, including 0 or 8, to INV. The stored
     * ID is read again for each branch. For example, SetDeviceID("3") gives J3 and
     * SetDeviceID("9") gives INV.
     */
    protected void UpdateJudgeCode()
    {
        if (mDeviceID.ReadIntValue() == 1)
            mJudgeCode.WriteValue("J1");
        else if (mDeviceID.ReadIntValue() == 2)
            mJudgeCode.WriteValue("J2");
        else if (mDeviceID.ReadIntValue() == 3)
            mJudgeCode.WriteValue("J3");
        else if (mDeviceID.ReadIntValue() == 4)
            mJudgeCode.WriteValue("J4");
        else if (mDeviceID.ReadIntValue() == 5)
            mJudgeCode.WriteValue("J5");
        else if (mDeviceID.ReadIntValue() == 6)
            mJudgeCode.WriteValue("J6");
        else if (mDeviceID.ReadIntValue() == 7)
            mJudgeCode.WriteValue("J7");
        else
            mJudgeCode.WriteValue("INV");
    }

    @Override
    protected void onDraw(Canvas pCanvas)
    {
        // The base class draws first, so the circle below is painted over its drawing.
        super.onDraw(pCanvas);

        float w = (float)this.getWidth();
        float h = (float)this.getHeight();

        Paint lGrayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lGrayPaint.setColor(Color.DKGRAY);
        lGrayPaint.setStyle(Paint.Style.FILL);
        lGrayPaint.setStrokeWidth(1);
        // Filled dark grey circle centred at 10% of the width and 85% of the height, with radius
        // h/12. At 1000 by 800 that is centre (100, 680) and radius about 66.7 px. Width and
        // height are floats here, so unlike in onLayout nothing is truncated.
        pCanvas.drawCircle(w * 10 / 100, h * 85 / 100, h / 12, lGrayPaint);
    }

    @Override
    protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom)
    {
        // Every bound is a percentage of the view size in integer arithmetic, multiplying before
        // dividing. For 25% of w = 150 this gives 3750/100 = 37, where dividing first would give
        // 1*25 = 25.
        int w = pRight - pLeft;
        int h = pBottom - pTop;

        mDeviceIDView.layout(0, 0, h * 12 / 100, h * 12 / 100);
        mEventView.layout(w * 25 / 100, 0, w * 65 / 100, h * 12 / 100);
        mContestView.layout(w * 65 / 100, 0, w * 75 / 100, h * 12 / 100);

        // Team names fill the top 10% and player names the next 10%, in the outer quarters of the
        // width: team A on the left, team B on the right.
        mTeamANameView.layout(0, 0, w * 25 / 100, h * 10 / 100);
        mTeamAPlayerView.layout(0, h * 10 / 100, w * 25 / 100, h * 20 / 100);
        // Score labels span 25% to 50% of the height, with a gap of 4% of the width at the centre
        // between A (25–48%) and B (52–75%).
        mTeamAScoreView.layout(w * 25 / 100, h * 25 / 100, w * 48 / 100, h * 50 / 100);

        mTeamBNameView.layout(w * 75 / 100, 0, w, h * 10 / 100);
        mTeamBPlayerView.layout(w * 75 / 100, h * 10 / 100, w, h * 20 / 100);
        mTeamBScoreView.layout(w * 52 / 100, h * 25 / 100, w * 75 / 100, h * 50 / 100);

        // Text size is in pixels, so the label is half the button height: (360−200)/2 = 80 px
        // at h=800.
        mTeamAPlusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (h * 45 / 100 - h * 25 / 100) / 2);
        mTeamAPlusButton.layout(0, h * 25 / 100, w * 25 / 100, h * 45 / 100);
        // Each +/- button is 20% of the height tall, so at h = 800 the minus label is also
        // (560−400)/2 = 80 px.
        mTeamAMinusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (h * 70 / 100 - h * 50 / 100) / 2);
        mTeamAMinusButton.layout(0, h * 50 / 100, w * 25 / 100, h * 70 / 100);
        mTeamBPlusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (h * 45 / 100 - h * 25 / 100) / 2);
        mTeamBPlusButton.layout(w * 75 / 100, h * 25 / 100, w, h * 45 / 100);
        mTeamBMinusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (h * 70 / 100 - h * 50 / 100) / 2);
        mTeamBMinusButton.layout(w * 75 / 100, h * 50 / 100, w, h * 70 / 100);

        // Cancel and Commit share the bottom band from 80% to 95% of the height, under the scores;
        // their labels are (760−640)/2 = 60 px at h = 800.
        mCancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (h * 95 / 100 - h * 80 / 100) / 2);
        mCancelButton.layout(w * 25 / 100, h * 80 / 100, w * 45 / 100, h * 95 / 100);
        mCommitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (h * 95 / 100 - h * 80 / 100) / 2);
        mCommitButton.layout(w * 55 / 100, h * 80 / 100, w * 75 / 100, h * 95 / 100);
    }

    @Override
    public String GetMatchName()
    {
        return "Taekwondo Poomsae";
    }

    @Override
    public int GetMatchID()
    {
        // Returns whatever the last open command stored, or 0 after Initialize(true).
        return mMatchID.ReadIntValue();
    }

    @Override
    public void Initialize(boolean pClearMatch)
    {
        // Clearing resets the match ID to 0 and overwrites every stored text field with a
        // placeholder. The device ID, judge code and in-memory scores are left as they are.
        if (pClearMatch)
        {
            mMatchID.WriteIntValue(0);
            mEvent.WriteValue("Event");
            mContest.WriteValue("#");
            mTeamAName.WriteValue("Team");
            mTeamAPlayer.WriteValue("Name");
            mTeamBName.WriteValue("Team");
            mTeamBPlayer.WriteValue("Name");
        }

        // Runs on every call, clearing or not, so the labels reflect the stored values. Scores
        // come from the fields with one decimal, so 9.7f shows as 9.7, and Locale.US keeps a dot
        // as the decimal separator whatever the device locale.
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
     * Returns the stored string. SetDeviceID also takes a string, and the judge code is derived
     * from how that string reads as an integer.
     */
    public String GetDeviceID()
    {
        return mDeviceID.ReadValue();
    }

    public void SetDeviceID(String pDeviceID)
    {
        // The value is written before UpdateJudgeCode reads it back, so the judge code matches the
        // new ID straight away.
        mDeviceID.WriteValue(pDeviceID);
        UpdateJudgeCode();
    }

    @Override
    public void ShowMatchSettingsView()
    {
        // Passes this view to the dialog. On OK only the device-ID label is refreshed from the
        // stored value, and the Cancel callback does nothing.
        TaekwondoPoomsaePKSettingsDialog.ShowSettingsDialog(getContext(), this, new TaekwondoPoomsaePKSettingsDialog.OnClickOKListener() {
            @Override
            public void onClickOK() {
                mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
            }
        }, new TaekwondoPoomsaePKSettingsDialog.OnClickCancelListener() {
            @Override
            public void onClickCancel()
            {
            }
        });
    }

    @Override
    public void CloseScoreboard()
    {
        // Closing the scoreboard goes through the dialog's static Close, with no reference to this
        // view.
        TaekwondoPoomsaePKSettingsDialog.Close();
    }

    @Override
    public void ProcessOpenScoreboardCommand(Document pDocument)
    {
        Element lRootElement = pDocument.getDocumentElement();

        // Without a global element the whole document is skipped and nothing changes.
        NodeList lGlobalNodeList = lRootElement.getElementsByTagName("global");
        if (lGlobalNodeList.getLength() == 0)
            return;

        Element lGlobalElement = (Element) lGlobalNodeList.item(0);
        String lVersionCheckString = lGlobalElement.getAttribute("version");
        // getAttribute returns an empty string when version is absent, and that case selects the
        // format read from matchid and info elements. Any non-empty version takes the
        // contest-based branch below.
        if (lVersionCheckString.isEmpty())
        {
            // A missing or non-numeric matchid makes Integer.valueOf throw NumberFormatException,
            // so none of the lines below run.
            int lMatchID = Integer.valueOf(lGlobalElement.getAttribute("matchid"));

            mMatchID.WriteIntValue(lMatchID);

            NodeList lInfoNodeList = lRootElement.getElementsByTagName("info");
            // Each info element is matched on its name attribute. Unknown names are skipped, and a
            // repeated name overwrites the earlier value.
            for(int lInfoIndex = 0; lInfoIndex < lInfoNodeList.getLength(); lInfoIndex++)
            {
                Element lInfoElement = (Element) lInfoNodeList.item(lInfoIndex);
                // Contest and event here change only the labels, not mContest or mEvent, so a
                // later Initialize(false) shows the stored values again.
                if (lInfoElement.getAttribute("name").equals("Match:Contest"))
                    mContestView.UpdateHintText(lInfoElement.getAttribute("value"));
                else if (lInfoElement.getAttribute("name").equals("Match:Event"))
                    mEventView.UpdateHintText(lInfoElement.getAttribute("value"));
                else if (lInfoElement.getAttribute("name").equals("TeamA:Name"))
                {
                    // In this format, TeamA values go into the right-hand (B) storage and labels,
                    // and TeamB values go into the left-hand (A) ones.
                    mTeamBName.WriteValue(lInfoElement.getAttribute("value"));
                    mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
                }
                else if (lInfoElement.getAttribute("name").equals("TeamA:Player"))
                {
                    mTeamBPlayer.WriteValue(lInfoElement.getAttribute("value"));
                    mTeamBPlayerView.UpdateHintText(mTeamBPlayer.ReadValue());
                }
                else if (lInfoElement.getAttribute("name").equals("TeamB:Name"))
                {
                    mTeamAName.WriteValue(lInfoElement.getAttribute("value"));
                    mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
                }
                else if (lInfoElement.getAttribute("name").equals("TeamB:Player"))
                {
                    mTeamAPlayer.WriteValue(lInfoElement.getAttribute("value"));
                    mTeamAPlayerView.UpdateHintText(mTeamAPlayer.ReadValue());
                }
            }
        }
        else
        {
            Element lContestRootElement;
            // getElementsByTagName searches all descendants, so a nested currentcontest is found
            // too. When one exists, event and contest are looked up only inside the first one;
            // otherwise the whole document is searched.
            NodeList lCurrentContestNodeList = lRootElement.getElementsByTagName("currentcontest");
            if (lCurrentContestNodeList.getLength() > 0)
                lContestRootElement = (Element)lCurrentContestNodeList.item(0);
            else
                lContestRootElement = lRootElement;

            NodeList lEventNodeList = lContestRootElement.getElementsByTagName("event");
            // The event is optional; without one, the stored event keeps its earlier value.
            if (lEventNodeList.getLength() > 0)
            {
                Element lEventElement = (Element) lEventNodeList.item(0);
                String lEvent = lEventElement.getAttribute("name");

                mEvent.WriteValue(lEvent);
                mEventView.UpdateHintText(mEvent.ReadValue());
            }

            NodeList lContestNodeList = lContestRootElement.getElementsByTagName("contest");
            // With no contest element, the event may already be updated, but the match ID, contest
            // and teams keep their earlier values.
            if (lContestNodeList.getLength() == 0)
                return;

            Element lContestElement = (Element) lContestNodeList.item(0);
            // The contestid becomes the match ID sent with every score command. As above, a
            // missing or non-numeric value throws NumberFormatException.
            int lMatchID = Integer.valueOf(lContestElement.getAttribute("contestid"));

            mMatchID.WriteIntValue(lMatchID);
            mContestView.UpdateHintText(lContestElement.getAttribute("name"));

            NodeList lTeamANodeList = lContestElement.getElementsByTagName("teama");
            NodeList lTeamBNodeList = lContestElement.getElementsByTagName("teamb");
            // Both sides are required: if teama or teamb is missing, neither team is updated, even
            // though the match ID and contest label already were.
            if (lTeamANodeList.getLength() == 0 || lTeamBNodeList.getLength() == 0)
                return;

            Element lTeamAElement = (Element) lTeamANodeList.item(0);
            Element lTeamBElement = (Element) lTeamBNodeList.item(0);

            mTeamAName.WriteValue(lTeamAElement.getAttribute("name"));
            mTeamANameView.UpdateHintText(mTeamAName.ReadValue());

            String lTeamAPlayerName = "";
            NodeList lTeamAPlayerNodeList = lTeamAElement.getElementsByTagName("player");
            // Player names are joined with "/" between them, so players P1 and P2 give "P1/P2".
            // With no player elements the result is an empty string, which still overwrites the
            // stored value.
            for (int lPlayerIndex = 0; lPlayerIndex < lTeamAPlayerNodeList.getLength(); lPlayerIndex++)
            {
                Element lPlayerElement = (Element) lTeamAPlayerNodeList.item(lPlayerIndex);
                if (!lTeamAPlayerName.isEmpty())
                    lTeamAPlayerName = lTeamAPlayerName + "/";
                lTeamAPlayerName = lTeamAPlayerName + lPlayerElement.getAttribute("name");
            }
            mTeamAPlayer.WriteValue(lTeamAPlayerName);
            mTeamAPlayerView.UpdateHintText(mTeamAPlayer.ReadValue());

            mTeamBName.WriteValue(lTeamBElement.getAttribute("name"));
            mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());

            String lTeamBPlayerName = "";
            NodeList lTeamBPlayerNodeList = lTeamBElement.getElementsByTagName("player");
            for (int lPlayerIndex = 0; lPlayerIndex < lTeamBPlayerNodeList.getLength(); lPlayerIndex++)
            {
                Element lPlayerElement = (Element) lTeamBPlayerNodeList.item(lPlayerIndex);
                if (!lTeamBPlayerName.isEmpty())
                    lTeamBPlayerName = lTeamBPlayerName + "/";
                lTeamBPlayerName = lTeamBPlayerName + lPlayerElement.getAttribute("name");
            }
            mTeamBPlayer.WriteValue(lTeamBPlayerName);
            mTeamBPlayerView.UpdateHintText(mTeamBPlayer.ReadValue());
        }
    }

    /**
     * Controller commands are accepted but have no effect on this scoreboard.
     */
    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
    {
    }

    /**
     * Left plus adds 0.1 to team A, capped at 10.0; at the cap a click still sends 10.0 again.
     * Clicks do nothing while the score is committed.
     */
    View.OnClickListener LeftPlusButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (mScoreConfirmed)
                return;

            // The score is formatted with one decimal for both display and sending, so 9.9 plus
            // 0.1 shows and sends 10.0.
            mTeamAScore += 0.1f;
            if (mTeamAScore > 10.f)
                mTeamAScore = 10.f;
            mTeamAScoreView.UpdateHintText(String.format(Locale.US, "%.1f", mTeamAScore));

            // A new helper is built for each click. One command is appended with the match ID, the
            // command name, the formatted score and the judge code, then sent at once.
            CommunicateHelper lHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            lHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateLeftScore", String.format(Locale.US, "%.1f", mTeamAScore), null, mJudgeCode.ReadValue());
            lHelper.SendCommand();
        }
    };

    View.OnClickListener LeftMinusButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            if (mScoreConfirmed)
                return;

            // Subtracting from 0.0 gives −0.1, which is raised back to 0.0 before it is shown or
            // sent.
            mTeamAScore -= 0.1f;
            if (mTeamAScore < 0.f)
                mTeamAScore = 0.f;
            mTeamAScoreView.UpdateHintText(String.format(Locale.US, "%.1f", mTeamAScore));

            CommunicateHelper lHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            lHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateLeftScore", String.format(Locale.US, "%.1f", mTeamAScore), null, mJudgeCode.ReadValue());
            lHelper.SendCommand();
        }
    };

    /**
     * Mirror of the left plus button for team B, sent as UpdateRightScore and capped at 10.0.
     */
    View.OnClickListener RightPlusButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (mScoreConfirmed)
                return;

            mTeamBScore += 0.1f;
            if (mTeamBScore > 10.f)
                mTeamBScore = 10.f;
            mTeamBScoreView.UpdateHintText(String.format(Locale.US, "%.1f", mTeamBScore));

            CommunicateHelper lHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            lHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateRightScore", String.format(Locale.US, "%.1f", mTeamBScore), null, mJudgeCode.ReadValue());
            lHelper.SendCommand();
        }
    };

    /**
     * Mirror of the left minus button for team B, sent as UpdateRightScore with a floor of 0.0.
     */
    View.OnClickListener RightMinusButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            if (mScoreConfirmed)
                return;

            mTeamBScore -= 0.1f;
            if (mTeamBScore < 0.f)
                mTeamBScore = 0.f;
            mTeamBScoreView.UpdateHintText(String.format(Locale.US, "%.1f", mTeamBScore));

            CommunicateHelper lHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            lHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateRightScore", String.format(Locale.US, "%.1f", mTeamBScore), null, mJudgeCode.ReadValue());
            lHelper.SendCommand();
        }
    };

    /**
     * Cancel withdraws this judge's entry: both scores are sent as empty strings, followed by
     * CommitJudgeScore "false", in one send. The local scores are kept, so the +/- buttons resume
     * from the values shown.
     */
    View.OnClickListener CancelButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();

            CommunicateHelper lHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            lHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateLeftScore", "", null, mJudgeCode.ReadValue());
            lHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateRightScore", "", null, mJudgeCode.ReadValue());
            lHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "CommitJudgeScore", "false", null, mJudgeCode.ReadValue());
            lHelper.SendCommand();
            // Cleared after sending, which unlocks the +/- buttons; this happens on every Cancel,
            // whether or not Commit was pressed before.
            mScoreConfirmed = false;
        }
    };

    View.OnClickListener CommitButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Both scores go ahead of CommitJudgeScore "true" in the same send, so the commit
            // follows the values it confirms. The +/− buttons are then locked until Cancel.
            Sound.Instance.PlayClickSound();

            CommunicateHelper lHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            lHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateLeftScore", String.format(Locale.US, "%.1f", mTeamAScore), null, mJudgeCode.ReadValue());
            lHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateRightScore", String.format(Locale.US, "%.1f", mTeamBScore), null, mJudgeCode.ReadValue());
            lHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "CommitJudgeScore", "true", null, mJudgeCode.ReadValue());
            lHelper.SendCommand();
            // Set after the send call returns. Until Cancel, +/- clicks are ignored, but Commit
            // can still be pressed again to resend the same values.
            mScoreConfirmed = true;
        }
    };
}
