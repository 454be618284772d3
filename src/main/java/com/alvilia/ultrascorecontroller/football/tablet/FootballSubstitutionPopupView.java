/*
 * Popup that lets the user mark which players of one team are on the court and then submit the
 * change. The constructor stacks a disabled title button, a column header row, a ListView of
 * FootballSubstitutionView rows and a bottom toolbar with an OK button. Tapping a row flips that
 * position's flag in the adapter's shared mIsSelected map. The OK handler rebuilds every row
 * through the adapter to read those flags, joins the checked and unchecked player numbers into
 * comma lists, and passes them to the scoreboard for team A or team B depending on the side flag.
 */
package com.alvilia.ultrascorecontroller.football.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.PlayerInfoPopupView;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.football.FootballPlayerInfo;
import com.alvilia.ultrascorecontroller.football.FootballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

import java.util.List;

public class FootballSubstitutionPopupView extends PlayerInfoPopupView {

    private LinearLayout mLayout = null;
    private LinearLayout mBottomToolbar = null;

    private FootballSubstitutionView mFootballSubstitutionView = null;
    private ToolbarButton mOkBtn = null;

    private FootballScoreboardView mFootballScoreboardView = null;
    private ToolbarButton mSubstitutionBtn = null;
    private TextView mLeftView = null;
    private ListView mListView = null;
    private TextView mRightView = null;
    private FootballSubstitutionViewAdapter mAdapter = null;
    private List<FootballPlayerInfo> mPlayerInfoList = null;
    /**
     * Side flag from the constructor: true sends the OK result to team A, false sends it to team
     * B.
     */
    private boolean mLeftOrRight = false;

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Moves the highlight to the tapped row and has the list rebuild its rows.
            mAdapter.SetSelectedItem(position);
            view.setSelected(true);
            view.setPressed(true);
            // ArrayAdapter's item id equals the position, so this flips the checked state of the
            // tapped row. The rebuilt row takes its checkbox state from this map, since the
            // checkbox itself ignores clicks.
            if(mAdapter.mIsSelected.get((int)id)) {
                mAdapter.mIsSelected.put((int)id, false);
            }
            else {
                mAdapter.mIsSelected.put((int)id, true);
            }
        }
    };

    private OnClickListener mOkBtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            String playeroncourtnumber = "";
            String playeroffcourtnumber = "";
            // State is read through getView rather than from the visible children. The adapter
            // builds a fresh row from mIsSelected on each call, so rows scrolled out of view are
            // still counted.
            for(int i = 0; i < mListView.getCount(); i ++)
            {
                FootballSubstitutionView view = (FootballSubstitutionView)mListView.getAdapter().getView(i, null, null);
                // A null row ends the handler without submitting anything or closing the popup.
                if(view == null)
                {
                    return;
                }
                // Checked means on court. For example, numbers 7 and 9 checked and 3 unchecked
                // give an on list of "7,9" and an off list of "3".
                if(view.GetPlayerOnCourt())
                {
                    if(playeroncourtnumber.equals(""))
                    {
                        playeroncourtnumber += view.GetPlayerNumber();
                    }
                    else
                    {
                        playeroncourtnumber += ","+view.GetPlayerNumber();
                    }
                }
                else
                {
                    if(playeroffcourtnumber.equals(""))
                    {
                        playeroffcourtnumber += view.GetPlayerNumber();
                    }
                    else
                    {
                        playeroffcourtnumber += ","+view.GetPlayerNumber();
                    }
                }
            }
            if(mLeftOrRight)
            {
                // Nothing is sent when no player is unchecked, but the popup still closes. The
                // off-court list is passed as the first argument.
                if(!playeroffcourtnumber.equals("")) {
                    mFootballScoreboardView.TeamAPlayerOnOffCourt(playeroffcourtnumber, playeroncourtnumber);
                }
            }
            else
            {
                if(!playeroffcourtnumber.equals("")) {
                    mFootballScoreboardView.TeamBPlayerOnOffCourt(playeroffcourtnumber, playeroncourtnumber);
                }
            }
            CloseView();
        }
    };

    public FootballSubstitutionPopupView(Context pContext,
                                         boolean pLeftOrRight,
                                         List<FootballPlayerInfo> pPlayerInfoList,
                                         FootballScoreboardView pFootballScoreboardView)
    {
        super(pContext, pLeftOrRight);

        setWillNotDraw(false);

        mLeftOrRight = pLeftOrRight;
        mPlayerInfoList = pPlayerInfoList;
        mFootballScoreboardView = pFootballScoreboardView;

        mLayout = new LinearLayout(getContext());
        mLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Each side margin is width*2/3*2/20; a 1200 px wide display gives 80 px per side.
        lp.setMargins((Settings.Instance.GetDisplayWidth()*2/3*2)/20, 0, (Settings.Instance.GetDisplayWidth()*2/3*2)/20, 0);
        mLayout.setLayoutParams(lp);

        CreateTopToolbar();
        // Each Create method sets the field that the following addView uses, so each create call
        // must come before its addView.
        mLayout.addView(mSubstitutionBtn);
        CreateHeaderView();
        mLayout.addView(mFootballSubstitutionView);
        CreateListView();
        mLayout.addView(mListView);
        CreateBottomToolbar();
        mLayout.addView(mBottomToolbar);

        mPopupView.addView(mLayout);
    }

    private void CreateTopToolbar()
    {
        mSubstitutionBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
        // Disabled, so taps on it do nothing.
        mSubstitutionBtn.setEnabled(false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mSubstitutionBtn.setLayoutParams(lp);
    }

    private void CreateHeaderView()
    {
        mFootballSubstitutionView = new FootballSubstitutionView(getContext());
        // The header reuses a row view with its checkbox made invisible. The checkbox keeps its
        // space, so the header labels line up over the list columns.
        mFootballSubstitutionView.HidePlayerInfo();
        mFootballSubstitutionView.SetPlayerName(getContext().getString(R.string.football_playername));
        mFootballSubstitutionView.SetPlayerNumber(getContext().getString(R.string.football_playernumber));
        mFootballSubstitutionView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void CreateListView()
    {
        mListView = new ListView(getContext());
        mAdapter = new FootballSubstitutionViewAdapter(getContext(), 0, mPlayerInfoList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mItemClickListener);
        mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    private void CreateBottomToolbar()
    {
        mBottomToolbar = new LinearLayout(getContext());
        mBottomToolbar.setGravity(Gravity.RIGHT);

        mOkBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
        mOkBtn.setOnClickListener(mOkBtnClick);
        mBottomToolbar.addView(mOkBtn);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Separator line above the bottom toolbar
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        // The line spans the layout's width, offset by the inherited toolbar's right edge, at the
        // height where the OK button begins.
        float x1 = mToolbar.getRight()+mLayout.getLeft();
        float y1 = mLayout.getHeight()-mOkBtn.getHeight();
        float x2 = mToolbar.getRight()+mLayout.getRight();
        float y2 = mLayout.getHeight()-mOkBtn.getHeight();
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    @Override
    public void UpdatePlayerInfo()
    {

    }
}
