/*
 * A numeric keypad panel for entering a score. Digit, dot and DEL buttons, and numpad keys passed
 * in through ProcessPCKeyboardKeyPressed, all edit one shared string, mScore, and echo it in
 * mTextView. OK or numpad Enter hands that string unchanged to the owning scoreboard view's
 * ConfirmScore. Cancel empties the string and calls CancelScore. A second text view at the top
 * right shows whatever the owner passes to UpdateScore, and onLayout places every child on a fixed
 * grid of fractions of the panel's own size.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu_standard;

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

public class WuShuTaoLuStandardJudgePanelView extends ViewGroup {

	// Score being typed in
	private HintTextView mTextView;
	
	/**
	 * Text entered so far. It starts empty, is never set to null, and is shared by every button
	 * listener and by ProcessPCKeyboardKeyPressed. No format check is made, so text such as
	 * "9..5", or an empty string, can reach ConfirmScore.
	 */
	private String mScore;

	/**
	 * Owner that receives the entered text on OK or Enter and is told when Cancel is pressed; it
	 * is set once in the constructor.
	 */
	private WuShuTaoLuStandardScoreboardView mWuShuTaoLuStandardScoreboardView;
	
	private Button mButton1;
	/**
	 * Each digit listener plays the click sound, appends its one character and redraws the typed
	 * text. The ten digit listeners and the dot listener differ only in that character.
	 */
	private OnClickListener mButton1Click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore += "1";
			mTextView.UpdateHintText(mScore);
		}
	};
	private Button mButton2;
	private OnClickListener mButton2Click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore += "2";
			mTextView.UpdateHintText(mScore);
		}
	};
	private Button mButton3;
	private OnClickListener mButton3Click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore += "3";
			mTextView.UpdateHintText(mScore);
		}
	};
	private Button mButton4;
	private OnClickListener mButton4Click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore += "4";
			mTextView.UpdateHintText(mScore);
		}
	};
	private Button mButton5;
	private OnClickListener mButton5Click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore += "5";
			mTextView.UpdateHintText(mScore);
		}
	};
	private Button mButton6;
	private OnClickListener mButton6Click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore += "6";
			mTextView.UpdateHintText(mScore);
		}
	};
	private Button mButton7;
	private OnClickListener mButton7Click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore += "7";
			mTextView.UpdateHintText(mScore);
		}
	};
	private Button mButton8;
	private OnClickListener mButton8Click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore += "8";
			mTextView.UpdateHintText(mScore);
		}
	};
	private Button mButton9;
	private OnClickListener mButton9Click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore += "9";
			mTextView.UpdateHintText(mScore);
		}
	};
	private Button mButton0;
	private OnClickListener mButton0Click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore += "0";
			mTextView.UpdateHintText(mScore);
		}
	};
	private Button mButtonDot;
	private OnClickListener mButtonDotClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore += ".";
			mTextView.UpdateHintText(mScore);
		}
	};
	private Button mButtonDel;
	private OnClickListener mButtonDelClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			// The guard keeps substring from being called with an end index of -1 on empty text,
			// which would throw. On empty text the click still sounds but nothing changes.
			if (mScore.length()>0) {
				mScore = mScore.substring(0, mScore.length()-1);
				mTextView.UpdateHintText(mScore);
			}
		}
	};

	private Button mButtonCancel;
	private OnClickListener mButtonCancelClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			// The text is cleared before CancelScore is called, so the panel is already empty when
			// the owner handles the cancel.
			mScore = "";
			mTextView.UpdateHintText(mScore);
			mWuShuTaoLuStandardScoreboardView.CancelScore();
		}
	};

	private Button mButtonCommit;
	private OnClickListener mButtonCommitClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			// mScore is not cleared here, and only Cancel empties it, so after OK any further
			// digits are appended to the text that was just confirmed.
			mWuShuTaoLuStandardScoreboardView.ConfirmScore(mScore);
		}
	};
	
	/**
	 * Top-right display of a score supplied from outside through UpdateScore, kept separate from
	 * the typed entry.
	 */
	private HintTextView mScoreView;

	public WuShuTaoLuStandardJudgePanelView(Context pContext, WuShuTaoLuStandardScoreboardView pWuShuTaoLuStandardScoreboardView) {
		super(pContext);
		
		mScore = "";
		mWuShuTaoLuStandardScoreboardView = pWuShuTaoLuStandardScoreboardView;
		
		// mScoreView and mTextView share the top row side by side; the buttons fill the rows
		// below.
		mScoreView = new HintTextView(pContext);
		addView(mScoreView);
		
		mTextView = new HintTextView(pContext);
		addView(mTextView);

		mButton1 = new Button(pContext);
		mButton1.setText("1");
		// Text size is set in raw pixels as one twenty-second of the display height, so a
		// 1080-pixel-high display gives digits of about 49 px. Cancel and OK below use one
		// twenty-third.
		mButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
		mButton1.setFocusable(false);
		mButton1.setOnClickListener(mButton1Click);
		addView(mButton1);

		mButton2 = new Button(pContext);
		mButton2.setText("2");
		mButton2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
		mButton2.setFocusable(false);
		mButton2.setOnClickListener(mButton2Click);
		addView(mButton2);

		mButton3 = new Button(pContext);
		mButton3.setText("3");
		mButton3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
		mButton3.setFocusable(false);
		mButton3.setOnClickListener(mButton3Click);
		addView(mButton3);
		
		mButton4 = new Button(pContext);
		mButton4.setText("4");
		mButton4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
		mButton4.setFocusable(false);
		mButton4.setOnClickListener(mButton4Click);
		addView(mButton4);
		
		mButton5 = new Button(pContext);
		mButton5.setText("5");
		mButton5.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
		mButton5.setFocusable(false);
		mButton5.setOnClickListener(mButton5Click);
		addView(mButton5);
		
		mButton6 = new Button(pContext);
		mButton6.setText("6");
		mButton6.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
		mButton6.setFocusable(false);
		mButton6.setOnClickListener(mButton6Click);
		addView(mButton6);
		
		mButton7 = new Button(pContext);
		mButton7.setText("7");
		mButton7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
		mButton7.setFocusable(false);
		mButton7.setOnClickListener(mButton7Click);
		addView(mButton7);
		
		mButton8 = new Button(pContext);
		mButton8.setText("8");
		mButton8.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
		mButton8.setFocusable(false);
		mButton8.setOnClickListener(mButton8Click);
		addView(mButton8);
		
		mButton9 = new Button(pContext);
		mButton9.setText("9");
		mButton9.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
		mButton9.setFocusable(false);
		mButton9.setOnClickListener(mButton9Click);
		addView(mButton9);
		
		mButton0 = new Button(pContext);
		mButton0.setText("0");
		mButton0.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
		mButton0.setFocusable(false);
		mButton0.setOnClickListener(mButton0Click);
		addView(mButton0);
		
		mButtonDot = new Button(pContext);
		mButtonDot.setText(".");
		mButtonDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
		mButtonDot.setFocusable(false);
		mButtonDot.setOnClickListener(mButtonDotClick);
		addView(mButtonDot);
		
		mButtonDel = new Button(pContext);
		mButtonDel.setText("DEL");
		mButtonDel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
		mButtonDel.setFocusable(false);
		mButtonDel.setOnClickListener(mButtonDelClick);
		addView(mButtonDel);
		
		mButtonCancel = new Button(pContext);
		// The Cancel and OK labels come from string resources, while the digit and DEL labels are
		// literals.
		mButtonCancel.setText(getContext().getString(R.string.dialog_cancelbutton));
		mButtonCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/23);
		mButtonCancel.setFocusable(false);
		mButtonCancel.setOnClickListener(mButtonCancelClick);
		addView(mButtonCancel);
		
		mButtonCommit = new Button(pContext);
		mButtonCommit.setText(getContext().getString(R.string.dialog_okbutton));
		mButtonCommit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/23);
		mButtonCommit.setFocusable(false);
		mButtonCommit.setOnClickListener(mButtonCommitClick);
		addView(mButtonCommit);

	}
	
	@Override
	protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom) {
		// Only the size is used, because the coordinates passed to a child's layout are relative
		// to this view, so pLeft and pTop need not be added.
		int elementWidth = pRight - pLeft;
		int elementHeight = pBottom - pTop;
		
		// Each edge is the width or height multiplied by a numerator and then divided by a fixed
		// denominator, so integer division rounds once and adjacent cells share exact edges. For
		// an 801x500 panel the column edges are 0, 200, 400, 600 and 801, and the row edges are 0,
		// 100, 200, 300, 400 and 500.
		int defaultLeft;
		int defaultTop;
		int defaultRight;
		int defaultBottom;
		
		// Current score, top right
		defaultLeft = elementWidth * 7 / 10;
		defaultTop = elementHeight * 0 / 10;
		defaultRight = elementWidth * 10 / 10;
		defaultBottom = elementHeight * 1 / 10;
		mScoreView.layout(defaultLeft, defaultTop, defaultRight, defaultBottom);
		
		// Typed score, top left
		defaultLeft = elementWidth * 0 / 10;
		defaultTop = elementHeight * 0 / 10;
		defaultRight = elementWidth * 7 / 10;
		defaultBottom = elementHeight * 2 / 10;
		// mTextView reaches 2/10 of the height, the same edge as the top of the first button row
		// at 1/5, while mScoreView beside it stops at 1/10.
		mTextView.layout(defaultLeft, defaultTop, defaultRight, defaultBottom);

		// Button1
		defaultLeft = elementWidth * 0 / 4;
		defaultTop = elementHeight * 1 / 5;
		defaultRight = elementWidth * 1 / 4;
		defaultBottom = elementHeight * 2 / 5;
		// The digits form a 3x3 block in columns 0-2 and rows 1-3 of a 4-column, 5-row grid, with
		// 1, 2 and 3 on the top row.
		mButton1.layout(defaultLeft, defaultTop, defaultRight, defaultBottom);
		
		// Button2
		defaultLeft = elementWidth * 1 / 4;
		defaultTop = elementHeight * 1 / 5;
		defaultRight = elementWidth * 2 / 4;
		defaultBottom = elementHeight * 2 / 5;
		mButton2.layout(defaultLeft, defaultTop, defaultRight, defaultBottom);
		
		// Button3
		defaultLeft = elementWidth * 2 / 4;
		defaultTop = elementHeight * 1 / 5;
		defaultRight = elementWidth * 3 / 4;
		defaultBottom = elementHeight * 2 / 5;
		mButton3.layout(defaultLeft, defaultTop, defaultRight, defaultBottom);

		// Button4
		defaultLeft = elementWidth * 0 / 4;
		defaultTop = elementHeight * 2 / 5;
		defaultRight = elementWidth * 1 / 4;
		defaultBottom = elementHeight * 3 / 5;
		mButton4.layout(defaultLeft, defaultTop, defaultRight, defaultBottom);
		
		// Button5
		defaultLeft = elementWidth * 1 / 4;
		defaultTop = elementHeight * 2 / 5;
		defaultRight = elementWidth * 2 / 4;
		defaultBottom = elementHeight * 3 / 5;
		mButton5.layout(defaultLeft, defaultTop, defaultRight, defaultBottom);
		
		// Button6
		defaultLeft = elementWidth * 2 / 4;
		defaultTop = elementHeight * 2 / 5;
		defaultRight = elementWidth * 3 / 4;
		defaultBottom = elementHeight * 3 / 5;
		mButton6.layout(defaultLeft, defaultTop, defaultRight, defaultBottom);
		
		// Button7
		defaultLeft = elementWidth * 0 / 4;
		defaultTop = elementHeight * 3 / 5;
		defaultRight = elementWidth * 1 / 4;
		defaultBottom = elementHeight * 4 / 5;
		mButton7.layout(defaultLeft, defaultTop, defaultRight, defaultBottom);
		
		// Button8
		defaultLeft = elementWidth * 1 / 4;
		defaultTop = elementHeight * 3 / 5;
		defaultRight = elementWidth * 2 / 4;
		defaultBottom = elementHeight * 4 / 5;
		mButton8.layout(defaultLeft, defaultTop, defaultRight, defaultBottom);
		
		// Button9
		defaultLeft = elementWidth * 2 / 4;
		defaultTop = elementHeight * 3 / 5;
		defaultRight = elementWidth * 3 / 4;
		defaultBottom = elementHeight * 4 / 5;
		mButton9.layout(defaultLeft, defaultTop, defaultRight, defaultBottom);
		
		// Button0
		defaultLeft = elementWidth * 1 / 4;
		defaultTop = elementHeight * 4 / 5;
		defaultRight = elementWidth * 2 / 4;
		defaultBottom = elementHeight * 5 / 5;
		// The bottom row holds dot, 0 and DEL in columns 0, 1 and 2.
		mButton0.layout(defaultLeft, defaultTop, defaultRight, defaultBottom);
		
		// Button Dot
		defaultLeft = elementWidth * 0 / 4;
		defaultTop = elementHeight * 4 / 5;
		defaultRight = elementWidth * 1 / 4;
		defaultBottom = elementHeight * 5 / 5;
		mButtonDot.layout(defaultLeft, defaultTop, defaultRight, defaultBottom);
		
		// Button Del
		defaultLeft = elementWidth * 2 / 4;
		defaultTop = elementHeight * 4 / 5;
		defaultRight = elementWidth * 3 / 4;
		defaultBottom = elementHeight * 5 / 5;
		mButtonDel.layout(defaultLeft, defaultTop, defaultRight, defaultBottom);
		
		// Button Cancel
		defaultLeft = elementWidth * 3 / 4;
		defaultTop = elementHeight * 1 / 5;
		defaultRight = elementWidth * 4 / 4;
		defaultBottom = elementHeight * 3 / 5;
		// Cancel and OK each take the right-hand column across two rows, Cancel in rows 1-2 and OK
		// in rows 3-4. At 801x500, Cancel spans x 600-801 and y 100-300.
		mButtonCancel.layout(defaultLeft, defaultTop, defaultRight, defaultBottom);
		
		// Button Commit
		defaultLeft = elementWidth * 3 / 4;
		defaultTop = elementHeight * 3 / 5;
		defaultRight = elementWidth * 4 / 4;
		defaultBottom = elementHeight * 5 / 5;
		mButtonCommit.layout(defaultLeft, defaultTop, defaultRight, defaultBottom);
		
	}

	public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event) {
		// Returns true when the key was handled and false for any other key, including the top-row
		// digit keys, leaving unhandled keys to the caller. Unlike the buttons, keys play no click
		// sound.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_NUMPAD_0) {
			mScore += "0";
			mTextView.UpdateHintText(mScore);
		} else if (keyCode == KeyEvent.KEYCODE_NUMPAD_1) {
			mScore += "1";
			mTextView.UpdateHintText(mScore);
		}  else if (keyCode == KeyEvent.KEYCODE_NUMPAD_2) {
			mScore += "2";
			mTextView.UpdateHintText(mScore);
		} else if (keyCode == KeyEvent.KEYCODE_NUMPAD_3) {
			mScore += "3";
			mTextView.UpdateHintText(mScore);
		} else if (keyCode == KeyEvent.KEYCODE_NUMPAD_4) {
			mScore += "4";
			mTextView.UpdateHintText(mScore);
		} else if (keyCode == KeyEvent.KEYCODE_NUMPAD_5) {
			mScore += "5";
			mTextView.UpdateHintText(mScore);
		} else if (keyCode == KeyEvent.KEYCODE_NUMPAD_6) {
			mScore += "6";
			mTextView.UpdateHintText(mScore);
		} else if (keyCode == KeyEvent.KEYCODE_NUMPAD_7) {
			mScore += "7";
			mTextView.UpdateHintText(mScore);
		} else if (keyCode == KeyEvent.KEYCODE_NUMPAD_8) {
			mScore += "8";
			mTextView.UpdateHintText(mScore);
		} else if (keyCode == KeyEvent.KEYCODE_NUMPAD_9) {
			mScore += "9";
			mTextView.UpdateHintText(mScore);
		} else if (keyCode == KeyEvent.KEYCODE_NUMPAD_DOT) {
			mScore += ".";
			mTextView.UpdateHintText(mScore);
		} else if (keyCode == KeyEvent.KEYCODE_NUMPAD_DOT) {
			mScore += ".";
			mTextView.UpdateHintText(mScore);
		} else if (keyCode == KeyEvent.KEYCODE_DEL) {
			// DEL on empty text changes nothing but still returns true.
			if (mScore.length()>0) {
				mScore = mScore.substring(0, mScore.length()-1);
				mTextView.UpdateHintText(mScore);
			}
		} else if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
			// Numpad Enter acts like OK; no key is mapped to Cancel.
			mWuShuTaoLuStandardScoreboardView.ConfirmScore(mScore);
		} else {
			result = false;
		}
		return result;
	}

	public void UpdateScore(String pScore) {
		// Only changes the top-right display; the typed entry in mScore is untouched.
		mScoreView.UpdateHintText(pScore);
	}
	
}
