/*
 * Builds a small vertical toolbar for cancelling one team's red card. The upper button asks the
 * scoreboard view to cancel a red card for team A or team B, depending on the flag given to the
 * constructor. The lower button closes the popup. ShowPopupWindow must run before the lower button
 * is tapped, because it creates the popup window that the close handler dismisses. onDraw paints
 * the toolbar background and edge lines behind the buttons.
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

public class FootballModifyRedCardView extends LinearLayout
{
	private ToolbarPopupWindow mPopupWindow = null;
	private ToolbarButton mCancelGetRedCardButton;
	private ToolbarButton mCloseGetRedCardButton;
	private FootballScoreboardView mFootballScoreboardView = null;
	/**
	 * True sends the cancel action to team A, false sends it to team B.
	 */
	private boolean mLeftOrRight;
	
	public FootballModifyRedCardView(Context pContext, 
			FootballScoreboardView pFootballScoreboardView,
			boolean pLeftOrRight)
	{
		super(pContext);
		
		mFootballScoreboardView = pFootballScoreboardView;
		mLeftOrRight = pLeftOrRight;
		
		// LinearLayout skips onDraw when it has no background; clearing this flag makes the
		// toolbar drawing below run.
		setWillNotDraw(false);
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		mCancelGetRedCardButton = new ToolbarButton(pContext, 
				ToolbarButton.ButtonPosition.Vertical,
				R.drawable.btn_foul_cancel_middle,
				Settings.Instance.GetButtonScale());
		mCancelGetRedCardButton.setOnClickListener(mCancelGetRedCardBtnClick);
		addView(mCancelGetRedCardButton);
		mCloseGetRedCardButton = new ToolbarButton(pContext, 
				ToolbarButton.ButtonPosition.Bottom, 
				R.drawable.btn_foul_add_middle,
				Settings.Instance.GetButtonScale());
		mCloseGetRedCardButton.setOnClickListener(mCloseGetRedCardBtnClick);
		addView(mCloseGetRedCardButton);
	}
	
	public void ShowPopupWindow(View pView)
	{
		// Each call wraps this view in a new popup window and replaces the reference that the
		// close handler dismisses.
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	private OnClickListener mCancelGetRedCardBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (mLeftOrRight)
				mFootballScoreboardView.TeamACancelRedCard();
			else
				mFootballScoreboardView.TeamBCancelRedCard();
		}
	};
	private OnClickListener mCloseGetRedCardBtnClick = new OnClickListener()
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
		
		// One sixteenth of the lower button's height, using integer division: a 64-pixel button
		// gives 4, and any button shorter than 16 pixels gives 0.
		int indicator_height = (mCloseGetRedCardButton.getHeight() * 1 / 16);

		// Toolbar Background
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// The background ends at the top of the lower button plus the indicator height, so it
		// reaches a few pixels into that button. With a 300-pixel view and a 64-pixel button it
		// spans 0 to 240.
		canvas.drawRect(0, 
						0, 
						getWidth(), 
						getHeight() - mCloseGetRedCardButton.getHeight() + indicator_height, 
						paint);
		// Toolbar Border Line
		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// The left, top and right edges are drawn one pixel inside the bounds and stop at the top
		// of the lower button, leaving the bottom side unlined.
		canvas.drawLine(1, 0, 1, getHeight() - mCloseGetRedCardButton.getHeight(), paint);
		canvas.drawLine(0, 1, getWidth(), 1, paint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseGetRedCardButton.getHeight(), paint);
	}
}
