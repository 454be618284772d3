/*
 * Lays out a bottom toolbar row with a batting-team label followed by run buttons for 1, 2, 3, 4
 * and 6. A tap adds that many runs through the scoreboard's BatterPlayerRuns. A long press opens
 * the matching modify-runs popup, anchored at the pressed button. The label and buttons sit in an
 * inner left layout that CreatePlayerRuns builds, so the constructor must call it before adding
 * that layout. onDraw paints a hint text spanning the run buttons.
 */
package com.alvilia.ultrascorecontroller.cricket.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.cricket.CricketScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class CricketBottomToolbar extends LinearLayout
{
	/**
	 * Target of every tap, and handed to each modify-runs popup.
	 */
	private CricketScoreboardView mCricketScoreboardView = null;

	/**
	 * Anti-aliased, in the toolbar font colour; used only for the hint text in onDraw.
	 */
	private Paint mPaint = null;

	/**
	 * Created in CreatePlayerRuns, so it is null until that call; it holds the label and all five
	 * buttons.
	 */
	private LinearLayout mLeftToolbar = null;

	private LinearLayout mCenterToolbar = null;

	private TextView mBattingTeamView = null;

	private ToolbarButton mPlayerRuns1Btn = null;

	/**
	 * A tap adds a single run; the other buttons pass 2, 3, 4 or 6 the same way.
	 */
	private OnClickListener mPlayerRuns1BtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			mCricketScoreboardView.BatterPlayerRuns(1);
		}
	};

	/**
	 * Returning true consumes the long press, so Android does not also fire the tap listener and
	 * add a run.
	 */
	private OnLongClickListener mPlayerRuns1BtnLongClick = new OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			CricketModifyRunsScore1View modifyscoreview = new CricketModifyRunsScore1View(getContext(), mCricketScoreboardView);
			modifyscoreview.ShowPopupWindow(v);
			return true;
		}
	};

	private ToolbarButton mPlayerRuns2Btn = null;

	private OnClickListener mPlayerRuns2BtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			mCricketScoreboardView.BatterPlayerRuns(2);
		}
	};

	private OnLongClickListener mPlayerRuns2BtnLongClick = new OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			CricketModifyRunsScore2View modifyscoreview = new CricketModifyRunsScore2View(getContext(), mCricketScoreboardView);
			modifyscoreview.ShowPopupWindow(v);

			return true;
		}
	};

	private ToolbarButton mPlayerRuns3Btn = null;

	private OnClickListener mPlayerRuns3BtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			mCricketScoreboardView.BatterPlayerRuns(3);
		}
	};

	private OnLongClickListener mPlayerRuns3BtnLongClick = new OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			CricketModifyRunsScore3View modifyscoreview = new CricketModifyRunsScore3View(getContext(), mCricketScoreboardView);
			modifyscoreview.ShowPopupWindow(v);

			return true;
		}
	};

	private ToolbarButton mPlayerRuns4Btn = null;

	private OnClickListener mPlayerRuns4BtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			mCricketScoreboardView.BatterPlayerRuns(4);
		}
	};

	private OnLongClickListener mPlayerRuns4BtnLongClick = new OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			CricketModifyRunsScore4View modifyscoreview = new CricketModifyRunsScore4View(getContext(), mCricketScoreboardView);
			modifyscoreview.ShowPopupWindow(v);

			return true;
		}
	};

	/**
	 * Last button in the row, used as the right end of the hint text; there is no 5-run button.
	 */
	private ToolbarButton mPlayerRuns6Btn = null;

	private OnClickListener mPlayerRuns6BtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			mCricketScoreboardView.BatterPlayerRuns(6);
		}
	};

	private OnLongClickListener mPlayerRuns6BtnLongClick = new OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			CricketModifyRunsScore6View modifyscoreview = new CricketModifyRunsScore6View(getContext(), mCricketScoreboardView);
			modifyscoreview.ShowPopupWindow(v);

			return true;
		}
	};

	private boolean mFieldExchanged = false;

	public CricketBottomToolbar(Context context, CricketScoreboardView pScoreboardView)
	{
		super(context);

		mCricketScoreboardView = pScoreboardView;

		setOrientation(HORIZONTAL);
		// LinearLayout skips onDraw by default; without this the hint text would never be drawn.
		setWillNotDraw(false);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());

		// Must run first, because it creates mLeftToolbar, which the next lines configure and add.
		CreatePlayerRuns();

		// add left toolbar to this toolbar
		mLeftToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// The left layout is the only child added, so the label and buttons fill the row from the
		// left.
		addView(mLeftToolbar);
	}

	public void ExchangeField(boolean pExchanged)
	{
		mFieldExchanged = pExchanged;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// The buttons are children of mLeftToolbar, so their positions are relative to it; its
		// left offset is passed along with the first and last button to place the hint.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mPlayerRuns1Btn, mPlayerRuns6Btn, mLeftToolbar.getLeft(), getContext().getString(
				R.string.cricket_toolbar_playerruns));
	}

	/**
	 * Builds the label and the five buttons into mLeftToolbar; the addView order here sets their
	 * left-to-right order.
	 */
	private void CreatePlayerRuns()
	{
		mLeftToolbar = new LinearLayout(getContext());
		mLeftToolbar.setOrientation(HORIZONTAL);
		mLeftToolbar.setGravity(Gravity.LEFT);

		int buttonspacing = Settings.Instance.GetButtonSpacing();
		LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// One LayoutParams object is shared by the label and every button, giving each a left
		// margin equal to the button spacing; changing it later would affect all six views.
		lp.setMargins(buttonspacing, 0, 0, 0);

		mBattingTeamView = new TextView(getContext());
		mBattingTeamView.setTextColor(Settings.Instance.GetToolbarFontColor());
		mBattingTeamView.setText(getContext().getString(R.string.cricket_view_battingteam));
		mBattingTeamView.setLayoutParams(lp);
		// Text size in pixels scales with the display: an 800 px tall display gives 800/22 = 36
		// px.
		mBattingTeamView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);

		mLeftToolbar.addView(mBattingTeamView);

		// Each run button uses the bottom position, its own drawable and the global button scale,
		// and gets the same tap and long-press wiring.
		mPlayerRuns1Btn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_1_middle, Settings.Instance
				.GetButtonScale());
		mPlayerRuns1Btn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mPlayerRuns1Btn.setLayoutParams(lp);
		mPlayerRuns1Btn.setOnClickListener(mPlayerRuns1BtnClick);
		mPlayerRuns1Btn.setOnLongClickListener(mPlayerRuns1BtnLongClick);
		mLeftToolbar.addView(mPlayerRuns1Btn);

		mPlayerRuns2Btn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_2_middle, Settings.Instance
				.GetButtonScale());
		mPlayerRuns2Btn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mPlayerRuns2Btn.setLayoutParams(lp);
		mPlayerRuns2Btn.setOnClickListener(mPlayerRuns2BtnClick);
		mPlayerRuns2Btn.setOnLongClickListener(mPlayerRuns2BtnLongClick);
		mLeftToolbar.addView(mPlayerRuns2Btn);

		mPlayerRuns3Btn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_3_middle, Settings.Instance
				.GetButtonScale());
		mPlayerRuns3Btn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mPlayerRuns3Btn.setLayoutParams(lp);
		mPlayerRuns3Btn.setOnClickListener(mPlayerRuns3BtnClick);
		mPlayerRuns3Btn.setOnLongClickListener(mPlayerRuns3BtnLongClick);
		mLeftToolbar.addView(mPlayerRuns3Btn);

		mPlayerRuns4Btn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_4_middle, Settings.Instance
				.GetButtonScale());
		mPlayerRuns4Btn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mPlayerRuns4Btn.setLayoutParams(lp);
		mPlayerRuns4Btn.setOnClickListener(mPlayerRuns4BtnClick);
		mPlayerRuns4Btn.setOnLongClickListener(mPlayerRuns4BtnLongClick);
		mLeftToolbar.addView(mPlayerRuns4Btn);

		mPlayerRuns6Btn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_6_middle, Settings.Instance
				.GetButtonScale());
		mPlayerRuns6Btn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mPlayerRuns6Btn.setLayoutParams(lp);
		mPlayerRuns6Btn.setOnClickListener(mPlayerRuns6BtnClick);
		mPlayerRuns6Btn.setOnLongClickListener(mPlayerRuns6BtnLongClick);
		mLeftToolbar.addView(mPlayerRuns6Btn);
	}
}
