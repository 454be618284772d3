/*
 * A popup panel for one team's score with a button that takes one point back and a button that
 * closes the panel. The team is fixed at construction by pLeftOrRight: true routes cancels to team
 * A, false to team B. ShowPopupWindow opens it upward from the given view, and onDraw paints the
 * same background and edge frame as the period panel, measured from the close button.
 */
package com.alvilia.ultrascorecontroller.waterpolo.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloScoreboardView;

public class WaterpoloModifyScoreView extends LinearLayout
{
	private ToolbarPopupWindow mPopupWindow = null;
	private WaterpoloScoreboardView mWaterpoloScoreboardView = null;
	/**
	 * True selects team A, false team B, for every cancel made from this panel.
	 */
	private boolean mLeftOrRight;
	private ToolbarButton mCancelGotScoreButton,mCloseButton;
	
	private OnClickListener mModifyScoreBtnClick=new OnClickListener()
	{			
		@Override
		public void onClick(View v)
		{	
					
		}
	};
	
	private OnClickListener mCancelGotScoreBtnClick=new OnClickListener()
	{			
		@Override
		public void onClick(View v)
		{	
			if(mLeftOrRight)
			{
				// Each tap removes exactly one point; the panel stays open so several taps undo
				// several goals.
				mWaterpoloScoreboardView.TeamACancelScore(1);
			}
			else
			{
				mWaterpoloScoreboardView.TeamBCancelScore(1);
			}		
		}
	};
	
	private OnClickListener mCloseBtnClick=new OnClickListener()
	{			
		@Override
		public void onClick(View v)
		{	
			mPopupWindow.dismiss();
		}
	};

	public WaterpoloModifyScoreView(Context pContext,WaterpoloScoreboardView pWaterpoloScoreboardView,boolean pLeftOrRight)
	{
		super(pContext);
		mWaterpoloScoreboardView = pWaterpoloScoreboardView;
		mLeftOrRight = pLeftOrRight;
		
		setWillNotDraw(false);
		setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);
	
        mCancelGotScoreButton = new ToolbarButton(pContext,ToolbarButton.ButtonPosition.Vertical,R.drawable.btn_score_cancel_middle,Settings.Instance.GetButtonScale());
        mCancelGotScoreButton.setOnClickListener(mCancelGotScoreBtnClick);
        addView(mCancelGotScoreButton);
        
        mCloseButton = new ToolbarButton(pContext,ToolbarButton.ButtonPosition.Bottom,R.drawable.btn_score_add_middle,Settings.Instance.GetButtonScale());
        mCloseButton.setOnClickListener(mCloseBtnClick);
        addView(mCloseButton);
	}

	public void ShowPopupWindow(View pView)
	{
		// Each call builds a new ToolbarPopupWindow and replaces the one the close button
		// dismisses.
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}

	protected void onDraw(final Canvas canvas)
	{
		super.onDraw(canvas);					
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// Rounded down: a 48 px close button gives a 3 px strip of background overlapping its top.
		int indicator_height = mCloseButton.getHeight() * 1 / 16;			
		
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, paint);

		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// Side lines end where the close button starts, so the frame is open at the bottom over
		// that button.
		canvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), paint);
		canvas.drawLine(0, 1, getWidth(), 1, paint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), paint);
	}
}
