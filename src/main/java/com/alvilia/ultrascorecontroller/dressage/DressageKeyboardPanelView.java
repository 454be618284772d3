/*
 * Collects a score as text from an on-screen keypad or from numeric-keypad keys and hands it to
 * the owning DressageScoreboardView. The scoreboard calls Reset with the index of the score to
 * enter, which clears the text. OK or keypad Enter shapes the text with AddDecimalPoint and calls
 * ConfirmScore with that index, while Cancel clears the text and calls CancelScore. One
 * HintTextView echoes the text being typed, and a second shows whatever string UpdateScore gives
 * it. onLayout places every child by hand on a grid of quarters of the width and fifths of the
 * height.
 */
package com.alvilia.ultrascorecontroller.dressage;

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

public class DressageKeyboardPanelView extends ViewGroup {
	
	/**
	 * Owner that receives confirmed and cancelled scores; it is set once in the constructor and
	 * used without a null check.
	 */
	private DressageScoreboardView mScoreboardView;
	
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
	 * Shows only the string passed to UpdateScore; nothing typed on the keypad is written here.
	 */
	private HintTextView mScoreView;
	/**
	 * Echo of mScore, refreshed after each change that reaches it.
	 */
	private HintTextView mTextView;
	
	/**
	 * Passed back unchanged to ConfirmScore and CancelScore; it stays -1 until the first Reset.
	 */
	private int mScoreIndex = -1;
	/**
	 * Typed text with at most one point, because both point paths refuse a second one; its length
	 * has no limit, so any number of digits can reach ConfirmScore.
	 */
	private String mScore = "";
	
	/**
	 * Creates and adds every child at once; text sizes come from the display height in
	 * Settings.Instance, not from this panel's size, so they stay the same when the panel is
	 * resized.
	 */
	public DressageKeyboardPanelView(Context pContext,
			DressageScoreboardView pDressageScoreboardView) {
		super(pContext);
		
		mScoreboardView = pDressageScoreboardView;
		
		mScoreView = new HintTextView(pContext);
		addView(mScoreView);
		
		mTextView = new HintTextView(pContext);
		addView(mTextView);
		
		mButton1 = new Button(pContext);
		mButton1.setText("1");
		// The size is in pixels and follows the display height. For example, 1080 / 22 gives
		// 49 px after integer division. Cancel and OK use / 23, which makes their text slightly
		// smaller.
		mButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		// A tap does not move focus onto the button, so focus stays where it was before the tap.
		mButton1.setFocusable(false);
		mButton1.setOnClickListener(mButton1Click);
		addView(mButton1);
		
		mButton2 = new Button(pContext);
		mButton2.setText("2");
		mButton2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButton2.setFocusable(false);
		mButton2.setOnClickListener(mButton2Click);
		addView(mButton2);
		
		mButton3 = new Button(pContext);
		mButton3.setText("3");
		mButton3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButton3.setFocusable(false);
		mButton3.setOnClickListener(mButton3Click);
		addView(mButton3);
		
		mButton4 = new Button(pContext);
		mButton4.setText("4");
		mButton4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButton4.setFocusable(false);
		mButton4.setOnClickListener(mButton4Click);
		addView(mButton4);
		
		mButton5 = new Button(pContext);
		mButton5.setText("5");
		mButton5.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButton5.setFocusable(false);
		mButton5.setOnClickListener(mButton5Click);
		addView(mButton5);
		
		mButton6 = new Button(pContext);
		mButton6.setText("6");
		mButton6.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButton6.setFocusable(false);
		mButton6.setOnClickListener(mButton6Click);
		addView(mButton6);
		
		mButton7 = new Button(pContext);
		mButton7.setText("7");
		mButton7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButton7.setFocusable(false);
		mButton7.setOnClickListener(mButton7Click);
		addView(mButton7);
		
		mButton8 = new Button(pContext);
		mButton8.setText("8");
		mButton8.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButton8.setFocusable(false);
		mButton8.setOnClickListener(mButton8Click);
		addView(mButton8);
		
		mButton9 = new Button(pContext);
		mButton9.setText("9");
		mButton9.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButton9.setFocusable(false);
		mButton9.setOnClickListener(mButton9Click);
		addView(mButton9);
		
		mButton0 = new Button(pContext);
		mButton0.setText("0");
		mButton0.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButton0.setFocusable(false);
		mButton0.setOnClickListener(mButton0Click);
		addView(mButton0);
		
		mButtonDot = new Button(pContext);
		mButtonDot.setText(".");
		mButtonDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButtonDot.setFocusable(false);
		mButtonDot.setOnClickListener(mButtonDotClick);
		addView(mButtonDot);
		
		mButtonDel = new Button(pContext);
		mButtonDel.setText("DEL");
		mButtonDel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButtonDel.setFocusable(false);
		mButtonDel.setOnClickListener(mButtonDelClick);
		addView(mButtonDel);
		
		mButtonCancel = new Button(pContext);
		mButtonCancel.setText(pContext.getString(R.string.cancel));
		mButtonCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 23);
		mButtonCancel.setFocusable(false);
		mButtonCancel.setOnClickListener(mButtonCancelClick);
		addView(mButtonCancel);
		
		mButtonCommit = new Button(pContext);
		mButtonCommit.setText(pContext.getString(R.string.ok));
		mButtonCommit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 23);
		mButtonCommit.setFocusable(false);
		mButtonCommit.setOnClickListener(mButtonCommitClick);
		addView(mButtonCommit);
	}
	
	@Override
	protected void onLayout(boolean changed, int pLeft, int pTop, int pRight,
			int pBottom) {
		int l;
		int t;
		int r;
		int b;
		
		// Every edge is an integer fraction of the panel size; for example, width 800 and height
		// 500 put button 1 at (0,100)-(200,200) and OK at (600,300)-(800,500).
		int width = pRight - pLeft;
		int height = pBottom - pTop;
		
		// The score view sits to the right of the text view in the same top band, from 70% to 100%
		// of the width, but is only a tenth of the height tall where the text view is a fifth.
		l = width * 7 / 10;
		t = height * 0 / 10;
		r = width * 10 / 10;
		b = height * 1 / 10;
		mScoreView.layout(l, t, r, b);
		
		l = width * 0 / 10;
		t = height * 0 / 5;
		r = width * 7 / 10;
		b = height * 1 / 5;
		mTextView.layout(l, t, r, b);
		
		// Digits 1 to 9 fill the first three columns of rows two to four in phone-keypad order,
		// with 1 at the top left.
		l = width * 0 / 4;
		t = height * 1 / 5;
		r = width * 1 / 4;
		b = height * 2 / 5;
		mButton1.layout(l, t, r, b);
		
		l = width * 1 / 4;
		t = height * 1 / 5;
		r = width * 2 / 4;
		b = height * 2 / 5;
		mButton2.layout(l, t, r, b);
		
		l = width * 2 / 4;
		t = height * 1 / 5;
		r = width * 3 / 4;
		b = height * 2 / 5;
		mButton3.layout(l, t, r, b);
		
		l = width * 0 / 4;
		t = height * 2 / 5;
		r = width * 1 / 4;
		b = height * 3 / 5;
		mButton4.layout(l, t, r, b);
		
		l = width * 1 / 4;
		t = height * 2 / 5;
		r = width * 2 / 4;
		b = height * 3 / 5;
		mButton5.layout(l, t, r, b);
		
		l = width * 2 / 4;
		t = height * 2 / 5;
		r = width * 3 / 4;
		b = height * 3 / 5;
		mButton6.layout(l, t, r, b);
		
		l = width * 0 / 4;
		t = height * 3 / 5;
		r = width * 1 / 4;
		b = height * 4 / 5;
		mButton7.layout(l, t, r, b);
		
		l = width * 1 / 4;
		t = height * 3 / 5;
		r = width * 2 / 4;
		b = height * 4 / 5;
		mButton8.layout(l, t, r, b);
		
		l = width * 2 / 4;
		t = height * 3 / 5;
		r = width * 3 / 4;
		b = height * 4 / 5;
		mButton9.layout(l, t, r, b);
		
		// The bottom row holds point, 0 and DEL in the first three columns.
		l = width * 1 / 4;
		t = height * 4 / 5;
		r = width * 2 / 4;
		b = height * 5 / 5;
		mButton0.layout(l, t, r, b);
		
		l = width * 0 / 4;
		t = height * 4 / 5;
		r = width * 1 / 4;
		b = height * 5 / 5;
		mButtonDot.layout(l, t, r, b);
		
		l = width * 2 / 4;
		t = height * 4 / 5;
		r = width * 3 / 4;
		b = height * 5 / 5;
		mButtonDel.layout(l, t, r, b);
		
		// Cancel and OK share the fourth column and each spans two rows, so each is twice as tall
		// as a digit key.
		l = width * 3 / 4;
		t = height * 1 / 5;
		r = width * 4 / 4;
		b = height * 3 / 5;
		mButtonCancel.layout(l, t, r, b);
		
		l = width * 3 / 4;
		t = height * 3 / 5;
		r = width * 4 / 4;
		b = height * 5 / 5;
		mButtonCommit.layout(l, t, r, b);
	}
	
	/**
	 * Each digit listener plays the click, appends one character and refreshes the echo; it checks
	 * neither length nor value, so "999" is accepted here and only shaped later by
	 * AddDecimalPoint.
	 */
	private OnClickListener mButton1Click = new OnClickListener() {
		@Override
		public void onClick(View pV) {
			Sound.Instance.PlayClickSound();
			
			mScore += "1";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private OnClickListener mButton2Click = new OnClickListener() {
		@Override
		public void onClick(View pV) {
			Sound.Instance.PlayClickSound();
			
			mScore += "2";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private OnClickListener mButton3Click = new OnClickListener() {
		@Override
		public void onClick(View pV) {
			Sound.Instance.PlayClickSound();
			
			mScore += "3";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private OnClickListener mButton4Click = new OnClickListener() {
		@Override
		public void onClick(View pV) {
			Sound.Instance.PlayClickSound();
			
			mScore += "4";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private OnClickListener mButton5Click = new OnClickListener() {
		@Override
		public void onClick(View pV) {
			Sound.Instance.PlayClickSound();
			
			mScore += "5";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private OnClickListener mButton6Click = new OnClickListener() {
		@Override
		public void onClick(View pV) {
			Sound.Instance.PlayClickSound();
			
			mScore += "6";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private OnClickListener mButton7Click = new OnClickListener() {
		@Override
		public void onClick(View pV) {
			Sound.Instance.PlayClickSound();
			
			mScore += "7";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private OnClickListener mButton8Click = new OnClickListener() {
		@Override
		public void onClick(View pV) {
			Sound.Instance.PlayClickSound();
			
			mScore += "8";
			mTextView.UpdateHintText(mScore);
		}
	};

	private OnClickListener mButton9Click = new OnClickListener() {
		@Override
		public void onClick(View pV) {
			Sound.Instance.PlayClickSound();
			
			mScore += "9";
			mTextView.UpdateHintText(mScore);
		}
	};

	private OnClickListener mButton0Click = new OnClickListener() {
		@Override
		public void onClick(View pV) {
			Sound.Instance.PlayClickSound();
			
			mScore += "0";
			mTextView.UpdateHintText(mScore);
		}
	};

	private OnClickListener mButtonDotClick = new OnClickListener() {
		@Override
		public void onClick(View pV) {
			Sound.Instance.PlayClickSound();
			
			// A second point still plays the click but leaves mScore as it is; a point may come
			// first, giving ".5".
			if (mScore.indexOf(".") >= 0) {
				return;
			}
			mScore += ".";
			mTextView.UpdateHintText(mScore);
		}
	};

	private OnClickListener mButtonDelClick = new OnClickListener() {
		@Override
		public void onClick(View pV) {
			Sound.Instance.PlayClickSound();
			
			// On empty text DEL only plays the sound.
			if (mScore.length() > 0) {
				mScore = mScore.substring(0, mScore.length() - 1);
				mTextView.UpdateHintText(mScore);
			}
		}
	};

	private OnClickListener mButtonCancelClick = new OnClickListener() {
		@Override
		public void onClick(View pV) {
			Sound.Instance.PlayClickSound();
			
			// mScoreIndex is kept, so until the next Reset any new entry goes to the same index.
			mScore = "";
			mTextView.UpdateHintText(mScore);
			
			mScoreboardView.CancelScore(mScoreIndex);
		}
	};
	
	private OnClickListener mButtonCommitClick = new OnClickListener() {
		@Override
		public void onClick(View pV) {
			Sound.Instance.PlayClickSound();
			
			// The point is inserted before ConfirmScore, so the scoreboard receives the shaped
			// string; mScore is not cleared afterwards and stays until Reset or Cancel.
			AddDecimalPoint();
			
			mScoreboardView.ConfirmScore(mScoreIndex, mScore);
		}
	};
	
	/**
	 * Acts only when there is no point: one digit gets ".0" ("7" becomes "7.0"), "10" becomes
	 * "10.0", and longer text turns its last digit into the decimal ("75" becomes "7.5", "105"
	 * becomes "10.5"). Empty text stays empty but the echo is still refreshed, and text that
	 * already has a point, such as "7.", is left as it is.
	 */
	private void AddDecimalPoint() {
		if (mScore.indexOf(".") < 0) {
			if (mScore.length() == 1 || mScore.equals("10")) {
				mScore = mScore + ".0";
			} else if (mScore.length() > 1){
				mScore = mScore.substring(0, mScore.length() - 1) + "."
						+ mScore.substring(mScore.length() - 1, mScore.length());
			}
			mTextView.UpdateHintText(mScore);
		}
	}
	
	/**
	 * Mirrors the keypad buttons for numeric-keypad key codes but plays no click sound, and no key
	 * maps to Cancel. It returns true for every key it handles, including a refused second point
	 * or DEL on empty text, and false for any other key. Only the key code is read.
	 */
	public boolean ProcessPCKeyboardKeyPressed(int pKeyCode, KeyEvent event) {
		if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_0) {
			mScore += "0";
			mTextView.UpdateHintText(mScore);
			return true;
		} else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_1) {
			mScore += "1";
			mTextView.UpdateHintText(mScore);
			return true;
		} else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_2) {
			mScore += "2";
			mTextView.UpdateHintText(mScore);
			return true;
		} else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_3) {
			mScore += "3";
			mTextView.UpdateHintText(mScore);
			return true;
		} else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_4) {
			mScore += "4";
			mTextView.UpdateHintText(mScore);
			return true;
		} else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_5) {
			mScore += "5";
			mTextView.UpdateHintText(mScore);
			return true;
		} else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_6) {
			mScore += "6";
			mTextView.UpdateHintText(mScore);
			return true;
		} else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_7) {
			mScore += "7";
			mTextView.UpdateHintText(mScore);
			return true;
		} else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_8) {
			mScore += "8";
			mTextView.UpdateHintText(mScore);
			return true;
		} else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_9) {
			mScore += "9";
			mTextView.UpdateHintText(mScore);
			return true;
		}
		if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_DOT) {
			if (mScore.indexOf(".") >= 0) {
				return true;
			}
			mScore += ".";
			mTextView.UpdateHintText(mScore);
			return true;
		}
		// KEYCODE_DEL is the main keyboard's backspace, not a numeric-keypad key.
		if (pKeyCode == KeyEvent.KEYCODE_DEL) {
			if (mScore.length() > 0) {
				mScore = mScore.substring(0, mScore.length() - 1);
				mTextView.UpdateHintText(mScore);
			}
			return true;
		}
		if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
			// Adds the point as the OK button does.
			AddDecimalPoint();
			mScoreboardView.ConfirmScore(mScoreIndex, mScore);
			return true;
		}
		return false;
	}
	
	/**
	 * Starts entry for a new index by clearing the typed text and its echo; the score view keeps
	 * its last string.
	 */
	public void Reset(int pScoreIndex) {
		mScoreIndex = pScoreIndex;
		mScore = "";
		mTextView.UpdateHintText("");
	}
	
	/**
	 * Changes only the display, not mScore, so it has no effect on what OK sends.
	 */
	public void UpdateScore(String pScore) {
		mScoreView.UpdateHintText(pScore);
	}
}
