/*
 * Builds a popup panel that removes a recorded shot on goal for one side: the upper button calls
 * the left or right cancel method on the scoreboard, and the lower button dismisses the popup. The
 * side is chosen once in the constructor. ShowPopupWindow must be called before the lower button
 * is pressed, because that button dismisses the window it stores. onDraw frames the panel with a
 * background and three edge lines that end above the bottom button.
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

public class IceHockeyModifyShotOnGoalView extends LinearLayout {
	private IceHockeyScoreboardView mIceHockeyScoreboardView;
	
	private ToolbarButton mCancelShotOnGoalBtn;
	private ToolbarButton mCloseBtn;
	private ToolbarPopupWindow mPopupWindow;
	
	/**
	 * true sends cancellations to the left team's shots, false to the right team's.
	 */
	private boolean mLeftOrRight;
	
	private OnClickListener mCancelShotOnGoalBtnClick = new OnClickListener() {
        public void onClick(View v) {
    		// Each tap cancels one shot on goal and the popup stays open, so repeated taps remove
    		// several shots.
    		if( mLeftOrRight )
    			mIceHockeyScoreboardView.LeftCancelShotOnGoal();
    		else
    			mIceHockeyScoreboardView.RightCancelShotOnGoal();
        }
    };

    private OnClickListener mCloseBtnClick = new OnClickListener() {
       public void onClick (View v) {
    	   // mPopupWindow is null until ShowPopupWindow runs.
    	   mPopupWindow.dismiss();
       }
    }; 
    
    public IceHockeyModifyShotOnGoalView(Context pContext, IceHockeyScoreboardView pIceHockeyScoreboardView, boolean pLeftOrRight) {
    	super(pContext);
    	mIceHockeyScoreboardView = pIceHockeyScoreboardView;
    	mLeftOrRight = pLeftOrRight;
		
		// Without this the ViewGroup would skip onDraw, and the background and edges would never
		// appear.
		this.setWillNotDraw(false);
		this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.setOrientation(LinearLayout.VERTICAL);
		
		mCancelShotOnGoalBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle);
		mCancelShotOnGoalBtn.setOnClickListener(mCancelShotOnGoalBtnClick);
		this.addView(mCancelShotOnGoalBtn);
		
		mCloseBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mCloseBtn.setOnClickListener(mCloseBtnClick);
		this.addView(mCloseBtn);
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	
    	int shadend_height = 1;
   	 	// One sixteenth of the bottom button's height, using integer division: 80px gives 5, and
   	 	// under 16px gives 0.
   	 	int indicator_height = mCloseBtn.getHeight() * shadend_height / 16;
   	 	
   	 	paint.setColor( Settings.Instance.GetToolbarBackgroundColor() );
   	 	// The fill extends indicator_height pixels into the bottom button's area, overlapping its
   	 	// top strip.
   	 	canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);
    	paint.setColor( Settings.Instance.GetToolbarEdgeColor() );
    	// Side lines end at the top of the bottom button, so that button is drawn without side
    	// edges here.
    	canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);				//left
    	canvas.drawLine(0, 1, getWidth(), 1, paint);										//top
    	canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);	//right
    } 
    
    public void ShowPopupWindow(View pView) {
 	   	// Each call replaces the stored window with a new one that opens upward from the given
 	   	// view.
 	   	mPopupWindow = new ToolbarPopupWindow(this);
 	   	mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }

}
