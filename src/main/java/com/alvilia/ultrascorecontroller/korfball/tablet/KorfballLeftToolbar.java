/*
 * Builds a vertical toolbar with two buttons that open popups over team A's player list, one for
 * player info and one for substitutions. Each click first closes any popup this toolbar opened,
 * then builds a fresh popup from the scoreboard's current team A list and shows it anchored to the
 * tapped button. The toolbar keeps references to the last popups it created, so UpdatePlayerInfo
 * can push refreshed data into them and ClosePopupView can close them. onDraw paints a shared hint
 * label next to the two buttons.
 */
package com.alvilia.ultrascorecontroller.korfball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.korfball.KorfballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class KorfballLeftToolbar extends LinearLayout
{
	/**
	 * Null until the player button is first tapped; afterwards it holds the most recent popup,
	 * which UpdatePlayerInfo and ClosePopupView keep reaching.
	 */
	private KorfballPlayerInfoPopupView mKorfballPlayerInfoPopupView = null;
	private Paint mPaint = null;
	private KorfballSubstitutionPopupView mKorfballSubstitutionPopupView = null;
	private KorfballScoreboardView mKorfballScoreboardView = null;
	private ToolbarButton mPlayerInfoBtn = null;
	private ToolbarButton mSubstitutionBtn = null;

	public KorfballLeftToolbar(Context pContext, KorfballScoreboardView pKorfballScoreboardView)
	{
		super(pContext);

		mKorfballScoreboardView = pKorfballScoreboardView;
		// A ViewGroup skips onDraw by default; clearing this flag is what lets the hint text below
		// get painted.
		this.setWillNotDraw(false);
		this.setOrientation(LinearLayout.VERTICAL);

		// Created once here and reused by every onDraw call, so drawing does not allocate.
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());

		int buttonspacing = Settings.Instance.GetButtonSpacing();
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both buttons share these params, so each one sits one button spacing below whatever is
		// above it.
		imageParams.setMargins(0, buttonspacing, 0, 0);

		// Player button:
		mPlayerInfoBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Left, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
		mPlayerInfoBtn.setOnClickListener(mPlayerInfoBtnClick);
		mPlayerInfoBtn.setLayoutParams(imageParams);
		addView(mPlayerInfoBtn);

		// Substitution button:
		mSubstitutionBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Left, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
		mSubstitutionBtn.setOnClickListener(mSubstitutionBtnClick);
		mSubstitutionBtn.setLayoutParams(imageParams);
		addView(mSubstitutionBtn);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// Both buttons are passed in so the shared helper can place the single label against the
		// pair; the text is read from resources on every draw.
		ToolbarButton.DrawLeftToolbarHintText(canvas, mPaint, mPlayerInfoBtn, mSubstitutionBtn, getContext().getString(R.string.korfball_toolbar_player));
	}
	
	/**
	 * Forwards a refresh only to popups that have been created; the null checks skip any that were
	 * never opened.
	 */
	public void UpdatePlayerInfo()
	{
		if (mKorfballPlayerInfoPopupView != null)
		{
			mKorfballPlayerInfoPopupView.UpdatePlayerInfo();
		}
		if (mKorfballSubstitutionPopupView != null)
		{
			mKorfballSubstitutionPopupView.UpdatePlayerInfo();
		}
	}

	private View.OnClickListener mPlayerInfoBtnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Closes the old popups before their references are overwritten, so an earlier popup
			// is not left open with nothing pointing at it.
			ClosePopupView();

			// A new popup is built on every tap, so it shows team A's list as it is at that
			// moment.
			mKorfballPlayerInfoPopupView = new KorfballPlayerInfoPopupView(getContext(), true, mKorfballScoreboardView.GetTeamAPlayerInfoList(), mKorfballScoreboardView);
			mKorfballPlayerInfoPopupView.ShowPopupWindow(v);
		}
	};

	private View.OnClickListener mSubstitutionBtnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			ClosePopupView();

			// Like the player popup, this is rebuilt from team A's current list on every tap.
			mKorfballSubstitutionPopupView = new KorfballSubstitutionPopupView(getContext(), true, mKorfballScoreboardView.GetTeamAPlayerInfoList(), mKorfballScoreboardView);
			mKorfballSubstitutionPopupView.ShowPopupWindow(v);
		}
	};

	/**
	 * Safe to call at any time, because each popup is closed only if one has been created.
	 */
	public void ClosePopupView()
	{
		if (mKorfballPlayerInfoPopupView != null)
		{
			mKorfballPlayerInfoPopupView.CloseView();
		}
		if (mKorfballSubstitutionPopupView != null)
		{
			mKorfballSubstitutionPopupView.CloseView();
		}
	}
}
