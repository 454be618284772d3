/*
 * Shows a popup for cancelling a penalised player's penalty for one team. A vertical column, inset
 * from the popup sides, holds a disabled top button, a header row of column titles, a scrollable
 * list of penalised players and a bottom bar with one cancel button. Tapping a row stores its
 * position in IceHockeyPlayerCancelFoulViewAdapter, and the cancel button later reads that
 * position back. The side flag passed to the constructor decides whether Team A or Team B is told
 * to cancel, and then the popup closes. UpdatePlayerInfo must be called after the shared foul list
 * changes so that the rows are rebuilt.
 */
package com.alvilia.ultrascorecontroller.icehockey;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alvilia.ultrascorecontroller.PlayerInfoPopupView;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

import java.util.List;

public class IceHockeyPlayerCancelFoulPopupView extends PlayerInfoPopupView {

    /**
     * True sends the cancel to Team A and false sends it to Team B.
     */
    private boolean mLeftOrRight;
    /**
     * This is the same list object the adapter reads, so its current contents appear after
     * UpdatePlayerInfo.
     */
    private List<IceHockeyPlayerFoulInfo> mPlayerInfoList;
    private IceHockeyScoreboardView mIceHockeyScoreboardView;

    private LinearLayout mLayout; // Main Layout
    private ToolbarButton mPlayerFoulBtn;
    private IceHockeyPlayerFoulInfoView mIceHockeyPlayerInfoView;
    private ListView mListView;
    private IceHockeyPlayerCancelFoulViewAdapter mAdapter;
    private LinearLayout mBottomToolbar; // Player Penalty Button Bar
    private ToolbarButton mPlayerCancelPenaltyBtn; // Player Cancel Penalty Button


    public IceHockeyPlayerCancelFoulPopupView(Context pContext,
                                              boolean pLeftOrRight,
                                              List<IceHockeyPlayerFoulInfo> pPlayerInfoList,
                                              IceHockeyScoreboardView pIceHockeyScoreboardView) {
        super(pContext, pLeftOrRight);

        // Clears the will-not-draw flag so that onDraw, which paints the divider line, is called
        // for this view.
        setWillNotDraw(false); // For Canvas

        mLeftOrRight = pLeftOrRight;
        mPlayerInfoList = pPlayerInfoList;
        mIceHockeyScoreboardView = pIceHockeyScoreboardView;

        // Create main layout
        mLayout = new LinearLayout(getContext());
        mLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The side margin is the display width times 2/3 times 1/20, computed left to right in
        // integers: a 1920 px display gives 3840, then 1280, then 64 px on each side. onDraw uses
        // the same value so the line matches the column.
        lp.setMargins(Settings.Instance.GetDisplayWidth() * 2/3 * 1/20, 0, Settings.Instance.GetDisplayWidth() * 2/3 * 1/20, 0);
        mLayout.setLayoutParams(lp);

        // Create top toolbar
        CreateTopToolbar();
        mLayout.addView(mPlayerFoulBtn);

        // Create Player Info Header View
        CreateHeaderView();
        mLayout.addView(mIceHockeyPlayerInfoView);

        // Create player info list view.
        CreateListView();
        mLayout.addView(mListView);

        // Create bottom toolbar
        CreateBottomToolbar();
        mLayout.addView(mBottomToolbar);

        // Add layout
        mPopupView.addView(mLayout);
    }

    private void CreateTopToolbar() {
        mPlayerFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
        // Disabled, so it only shows its icon and does not react to taps.
        mPlayerFoulBtn.setEnabled(false);
        mPlayerFoulBtn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void CreateHeaderView() {
        // Header row showing the column titles.
        mIceHockeyPlayerInfoView = new IceHockeyPlayerFoulInfoView(getContext());
        // Uses the same row class as the list items, so the titles fall in the same number, name
        // and penalty-time columns as every row.
        mIceHockeyPlayerInfoView.SetPlayerNumber(getContext().getString(R.string.icehockey_playernumber));
        mIceHockeyPlayerInfoView.SetPlayerName(getContext().getString(R.string.icehockey_playername));
        mIceHockeyPlayerInfoView .SetPlayerPenaltyTime(getContext().getString(R.string.icehockey_penaltytime));
        mIceHockeyPlayerInfoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void CreateListView() {
        mListView = new ListView(getContext());
        // Resource id 0 is never inflated because the adapter overrides getView and builds each
        // row itself.
        mAdapter = new IceHockeyPlayerCancelFoulViewAdapter(getContext(), 0, mPlayerInfoList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mItemClickListener);
        // A height weight of 1.0 gives the list whatever height is left after the header and the
        // toolbars, which keeps the bottom toolbar pinned below it.
        mListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
    }

    private void CreateBottomToolbar() {

        mBottomToolbar = new LinearLayout(getContext());
        mBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mBottomToolbar.setGravity(Gravity.RIGHT);
        mBottomToolbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int buttonspacing = Settings.Instance.GetButtonSpacing();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The right margin of the configured button spacing keeps the button off the right edge,
        // because the bar right-aligns its children.
        lp.setMargins(0, 0, buttonspacing, 0);

        mPlayerCancelPenaltyBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
        mPlayerCancelPenaltyBtn.setLayoutParams(lp);
        mPlayerCancelPenaltyBtn.setOnClickListener(mPlayerCancelPenaltyBtnClick);
        mBottomToolbar.addView(mPlayerCancelPenaltyBtn);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        // Draws a dark grey line across the column, one button height above the popup's bottom,
        // inset by the layout margin: with a 64 px margin it runs from popup left+64 to popup
        // right-64. Before layout the button height is 0, so the line sits on the popup's bottom
        // edge.
        float pointX1 = mPopupView.getLeft() + (Settings.Instance.GetDisplayWidth() * 2/3 * 1/20);
        float pointY1 = mPopupView.getHeight() - mPlayerCancelPenaltyBtn.getHeight();
        float pointX2 = mPopupView.getRight() - (Settings.Instance.GetDisplayWidth() * 2/3 * 1/20);
        float pointY2 = mPopupView.getHeight() - mPlayerCancelPenaltyBtn.getHeight();
        canvas.drawLine(pointX1, pointY1, pointX2, pointY2, paint);
    }

    @Override
    public void UpdatePlayerInfo() {
        // The adapter rebuilds every visible row from the shared list, so edits to that list show
        // up only after this call.
        mAdapter.notifyDataSetChanged();
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Stores the index and triggers a redraw, so that only this row gets the highlight
            // background in the adapter's getView.
            mAdapter.SetSelectItem(position);
            view.setSelected(true);
            view.setPressed(true);
        }
    };

    private View.OnClickListener mPlayerCancelPenaltyBtnClick = new View.OnClickListener() {
        public void onClick(View v) {
            if(mLeftOrRight){
                // Sends the selected row's list position as a decimal string, for example "2" for
                // the third row. If no row has been tapped, the position is 0, the first row.
                mIceHockeyScoreboardView.TeamAPlayerCancelPenalty(Integer.toString(mAdapter.GetSelectItem()));
            }else{
                mIceHockeyScoreboardView.TeamBPlayerCancelPenalty(Integer.toString(mAdapter.GetSelectItem()));
            }
            // In both branches the popup closes only after the scoreboard has been called.
            CloseView();
        }
    };

}
