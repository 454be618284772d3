/*
 * Shows the penalty records in a floating window. A header row of column titles sits above a
 * ListView fed by the penalty adapter, inside a margined vertical layout with a semi-transparent
 * input-box background. ShowPopupWindow creates and places the window, and ClosePopupWindow
 * dismisses it. Tapping a row moves the adapter's highlight to that row.
 */
package com.alvilia.ultrascorecontroller.icehockey.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyPlayerFoulInfo;
import com.alvilia.ultrascorecontroller.settings.Settings;

import java.util.List;

public class IceHockeyPlayerFoulInfoPopupView extends LinearLayout {

	private Context mContext;
	private LinearLayout mLayout;
	private IceHockeyKeyboardPlayerFoulInfoView mIceHockeyPlayerInfoView;
	private ListView mListView;
	private PopupWindow mPopupWindow = null;
	private IceHockeyKeyboardPlayerFoulInfoViewAdapter mAdapter;
	private List<IceHockeyPlayerFoulInfo> mPlayerInfoList;
	
	/**
	 * A tap makes the adapter record the position and redraw. The rows are rebuilt, so the
	 * highlight moves from the old row to the tapped one.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
    	@Override
    	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    		mAdapter.SetSelectItem(position);
    		view.setSelected(true);
    		view.setPressed(true);
    	}
    };
    
	public IceHockeyPlayerFoulInfoPopupView(Context pContext, List<IceHockeyPlayerFoulInfo> pPlayerInfoList)	{
		super(pContext);
		
		mContext = pContext;
		mPlayerInfoList = pPlayerInfoList;
		
		// Lets onDraw run for this layout, so the alpha step in it takes effect.
		setWillNotDraw(false);
		
		mLayout = new LinearLayout(getContext());
		mLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// Each side margin is one twentieth of two thirds of the display width, computed left to
		// right in integers. For a width of 1920: 3840, then /3 = 1280, then /20 = 64 px.
		lp.setMargins(Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20, 0, Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20, 0);
		mLayout.setLayoutParams(lp);
		
		CreateHeaderView();
		mLayout.addView(mIceHockeyPlayerInfoView);
		
		CreateListView();
		mLayout.addView(mListView);
		
		addView(mLayout);
		
		// 设置背景
		setBackgroundDrawable(getResources().getDrawable(R.drawable.box_input));
	}

	public void ShowPopupWindow(View pView) {
		// The window is three quarters of the display width and three eighths of its height, each
		// rounded down to a multiple of ten. A 1920 by 1080 display gives 1440 by 400, because 405
		// is truncated.
		int width = Settings.Instance.GetDisplayWidth() * 3 / 4;
		int height = Settings.Instance.GetDisplayHeight() * 3 / 8;
		
		// 宽度和高度取整数整十
		width = width / 10 * 10;
		height = height / 10 * 10;
		
		mPopupWindow = new PopupWindow(this, width, height);
		// 设置进出动画效果 这里采用的是系统自带样式
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Toast);  
		// 必须要设置该属性, 否则点击外部不会消失, 也无法控制隐藏
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());  
		// 设定外部可触
		mPopupWindow.setOutsideTouchable(true);  
		
		// 弹出窗口水平居中显示
		int x = (Settings.Instance.GetDisplayWidth() - width) / 2;
		mPopupWindow.showAtLocation(pView, Gravity.NO_GRAVITY, x, 0);
	}
	
	/**
	 * Call this only after ShowPopupWindow, because mPopupWindow stays null until then.
	 */
	public void ClosePopupWindow() {
		mPopupWindow.dismiss();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// An alpha of 230 out of 255 makes the background slightly see-through. It is reapplied on
		// every draw.
		getBackground().setAlpha(230);
	}
	
	private void CreateHeaderView() {
		mIceHockeyPlayerInfoView = new IceHockeyKeyboardPlayerFoulInfoView(getContext());
		mIceHockeyPlayerInfoView.SetIndexNumber(getContext().getString(R.string.icehockey_indexnumber));
		mIceHockeyPlayerInfoView.SetPlayerText(getContext().getString(R.string.icehockey_player));
		mIceHockeyPlayerInfoView.SetPlayerPenaltyTime(getContext().getString(R.string.icehockey_penaltytime));
		mIceHockeyPlayerInfoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	private void CreateListView() {
        mListView = new ListView(getContext());
        mAdapter = new IceHockeyKeyboardPlayerFoulInfoViewAdapter(getContext(), 0, mPlayerInfoList);
        mListView.setAdapter(mAdapter);
 
        // ListView 的点击事件监听
        mListView.setOnItemClickListener(mItemClickListener);
        mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
	
}
