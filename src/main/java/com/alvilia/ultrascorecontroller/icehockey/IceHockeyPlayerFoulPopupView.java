/*
 * Shows a popup for giving one team's player a minor or a major penalty. Its content row holds two
 * fixed-width blank spacers around a centre column, which contains a disabled top button, a header
 * row of column titles, a scrollable player list and a bottom bar with two penalty buttons.
 * Tapping a row stores its position in IceHockeyPlayerFoulViewAdapter. A penalty button then
 * rebuilds that row's view to read its player number, passes the number to the Team A or Team B
 * method chosen by the side flag, and closes the popup. UpdatePlayerInfo must be called after the
 * shared player list changes.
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
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.PlayerInfoPopupView;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

import java.util.List;

public class IceHockeyPlayerFoulPopupView extends PlayerInfoPopupView {

    /**
     * True sends the penalty to Team A and false sends it to Team B.
     */
    private boolean mLeftOrRight;
    /**
     * This is the same list the adapter reads, so its current contents appear after
     * UpdatePlayerInfo.
     */
    private List<IceHockeyPlayerInfo> mPlayerInfoList;
    private IceHockeyScoreboardView mIceHockeyScoreboardView;

    private TextView mLeftView;
    private TextView mRightView;

    private LinearLayout mCenterView; // Main Layout
    private ToolbarButton mPlayerFoulBtn;
    private IceHockeyPlayerInfoView mIceHockeyPlayerInfoView;
    private ListView mListView;
    private IceHockeyPlayerFoulViewAdapter mAdapter;
    private LinearLayout mBottomToolbar; // Player Penalty Button Bar
    private ToolbarButton m2MinPenaltyBtn; // 2 Minute Penalty Button
    private ToolbarButton m5MinPenaltyBtn; // 5 Minute Penalty Button

    public IceHockeyPlayerFoulPopupView(Context pContext,
                                        boolean pLeftOrRight,
                                        List<IceHockeyPlayerInfo> pPlayerInfoList,
                                        IceHockeyScoreboardView pIceHockeyScoreboardView) {
        super(pContext, pLeftOrRight);

        // Without clearing this flag, onDraw and its divider line would not be called for this
        // view.
        setWillNotDraw(false); // For Canvas

        mLeftOrRight = pLeftOrRight;
        mPlayerInfoList = pPlayerInfoList;
        mIceHockeyScoreboardView = pIceHockeyScoreboardView;

        // Create Left View
        CreateLeftView();
        mPopupView.addView(mLeftView);

        // Create Center View
        CreateCenterView();
        mPopupView.addView(mCenterView);

        // Create Right View
        CreateRightView();
        mPopupView.addView(mRightView);

    }

    private void CreateLeftView(){
        mLeftView = new TextView(getContext());
        mLeftView.setText("");
        // The spacer width is the display width times 2/3 times 3/20, computed left to right in
        // integers: 1920 px gives 3840, then 1280, then 3840, then 192 px. onDraw insets its line
        // by the same amount.
        mLeftView.setLayoutParams(
                new LinearLayout.LayoutParams(
                        Settings.Instance.GetDisplayWidth() * 2/3 * 3/20, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void CreateCenterView() {

        mCenterView = new LinearLayout(getContext());
        mCenterView.setOrientation(LinearLayout.VERTICAL);
        mCenterView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Create top toolbar
        CreateTopToolbar();
        mCenterView.addView(mPlayerFoulBtn);

        // Create Player Info Header View
        CreateHeaderView();
        mCenterView.addView(mIceHockeyPlayerInfoView);

        // Create player info list view.
        CreateListView();
        mCenterView.addView(mListView);

        // Create bottom toolbar
        CreateBottomToolbar();
        mCenterView.addView(mBottomToolbar);
    }

    private void CreateRightView(){
        mRightView = new TextView(getContext());
        mRightView.setText("");
        mRightView.setLayoutParams(
                new LinearLayout.LayoutParams(
                        Settings.Instance.GetDisplayWidth() * 2/3 * 3/20, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void CreateTopToolbar() {

        mPlayerFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
        // Disabled, so it only shows its icon and does not react to taps.
        mPlayerFoulBtn.setEnabled(false);
        mPlayerFoulBtn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void CreateHeaderView() {
        // Header row showing the column titles.
        mIceHockeyPlayerInfoView = new IceHockeyPlayerInfoView(getContext());
        // Uses the same row class as the list items, so the titles show in the number and name
        // positions of each row.
        mIceHockeyPlayerInfoView.SetPlayerNumber(getContext().getString(R.string.icehockey_playernumber));
        mIceHockeyPlayerInfoView.SetPlayerName(getContext().getString(R.string.icehockey_playername));
        mIceHockeyPlayerInfoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void CreateListView() {
        mListView = new ListView(getContext());
        // Resource id 0 is never inflated because the adapter overrides getView to build its own
        // rows.
        mAdapter = new IceHockeyPlayerFoulViewAdapter(getContext(), 0, mPlayerInfoList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mItemClickListener);
        mListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
    }

    private void CreateBottomToolbar() {

        mBottomToolbar = new LinearLayout(getContext());
        mBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mBottomToolbar.setGravity(Gravity.RIGHT);
        mBottomToolbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int buttonspacing = Settings.Instance.GetButtonSpacing();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both buttons share this one LayoutParams object, so each gets the same right margin of
        // the configured button spacing in the right-aligned bar.
        lp.setMargins(0, 0, buttonspacing, 0);

        m2MinPenaltyBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
        m2MinPenaltyBtn.setLayoutParams(lp);
        m2MinPenaltyBtn.setOnClickListener(m2MinPenaltyBtnClick);
        mBottomToolbar.addView(m2MinPenaltyBtn);

        // Uses the same drawable as the first button, so only the click listener tells the two
        // apart.
        m5MinPenaltyBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
        m5MinPenaltyBtn.setLayoutParams(lp);
        m5MinPenaltyBtn.setOnClickListener(m5MinPenaltyBtnClick);
        mBottomToolbar.addView(m5MinPenaltyBtn);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);

        // Draws a dark grey line across the centre column, one button height above the popup's
        // bottom, inset by the spacer width: with 192 px spacers it runs from popup left+192 to
        // popup right-192. Before layout the button height is 0, so the line sits on the popup's
        // bottom edge.
        float pointX1 = mPopupView.getLeft() + (Settings.Instance.GetDisplayWidth() * 2/3 * 3/20);
        float pointY1 = mPopupView.getHeight() - m5MinPenaltyBtn.getHeight();
        float pointX2 = mPopupView.getRight() - (Settings.Instance.GetDisplayWidth() * 2/3 * 3/20);
        float pointY2 = mPopupView.getHeight() - m5MinPenaltyBtn.getHeight();
        canvas.drawLine(pointX1, pointY1, pointX2, pointY2, paint);
    }


    @Override
    public void UpdatePlayerInfo() {
        // Rebuilds all visible rows from the shared list so that edits to the list show up.
        mAdapter.notifyDataSetChanged();
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Stores the position and redraws, so the adapter highlights this row and both penalty
            // buttons act on it.
            mAdapter.SetSelectItem(position);
            view.setSelected(true);
            view.setPressed(true);
        }
    };

    private View.OnClickListener m2MinPenaltyBtnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Builds a fresh row view for the selected position, with no convertView and no
            // parent, only to read its number text back. The cast holds because the adapter's
            // getView always returns an IceHockeyPlayerInfoView. If no row has been tapped, the
            // position is 0, the first player.
            IceHockeyPlayerInfoView iceHockeyPlayerInfoView = (IceHockeyPlayerInfoView)mAdapter.getView(mAdapter.GetSelectItem(), null, null);
            String playernumber = iceHockeyPlayerInfoView.GetPlayerNumber();
            if(mLeftOrRight){
                mIceHockeyScoreboardView.TeamAPlayerMinorPenalty(playernumber);
            }else{
                mIceHockeyScoreboardView.TeamBPlayerMinorPenalty(playernumber);
            }
            // In both branches the popup closes only after the scoreboard has been called.
            CloseView();
        }
    };

    private View.OnClickListener m5MinPenaltyBtnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Uses the same lookup as the other button; only the scoreboard method differs, major
            // instead of minor.
            IceHockeyPlayerInfoView iceHockeyPlayerInfoView = (IceHockeyPlayerInfoView)mAdapter.getView(mAdapter.GetSelectItem(), null, null);
            String playernumber = iceHockeyPlayerInfoView.GetPlayerNumber();
            if(mLeftOrRight){
                mIceHockeyScoreboardView.TeamAPlayerMajorPenalty(playernumber);
            }else{
                mIceHockeyScoreboardView.TeamBPlayerMajorPenalty(playernumber);
            }
            CloseView();
        }
    };

}
