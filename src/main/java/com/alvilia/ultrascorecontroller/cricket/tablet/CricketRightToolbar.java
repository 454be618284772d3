/*
 * Builds the vertical right-hand toolbar of the tablet cricket scoreboard: a defence label above
 * overs, wickets and total-runs buttons. A tap on a button calls the matching
 * CricketScoreboardView method directly. A long press opens a modify popup for that score,
 * anchored to the pressed button and handed the same scoreboard view. onDraw then labels each
 * button with hint text, using the paint built in the constructor.
 */
package com.alvilia.ultrascorecontroller.cricket.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.cricket.CricketScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class CricketRightToolbar extends LinearLayout 
{
	private CricketScoreboardView mCricketScoreboardView = null;
	/**
	 * Built once in the constructor with the toolbar font colour and reused on every onDraw.
	 */
	private Paint mPaint = null;

	private TextView mDefenceView = null;
    private ToolbarButton mOversBtn = null;
    private ToolbarButton mWicketsBtn = null;
    private ToolbarButton mTotalRunsBtn = null;
	
    public CricketRightToolbar(Context pContext, CricketScoreboardView pCricketScoreboardView) 
	{
		super(pContext);
		
		// Holds the view objects for passing back score change events
		mCricketScoreboardView = pCricketScoreboardView;
		
		// Needed so that this ViewGroup runs onDraw, which draws the button hint text.
		setWillNotDraw(false);

		// Lay out vertically
		setOrientation(LinearLayout.VERTICAL);
		
		// Create Paint object
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());
    	
		// Scaled spacing
		int buttonSpacing = Settings.Instance.GetButtonSpacing();
		
		// Setup layout parameters
		android.widget.LinearLayout.LayoutParams pLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Each child gets this top margin of buttonSpacing. The same params object is given to all
		// four children, so changing it later would change every one.
		pLayoutParams.setMargins(0, buttonSpacing, 0, 0);
		
		// Defence indicator
		mDefenceView = new TextView(getContext());
		mDefenceView.setTextColor(Settings.Instance.GetToolbarFontColor());
		mDefenceView.setText(getContext().getString(R.string.cricket_view_defence));
		mDefenceView.setLayoutParams(pLayoutParams);
		this.addView(mDefenceView);
		
		// Overs button
        mOversBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        // All three buttons get indicator position Left, and each of them opens a popup on long
        // press.
        mOversBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Left);
        mOversBtn.setOnClickListener(mOversBtnClick);
        // Both listeners are field initialisers, which run before this constructor body, so they
        // are already set here.
        mOversBtn.setOnLongClickListener(mOversBtnLongClick);
        mOversBtn.setLayoutParams(pLayoutParams);
        this.addView(mOversBtn);
        
        // Wickets button
        mWicketsBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        mWicketsBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Left);
        mWicketsBtn.setOnClickListener(mWicketsBtnClick);
        mWicketsBtn.setOnLongClickListener(mWicketsBtnLongClick);
        mWicketsBtn.setLayoutParams(pLayoutParams);
        this.addView(mWicketsBtn);

        // Total runs button
        mTotalRunsBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        mTotalRunsBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Left);
        mTotalRunsBtn.setOnClickListener(mTotalRunsBtnClick);
        mTotalRunsBtn.setOnLongClickListener(mTotalRunsBtnLongClick);
        mTotalRunsBtn.setLayoutParams(pLayoutParams);
        this.addView(mTotalRunsBtn);
	}

	@Override
    protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		// Each button is passed as both view arguments, and the hint string is looked up from
		// resources on every draw.
		ToolbarButton.DrawRightToolbarHintText(canvas, mPaint, mOversBtn, mOversBtn, getContext().getString(R.string.cricket_toolbar_overs));
    	ToolbarButton.DrawRightToolbarHintText(canvas, mPaint, mWicketsBtn, mWicketsBtn, getContext().getString(R.string.cricket_toolbar_wickets));
    	ToolbarButton.DrawRightToolbarHintText(canvas, mPaint, mTotalRunsBtn, mTotalRunsBtn, getContext().getString(R.string.cricket_toolbar_totalruns));
    }
	
    private OnClickListener mOversBtnClick = new OnClickListener()
    {
    	public void onClick(View v)
    	{
    		// A single tap keeps no local state, so the whole change happens in
    		// CricketScoreboardView.Overs.
    		mCricketScoreboardView.Overs();
    	}
    };
  
    private OnLongClickListener mOversBtnLongClick = new OnLongClickListener()
    {
		public boolean onLongClick(View v)
		{
			// Modify overs view
			CricketModifyOversView modifyoversview = new CricketModifyOversView(getContext(), mCricketScoreboardView);
			
			modifyoversview.ShowPopupWindow(v);
			
			// Returning true consumes the long press, so Android does not also deliver the click
			// and call Overs.
			return true;
		}
    };

    private OnClickListener mWicketsBtnClick = new OnClickListener()
    {
    	public void onClick(View v)
    	{
    		mCricketScoreboardView.Wickets();
    	}
    };
  
    private OnLongClickListener mWicketsBtnLongClick = new OnLongClickListener()
    {
		public boolean onLongClick(View v)
		{
			// Modify wickets view
			CricketModifyWicketsView modifywicketsview = new CricketModifyWicketsView(getContext(), mCricketScoreboardView);
			
			// Here v is the wickets button, so the popup opens to its left. Closing the popup
			// relies on the window field that this call sets.
			modifywicketsview.ShowPopupWindow(v);
			
			// As with overs, returning true stops Wickets from also being called by the click.
			return true;
		}
    };
    
    private OnClickListener mTotalRunsBtnClick = new OnClickListener()
    {
    	public void onClick(View v)
    	{
    		mCricketScoreboardView.TotalRuns();
    	}
    };
  
    private OnLongClickListener mTotalRunsBtnLongClick = new OnLongClickListener()
    {
		public boolean onLongClick(View v)
		{
			// Modify Total runs view
			CricketModifyTotalRunsView CricketTotalRunsView = new CricketModifyTotalRunsView(getContext(), mCricketScoreboardView);
			
			// Anchored to the total runs button, like the other two modify popups.
			CricketTotalRunsView.ShowPopupWindow(v);
			
			return true;
		}
    };
}
