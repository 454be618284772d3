/*
 * Builds the vertical toolbar on the right side of a tablet water polo screen. It holds three
 * buttons, and each opens a popup for Team B: one to add a penalty, one to cancel a penalty and
 * one for batch substitution. Each click first closes any open popup, then builds a fresh popup
 * from lists read from the scoreboard view at that moment and anchors it to the tapped button. The
 * toolbar keeps the last popup of each kind so that UpdatePlayerInfo and ClosePopupView can reach
 * them from outside. onDraw paints hint labels beside the buttons, using a paint colored from the
 * settings.
 */
package com.alvilia.ultrascorecontroller.waterpolo.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloScoreboardView;

public class WaterpoloRightToolbar extends LinearLayout
{
    /**
     * Supplies the Team B player and penalty lists, and every click handler passes it to the popup
     * it opens.
     */
    private WaterpoloScoreboardView mWaterpoloScoreboardView;

    private ToolbarButton mPlayerFoulBtn;

    private ToolbarButton mPlayerCancelFoulBtn;

    private ToolbarButton mSubstitutionBtn;

    /**
     * These hold the most recent popup of each kind. Each stays null until its button is first
     * tapped, and only the next tap of the same button replaces it.
     */
    private WaterpoloPlayerPenaltyPopupView mWaterpoloPlayerPenaltyPopupView;

    private WaterpoloPlayerCancelPenaltyPopupView mWaterpoloPlayerCancelPenaltyPopupView;

    private WaterpoloSubstitutionPopupView mWaterpoloSubstitutionPopupView;

    private Paint mPaint;

    public WaterpoloRightToolbar(Context pContext, WaterpoloScoreboardView pWaterpoloScoreboardView)
    {
        super(pContext);

        this.mWaterpoloScoreboardView = null;
        this.mPlayerFoulBtn = null;
        this.mPlayerCancelFoulBtn = null;
        this.mSubstitutionBtn = null;
        this.mWaterpoloPlayerPenaltyPopupView = null;
        this.mWaterpoloPlayerCancelPenaltyPopupView = null;
        this.mWaterpoloSubstitutionPopupView = null;

        this.mWaterpoloScoreboardView = pWaterpoloScoreboardView;

        // A LinearLayout is a ViewGroup, and a ViewGroup skips onDraw by default, so without this
        // call the hint labels would never be painted.
        this.setWillNotDraw(false);

        this.setOrientation(LinearLayout.VERTICAL);

        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaint.setColor(Settings.Instance.GetToolbarFontColor());

        final int buttonspacing = Settings.Instance.GetButtonSpacing();

        // All three buttons share this one LayoutParams instance, so each gets the same
        // wrap-content size and a top margin equal to the configured button spacing, and they
        // stack with equal gaps.
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparams.setMargins(0, buttonspacing, 0, 0);

        this.mPlayerFoulBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
        this.mPlayerFoulBtn.setOnClickListener(this.mPlayerFoulBtnClick);
        this.mPlayerFoulBtn.setLayoutParams(layoutparams);
        this.addView(this.mPlayerFoulBtn);

        this.mPlayerCancelFoulBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
        this.mPlayerCancelFoulBtn.setOnClickListener(this.mPlayerCancelFoulBtnClick);
        this.mPlayerCancelFoulBtn.setLayoutParams(layoutparams);
        this.addView(this.mPlayerCancelFoulBtn);

        this.mSubstitutionBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
        this.mSubstitutionBtn.setOnClickListener(this.mSubstitutionBtnClick);
        this.mSubstitutionBtn.setLayoutParams(layoutparams);
        this.addView(this.mSubstitutionBtn);
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The penalty label is drawn against the foul and cancel-foul buttons together, since both
        // belong to the penalty group. The substitution label passes the same button twice because
        // it covers only that button.
        ToolbarButton.DrawRightToolbarHintText(canvas, this.mPaint, this.mPlayerFoulBtn, this.mPlayerCancelFoulBtn, this.getContext().getString(R.string.waterpolo_toolbar_penalty));

        ToolbarButton.DrawRightToolbarHintText(canvas, this.mPaint, this.mSubstitutionBtn, this.mSubstitutionBtn, this.getContext().getString(R.string.waterpolo_toolbar_substitution));
    }

    /**
     * Refreshes the lists of whichever popups have been created, so changes to player data show up
     * in an open popup. The null checks skip popups that were never opened.
     */
    public void UpdatePlayerInfo()
    {
        if (this.mWaterpoloPlayerPenaltyPopupView != null)
        {
            this.mWaterpoloPlayerPenaltyPopupView.UpdatePlayerInfo();
        }
        if (this.mWaterpoloPlayerCancelPenaltyPopupView != null)
        {
            this.mWaterpoloPlayerCancelPenaltyPopupView.UpdatePlayerInfo();
        }
        if (this.mWaterpoloSubstitutionPopupView != null)
        {
            this.mWaterpoloSubstitutionPopupView.UpdatePlayerInfo();
        }
    }

    /**
     * Calls CloseView on every popup opened so far, whether or not it is still showing. Each click
     * handler runs this first, so only one popup is up at a time.
     */
    public void ClosePopupView()
    {
        if (this.mWaterpoloPlayerPenaltyPopupView != null)
        {
            this.mWaterpoloPlayerPenaltyPopupView.CloseView();
        }
        if (this.mWaterpoloPlayerCancelPenaltyPopupView != null)
        {
            this.mWaterpoloPlayerCancelPenaltyPopupView.CloseView();
        }
        if (this.mWaterpoloSubstitutionPopupView != null)
        {
            this.mWaterpoloSubstitutionPopupView.CloseView();
        }
    }

    /**
     * The false flag tells each popup to use the right-hand side, and the lists passed in are Team
     * B's. The lists are read again on every click, so a new popup always starts from current
     * scoreboard data.
     */
    private View.OnClickListener mPlayerFoulBtnClick = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            ClosePopupView();

            mWaterpoloPlayerPenaltyPopupView = new WaterpoloPlayerPenaltyPopupView(getContext(), false, mWaterpoloScoreboardView.GetTeamBPlayerInfoList(), mWaterpoloScoreboardView);
            mWaterpoloPlayerPenaltyPopupView.ShowPopupWindow(v);
        }
    };
    private View.OnClickListener mPlayerCancelFoulBtnClick = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            ClosePopupView();

            // The cancel popup gets the Team B penalty list from the scoreboard view, not the
            // player list that the other two popups receive.
            mWaterpoloPlayerCancelPenaltyPopupView = new WaterpoloPlayerCancelPenaltyPopupView(getContext(), false, mWaterpoloScoreboardView.GetTeamBPlayerPenaltyInfoList(), mWaterpoloScoreboardView);
            mWaterpoloPlayerCancelPenaltyPopupView.ShowPopupWindow(v);
        }
    };
    private View.OnClickListener mSubstitutionBtnClick = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            ClosePopupView();

            mWaterpoloSubstitutionPopupView = new WaterpoloSubstitutionPopupView(getContext(), false, mWaterpoloScoreboardView.GetTeamBPlayerInfoList(), mWaterpoloScoreboardView);
            mWaterpoloSubstitutionPopupView.ShowPopupWindow(v);
        }
    };
}
