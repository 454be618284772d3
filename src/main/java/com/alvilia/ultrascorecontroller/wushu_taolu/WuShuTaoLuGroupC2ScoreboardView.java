/*
 * Lays out one judge's scoring screen, with a received score on the left and a keypad panel over
 * the right 40%. Scores typed into the panel come back through UpdateScore or CancelScore, and
 * each sends a CUpdateScore command tagged with the contest ID and this view's judge code.
 * Incoming controller tables update the left score for rows whose judge code matches. SetJudgeCode
 * must be called before any of these, since the lookup calls equals on mJudgeCode and the sends
 * carry it.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTableItem;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;

public class WuShuTaoLuGroupC2ScoreboardView extends ViewGroup
{
   private WuShuTaoLuGroupC2KeyboardPanelView mKeyboardPanelView = null;
   private SoftwareCommunicateController mSoftwareCommunicateController;
   private MonsterCommunicateController mMonsterCommunicateController;
   private int mContestID;
   private String mJudgeCode;
   private HintTextView mTextView;
   private HintTextView mScoreView;

   /**
    * Stored flag keyed by this class's name plus "_committed"; the only write in this file is
    * false, from Initialize(true).
    */
   private MatchData mCommitted;

   public WuShuTaoLuGroupC2ScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController,
      MonsterCommunicateController pMonsterCommunicateController, int pContestID)
   {
      super(pContext);
      mSoftwareCommunicateController = pSoftwareCommunicateController;
      mMonsterCommunicateController = pMonsterCommunicateController;
      mContestID = pContestID;

      mScoreView = new HintTextView(pContext);
      addView(mScoreView);
      mTextView = new HintTextView(pContext);
      addView(mTextView);
      addView(mKeyboardPanelView = new WuShuTaoLuGroupC2KeyboardPanelView(pContext, this));

      mCommitted = new MatchData(pContext, this.getClass().getName() + "_committed");
   }

   public void SetJudgeCode(String pJudgeCode)
   {
      mJudgeCode = pJudgeCode;
   }

   /**
    * mTextView and the keypad panel share the right side and the top fifth. A width of 1000 puts
    * both at x 600 to 1000, and the panel is added later, so it draws over mTextView.
    */
   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b)
   {
      final int width = r - l;
      final int height = b - t;

      mScoreView.layout(1 * width / 10, 0 * height / 5, 6 * width / 10, 2 * height / 5);

      mTextView.layout(6 * width / 10, 0 * height / 5, 1 * width / 1, 1 * height / 5);
      mKeyboardPanelView.layout(60 * width / 100, 0 * height / 1, 1 * width / 1, 1 * height / 1);
   }

   public void Initialize(boolean pClearMatch)
   {
      if (pClearMatch)
      {
         mCommitted.WriteBoolValue(false);
      }
   }

   /**
    * Scans every row of the table named C2RefereeDifficultyTable and shows the score of each row
    * whose judgecode equals this judge's code; if several rows match, the last one wins. If the
    * table is not found, the display keeps its text.
    */
   public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
   {
      ScoreboardControllerTable lTable = pScoreboardController.FindTable("C2RefereeDifficultyTable");
      if (lTable != null)
      {
         for (int i = 0; i < lTable.GetLineCount(); i++)
         {
            ScoreboardControllerTableItem lTableItem = lTable.GetLine(i);
            String lJudgeCode = lTableItem.GetValue("judgecode");
            if (mJudgeCode.equals(lJudgeCode))
            {
               mScoreView.UpdateHintText(lTableItem.GetValue("score"));
            }
         }
      }
   }

   public boolean ProcessPCKeyboardKeyPressed(int pKeyCode, KeyEvent pKeyEvent)
   {
      return mKeyboardPanelView.ProcessPCKeyboardKeyPressed(pKeyCode, pKeyEvent);
   }

   public void UpdateScore(String pScore)
   {
      // Builds a fresh CommunicateHelper for each command and sends it at once; CancelScore below
      // sends the same command with an empty score.
      CommunicateHelper lCommunicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
      lCommunicateHelper.AppendSoftwareCommand(mContestID, "CUpdateScore",
         pScore, // score
         "",
         mJudgeCode); // judgecode
      lCommunicateHelper.SendCommand();
   }

   public void CancelScore()
   {
      CommunicateHelper lCommunicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
      lCommunicateHelper.AppendSoftwareCommand(mContestID, "CUpdateScore",
         "", // score
         "",
         mJudgeCode); // judgecode
      lCommunicateHelper.SendCommand();
   }
}
