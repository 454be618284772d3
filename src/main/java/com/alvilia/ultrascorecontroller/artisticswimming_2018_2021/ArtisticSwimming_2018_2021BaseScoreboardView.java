/*
 * Holds the communication controllers, contest ID and judge code that the 2018–2021 artistic
 * swimming scoreboard views share. It sends a judge's score, or its removal, as an
 * UpdateJudgeScore software command. Each send builds a fresh CommunicateHelper, appends one
 * command and sends it at once. The judge code in force at send time goes into the command.
 */
package com.alvilia.ultrascorecontroller.artisticswimming_2018_2021;

import android.content.Context;
import android.view.ViewGroup;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;

public class ArtisticSwimming_2018_2021BaseScoreboardView extends ViewGroup
{
    protected SoftwareCommunicateController mSoftwareCommunicateController;
    protected MonsterCommunicateController mMonsterCommunicateController;
    protected int mContestID = -1;
    protected String mJudgeCode;

    public ArtisticSwimming_2018_2021BaseScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, int pContestID)
    {
        super(pContext);

        mSoftwareCommunicateController = pSoftwareCommunicateController;
        mMonsterCommunicateController = pMonsterCommunicateController;
        mContestID = pContestID;
    }

    public void SetJudgeCode(String pJudgeCode)
    {
        mJudgeCode = pJudgeCode;
    }

    /**
     * Places no children at this level; subclasses override it to position their own.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {

    }

    public void ConfirmScore(int pScoreIndex, String pScore)
    {
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // Arguments go in this order: score, index as text, then judge code.
        operator.AppendSoftwareCommand(mContestID, "UpdateJudgeScore", pScore, String.valueOf(pScoreIndex), mJudgeCode);
        operator.SendCommand();
    }

    public void CancelScore(int pScoreIndex)
    {
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // An empty score string in place of a value clears the score at this index.
        operator.AppendSoftwareCommand(mContestID, "UpdateJudgeScore", "", String.valueOf(pScoreIndex), mJudgeCode);
        operator.SendCommand();
    }
}
