/*
 * Builds a small vertical popup toolbar for one side of a SepakTakrawMultiCourtScoreboardView,
 * with a cancel-score button above a close button. The caller constructs it with the side flag and
 * then calls ShowPopupWindow with an anchor view. The close button dismisses that popup, so
 * ShowPopupWindow must run before the button is pressed.
 */
package com.alvilia.ultrascorecontroller.sepaktakraw_multicourt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class SepakTakrawMultiCourtModifyScoreView extends LinearLayout 
{
	private ToolbarPopupWindow mPopupWindow = null;
	private SepakTakrawMultiCourtScoreboardView mSepakTakrawMultiCourtScoreboardView = null;
	/**
	 * Set once at construction: true sends cancel presses to LeftCancelGotScore, false to
	 * RightCancelGotScore, each time with a count of 1.
	 */
	private boolean mLeftOrRight;
	
	private ToolbarButton mCancelGotScoreButton;
	private ToolbarButton mCloseButton;

	private View.OnClickListener mCancelGotScoreBtnClick = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			if (mLeftOrRight)
				mSepakTakrawMultiCourtScoreboardView.LeftCancelGotScore(1);
			else
				mSepakTakrawMultiCourtScoreboardView.RightCancelGotScore(1);
		}
	};

	private View.OnClickListener mCloseBtnClick = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			mPopupWindow.dismiss();
		}
	};
	
	public SepakTakrawMultiCourtModifyScoreView(Context pContext, SepakTakrawMultiCourtScoreboardView pSepakTakrawMultiCourtScoreboardView, boolean pLeftOrRight) 
	{
		super(pContext);
		mSepakTakrawMultiCourtScoreboardView = pSepakTakrawMultiCourtScoreboardView;
		mLeftOrRight = pLeftOrRight;
		
		// LinearLayout skips onDraw by default, so without this the background and edge lines
		// below would not be painted.
		this.setWillNotDraw(false);
		this.setOrientation(LinearLayout.VERTICAL);	
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		mCancelGotScoreButton   = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle);
		mCancelGotScoreButton.setOnClickListener(mCancelGotScoreBtnClick);
		this.addView(mCancelGotScoreButton);
		
		mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mCloseButton.setOnClickListener(mCloseBtnClick);
		this.addView(mCloseButton);
	}
	
	public void ShowPopupWindow(View pView)
	{
		// Each call creates a fresh popup, and mPopupWindow then refers to the newest one, which
		// is the popup the close handler dismisses.
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	@Override 
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Integer arithmetic, so a 64 px close button gives 64 * 1 / 16 = 4 px.
		int indicator_height = mCloseButton.getHeight() * 1 / 16;

		// Background
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// The fill reaches that many pixels below the top of the close button. For example, a view
		// height of 128 and a close height of 64 fill down to y = 68, leaving the rest of the
		// close button's area unpainted.
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, paint);

		// Edge lines
		paint.setColor(Settings.Instance.GetToolbarEdgeColor());						
		// The side lines are inset 1 px and stop at the top of the close button, and the top line
		// sits 1 px down.
		canvas.drawLine( 1, 0, 1, getHeight() - mCloseButton.getHeight(), paint);
		canvas.drawLine( 0, 1, getWidth(), 1, paint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), paint);
	}
}
