/*
 * Shows a small horizontal popup strip with a cancel-wickets button and a close button for the
 * cricket scoreboard. ShowPopupWindow must run before the close button is tapped, because it
 * creates the ToolbarPopupWindow that the close listener dismisses. The cancel button passes
 * straight to CricketScoreboardView.CancelWickets. onDraw paints a toolbar-coloured panel with
 * edges behind the buttons, sized from the close button's laid-out position.
 */
package com.alvilia.ultrascorecontroller.cricket.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.cricket.CricketScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class CricketModifyWicketsView extends LinearLayout 
{
	private CricketScoreboardView mCricketScoreboardView = null;
	private ToolbarButton mCancelWicketsBtn = null;
	private ToolbarButton mCloseBtn = null;
    
	@Override
    protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
	    	
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    		
		// Background overhang past the close button's left edge, 1/16 of its width: a width of
		// 160 px gives 10 px. This needs the children to be laid out first.
		int insert = (mCloseBtn.getWidth() * 1) / 16;
	    
		// Draw background
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// The panel runs from x 0 to just past the close button's left edge: with the button at
		// left 200 and width 160, it ends at 210.
		canvas.drawRect(0, 0, mCloseBtn.getLeft() + insert, getHeight(), paint);
			
		// Draw edges
		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
			
		// Top
		canvas.drawLine(0, 1, mCloseBtn.getLeft(), 1, paint);
	    	
		// Left
		canvas.drawLine(1, 0, 1, getHeight(), paint);
			
		// Bottom
		canvas.drawLine(0, getHeight() - 1, mCloseBtn.getLeft(), getHeight() - 1, paint);
    }
	
	/**
	 * This stays null until ShowPopupWindow runs, and the close listener dereferences it.
	 */
	private ToolbarPopupWindow mPopupWindow;
	
	public void ShowPopupWindow(View pView)
	{
		mPopupWindow = new ToolbarPopupWindow(this);
		
		// Each call wraps this view in a new window and opens it to the left of the anchor pView,
		// which the toolbar passes as the long-pressed button.
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Left);
	}
	
	public CricketModifyWicketsView(Context pContext, CricketScoreboardView pCricketScoreboardView) 
	{
		super(pContext);
		
		mCricketScoreboardView = pCricketScoreboardView;
		
		// LinearLayout, like other ViewGroups, skips onDraw by default, so without this the
		// background and edges would never be painted.
		setWillNotDraw(false);
		
		// Lay out horizontally
		setOrientation(LinearLayout.HORIZONTAL);
			
		android.widget.LinearLayout.LayoutParams pLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(pLayoutParams);
			
		// Cancel wickets button
        mCancelWicketsBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_score_cancel_middle, Settings.Instance.GetButtonScale());
        // The listener fields are initialised before this constructor body runs, so they are
        // already non-null here.
        mCancelWicketsBtn.setOnClickListener(mCancelWicketsBtnClick);
        this.addView(mCancelWicketsBtn);
        
        // Close button
        mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        mCloseBtn.setOnClickListener(mCloseBtnClick);
        this.addView(mCloseBtn);
	}
	
	private OnClickListener mCancelWicketsBtnClick = new OnClickListener() 
    {
		public void onClick(View v) 
		{	
			mCricketScoreboardView.CancelWickets();
		}
	};
	
    private OnClickListener mCloseBtnClick = new OnClickListener() 
    {
		public void onClick(View v) 
		{	
			mPopupWindow.dismiss();
		}
	};
}
