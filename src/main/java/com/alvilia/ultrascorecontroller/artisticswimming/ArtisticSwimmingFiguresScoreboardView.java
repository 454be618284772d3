/*
 * Shows a single score for one judge in a hint text view beside a keyboard panel. The score is
 * persisted in a MatchData value keyed by the class name. Initialize shows the stored value, and
 * ProcessControlScoreboardCommand shows and stores the score from this judge's rows. ConfirmScore
 * and CancelScore send an "UpdateJudgeScore" command with the score, the index and the judge code;
 * a cancel carries an empty score.
 */
package com.alvilia.ultrascorecontroller.artisticswimming;

import android.content.Context;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTableItem;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;

public class ArtisticSwimmingFiguresScoreboardView extends ArtisticSwimmingBaseScoreboardView
{
    // region 变量定义

    private HintTextView mScoreView = null;
    private ArtisticSwimmingKeyboardPanelView mKeyboardPanelView = null;

    private MatchData mScore;

    // endregion

    // region 构造函数

    public ArtisticSwimmingFiguresScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, int pContestID)
    {
        super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pContestID);

        mScoreView = new HintTextView(pContext);
        // The active color is opaque red in ARGB form.
        mScoreView.SetActiveColor(0xFFFF0000);
        addView(mScoreView);

        addView(mKeyboardPanelView = new ArtisticSwimmingKeyboardPanelView(pContext, this));

        // The key is built from the runtime class name, so this score is stored apart from the
        // other views' data.
        mScore = new MatchData(pContext, getClass().getName() + "_score");

        // There is no panel to select, so the keyboard is reset with index 0.
        mKeyboardPanelView.Reset(0);
    }

    // endregion

    // region 基本方法重载

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int viewWidth = r - l;
        int viewHeight = b - t;

        // The score view takes 10% to 60% of the width and 40% to 90% of the height. With a size
        // of 1000 by 600, that is 100 to 600 across and 240 to 540 down.
        int left = viewWidth * 10 / 100;
        int top = viewHeight * 40 / 100;
        int right = viewWidth * 60 / 100;
        int bottom = viewHeight * 90 / 100;
        mScoreView.layout(left, top, right, bottom);

        // The keyboard fills the right 30% at full height.
        left = viewWidth * 70 / 100;
        top = viewHeight * 0 / 100;
        right = viewWidth * 100 / 100;
        bottom = viewHeight * 100 / 100;
        mKeyboardPanelView.layout(left, top, right, bottom);
    }

    public void Initialize(boolean pClearMatch)
    {
        // 初始化比赛数据
        if(pClearMatch)
        {
            // The stored score is emptied before it is read below, so a cleared match shows empty
            // hint text.
            mScore.WriteValue("");
        }

        // 根据比赛数据中记录项目更新控件状态
        {
            // Restores the last stored score into the view.
            mScoreView.UpdateHintText(mScore.ReadValue());
        }
    }

    @Override
    public void ConfirmScore(int pScoreIndex, String pScore)
    {
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // The arguments are the command name, the score text, the index as text and this judge's
        // code.
        operator.AppendSoftwareCommand(mContestID, "UpdateJudgeScore", pScore, String.valueOf(pScoreIndex), mJudgeCode);
        operator.SendCommand();
    }

    @Override
    public void CancelScore(int pScoreIndex)
    {
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // A cancel is the same command sent with an empty score string.
        operator.AppendSoftwareCommand(mContestID, "UpdateJudgeScore", "", String.valueOf(pScoreIndex), mJudgeCode);
        operator.SendCommand();
    }

    /**
     * Reads "RefereeScoreTable". SetJudgeCode must have been called first, or mJudgeCode.equals
     * throws. The received score is shown and written to mScore.
     */
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
    {
        ScoreboardControllerTable scoreTable = pScoreboardController.FindTable("RefereeScoreTable");
        if(scoreTable != null)
        {
            for(int i = 0; i < scoreTable.GetLineCount(); ++i)
            {
                ScoreboardControllerTableItem tableItem = scoreTable.GetLine(i);

                String judgecode = tableItem.GetValue("judgecode");
                if (!mJudgeCode.equals(judgecode))
                    continue;

                // Each matching row overwrites both the view and the stored value, so when several
                // rows carry this judge's code the last one wins.
                mScoreView.UpdateHintText(tableItem.GetValue("score"));
                mScore.WriteValue(tableItem.GetValue("score"));
            }
        }
    }

    // endregion
}
