/*
 * Builds a small vertical toolbar for cancelling one team's yellow card. The upper button calls
 * the scoreboard view's cancel method for team A or team B, depending on the constructor flag. The
 * lower button dismisses the popup. ShowPopupWindow has to be called before the lower button is
 * used, since it creates the popup window that the button closes. onDraw paints the toolbar
 * background and three border lines above the lower button.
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

public class FootballModifyYellowCardView extends LinearLayout
{
	private ToolbarPopupWindow mPopupWindow = null;
	private ToolbarButton mCancelGetYellowCardButton;
	private ToolbarButton mCloseGetYellowCardButton;
	private FootballScoreboardView mFootballScoreboardView = null;
	/**
	 * Chooses the team: true cancels for team A, false for team B.
	 */
	private boolean mLeftOrRight;
	
	public FootballModifyYellowCardView(Context pContext, 
			FootballScoreboardView pFootballScoreboardView,
			boolean pLeftOrRight)
	{
		super(pContext);
		
		mFootballScoreboardView = pFootballScoreboardView;
		mLeftOrRight = pLeftOrRight;
		
		// Without this flag, a LinearLayout with no background never calls onDraw, and the toolbar
		// background would not be painted.
		setWillNotDraw(false);
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mCancelGetYellowCardButton = new ToolbarButton(pContext, 
				ToolbarButton.ButtonPosition.Vertical,
				R.drawable.btn_foul_cancel_middle,
				Settings.Instance.GetButtonScale());
		mCancelGetYellowCardButton.setOnClickListener(mCancelGetYellowCardBtnClick);
		addView(mCancelGetYellowCardButton);
		mCloseGetYellowCardButton = new ToolbarButton(pContext, 
				ToolbarButton.ButtonPosition.Bottom, 
				R.drawable.btn_foul_add_middle,
				Settings.Instance.GetButtonScale());
		mCloseGetYellowCardButton.setOnClickListener(mCloseGetYellowCardBtnClick);
		addView(mCloseGetYellowCardButton);
	}
	
	public void ShowPopupWindow(View pView)
	{
		// The popup opens upward from the given anchor view; each call builds a new window and
		// stores it for the close handler.
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	private OnClickListener mCancelGetYellowCardBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (mLeftOrRight)
				mFootballScoreboardView.TeamACancelYellowCard();
			else
				mFootballScoreboardView.TeamBCancelYellowCard();
		}
	};
	private OnClickListener mCloseGetYellowCardBtnClick = new OnClickListener()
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
		
		// The indicator height is the lower button's height times 1/16, truncated: 80 pixels gives
		// 5, and a height of 0 before layout gives 0.
		int indicator_height = (mCloseGetYellowCardButton.getHeight() * 1 / 16);

		// Toolbar Background
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// The filled area covers everything above the lower button plus the indicator strip. A
		// 320-pixel view with an 80-pixel button is filled from 0 to 245.
		canvas.drawRect(0, 
						0, 
						getWidth(), 
						getHeight() - mCloseGetYellowCardButton.getHeight() + indicator_height, 
						paint);
		// Toolbar Border Line
		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// The border lines sit one pixel inside the left, top and right edges, and the side lines
		// end where the lower button begins.
		canvas.drawLine(1, 0, 1, getHeight() - mCloseGetYellowCardButton.getHeight(), paint);
		canvas.drawLine(0, 1, getWidth(), 1, paint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseGetYellowCardButton.getHeight(), paint);
	}
}
