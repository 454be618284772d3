/*
 * Builds the popup content for one team's foul controls: a cancel-foul button stacked above a
 * bottom close button. mLeftOrRight picks whether cancelling goes to LeftCancelFoul or
 * RightCancelFoul on the shared scoreboard view. ShowPopupWindow must run before the close button
 * is pressed, since it creates the ToolbarPopupWindow that the close handler dismisses.
 */
package com.alvilia.ultrascorecontroller.basketball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class BasketballModifyFoulView extends LinearLayout {

	private ToolbarPopupWindow mPopupWindow = null;

	private BasketballScoreboardView mBasketballScoreboardView = null;
	
	private boolean mLeftOrRight;
	
	private OnClickListener mCancelFoulBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// True selects the left team, false the right.
			if(mLeftOrRight == true) {
				mBasketballScoreboardView.LeftCancelFoul();
			} else {
				mBasketballScoreboardView.RightCancelFoul();
			}
		}
	};

	private ToolbarButton mCancelFoulButton;

	private OnClickListener mCloseBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// Pressing cancel does not dismiss the popup, so several fouls can be cancelled in a
			// row; only this button closes it.
			mPopupWindow.dismiss();
		}
	};

	private ToolbarButton mCloseButton;

	public BasketballModifyFoulView(Context pContext, BasketballScoreboardView pBasketballScoreboardView, boolean pLeftOrRight) {
		super(pContext);
		
		mBasketballScoreboardView = pBasketballScoreboardView;
		mLeftOrRight = pLeftOrRight;
		
		this.setWillNotDraw(false);
		this.setOrientation(LinearLayout.VERTICAL);

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);
		
		mCancelFoulButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_foul_cancel_middle);
		mCancelFoulButton.setOnClickListener(mCancelFoulBtnClick);
		this.addView(mCancelFoulButton);
		
		mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_add_middle);
		mCloseButton.setOnClickListener(mCloseBtnClick);
		this.addView(mCloseButton);
		
		return;
	}
	
	public void ShowPopupWindow(View pView) {

		mPopupWindow = new ToolbarPopupWindow(this);

		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);

		return;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Background and edges are painted behind the children on every frame, with colors read
		// from Settings at draw time.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		int indicator_width = 1;
		// Integer division: a 64 px close button gives 4, so the background reaches 4 px into the
		// close button's top; heights under 16 give 0.
		int indicator_height = mCloseButton.getHeight() * 1 / 16;
		
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		canvas.drawRect(0, 0, this.getWidth(), this.getHeight() - mCloseButton.getHeight() + indicator_height, paint);

		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// The side edges run from the top down to where the close button starts; the top edge sits
		// 1 px in from the top.
		canvas.drawLine(indicator_width, 0, indicator_width, this.getHeight() - mCloseButton.getHeight(), paint);
		canvas.drawLine(0, indicator_width, this.getWidth(), indicator_width, paint);
		canvas.drawLine(this.getWidth() - indicator_width, 0, this.getWidth() - indicator_width, this.getHeight() - mCloseButton.getHeight(), paint);

		return;
	}
}
