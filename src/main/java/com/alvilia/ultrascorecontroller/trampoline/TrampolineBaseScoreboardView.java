/*
 * Base view for a trampoline judge's scoreboard screen. It holds the two communication
 * controllers, the contest ID and the judge code. It turns a confirmed or cancelled score into one
 * UpdateJudgeScore command, sent through a CommunicateHelper. SetJudgeCode should be called before
 * any score is sent, because every command carries mJudgeCode.
 */
package com.alvilia.ultrascorecontroller.trampoline;

import android.content.Context;
import android.view.ViewGroup;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;

public class TrampolineBaseScoreboardView extends ViewGroup {
    protected SoftwareCommunicateController mSoftwareCommunicateController;
    protected MonsterCommunicateController mMonsterCommunicateController;

    protected int mContestID = -1;
    /**
     * Stays null until SetJudgeCode is called; the subclasses also compare it against incoming
     * table rows.
     */
    protected String mJudgeCode;

    public TrampolineBaseScoreboardView(Context context, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, int pContestID) {
        super(context);
        mSoftwareCommunicateController = pSoftwareCommunicateController;
        mMonsterCommunicateController = pMonsterCommunicateController;
        mContestID = pContestID;
    }

    public void SetJudgeCode(String pJudgeCode) {
        mJudgeCode = pJudgeCode;
    }


    /**
     * Places no children; each subclass overrides this with its own layout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    /**
     * Builds a fresh helper on each call, appends one command and sends it; index 3 with score
     * "8.5" goes out as "8.5" and "3".
     */
    public void ConfirmScore(int pScoreIndex, String pScore) {
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore", pScore, String.valueOf(pScoreIndex), mJudgeCode);
        operator.SendCommand();
    }

    /**
     * Sends the same command as ConfirmScore, with an empty score string in place of a value.
     */
    public void CancelScore(int pScoreIndex) {
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore", "", String.valueOf(pScoreIndex), mJudgeCode);
        operator.SendCommand();
    }
}
