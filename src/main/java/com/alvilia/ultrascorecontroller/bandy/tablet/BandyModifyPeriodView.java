/*
 * Builds a two-button popup column for a bandy scoreboard. The upper button steps the shared
 * BandyScoreboardView back one period, and the lower button dismisses the popup. ShowPopupWindow
 * wraps this view in a ToolbarPopupWindow that opens upward from an anchor view. onDraw paints the
 * toolbar background and edges behind the upper button.
 */
package com.alvilia.ultrascorecontroller.bandy.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.bandy.BandyScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class BandyModifyPeriodView extends LinearLayout
{
	private ToolbarPopupWindow mPopupWindow;
	private BandyScoreboardView mBandyScoreboardView;
	
	private ToolbarButton mPreviousPeriodBtn;
	private ToolbarButton mCloseBtn;
	
	/**
	 * Builds a new popup on every call and keeps only the newest in mPopupWindow, which is the one
	 * the close button dismisses.
	 */
	public void ShowPopupWindow(View pView) {
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	
	public BandyModifyPeriodView(Context pContext, BandyScoreboardView pBandyScoreboardView) {
		super(pContext);
		
		mBandyScoreboardView = pBandyScoreboardView;
		
		// LinearLayout skips onDraw by default, so without this the custom background and edges
		// would never be painted.
		setWillNotDraw(false);
		
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		mPreviousPeriodBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_period_previous_middle, Settings.Instance.GetButtonScale());
		mPreviousPeriodBtn.setOnClickListener(mPreviousPeriodBtnClick);
		addView(mPreviousPeriodBtn);
		
		mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
		mCloseBtn.setOnClickListener(mCloseBtnClick);
		addView(mCloseBtn);
	}
	
	@Override
	protected void onDraw(Canvas canvas)	{
		super.onDraw(canvas);
		
		Paint mDrawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Integer math: a 64 px close button gives 64*1/16 = 4, so the background reaches 4 px
		// into the close button's area; any height under 16 gives 0.
		int indicator_height = mCloseBtn.getHeight() * 1 / 16;
		
		mDrawPaint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, mDrawPaint);
		
		mDrawPaint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// The side edges stop at the close button's top, while the top edge spans the full width
		// one pixel down.
		canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), mDrawPaint);
		canvas.drawLine(0, 1, getWidth(), 1, mDrawPaint);
				
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), mDrawPaint);		
	}

	/**
	 * Instance field initializers run after super() and before the constructor body, so this
	 * listener already exists when the constructor registers it.
	 */
	private View.OnClickListener mPreviousPeriodBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			mBandyScoreboardView.PreviousPeriod();
		}
	};
	
	private OnClickListener mCloseBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v)	{
			mPopupWindow.dismiss();
		}
	};
}
