/*
 * Builds the vertical left-edge toolbar with three player buttons for one team: foul, cancel foul
 * and substitution. Each click first closes any popup this toolbar opened, then builds a fresh
 * popup from the current lists that WaterpoloScoreboardView returns and shows it at the button.
 * The toolbar keeps the latest popup of each kind in a field, so callers can push player changes
 * to them with UpdatePlayerInfo or dismiss them with ClosePopupView. onDraw draws hint text beside
 * the buttons.
 */
package com.alvilia.ultrascorecontroller.waterpolo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class WaterpoloLeftToolbar extends LinearLayout
{
    private WaterpoloScoreboardView mWaterpoloScoreboardView = null;
    private Paint mPaint;
    private ToolbarButton mPlayerFoulBtn = null, mPlayerCancelFoulBtn = null,
            mLeftSubstitutionBtn = null;

    /**
     * These fields hold the most recent popup of each kind and are never reset to null, so the two
     * public methods below reach every popup this toolbar has created.
     */
    private WaterpoloPlayerFoulPopupView mWaterpoloPlayerFoulPopupView;
    private WaterpoloPlayerCancelFoulPopupView mWaterpoloPlayerCancelFoulPopupView;
    private WaterpoloSubstitutionPopupView mWaterpoloSubstitutionPopupView;

    public WaterpoloLeftToolbar(Context pContext, WaterpoloScoreboardView pWaterpoloScoreboardView)
    {
        super(pContext);
        mWaterpoloScoreboardView = pWaterpoloScoreboardView;
        // Lets the LinearLayout run onDraw so the hint text is drawn.
        this.setWillNotDraw(false);
        this.setOrientation(LinearLayout.VERTICAL);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Settings.Instance.GetToolbarFontColor());

        int buttonspacing = Settings.Instance.GetButtonSpacing();

        final int buttonsize = LinearLayout.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonsize, buttonsize);
        // One shared LayoutParams with only a top margin, so each button, the first included, is
        // spaced from what lies above it.
        lp.setMargins(0, buttonspacing, 0, 0);

        mPlayerFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Left, R.drawable.btn_player_middle);
        mPlayerFoulBtn.setOnClickListener(mPlayerFoulBtnClick);
        mPlayerFoulBtn.setLayoutParams(lp);
        this.addView(mPlayerFoulBtn);

        mPlayerCancelFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Left, R.drawable.btn_player_middle);
        mPlayerCancelFoulBtn.setOnClickListener(mPlayerCancelFoulBtnClick);
        mPlayerCancelFoulBtn.setLayoutParams(lp);
        this.addView(mPlayerCancelFoulBtn);

        mLeftSubstitutionBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Left, R.drawable.btn_player_middle);
        mLeftSubstitutionBtn.setOnClickListener(mLeftSubstitutionBtnClick);
        mLeftSubstitutionBtn.setLayoutParams(lp);
        this.addView(mLeftSubstitutionBtn);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The penalty label spans the foul and cancel-foul buttons; the substitution label passes
        // its single button as both ends.
        ToolbarButton.DrawLeftToolbarHintText(canvas, mPaint, mPlayerFoulBtn, mPlayerCancelFoulBtn, getContext().getString(R.string.waterpolo_toolbar_penalty));
        ToolbarButton.DrawLeftToolbarHintText(canvas, mPaint, mLeftSubstitutionBtn, mLeftSubstitutionBtn, getContext().getString(R.string.waterpolo_toolbar_substitution));
    }

    private View.OnClickListener mPlayerFoulBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Closing first means at most one of this toolbar's popups is open at a time. All
            // three buttons pass true with team A's lists, so this toolbar acts only on that team.
            ClosePopupView();
            mWaterpoloPlayerFoulPopupView = new WaterpoloPlayerFoulPopupView(getContext(), true, mWaterpoloScoreboardView.GetTeamAPlayerInfoList(), mWaterpoloScoreboardView);
            mWaterpoloPlayerFoulPopupView.ShowPopupWindow(v);
        }
    };

    private View.OnClickListener mPlayerCancelFoulBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            ClosePopupView();
            // Cancel foul is built from the foul-info list rather than the player list, so it
            // offers only entries that already have fouls.
            mWaterpoloPlayerCancelFoulPopupView = new WaterpoloPlayerCancelFoulPopupView(getContext(), true, mWaterpoloScoreboardView.GetTeamAPlayerFoulInfoList(), mWaterpoloScoreboardView);
            mWaterpoloPlayerCancelFoulPopupView.ShowPopupWindow(v);
        }
    };

    private View.OnClickListener mLeftSubstitutionBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            ClosePopupView();
            mWaterpoloSubstitutionPopupView = new WaterpoloSubstitutionPopupView(getContext(), true, mWaterpoloScoreboardView.GetTeamAPlayerInfoList(), mWaterpoloScoreboardView);
            mWaterpoloSubstitutionPopupView.ShowPopupWindow(v);
        }
    };

    /**
     * Refreshes each popup that has been created so its contents match the scoreboard's current
     * player data. The null checks skip kinds never opened.
     */
    public void UpdatePlayerInfo()
    {
        if (mWaterpoloPlayerFoulPopupView != null)
            mWaterpoloPlayerFoulPopupView.UpdatePlayerInfo();
        if (mWaterpoloPlayerCancelFoulPopupView != null)
            mWaterpoloPlayerCancelFoulPopupView.UpdatePlayerInfo();
        if (mWaterpoloSubstitutionPopupView != null)
            mWaterpoloSubstitutionPopupView.UpdatePlayerInfo();
    }

    /**
     * Also called by each click handler before it opens a new popup.
     */
    public void ClosePopupView()
    {
        if (mWaterpoloPlayerFoulPopupView != null)
            mWaterpoloPlayerFoulPopupView.CloseView();
        if (mWaterpoloPlayerCancelFoulPopupView != null)
            mWaterpoloPlayerCancelFoulPopupView.CloseView();
        if (mWaterpoloSubstitutionPopupView != null)
            mWaterpoloSubstitutionPopupView.CloseView();
    }
}
