/*
 * Single-score screen for a difficulty judge, with a hint text on the left and a keyboard panel on
 * the right. The score is persisted through a MatchData, and Initialize either restores it or
 * clears it before showing it. Incoming RefereeScoreTable rows for this judge overwrite the
 * displayed text. Confirm and cancel differ from the base: they send no index, and a
 * CommitJudgeScore flag follows the score in the same batch.
 */
package com.alvilia.ultrascorecontroller.trampoline;

import android.content.Context;
import android.view.KeyEvent;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTableItem;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;

public class TrampolineDifficultyScoreboardView extends TrampolineBaseScoreboardView {

    private TrampolineKeyboardPanelView mKeyboardPanelView = null;
    private HintTextView mScoreView;

    private MatchData mScore;

    public TrampolineDifficultyScoreboardView(Context context, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, int pContestID) {
        super(context, pSoftwareCommunicateController, pMonsterCommunicateController, pContestID);

        mScoreView = new HintTextView(context);
        addView(mScoreView);
        addView((mKeyboardPanelView = new TrampolineKeyboardPanelView(context, this)));

        // The storage key is the runtime class name plus "_score", so the stored value belongs to
        // this class alone.
        mScore = new MatchData(context, this.getClass().getName() + "_score");
        // Passes 0, where the execution screen passes a 1-based panel index.
        mKeyboardPanelView.Reset(0);
    }

    @Override
    protected void onLayout (boolean changed, int l, int t, int r, int b){
        int screenWidth = (r - l);
        int screenHeight = (b - t);
        // The score text covers 10–60% of the width and 40–90% of the height; on a 1000x600 view
        // it spans x 100–600 and y 240–540.
        mScoreView.layout(screenWidth * 10 / 100, screenHeight * 40 / 100, screenWidth * 60 / 100, screenHeight * 90 / 100);
        // The keyboard takes the right 30% at full height.
        mKeyboardPanelView.layout(screenWidth * 70 / 100, 0, screenWidth, screenHeight);
    }

    public void Initialize(boolean pClearMatch) {
        if(pClearMatch) {
            // Clearing writes before the read below, so the view shows the cleared value; without
            // pClearMatch, the previously saved score comes back.
            mScore.WriteValue("");
        }
        mScoreView.UpdateHintText(mScore.ReadValue());
    }

    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {
        ScoreboardControllerTable table = pScoreboardController.FindTable("RefereeScoreTable");
        if (table == null) {
            return;
        }

        for (int i = 0; i < table.GetLineCount(); i++) {
            ScoreboardControllerTableItem item = table.GetLine(i);

            String judgecode = item.GetValue("judgecode");
            // Skips rows for other judges; if several rows match, the last one's score is the one
            // left shown.
            if (!mJudgeCode.equals(judgecode)) {
                continue;
            }

            mScoreView.UpdateHintText(item.GetValue("score"));
        }
    }

    public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event) {
        return mKeyboardPanelView.ProcessPCKeyboardKeyPressed(keyCode, event);
    }

    /**
     * Overrides the base: pScoreIndex is ignored, and both commands go out in one send, first the
     * score and then a commit flag of "true".
     */
    public void ConfirmScore(int pScoreIndex, String pScore) {
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore", pScore, null, mJudgeCode);
        operator.AppendSoftwareCommand(mContestID,"CommitJudgeScore", "true", null, mJudgeCode);
        operator.SendCommand();
    }

    /**
     * Mirrors ConfirmScore, with an empty score and a commit flag of "false".
     */
    public void CancelScore(int pScoreIndex) {
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore", "", null, mJudgeCode);
        operator.AppendSoftwareCommand(mContestID,"CommitJudgeScore", "false", null, mJudgeCode);
        operator.SendCommand();
    }

}
