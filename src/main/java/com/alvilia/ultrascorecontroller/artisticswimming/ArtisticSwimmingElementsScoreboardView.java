/*
 * Shows a variable list of element score panels for one judge, laid out in columns beside a
 * keyboard panel. The element names and scores are persisted in two MatchData string lists keyed
 * by the class name. Initialize builds panels from these lists. ProcessControlScoreboardCommand
 * replaces both lists with the rows for this judge and then reuses, adds or removes panels so that
 * there is one per element. Tapping a panel selects its 1-based index and resets the keyboard, and
 * ConfirmScore and CancelScore send an "UpdateElementsScore" command with the score, the index and
 * the judge code.
 */
package com.alvilia.ultrascorecontroller.artisticswimming;

import android.content.Context;
import android.view.View;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTableItem;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;

import java.util.ArrayList;
import java.util.List;

public class ArtisticSwimmingElementsScoreboardView extends ArtisticSwimmingBaseScoreboardView
{
    // region 变量定义

    private List<ArtisticSwimmingScorePanelView> mElementsScoreViewList = new ArrayList<>();
    /**
     * 1-based, and it starts at 1. It is kept when panels are rebuilt, so whichever panel sits at
     * that position is highlighted again.
     */
    private int mSelectedScorePanelIndex;

    private ArtisticSwimmingKeyboardPanelView mKeyboardPanelView = null;

    /**
     * Element names and their scores, stored as two parallel lists: position i of each list
     * belongs to the panel labelled i + 1.
     */
    private MatchData mElementsList;
    private MatchData mElementsScoreList;

    // endregion

    // region 构造函数

    public ArtisticSwimmingElementsScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, int pContestID)
    {
        super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pContestID);

        addView(mKeyboardPanelView = new ArtisticSwimmingKeyboardPanelView(pContext, this));

        // Keys are built from the runtime class name plus a suffix, so the names list and the
        // scores list are stored separately.
        mElementsList = new MatchData(pContext, getClass().getName() + "_elements_list");
        mElementsScoreList = new MatchData(pContext, getClass().getName() + "_elements_score_list");

        // No panels exist yet, so the first index is set and the keyboard is reset without
        // highlighting anything.
        mSelectedScorePanelIndex = 1;
        mKeyboardPanelView.Reset(mSelectedScorePanelIndex);
    }

    // endregion

    // region 基本方法重载

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int viewWidth = r - l;
        int viewHeight = b - t;

        int left = viewWidth * 0 / 100;
        int top = viewHeight * 0 / 100;
        int right = viewWidth * 30 / 100;
        int bottom = viewHeight * 10 / 100;

        // Panels fill columns of nine. Each is 30% wide and 10% tall with an 11% step, and after
        // every ninth panel the column moves right by 35% and restarts at the top. For example,
        // the tenth panel (i = 9) sits from 35% to 65% of the width with its top at 0.
        for(int i = 0; i < mElementsScoreViewList.size(); ++i)
        {
            ArtisticSwimmingScorePanelView scoreView = mElementsScoreViewList.get(i);
            scoreView.layout(left, top, right, bottom);

            top += viewHeight * 11 / 100;
            bottom += viewHeight * 11 / 100;

            if((i + 1) % 9 == 0)
            {
                left += viewWidth * 35 / 100;
                top = viewHeight * 0 / 100;
                right += viewWidth * 35 / 100;
                bottom = viewHeight * 10 / 100;
            }
        }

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
            // Both stores are emptied before the loop below reads them, so a cleared match creates
            // no panels.
            mElementsList.WriteValue("");
            mElementsScoreList.WriteValue("");
        }

        // 根据比赛数据中记录项目更新控件状态
        for(int i = 0; i < mElementsList.ReadStringListValue().size(); ++i)
        {
            String elementName = mElementsList.ReadStringListValue().get(i);
            // One new panel is added for each stored name. The score at the same position is used,
            // or an empty string when the score list is shorter.
            ArtisticSwimmingScorePanelView scoreView = new ArtisticSwimmingScorePanelView(getContext(), i + 1);
            scoreView.setOnClickListener(mElementViewClick);
            addView(scoreView);
            mElementsScoreViewList.add(scoreView);

            scoreView.UpdateName(elementName);
            scoreView.UpdateScore(mElementsScoreList.ReadStringListValue().size() > i ? mElementsScoreList.ReadStringListValue().get(i) : "");
            scoreView.Highlight(((i + 1) == mSelectedScorePanelIndex));
        }
    }

    @Override
    public void ConfirmScore(int pScoreIndex, String pScore)
    {
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // The arguments are the command name, the score text, the 1-based index as text and this
        // judge's code.
        operator.AppendSoftwareCommand(mContestID, "UpdateElementsScore", pScore, String.valueOf(pScoreIndex), mJudgeCode);
        operator.SendCommand();
    }

    @Override
    public void CancelScore(int pScoreIndex)
    {
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // A cancel is the same command sent with an empty score string.
        operator.AppendSoftwareCommand(mContestID, "UpdateElementsScore", "", String.valueOf(pScoreIndex), mJudgeCode);
        operator.SendCommand();
    }

    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
    {
        ScoreboardControllerTable elementsTable = pScoreboardController.FindTable("ElementsTable");
        if(elementsTable != null)
        {
            List<String> elementsList = new ArrayList<>();
            List<String> elementsScoreList = new ArrayList<>();

            for(int i = 0; i < elementsTable.GetLineCount(); ++i)
            {
                ScoreboardControllerTableItem tableItem = elementsTable.GetLine(i);

                String judgecode = tableItem.GetValue("judgecode");
                // Rows for other judges are skipped, and mJudgeCode must already be set or equals
                // throws.
                if(!mJudgeCode.equals(judgecode))
                    continue;

                // Each matching row appends its name and score in table order, which keeps the two
                // lists paired by position.
                String elementName = tableItem.GetValue("element");
                elementsList.add(elementName);

                String elementScore = tableItem.GetValue("score");
                elementsScoreList.add(elementScore);
            }

            // The lists are persisted before the panels are updated, so a later Initialize(false)
            // rebuilds the same panels.
            mElementsList.WriteStringListValue(elementsList);
            mElementsScoreList.WriteStringListValue(elementsScoreList);

            // 根据比赛数据中记录的项目更新控件状态
            for(int i = 0; i < mElementsList.ReadStringListValue().size(); ++i)
            {
                String elementName = mElementsList.ReadStringListValue().get(i);
                String elementScore = (mElementsScoreList.ReadStringListValue().size() > i ? mElementsScoreList.ReadStringListValue().get(i) : "");

                ArtisticSwimmingScorePanelView scoreView = null;

                // Existing panels are reused in order, and a new panel is created only when the
                // element count exceeds the panels already present.
                if(i >= mElementsScoreViewList.size())
                {
                    scoreView = new ArtisticSwimmingScorePanelView(getContext(), i + 1);
                    scoreView.setOnClickListener(mElementViewClick);
                    addView(scoreView);
                    mElementsScoreViewList.add(scoreView);
                }
                else
                {
                    scoreView = mElementsScoreViewList.get(i);
                }

                scoreView.UpdateName(elementName);
                scoreView.UpdateScore(elementScore);
                // Only the panel at the kept 1-based selection is highlighted.
                scoreView.Highlight(((i + 1) == mSelectedScorePanelIndex));
            }

            // 移除多余的得分控件
            while(mElementsList.ReadStringListValue().size() < mElementsScoreViewList.size())
            {
                // Panels beyond the new element count are removed from the end of both the view
                // tree and the list. For example, 12 panels with 10 elements removes the last two.
                ArtisticSwimmingScorePanelView scoreViewLast = mElementsScoreViewList.get(mElementsScoreViewList.size() - 1);

                removeView(scoreViewLast);
                mElementsScoreViewList.remove(mElementsScoreViewList.size() - 1);
            }

            // Re-measures at the current measured size and re-lays out at the current bounds. This
            // makes onLayout place added or remaining panels right away.
            int viewWidth = getMeasuredWidth();
            int viewHeight = getMeasuredHeight();

            measure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    }

    // endregion

    // region 控件事件监听

    private View.OnClickListener mElementViewClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Panels are matched to the clicked view by identity. Only the clicked panel is
            // highlighted, and its 1-based index becomes the selection.
            for(int i = 0; i < mElementsScoreViewList.size(); ++i)
            {
                ArtisticSwimmingScorePanelView scoreView = mElementsScoreViewList.get(i);
                if (scoreView == view)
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
