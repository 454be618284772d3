/*
 * Shows the foul list in a popup window: a header row built by CreateHeaderView above a ListView
 * of entries fed by the adapter. The constructor builds the layout. ShowPopupWindow sizes the
 * window from the display, centres it horizontally at the top and opens it. ClosePopupWindow
 * dismisses it. Tapping a row moves the adapter's selection so that row's index number is
 * highlighted.
 */
package com.alvilia.ultrascorecontroller.handball.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.handball.HandballPlayerFoulInfo;
import com.alvilia.ultrascorecontroller.settings.Settings;

import java.util.List;

public class HandballPlayerFoulInfoPopupView extends LinearLayout {
	
	private Context mContext;
	private PopupWindow mPopupWindow = null;
	
	private LinearLayout mLayout;
	private HandballKeyboardPlayerFoulInfoView mHandballPlayerInfoView;
	private ListView mListView;
	
	private List<HandballPlayerFoulInfo> mPlayerInfoList;
	private HandballKeyboardPlayerFoulInfoViewAdapter mAdapter;
	
	/**
	 * The adapter's selection change rebuilds the rows and moves the highlight, and the tapped
	 * view is then marked selected and pressed.
	 */
	private android.widget.AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener(){

        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        	mAdapter.SetSelectItem(arg2);
        	arg1.setSelected(true);
            arg1.setPressed(true);
        }
        
    };
	
	public HandballPlayerFoulInfoPopupView(Context pContext, List<HandballPlayerFoulInfo> pPlayerInfoList)
	{
		super(pContext);
		mContext = pContext;
		mPlayerInfoList = pPlayerInfoList;
		
		setWillNotDraw(false);
		
		mLayout = new LinearLayout(getContext());
		mLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        // Left and right margins are one twentieth of two thirds of the display width, worked left
        // to right in integers: 1366 px gives 2732 / 3 = 910, then 910 / 20 = 45 px.
        lp.setMargins(Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20, 0, Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20, 0);
        mLayout.setLayoutParams(lp);
		
		// The header must be created before it is added, because mHandballPlayerInfoView is null
		// until this call.
		CreateHeaderView();
		mLayout.addView(mHandballPlayerInfoView);
		
		CreateListView();
		mLayout.addView(mListView);
		
		addView(mLayout);
		
		// This box drawable is the background that onDraw makes slightly transparent.
		setBackgroundDrawable(getResources().getDrawable( R.drawable.box_input));
		
	}
	
	
	public void ShowPopupWindow(View pView) {
    	
    	// The window is three quarters of the display wide and three eighths of it high, and both
    	// sizes are then rounded down to a multiple of 10.
    	int width = Settings.Instance.GetDisplayWidth() * 3 / 4;
        int height = Settings.Instance.GetDisplayHeight() * 3 / 8;
        
        // For example, a 1366 px wide display gives 1024, which rounds down to 1020; an 800 px
        // high display gives 300, which stays 300.
        width = (width / 10) * 10;
        height = (height / 10) * 10;
        
    	mPopupWindow = new PopupWindow(
                this, width, height);
    	mPopupWindow.setAnimationStyle(android.R.style.Animation_Toast); 
        // An empty background drawable is set together with outside-touchable; on older platform
        // versions a PopupWindow needs a background for a touch outside it to dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        
        // Centres the window horizontally: (1366 - 1020) / 2 = 173 px in the example above; y is
        // 0, so the window sits at the top.
        int x = (Settings.Instance.GetDisplayWidth() - width ) / 2;
        
        mPopupWindow.showAtLocation(pView,
                Gravity.NO_GRAVITY, x, 0);
    }
    
    /**
     * Needs a prior ShowPopupWindow call, because mPopupWindow is null until then.
     */
    public void ClosePopupWindow() {
        mPopupWindow.dismiss();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sets the background to alpha 230 out of 255 on every draw, so the box is slightly
        // see-through.
        getBackground().setAlpha(230);
    }
	
	private void CreateHeaderView()
    {
		mHandballPlayerInfoView = new HandballKeyboardPlayerFoulInfoView(getContext());
		mHandballPlayerInfoView.SetIndexNumber(getContext().getString(R.string.icehockey_indexnumber));
		mHandballPlayerInfoView.SetPlayerText(getContext().getString(R.string.icehockey_player));
		mHandballPlayerInfoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
	
	private void CreateListView()
    {
    	mListView = new ListView(getContext());
    	
    	// The resource id is 0, and getView never uses it because the adapter builds its rows in
    	// code.
    	mAdapter = new HandballKeyboardPlayerFoulInfoViewAdapter(getContext(), 0, mPlayerInfoList);  
    	
    	mListView.setAdapter(mAdapter);
    	mListView.setOnItemClickListener(mItemClickListener);
    	// Weight 1 lets the list take the height left below the header.
    	mListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

}
