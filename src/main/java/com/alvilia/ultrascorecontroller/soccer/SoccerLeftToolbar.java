/*
 * Builds the vertical left-hand toolbar with two buttons for the left team's players, both working
 * on the list from GetTeamAPlayerInfoList(). One button opens a player info popup and the other
 * opens a substitution popup, each anchored to the pressed button. Before a new popup is shown,
 * ClosePopupView() closes any popup this toolbar opened earlier, so one popup at a time is the
 * aim. onDraw writes a single hint label spanning both buttons.
 */
package com.alvilia.ultrascorecontroller.soccer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class SoccerLeftToolbar extends LinearLayout {
    private SoccerScoreboardView mSoccerScoreboardView = null;
    private Paint mPaint = null;
    /**
     * The popup most recently opened by each button; the field keeps its reference after closing
     * and is replaced on the next click.
     */
    private SoccerPlayerInfoPopupView mSoccerPlayerInfoPopupView = null;
    private SoccerSubstitutionPopupView mSoccerSubstitutionPopupView = null;
    private ToolbarButton mLeftPlayerInfoBtn = null;
    private ToolbarButton mLeftSubstitutionBtn = null;

    private View.OnClickListener mLeftPlayerInfoBtnClick = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Closes both earlier popups first so a new popup never stacks on top of an old one.
            ClosePopupView();
            mSoccerPlayerInfoPopupView = new SoccerPlayerInfoPopupView(getContext(), true, mSoccerScoreboardView.GetTeamAPlayerInfoList(), mSoccerScoreboardView);
            mSoccerPlayerInfoPopupView.ShowPopupWindow(v);
        }
    };

    private View.OnClickListener mLeftSubstitutionBtnClick = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            ClosePopupView();
            mSoccerSubstitutionPopupView = new SoccerSubstitutionPopupView(getContext(), true, mSoccerScoreboardView.GetTeamAPlayerInfoList(), mSoccerScoreboardView);
            mSoccerSubstitutionPopupView.ShowPopupWindow(v);
        }
    };

    public SoccerLeftToolbar(Context pContext, SoccerScoreboardView pSoccerScoreboardView)
    {
        super(pContext);

        mSoccerScoreboardView = pSoccerScoreboardView;

        // Needed so LinearLayout calls onDraw and the hint label appears.
        setWillNotDraw(false);
        setOrientation(LinearLayout.VERTICAL);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Settings.Instance.GetToolbarFontColor());

        int buttonspacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A top margin spaces the buttons from the top edge and from each other; both buttons
        // share this one LayoutParams.
        lp.setMargins(0, buttonspacing, 0, 0);

        mLeftPlayerInfoBtn = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Left, R.drawable.btn_player_middle);
        mLeftPlayerInfoBtn.setOnClickListener(mLeftPlayerInfoBtnClick);
        mLeftPlayerInfoBtn.setLayoutParams(lp);
        addView(mLeftPlayerInfoBtn);

        mLeftSubstitutionBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Left, R.drawable.btn_player_middle);
        mLeftSubstitutionBtn.setOnClickListener(mLeftSubstitutionBtnClick);
        mLeftSubstitutionBtn.setLayoutParams(lp);
        addView(mLeftSubstitutionBtn);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // One label covers the whole span from the first button to the second.
        ToolbarButton.DrawLeftToolbarHintText(canvas, mPaint, mLeftPlayerInfoBtn, mLeftSubstitutionBtn, getContext().getString(R.string.soccer_toolbar_player));
    }

    /**
     * Public so callers outside this toolbar can close its popups too; a field still null is
     * skipped.
     */
    public void ClosePopupView()
    {
        if(mSoccerPlayerInfoPopupView != null)
        {
            mSoccerPlayerInfoPopupView.CloseView();
        }

        if(mSoccerSubstitutionPopupView != null)
        {
            mSoccerSubstitutionPopupView.CloseView();
        }
    }

}
