/*
 * A numeric keypad view for typing a gymnastics score as text. On-screen buttons and numpad keys
 * all edit one shared string, mScore: they append a digit, append a single dot, remove the last
 * character or clear it, and each change is echoed to a HintTextView. OK or numpad Enter first
 * runs AddDecimalPoint, which inserts an implied decimal point, then passes the string to the
 * scoreboard view's ConfirmScore. Cancel clears the string and calls CancelScore. onLayout places
 * every child on a grid of quarter-width columns and fifth-height rows.
 */
package com.alvilia.ultrascorecontroller.artisticgymnastics;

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
 * Keyboard Panel View of Artistic Gymnastics
 */
public class ArtisticGymnasticsKeyboardPanelView extends ViewGroup {

	/**
	 * Kept as fields so that onLayout can position each button after the constructor has created
	 * and added it.
	 */
	private Button mButton1, mButton2, mButton3;
	private Button mButton4, mButton5, mButton6;
	private Button mButton7, mButton8, mButton9;
	private Button mButton0, mButtonDot, mButtonDel;
	private Button mButtonCancel, mButtonCommit;
	private HintTextView mTextView;

	/**
	 * The score being typed, shared by the button listeners and ProcessPCKeyboardKeyPressed.
	 * Digits are appended with no length limit, but both dot paths refuse a second dot, so the
	 * string holds at most one. Committing does not clear it; Cancel and Reset do.
	 */
	private String mScore = "";

	/**
	 * Set once in the constructor; it receives the finished string through ConfirmScore and the
	 * abandon signal through CancelScore.
	 */
	private ArtisticGymnasticsScoreboardView mScoreboardView;

	/**
	 * Each digit listener plays the click sound, appends its digit and refreshes the hint so the
	 * display always matches mScore; the listeners for 2 to 9 and 0 differ only in the digit.
	 */
	private final OnClickListener mButton1Click = new OnClickListener() {
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore = mScore + "1";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private final OnClickListener mButton2Click = new OnClickListener() {
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore = mScore + "2";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private final OnClickListener mButton3Click = new OnClickListener() {
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore = mScore + "3";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private final OnClickListener mButton4Click = new OnClickListener() {
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore = mScore + "4";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private final OnClickListener mButton5Click = new OnClickListener() {
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore = mScore + "5";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private final OnClickListener mButton6Click = new OnClickListener() {
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore = mScore + "6";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private final OnClickListener mButton7Click = new OnClickListener() {
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore = mScore + "7";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private final OnClickListener mButton8Click = new OnClickListener() {
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore = mScore + "8";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private final OnClickListener mButton9Click = new OnClickListener() {
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore = mScore + "9";
			mTextView.UpdateHintText(mScore);
		}
	};

	/**
	 * A zero is appended even to an empty string, so leading zeros such as "05" reach
	 * AddDecimalPoint unchanged ("05" becomes "0.5").
	 */
	private final OnClickListener mButton0Click = new OnClickListener() {
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			mScore = mScore + "0";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private final OnClickListener mButtonDotClick = new OnClickListener() {
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			// The click sound plays before this check, so a rejected second dot still clicks but
			// leaves mScore and the hint untouched.
			if(mScore.indexOf(".") >= 0) return;
			mScore = mScore + ".";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private final OnClickListener mButtonDelClick = new OnClickListener() {
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			// On an empty score nothing changes and the hint is not refreshed.
			if (mScore.length() > 0) {
				mScore = mScore.substring(0, mScore.length() - 1);
				mTextView.UpdateHintText(mScore);
			}
		}
	};

	private final OnClickListener mButtonCancelClick = new OnClickListener() {
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			// The local text is cleared before the scoreboard is told to cancel, so the panel is
			// empty whatever CancelScore does next.
			mScore = "";
			mTextView.UpdateHintText(mScore);
			mScoreboardView.CancelScore();
		}
	};

	private final OnClickListener mButtonCommitClick = new OnClickListener() {
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			// This must run before ConfirmScore so that the scoreboard receives the normalized
			// string; it also refreshes the hint with that form.
			AddDecimalPoint();
			mScoreboardView.ConfirmScore(mScore);
		}
	};

	/**
	 * Treats digits typed without a dot as a score with one implied decimal place. Examples: "9"
	 * gives "9.0", "10" gives "10.0", "95" gives "9.5", "875" gives "87.5" and "100" gives "10.0".
	 * A string that already has a dot, such as "9.", is left exactly as typed and the hint is not
	 * refreshed.
	 */
	private void AddDecimalPoint() {
		// Without a decimal point, a single digit or "10" gets ".0", otherwise the last digit becomes the decimal
		if (mScore.indexOf(".") < 0) {
			// Without the "10" case, "10" would fall into the else branch and become "1.0".
			if (mScore.length() == 1 || mScore.equals("10")) {
				mScore = mScore + ".0";
			} else if (mScore.length() > 1) {
				mScore = mScore.substring(0, mScore.length() - 1) + "."
						+ mScore.substring(mScore.length() - 1, mScore.length());
			}
			// This runs for an empty score as well: neither branch alters "", so the hint is
			// refreshed with "" and the empty string goes on to ConfirmScore.
			mTextView.UpdateHintText(mScore);
		}
	}

	public ArtisticGymnasticsKeyboardPanelView(Context context,
			ArtisticGymnasticsScoreboardView sv) {
		super(context);
		mScoreboardView = sv;
		// The hint view is added first, before the buttons; each child is then placed explicitly
		// in onLayout.
		mTextView = new HintTextView(context);
		addView(mTextView);

		mButton1 = new Button(context);
		mButton1.setText("1");
		// Text size is given in raw pixels and scales with the display height, so a height of 1100
		// gives 50 px digits.
		mButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		// Buttons are made non-focusable so a tap never moves focus onto them.
		mButton1.setFocusable(false);
		mButton1.setOnClickListener(mButton1Click);
		this.addView(mButton1);

		mButton2 = new Button(context);
		mButton2.setText("2");
		mButton2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButton2.setFocusable(false);
		mButton2.setOnClickListener(mButton2Click);
		this.addView(mButton2);

		mButton3 = new Button(context);
		mButton3.setText("3");
		mButton3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButton3.setFocusable(false);
		mButton3.setOnClickListener(mButton3Click);
		this.addView(mButton3);

		mButton4 = new Button(context);
		mButton4.setText("4");
		mButton4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButton4.setFocusable(false);
		mButton4.setOnClickListener(mButton4Click);
		this.addView(mButton4);

		mButton5 = new Button(context);
		mButton5.setText("5");
		mButton5.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButton5.setFocusable(false);
		mButton5.setOnClickListener(mButton5Click);
		this.addView(mButton5);

		mButton6 = new Button(context);
		mButton6.setText("6");
		mButton6.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButton6.setFocusable(false);
		mButton6.setOnClickListener(mButton6Click);
		this.addView(mButton6);
		
		mButton7 = new Button(context);
		mButton7.setText("7");
		mButton7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButton7.setFocusable(false);
		mButton7.setOnClickListener(mButton7Click);
		this.addView(mButton7);

		mButton8 = new Button(context);
		mButton8.setText("8");
		mButton8.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButton8.setFocusable(false);
		mButton8.setOnClickListener(mButton8Click);
		this.addView(mButton8);

		mButton9 = new Button(context);
		mButton9.setText("9");
		mButton9.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButton9.setFocusable(false);
		mButton9.setOnClickListener(mButton9Click);
		this.addView(mButton9);

		mButton0 = new Button(context);
		mButton0.setText("0");
		mButton0.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButton0.setFocusable(false);
		mButton0.setOnClickListener(mButton0Click);
		this.addView(mButton0);

		mButtonDot = new Button(context);
		mButtonDot.setText(".");
		mButtonDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButtonDot.setFocusable(false);
		mButtonDot.setOnClickListener(mButtonDotClick);
		this.addView(mButtonDot);
		
		mButtonDel = new Button(context);
		mButtonDel.setText("DEL");
		mButtonDel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButtonDel.setFocusable(false);
		mButtonDel.setOnClickListener(mButtonDelClick);
		this.addView(mButtonDel);

		mButtonCancel = new Button(context);
		mButtonCancel.setText(context.getString(R.string.cancel));
		// Cancel and OK use height / 23, slightly smaller than the digit keys, and take their
		// labels from string resources.
		mButtonCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 23);
		mButtonCancel.setFocusable(false);
		mButtonCancel.setOnClickListener(mButtonCancelClick);
		this.addView(mButtonCancel);

		mButtonCommit = new Button(context);
		mButtonCommit.setText(context.getString(R.string.ok));
		mButtonCommit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 23);
		mButtonCommit.setFocusable(false);
		mButtonCommit.setOnClickListener(mButtonCommitClick);
		this.addView(mButtonCommit);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Child positions are computed from the panel's own width and height. With integer
		// arithmetic, neighbouring cells share their edge values. For width 400 and height 500,
		// each column is 100 px wide and each row 100 px high, and the hint spans x 0 to 280
		// across the top row.
		final int width = r - l;
		final int height = b - t;
		int subleft, subright, subtop, subbottom;

		// The hint uses tenths rather than quarters for its width, so it covers seven tenths of
		// the top row and the rest of that row stays empty.
		subleft = 0 * width / 10;
		subright = 7 * width / 10;
		subtop = 0 * height / 5;
		subbottom = 1 * height / 5;
		mTextView.layout(subleft, subtop, subright, subbottom);

		// Digits 1 to 9 fill the first three columns of rows two to four, in the order 1-2-3 on
		// top.
		subleft = 0 * width / 4;
		subright = 1 * width / 4;
		subtop = 1 * height / 5;
		subbottom = 2 * height / 5;
		mButton1.layout(subleft, subtop, subright, subbottom);

		subleft = 1 * width / 4;
		subright = 2 * width / 4;
		subtop = 1 * height / 5;
		subbottom = 2 * height / 5;
		mButton2.layout(subleft, subtop, subright, subbottom);

		subleft = 2 * width / 4;
		subright = 3 * width / 4;
		subtop = 1 * height / 5;
		subbottom = 2 * height / 5;
		mButton3.layout(subleft, subtop, subright, subbottom);

		subleft = 0 * width / 4;
		subright = 1 * width / 4;
		subtop = 2 * height / 5;
		subbottom = 3 * height / 5;
		mButton4.layout(subleft, subtop, subright, subbottom);

		subleft = 1 * width / 4;
		subright = 2 * width / 4;
		subtop = 2 * height / 5;
		subbottom = 3 * height / 5;
		mButton5.layout(subleft, subtop, subright, subbottom);

		subleft = 2 * width / 4;
		subright = 3 * width / 4;
		subtop = 2 * height / 5;
		subbottom = 3 * height / 5;
		mButton6.layout(subleft, subtop, subright, subbottom);
		
		subleft = 0 * width / 4;
		subright = 1 * width / 4;
		subtop = 3 * height / 5;
		subbottom = 4 * height / 5;
		mButton7.layout(subleft, subtop, subright, subbottom);

		subleft = 1 * width / 4;
		subright = 2 * width / 4;
		subtop = 3 * height / 5;
		subbottom = 4 * height / 5;
		mButton8.layout(subleft, subtop, subright, subbottom);

		subleft = 2 * width / 4;
		subright = 3 * width / 4;
		subtop = 3 * height / 5;
		subbottom = 4 * height / 5;
		mButton9.layout(subleft, subtop, subright, subbottom);
		
		// The bottom row holds dot, 0 and DEL, in the left, middle and right columns.
		subleft = 1 * width / 4;
		subright = 2 * width / 4;
		subtop = 4 * height / 5;
		subbottom = 5 * height / 5;
		mButton0.layout(subleft, subtop, subright, subbottom);
		
		subleft = 0 * width / 4;
		subright = 1 * width / 4;
		subtop = 4 * height / 5;
		subbottom = 5 * height / 5;
		mButtonDot.layout(subleft, subtop, subright, subbottom);
		
		subleft = 2 * width / 4;
		subright = 3 * width / 4;
		subtop = 4 * height / 5;
		subbottom = 5 * height / 5;
		mButtonDel.layout(subleft, subtop, subright, subbottom);

		// The fourth column is split between Cancel, which spans rows two and three, and OK, which
		// spans rows four and five.
		subleft = 3 * width / 4;
		subright = 4 * width / 4;
		subtop = 1 * height / 5;
		subbottom = 3 * height / 5;
		mButtonCancel.layout(subleft, subtop, subright, subbottom);

		subleft = 3 * width / 4;
		subright = 4 * width / 4;
		subtop = 3 * height / 5;
		subbottom = 5 * height / 5;
		mButtonCommit.layout(subleft, subtop, subright, subbottom);
	}

	/**
	 * Mirrors the on-screen keys for a hardware keyboard but plays no click sound and has no
	 * cancel key. It returns true for every key in the switch, even when that key changes nothing,
	 * and false for any other key so the caller can handle it.
	 */
	public boolean ProcessPCKeyboardKeyPressed(final int keycode, final KeyEvent event) {
		switch (keycode) {
		case KeyEvent.KEYCODE_NUMPAD_0:
			mScore = mScore + "0";
			mTextView.UpdateHintText(mScore);
			return true;

		case KeyEvent.KEYCODE_NUMPAD_1:
			mScore = mScore + "1";
			mTextView.UpdateHintText(mScore);
			return true;

		case KeyEvent.KEYCODE_NUMPAD_2:
			mScore = mScore + "2";
			mTextView.UpdateHintText(mScore);
			return true;

		case KeyEvent.KEYCODE_NUMPAD_3:
			mScore = mScore + "3";
			mTextView.UpdateHintText(mScore);
			return true;

		case KeyEvent.KEYCODE_NUMPAD_4:
			mScore = mScore + "4";
			mTextView.UpdateHintText(mScore);
			return true;

		case KeyEvent.KEYCODE_NUMPAD_5:
			mScore = mScore + "5";
			mTextView.UpdateHintText(mScore);
			return true;

		case KeyEvent.KEYCODE_NUMPAD_6:
			mScore = mScore + "6";
			mTextView.UpdateHintText(mScore);
			return true;
			
		case KeyEvent.KEYCODE_NUMPAD_7:
			mScore = mScore + "7";
			mTextView.UpdateHintText(mScore);
			return true;

		case KeyEvent.KEYCODE_NUMPAD_8:
			mScore = mScore + "8";
			mTextView.UpdateHintText(mScore);
			return true;

		case KeyEvent.KEYCODE_NUMPAD_9:
			mScore = mScore + "9";
			mTextView.UpdateHintText(mScore);
			return true;

		case KeyEvent.KEYCODE_NUMPAD_DOT:
			// A repeated dot is still reported as handled, so the key is consumed even though it
			// is ignored.
			if(mScore.indexOf(".") >= 0) return true;
			mScore = mScore + ".";
			mTextView.UpdateHintText(mScore);
			return true;

		// KEYCODE_DEL is the backspace key and behaves like the on-screen DEL: on an empty score
		// it does nothing but is still consumed.
		case KeyEvent.KEYCODE_DEL:
			if (mScore.length() > 0) {
				mScore = mScore.substring(0, mScore.length() - 1);
				mTextView.UpdateHintText(mScore);
			}
			return true;
			
		// Enter on the main keyboard has a different key code and falls through to return false;
		// only the numpad Enter commits.
		case KeyEvent.KEYCODE_NUMPAD_ENTER:
			// Adds the decimal point as the on-screen OK does.
			AddDecimalPoint();
			mScoreboardView.ConfirmScore(mScore);
			return true;
		}
		return false;
	}

	/**
	 * Clears the typed text and the hint without calling the scoreboard view. Because commit
	 * leaves mScore in place, this is what empties the panel for the next entry.
	 */
	public void Reset() {
		mScore = "";
		mTextView.UpdateHintText("");
	}
}
