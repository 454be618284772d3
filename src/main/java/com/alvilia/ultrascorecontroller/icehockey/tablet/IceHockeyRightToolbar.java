/*
 * Builds a vertical toolbar of three buttons that open player popups for team B: penalty, cancel
 * penalty and score. Each button handler first closes any popup opened from this toolbar, then
 * builds a new popup from team B's lists read from the shared scoreboard view and shows it
 * anchored to the tapped button. The toolbar keeps a reference to the latest popup of each kind,
 * so UpdatePlayerInfo can forward player data changes to them and ClosePopupView can close them.
 */
package com.alvilia.ultrascorecontroller.icehockey.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class IceHockeyRightToolbar extends LinearLayout {
    private IceHockeyScoreboardView mIceHockeyScoreboardView = null;
    private Paint mPaint = null;

    /**
     * Each field holds the most recent popup of its kind and stays non-null after ClosePopupView,
     * which does not reset it.
     */
    private IceHockeyPlayerPenaltyPopupView mIceHockeyPlayerPenaltyPopupView = null;
    private IceHockeyPlayerCancelPenaltyPopupView mIceHockeyPlayerCancelPenaltyPopupView = null;
    private IceHockeyPlayerScorePopupView mIceHockeyPlayerScorePopupView = null;

    private ToolbarButton mPlayerPenaltyBtn = null;
    private ToolbarButton mPlayerCancelPenaltyBtn = null;
    private ToolbarButton mPlayerScoreBtn = null;

    private View.OnClickListener mPlayerPenaltyBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closing first keeps at most one popup from this toolbar open at a time; passing
            // false selects team B inside the popup.
            ClosePopupView();
            mIceHockeyPlayerPenaltyPopupView = new IceHockeyPlayerPenaltyPopupView(getContext(), false, mIceHockeyScoreboardView.GetTeamBPlayerInfoList(), mIceHockeyScoreboardView);
            mIceHockeyPlayerPenaltyPopupView.ShowPopupWindow(v);
        }
    };

    private View.OnClickListener mPlayerCancelPenaltyBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClosePopupView();
            // The cancel popup is given team B's penalty info list rather than its player list.
            mIceHockeyPlayerCancelPenaltyPopupView = new IceHockeyPlayerCancelPenaltyPopupView(getContext(), false, mIceHockeyScoreboardView.GetTeamBPlayerPenaltyInfoList(), mIceHockeyScoreboardView);
            mIceHockeyPlayerCancelPenaltyPopupView.ShowPopupWindow(v);
        }
    };

    private View.OnClickListener mPlayerScoreBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClosePopupView();
            mIceHockeyPlayerScorePopupView = new IceHockeyPlayerScorePopupView(getContext(), false, mIceHockeyScoreboardView.GetTeamBPlayerInfoList(), mIceHockeyScoreboardView);
            mIceHockeyPlayerScorePopupView.ShowPopupWindow(v);
        }
    };

    public IceHockeyRightToolbar(Context pContext, IceHockeyScoreboardView pIceHockeyScoreboardView) {
        super(pContext);
        mIceHockeyScoreboardView = pIceHockeyScoreboardView;

        // Without this, LinearLayout skips onDraw and the hint text would not be drawn.
        setWillNotDraw(false);

        setOrientation(LinearLayout.VERTICAL);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Settings.Instance.GetToolbarFontColor());

        int buttonspacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams instance is shared by all three buttons, giving each the same top
        // margin of the configured button spacing.
        layoutparams.setMargins(0, buttonspacing, 0, 0);

        mPlayerPenaltyBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
        mPlayerPenaltyBtn.setOnClickListener(mPlayerPenaltyBtnClick);
        mPlayerPenaltyBtn.setLayoutParams(layoutparams);
        this.addView(mPlayerPenaltyBtn);

        mPlayerCancelPenaltyBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
        mPlayerCancelPenaltyBtn.setOnClickListener(mPlayerCancelPenaltyBtnClick);
        mPlayerCancelPenaltyBtn.setLayoutParams(layoutparams);
        this.addView(mPlayerCancelPenaltyBtn);

        mPlayerScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
        mPlayerScoreBtn.setOnClickListener(mPlayerScoreBtnClick);
        mPlayerScoreBtn.setLayoutParams(layoutparams);
        this.addView(mPlayerScoreBtn);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The penalty hint is drawn against the penalty and cancel-penalty buttons as a pair,
        // while the score hint passes the score button as both arguments.
        ToolbarButton.DrawRightToolbarHintText(canvas, mPaint, mPlayerPenaltyBtn, mPlayerCancelPenaltyBtn,
                getContext().getString(R.string.icehockey_toolbar_penalty));

        ToolbarButton.DrawRightToolbarHintText(canvas, mPaint, mPlayerScoreBtn, mPlayerScoreBtn,
                getContext().getString(R.string.icehockey_toolbar_score));
    }

    /**
     * Forwards to each popup that has been created, so open lists refresh after player data
     * changes.
     */
    public void UpdatePlayerInfo() {
        if (mIceHockeyPlayerPenaltyPopupView != null) {
            mIceHockeyPlayerPenaltyPopupView.UpdatePlayerInfo();
        }

        if (mIceHockeyPlayerCancelPenaltyPopupView != null) {
            mIceHockeyPlayerCancelPenaltyPopupView.UpdatePlayerInfo();
        }

        if (mIceHockeyPlayerScorePopupView != null) {
            mIceHockeyPlayerScorePopupView.UpdatePlayerInfo();
        }
    }

    /**
     * Every button handler calls this before opening a new popup; it is public so outside callers
     * can close the popups as well.
     */
    public void ClosePopupView() {
        if (mIceHockeyPlayerPenaltyPopupView != null) {
            mIceHockeyPlayerPenaltyPopupView.CloseView();
        }

        if (mIceHockeyPlayerCancelPenaltyPopupView != null) {
            mIceHockeyPlayerCancelPenaltyPopupView.CloseView();
        }

        if (mIceHockeyPlayerScorePopupView != null) {
            mIceHockeyPlayerScorePopupView.CloseView();
        }
    }
}
