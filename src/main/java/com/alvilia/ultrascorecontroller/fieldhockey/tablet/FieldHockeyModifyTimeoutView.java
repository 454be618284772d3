/*
 * Shows a vertical popup that cancels a timeout for one side. The upper button cancels team A's
 * timeout when mLeftOrRight is true, or team B's when it is false, and the lower button dismisses
 * the popup. ShowPopupWindow opens this view upward from the anchor view. It has to run before the
 * close button is tapped, since mPopupWindow is set only there. onDraw paints the background and
 * edges behind both buttons.
 */
package com.alvilia.ultrascorecontroller.fieldhockey.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class FieldHockeyModifyTimeoutView extends LinearLayout
{
	private FieldHockeyScoreboardView mFieldHockeyScoreboardView;
	private ToolbarPopupWindow mPopupWindow;
	private boolean mLeftOrRight;

	public void ShowPopupWindow(View pView)
	{
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}

	public FieldHockeyModifyTimeoutView(Context pContext, FieldHockeyScoreboardView pFieldHockeyScoreboardView, boolean pLeftOrRight)
	{
		super(pContext);

		mFieldHockeyScoreboardView = pFieldHockeyScoreboardView;
		mLeftOrRight = pLeftOrRight;

		// Needed so that onDraw runs, because LinearLayout skips drawing by default.
		this.setWillNotDraw(false);

		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		this.setOrientation(VERTICAL);

		mCancelTimeoutBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
		mCancelTimeoutBtn.setOnClickListener(mCancelTimeoutBtnClick);
		addView(mCancelTimeoutBtn);

		mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
		mCloseBtn.setOnClickListener(mCloseBtnClick);
		addView(mCloseBtn);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// With an 80 px close button this gives 80 / 16 = 5, so the background reaches 5 px into
		// the close button while the side edges end at its top.
		int indicator_height = 1 * mCloseBtn.getHeight() / 16;

		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);

		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// The left, top and right edges are drawn one pixel in from the view's border, and the
		// bottom is left open.
		canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);
		canvas.drawLine(0, 1, getWidth(), 1, paint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);
	}

	private OnClickListener mCancelTimeoutBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			// True selects team A and false selects team B, and the popup stays open after each
			// cancel.
			if(mLeftOrRight)
			{
				mFieldHockeyScoreboardView.TeamACancelTimeout();
			}
			else
			{
				mFieldHockeyScoreboardView.TeamBCancelTimeout();
			}
		}
	};

	private OnClickListener mCloseBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			mPopupWindow.dismiss();
		}
	};

	private ToolbarButton mCancelTimeoutBtn;
	private ToolbarButton mCloseBtn;
}
