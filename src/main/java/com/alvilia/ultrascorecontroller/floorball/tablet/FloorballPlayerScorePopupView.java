/*
 * Builds a popup where the operator picks the player who scored and credits the goal to one team.
 * The constructor places three parts in mPopupView: an empty spacer, a vertical center column, and
 * a second spacer. The center column holds a disabled score button, a header row, the player list
 * and a bottom toolbar. Tapping a row stores its index in the adapter. The bottom button then
 * reads the player number at that index, adds one goal and the scorer to team A or B on the
 * scoreboard view, and closes the popup. UpdatePlayerInfo lets the owner refresh the list while
 * the popup is open.
 */
package com.alvilia.ultrascorecontroller.floorball.tablet;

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
import com.alvilia.ultrascorecontroller.floorball.FloorballPlayerInfo;
import com.alvilia.ultrascorecontroller.floorball.FloorballPlayerInfoView;
import com.alvilia.ultrascorecontroller.floorball.FloorballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

import java.util.List;

/*
 * Popup with a player list for selecting the player who scored.
 */
public class FloorballPlayerScorePopupView extends PlayerInfoPopupView
{
    private LinearLayout mCenterView = null;
    private TextView mLeftView = null;
    private TextView mRightView = null;
    /**
     * Header row that reuses the player row view to show column labels instead of player data.
     */
    private FloorballPlayerInfoView mFloorballPlayerInfoView = null;
    private ListView mListView = null;
    private LinearLayout mBottomToolbar = null;
    /**
     * Holds the disabled top button only until CreateBottomToolbar assigns the bottom button here;
     * onDraw and the score click then use the bottom one.
     */
    private ToolbarButton mPlayerScoreBtn = null;
    private ToolbarButton mPlayerGotScoreBtn = null;
    /**
     * Shares mPlayerInfoList and keeps the selected row index that the score click reads.
     */
    private FloorballPlayerScoreViewAdapter mAdapter = null;
    private List<FloorballPlayerInfo> mPlayerInfoList = null;
    /**
     * true credits the goal to team A, false to team B.
     */
    private boolean mLeftOrRight = true;
    private FloorballScoreboardView mFloorballScoreboardView = null;
    
    public FloorballPlayerScorePopupView(Context pContext, boolean pLeftOrRight, List<FloorballPlayerInfo> pPlayerInfoList, FloorballScoreboardView pFloorballScoreboardView)
    {
        super(pContext, pLeftOrRight);
        
        // Clears the will-not-draw flag so Android calls onDraw, which paints the separator line
        // above the bottom toolbar.
        this.setWillNotDraw(false);

        // initialize class variables
        mLeftOrRight = pLeftOrRight;
        // The list is kept by reference and handed to the adapter, so changes made to it elsewhere
        // show up after UpdatePlayerInfo.
        mPlayerInfoList = pPlayerInfoList;
        mFloorballScoreboardView = pFloorballScoreboardView;
        
        // create selectable area on the left side
        CreateLeftView();
        // The order of the three addView calls sets the child order in mPopupView: spacer, center
        // column, spacer.
        mPopupView.addView(mLeftView);

        // create center view
        CreateCenterView();
        mPopupView.addView(mCenterView);
        
        // create selectable area on the right side
        CreateRightView();
        mPopupView.addView(mRightView);
    }
    
    private void CreateLeftView()
    {
        // create left view
        mLeftView = new TextView(this.getContext());
        mLeftView.setText("");
        // Integer math runs left to right, so a 1200 px display gives 2400, 800, 2400, then 120
        // px, and 1000 px gives 2000, 666, 1998, then 99 px, about a tenth of the width; onDraw
        // insets its line by the same expression.
        LinearLayout.LayoutParams wrapperparam = new LinearLayout.LayoutParams(Settings.Instance.GetDisplayWidth() * 2 / 3 * 3 / 20, LinearLayout.LayoutParams.MATCH_PARENT);
        mLeftView.setLayoutParams(wrapperparam);
    }
    
    private void CreateCenterView()
    {
        // create center view
        mCenterView = new LinearLayout(this.getContext());
        mCenterView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams wrapperparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mCenterView.setLayoutParams(wrapperparam);
        
        // create top toolbar
        CreateTopToolbar();
        // The top button is added here before CreateBottomToolbar overwrites the field, so it
        // stays in the layout only as a child of the center column.
        mCenterView.addView(mPlayerScoreBtn);
        
        // create header view
        CreateHeaderView();
        mCenterView.addView(mFloorballPlayerInfoView);
    
        // create listview
        CreateListView();
        mCenterView.addView(mListView);
        
        // create bottom toolbar
        CreateBottomToolbar();
        mCenterView.addView(mBottomToolbar);
    }
    
    private void CreateRightView()
    {
        // create right view
        mRightView = new TextView(this.getContext());
        mRightView.setText("");
        LinearLayout.LayoutParams wrapperparam = new LinearLayout.LayoutParams(Settings.Instance.GetDisplayWidth() * 2 / 3 * 3 / 20, LinearLayout.LayoutParams.MATCH_PARENT);
        mRightView.setLayoutParams(wrapperparam);
    }
    
    /*
     * initialize toolbar buttons for top
     */
    private void CreateTopToolbar()
    {
        // Disabled and given no click listener, this button only shows the score icon above the
        // list.
        mPlayerScoreBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        mPlayerScoreBtn.setEnabled(false);
        LinearLayout.LayoutParams btnparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPlayerScoreBtn.setLayoutParams(btnparam);
    }
    
    /*
     * initialize view for header
     */
    private void CreateHeaderView()
    {
        // create header view
        mFloorballPlayerInfoView = new FloorballPlayerInfoView(this.getContext());
        
        // Column titles come from string resources and are shown in the number and name slots.
        mFloorballPlayerInfoView.SetPlayerNumber(this.getContext().getString(R.string.floorball_playernumber));
        mFloorballPlayerInfoView.SetPlayerName(this.getContext().getString(R.string.floorball_playername));
        
        LinearLayout.LayoutParams rowparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mFloorballPlayerInfoView.setLayoutParams(rowparam);
    }
    
    /*
     * initialize listview
     */
    private void CreateListView()
    {
        mListView = new ListView(this.getContext());
        // Resource id 0 is never inflated because the adapter builds its own rows in getView; its
        // selected index starts at 0.
        mAdapter = new FloorballPlayerScoreViewAdapter(this.getContext(), 0, mPlayerInfoList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mItemClickListener);
        // Weight 1.0 lets the list take the leftover height of the vertical column, so the bottom
        // toolbar stays visible below a long list.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
        mListView.setLayoutParams(param);
    }
    
    /*
     * initialize toolbar for bottom
     */
    private void CreateBottomToolbar()
    {
        mBottomToolbar = new LinearLayout(this.getContext());
        mBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
        // Gravity.RIGHT pushes the score button to the right end of the toolbar row.
        mBottomToolbar.setGravity(Gravity.RIGHT);
        
        LinearLayout.LayoutParams wrapperparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mBottomToolbar.setLayoutParams(wrapperparam);
        
        int buttonspacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams btnparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The right margin keeps the button buttonspacing pixels off the toolbar's right edge.
        btnparam.setMargins(0, 0, buttonspacing, 0);

        // From here on mPlayerScoreBtn refers to this bottom button, the only one wired to
        // mPlayerScoreBtnClick.
        mPlayerScoreBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        mPlayerScoreBtn.setLayoutParams(btnparam);
        mPlayerScoreBtn.setOnClickListener(mPlayerScoreBtnClick);
        mBottomToolbar.addView(mPlayerScoreBtn);
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        // line above the bottom toolbar
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        
        // The x range is inset on both sides by the spacer width, so the line spans only the
        // center column. The integer width term is added before conversion to float.
        float startX = mPopupView.getLeft() + Settings.Instance.GetDisplayWidth() * 2 / 3 * 3 / 20;
        // Popup height minus the bottom button's height puts the line at the top edge of the
        // toolbar row when that row is as tall as its button.
        float startY = mPopupView.getHeight() - mPlayerScoreBtn.getHeight();
        float stopX = mPopupView.getRight() - Settings.Instance.GetDisplayWidth() * 2 / 3 * 3 / 20;
        float stopY = mPopupView.getHeight() - mPlayerScoreBtn.getHeight();
        
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }
    
    /*
     * source of onClick items
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // SetSelectedItem stores the index and calls notifyDataSetChanged, so the list
            // rebuilds its rows and the highlight moves to the tapped row.
            mAdapter.SetSelectedItem(position);
            
            view.setSelected(true);
            view.setPressed(true);
        }
    };
    
    /*
     * click source for score button
     */
    private View.OnClickListener mPlayerScoreBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Builds a fresh row for the stored index rather than reading the row on screen; the
            // null arguments are not used by this adapter. Without any tap, index 0 picks the
            // first player.
            FloorballPlayerInfoView selectedview = (FloorballPlayerInfoView)mAdapter.getView(mAdapter.GetSelectedItem(), null, null);
            // No player at the selected position, e.g. on an empty list
            if (selectedview == null)
            {
                // getView returns null when the index is outside the list, so nothing is scored
                // and the popup stays open.
                return;
            }
            String playernumber = selectedview.GetPlayerNumber();
            
            if (mLeftOrRight)
            {
                // Adds exactly one goal and then records the scorer's number for the same team.
                mFloorballScoreboardView.TeamAGotScore(1);
                mFloorballScoreboardView.TeamAPlayerGotScore(playernumber);
            }
            else
            {
                mFloorballScoreboardView.TeamBGotScore(1);
                mFloorballScoreboardView.TeamBPlayerGotScore(playernumber);
            }
         
            // Only reached after a goal was credited.
            CloseView();
        }
    };
    
    /*
     * update data list
     */
    @Override
    public void UpdatePlayerInfo()
    {
        // The adapter reads the same list object, so this redraw picks up players added, removed
        // or edited elsewhere.
        mAdapter.notifyDataSetChanged();
    }

}
