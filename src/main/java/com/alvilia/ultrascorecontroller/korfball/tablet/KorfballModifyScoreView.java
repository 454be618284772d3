/*
 * Builds a popup panel for one team's score, with a modify button, a cancel-score button and a
 * close button, stacked top to bottom. The boolean given at construction routes actions to team A
 * (true) or team B (false). The modify button opens KorfballModifyScoreDialog and dismisses the
 * popup at once, and the chosen value reaches the scoreboard later, when the dialog's OK is
 * pressed. ShowPopupWindow must run first, because both the modify and close handlers dismiss
 * mPopupWindow. onDraw paints the background and edges above the close button.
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

public class KorfballModifyScoreView extends LinearLayout
{
	private ToolbarPopupWindow mPopupWindow = null;
	private KorfballScoreboardView mKorfballScoreboardView = null;
	/**
	 * True sends actions to team A and false sends them to team B.
	 */
	private boolean mLeftOrRight;

	private ToolbarButton mModifyScoreButton;
	private ToolbarButton mCancelGotScoreButton;
	private ToolbarButton mCloseButton;

	public KorfballModifyScoreView(Context pContext, KorfballScoreboardView pKorfballScoreboardView, boolean pLeftOrRight)
	{
		super(pContext);

		mKorfballScoreboardView = pKorfballScoreboardView;
		mLeftOrRight = pLeftOrRight;
		// Clearing this flag makes the ViewGroup call onDraw, which paints the panel background.
		this.setWillNotDraw(false);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// Modify score button:
		mModifyScoreButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_modify_middle, Settings.Instance.GetButtonScale());
		mModifyScoreButton.setOnClickListener(mModifyScoreBtnClick);
		addView(mModifyScoreButton);

		// Cancel scored goal button:
		mCancelGotScoreButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle, Settings.Instance.GetButtonScale());
		mCancelGotScoreButton.setOnClickListener(mCancelGotScoreBtnClick);
		addView(mCancelGotScoreButton);

		// Close button:
		mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mCloseButton.setOnClickListener(mCloseBtnClick);
		addView(mCloseButton);
	}

	public void ShowPopupWindow(View pView)
	{
		// A new window is created on each call, and mPopupWindow always refers to the latest one.
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Integer math: a 100 px close button gives 100*1/16 = 6 px.
		int indicator_height = mCloseButton.getHeight() * 1 / 16;

		p.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// With a panel 300 px high and a 100 px close button, the fill runs from 0 to 300-100+6 =
		// 206.
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, p);

		p.setColor(Settings.Instance.GetToolbarEdgeColor());
		// The three edge lines, inset 1 px, outline the upper buttons and stop at the top of the
		// close button.
		canvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), p);
		canvas.drawLine(0, 1, getWidth(), 1, p);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), p);
	}
	
	private View.OnClickListener mModifyScoreBtnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if (mLeftOrRight)
			{
				KorfballModifyScoreDialog.ShowModifyScoreDialog(getContext(), 
						new KorfballModifyScoreDialog.OnClickOKListener()
						{
							public void onClickOK(int pValue)
							{
								// The dialog value is passed on as entered, so accepting the
								// default gives TeamAGotScore(2).
								mKorfballScoreboardView.TeamAGotScore(pValue);
							}
						},
						new KorfballModifyScoreDialog.OnClickCancelListener()
						{
							// Cancel deliberately does nothing and leaves the score unchanged.
							public void onClickCancel()
							{
							}
						}
				);
			}
			else
			{
				KorfballModifyScoreDialog.ShowModifyScoreDialog(getContext(), 
						new KorfballModifyScoreDialog.OnClickOKListener()
						{
							public void onClickOK(int pValue)
							{
								mKorfballScoreboardView.TeamBGotScore(pValue);
							}
						},
						new KorfballModifyScoreDialog.OnClickCancelListener()
						{
							public void onClickCancel()
							{
							}
						}
				);
			}
			// This runs right after the dialog appears, not after it closes, because
			// ShowModifyScoreDialog returns without waiting. The dialog is its own window, so it
			// stays up after the popup is dismissed.
			mPopupWindow.dismiss();
		}
	};

	private View.OnClickListener mCancelGotScoreBtnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if (mLeftOrRight)
			{
				// A fixed 1 is passed on each tap, and the popup stays open so the tap can be
				// repeated.
				mKorfballScoreboardView.TeamACancelScore(1);
			}
			else
			{
				mKorfballScoreboardView.TeamBCancelScore(1);
			}
		}
	};

	private View.OnClickListener mCloseBtnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// This depends on ShowPopupWindow having set mPopupWindow.
			mPopupWindow.dismiss();
		}
	};
}
