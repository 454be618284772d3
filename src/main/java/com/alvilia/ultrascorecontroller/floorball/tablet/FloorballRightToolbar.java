/*
 * Vertical column of three buttons that open team B popups for penalty, cancel penalty and score.
 * Each click closes any popup this toolbar opened, then builds a new one from the scoreboard
 * view's team B lists and passes the clicked button to ShowPopupWindow. The toolbar keeps the last
 * popup of each kind so UpdatePlayerInfo can refresh it and ClosePopupView can close it. onDraw
 * paints hint labels beside the buttons.
 */
package com.alvilia.ultrascorecontroller.floorball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.floorball.FloorballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class FloorballRightToolbar extends LinearLayout
{
    /**
     * Supplies the team B lists and receives the score and penalty updates made in the popups.
     */
    private FloorballScoreboardView mFloorballScoreboardView = null;
    
    /**
     * Anti-aliased paint in the toolbar font colour, used only for the hint text.
     */
    private Paint mPaint = null;
    /**
     * Holds the last popup created of each kind; the fields are never reset to null here, so
     * UpdatePlayerInfo and ClosePopupView also reach popups that have already been closed.
     */
    private FloorballPlayerPenaltyPopupView mFloorballPlayerPenaltyPopupView = null;
    private FloorballPlayerCancelPenaltyPopupView mFloorballPlayerCancelPenaltyPopupView = null;
    private FloorballPlayerScorePopupView mFloorballPlayerScorePopupView = null;
    
    private ToolbarButton mPlayerPenaltyBtn = null;
    private ToolbarButton mPlayerCancelPenaltyBtn = null;
    private ToolbarButton mPlayerScoreBtn = null;
    
    /*
     * initialize class variables
     * 
     * @param pContext                  context object
     * @param pFloorballScoreboardView  scoreboard view
     */
    public FloorballRightToolbar(Context pContext, FloorballScoreboardView pFloorballScoreboardView)
    {
        super(pContext);
        
        mFloorballScoreboardView = pFloorballScoreboardView;
        
        // Lets Android call onDraw so the hint labels get painted.
        this.setWillNotDraw(false);
        this.setOrientation(LinearLayout.VERTICAL);
        
        // create paint object for hint text
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Settings.Instance.GetToolbarFontColor());
        
        // create penalty, cancel penalty and score buttons
        int buttonspacing = Settings.Instance.GetButtonSpacing();
        // One LayoutParams object is shared by all three buttons, so each gets the same top margin
        // and a change here affects all three.
        LinearLayout.LayoutParams btnparam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnparam.setMargins(0, buttonspacing, 0, 0);
        // All three buttons use the same drawable and position; only their listeners and the hint
        // text tell them apart.
        mPlayerPenaltyBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
        mPlayerPenaltyBtn.setOnClickListener(mPlayerPenaltyBtnClick);
        mPlayerPenaltyBtn.setLayoutParams(btnparam);
        this.addView(mPlayerPenaltyBtn);
        
        mPlayerCancelPenaltyBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
        mPlayerCancelPenaltyBtn.setOnClickListener(mPlayerCancelPenaltyBtnClick);
        mPlayerCancelPenaltyBtn.setLayoutParams(btnparam);
        this.addView(mPlayerCancelPenaltyBtn);
        
        mPlayerScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
        mPlayerScoreBtn.setOnClickListener(mPlayerScoreBtnClick);
        mPlayerScoreBtn.setLayoutParams(btnparam);
        this.addView(mPlayerScoreBtn);
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        // draw hint text for buttons
        ToolbarButton.DrawRightToolbarHintText(canvas, mPaint, mPlayerPenaltyBtn, mPlayerCancelPenaltyBtn, getContext().getString(R.string.floorball_toolbar_penalty));
        // The score label call passes the score button for both button arguments.
        ToolbarButton.DrawRightToolbarHintText(canvas, mPaint, mPlayerScoreBtn, mPlayerScoreBtn, getContext().getString(R.string.floorball_toolbar_score));
    }
    
    /*
     * click source for penalty button
     */
    private View.OnClickListener mPlayerPenaltyBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Closing first means this toolbar shows at most one of its popups at a time.
            ClosePopupView();
            // false is the side flag and the list is team B's players; the score popup reads the
            // same flag as team B.
            mFloorballPlayerPenaltyPopupView = new FloorballPlayerPenaltyPopupView(getContext(), false, mFloorballScoreboardView.GetTeamBPlayerInfoList(), mFloorballScoreboardView);
            mFloorballPlayerPenaltyPopupView.ShowPopupWindow(view);
        }
    };
    
    /*
     * click source for cancel penalty button
     */
    private View.OnClickListener mPlayerCancelPenaltyBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            ClosePopupView();
            // Cancel penalty gets team B's penalty list instead of the player list.
            mFloorballPlayerCancelPenaltyPopupView = new FloorballPlayerCancelPenaltyPopupView(getContext(), false, mFloorballScoreboardView.GetTeamBPlayerPenaltyInfoList(), mFloorballScoreboardView);
            mFloorballPlayerCancelPenaltyPopupView.ShowPopupWindow(view);
        }
    };
    
    /*
     * click source for score button
     */
    private View.OnClickListener mPlayerScoreBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            ClosePopupView();
            // With false, a confirmed goal is credited to team B.
            mFloorballPlayerScorePopupView = new FloorballPlayerScorePopupView(getContext(), false, mFloorballScoreboardView.GetTeamBPlayerInfoList(), mFloorballScoreboardView);
            mFloorballPlayerScorePopupView.ShowPopupWindow(view);
        }
    };
    
    /*
     * update data list of open popups
     */
    public void UpdatePlayerInfo()
    {
        // Each field stays null until its button is first clicked, so the checks skip popups that
        // were never opened.
        if (mFloorballPlayerPenaltyPopupView != null)
        {
            mFloorballPlayerPenaltyPopupView.UpdatePlayerInfo();
        }
        
        if (mFloorballPlayerCancelPenaltyPopupView != null)
        {
            mFloorballPlayerCancelPenaltyPopupView.UpdatePlayerInfo();
        }
        
        if (mFloorballPlayerScorePopupView != null)
        {
            mFloorballPlayerScorePopupView.UpdatePlayerInfo();
        }
    }
    
    /*
     * close popup if open
     */
    public void ClosePopupView()
    {
        // if popup is open, close popup
        if (mFloorballPlayerPenaltyPopupView != null)
        {
            // Also called at the start of each click handler.
            mFloorballPlayerPenaltyPopupView.CloseView();
        }
        
        // if popup is open, close popup
        if (mFloorballPlayerCancelPenaltyPopupView != null)
        {
            mFloorballPlayerCancelPenaltyPopupView.CloseView();
        }
        
        if (mFloorballPlayerScorePopupView != null)
        {
            mFloorballPlayerScorePopupView.CloseView();
        }
    }

}
