/*
 * Hand-laid-out control panel for a baseball scoreboard. Six counters (ball, strike, out, runs,
 * hits, errors) each get a label with + and - buttons, and three more buttons move to the previous
 * inning, the next inning or the next batter. Every button forwards one call to the shared
 * BaseballScoreboardView and keeps no count of its own. onLayout places all children on a grid of
 * fractions of the panel's current size and scales their text to its height, so the panel follows
 * whatever size its parent assigns.
 */
package com.alvilia.ultrascorecontroller.baseball;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class BaseballJudgePanelView extends ViewGroup
{
	/**
	 * Receives every button action; the panel itself stores no scores or counts.
	 */
	private BaseballScoreboardView mBaseballScoreboardView = null;


	// "BALL" column
	private TextView mBallHintView = null;
	private Button mBallPlusButton = null;
	private Button mBallMinusButton = null;

	// "STRIKE" column
	private TextView mStrikeHintView = null;
	private Button mStrikePlusButton = null;
	private Button mStrikeMinusButton = null;

	// "OUT" column
	private TextView mOutHintView = null;
	private Button mOutPlusButton = null;
	private Button mOutMinusButton = null;

	// "RUNS" column
	private TextView mRunsHintView = null;
	private Button mRunsPlusButton = null;
	private Button mRunsMinusButton = null;

	// "HITS" column
	private TextView mHitsHintView = null;
	private Button mHitsPlusButton = null;
	private Button mHitsMinusButton = null;

	// "ERR" column
	private TextView mErrHintView = null;
	private Button mErrPlusButton = null;
	private Button mErrMinusButton = null;

	// "Prev Inning", "Next Inning", and "next batter"
	private Button mPrevInningButton = null;
	private Button mNextInningButton = null;
	private Button mNextBatterButton = null;


	public BaseballJudgePanelView(Context pContext, BaseballScoreboardView pBaseballScoreboardView)
	{
		super(pContext);

		mBaseballScoreboardView = pBaseballScoreboardView;

		// ViewGroup sets the no-draw flag by default; clearing it lets this panel draw itself.
		setWillNotDraw(false);
		setBackgroundColor(Settings.Instance.GetToolbarBackgroundColor());


		// BALL
		mBallHintView = new TextView(pContext);
		mBallHintView.setText("BALL");
		addView(mBallHintView);

		mBallPlusButton = new Button(pContext);
		mBallPlusButton.setText("+");
		mBallPlusButton.setOnClickListener(mBallPlusButtonClick);
		addView(mBallPlusButton);

		mBallMinusButton = new Button(pContext);
		mBallMinusButton.setText("-");
		mBallMinusButton.setOnClickListener(mBallMinusButtonClick);
		addView(mBallMinusButton);


		// STRIKE
		mStrikeHintView = new TextView(pContext);
		mStrikeHintView.setText("STRIKE");
		addView(mStrikeHintView);

		mStrikePlusButton = new Button(pContext);
		mStrikePlusButton.setText("+");
		mStrikePlusButton.setOnClickListener(mStrikePlusButtonClick);
		addView(mStrikePlusButton);

		mStrikeMinusButton = new Button(pContext);
		mStrikeMinusButton.setText("-");
		mStrikeMinusButton.setOnClickListener(mStrikeMinusButtonClick);
		addView(mStrikeMinusButton);


		// OUT
		mOutHintView = new TextView(pContext);
		mOutHintView.setText("OUT");
		addView(mOutHintView);

		mOutPlusButton = new Button(pContext);
		mOutPlusButton.setText("+");
		mOutPlusButton.setOnClickListener(mOutPlusButtonClick);
		addView(mOutPlusButton);

		mOutMinusButton = new Button(pContext);
		mOutMinusButton.setText("-");
		mOutMinusButton.setOnClickListener(mOutMinusButtonClick);
		addView(mOutMinusButton);


		// RUNS
		mRunsHintView = new TextView(pContext);
		mRunsHintView.setText("RUNS");
		addView(mRunsHintView);

		mRunsPlusButton = new Button(pContext);
		mRunsPlusButton.setText("+");
		mRunsPlusButton.setOnClickListener(mRunsPlusButtonClick);
		addView(mRunsPlusButton);

		mRunsMinusButton = new Button(pContext);
		mRunsMinusButton.setText("-");
		mRunsMinusButton.setOnClickListener(mRunsMinusButtonClick);
		addView(mRunsMinusButton);


		// HITS
		mHitsHintView = new TextView(pContext);
		mHitsHintView.setText("HITS");
		addView(mHitsHintView);

		mHitsPlusButton = new Button(pContext);
		mHitsPlusButton.setText("+");
		mHitsPlusButton.setOnClickListener(mHitsPlusButtonClick);
		addView(mHitsPlusButton);

		mHitsMinusButton = new Button(pContext);
		mHitsMinusButton.setText("-");
		mHitsMinusButton.setOnClickListener(mHitsMinusButtonClick);
		addView(mHitsMinusButton);


		// ERR
		mErrHintView = new TextView(pContext);
		mErrHintView.setText("ERR");
		addView(mErrHintView);

		mErrPlusButton = new Button(pContext);
		mErrPlusButton.setText("+");
		mErrPlusButton.setOnClickListener(mErrPlusButtonClick);
		addView(mErrPlusButton);

		mErrMinusButton = new Button(pContext);
		mErrMinusButton.setText("-");
		mErrMinusButton.setOnClickListener(mErrMinusButtonClick);
		addView(mErrMinusButton);


		// "Prev Inning", "Next Inning", and "Next Batter"
		mPrevInningButton = new Button(pContext);
		mPrevInningButton.setText("Prev Inning");
		mPrevInningButton.setOnClickListener(mPrevInningButtonClick);
		addView(mPrevInningButton);

		mNextInningButton = new Button(pContext);
		mNextInningButton.setText("Next Inning");
		mNextInningButton.setOnClickListener(mNextInningButtonClick);
		addView(mNextInningButton);

		mNextBatterButton = new Button(pContext);
		mNextBatterButton.setText("Next Batter");
		mNextBatterButton.setOnClickListener(mNextBatterButtonClick);
		addView(mNextBatterButton);
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Children are laid out in this panel's own coordinates, so only its width and height
		// matter, not its offset in the parent.
		int w = r - l;
		int h = b - t;

		// Text sizes are in raw pixels: labels get h/8 and buttons h/10, so h = 400 gives 50 px
		// labels and 40 px button text. Text therefore grows with panel height rather than
		// following the user's font scale.
		mBallHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 1 / 8);
		mBallPlusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 1 / 10);
		mBallMinusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 1 / 10);

		mStrikeHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 1 / 8);
		mStrikePlusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 1 / 10);
		mStrikeMinusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 1 / 10);

		mOutHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 1 / 8);
		mOutPlusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 1 / 10);
		mOutMinusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 1 / 10);

		mRunsHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 1 / 8);
		mRunsPlusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 1 / 10);
		mRunsMinusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 1 / 10);

		mHitsHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 1 / 8);
		mHitsPlusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 1 / 10);
		mHitsMinusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 1 / 10);

		mErrHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 1 / 8);
		mErrPlusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 1 / 10);
		mErrMinusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 1 / 10);

		mPrevInningButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 1 / 10);
		mNextInningButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 1 / 10);
		mNextBatterButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 1 / 10);


		// "BALL"
		mBallHintView.layout(w * 1 / 20, h * 1 / 8, w * 4 / 20, h * 3 / 8);
		// Multiplying before dividing keeps precision: for w = 810, 810*4/20 = 162, whereas
		// 810/20*4 would give 160. Neighbouring cells share exact edges, so no pixel gaps open
		// between them.
		mBallPlusButton.layout(w * 4 / 20, h * 1 / 8, w * 5 / 20, h * 3 / 8);
		mBallMinusButton.layout(w * 5 / 20, h * 1 / 8, w * 6 / 20, h * 3 / 8);

		// "STRIKE"
		mStrikeHintView.layout(w * 7 / 20, h * 1 / 8, w * 10 / 20, h * 3 / 8);
		mStrikePlusButton.layout(w * 10 / 20, h * 1 / 8, w * 11 / 20, h * 3 / 8);
		mStrikeMinusButton.layout(w * 11 / 20, h * 1 / 8, w * 12 / 20, h * 3 / 8);

		// "OUT"
		mOutHintView.layout(w * 13 / 20, h * 1 / 8, w * 16 / 20, h * 3 / 8);
		mOutPlusButton.layout(w * 16 / 20, h * 1 / 8, w * 17 / 20, h * 3 / 8);
		mOutMinusButton.layout(w * 17 / 20, h * 1 / 8, w * 18 / 20, h * 3 / 8);

		// "RUNS"
		mRunsHintView.layout(w * 1 / 20, h * 3 / 8, w * 4 / 20, h * 5 / 8);
		mRunsPlusButton.layout(w * 4 / 20, h * 3 / 8, w * 5 / 20, h * 5 / 8);
		mRunsMinusButton.layout(w * 5 / 20, h * 3 / 8, w * 6 / 20, h * 5 / 8);

		// "HITS"
		mHitsHintView.layout(w * 7 / 20, h * 3 / 8, w * 10 / 20, h * 5 / 8);
		mHitsPlusButton.layout(w * 10 / 20, h * 3 / 8, w * 11 / 20, h * 5 / 8);
		mHitsMinusButton.layout(w * 11 / 20, h * 3 / 8, w * 12 / 20, h * 5 / 8);

		// "ERR"
		mErrHintView.layout(w * 13 / 20, h * 3 / 8, w * 16 / 20, h * 5 / 8);
		mErrPlusButton.layout(w * 16 / 20, h * 3 / 8, w * 17 / 20, h * 5 / 8);
		mErrMinusButton.layout(w * 17 / 20, h * 3 / 8, w * 18 / 20, h * 5 / 8);

		// "Prev Inning", "Next Inning", and "Next Batter"
		mPrevInningButton.layout(w * 1 / 20, h * 5 / 8, w * 6 / 20, h * 7 / 8);
		mNextInningButton.layout(w * 7 / 20, h * 5 / 8, w * 12 / 20, h * 7 / 8);
		mNextBatterButton.layout(w * 13 / 20, h * 5 / 8, w * 18 / 20, h * 7 / 8);
	}


	/**
	 * Instance field initializers run after super() and before the constructor body, so every
	 * listener below exists when the constructor attaches it.
	 */
	private View.OnClickListener mBallPlusButtonClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// No bounds are checked here; each click is passed straight to the scoreboard view.
			mBaseballScoreboardView.IncBall();
		}
	};

	private View.OnClickListener mBallMinusButtonClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The minus buttons likewise forward without checking whether the count is already
			// zero.
			mBaseballScoreboardView.DecBall();
		}
	};


	private View.OnClickListener mStrikePlusButtonClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mBaseballScoreboardView.IncStrike();
		}
	};

	private View.OnClickListener mStrikeMinusButtonClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mBaseballScoreboardView.DecStrike();
		}
	};


	private View.OnClickListener mOutPlusButtonClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Outs go through the scoreboard view like the other counters; the panel has no inning
			// logic of its own.
			mBaseballScoreboardView.IncOut();
		}
	};

	private View.OnClickListener mOutMinusButtonClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mBaseballScoreboardView.DecOut();
		}
	};


	private View.OnClickListener mRunsPlusButtonClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mBaseballScoreboardView.IncRuns();
		}
	};

	private View.OnClickListener mRunsMinusButtonClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mBaseballScoreboardView.DecRuns();
		}
	};


	private View.OnClickListener mHitsPlusButtonClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mBaseballScoreboardView.IncHits();
		}
	};

	private View.OnClickListener mHitsMinusButtonClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mBaseballScoreboardView.DecHits();
		}
	};


	private View.OnClickListener mErrPlusButtonClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mBaseballScoreboardView.IncErr();
		}
	};

	private View.OnClickListener mErrMinusButtonClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mBaseballScoreboardView.DecErr();
		}
	};

	private View.OnClickListener mPrevInningButtonClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Inning navigation is delegated entirely. The panel's labels and buttons need no
			// refresh afterward because they show no values.
			mBaseballScoreboardView.PreviousInning();
		}
	};

	private View.OnClickListener mNextInningButtonClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mBaseballScoreboardView.NextInning();
		}
	};

	private View.OnClickListener mNextBatterButtonClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Has no matching "previous batter" action; this is the only batter control on the
			// panel.
			mBaseballScoreboardView.NextBatter();
		}
	};
}
