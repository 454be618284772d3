/*
 * A popup that lists one team's fouled players so the user can pick one and cancel that exclusion
 * on the scoreboard. Its column is placed inside mPopupView, supplied by PlayerInfoPopupView, in
 * this order: a disabled title button, a header row, the list and a bottom toolbar. Tapping a row
 * stores its position in the adapter. The cancel button sends that position as text to the team A
 * or team B cancel method, chosen by the side flag, and then closes the popup. UpdatePlayerInfo
 * re-reads the shared list passed in at construction.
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

import com.alvilia.ultrascorecontroller.PlayerInfoPopupView;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

import java.util.List;

public class WaterpoloPlayerCancelFoulPopupView extends PlayerInfoPopupView
{
    private WaterpoloScoreboardView mWaterpoloScoreboardView;
    private boolean mLeftOrRight;
    /**
     * The same list object is handed to the adapter, so outside changes appear after
     * UpdatePlayerInfo.
     */
    private List<WaterpoloPlayerFoulInfo> mPlayerInfoList;

    private WaterpoloPlayerCancelFoulViewAdapter mAdapter;

    private LinearLayout mLayout;
    private ToolbarButton mPlayerFoulBtn;
    private WaterpoloPlayerFoulInfoView mWaterpoloPlayerInfoView;
    private ListView mListView;
    private LinearLayout mBottomToolbar;
    private ToolbarButton mPlayerCancelPenaltyBtn;

    /**
     * Stores the tapped row as the selection; the adapter then redraws and highlights that row.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mAdapter.SetSelectItem(position);
            view.setSelected(true);
            view.setPressed(true);
        }
    };

    private View.OnClickListener mPlayerCancelPenaltyBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mLeftOrRight == true) {
                // Sends the selected row position, not a player number, converted to text: the
                // third row sends "2". With no tap, row 0 is used.
                mWaterpoloScoreboardView.TeamAPlayerCancelExclusion(Integer.toString(mAdapter.GetSelectItem()));
            } else {
                mWaterpoloScoreboardView.TeamBPlayerCancelExclusion(Integer.toString(mAdapter.GetSelectItem()));
            }

            CloseView();
        }
    };

    /**
     * The four Create methods must run before their matching addView calls, because each one
     * builds the field that is added next.
     */
    public WaterpoloPlayerCancelFoulPopupView(Context pContext, boolean pLeftOrRight, List<WaterpoloPlayerFoulInfo> pPlayerInfoList, WaterpoloScoreboardView pWaterpoloScoreboardView) {
        super(pContext, pLeftOrRight);

        setWillNotDraw(false);

        mLeftOrRight = pLeftOrRight;
        mPlayerInfoList = pPlayerInfoList;
        mWaterpoloScoreboardView = pWaterpoloScoreboardView;

        mLayout = new LinearLayout(getContext());
        mLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Side margin is display width × 2/3 × 3/20, evaluated left to right in integers; for
        // example, 1200 gives 120 and 1000 gives 99 after truncation.
        lp.setMargins(Settings.Instance.GetDisplayWidth() * 2 / 3 * 3 / 20, 0,
                Settings.Instance.GetDisplayWidth() * 2 / 3 * 3 / 20, 0);
        mLayout.setLayoutParams(lp);

        // Top toolbar
        CreateTopToolbar();
        mLayout.addView(mPlayerFoulBtn);

        // for header
        CreateHeaderView();
        mLayout.addView(mWaterpoloPlayerInfoView);

        // for player select
        CreateListView();
        mLayout.addView(mListView);

        // for cancel penalty button
        CreateBottomToolbar();
        mLayout.addView(mBottomToolbar);

        mPopupView.addView(mLayout);
    }

    private void CreateTopToolbar()
    {
        mPlayerFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
        // Disabled, so it acts only as a title and never reacts to taps.
        mPlayerFoulBtn.setEnabled(false);
        mPlayerFoulBtn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void CreateHeaderView()
    {
        mWaterpoloPlayerInfoView = new WaterpoloPlayerFoulInfoView(getContext());
        // The header row reuses the row view and fills it with column titles from string
        // resources.
        mWaterpoloPlayerInfoView.SetPlayerNumber(getContext().getString(R.string.waterpolo_playernumber));
        mWaterpoloPlayerInfoView.SetPlayerName(getContext().getString(R.string.waterpolo_playername));
        mWaterpoloPlayerInfoView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void CreateListView()
    {
        mListView = new ListView(getContext());
        // Resource id 0 is passed, but the adapter's getView builds its own rows.
        mAdapter = new WaterpoloPlayerCancelFoulViewAdapter(getContext(), 0, mPlayerInfoList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mItemClickListener);

        // Weight 1 lets the list take the height left between the header and the bottom toolbar.
        mListView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
    }

    private void CreateBottomToolbar()
    {
        // Bottom toolbar
        mBottomToolbar = new LinearLayout(getContext());
        mBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
        // Right gravity plus the right margin set below keeps the button one spacing away from the
        // right edge.
        mBottomToolbar.setGravity(Gravity.RIGHT);
        mBottomToolbar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        int buttonspacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, buttonspacing, 0);

        // for Player Cancel Penalty button
        mPlayerCancelPenaltyBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center,
                R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
        mPlayerCancelPenaltyBtn.setLayoutParams(lp);
        mPlayerCancelPenaltyBtn.setOnClickListener(mPlayerCancelPenaltyBtnClick);
        mBottomToolbar.addView(mPlayerCancelPenaltyBtn);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);

        // The separator is inset by the same margin as the column and sits one cancel-button
        // height above the popup's bottom.
        float x1 = mPopupView.getLeft() + Settings.Instance.GetDisplayWidth() * 2 / 3 * 3 / 20;
        float y1 = mPopupView.getHeight() - mPlayerCancelPenaltyBtn.getHeight();
        float x2 = mPopupView.getRight() - Settings.Instance.GetDisplayWidth() * 2 / 3 * 3 / 20;
        float y2 = mPopupView.getHeight() - mPlayerCancelPenaltyBtn.getHeight();
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    @Override
    public void UpdatePlayerInfo() {
        // Re-renders the rows from the shared list and keeps the stored selection index.
        mAdapter.notifyDataSetChanged();
    }
}
