/*
 * Shows a popup listing one team's players, where the user ticks who is in the water; OK then
 * sends the ticked cap numbers to the scoreboard as one batch substitution. The popup body is a
 * row of two blank spacer columns around a central column. That column stacks a disabled title
 * button, a header row, a scrolling list and a bottom bar holding the OK button. Tick state lives
 * in the static map of WaterpoloSubstitutionViewAdapter: tapping a row flips its entry, and the OK
 * handler rebuilds each row from that map to read it back. The side flag given at construction
 * picks whether Team A or Team B receives the result.
 */
package com.alvilia.ultrascorecontroller.waterpolo.tablet;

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
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloPlayerInfo;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloScoreboardView;

import java.util.List;

public class WaterpoloSubstitutionPopupView extends PlayerInfoPopupView
{
    /**
     * True sends the result to Team A and false sends it to Team B. The same flag is also passed
     * to the base popup.
     */
    private boolean mLeftOrRight;

    private LinearLayout mCenterView;

    private TextView mLeftView;

    private TextView mRightView;

    private LinearLayout mBottomToolbar;

    private ToolbarButton mSubstitutionBtn;

    private ToolbarButton mOkBtn;

    private WaterpoloScoreboardView mWaterpoloScoreboardView;

    private WaterpoloSubstitutionView mWaterpoloSubstitutionInfoView;

    private ListView mListView;

    private WaterpoloSubstitutionViewAdapter mAdapter;

    private List<WaterpoloPlayerInfo> mPlayerInfoList;

    /**
     * mPopupView comes from the base class and must already exist when super returns. Children are
     * added as left spacer, center column, right spacer, which fixes their order on screen.
     */
    public WaterpoloSubstitutionPopupView(Context pContext, boolean pLeftOrRight, List<WaterpoloPlayerInfo> pPlayerInfoList, WaterpoloScoreboardView pWaterpoloScoreboardView)
    {
        super(pContext, pLeftOrRight);

        this.mLeftView = null;
        this.mCenterView = null;
        this.mBottomToolbar = null;
        this.mOkBtn = null;
        this.mWaterpoloScoreboardView = null;
        this.mWaterpoloSubstitutionInfoView = null;
        this.mListView = null;
        this.mAdapter = null;
        this.mPlayerInfoList = null;

        this.setWillNotDraw(false);

        this.mLeftOrRight = pLeftOrRight;
        this.mPlayerInfoList = pPlayerInfoList;

        this.mWaterpoloScoreboardView = pWaterpoloScoreboardView;

        this.CreateLeftView();
        this.mPopupView.addView(this.mLeftView);

        this.CreateCenterView();
        this.mPopupView.addView(this.mCenterView);

        this.CreateRightView();
        this.mPopupView.addView(this.mRightView);
    }

    private void CreateLeftView()
    {
        this.mLeftView = new TextView(this.getContext());
        this.mLeftView.setText("");
        // The spacer is 2/20 of the popup width, and the popup width is two thirds of the display.
        // For a 1920 px display: 2*1920/3 = 1280, then 1280*2/20 = 128 px, with integer division
        // truncating at each step.
        this.mLeftView.setLayoutParams(new LinearLayout.LayoutParams((2 * Settings.Instance.GetDisplayWidth() / 3) * 2 / 20, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void CreateCenterView()
    {
        this.mCenterView = new LinearLayout(this.getContext());
        this.mCenterView.setOrientation(LinearLayout.VERTICAL);
        this.mCenterView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // The order of these additions sets the vertical order: title button, header, list, bottom
        // bar.
        this.CreateTopToolbar();
        this.mCenterView.addView(this.mSubstitutionBtn);

        this.CreateHeaderView();
        this.mCenterView.addView(this.mWaterpoloSubstitutionInfoView);

        this.CreateListView();
        this.mCenterView.addView(this.mListView);

        this.CreateBottomToolbar();
        this.mCenterView.addView(this.mBottomToolbar);
    }

    private void CreateRightView()
    {
        this.mRightView = new TextView(this.getContext());
        this.mRightView.setText("");
        this.mRightView.setLayoutParams(new LinearLayout.LayoutParams((2 * Settings.Instance.GetDisplayWidth() / 3) * 2 / 20, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void CreateTopToolbar()
    {
        this.mSubstitutionBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
        // It is disabled and has no click listener, so it serves only as a title image at the top
        // of the column.
        this.mSubstitutionBtn.setEnabled(false);
        this.mSubstitutionBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void CreateHeaderView()
    {
        this.mWaterpoloSubstitutionInfoView = new WaterpoloSubstitutionView(this.getContext());
        // The header reuses the row view with its check box hidden, and it shows labels from
        // string resources in place of player data.
        this.mWaterpoloSubstitutionInfoView.HidePlayerInfo();
        this.mWaterpoloSubstitutionInfoView.SetPlayerName(this.getContext().getString(R.string.waterpolo_playername));
        this.mWaterpoloSubstitutionInfoView.SetPlayerNumber(this.getContext().getString(R.string.waterpolo_playernumber));
        this.mWaterpoloSubstitutionInfoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void CreateListView()
    {
        this.mListView = new ListView(this.getContext());

        this.mAdapter = new WaterpoloSubstitutionViewAdapter(this.getContext(), 0, this.mPlayerInfoList);
        this.mListView.setAdapter(this.mAdapter);
        this.mListView.setFocusableInTouchMode(false);
        this.mListView.setOnItemClickListener(this.mItemClickListener);

        // A weight of 1 lets the list take whatever height the title, header and bottom bar leave,
        // which keeps the OK bar at the bottom.
        this.mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
    }

    private void CreateBottomToolbar()
    {
        this.mBottomToolbar = new LinearLayout(this.getContext());
        // Right gravity puts the OK button at the right end of the bottom bar.
        this.mBottomToolbar.setGravity(Gravity.RIGHT);

        this.mOkBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
        this.mOkBtn.setOnClickListener(this.mOkBtnClick);

        this.mBottomToolbar.addView(this.mOkBtn);
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener()
    {
        // Highlights the tapped row through the adapter, then flips that row's entry in the shared
        // tick map. For an ArrayAdapter the id equals the position, so both index the same row.
        // The row's check box is not clickable, so this handler is the only way its tick changes.
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            mAdapter.SetSelectedItem(position);
            view.setSelected(true);
            view.setPressed(true);

            if (WaterpoloSubstitutionViewAdapter.mIsSelected.get((int)id))
            {
                WaterpoloSubstitutionViewAdapter.mIsSelected.put((int)id, false);
            }
            else
            {
                WaterpoloSubstitutionViewAdapter.mIsSelected.put((int)id, true);
            }
        }
    };

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);

        // Draws a horizontal divider just above the OK bar, since start and end y are equal. Both
        // ends are inset by the spacer width (128 px on a 1920 px display), so the line spans only
        // the central column.
        float startx = this.mPopupView.getLeft() + (2 * Settings.Instance.GetDisplayWidth() / 3) * 2 / 20;
        float starty = this.mPopupView.getHeight() - this.mOkBtn.getHeight();
        float stopx = this.mPopupView.getRight() - (2 * Settings.Instance.GetDisplayWidth() / 3) * 2 / 20;
        float stopy = this.mPopupView.getHeight() - this.mOkBtn.getHeight();
        canvas.drawLine(startx, starty, stopx, stopy, paint);
    }

    /**
     * Makes the list rebuild its rows from the adapter; the toolbar calls this when player data
     * changes.
     */
    public void UpdatePlayerInfo()
    {
        this.mAdapter.notifyDataSetChanged();
    }

    private View.OnClickListener mOkBtnClick = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            // If no row is ticked, this empty string is what gets sent.
            String playeroncourtnumber = "";

            for(int i = 0; i < mListView.getCount(); i++)
            {
                // Rows are rebuilt with getView rather than read from the ListView, because a
                // ListView holds views only for visible rows. Each rebuilt row takes its tick from
                // the shared map, so this loop sees the current selection for every position.
                WaterpoloSubstitutionView waterpolosubstitutionview = (WaterpoloSubstitutionView)mAdapter.getView(i, null, null);
                if (waterpolosubstitutionview.GetPlayerOnCourt())
                {
                    // Joins the numbers with commas and adds no trailing comma: ticked rows
                    // numbered 3, 5 and 7 give "3,5,7".
                    if (playeroncourtnumber.equals(""))
                    {
                        playeroncourtnumber += waterpolosubstitutionview.GetPlayerNumber();
                    }
                    else
                    {
                        playeroncourtnumber += "," + waterpolosubstitutionview.GetPlayerNumber();
                    }
                }
            }
            if (mLeftOrRight)
            {
                mWaterpoloScoreboardView.TeamABatchSubstitution(playeroncourtnumber);
            }
            else
            {
                mWaterpoloScoreboardView.TeamBBatchSubstitution(playeroncourtnumber);
            }
            CloseView();
        }
    };
}
