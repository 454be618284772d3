/*
 * Builds a small vertical toolbar for taking back one team's score. The upper button asks the
 * scoreboard view to cancel an amount of 1 for team A or team B, depending on the constructor
 * flag. The lower button dismisses the popup. ShowPopupWindow must be called first, because it
 * creates the popup window that the close handler uses. onDraw fills the background and draws the
 * edges above the lower button.
 */
package com.alvilia.ultrascorecontroller.football.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.football.FootballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class FootballModifyScoreView extends LinearLayout
{
	private ToolbarPopupWindow mPopupWindow = null;
	private FootballScoreboardView mFootballScoreboardView = null;
	/**
	 * True targets team A and false targets team B in the cancel handler.
	 */
	private boolean mLeftOrRight;
	
	private ToolbarButton mCancelGotScoreButton;
	private ToolbarButton mCloseButton;
	
	public FootballModifyScoreView(Context pContext, 
			FootballScoreboardView pFootballScoreboardView,
			boolean pLeftOrRight)
	{
		super(pContext);
		
		mFootballScoreboardView = pFootballScoreboardView;
		mLeftOrRight = pLeftOrRight;
		
		// This flag is needed so the LinearLayout calls the onDraw override below even though it
		// has no background.
		setWillNotDraw(false);
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		mCancelGotScoreButton = new ToolbarButton(pContext, 
				ToolbarButton.ButtonPosition.Vertical,
				R.drawable.btn_score_cancel_middle,
				Settings.Instance.GetButtonScale());
		mCancelGotScoreButton.setOnClickListener(mCancelGotScoreBtnClick);
		addView(mCancelGotScoreButton);
		mCloseButton = new ToolbarButton(pContext, 
				ToolbarButton.ButtonPosition.Bottom, 
				R.drawable.btn_score_add_middle,
				Settings.Instance.GetButtonScale());
		mCloseButton.setOnClickListener(mCloseBtnClick);
		addView(mCloseButton);
	}
	
	public void ShowPopupWindow(View pView)
	{
		// A fresh popup is created on every call, and it becomes the window that the lower button
		// dismisses.
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	private OnClickListener mCancelGotScoreBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Each tap cancels an amount of 1; repeated taps cancel again, once per tap.
			if (mLeftOrRight)
				mFootballScoreboardView.TeamACancelScore(1);
			else
				mFootballScoreboardView.TeamBCancelScore(1);
		}
	};
	private OnClickListener mCloseBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mPopupWindow.dismiss();
		}
	};
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		// A sixteenth of the close button's height in whole pixels: 48 gives 3 and 15 gives 0.
		int indicator_height = (mCloseButton.getHeight() * 1 / 16);

		// Toolbar Background
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// The fill runs from the top down to 1/16 of a button height past the close button's top
		// edge. For a 200-pixel view with a 48-pixel button, that is 0 to 155.
		canvas.drawRect(0, 
						0, 
						getWidth(), 
						getHeight() - mCloseButton.getHeight() + indicator_height, 
						paint);
		// Toolbar Border Line
		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// The side lines stop exactly at the close button's top edge, while the top line spans the
		// full width one pixel down.
		canvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), paint);
		canvas.drawLine(0, 1, getWidth(), 1, paint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), paint);
	}
}
