/*
 * Provides an on-screen keypad for typing one judge's score as a string and handing it to a
 * CheerleadingScoreboardView. Digit, dot and DEL presses edit the shared mScore buffer and redraw
 * it in mTextView, whether they come from the buttons or from a hardware numeric keypad through
 * ProcessPCKeyboardKeyPressed. A separate score, pushed in through UpdateScore, is shown in
 * mScoreView. OK and numpad Enter pass mScore to ConfirmScore, while Cancel empties the buffer and
 * then calls CancelScore. Every child's position is set by hand in onLayout as a fraction of this
 * view's width and height.
 */
package com.alvilia.ultrascorecontroller.cheerleading;

import android.content.Context;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.sound.Sound;

/**
 * ViewGroup that positions its own children: fourteen buttons and two HintTextViews, all created
 * and added in the constructor.
 */
public class CheerleadingJudgePanelView extends ViewGroup {

	//********************************************************************************
	//	Member
	//********************************************************************************

	private String mScore = "";
	/**
	 * Shows only the score given to UpdateScore, never the text being typed.
	 */
	private HintTextView mScoreView;
	/**
	 * Echoes mScore after each edit.
	 */
	private HintTextView mTextView;
	private Button mButton1;
	private Button mButton2;
	private Button mButton3;
	private Button mButton4;
	private Button mButton5;
	private Button mButton6;
	private Button mButton7;
	private Button mButton8;
	private Button mButton9;
	private Button mButton0;
	private Button mButtonDot;
	private Button mButtonDel;
	private Button mButtonCancel;
	private Button mButtonCommit;

	/**
	 * Receives ConfirmScore and CancelScore calls. It is set once in the constructor.
	 */
	private CheerleadingScoreboardView mCheerleadingScoreboardView;

	//********************************************************************************
	//	Constructor
	//********************************************************************************

	public CheerleadingJudgePanelView(Context pContext, CheerleadingScoreboardView pCheerleadingScoreboardView) {
		super(pContext);

		mCheerleadingScoreboardView = pCheerleadingScoreboardView;

		mScoreView = new HintTextView(pContext);
		addView(mScoreView);
		
		mTextView = new HintTextView(pContext);
		addView(mTextView);
		
		{
			// The listener fields further down are field initializers, and Java runs those before
			// this constructor body, so mButton1Click and the others are already non-null when
			// they are attached here.
			mButton1 = new Button(pContext);
			mButton1.setText("1");
			// The font size is one twenty-second of the display height, in pixels; a display 1100
			// tall gives 50 px. The digit, dot and DEL buttons all use this size.
			mButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(Settings.Instance.GetDisplayHeight() / 22));
			mButton1.setFocusable(false);
			mButton1.setOnClickListener(mButton1Click);	
			addView(mButton1);
		}
		{
			mButton2 = new Button(pContext);
			mButton2.setText("2");
			mButton2.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(Settings.Instance.GetDisplayHeight() / 22));
			mButton2.setFocusable(false);
			mButton2.setOnClickListener(mButton2Click);	
			addView(mButton2);
		}
		{
			mButton3 = new Button(pContext);
			mButton3.setText("3");
			mButton3.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(Settings.Instance.GetDisplayHeight() / 22));
			mButton3.setFocusable(false);
			mButton3.setOnClickListener(mButton3Click);	
			addView(mButton3);
		}
		{
			mButton4 = new Button(pContext);
			mButton4.setText("4");
			mButton4.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(Settings.Instance.GetDisplayHeight() / 22));
			mButton4.setFocusable(false);
			mButton4.setOnClickListener(mButton4Click);	
			addView(mButton4);
		}
		{
			mButton5 = new Button(pContext);
			mButton5.setText("5");
			mButton5.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(Settings.Instance.GetDisplayHeight() / 22));
			mButton5.setFocusable(false);
			mButton5.setOnClickListener(mButton5Click);	
			addView(mButton5);
		}
		{
			mButton6 = new Button(pContext);
			mButton6.setText("6");
			mButton6.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(Settings.Instance.GetDisplayHeight() / 22));
			mButton6.setFocusable(false);
			mButton6.setOnClickListener(mButton6Click);	
			addView(mButton6);
		}
		{
			mButton7 = new Button(pContext);
			mButton7.setText("7");
			mButton7.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(Settings.Instance.GetDisplayHeight() / 22));
			mButton7.setFocusable(false);
			mButton7.setOnClickListener(mButton7Click);	
			addView(mButton7);
		}
		{
			mButton8 = new Button(pContext);
			mButton8.setText("8");
			mButton8.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(Settings.Instance.GetDisplayHeight() / 22));
			mButton8.setFocusable(false);
			mButton8.setOnClickListener(mButton8Click);	
			addView(mButton8);
		}
		{
			mButton9 = new Button(pContext);
			mButton9.setText("9");
			mButton9.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(Settings.Instance.GetDisplayHeight() / 22));
			mButton9.setFocusable(false);
			mButton9.setOnClickListener(mButton9Click);	
			addView(mButton9);
		}
		{
			mButton0 = new Button(pContext);
			mButton0.setText("0");
			mButton0.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(Settings.Instance.GetDisplayHeight() / 22));
			mButton0.setFocusable(false);
			mButton0.setOnClickListener(mButton0Click);	
			addView(mButton0);
		}
		{
			mButtonDot = new Button(pContext);
			mButtonDot.setText(".");
			mButtonDot.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(Settings.Instance.GetDisplayHeight() / 22));
			mButtonDot.setFocusable(false);
			mButtonDot.setOnClickListener(mButtonDotClick);	
			addView(mButtonDot);
		}
		{
			mButtonDel = new Button(pContext);
			mButtonDel.setText("DEL");
			mButtonDel.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(Settings.Instance.GetDisplayHeight() / 22));
			mButtonDel.setFocusable(false);
			mButtonDel.setOnClickListener(mButtonDelClick);	
			addView(mButtonDel);
		}
		{
			mButtonCancel = new Button(pContext);
			mButtonCancel.setText(getContext().getString(R.string.dialog_cancelbutton));
			// Cancel and OK take their labels from string resources and use the slightly smaller
			// divisor 23.
			mButtonCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(Settings.Instance.GetDisplayHeight() / 23));
			mButtonCancel.setFocusable(false);
			mButtonCancel.setOnClickListener(mButtonCancelClick);	
			addView(mButtonCancel);
		}
		{
			mButtonCommit = new Button(pContext);
			mButtonCommit.setText(getContext().getString(R.string.dialog_okbutton));
			mButtonCommit.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(Settings.Instance.GetDisplayHeight() / 23));
			mButtonCommit.setFocusable(false);
			mButtonCommit.setOnClickListener(mButtonCommitClick);	
			addView(mButtonCommit);
		}
	}


	//********************************************************************************
	//	Layout
	//********************************************************************************

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Width and height come from the bounds the parent gives; l, t, r and b are then reused to
		// hold each child's rectangle in this view's own coordinates.
		int w = r - l;
		int h = b - t;

		// The score view fills the right 30% of the top tenth; with w=800 and h=600 it gets
		// (560,0)-(800,60).
		l = w * 7 / 10;
		t = 0;
		r = w * 10 / 10;
		b = h * 1 / 10;
		mScoreView.layout(l, t, r, b);

		// The text view fills the left 70% of the top fifth. The strip to its right between h/10
		// and h/5 holds no child.
		l = 0;
		t = 0;
		r = w * 7 / 10;
		b = h * 1 / 5;
		mTextView.layout(l, t, r, b);

		// The keypad is a grid of quarter-width columns and fifth-height rows starting at h/5.
		// Rows hold 1-2-3, 4-5-6 and 7-8-9, and with w=800 and h=600 button 1 spans
		// (0,120)-(200,240).
		l = w * 0 / 4;
		t = h * 1 / 5;
		r = w * 1 / 4;
		b = h * 2 / 5;
		mButton1.layout(l, t, r, b);

		l = w * 1 / 4;
		t = h * 1 / 5;
		r = w * 2 / 4;
		b = h * 2 / 5;
		mButton2.layout(l, t, r, b);

		l = w * 2 / 4;
		t = h * 1 / 5;
		r = w * 3 / 4;
		b = h * 2 / 5;
		mButton3.layout(l, t, r, b);

		l = w * 0 / 4;
		t = h * 2 / 5;
		r = w * 1 / 4;
		b = h * 3 / 5;
		mButton4.layout(l, t, r, b);

		l = w * 1 / 4;
		t = h * 2 / 5;
		r = w * 2 / 4;
		b = h * 3 / 5;
		mButton5.layout(l, t, r, b);

		l = w * 2 / 4;
		t = h * 2 / 5;
		r = w * 3 / 4;
		b = h * 3 / 5;
		mButton6.layout(l, t, r, b);

		l = w * 0 / 4;
		t = h * 3 / 5;
		r = w * 1 / 4;
		b = h * 4 / 5;
		mButton7.layout(l, t, r, b);

		l = w * 1 / 4;
		t = h * 3 / 5;
		r = w * 2 / 4;
		b = h * 4 / 5;
		mButton8.layout(l, t, r, b);

		l = w * 2 / 4;
		t = h * 3 / 5;
		r = w * 3 / 4;
		b = h * 4 / 5;
		mButton9.layout(l, t, r, b);

		// The bottom row puts 0 in the middle column, with dot on its left and DEL on its right.
		l = w * 1 / 4;
		t = h * 4 / 5;
		r = w * 2 / 4;
		b = h * 5 / 5;
		mButton0.layout(l, t, r, b);

		l = w * 0 / 4;
		t = h * 4 / 5;
		r = w * 1 / 4;
		b = h * 5 / 5;
		mButtonDot.layout(l, t, r, b);

		l = w * 2 / 4;
		t = h * 4 / 5;
		r = w * 3 / 4;
		b = h * 5 / 5;
		mButtonDel.layout(l, t, r, b);

		// The fourth column holds two double-height buttons: Cancel from h/5 to 3h/5 and OK from
		// 3h/5 to h.
		l = w * 3 / 4;
		t = h * 1 / 5;
		r = w * 4 / 4;
		b = h * 3 / 5;
		mButtonCancel.layout(l, t, r, b);

		l = w * 3 / 4;
		t = h * 3 / 5;
		r = w * 4 / 4;
		b = h * 5 / 5;
		mButtonCommit.layout(l, t, r, b);
		
	}

    
    //********************************************************************************
	//	PC Keyboard
	//********************************************************************************

	public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event) {

		// Returning true marks the key as handled. Any key not matched below sets this to false,
		// so the caller can pass the event on.
		boolean isEventEnd = true;
		
		// Only numeric-keypad codes are matched, so top-row digit keys fall through to the else
		// branch and return false. No click sound is played on this path, unlike the buttons.
		if (keyCode == KeyEvent.KEYCODE_NUMPAD_0) {
			mScore += "0";
			mTextView.UpdateHintText(mScore);
		}
		else if (keyCode == KeyEvent.KEYCODE_NUMPAD_1) {
			mScore += "1";
			mTextView.UpdateHintText(mScore);
		}
		else if (keyCode == KeyEvent.KEYCODE_NUMPAD_2) {
			mScore += "2";
			mTextView.UpdateHintText(mScore);
		}
		else if (keyCode == KeyEvent.KEYCODE_NUMPAD_3) {
			mScore += "3";
			mTextView.UpdateHintText(mScore);
		}
		else if (keyCode == KeyEvent.KEYCODE_NUMPAD_4) {
			mScore += "4";
			mTextView.UpdateHintText(mScore);
		}
		else if (keyCode == KeyEvent.KEYCODE_NUMPAD_5) {
			mScore += "5";
			mTextView.UpdateHintText(mScore);
		}
		else if (keyCode == KeyEvent.KEYCODE_NUMPAD_6) {
			mScore += "6";
			mTextView.UpdateHintText(mScore);
		}
		else if (keyCode == KeyEvent.KEYCODE_NUMPAD_7) {
			mScore += "7";
			mTextView.UpdateHintText(mScore);
		}
		else if (keyCode == KeyEvent.KEYCODE_NUMPAD_8) {
			mScore += "8";
			mTextView.UpdateHintText(mScore);
		}
		else if (keyCode == KeyEvent.KEYCODE_NUMPAD_9) {
			mScore += "9";
			mTextView.UpdateHintText(mScore);
		}
		else if (keyCode == KeyEvent.KEYCODE_NUMPAD_DOT) {
			mScore += ".";
			mTextView.UpdateHintText(mScore);
		}
		else if (keyCode == KeyEvent.KEYCODE_NUMPAD_DOT) {
			mScore += ".";
			mTextView.UpdateHintText(mScore);
		}
		else if (keyCode == KeyEvent.KEYCODE_DEL) {
			// KEYCODE_DEL is the backspace key, and it removes the last character only when there
			// is one; "9.5" becomes "9.". On an empty buffer nothing changes and the display is
			// not redrawn.
			if (mScore.length() > 0) {
				mScore = mScore.substring(0, mScore.length() - 1);
				mTextView.UpdateHintText(mScore);
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
			// Sends mScore exactly as typed. The buffer and the display are not cleared, and the
			// method returns true.
			mCheerleadingScoreboardView.ConfirmScore(mScore);
		}
		else {
			isEventEnd = false;
		}

		return isEventEnd;
	}
    

	//********************************************************************************
	//	Update
	//********************************************************************************

	public void UpdateScore(String pScore) {
		// Touches only mScoreView; the text being typed in mScore is left as it is.
		mScoreView.UpdateHintText(pScore);
	}

	
	//********************************************************************************
	//	OnClick
	//********************************************************************************

	private View.OnClickListener mButton1Click = new View.OnClickListener() {
		// Each digit listener plays the click sound and then appends its character, with the same
		// effect on mScore as the matching numpad key.
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore += "1";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButton2Click = new View.OnClickListener() {
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore += "2";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButton3Click = new View.OnClickListener() {
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore += "3";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButton4Click = new View.OnClickListener() {
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore += "4";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButton5Click = new View.OnClickListener() {
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore += "5";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButton6Click = new View.OnClickListener() {
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore += "6";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButton7Click = new View.OnClickListener() {
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore += "7";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButton8Click = new View.OnClickListener() {
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore += "8";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButton9Click = new View.OnClickListener() {
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore += "9";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButton0Click = new View.OnClickListener() {
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore += "0";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButtonDotClick = new View.OnClickListener() {
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore += ".";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButtonDelClick = new View.OnClickListener() {
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			// Without this guard, substring(0, -1) on an empty string would throw
			// StringIndexOutOfBoundsException.
			if (mScore.length() > 0 ) {
				mScore = mScore.substring(0, mScore.length() - 1);
				mTextView.UpdateHintText(mScore);
			}
		}
	};
	
	private View.OnClickListener mButtonCancelClick = new View.OnClickListener() {
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			// The buffer and its display are emptied before the scoreboard is told of the cancel.
			mScore = "";
			mTextView.UpdateHintText(mScore);
			mCheerleadingScoreboardView.CancelScore();
		}
	};
	
	private View.OnClickListener mButtonCommitClick = new View.OnClickListener() {
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			// Unlike Cancel, this leaves mScore and the display as they are.
			mCheerleadingScoreboardView.ConfirmScore(mScore);
		}
	};


}
