/*
 * Builds the popup content for the next-game button: a vertical column with a previous-game button
 * above a close button. ShowPopupWindow shows it upward from an anchor through ToolbarPopupWindow.
 * The previous button calls PreviousGame on each tap and leaves the popup open, while the close
 * button dismisses it. onDraw paints the background and edges behind the part above the close
 * button.
 */
package com.alvilia.ultrascorecontroller.badminton.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.badminton.BadmintonScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class BadmintonModifyGameView extends LinearLayout
{			
	private ToolbarPopupWindow mPopupWindow = null;
	private BadmintonScoreboardView mBadmintonScoreboardView = null;
	private ToolbarButton mPreviousSetButton;
	private ToolbarButton mCloseButton;

	private final OnClickListener mCloseBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// ShowPopupWindow must have run first, because mPopupWindow is set only there.
			mPopupWindow.dismiss();
		}		
	};
	
	private final OnClickListener mPreviousSetBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The popup stays open, so repeated taps can step back several games.
			mBadmintonScoreboardView.PreviousGame();
		}		
	};
	
	public BadmintonModifyGameView(Context pContext, BadmintonScoreboardView pScoreboardView)
	{
		super(pContext);
		
		mBadmintonScoreboardView = pScoreboardView;
		
		setWillNotDraw(false);
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		mPreviousSetButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_period_previous_middle, Settings.Instance.GetButtonScale());
		mPreviousSetButton.setOnClickListener(mPreviousSetBtnClick);
		addView(mPreviousSetButton);
		
		mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
		mCloseButton.setOnClickListener(mCloseBtnClick);
		addView(mCloseButton);
	}
	
	public void ShowPopupWindow(View pAnchor)
	{	
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pAnchor, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	@Override
	protected void onDraw(Canvas pCanvas)
	{
		super.onDraw(pCanvas);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Sets the indicator strip to one sixteenth of the close button height; a 64 px button
		// gives 4 px.
		int indicator_height = (mCloseButton.getHeight() * 1) / 16;
		
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// Fills everything above the close button plus indicator_height into it. For a 200 px view
		// with a 64 px close button, the rectangle is 200 - 64 + 4 = 140 px tall.
		pCanvas.drawRect(0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, paint);
		
		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// Draws the left, top and right edges, inset by one pixel and stopping at the top of the
		// close button; no bottom edge is drawn.
		pCanvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), paint);
		pCanvas.drawLine(0, 1, getWidth(), 1, paint);
		pCanvas.drawLine((getWidth() - 1), 0, (getWidth() - 1), (getHeight() - mCloseButton.getHeight()), paint);		
	}
}
