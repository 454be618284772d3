/*
 * A numeric keypad panel that builds a score as text from on-screen buttons or PC numpad keys,
 * shows it in a hint text view, and passes it to the owning scoreboard view on OK or Cancel. Every
 * button listener and the key handler edit the shared string mScore and then refresh the hint, so
 * the display always matches the string. OK and numpad Enter first pass the string through
 * AddDecimalPoint and then call ConfirmScore. Cancel clears the string and calls CancelScore.
 * onLayout places the text across the top fifth and the buttons in a four-column grid below it.
 */
package com.alvilia.ultrascorecontroller.cheerleading;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.sound.Sound;

public class CheerleadingKeyboardPanelView extends ViewGroup
{
	/**
	 * The owning scoreboard, set once in the constructor; only the Cancel and OK paths call into
	 * it.
	 */
	private CheerleadingScoreboardView mScoreboardView;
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
	 * The score typed so far. Digits are appended with no length limit and no leading-zero check.
	 * At most one "." can appear, because both dot paths refuse a second one. Only Cancel empties
	 * it; after OK or Enter it keeps the committed text, so further keys append to that.
	 */
	private String mScore = "";

	/**
	 * Each digit listener plays the click, appends its own digit and refreshes the hint, in that
	 * order; the ten listeners differ only in the digit they append.
	 */
	private OnClickListener mButton1Click = new OnClickListener()
	{
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			mScore = mScore + "1";
			mTextView.UpdateHintText(mScore);
		}
	};
	private OnClickListener mButton2Click = new OnClickListener()
	{
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			mScore = mScore + "2";
			mTextView.UpdateHintText(mScore);
		}
	};
	private OnClickListener mButton3Click = new OnClickListener()
	{
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			mScore = mScore + "3";
			mTextView.UpdateHintText(mScore);
		}
	};
	private OnClickListener mButton4Click = new OnClickListener()
	{
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			mScore = mScore + "4";
			mTextView.UpdateHintText(mScore);
		}
	};
	private OnClickListener mButton5Click = new OnClickListener()
	{
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			mScore = mScore + "5";
			mTextView.UpdateHintText(mScore);
		}
	};
	private OnClickListener mButton6Click = new OnClickListener()
	{
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			mScore = mScore + "6";
			mTextView.UpdateHintText(mScore);
		}
	};
	private OnClickListener mButton7Click = new OnClickListener()
	{
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			mScore = mScore + "7";
			mTextView.UpdateHintText(mScore);
		}
	};
	private OnClickListener mButton8Click = new OnClickListener()
	{
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			mScore = mScore + "8";
			mTextView.UpdateHintText(mScore);
		}
	};
	private OnClickListener mButton9Click = new OnClickListener()
	{
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			mScore = mScore + "9";
			mTextView.UpdateHintText(mScore);
		}
	};
	private OnClickListener mButton0Click = new OnClickListener()
	{
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			mScore = mScore + "0";
			mTextView.UpdateHintText(mScore);
		}
	};
	private OnClickListener mButtonDotClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			// The sound has already played, so a second dot still clicks but leaves the text and
			// hint unchanged.
			if(mScore.indexOf(".")>=0)
			{
				return;
			}
			mScore = mScore + ".";
			mTextView.UpdateHintText(mScore);
		}
	};
	private OnClickListener mButtonDelClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			// On an empty score DEL only clicks; the guard keeps substring from being called with
			// an end index of -1.
			if(mScore.length()>0)
			{
				mScore = mScore.substring(0, mScore.length()-1);
				mTextView.UpdateHintText(mScore);
			}
		}
	};
	private OnClickListener mButtonCancelClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			// The local text is cleared before the scoreboard is told, so the panel is already
			// empty for the next entry.
			mScore = "";
			mTextView.UpdateHintText(mScore);
			mScoreboardView.CancelScore();
		}
	};
	private OnClickListener mButtonCommitClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			// The point is inserted first, so the scoreboard always receives the normalized text,
			// for example "85" becomes "8.5".
			AddDecimalPoint();
			mScoreboardView.ConfirmScore(mScore);
		}
	};

	/**
	 * Adds a decimal point to a score that has none. "7" becomes "7.0" and "10" becomes "10.0".
	 * "85" becomes "8.5" and "123" becomes "12.3". An empty score stays empty because neither
	 * branch matches. A score that already has a point, such as "9.", is left as it is and the
	 * hint is not refreshed.
	 */
	private void AddDecimalPoint()
	{
		if(mScore.indexOf(".")<0)
		{
			// Without a decimal point: a single digit or "10" gets ".0", otherwise the point goes before the last digit
			if(mScore.length()==1 || mScore.equals("10"))mScore= mScore +".0";
			else if(mScore.length()>1) mScore = mScore.substring(0, mScore.length()-1)+"."+mScore.substring(mScore.length()-1, mScore.length());
			// This runs for every score without a point, including the empty one, where it just
			// shows the same empty text again.
			mTextView.UpdateHintText(mScore);
		}
	}

	/**
	 * Builds the children in a fixed order: the text view first, then digits 1 to 9 and 0, then
	 * dot, DEL, Cancel and OK. Every button is made non-focusable so none of them takes focus.
	 * Digit, dot and DEL labels are sized at display height / 22 px, while Cancel and OK use / 23.
	 * For example, a 1080 px display gives about 49 px for the digits and about 47 px for Cancel
	 * and OK.
	 */
	public CheerleadingKeyboardPanelView(Context pContext, CheerleadingScoreboardView pCheerleadingScoreboardView)
	{
		super(pContext);

		mScoreboardView = pCheerleadingScoreboardView;

		// The hint text view is the only display of mScore, and every edit path calls
		// UpdateHintText on it.
		mTextView = new HintTextView(pContext);
		this.addView(mTextView);
		mButton1 = new Button(pContext);
		mButton1.setText("1");
		mButton1.setTextSize(COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
		mButton1.setFocusable(false);
		mButton1.setOnClickListener(mButton1Click);
		this.addView(mButton1);
		mButton2 = new Button(pContext);
		mButton2.setText("2");
		mButton2.setTextSize(COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
		mButton2.setFocusable(false);
		mButton2.setOnClickListener(mButton2Click);
		this.addView(mButton2);
		mButton3 = new Button(pContext);
		mButton3.setText("3");
		mButton3.setTextSize(COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
		mButton3.setFocusable(false);
		mButton3.setOnClickListener(mButton3Click);
		this.addView(mButton3);
		mButton4 = new Button(pContext);
		mButton4.setText("4");
		mButton4.setTextSize(COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
		mButton4.setFocusable(false);
		mButton4.setOnClickListener(mButton4Click);
		this.addView(mButton4);
		mButton5 = new Button(pContext);
		mButton5.setText("5");
		mButton5.setTextSize(COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
		mButton5.setFocusable(false);
		mButton5.setOnClickListener(mButton5Click);
		this.addView(mButton5);
		mButton6 = new Button(pContext);
		mButton6.setText("6");
		mButton6.setTextSize(COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
		mButton6.setFocusable(false);
		mButton6.setOnClickListener(mButton6Click);
		this.addView(mButton6);
		mButton7 = new Button(pContext);
		mButton7.setText("7");
		mButton7.setTextSize(COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
		mButton7.setFocusable(false);
		mButton7.setOnClickListener(mButton7Click);
		this.addView(mButton7);
		mButton8 = new Button(pContext);
		mButton8.setText("8");
		mButton8.setTextSize(COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
		mButton8.setFocusable(false);
		mButton8.setOnClickListener(mButton8Click);
		this.addView(mButton8);
		mButton9 = new Button(pContext);
		mButton9.setText("9");
		mButton9.setTextSize(COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
		mButton9.setFocusable(false);
		mButton9.setOnClickListener(mButton9Click);
		this.addView(mButton9);
		mButton0 = new Button(pContext);
		mButton0.setText("0");
		mButton0.setTextSize(COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
		mButton0.setFocusable(false);
		mButton0.setOnClickListener(mButton0Click);
		this.addView(mButton0);
		mButtonDot = new Button(pContext);
		mButtonDot.setText(".");
		mButtonDot.setTextSize(COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
		mButtonDot.setFocusable(false);
		mButtonDot.setOnClickListener(mButtonDotClick);
		this.addView(mButtonDot);
		mButtonDel = new Button(pContext);
		mButtonDel.setText("DEL");
		mButtonDel.setTextSize(COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
		mButtonDel.setFocusable(false);
		mButtonDel.setOnClickListener(mButtonDelClick);
		this.addView(mButtonDel);
		mButtonCancel = new Button(pContext);
		mButtonCancel.setText(pContext.getString(R.string.cancel));
		mButtonCancel.setTextSize(COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/23);
		mButtonCancel.setFocusable(false);
		mButtonCancel.setOnClickListener(mButtonCancelClick);
		this.addView(mButtonCancel);
		mButtonCommit = new Button(pContext);
		mButtonCommit.setText(pContext.getString(R.string.ok));
		mButtonCommit.setTextSize(COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/23);
		mButtonCommit.setFocusable(false);
		mButtonCommit.setOnClickListener(mButtonCommitClick);
		this.addView(mButtonCommit);
	}
	/**
	 * Splits the panel into a 4-by-5 grid. Each value multiplies before dividing, so integer math
	 * keeps the cell edges consistent. For example, a width of 1000 gives column edges at 0, 250,
	 * 500, 750 and 1000, and a height of 500 gives row edges every 100.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int width = r - l;
		int height = b - t;
		// The text spans the full width of the top row (fifth 0 of 5).
		mTextView.layout(width*0/10, height*0/5, width*10/10, height*1/5);
		mButton1.layout(width*0/4, height*1/5, width*1/4, height*2/5);
		mButton2.layout(width*1/4, height*1/5, width*2/4, height*2/5);
		mButton3.layout(width*2/4, height*1/5, width*3/4, height*2/5);
		mButton4.layout(width*0/4, height*2/5, width*1/4, height*3/5);
		mButton5.layout(width*1/4, height*2/5, width*2/4, height*3/5);
		mButton6.layout(width*2/4, height*2/5, width*3/4, height*3/5);
		mButton7.layout(width*0/4, height*3/5, width*1/4, height*4/5);
		mButton8.layout(width*1/4, height*3/5, width*2/4, height*4/5);
		mButton9.layout(width*2/4, height*3/5, width*3/4, height*4/5);
		// The bottom row reads dot, 0, DEL from left to right, so 0 sits in the middle column
		// under 8.
		mButton0.layout(width*1/4, height*4/5, width*2/4, height*5/5);
		mButtonDot.layout(width*0/4, height*4/5, width*1/4, height*5/5);
		mButtonDel.layout(width*2/4, height*4/5, width*3/4, height*5/5);
		// Cancel and OK each fill the right column and span two rows: Cancel covers rows 1 to 2
		// and OK covers rows 3 to 4.
		mButtonCancel.layout(width*3/4, height*1/5, width*4/4, height*3/5);
		mButtonCommit.layout(width*3/4, height*3/5, width*4/4, height*5/5);
	}
	/**
	 * Mirrors the button actions for a hardware keyboard, but plays no click sound. It returns
	 * true for every key it handles, including keys that change nothing, so the caller treats them
	 * as consumed. Only numpad digit codes are matched here; top-row digit keys fall through to
	 * false.
	 */
	public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event)
	{
			if (keyCode == KeyEvent.KEYCODE_NUMPAD_0)
			{
				mScore = mScore + "0";
				mTextView.UpdateHintText(mScore);
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_NUMPAD_1)
			{
				mScore = mScore + "1";
				mTextView.UpdateHintText(mScore);
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_NUMPAD_2)
			{
				mScore = mScore + "2";
				mTextView.UpdateHintText(mScore);
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_NUMPAD_3)
			{
				mScore = mScore + "3";
				mTextView.UpdateHintText(mScore);
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_NUMPAD_4)
			{
				mScore = mScore + "4";
				mTextView.UpdateHintText(mScore);
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_NUMPAD_5)
			{
				mScore = mScore + "5";
				mTextView.UpdateHintText(mScore);
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_NUMPAD_6)
			{
				mScore = mScore + "6";
				mTextView.UpdateHintText(mScore);
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_NUMPAD_7)
			{
				mScore = mScore + "7";
				mTextView.UpdateHintText(mScore);
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_NUMPAD_8)
			{
				mScore = mScore + "8";
				mTextView.UpdateHintText(mScore);
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_NUMPAD_9)
			{
				mScore = mScore + "9";
				mTextView.UpdateHintText(mScore);
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_NUMPAD_DOT)
			{
				// A repeated numpad dot is ignored but still reported as handled.
				if(mScore.indexOf(".")>=0)
				{
					return true;
				}
				mScore = mScore + ".";
				mTextView.UpdateHintText(mScore);
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_DEL)
			{
				// KEYCODE_DEL is the backspace key. Like the DEL button, it removes the last
				// character and does nothing on an empty score, yet still returns true.
				if(mScore.length()>0)
				{
					mScore = mScore.substring(0, mScore.length()-1);
					mTextView.UpdateHintText(mScore);
				}
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
			{
				// Adds the point as the OK button does, without the click sound.
				AddDecimalPoint();
				// The score stays in mScore after confirming, exactly as with the OK button.
				mScoreboardView.ConfirmScore(mScore);
				return true;
			}
		// Any other key, including Escape and non-numpad digits, is left for the caller to handle.
		return false;
	}
}
