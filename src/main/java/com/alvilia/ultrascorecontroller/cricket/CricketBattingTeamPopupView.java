/*
 * Builds a two-tab popup for choosing the batting team and the players for its two batting slots.
 * It pushes each choice to the scoreboard view and also saves it through Settings. The constructor
 * inflates the layout and binds each team's player list to two spinners through one shared adapter
 * per team. It then restores the saved spinner positions and tab index, moves the TabHost into the
 * popup container from PlayerInfoPopupView, and sizes the tabs from the display. After that the
 * listeners do the work: each user change writes its key back to Settings and calls the matching
 * scoreboard method.
 */
package com.alvilia.ultrascorecontroller.cricket;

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
import com.alvilia.ultrascorecontroller.settings.Settings;

import java.util.List;

public class CricketBattingTeamPopupView extends PlayerInfoPopupView
{
	/**
	 * Receives every selection made here, and is the first argument to every Settings read and
	 * write in this class.
	 */
	private CricketScoreboardView mScoreboardView = null;
	
	private TabHost mTabHost = null;
	private Spinner mTeamAPlayer1 = null;
	private Spinner mTeamAPlayer2 = null;
	private Spinner mTeamBPlayer1 = null;
	private Spinner mTeamBPlayer2 = null;
	/**
	 * These lists go straight into the ArrayAdapters, so a spinner position is the same as an
	 * index into the list.
	 */
	private List<String> mTeamAPlayerInfoList = null;
	private List<String> mTeamBPlayerInfoList = null;

	public CricketBattingTeamPopupView(Context pContext, CricketScoreboardView pScoreboardView, List<String> pTeamAPlayerInfoList, List<String> pTeamBPlayerInfoList, boolean pLeftOrRight) 
	{
		super(pContext, pLeftOrRight);
		
		mScoreboardView = pScoreboardView;
		mTeamAPlayerInfoList = pTeamAPlayerInfoList;
		mTeamBPlayerInfoList = pTeamBPlayerInfoList;
		
        // Inflates the layout into this view itself, so the findViewById calls below search that
        // inflated tree.
        inflate(getContext(), R.layout.cricketbattingteam, this);        
        
        try
		{
	        mTabHost = (TabHost)findViewById(R.id.TabHost01);
			// A TabHost found by id must have setup() called before addTab, or adding tabs fails.
			mTabHost.setup();
			
			mTeamAPlayer1 = (Spinner)findViewById(R.id.Spinner01);
			mTeamAPlayer2 = (Spinner)findViewById(R.id.Spinner02);
			mTeamBPlayer1 = (Spinner)findViewById(R.id.Spinner03);
			mTeamBPlayer2 = (Spinner)findViewById(R.id.Spinner04);
	    
		    // One adapter backs both Team A spinners, so both offer the same choices while keeping
		    // separate selections.
		    ArrayAdapter<String> team1adapter = new ArrayAdapter<String>(pContext, android.R.layout.simple_spinner_item, mTeamAPlayerInfoList);
		    team1adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
		    mTeamAPlayer1.setAdapter(team1adapter);
		    // A saved position is restored only when the list has more than one entry. The stored
		    // string is parsed with Integer.parseInt, so a non-numeric value throws and the catch
		    // below skips the rest of the setup. For example, a saved "2" selects the third entry.
		    if (mTeamAPlayerInfoList.size() > 1)mTeamAPlayer1.setSelection(Integer.parseInt(Settings.Instance.GetData(mScoreboardView, "teamAplayer1", "0")), true);
		    mTeamAPlayer1.setOnItemSelectedListener(mTeamAPlayer1Click);
		    
		    mTeamAPlayer2.setAdapter(team1adapter);
		    if (mTeamAPlayerInfoList.size() > 1)mTeamAPlayer2.setSelection(Integer.parseInt(Settings.Instance.GetData(mScoreboardView, "teamAplayer2", "0")), true);
		    mTeamAPlayer2.setOnItemSelectedListener(mTeamAPlayer2Click);
		    
		    ArrayAdapter<String> team2adapter = new ArrayAdapter<String>(pContext, android.R.layout.simple_spinner_item, mTeamBPlayerInfoList);
		    team2adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
		    mTeamBPlayer1.setAdapter(team2adapter);
		    if (mTeamBPlayerInfoList.size() > 1)mTeamBPlayer1.setSelection(Integer.parseInt(Settings.Instance.GetData(mScoreboardView, "teamBplayer1", "0")), true);
		    mTeamBPlayer1.setOnItemSelectedListener(mTeamBPlayer1Click);
		    
		    mTeamBPlayer2.setAdapter(team2adapter);
		    if (mTeamBPlayerInfoList.size() > 1)mTeamBPlayer2.setSelection(Integer.parseInt(Settings.Instance.GetData(mScoreboardView, "teamBplayer2", "0")), true);
		    mTeamBPlayer2.setOnItemSelectedListener(mTeamBPlayer2Click);
		    
	        // mTabHostClick compares the tags "tab_1" and "tab_2" to pick Team A or Team B. The
	        // indicators show the team names as read from the scoreboard at construction.
	        mTabHost.addTab(mTabHost.newTabSpec("tab_1").setContent(R.id.LinearLayout1).setIndicator(mScoreboardView.GetTeamAName()));
	        mTabHost.addTab(mTabHost.newTabSpec("tab_2").setContent(R.id.LinearLayout2).setIndicator(mScoreboardView.GetTeamBName()));

	        // The saved tab index is applied before the change listener is attached, so restoring
	        // it neither rewrites Settings nor calls BattingTeamA/B.
	        mTabHost.setCurrentTab((Integer.parseInt(Settings.Instance.GetData(mScoreboardView, "teamAorteamB", "0"))));
	        mTabHost.setOnTabChangedListener(mTabHostClick);
	        
	        ((LinearLayout)mTabHost.getParent()).removeView(mTabHost);
	        // The TabHost has just been detached from its inflated LinearLayout, because a view
	        // that already has a parent cannot be added elsewhere. It now moves into mPopupView,
	        // the container from PlayerInfoPopupView.
	        mPopupView.addView(mTabHost);
	        
	        TabWidget tabWidget = mTabHost.getTabWidget();
	        
		    // Each tab is sized in pixels using integer division. On a display 480 high and 800
		    // wide, a tab is 480 / 8 = 60 high and 800 * 5 / 16 = 250 wide, with title text of 480
		    // / 20 = 24 px.
		    for (int i = 0; i < tabWidget.getChildCount(); i++) {
		        tabWidget.getChildAt(i).getLayoutParams().height = Settings.Instance.GetDisplayHeight() / 8;
		        tabWidget.getChildAt(i).getLayoutParams().width = Settings.Instance.GetDisplayWidth() * 5 / 16;
		        TextView tv = (TextView) tabWidget.getChildTabViewAt(i).findViewById(android.R.id.title);
		        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
		    }
		}
		catch (Exception ex)
		{
			// Any setup failure, including a bad saved number, is logged here and not thrown from
			// the constructor. The popup is then left partly built.
			ex.printStackTrace();
			Log.e("EXCEPTION", ex.getMessage());
		}
	}
	
	/**
	 * Saves the new tab index under "teamAorteamB", then switches the batting team by tag: "tab_1"
	 * selects Team A and any other tag selects Team B.
	 */
	private TabHost.OnTabChangeListener mTabHostClick = new TabHost.OnTabChangeListener()
	{
		public void onTabChanged(String tabId) 
		{
			Settings.Instance.SetData(mScoreboardView, "teamAorteamB", Integer.toString(mTabHost.getCurrentTab()));
			
			if(tabId.equals("tab_1"))
			{
				mScoreboardView.BattingTeamA();
			}
			else
			{
				mScoreboardView.BattingTeamB();
			}
		}
	};
	
	/**
	 * Saves the chosen position under "teamAplayer1" and passes position minus one to
	 * BattingPlayer1. So position 0 becomes -1 and position 3 becomes 2. The other three listeners
	 * follow the same pattern with their own key and method.
	 */
	private AdapterView.OnItemSelectedListener mTeamAPlayer1Click = new AdapterView.OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View view, int position ,long id)
		{
			Settings.Instance.SetData(mScoreboardView, "teamAplayer1", Integer.toString(mTeamAPlayer1.getSelectedItemPosition()));
			
			mScoreboardView.BattingPlayer1(mTeamAPlayer1.getSelectedItemPosition() - 1);
		}
		// A cleared selection leaves both the stored value and the scoreboard unchanged.
		public void onNothingSelected(AdapterView<?> parent) 
		{
			
		}
	};
	
	private AdapterView.OnItemSelectedListener mTeamAPlayer2Click = new AdapterView.OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View view, int position ,long id)
		{
			Settings.Instance.SetData(mScoreboardView, "teamAplayer2", Integer.toString(mTeamAPlayer2.getSelectedItemPosition()));
			
			mScoreboardView.BattingPlayer2(mTeamAPlayer2.getSelectedItemPosition() - 1);
		}
		public void onNothingSelected(AdapterView<?> parent) 
		{
			
		}
	};
	
	/**
	 * Calls the same BattingPlayer1 as Team A's first spinner; only the offset position is passed,
	 * not the team.
	 */
	private AdapterView.OnItemSelectedListener mTeamBPlayer1Click = new AdapterView.OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View view, int position ,long id)
		{
			Settings.Instance.SetData(mScoreboardView, "teamBplayer1", Integer.toString(mTeamBPlayer1.getSelectedItemPosition()));
			
			mScoreboardView.BattingPlayer1(mTeamBPlayer1.getSelectedItemPosition() - 1);
		}
		public void onNothingSelected(AdapterView<?> parent) 
		{
			
		}
	};
	
	private AdapterView.OnItemSelectedListener mTeamBPlayer2Click = new AdapterView.OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View view, int position ,long id)
		{
			Settings.Instance.SetData(mScoreboardView, "teamBplayer2", Integer.toString(mTeamBPlayer2.getSelectedItemPosition()));
			
			mScoreboardView.BattingPlayer2(mTeamBPlayer2.getSelectedItemPosition() - 1);
		}
		public void onNothingSelected(AdapterView<?> parent) 
		{
			
		}
	};
	
	/**
	 * Does nothing here. The spinners are filled only in the constructor, so this hook does not
	 * reload them.
	 */
	@Override
	public void UpdatePlayerInfo() 
	{
		
	}
}
