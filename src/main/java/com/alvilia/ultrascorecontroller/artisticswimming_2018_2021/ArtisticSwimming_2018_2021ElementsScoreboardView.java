/*
 * Scoreboard for element scores, with numbered score panels laid out in columns and a keyboard
 * panel on the right. Element names arrive in an ElementsTable from controller commands and are
 * stored through MatchData. Initialize reads them back to rebuild the panels. Tapping a panel
 * selects it by its 1-based number and resets the keyboard to that number. RefereeScoreTable lines
 * whose judge code matches this view update the score shown on the panel with that index.
 */
package com.alvilia.ultrascorecontroller.artisticswimming_2018_2021;

import android.content.Context;
import android.view.View;

import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTableItem;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;

import java.util.ArrayList;
import java.util.List;

public class ArtisticSwimming_2018_2021ElementsScoreboardView extends ArtisticSwimming_2018_2021BaseScoreboardView
{
    /**
     * Element names, kept under a key built from this class name.
     */
    private MatchData mElementsList;
    private ArtisticSwimming_2018_2021KeyboardPanelView mKeyboardPanelView = null;
    /**
     * The panel at list position i shows element number i + 1, in the same order as the stored
     * names.
     */
    private List<ArtisticSwimming_2018_2021ScorePanelView> mElementsScoreViewList = new ArrayList<>();
    /**
     * The selection is a 1-based panel number, not a list position.
     */
    private int mSelectedScorePanelIndex;

    private View.OnClickListener mElementViewClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Visits every panel so that only the tapped one ends up highlighted.
            for (int i = 0; i < mElementsScoreViewList.size(); i++)
            {
                ArtisticSwimming_2018_2021ScorePanelView view = mElementsScoreViewList.get(i);
                if (view == v)
                {
                    mSelectedScorePanelIndex = i + 1;
                    mKeyboardPanelView.Reset(mSelectedScorePanelIndex);
                    view.Highlight(true);
                }
                else
                {
                    view.Highlight(false);
                }
            }
        }
    };

    public ArtisticSwimming_2018_2021ElementsScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, int pContestID)
    {
        super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pContestID);

        // Added before any score panel, so it is the first child.
        addView(mKeyboardPanelView = new ArtisticSwimming_2018_2021KeyboardPanelView(pContext, this));

        mElementsList = new MatchData(pContext, this.getClass().getName() + "_elements_list");

        // Panel 1 starts selected, and the keyboard is reset to it even before any panels exist.
        mSelectedScorePanelIndex = 1;
        mKeyboardPanelView.Reset(mSelectedScorePanelIndex);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int vw = r - l;
        int vh = b - t;

        int left = 0;
        int top = 0;
        // Each panel is 30% of the width and 10% of the height, and rows step by 11%, which leaves
        // a 1% gap.
        int right = vw*30/100;
        int bottom = vh*10/100;

        int selection_panel_step_height = vh*11/100;

        for (int i = 0; i < mElementsScoreViewList.size(); i++)
        {
            View view = mElementsScoreViewList.get(i);
            view.layout(left, top, right, bottom);

            top += selection_panel_step_height;
            bottom += selection_panel_step_height;

            // Nine panels per column, then start the next column
            if ((i + 1) % 9 == 0)
            {
                // Columns step by 35% of the width. On a 1000-pixel-wide view, the tenth panel
                // spans x=350 to x=650.
                left += vw*35/100;
                top = 0;
                right += vw*35/100;
                bottom = vh*10/100;
            }
        }

        // The keyboard fills the right 30% of the view at full height.
        left = vw*70/100;
        top = vh*0/100;
        right = vw*100/100;
        bottom = vh;

        mKeyboardPanelView.layout(left, top, right, bottom);
    }

    /**
     * When pClearMatch is true, the stored names are overwritten with an empty value before panels
     * are built.
     */
    public void Initialize(boolean pClearMatch)
    {
        if (pClearMatch)
            mElementsList.WriteValue("");

        // Appends one panel per stored name without removing panels already in the list.
        for (int i = 0; i < mElementsList.ReadStringListValue().size(); i++)
        {
            String element = mElementsList.ReadStringListValue().get(i);

            ArtisticSwimming_2018_2021ScorePanelView view = new ArtisticSwimming_2018_2021ScorePanelView(getContext(), i + 1);
            view.setOnClickListener(mElementViewClick);
            addView(view);
            mElementsScoreViewList.add(view);
            view.UpdateName(element);
            view.Highlight((i+1) == mSelectedScorePanelIndex);
        }
    }

    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
    {
        // Each table is looked up and handled on its own, so a command may carry either table,
        // both or neither.
        ScoreboardControllerTable table = pScoreboardController.FindTable("ElementsTable");
        if (table != null)
        {
            List<String> elementslist = new ArrayList<>();

            for (int i = 0; i < table.GetLineCount(); i++)
                elementslist.add(table.GetLine(i).GetValue("element"));

            // Stored before the panels change, so Initialize can rebuild the same list later.
            mElementsList.WriteStringListValue(elementslist);

            for (int i = 0; i < mElementsList.ReadStringListValue().size(); i++)
            {
                String element = mElementsList.ReadStringListValue().get(i);

                ArtisticSwimming_2018_2021ScorePanelView view;

                // Existing panels are reused and renamed, and only the missing ones are created.
                if (i >= mElementsScoreViewList.size())
                {
                    view = new ArtisticSwimming_2018_2021ScorePanelView(getContext(), i + 1);
                    view.setOnClickListener(mElementViewClick);
                    addView(view);
                    mElementsScoreViewList.add(view);
                }
                else
                {
                    view = mElementsScoreViewList.get(i);
                }
                view.UpdateName(element);
                view.Highlight((i+1) == mSelectedScorePanelIndex);
            }

            // Removes panels from the end until the count matches. For example, 12 panels and 9
            // names removes panels 12, 11 and 10.
            while (mElementsList.ReadStringListValue().size() < mElementsScoreViewList.size())
            {
                ArtisticSwimming_2018_2021ScorePanelView view = mElementsScoreViewList.get(mElementsScoreViewList.size() - 1);
                removeView(view);
                mElementsScoreViewList.remove(mElementsScoreViewList.size() - 1);
            }

            // Re-measures at the current size and lays out again, so added or removed panels are
            // positioned right away.
            measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }

        table = pScoreboardController.FindTable("RefereeScoreTable");
        if (table != null)
        {
            for (int i = 0; i < table.GetLineCount(); i++)
            {
                ScoreboardControllerTableItem item = table.GetLine(i);
                String judgecode = item.GetValue("judgecode");

                // mJudgeCode is the receiver of equals, so it must be set before a
                // RefereeScoreTable arrives.
                if (mJudgeCode.equals(judgecode))
                {
                    // index is 1-based like the panel numbers, so index 3 updates list position 2.
                    // Values outside 1 to the panel count are ignored, and a non-numeric value
                    // makes Integer.valueOf throw.
                    int index = Integer.valueOf(item.GetValue("index"));
                    if (index > 0 && index <= mElementsScoreViewList.size())
                    {
                        ArtisticSwimming_2018_2021ScorePanelView view = mElementsScoreViewList.get(index - 1);
                        view.UpdateScore(item.GetValue("score"));
                    }
                }
            }
        }

    }
}
