/*
 * A popup for picking a player from one team's list and recording an exclusion foul for that
 * player. Inside mPopupView it lays out three side-by-side parts: an empty spacer, a vertical
 * centre column and a second spacer. The centre column holds a disabled title button, a header
 * row, the player list and a bottom toolbar with the penalty button. Tapping a row stores its
 * position in the adapter. The penalty button rebuilds that row, reads its player number, passes
 * it to the team A or team B exclusion method chosen by the side flag, and then closes the popup.
 */
package com.alvilia.ultrascorecontroller.waterpolo;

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
import com.alvilia.ultrascorecontroller.waterpolo.tablet.WaterpoloPlayerInfoView;

import java.util.List;

public class WaterpoloPlayerFoulPopupView extends PlayerInfoPopupView
{
    private WaterpoloScoreboardView mWaterpoloScoreboardView;
    private boolean mLeftOrRight;
    private List<WaterpoloPlayerInfo> mPlayerInfoList;

    private WaterpoloPlayerFoulViewAdapter mAdapter;

    private TextView mLeftView;
    private LinearLayout mCenterView;
    private TextView mRightView;

    private ToolbarButton mPlayerFoulBtn;
    private WaterpoloPlayerInfoView mWaterpoloPlayerInfoView;
    private ListView mListView;
    private LinearLayout mBottomToolbar;
    private ToolbarButton mPenaltyBtn;

    /**
     * Stores the tapped row as the selection so the adapter re-renders it highlighted.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mAdapter.SetSelectItem(position);
            view.setSelected(true);
            view.setPressed(true);
        }
    };

    private View.OnClickListener mPenaltyBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Builds a throwaway row for the selected position, with null convertView and parent,
            // only to read its number text. The cast holds because the adapter always returns the
            // tablet WaterpoloPlayerInfoView.
            WaterpoloPlayerInfoView view = (WaterpoloPlayerInfoView)mAdapter.getView(mAdapter.GetSelectItem(), null, null);

            String playernumber = view.GetPlayerNumber();

            // true routes the foul to team A, false to team B.
            if (mLeftOrRight == true) {
                mWaterpoloScoreboardView.TeamAPlayerExclusionFoul(playernumber);
            } else {
                mWaterpoloScoreboardView.TeamBPlayerExclusionFoul(playernumber);
            }

            CloseView();
        }
    };

    public WaterpoloPlayerFoulPopupView(Context pContext, boolean pLeftOrRight, List<WaterpoloPlayerInfo> pPlayerInfoList, WaterpoloScoreboardView pWaterpoloScoreboardView) {
        super(pContext, pLeftOrRight);

        setWillNotDraw(false);

        mLeftOrRight = pLeftOrRight;
        mPlayerInfoList = pPlayerInfoList;
        mWaterpoloScoreboardView = pWaterpoloScoreboardView;

        // Children are added left spacer, centre and right spacer, which fixes their order in
        // mPopupView.
        CreateLeftView();
        mPopupView.addView(mLeftView);

        CreateCenterView();
        mPopupView.addView(mCenterView);

        CreateRightView();
        mPopupView.addView(mRightView);
    }

    private void CreateLeftView()
    {
        // Left spacer
        mLeftView = new TextView(getContext());
        mLeftView.setText("");

        // Spacer width is display width × 2/3 × 3/20 in integers; for example, 1200 gives 120. The
        // separator in onDraw uses the same width as its inset.
        mLeftView.setLayoutParams(new LinearLayout.LayoutParams(Settings.Instance.GetDisplayWidth() * 2 / 3 * 3 / 20,
                LayoutParams.MATCH_PARENT));
    }

    private void CreateCenterView()
    {
        // for Center view (Player select / Penalty button)
        mCenterView = new LinearLayout(getContext());
        mCenterView.setOrientation(LinearLayout.VERTICAL);
        // The centre column is as wide as its content, and the spacers fix the space on each side.
        mCenterView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));

        // Top toolbar
        CreateTopToolbar();
        mCenterView.addView(mPlayerFoulBtn);

        // for header
        CreateHeaderView();
        mCenterView.addView(mWaterpoloPlayerInfoView);

        // for Player select
        CreateListView();
        mCenterView.addView(mListView);

        // for penalty button
        CreateBottomToolbar();
        mCenterView.addView(mBottomToolbar);
    }

    private void CreateRightView()
    {
        // Right spacer
        mRightView = new TextView(getContext());
        mRightView.setText("");

        mRightView.setLayoutParams(new LinearLayout.LayoutParams(Settings.Instance.GetDisplayWidth() * 2 / 3 * 3 / 20,
                LayoutParams.MATCH_PARENT));
    }

    private void CreateTopToolbar()
    {
        mPlayerFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
        // Disabled, so it serves only as a title.
        mPlayerFoulBtn.setEnabled(false);
        mPlayerFoulBtn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void CreateHeaderView()
    {
        mWaterpoloPlayerInfoView = new WaterpoloPlayerInfoView(getContext());
        mWaterpoloPlayerInfoView.SetPlayerNumber(getContext().getString(R.string.waterpolo_playernumber));
        mWaterpoloPlayerInfoView.SetPlayerName(getContext().getString(R.string.waterpolo_playername));
        // The header is as wide as its content, while the list below fills the column width.
        mWaterpoloPlayerInfoView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void CreateListView()
    {
        mListView = new ListView(getContext());
        mAdapter = new WaterpoloPlayerFoulViewAdapter(getContext(), 0, mPlayerInfoList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mItemClickListener);

        // Weight 1 lets the list fill the height between the header and the bottom toolbar.
        mListView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
    }

    private void CreateBottomToolbar()
    {
        // Bottom toolbar
        mBottomToolbar = new LinearLayout(getContext());
        mBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
        // Right gravity plus the right margin keeps the penalty button one spacing away from the
        // column's right edge.
        mBottomToolbar.setGravity(Gravity.RIGHT);
        mBottomToolbar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        int buttonspacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, buttonspacing, 0);

        // for Penalty button
        mPenaltyBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
        mPenaltyBtn.setLayoutParams(lp);
        mPenaltyBtn.setOnClickListener(mPenaltyBtnClick);
        mBottomToolbar.addView(mPenaltyBtn);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);

        // The separator spans the width between the two spacers and sits one penalty-button height
        // above the popup's bottom.
        float x1 = mPopupView.getLeft() + Settings.Instance.GetDisplayWidth() * 2 / 3 * 3 / 20;
        float y1 = mPopupView.getHeight() - mPenaltyBtn.getHeight();
        float x2 = mPopupView.getRight() - Settings.Instance.GetDisplayWidth() * 2 / 3 * 3 / 20;
        float y2 = mPopupView.getHeight() - mPenaltyBtn.getHeight();
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    @Override
    public void UpdatePlayerInfo() {
        // Rebuilds the rows from the shared list passed in at construction; the selection index is
        // unchanged.
        mAdapter.notifyDataSetChanged();
    }
}
