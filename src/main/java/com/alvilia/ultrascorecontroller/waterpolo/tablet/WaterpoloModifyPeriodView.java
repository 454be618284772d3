/*
 * A small popup panel with one button that steps the scoreboard back one period and one that
 * closes the panel. ShowPopupWindow wraps the panel in a new ToolbarPopupWindow opening downward
 * from the given view, and onDraw paints a background and edge lines behind the buttons, sized
 * from the close button.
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

public class WaterpoloModifyPeriodView extends LinearLayout
{
	/**
	 * Set only by ShowPopupWindow; the close listener dereferences it, so the panel must be shown
	 * that way before its buttons are clicked.
	 */
	private ToolbarPopupWindow mPopupWindow = null;
	private WaterpoloScoreboardView mWaterpoloScoreboardView = null;
	private ToolbarButton mPreviousPeriodButton,mCloseButton;
	
	private OnClickListener mCloseBtnClick=new OnClickListener()
	{			
		@Override
		public void onClick(View v)
		{	
			mPopupWindow.dismiss();			
		}
	};
	
	private OnClickListener mPreviousPeriodBtnClick=new OnClickListener()
	{			
		@Override
		public void onClick(View v)
		{	
			// The panel stays open after this, so repeated taps step back repeatedly.
			mWaterpoloScoreboardView.PreviousPeriod();			
		}
	};

	public WaterpoloModifyPeriodView(Context pContext,WaterpoloScoreboardView pWaterpoloScoreboardView)
	{
		super(pContext);
		mWaterpoloScoreboardView = pWaterpoloScoreboardView;
		setWillNotDraw(false);
		
		setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);
		
		mPreviousPeriodButton = new ToolbarButton(pContext,ToolbarButton.ButtonPosition.Vertical,R.drawable.btn_period_previous_middle,Settings.Instance.GetButtonScale());
		mPreviousPeriodButton.setOnClickListener(mPreviousPeriodBtnClick);
		addView(mPreviousPeriodButton);
		
		mCloseButton = new ToolbarButton(pContext,ToolbarButton.ButtonPosition.Bottom,R.drawable.btn_period_next_middle,Settings.Instance.GetButtonScale());
		mCloseButton.setOnClickListener(mCloseBtnClick);
		addView(mCloseButton);
	}

	public void ShowPopupWindow(View pView)
	{
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Down);
	}

	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// Integer division: a 96 px close button gives 6 px, and anything under 16 px gives 0.
		int indicator_height = mCloseButton.getHeight() * 1 / 16;			
		
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// The fill stops indicator_height below the top of the close button: with a 200 px panel
		// and a 96 px close button it covers rows 0 to 110.
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, paint);

		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// Left, top and right edges sit one pixel inside the bounds, and the side lines end at the
		// close button's top edge, 104 in the same example.
		canvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), paint);
		canvas.drawLine(0, 1, getWidth(), 1, paint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), paint);
	}
}
