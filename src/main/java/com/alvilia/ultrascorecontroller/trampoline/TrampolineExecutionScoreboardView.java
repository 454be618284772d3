/*
 * Execution judge screen with ten numbered score panels in two columns of five, plus a keyboard
 * panel on the right. Tapping a panel selects it, highlights it alone and resets the keyboard to
 * its 1-based index. Scores then go out through the base ConfirmScore and CancelScore, which tag
 * each with an index. Initialize must run before the first layout, because onLayout reads all ten
 * panels from the list. Incoming RefereeScoreTable rows for this judge update whichever panel
 * their index names.
 */
package com.alvilia.ultrascorecontroller.trampoline;

import android.content.Context;
import android.view.View;

import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTableItem;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;

import java.util.ArrayList;
import java.util.List;

public class TrampolineExecutionScoreboardView extends TrampolineBaseScoreboardView {

    private TrampolineKeyboardPanelView mKeyboardPanelView = null;
    /**
     * Filled only by Initialize; position i holds the panel numbered i + 1.
     */
    private List<TrampolineScorePanelView> mElementsScoreViewList = new ArrayList<TrampolineScorePanelView>();

    /**
     * Matches the clicked view by identity, so every other panel loses its highlight; the stored
     * index is 1-based to match the panel numbers.
     */
    private View.OnClickListener mElementViewClick =
            new OnClickListener() {
                public void onClick(View v) {
                    for(int i=0;i<mElementsScoreViewList.size();i++) {
                        TrampolineScorePanelView view = mElementsScoreViewList.get(i);
                        if (view == v) {
                            mSelectedScorePanelIndex = i + 1;
                            mKeyboardPanelView.Reset(mSelectedScorePanelIndex);
                            view.Highlight(true);
                        }else {
                            view.Highlight(false);
                        }
                    }
                }
            };

    /**
     * 1-based; the constructor starts it at panel 1.
     */
    private int mSelectedScorePanelIndex;

    public TrampolineExecutionScoreboardView(Context context, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, int pContestID) {
        super(context, pSoftwareCommunicateController, pMonsterCommunicateController, pContestID);

        addView((mKeyboardPanelView = new TrampolineKeyboardPanelView(context, this)));

        mSelectedScorePanelIndex = 1;
        mKeyboardPanelView.Reset(mSelectedScorePanelIndex);
    }

    @Override
    protected void onLayout (boolean changed, int l, int t, int r, int b){
        int screenWidth = (r - l);
        int screenHeight = (b - t);

        // Two columns of five score panels each
        int thisViewLeft = 0;
        int thisViewtTop = 0;
        // Each panel is 30% wide and 10% tall, and rows step down by 11%, which leaves a 1% gap
        // between them.
        int thisViewRight = screenWidth * 30 / 100;
        int thisViewBottom = screenHeight * 10 / 100;
        for(int i=0;i<10;i++) {
            TrampolineScorePanelView scorePanelView = mElementsScoreViewList.get(i);
            scorePanelView.layout(thisViewLeft, thisViewtTop, thisViewRight, thisViewBottom);
            thisViewtTop += screenHeight * 11 / 100;
            thisViewBottom += screenHeight * 11 / 100;

            // After the fifth panel, the column shifts right by 35% and the row resets to the top;
            // at 1000x600, panel 6 sits at x 350–650, y 0–60. The same shift after the tenth panel
            // has no panel left to place.
            if((i + 1) % 5 == 0) {
                thisViewLeft += screenWidth * 35 / 100;
                thisViewtTop = 0;
                thisViewRight += screenWidth * 35 / 100;
                thisViewBottom = screenHeight * 10 / 100;
            }
        }

        // The keyboard fills the right 30%, clear of the second column, which ends at 65%.
        mKeyboardPanelView.layout(screenWidth * 70 / 100, screenHeight * 0 / 100, screenWidth * 100 / 100, screenHeight);
    }

    public void Initialize(boolean pClearMatch) {
        // The panels are made once: a later call (the judge-ID dialog's OK) keeps the ten it has.
        for(int i=mElementsScoreViewList.size();i<10;i++) {
            TrampolineScorePanelView scorePanelView = new TrampolineScorePanelView(getContext(), i + 1);
            scorePanelView.setOnClickListener(mElementViewClick);
            addView(scorePanelView);
            mElementsScoreViewList.add(scorePanelView);
            // Only the panel matching the current selection is highlighted, which is panel 1 at
            // first.
            scorePanelView.Highlight(i + 1 == mSelectedScorePanelIndex);
        }
    }

    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {
        ScoreboardControllerTable table = pScoreboardController.FindTable("RefereeScoreTable");
        if (table == null) {
            return;
        }

        for (int i = 0; i < table.GetLineCount(); i++) {
            ScoreboardControllerTableItem item = table.GetLine(i);

            String judgecode = item.GetValue("judgecode");
            if (!mJudgeCode.equals(judgecode)) {
                continue;
            }

            int index = Integer.valueOf(item.GetValue("index"));
            // The index is 1-based like the panel numbers; values outside 1 to the list size, such
            // as 0 or 11, are skipped.
            if(index <= 0 || index > mElementsScoreViewList.size()) {
                continue;
            }

            // Converts to a list position, so index 3 updates the third panel.
            TrampolineScorePanelView scoreview = mElementsScoreViewList.get(index - 1);
            scoreview.UpdateScore(item.GetValue("score"));
        }
    }

}
