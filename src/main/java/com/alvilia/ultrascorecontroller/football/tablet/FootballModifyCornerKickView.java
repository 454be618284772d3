/*
 * Small vertical popup for one team's corner-kick count: the top button cancels a corner kick on
 * the scoreboard view and the bottom button closes the popup. ShowPopupWindow must be called
 * before the close button is pressed, since it creates the ToolbarPopupWindow that the close
 * handler dismisses. onDraw paints a panel behind the top button so it joins the close button
 * below.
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
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class FootballModifyCornerKickView extends LinearLayout
{
	private ToolbarButton mCancelGetCornerKickButton;
	private ToolbarButton mCloseGetCornerKickButton;
	private ToolbarPopupWindow mPopupWindow = null;
	private FootballScoreboardView mFootballScoreboardView = null;
	/**
	 * true routes the cancel button to team A, false to team B.
	 */
	private boolean mLeftOrRight = false;
	
	public FootballModifyCornerKickView(Context pContext, FootballScoreboardView pFootballScoreboardView, boolean pLeftOrRight) 
	{
        super(pContext);

        mFootballScoreboardView = pFootballScoreboardView;
        mLeftOrRight = pLeftOrRight;
        
        this.setWillNotDraw(false);
        this.setOrientation(LinearLayout.VERTICAL);
        
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        mCancelGetCornerKickButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_foul_cancel_middle, Settings.Instance.GetButtonScale());
        mCancelGetCornerKickButton.setOnClickListener(mCancelGetCornerKickBtnClick);
        this.addView(mCancelGetCornerKickButton);

        mCloseGetCornerKickButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
        mCloseGetCornerKickButton.setOnClickListener(mCloseGetCornerKickBtnClick);
        this.addView(mCloseGetCornerKickButton);
	}
	
	/**
	 * Each call wraps this view in a new popup window opening upward from pView and replaces any
	 * earlier reference.
	 */
	public void ShowPopupWindow(View pView)
	{
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	@Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		// background reaches a little into the close button to join the popup indicator
		int indicator_height = mCloseGetCornerKickButton.getHeight() * 1 / 16;

		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// Worked case: view height 300 and close button height 100 give indicator_height 100 * 1 /
		// 16 = 6 with integer division, so the fill covers y from 0 to 206.
		canvas.drawRect(0, 0, this.getWidth(), this.getHeight() - mCloseGetCornerKickButton.getHeight() + indicator_height, paint);
		
		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// Edges are drawn on the left, top and right only, and the side lines stop at the close
		// button's top, leaving the bottom open toward it.
		canvas.drawLine(1, 0, 1, this.getHeight() - mCloseGetCornerKickButton.getHeight(), paint);
		canvas.drawLine(0, 1, this.getWidth(), 1, paint);
		canvas.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, this.getHeight() - mCloseGetCornerKickButton.getHeight(), paint);
    }
    
    private OnClickListener mCancelGetCornerKickBtnClick = new OnClickListener() 
    {
    	public void onClick(View view)
    	{
    		// The popup stays open after a cancel, so each further tap cancels another corner
    		// kick.
    		if(mLeftOrRight)
    		{
    			mFootballScoreboardView.TeamACancelCornerKick();
    		}
    		else
    		{
    			mFootballScoreboardView.TeamBCancelCornerKick();
    		}
    	}
    };
    
    private OnClickListener mCloseGetCornerKickBtnClick = new OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{
			mPopupWindow.dismiss();
		}
    };
}
