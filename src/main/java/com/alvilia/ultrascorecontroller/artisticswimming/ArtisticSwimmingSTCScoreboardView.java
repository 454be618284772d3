/*
 * Shows one circle for each synchronisation error recorded for this view's judge, with three
 * buttons to record a new small (S), obvious (O) or major (M) error. A button tap plays a click
 * and sends an AppendSynchronisationError command carrying that letter, the contest ID and the
 * judge code; it does not change the local list. The circles change only when
 * ProcessControlScoreboardCommand receives a SynchronisationErrorsTable. It keeps that table's
 * rows for this judge and passes them to UpdateSynchronisationErrorsViewList, which reuses, adds
 * or removes CircleTextViews to match and then lays them out at once. onLayout puts the circles in
 * the left 90% of the view and stacks the three buttons in a column on the right.
 */
package com.alvilia.ultrascorecontroller.artisticswimming;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTableItem;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.scoreboard.CircleTextView;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;

import java.util.ArrayList;
import java.util.List;

public class ArtisticSwimmingSTCScoreboardView extends ArtisticSwimmingBaseScoreboardView
{
    private Context mContext = null;

    /**
     * One CircleTextView for each entry of mSynchronisationErrorsList, in the same order. Each
     * view here is also a child of this layout, so both must be added and removed together.
     */
    private List<CircleTextView> mSynchronisationErrorsViewList = new ArrayList<CircleTextView>();
    private HintTextView mSmallErrorsView = null;
    private HintTextView mObviousErrorsView = null;
    private HintTextView mMajorErrorsView = null;

    /**
     * Rebuilt from scratch on each SynchronisationErrorsTable, holding only rows whose judgecode
     * matches mJudgeCode from the base class.
     */
    private List<ArtisticSwimmingSynchronisationErrorsInfo> mSynchronisationErrorsList = new ArrayList<ArtisticSwimmingSynchronisationErrorsInfo>();

    public ArtisticSwimmingSTCScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, int pContestID)
    {
        super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pContestID);

        mContext = pContext;

        // Each button's background uses the same color that UpdateSynchronisationErrorsViewList
        // gives circles of its letter, so a recorded error matches the button that produced it.
        mSmallErrorsView = new HintTextView(pContext);
        mSmallErrorsView.setBackgroundColor(Color.parseColor("#267F00"));
        mSmallErrorsView.SetActiveColor(Color.WHITE);
        mSmallErrorsView.UpdateHintText("S");
        mSmallErrorsView.setOnClickListener(SmallErrorsViewClickListener);
        addView(mSmallErrorsView);

        mObviousErrorsView = new HintTextView(pContext);
        mObviousErrorsView.setBackgroundColor(Color.parseColor("#E8C100"));
        mObviousErrorsView.SetActiveColor(Color.WHITE);
        mObviousErrorsView.UpdateHintText("O");
        mObviousErrorsView.setOnClickListener(ObviousErrorsViewClickListener);
        addView(mObviousErrorsView);

        mMajorErrorsView = new HintTextView(pContext);
        mMajorErrorsView.setBackgroundColor(Color.parseColor("#BA0000"));
        mMajorErrorsView.SetActiveColor(Color.WHITE);
        mMajorErrorsView.UpdateHintText("M");
        mMajorErrorsView.setOnClickListener(MajorErrorsViewClickListener);
        addView(mMajorErrorsView);
    }

    public void Initialize(boolean pClearMatch)
    {
    }

    @Override
    protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom)
    {
        // All positions are in integer percent of the view's own size, so they truncate. For
        // example, with width 1000 and height 400 the circle area is x 0–900 from y 40, and the S
        // button is x 920–980, y 40–100.
        int width = pRight - pLeft;
        int height = pBottom - pTop;

        int alignleft = 0;
        int aligntop = height * 10 / 100;
        int alignright = width * 90 / 100;
        int alignbottom = height;
        AlignSynchronisationErrorsViewList(alignleft, aligntop, alignright, alignbottom);

        int controlleft = width * 92 / 100;
        int controltop = height * 10 / 100;
        int controlright = width * 98 / 100;
        int controlbottom = height * 25 / 100;
        mSmallErrorsView.layout(controlleft, controltop, controlright, controlbottom);

        // The buttons are each 15% of the height tall, with 5% gaps between them: S covers 10–25%,
        // O covers 30–45% and M covers 50–65%.
        controltop = height * 30 / 100;
        controlbottom = height * 45 / 100;
        mObviousErrorsView.layout(controlleft, controltop, controlright, controlbottom);

        controltop = height * 50 / 100;
        controlbottom = height * 65 / 100;
        mMajorErrorsView.layout(controlleft, controltop, controlright, controlbottom);
    }

    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
    {
        ScoreboardControllerTable synchronisationerrorstable = pScoreboardController.FindTable("SynchronisationErrorsTable");
        // If the command has no such table, the current circles are left untouched. An empty table
        // clears every circle.
        if (synchronisationerrorstable != null)
        {
            mSynchronisationErrorsList.clear();

            for (int j = 0; j < synchronisationerrorstable.GetLineCount(); j++)
            {
                ScoreboardControllerTableItem synchronisationerrorsitem = synchronisationerrorstable.GetLine(j);

                String judgecode = synchronisationerrorsitem.GetValue("judgecode");
                if (mJudgeCode.equals(judgecode))
                {
                        ArtisticSwimmingSynchronisationErrorsInfo synchronisationerrorsinfo = new ArtisticSwimmingSynchronisationErrorsInfo();
                        // Integer.parseInt throws NumberFormatException if the index value is not
                        // a whole number, which ends processing of the whole table.
                        synchronisationerrorsinfo.SetId(Integer.parseInt(synchronisationerrorsitem.GetValue("index")));
                        synchronisationerrorsinfo.SetCode(synchronisationerrorsitem.GetValue("code"));
                        mSynchronisationErrorsList.add(synchronisationerrorsinfo);
                }
            }

            UpdateSynchronisationErrorsViewList(mSynchronisationErrorsList);
        }
    }

    private void AlignSynchronisationErrorsViewList(int pLeft, int pTop, int pRight, int pBottom)
    {
        // The circles are squares one tenth of the area's width, so each row holds ten. With pLeft
        // 0 and pRight 900, the size is 90 and circles sit at x 0, 90, … 810. After 810,
        // CircleLeft becomes 900, 900+90 exceeds 900, and the next circle starts a new row at y
        // pTop+90.
        int CircleSize = (pRight - pLeft) / 10;
        int CircleLeft = pLeft;
        int CircleTop = pTop;
        for (int i = 0; i < mSynchronisationErrorsViewList.size(); i++)
        {
            CircleTextView circletextview = mSynchronisationErrorsViewList.get(i);
            circletextview.layout(CircleLeft, CircleTop, CircleLeft + CircleSize, CircleTop + CircleSize);

            // Wrap to the next row when the next circle would not fit
            CircleLeft += CircleSize;
            if (CircleLeft + CircleSize > pRight)
            {
                CircleLeft = pLeft;
                CircleTop += CircleSize;
            }
        }
    }

    private void UpdateSynchronisationErrorsViewList(List<ArtisticSwimmingSynchronisationErrorsInfo> pSynchronisationErrorsList)
    {
        int i;
        for (i = 0; i < pSynchronisationErrorsList.size(); i++)
        {
            ArtisticSwimmingSynchronisationErrorsInfo synchronisationerrorsinfo = pSynchronisationErrorsList.get(i);

            CircleTextView circletextview;
            // Views are reused by position. A new CircleTextView is created only when the list is
            // longer than any list shown before.
            if (i >= mSynchronisationErrorsViewList.size())
            {
                circletextview = new CircleTextView(mContext);
                addView(circletextview);
                mSynchronisationErrorsViewList.add(circletextview);
            }
            else
                circletextview = mSynchronisationErrorsViewList.get(i);

            circletextview.UpdateText(synchronisationerrorsinfo.GetCode());

            // A code other than S, O or M sets no color, so a reused circle keeps the color it had
            // for its previous entry.
            if (synchronisationerrorsinfo.GetCode().equals("S"))
                circletextview.SetDeactiveColor("#267F00");
            else if (synchronisationerrorsinfo.GetCode().equals("O"))
                circletextview.SetDeactiveColor("#E8C100");
            else if (synchronisationerrorsinfo.GetCode().equals("M"))
                circletextview.SetDeactiveColor("#BA0000");
        }

        // Remove views left over from a longer previous list
        while (mSynchronisationErrorsViewList.size() > i)
        {
            CircleTextView circletextview = mSynchronisationErrorsViewList.get(mSynchronisationErrorsViewList.size() - 1);
            removeView(circletextview);
            mSynchronisationErrorsViewList.remove(mSynchronisationErrorsViewList.size() - 1);
        }

        // Measures and lays this view out again at its current size. This makes onLayout place the
        // added or reused circles during this call.
        measure(View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    }

    /**
     * Each listener builds a fresh CommunicateHelper from the base class's controllers, queues one
     * software command and sends it. The three differ only in the error letter.
     */
    View.OnClickListener SmallErrorsViewClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Sound.Instance.PlayClickSound();

            CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

            // The arguments are the contest, the command name, the error letter, an empty value
            // and this view's judge code.
            communicatehelper.AppendSoftwareCommand(mContestID, "AppendSynchronisationError", "S", "", mJudgeCode);

            communicatehelper.SendCommand();
        }
    };

    View.OnClickListener ObviousErrorsViewClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Sound.Instance.PlayClickSound();

            CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

            communicatehelper.AppendSoftwareCommand(mContestID, "AppendSynchronisationError", "O", "", mJudgeCode);

            communicatehelper.SendCommand();
        }
    };

    View.OnClickListener MajorErrorsViewClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Sound.Instance.PlayClickSound();

            CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

            communicatehelper.AppendSoftwareCommand(mContestID, "AppendSynchronisationError", "M", "", mJudgeCode);

            communicatehelper.SendCommand();
        }
    };
}
