/*
 * Builds a small popup panel for one team's fouls, with a cancel-foul button above a close button.
 * The boolean given at construction decides whether the actions go to team A (true) or team B
 * (false). ShowPopupWindow wraps the panel in a ToolbarPopupWindow that opens upward from an
 * anchor view, and it must run before the close button is tapped, because the close button
 * dismisses that window. onDraw fills the background and draws the edge lines over the part above
 * the close button.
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

public class KorfballModifyFoulView extends LinearLayout
{
	private ToolbarPopupWindow mPopupWindow = null;
	private KorfballScoreboardView mKorfballScoreboardView = null;
	/**
	 * True sends actions to team A and false sends them to team B.
	 */
	private boolean mLeftOrRight;

	private ToolbarButton mCancelFoulButton;
	private ToolbarButton mCloseButton;

	public KorfballModifyFoulView(Context pContext, KorfballScoreboardView pKorfballScoreboardView, boolean pLeftOrRight)
	{
		super(pContext);

		mKorfballScoreboardView = pKorfballScoreboardView;
		mLeftOrRight = pLeftOrRight;
		// Without this, the ViewGroup would skip onDraw and the background and edges would not be
		// painted.
		this.setWillNotDraw(false);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// Cancel foul button:
		mCancelFoulButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_foul_cancel_middle, Settings.Instance.GetButtonScale());
		mCancelFoulButton.setOnClickListener(mCancelFoulBtnClick);
		addView(mCancelFoulButton);

		// Close button:
		mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
		mCloseButton.setOnClickListener(mCloseBtnClick);
		addView(mCloseButton);
	}
	
	public void ShowPopupWindow(View pView)
	{
		// A new window is created on every call and replaces the old reference, so the close
		// button only dismisses the latest one.
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Integer math: a close button 100 px high gives 100*1/16 = 6.
		int indicator_height = mCloseButton.getHeight() * 1 / 16;

		p.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// The fill stops indicator_height below the top of the close button. For example, with a
		// panel 200 px high and a 96 px button, the bottom is 200-96+6 = 110.
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, p);

		p.setColor(Settings.Instance.GetToolbarEdgeColor());
		// The side lines are inset by 1 px so they stay inside the view, and they end at the top
		// of the close button.
		canvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), p);
		canvas.drawLine(0, 1, getWidth(), 1, p);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), p);
	}
	
	private View.OnClickListener mCancelFoulBtnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// The popup stays open after this, so the button can be tapped again.
			if (mLeftOrRight)
			{
				mKorfballScoreboardView.TeamACancelFoul();
			}
			else
			{
				mKorfballScoreboardView.TeamBCancelFoul();
			}
		}
	};

	private View.OnClickListener mCloseBtnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// mPopupWindow is only set by ShowPopupWindow, so this depends on that call having
			// been made first.
			mPopupWindow.dismiss();
		}
	};
}
