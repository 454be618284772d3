/*
 * Builds a popup that lists players from a penalty-info list for one team and lets the operator
 * cancel a penalty by calling the scoreboard's cancel-exclusion method for team A or B. The
 * constructor builds a vertical column and puts it inside the inherited mPopupView. From top to
 * bottom the column holds a disabled icon button, a header row, the player list and a bottom
 * toolbar with the confirm button. Each Create method fills the field that is added right after
 * it, so it must run first. Tapping a row stores its position in the adapter; the confirm button
 * sends that position and closes the popup.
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

import com.alvilia.ultrascorecontroller.PlayerInfoPopupView;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloPlayerPenaltyInfo;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloScoreboardView;

import java.util.List;

public class WaterpoloPlayerCancelPenaltyPopupView extends PlayerInfoPopupView {

    /**
     * True sends the cancel to team A and false to team B; the value is also passed to the base
     * class.
     */
    private boolean mLeftOrRight;
    /**
     * Held by reference and handed to the adapter, so UpdatePlayerInfo redraws after the caller
     * changes this same list.
     */
    private List<WaterpoloPlayerPenaltyInfo> mPlayerInfoList;
    private WaterpoloScoreboardView mWaterpoloScoreboardView;
    private LinearLayout mLayout;
    private ToolbarButton mPlayerFoulBtn;
    private WaterpoloPlayerPenaltyInfoView mWaterpoloPlayerInfoView;
    private ListView mListView;
    private WaterpoloPlayerCancelPenaltyViewAdapter mAdapter;
    private LinearLayout mBottomToolbar;
    private ToolbarButton mPlayerCancelPenaltyBtn;

    /**
     * Storing the position makes the adapter rebuild every row, so only the tapped row gets the
     * highlight background.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            mAdapter.SetSelectedItem(pos);
            view.setSelected(true);
            view.setPressed(true);
        }
    };

    private View.OnClickListener mPlayerCancelPenaltyBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The argument is the selected list position as a decimal string, e.g. the third row
            // gives "2". Before any tap it is "0" from the adapter's initial index, even when the
            // list is empty.
            if(mLeftOrRight)
                mWaterpoloScoreboardView.TeamAPlayerCancelExclusion(Integer.toString(mAdapter.GetSelectedItem()));
            else
                mWaterpoloScoreboardView.TeamBPlayerCancelExclusion(Integer.toString(mAdapter.GetSelectedItem()));
            // Closes after every confirm, whichever team was updated.
            CloseView();
        }
    };

    public WaterpoloPlayerCancelPenaltyPopupView(Context pContext, boolean pLeftOrRight,
                                         List<WaterpoloPlayerPenaltyInfo> pPlayerInfoList,
                                         WaterpoloScoreboardView pWaterpoloScoreboardView) {
        super(pContext, pLeftOrRight);
        setWillNotDraw(false);  // onDraw will be called

        mLeftOrRight = pLeftOrRight;
        mPlayerInfoList = pPlayerInfoList;
        mWaterpoloScoreboardView = pWaterpoloScoreboardView;

        mLayout = new LinearLayout(getContext());
        mLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Side margins are three twentieths of two thirds of the display width, using integer
        // division: a 1200 px wide display gives 1200*2/3 = 800, then 800*3/20 = 120 px each side.
        // onDraw repeats the formula so the separator lines up with these margins.
        int marginlefttright = (Settings.Instance.GetDisplayWidth()*2/3)*3/20;
        layoutParams.setMargins(marginlefttright, 0, marginlefttright, 0);
        mLayout.setLayoutParams(layoutParams);

        // The order of the addView calls sets the top-to-bottom order of the column.
        CreateTopToolbar();
        mLayout.addView(mPlayerFoulBtn);

        CreateHeaderView();
        mLayout.addView(mWaterpoloPlayerInfoView);

        CreateListView();
        mLayout.addView(mListView);

        CreateBottomToolbar();
        mLayout.addView(mBottomToolbar);

        // Nothing shows until the column is attached to the base class's popup container.
        mPopupView.addView(mLayout);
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
        mWaterpoloPlayerInfoView = new WaterpoloPlayerPenaltyInfoView(getContext());
        // The header reuses the row view type with localized column titles, so its columns get the
        // same weights as the list rows beneath.
        mWaterpoloPlayerInfoView.SetPlayerNumber(getContext().getString(R.string.waterpolo_playernumber));
        mWaterpoloPlayerInfoView.SetPlayerName(getContext().getString(R.string.waterpolo_playername));

        ViewGroup.LayoutParams viewgrouplayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mWaterpoloPlayerInfoView.setLayoutParams(viewgrouplayout);
    }

    private void CreateListView() {
        mListView = new ListView(getContext());
        // Resource id 0 is passed because the adapter builds its own row views and inflates no
        // layout.
        mAdapter = new WaterpoloPlayerCancelPenaltyViewAdapter(getContext(), 0, mPlayerInfoList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mItemClickListener);

        // Weight 1.0 lets the list take the height left over after the toolbars, keeping the
        // bottom toolbar below it.
        LinearLayout.LayoutParams listviewlayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        mListView.setLayoutParams(listviewlayout);
    }

    private void CreateBottomToolbar() {
        mBottomToolbar = new LinearLayout(getContext());
        mBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
        // Right gravity plus a right margin of the button spacing places the confirm button near
        // the right edge.
        mBottomToolbar.setGravity(Gravity.RIGHT);

        ViewGroup.LayoutParams bottomtoolbarlayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomToolbar.setLayoutParams(bottomtoolbarlayout);

        int buttonspacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams btnlayoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        btnlayoutparams.setMargins(0, 0, buttonspacing, 0);

        mPlayerCancelPenaltyBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center,
                R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
        mPlayerCancelPenaltyBtn.setLayoutParams(btnlayoutparams);
        mPlayerCancelPenaltyBtn.setOnClickListener(mPlayerCancelPenaltyBtnClick);
        mBottomToolbar.addView(mPlayerCancelPenaltyBtn);
    }

    /**
     * Draws a dark grey line at the confirm button's height above the popup bottom, inset at both
     * ends by the column margin. For example, a popup height of 600 and a button height of 80 put
     * the line at y = 520, separating the list from the toolbar.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.DKGRAY);
        float startX = mPopupView.getLeft() + ((Settings.Instance.GetDisplayWidth()*2/3)*3/20);
        float startY = mPopupView.getHeight() - (mPlayerCancelPenaltyBtn.getHeight());
        float endX = mPopupView.getRight() - ((Settings.Instance.GetDisplayWidth()*2/3)*3/20);
        float endY = mPopupView.getHeight() - (mPlayerCancelPenaltyBtn.getHeight());
        canvas.drawLine(startX, startY, endX, endY, p);
    }

    /**
     * Call after changing the list passed to the constructor. Every row is rebuilt, but the stored
     * selection index is kept as it is.
     */
    public void UpdatePlayerInfo() {
        mAdapter.notifyDataSetChanged();
    }
}
