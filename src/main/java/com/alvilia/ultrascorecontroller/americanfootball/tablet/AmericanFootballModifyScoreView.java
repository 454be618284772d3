/*
 * Builds a small vertical popup toolbar for one team's score. The top button takes one point off
 * that team on the scoreboard view, and the bottom button closes the popup. ShowPopupWindow must
 * run before the bottom button is tapped, because the close handler dismisses the window that
 * method creates. onDraw paints the toolbar background and edges behind both buttons.
 */
package com.alvilia.ultrascorecontroller.americanfootball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.americanfootball.AmericanFootballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class AmericanFootballModifyScoreView extends LinearLayout
{
	private ToolbarPopupWindow mPopupWindow = null;
	private AmericanFootballScoreboardView mAmericanFootballScoreboardView = null;
	private ToolbarButton mCancelGotScoreBtn = null;
	private ToolbarButton mCloseBtn = null;
	/**
	 * True routes the cancel button to team A and false to team B; it is fixed at construction.
	 */
	private boolean mLeftOrRight = false;
	
	public void ShowPopupWindow(View pView)
	{
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	public AmericanFootballModifyScoreView(Context pContext, AmericanFootballScoreboardView pAmericanFootballScoreboardView, boolean pLeftOrRight)
	{
		super(pContext);
		
		mAmericanFootballScoreboardView = pAmericanFootballScoreboardView;
		mLeftOrRight = pLeftOrRight;
		
		// A LinearLayout is a ViewGroup, which skips onDraw unless this flag is cleared, so the
		// custom background below depends on this call.
		this.setWillNotDraw(false);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		mCancelGotScoreBtn = new ToolbarButton(pContext,
				ToolbarButton.ButtonPosition.Vertical,
				R.drawable.btn_score_cancel_middle,
				Settings.Instance.GetButtonScale());

		// Field initialisers run before this constructor body, so the listener fields are already
		// set here even though they are declared further down.
		mCancelGotScoreBtn.setOnClickListener(mCancelGotScoreBtnClick);
		this.addView(mCancelGotScoreBtn);

		mCloseBtn = new ToolbarButton(pContext,
				ToolbarButton.ButtonPosition.Bottom,
				R.drawable.btn_score_add_middle,
				Settings.Instance.GetButtonScale());

		mCloseBtn.setOnClickListener(mCloseBtnClick);
		this.addView(mCloseBtn);
	}
	
	private OnClickListener mCancelGotScoreBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if(mLeftOrRight == true)
				mAmericanFootballScoreboardView.TeamACancelScore(1);
			else
				mAmericanFootballScoreboardView.TeamBCancelScore(1);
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
		
		// Integer math runs left to right: a 64 px close button gives 64*1/16 = 4, so with a 200
		// px view the fill ends at 200 - 64 + 4 = 140, reaching 4 px into the close button's slot.
		int indicator_height = mCloseBtn.getHeight() * 1/16;
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		canvas.drawRect(0, 0, this.getWidth(), this.getHeight() - mCloseBtn.getHeight() + indicator_height, paint);

		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// The edges sit at x = 1, y = 1 and x = width - 1 so the lines stay inside the view, and
		// the side edges stop at the top of the close button.
		canvas.drawLine(1, 0, 1, this.getHeight() - mCloseBtn.getHeight(), paint);
		canvas.drawLine(0, 1, this.getWidth(), 1, paint);
		canvas.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, this.getHeight() - mCloseBtn.getHeight(), paint);
	}
}
