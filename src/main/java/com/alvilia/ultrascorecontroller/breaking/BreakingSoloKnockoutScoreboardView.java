/*
 * Runs one judge's screen for a five-round solo knockout battle: five round buttons pick the
 * current round, and three vote buttons send this judge's RED, BLUE or TIE choice for that round.
 * The current round and each round's winner are held in MatchData objects, each keyed by the class
 * name plus a suffix. A vote tap only sends an UpdateJudgeScore command. The vote buttons change
 * color only when ProcessControlScoreboardCommand finds this judge's line in RefereeScoreTable,
 * stores the winner and calls UpdateScore. Round coloring is first applied by Initialize, not by
 * the constructor.
 */
package com.alvilia.ultrascorecontroller.breaking;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTableItem;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;

import org.w3c.dom.Document;

public class BreakingSoloKnockoutScoreboardView extends BreakingBaseScoreboardView
{
  private HintTextView mRound1View = null;
  private HintTextView mRound2View = null;
  private HintTextView mRound3View = null;
  private HintTextView mRound4View = null;
  private HintTextView mRound5View = null;

  private HintTextView mTeamAWinView = null;
  private HintTextView mTeamBWinView = null;
  private HintTextView mTieView = null;

  public BreakingSoloKnockoutScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, int pContestID)
  {
    super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pContestID);

    // Create widgets
    mRound1View = new HintTextView(pContext);
    mRound1View.UpdateHintText(pContext.getString(R.string.breaking_round1));
    mRound1View.SetActiveColor("#000000");
    // mRoundViewClick is declared further down, but instance initializers run right after super()
    // returns and before this body, so the listener is already set here.
    mRound1View.setOnClickListener(mRoundViewClick);
    addView(mRound1View);

    mRound2View = new HintTextView(pContext);
    mRound2View.UpdateHintText(pContext.getString(R.string.breaking_round2));
    mRound2View.SetActiveColor("#000000");
    mRound2View.setOnClickListener(mRoundViewClick);
    addView(mRound2View);

    mRound3View = new HintTextView(pContext);
    mRound3View.UpdateHintText(pContext.getString(R.string.breaking_round3));
    mRound3View.SetActiveColor("#000000");
    mRound3View.setOnClickListener(mRoundViewClick);
    addView(mRound3View);

    mRound4View = new HintTextView(pContext);
    mRound4View.UpdateHintText(pContext.getString(R.string.breaking_round4));
    mRound4View.SetActiveColor("#000000");
    mRound4View.setOnClickListener(mRoundViewClick);
    addView(mRound4View);

    mRound5View = new HintTextView(pContext);
    mRound5View.UpdateHintText(pContext.getString(R.string.breaking_round5));
    mRound5View.SetActiveColor("#000000");
    mRound5View.setOnClickListener(mRoundViewClick);
    addView(mRound5View);

    mTeamAWinView = new HintTextView(pContext);
    // Team A is labelled RED and team B BLUE; the same strings are what gets sent as votes and
    // what UpdateScore compares against.
    mTeamAWinView.UpdateHintText("RED");
    mTeamAWinView.setOnClickListener(mWinnerSelectViewClick);
    addView(mTeamAWinView);

    mTeamBWinView = new HintTextView(pContext);
    mTeamBWinView.UpdateHintText("BLUE");
    mTeamBWinView.setOnClickListener(mWinnerSelectViewClick);
    addView(mTeamBWinView);

    mTieView = new HintTextView(pContext);
    mTieView.UpdateHintText("TIE");
    mTieView.setOnClickListener(mWinnerSelectViewClick);
    addView(mTieView);

    // getClass() is the runtime class, so a subclass would get keys of its own.
    mRound = new MatchData(pContext, this.getClass().getName() + "_round");
    mRound1Winner = new MatchData(pContext, this.getClass().getName() + "_round1_winner");
    mRound2Winner = new MatchData(pContext, this.getClass().getName() + "_round2_winner");
    mRound3Winner = new MatchData(pContext, this.getClass().getName() + "_round3_winner");
    mRound4Winner = new MatchData(pContext, this.getClass().getName() + "_round4_winner");
    mRound5Winner = new MatchData(pContext, this.getClass().getName() + "_round5_winner");
  }

  @Override
  protected void onLayout(final boolean pChanged, final int pLeft, final int pTop, final int pRight, final int pBottom)
  {
    int parentWidth = pRight - pLeft;
    int parentHeight = pBottom - pTop;

    // Round buttons share one row from 5% to 12% of the height, each 10% wide with 2% gaps; at
    // width 1000, round 1 spans 50–150 and round 5 spans 530–630.
    int round1Left = parentWidth * 5 / 100;
    int round1Top = parentHeight * 5 / 100;
    int round1Right = parentWidth * 15 / 100;
    int round1Bottom = parentHeight * 12 / 100;
    mRound1View.layout(round1Left, round1Top, round1Right, round1Bottom);

    int round2Left = parentWidth * 17 / 100;
    int round2Top = round1Top;
    int round2Right = parentWidth * 27 / 100;
    int round2Bottom = round1Bottom;
    mRound2View.layout(round2Left, round2Top, round2Right, round2Bottom);

    int round3Left = parentWidth * 29 / 100;
    int round3Top = round1Top;
    int round3Right = parentWidth * 39 / 100;
    int round3Bottom = round1Bottom;
    mRound3View.layout(round3Left, round3Top, round3Right, round3Bottom);

    int round4Left = parentWidth * 41 / 100;
    int round4Top = round1Top;
    int round4Right = parentWidth * 51 / 100;
    int round4Bottom = round1Bottom;
    mRound4View.layout(round4Left, round4Top, round4Right, round4Bottom);

    int round5Left = parentWidth * 53 / 100;
    int round5Top = round1Top;
    int round5Right = parentWidth * 63 / 100;
    int round5Bottom = round1Bottom;
    mRound5View.layout(round5Left, round5Top, round5Right, round5Bottom);

    // The vote row spans 30%–40% of the height, with BLUE (team B) on the left at 5–25%, TIE in
    // the middle at 40–60% and RED (team A) on the right at 75–95%.
    int win1Left = parentWidth * 5 / 100;
    int win1Top = parentHeight * 30 / 100;
    int win1Right = parentWidth * 25 / 100;
    int win1Bottom = parentHeight * 40 / 100;
    mTeamBWinView.layout(win1Left, win1Top, win1Right, win1Bottom);

    int win2Left = parentWidth * 75 / 100;
    int win2Top = win1Top;
    int win2Right = parentWidth * 95 / 100;
    int win2Bottom = win1Bottom;
    mTeamAWinView.layout(win2Left, win2Top, win2Right, win2Bottom);

    int win3Left = parentWidth * 40 / 100;
    int win3Top = win1Top;
    int win3Right = parentWidth * 60 / 100;
    int win3Bottom = win1Bottom;
    mTieView.layout(win3Left, win3Top, win3Right, win3Bottom);
  }

  /**
   * With pClearMatch, resets to round 1 and blanks all five winners, which UpdateScore shows as
   * three grey vote buttons. Either way, SetRound then redraws the round and vote colors from the
   * stored round.
   */
  public void Initialize(boolean pClearMatch)
  {
    if (pClearMatch)
    {
      mRound.WriteIntValue(1);
      mRound1Winner.WriteValue("");
      mRound2Winner.WriteValue("");
      mRound3Winner.WriteValue("");
      mRound4Winner.WriteValue("");
      mRound5Winner.WriteValue("");
    }

    SetRound(mRound.ReadIntValue());
  }

  public void ProcessOpenScoreboardCommand(Document pDocument)
  {
  }

  public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
  {
    // Returns without change when the controller carries no RefereeScoreTable.
    ScoreboardControllerTable refereeTable = pScoreboardController.FindTable("RefereeScoreTable");
    if (refereeTable == null)
      return;

    for (int i = 0; i < refereeTable.GetLineCount(); i++)
    {
      ScoreboardControllerTableItem item = refereeTable.GetLine(i);

      String judgecode = item.GetValue("judgecode");

      // Lines belonging to other judges are skipped.
      if (mJudgeCode.equals(judgecode))
      {
        // index carries the round number and score carries the winner string; Integer.valueOf
        // throws NumberFormatException on a non-numeric index. A round outside 1–5 stores nothing
        // but still triggers the refresh.
        int round = Integer.valueOf(item.GetValue("index"));
        String winner = item.GetValue("score");

        if (round == 1)
          mRound1Winner.WriteValue(winner);
        else if (round == 2)
          mRound2Winner.WriteValue(winner);
        else if (round == 3)
          mRound3Winner.WriteValue(winner);
        else if (round == 4)
          mRound4Winner.WriteValue(winner);
        else if (round == 5)
          mRound5Winner.WriteValue(winner);

        // UpdateScore shows only the current round, so a winner stored for another round appears
        // once that round is selected.
        UpdateScore();
      }
    }
  }

  @Override
  public void SetJudgeCode2(String pJudgeCode2)
  {
    super.SetJudgeCode2(pJudgeCode2);
  }

  private void SetRound(int pRound)
  {
    // The round is written first and then read back, so the colors follow the stored value; for
    // example, SetRound(3) turns round 3 green and the other four grey, and a value outside 1–5
    // turns all five grey.
    mRound.WriteIntValue(pRound);

    int activecolor = Color.parseColor("#A3FFA9");
    int disableiveolor = Color.parseColor("#B0B0B0");

    mRound1View.setBackgroundColor(mRound.ReadIntValue() == 1 ? activecolor : disableiveolor);
    mRound2View.setBackgroundColor(mRound.ReadIntValue() == 2 ? activecolor : disableiveolor);
    mRound3View.setBackgroundColor(mRound.ReadIntValue() == 3 ? activecolor : disableiveolor);
    mRound4View.setBackgroundColor(mRound.ReadIntValue() == 4 ? activecolor : disableiveolor);
    mRound5View.setBackgroundColor(mRound.ReadIntValue() == 5 ? activecolor : disableiveolor);

    // Shows the vote already stored for the newly selected round.
    UpdateScore();
  }

  private void UpdateScore()
  {
    // A round outside 1–5 returns before touching the vote buttons, so they keep their previous
    // colors.
    String vote;

    if (mRound.ReadIntValue() == 1)
      vote = mRound1Winner.ReadValue();
    else if (mRound.ReadIntValue() == 2)
      vote = mRound2Winner.ReadValue();
    else if (mRound.ReadIntValue() == 3)
      vote = mRound3Winner.ReadValue();
    else if (mRound.ReadIntValue() == 4)
      vote = mRound4Winner.ReadValue();
    else if (mRound.ReadIntValue() == 5)
      vote = mRound5Winner.ReadValue();
    else
      return;

    // Each known vote colors exactly one button (RED red, BLUE blue, TIE yellow) and greys the
    // other two; an empty or unknown value greys all three.
    if (vote.equals("RED"))
    {
      mTeamAWinView.setBackgroundColor(Color.parseColor("#FF0000"));
      mTeamBWinView.setBackgroundColor(Color.parseColor("#C0C0C0"));
      mTieView.setBackgroundColor(Color.parseColor("#C0C0C0"));
    }
    else if (vote.equals("BLUE"))
    {
      mTeamAWinView.setBackgroundColor(Color.parseColor("#C0C0C0"));
      mTeamBWinView.setBackgroundColor(Color.parseColor("#0000FF"));
      mTieView.setBackgroundColor(Color.parseColor("#C0C0C0"));
    }
    else if (vote.equals("TIE"))
    {
      mTeamAWinView.setBackgroundColor(Color.parseColor("#C0C0C0"));
      mTeamBWinView.setBackgroundColor(Color.parseColor("#C0C0C0"));
      mTieView.setBackgroundColor(Color.parseColor("#FFFF00"));
    }
    else
    {
      mTeamAWinView.setBackgroundColor(Color.parseColor("#C0C0C0"));
      mTeamBWinView.setBackgroundColor(Color.parseColor("#C0C0C0"));
      mTieView.setBackgroundColor(Color.parseColor("#C0C0C0"));
    }
  }

  private View.OnClickListener mRoundViewClick = new View.OnClickListener()
  {
    public void onClick(View pView)
    {
      if (mRound1View == pView)
        SetRound(1);
      else if (mRound2View == pView)
        SetRound(2);
      else if (mRound3View == pView)
        SetRound(3);
      else if (mRound4View == pView)
        SetRound(4);
      else if (mRound5View == pView)
        SetRound(5);
    }
  };

  private View.OnClickListener mWinnerSelectViewClick = new View.OnClickListener()
  {
    public void onClick(View pView)
    {
      String vote;

      // Maps the tapped view to its vote string; any other view is ignored.
      if (mTeamAWinView == pView)
        vote = "RED";
      else if (mTeamBWinView == pView)
        vote = "BLUE";
      else if (mTieView == pView)
        vote = "TIE";
      else
        return;

      // The vote is only sent, with the current round as its stored string and this judge's code;
      // local colors are left for ProcessControlScoreboardCommand to change once it stores the
      // result. The command is appended first and then sent.
      CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
      operator.AppendSoftwareCommand(mContestID, "UpdateJudgeScore", vote, mRound.ReadValue(), mJudgeCode);
      operator.SendCommand();
    }
  };

  /**
   * Assigned in the constructor; mRound holds the selected round number, and each winner entry
   * holds RED, BLUE, TIE or an empty string for its round.
   */
  private MatchData mRound1Winner;
  private MatchData mRound2Winner;
  private MatchData mRound3Winner;
  private MatchData mRound4Winner;
  private MatchData mRound5Winner;
  private MatchData mRound;
}
