/*
 * Builds a small popup panel with two stacked buttons: the upper one steps the scoreboard back one
 * period, and the lower one dismisses the popup. ShowPopupWindow wraps the panel in a
 * ToolbarPopupWindow that opens upward from the anchor view. That call must happen before the
 * lower button is pressed, because its click dismisses the window stored there. onDraw paints a
 * background and edge lines that stop at the top of the bottom button.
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

public class IceHockeyModifyPeriodView extends LinearLayout {
	private IceHockeyScoreboardView mIceHockeyScoreboardView;
	
	private ToolbarButton mPreviousPeriodBtn;
	private ToolbarButton mCloseBtn;
	private ToolbarPopupWindow mPopupWindow;
	
	private OnClickListener mPreviousPeriodBtnClick = new OnClickListener() {
        public void onClick(View v) {
        	// The popup stays open after each step, so repeated taps go back one period per tap.
        	mIceHockeyScoreboardView.PreviousPeriod();
        }
    };

    private OnClickListener mCloseBtnClick = new OnClickListener() {
       public void onClick (View v) {
    	   // mPopupWindow is only set by ShowPopupWindow.
    	   mPopupWindow.dismiss();
       }
    }; 
    
    public IceHockeyModifyPeriodView(Context pContext, IceHockeyScoreboardView pIceHockeyScoreboardView) {
    	super(pContext);
    	mIceHockeyScoreboardView = pIceHockeyScoreboardView;
		
		// Needed so the ViewGroup runs onDraw and paints the custom background.
		this.setWillNotDraw(false);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mPreviousPeriodBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_period_previous_middle);
		mPreviousPeriodBtn.setOnClickListener(mPreviousPeriodBtnClick);
		this.addView(mPreviousPeriodBtn);
		
		mCloseBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle);
		mCloseBtn.setOnClickListener(mCloseBtnClick);
		this.addView(mCloseBtn);
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	
    	int shadend_height = 1;
   	 	// One sixteenth of the bottom button's height, using integer division: a 64px button gives
   	 	// 4, and a button shorter than 16px gives 0.
   	 	int indicator_height = mCloseBtn.getHeight() * shadend_height / 16;
   	 	
   	 	paint.setColor( Settings.Instance.GetToolbarBackgroundColor() );
   	 	// The fill reaches indicator_height pixels into the bottom button's area, so the
   	 	// background overlaps the button's top strip.
   	 	canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);
    	paint.setColor( Settings.Instance.GetToolbarEdgeColor() );
    	// The side lines end where the bottom button starts, so the bottom button gets no side
    	// edges from this view.
    	canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);				//left
    	canvas.drawLine(0, 1, getWidth(), 1, paint);										//top
    	canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);	//right
    } 
    
    public void ShowPopupWindow(View pView) {
 	   	// Each call builds a new window and replaces the previous reference.
 	   	mPopupWindow = new ToolbarPopupWindow(this);
 	   	mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }

}
