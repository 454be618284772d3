/*
 * Builds the popup opened by a long press on the period button: a previous-period button above a
 * bottom button that closes the popup. ShowPopupWindow wraps this view in a ToolbarPopupWindow
 * pointing up from the anchor. It must run before the bottom button is tapped, because that
 * button's handler dismisses this window. onDraw paints a filled background with edge lines around
 * the upper part.
 */
package com.alvilia.ultrascorecontroller.netball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.netball.NetballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.ButtonPosition;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class NetballModifyPeriodView extends LinearLayout {
	/**
	 * Set only by ShowPopupWindow; it is null until then.
	 */
	private ToolbarPopupWindow mPopupWindow = null;
	private NetballScoreboardView mNetballScoreboardView = null;
	private ToolbarButton mPreviousPeriodButton = null;
	private ToolbarButton mCloseButton = null;

	//--------------------------------------------------------------------------
	//Constructer
	//--------------------------------------------------------------------------
	public NetballModifyPeriodView(Context context, NetballScoreboardView pNetballScoreboard) {
		super(context);

		this.mNetballScoreboardView = pNetballScoreboard;

		this.setWillNotDraw(false);		//make onDraw function valid
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		this.mPreviousPeriodButton = new ToolbarButton(context, ButtonPosition.Vertical, R.drawable.btn_period_previous_middle, Settings.Instance.GetButtonScale());
		this.mPreviousPeriodButton.setOnClickListener(this.mPreviousPeriodBtnClick);
		this.addView(this.mPreviousPeriodButton);

		// Added second so it sits at the bottom of the vertical layout; onDraw uses its height to
		// stop the background and borders above it.
		this.mCloseButton = new ToolbarButton(context, ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
		this.mCloseButton.setOnClickListener(this.mCloseBtnClick);
		this.addView(this.mCloseButton);
	}

	//--------------------------------------------------------------------------
	//Show popup window
	//--------------------------------------------------------------------------
	public void ShowPopupWindow(View pAnchorView) {
		this.mPopupWindow = new ToolbarPopupWindow(this);
		this.mPopupWindow.Popup(pAnchorView, ToolbarPopupWindow.PopupDirection.Up);
	}

	//--------------------------------------------------------------------------
	//Draw toolbar
	//--------------------------------------------------------------------------
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// The indicator is a sixteenth of the close button's height in integer maths; for example,
		// 64 px gives 4 and 40 px gives 2.
		int indicator_height = this.mCloseButton.getHeight() * 1 / 16;

		//fill background color
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// The fill ends that many pixels below the close button's top, so it runs slightly into
		// the button area instead of leaving a gap.
		canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, paint);

		//draw border
		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// The side lines sit one pixel in from each edge and stop at the close button's top; the
		// top line is drawn at y = 1.
		canvas.drawLine(1.0f, 0.0f, 1.0f, getHeight() - mCloseButton.getHeight(), paint);
		canvas.drawLine(0.0f, 1.0f, getWidth(), 1.0f, paint);
		canvas.drawLine(getWidth() - 1, 0.0f, getWidth() - 1, getHeight() - mCloseButton.getHeight(), paint);
	}

	//--------------------------------------------------------------------------
	//Button click listener
	//--------------------------------------------------------------------------
	private View.OnClickListener mCloseBtnClick = new View.OnClickListener() {
		public void onClick(View v) {
			mPopupWindow.dismiss();
		}
	};

	private View.OnClickListener mPreviousPeriodBtnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Calls back into the scoreboard without dismissing, so the popup stays open for
			// further taps.
			mNetballScoreboardView.PreviousPeriod();
		}
	};
}
