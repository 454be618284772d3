/*
 * Popup panel with two stacked buttons: the upper one cancels a foul for one team, the bottom one
 * dismisses the panel. The team is fixed at construction by a boolean, where true routes to team A
 * and false to team B. ShowPopupWindow wraps the panel in a ToolbarPopupWindow that opens upward
 * from an anchor; it must run before the bottom button is clicked, because that click dismisses
 * the stored window. onDraw paints the background and edges around the upper button area.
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

public class BasketballModifyFoulView extends LinearLayout {
	private ToolbarButton mCancelFoulButton = null, mCloseButton = null;
	private ToolbarPopupWindow mPopupWindow = null;
	private BasketballScoreboardView mBasketballScoreboardView = null;
	/**
	 * True sends cancel calls to team A; false sends them to team B.
	 */
	private boolean mLeftOrRight;
	
	public BasketballModifyFoulView(Context pContext, BasketballScoreboardView pBasketballScoreboardView, boolean pLeftOrRight) 
	{
		super(pContext);
		mBasketballScoreboardView = pBasketballScoreboardView;
		mLeftOrRight = pLeftOrRight;
		
		this.setWillNotDraw(false);
		this.setOrientation(LinearLayout.VERTICAL);
		// WRAP_CONTENT lets the popup take the size of its two buttons.
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		mCancelFoulButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_foul_cancel_middle, Settings.Instance.GetButtonScale());
		mCancelFoulButton.setOnClickListener(mCancelFoulBtnClick);
		addView(mCancelFoulButton);
		
		mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
		mCloseButton.setOnClickListener(mCloseBtnClick);
		addView(mCloseButton);
	}
	
	public void ShowPopupWindow(View pView)
	{
		// Each call creates a new window and overwrites the field, so the close button dismisses
		// only the most recent one.
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	private OnClickListener mCancelFoulBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// One cancel call per click. The popup stays open, so repeated taps repeat the call.
			if (mLeftOrRight) {
				mBasketballScoreboardView.TeamACancelFoul();
			} else {
				mBasketballScoreboardView.TeamBCancelFoul();
			}
		}
	};
	
	private OnClickListener mCloseBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mPopupWindow.dismiss();
		}
	};
	
	@Override 
	protected void onDraw(Canvas canvas) {
	  super.onDraw(canvas);  
	  
	  // One sixteenth of the bottom button's height, using integer division; for example a 64 px
	  // button gives 4, and anything under 16 px gives 0.
	  int indicator_height = mCloseButton.getHeight() * 1 / 16;
	  
	  Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	  
	  paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
	  // The background ends at the bottom button's top plus the indicator strip. For example, a
	  // panel of 192 px with a 64 px button gives 192 - 64 + 4 = 132.
	  canvas.drawRect(0, 0, this.getWidth(), this.getHeight() - mCloseButton.getHeight() + indicator_height, paint);
	  paint.setColor(Settings.Instance.GetToolbarEdgeColor());
	  // Left, top and right edges are inset 1 px. The side lines stop at the bottom button's top,
	  // and no bottom edge is drawn.
	  canvas.drawLine(1, 0, 1, this.getHeight() - mCloseButton.getHeight(), paint);
	  canvas.drawLine(0, 1, this.getWidth(), 1, paint);
	  canvas.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, this.getHeight() - mCloseButton.getHeight(), paint);
	}  
}
