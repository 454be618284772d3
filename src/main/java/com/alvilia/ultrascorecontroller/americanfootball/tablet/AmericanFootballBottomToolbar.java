/*
 * Builds the bottom toolbar under the scoreboard as three side-by-side horizontal groups: buttons
 * for the team shown on the left, shared buttons in the middle (exchange, period and match timer
 * start, pause and stop), and mirrored buttons for the team on the right. Clicks go straight to
 * the scoreboard view, and long presses open popup views anchored to the pressed button. The
 * private mFieldExchanged flag, changed only through ExchangeField(boolean), decides which team
 * the side buttons act on: false maps left to team A and right to team B, and true swaps them.
 * onDraw draws a text hint for each button with one shared paint, so it relies on the constructor
 * having built every group and button first.
 */
package com.alvilia.ultrascorecontroller.americanfootball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.americanfootball.AmericanFootballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

/**
 * 
 * スコアボードViewの下に表示する、American Football用ツールバー。<br>
 * 左側にチームAのメニュー、中央に共通のメニュー、右側にチームBのメニューをそれぞれ表示する。
 * 
 */
public class AmericanFootballBottomToolbar extends LinearLayout
{

	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Fields
	// ===========================================================

	/** スコアボード */
	private AmericanFootballScoreboardView mAmericanFootballScoreboardView = null;

	/** ツールバーボタンのヒントテキストを描画するためのペイント */
	private Paint mPaint = null;

	/** 左ツールバー */
	private LinearLayout mLeftToolbar = null;

	/** 中央ツールバー */
	private LinearLayout mCenterToolbar = null;

	/** 右ツールバー */
	private LinearLayout mRightToolbar = null;

	/** ボタン(TeamA:得点) */
	private ToolbarButton mTeamAScoreBtn = null;

	/** ボタン(TeamA:タイムアウト) */
	private ToolbarButton mTeamATimeoutBtn = null;

	/** ボタン(TeamA:ポゼッション) */
	private ToolbarButton mTeamAPossessionBtn = null;

	/** ボタン(交代) */
	private ToolbarButton mExchangeBtn = null;

	/** ボタン(ピリオド) */
	private ToolbarButton mNextPeriodBtn = null;

	/** ボタン（マッチタイマー開始） */
	private ToolbarButton mTimerStartBtn = null;

	/** ボタン（マッチタイマー一時停止） */
	private ToolbarButton mTimerPauseResumeBtn = null;

	/** ボタン（マッチタイマー停止） */
	private ToolbarButton mTimerStopBtn = null;

	/** ボタン(TeamB:得点) */
	private ToolbarButton mTeamBScoreBtn = null;

	/** ボタン(TeamB:タイムアウト) */
	private ToolbarButton mTeamBTimeoutBtn = null;

	/** ボタン(TeamB:ポゼッション) */
	private ToolbarButton mTeamBPossessionBtn = null;

	/** 交代フラグ（false:通常 true:交代） */
	private boolean mFieldExchanged = false;

	// ===========================================================
	// Constructors
	// ===========================================================

	public AmericanFootballBottomToolbar(Context pContext, AmericanFootballScoreboardView pAmericanFootballScoreboardView)
	{
		super(pContext);

		// Every listener in this class calls into this scoreboard, so it must be non-null before
		// any button can be tapped.
		mAmericanFootballScoreboardView = pAmericanFootballScoreboardView;

		// onDraw()を呼び出すように設定
		setWillNotDraw(false);

		// 水平レイアウトに設定
		setOrientation(HORIZONTAL);

		// ペイントをつくる
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The hint text color is read from Settings once here, and nothing in this class updates
		// the paint afterward.
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());

		// 左ツールバーを作成
		CreateLeftToolbar();

		// The side groups only take the width their buttons need, and views are added left,
		// center, right, which fixes their order on screen.
		mLeftToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		addView(mLeftToolbar);

		// 中央ツールバーを作成
		CreateCenterToolbar();

		// The center group is the only child with a weight (1.0), so it takes all leftover width
		// and pushes the right group to the right edge; its CENTER gravity then centers its
		// buttons in that gap.
		mCenterToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		addView(mCenterToolbar);

		// 右ツールバーを作成
		CreateRightToolbar();

		mRightToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		addView(mRightToolbar);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	/**
	 * 
	 * 交代フラグを設定する。
	 * 
	 * @param Value
	 *            交代フラグ
	 */
	public void ExchangeField(boolean Value)
	{
		// Only swaps the team mapping used by the side buttons' listeners. It does not relayout or
		// redraw anything, and the exchange button's own click does not call it.
		mFieldExchanged = Value;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// 左ツールバーのボタンの名前を描画
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAScoreBtn, mTeamAScoreBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.footballamerican_toolbar_score)); // Score
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamATimeoutBtn, mTeamATimeoutBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.footballamerican_toolbar_tol)); // Timeout
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAPossessionBtn, mTeamAPossessionBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.footballamerican_toolbar_righttoserve)); // Possession

		// 中央ツールバーのボタンの名前を描画
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mExchangeBtn, mExchangeBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.footballamerican_toolbar_exchange)); // Exchange
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mNextPeriodBtn, mNextPeriodBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.footballamerican_scoreboard_periodname)); // Period
		// Unlike the other calls, which pass one button twice, this passes the start and stop
		// buttons, so a single Timer hint is tied to the two buttons at the ends of the
		// three-button timer group.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTimerStartBtn, mTimerStopBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.footballamerican_toolbar_matchtimer)); // Timer

		// 右ツールバーのボタンの名前を描画
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBPossessionBtn, mTeamBPossessionBtn, mRightToolbar.getLeft(), getContext().getString(R.string.footballamerican_toolbar_righttoserve)); // Possession
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBTimeoutBtn, mTeamBTimeoutBtn, mRightToolbar.getLeft(), getContext().getString(R.string.footballamerican_toolbar_tol)); // Timeout
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBScoreBtn, mTeamBScoreBtn, mRightToolbar.getLeft(), getContext().getString(R.string.footballamerican_toolbar_score)); // Score
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * 
	 * 左ツールバーを作成する。
	 * 
	 */
	private void CreateLeftToolbar()
	{
		// 左LinearLayout作成
		LinearLayout.LayoutParams lp;
		// The left group is built as Score, Timeout, Possession. Each button gets its spacing as a
		// left margin, so the gap comes before every button, including a gap between the first
		// button and the toolbar's left edge.
		mLeftToolbar = new LinearLayout(getContext());
		mLeftToolbar.setOrientation(HORIZONTAL);
		mLeftToolbar.setGravity(Gravity.LEFT);

		// 間隔
		int buttonspacing = Settings.Instance.GetButtonSpacing();

		// Score
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(buttonspacing, 0, 0, 0);
		// Every button in the toolbar is sized by the same scale read from Settings when it is
		// created.
		mTeamAScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mTeamAScoreBtn.setLayoutParams(lp);
		// An upward popup indicator is set only on buttons that also get a long-click listener
		// (score, timeout and period), marking that a long press opens a popup above them.
		mTeamAScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamAScoreBtn.setOnClickListener(mTeamAScoreBtnClick);
		mTeamAScoreBtn.setOnLongClickListener(mTeamAScoreBtnLongClick);
		mLeftToolbar.addView(mTeamAScoreBtn);

		// Timeout
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(buttonspacing, 0, 0, 0);
		mTeamATimeoutBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
		mTeamATimeoutBtn.setLayoutParams(lp);
		mTeamATimeoutBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamATimeoutBtn.setOnClickListener(mTeamATimeoutBtnClick);
		mTeamATimeoutBtn.setOnLongClickListener(mTeamATimeoutBtnLongClick);
		mLeftToolbar.addView(mTeamATimeoutBtn);

		// Possession
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(buttonspacing, 0, 0, 0);
		mTeamAPossessionBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
		mTeamAPossessionBtn.setLayoutParams(lp);
		// Possession has no long-click listener and therefore no popup indicator; a tap only
		// passes possession.
		mTeamAPossessionBtn.setOnClickListener(mTeamAPossessionBtnClick);
		mLeftToolbar.addView(mTeamAPossessionBtn);

	}

	/**
	 * 
	 * 中央ツールバーを作成する。
	 * 
	 */
	private void CreateCenterToolbar()
	{
		// 中央LinearLayout作成
		LinearLayout.LayoutParams lp;
		// Center buttons use right margins, so the spacing follows each button, including the last
		// one.
		mCenterToolbar = new LinearLayout(getContext());
		mCenterToolbar.setOrientation(HORIZONTAL);
		mCenterToolbar.setGravity(Gravity.CENTER);

		// 間隔
		int buttonspacing = Settings.Instance.GetButtonSpacing();

		// Exchange
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, buttonspacing, 0);
		mExchangeBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_exchange_middle, Settings.Instance.GetButtonScale());
		mExchangeBtn.setLayoutParams(lp);
		mExchangeBtn.setOnClickListener(mExchangeBtnClick);
		mCenterToolbar.addView(mExchangeBtn);

		// Period
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, buttonspacing, 0);
		mNextPeriodBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
		mNextPeriodBtn.setLayoutParams(lp);
		mNextPeriodBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mNextPeriodBtn.setOnClickListener(mNextPeriodBtnClick);
		mNextPeriodBtn.setOnLongClickListener(mNextPeriodBtnLongClick);
		mCenterToolbar.addView(mNextPeriodBtn);

		// Timer Start
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Start, pause/resume and stop are three separate buttons that stay visible together.
		// Nothing here hides or enables them based on timer state; the scoreboard decides what
		// each call does.
		lp.setMargins(0, 0, buttonspacing, 0);
		mTimerStartBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle, Settings.Instance.GetButtonScale());
		mTimerStartBtn.setLayoutParams(lp);
		mTimerStartBtn.setOnClickListener(mTimerStartBtnClick);
		mCenterToolbar.addView(mTimerStartBtn);

		// Timer Pause
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, buttonspacing, 0);
		mTimerPauseResumeBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
		mTimerPauseResumeBtn.setLayoutParams(lp);
		mTimerPauseResumeBtn.setOnClickListener(mTimerPauseResumeBtnClick);
		mCenterToolbar.addView(mTimerPauseResumeBtn);

		// Timer Stop
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, buttonspacing, 0);
		mTimerStopBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
		mTimerStopBtn.setLayoutParams(lp);
		mTimerStopBtn.setOnClickListener(mTimerStopBtnClick);
		mCenterToolbar.addView(mTimerStopBtn);

	}

	/**
	 * 
	 * 右ツールバーを作成する。
	 * 
	 */
	public void CreateRightToolbar()
	{
		// 右LinearLayout作成
		LinearLayout.LayoutParams lp;
		// The right group mirrors the left one: Possession, Timeout, Score, with right margins.
		// Each team's score button therefore sits at the outer edge of the toolbar.
		mRightToolbar = new LinearLayout(getContext());
		mRightToolbar.setOrientation(HORIZONTAL);
		mRightToolbar.setGravity(Gravity.RIGHT);

		// 間隔
		int buttonspacing = Settings.Instance.GetButtonSpacing();

		// Possession
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Right margins put the spacing after each button, which keeps a gap between the last
		// button and the toolbar's right edge.
		lp.setMargins(0, 0, buttonspacing, 0);
		mTeamBPossessionBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
		mTeamBPossessionBtn.setLayoutParams(lp);
		mTeamBPossessionBtn.setOnClickListener(mTeamBPossessionBtnClick);
		mRightToolbar.addView(mTeamBPossessionBtn);

		// Timeout
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, buttonspacing, 0);
		mTeamBTimeoutBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
		mTeamBTimeoutBtn.setLayoutParams(lp);
		mTeamBTimeoutBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamBTimeoutBtn.setOnClickListener(mTeamBTimeoutBtnClick);
		mTeamBTimeoutBtn.setOnLongClickListener(mTeamBTimeoutBtnLongClick);
		mRightToolbar.addView(mTeamBTimeoutBtn);

		// Score
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, buttonspacing, 0);
		mTeamBScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mTeamBScoreBtn.setLayoutParams(lp);
		mTeamBScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamBScoreBtn.setOnClickListener(mTeamBScoreBtnClick);
		mTeamBScoreBtn.setOnLongClickListener(mTeamBScoreBtnLongClick);
		mRightToolbar.addView(mTeamBScoreBtn);

	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	/** イベントリスナ（Teamのスコアボタン クリック） */
	private View.OnClickListener mTeamAScoreBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Without an exchange, the left buttons act for team A. Once ExchangeField(true) has
			// been called, this same tap adds to team B instead.
			if(!mFieldExchanged)
			{
				// Each tap passes a fixed 1, and the long press opens a separate score popup
				// instead.
				mAmericanFootballScoreboardView.TeamAGotScore(1);
			}
			else
			{
				mAmericanFootballScoreboardView.TeamBGotScore(1);
			}

		}
	};

	/** イベントリスナ（Teamのスコアボタン 長押し） */
	private View.OnLongClickListener mTeamAScoreBtnLongClick = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{

			// The third argument is true when the left side currently belongs to team A, the same
			// condition the click handler uses. For example, it is true before an exchange and
			// false after one.
			AmericanFootballModifyScoreView lAmericanFootballModifyScoreView = new AmericanFootballModifyScoreView(getContext(), mAmericanFootballScoreboardView, !mFieldExchanged);

			// The popup is anchored to the pressed button (v), so it opens above whichever side
			// was long-pressed.
			lAmericanFootballModifyScoreView.ShowPopupWindow(v);

			// Returning true consumes the long press, so the click listener does not also fire and
			// add a point.
			return true;
		}
	};

	/** イベントリスナ（TeamのTimeoutボタン Click） */
	private View.OnClickListener mTeamATimeoutBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Uses the same side-to-team mapping as the score button.
			if(!mFieldExchanged)
			{
				mAmericanFootballScoreboardView.TeamATimeout();
			}
			else
			{
				mAmericanFootballScoreboardView.TeamBTimeout();
			}
		}
	};

	/** イベントリスナ（TeamのTimeoutボタン 長押し） */
	private View.OnLongClickListener mTeamATimeoutBtnLongClick = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{

			AmericanFootballModifyTimeoutView lAmericanFootballModifyTimeoutView = new AmericanFootballModifyTimeoutView(getContext(), mAmericanFootballScoreboardView, !mFieldExchanged);

			lAmericanFootballModifyTimeoutView.ShowPopupWindow(v);

			return true;
		}
	};

	/** イベントリスナ（TeamのPossessionボタン クリック） */
	private View.OnClickListener mTeamAPossessionBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Possession follows the same mapping, so after an exchange the left possession button
			// gives possession to team B.
			if(!mFieldExchanged)
			{
				mAmericanFootballScoreboardView.TeamAPossession();
			}
			else
			{
				mAmericanFootballScoreboardView.TeamBPossession();
			}
		}
	};

	/** イベントリスナ（交代ボタン クリック） */
	private View.OnClickListener mExchangeBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Only tells the scoreboard to exchange. This toolbar's own mapping changes only when
			// ExchangeField(boolean) is called.
			mAmericanFootballScoreboardView.ExchangeField();
		}
	};

	/** イベントリスナ（Periodボタン クリック） */
	private View.OnClickListener mNextPeriodBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// A tap advances one quarter; stepping back is only offered through the long-press
			// period popup.
			mAmericanFootballScoreboardView.NextQuarter();
		}
	};

	/** イベントリスナ（Periodボタン 長押し） */
	private View.OnLongClickListener mNextPeriodBtnLongClick = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			// The period popup takes no side flag, because the period is shared by both teams.
			AmericanFootballModifyPeriodView lAmericanFootballModifyPeriodView = new AmericanFootballModifyPeriodView(getContext(), mAmericanFootballScoreboardView);

			lAmericanFootballModifyPeriodView.ShowPopupWindow(v);

			return true;
		}
	};

	/** イベントリスナ（マッチタイマー開始ボタン クリック） */
	private View.OnClickListener mTimerStartBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The timer listeners forward straight to the scoreboard and do no state checks of
			// their own.
			mAmericanFootballScoreboardView.MatchTimerStart();
		}
	};

	/** イベントリスナ（マッチタイマー一時停止ボタン クリック） */
	private View.OnClickListener mTimerPauseResumeBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mAmericanFootballScoreboardView.MatchTimerPauseResume();
		}
	};

	/** イベントリスナ（マッチタイマー停止ボタン クリック） */
	private View.OnClickListener mTimerStopBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mAmericanFootballScoreboardView.MatchTimerStop();
		}
	};

	/** イベントリスナ（Teamのスコアボタン クリック） */
	private View.OnClickListener mTeamBScoreBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// This is the mirror of the left score button: without an exchange it scores for team
			// B, and with one it scores for team A.
			if(!mFieldExchanged)
			{
				mAmericanFootballScoreboardView.TeamBGotScore(1);
			}
			else
			{
				mAmericanFootballScoreboardView.TeamAGotScore(1);
			}
		}
	};

	/** イベントリスナ（Teamのスコアボタン 長押し） */
	private View.OnLongClickListener mTeamBScoreBtnLongClick = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{

			// Passes mFieldExchanged without negation, so the value is true only when an exchange
			// has put team A on the right. It matches the left button's argument for the same
			// team.
			AmericanFootballModifyScoreView lAmericanFootballModifyScoreView = new AmericanFootballModifyScoreView(getContext(), mAmericanFootballScoreboardView, mFieldExchanged);

			lAmericanFootballModifyScoreView.ShowPopupWindow(v);

			return true;
		}
	};

	/** イベントリスナ（TeamのTimeoutボタン Click） */
	private View.OnClickListener mTeamBTimeoutBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Mirror of the left timeout mapping: team B normally, team A after an exchange.
			if(!mFieldExchanged)
			{
				mAmericanFootballScoreboardView.TeamBTimeout();
			}
			else
			{
				mAmericanFootballScoreboardView.TeamATimeout();
			}
		}
	};

	/** イベントリスナ（TeamのTimeoutボタン 長押し） */
	private View.OnLongClickListener mTeamBTimeoutBtnLongClick = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{

			// Uses the same side flag as the right score popup, true when the right side belongs
			// to team A.
			AmericanFootballModifyTimeoutView lAmericanFootballModifyTimeoutView = new AmericanFootballModifyTimeoutView(getContext(), mAmericanFootballScoreboardView, mFieldExchanged);

			lAmericanFootballModifyTimeoutView.ShowPopupWindow(v);

			return true;
		}
	};

	/** イベントリスナ（TeamのPossessionボタン クリック） */
	private View.OnClickListener mTeamBPossessionBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Mirror of the left possession mapping: team B normally, team A after an exchange.
			if(!mFieldExchanged)
			{
				mAmericanFootballScoreboardView.TeamBPossession();
			}
			else
			{
				mAmericanFootballScoreboardView.TeamAPossession();
			}
		}
	};
}
