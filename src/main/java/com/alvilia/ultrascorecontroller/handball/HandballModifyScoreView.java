/*
 * Shows a small vertical toolbar popup with two buttons: one undoes the last goal for the side
 * chosen at construction, and one closes the popup. The constructor builds the layout.
 * ShowPopupWindow wraps this view in a new ToolbarPopupWindow that opens upward from the anchor
 * view. onDraw paints the toolbar background and edge lines so they end at the close button. The
 * close listener dismisses the window made by the latest ShowPopupWindow call, so that call must
 * come first.
 */
package com.alvilia.ultrascorecontroller.handball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class HandballModifyScoreView extends LinearLayout {
	
	private ToolbarPopupWindow mPopupWindow;
	
	private ToolbarButton mCancelGotScoreBtn;
	
	private ToolbarButton mCloseBtn;
	
	/**
	 * True sends the cancel button to the left side's LeftCancelGotScore, and false sends it to
	 * RightCancelGotScore; the value is fixed for the view's lifetime.
	 */
	private boolean mLeftOrRight; 
	
	private HandballScoreboardView mHandballScoreboardView;
	
	private View.OnClickListener mCancelGotScoreBtnClick = new View.OnClickListener() {
        public void onClick(View v)
        {
        	if (mLeftOrRight)
			{
				mHandballScoreboardView.LeftCancelGotScore();
			}
			else
			{
				mHandballScoreboardView.RightCancelGotScore();
			}
        }
	};
	
	/**
	 * mPopupWindow is null until ShowPopupWindow runs, so a click before then would throw.
	 */
	private View.OnClickListener mCloseBtnClick = new View.OnClickListener() {
        public void onClick(View v)
        {
        	mPopupWindow.dismiss();
        }
	};
	
	/**
	 * Each call creates a new window around this same view, and the field keeps only the newest
	 * one for the close button to dismiss.
	 */
	public void ShowPopupWindow(View pView) {
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }
	
	public HandballModifyScoreView(Context pContext, HandballScoreboardView pHandballScoreboardView, boolean pLeftOrRight)
	{
		super(pContext);
		mHandballScoreboardView = pHandballScoreboardView;
		mLeftOrRight = pLeftOrRight;
		// LinearLayout skips onDraw by default, so this is needed for the custom background and
		// edge lines below to be painted.
		setWillNotDraw(false);
		
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
    	
    	this.setOrientation(LinearLayout.VERTICAL);

    	mCancelGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle);
    	mCancelGotScoreBtn.setOnClickListener(mCancelGotScoreBtnClick);
    	addView(mCancelGotScoreBtn);
    	
    	
    	mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
    	mCloseBtn.setOnClickListener(mCloseBtnClick);
    	addView(mCloseBtn);
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    
        // One sixteenth of the close button's height: for example, a 64 px button gives 4 px, and
        // integer division makes any button under 16 px give 0.
        int indicator_height = mCloseBtn.getHeight() * 1 / 16;
        
        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
	    // Fills from the top down to 4 px (in the 64 px example) past the close button's top edge,
	    // so the background reaches a little into the bottom button.
	    canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);
	    
	    paint.setColor(Settings.Instance.GetToolbarEdgeColor());
	    // The left and right edges stop at the close button's top, and the top edge is drawn at y
	    // = 1, so the outline frames only the upper button area.
	    canvas.drawLine( 1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);
	    canvas.drawLine( 0, 1, getWidth(), 1, paint);
	    canvas.drawLine( getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);

	}
}
