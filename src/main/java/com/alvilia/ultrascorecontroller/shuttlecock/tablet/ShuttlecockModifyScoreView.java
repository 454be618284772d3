/*
 * Builds a two-button vertical popup for one side of a ShuttlecockScoreboardView. The upper button
 * cancels a score for team A or team B, chosen by the flag given at construction. The bottom
 * button dismisses the popup that ShowPopupWindow opened upward from an anchor view. onDraw paints
 * a toolbar-coloured backing with edge lines above the bottom button.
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

public class ShuttlecockModifyScoreView extends LinearLayout {
	private ToolbarPopupWindow mPopupWindow = null;
	private ShuttlecockScoreboardView mShuttlecockScoreboardView = null;
	private ToolbarButton mCloseButton;
	private ToolbarButton mCancelGotScoreButton;
	private boolean mLeftOrRight;
	
	public ShuttlecockModifyScoreView(Context pContext, ShuttlecockScoreboardView pShuttlecockScoreboardView, boolean pLeftOrRight){
		super(pContext);

		mShuttlecockScoreboardView = pShuttlecockScoreboardView;
		// When this is true, the cancel goes to team A; when it is false, it goes to team B.
		mLeftOrRight = pLeftOrRight;

		//ボタンの配置
		this.setWillNotDraw(false);
		setOrientation(LinearLayout.VERTICAL);
		LayoutParams tLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(tLayoutParams);

		mCancelGotScoreButton = new ToolbarButton(
				pContext, 
				ToolbarButton.ButtonPosition.Vertical, 
				R.drawable.btn_score_cancel_middle,
				Settings.Instance.GetButtonScale()
		);
		// The listener field is declared further down, but instance field initializers run right
		// after super(), so it is already set here.
		mCancelGotScoreButton.setOnClickListener(mCancelGotScoreBtnClick);
		this.addView(mCancelGotScoreButton);
		
		mCloseButton = new ToolbarButton(
				pContext, 
				ToolbarButton.ButtonPosition.Bottom, 
				R.drawable.btn_score_add_middle,
				Settings.Instance.GetButtonScale()
		);
		mCloseButton.setOnClickListener(mCloseBtnClick);
		// This button is added second, so it sits at the bottom, where onDraw measures from.
		this.addView(mCloseButton);
		
	}

	public void ShowPopupWindow(View pView){
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	private OnClickListener mCancelGotScoreBtnClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// This always passes 1. The popup stays open afterwards, so each further tap repeats
			// the call.
			if(mLeftOrRight){
				mShuttlecockScoreboardView.TeamACancelScore(1);
			}else{
				mShuttlecockScoreboardView.TeamBCancelScore(1);
			}
		}
	};
	
	private OnClickListener mCloseBtnClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// This assumes ShowPopupWindow ran first, since mPopupWindow is null until then.
			mPopupWindow.dismiss();
		}
	};
	
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);

		Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// This is integer division of the height by 16: a 48-pixel button gives 3 and a 50-pixel
		// one also gives 3.
		int indicator_height = mCloseButton.getHeight() * 1/16;

		tPaint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// The bottom edge is height minus the close button plus the indicator. For example, 96 -
		// 48 + 3 = 51, so the backing reaches 3 pixels into the close button.
		canvas.drawRect(
				0, 
				0,
				this.getWidth(),
				this.getHeight() - mCloseButton.getHeight() + indicator_height,
				tPaint
		);

		tPaint.setColor(Settings.Instance.GetToolbarEdgeColor());

		canvas.drawLine(
				1,
				0,
				1,
				getHeight() - mCloseButton.getHeight(),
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
				getHeight() - mCloseButton.getHeight(),
				tPaint
		);		
	}

}
