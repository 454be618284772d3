/*
 * Builds the player-list popup for one netball team: a row with a blank spacer on each side and a
 * vertical centre column holding a top toolbar, a header row, the player list and a bottom
 * toolbar. Tapping a list row stores its index in the adapter. One of the three score buttons then
 * reads that row's player number, adds 1, 2 or 3 points to the left or right team on the
 * scoreboard view (chosen by mLeftOrRight) and closes the popup. The top toolbar button rebuilds
 * the score toolbar and sets the adapter to highlight the score column, while the foul handler
 * does the same for the foul toolbar and foul column.
 */
package com.alvilia.ultrascorecontroller.netball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.PlayerInfoPopupView;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

import java.util.List;

public class NetballPlayerInfoPopupView extends PlayerInfoPopupView
{
    //Views
    private TextView mLeftView;
    /**
     * Vertical column whose last child is swapped between the score and foul bottom toolbars; the
     * list above it has weight 1, so it takes whatever height the toolbars leave.
     */
    private LinearLayout mCenterView;
    private TextView mRightView;
    private LinearLayout mTopToolbar;
	private NetballPlayerInfoView mNetballPlayerInfoView;
    private ListView mListView;
    private LinearLayout mScoreBottomToolbar;
    private LinearLayout mFoulBottomToolbar;
    private ToolbarButton mGotScore1Btn;
    private ToolbarButton mGotScore2Btn;
    private ToolbarButton mGotScore3Btn;

    //Data
    private List<NetballPlayerInfo> mPlayerInfoList;
    private NetballPlayerInfoViewAdapter mAdapter;
    /**
     * Holds the number of the player credited by the most recent score button press; it stays null
     * until a score button is pressed.
     */
    private String mPlayerNumber = null;
	/**
	 * True routes points to LeftGotScore, false to RightGotScore, in all three score handlers.
	 */
	private boolean mLeftOrRight;
	private Paint mPaint;
    private ToolbarButton mPlayerGotScoreBtn = null;
	private NetballScoreboardView mNetballScoreboardView;
    
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener()
    {
    	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    	{
    		// The adapter keeps this index so getView can paint the row's background and the score
    		// handlers know which player to credit; SetSelectItem also redraws the list.
    		mAdapter.SetSelectItem(position);
            view.setSelected(true);
            view.setPressed(true);
    	}
    	
    };
    
    /**
     * Enters score mode: the bottom toolbar becomes the three score buttons and the score column
     * is highlighted.
     */
    private View.OnClickListener mPlayerGotScoreBtnClick = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            // Take both bottom toolbars out of the column first so their old buttons stop showing under the list.
            mCenterView.removeView(mScoreBottomToolbar);
            mCenterView.removeView(mFoulBottomToolbar);
            
            // A new toolbar is built on every press, so the mGotScore fields always point at the
            // buttons currently on screen; onDraw measures mGotScore3Btn.
            CreateScoreBottomToolbar();
            mCenterView.addView(mScoreBottomToolbar);
            
            // Highlights the score column in every row instead of the foul column.
            mAdapter.SetModel(true);
        }
    };
    
    /**
     * Enters foul mode, the mirror of the score handler: it shows the foul toolbar and highlights
     * the foul column.
     */
    private View.OnClickListener mPlayerFoulBtnClick = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            mCenterView.removeView(mScoreBottomToolbar);
            mCenterView.removeView(mFoulBottomToolbar);
            
            CreateFoulBottomToolbar();
            mCenterView.addView(mFoulBottomToolbar);
            
            mAdapter.SetModel(false);
        }
    };
    
    private View.OnClickListener mGotScore1BtnClick = new View.OnClickListener()
    {
        public void onClick(View v)
        {
        	// getView builds a new row from the list entry at the selected index and does not use
        	// convertView or parent, so the nulls only serve to read the number back. The
        	// selection starts at 0, so with no row tapped the first player is credited.
        	NetballPlayerInfoView listviewitem = (NetballPlayerInfoView)mAdapter.getView(mAdapter.GetSelectedItem(), null, null);
            mPlayerNumber = listviewitem.GetPlayerNumber();
            if(mLeftOrRight)
            {
            	mNetballScoreboardView.LeftGotScore(1);
            }
            else
            {
            	mNetballScoreboardView.RightGotScore(1);
            }
            // Closing right after scoring means each popup records at most one score.
            CloseView();
        }
    };
    
    private View.OnClickListener mGotScore2BtnClick = new View.OnClickListener()
    {
        public void onClick(View v)
        {
        	// Same as the 1-point handler, but adds 2 points to the chosen side.
        	NetballPlayerInfoView listviewitem = (NetballPlayerInfoView)mAdapter.getView(mAdapter.GetSelectedItem(), null, null);
            mPlayerNumber = listviewitem.GetPlayerNumber();
            if(mLeftOrRight)
            {
            	mNetballScoreboardView.LeftGotScore(2);
            }
            else
            {
            	mNetballScoreboardView.RightGotScore(2);
            }
            CloseView();
        }
    };
    
    private View.OnClickListener mGotScore3BtnClick = new View.OnClickListener()
    {
        public void onClick(View v)
        {
        	// Same as the 1-point handler, but adds 3 points to the chosen side.
        	NetballPlayerInfoView listviewitem = (NetballPlayerInfoView)mAdapter.getView(mAdapter.GetSelectedItem(), null, null);
            mPlayerNumber = listviewitem.GetPlayerNumber();
            if(mLeftOrRight)
            {
            	mNetballScoreboardView.LeftGotScore(3);
            }
            else
            {
            	mNetballScoreboardView.RightGotScore(3);
            }
            CloseView();
        }
    };

    public NetballPlayerInfoPopupView(Context pContext, boolean pLeftOrRight, List<NetballPlayerInfo> pPlayerInfoList, NetballScoreboardView pNetballScoreboardView)
    {
        super(pContext, pLeftOrRight);
        // These are stored before the Create methods run because CreateListView hands
        // mPlayerInfoList to the adapter.
        mLeftOrRight = pLeftOrRight;
        mPlayerInfoList = pPlayerInfoList;
        mNetballScoreboardView = pNetballScoreboardView;
        //Let onDraw be called
        setWillNotDraw(false);

        //Paint
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#ffffff"));

        // Children are added in order, so the popup row reads left spacer, centre column, right
        // spacer.
        CreateLeftView();
        mPopupView.addView(mLeftView);
        CreateCenterView();
        mPopupView.addView(mCenterView);
        CreateRightView();
        mPopupView.addView(mRightView);
    }

    private void CreateLeftView()
    {
        mLeftView = new TextView(this.getContext());
        mLeftView.setText("");
        // Integer math runs left to right: a 1200 px wide display gives 2400/3 = 800, then 800/20
        // = 40 px of padding. onDraw insets its line by this same amount.
        mLeftView.setLayoutParams(new LinearLayout.LayoutParams(Settings.Instance.GetDisplayWidth() * 2/3 * 1/20, LayoutParams.MATCH_PARENT));
    }

    private void CreateCenterView()
    {
        mCenterView = new LinearLayout(this.getContext());
        mCenterView.setOrientation(LinearLayout.VERTICAL);
        // The width wraps the widest child, which is the header row and list rows sized from the
        // display width.
        mCenterView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        
        // Child order is top toolbar, header, list, bottom toolbar; the click handlers rely on the
        // bottom toolbar being the last child when they re-add it.
        CreateTopToolbar();
        mCenterView.addView(mTopToolbar);
        CreateHeaderView();
        mCenterView.addView(mNetballPlayerInfoView);
        CreateListView();
        mCenterView.addView(mListView);
        CreateScoreBottomToolbar();
        // Both toolbars exist from the start, but only the score one is shown, which matches the
        // adapter starting with SetModel(true).
        CreateFoulBottomToolbar();
        mCenterView.addView(mScoreBottomToolbar);
    }

    private void CreateRightView()
    {
        mRightView = new TextView(this.getContext());
        mRightView.setText("");
        mRightView.setLayoutParams(new LinearLayout.LayoutParams(Settings.Instance.GetDisplayWidth() * 2/3 * 1/20, LayoutParams.MATCH_PARENT));
    }
    
    private void CreateTopToolbar()
    {
        mTopToolbar = new LinearLayout(this.getContext());
        mTopToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mTopToolbar.setGravity(Gravity.LEFT);
        mTopToolbar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        int buttonspacing = Settings.Instance.GetButtonSpacing();

        LinearLayout.LayoutParams lp;

        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only a right margin is set, so spacing appears between buttons and after the last one.
        lp.setMargins(0, 0, buttonspacing, 0);

        //Player Got Score
        mPlayerGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_score_add_middle);
        // This button switches the popup back to score mode.
        mPlayerGotScoreBtn.setOnClickListener(mPlayerGotScoreBtnClick);
        mPlayerGotScoreBtn.setLayoutParams(lp);
        mTopToolbar.addView(mPlayerGotScoreBtn);
    }
   
    /**
     * The header reuses the row view, so its labels line up with the list columns, which get the
     * same display-based widths.
     */
    private void CreateHeaderView()
    {
    	mNetballPlayerInfoView = new NetballPlayerInfoView(this.getContext());
    	mNetballPlayerInfoView.SetPlayerName(this.getContext().getString(R.string.basketball_playername));
    	mNetballPlayerInfoView.SetPlayerNumber(this.getContext().getString(R.string.basketball_playernumber));
    	mNetballPlayerInfoView.SetPlayerFoul(this.getContext().getString(R.string.basketball_playerfoul));
    	mNetballPlayerInfoView.SetPlayerScore(this.getContext().getString(R.string.basketball_playerscore));
        mNetballPlayerInfoView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
    
    private void CreateListView()
    {
        mListView = new ListView(this.getContext());
		// Passing 0 as the resource id does no harm because getView is overridden and builds every
		// row itself.
		mAdapter = new NetballPlayerInfoViewAdapter(this.getContext(), 0, mPlayerInfoList);
		// Starts in score mode to match the score toolbar that CreateCenterView shows first.
		mAdapter.SetModel(true);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mItemClickListener);
        //Fill the remaining height
        mListView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
    }
    
    /**
     * Builds a right-aligned row of the three score buttons and replaces all three button fields
     * with new instances each time it is called.
     */
    private void CreateScoreBottomToolbar()
    {
        mScoreBottomToolbar = new LinearLayout(this.getContext());
        mScoreBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mScoreBottomToolbar.setGravity(Gravity.RIGHT);
        mScoreBottomToolbar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        int buttonspacing = Settings.Instance.GetButtonSpacing();

        LinearLayout.LayoutParams lp;

        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // One LayoutParams object is shared by all three buttons, so changing it changes the
        // spacing of every button.
        lp.setMargins(0, 0, buttonspacing, 0);

        //Got Score 1
        mGotScore1Btn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_score_add_middle);
        mGotScore1Btn.setOnClickListener(mGotScore1BtnClick);
        mGotScore1Btn.setLayoutParams(lp);
        mScoreBottomToolbar.addView(mGotScore1Btn);
        //Got Score 2
        mGotScore2Btn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_score_add_middle);
        mGotScore2Btn.setOnClickListener(mGotScore2BtnClick);
        mGotScore2Btn.setLayoutParams(lp);
        mScoreBottomToolbar.addView(mGotScore2Btn);
        //Got Score 3
        mGotScore3Btn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_score_add_middle);
        mGotScore3Btn.setOnClickListener(mGotScore3BtnClick);
        mGotScore3Btn.setLayoutParams(lp);
        mScoreBottomToolbar.addView(mGotScore3Btn);
    }
    
    /**
     * Builds the right-aligned horizontal row that takes the score toolbar's place when foul mode
     * is chosen.
     */
    private void CreateFoulBottomToolbar()
    {
        mFoulBottomToolbar = new LinearLayout(this.getContext());
        mFoulBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mFoulBottomToolbar.setGravity(Gravity.RIGHT);
        mFoulBottomToolbar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        int buttonspacing = Settings.Instance.GetButtonSpacing();

        LinearLayout.LayoutParams lp;

        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, buttonspacing, 0);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The divider sits one score-button height above the popup's bottom edge. For example, a
        // 600 px tall popup with 80 px buttons gives y = 520, running from left + 40 to right - 40
        // on a 1200 px display.
        super.onDraw(canvas);

        //Draw a horizontal line just above the bottom toolbar

        int startx, starty, stopx, stopy;
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.DKGRAY);
        startx = mPopupView.getLeft() + Settings.Instance.GetDisplayWidth() * 2/3 * 1/20;
        starty = mPopupView.getHeight() - mGotScore3Btn.getHeight();
        stopx = mPopupView.getRight() - Settings.Instance.GetDisplayWidth() * 2/3 * 1/20;
        stopy = mPopupView.getHeight() - mGotScore3Btn.getHeight();
        canvas.drawLine(startx, starty, stopx, stopy, p);
    }

    /**
     * Asks the adapter to rebuild its rows from the player list, so changed scores or fouls show
     * up while the popup stays open.
     */
    public void UpdatePlayerInfo()
    {
        mAdapter.notifyDataSetChanged();
    }
}
