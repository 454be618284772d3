/*
 * Shows a small upward popup from the next-set button for stepping back a set. It holds a
 * previous-set button above a close button. Tapping previous calls PreviousGame on the shared
 * scoreboard; tapping close only dismisses the popup. Drawing matches the score popup: background
 * and edges around the upper button only.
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

public class BadmintonModifySetView extends LinearLayout
{
  private ToolbarPopupWindow        mPopupWindow = null;
  private BadmintonScoreboardView   mBadmintonScoreboardView = null;
  
  /**
   * The previous-set button sits above the close button, and the close button shows the same icon
   * as the next-set toolbar button.
   */
  private ToolbarButton             mPreviousSetButton;
  private ToolbarButton             mCloseButton;

  public BadmintonModifySetView(Context pContext, BadmintonScoreboardView pBadmintonScoreboardView)
  {
    super(pContext);
    
    mBadmintonScoreboardView = pBadmintonScoreboardView;
    setWillNotDraw(false);
    setOrientation(LinearLayout.VERTICAL);
    setLayoutParams( new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) );

    mPreviousSetButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_period_previous_middle, Settings.Instance.GetButtonScale());
    mPreviousSetButton.setOnClickListener(mPreviousSetBtnClick);
    addView(mPreviousSetButton);

    mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
    mCloseButton.setOnClickListener(mCloseBtnClick);
    addView(mCloseButton);
  }
  
  public void ShowPopupWindow(View pView)
  {
    mPopupWindow = new ToolbarPopupWindow(this);
    // Opens upward, above the set button, like the score popup.
    mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    
    Paint lPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Same geometry as the score popup: a 48-pixel close button gives 48 * 1 / 16 = 3, so the
    // background overlaps its top 3 pixels.
    int   lIndicatorHeight = mCloseButton.getHeight() * 1 / 16;

    // Draw popup background above the close button
    lPaint.setColor(Settings.Instance.GetToolbarBackgroundColor());
    canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + lIndicatorHeight, lPaint);
    
    // Draw edges
    lPaint.setColor(Settings.Instance.GetToolbarEdgeColor());
    canvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), lPaint);
    canvas.drawLine(0, 1, getWidth(), 1, lPaint);
    canvas.drawLine(getWidth()-1, 0, getWidth()-1, getHeight() - mCloseButton.getHeight(), lPaint);
  }
  
  private View.OnClickListener  mCloseBtnClick = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      // Only hides the popup and does not advance the set; it needs ShowPopupWindow to have set
      // mPopupWindow first.
      mPopupWindow.dismiss();
    }
  };

  private View.OnClickListener  mPreviousSetBtnClick = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      // Leaves the popup open, so each further tap steps back once more.
      mBadmintonScoreboardView.PreviousGame();
    }
  };
}
