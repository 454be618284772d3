/*
 * Shows a vertical popup that takes back goals for one side. The upper button removes one goal
 * from team A when mLeftOrRight is true, or from team B when it is false, and the lower button
 * dismisses the popup. ShowPopupWindow opens this view upward from an anchor view. It must be
 * called before the close button is used, because it alone creates the window. onDraw paints the
 * background and edges behind the buttons.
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

public class FieldHockeyModifyScoreView extends LinearLayout
{
	private FieldHockeyScoreboardView mFieldHockeyScoreboardView;
	private ToolbarPopupWindow mPopupWindow;
	private boolean mLeftOrRight;

	public void ShowPopupWindow(View pView)
	{
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}

	public FieldHockeyModifyScoreView(Context pContext, FieldHockeyScoreboardView pFieldHockeyScoreboardView, boolean pLeftOrRight)
	{
		super(pContext);

		mFieldHockeyScoreboardView = pFieldHockeyScoreboardView;
		mLeftOrRight = pLeftOrRight;

		// Needed so that onDraw runs, because LinearLayout skips drawing by default.
		this.setWillNotDraw(false);

		// The height matches the parent, unlike the period popup, while the width still wraps the
		// buttons.
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		this.setOrientation(VERTICAL);

		mCancelGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle, Settings.Instance.GetButtonScale());
		mCancelGotScoreBtn.setOnClickListener(mCancelGotScoreBtnClick);
		addView(mCancelGotScoreBtn);

		mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mCloseBtn.setOnClickListener(mCloseBtnClick);
		addView(mCloseBtn);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// With a 48 px close button this gives 48 / 16 = 3, so the background ends 3 px below the
		// top of the close button, where the side edge lines stop.
		int indicator_height = 1 * mCloseBtn.getHeight() / 16;

		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);

		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// The left, top and right edges are drawn one pixel in, and no bottom edge is drawn.
		canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);
		canvas.drawLine(0, 1, getWidth(), 1, paint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);
	}

	private OnClickListener mCancelGotScoreBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			// Each tap removes exactly one goal and leaves the popup open, so three taps take back
			// three goals from the chosen team.
			if(mLeftOrRight)
			{
				mFieldHockeyScoreboardView.TeamACancelScore(1);
			}
			else
			{
				mFieldHockeyScoreboardView.TeamBCancelScore(1);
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

	private ToolbarButton mCancelGotScoreBtn;
	private ToolbarButton mCloseBtn;
}
