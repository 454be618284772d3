/*
 * Builds a vertical toolbar for the cricket scoreboard: a defence label, then the overs, wickets
 * and total-runs buttons, stacked top to bottom. A tap on a button calls the matching method on
 * the shared CricketScoreboardView. A long press opens a modify popup that is built on that same
 * view and anchored to the pressed button. onDraw paints a hint label for each button after the
 * children are laid out, using one anti-aliased Paint in the toolbar font colour.
 */
package com.alvilia.ultrascorecontroller.cricket;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class CricketRightToolbar extends LinearLayout
{
	/**
	 * Every tap and popup acts on this scoreboard. It is set once in the constructor and never
	 * replaced.
	 */
	private CricketScoreboardView mCricketScoreboardView = null;
	private Paint mPaint = null;
	private TextView mDefenceView = null;
	private ToolbarButton mOversBtn = null;
	private ToolbarButton mWicketsBtn = null;
	private ToolbarButton mTotalRunsBtn = null;
	
	public CricketRightToolbar(Context pContext, CricketScoreboardView pCricketScoreboardView) 
	{
		super(pContext);
		
		mCricketScoreboardView = pCricketScoreboardView;
		
		// A LinearLayout normally skips onDraw. Clearing this flag is what lets the hint labels in
		// onDraw be painted at all.
		this.setWillNotDraw(false);
		
		this.setOrientation(LinearLayout.VERTICAL);
		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());
		
		int marginbottom = Settings.Instance.GetButtonSpacing();
		// One params object is shared by the label and all three buttons. Each therefore gets the
		// same top margin of the configured button spacing and no side or bottom margin.
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);		
		layoutparams.setMargins(0, marginbottom, 0, 0);
		
		mDefenceView = new TextView(this.getContext());
		mDefenceView.setTextColor(Settings.Instance.GetToolbarFontColor());
		mDefenceView.setText(this.getContext().getString(R.string.cricket_view_defence));
		mDefenceView.setLayoutParams(layoutparams);
		
		this.addView(mDefenceView);
		
		mOversBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_score_add_middle);
		mOversBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Left);
		mOversBtn.setOnClickListener(mOversBtnClick);
		mOversBtn.setOnLongClickListener(mOversBtnLongClick);
		mOversBtn.setLayoutParams(layoutparams);

		this.addView(mOversBtn);

		mWicketsBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_score_add_middle);
		mWicketsBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Left);
		mWicketsBtn.setOnClickListener(mWicketsBtnClick);
		mWicketsBtn.setOnLongClickListener(mWicketsBtnLongClick);
		mWicketsBtn.setLayoutParams(layoutparams);
		
		this.addView(mWicketsBtn);
		
		mTotalRunsBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_score_add_middle);
		mTotalRunsBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Left);
		mTotalRunsBtn.setOnClickListener(mTotalRunsBtnClick);
		mTotalRunsBtn.setOnLongClickListener(mTotalRunsBtnLongClick);
		mTotalRunsBtn.setLayoutParams(layoutparams);
		
		this.addView(mTotalRunsBtn);
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);

		// Each label belongs to a single button, so that button is passed as both button
		// arguments. The label text is read from string resources on every draw.
		ToolbarButton.DrawRightToolbarHintText(canvas, mPaint, mOversBtn, mOversBtn, this.getContext().getString(R.string.cricket_toolbar_overs));
		ToolbarButton.DrawRightToolbarHintText(canvas, mPaint, mWicketsBtn, mWicketsBtn, this.getContext().getString(R.string.cricket_toolbar_wickets));
		ToolbarButton.DrawRightToolbarHintText(canvas, mPaint, mTotalRunsBtn, mTotalRunsBtn, this.getContext().getString(R.string.cricket_toolbar_totalruns));
	}
	
	private OnClickListener mOversBtnClick = new OnClickListener()
	{			
		public void onClick(View v)
		{
			mCricketScoreboardView.Overs();
		}
	};
	
	/**
	 * Returning true consumes the long press, so releasing the finger does not also fire the tap
	 * handler and change the overs.
	 */
	private OnLongClickListener mOversBtnLongClick = new OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			// A fresh popup is built on every long press and anchored to the pressed button,
			// passed in as v.
			CricketModifyOversView modifyoversview = new CricketModifyOversView(getContext(), mCricketScoreboardView);
			modifyoversview.ShowPopupWindow(v);
			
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
			CricketModifyWicketsView modifywicketsview = new CricketModifyWicketsView(getContext(), mCricketScoreboardView);
			modifywicketsview.ShowPopupWindow(v);
			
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
			CricketModifyTotalRunsView modifytotalrunsview = new CricketModifyTotalRunsView(getContext(), mCricketScoreboardView);
			modifytotalrunsview.ShowPopupWindow(v);
			
			return true;
		}			
	};
}
