/*
 * Runs the dressage judge scoreboard: it lays out a header, 37 numbered score panels in three
 * columns, a summary field, three penalty panels and a keypad, and keeps the device id, judge
 * code, match type, event, contest, match id and per-panel scores in MatchData entries keyed by
 * this class name plus a suffix. An opening command (XML) sets the match id, event, contest and
 * match type. Control commands then fill the penalty panels, the panel labels and this judge's
 * scores, picking the tables by match type and judge code. The penalty panels and keypad receive
 * this view and call back into ConfirmScore, CancelScore and the Plus/Minus penalty methods, which
 * send software commands through a new CommunicateHelper. Selecting a panel highlights it and
 * resets the keypad to its 1-based index.
 */
package com.alvilia.ultrascorecontroller.dressage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DressageScoreboardView
    extends ScoreboardView
{
    private HintTextView mDeviceIDView = null;
    private HintTextView mJudgeCodeView = null;
    private HintTextView mEventView = null;
    private HintTextView mContestView = null;
    /**
     * Panel i is labelled i+1 and pairs with mScore[i]. Score indexes from commands and the keypad
     * are 1-based and map to array slot index-1.
     */
    private DressageScorePanelView mScorePanelView[] = new DressageScorePanelView[37];
    private HintTextView mSummaryScoreView = null;
    private DressagePenaltyPanelView mCourseErrorPenaltiesPanelView = null;
    private DressagePenaltyPanelView mTechnicalPenaltiesPanelView = null;
    private DressagePenaltyPanelView mArtisticPenaltiesPanelView = null;
    private DressageKeyboardPanelView mKeyboardPanelView = null;

    /**
     * 1-based number of the highlighted panel. A value outside 1..37 would highlight no panel.
     */
    private int mSelectedScorePanelIndex;

    /**
     * Match id from the opening command ("matchid" or "contestid"). It is sent as the first
     * argument of every outgoing software command.
     */
    private MatchData mMatchID;
    private	MatchData mDeviceID;
    private	MatchData mJudgeCode;
    /**
     * Set only from the event "type2" attribute of a versioned opening command. Together with the
     * judge code it picks the tables read and the command names sent ("Children", "PasDeDeux" or
     * anything else).
     */
    private	MatchData mMatchType;
    private	MatchData mEvent;
    private	MatchData mContest;
    /**
     * Stored score text per panel, in the same order as mScorePanelView. An empty string marks a
     * panel without a score, which ConfirmScore relies on when it advances the selection.
     */
    private MatchData mScore[] = new MatchData[37];

    /**
     * Child views are added first and the MatchData stores second. The stores must exist before
     * UpdateJudgeCode and SelectScorePanelView touch them.
     */
    public DressageScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController, MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode)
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
        for(int i = 0; i < mScorePanelView.length; ++i)
        {
            mScorePanelView[i] = new DressageScorePanelView(pContext, String.valueOf(i+1));
            mScorePanelView[i].setOnClickListener(mScorePanelViewClick);
            addView(mScorePanelView[i]);
        }
        mSummaryScoreView = new HintTextView(pContext);
        addView(mSummaryScoreView);
        mCourseErrorPenaltiesPanelView = new DressagePenaltyPanelView(pContext, "C. Err.", this);
        addView(mCourseErrorPenaltiesPanelView);
        mTechnicalPenaltiesPanelView = new DressagePenaltyPanelView(pContext, "T. Pen.", this);
        addView(mTechnicalPenaltiesPanelView);
        mArtisticPenaltiesPanelView = new DressagePenaltyPanelView(pContext, "A. Pen.", this);
        addView(mArtisticPenaltiesPanelView);
        mKeyboardPanelView = new DressageKeyboardPanelView(pContext, this);
        addView(mKeyboardPanelView);

        mMatchID = new MatchData(pContext, this.getClass().getName()+"_match_id");
        mDeviceID = new MatchData(pContext, this.getClass().getName()+"_device_id");
        // A stored device id of 0 is replaced by 1, so the judge code computed next becomes "K"
        // rather than "INV".
        if ( mDeviceID.ReadIntValue() == 0 )
            mDeviceID.WriteIntValue(1);
        mJudgeCode = new MatchData(pContext, this.getClass().getName()+"_judge_code");
        // Recomputed on every construction so the judge code always follows the stored device id.
        // It needs mJudgeCode created on the line above and mDeviceID already defaulted.
        UpdateJudgeCode();
        mMatchType = new MatchData(pContext, this.getClass().getName()+"_match_type");
        mEvent = new MatchData(pContext, this.getClass().getName()+"_event");
        mContest = new MatchData(pContext, this.getClass().getName()+"_contest");
        // Keys run _score1 to _score37, matching the 1-based panel numbers.
        for(int i = 0; i < mScore.length; ++i)
            mScore[i] = new MatchData(pContext, this.getClass().getName()+"_score"+String.valueOf(i+1));

        // Must come last because it highlights panels and resets the keypad, and both must already
        // exist.
        SelectScorePanelView(1);
    }

    /**
     * Maps device ids 1 to 8 to judge position codes and stores the result; any other id, such as
     * 0 or 9, stores "INV". For example, id 8 gives "B(Q)", which together with match type
     * "Children" switches the view to the assessment tables and commands.
     */
    protected void UpdateJudgeCode()
    {
        if ( mDeviceID.ReadIntValue() == 1 )
            mJudgeCode.WriteValue("K");
        else if ( mDeviceID.ReadIntValue() == 2 )
            mJudgeCode.WriteValue("E");
        else if ( mDeviceID.ReadIntValue() == 3 )
            mJudgeCode.WriteValue("H");
        else if ( mDeviceID.ReadIntValue() == 4 )
            mJudgeCode.WriteValue("C");
        else if ( mDeviceID.ReadIntValue() == 5 )
            mJudgeCode.WriteValue("M");
        else if ( mDeviceID.ReadIntValue() == 6 )
            mJudgeCode.WriteValue("B");
        else if ( mDeviceID.ReadIntValue() == 7 )
            mJudgeCode.WriteValue("F");
        else if ( mDeviceID.ReadIntValue() == 8 )
            mJudgeCode.WriteValue("B(Q)");
        else
            mJudgeCode.WriteValue("INV");
    }

    /**
     * Paints a dark grey circle centred on the top-left corner with a radius of 15% of the height.
     * For example, a height of 800 gives a radius of 120 around the 96-pixel device id square.
     */
    @Override protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        float height = getHeight();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1.0f);
        canvas.drawCircle(0.0f, 0.0f, 6.0f*height/40.0f, paint);
    }

    /**
     * Every rectangle is a whole-number percentage of the view's width or height, using integer
     * division. The device id box uses height for both sides so it stays square, and the judge
     * code starts at 17% of height, just past that square.
     */
    @Override protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom)
    {
        int width = pRight - pLeft;
        int height = pBottom - pTop;

        int left, right, top, bottom;

        left = 0 * width / 100;
        top = 0 * height / 100;
        right = 12 * height / 100;
        bottom = 12 * height / 100;
        mDeviceIDView.layout(left, top, right, bottom);
        left = 17 * height / 100;
        top = 0 * height / 100;
        right = 20 * width / 100;
        bottom = 10 * height / 100;
        mJudgeCodeView.layout(left, top, right, bottom);
        left = 30 * width / 100;
        top = 0 * height / 100;
        right = 90 * width / 100;
        bottom = 10 * height / 100;
        mEventView.layout(left, top, right, bottom);
        left = 90 * width / 100;
        top = 0 * height / 100;
        right = 100 * width / 100;
        bottom = 10 * height / 100;
        mContestView.layout(left, top, right, bottom);

        // Three columns of up to 13 rows; each row is 6% of the height tall with a 1% gap, with
        // its top at (10+7r)% and its bottom at (16+7r)%. For example, i=14 is column two, row
        // r=1, spanning 17% to 23%. The third column holds panels 27 to 37 (rows 0 to 10), so it
        // ends at 86%, leaving room for the summary below.
        for(int i = 0; i < mScorePanelView.length; ++i)
        {
            if ( i < 13 )
            {
                left = 0 * width / 100;
                top = (10+7*i) * height / 100;
                right = 22 * width / 100;
                bottom = (9+7*(i + 1)) * height / 100;
            }
            else if ( i < 26 )
            {
                left = 23 * width / 100;
                top = (10+7*(i-13)) * height / 100;
                right = 45 * width / 100;
                bottom = (9+7*(i-13 + 1)) * height / 100;
            }
            else
            {
                left = 46 * width / 100;
                top = (10+7*(i-26)) * height / 100;
                right = 68 * width / 100;
                bottom = (9+7*(i-26 + 1)) * height / 100;
            }
            mScorePanelView[i].layout(left, top, right, bottom);
        }

        // The summary sits under the third column, from 87% to 93% of the height.
        left = 46 * width / 100;
        top = 87 * height / 100;
        right = 68 * width / 100;
        bottom = 93 * height / 100;
        mSummaryScoreView.layout(left, top, right, bottom);

        // The three penalty panels stack down the right-hand 30%, each 6% tall with 1% gaps. The
        // keypad fills the rest, from 31% to the bottom.
        left = 70 * width / 100;
        top = 10 * height / 100;
        right = 100 * width / 100;
        bottom = 16 * height / 100;
        mCourseErrorPenaltiesPanelView.layout(left, top, right, bottom);
        top = 17 * height / 100;
        bottom = 23 * height / 100;
        mTechnicalPenaltiesPanelView.layout(left, top, right, bottom);
        top = 24 * height / 100;
        bottom = 30 * height / 100;
        mArtisticPenaltiesPanelView.layout(left, top, right, bottom);
        left = 70 * width / 100;
        top = 31 * height / 100;
        right = 100 * width / 100;
        bottom = 100 * height / 100;
        mKeyboardPanelView.layout(left, top, right, bottom);
    }

    @Override public String GetMatchName()
    {
        return "Dressage";
    }

    @Override public int GetMatchID()
    {
        return mMatchID.ReadIntValue();
    }

    /**
     * Clearing resets the match id to 0, the event and contest to placeholder text and every score
     * to empty, but keeps the device id and judge code. In both cases the header and score panels
     * are then redrawn from the stored values; panel labels, penalties and the summary are not
     * touched here.
     */
    @Override public void Initialize(boolean pClearMatch)
    {
        if ( pClearMatch )
        {
            mMatchID.WriteIntValue(0);
            mEvent.WriteValue("Event");
            mContest.WriteValue("#");
            for(int i = 0; i < mScore.length; ++i)
                mScore[i].WriteValue("");
        }

        mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
        mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
        mEventView.UpdateHintText(mEvent.ReadValue());
        mContestView.UpdateHintText(mContest.ReadValue());
        for(int i = 0; i < mScorePanelView.length; ++i)
            mScorePanelView[i].UpdateScore(mScore[i].ReadValue());
    }

    @Override public int GetMatchSettingsButtonID()
    {
        return R.drawable.btn_matchtimer_more_t_middle;
    }

    /**
     * Returns the stored device id as text; the constructor guarantees it is not 0.
     */
    public String GetDeviceID()
    {
        return mDeviceID.ReadValue();
    }
    /**
     * Writes the new id and immediately derives the judge code from it. The header views are not
     * refreshed here; the settings dialog's OK callback does that.
     */
    public void SetDeviceID(String pDeviceID)
    {
        mDeviceID.WriteValue(pDeviceID);
        UpdateJudgeCode();
    }
    /**
     * Only OK refreshes the device id and judge code views. Cancel leaves them as they were.
     */
    @Override public void ShowMatchSettingsView()
    {
        DressageSettingsDialog.ShowSettingsDialog(getContext(), this, new DressageSettingsDialog.OnClickOKListener()
        {
            @Override public void onClickOK()
            {
                mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
                mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
            }
        }, new DressageSettingsDialog.OnClickCancelListener()
        {
            @Override public void onClickCancel()
            {
            }
        });
    }

    @Override public void CloseScoreboard()
    {
        DressageSettingsDialog.Close();
    }

    /**
     * Accepts two layouts. Without a "version" attribute on "global", it reads the match id from
     * "matchid" and takes the event and contest from "info" elements by name. With a version, it
     * reads event name and type and the contest id and name. A missing "global" element changes
     * nothing. A non-numeric or absent id makes Integer.valueOf throw before the id is stored.
     */
    @Override public void ProcessOpenScoreboardCommand(Document pDocument)
    {
        Element xe;
        Element xeroot = pDocument.getDocumentElement();
        NodeList nl;
        int id;
        String name;

        nl = xeroot.getElementsByTagName("global");
        if ( nl.getLength() == 0 )
            return;

        xe = (Element)nl.item(0);
        if ( xe.getAttribute("version").isEmpty() )
        {
            id = Integer.valueOf(xe.getAttribute("matchid"));
            mMatchID.WriteIntValue(id);

            // Info entries whose name matches neither key are skipped; a repeated key leaves the
            // last one's value.
            nl = xeroot.getElementsByTagName("info");
            for(int i = 0; i < nl.getLength(); ++i)
            {
                xe = (Element)nl.item(i);
                if ( xe.getAttribute("name").equals("Match:Event") )
                {
                    mEvent.WriteValue(xe.getAttribute("value"));
                    mEventView.UpdateHintText(mEvent.ReadValue());
                }
                else if ( xe.getAttribute("name").equals("Match:Contest") )
                {
                    mContest.WriteValue(xe.getAttribute("value"));
                    mContestView.UpdateHintText(mContest.ReadValue());
                }
            }
        }
        else
        {
            // When a "currentcontest" element exists, the following lookups search only inside it;
            // otherwise they search the whole document.
            nl = xeroot.getElementsByTagName("currentcontest");
            if ( nl.getLength() > 0 )
                xeroot = (Element)nl.item(0);

            nl = xeroot.getElementsByTagName("event");
            if ( nl.getLength() > 0 )
            {
                xe = (Element)nl.item(0);
                name = xe.getAttribute("name");
                String mtype = xe.getAttribute("type2");
                // The match type is stored before the event name and is only changed when an
                // "event" element is present.
                mMatchType.WriteValue(mtype);
                mEvent.WriteValue(name);
                mEventView.UpdateHintText(mEvent.ReadValue());
            }

            // Without a contest element the method stops here, but the event and match type
            // already written stay in effect.
            nl = xeroot.getElementsByTagName("contest");
            if ( nl.getLength() == 0 )
                return;

            xe = (Element)nl.item(0);
            id = Integer.valueOf(xe.getAttribute("contestid"));
            mMatchID.WriteIntValue(id);
            mContest.WriteValue(xe.getAttribute("name"));
            mContestView.UpdateHintText(mContest.ReadValue());
        }
    }
    /**
     * First it applies penalty commands by name, ignoring all others. It then picks one pair of
     * tables by match type and judge code. The first table of the pair relabels panels in row
     * order, ignoring rows past 37. The second table carries scores, and only rows whose judgecode
     * equals this device's code are used.
     */
    @Override public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
    {
        ScoreboardControllerCommand sc;
        ScoreboardControllerTable st;
        ScoreboardControllerTableItem sti;
        int i, index;
        String judgecode;

        for(i = 0; i < pScoreboardController.GetCommandCount(); ++i)
        {
            sc = pScoreboardController.GetCommand(i);
            if ( sc.GetName().equals("Match:CourseErrorPenalties") )
                mCourseErrorPenaltiesPanelView.UpdatePenalties(sc.GetValue());
            else if ( sc.GetName().equals("Match:TechnicalPenalties") )
                mTechnicalPenaltiesPanelView.UpdatePenalties(sc.GetValue());
            else if ( sc.GetName().equals("Match:ArtisticPenalties") )
                mArtisticPenaltiesPanelView.UpdatePenalties(sc.GetValue());
        }

        // Assessment tables apply only when a "Children" match is judged from position B(Q); a
        // Children match at any other position falls through to the exercise tables.
        if ( mMatchType.ReadValue().equals("Children") && mJudgeCode.ReadValue().equals("B(Q)") )
        {
            st = pScoreboardController.FindTable("AssessmentsTable");
            if ( st != null )
            {
                for(i = 0; i < st.GetLineCount(); ++i)
                {
                    sti = st.GetLine(i);
                    if ( i < mScorePanelView.length )
                        mScorePanelView[i].SetName(sti.GetValue("assessment"));
                }
            }
            st = pScoreboardController.FindTable("RefereeAssessmentsScoreTable");
            if ( st != null )
            {
                for(i = 0; i < st.GetLineCount(); ++i)
                {
                    sti = st.GetLine(i);
                    judgecode = sti.GetValue("judgecode");
                    if ( mJudgeCode.ReadValue().equals(judgecode) )
                    {
                        // A non-numeric index makes Integer.valueOf throw and ends processing of
                        // the remaining rows. Indexes 1 to 37 are stored and shown, 99 is the
                        // summary, and any other index is ignored.
                        index = Integer.valueOf(sti.GetValue("index"));
                        if ( index >= 1 && index <= mScore.length )
                        {
                            mScore[index-1].WriteValue(sti.GetValue("score"));
                            mScorePanelView[index-1].UpdateScore(mScore[index-1].ReadValue());
                        }
                        else if ( index == 99 )
                        {
                            // The summary is only displayed and not stored, so Initialize cannot
                            // restore it.
                            mSummaryScoreView.UpdateHintText(sti.GetValue("score"));
                        }
                    }
                }
            }
        }
        else if ( mMatchType.ReadValue().equals("PasDeDeux") && mJudgeCode.ReadValue().equals("H") )
        {
            st = pScoreboardController.FindTable("PlayerAExercisesTable");
            if ( st != null )
            {
                for(i = 0; i < st.GetLineCount(); ++i)
                {
                    sti = st.GetLine(i);
                    if ( i < mScorePanelView.length )
                        mScorePanelView[i].SetName(sti.GetValue("exercise"));
                }
            }
            st = pScoreboardController.FindTable("RefereePlayerAExercisesScoreTable");
            if ( st != null )
            {
                for(i = 0; i < st.GetLineCount(); ++i)
                {
                    sti = st.GetLine(i);
                    judgecode = sti.GetValue("judgecode");
                    if ( mJudgeCode.ReadValue().equals(judgecode) )
                    {
                        index = Integer.valueOf(sti.GetValue("index"));
                        if ( index >= 1 && index <= mScore.length )
                        {
                            mScore[index-1].WriteValue(sti.GetValue("score"));
                            mScorePanelView[index-1].UpdateScore(mScore[index-1].ReadValue());
                        }
                        else if ( index == 99 )
                        {
                            mSummaryScoreView.UpdateHintText(sti.GetValue("score"));
                        }
                    }
                }
            }
        }
        else if ( mMatchType.ReadValue().equals("PasDeDeux") && mJudgeCode.ReadValue().equals("C") )
        {
            st = pScoreboardController.FindTable("ArtisticTable");
            if ( st != null )
            {
                for(i = 0; i < st.GetLineCount(); ++i)
                {
                    sti = st.GetLine(i);
                    if ( i < mScorePanelView.length )
                        mScorePanelView[i].SetName(sti.GetValue("exercise"));
                }
            }
            st = pScoreboardController.FindTable("RefereeArtisticScoreTable");
            if ( st != null )
            {
                for(i = 0; i < st.GetLineCount(); ++i)
                {
                    sti = st.GetLine(i);
                    judgecode = sti.GetValue("judgecode");
                    if ( mJudgeCode.ReadValue().equals(judgecode) )
                    {
                        index = Integer.valueOf(sti.GetValue("index"));
                        if ( index >= 1 && index <= mScore.length )
                        {
                            mScore[index-1].WriteValue(sti.GetValue("score"));
                            mScorePanelView[index-1].UpdateScore(mScore[index-1].ReadValue());
                        }
                        else if ( index == 99 )
                        {
                            mSummaryScoreView.UpdateHintText(sti.GetValue("score"));
                        }
                    }
                }
            }
        }
        else if ( mMatchType.ReadValue().equals("PasDeDeux") && mJudgeCode.ReadValue().equals("M") )
        {
            st = pScoreboardController.FindTable("PlayerBExercisesTable");
            if ( st != null )
            {
                for(i = 0; i < st.GetLineCount(); ++i)
                {
                    sti = st.GetLine(i);
                    if ( i < mScorePanelView.length )
                        mScorePanelView[i].SetName(sti.GetValue("exercise"));
                }
            }
            st = pScoreboardController.FindTable("RefereePlayerBExercisesScoreTable");
            if ( st != null )
            {
                for(i = 0; i < st.GetLineCount(); ++i)
                {
                    sti = st.GetLine(i);
                    judgecode = sti.GetValue("judgecode");
                    if ( mJudgeCode.ReadValue().equals(judgecode) )
                    {
                        index = Integer.valueOf(sti.GetValue("index"));
                        if ( index >= 1 && index <= mScore.length )
                        {
                            mScore[index-1].WriteValue(sti.GetValue("score"));
                            mScorePanelView[index-1].UpdateScore(mScore[index-1].ReadValue());
                        }
                        else if ( index == 99 )
                        {
                            mSummaryScoreView.UpdateHintText(sti.GetValue("score"));
                        }
                    }
                }
            }
        }
        else
        {
            // The default tables, also used for a PasDeDeux match judged from a position other
            // than H, C or M.
            st = pScoreboardController.FindTable("ExercisesTable");
            if ( st != null )
            {
                for(i = 0; i < st.GetLineCount(); ++i)
                {
                    sti = st.GetLine(i);
                    if ( i < mScorePanelView.length )
                        mScorePanelView[i].SetName(sti.GetValue("exercise"));
                }
            }
            st = pScoreboardController.FindTable("RefereeExercisesScoreTable");
            if ( st != null )
            {
                for(i = 0; i < st.GetLineCount(); ++i)
                {
                    sti = st.GetLine(i);
                    judgecode = sti.GetValue("judgecode");
                    if ( mJudgeCode.ReadValue().equals(judgecode) )
                    {
                        index = Integer.valueOf(sti.GetValue("index"));
                        if ( index >= 1 && index <= mScore.length )
                        {
                            mScore[index-1].WriteValue(sti.GetValue("score"));
                            mScorePanelView[index-1].UpdateScore(mScore[index-1].ReadValue());
                        }
                        else if ( index == 99 )
                        {
                            mSummaryScoreView.UpdateHintText(sti.GetValue("score"));
                        }
                    }
                }
            }
        }
    }

    /**
     * Physical keyboard input goes entirely to the keypad panel, and its result is returned
     * unchanged.
     */
    @Override public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event)
    {
        return mKeyboardPanelView.ProcessPCKeyboardKeyPressed(keyCode, event);
    }

    /**
     * Highlights only the panel whose 1-based number equals pIndex and tells the keypad which
     * score it is now editing.
     */
    private void SelectScorePanelView(int pIndex)
    {
        mSelectedScorePanelIndex = pIndex;
        for(int i = 0; i < mScorePanelView.length; ++i)
            mScorePanelView[i].Highlight(mSelectedScorePanelIndex == i + 1);
        mKeyboardPanelView.Reset(mSelectedScorePanelIndex);
    }
    /**
     * Finds the clicked panel by reference and selects it by its 1-based number. A view that is
     * not a score panel changes nothing.
     */
    private View.OnClickListener mScorePanelViewClick = new View.OnClickListener()
    {
        @Override public void onClick(View v)
        {
            for(int i = 0; i < mScorePanelView.length; ++i)
            {
                if ( mScorePanelView[i] == v)
                {
                    SelectScorePanelView(i+1);
                    break;
                }
            }
        }
    };

    /**
     * Sends the score, its 1-based index as text, and the judge code, using the same command-name
     * choice as the table choice in ProcessControlScoreboardCommand. In a PasDeDeux match judged
     * from a position other than H, C or M, no command is appended but SendCommand still runs.
     * mScore is not written here; it changes only through control commands and Initialize.
     */
    public void ConfirmScore(int pScoreIndex, String pScore)
    {
        CommunicateHelper ch = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        if (mMatchType.ReadValue().equals("Children") && mJudgeCode.ReadValue().equals("B(Q)"))
            ch.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeAssessmentScore", pScore, String.valueOf(pScoreIndex), mJudgeCode.ReadValue());
        else if (mMatchType.ReadValue().equals("PasDeDeux"))
        {
            if (mJudgeCode.ReadValue().equals("H"))
                ch.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgePlayerAExerciseScore", pScore, String.valueOf(pScoreIndex), mJudgeCode.ReadValue());
            else if (mJudgeCode.ReadValue().equals("C"))
                ch.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeArtisticScore", pScore, String.valueOf(pScoreIndex), mJudgeCode.ReadValue());
            else if (mJudgeCode.ReadValue().equals("M"))
                ch.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgePlayerBExerciseScore", pScore, String.valueOf(pScoreIndex), mJudgeCode.ReadValue());
        }
        else
            ch.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeExerciseScore", pScore, String.valueOf(pScoreIndex), mJudgeCode.ReadValue());
        ch.SendCommand();

        // Move on to the next panel if it has no score yet
        ++pScoreIndex;
        // For example, confirming panel 5 selects panel 6 only if its stored score is empty.
        // Confirming panel 37 gives 38, which is out of range, so the selection stays.
        if (pScoreIndex >= 1 && pScoreIndex <= mScore.length && mScore[pScoreIndex-1].ReadValue().equals(""))
            SelectScorePanelView(pScoreIndex);
    }
    /**
     * Clears a score by sending the same command as ConfirmScore with an empty score. The
     * selection does not move.
     */
    public void CancelScore(int pScoreIndex)
    {
        CommunicateHelper ch = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        if (mMatchType.ReadValue().equals("Children") && mJudgeCode.ReadValue().equals("B(Q)"))
            ch.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeAssessmentScore", "", String.valueOf(pScoreIndex), mJudgeCode.ReadValue());
        else if (mMatchType.ReadValue().equals("PasDeDeux"))
        {
            if (mJudgeCode.ReadValue().equals("H"))
                ch.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgePlayerAExerciseScore", "", String.valueOf(pScoreIndex), mJudgeCode.ReadValue());
            else if (mJudgeCode.ReadValue().equals("C"))
                ch.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeArtisticScore", "", String.valueOf(pScoreIndex), mJudgeCode.ReadValue());
            else if (mJudgeCode.ReadValue().equals("M"))
                ch.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgePlayerBExerciseScore", "", String.valueOf(pScoreIndex), mJudgeCode.ReadValue());
        }
        else
            ch.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeExerciseScore", "", String.valueOf(pScoreIndex), mJudgeCode.ReadValue());
        ch.SendCommand();
    }

    /**
     * Picks the command by the identity of the calling penalty panel and always sends an empty
     * value. An unknown panel appends nothing, but SendCommand is still called.
     */
    public void PlusPenaltiesTimes(DressagePenaltyPanelView pPenaltyPanelView)
    {
        CommunicateHelper ch = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        if ( pPenaltyPanelView == mCourseErrorPenaltiesPanelView )
            ch.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PlusCourseErrorTimes", "");
        else if ( pPenaltyPanelView == mTechnicalPenaltiesPanelView )
            ch.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PlusTechnicalPenalties", "");
        else if ( pPenaltyPanelView == mArtisticPenaltiesPanelView )
            ch.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PlusArtisticPenalties", "");
        ch.SendCommand();
    }
    /**
     * Mirrors PlusPenaltiesTimes with the Minus command names. The displayed penalties change only
     * when a later control command reports them.
     */
    public void MinusPenaltiesTimes(DressagePenaltyPanelView pPenaltyPanelView)
    {
        CommunicateHelper ch = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        if ( pPenaltyPanelView == mCourseErrorPenaltiesPanelView )
            ch.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MinusCourseErrorTimes", "");
        else if ( pPenaltyPanelView == mTechnicalPenaltiesPanelView )
            ch.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MinusTechnicalPenalties", "");
        else if ( pPenaltyPanelView == mArtisticPenaltiesPanelView )
            ch.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MinusArtisticPenalties", "");
        ch.SendCommand();
    }

}
