/*
 * Vertical toolbar on the left of the tablet screen with two buttons that open team A's player
 * popups, each built from the scoreboard view's team A player list. Each click first closes
 * whichever popup is open, then keeps the new popup in a field so UpdatePlayerInfo and
 * ClosePopupView can reach it later.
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

public class FootballLeftToolbar extends LinearLayout 
{
	private FootballScoreboardView mFootballScoreboardView = null;
	private Paint mPaint = null;
	private FootballPlayerInfoPopupView mFootballPlayerInfoPopupView = null;
	private FootballSubstitutionPopupView mFootballSubstitutionPopupView = null;

	private ToolbarButton mPlayerInfoBtn = null;
	private ToolbarButton mSubstitutionBtn = null;

	public FootballLeftToolbar(Context pContext, FootballScoreboardView pFootballScoreboardView)
	{
		super(pContext);

		mFootballScoreboardView = pFootballScoreboardView;
		
		// Needed so onDraw runs and draws the player hint beside the buttons.
		this.setWillNotDraw(false);
    	this.setOrientation(LinearLayout.VERTICAL);
    	
    	mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	mPaint.setColor(Settings.Instance.GetToolbarFontColor());
    	
    	int buttonspacing = Settings.Instance.GetButtonSpacing();
    	
    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	// Top margin only, and this one LayoutParams object is shared by both buttons, so each
    	// sits buttonspacing below whatever is above it.
    	lp.setMargins(0, buttonspacing, 0, 0);
    	
    	mPlayerInfoBtn = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Left, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
    	mPlayerInfoBtn.setOnClickListener(mTeamAPlayerInfoBtnClick);
    	mPlayerInfoBtn.setLayoutParams(lp);
    	this.addView(mPlayerInfoBtn);
    	
    	mSubstitutionBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Left, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
    	mSubstitutionBtn.setOnClickListener(mTeamASubstitutionBtnClick);
    	mSubstitutionBtn.setLayoutParams(lp);
    	this.addView(mSubstitutionBtn);
	}
	
	@Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The single hint covers the span from the player info button down to the substitution
        // button.
        ToolbarButton.DrawLeftToolbarHintText(canvas, mPaint, mPlayerInfoBtn, mSubstitutionBtn, this.getContext().getString(R.string.football_toolbar_player));
    }
    
    private OnClickListener mTeamAPlayerInfoBtnClick = new OnClickListener()
    {
    	public void onClick(View v)
    	{
    		// Closing first keeps only one of the two popups on screen at a time.
    		FootballLeftToolbar.this.ClosePopupView();
    		mFootballPlayerInfoPopupView = new FootballPlayerInfoPopupView(getContext(), true, mFootballScoreboardView.GetTeamAPlayerInfoList(), mFootballScoreboardView);
    		mFootballPlayerInfoPopupView.ShowPopupWindow(v);
    	}
    };
    
    private OnClickListener mTeamASubstitutionBtnClick = new OnClickListener()
    {
    	public void onClick(View v)
    	{
    		FootballLeftToolbar.this.ClosePopupView();
    		mFootballSubstitutionPopupView = new FootballSubstitutionPopupView(getContext(), true, mFootballScoreboardView.GetTeamAPlayerInfoList(), mFootballScoreboardView);
    		mFootballSubstitutionPopupView.ShowPopupWindow(v);
    	}
    };
    
    /**
     * Forwards to the last popup of each kind that was created. Neither field is set back to null
     * in this class, so once a popup has been opened it keeps receiving these calls even after it
     * is closed.
     */
    public void UpdatePlayerInfo()
    {
    	if(mFootballPlayerInfoPopupView != null)
    	{
    		mFootballPlayerInfoPopupView.UpdatePlayerInfo();
    	}
    	
    	if(mFootballSubstitutionPopupView != null)
    	{
    		mFootballSubstitutionPopupView.UpdatePlayerInfo();
    	}
    }
    
    /**
     * A popup type that has never been opened is skipped, since its field is still null.
     */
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
