/*
 * Builds a popup panel for undoing a goal for one side of the scoreboard: the upper button cancels
 * a score and the lower one dismisses the popup. The side is fixed when the panel is built and
 * cannot change afterwards. ShowPopupWindow must run before the lower button is used, because that
 * button dismisses the stored window. onDraw paints a background and left, top and right edges
 * above the bottom button.
 */
package com.alvilia.ultrascorecontroller.icehockey;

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

public class IceHockeyModifyScoreView extends LinearLayout {
	private IceHockeyScoreboardView mIceHockeyScoreboardView;
	
	private ToolbarButton mCancelGotScoreBtn;
	private ToolbarButton mCloseBtn;
	private ToolbarPopupWindow mPopupWindow;
	
	/**
	 * true routes cancellations to the left team, false to the right.
	 */
	private boolean mLeftOrRight;
	
	private OnClickListener mCancelGotScoreBtnClick = new OnClickListener() {
        public void onClick(View v) {
    		// Each tap cancels a count of 1 and leaves the popup open, so several goals can be
    		// undone in a row.
    		if( mLeftOrRight )
    			mIceHockeyScoreboardView.LeftCancelGotScore(1);
    		else
    			mIceHockeyScoreboardView.RightCancelGotScore(1);
        }
    };

    private OnClickListener mCloseBtnClick = new OnClickListener() {
       public void onClick (View v) {
    	   // mPopupWindow is only assigned in ShowPopupWindow.
    	   mPopupWindow.dismiss();
       }
    }; 
    
    public IceHockeyModifyScoreView(Context pContext, IceHockeyScoreboardView pIceHockeyScoreboardView, boolean pLeftOrRight) {
    	super(pContext);
    	mIceHockeyScoreboardView = pIceHockeyScoreboardView;
    	mLeftOrRight = pLeftOrRight;
		
		this.setWillNotDraw(false);
		// The panel matches the parent's height and wraps its width to the buttons.
		this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.setOrientation(LinearLayout.VERTICAL);
		
		mCancelGotScoreBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle);
		mCancelGotScoreBtn.setOnClickListener(mCancelGotScoreBtnClick);
		this.addView(mCancelGotScoreBtn);
		
		mCloseBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mCloseBtn.setOnClickListener(mCloseBtnClick);
		this.addView(mCloseBtn);
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	
    	int shadend_height = 1;
   	 	// Integer division: a 48px close button gives 3, and any button shorter than 16px gives 0.
   	 	int indicator_height = mCloseBtn.getHeight() * shadend_height / 16;
   	 	
   	 	paint.setColor( Settings.Instance.GetToolbarBackgroundColor() );
   	 	// The background extends indicator_height pixels past the top of the bottom button, so the
   	 	// fill overlaps its upper edge.
   	 	canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);
    	paint.setColor( Settings.Instance.GetToolbarEdgeColor() );
    	// Edge lines stop at the top of the bottom button and leave its sides unframed.
    	canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);				//left
    	canvas.drawLine(0, 1, getWidth(), 1, paint);										//top
    	canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);	//right
    } 
    
    public void ShowPopupWindow(View pView) {
 	   	// A new ToolbarPopupWindow is created on each call, opening upward from the anchor view.
 	   	mPopupWindow = new ToolbarPopupWindow(this);
 	   	mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }

}
