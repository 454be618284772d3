package com.alvilia.ultrascorecontroller.console;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

/**
 * Popup that shows that a console function key is held: its title in the key's colour.
 * 
 * The popup is one ninth of the display wide and one twelfth high. pRight and pBottom place its
 * right and bottom edges as parts of the display width and height, so 7/9, 8/9 and 1.0 put the
 * undo, player and advertising popups side by side in the bottom right corner.
 */
public class ConsoleFunctionKeyStatusView extends LinearLayout {
	
	private PopupWindow mPopupWindow = null;
	private TextView mTitleView = null;
	private float mRight = 1.0f;
	private float mBottom = 1.0f;
	
	public ConsoleFunctionKeyStatusView(Context pContext, String pTitle, String pColor, float pRight, float pBottom) {
		super(pContext);
		mRight = pRight;
		mBottom = pBottom;
		
		setOrientation(VERTICAL);
		setBackgroundColor(Color.BLACK);
		
		mTitleView = new TextView(pContext);
		mTitleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mTitleView.setGravity(Gravity.CENTER);
		mTitleView.setSingleLine(true);
		mTitleView.setText(pTitle);
		mTitleView.setTextColor(Color.parseColor(pColor));
		// text height is half the popup height
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GetPopupHeight() / 2);
		addView(mTitleView);
	}
	
	private int GetPopupWidth() {
		return Settings.Instance.GetDisplayWidth() / 9;
	}
	
	private int GetPopupHeight() {
		return Settings.Instance.GetDisplayHeight() / 12;
	}
	
	public void ShowPopupWindow(View pView) {
		int width = GetPopupWidth();
		int height = GetPopupHeight();
		
		mPopupWindow = new PopupWindow(this, width, height);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// a status only: it takes no touch
		mPopupWindow.setTouchable(false);
		
		int x = (int) (Settings.Instance.GetDisplayWidth() * mRight) - width;
		int y = (int) (Settings.Instance.GetDisplayHeight() * mBottom) - height;
		mPopupWindow.showAtLocation(pView, Gravity.NO_GRAVITY, x, y);
	}
	
	public void ClosePopupWindow() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}
}
