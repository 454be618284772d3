/*
 * Builds the bocce scoreboard's bottom toolbar as three horizontal groups: a left score button, a
 * centre group with next-set and set-won buttons, and a right score button. A short tap calls the
 * matching action on the shared BocceScoreboardView directly. A long tap on a score or next-set
 * button opens an upward popup (BocceModifyScoreView or BocceModifySetView) bound to the same
 * scoreboard. The constructor builds every group and button before any drawing, because onDraw
 * reads those fields to place hint labels under the buttons.
 */
package com.alvilia.ultrascorecontroller.bocce;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class BocceBottomToolbar extends LinearLayout
{
	/**
	 * Every listener in this class forwards to this scoreboard. It is set only in the constructor
	 * and never null-checked, so the constructor needs a non-null view.
	 */
	private BocceScoreboardView mBocceScoreboardView = null;
	
	/**
	 * Paint for the hint labels. Its colour is read from Settings once, at construction, so a
	 * later colour change shows only in a newly built toolbar.
	 */
	private Paint mPaint = null;

	private LinearLayout mLeftToolbar = null;
	private LinearLayout mCenterToolbar = null;
	private LinearLayout mRightToolbar = null;
	
	private ToolbarButton mLeftGotScoreBtn = null;
	private ToolbarButton mNextSetBtn = null;
	private ToolbarButton mSetWonBtn = null;
	private ToolbarButton mRightGotScoreBtn = null;
	
	/**
	 * A single tap adds exactly one point to the left side.
	 */
	private OnClickListener mLeftGotScoreBtnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			mBocceScoreboardView.LeftGotScore(1);
		}
	};
	
	/**
	 * Returning true consumes the long press, so Android does not also fire the click listener and
	 * add a point. The true flag makes the popup act on the left side.
	 */
	private OnLongClickListener mLeftGotScoreBtnLongClick = new View.OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			BocceModifyScoreView view = new BocceModifyScoreView(getContext(), mBocceScoreboardView, true);
			view.ShowPopupWindow(v);
			return true;
		}
	};
	
	/**
	 * A single tap adds exactly one point to the right side.
	 */
	private OnClickListener mRightGotScoreBtnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			mBocceScoreboardView.RightGotScore(1);
		}
	};
	
	/**
	 * Same as the left long press, but false makes the popup act on the right side.
	 */
	private OnLongClickListener mRightGotScoreBtnLongClick = new View.OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			BocceModifyScoreView view = new BocceModifyScoreView(getContext(), mBocceScoreboardView, false);
			view.ShowPopupWindow(v);
			return true;
		}
	};
	
	private OnClickListener mExchangeBtnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			mBocceScoreboardView.Exchange();
		}
	};
	
	/**
	 * A tap moves to the next set. Going back is only reachable through the long-press popup.
	 */
	private OnClickListener mNextSetBtnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			mBocceScoreboardView.NextSet();
		}
	};
	
	/**
	 * Opens the popup whose button steps back one set, anchored above the pressed button.
	 */
	private OnLongClickListener mNextSetBtnLongClick = new View.OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			BocceModifySetView view = new BocceModifySetView(getContext(), mBocceScoreboardView);
			view.ShowPopupWindow(v);
			return true;
		}
	};
	
	private OnClickListener mSetWonBtnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			mBocceScoreboardView.SetWon();
		}
	};
	
	public BocceBottomToolbar(Context pContext, BocceScoreboardView pBocceScoreboardView)
	{
		super(pContext);
		
		mBocceScoreboardView = pBocceScoreboardView;
		
		// LinearLayout skips onDraw by default. Without this call the hint labels would never be
		// painted.
		setWillNotDraw(false);
		setOrientation(HORIZONTAL);
		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());
		
		CreateLeftToolbar();
		mLeftToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		addView(mLeftToolbar);
		
		CreateCenterToolbar();
		// Weight 1 gives the centre group all width the side groups leave over. The left and right
		// buttons therefore sit at the edges, and centre gravity keeps the middle buttons centred.
		mCenterToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		addView(mCenterToolbar);
		
		CreateRightToolbar();
		mRightToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		addView(mRightToolbar);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Each button's position is relative to its own group rather than to this toolbar, so the
		// group's left offset is passed along. Both score buttons use the same label string.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mLeftGotScoreBtn, mLeftGotScoreBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.bocce_toolbar_score));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mNextSetBtn, mNextSetBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.bocce_toolbar_set));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mSetWonBtn, mSetWonBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.bocce_toolbar_setwon));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mRightGotScoreBtn, mRightGotScoreBtn, mRightToolbar.getLeft(), getContext().getString(R.string.bocce_toolbar_score));
	}
	
	/**
	 * Left-aligned group with one button. Its left margin of one button spacing keeps it off the
	 * toolbar's edge.
	 */
	protected void CreateLeftToolbar()
	{
		mLeftToolbar = new LinearLayout(getContext());
		mLeftToolbar.setOrientation(HORIZONTAL);
		mLeftToolbar.setGravity(Gravity.LEFT);
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(buttonspacing, 0, 0, 0);
		
		mLeftGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mLeftGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mLeftGotScoreBtn.setOnClickListener(mLeftGotScoreBtnClick);
		mLeftGotScoreBtn.setOnLongClickListener(mLeftGotScoreBtnLongClick);
		mLeftGotScoreBtn.setLayoutParams(lp);
		mLeftToolbar.addView(mLeftGotScoreBtn);
	}
	
	protected void CreateCenterToolbar()
	{
		mCenterToolbar = new LinearLayout(getContext());
		mCenterToolbar.setOrientation(HORIZONTAL);
		mCenterToolbar.setGravity(Gravity.CENTER);
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		// One LayoutParams object is shared by both centre buttons, so each gets the same left
		// margin. Editing it changes both.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(buttonspacing, 0, 0, 0);
		
		mNextSetBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle);
		mNextSetBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mNextSetBtn.setOnClickListener(mNextSetBtnClick);
		mNextSetBtn.setOnLongClickListener(mNextSetBtnLongClick);
		mNextSetBtn.setLayoutParams(lp);
		mCenterToolbar.addView(mNextSetBtn);
		
		// Unlike the other buttons, set-won has no long-press handler and no popup indicator.
		mSetWonBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_add_middle);
		mSetWonBtn.setOnClickListener(mSetWonBtnClick);
		mSetWonBtn.setLayoutParams(lp);
		mCenterToolbar.addView(mSetWonBtn);
	}
	
	protected void CreateRightToolbar()
	{
		mRightToolbar = new LinearLayout(getContext());
		mRightToolbar.setOrientation(HORIZONTAL);
		mRightToolbar.setGravity(Gravity.RIGHT);
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margin is on the right, mirroring the left group, so this button sits one spacing in
		// from the right edge.
		lp.setMargins(0, 0, buttonspacing, 0);
		
		mRightGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mRightGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mRightGotScoreBtn.setOnClickListener(mRightGotScoreBtnClick);
		mRightGotScoreBtn.setOnLongClickListener(mRightGotScoreBtnLongClick);
		mRightGotScoreBtn.setLayoutParams(lp);
		mRightToolbar.addView(mRightGotScoreBtn);
	}
}
