package com.alvilia.ultrascorecontroller.basketball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.PlayerInfoPopupView;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

import java.util.List;

/**
 * pop up view for player substitution
 */
public class BasketballSubstitutionPopupView extends PlayerInfoPopupView
{
    /**
     * Basketball player substitution view adapter
     */
    private BasketballSubstitutionViewAdapter mAdapter;
        
    /**
     * Substitution button
     */
    private ToolbarButton mSubstitutionBtn;
    
    /**
     * Basketball substitution info view
     */
    private BasketballSubstitutionView mBasketballSubstitutionInfoView;
    
    /**
     * Player substitution list view
     */
    private ListView mListView;
    
    /**
     * Center pane of pop up view
     */
    private LinearLayout mCenterView;
    
    /**
     * Bottom toolbar
     */
    private LinearLayout mBottomToolbar;
    
    /**
     * Left side pane of pop up view
     */
    private TextView mLeftView;
    
    /**
     * Right side pane of pop up view
     */
    private TextView mRightView;
    
    /**
     * Substitution start button
     */
    private ToolbarButton mOkBtn;
    
    /**
     * Is this pop up view used by left team?
     */
    private boolean mLeftOrRight;
    
    /**
     * Player info list
     */
    private List<BasketballPlayerInfo> mPlayerInfoList;
    
    /**
     * Scoreboard view
     */
    private BasketballScoreboardView mBasketballScoreboardView;
    
    /**
     * On item click event handler for player substitution list
     * Toggle the on court status of the clicked player
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener()
	{
		// ArrayAdapter uses the position as the item id, so id and position name the same row.
		// Each click flips that row's on-court flag in the shared map.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			view.setSelected(true);
			view.setPressed(true);
			// UpdateCheckBoxStatus fills a flag for every list index, so this lookup is not null
			// for any row of the list.
			if(BasketballSubstitutionViewAdapter.mIsSelected.get((int)id))
			{
				BasketballSubstitutionViewAdapter.mIsSelected.put((int)id, false);
			}
			else
			{
				BasketballSubstitutionViewAdapter.mIsSelected.put((int)id, true);
			}
			// Highlights the clicked row and triggers a redraw, so the rebuilt row shows the new
			// checkbox state from the map.
			mAdapter.SetSelectItem(position);
		}
	};
	
	/**
	 * On click event handler for substitution start button
	 * When player substitution start button clicked, send batch substitution command to scoreboard view 
	 */
	private View.OnClickListener mOkBtnClick = new View.OnClickListener() 
	{
		// Sends all checked numbers at once, comma separated in list order, e.g. rows 4, 7 and 12
		// checked give "4,7,12". With none checked an empty string is sent.
		public void onClick(View v) 
		{
			String playeroncourtnumber = "";
			for(int i = 0; i < mListView.getCount(); i++)
			{
				// getView builds a fresh row from the map on every call. This reads the state of
				// every player, including rows scrolled out of view, not just the visible ones.
				BasketballSubstitutionView view = (BasketballSubstitutionView) mAdapter.getView(i, 
																						null, 
																						null); 
				if(view.GetPlayerOnCourt())
				{
					if(playeroncourtnumber.equals(""))
					{
						playeroncourtnumber += view.GetPlayerNumber();
					}
					else
					{
						playeroncourtnumber += "," + view.GetPlayerNumber();
					}
				}
			}

			if(mLeftOrRight)
			{
				mBasketballScoreboardView.LeftBatchSubstitution(playeroncourtnumber);
			}
			else
			{
				mBasketballScoreboardView.RightBatchSubstitution(playeroncourtnumber);
			}
			// Closes after sending, so one click applies one batch.
			CloseView();
			
		}
    };
    
    /**
     * Constructor method
     * Create pop up window view elements.
     * 
     * @param pContext					Application context
     * @param pLeftOrRight				Is this pop up view used by left team?
     * @param pPlayerInfoList			Player info list
     * @param pBasketballScoreboardView	Scoreboard view
     */
	public BasketballSubstitutionPopupView(Context pContext, boolean pLeftOrRight, List<BasketballPlayerInfo> pPlayerInfoList,
			BasketballScoreboardView pBasketballScoreboardView)
	{
		// The panes are added in the order left spacer, center, right spacer.
		super(pContext, pLeftOrRight);
		
		setWillNotDraw(false);
		
		mLeftOrRight = pLeftOrRight;
		
		mPlayerInfoList = pPlayerInfoList;
		
		mBasketballScoreboardView = pBasketballScoreboardView;
		
		CreateLeftView();
		mPopupView.addView(mLeftView);
		
		CreateCenterView();
		mPopupView.addView(mCenterView);
		
		CreateRightView();
		mPopupView.addView(mRightView);
	}
	
	/**
	 * Create left side view for pop up window
	 */
	private void CreateLeftView()
	{
		mLeftView = new TextView(getContext());
		mLeftView.setText("");
		// Spacer width is 1/20 of the popup width, which is 2/3 of the display. Integer math
		// truncates at each step, e.g. 1920 gives 1280, then 64 px.
		mLeftView.setLayoutParams(new LinearLayout.LayoutParams(Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20, 
																ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Create center pane of pop up window
	 */
	private void CreateCenterView()
	{
		mCenterView = new LinearLayout(getContext());
		mCenterView.setOrientation(LinearLayout.VERTICAL);
		mCenterView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
																  ViewGroup.LayoutParams.MATCH_PARENT));
		
		// Rows from top to bottom: title button, header, player list, OK toolbar.
		CreateTopToolbar();
		mCenterView.addView(mSubstitutionBtn);
		
		CreateHeaderView();
		mCenterView.addView(mBasketballSubstitutionInfoView);
		
		CreateListView();
		mCenterView.addView(mListView);
		
		CreateBottomToolbar();
		mCenterView.addView(mBottomToolbar);
	}
	
	/**
	 * Create right side pane of pop up window
	 */
	private void CreateRightView()
	{
		mRightView = new TextView(getContext());
		mRightView.setText("");
		mRightView.setLayoutParams(new LinearLayout.LayoutParams(Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20, 
																 ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Create top toolbar
	 */
	private void CreateTopToolbar()
	{
		
		mSubstitutionBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle);
		// Disabled and given no listener, so this button only serves as a title.
		mSubstitutionBtn.setEnabled(false);
		mSubstitutionBtn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
		  			 											   LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Create player substitution header view for pop up window
	 */
	private void CreateHeaderView()
	{		

		mBasketballSubstitutionInfoView = new BasketballSubstitutionView(getContext());
		// The header reuses the row view so its columns line up with the rows. Its checkbox is
		// hidden but keeps its width.
		mBasketballSubstitutionInfoView.HidePlayerInfo();
		mBasketballSubstitutionInfoView.SetPlayerName(getContext().getString(R.string.basketball_playername));
		mBasketballSubstitutionInfoView.SetPlayerNumber(getContext().getString(R.string.basketball_playernumber));
		mBasketballSubstitutionInfoView.SetPlayerFoul(getContext().getString(R.string.basketball_playerfoul));
		mBasketballSubstitutionInfoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
				  			 										   LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	/**
	 * Create player substitution list view for pop up window
	 */
	private void CreateListView()
	{
		mListView = new ListView(getContext());
		
		mAdapter = new BasketballSubstitutionViewAdapter(getContext(), 0, mPlayerInfoList);
		mListView.setAdapter(mAdapter);
		// Keeps row children from taking focus, so a tap on a row reaches mItemClickListener.
		mListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		mListView.setOnItemClickListener(mItemClickListener);
		
		// Weight 1 lets the list take the height left between the header and the bottom toolbar.
		mListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
															    ViewGroup.LayoutParams.MATCH_PARENT, 
															    1));
		
	}
	
	/**
	 * Create player substitution button toolbar for pop up window 
	 */
	private void CreateBottomToolbar()
	{
		mBottomToolbar = new LinearLayout(getContext());
		mBottomToolbar.setGravity(Gravity.RIGHT);
		
		mOkBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_matchtimer_stop_middle);
		mOkBtn.setOnClickListener(mOkBtnClick);
		mBottomToolbar.addView(mOkBtn);
	}	
	
	/**
	 * Draw the separator line above the bottom toolbar
	 */
	@Override
	protected void onDraw(Canvas pCanvas)
	{
		super.onDraw(pCanvas);
		// The separator sits one OK button height above the bottom, inset by the spacer width on
		// each side. Before layout the button height is 0, so the line falls on the bottom edge.
		Paint borderpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderpaint.setColor(Color.DKGRAY);
		pCanvas.drawLine(mPopupView.getLeft() + (Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20),
						 mPopupView.getHeight() - mOkBtn.getHeight(),
						 mPopupView.getRight() - (Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20),
						 mPopupView.getHeight() - mOkBtn.getHeight(), 
						 borderpaint);
	}
	
	@Override
	public void UpdatePlayerInfo()
	{
		// The flags are reloaded from player info after the data refresh. SetSelectItem(-1) then
		// clears the highlight and triggers the final redraw with the new flags.
		mAdapter.notifyDataSetChanged();
		mAdapter.UpdateCheckBoxStatus();
		mAdapter.SetSelectItem(-1);
	}
}
