/*
 * Builds the main screen's top bar, laid out left to right as network and console status icons,
 * match type and host labels, a stretching filler, then playlist, match-settings and settings
 * buttons. The activity updates it afterward through the Update and Set methods, which swap icon
 * images, toggle visibility and rewrite label text. Playlist and match-settings clicks are passed
 * to the ToolbarOperationHandler, while the settings button opens SettingsActivity itself. The
 * whole area is painted in the Settings toolbar color behind the children.
 */
package com.alvilia.ultrascorecontroller.toolbar;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.MainActivity;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.settings.SettingsActivity;
import com.alvilia.ultrascorecontroller.sound.Sound;

public class TopToolbar extends LinearLayout
{
	/**
	 * Serves as the context for every child view and as the activity that launches
	 * SettingsActivity.
	 */
	private MainActivity mMainActivity = null;
	/**
	 * Receives playlist and match-settings clicks; it is used without a null check.
	 */
	private ToolbarOperationHandler mHandler = null;
	private Paint mPaint = null;

	private ToolbarButton mNetworkStatusBtn = null;
	private ToolbarButton mConsoleStatusBtn = null;

	private TextView mMatchType = null;
	private TextView mHost = null;

	private ToolbarButton mPlaylistBtn = null;
	private ToolbarButton mMatchSettingsBtn = null;
	private ToolbarButton mSettingsBtn = null;

	/**
	 * Filler view whose layout weight takes the spare width between the host label and the
	 * buttons.
	 */
	private TextView mText = null;

	// ***********************************************************************
	//	Constructor.
	// ***********************************************************************

	public TopToolbar(MainActivity pMainActivity, ToolbarOperationHandler pHandler)
	{
		super(pMainActivity);
		mMainActivity = pMainActivity;
		mHandler = pHandler;

		// Lets onDraw paint the background; a LinearLayout skips it by default.
		setWillNotDraw(false);
		setOrientation(HORIZONTAL);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarBackgroundColor());

		mNetworkStatusBtn = new ToolbarButton(mMainActivity, ToolbarButton.ButtonPosition.Center,
										R.drawable.icon_network_disconnected_middle, 1.0f, false);
		
		mNetworkStatusBtn.setFocusable(false);
        mNetworkStatusBtn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mNetworkStatusBtn);

		mConsoleStatusBtn = new ToolbarButton(mMainActivity, ToolbarButton.ButtonPosition.Center,
										R.drawable.icon_keyboard_disconnected_middle, 1.0f, false);
		mConsoleStatusBtn.setFocusable(false);
        mConsoleStatusBtn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mConsoleStatusBtn);
        // INVISIBLE rather than GONE keeps the icon's space, so showing it later shifts nothing.
        mConsoleStatusBtn.setVisibility(INVISIBLE);

		// Margins use five times the button spacing in pixels: a spacing of 4 gives 20 on both
		// sides of the match type and on the right of the host.
		int buttonspacing = Settings.Instance.GetButtonSpacing();

		LinearLayout.LayoutParams textviewlp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		textviewlp1.setMargins(buttonspacing * 5, 0, buttonspacing * 5, 0);
        mMatchType = new TextView(mMainActivity);
        mMatchType.setLayoutParams(textviewlp1);
        mMatchType.setGravity(Gravity.CENTER);
		addView(mMatchType);

		LinearLayout.LayoutParams textviewlp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		textviewlp2.setMargins(0, 0, buttonspacing * 5, 0);
        mHost = new TextView(mMainActivity);
        mHost.setLayoutParams(textviewlp2);
        mHost.setGravity(Gravity.CENTER);
		addView(mHost);

		mText = new TextView(mMainActivity);
		// Weight 1 makes this view absorb all leftover width, which pushes the three buttons to
		// the right end.
		mText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f));
		addView(mText);

		mPlaylistBtn = new ToolbarButton(mMainActivity, ToolbarButton.ButtonPosition.Center, R.drawable.btn_playlist_middle, 1.0f);
		mPlaylistBtn.setFocusable(false);
		mPlaylistBtn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// The listener fields are declared below but are initialized before this constructor body
		// runs, so they are not null here.
		mPlaylistBtn.setOnClickListener(mPlaylistBtnClick);
		addView(mPlaylistBtn);

		mMatchSettingsBtn = new ToolbarButton(mMainActivity, ToolbarButton.ButtonPosition.Center, R.drawable.btn_settings_middle, 1.0f);
		mMatchSettingsBtn.setFocusable(false);
		mMatchSettingsBtn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mMatchSettingsBtn.setOnClickListener(mMatchSettingsBtnClick);
		// Stays hidden until UpdateMatchSettingsStatus gets a nonzero id.
		mMatchSettingsBtn.setVisibility(INVISIBLE);
		addView(mMatchSettingsBtn);

		mSettingsBtn = new ToolbarButton(mMainActivity, ToolbarButton.ButtonPosition.Center, R.drawable.btn_settings_middle, 1.0f);
		mSettingsBtn.setFocusable(false);
		mSettingsBtn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mSettingsBtn.setOnClickListener(mSettingsBtnClick);
		addView(mSettingsBtn);

		// Sets the starting icon and texts, e.g. the match label reads the matchtype string
		// followed by ": -" and the host label ends in ": ".
		UpdateNetworkStatus(false);
		UpdateMatchName("-");
		UpdateHost("");
	}

	// ***********************************************************************
	//	Overridden functions.
	// ***********************************************************************

	@Override
    public void onDraw(Canvas pCanvas)
    {
		super.onDraw(pCanvas);
		pCanvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
	}

	// ***********************************************************************
	//	Toolbar display public functions.
	// ***********************************************************************

	public void UpdateNetworkStatus(boolean pConnected)
	{
		// Swaps the icon image; the network icon stays visible in both cases.
		if (pConnected == true)
			mNetworkStatusBtn.SetButtonID(R.drawable.icon_network_connected_middle);
		else
			mNetworkStatusBtn.SetButtonID(R.drawable.icon_network_disconnected_middle);
	}

	public void UpdateConsoleStatus(boolean pConnected)
	{
		if (pConnected == true)
			mConsoleStatusBtn.SetButtonID(R.drawable.icon_keyboard_connected_middle);
		else
			mConsoleStatusBtn.SetButtonID(R.drawable.icon_keyboard_disconnected_middle);
	}

	/**
	 * The console icon and playlist button take turns: exactly one is visible, and both keep their
	 * space because INVISIBLE is used.
	 */
	public void SetShowConsoleStatus(boolean pShow)
	{
		if (pShow == true)
		{
			mConsoleStatusBtn.setVisibility(VISIBLE);
			mPlaylistBtn.setVisibility(INVISIBLE);
		}
		else
		{
			mConsoleStatusBtn.setVisibility(INVISIBLE);
			mPlaylistBtn.setVisibility(VISIBLE);
		}
	}

	public void UpdateMatchSettingsStatus(int pButtonID)
	{
		mMatchSettingsBtn.SetButtonID(pButtonID);

		// 0 means no status to show and hides the button; any other value is the image just set,
		// and makes it visible.
		if (pButtonID == 0)
			mMatchSettingsBtn.setVisibility(INVISIBLE);
		else
			mMatchSettingsBtn.setVisibility(VISIBLE);
	}

	public void UpdateMatchName(String pMatchName)
	{
		// The text is rebuilt from the localized label on each call, so pMatchName alone is the
		// changing part.
		mMatchType.setText(getContext().getString(R.string.matchtype) + ": " + pMatchName);
	}

	public void UpdateHost(String pHost)
	{
		mHost.setText(getContext().getString(R.string.host) + ": " + pHost);
	}

	// ***********************************************************************
	//	Toolbar internal functions.
	// ***********************************************************************

	private OnClickListener mPlaylistBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View pV)
		{
			// Playlist choice is left to the handler; no click sound is played here, unlike the
			// settings button.
			mHandler.SelectPlaylist();
		}
	};

	private OnClickListener mSettingsBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View pV)
		{
			// Plays the click sound, then opens SettingsActivity; its result returns to
			// MainActivity with request code 0.
			Sound.Instance.PlayClickSound();

			Intent i = new Intent(mMainActivity, SettingsActivity.class);
			mMainActivity.startActivityForResult(i, 0);
		}
	};

	private OnClickListener mMatchSettingsBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View pV)
		{
			// Delegates to the handler, like the playlist button.
			mHandler.MatchSettings();
		}
	};
}
