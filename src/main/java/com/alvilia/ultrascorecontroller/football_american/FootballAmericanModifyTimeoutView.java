/*
 * A popup toolbar for one team's timeouts. The constructor keeps the scoreboard view and a side
 * flag, then stacks a cancel-timeout button above a close button. ShowPopupWindow creates a
 * ToolbarPopupWindow that opens upward from the anchor view and stores it. The close button
 * dismisses that stored window, so ShowPopupWindow must be called first. The custom onDraw frames
 * only the area above the close button.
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

public class FootballAmericanModifyTimeoutView extends LinearLayout {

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
	 * True sends cancel clicks to the left team and false to the right. It never changes after
	 * construction.
	 */
	private boolean mLeftOrRight;

	/*****************************************************/
	/* Elements/Controls */
	/*****************************************************/
	private ToolbarButton mCancelTimeoutBtn;
	private ToolbarButton mCloseBtn;

	/*****************************************************/
	/* Constructors */
	/*****************************************************/
	public FootballAmericanModifyTimeoutView(Context context, FootballAmericanScoreboardView pFootballAmericanScoreboardView, boolean pLeftOrRight) {
		super(context);
		
		mFootballAmericanScoreboardView = pFootballAmericanScoreboardView;
		mLeftOrRight = pLeftOrRight;
		
		// Without this flag the LinearLayout would skip onDraw, and no background or edges would
		// appear.
		setWillNotDraw(false);
		this.setOrientation(LinearLayout.VERTICAL);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(layoutParams);

		// add elements
		mCancelTimeoutBtn = new ToolbarButton(context, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_foul_cancel_middle);
		mCancelTimeoutBtn.setOnClickListener(mCancelTimeoutBtnClick);
		this.addView(mCancelTimeoutBtn);
		
		mCloseBtn = new ToolbarButton(context, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle);
		mCloseBtn.setOnClickListener(mCloseBtnClick);
		this.addView(mCloseBtn);
	}

	/*****************************************************/
	/* onDraw handler */
	/*****************************************************/
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		// A 48 px close button gives 48*1/16 = 3. Because the division is integer, heights below
		// 16 give 0.
		int indicator_height = mCloseBtn.getHeight()*1/16;

		// window background
		mPaint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// The fill ends indicator_height below the close button's top edge. For a 150 px view with
		// a 48 px button it covers 0 to 105, while the button starts at 102.
		canvas.drawRect(0, 0, this.getWidth(), this.getHeight() - mCloseBtn.getHeight() + indicator_height, mPaint);

		// left line
		mPaint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// The left and right edges end where the close button begins (102 in the example above).
		// The top edge runs the whole width one pixel down.
		canvas.drawLine(1, 0, 1, this.getHeight() - mCloseBtn.getHeight(), mPaint);
		// top line
		canvas.drawLine(0, 1, this.getWidth(), 1, mPaint);
		// right line
		canvas.drawLine(this.getWidth()-1, 0, this.getWidth()-1, this.getHeight() - mCloseBtn.getHeight(), mPaint);
	}

	/*****************************************************/
	/* Event handlers */
	/*****************************************************/
	private View.OnClickListener mCancelTimeoutBtnClick = new View.OnClickListener() {
        public void onClick(View v) {
        	// The same flag picks the side. Unlike the score popup, no count is passed to the
        	// cancel call.
        	if( mLeftOrRight ) {
        		mFootballAmericanScoreboardView.LeftCancelTimeout();
        	}
        	else {
        		mFootballAmericanScoreboardView.RightCancelTimeout();
        	}
        }
    };

	private View.OnClickListener mCloseBtnClick = new View.OnClickListener() {
        public void onClick(View v) {
        	mPopupWindow.dismiss();
        }
    };

}
