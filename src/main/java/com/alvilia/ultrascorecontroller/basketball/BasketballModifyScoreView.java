/*
 * Builds the popup content for one team's score controls: a button that opens
 * BasketballModifyScoreDialog, a button that takes score back, and a bottom close button.
 * mLeftOrRight routes every action to the Left or Right methods of the shared scoreboard view. The
 * dialog's OK value goes to LeftGotScore or RightGotScore, while the popup itself is dismissed as
 * soon as the dialog opens. ShowPopupWindow must have run before any button that dismisses is
 * pressed.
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

public class BasketballModifyScoreView extends LinearLayout {

	private ToolbarPopupWindow mPopupWindow = null;

	private BasketballScoreboardView mBasketballScoreboardView = null;
	
	private boolean mLeftOrRight;
	
	private OnClickListener mModifyScoreBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// The two branches differ only in which scoreboard method receives the entered score;
			// cancel does nothing.
			if(mLeftOrRight == true) {
				
				BasketballModifyScoreDialog.ShowModifyScoreDialog(getContext(),
		                new BasketballModifyScoreDialog.OnClickOKListener() {
		                    @Override
		                    public void onClickOK(int pScore) {
		                    	// Runs later, when the dialog's OK is pressed, after this popup
		                    	// has already been dismissed; for example, entering 3 calls
		                    	// LeftGotScore(3).
		                    	mBasketballScoreboardView.LeftGotScore(pScore);
		                    }
		                } ,
		                new BasketballModifyScoreDialog.OnClickCancelListener() {
		                    @Override
		                    public void onClickCancel() {
		                    }
		                }
		        );
			}
			else {
				BasketballModifyScoreDialog.ShowModifyScoreDialog(getContext(),
		                new BasketballModifyScoreDialog.OnClickOKListener() {
		                    @Override
		                    public void onClickOK(int pScore) {
		                    	mBasketballScoreboardView.RightGotScore(pScore);
		                    }
		                } ,
		                new BasketballModifyScoreDialog.OnClickCancelListener() {
		                    @Override
		                    public void onClickCancel() {
		                    }
		                }
		        );
			}
			
			// Dismissing here does not close the dialog, which is a separate window, so score
			// entry carries on by itself.
			mPopupWindow.dismiss();
		}
	};
	
	private ToolbarButton mModifyScoreButton;
	
	private OnClickListener mCancelGotScoreBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {

			if(mLeftOrRight == true) {
				// Passes 1 on each press; the popup stays open so the button can be pressed again.
				mBasketballScoreboardView.LeftCancelGotScore(1);
			} else {
				mBasketballScoreboardView.RightCancelGotScore(1);
			}
		}
	};

	private ToolbarButton mCancelGotScoreButton;

	private OnClickListener mCloseBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			mPopupWindow.dismiss();
		}
	};

	private ToolbarButton mCloseButton;

	public BasketballModifyScoreView(Context pContext, BasketballScoreboardView pBasketballScoreboardView, boolean pLeftOrRight) {
		super(pContext);
		
		mBasketballScoreboardView = pBasketballScoreboardView;
		mLeftOrRight = pLeftOrRight;
		
		this.setWillNotDraw(false);
		this.setOrientation(LinearLayout.VERTICAL);

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);
		
		mModifyScoreButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_modify_middle);
		mModifyScoreButton.setOnClickListener(mModifyScoreBtnClick);
		this.addView(mModifyScoreButton);
		
		mCancelGotScoreButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle);
		mCancelGotScoreButton.setOnClickListener(mCancelGotScoreBtnClick);
		this.addView(mCancelGotScoreButton);
		
		mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mCloseButton.setOnClickListener(mCloseBtnClick);
		this.addView(mCloseButton);
		
		return;
	}
	
	public void ShowPopupWindow(View pView) {

		// Each call makes a new window, and the close handlers reach only this latest one.
		mPopupWindow = new ToolbarPopupWindow(this);

		
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);

		return;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		int indicator_width = 1;
		// Integer division: an 80 px close button yields 5 px, the depth the background fill
		// extends into the close button's top.
		int indicator_height = mCloseButton.getHeight() * 1 / 16;
		
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		canvas.drawRect(0, 0, this.getWidth(), this.getHeight() - mCloseButton.getHeight() + indicator_height, paint);

		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// Only the left, top and right edges are drawn, each inset 1 px; the vertical edges end
		// where the close button begins.
		canvas.drawLine(indicator_width, 0, indicator_width, this.getHeight() - mCloseButton.getHeight(), paint);
		canvas.drawLine(0, indicator_width, this.getWidth(), indicator_width, paint);
		canvas.drawLine(this.getWidth() - indicator_width, 0, this.getWidth() - indicator_width, this.getHeight() - mCloseButton.getHeight(), paint);

		return;
	}
}
