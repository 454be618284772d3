/*
 * A popup toolbar for one team's side of the scoreboard. The constructor stores the scoreboard
 * view and a side flag, then stacks a cancel-score button above a close button. ShowPopupWindow
 * wraps the view in a ToolbarPopupWindow that opens upward from an anchor view, and the close
 * button dismisses that same window, so ShowPopupWindow must run before the close button is
 * clicked. onDraw paints a background and edge lines behind the cancel button's area.
 */
package com.alvilia.ultrascorecontroller.football_american;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class FootballAmericanModifyScoreView extends LinearLayout {
	
	/*****************************************************/
	/* PopupWindow related */
	/*****************************************************/
	private ToolbarPopupWindow mPopupWindow;
	
	public void ShowPopupWindow(View pView) {
		// Show popup window
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}

	/*****************************************************/
	/* Fields */
	/*****************************************************/
	private FootballAmericanScoreboardView mFootballAmericanScoreboardView;
	/**
	 * True routes the cancel button to the left team and false to the right. It is fixed at
	 * construction.
	 */
	private boolean mLeftOrRight;

	/*****************************************************/
	/* Elements/Controls */
	/*****************************************************/
	private ToolbarButton mCancelGotScoreBtn;
	private ToolbarButton mCloseBtn;

	/*****************************************************/
	/* Constructors */
	/*****************************************************/
	public FootballAmericanModifyScoreView(Context context, FootballAmericanScoreboardView pFootballAmericanScoreboardView, boolean pLeftOrRight) {
		super(context);
		
		mFootballAmericanScoreboardView = pFootballAmericanScoreboardView;
		mLeftOrRight = pLeftOrRight;
		
		// A LinearLayout, like any ViewGroup, skips onDraw by default. Clearing this flag lets the
		// custom background below be painted.
		setWillNotDraw(false);
		this.setOrientation(LinearLayout.VERTICAL);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(layoutParams);
	
		// add elements
		mCancelGotScoreBtn = new ToolbarButton(context, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle);
		mCancelGotScoreBtn.setOnClickListener(mCancelGotScoreBtnClick);
		this.addView(mCancelGotScoreBtn);

		mCloseBtn = new ToolbarButton(context, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mCloseBtn.setOnClickListener(mCloseBtnClick);
		this.addView(mCloseBtn);
	}

	/*****************************************************/
	/* onDraw() handler */
	/*****************************************************/
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		// Integer math multiplies before it divides, so a 64 px close button gives 4, and any
		// button under 16 px gives 0.
		int indicator_height = mCloseBtn.getHeight()*1/16;
		
		// window background
		mPaint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// The background reaches indicator_height pixels into the close button's area. With a view
		// height of 200 and a 64 px button, it runs from 0 to 140, 4 px past the button's top at
		// 136.
		canvas.drawRect(0, 0, this.getWidth(), this.getHeight() - mCloseBtn.getHeight() + indicator_height, mPaint);

		// left line
		mPaint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// The side edges stop at the close button's top (136 in the example above), while the top
		// edge spans the full width at y 1.
		canvas.drawLine(1, 0, 1, this.getHeight() - mCloseBtn.getHeight(), mPaint);
		// top line
		canvas.drawLine(0, 1, this.getWidth(), 1, mPaint);
		// right line
		canvas.drawLine(this.getWidth()-1, 0, this.getWidth()-1, this.getHeight() - mCloseBtn.getHeight(), mPaint);
	}
	
	/*****************************************************/
	/* Event handlers */
	/*****************************************************/
	private View.OnClickListener mCancelGotScoreBtnClick = new View.OnClickListener() {
        public void onClick(View v) {
        	// Whichever side is chosen, the cancel method always receives 1.
        	if( mLeftOrRight ) {
        		mFootballAmericanScoreboardView.LeftCancelGotScore(1);
        	}
        	else {
        		mFootballAmericanScoreboardView.RightCancelGotScore(1);
        	}
        }
    };

	private View.OnClickListener mCloseBtnClick = new View.OnClickListener() {
        public void onClick(View v) {
        	mPopupWindow.dismiss();
        }
    };

}
