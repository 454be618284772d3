/*
 * Shows a small upward popup for correcting one side's score. It pairs a cancel-point button with
 * a close button below it. The side, chosen at construction, decides whether Team A or Team B
 * loses the point. onDraw paints the popup background and edges around the upper button.
 */
package com.alvilia.ultrascorecontroller.badminton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class BadmintonModifyScoreView extends LinearLayout
{
  private ToolbarPopupWindow        mPopupWindow = null;
  private BadmintonScoreboardView   mBadmintonScoreboardView = null;
  
  /**
   * true for the left score button (Team A), false for the right one (Team B); fixed for the
   * popup's lifetime.
   */
  private boolean                   mLeftOrRight;
  private ToolbarButton             mCancelGotScoreButton;
  private ToolbarButton             mCloseButton;

  public BadmintonModifyScoreView(Context pContext, BadmintonScoreboardView pBadmintonScoreboardView, boolean pLeftOrRight)
  {
    super(pContext);
    
    mBadmintonScoreboardView = pBadmintonScoreboardView;
    mLeftOrRight = pLeftOrRight;
    setWillNotDraw(false);
    setOrientation(LinearLayout.VERTICAL);
    setLayoutParams( new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) );

    // Added first, so it sits above the close button in this vertical layout.
    mCancelGotScoreButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle, Settings.Instance.GetButtonScale());
    mCancelGotScoreButton.setOnClickListener(mCancelGotScoreBtnClick);
    addView(mCancelGotScoreButton);

    mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
    mCloseButton.setOnClickListener(mCloseBtnClick);
    addView(mCloseButton);
  }
  
  /**
   * Each call builds a new popup and keeps it, so the close handler can dismiss it; that handler
   * relies on this having run first.
   */
  public void ShowPopupWindow(View pView)
  {
    mPopupWindow = new ToolbarPopupWindow(this);
    mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
  }
  
  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    
    Paint lPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Integer arithmetic: a 64-pixel close button gives 64 * 1 / 16 = 4, so the background runs 4
    // pixels down into the close button's area.
    int   lIndicatorHeight = mCloseButton.getHeight() * 1 / 16;

    // Draw popup background above the close button
    lPaint.setColor(Settings.Instance.GetToolbarBackgroundColor());
    canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + lIndicatorHeight, lPaint);
    
    // Draw edges
    lPaint.setColor(Settings.Instance.GetToolbarEdgeColor());
    // The side edges stop at the top of the close button while the background reaches a little
    // further, so no edge lines cross the close button.
    canvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), lPaint);
    canvas.drawLine(0, 1, getWidth(), 1, lPaint);
    canvas.drawLine(getWidth()-1, 0, getWidth()-1, getHeight() - mCloseButton.getHeight(), lPaint);
  }
  
  private View.OnClickListener  mCancelGotScoreBtnClick = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      // Removes one point and leaves the popup open, so repeated taps keep cancelling points.
      if( mLeftOrRight )
        mBadmintonScoreboardView.TeamACancelScore(1);
      else
        mBadmintonScoreboardView.TeamBCancelScore(1);
    }
  };

  private View.OnClickListener  mCloseBtnClick = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      mPopupWindow.dismiss();
    }
  };
}
