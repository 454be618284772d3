/*
 * Popup panel with two stacked buttons: the upper one steps the scoreboard back one period, the
 * bottom one dismisses the panel. ShowPopupWindow places the panel in a ToolbarPopupWindow opening
 * upward from the given anchor, and stores that window for the close button. The window must
 * therefore exist before the bottom button is clicked. onDraw frames the upper button area with
 * the toolbar background and edge colors, leaving the bottom button mostly outside the painted
 * area.
 */
package com.alvilia.ultrascorecontroller.basketball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.basketball.BasketballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class BasketballModifyPeriodView extends LinearLayout {
	private ToolbarButton mPreviousPeriodButton = null, mCloseButton = null;
	private ToolbarPopupWindow mPopupWindow = null;
	private BasketballScoreboardView mBasketballScoreboardView = null;
	
	public BasketballModifyPeriodView(Context pContext, BasketballScoreboardView pBasketballScoreboardView) 
	{
		super(pContext);
		mBasketballScoreboardView = pBasketballScoreboardView;
		
		this.setWillNotDraw(false);
		this.setOrientation(LinearLayout.VERTICAL);
		// WRAP_CONTENT sizes the popup to its buttons.
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		mPreviousPeriodButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_period_previous_middle, Settings.Instance.GetButtonScale());
		mPreviousPeriodButton.setOnClickListener(mPreviousPeriodBtnClick);
		addView(mPreviousPeriodButton);
		
		mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
		mCloseButton.setOnClickListener(mCloseBtnClick);
		addView(mCloseButton);
	}
	
	public void ShowPopupWindow(View pView)
	{
		// The window is replaced on every call, and the close listener dismisses whichever one was
		// created last.
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	private OnClickListener mCloseBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mPopupWindow.dismiss();
		}
	};
	
	private OnClickListener mPreviousPeriodBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup stays open after each click, so several taps call PreviousPeriod several
			// times.
			mBasketballScoreboardView.PreviousPeriod();
		}
	};

	@Override 
	protected void onDraw(Canvas canvas) {
	  super.onDraw(canvas);  
	  
	  // Integer sixteenth of the bottom button height; for example 48 px gives 3.
	  int indicator_height = mCloseButton.getHeight() * 1 / 16;
	  
	  Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	  
	  paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
	  // The fill covers everything above the bottom button plus that strip. For example, with a
	  // height of 144 and a 48 px button it runs to 144 - 48 + 3 = 99.
	  canvas.drawRect(0, 0, this.getWidth(), this.getHeight() - mCloseButton.getHeight() + indicator_height, paint);
	  paint.setColor(Settings.Instance.GetToolbarEdgeColor());
	  // Three 1 px edge lines on the left, top and right. The vertical ones end where the bottom
	  // button begins.
	  canvas.drawLine(1, 0, 1, this.getHeight() - mCloseButton.getHeight(), paint);
	  canvas.drawLine(0, 1, this.getWidth(), 1, paint);
	  canvas.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, this.getHeight() - mCloseButton.getHeight(), paint);
	}  
}
