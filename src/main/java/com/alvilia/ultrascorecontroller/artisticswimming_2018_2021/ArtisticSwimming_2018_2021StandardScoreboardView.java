/*
 * Shows one judge's score as hint text beside a keyboard panel, and keeps that score in a
 * MatchData entry. ProcessControlScoreboardCommand takes the score from the controller's
 * "RefereeScoreTable" for the inherited mJudgeCode and both displays and stores it. Initialize
 * either clears the stored score or shows it again. onLayout sizes both children as percentages of
 * the view.
 */
package com.alvilia.ultrascorecontroller.artisticswimming_2018_2021;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTableItem;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;

public class ArtisticSwimming_2018_2021StandardScoreboardView extends ArtisticSwimming_2018_2021BaseScoreboardView
{
    private HintTextView                                mScoreView = null;
    private ArtisticSwimming_2018_2021KeyboardPanelView mKeyboardPanelView = null;
    private MatchData                                   mScore;

    public ArtisticSwimming_2018_2021StandardScoreboardView(final Context pContext, final SoftwareCommunicateController pSoftwareCommunicateController, final MonsterCommunicateController pMonsterCommunicateController, final int pContestID)
    {
        super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pContestID);

        mScoreView = new HintTextView(pContext);
        mScoreView.SetActiveColor(Color.RED);
        addView(mScoreView);

        mKeyboardPanelView = new ArtisticSwimming_2018_2021KeyboardPanelView(pContext, this);
        addView(mKeyboardPanelView);

        // The key includes the runtime class name, so another scoreboard class keeps a separate
        // score entry.
        mScore = new MatchData(pContext, getClass().getName() + "_score");

        mKeyboardPanelView.Reset(0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Integer percentages truncate. For w=1000 and h=600, the score view spans x 100 to 600
        // and y 240 to 540, and the keyboard panel spans x 700 to 1000 at full height, leaving the
        // gap between them empty.
        int w = r - l;
        int h = b - t;

        {
            int childleft = w * 10 / 100;
            int childtop = h * 40 / 100;
            int childright = w * 60 / 100;
            int childbottom = h * 90 / 100;
            mScoreView.layout(childleft, childtop, childright, childbottom);
        }

        {
            int childleft = w * 70 / 100;
            int childtop = h * 0 / 100;
            int childright = w * 100 / 100;
            int childbottom = h;
            mKeyboardPanelView.layout(childleft, childtop, childright, childbottom);
        }
    }

    /**
     * If pClearMatch is true, an empty string is stored and then shown. If it is false, the stored
     * score is shown again unchanged.
     */
    public void Initialize(final boolean pClearMatch)
    {
        if (pClearMatch)
        {
            mScore.WriteValue("");
        }

        mScoreView.UpdateHintText(mScore.ReadValue());
    }

    public void ProcessControlScoreboardCommand(final ScoreboardController pScoreboardController)
    {
        // Only rows whose judgecode equals mJudgeCode update the view and the stored score. If
        // several rows match, the last one wins. A missing table leaves the view unchanged.
        ScoreboardControllerTable table = pScoreboardController.FindTable("RefereeScoreTable");
        if (table != null)
        {
            for (int i = 0; i < table.GetLineCount(); i++)
            {
                ScoreboardControllerTableItem item = table.GetLine(i);

                // equals is called on mJudgeCode, so a row with no judgecode value compares false
                // and is skipped.
                String judgecode = item.GetValue("judgecode");
                if (mJudgeCode.equals(judgecode) == true)
                {
                    mScoreView.UpdateHintText(item.GetValue("score"));
                    mScore.WriteValue(item.GetValue("score"));
                }
            }
        }
    }
}
