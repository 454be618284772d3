/*
 * Builds the bottom toolbar of the multi-court table tennis scoreboard from three nested strips: a
 * left strip with one score button, a weighted center strip with the exchange, next-set and
 * set-won buttons, and a right strip with a second score button. A tap calls straight into the
 * scoreboard view given to the constructor. A long press on a score button or on the next-set
 * button opens an upward popup bound to the same scoreboard. onDraw draws a hint label for each of
 * the five buttons, so the Create*Toolbar methods must have assigned the strips and buttons before
 * the first draw.
 */
package com.alvilia.ultrascorecontroller.tabletennis_multicourt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class TabletennisMultiCourtBottomToolbar extends LinearLayout {
	/**
	 * Target of every button action, and handed to each popup; it is set once in the constructor
	 * and used without a null check.
	 */
	private TabletennisMultiCourtScoreboardView mTabletennisMultiCourtScoreboardView = null;
	/**
	 * One Paint is shared by all hint labels and colored once here, so a later change to the
	 * toolbar font color setting only shows on a newly built toolbar.
	 */
	private Paint mPaint = null;
	private LinearLayout mLeftToolbar = null;
	private LinearLayout mCenterToolbar = null;
	private LinearLayout mRightToolbar = null;
	private ToolbarButton mLeftGotScoreBtn = null;
	private ToolbarButton mExchangeBtn = null;
	private ToolbarButton mNextSetBtn = null;
	private ToolbarButton mSetWonBtn = null;
	private ToolbarButton mRightGotScoreBtn = null;

	public TabletennisMultiCourtBottomToolbar(Context pContext, TabletennisMultiCourtScoreboardView pTabletennisMultiCourtScoreboardView) {
		super(pContext);

		mTabletennisMultiCourtScoreboardView = pTabletennisMultiCourtScoreboardView;

		// A ViewGroup skips onDraw by default; without this line the hint labels drawn in onDraw
		// would never appear.
		setWillNotDraw(false);
		setOrientation(HORIZONTAL);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());

		// The order of the addView calls fixes the left-to-right order: left strip, then center,
		// then right.
		CreateLeftToolbar();
		mLeftToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		addView(mLeftToolbar);

		CreateCenterToolbar();
		// Only the center strip has weight 1, so it takes all width the two WRAP_CONTENT side
		// strips leave over, which pushes them to the outer edges; its CENTER gravity then keeps
		// its three buttons in the middle.
		mCenterToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		addView(mCenterToolbar);

		CreateRightToolbar();
		mRightToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		addView(mRightToolbar);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// A button's own position is relative to the strip that holds it, so the strip's getLeft()
		// is passed with it as the offset into this view; both score buttons use the same label
		// string.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mLeftGotScoreBtn, mLeftGotScoreBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.tabletennismulticourt_toolbar_score));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mExchangeBtn, mExchangeBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.tabletennismulticourt_toolbar_exchange));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mNextSetBtn, mNextSetBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.tabletennismulticourt_toolbar_set));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mSetWonBtn, mSetWonBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.tabletennismulticourt_toolbar_setwon));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mRightGotScoreBtn, mRightGotScoreBtn, mRightToolbar.getLeft(), getContext().getString(R.string.tabletennismulticourt_toolbar_score));
		}

	protected void CreateLeftToolbar() {
		mLeftToolbar = new LinearLayout(getContext());
		mLeftToolbar.setOrientation(HORIZONTAL);
		mLeftToolbar.setGravity(Gravity.LEFT);

		int buttonspacing = Settings.Instance.GetButtonSpacing();
		// The left margin of buttonspacing pixels keeps the button off the toolbar's left edge.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(buttonspacing, 0, 0, 0);
		mLeftGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mLeftGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mLeftGotScoreBtn.setOnClickListener(mLeftGotScoreBtnClick);
		mLeftGotScoreBtn.setOnLongClickListener(mLeftGotScoreBtnLongClick);
		mLeftGotScoreBtn.setLayoutParams(lp);
		mLeftToolbar.addView(mLeftGotScoreBtn);
	}

	protected void CreateCenterToolbar() {
		mCenterToolbar = new LinearLayout(getContext());
		mCenterToolbar.setOrientation(HORIZONTAL);
		mCenterToolbar.setGravity(Gravity.CENTER);

		int buttonspacing = Settings.Instance.GetButtonSpacing();
		// One LayoutParams object is shared by all three center buttons, so each gets the same
		// left margin, and changing lp for one button changes it for all three.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(buttonspacing, 0, 0, 0);
		mExchangeBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_exchange_middle);
		mExchangeBtn.setOnClickListener(mExchangeBtnClick);
		mExchangeBtn.setLayoutParams(lp);
		mCenterToolbar.addView(mExchangeBtn);
		mNextSetBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle);
		mNextSetBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mNextSetBtn.setOnClickListener(mNextSetBtnClick);
		mNextSetBtn.setOnLongClickListener(mNextSetBtnLongClick);
		mNextSetBtn.setLayoutParams(lp);
		mCenterToolbar.addView(mNextSetBtn);
		mSetWonBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_add_middle);
		mSetWonBtn.setOnClickListener(mSetWonBtnClick);
		mSetWonBtn.setLayoutParams(lp);
		mCenterToolbar.addView(mSetWonBtn);
	}

	protected void CreateRightToolbar() {
		mRightToolbar = new LinearLayout(getContext());
		mRightToolbar.setOrientation(HORIZONTAL);
		mRightToolbar.setGravity(Gravity.RIGHT);

		int buttonspacing = Settings.Instance.GetButtonSpacing();
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Mirrors the left strip: the margin goes on the right side, so the button keeps its gap
		// from the toolbar's right edge.
		lp.setMargins(0, 0, buttonspacing, 0);
		mRightGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mRightGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mRightGotScoreBtn.setOnClickListener(mRightGotScoreBtnClick);
		mRightGotScoreBtn.setOnLongClickListener(mRightGotScoreBtnLongClick);
		mRightGotScoreBtn.setLayoutParams(lp);
		mRightToolbar.addView(mRightGotScoreBtn);
	}

	/**
	 * A tap adds exactly one point to the left side.
	 */
	private OnClickListener mLeftGotScoreBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mTabletennisMultiCourtScoreboardView.LeftGotScore(1);
		}
	};

	/**
	 * Passing true makes the popup's cancel button act on the left side; returning true consumes
	 * the long press, so the tap listener does not also add a point.
	 */
	private OnLongClickListener mLeftGotScoreBtnLongClick = new OnLongClickListener() {
		public boolean onLongClick(View v) {
			TabletennisMultiCourtModifyScoreView ms = new TabletennisMultiCourtModifyScoreView(TabletennisMultiCourtBottomToolbar.this.getContext(), TabletennisMultiCourtBottomToolbar.this.mTabletennisMultiCourtScoreboardView, true);
			ms.ShowPopupWindow(v);
			return true;
		}
	};

	private OnClickListener mRightGotScoreBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mTabletennisMultiCourtScoreboardView.RightGotScore(1);
		}
	};

	/**
	 * Same as the left long press, except that false makes the popup cancel points on the right
	 * side.
	 */
	private OnLongClickListener mRightGotScoreBtnLongClick = new OnLongClickListener() {
		public boolean onLongClick(View v) {
			TabletennisMultiCourtModifyScoreView ms = new TabletennisMultiCourtModifyScoreView(TabletennisMultiCourtBottomToolbar.this.getContext(), TabletennisMultiCourtBottomToolbar.this.mTabletennisMultiCourtScoreboardView, false);
			ms.ShowPopupWindow(v);
			return true;
		}
	};

	private OnClickListener mExchangeBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mTabletennisMultiCourtScoreboardView.Exchange();
		}
	};

	/**
	 * A tap moves on one set; the long press below opens the popup that offers previous-set
	 * instead.
	 */
	private OnClickListener mNextSetBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mTabletennisMultiCourtScoreboardView.NextSet();
		}
	};

	private OnLongClickListener mNextSetBtnLongClick = new OnLongClickListener() {
		public boolean onLongClick(View v) {
			TabletennisMultiCourtModifySetView ms = new TabletennisMultiCourtModifySetView(TabletennisMultiCourtBottomToolbar.this.getContext(), TabletennisMultiCourtBottomToolbar.this.mTabletennisMultiCourtScoreboardView);
			ms.ShowPopupWindow(v);
			return true;
		}
	};

	private OnClickListener mSetWonBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mTabletennisMultiCourtScoreboardView.SetWon();
		}
	};
}
