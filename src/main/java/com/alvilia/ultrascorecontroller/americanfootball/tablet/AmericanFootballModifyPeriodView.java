/*
 * Builds the content of the period popup: a vertical stack with a previous-period button above a
 * close button. ShowPopupWindow wraps this view in a ToolbarPopupWindow opened above the anchor,
 * and the close button dismisses that same window, so ShowPopupWindow has to run before close is
 * tapped. onDraw paints the body background and edge lines over the area above the close button.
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

/**
 * 
 * 「ピリオド」設定用のPopupWindow表示用ビュー。
 * 
 */
public class AmericanFootballModifyPeriodView extends LinearLayout
{
	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Fields
	// ===========================================================

	/** スコアボード */
	private AmericanFootballScoreboardView mAmericanFootballScoreboardView = null;

	/** PopupWindowオブジェクト */
	private ToolbarPopupWindow mPopupWindow = null;

	/** ボタン(前のピリオドへ) */
	private ToolbarButton mPreviousPeriodBtn = null;

	/** ボタン("閉じる") */
	private ToolbarButton mCloseBtn = null;

	// ===========================================================
	// Constructors
	// ===========================================================

	public AmericanFootballModifyPeriodView(Context pContext, AmericanFootballScoreboardView pAmericanFootballScoreboardView)
	{
		super(pContext);

		mAmericanFootballScoreboardView = pAmericanFootballScoreboardView;

		// onDraw()を呼び出すように設定
		setWillNotDraw(false);

		// 垂直レイアウトに設定
		setOrientation(VERTICAL);

		// ルートレイアウトの設定
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// "前のピリオドへ"ボタンを作成
		mPreviousPeriodBtn = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_period_previous_middle, Settings.Instance.GetButtonScale());
		// Stepping back leaves the popup open, so repeated taps move back one quarter each.
		mPreviousPeriodBtn.setOnClickListener(mPreviousPeriodBtnClick);
		addView(mPreviousPeriodBtn);

		// "閉じる"ボタンを作成
		mCloseBtn = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
		// The close button is added last, so it sits at the bottom of the vertical stack, and
		// onDraw measures the body from its height.
		mCloseBtn.setOnClickListener(mCloseBtnClick);
		addView(mCloseBtn);

	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// A new Paint is created on every draw and its color is switched between the fill and the
		// edge lines.
		Paint lPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// Integer math gives a sixteenth of the close button's height; for example, a 64 px button
		// gives 4 and a 70 px button also gives 4.
		int indicator_height = mCloseBtn.getHeight() * 1 / 16;

		// bodyの背景を描画
		lPaint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// The fill ends indicator_height below the top of the close button. For example, with a
		// 200 px view and a 64 px close button, the bottom is 200 - 64 + 4 = 140.
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, lPaint);

		// ======================================================

		// bodyの枠線を描画
		lPaint.setColor(Settings.Instance.GetToolbarEdgeColor());

		// Left
		canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), lPaint);

		// Top
		canvas.drawLine(0, 1, getWidth(), 1, lPaint);

		// Right
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), lPaint);

	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * 
	 * Viewを表示したPopupWindowを、指定ボタンを基準に上向きに表示する。
	 * 
	 * @param Anchor
	 *            基準ボタン
	 */
	public void ShowPopupWindow(View Anchor)
	{

		// Each call creates a new window and replaces the stored one, and the close button
		// dismisses the most recent window.
		mPopupWindow = new ToolbarPopupWindow(this);
		// The window opens upward from the anchor, which is the period button of the bottom
		// toolbar.
		mPopupWindow.Popup(Anchor, ToolbarPopupWindow.PopupDirection.Up);

	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	/** イベントリスナ（"前のピリオドへ"ボタン クリック） */
	private OnClickListener mPreviousPeriodBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{

			mAmericanFootballScoreboardView.PreviousQuarter();
		}
	};

	/** イベントリスナ（"閉じる"ボタン クリック） */
	private OnClickListener mCloseBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{

			// mPopupWindow is only set by ShowPopupWindow, so this depends on the view having been
			// shown through that method.
			mPopupWindow.dismiss();
		}
	};

}
