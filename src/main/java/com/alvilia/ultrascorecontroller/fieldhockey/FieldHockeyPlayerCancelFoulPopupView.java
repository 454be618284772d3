/*
 * Builds a popup that lists one team's recorded fouls so the operator can pick one and cancel it.
 * The constructor stacks four parts in a vertical column inside the inherited popup container: a
 * disabled foul button used as a title, a column header row, the scrollable foul list, and a
 * right-aligned toolbar with the cancel button. Tapping a row stores its position in the adapter,
 * which repaints the highlight. The cancel button then sends that position to the scoreboard view
 * for team A or team B, chosen by the side flag, and closes the popup. onDraw paints a separator
 * above the toolbar, and UpdatePlayerInfo refreshes the rows from the shared foul list.
 */
package com.alvilia.ultrascorecontroller.fieldhockey;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alvilia.ultrascorecontroller.PlayerInfoPopupView;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

import java.util.List;

public class FieldHockeyPlayerCancelFoulPopupView extends PlayerInfoPopupView {
	private LinearLayout mLayout;
	private LinearLayout mBottomToolbar;
	private ToolbarButton mPlayerFoulBtn;
	private ToolbarButton mPlayerCancelPenaltyBtn;
	private FieldHockeyPlayerCancelFoulViewAdapter mAdapter;
	private ListView mListView;
	private FieldHockeyPlayerFoulInfoView mFieldHockeyPlayerInfoView;
	/**
	 * Row taps only record the selection; nothing reaches the scoreboard until the cancel button
	 * is pressed. SetSelectItem redraws the list so the highlight follows the tap.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mAdapter.SetSelectItem(position);
			view.setSelected(true);
			view.setPressed(true);			
		}
	};
	private View.OnClickListener mPlayerCancelPenaltyBtnClick = new View.OnClickListener() {
		
	    @Override
	    public void onClick(View v)
	    {
	    	// the selected list position is passed as the foul to cancel
	    	if(mLeftOrRight){
				// If no row was tapped yet, the adapter's default index 0 is sent as "0", which is
				// the first row.
				mFieldHockeyScoreboardView.TeamAPlayerCancelPenalty(Integer.toString(mAdapter.GetSelectItem()));
			}
			else{
				mFieldHockeyScoreboardView.TeamBPlayerCancelPenalty(Integer.toString(mAdapter.GetSelectItem()));
			}
	    	// Runs after either branch, so the popup is dismissed whichever team was updated.
	    	CloseView();
	    }
	};
	/**
	 * true routes the cancel to team A and false to team B; the same flag also goes to the base
	 * class constructor.
	 */
	private boolean mLeftOrRight;
	private List<FieldHockeyPlayerFoulInfo> mPlayerInfoList;
	private FieldHockeyScoreboardView mFieldHockeyScoreboardView;

	public FieldHockeyPlayerCancelFoulPopupView(Context context, boolean leftorright, List<FieldHockeyPlayerFoulInfo> playerinfolist, FieldHockeyScoreboardView fieldhockeyscoreboardview) {
		super(context, leftorright);
		// Clears the will-not-draw flag so the framework calls onDraw below and the separator gets
		// painted.
		setWillNotDraw(false);
		mLeftOrRight = leftorright;
		mPlayerInfoList = playerinfolist;
		mFieldHockeyScoreboardView = fieldhockeyscoreboardview;
		mLayout = new LinearLayout(getContext());
		mLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams linearlayoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Equal left and right margins of one twentieth of two thirds of the display width,
		// computed in integer steps from left to right: a 1200 px display gives 1200*2=2400,
		// /3=800, *1=800, /20=40 px. onDraw uses the same inset so the separator lines up with the
		// content.
		linearlayoutparams.setMargins(Settings.Instance.GetDisplayWidth()*2/3*1/20, 0, Settings.Instance.GetDisplayWidth()*2/3*1/20, 0);
		mLayout.setLayoutParams(linearlayoutparams);
		// Each Create method must run before its addView, because it assigns the field that
		// addView reads; the add order sets the top-to-bottom order of the column.
		CreateTopToolbar();
		mLayout.addView(mPlayerFoulBtn);
		CreateHeaderView();
		mLayout.addView(mFieldHockeyPlayerInfoView);
		CreateListView();
		mLayout.addView(mListView);
		CreateBottomToolbar();
		mLayout.addView(mBottomToolbar);
		mPopupView.addView(mLayout);		
	}

	private void CreateTopToolbar(){
        mPlayerFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
        // Disabled, so it serves only as a title icon and ignores taps.
        mPlayerFoulBtn.setEnabled(false);
        mPlayerFoulBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
	
    private void CreateHeaderView() {
        mFieldHockeyPlayerInfoView = new FieldHockeyPlayerFoulInfoView(getContext());
        // The header is the same row view class as the list rows, filled with label strings, so
        // its columns line up with the data below.
        mFieldHockeyPlayerInfoView.SetPlayerNumber(getContext().getString(R.string.fieldhockey_playernumber));
    	mFieldHockeyPlayerInfoView.SetPlayerName(getContext().getString(R.string.fieldhockey_playername));
    	mFieldHockeyPlayerInfoView.SetPlayerFoulType(getContext().getString(R.string.fieldhockey_foultype));
        mFieldHockeyPlayerInfoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
    
    private void CreateListView() {
        mListView = new ListView(getContext());
        mAdapter = new FieldHockeyPlayerCancelFoulViewAdapter(getContext(), 0, mPlayerInfoList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mItemClickListener);
        // Weight 1.0 gives the list the height left over after the title, header and toolbar,
        // which keeps the bottom toolbar on screen however many fouls there are.
        mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
    }
	
	private void CreateBottomToolbar(){
        mBottomToolbar = new LinearLayout(getContext());
        mBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mBottomToolbar.setGravity(Gravity.RIGHT);
        mBottomToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        int buttonspacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams linearlayoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The right margin keeps the button off the toolbar's right edge, where the RIGHT gravity
        // places it.
        linearlayoutparams.setMargins(0, 0, buttonspacing, 0);
        mPlayerCancelPenaltyBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
        mPlayerCancelPenaltyBtn.setLayoutParams(linearlayoutparams);
        mPlayerCancelPenaltyBtn.setOnClickListener(mPlayerCancelPenaltyBtnClick);
        mBottomToolbar.addView(mPlayerCancelPenaltyBtn);		
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
      	
    	// separator line above the bottom toolbar
     	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	paint.setColor(Color.DKGRAY);
    	float startx = mPopupView.getLeft() + Settings.Instance.GetDisplayWidth()*2/3*1/20;
    	// starty and endy are equal, so the line is horizontal, drawn at the popup height minus
    	// the cancel button height, which is the top edge of the bottom toolbar.
    	float starty = mPopupView.getHeight() - mPlayerCancelPenaltyBtn.getHeight();
    	float endx = mPopupView.getRight() - Settings.Instance.GetDisplayWidth()*2/3*1/20;
    	float endy = mPopupView.getHeight() - mPlayerCancelPenaltyBtn.getHeight();
    	canvas.drawLine(startx, starty, endx, endy, paint);    	
    }
	
	@Override
	public void UpdatePlayerInfo(){
		// The adapter reads from the list reference given in the constructor, so whoever edits
		// that list calls this to have the visible rows rebuilt.
		mAdapter.notifyDataSetChanged();
	}
}
