/*
 * Shows two side-by-side columns of five judged categories (technique, variety, creativity,
 * execution, musicality), each column topped by five tappable panels and ending in a summary text
 * field, plus a keyboard panel on the right. Every displayed value is mirrored in a MatchData
 * store, so Initialize can either restore the stored values or clear them. RefereeScoreTable rows
 * fill the left column when they carry mJudgeCode and the right column when they carry
 * mJudgeCode2. Tapping a panel moves the selection index and resets the keyboard with it.
 * ConfirmScore and CancelScore turn such an index back into a judge code and item number and send
 * an UpdateJudgeScore command.
 */
package com.alvilia.ultrascorecontroller.breaking;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTableItem;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;

import org.w3c.dom.Document;

/**
 * Relies on the base view for mJudgeCode, mJudgeCode2, mContestID and the two communicate
 * controllers, which are read here but never assigned.
 */
public class BreakingSoloPreliminaryScoreboardView extends BreakingBaseScoreboardView {

    /**
     * Left-column category panels, laid out in the first third of the width. Each is built with
     * its category label and the left column's highlight color, and all share one click listener.
     */
    private BreakingScorePanelView mTeamATechniqueScorePanelView = null;
    private BreakingScorePanelView mTeamAVarietyScorePanelView = null;
    private BreakingScorePanelView mTeamACreativityScorePanelView = null;
    private BreakingScorePanelView mTeamAExecutionScorePanelView = null;
    private BreakingScorePanelView mTeamAMusicalityScorePanelView = null;
    /**
     * Left-column summary text. It has no click listener, so it can never become the selected
     * panel, and it is filled only from mTeamAScore in Initialize.
     */
    private HintTextView mTeamAScoreView = null;

    private BreakingScorePanelView mTeamBTechniqueScorePanelView = null;
    private BreakingScorePanelView mTeamBVarietyScorePanelView = null;
    private BreakingScorePanelView mTeamBCreativityScorePanelView = null;
    private BreakingScorePanelView mTeamBExecutionScorePanelView = null;
    private BreakingScorePanelView mTeamBMusicalityScorePanelView = null;
    private HintTextView mTeamBScoreView = null;

    /**
     * Occupies the right-hand strip and is reset with the selection index whenever the selection
     * changes.
     */
    private BreakingKeyboardPanelView mKeyboardPanelView = null;

    /**
     * Holds the selected panel's index. It starts at 1 and only the click handler changes it,
     * always to one of ten fixed values, so exactly one panel matches it at any time.
     */
    private int mSelectedScorePanelIndex;

    /**
     * Persistent per-field stores. Each key is this class's fully qualified name plus a suffix, so
     * the keys differ only by suffix and are the same for every instance of this class.
     */
    private MatchData mTeamATechniqueScore;
    private MatchData mTeamAVarietyScore;
    private MatchData mTeamACreativityScore;
    private MatchData mTeamAExecutionScore;
    private MatchData mTeamAMusicalityScore;
    private MatchData mTeamAScore;

    private MatchData mTeamBTechniqueScore;
    private MatchData mTeamBVarietyScore;
    private MatchData mTeamBCreativityScore;
    private MatchData mTeamBExecutionScore;
    private MatchData mTeamBMusicalityScore;
    private MatchData mTeamBScore;

    public BreakingSoloPreliminaryScoreboardView(
            Context pContext,
            SoftwareCommunicateController pSoftwareCommunicateController,
            MonsterCommunicateController pMonsterCommunicateController,
            int pContestID
    ) {
        // The base constructor runs first, and then the mScorePanelViewClick field initializer
        // runs before the rest of this body. Because of that order, the listener handed to each
        // panel below is already non-null.
        super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pContestID);

        // Every category label gets the same 20% suffix, so the five categories add up to 100%.
        // All ten panels, including the right column's, are built with Direction.Left.
        mTeamATechniqueScorePanelView = new BreakingScorePanelView(
                pContext,
                pContext.getString(R.string.breaking_technique) + " 20%",
                BreakingScorePanelView.Direction.Left);
        // The five left panels share this highlight color and the five right panels share another
        // one, so a highlighted panel also shows which column it belongs to.
        mTeamATechniqueScorePanelView.SetHighlightColor(Color.parseColor("#00137F"));
        mTeamATechniqueScorePanelView.setOnClickListener(mScorePanelViewClick);
        addView(mTeamATechniqueScorePanelView);

        mTeamAVarietyScorePanelView = new BreakingScorePanelView(
                pContext,
                pContext.getString(R.string.breaking_variety) + " 20%",
                BreakingScorePanelView.Direction.Left);
        mTeamAVarietyScorePanelView.SetHighlightColor(Color.parseColor("#00137F"));
        mTeamAVarietyScorePanelView.setOnClickListener(mScorePanelViewClick);
        addView(mTeamAVarietyScorePanelView);

        mTeamACreativityScorePanelView = new BreakingScorePanelView(
                pContext,
                pContext.getString(R.string.breaking_creativity) + " 20%",
                BreakingScorePanelView.Direction.Left);
        mTeamACreativityScorePanelView.SetHighlightColor(Color.parseColor("#00137F"));
        mTeamACreativityScorePanelView.setOnClickListener(mScorePanelViewClick);
        addView(mTeamACreativityScorePanelView);

        mTeamAExecutionScorePanelView = new BreakingScorePanelView(
                pContext,
                pContext.getString(R.string.breaking_execution) + " 20%",
                BreakingScorePanelView.Direction.Left);
        mTeamAExecutionScorePanelView.SetHighlightColor(Color.parseColor("#00137F"));
        mTeamAExecutionScorePanelView.setOnClickListener(mScorePanelViewClick);
        addView(mTeamAExecutionScorePanelView);

        mTeamAMusicalityScorePanelView = new BreakingScorePanelView(
                pContext,
                pContext.getString(R.string.breaking_musicality) + " 20%",
                BreakingScorePanelView.Direction.Left);
        mTeamAMusicalityScorePanelView.SetHighlightColor(Color.parseColor("#00137F"));
        mTeamAMusicalityScorePanelView.setOnClickListener(mScorePanelViewClick);
        addView(mTeamAMusicalityScorePanelView);

        // Created without a click listener, unlike the category panels above it.
        mTeamAScoreView = new HintTextView(pContext);
        addView(mTeamAScoreView);

        mTeamBTechniqueScorePanelView = new BreakingScorePanelView(
                pContext,
                pContext.getString(R.string.breaking_technique) + " 20%",
                BreakingScorePanelView.Direction.Left);
        mTeamBTechniqueScorePanelView.SetHighlightColor(Color.parseColor("#FF6A00"));
        mTeamBTechniqueScorePanelView.setOnClickListener(mScorePanelViewClick);
        addView(mTeamBTechniqueScorePanelView);

        mTeamBVarietyScorePanelView = new BreakingScorePanelView(
                pContext,
                pContext.getString(R.string.breaking_variety) + " 20%",
                BreakingScorePanelView.Direction.Left);
        mTeamBVarietyScorePanelView.SetHighlightColor(Color.parseColor("#FF6A00"));
        mTeamBVarietyScorePanelView.setOnClickListener(mScorePanelViewClick);
        addView(mTeamBVarietyScorePanelView);

        mTeamBCreativityScorePanelView = new BreakingScorePanelView(
                pContext,
                pContext.getString(R.string.breaking_creativity) + " 20%",
                BreakingScorePanelView.Direction.Left);
        mTeamBCreativityScorePanelView.SetHighlightColor(Color.parseColor("#FF6A00"));
        mTeamBCreativityScorePanelView.setOnClickListener(mScorePanelViewClick);
        addView(mTeamBCreativityScorePanelView);

        mTeamBExecutionScorePanelView = new BreakingScorePanelView(
                pContext,
                pContext.getString(R.string.breaking_execution) + " 20%",
                BreakingScorePanelView.Direction.Left);
        mTeamBExecutionScorePanelView.SetHighlightColor(Color.parseColor("#FF6A00"));
        mTeamBExecutionScorePanelView.setOnClickListener(mScorePanelViewClick);
        addView(mTeamBExecutionScorePanelView);

        mTeamBMusicalityScorePanelView = new BreakingScorePanelView(
                pContext,
                pContext.getString(R.string.breaking_musicality) + " 20%",
                BreakingScorePanelView.Direction.Left);
        mTeamBMusicalityScorePanelView.SetHighlightColor(Color.parseColor("#FF6A00"));
        mTeamBMusicalityScorePanelView.setOnClickListener(mScorePanelViewClick);
        addView(mTeamBMusicalityScorePanelView);

        mTeamBScoreView = new HintTextView(pContext);
        addView(mTeamBScoreView);

        // The keyboard is given a reference to this view. It is added last, so it is the final
        // child in drawing order.
        mKeyboardPanelView = new BreakingKeyboardPanelView(pContext, this);
        addView(mKeyboardPanelView);

        // The stores are created after the panels, but nothing is read from them here. The panels
        // show no stored value until Initialize runs.
        mTeamATechniqueScore    = new MatchData(pContext, this.getClass().getName()+"_teama_technique");
        mTeamAVarietyScore      = new MatchData(pContext, this.getClass().getName()+"_teama_variety");
        mTeamACreativityScore   = new MatchData(pContext, this.getClass().getName()+"_teama_creativity");
        mTeamAExecutionScore    = new MatchData(pContext, this.getClass().getName()+"_teama_execution");
        mTeamAMusicalityScore   = new MatchData(pContext, this.getClass().getName()+"_teama_musicality");
        mTeamAScore             = new MatchData(pContext, this.getClass().getName()+"_teama_score");

        mTeamBTechniqueScore    = new MatchData(pContext, this.getClass().getName()+"_teamb_technique");
        mTeamBVarietyScore      = new MatchData(pContext, this.getClass().getName()+"_teamb_variety");
        mTeamBCreativityScore   = new MatchData(pContext, this.getClass().getName()+"_teamb_creativity");
        mTeamBExecutionScore    = new MatchData(pContext, this.getClass().getName()+"_teamb_execution");
        mTeamBMusicalityScore   = new MatchData(pContext, this.getClass().getName()+"_teamb_musicality");
        mTeamBScore             = new MatchData(pContext, this.getClass().getName()+"_teamb_score");

        // Index 1 is the left technique panel. Highlighting it and resetting the keyboard here
        // keeps the index, the highlight and the keyboard in step before the first click.
        mSelectedScorePanelIndex = 1;
        mTeamATechniqueScorePanelView.Highlight(true);
        mKeyboardPanelView.Reset(mSelectedScorePanelIndex);
    }

    @Override
    protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom) {
        // All positions are percentages of this view's own size, computed with integer division,
        // which truncates. With w = 1000, the left column spans 0–330, the right column 350–680
        // and the keyboard 700–1000, leaving 20-pixel gutters between them.
        int w = pRight - pLeft;
        int h = pBottom - pTop;

        int l, r, t, b;

        l = (w * 0) / 100;
        r = (w * 33) / 100;

        // Each category row is 10% of the height with a 2% gap, so rows start at 0, 12, 24, 36 and
        // 48 percent. With h = 500, the variety row runs from 60 to 110.
        t = (h * 0) / 100;
        b = (h * 10) / 100;
        mTeamATechniqueScorePanelView.layout(l, t, r, b);

        t = (h * 12) / 100;
        b = (h * 22) / 100;
        mTeamAVarietyScorePanelView.layout(l, t, r, b);

        t = (h * 24) / 100;
        b = (h * 34) / 100;
        mTeamACreativityScorePanelView.layout(l, t, r ,b);

        t = (h * 36) / 100;
        b = (h * 46) / 100;
        mTeamAExecutionScorePanelView.layout(l, t, r, b);

        t = (h * 48) / 100;
        b = (h * 58) / 100;
        mTeamAMusicalityScorePanelView.layout(l, t, r, b);

        // The summary sits at 70–80%, which leaves a 12% gap below the musicality row ending at
        // 58%.
        t = (h * 70) / 100;
        b = (h * 80) / 100;
        mTeamAScoreView.layout(l, t, r, b);

        // The right column repeats the same top and bottom sequence and only moves l and r, so any
        // change to the rows has to be made in both blocks.
        l = (w * 35) / 100;
        r = (w * 68) / 100;

        t = (h * 0) / 100;
        b = (h * 10) / 100;
        mTeamBTechniqueScorePanelView.layout(l, t, r, b);

        t = (h * 12) / 100;
        b = (h * 22) / 100;
        mTeamBVarietyScorePanelView.layout(l, t, r, b);

        t = (h * 24) / 100;
        b = (h * 34) / 100;
        mTeamBCreativityScorePanelView.layout(l, t, r ,b);

        t = (h * 36) / 100;
        b = (h * 46) / 100;
        mTeamBExecutionScorePanelView.layout(l, t, r, b);

        t = (h * 48) / 100;
        b = (h * 58) / 100;
        mTeamBMusicalityScorePanelView.layout(l, t, r, b);

        t = (h * 70) / 100;
        b = (h * 80) / 100;
        mTeamBScoreView.layout(l, t, r, b);

        // The keyboard takes the remaining width up to the right edge. Its height is h * 19 / 20,
        // that is 95%, so with h = 500 it ends at 475.
        l = (w * 70) / 100;
        r = w;

        t = 0;
        b = (h * 19) / 20;
        mKeyboardPanelView.layout(l, t, r, b);
    }

    /**
     * Loads every panel and both summary fields from their stores, and with pClearMatch it first
     * overwrites all twelve stores.
     */
    public void Initialize(boolean pClearMatch) {
        // Clearing writes the empty string to all twelve stores, both summaries included, before
        // anything is read back. The views below then show whatever the stores now return.
        if (pClearMatch) {
            mTeamATechniqueScore.WriteValue("");
            mTeamAVarietyScore.WriteValue("");
            mTeamACreativityScore.WriteValue("");
            mTeamAExecutionScore.WriteValue("");
            mTeamAMusicalityScore.WriteValue("");
            mTeamAScore.WriteValue("");

            mTeamBTechniqueScore.WriteValue("");
            mTeamBVarietyScore.WriteValue("");
            mTeamBCreativityScore.WriteValue("");
            mTeamBExecutionScore.WriteValue("");
            mTeamBMusicalityScore.WriteValue("");
            mTeamBScore.WriteValue("");
        }

        // This runs whether or not the stores were cleared. Without clearing, it redisplays
        // whatever the stores already held.
        mTeamATechniqueScorePanelView.UpdateScore(mTeamATechniqueScore.ReadValue());
        mTeamAVarietyScorePanelView.UpdateScore(mTeamAVarietyScore.ReadValue());
        mTeamACreativityScorePanelView.UpdateScore(mTeamACreativityScore.ReadValue());
        mTeamAExecutionScorePanelView.UpdateScore(mTeamAExecutionScore.ReadValue());
        mTeamAMusicalityScorePanelView.UpdateScore(mTeamAMusicalityScore.ReadValue());
        mTeamAScoreView.UpdateHintText(mTeamAScore.ReadValue());

        mTeamBTechniqueScorePanelView.UpdateScore(mTeamBTechniqueScore.ReadValue());
        mTeamBVarietyScorePanelView.UpdateScore(mTeamBVarietyScore.ReadValue());
        mTeamBCreativityScorePanelView.UpdateScore(mTeamBCreativityScore.ReadValue());
        mTeamBExecutionScorePanelView.UpdateScore(mTeamBExecutionScore.ReadValue());
        mTeamBMusicalityScorePanelView.UpdateScore(mTeamBMusicalityScore.ReadValue());
        mTeamBScoreView.UpdateHintText(mTeamBScore.ReadValue());
    }

    public void ProcessOpenScoreboardCommand(Document pDocument) {
    }

    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {
        // When the controller has no table of this name, the method does nothing and every panel
        // keeps its value.
        ScoreboardControllerTable rScoreTable = pScoreboardController.FindTable("RefereeScoreTable");

        if (rScoreTable != null) {
            // Each row is checked against both judge codes independently, so one table can update
            // both columns in a single pass.
            for (int i=0; i<rScoreTable.GetLineCount(); i++) {
                ScoreboardControllerTableItem rLine = rScoreTable.GetLine(i);

                String judgeCode = rLine.GetValue("judgecode");

                // mJudgeCode is tested first and takes precedence. If both judge codes are equal,
                // every matching row fills the left column only.
                if (mJudgeCode.equals(judgeCode)) {
                    String scoreItemCode = rLine.GetValue("code");

                    // A row's code selects one of five fields, and an unrecognised code is
                    // ignored. The score is stored first and the panel is then updated from the
                    // store, so it shows exactly what the store returns.
                    if (scoreItemCode.equals("TEC")) {
                        mTeamATechniqueScore.WriteValue(rLine.GetValue("score"));
                        mTeamATechniqueScorePanelView.UpdateScore(mTeamATechniqueScore.ReadValue());
                    }
                    else if (scoreItemCode.equals("VAR")) {
                        mTeamAVarietyScore.WriteValue(rLine.GetValue("score"));
                        mTeamAVarietyScorePanelView.UpdateScore(mTeamAVarietyScore.ReadValue());
                    }
                    else if (scoreItemCode.equals("CRE")) {
                        mTeamACreativityScore.WriteValue(rLine.GetValue("score"));
                        mTeamACreativityScorePanelView.UpdateScore(mTeamACreativityScore.ReadValue());
                    }
                    else if (scoreItemCode.equals("EXC")) {
                        mTeamAExecutionScore.WriteValue(rLine.GetValue("score"));
                        mTeamAExecutionScorePanelView.UpdateScore(mTeamAExecutionScore.ReadValue());
                    }
                    else if (scoreItemCode.equals("MUS")) {
                        mTeamAMusicalityScore.WriteValue(rLine.GetValue("score"));
                        mTeamAMusicalityScorePanelView.UpdateScore(mTeamAMusicalityScore.ReadValue());
                    }


                }
                else if (!mJudgeCode2.isEmpty() && mJudgeCode2.equals(judgeCode)) {
                    // Reached only when the row doesn't match the first judge code, the second
                    // judge code is non-empty (dual judge mode) and the row matches it. With an
                    // empty second judge code, the right column is never filled from the table.
                    String scoreItemCode = rLine.GetValue("code");

                    // Uses the same code-to-category mapping as the left column, but writes to the
                    // right column's stores and panels.
                    if (scoreItemCode.equals("TEC")) {
                        mTeamBTechniqueScore.WriteValue(rLine.GetValue("score"));
                        mTeamBTechniqueScorePanelView.UpdateScore(mTeamBTechniqueScore.ReadValue());
                    }
                    else if (scoreItemCode.equals("VAR")) {
                        mTeamBVarietyScore.WriteValue(rLine.GetValue("score"));
                        mTeamBVarietyScorePanelView.UpdateScore(mTeamBVarietyScore.ReadValue());
                    }
                    else if (scoreItemCode.equals("CRE")) {
                        mTeamBCreativityScore.WriteValue(rLine.GetValue("score"));
                        mTeamBCreativityScorePanelView.UpdateScore(mTeamBCreativityScore.ReadValue());
                    }
                    else if (scoreItemCode.equals("EXC")) {
                        mTeamBExecutionScore.WriteValue(rLine.GetValue("score"));
                        mTeamBExecutionScorePanelView.UpdateScore(mTeamBExecutionScore.ReadValue());
                    }
                    else if (scoreItemCode.equals("MUS")) {
                        mTeamBMusicalityScore.WriteValue(rLine.GetValue("score"));
                        mTeamBMusicalityScorePanelView.UpdateScore(mTeamBMusicalityScore.ReadValue());
                    }
                }
            }
        }
    }

    @Override
    public void SetJudgeCode2(String pJudgeCode2) {
        // Only delegates to the base class. Neither the selection nor the panels are touched when
        // the second judge code changes.
        super.SetJudgeCode2(pJudgeCode2);
    }

    // Team A panels use indices 1-5, team B panels 11-15
    private View.OnClickListener mScorePanelViewClick = new View.OnClickListener() {
        // Finds the tapped panel by identity comparison. A view that matches none of the ten
        // leaves the index unchanged. All ten highlights are then recomputed from the index, so
        // the previous selection is cleared and exactly one panel stays highlighted.
        @Override
        public void onClick(View pView) {
            if (mTeamATechniqueScorePanelView == pView) {
                mSelectedScorePanelIndex = 1;
            }
            else
            if (mTeamAVarietyScorePanelView == pView) {
                mSelectedScorePanelIndex = 2;
            }
            else
            if (mTeamACreativityScorePanelView == pView) {
                mSelectedScorePanelIndex = 3;
            }
            else
            if (mTeamAExecutionScorePanelView == pView) {
                mSelectedScorePanelIndex = 4;
            }
            else
            if (mTeamAMusicalityScorePanelView == pView) {
                mSelectedScorePanelIndex = 5;
            }
            else
            if (mTeamBTechniqueScorePanelView == pView) {
                mSelectedScorePanelIndex = 11;
            }
            else
            if (mTeamBVarietyScorePanelView == pView) {
                mSelectedScorePanelIndex = 12;
            }
            else
            if (mTeamBCreativityScorePanelView == pView) {
                mSelectedScorePanelIndex = 13;
            }
            else
            if (mTeamBExecutionScorePanelView == pView) {
                mSelectedScorePanelIndex = 14;
            }
            else
            if (mTeamBMusicalityScorePanelView == pView) {
                mSelectedScorePanelIndex = 15;
            }

            mTeamATechniqueScorePanelView.Highlight(mSelectedScorePanelIndex == 1);
            mTeamAVarietyScorePanelView.Highlight(mSelectedScorePanelIndex == 2);
            mTeamACreativityScorePanelView.Highlight(mSelectedScorePanelIndex == 3);
            mTeamAExecutionScorePanelView.Highlight(mSelectedScorePanelIndex == 4);
            mTeamAMusicalityScorePanelView.Highlight(mSelectedScorePanelIndex == 5);

            mTeamBTechniqueScorePanelView.Highlight(mSelectedScorePanelIndex == 11);
            mTeamBVarietyScorePanelView.Highlight(mSelectedScorePanelIndex == 12);
            mTeamBCreativityScorePanelView.Highlight(mSelectedScorePanelIndex == 13);
            mTeamBExecutionScorePanelView.Highlight(mSelectedScorePanelIndex == 14);
            mTeamBMusicalityScorePanelView.Highlight(mSelectedScorePanelIndex == 15);

            // The keyboard is reset on every click, including a repeated tap on the panel that is
            // already selected.
            mKeyboardPanelView.Reset(mSelectedScorePanelIndex);
        }
    };

    /**
     * Builds a new CommunicateHelper for each call, so each confirmation is sent through its own
     * helper. SendCommand is called whether or not a command was appended.
     */
    @Override
    public void ConfirmScore(int pScoreIndex, String pValue) {
        CommunicateHelper rCommunicateHelper;

        rCommunicateHelper = new CommunicateHelper(
                mSoftwareCommunicateController,
                mMonsterCommunicateController
        );

        // Left-column indices are sent unchanged as the item number under mJudgeCode. Right-column
        // indices are sent under mJudgeCode2 with 10 subtracted, so the item numbers line up
        // between columns: index 13 (right creativity) becomes item "3", the same as left
        // creativity's index 3.
        if (pScoreIndex >= 1 && pScoreIndex <= 6) {
            rCommunicateHelper.AppendSoftwareCommand(
                    mContestID,
                    "UpdateJudgeScore",
                    pValue,
                    String.valueOf(pScoreIndex),
                    mJudgeCode
            );
        } else if (pScoreIndex >= 11 && pScoreIndex <= 16) {
            rCommunicateHelper.AppendSoftwareCommand(
                    mContestID,
                    "UpdateJudgeScore",
                    pValue,
                    String.valueOf(pScoreIndex - 10),
                    mJudgeCode2
            );
        }

        rCommunicateHelper.SendCommand();
    }

    /**
     * Uses the same index ranges and judge-code mapping as ConfirmScore. The only difference is
     * that the empty string is sent as the value in place of a score, for example index 11 sends
     * item "1" under mJudgeCode2 with an empty value.
     */
    @Override
    public void CancelScore(int pScoreIndex) {
        CommunicateHelper rCommunicateHelper;

        rCommunicateHelper = new CommunicateHelper(
                mSoftwareCommunicateController,
                mMonsterCommunicateController
        );

        if (pScoreIndex >= 1 && pScoreIndex <= 6) {
            rCommunicateHelper.AppendSoftwareCommand(
                    mContestID,
                    "UpdateJudgeScore",
                    "",
                    String.valueOf(pScoreIndex),
                    mJudgeCode
            );
        }
        else
        if (pScoreIndex >= 11 && pScoreIndex <= 16) {
            rCommunicateHelper.AppendSoftwareCommand(
                    mContestID,
                    "UpdateJudgeScore",
                    "",
                    String.valueOf(pScoreIndex-10),
                    mJudgeCode2
            );
        }

        rCommunicateHelper.SendCommand();
    }
}
