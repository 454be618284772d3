/*
 * Shows a two-button popup panel for cancelling a red card on one side of a badminton scoreboard.
 * The constructor stacks a cancel button above a close button. ShowPopupWindow wraps the panel in
 * a ToolbarPopupWindow that opens upward from a given anchor view, and the close button dismisses
 * that window. The cancel button calls the scoreboard's team A or team B cancel method, chosen by
 * the side flag fixed at construction. onDraw paints the toolbar background and edge lines behind
 * both buttons.
 */
package com.alvilia.ultrascorecontroller.badminton.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.badminton.BadmintonScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class BadmintonModifyRedCardView extends LinearLayout
{
	//###############################################################################################
	// メンバ変数
	//###############################################################################################
	
	private ToolbarPopupWindow mPopupWindow = null;
	
	private BadmintonScoreboardView mBadmintonScoreboardView = null;
	
	/**
	 * true sends a cancel to team A, false to team B.
	 */
	private boolean mLeftOrRight;
	
	private ToolbarButton mCancelRedCardButton;
	private ToolbarButton mCloseButton;
	
	
	//###############################################################################################
	// コンストラクタ
	//###############################################################################################
	
	public BadmintonModifyRedCardView(Context pContext, BadmintonScoreboardView pBadmintonScoreboardView, boolean pLeftOrRight)
	{
		super(pContext);
		
		mBadmintonScoreboardView = pBadmintonScoreboardView;
		mLeftOrRight = pLeftOrRight;
		
		// A ViewGroup such as LinearLayout skips onDraw by default, so without this line the
		// background and edges below would never be painted.
		this.setWillNotDraw(false);
		
		this.setOrientation(LinearLayout.VERTICAL);
		
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		mCancelRedCardButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle, Settings.Instance.GetButtonScale());
		// The listener fields are declared further down, but Java runs instance field initializers
		// before the constructor body, so they already hold their listeners here.
		mCancelRedCardButton.setOnClickListener(mCancelRedCardBtnClick);
		this.addView(mCancelRedCardButton);
		
		mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_red_b_middle, Settings.Instance.GetButtonScale());
		mCloseButton.setOnClickListener(mCloseBtnClick);
		this.addView(mCloseButton);
	}
	
	
	//###############################################################################################
	// パブリックメソッド
	//###############################################################################################
	
	public void ShowPopupWindow(View pView)
	{
		// Each call creates a new window and replaces the reference that the close button
		// dismisses.
		mPopupWindow = new ToolbarPopupWindow(this);
		
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	
	//###############################################################################################
	// オーバーライドメソッド
	//###############################################################################################
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		// This is one sixteenth of the close button's height, using integer math: 64 px gives 4
		// px. The background then reaches that far down into the close button's area.
		int indicator_height = mCloseButton.getHeight() * 1 / 16;
		
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		canvas.drawRect(0, 0, this.getWidth(), this.getHeight() - mCloseButton.getHeight() + indicator_height, paint);
		
		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// The left, top and right edges are drawn one pixel inside the bounds. The side lines stop
		// where the close button begins, and no bottom edge is drawn.
		canvas.drawLine(1, 0, 1, this.getHeight() - mCloseButton.getHeight(), paint);
		canvas.drawLine(0, 1, this.getWidth(), 1, paint);
		canvas.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, this.getHeight() - mCloseButton.getHeight(), paint);
	}
	
	
	//###############################################################################################
	// イベントリスナー
	//###############################################################################################
	
	private View.OnClickListener mCancelRedCardBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (mLeftOrRight)
			{
				mBadmintonScoreboardView.TeamACancelRedCard();
			}
			else
			{
				mBadmintonScoreboardView.TeamBCancelRedCard();
			}
		}
	};
	
	private View.OnClickListener mCloseBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mPopupWindow.dismiss();
		}
	};
}
