/*
 * Builds a vertical popup panel whose upper button cancels a substitution for team A or team B and
 * whose bottom button closes the popup. The flag passed to the constructor picks the team.
 * ShowPopupWindow wraps the panel in a ToolbarPopupWindow opened upward, and onDraw paints a
 * toolbar backing and edges behind the upper area.
 */
package com.alvilia.ultrascorecontroller.shuttlecock.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.shuttlecock.ShuttlecockScoreboardView;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class ShuttlecockModifySubstitutionView extends LinearLayout {
	private ToolbarPopupWindow mPopupWindow;
	private ShuttlecockScoreboardView mShuttlecockScoreboardView;
	private ToolbarButton mCloseBtn;
	private ToolbarButton mCancelSubstitutionBtn;
	private boolean mLeftOrRight;

	/**
	 * A new popup is created on every call. mPopupWindow then holds only the latest one, which is
	 * the one the close button dismisses.
	 */
	public void ShowPopupWindow(View pView){
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	private OnClickListener mCancelSubstitutionBtnClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// The team is fixed when the view is built: true calls the team A method and false
			// calls the team B one. The popup is left open.
			if(mLeftOrRight){
				mShuttlecockScoreboardView.TeamACancelSubstitution();
			}else{
				mShuttlecockScoreboardView.TeamBCancelSubstitution();
			}
		}
	};

	private OnClickListener mCloseBtnClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// This needs mPopupWindow, which is set only by ShowPopupWindow.
			mPopupWindow.dismiss();
		}
	};
	
	public ShuttlecockModifySubstitutionView(Context pContext, ShuttlecockScoreboardView pShuttlecockScoreboardView, boolean pLeftOrRight) {
		super(pContext);
		
		mShuttlecockScoreboardView = pShuttlecockScoreboardView;
		mLeftOrRight = pLeftOrRight;

		// Clearing this flag lets the layout run onDraw, which a LinearLayout otherwise skips.
		this.setWillNotDraw(false);
		setOrientation(LinearLayout.VERTICAL);
		LayoutParams tLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		setLayoutParams(tLayoutParams);
		
		mCancelSubstitutionBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Vertical,
				R.drawable.btn_foul_cancel_middle, Settings.Instance.GetButtonScale()
				);
		
		mCancelSubstitutionBtn.setOnClickListener(mCancelSubstitutionBtnClick);

		this.addView(mCancelSubstitutionBtn);
		
		mCloseBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom,
				R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale()
				);
		
		mCloseBtn.setOnClickListener(mCloseBtnClick);

		// Because this button is added last in a vertical layout, it sits at the bottom, and
		// onDraw takes its height as the boundary.
		this.addView(mCloseBtn);
	}	
	
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);

		Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Integer arithmetic: an 80-pixel button gives 80/16 = 5, and any button under 16 pixels
		// gives 0.
		int indicator_height = mCloseBtn.getHeight() * 1/16;

		tPaint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		canvas.drawRect(
				0, 
				0,
				getWidth(),
				getHeight() - mCloseBtn.getHeight() + indicator_height,
				tPaint
		);

		tPaint.setColor(Settings.Instance.GetToolbarEdgeColor());

		// The lines are drawn after the rectangle, so they sit on top of it. They run from y=0 to
		// the close button's top at x=1, along y=1, and at x=width-1.
		canvas.drawLine(
				1,
				0,
				1,
				getHeight() - mCloseBtn.getHeight(),
				tPaint
		);

		canvas.drawLine(
				0,
				1,
				getWidth(),
				1,
				tPaint
		);

		canvas.drawLine(
				getWidth() - 1,
				0,
				getWidth() - 1,
				getHeight() - mCloseBtn.getHeight(),
				tPaint
		);		
	}
}
