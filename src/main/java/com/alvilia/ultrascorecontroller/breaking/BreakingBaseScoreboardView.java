/*
 * Base view for breaking-contest judge scoreboards: it keeps the two communication controllers,
 * the contest ID and the judge codes, and turns a judge's score confirmation or cancellation into
 * an "UpdateJudgeScore" software command that is sent at once. Each call builds a fresh
 * CommunicateHelper from the stored controllers, so SetJudgeCode has to be called before scores
 * are sent.
 */
package com.alvilia.ultrascorecontroller.breaking;

import android.content.Context;
import android.view.ViewGroup;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;

public class BreakingBaseScoreboardView extends ViewGroup
{
    protected SoftwareCommunicateController mSoftwareCommunicateController = null;
        
    protected MonsterCommunicateController mMonsterCommunicateController = null;

    protected int mContestID;
    
    /**
     * Sent with every score command, and stays null until SetJudgeCode is called.
     */
    protected String mJudgeCode;   // 裁判的程式碼
    
    protected String mJudgeCode2;   // 裁判的程式碼
    
    public BreakingBaseScoreboardView(
    		Context pContext, 
    		SoftwareCommunicateController pSoftwareCommunicateController,
    		MonsterCommunicateController pMonsterCommunicateController,
    		int pContestID) {
    	
        super(pContext);
        
        // 先紀錄參數
        this.mSoftwareCommunicateController = pSoftwareCommunicateController;
        this.mMonsterCommunicateController = pMonsterCommunicateController;
        this.mContestID = pContestID;
    }
    
    public void SetJudgeCode(String pJudgeCode)
    {
        this.mJudgeCode = pJudgeCode;
    }
    
    public void SetJudgeCode2(String pJudgeCode2)
    {
        this.mJudgeCode2 = pJudgeCode2;
    }
    
    /**
     * Places no children, so any child view only gets a position from an override.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * 確認分數
     * @param pScoreIndex 分數的順序
     */
    public void ConfirmScore(int pScoreIndex, String pScore){
    		
    		CommunicateHelper aOperator = new CommunicateHelper(this.mSoftwareCommunicateController, this.mMonsterCommunicateController);
    		// Arguments go in this order: contest ID, command name, score text, score index as a
    		// decimal string (index 2 becomes "2"), judge code.
    		aOperator.AppendSoftwareCommand(this.mContestID, "UpdateJudgeScore", pScore, String.valueOf(pScoreIndex), this.mJudgeCode);
    		aOperator.SendCommand();
    }
    
    /**
     * 取消裁判的分數
     * @param pScoreIndex 分數的順序
     */
    public void CancelScore(int pScoreIndex){
    		
    		CommunicateHelper aOperator = new CommunicateHelper(this.mSoftwareCommunicateController, this.mMonsterCommunicateController);
    		// Same command as ConfirmScore, but an empty score string is what marks the score as
    		// cancelled.
    		aOperator.AppendSoftwareCommand(this.mContestID, "UpdateJudgeScore", "", String.valueOf(pScoreIndex), this.mJudgeCode);
    		aOperator.SendCommand();
    }
}
