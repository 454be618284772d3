/*
 * Bottom toolbar for the sepak takraw multi-court scoreboard, built as three horizontal sections.
 * The left section holds the left team's score button, the center holds the next-set and set-won
 * buttons, and the right holds the right team's score button. Taps call the scoreboard view
 * directly to add one point, advance the set or mark a set won. Long presses on the score and
 * next-set buttons open popups, anchored to the pressed button, for editing the score or the set.
 * onDraw draws hint text for each button using the shared paint.
 */
package com.alvilia.ultrascorecontroller.sepaktakraw_multicourt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

@SuppressWarnings("unused")
public class SepakTakrawMultiCourtBottomToolbar extends LinearLayout {
	/**
	 * Receives every button action; set once in the constructor.
	 */
	private SepakTakrawMultiCourtScoreboardView mSepakTakrawMultiCourtScoreboardView = null;

	//Hint text in the bottom toolbar
	private Paint mPaint = null;

	//Left, center and right parts of the toolbar
	private LinearLayout mLeftToolbar = null;
	private LinearLayout mCenterToolbar = null;
	private LinearLayout mRightToolbar = null;

	//Toolbar button
	private ToolbarButton mLeftGotScoreBtn = null;
	private ToolbarButton mNextSetBtn = null;
	private ToolbarButton mSetWonBtn = null;
	private ToolbarButton mRightGotScoreBtn = null;

	public SepakTakrawMultiCourtBottomToolbar(Context pContext, SepakTakrawMultiCourtScoreboardView pSepakTakrawMultiCourtScoreboardView) {
		super(pContext);

		mSepakTakrawMultiCourtScoreboardView = pSepakTakrawMultiCourtScoreboardView;

		// LinearLayout is a ViewGroup, which skips onDraw by default. Without this call the hint
		// text would never be drawn.
		setWillNotDraw(false);

		setOrientation(LinearLayout.HORIZONTAL);		//Set this linear layout as a horizontal layout

		//Init the paint used to draw hint text
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The font colour is read from Settings once, at construction, so a later settings change
		// does not recolour this paint.
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());

		//Create left toolbar
		CreateLeftToolbar();
		// CreateLeftToolbar has just assigned mLeftToolbar. Each Create method must run before its
		// section gets layout params and is added, or the field would still be null.
		mLeftToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		addView(mLeftToolbar);

		//Create center toolbar
		CreateCenterToolbar();
		// Weight 1.0 gives the center section all the width the two wrap-content sides leave over,
		// which pushes those sides to the edges. For example, a 1000 px toolbar with 120 px sides
		// leaves 760 px for the center, and its gravity centers the buttons in that space.
		mCenterToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));		//The layout at center position use weight 1.0
		addView(mCenterToolbar);

		//Create right toolbar
		CreateRightToolbar();
		mRightToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		addView(mRightToolbar);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// A section's getLeft() is its x offset inside this toolbar. It is passed with each button
		// because a button's own position is measured inside its section. The left and right score
		// buttons share the same hint string.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mLeftGotScoreBtn, mLeftGotScoreBtn, mLeftToolbar.getLeft(), 
				getContext().getString(R.string.sepaktakrawmulticourt_toolbar_score));

		// Both center buttons use the center section's offset.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mNextSetBtn, mNextSetBtn, mCenterToolbar.getLeft(), 
				getContext().getString(R.string.sepaktakrawmulticourt_toolbar_set));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mSetWonBtn, mSetWonBtn, mCenterToolbar.getLeft(), 
				getContext().getString(R.string.sepaktakrawmulticourt_toolbar_setwon));

		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mRightGotScoreBtn, mRightGotScoreBtn, mRightToolbar.getLeft(), 
				getContext().getString(R.string.sepaktakrawmulticourt_toolbar_score));
	}

	protected void CreateLeftToolbar() {
		mLeftToolbar = new LinearLayout(getContext());

		mLeftToolbar.setOrientation(LinearLayout.HORIZONTAL);

		// Items sit at the left. The left margin below keeps the button the configured spacing
		// away from the toolbar's left edge.
		mLeftToolbar.setGravity(Gravity.LEFT);

		int buttonspacing = Settings.Instance.GetButtonSpacing();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(buttonspacing, 0, 0, 0);

		//Button of left team got score
		mLeftGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, 
				R.drawable.btn_score_add_middle);
		mLeftGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mLeftGotScoreBtn.setOnClickListener(mLeftGotScoreBtnClick);
		// A tap adds one point, and a long press opens the score editor instead.
		mLeftGotScoreBtn.setOnLongClickListener(mLeftGotScoreBtnLongClick);
		mLeftGotScoreBtn.setLayoutParams(lp);
		mLeftToolbar.addView(mLeftGotScoreBtn);
	}

	protected void CreateCenterToolbar() {
		mCenterToolbar = new LinearLayout(getContext());

		mCenterToolbar.setOrientation(LinearLayout.HORIZONTAL);

		mCenterToolbar.setGravity(Gravity.CENTER);

		int buttonspacing = Settings.Instance.GetButtonSpacing();
		// Both center buttons share this one LayoutParams object, so each gets the same left
		// margin, which also separates them from each other.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(buttonspacing, 0, 0, 0);

		//Button of next set
		mNextSetBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, 
				R.drawable.btn_period_next_middle);
		mNextSetBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mNextSetBtn.setOnClickListener(mNextSetBtnClick);
		mNextSetBtn.setOnLongClickListener(mNextSetBtnLongClick);
		mNextSetBtn.setLayoutParams(lp);
		mCenterToolbar.addView(mNextSetBtn);

		//Button of set won
		mSetWonBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, 
				R.drawable.btn_foul_add_middle);
		// Set-won has only a tap action, with no long press and no popup indicator.
		mSetWonBtn.setOnClickListener(mSetWonBtnClick);
		mSetWonBtn.setLayoutParams(lp);
		mCenterToolbar.addView(mSetWonBtn);
	}

	protected void CreateRightToolbar() {
		mRightToolbar = new LinearLayout(getContext());

		mRightToolbar.setOrientation(LinearLayout.HORIZONTAL);

		mRightToolbar.setGravity(Gravity.RIGHT);

		int buttonspacing = Settings.Instance.GetButtonSpacing();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Mirrors the left section: the margin is on the right, so the button keeps the spacing
		// from the toolbar's right edge.
		lp.setMargins(0, 0, buttonspacing, 0);

		//Button of right team got score
		mRightGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, 
				R.drawable.btn_score_add_middle);
		mRightGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mRightGotScoreBtn.setOnClickListener(mRightGotScoreBtnClick);
		mRightGotScoreBtn.setOnLongClickListener(mRightGotScoreBtnLongClick);
		mRightGotScoreBtn.setLayoutParams(lp);
		mRightToolbar.addView(mRightGotScoreBtn);
	}

	private OnClickListener mLeftGotScoreBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mSepakTakrawMultiCourtScoreboardView.LeftGotScore(1);
		}
	};

	private OnLongClickListener mLeftGotScoreBtnLongClick = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// true selects the left team for the editor; the right button passes false.
			SepakTakrawMultiCourtModifyScoreView modifyscoreview = 
					new SepakTakrawMultiCourtModifyScoreView(getContext(), mSepakTakrawMultiCourtScoreboardView, true);
			modifyscoreview.ShowPopupWindow(v);

			// Returning true consumes the long press, so the tap listener does not also add a
			// point.
			return true;
		}
	};

	private OnClickListener mRightGotScoreBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mSepakTakrawMultiCourtScoreboardView.RightGotScore(1);
		};
	};

	private OnLongClickListener mRightGotScoreBtnLongClick = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			SepakTakrawMultiCourtModifyScoreView modifyscoreview = 
					new SepakTakrawMultiCourtModifyScoreView(getContext(), mSepakTakrawMultiCourtScoreboardView, false);
			modifyscoreview.ShowPopupWindow(v);

			return true;
		}
	};

	private OnClickListener mExchangeBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mSepakTakrawMultiCourtScoreboardView.Exchange();
		}
	};

	private OnClickListener mNextSetBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Advances the set directly; changing the set number goes through the long-press popup
			// below.
			mSepakTakrawMultiCourtScoreboardView.NextSet();
		}
	};

	private OnLongClickListener mNextSetBtnLongClick = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			SepakTakrawMultiCourtModifySetView modifysetview = 
					new SepakTakrawMultiCourtModifySetView(getContext(), mSepakTakrawMultiCourtScoreboardView);
			modifysetview.ShowPopupWindow(v);

			return true;
		}
	};

	private OnClickListener mSetWonBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Marks the set as won; the scoreboard view decides what that changes.
			mSepakTakrawMultiCourtScoreboardView.SetWon();
		}
	};
}
