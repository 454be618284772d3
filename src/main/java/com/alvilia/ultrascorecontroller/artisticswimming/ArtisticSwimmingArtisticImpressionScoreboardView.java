/*
 * Shows three fixed artistic impression score panels beside a keyboard panel for one judge. The
 * constructor creates and names the panels and then selects the first one. Tapping a panel moves
 * the selection, highlights only that panel and resets the keyboard to its 1-based index.
 * ConfirmScore and CancelScore send an "UpdateArtisticImpressionScore" command carrying the score,
 * the index and the judge code. ProcessControlScoreboardCommand writes incoming scores for this
 * judge back into the matching panels; nothing is stored between sessions, so Initialize has no
 * work.
 */
package com.alvilia.ultrascorecontroller.artisticswimming;

import android.content.Context;
import android.view.View;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTableItem;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;

public class ArtisticSwimmingArtisticImpressionScoreboardView extends ArtisticSwimmingBaseScoreboardView
{
    // region 控件定义

    private ArtisticSwimmingScorePanelView[] mScorePanelView = new ArtisticSwimmingScorePanelView[3];
    /**
     * 1-based index of the selected panel. Panel i is highlighted only when this equals i + 1, so
     * a value of 0 would highlight none.
     */
    private int mSelectedScorePanelIndex;

    private ArtisticSwimmingKeyboardPanelView mKeyboardPanelView = null;

    // endregion

    // region 构造函数

    public ArtisticSwimmingArtisticImpressionScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, int pContestID)
    {
        super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pContestID);

        for(int i = 0; i < mScorePanelView.length; ++i)
        {
            // The panel shows i + 1, the index that selection and the "index" column below use.
            mScorePanelView[i] = new ArtisticSwimmingScorePanelView(getContext(), i + 1);
            mScorePanelView[i].setOnClickListener(mScoreViewClick);
            addView(mScorePanelView[i]);

            // Names are fixed by position, and since the array holds three panels each one gets
            // exactly one of these names.
            if(i == 0)
                mScorePanelView[i].UpdateName("Choreo Music");
            else if(i == 1)
                mScorePanelView[i].UpdateName("Performance");
            else if(i == 2)
                mScorePanelView[i].UpdateName("Transition");
        }

        addView(mKeyboardPanelView = new ArtisticSwimmingKeyboardPanelView(pContext, this));

        // Runs after the keyboard panel exists, because SelectScorePanelView resets the keyboard
        // and would otherwise hit a null field.
        SelectScorePanelView(1);
    }

    // endregion

    // region 基本方法重载

    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int viewWidth = r - l;
        int viewHeight = b - t;

        int left = viewWidth * 0 / 100;
        int top = viewHeight * 0 / 100;
        int right = viewWidth * 50 / 100;
        int bottom = viewHeight * 10 / 100;

        // Panels stack in the left half, each 10% of the height tall with an 11% step, which
        // leaves a 1% gap. With a height of 1000 the tops are 0, 110 and 220 and the bottoms are
        // 100, 210 and 320.
        for(int i = 0; i < mScorePanelView.length; ++i)
        {
            ArtisticSwimmingScorePanelView scoreView = mScorePanelView[i];
            scoreView.layout(left, top, right, bottom);

            top += viewHeight * 11 / 100;
            bottom += viewHeight * 11 / 100;
        }

        // The keyboard fills the right 30% at full height, so the band from 50% to 70% of the
        // width stays empty.
        left = viewWidth * 70 / 100;
        top = viewHeight * 0 / 100;
        right = viewWidth * 100 / 100;
        bottom = viewHeight * 100 / 100;

        mKeyboardPanelView.layout(left, top, right, bottom);
    }

    public void Initialize(boolean pClearMatch)
    {
        // 得分项目为预定义的，无需初始化比赛数据
    }

    /**
     * pIndex is 1-based. The method highlights the matching panel, clears the others and resets
     * the keyboard to the same index.
     */
    private void SelectScorePanelView(int pIndex)
    {
        mSelectedScorePanelIndex = pIndex;

        for(int i = 0; i < mScorePanelView.length; ++i)
            mScorePanelView[i].Highlight((mSelectedScorePanelIndex == i + 1));

        mKeyboardPanelView.Reset(mSelectedScorePanelIndex);
    }

    @Override
    public void ConfirmScore(int pScoreIndex, String pScore)
    {
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // The arguments are the command name, the score text, the 1-based index as text and this
        // judge's code.
        operator.AppendSoftwareCommand(mContestID, "UpdateArtisticImpressionScore", pScore, String.valueOf(pScoreIndex), mJudgeCode);
        operator.SendCommand();
    }

    @Override
    public void CancelScore(int pScoreIndex)
    {
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // A cancel is the same command sent with an empty score string.
        operator.AppendSoftwareCommand(mContestID, "UpdateArtisticImpressionScore", "", String.valueOf(pScoreIndex), mJudgeCode);
        operator.SendCommand();
    }

    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
    {
        ScoreboardControllerTable scoreTable = pScoreboardController.FindTable("ArtisticImpressionScoreTable");
        if(scoreTable != null)
        {
            for(int i = 0; i < scoreTable.GetLineCount(); ++i)
            {
                ScoreboardControllerTableItem tableItem = scoreTable.GetLine(i);

                String judgecode = tableItem.GetValue("judgecode");
                // Rows for other judges are skipped. mJudgeCode must be set through SetJudgeCode
                // before this runs, or equals throws.
                if(!mJudgeCode.equals(judgecode))
                    continue;

                // The index column is 1-based, so a value outside 1..3 such as 0 or 4 is skipped.
                // Text that is not an integer makes Integer.valueOf throw NumberFormatException.
                int scoreIndex = Integer.valueOf(tableItem.GetValue("index"));
                if(scoreIndex <= 0 || scoreIndex > mScorePanelView.length)
                    continue;

                ArtisticSwimmingScorePanelView scoreView = mScorePanelView[scoreIndex - 1];
                // The score is only displayed here and is not persisted.
                scoreView.UpdateScore(tableItem.GetValue("score"));
            }
        }
    }

    // endregion

    // region 控件监听

    private View.OnClickListener mScoreViewClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Panels are matched to the clicked view by identity. If the view is none of them,
            // every panel is unhighlighted and the selection stays as it was.
            for(int i = 0; i < mScorePanelView.length; ++i)
            {
                ArtisticSwimmingScorePanelView scoreView = mScorePanelView[i];
                if(scoreView == view)
                {
                    mSelectedScorePanelIndex = i + 1;
                    mKeyboardPanelView.Reset(mSelectedScorePanelIndex);

                    scoreView.Highlight(true);
                }
                else
                {
                    scoreView.Highlight(false);
                }
            }
        }
    };

    // endregion
}
