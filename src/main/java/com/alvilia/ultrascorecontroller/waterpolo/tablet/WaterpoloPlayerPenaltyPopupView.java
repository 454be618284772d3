/*
 * Builds a popup that lists a team's players; after the operator picks one and confirms, it
 * reports an exclusion foul for that player's number to the scoreboard for team A or B, then
 * closes. The constructor fills the inherited mPopupView with an empty left spacer, a vertical
 * center column and an empty right spacer. From top to bottom the center column holds a disabled
 * icon button, a header row, the player list and a bottom toolbar with the confirm button. Row
 * taps store a position in the adapter, and the confirm handler rebuilds that row through the
 * adapter to read its number.
 */
package com.alvilia.ultrascorecontroller.waterpolo.tablet;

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
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloPlayerInfo;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloScoreboardView;

import java.util.List;

public class WaterpoloPlayerPenaltyPopupView extends PlayerInfoPopupView {

    /**
     * True sends the foul to team A and false to team B; the value is also passed to the base
     * class.
     */
    private boolean mLeftOrRight;
    /**
     * Shared by reference with the adapter; after the caller changes it, UpdatePlayerInfo makes
     * the list redraw.
     */
    private List<WaterpoloPlayerInfo> mPlayerInfoList;
    private WaterpoloScoreboardView mWaterpoloScoreboardView;
    /**
     * Empty spacer views beside the center column, each as wide as the margin used in onDraw.
     */
    private TextView mLeftView;
    private LinearLayout mCenterView;
    private TextView mRightView;
    private ToolbarButton mPlayerFoulBtn;
    private WaterpoloPlayerInfoView mWaterpoloPlayerInfoView;
    private ListView mListView;
    private WaterpoloPlayerPenaltyViewAdapter mAdapter;
    private LinearLayout mBottomToolbar;
    private ToolbarButton mPenaltyBtn;

    /**
     * Storing the tapped position makes the adapter rebuild every row, so only that row is
     * highlighted.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            mAdapter.SetSelectedItem(pos);
            view.setSelected(true);
            view.setPressed(true);
        }
    };

    private View.OnClickListener mPenaltyBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Builds a throwaway row for the selected position just to read the number it shows. A
            // null parent and convertView are acceptable because the adapter ignores both.
            WaterpoloPlayerInfoView playerinfoview = (WaterpoloPlayerInfoView)mAdapter.getView(mAdapter.GetSelectedItem(), null, null);
            // Null means the stored position is outside the list, as with an empty list where the
            // initial index 0 has no row. In that case nothing is sent and the popup stays open.
            if(playerinfoview == null)
                return;
            // The number string exactly as shown, e.g. a row showing "7" sends "7".
            String number = playerinfoview.GetPlayerNumber();
            if(mLeftOrRight)
                mWaterpoloScoreboardView.TeamAPlayerExclusionFoul(number);
            else
                mWaterpoloScoreboardView.TeamBPlayerExclusionFoul(number);
            CloseView();
        }
    };

    public WaterpoloPlayerPenaltyPopupView(Context pContext, boolean pLeftOrRight,
                                         List<WaterpoloPlayerInfo> pPlayerInfoList,
                                         WaterpoloScoreboardView pWaterpoloScoreboardView) {
        super(pContext, pLeftOrRight);
        setWillNotDraw(false);  // onDraw will be called

        mLeftOrRight = pLeftOrRight;
        mPlayerInfoList = pPlayerInfoList;
        mWaterpoloScoreboardView = pWaterpoloScoreboardView;

        // Spacers and center column are added in this order, and each Create call fills the field
        // added right after it.
        CreateLeftView();
        mPopupView.addView(mLeftView);

        CreateCenterView();
        mPopupView.addView(mCenterView);

        CreateRightView();
        mPopupView.addView(mRightView);
    }

    private void CreateLeftView() {
        mLeftView = new TextView(getContext());
        mLeftView.setText("");

        // The spacer width is three twentieths of two thirds of the display width, using integer
        // division: 1200 px wide gives 800, then 120 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((Settings.Instance.GetDisplayWidth()*2/3)*3/20,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mLeftView.setLayoutParams(layoutParams);
    }

    private void CreateCenterView() {
        mCenterView = new LinearLayout(getContext());
        mCenterView.setOrientation(LinearLayout.VERTICAL);

        // Height fills the popup so the list's weight has room to grow into.
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mCenterView.setLayoutParams(layoutparams);

        CreateTopToolbar();
        mCenterView.addView(mPlayerFoulBtn);

        CreateHeaderView();
        mCenterView.addView(mWaterpoloPlayerInfoView);

        CreateListView();
        mCenterView.addView(mListView);

        CreateBottomToolbar();
        mCenterView.addView(mBottomToolbar);
    }

    private void CreateRightView() {
        mRightView = new TextView(getContext());
        mRightView.setText("");

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((Settings.Instance.GetDisplayWidth()*2/3)*3/20,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mRightView.setLayoutParams(layoutParams);
    }

    private void CreateTopToolbar() {
        mPlayerFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle,
                Settings.Instance.GetButtonScale());
        mPlayerFoulBtn.setEnabled(false);   // make it non-clickable
        LinearLayout.LayoutParams playerfoulbtnLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                                            ViewGroup.LayoutParams.WRAP_CONTENT);
        mPlayerFoulBtn.setLayoutParams(playerfoulbtnLayoutParams);
    }

    private void CreateHeaderView() {
        mWaterpoloPlayerInfoView = new WaterpoloPlayerInfoView(getContext());
        mWaterpoloPlayerInfoView.SetPlayerNumber(getContext().getString(R.string.waterpolo_playernumber));
        mWaterpoloPlayerInfoView.SetPlayerName(getContext().getString(R.string.waterpolo_playername));

        // Wrap-content width suits this row type, because its two columns have fixed pixel widths
        // that match the list rows below, so the header titles line up with the data.
        ViewGroup.LayoutParams viewgrouplayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mWaterpoloPlayerInfoView.setLayoutParams(viewgrouplayout);
    }

    private void CreateListView() {
        mListView = new ListView(getContext());
        // Resource id 0 is passed because the adapter builds its own row views and inflates
        // nothing.
        mAdapter = new WaterpoloPlayerPenaltyViewAdapter(getContext(), 0, mPlayerInfoList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mItemClickListener);

        // Weight 1.0 gives the list the height left over after the toolbars, keeping the confirm
        // button at the bottom of the column.
        LinearLayout.LayoutParams listviewlayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        mListView.setLayoutParams(listviewlayout);
    }

    private void CreateBottomToolbar() {
        mBottomToolbar = new LinearLayout(getContext());
        mBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
        // Right gravity plus a right margin of the button spacing places the confirm button near
        // the right edge of the toolbar.
        mBottomToolbar.setGravity(Gravity.RIGHT);

        ViewGroup.LayoutParams bottomtoolbarlayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomToolbar.setLayoutParams(bottomtoolbarlayout);

        int buttonspacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams btnlayoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                                ViewGroup.LayoutParams.WRAP_CONTENT);
        btnlayoutparams.setMargins(0, 0, buttonspacing, 0);

        mPenaltyBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle,
                Settings.Instance.GetButtonScale());
        mPenaltyBtn.setLayoutParams(btnlayoutparams);
        mPenaltyBtn.setOnClickListener(mPenaltyBtnClick);
        mBottomToolbar.addView(mPenaltyBtn);
    }

    /**
     * Draws a dark grey line at the confirm button's height above the popup bottom, inset at both
     * ends by the spacer width. For example, a popup height of 600 and a button height of 80 put
     * the line at y = 520, separating the list from the toolbar.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.DKGRAY);
        float startX = mPopupView.getLeft() + ((Settings.Instance.GetDisplayWidth()*2/3)*3/20);
        float startY = mPopupView.getHeight() - (mPenaltyBtn.getHeight());
        float endX = mPopupView.getRight() - ((Settings.Instance.GetDisplayWidth()*2/3)*3/20);
        float endY = mPopupView.getHeight() - (mPenaltyBtn.getHeight());
        canvas.drawLine(startX, startY, endX, endY, p);
    }

    /**
     * Call after changing the list passed to the constructor. Rows are rebuilt but the stored
     * selection index is kept, so if it now points past the end, confirming does nothing.
     */
    public void UpdatePlayerInfo() {
        mAdapter.notifyDataSetChanged();
    }
}
