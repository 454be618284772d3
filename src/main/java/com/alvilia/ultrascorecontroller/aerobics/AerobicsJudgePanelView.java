/*
 * Lays out a judge's on-screen keypad and turns key presses, from its buttons or from a PC numeric
 * keypad, into a score string held in mScore. Each digit or dot appends one character and echoes
 * the whole string in mTextView, while DEL removes the last character. Commit or numpad Enter
 * passes the raw string to the scoreboard's ConfirmScore, and Cancel empties the string and calls
 * CancelScore. No parsing or range checking is done here, so "7..5" reaches ConfirmScore
 * unchanged. UpdateScore is the separate path by which the scoreboard shows a score in mScoreView;
 * it never touches mScore.
 */
package com.alvilia.ultrascorecontroller.aerobics;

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

public class AerobicsJudgePanelView extends ViewGroup {

	/**
	 * Top-right strip that shows whatever the scoreboard passes to UpdateScore, not the typed
	 * input.
	 */
	private HintTextView mScoreView;
	/**
	 * Top-left strip that echoes mScore after every edit.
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
	 * The scoreboard view that receives ConfirmScore and CancelScore, fixed at construction.
	 */
	private AerobicsScoreboardView mAerobicsScoreboardView;
	/**
	 * Typed score buffer, starting empty; every assignment is a concatenation, a substring or "",
	 * so it is never null.
	 */
	private String mScore = "";

	/**
	 * Creates every child once, sizes the text from the display height through Settings, and wires
	 * each button to its listener; onLayout later places the children by explicit coordinates, so
	 * the order of addView calls does not decide position.
	 */
	public AerobicsJudgePanelView(Context pContext, AerobicsScoreboardView pAerobicsScoreboardView) {
		super(pContext);
		mAerobicsScoreboardView = pAerobicsScoreboardView;
		mScoreView = new HintTextView(pContext);
		addView(mScoreView);
		mTextView = new HintTextView(pContext);
		addView(mTextView);
		mButton1 = new Button(pContext);
		mButton1.setText("1");
		// The size is in pixels: a display height of 1080
		// gives about 49 px.
		mButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX,Settings.Instance.GetDisplayHeight()/22);
		// Buttons that cannot take focus leave keyboard focus where it is, so typing on a PC
		// keypad is not captured by a button.
		mButton1.setFocusable(false);
		mButton1.setOnClickListener(mButton1Click);
		addView(mButton1);
		mButton2 = new Button(pContext);
		mButton2.setText("2");
		mButton2.setTextSize(TypedValue.COMPLEX_UNIT_PX,Settings.Instance.GetDisplayHeight()/22);
		mButton2.setFocusable(false);
		mButton2.setOnClickListener(mButton2Click);
		addView(mButton2);
		mButton3 = new Button(pContext);
		mButton3.setText("3");
		mButton3.setTextSize(TypedValue.COMPLEX_UNIT_PX,Settings.Instance.GetDisplayHeight()/22);
		mButton3.setFocusable(false);
		mButton3.setOnClickListener(mButton3Click);
		addView(mButton3);
		mButton4 = new Button(pContext);
		mButton4.setText("4");
		mButton4.setTextSize(TypedValue.COMPLEX_UNIT_PX,Settings.Instance.GetDisplayHeight()/22);
		mButton4.setFocusable(false);
		mButton4.setOnClickListener(mButton4Click);
		addView(mButton4);
		mButton5 = new Button(pContext);
		mButton5.setText("5");
		mButton5.setTextSize(TypedValue.COMPLEX_UNIT_PX,Settings.Instance.GetDisplayHeight()/22);
		mButton5.setFocusable(false);
		mButton5.setOnClickListener(mButton5Click);
		addView(mButton5);
		mButton6 = new Button(pContext);
		mButton6.setText("6");
		mButton6.setTextSize(TypedValue.COMPLEX_UNIT_PX,Settings.Instance.GetDisplayHeight()/22);
		mButton6.setFocusable(false);
		mButton6.setOnClickListener(mButton6Click);
		addView(mButton6);
		mButton7 = new Button(pContext);
		mButton7.setText("7");
		mButton7.setTextSize(TypedValue.COMPLEX_UNIT_PX,Settings.Instance.GetDisplayHeight()/22);
		mButton7.setFocusable(false);
		mButton7.setOnClickListener(mButton7Click);
		addView(mButton7);
		mButton8 = new Button(pContext);
		mButton8.setText("8");
		mButton8.setTextSize(TypedValue.COMPLEX_UNIT_PX,Settings.Instance.GetDisplayHeight()/22);
		mButton8.setFocusable(false);
		mButton8.setOnClickListener(mButton8Click);
		addView(mButton8);
		mButton9 = new Button(pContext);
		mButton9.setText("9");
		mButton9.setTextSize(TypedValue.COMPLEX_UNIT_PX,Settings.Instance.GetDisplayHeight()/22);
		mButton9.setFocusable(false);
		mButton9.setOnClickListener(mButton9Click);
		addView(mButton9);
		mButton0 = new Button(pContext);
		mButton0.setText("0");
		mButton0.setTextSize(TypedValue.COMPLEX_UNIT_PX,Settings.Instance.GetDisplayHeight()/22);
		mButton0.setFocusable(false);
		mButton0.setOnClickListener(mButton0Click);
		addView(mButton0);
		mButtonDot = new Button(pContext);
		mButtonDot.setText(".");
		mButtonDot.setTextSize(TypedValue.COMPLEX_UNIT_PX,Settings.Instance.GetDisplayHeight()/22);
		mButtonDot.setFocusable(false);
		mButtonDot.setOnClickListener(mButtonDotClick);
		addView(mButtonDot);
		mButtonDel = new Button(pContext);
		mButtonDel.setText("DEL");
		mButtonDel.setTextSize(TypedValue.COMPLEX_UNIT_PX,Settings.Instance.GetDisplayHeight()/22);
		mButtonDel.setFocusable(false);
		mButtonDel.setOnClickListener(mButtonDelClick);
		addView(mButtonDel);
                        mButtonCancel = new Button(pContext);
                        mButtonCancel.setText(getContext().getString(R.string.dialog_cancelbutton));
                        // Cancel and OK use divisor 23, slightly smaller than the digits: a
                        // display height of 1080 gives about 46 px.
                        mButtonCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX,Settings.Instance.GetDisplayHeight()/23);
                        mButtonCancel.setFocusable(false);
                        mButtonCancel.setOnClickListener(mButtonCancelClick);
                        addView(mButtonCancel);
                        mButtonCommit = new Button(pContext);
                        mButtonCommit.setText(getContext().getString(R.string.dialog_okbutton));
                        mButtonCommit.setTextSize(TypedValue.COMPLEX_UNIT_PX,Settings.Instance.GetDisplayHeight()/23);
                        mButtonCommit.setFocusable(false);
                        mButtonCommit.setOnClickListener(mButtonCommitClick);
                        addView(mButtonCommit);
	}

	/**
	 * Splits the panel into a grid from fractions of its own size, multiplying before dividing so
	 * integer division rounds only once (width*(7/10) would be 0). The top 6/30 of the height
	 * holds mTextView over the left 7/10 of the width, with mScoreView in the right 3/10 but only
	 * 1/10 of the height deep. Below it, four rows of 6/30 each hold 1-2-3, 4-5-6, 7-8-9 and
	 * dot-0-DEL in the left three quarters, each key width/4 wide. For a 1000 by 600 panel, each
	 * key is 250 by 120, mTextView is 700 by 120 and mScoreView is 300 by 60.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r-l;
		int height = b-t;
		int left = (width*7/10);
		int top = 0/10;
		int right = (width*10/10);
		int bottom = (height*1/10);
		mScoreView.layout(left, top, right, bottom);
		left = (width*0/10);
		top = (height*0/10);
		right = (width*7/10);
		bottom = (height*6/30);
		mTextView.layout(left, top, right, bottom);
		left = (width*0/4);
		top = (height*6/30);
		right = (width*1/4);
		bottom = (height*12/30);
		mButton1.layout(left, top, right, bottom);
		left = (width*1/4);
		top = (height*6/30);
		right = (width*2/4);
		bottom = (height*12/30);
		mButton2.layout(left, top, right, bottom);
		left = (width*2/4);
		top = (height*6/30);
		right = (width*3/4);
		bottom = (height*12/30);
		mButton3.layout(left, top, right, bottom);
		left = (width*0/4);
		top = (height*12/30);
		right = (width*1/4);
		bottom = (height*18/30);
		mButton4.layout(left, top, right, bottom);
		left = (width*1/4);
		top = (height*12/30);
		right = (width*2/4);
		bottom = (height*18/30);
		mButton5.layout(left, top, right, bottom);
		left = (width*2/4);
		top = (height*12/30);
		right = (width*3/4);
		bottom = (height*18/30);
		mButton6.layout(left, top, right, bottom);
		left = (width*0/4);
		top = (height*18/30);
		right = (width*1/4);
		bottom = (height*24/30);
		mButton7.layout(left, top, right, bottom);
		left = (width*1/4);
		top = (height*18/30);
		right = (width*2/4);
		bottom = (height*24/30);
		mButton8.layout(left, top, right, bottom);
		left = (width*2/4);
		top = (height*18/30);
		right = (width*3/4);
		bottom = (height*24/30);
		mButton9.layout(left, top, right, bottom);
		left = (width*1/4);
		top = (height*24/30);
		right = (width*2/4);
		bottom = (height*30/30);
		mButton0.layout(left, top, right, bottom);
		left = (width*0/4);
		top = (height*24/30);
		right = (width*1/4);
		bottom = (height*30/30);
		mButtonDot.layout(left, top, right, bottom);
		left = (width*2/4);
		top = (height*24/30);
		right = (width*3/4);
		bottom = (height*30/30);
		mButtonDel.layout(left, top, right, bottom);

                        // The right quarter column holds Cancel over the first two key rows (6/30
                        // to 18/30) and OK over the last two (18/30 to 30/30), each twice a key's
                        // height; at 600 px high, both are 240 px.
                        left = (width*3/4);
                        top = (height*6/30);
                        right = (width*4/4);
                        bottom = (height*18/30);
                        mButtonCancel.layout(left, top, right, bottom);

                        left = (width*3/4);
                        top = (height*18/30);
                        right = (width*4/4);
                        bottom = (height*30/30);
                        mButtonCommit.layout(left, top, right, bottom);
                }

	/**
	 * Each digit listener plays the click, appends one character and redraws the echo; there is no
	 * limit on length and no check on digit count.
	 */
	private View.OnClickListener mButton1Click = new View.OnClickListener() {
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
	/**
	 * Dot is appended like a digit, even when the buffer already has one or is empty, so ".",
	 * "1.2.3" and the like can be built.
	 */
	private View.OnClickListener mButtonDotClick = new View.OnClickListener() {
		public void onClick(View v) { 
			Sound.Instance.PlayClickSound();
			mScore += ".";
			mTextView.UpdateHintText(mScore);
		}
	};
	/**
	 * Removes one trailing character, for example "9.5" becomes "9."; on an empty buffer it still
	 * plays the click but changes nothing.
	 */
	private View.OnClickListener mButtonDelClick = new View.OnClickListener() {
		public void onClick(View v) { 
			Sound.Instance.PlayClickSound();
			if(mScore.length()>0) {
				mScore = mScore.substring(0,mScore.length()-1);
				mTextView.UpdateHintText(mScore);
			}
		}
	};
        /**
         * Clears the buffer and its echo before telling the scoreboard, so the next entry starts
         * empty.
         */
        private View.OnClickListener mButtonCancelClick = new View.OnClickListener() {
                public void onClick(View v) {
                        Sound.Instance.PlayClickSound();
                        mScore = "";
                        mTextView.UpdateHintText(mScore);
                        mAerobicsScoreboardView.CancelScore();
                }
        };
        /**
         * Hands the current buffer to the scoreboard as typed; the buffer keeps its text, since
         * only Cancel empties it in this class.
         */
        private View.OnClickListener mButtonCommitClick = new View.OnClickListener() {
                public void onClick(View v) {
                        Sound.Instance.PlayClickSound();
                        mAerobicsScoreboardView.ConfirmScore(mScore);
                }
        };

	/**
	 * Handles a PC keyboard key, mirroring the on-screen keypad but without the click sound, and
	 * returns true only when the key was used, so the caller can pass other keys on. Backspace
	 * (KEYCODE_DEL) deletes, numpad Enter confirms, and no key maps to Cancel.
	 */
	public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event) {
		boolean isprocessed = true;
		if (keyCode == KeyEvent.KEYCODE_NUMPAD_0) {
			mScore += "0";
			mTextView.UpdateHintText(mScore);
		} else if (keyCode == KeyEvent.KEYCODE_NUMPAD_1) {
			mScore += "1";
			mTextView.UpdateHintText(mScore);
		} else if (keyCode == KeyEvent.KEYCODE_NUMPAD_2) {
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
			if(mScore.length()>0) {
			    mScore = mScore.substring(0,mScore.length()-1);
			    mTextView.UpdateHintText(mScore);
			}
		} else if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
			mAerobicsScoreboardView.ConfirmScore(mScore);
		} else {
			// Any other key, including the top-row digits and the main Enter key, is reported as
			// not handled.
			isprocessed = false;
		}
		return isprocessed;
	}

	/**
	 * Shows pScore in the top-right strip; the typed buffer and its echo are untouched.
	 */
	public void UpdateScore(String pScore) {
		mScoreView.UpdateHintText(pScore);
	}
}
