/*
 * Builds a vertical toolbar holding a single player-info button that opens a popup listing the
 * team B players taken from the scoreboard view. onDraw paints a hint label for that button using
 * the toolbar font colour from Settings. The toolbar keeps only the most recently opened popup:
 * each click closes it before creating a new one. UpdatePlayerInfo and ClosePopupView forward to
 * that popup and do nothing before the first click.
 */
package com.alvilia.ultrascorecontroller.netball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.netball.NetballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class NetballRightToolbar extends LinearLayout 
{
	private NetballPlayerInfoPopupView mNetballPlayerInfoPopupView=null;
	private Paint mPaint=null;							//用来画提示文字
	private NetballScoreboardView mNetballScoreboardView=null;
	private ToolbarButton mPlayerInfoBtn=null;			//菜单按钮
	
    public NetballRightToolbar(Context pContext, NetballScoreboardView pNetballScoreboardView) 
    {
        super(pContext);
        mNetballScoreboardView=pNetballScoreboardView;
        // LinearLayout skips onDraw by default, so without this the hint text would never be
        // painted.
        setWillNotDraw(false);
        
        this.setOrientation(LinearLayout.VERTICAL);
        
        mPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Settings.Instance.GetToolbarFontColor());
        
        int buttonspacing=Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // Only a top margin is set, so the button sits one spacing value below the toolbar's top
        // edge.
        lp.setMargins(0, buttonspacing, 0, 0);
        
        //设置球员信息按钮
        mPlayerInfoBtn=new ToolbarButton(getContext(),ToolbarButton.ButtonPosition.Right,R.drawable.btn_player_middle,Settings.Instance.GetButtonScale());
        mPlayerInfoBtn.setOnClickListener(mRightPlayerInfoBtnClick);
        mPlayerInfoBtn.setLayoutParams(lp);
        this.addView(mPlayerInfoBtn);
    }

    @Override
    protected void onDraw(Canvas canvas) 
    {
    	super.onDraw(canvas);
    	ToolbarButton.DrawRightToolbarHintText(canvas, mPaint, mPlayerInfoBtn,mPlayerInfoBtn, this.getContext().getString(R.string.basketball_toolbar_player));
    }
       
    public void UpdatePlayerInfo()
    {
    	// The null check covers calls made before the button was first pressed.
    	if (mNetballPlayerInfoPopupView!=null) mNetballPlayerInfoPopupView.UpdatePlayerInfo();
    }
    
    public void ClosePopupView()
    {
    	if (mNetballPlayerInfoPopupView!=null)
    		mNetballPlayerInfoPopupView.CloseView();
    }
        
    //球员信息按钮点击事件
    private View.OnClickListener mRightPlayerInfoBtnClick=new View.OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{
			// Closing first keeps only one popup on screen, since the field is overwritten just
			// below and the old popup would otherwise be lost.
			ClosePopupView();
			
			// A fresh popup is built on every click, so it reads the scoreboard's current team B
			// list rather than a copy from an earlier click.
			mNetballPlayerInfoPopupView=new NetballPlayerInfoPopupView(getContext(),false,mNetballScoreboardView.GetTeamBPlayerInfoList(),mNetballScoreboardView);	
			mNetballPlayerInfoPopupView.ShowPopupWindow(v);
		}
    };

}
