/*
 * Builds a popup panel that cancels a timeout for one side of the scoreboard: the upper button
 * calls the left or right cancel-timeout method, and the lower button dismisses the popup. The
 * side is fixed by the constructor's boolean. ShowPopupWindow must run before the lower button is
 * pressed, since that button dismisses the stored window. onDraw paints the background and the
 * left, top and right edges above the bottom button.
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

public class IceHockeyModifyTimeoutView extends LinearLayout {
	private IceHockeyScoreboardView mIceHockeyScoreboardView;
	
	private ToolbarButton mCancelTimeoutBtn;
	private ToolbarButton mCloseBtn;
	private ToolbarPopupWindow mPopupWindow;
	
	/**
	 * true directs cancellations to the left team, false to the right team.
	 */
	private boolean mLeftOrRight;

	private OnClickListener mCancelTimeoutBtnClick = new OnClickListener() {
        public void onClick(View v) {
    		// The popup stays open after the cancel call, so further taps each make another cancel
    		// call on the same side.
    		if( mLeftOrRight )
    			mIceHockeyScoreboardView.LeftCancelTimeout();
    		else
    			mIceHockeyScoreboardView.RightCancelTimeout();
        }
    };

    private OnClickListener mCloseBtnClick = new OnClickListener() {
       public void onClick (View v) {
    	   // mPopupWindow is only assigned by ShowPopupWindow.
    	   mPopupWindow.dismiss();
       }
    }; 
    
    public IceHockeyModifyTimeoutView(Context pContext, IceHockeyScoreboardView pIceHockeyScoreboardView, boolean pLeftOrRight) {
    	super(pContext);
    	mIceHockeyScoreboardView = pIceHockeyScoreboardView;
    	mLeftOrRight = pLeftOrRight;
		
		this.setWillNotDraw(false);
		// The width wraps the buttons and the height matches the parent.
		this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.setOrientation(LinearLayout.VERTICAL);
		
		mCancelTimeoutBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_matchtimer_stop_middle);
		mCancelTimeoutBtn.setOnClickListener(mCancelTimeoutBtnClick);
		this.addView(mCancelTimeoutBtn);
		
		mCloseBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
		mCloseBtn.setOnClickListener(mCloseBtnClick);
		this.addView(mCloseBtn);
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	
    	int shadend_height = 1;
   	 	// Integer division: a 32px close button gives 2, and any button under 16px gives 0.
   	 	int indicator_height = mCloseBtn.getHeight() * shadend_height / 16;
   	 	
   	 	paint.setColor( Settings.Instance.GetToolbarBackgroundColor() );
   	 	// The fill reaches indicator_height pixels below the top of the bottom button, overlapping
   	 	// it slightly.
   	 	canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);
    	paint.setColor( Settings.Instance.GetToolbarEdgeColor() );
    	// Edges stop where the bottom button begins, leaving that button's sides unframed.
    	canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);				//left
    	canvas.drawLine(0, 1, getWidth(), 1, paint);										//top
    	canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);	//right
    } 
    
    public void ShowPopupWindow(View pView) {
 	   	// A new ToolbarPopupWindow is built on every call and opens upward from the anchor.
 	   	mPopupWindow = new ToolbarPopupWindow(this);
 	   	mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }

}
