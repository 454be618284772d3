package com.alvilia.ultrascorecontroller.console;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

/**
 * Popup of a console input step: title, subtitle, the value typed so far and a hint line, on the
 * step's colour. ConsoleInputStateHelper fills it.
 * 
 * The box is a third of the display wide and high, in the middle of the display. A modal popup
 * also lays a shade over the whole display that takes every touch, so the scoreboard below cannot
 * be touched while it is open.
 */
public class ConsoleInputView extends LinearLayout {
	
	private static final int MODAL_SHADE_COLOR = 0x80000000;
	
	private PopupWindow mPopupWindow = null;
	private TextView mTitleView = null;
	private TextView mSubtitleView = null;
	private TextView mValueView = null;
	private TextView mHintView = null;
	
	public ConsoleInputView(Context pContext) {
		super(pContext);
		
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		
		int height = GetBoxHeight();
		// the parts of the box height the four lines take
		mTitleView = CreateLine(pContext, height * 2 / 9);
		mSubtitleView = CreateLine(pContext, height / 9);
		mValueView = CreateLine(pContext, height * 3 / 9);
		mHintView = CreateLine(pContext, height / 9);
	}
	
	private TextView CreateLine(Context pContext, int pHeight) {
		TextView line = new TextView(pContext);
		line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, pHeight));
		line.setGravity(Gravity.CENTER);
		line.setSingleLine(true);
		line.setTextColor(Color.BLACK);
		line.setTextSize(TypedValue.COMPLEX_UNIT_PX, pHeight * 0.8f);
		addView(line);
		return line;
	}
	
	private int GetBoxWidth() {
		return Settings.Instance.GetDisplayWidth() / 3;
	}
	
	private int GetBoxHeight() {
		return Settings.Instance.GetDisplayHeight() / 3;
	}
	
	public void SetPrompt(String pTitle, String pSubtitle, int pColor) {
		mTitleView.setText(pTitle);
		mSubtitleView.setText(pSubtitle);
		setBackgroundColor(pColor);
	}
	
	/**
	 * A null pHintText leaves the hint line empty.
	 */
	public void SetValue(String pValue, String pHintText) {
		mValueView.setText(pValue);
		mHintView.setText(pHintText == null ? "" : pHintText);
	}
	
	public void ShowPopupWindow(View pView, boolean pModal) {
		int width = GetBoxWidth();
		int height = GetBoxHeight();
		int displaywidth = Settings.Instance.GetDisplayWidth();
		int displayheight = Settings.Instance.GetDisplayHeight();
		
		if (pModal) {
			FrameLayout shade = new FrameLayout(getContext());
			shade.setBackgroundColor(MODAL_SHADE_COLOR);
			// touches on the shade end there
			shade.setClickable(true);
			shade.addView(this, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
			
			mPopupWindow = new PopupWindow(shade, displaywidth, displayheight);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mPopupWindow.showAtLocation(pView, Gravity.NO_GRAVITY, 0, 0);
		} else {
			mPopupWindow = new PopupWindow(this, width, height);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// the scoreboard below still takes its touches
			mPopupWindow.setTouchable(false);
			mPopupWindow.showAtLocation(pView, Gravity.NO_GRAVITY, (displaywidth - width) / 2, (displayheight - height) / 2);
		}
	}
	
	public void ClosePopupWindow() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}
}
