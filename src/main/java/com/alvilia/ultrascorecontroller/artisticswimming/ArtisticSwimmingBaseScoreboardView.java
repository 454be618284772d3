/*
 * Holds what the artistic swimming scoreboard views share: the contest id, both communicate
 * controllers, and the judge code that tags outgoing commands and filters incoming rows. Its
 * onLayout, ConfirmScore and CancelScore do nothing, so subclasses override them to place their
 * children and send commands.
 */
package com.alvilia.ultrascorecontroller.artisticswimming;

import android.content.Context;
import android.view.ViewGroup;

import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;

public class ArtisticSwimmingBaseScoreboardView extends ViewGroup
{
    // region 变量定义

    protected int mContestID = -1;
    protected SoftwareCommunicateController mSoftwareCommunicateController;
    protected MonsterCommunicateController mMonsterCommunicateController;
    /**
     * Null until SetJudgeCode is called. Subclasses compare incoming rows against it with equals,
     * so it has to be set before any command is processed.
     */
    protected String mJudgeCode;

    // endregion

    // region 构造函数

    public ArtisticSwimmingBaseScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, int pContestID) {
        super(pContext);

        mSoftwareCommunicateController = pSoftwareCommunicateController;
        mMonsterCommunicateController = pMonsterCommunicateController;
        mContestID = pContestID;
    }

    // endregion

    // region 设置裁判编码

    public void SetJudgeCode(String pJudgeCode)
    {
        mJudgeCode = pJudgeCode;
    }

    // endregion

    // region 基本方法重载

    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
    }

    public void ConfirmScore(int pScoreIndex, String pScore)
    {
    }

    public void CancelScore(int pScoreIndex)
    {
    }

    // endregion
}
