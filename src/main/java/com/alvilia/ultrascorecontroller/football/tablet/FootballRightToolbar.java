/*
 * Vertical toolbar with two buttons, each of which opens a popup over the team B player list: one
 * for player info and one for substitutions. Before a popup opens, any popup this toolbar opened
 * earlier is closed. The new popup is stored so that UpdatePlayerInfo can refresh it and
 * ClosePopupView can dismiss it. onDraw paints a hint label for the buttons using the toolbar font
 * color.
 */
package com.alvilia.ultrascorecontroller.football.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.football.FootballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class FootballRightToolbar extends LinearLayout {

    private FootballScoreboardView mFootballScoreboardView = null;

    private Paint mPaint = null;

    private FootballPlayerInfoPopupView mFootballPlayerInfoPopupView = null;
    private FootballSubstitutionPopupView mFootballSubstitutionPopupView = null;

    private ToolbarButton mPlayerInfoBtn = null;
    private ToolbarButton mSubstitutionBtn = null;

    private OnClickListener mPlayerInfoBtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closing first dismisses any popup this toolbar opened earlier before the new one is
            // shown.
            ClosePopupView();
            mFootballPlayerInfoPopupView = new FootballPlayerInfoPopupView(
                    FootballRightToolbar.this.getContext(),
                    false,
                    mFootballScoreboardView.GetTeamBPlayerInfoList(),
                    mFootballScoreboardView
            );
            mFootballPlayerInfoPopupView.ShowPopupWindow(v);
        }
    };

    private OnClickListener mSubstitutionBtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ClosePopupView();
            // With the false side flag, the popup's OK handler calls TeamBPlayerOnOffCourt, which
            // matches the team B list passed next.
            mFootballSubstitutionPopupView = new FootballSubstitutionPopupView(
                    FootballRightToolbar.this.getContext(),
                    false,
                    mFootballScoreboardView.GetTeamBPlayerInfoList(),
                    mFootballScoreboardView
            );
            mFootballSubstitutionPopupView.ShowPopupWindow(v);
        }
    };

    public FootballRightToolbar(Context pContext, FootballScoreboardView pFootballScoreboardView) {
        super(pContext);

        mFootballScoreboardView = pFootballScoreboardView;

        // ViewGroups skip onDraw by default; this enables it so the hint text is drawn.
        setWillNotDraw(false);
        setOrientation(LinearLayout.VERTICAL);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Settings.Instance.GetToolbarFontColor());
        int buttonspacing = Settings.Instance.GetButtonSpacing();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Both buttons share this one LayoutParams instance, which carries a top margin of the
        // configured button spacing.
        lp.setMargins(0, buttonspacing, 0, 0);

        mPlayerInfoBtn = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
        mPlayerInfoBtn.setLayoutParams(lp);
        mPlayerInfoBtn.setOnClickListener(mPlayerInfoBtnClick);
        addView(mPlayerInfoBtn);

        mSubstitutionBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
        mSubstitutionBtn.setOnClickListener(mSubstitutionBtnClick);
        mSubstitutionBtn.setLayoutParams(lp);
        addView(mSubstitutionBtn);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Hands both buttons to the helper, which draws the localized player label with mPaint.
        ToolbarButton.DrawRightToolbarHintText(canvas, mPaint, mPlayerInfoBtn, mSubstitutionBtn, getContext().getString(R.string.football_toolbar_player));
    }

    public void UpdatePlayerInfo()
    {
        // Each popup reference stays null until its button is first tapped, so these checks cover
        // a toolbar that has not opened a popup yet.
        if(mFootballPlayerInfoPopupView != null)
        {
            mFootballPlayerInfoPopupView.UpdatePlayerInfo();
        }
        if(mFootballSubstitutionPopupView != null)
        {
            mFootballSubstitutionPopupView.UpdatePlayerInfo();
        }
    }

    public void ClosePopupView()
    {
        if(mFootballPlayerInfoPopupView != null)
        {
            mFootballPlayerInfoPopupView.CloseView();
        }

        if(mFootballSubstitutionPopupView != null)
        {
            mFootballSubstitutionPopupView.CloseView();
        }
    }
}
