/*
 * Builds the bottom control bar of the field hockey tablet screen as three horizontal groups. The
 * left group holds a score and a timeout button, the centre group holds the period control and the
 * match and break timer controls, and the right group holds a timeout and a score button. Each tap
 * calls one scoreboard view action. Long presses on the score, timeout and period buttons open
 * popup editors anchored to the pressed button. A flag set through ExchangeField decides whether
 * the left buttons act on team A or team B, and the right buttons always act on the other team.
 * onDraw writes a text label under each button group.
 */
package com.alvilia.ultrascorecontroller.fieldhockey.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class FieldHockeyBottomToolbar extends LinearLayout {

   /**
    * Scoreboard view that every tap action and popup editor works on. It is set once in the
    * constructor.
    */
   private FieldHockeyScoreboardView mFieldHockeyScoreboardView;
   /**
    * Paint for the group labels drawn in onDraw. Its colour is read from the toolbar font colour
    * setting once, when the bar is built, so a later change to that setting does not reach an
    * existing bar.
    */
   private Paint                     mPaint;
   private LinearLayout              mLeftToolbar;
   private LinearLayout              mCenterToolbar;
   private LinearLayout              mRightToolbar;

   private ToolbarButton mTeamAGotScoreBtn;
   private ToolbarButton mLeftTimeoutBtn;
   private ToolbarButton mNextPeriodBtn;
   private ToolbarButton mMatchStartBtn;
   private ToolbarButton mMatchPauseBtn;
   private ToolbarButton mMatchStopBtn;
   private ToolbarButton mMatchBreakStartBtn;
   private ToolbarButton mMatchBreakStopBtn;
   private ToolbarButton mTeamBGotScoreBtn;
   private ToolbarButton mRightTimeoutBtn;

   /**
    * False while team A is on the left side. When true, the left buttons score and call timeouts
    * for team B and the right buttons for team A, and the team flag given to the popup editors is
    * inverted to match.
    */
   private boolean       mFieldExchanged = false;

   /**
    * Adds one goal to the team on the left: team A normally, team B once the field is exchanged.
    */
   private View.OnClickListener mTeamAGotScoreBtnClick = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
         if (mFieldExchanged == false) {
            mFieldHockeyScoreboardView.TeamAGotScore(1);
         } else {
            mFieldHockeyScoreboardView.TeamBGotScore(1);
         }
      }
   };


   /**
    * Opens the score editor below the pressed button. The third argument is true when the left
    * side holds team A, so the editor works on the same team a tap would score for. Returning true
    * consumes the long press, so the tap action does not also fire.
    */
   private View.OnLongClickListener mTeamAGotScoreBtnLongClick = new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View pView) {

         FieldHockeyModifyScoreView modifyscoreview = new FieldHockeyModifyScoreView(getContext(),
                                                                                     mFieldHockeyScoreboardView,
                                                                                     mFieldExchanged == false);
         modifyscoreview.ShowPopupWindow(pView);

         return true;
      }
   };

   /**
    * Calls a timeout for the left-side team, using the same exchanged check as the left score
    * button.
    */
   private View.OnClickListener mTeamATimeoutBtnClick = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
         if (mFieldExchanged == false) {
            mFieldHockeyScoreboardView.TeamATimeout();
         } else {
            mFieldHockeyScoreboardView.TeamBTimeout();
         }
      }
   };

   /**
    * Opens the timeout editor for the left-side team, passing true when that team is team A, as
    * the left score editor does.
    */
   private View.OnLongClickListener mTeamATimeoutBtnLongClick = new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View pView) {

         FieldHockeyModifyTimeoutView   modifytimeoutview = new FieldHockeyModifyTimeoutView(getContext(),
                                                                                            mFieldHockeyScoreboardView,
                                                                                            mFieldExchanged == false);
                                                                                            modifytimeoutview.ShowPopupWindow(pView);

         return true;
      }
   };

   /**
    * Advances to the next period. This action belongs to no team side, so the exchanged flag is
    * not consulted.
    */
   private View.OnClickListener mNextPeriodBtnClick = new View.OnClickListener() {
      @Override
      public void onClick(View view) {

         mFieldHockeyScoreboardView.NextPeriod();
      }
   };

   /**
    * Opens the period editor below the pressed button. Unlike the team editors, it gets no team
    * flag.
    */
   private View.OnLongClickListener mNextPeriodBtnLongClick = new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View pView) {

         FieldHockeyModifyPeriodView modifyperiodview = new FieldHockeyModifyPeriodView(getContext(),
                                                                                    mFieldHockeyScoreboardView);
         modifyperiodview.ShowPopupWindow(pView);

         return true;
      }
   };

   /**
    * Starts the match timer. The match and break timer buttons have no long-press action and
    * forward straight to the scoreboard view's timer methods.
    */
   private View.OnClickListener mMatchStartBtnClick = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
         mFieldHockeyScoreboardView.MatchTimerStart();
      }
   };

   private View.OnClickListener mMatchPauseBtnClick = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
         mFieldHockeyScoreboardView.MatchTimerPause();
      }
   };

   private View.OnClickListener mMatchStopBtnClick = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
         mFieldHockeyScoreboardView.MatchTimerStop();
      }
   };

   private View.OnClickListener mMatchBreakStartBtnClick = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
         mFieldHockeyScoreboardView.BreakTimerStart();
      }
   };

   /**
    * Stops the break timer. There is no separate break pause; only start and stop exist for the
    * break timer.
    */
   private View.OnClickListener mMatchBreakStopBtnClick = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
         mFieldHockeyScoreboardView.BreakTimerStop();
      }
   };

   /**
    * Mirror of the left score button: it scores for team B normally, and for team A when the field
    * is exchanged.
    */
   private View.OnClickListener mTeamBGotScoreBtnClick = new View.OnClickListener() {
      @Override
      public void onClick(View view) {

         if (mFieldExchanged == false) {
            mFieldHockeyScoreboardView.TeamBGotScore(1);
         } else {
            mFieldHockeyScoreboardView.TeamAGotScore(1);
         }
      }
   };


   /**
    * Passes the exchanged flag itself, which is true exactly when the right side holds team A.
    * This keeps the editor on the same team that a tap on the right score button would score for.
    */
   private View.OnLongClickListener mTeamBGotScoreBtnLongClick = new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View pView) {

         FieldHockeyModifyScoreView modifyscoreview = new FieldHockeyModifyScoreView(getContext(),
                                                                                     mFieldHockeyScoreboardView,
                                                                                     mFieldExchanged);
         modifyscoreview.ShowPopupWindow(pView);

         return true;
      }
   };

   /**
    * Calls a timeout for the right-side team, mirroring the left timeout button.
    */
   private View.OnClickListener mTeamBTimeoutBtnClick = new View.OnClickListener() {
      @Override
      public void onClick(View view) {

         if (mFieldExchanged == false) {
            mFieldHockeyScoreboardView.TeamBTimeout();
         } else {
            mFieldHockeyScoreboardView.TeamATimeout();
         }
      }
   };

   /**
    * Opens the timeout editor for the right-side team. The flag is true when that team is team A.
    */
   private View.OnLongClickListener mTeamBTimeoutBtnLongClick = new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View pView) {

         FieldHockeyModifyTimeoutView   modifytimeoutview = new FieldHockeyModifyTimeoutView(getContext(),
                                                                                            mFieldHockeyScoreboardView,
                                                                                            mFieldExchanged);
                                                                                            modifytimeoutview.ShowPopupWindow(pView);

         return true;
      }
   };

   /**
    * Lays out the three groups from left to right. Each sub-toolbar is created before its layout
    * parameters are set, because the create methods are what assign the fields used here.
    */
   public FieldHockeyBottomToolbar(Context pContext, FieldHockeyScoreboardView pFieldHockeyScoreboardView) {

      super(pContext);

      mFieldHockeyScoreboardView = pFieldHockeyScoreboardView;

      // A LinearLayout skips its own drawing by default, so drawing must be enabled for onDraw and
      // its group labels to run.
      setWillNotDraw(false);
      setOrientation(LinearLayout.HORIZONTAL);

      mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      mPaint.setColor(Settings.Instance.GetToolbarFontColor());

      // Create left toolbar
      CreateLeftToolbar();
      mLeftToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                 LinearLayout.LayoutParams.MATCH_PARENT));
      addView(mLeftToolbar);

      // Create center toolbar
      CreateCenterToolbar();
      // Only the centre group has weight 1. It takes whatever width the two wrap-content side
      // groups leave, pushing the left and right groups to the bar's edges, and centres its own
      // buttons within that space.
      mCenterToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                   LinearLayout.LayoutParams.MATCH_PARENT, 1));
      addView(mCenterToolbar);

      // Create right toolbar
      CreateRightToolbar();
      mRightToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                  LinearLayout.LayoutParams.MATCH_PARENT));
      addView(mRightToolbar);
   }

   /**
    * Set field view exchanged status
    *
    * @param pExchanged
    */
   public void ExchangeField(boolean pExchanged) {

      // Only changes which team later taps and long presses act on. Nothing is redrawn here, and
      // the buttons keep their icons and listeners.
      mFieldExchanged = pExchanged;
   }

   /**
    * Draws a text label for each button group. Each call gets the group's first and last button
    * and the left edge of their sub-toolbar. A button's position is relative to its sub-toolbar
    * rather than to this bar, so that edge is passed as well.
    */
   @Override
   protected void onDraw(Canvas pCanvas) {

      super.onDraw(pCanvas);

      ToolbarButton.DrawBottomToolbarHintText(pCanvas,
                                              mPaint,
                                              mTeamAGotScoreBtn,
                                              mTeamAGotScoreBtn,
                                              mLeftToolbar.getLeft(),
                                              getContext().getString(R.string.fieldhockey_toolbar_score));

      ToolbarButton.DrawBottomToolbarHintText(pCanvas,
                                              mPaint,
                                              mLeftTimeoutBtn,
                                              mLeftTimeoutBtn,
                                              mLeftToolbar.getLeft(),
                                              getContext().getString(R.string.fieldhockey_toolbar_timeout));

      ToolbarButton.DrawBottomToolbarHintText(pCanvas,
                                              mPaint,
                                              mNextPeriodBtn,
                                              mNextPeriodBtn,
                                              mCenterToolbar.getLeft(),
                                              getContext().getString(R.string.fieldhockey_toolbar_period));

      // The match timer label spans from the start button to the stop button. The pause button is
      // added between them in the centre group, so it falls under the same label.
      ToolbarButton.DrawBottomToolbarHintText(pCanvas,
                                              mPaint,
                                              mMatchStartBtn,
                                              mMatchStopBtn,
                                              mCenterToolbar.getLeft(),
                                              getContext().getString(R.string.fieldhockey_toolbar_matchtimer));

      // The break timer label spans the break start and break stop buttons, which are added next
      // to each other at the end of the centre group.
      ToolbarButton.DrawBottomToolbarHintText(pCanvas,
                                              mPaint,
                                              mMatchBreakStartBtn,
                                              mMatchBreakStopBtn,
                                              mCenterToolbar.getLeft(),
                                              getContext().getString(R.string.fieldhockey_toolbar_breaktimer));

      // The right group's timeout button is added before its score button, so its label is drawn
      // first here, the reverse of the left group's order.
      ToolbarButton.DrawBottomToolbarHintText(pCanvas,
                                              mPaint,
                                              mRightTimeoutBtn,
                                              mRightTimeoutBtn,
                                              mRightToolbar.getLeft(),
                                              getContext().getString(R.string.fieldhockey_toolbar_timeout));

      ToolbarButton.DrawBottomToolbarHintText(pCanvas,
                                              mPaint,
                                              mTeamBGotScoreBtn,
                                              mTeamBGotScoreBtn,
                                              mRightToolbar.getLeft(),
                                              getContext().getString(R.string.fieldhockey_toolbar_score));
   }

   /**
    * Builds the left group: the score button and then the timeout button, aligned to the left.
    */
   private void CreateLeftToolbar() {

      mLeftToolbar = new LinearLayout(getContext());
      mLeftToolbar.setOrientation(LinearLayout.HORIZONTAL);
      mLeftToolbar.setGravity(Gravity.LEFT);

      int   buttonspacing    = Settings.Instance.GetButtonSpacing();
      LinearLayout.LayoutParams layoutparams;

      layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                   LinearLayout.LayoutParams.WRAP_CONTENT);
      // One LayoutParams instance is shared by both left buttons. It wraps each button to its
      // content and puts the configured button spacing on its left, so the first button keeps a
      // gap from the bar's edge.
      layoutparams.setMargins(buttonspacing, 0, 0, 0);

      // Team A score add button
      mTeamAGotScoreBtn = new ToolbarButton(getContext(),
                                            ToolbarButton.ButtonPosition.Bottom,
                                            R.drawable.btn_score_add_middle,
                                            Settings.Instance.GetButtonScale());
      mTeamAGotScoreBtn.setLayoutParams(layoutparams);
      // Only buttons that have a long-press popup set a popup indicator, and on this bar it points
      // up.
      mTeamAGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
      mTeamAGotScoreBtn.setOnClickListener(mTeamAGotScoreBtnClick);
      mTeamAGotScoreBtn.setOnLongClickListener(mTeamAGotScoreBtnLongClick);
      mLeftToolbar.addView(mTeamAGotScoreBtn);

      // Team A timeout button
      mLeftTimeoutBtn = new ToolbarButton(getContext(),
                                          ToolbarButton.ButtonPosition.Bottom,
                                          R.drawable.btn_matchtimer_stop_middle,
                                          Settings.Instance.GetButtonScale());
      mLeftTimeoutBtn.setLayoutParams(layoutparams);
      mLeftTimeoutBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
      mLeftTimeoutBtn.setOnClickListener(mTeamATimeoutBtnClick);
      mLeftTimeoutBtn.setOnLongClickListener(mTeamATimeoutBtnLongClick);
      mLeftToolbar.addView(mLeftTimeoutBtn);
   }

   /**
    * Builds the centre group: next period, then match timer start, pause and stop, then break
    * timer start and stop, centred in the space the side groups leave.
    */
   private void CreateCenterToolbar() {

      mCenterToolbar = new LinearLayout(getContext());
      mCenterToolbar.setOrientation(LinearLayout.HORIZONTAL);
      mCenterToolbar.setGravity(Gravity.CENTER);

      int   buttonspacing = Settings.Instance.GetButtonSpacing();
      LinearLayout.LayoutParams layoutparams;

      layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                   LinearLayout.LayoutParams.WRAP_CONTENT);
      // The shared left-margin params go to the five timer buttons. The next period button is
      // added without them.
      layoutparams.setMargins(buttonspacing, 0, 0, 0);

      // Next Period button
      mNextPeriodBtn = new ToolbarButton(getContext(),
                                         ToolbarButton.ButtonPosition.Bottom,
                                         R.drawable.btn_period_next_middle,
                                         Settings.Instance.GetButtonScale());
      mNextPeriodBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
      mNextPeriodBtn.setOnClickListener(mNextPeriodBtnClick);
      mNextPeriodBtn.setOnLongClickListener(mNextPeriodBtnLongClick);
      mCenterToolbar.addView(mNextPeriodBtn);

      // Match Timer Start button
      mMatchStartBtn = new ToolbarButton(getContext(),
                                         ToolbarButton.ButtonPosition.Bottom,
                                         R.drawable.btn_matchtimer_start_middle,
                                         Settings.Instance.GetButtonScale());
      mMatchStartBtn.setLayoutParams(layoutparams);
      mMatchStartBtn.setOnClickListener(mMatchStartBtnClick);
      mCenterToolbar.addView(mMatchStartBtn);

      // Match Timer Pause button
      mMatchPauseBtn = new ToolbarButton(getContext(),
                                         ToolbarButton.ButtonPosition.Bottom,
                                         R.drawable.btn_matchtimer_pause_middle,
                                         Settings.Instance.GetButtonScale());
      mMatchPauseBtn.setLayoutParams(layoutparams);
      mMatchPauseBtn.setOnClickListener(mMatchPauseBtnClick);
      mCenterToolbar.addView(mMatchPauseBtn);

      // Match Timer Stop button
      mMatchStopBtn = new ToolbarButton(getContext(),
                                        ToolbarButton.ButtonPosition.Bottom,
                                        R.drawable.btn_matchtimer_stop_middle,
                                        Settings.Instance.GetButtonScale());
      mMatchStopBtn.setLayoutParams(layoutparams);
      mMatchStopBtn.setOnClickListener(mMatchStopBtnClick);
      mCenterToolbar.addView(mMatchStopBtn);

      // Match Break Timer Start button
      mMatchBreakStartBtn = new ToolbarButton(getContext(),
                                              ToolbarButton.ButtonPosition.Bottom,
                                              R.drawable.btn_matchtimer_start_middle,
                                              Settings.Instance.GetButtonScale());
      mMatchBreakStartBtn.setLayoutParams(layoutparams);
      mMatchBreakStartBtn.setOnClickListener(mMatchBreakStartBtnClick);
      mCenterToolbar.addView(mMatchBreakStartBtn);

      // Match Break Timer Stop button
      mMatchBreakStopBtn = new ToolbarButton(getContext(),
                                             ToolbarButton.ButtonPosition.Bottom,
                                             R.drawable.btn_matchtimer_stop_middle,
                                             Settings.Instance.GetButtonScale());
      mMatchBreakStopBtn.setLayoutParams(layoutparams);
      mMatchBreakStopBtn.setOnClickListener(mMatchBreakStopBtnClick);
      mCenterToolbar.addView(mMatchBreakStopBtn);
   }

   /**
    * Builds the right group in mirror order to the left group: timeout before score, so the two
    * score buttons sit at the outer ends of the bar.
    */
   private void CreateRightToolbar() {

      mRightToolbar = new LinearLayout(getContext());
      mRightToolbar.setOrientation(LinearLayout.HORIZONTAL);
      mRightToolbar.setGravity(Gravity.RIGHT);

      int   buttonspacing    = Settings.Instance.GetButtonSpacing();
      LinearLayout.LayoutParams layoutparams;

      layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                   LinearLayout.LayoutParams.WRAP_CONTENT);
      // Spacing goes on the right margin here, mirroring the left margin used by the other groups.
      // This keeps a gap between the outermost right button and the bar's edge.
      layoutparams.setMargins(0, 0, buttonspacing, 0);

      // Team B timeout button
      mRightTimeoutBtn = new ToolbarButton(getContext(),
                                           ToolbarButton.ButtonPosition.Bottom,
                                           R.drawable.btn_matchtimer_stop_middle,
                                           Settings.Instance.GetButtonScale());
      mRightTimeoutBtn.setLayoutParams(layoutparams);
      mRightTimeoutBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
      mRightTimeoutBtn.setOnClickListener(mTeamBTimeoutBtnClick);
      mRightTimeoutBtn.setOnLongClickListener(mTeamBTimeoutBtnLongClick);
      mRightToolbar.addView(mRightTimeoutBtn);

      // Team B score add button
      mTeamBGotScoreBtn = new ToolbarButton(getContext(),
                                            ToolbarButton.ButtonPosition.Bottom,
                                            R.drawable.btn_score_add_middle,
                                            Settings.Instance.GetButtonScale());
      mTeamBGotScoreBtn.setLayoutParams(layoutparams);
      mTeamBGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
      mTeamBGotScoreBtn.setOnClickListener(mTeamBGotScoreBtnClick);
      mTeamBGotScoreBtn.setOnLongClickListener(mTeamBGotScoreBtnLongClick);
      mRightToolbar.addView(mTeamBGotScoreBtn);
   }
}
