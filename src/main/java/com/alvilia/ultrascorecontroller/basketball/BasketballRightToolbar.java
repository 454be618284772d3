package com.alvilia.ultrascorecontroller.basketball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

/**
 * Right toolbar of basketball scoreboard activity
 *
 */
public class BasketballRightToolbar extends LinearLayout
{
	/**
	 * Player info pop up view
	 */
	private BasketballPlayerInfoPopupView mBasketballPlayerInfoPopupView = null;
	
	/**
	 * Paint for the hint text drawn in onDraw. Its color comes from the toolbar font color
	 * setting.
	 */
	private Paint mPaint = null;
	
	/**
	 * Substitution pop up view
	 */
	private BasketballSubstitutionPopupView mBasketballSubstitutionPopupView = null;
	
	/**
	 * Scoreboard view
	 */
	private BasketballScoreboardView mBasketballScoreboardView = null;
	
	/**
	 * Right player info button 
	 */
	private ToolbarButton mRightPlayerInfoBtn = null;
	
	/**
	 * Right substitution button
	 */
	private ToolbarButton mRightSubstitutionBtn = null;
	
	/**
	 * On click event handler for right player info button.
	 * Show right player info pop up view.
	 */
	private View.OnClickListener mRightPlayerInfoBtnClick = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			// Only the latest popup of each kind is kept in a field. Closing the open ones first
			// keeps an earlier popup from staying on screen once its reference is replaced.
			ClosePopupView();
			// false selects the right side, so the popup lists team B players and reports changes
			// as right team changes.
			mBasketballPlayerInfoPopupView = new BasketballPlayerInfoPopupView(getContext(), false, mBasketballScoreboardView.GetTeamBPlayerInfoList(),
					mBasketballScoreboardView);
			mBasketballPlayerInfoPopupView.ShowPopupWindow(v);
		}
    };
    
    /**
     * On click event handler for right substitution button.
     * Show right substitution pop up view.
     */
    private View.OnClickListener mRightSubstitutionBtnClick = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			ClosePopupView();
			mBasketballSubstitutionPopupView = new BasketballSubstitutionPopupView(getContext(), false, mBasketballScoreboardView.GetTeamBPlayerInfoList(),
					mBasketballScoreboardView);
			mBasketballSubstitutionPopupView.ShowPopupWindow(v);
		}
    };
    
    /**
     * Method:		BasketballRightToolbar
     * 
     * Arguments:	pContext						- Application context
     * 				pBasketballScoreboardView		- Scoreboard view
     * 					
     * Description:	Constructor method of basketball right toolbar. Initialize view and right toolbar contents.
     * 				Register on click event handler
     * 					
     */
	public BasketballRightToolbar(Context pContext, BasketballScoreboardView pBasketballScoreboardView)
	{
		super(pContext);

		mBasketballScoreboardView = pBasketballScoreboardView;
		
		// LinearLayout skips onDraw by default. Without this line the hint text in onDraw is never
		// drawn.
		setWillNotDraw(false);
		
		setOrientation(LinearLayout.VERTICAL);
		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		// Both buttons share this one LayoutParams, so each gets the same top margin of the
		// configured button spacing.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, buttonspacing, 0, 0);
		
		mRightPlayerInfoBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle);
		mRightPlayerInfoBtn.setOnClickListener(mRightPlayerInfoBtnClick);
		mRightPlayerInfoBtn.setLayoutParams(lp);
		addView(mRightPlayerInfoBtn);
		
		mRightSubstitutionBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle);
		mRightSubstitutionBtn.setOnClickListener(mRightSubstitutionBtnClick);
		mRightSubstitutionBtn.setLayoutParams(lp);
		addView(mRightSubstitutionBtn);
		
	}
	
	 /**
     * Method:		onDraw
     * 
     * Arguments:	pCanvas				- Canvas to draw
     * 					
     * Description:	Draw toolbar elements
     * 					
     */
	@Override
	protected void onDraw(Canvas pCanvas)
	{
		super.onDraw(pCanvas);
		
		// The hint text is placed from the two buttons, so it only lands correctly once they have
		// been laid out.
		ToolbarButton.DrawRightToolbarHintText(pCanvas, mPaint, mRightPlayerInfoBtn, mRightSubstitutionBtn, getContext().getString(R.string.basketball_toolbar_player));
	}
	
	/**
	 * Pushes fresh player data into whichever popups have been created. A field stays null until
	 * its button is first clicked, and it keeps its popup after CloseView.
	 */
	public void UpdatePlayerInfo()
	{
		if(mBasketballPlayerInfoPopupView != null)
		{
			mBasketballPlayerInfoPopupView.UpdatePlayerInfo();
		}
		
		if(mBasketballSubstitutionPopupView != null)
		{
			mBasketballSubstitutionPopupView.UpdatePlayerInfo();
		}
	}
	
	/**
	 * close pop up view
	 */
	public void ClosePopupView()
	{
		if(mBasketballPlayerInfoPopupView != null)
		{
			mBasketballPlayerInfoPopupView.CloseView();
		}
		
		if(mBasketballSubstitutionPopupView != null)
		{
			mBasketballSubstitutionPopupView.CloseView();
		}
	}
}
