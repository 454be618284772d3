/*
 * A pop-up panel for withdrawing a yellow card from one side of the table tennis scoreboard. The
 * upper button sends the cancel to the scoreboard view for the side picked at construction. The
 * lower button closes the ToolbarPopupWindow that ShowPopupWindow created when it opened the panel
 * upward from an anchor view. onDraw draws the toolbar backdrop and its left, top and right edges.
 */
package com.alvilia.ultrascorecontroller.tabletennis.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.tabletennis.TabletennisScoreboardView;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class TabletennisModifyYellowCardView extends LinearLayout
{
	// vertical layout
	private ToolbarButton mCancelYellowCardButton;
	private ToolbarButton mCloseButton;

	private ToolbarPopupWindow mPopupWindow = null;
	private TabletennisScoreboardView mTabletennisScoreboardView = null;
	/**
	 * Selects which team's cancel method runs: true means team A and false means team B.
	 */
	private boolean mLeftOrRight;

	// constructor
	public TabletennisModifyYellowCardView(Context pContext, TabletennisScoreboardView pTabletennisScoreboardView, boolean pLeftOrRight)
	{
		super(pContext);

		mTabletennisScoreboardView = pTabletennisScoreboardView;
		mLeftOrRight = pLeftOrRight;

		// A LinearLayout skips onDraw by default. This call lets the backdrop below be painted.
		setWillNotDraw(false);

		// vertical layout
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mCancelYellowCardButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle, Settings.Instance.GetButtonScale());
		// The listener is set by its field initializer, which runs before this constructor body,
		// so it is not null here.
		mCancelYellowCardButton.setOnClickListener(mCancelYellowCardBtnClick);
		addView(mCancelYellowCardButton);

		mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_yellow_b_middle, Settings.Instance.GetButtonScale());
		mCloseButton.setOnClickListener(mCloseBtnClick);
		addView(mCloseButton);
	}

	public void ShowPopupWindow(View pView)
	{
		mPopupWindow = new ToolbarPopupWindow(this);
		// Each call builds a new window and replaces the reference the close button dismisses.
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Example: a 32 px close button gives a 2 px offset. The fill ends 2 px below the close
		// button's top, and the side lines stop exactly at that top.
		int border_offset = (mCloseButton.getHeight() * 1) / 16;

		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		canvas.drawRect(0, 0, getWidth(), this.getHeight() - mCloseButton.getHeight() + border_offset, paint);

		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		canvas.drawLine(1, 0, 1, this.getHeight() - mCloseButton.getHeight(), paint);
		canvas.drawLine(0, 1, this.getWidth(), 1, paint);
		canvas.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, this.getHeight() - mCloseButton.getHeight(), paint);
	}

	private OnClickListener mCancelYellowCardBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			if (mLeftOrRight)
				mTabletennisScoreboardView.TeamACancelYellowCard();
			else
				mTabletennisScoreboardView.TeamBCancelYellowCard();
		}
	};

	private OnClickListener mCloseBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			mPopupWindow.dismiss();
		}
	};
}
