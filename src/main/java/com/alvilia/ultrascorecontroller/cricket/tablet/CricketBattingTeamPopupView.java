/*
 * Shows a two-tab popup, one tab per team, where each tab's two spinners pick that team's two
 * batters from its player list. The constructor inflates the layout and gives each team one
 * adapter shared by both of its spinners. It then restores the saved spinner positions and tab
 * from Settings, moves the TabHost into the popup container and sizes the tab headers from the
 * display size. Each later tab or spinner change is saved back under a fixed key and forwarded to
 * the scoreboard view. A stored spinner position is one more than the player index sent to the
 * scoreboard.
 */
package com.alvilia.ultrascorecontroller.cricket.tablet;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.PlayerInfoPopupView;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.cricket.CricketScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;

import java.util.List;

public class CricketBattingTeamPopupView extends PlayerInfoPopupView
{

	/**
	 * Receives the batting-team and batter changes, and is passed as the first argument to every
	 * Settings read and write made here.
	 */
	private CricketScoreboardView mScoreboardView;

	/**
	 * Entries shown by both team A spinners; the first entry (position 0) is forwarded to the
	 * scoreboard as index -1.
	 */
	private List<String> mTeamAPlayerInfoList;

	private List<String> mTeamBPlayerInfoList;

	private TabHost mTabHost;

	// the listener for switching between the tabs
	private TabHost.OnTabChangeListener mTabHostClick = new TabHost.OnTabChangeListener()
	{
		// Tab ids come from the specs added in the constructor; any id other than "tab_1" is
		// treated as team B.
		public void onTabChanged(String tabId)
		{
			// The tab index (0 or 1) is stored as a string, and the constructor parses it back
			// with Integer.parseInt to reopen the same tab.
			Settings.Instance.SetData(mScoreboardView, "teamAorteamB", Integer.toString(mTabHost.getCurrentTab()));

			if (tabId.equals("tab_1"))
			{
				// turn 'team a' on and 'team b' off
				mScoreboardView.BattingTeamA();
			}
			else
			{
				// turn 'team b' on and 'team a' off
				mScoreboardView.BattingTeamB();
			}
		}
	};

	private Spinner mTeamAPlayer1;

	private AdapterView.OnItemSelectedListener mTeamAPlayer1Click = new AdapterView.OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			// The raw spinner position is saved, so the constructor can restore exactly this
			// entry.
			Settings.Instance.SetData(mScoreboardView, "teamAplayer1", Integer.toString(mTeamAPlayer1.getSelectedItemPosition()));

			// Shifted down by one: choosing the third entry (position 2) stores "2" but calls
			// BattingPlayer1(1).
			mScoreboardView.BattingPlayer1(mTeamAPlayer1.getSelectedItemPosition()-1);
		}

		public void onNothingSelected(AdapterView<?> parent)
		{
			// noop
		}
	};

	private Spinner mTeamAPlayer2;

	private AdapterView.OnItemSelectedListener mTeamAPlayer2Click = new AdapterView.OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			Settings.Instance.SetData(mScoreboardView, "teamAplayer2", Integer.toString(mTeamAPlayer2.getSelectedItemPosition()));

			mScoreboardView.BattingPlayer2(mTeamAPlayer2.getSelectedItemPosition()-1);
		}

		public void onNothingSelected(AdapterView<?> parent)
		{
			// noop
		}
	};

	private Spinner mTeamBPlayer1;

	private AdapterView.OnItemSelectedListener mTeamBPlayer1Click = new AdapterView.OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			// Team B uses the same BattingPlayer1/BattingPlayer2 calls as team A; only the
			// Settings key differs.
			Settings.Instance.SetData(mScoreboardView, "teamBplayer1", Integer.toString(mTeamBPlayer1.getSelectedItemPosition()));

			mScoreboardView.BattingPlayer1(mTeamBPlayer1.getSelectedItemPosition()-1);
		}

		public void onNothingSelected(AdapterView<?> parent)
		{
			// noop
		}
	};

	private Spinner mTeamBPlayer2;

	private AdapterView.OnItemSelectedListener mTeamBPlayer2Click = new AdapterView.OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			Settings.Instance.SetData(mScoreboardView, "teamBplayer2", Integer.toString(mTeamBPlayer2.getSelectedItemPosition()));

			mScoreboardView.BattingPlayer2(mTeamBPlayer2.getSelectedItemPosition()-1);
		}

		public void onNothingSelected(AdapterView<?> parent)
		{
			// noop
		}
	};

	public CricketBattingTeamPopupView(Context pContext, CricketScoreboardView pScoreboardView, List<String> pTeamAPlayerInfoList, List<String> pTeamBPlayerInfoList, boolean pLeftOrRight)
	{
		// pLeftOrRight is handed to the base popup unchanged.
		super(pContext, pLeftOrRight);

		mScoreboardView = pScoreboardView;

		mTeamAPlayerInfoList = pTeamAPlayerInfoList;
		mTeamBPlayerInfoList = pTeamBPlayerInfoList;

		// Inflates into this view; the spinners, the TabHost and the two tab content layouts are
		// looked up by id from it below.
		inflate(getContext(), R.layout.cricketbattingteam, this);

		try
		{
			mTabHost = (TabHost) findViewById(R.id.TabHost01);
			// setup() must run before addTab on a TabHost that was found by id.
			mTabHost.setup();

			mTeamAPlayer1 = (Spinner) findViewById(R.id.Spinner01);
			mTeamAPlayer2 = (Spinner) findViewById(R.id.Spinner02);
			mTeamBPlayer1 = (Spinner) findViewById(R.id.Spinner03);
			mTeamBPlayer2 = (Spinner) findViewById(R.id.Spinner04);

			// One adapter is bound to both team A spinners, so both list the same entries.
			ArrayAdapter<String> team1adapter = new ArrayAdapter<String>(pContext, android.R.layout.simple_spinner_item, mTeamAPlayerInfoList);
			team1adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
			
			// add team a players to spinner
			mTeamAPlayer1.setAdapter(team1adapter);
			// A saved position is restored only when the list has at least two entries. A stored
			// value that is not a number makes parseInt throw, which skips the rest of this setup
			// through the catch below.
			if (mTeamAPlayerInfoList.size() > 1)
				mTeamAPlayer1.setSelection(Integer.parseInt(Settings.Instance.GetData(mScoreboardView, "teamAplayer1", "0")), true);
			mTeamAPlayer1.setOnItemSelectedListener(mTeamAPlayer1Click);
			mTeamAPlayer2.setAdapter(team1adapter);
			if (mTeamAPlayerInfoList.size() > 1)
				mTeamAPlayer2.setSelection(Integer.parseInt(Settings.Instance.GetData(mScoreboardView, "teamAplayer2", "0")), true);
			mTeamAPlayer2.setOnItemSelectedListener(mTeamAPlayer2Click);

			ArrayAdapter<String> team2adapter = new ArrayAdapter<String>(pContext, android.R.layout.simple_spinner_item, mTeamBPlayerInfoList);
			team2adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
			
			// add team b players to spinner
			mTeamBPlayer1.setAdapter(team2adapter);
			if (mTeamBPlayerInfoList.size() > 1)
				mTeamBPlayer1.setSelection(Integer.parseInt(Settings.Instance.GetData(mScoreboardView, "teamBplayer1", "0")), true);
			mTeamBPlayer1.setOnItemSelectedListener(mTeamBPlayer1Click);
			mTeamBPlayer2.setAdapter(team2adapter);
			if (mTeamBPlayerInfoList.size() > 1)
				mTeamBPlayer2.setSelection(Integer.parseInt(Settings.Instance.GetData(mScoreboardView, "teamBplayer2", "0")), true);
			mTeamBPlayer2.setOnItemSelectedListener(mTeamBPlayer2Click);

			// The tab ids "tab_1" and "tab_2" must match the id checked in mTabHostClick; the tab
			// labels are the scoreboard's team names.
			mTabHost.addTab(mTabHost.newTabSpec("tab_1").setContent(R.id.LinearLayout1).setIndicator(mScoreboardView.GetTeamAName()));
			mTabHost.addTab(mTabHost.newTabSpec("tab_2").setContent(R.id.LinearLayout2).setIndicator(mScoreboardView.GetTeamBName()));

			// No tab listener is registered yet, so restoring the saved tab does not call
			// BattingTeamA/B or rewrite the setting.
			mTabHost.setCurrentTab(Integer.parseInt(Settings.Instance.GetData(mScoreboardView, "teamAorteamB", "0")));
			mTabHost.setOnTabChangedListener(mTabHostClick);

			((LinearLayout) mTabHost.getParent()).removeView(mTabHost);
			// A view can have only one parent, so the TabHost is detached from the inflated layout
			// before it joins the base class's popup container.
			mPopupView.addView(mTabHost);

			TabWidget tabWidget = mTabHost.getTabWidget();

			// Integer sizing per tab header: on an 800 px tall, 1280 px wide display each tab is
			// 800/8 = 100 px tall and 1280*5/16 = 400 px wide, with a 40 px title (800/20).
			for (int i = 0; i < tabWidget.getChildCount(); i++)
			{
				tabWidget.getChildAt(i).getLayoutParams().height = Settings.Instance.GetDisplayHeight() / 8;
				tabWidget.getChildAt(i).getLayoutParams().width = (Settings.Instance.GetDisplayWidth() * 5) / 16;

				TextView tv = (TextView) tabWidget.getChildTabViewAt(i).findViewById(android.R.id.title);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
			}
		}
		catch (Exception ex)
		{
			// Any failure leaves the popup partly built; it is logged rather than rethrown.
			ex.printStackTrace();
			Log.e("EXCEPTION", ex.getMessage());
		}
	}

	/**
	 * Left empty because selections are pushed to the scoreboard as soon as they change.
	 */
	@Override
	public void UpdatePlayerInfo()
	{
	}

}
