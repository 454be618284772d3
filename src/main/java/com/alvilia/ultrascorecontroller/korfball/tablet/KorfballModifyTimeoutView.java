/*
 * Builds a popup panel for one team's timeouts, with a cancel-timeout button above a close button.
 * The boolean given at construction sends the cancel to team A (true) or team B (false).
 * ShowPopupWindow wraps the panel in a ToolbarPopupWindow that opens upward from an anchor, and it
 * must be called before the close button is used, because the close button dismisses that window.
 * onDraw fills the background and draws the edges over the region above the close button.
 */
package com.alvilia.ultrascorecontroller.korfball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.korfball.KorfballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class KorfballModifyTimeoutView extends LinearLayout
{
	private ToolbarPopupWindow mPopupWindow = null;
	private KorfballScoreboardView mKorfballScoreboardView = null;
	/**
	 * True routes the cancel to team A and false routes it to team B.
	 */
	private boolean mLeftOrRight;

	private ToolbarButton mCancelTimeoutButton;
	private ToolbarButton mCloseButton;

	public KorfballModifyTimeoutView(Context pContext, KorfballScoreboardView pKorfballScoreboardView, boolean pLeftOrRight)
	{
		super(pContext);

		mKorfballScoreboardView = pKorfballScoreboardView;
		mLeftOrRight = pLeftOrRight;
		// Without this, onDraw would not run for this LinearLayout and the background would stay
		// unpainted.
		this.setWillNotDraw(false);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// Cancel time out button:
		mCancelTimeoutButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
		mCancelTimeoutButton.setOnClickListener(mCancelTimeoutBtnClick);
		addView(mCancelTimeoutButton);

		// Close button:
		mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
		mCloseButton.setOnClickListener(mCloseBtnClick);
		addView(mCloseButton);
	}

	public void ShowPopupWindow(View pView)
	{
		// Each call builds a new window and replaces the reference, so the close button dismisses
		// only the latest one.
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Integer division: an 80 px close button gives 80*1/16 = 5.
		int indicator_height = mCloseButton.getHeight() * 1 / 16;

		p.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// With a panel 160 px high and an 80 px close button, the filled rectangle ends at
		// 160-80+5 = 85.
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, p);

		p.setColor(Settings.Instance.GetToolbarEdgeColor());
		// The edges are drawn 1 px inside the view's left, top and right sides, and the vertical
		// ones end at the top of the close button.
		canvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), p);
		canvas.drawLine(0, 1, getWidth(), 1, p);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), p);
	}
	
	private View.OnClickListener mCancelTimeoutBtnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// The popup stays open afterwards, so each further tap calls the cancel again.
			if (mLeftOrRight)
			{
				mKorfballScoreboardView.TeamACancelTimeout();
			}
			else
			{
				mKorfballScoreboardView.TeamBCancelTimeout();
			}
		}
	};

	private View.OnClickListener mCloseBtnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// mPopupWindow is null until ShowPopupWindow runs, so that call must come first.
			mPopupWindow.dismiss();
		}
	};
}
