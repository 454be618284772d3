/*
 * Builds a popup for picking which player of one team scored a goal. The constructor lays out
 * three columns: blank spacer views on each side, and a center column holding a button, a header
 * row of column titles, a list of players and a bottom toolbar with the score button. Tapping a
 * row stores its index in IceHockeyPlayerScoreViewAdapter. The score button reads the player
 * number at that index, adds one goal to team A or team B on the shared scoreboard view, credits
 * the scorer and closes the popup. UpdatePlayerInfo lets the owner refresh the rows when player
 * data changes.
 */
package com.alvilia.ultrascorecontroller.icehockey.tablet;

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
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyPlayerInfo;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyPlayerInfoView;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

import java.util.List;

public class IceHockeyPlayerScorePopupView extends PlayerInfoPopupView {
    private IceHockeyScoreboardView mIceHockeyScoreboardView = null;
    private List<IceHockeyPlayerInfo> mPlayerInfoList = null;
    private IceHockeyPlayerInfoView mIceHockeyPlayerInfoView = null;
    private IceHockeyPlayerScoreViewAdapter mAdapter;

    private ToolbarButton mPlayerScoreBtn = null;
    private ToolbarButton mPlayerGotScoreBtn = null;
    private TextView mLeftView = null;
    private LinearLayout mCenterView = null;
    private TextView mRightView = null;
    private LinearLayout mBottomToolbar = null;
    private ListView mListView = null;
    /**
     * True sends a goal to team A and false to team B; IceHockeyRightToolbar constructs this popup
     * with false.
     */
    private boolean mLeftOrRight;

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Setting the index makes the adapter notify a data change, so the list redraws and
            // the highlight moves to this row; the score button later reads the same index.
            mAdapter.SetSelectedItem(position);
            view.setSelected(true);
            view.setPressed(true);
        }
    };

    private View.OnClickListener mPlayerScoreBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Builds a fresh row view for the selected index only to read its player number; the
            // adapter returns null when the index is outside the list, e.g. index 0 of an empty
            // list.
            IceHockeyPlayerInfoView playerinfoview = (IceHockeyPlayerInfoView)mAdapter.getView(mAdapter.GetSelectedItem(), null, null);
            if (playerinfoview == null) {
                // No player is available at the selected position
                return;
            }
            String playernumber = playerinfoview.GetPlayerNumber();
            // Adds exactly one goal to the chosen team and credits it by player number on the
            // scoreboard view, then closes the popup.
            if (mLeftOrRight) {
                mIceHockeyScoreboardView.TeamAGotScore(1);
                mIceHockeyScoreboardView.TeamAPlayerGotScore(playernumber);
            } else {
                mIceHockeyScoreboardView.TeamBGotScore(1);
                mIceHockeyScoreboardView.TeamBPlayerGotScore(playernumber);
            }
            CloseView();
        }
    };

    public IceHockeyPlayerScorePopupView(Context pContext, boolean pLeftOrRight, List<IceHockeyPlayerInfo> pPlayerInfoList, IceHockeyScoreboardView pIceHockeyScoreboardView) {
        super(pContext, pLeftOrRight);
        // ViewGroups skip onDraw by default; clearing this flag lets the divider line in onDraw be
        // drawn.
        setWillNotDraw(false);

        this.mLeftOrRight = pLeftOrRight;
        this.mPlayerInfoList = pPlayerInfoList;
        mIceHockeyScoreboardView = pIceHockeyScoreboardView;

        // Columns go into the inherited mPopupView in left, center, right order.
        CreateLeftView();
        mPopupView.addView(mLeftView);

        CreateCenterView();
        mPopupView.addView(mCenterView);

        CreateRightView();
        mPopupView.addView(mRightView);
    }

    private void CreateLeftView() {
        // Dummy
        mLeftView = new TextView(getContext());
        mLeftView.setText("");
        // Integer math evaluated left to right: a 1920-pixel display gives 1920*2/3 = 1280, then
        // 1280*3/20 = 192 pixels. CreateRightView and onDraw use the same expression, so the
        // divider line is inset by exactly the spacer width.
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(Settings.Instance.GetDisplayWidth()*2/3*3/20, LinearLayout.LayoutParams.MATCH_PARENT);
        mLeftView.setLayoutParams(layoutparams);
    }

    private void CreateCenterView() {
        mCenterView = new LinearLayout(this.getContext());
        mCenterView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mCenterView.setLayoutParams(layoutparams);

        // The order of the addView calls sets the vertical stacking: button, header, list, bottom
        // toolbar. CreateBottomToolbar assigns mPlayerScoreBtn again, so after this method the
        // field refers to the bottom toolbar's button, not the one added here.
        CreateTopToolbar();
        mCenterView.addView(mPlayerScoreBtn);

        CreateHeaderView();
        mCenterView.addView(mIceHockeyPlayerInfoView);

        CreateListView();
        mCenterView.addView(mListView);

        CreateBottomToolbar();
        mCenterView.addView(mBottomToolbar);
    }

    private void CreateRightView() {
        // Dummy
        mRightView = new TextView(getContext());
        mRightView.setText("");
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(Settings.Instance.GetDisplayWidth() * 2 / 3 * 3 / 20, LinearLayout.LayoutParams.MATCH_PARENT);
        mRightView.setLayoutParams(layoutparams);
    }

    private void CreateTopToolbar() {
        mPlayerScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        // This top button is disabled and gets no click listener; only the bottom toolbar's button
        // records a goal.
        mPlayerScoreBtn.setEnabled(false);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPlayerScoreBtn.setLayoutParams(layoutparams);
    }

    private void CreateHeaderView() {
        mIceHockeyPlayerInfoView = new IceHockeyPlayerInfoView(getContext());
        // The header reuses the row view type but fills it with localized column titles instead of
        // player data.
        mIceHockeyPlayerInfoView.SetPlayerNumber(getContext().getString(R.string.icehockey_playernumber));
        mIceHockeyPlayerInfoView.SetPlayerName(getContext().getString(R.string.icehockey_playername));
        ViewGroup.LayoutParams viewgrouplayoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mIceHockeyPlayerInfoView.setLayoutParams(viewgrouplayoutparams);
    }

    private void CreateListView() {
        mListView = new ListView(getContext());
        mAdapter = new IceHockeyPlayerScoreViewAdapter(getContext(), 0, mPlayerInfoList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mItemClickListener);
        // Weight 1 lets the list take the leftover height in the vertical center column, so the
        // bottom toolbar stays below it.
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        mListView.setLayoutParams(layoutparams);
    }

    private void CreateBottomToolbar() {
        mBottomToolbar = new LinearLayout(getContext());
        mBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
        // Right gravity plus a right margin of the configured button spacing places the score
        // button at the right edge, inset by that spacing.
        mBottomToolbar.setGravity(Gravity.RIGHT);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mBottomToolbar.setLayoutParams(layoutparams);

        int buttonspacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams btnlayoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnlayoutparams.setMargins(0, 0, buttonspacing, 0);

        mPlayerScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        mPlayerScoreBtn.setLayoutParams(btnlayoutparams);
        mPlayerScoreBtn.setOnClickListener(mPlayerScoreBtnClick);
        mBottomToolbar.addView(mPlayerScoreBtn);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);

        // Draws a dark gray line at the popup's height minus the bottom toolbar button's height,
        // separating the toolbar from the list; the ends are inset on both sides by the spacer
        // width computed as in CreateLeftView.
        canvas.drawLine(mPopupView.getLeft()+Settings.Instance.GetDisplayWidth()*2/3*3/20, mPopupView.getHeight() - mPlayerScoreBtn.getHeight(),
                mPopupView.getRight()-Settings.Instance.GetDisplayWidth()*2/3*3/20, mPopupView.getHeight() - mPlayerScoreBtn.getHeight(), paint);
    }

    @Override
    public void UpdatePlayerInfo() {
        // Only re-renders rows; the adapter reads Number and Name from the shared list on every
        // getView, so changes made to that list appear.
        mAdapter.notifyDataSetChanged();
    }
}
