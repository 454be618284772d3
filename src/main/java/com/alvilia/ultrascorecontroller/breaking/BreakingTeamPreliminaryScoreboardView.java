/*
 * Shows a judge's team preliminary scoring screen: eight weighted category panels stacked down the
 * left, a total-score text below them, and a keyboard panel on the right. Each category panel is
 * paired with a MatchData object that holds its value. Incoming scores are written to the
 * MatchData first, and the panel is then refreshed from a read-back, so the panel shows what was
 * stored. Scores arrive through ProcessControlScoreboardCommand from a referee score table,
 * filtered by the inherited mJudgeCode. Initialize either clears or reloads all stored values, and
 * tapping a category panel moves the single highlight to it and resets the keyboard with that
 * category's index.
 */
package com.alvilia.ultrascorecontroller.breaking;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTableItem;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;

import org.w3c.dom.Document;

public class BreakingTeamPreliminaryScoreboardView extends BreakingBaseScoreboardView {
    /**
     * One panel per scoring category; the declaration order matches both the vertical layout order
     * and the selection indexes 1 to 8 used by the click listener.
     */
    private BreakingScorePanelView mTechniqueScorePanelView = null;
    private BreakingScorePanelView mPerformativityScorePanelView = null;
    private BreakingScorePanelView mCreativityScorePanelView = null;
    private BreakingScorePanelView mUniformityScorePanelView = null;
    private BreakingScorePanelView mVarietyScorePanelView = null;
    private BreakingScorePanelView mDressScorePanelView = null;
    private BreakingScorePanelView mMusicalityScorePanelView = null;
    private BreakingScorePanelView mPersonalityScorePanelView = null;
    private HintTextView mScoreView = null;

    private BreakingKeyboardPanelView mKeyboardPanelView = null;
    /**
     * 1-based index of the highlighted category, from 1 for technique to 8 for personality; the
     * keyboard panel is reset with this same value.
     */
    private int mSelectedScorePanelIndex;

    /**
     * Backing values for the panels above, plus mScore for the total, which only Initialize reads
     * into mScoreView.
     */
    private MatchData mTechniqueScore;
    private MatchData mPerformativityScore;
    private MatchData mCreativityScore;
    private MatchData mUniformityScore;
    private MatchData mVarietyScore;
    private MatchData mDressScore;
    private MatchData mMusicalityScore;
    private MatchData mPersonalityScore;
    private MatchData mScore;

    public BreakingTeamPreliminaryScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, int pContestID) {
        super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pContestID);

        // The label suffix shows each category's weight; the eight weights 20+15+15+15+10+10+10+5
        // add up to 100 percent. Every panel gets the same highlight color and the one shared
        // listener.
        mTechniqueScorePanelView = new BreakingScorePanelView(pContext, pContext.getString(R.string.breaking_technique) + " 20%", BreakingScorePanelView.Direction.Left);
        mTechniqueScorePanelView.SetHighlightColor(Color.parseColor("#FF6A00"));
        // mScorePanelViewClick is a field initializer, so Java has already assigned it before this
        // constructor body runs and the listener passed here is not null.
        mTechniqueScorePanelView.setOnClickListener(mScorePanelViewClick);
        addView(mTechniqueScorePanelView);

        mPerformativityScorePanelView = new BreakingScorePanelView(pContext, pContext.getString(R.string.breaking_performaticity) + " 15%", BreakingScorePanelView.Direction.Left);
        mPerformativityScorePanelView.SetHighlightColor(Color.parseColor("#FF6A00"));
        mPerformativityScorePanelView.setOnClickListener(mScorePanelViewClick);
        addView(mPerformativityScorePanelView);

        mCreativityScorePanelView = new BreakingScorePanelView(pContext, pContext.getString(R.string.breaking_creativity) + " 15%", BreakingScorePanelView.Direction.Left);
        mCreativityScorePanelView.SetHighlightColor(Color.parseColor("#FF6A00"));
        mCreativityScorePanelView.setOnClickListener(mScorePanelViewClick);
        addView(mCreativityScorePanelView);

        mUniformityScorePanelView = new BreakingScorePanelView(pContext, pContext.getString(R.string.breaking_unifomity) + " 15%", BreakingScorePanelView.Direction.Left);
        mUniformityScorePanelView.SetHighlightColor(Color.parseColor("#FF6A00"));
        mUniformityScorePanelView.setOnClickListener(mScorePanelViewClick);
        addView(mUniformityScorePanelView);

        mVarietyScorePanelView = new BreakingScorePanelView(pContext, pContext.getString(R.string.breaking_variety) + " 10%", BreakingScorePanelView.Direction.Left);
        mVarietyScorePanelView.SetHighlightColor(Color.parseColor("#FF6A00"));
        mVarietyScorePanelView.setOnClickListener(mScorePanelViewClick);
        addView(mVarietyScorePanelView);

        mDressScorePanelView = new BreakingScorePanelView(pContext, pContext.getString(R.string.breaking_dress) + " 10%", BreakingScorePanelView.Direction.Left);
        mDressScorePanelView.SetHighlightColor(Color.parseColor("#FF6A00"));
        mDressScorePanelView.setOnClickListener(mScorePanelViewClick);
        addView(mDressScorePanelView);

        mMusicalityScorePanelView = new BreakingScorePanelView(pContext, pContext.getString(R.string.breaking_musicality) + " 10%", BreakingScorePanelView.Direction.Left);
        mMusicalityScorePanelView.SetHighlightColor(Color.parseColor("#FF6A00"));
        mMusicalityScorePanelView.setOnClickListener(mScorePanelViewClick);
        addView(mMusicalityScorePanelView);

        mPersonalityScorePanelView = new BreakingScorePanelView(pContext, pContext.getString(R.string.breaking_personality) + " 5%", BreakingScorePanelView.Direction.Left);
        mPersonalityScorePanelView.SetHighlightColor(Color.parseColor("#FF6A00"));
        mPersonalityScorePanelView.setOnClickListener(mScorePanelViewClick);
        addView(mPersonalityScorePanelView);

        mScoreView = new HintTextView(pContext);
        addView(mScoreView);

        mKeyboardPanelView = new BreakingKeyboardPanelView(pContext, this);
        addView(mKeyboardPanelView);

        // Keys are built from the runtime class name plus a distinct suffix, so the nine entries
        // never share a key.
        mTechniqueScore = new MatchData(pContext, this.getClass().getName() + "_technique");
        mPerformativityScore = new MatchData(pContext, this.getClass().getName() + "_performativity");
        mCreativityScore = new MatchData(pContext, this.getClass().getName() + "_creativity");
        mUniformityScore = new MatchData(pContext, this.getClass().getName() + "_uniformity");
        mVarietyScore = new MatchData(pContext, this.getClass().getName() + "_variety");
        mDressScore = new MatchData(pContext, this.getClass().getName() + "_dress");
        mMusicalityScore = new MatchData(pContext, this.getClass().getName() + "_musicality");
        mPersonalityScore = new MatchData(pContext, this.getClass().getName() + "_personality");
        mScore = new MatchData(pContext, this.getClass().getName() + "_score");

        // Starts with technique selected, matching index 1 in the click listener, and the keyboard
        // is reset so it agrees with the highlighted panel.
        mSelectedScorePanelIndex = 1;
        mTechniqueScorePanelView.Highlight(true);

        mKeyboardPanelView.Reset(mSelectedScorePanelIndex);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // All bounds are percentages of this view's size, multiplied before dividing so integer
        // division only truncates the final result.
        int width = r - l;
        int height = b - t;

        int x1;
        int y1;
        int x2;
        int y2;

        // Each category row is 10% of the height with a 1% gap, starting at 0, 11, 22 and so on;
        // with height 1000, technique spans 0 to 100 and performativity 110 to 210, and every
        // panel takes the left 40% of the width.
        x1 = width * 0 / 100;
        y1 = height * 0 / 100;
        x2 = width * 40 / 100;
        y2 = height * 10 / 100;
        mTechniqueScorePanelView.layout(x1, y1, x2, y2);

        x1 = width * 0 / 100;
        y1 = height * 11 / 100;
        x2 = width * 40 / 100;
        y2 = height * 21 / 100;
        mPerformativityScorePanelView.layout(x1, y1, x2, y2);

        x1 = width * 0 / 100;
        y1 = height * 22 / 100;
        x2 = width * 40 / 100;
        y2 = height * 32 / 100;
        mCreativityScorePanelView.layout(x1, y1, x2, y2);

        x1 = width * 0 / 100;
        y1 = height * 33 / 100;
        x2 = width * 40 / 100;
        y2 = height * 43 / 100;
        mUniformityScorePanelView.layout(x1, y1, x2, y2);

        x1 = width * 0 / 100;
        y1 = height * 44 / 100;
        x2 = width * 40 / 100;
        y2 = height * 54 / 100;
        mVarietyScorePanelView.layout(x1, y1, x2, y2);

        x1 = width * 0 / 100;
        y1 = height * 55 / 100;
        x2 = width * 40 / 100;
        y2 = height * 65 / 100;
        mDressScorePanelView.layout(x1, y1, x2, y2);

        x1 = width * 0 / 100;
        y1 = height * 66 / 100;
        x2 = width * 40 / 100;
        y2 = height * 76 / 100;
        mMusicalityScorePanelView.layout(x1, y1, x2, y2);

        x1 = width * 0 / 100;
        y1 = height * 77 / 100;
        x2 = width * 40 / 100;
        y2 = height * 87 / 100;
        mPersonalityScorePanelView.layout(x1, y1, x2, y2);

        // The total sits in the ninth slot, 880 to 980 for height 1000, leaving the bottom 2%
        // empty.
        x1 = width * 0 / 100;
        y1 = height * 88 / 100;
        x2 = width * 40 / 100;
        y2 = height * 98 / 100;
        mScoreView.layout(x1, y1, x2, y2);

        // The keyboard takes the right 30% of the width and the top 95% of the height; the band
        // from 40% to 70% of the width holds no child.
        x1 = width * 70 / 100;
        y1 = height * 0 / 100;
        x2 = width * 100 / 100;
        y2 = height * 95 / 100;
        mKeyboardPanelView.layout(x1, y1, x2, y2);
    }

    /**
     * Call with true to overwrite all nine stored values for a new match, or false to just repaint
     * the panels from what is already stored.
     */
    public void Initialize(boolean pClearMatch) {
        if (pClearMatch) {
            mTechniqueScore.WriteValue("");
            mPerformativityScore.WriteValue("");
            mCreativityScore.WriteValue("");
            mUniformityScore.WriteValue("");
            mVarietyScore.WriteValue("");
            mDressScore.WriteValue("");
            mMusicalityScore.WriteValue("");
            mPersonalityScore.WriteValue("");
            mScore.WriteValue("");
        }

        // Runs in both cases, so after this call every panel and the total reflect the stored
        // values.
        mTechniqueScorePanelView.UpdateScore(mTechniqueScore.ReadValue());
        mPerformativityScorePanelView.UpdateScore(mPerformativityScore.ReadValue());
        mCreativityScorePanelView.UpdateScore(mCreativityScore.ReadValue());
        mUniformityScorePanelView.UpdateScore(mUniformityScore.ReadValue());
        mVarietyScorePanelView.UpdateScore(mVarietyScore.ReadValue());
        mDressScorePanelView.UpdateScore(mDressScore.ReadValue());
        mMusicalityScorePanelView.UpdateScore(mMusicalityScore.ReadValue());
        mPersonalityScorePanelView.UpdateScore(mPersonalityScore.ReadValue());
        mScoreView.UpdateHintText(mScore.ReadValue());
    }

    public void ProcessOpenScoreboardCommand(Document pDocument) {
    }

    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {
        // When the controller has no table with this name, the method does nothing.
        ScoreboardControllerTable scoreTable = pScoreboardController.FindTable("RefereeScoreTable");

        if (scoreTable != null) {
            ScoreboardControllerTableItem item;

            // Rows are applied in table order, so if one judge has two rows with the same code,
            // the later row's score is the one left stored and shown.
            for (int i = 0; i  < scoreTable.GetLineCount(); i ++) {
                item = scoreTable.GetLine(i);

                String judgecode = item.GetValue("judgecode");

                // Only rows whose judgecode equals this view's inherited mJudgeCode are applied;
                // rows for other judges are skipped.
                if (mJudgeCode.equals(judgecode) == true) {
                    String code = item.GetValue("code");

                    // Each three-letter code maps to one of the eight categories; a code outside
                    // this chain is ignored, and mScore is not written here.
                    if (code.equals("TEC")) {
                        mTechniqueScore.WriteValue(item.GetValue("score"));
                        // The score is stored first and the panel is refreshed from a read of the
                        // store, the pattern every branch follows.
                        mTechniqueScorePanelView.UpdateScore(mTechniqueScore.ReadValue());
                    } else if (code.equals("PFM")) {
                        mPerformativityScore.WriteValue(item.GetValue("score"));
                        mPerformativityScorePanelView.UpdateScore(mPerformativityScore.ReadValue());
                    } else if (code.equals("CRE")) {
                        mCreativityScore.WriteValue(item.GetValue("score"));
                        mCreativityScorePanelView.UpdateScore(mCreativityScore.ReadValue());
                    } else if (code.equals("UNI")) {
                        mUniformityScore.WriteValue(item.GetValue("score"));
                        mUniformityScorePanelView.UpdateScore(mUniformityScore.ReadValue());
                    } else if (code.equals("VAR")) {
                        mVarietyScore.WriteValue(item.GetValue("score"));
                        mVarietyScorePanelView.UpdateScore(mVarietyScore.ReadValue());
                    } else if (code.equals("DRE")) {
                        mDressScore.WriteValue(item.GetValue("score"));
                        mDressScorePanelView.UpdateScore(mDressScore.ReadValue());
                    } else if (code.equals("MUS")) {
                        mMusicalityScore.WriteValue(item.GetValue("score"));
                        mMusicalityScorePanelView.UpdateScore(mMusicalityScore.ReadValue());
                    } else if (code.equals("PER")) {
                        mPersonalityScore.WriteValue(item.GetValue("score"));
                        mPersonalityScorePanelView.UpdateScore(mPersonalityScore.ReadValue());
                    }
                }
            }
        }
    }

    /**
     * Shared by all eight category panels; it identifies the clicked panel by reference
     * comparison.
     */
    private View.OnClickListener mScorePanelViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The index order mirrors the panel order on screen. A view that is none of the eight
            // leaves the index unchanged, and the highlight and keyboard reset below still run
            // with the previous value.
            if (mTechniqueScorePanelView == view) {
                mSelectedScorePanelIndex = 1;
            } else if (mPerformativityScorePanelView == view) {
                mSelectedScorePanelIndex = 2;
            } else if (mCreativityScorePanelView == view) {
                mSelectedScorePanelIndex = 3;
            } else if (mUniformityScorePanelView == view) {
                mSelectedScorePanelIndex = 4;
            } else if (mVarietyScorePanelView == view) {
                mSelectedScorePanelIndex = 5;
            } else if (mDressScorePanelView == view) {
                mSelectedScorePanelIndex = 6;
            } else if (mMusicalityScorePanelView == view) {
                mSelectedScorePanelIndex = 7;
            } else if (mPersonalityScorePanelView == view) {
                mSelectedScorePanelIndex = 8;
            }

            // Every panel is set explicitly, so exactly one stays highlighted; for example,
            // clicking dress gives index 6, turning dress on and the other seven off.
            mTechniqueScorePanelView.Highlight(mSelectedScorePanelIndex == 1);
            mPerformativityScorePanelView.Highlight(mSelectedScorePanelIndex == 2);
            mCreativityScorePanelView.Highlight(mSelectedScorePanelIndex == 3);
            mUniformityScorePanelView.Highlight(mSelectedScorePanelIndex == 4);
            mVarietyScorePanelView.Highlight(mSelectedScorePanelIndex == 5);
            mDressScorePanelView.Highlight(mSelectedScorePanelIndex == 6);
            mMusicalityScorePanelView.Highlight(mSelectedScorePanelIndex == 7);
            mPersonalityScorePanelView.Highlight(mSelectedScorePanelIndex == 8);

            // Tells the keyboard which category is now being entered, using the same index scheme
            // as the constructor's initial call.
            mKeyboardPanelView.Reset(mSelectedScorePanelIndex);
        }
    };
}
