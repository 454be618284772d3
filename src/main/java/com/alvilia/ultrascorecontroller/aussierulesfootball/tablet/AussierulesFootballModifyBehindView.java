/*
 * A two-button vertical toolbar, shown in a popup above a given view, that takes back a behind for
 * one team on the supplied scoreboard view. The constructor stacks a cancel button above a close
 * button. The cancel button calls the team A or team B cancel method, chosen by the side flag. The
 * close button dismisses the popup, so ShowPopupWindow must have run first. onDraw fills the panel
 * background and draws its edges around the cancel-button area.
 */
package com.alvilia.ultrascorecontroller.aussierulesfootball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.aussierulesfootball.AussierulesFootballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class AussierulesFootballModifyBehindView extends LinearLayout
{
	private ToolbarButton mCancelBehindBtn;
	private ToolbarButton mCloseBtn;
	/**
	 * Set only by ShowPopupWindow; the close listener dereferences it, so it must be assigned
	 * before that button can be pressed.
	 */
	private ToolbarPopupWindow mPopupWindow;
	
	private AussierulesFootballScoreboardView mAussierulesFootballScoreboardView;
	/**
	 * True sends cancels to team A, false to team B; fixed for the life of this view.
	 */
	private boolean mLeftOrRight;

	/*
	 * Constructor
	 */
	public AussierulesFootballModifyBehindView(Context pContext, AussierulesFootballScoreboardView pAussierulesFootballScoreboardView, boolean pLeftOrRight)
	{
		super(pContext);
		
		mAussierulesFootballScoreboardView = pAussierulesFootballScoreboardView;
		mLeftOrRight = pLeftOrRight;
		
		// Set View
		setWillNotDraw(false);
		// Drawing was enabled just above so onDraw runs for this layout; VERTICAL places the
		// cancel button on top and the close button beneath it.
		setOrientation(VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		mCancelBehindBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle, Settings.Instance.GetButtonScale());
		mCancelBehindBtn.setOnClickListener(mCancelBehindBtnClick);
		this.addView(mCancelBehindBtn);
		
		// Added last, so it sits at the bottom; onDraw measures the border from this button's
		// height.
		mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mCloseBtn.setOnClickListener(mCloseBtnClick);
		this.addView(mCloseBtn);
	}

	/*
	 * Show the Poppup Window
	 */
	public void ShowPopupWindow(View pView)
	{
		// Each call builds a new popup and overwrites the field, so the close button dismisses
		// only the most recent one.
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	/*
	 * Draw the view
	 */
	protected void onDraw(Canvas canvas)
	{
		// Call the base onDraw
		super.onDraw(canvas);
		
		// Draw the border
  		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  		// Integer math truncates: a 48 px close button gives 48*1/16 = 3, and any height under 16
  		// gives 0.
  		int indicator_height = mCloseBtn.getHeight() * 1 / 16;
  
  		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
  		// With a view 96 px tall and a 48 px close button, the fill runs from 0 to 96-48+3 = 51,
  		// reaching 3 px into the close button's area.
  		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);
   
  		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// The side edges stop at the close button's top (48 in the example), not at the extended
		// fill; x=1 and width-1 keep the strokes inside the view.
		canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);
		canvas.drawLine(0, 1, getWidth(), 1, paint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);
	}
	
	/*
	 * Get the cancel button click event
	 */
	private OnClickListener mCancelBehindBtnClick = new OnClickListener()
	{
		public void onClick(View view)
		{
			if (mLeftOrRight)
				mAussierulesFootballScoreboardView.TeamACancelGotBehind();
			else
				mAussierulesFootballScoreboardView.TeamBCancelGotBehind();
		}
	};
	
	/*
	 * Get the CloseBtn button click event
	 */
	private OnClickListener mCloseBtnClick = new OnClickListener()
	{
		public void onClick(View view)
		{
			// Only hides the popup; the score is not changed.
			mPopupWindow.dismiss();
		}
	};
}
