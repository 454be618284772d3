/*
 * Popup panel with three stacked buttons for one team's score, with the team chosen at
 * construction (true for team A, false for team B). The first button opens the score dialog and
 * dismisses the panel; the score typed there is passed to TeamAGotScore or TeamBGotScore. The
 * second button calls TeamACancelScore or TeamBCancelScore with 1 per click and leaves the panel
 * open. The bottom button only dismisses the window. ShowPopupWindow must run first, since both
 * the first and last buttons dismiss the stored window.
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

public class BasketballModifyScoreView extends LinearLayout {
	private ToolbarButton mModifyScoreButton = null, mCancelGotScoreButton = null, mCloseButton = null;
	private ToolbarPopupWindow mPopupWindow = null;
	private BasketballScoreboardView mBasketballScoreboardView = null;
	/**
	 * True routes dialog scores and cancels to team A; false routes them to team B.
	 */
	private boolean mLeftOrRight;
	
	public BasketballModifyScoreView(Context pContext, BasketballScoreboardView pBasketballScoreboardView, boolean pLeftOrRight) 
	{
		super(pContext);
		mBasketballScoreboardView = pBasketballScoreboardView;
		mLeftOrRight = pLeftOrRight;
		
		this.setWillNotDraw(false);
		this.setOrientation(LinearLayout.VERTICAL);
		// WRAP_CONTENT sizes the popup to its three buttons.
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		mModifyScoreButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_modify_middle, Settings.Instance.GetButtonScale());
		mModifyScoreButton.setOnClickListener(mModifyScoreBtnClick);
		addView(mModifyScoreButton);
		
		mCancelGotScoreButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle, Settings.Instance.GetButtonScale());
		mCancelGotScoreButton.setOnClickListener(mCancelGotScoreBtnClick);
		addView(mCancelGotScoreButton);
		
		mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mCloseButton.setOnClickListener(mCloseBtnClick);
		addView(mCloseButton);
	}
	
	public void ShowPopupWindow(View pView)
	{
		// Creates a new window on every call and stores it; the dismiss calls below act on this
		// latest one.
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	private OnClickListener mModifyScoreBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The OK listener forwards the typed number to the chosen team, so typing 3 calls
			// TeamAGotScore(3). Cancel is a no-op.
			if (mLeftOrRight) {
				BasketballModifyScoreDialog.ShowModifyScoreDialog(
						BasketballModifyScoreView.this.getContext(), 
						new BasketballModifyScoreDialog.OnClickOKListener() {
							@Override
							public void onClickOK(int score) {
								mBasketballScoreboardView.TeamAGotScore(score);
							}
						}, 
						new BasketballModifyScoreDialog.OnClickCancelListener() {
							@Override
							public void onClickCancel() { }
						});
			} else {
				BasketballModifyScoreDialog.ShowModifyScoreDialog(
						BasketballModifyScoreView.this.getContext(), 
						new BasketballModifyScoreDialog.OnClickOKListener() {
							@Override
							public void onClickOK(int score) {
								mBasketballScoreboardView.TeamBGotScore(score);
							}}, 
						new BasketballModifyScoreDialog.OnClickCancelListener() {
							@Override
							public void onClickCancel() { }
						});
			}

			// Dismissal happens right after the dialog is shown, not after it returns. The dialog
			// callbacks touch only the scoreboard, so they still run once the popup is gone.
			mPopupWindow.dismiss();
		}
	};
	
	private OnClickListener mCancelGotScoreBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mLeftOrRight) {
				// Always passes 1. For example, three taps make three calls of
				// TeamACancelScore(1).
				mBasketballScoreboardView.TeamACancelScore(1);
			} else {
				mBasketballScoreboardView.TeamBCancelScore(1);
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
	  
	  // Integer sixteenth of the bottom button height, so a 64 px button gives 4.
	  int indicator_height = mCloseButton.getHeight() * 1 / 16;
	  
	  Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	  
	  paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
	  // The fill runs from the top to the bottom button's top edge plus the strip, which covers
	  // both upper buttons. With a height of 192 and a 64 px button, it runs to 192 - 64 + 4 =
	  // 132.
	  canvas.drawRect(0, 0, this.getWidth(), this.getHeight() - mCloseButton.getHeight() + indicator_height, paint);
	  paint.setColor(Settings.Instance.GetToolbarEdgeColor());
	  // Side lines end at the bottom button, and the top line spans the full width. No bottom edge
	  // is drawn.
	  canvas.drawLine(1, 0, 1, this.getHeight() - mCloseButton.getHeight(), paint);
	  canvas.drawLine(0, 1, this.getWidth(), 1, paint);
	  canvas.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, this.getHeight() - mCloseButton.getHeight(), paint);
	}  
}
