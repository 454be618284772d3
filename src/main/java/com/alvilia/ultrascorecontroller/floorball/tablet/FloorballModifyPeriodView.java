/*
 * Provides a small popup panel, opened upward from an anchor view, whose upper button steps the
 * scoreboard back one period and whose bottom button dismisses the panel. ShowPopupWindow must run
 * before the close button is tapped, because it creates the ToolbarPopupWindow that the close
 * handler dismisses. onDraw paints a background and edge lines behind the upper part so it joins
 * the bottom button visually.
 */
package com.alvilia.ultrascorecontroller.floorball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.floorball.FloorballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class FloorballModifyPeriodView extends LinearLayout {
	private FloorballScoreboardView mFloorballScoreboardView = null;

	private ToolbarButton mPreviousPeriodBtn = null;
	private ToolbarButton mCloseBtn = null;

	private ToolbarPopupWindow mPopupWindow = null;
	
	private View.OnClickListener mPreviousPeriodBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) 
		{
			// Each tap makes one PreviousPeriod call and leaves the panel open, so repeated taps
			// call it repeatedly.
			mFloorballScoreboardView.PreviousPeriod();
		}
	};
	
	private View.OnClickListener mCloseBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) 
		{
			mPopupWindow.dismiss();
		}
	};
	
	public void ShowPopupWindow(View pView)
	{
		// A new window is built on every call, replacing the reference the close handler uses.
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	public FloorballModifyPeriodView(Context pContext, FloorballScoreboardView pFloorballScoreboardView)
	{
		super(pContext);
		mFloorballScoreboardView = pFloorballScoreboardView;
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
	
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Integer math multiplies before dividing: an 80 px close button gives 80*1/16 = 5, and a
		// 90 px one also gives 5 after truncation.
		int indicator_height = mCloseBtn.getHeight() * 1/16;
		
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// The fill stops indicator_height below the top of the close button. With a 200 px panel
		// and an 80 px button it covers y 0..125, while the side edges stop at 120.
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);
		
		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);
		canvas.drawLine(0, 1, getWidth(), 1, paint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);
	}
}
