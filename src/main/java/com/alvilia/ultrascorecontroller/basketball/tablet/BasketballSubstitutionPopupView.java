/*
 * Provides a popup where the user marks which players of one team are on court and then sends that
 * as a batch substitution. The constructor adds a left spacer, a centre column and a right spacer
 * to the base class's mPopupView. The centre column stacks a disabled top button, a header row,
 * the player list and a bottom toolbar holding the OK button. Tapping a row highlights it and
 * flips that player's flag in the adapter's static on-court map. OK rebuilds every row through the
 * adapter, joins the checked players' numbers with commas, sends the result to team A or team B by
 * the side flag, and closes.
 */
package com.alvilia.ultrascorecontroller.basketball.tablet;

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
import com.alvilia.ultrascorecontroller.basketball.BasketballPlayerInfo;
import com.alvilia.ultrascorecontroller.basketball.BasketballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

import java.util.List;

public class BasketballSubstitutionPopupView extends PlayerInfoPopupView {

	/**
	 * true sends the OK result to team A, and false sends it to team B.
	 */
	private boolean mLeftOrRight = false;
	private List<BasketballPlayerInfo> mPlayerInfoList = null;
	private BasketballScoreboardView mBasketballScoreboardView = null;

	public BasketballSubstitutionPopupView(Context context, boolean pLeftOrRight, List<BasketballPlayerInfo> pPlayerInfoList, BasketballScoreboardView pBasketballScoreboardView) {
		super(context, pLeftOrRight);

		setWillNotDraw(false);

		mLeftOrRight = pLeftOrRight;
		mPlayerInfoList = pPlayerInfoList;
		mBasketballScoreboardView = pBasketballScoreboardView;

		// The order of the addView calls sets the child order: spacer, content, spacer.
		CreateLeftView();
		mPopupView.addView(mLeftView);
		
		CreateCenterView();
		mPopupView.addView(mCenterView);
		
		CreateRightView();
		mPopupView.addView(mRightView);
	}

	private BasketballSubstitutionView mBasketballSubstitutionInfoView;
	private LinearLayout mBottomToolbar;
	private LinearLayout mCenterView;
	private TextView mLeftView;
	private TextView mRightView;
	private ListView mListView;

	private BasketballSubstitutionViewAdapter mAdapter;
	private ToolbarButton mSubstitutionBtn;
	private ToolbarButton mOkBtn;

	private void CreateLeftView() {
		mLeftView = new TextView(getContext());
		mLeftView.setText("");
		// Spacer width is 1/20 of two thirds of the display width, computed left to right in
		// integers: a 1200 px display gives 2400/3 = 800, then 800/20 = 40 px.
		mLeftView.setLayoutParams(new LinearLayout.LayoutParams(Settings.Instance.GetDisplayWidth() * 2/3 * 1/20, LinearLayout.LayoutParams.MATCH_PARENT));		
	}
	
	private void CreateCenterView() {
    	mCenterView = new LinearLayout(getContext());

    	mCenterView.setOrientation(LinearLayout.VERTICAL);
    	mCenterView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // The add order stacks the centre column top to bottom: button, header, list, OK toolbar.
        CreateTopToolbar();
        mCenterView.addView(mSubstitutionBtn);

        CreateHeaderView();
        mCenterView.addView(mBasketballSubstitutionInfoView);

        CreateListView();
        mCenterView.addView(mListView);

        CreateBottomToolbar();
        mCenterView.addView(mBottomToolbar);		
	}

	private void CreateRightView() {
		mRightView = new TextView(getContext());
		mRightView.setText("");
		mRightView.setLayoutParams(new LinearLayout.LayoutParams(Settings.Instance.GetDisplayWidth() * 2/3 * 1/20, LinearLayout.LayoutParams.MATCH_PARENT));		
	}
	
	private void CreateTopToolbar()
    {
        mSubstitutionBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
        // The button is disabled and gets no listener, so it only fills the top row.
        mSubstitutionBtn.setEnabled(false);
        mSubstitutionBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void CreateHeaderView()
    {
    	mBasketballSubstitutionInfoView = new BasketballSubstitutionView(getContext());
    	// The header reuses the row view with column titles; hiding the checkbox as INVISIBLE
    	// keeps its width so the titles line up with the row columns.
    	mBasketballSubstitutionInfoView.HidePlayerInfo();
    	mBasketballSubstitutionInfoView.SetPlayerName(getContext().getString(R.string.basketball_playername));    	    	
    	mBasketballSubstitutionInfoView.SetPlayerNumber(getContext().getString(R.string.basketball_playernumber));
    	mBasketballSubstitutionInfoView.SetPlayerFoul(getContext().getString(R.string.basketball_playerfoul));

    	mBasketballSubstitutionInfoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// SetSelectedItem calls notifyDataSetChanged, so the list rebuilds its rows and the
			// highlight moves to the tapped row.
			mAdapter.SetSelectedItem(position);

	        view.setSelected(true);
	        view.setPressed(true);

	        // ArrayAdapter item ids equal positions, so id is the map key for this row; the flag
	        // is inverted, and getView reads it into the checkbox when the row is next built.
	        if (mAdapter.mIsSelected.get((int)id) == true)
	        {
	        	mAdapter.mIsSelected.put((int)id, false);
	        }
	        else
	        {
	        	mAdapter.mIsSelected.put((int)id, true);
	        }
		}
    };

    private void CreateListView()
    {
    	mListView = new ListView(getContext());

    	mAdapter = new BasketballSubstitutionViewAdapter(getContext(), 0, mPlayerInfoList);
    	mListView.setAdapter(mAdapter);
    	// Blocking descendant focus lets taps reach the list's item click listener instead of the
    	// row's child views.
    	mListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    	mListView.setOnItemClickListener(mItemClickListener);
    	// A weight of 1 with MATCH_PARENT lets the list take the height left between the header
    	// and the OK toolbar.
    	mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    private android.view.View.OnClickListener mOkBtnClick = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Collects the numbers of checked players, for example "4,7,12", or an empty string
			// when none are checked.
			String playeroncourtnumber = "";
			for (int i=0; i<mListView.getCount(); i++)
			{
                // A null convertView makes getView build a fresh row from the static map, so rows
                // scrolled off screen are counted too.
                BasketballSubstitutionView view = (BasketballSubstitutionView)mAdapter.getView(i, null, null);
                if (view.GetPlayerOnCourt() == true)
                {
                	// The first number is added without a comma: checked numbers 4 then 7 give
                	// "4", then "4,7".
                	if (playeroncourtnumber.equals(""))
                		playeroncourtnumber = playeroncourtnumber + view.GetPlayerNumber();
                	else
                		playeroncourtnumber = playeroncourtnumber + "," + view.GetPlayerNumber();
                }
			}

			if (mLeftOrRight == true)
				mBasketballScoreboardView.TeamABatchSubstitution(playeroncourtnumber);
			else
				mBasketballScoreboardView.TeamBBatchSubstitution(playeroncourtnumber);
				
			CloseView();
		}
	};

    private void CreateBottomToolbar()
    {
    	mBottomToolbar = new LinearLayout(getContext());
    	// Right-aligns the OK button within the bottom toolbar.
    	mBottomToolbar.setGravity(Gravity.RIGHT);

        mOkBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
        mOkBtn.setOnClickListener(mOkBtnClick);
        mBottomToolbar.addView(mOkBtn);
    }

	@Override
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(Color.DKGRAY);
        // Draws a separator just above the OK button, inset at each end by the spacer width (40 px
        // on a 1200 px display).
        float startX = mPopupView.getLeft() + Settings.Instance.GetDisplayWidth() * 2/3 * 1/20;
        float startY = mPopupView.getHeight() - mOkBtn.getHeight();
        float stopX = mPopupView.getRight() - Settings.Instance.GetDisplayWidth() * 2/3 * 1/20;
        float stopY = mPopupView.getHeight() - mOkBtn.getHeight();
        canvas.drawLine(startX, startY, stopX, stopY, paint);
	}

    @Override
    public void UpdatePlayerInfo()
    {
        // Reloads the on-court flags from each player's Info value and clears the highlight, since
        // -1 matches no row; SetSelectedItem notifies again after the map reload.
        mAdapter.notifyDataSetChanged();
        mAdapter.UpdateCheckBoxStatus();
        mAdapter.SetSelectedItem(-1);
    }
}
