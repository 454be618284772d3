/*
 * Builds the vertical bar on the left edge of the netball scoreboard. Its single button opens a
 * popup listing team A's players, taken from the scoreboard. The toolbar keeps a reference to the
 * popup it opened last, so the owner can push player updates to that popup or close it. onDraw
 * writes a hint label beside the button.
 */
package com.alvilia.ultrascorecontroller.netball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class NetballLeftToolbar extends LinearLayout {
    private NetballPlayerInfoPopupView mNetballPlayerInfoPopupView = null;
    private Paint mPaint = null;
    private NetballScoreboardView mNetballScoreboardView = null;
    private ToolbarButton mLeftPlayerInfoBtn = null;

    private View.OnClickListener mLeftPlayerInfoBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Any popup opened earlier from this toolbar is closed before a new one is made, so
            // taps never stack player lists on top of each other.
            ClosePopupView();
            // true together with the team A list makes the popup act on the left team's players.
            mNetballPlayerInfoPopupView = new NetballPlayerInfoPopupView(getContext(), true, mNetballScoreboardView.GetTeamAPlayerInfoList(), mNetballScoreboardView);
            mNetballPlayerInfoPopupView.ShowPopupWindow(view);
        }
    };

    public NetballLeftToolbar(Context pContext, NetballScoreboardView pNetballScoreboardView) {
        super(pContext);
        mNetballScoreboardView = pNetballScoreboardView;
        setWillNotDraw(false);
        setOrientation(LinearLayout.VERTICAL);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Settings.Instance.GetToolbarFontColor());

        int leftbuttonspacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only a top margin, which keeps the button off the top edge of the vertical bar.
        lp.setMargins(0, leftbuttonspacing, 0, 0);

        mLeftPlayerInfoBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Left, R.drawable.btn_player_middle);
        mLeftPlayerInfoBtn.setOnClickListener(mLeftPlayerInfoBtnClick);
        mLeftPlayerInfoBtn.setLayoutParams(lp);
        addView(mLeftPlayerInfoBtn);
    }

    /**
     * Returns the laid-out width, which is 0 until the first layout pass has run.
     */
    public int GetWidth() {
        return getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        ToolbarButton.DrawLeftToolbarHintText(canvas, mPaint, mLeftPlayerInfoBtn, mLeftPlayerInfoBtn, getContext().getString(R.string.basketball_toolbar_player));
    }

    /**
     * Forwards to the last popup created here. Before the first tap the field is null, and the
     * call does nothing.
     */
    public void UpdatePlayerInfo() {
        if(mNetballPlayerInfoPopupView != null) {
            mNetballPlayerInfoPopupView.UpdatePlayerInfo();
        }
    }

    /**
     * The field is not cleared after closing, so it keeps pointing at the last popup that was
     * built.
     */
    public void ClosePopupView() {
        if(mNetballPlayerInfoPopupView != null) {
            mNetballPlayerInfoPopupView.CloseView();
        }
    }
}
