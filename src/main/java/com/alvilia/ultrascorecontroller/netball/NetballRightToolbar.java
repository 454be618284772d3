/*
 * Vertical toolbar with a single player button. Pressing it closes any popup it has open and opens
 * a new player popup for the team B list, created with pLeftOrRight false so points go through
 * RightGotScore. UpdatePlayerInfo and ClosePopupView pass the call on to the most recently created
 * popup and do nothing before the first one exists.
 */
package com.alvilia.ultrascorecontroller.netball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class NetballRightToolbar extends LinearLayout 
{
	private NetballScoreboardView mNetballScoreboardView = null;
    private Paint mPaint = null;

	//Player Info Button
	private ToolbarButton mRightPlayerInfoBtn;

    /**
     * Holds the last popup created. It is kept after closing and replaced on the next button
     * press.
     */
    private NetballPlayerInfoPopupView mNetballPlayerInfoPopupView = null;

	private OnClickListener mRightPlayerInfoBtnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
            //Always close the old one first
            ClosePopupView();
			// false sends this popup's scores to the right team on the scoreboard.
			mNetballPlayerInfoPopupView = new NetballPlayerInfoPopupView(NetballRightToolbar.this.getContext(),
                                                                       false,
                                                                       mNetballScoreboardView.GetTeamBPlayerInfoList(),
                                                                       mNetballScoreboardView);
            mNetballPlayerInfoPopupView.ShowPopupWindow(v);
		}
	};

	public NetballRightToolbar(Context pContext, NetballScoreboardView pNetballScoreboardView) 
	{
		super(pContext);
		mNetballScoreboardView = pNetballScoreboardView;

		//Let onDraw be called
        setWillNotDraw(false);

        setOrientation(LinearLayout.VERTICAL);
        
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());
        
        int buttonspacing = Settings.Instance.GetButtonSpacing();
        
        //Add Player Info Buttons
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A top margin only, which spaces the button below the toolbar's top edge.
        lp.setMargins(0, buttonspacing, 0, 0);
        mRightPlayerInfoBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle);
        mRightPlayerInfoBtn.setOnClickListener(mRightPlayerInfoBtnClick);
        mRightPlayerInfoBtn.setLayoutParams(lp);
        addView(mRightPlayerInfoBtn);
	}

	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		// Draws the player hint label next to the button, using the paint coloured with the
		// toolbar font colour from Settings.
		ToolbarButton.DrawRightToolbarHintText(canvas, mPaint, mRightPlayerInfoBtn, mRightPlayerInfoBtn, getContext().getString(R.string.basketball_toolbar_player));
	}

    public void UpdatePlayerInfo()
    {
        if(mNetballPlayerInfoPopupView != null)
        {
            mNetballPlayerInfoPopupView.UpdatePlayerInfo();
        }
    }

    public void ClosePopupView()
    {
        if(mNetballPlayerInfoPopupView != null)
        {
            mNetballPlayerInfoPopupView.CloseView();
        }
    }
}
