/*
 * Builds the bottom control bar of the badminton scoreboard and turns taps into calls on the
 * BadmintonScoreboardView it is given. Three horizontal sub-toolbars are created in the
 * constructor: left-side controls, centre match controls, and right-side controls. Each is stored
 * in a field before it is added. Plain clicks act at once, for example adding one point or moving
 * to the next set. Long presses on the score and next-set buttons open BadmintonModifyScoreView or
 * BadmintonModifySetView as upward popups for corrections. onDraw paints a text hint for each
 * button, using the sub-toolbars' positions from layout.
 */
package com.alvilia.ultrascorecontroller.badminton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class BadmintonBottomToolbar extends LinearLayout
{
  /**
   * Every button forwards its action to this scoreboard, which the popups opened here also share;
   * it is set once in the constructor and never replaced.
   */
  private BadmintonScoreboardView   mBadmintonScoreboardView = null;

  /**
   * Created once, with the toolbar font colour read from Settings at construction, so a later
   * change to that setting only shows in a newly built toolbar.
   */
  private Paint                     mPaint = null;
  
  /**
   * The sub-toolbars' left edges are read in onDraw, so hint positions are only right once layout
   * has placed them.
   */
  private LinearLayout              mLeftToolbar = null;
  private LinearLayout              mCenterToolbar = null;
  private LinearLayout              mRightToolbar = null;
  
  private ToolbarButton             mLeftGotScoreBtn = null;
  private ToolbarButton             mTeamARightToServeBtn = null;
  private ToolbarButton             mExchangeBtn = null;
  private ToolbarButton             mNextSetBtn = null;
  private ToolbarButton             mSetWonBtn = null;
  private ToolbarButton             mTeamBRightToServeBtn = null;
  private ToolbarButton             mRightGotScoreBtn = null;

  public BadmintonBottomToolbar(Context pContext, BadmintonScoreboardView pBadmintonScoreboardView)
  {
    super(pContext);
    
    mBadmintonScoreboardView = pBadmintonScoreboardView;
    // A ViewGroup such as LinearLayout skips onDraw by default; clearing this flag makes onDraw
    // run so the hint labels get painted.
    setWillNotDraw(false);
    setOrientation(LinearLayout.HORIZONTAL);

    mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mPaint.setColor(Settings.Instance.GetToolbarFontColor());
    
    // Each Create method assigns its sub-toolbar field, so it must run before the setLayoutParams
    // call that follows, which would otherwise hit null.
    CreateLeftToolbar();
    mLeftToolbar.setLayoutParams( new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0.0f) );
    addView(mLeftToolbar);

    CreateCenterToolbar();
    // Weight 1 here with 0 on both sides gives the centre group all leftover width, pinning the
    // left and right groups to the edges while the centre's own gravity centres its buttons.
    mCenterToolbar.setLayoutParams( new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f) );
    addView(mCenterToolbar);

    CreateRightToolbar();
    mRightToolbar.setLayoutParams( new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0.0f) );
    addView(mRightToolbar);
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    
    // A button's position is relative to its own sub-toolbar, so that sub-toolbar's left edge is
    // passed to place each label in this view's coordinates; both score buttons share one label
    // string, as do both serve buttons.
    ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mLeftGotScoreBtn, mLeftGotScoreBtn, mLeftToolbar.getLeft(), this.getContext().getString(R.string.badminton_toolbar_score));
    ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamARightToServeBtn, mTeamARightToServeBtn, mLeftToolbar.getLeft(), this.getContext().getString(R.string.badminton_toolbar_righttoserve));
    ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mExchangeBtn, mExchangeBtn, mCenterToolbar.getLeft(), this.getContext().getString(R.string.badminton_toolbar_exchange));
    ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mNextSetBtn, mNextSetBtn, mCenterToolbar.getLeft(), this.getContext().getString(R.string.badminton_toolbar_set));
    ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mSetWonBtn, mSetWonBtn, mCenterToolbar.getLeft(), this.getContext().getString(R.string.badminton_toolbar_setwon));
    ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBRightToServeBtn, mTeamBRightToServeBtn, mRightToolbar.getLeft(), this.getContext().getString(R.string.badminton_toolbar_righttoserve));
    ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mRightGotScoreBtn, mRightGotScoreBtn, mRightToolbar.getLeft(), this.getContext().getString(R.string.badminton_toolbar_score));
  }

  private View.OnClickListener  mLeftGotScoreBtnClick = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      // Adds exactly one point to the left side per tap; corrections go through the long-press
      // popup instead.
      mBadmintonScoreboardView.LeftGotScore(1);
    }
  };

  private View.OnLongClickListener  mLeftGotScoreBtnLongClick = new View.OnLongClickListener()
  {
    public boolean onLongClick(View v)
    {
      // true selects the left side, which BadmintonModifyScoreView maps to Team A; the right-hand
      // handler passes false for Team B.
      BadmintonModifyScoreView  lModifyScoreView = new BadmintonModifyScoreView(BadmintonBottomToolbar.this.getContext(), mBadmintonScoreboardView, true);
      lModifyScoreView.ShowPopupWindow(v);
      // Returning true consumes the long press, so the plain click handler does not also add a
      // point.
      return true;
    }
  };

  private View.OnClickListener  mTeamARightToServeBtnClick = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      mBadmintonScoreboardView.LeftRightToServe();
    }
  };

  private View.OnClickListener  mRightGotScoreBtnClick = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      mBadmintonScoreboardView.RightGotScore(1);
    }
  };

  private View.OnClickListener  mTeamBRightToServeBtnClick = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      mBadmintonScoreboardView.RightRightToServe();
    }
  };

  private View.OnLongClickListener  mRightGotScoreBtnLongClick = new View.OnLongClickListener()
  {
    public boolean onLongClick(View v)
    {
      BadmintonModifyScoreView  lModifyScoreView = new BadmintonModifyScoreView(BadmintonBottomToolbar.this.getContext(), mBadmintonScoreboardView, false);
      lModifyScoreView.ShowPopupWindow(v);
      return true;
    }
  };

  private View.OnClickListener  mExchangeBtnClick = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      mBadmintonScoreboardView.Exchange();
    }
  };

  private View.OnClickListener  mNextSetBtnClick = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      mBadmintonScoreboardView.NextSet();
    }
  };

  private View.OnLongClickListener  mNextSetBtnLongClick = new View.OnLongClickListener()
  {
    public boolean onLongClick(View v)
    {
      // The popup offers a step back to the previous set, the reverse of this button's plain
      // click.
      BadmintonModifySetView  lModifySetView = new BadmintonModifySetView(BadmintonBottomToolbar.this.getContext(), mBadmintonScoreboardView);
      lModifySetView.ShowPopupWindow(v);
      return true;
    }
  };

  private View.OnClickListener  mSetWonBtnClick = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      mBadmintonScoreboardView.SetWon();
    }
  };

  protected void CreateLeftToolbar()
  {    
    mLeftToolbar = new LinearLayout(getContext());
    
    mLeftToolbar.setOrientation(HORIZONTAL);
    mLeftToolbar.setGravity(Gravity.LEFT);
    
    // One LayoutParams object is shared by both buttons in this group, so each gets the same left
    // margin; editing lp later would change both.
    int   lButtonSpacing = Settings.Instance.GetButtonSpacing();
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    lp.setMargins(lButtonSpacing, 0, 0, 0);

    mLeftGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
    // Only the buttons that have a long-press popup get this upward indicator.
    mLeftGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
    mLeftGotScoreBtn.setOnClickListener(mLeftGotScoreBtnClick);
    mLeftGotScoreBtn.setOnLongClickListener(mLeftGotScoreBtnLongClick);
    mLeftGotScoreBtn.setLayoutParams(lp);
    mLeftToolbar.addView(mLeftGotScoreBtn);

    mTeamARightToServeBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
    mTeamARightToServeBtn.setOnClickListener(mTeamARightToServeBtnClick);
    mTeamARightToServeBtn.setLayoutParams(lp);
    mLeftToolbar.addView(mTeamARightToServeBtn);
  }
  
  protected void CreateCenterToolbar()
  {
    mCenterToolbar = new LinearLayout(getContext());

    mCenterToolbar.setOrientation(HORIZONTAL);
    mCenterToolbar.setGravity(Gravity.CENTER);
    
    int   lButtonSpacing = Settings.Instance.GetButtonSpacing();
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    lp.setMargins(lButtonSpacing, 0, 0, 0);

    mExchangeBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_exchange_middle);
    mExchangeBtn.setOnClickListener(mExchangeBtnClick);
    mExchangeBtn.setLayoutParams(lp);
    mCenterToolbar.addView(mExchangeBtn);

    mNextSetBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle);
    mNextSetBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
    mNextSetBtn.setOnClickListener(mNextSetBtnClick);
    mNextSetBtn.setOnLongClickListener(mNextSetBtnLongClick);
    mNextSetBtn.setLayoutParams(lp);
    mCenterToolbar.addView(mNextSetBtn);

    mSetWonBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_add_middle);
    mSetWonBtn.setOnClickListener(mSetWonBtnClick);
    mSetWonBtn.setLayoutParams(lp);
    mCenterToolbar.addView(mSetWonBtn);
  }

  protected void CreateRightToolbar()
  {
    mRightToolbar = new LinearLayout(getContext());
  
    mRightToolbar.setOrientation(HORIZONTAL);
    mRightToolbar.setGravity(Gravity.RIGHT);
    
    int   lButtonSpacing = Settings.Instance.GetButtonSpacing();
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // The margin goes on the right here, mirroring the left group, so the outermost right button
    // keeps the same gap from the edge as the outermost left one.
    lp.setMargins(0, 0, lButtonSpacing, 0);

    // Serve button first, score button last: the layout mirrors the left group, with score buttons
    // on the outside and serve buttons inward.
    mTeamBRightToServeBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
    mTeamBRightToServeBtn.setOnClickListener(mTeamBRightToServeBtnClick);
    mTeamBRightToServeBtn.setLayoutParams(lp);
    mRightToolbar.addView(mTeamBRightToServeBtn);

    mRightGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
    mRightGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
    mRightGotScoreBtn.setOnClickListener(mRightGotScoreBtnClick);
    mRightGotScoreBtn.setOnLongClickListener(mRightGotScoreBtnLongClick);
    mRightGotScoreBtn.setLayoutParams(lp);
    mRightToolbar.addView(mRightGotScoreBtn);
  }
}
