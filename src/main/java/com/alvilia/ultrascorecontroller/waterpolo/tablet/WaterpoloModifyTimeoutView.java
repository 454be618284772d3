/*
 * A popup panel that cancels a timeout for one team and can be closed, with the team chosen at
 * construction by pLeftOrRight (true for team A, false for team B). ShowPopupWindow wraps it in a
 * new ToolbarPopupWindow opening upward from the given view; the close listener needs that window,
 * so the panel must be shown before its buttons are used.
 */
package com.alvilia.ultrascorecontroller.waterpolo.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloScoreboardView;

public class WaterpoloModifyTimeoutView extends LinearLayout
{
	private ToolbarPopupWindow mPopupWindow;
	private WaterpoloScoreboardView mWaterpoloScoreboardView;
	private boolean mLeftOrRight;
	private ToolbarButton mCancelTimeoutBtn,mCloseBtn;
	
	private OnClickListener mCancelTimeoutBtnClick=new OnClickListener()
	{			
		@Override
		public void onClick(View v)
		{	
			if(mLeftOrRight)
			{
				// Cancels team A's timeout without closing the panel; the close button does that
				// separately.
				mWaterpoloScoreboardView.TeamACancelTimeout();
			}
			else
			{
				mWaterpoloScoreboardView.TeamBCancelTimeout();
			}
		}
	};
	
	private OnClickListener mCloseBtnClick=new OnClickListener()
	{			
		@Override
		public void onClick(View v)
		{	
			mPopupWindow.dismiss();
		}
	};
	
	public void ShowPopupWindow(View pView)
	{
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}

	public WaterpoloModifyTimeoutView(Context pContext,WaterpoloScoreboardView pWaterpoloScoreboardView,boolean pLeftOrRight)
	{
		super(pContext);
		mWaterpoloScoreboardView = pWaterpoloScoreboardView;
		mLeftOrRight = pLeftOrRight;
		
		setWillNotDraw(false);
		// Unlike the score and period panels, the height asks to match the parent.
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));

		setOrientation(LinearLayout.VERTICAL);

		mCancelTimeoutBtn = new ToolbarButton(getContext(),ToolbarButton.ButtonPosition.Vertical,R.drawable.btn_matchtimer_stop_middle,Settings.Instance.GetButtonScale());
		mCancelTimeoutBtn.setOnClickListener(mCancelTimeoutBtnClick);
		addView(mCancelTimeoutBtn);
		
		mCloseBtn = new ToolbarButton(getContext(),ToolbarButton.ButtonPosition.Bottom,R.drawable.btn_matchtimer_stop_middle,Settings.Instance.GetButtonScale());
		mCloseBtn.setOnClickListener(mCloseBtnClick);
		addView(mCloseBtn);
	}
	
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// With a 64 px close button this is 4, so the background reaches 4 px into the close
		// button's area.
		int indicator_height = mCloseBtn.getHeight() * 1 / 16;			
				
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// Colors are read from Settings on every draw, so a changed setting shows on the next
		// redraw.
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);

		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);
		canvas.drawLine(0, 1, getWidth(), 1, paint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);
	}
}
