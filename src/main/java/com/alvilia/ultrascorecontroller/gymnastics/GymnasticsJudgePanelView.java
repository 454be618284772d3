/*
 * Builds an on-screen numeric keypad for entering a gymnastics score as text and sends that text
 * to the owning GymnasticsScoreboardView. Taps on the digit, dot and DEL buttons, and
 * numeric-keypad presses from a hardware keyboard, all edit the shared mScore string and echo it
 * in mTextView. OK or keypad Enter passes mScore to ConfirmScore, while Cancel clears it and calls
 * CancelScore. UpdateScore shows a value supplied from outside in the separate mScoreView.
 * onLayout places every child by fixed fractions of the panel's size.
 */
package com.alvilia.ultrascorecontroller.gymnastics;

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

public class GymnasticsJudgePanelView extends ViewGroup
{
	//////////////////////////////////////////////////////////////////////////////////
	// Member
	private Button mButton1 = null;
	private Button mButton2 = null;
	private Button mButton3 = null;
	private Button mButton4 = null;
	private Button mButton5 = null;
	private Button mButton6 = null;
	private Button mButton7 = null;
	private Button mButton8 = null;
	private Button mButton9 = null;
	private Button mButton0 = null;
	private Button mButtonDot = null;
	private Button mButtonDel = null;
	private Button mButtonCancel = null;
	private Button mButtonCommit = null;
	/**
	 * Upper-right box that shows the value given to UpdateScore; the keypad never writes to it.
	 */
	private HintTextView mScoreView = null;
	/**
	 * Upper-left box that echoes mScore after each edit.
	 */
	private HintTextView mTextView = null;
	/**
	 * Text typed so far, edited by both the click listeners and ProcessPCKeyboardKeyPressed. Only
	 * Cancel resets it, so after OK or Enter it keeps its text until Cancel or DEL removes it.
	 */
	private String mScore = "";
	
	private GymnasticsScoreboardView mGymnasticsScoreboardView = null;
	
	//////////////////////////////////////////////////////////////////////////////////
	// Constructor
	public GymnasticsJudgePanelView(Context pContext, GymnasticsScoreboardView pGymnasticsScoreboardView)
	{
		super(pContext);
		
		mGymnasticsScoreboardView = pGymnasticsScoreboardView;
		
		mScoreView = new HintTextView(pContext);
		addView(mScoreView);
		
		mTextView = new HintTextView(pContext);
		addView(mTextView);
		
		mButton1 = new Button(pContext);
		mButton1.setText("1");
		// The size is the display height divided by 22 in integer math and only then cast, so the
		// fraction is dropped: a 1080 px display gives 49 px text. All digit, dot and DEL buttons
		// use the same size.
		mButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 22));
		mButton1.setFocusable(false);
		mButton1.setOnClickListener(mButton1Click);
		addView(mButton1);
		
		mButton2 = new Button(pContext);
		mButton2.setText("2");
		mButton2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 22));
		mButton2.setFocusable(false);
		mButton2.setOnClickListener(mButton2Click);
		addView(mButton2);

		mButton3 = new Button(pContext);
		mButton3.setText("3");
		mButton3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 22));
		mButton3.setFocusable(false);
		mButton3.setOnClickListener(mButton3Click);
		addView(mButton3);
		
		mButton4 = new Button(pContext);
		mButton4.setText("4");
		mButton4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 22));
		mButton4.setFocusable(false);
		mButton4.setOnClickListener(mButton4Click);
		addView(mButton4);

		mButton5 = new Button(pContext);
		mButton5.setText("5");
		mButton5.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 22));
		mButton5.setFocusable(false);
		mButton5.setOnClickListener(mButton5Click);
		addView(mButton5);
		
		mButton6 = new Button(pContext);
		mButton6.setText("6");
		mButton6.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 22));
		mButton6.setFocusable(false);
		mButton6.setOnClickListener(mButton6Click);
		addView(mButton6);
		
		mButton7 = new Button(pContext);
		mButton7.setText("7");
		mButton7.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 22));
		mButton7.setFocusable(false);
		mButton7.setOnClickListener(mButton7Click);
		addView(mButton7);
		
		mButton8 = new Button(pContext);
		mButton8.setText("8");
		mButton8.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 22));
		mButton8.setFocusable(false);
		mButton8.setOnClickListener(mButton8Click);
		addView(mButton8);
		
		mButton9 = new Button(pContext);
		mButton9.setText("9");
		mButton9.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 22));
		mButton9.setFocusable(false);
		mButton9.setOnClickListener(mButton9Click);
		addView(mButton9);
		
		mButton0 = new Button(pContext);
		mButton0.setText("0");
		mButton0.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 22));
		mButton0.setFocusable(false);
		mButton0.setOnClickListener(mButton0Click);
		addView(mButton0);
		
		mButtonDot = new Button(pContext);
		mButtonDot.setText(".");
		mButtonDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 22));
		mButtonDot.setFocusable(false);
		mButtonDot.setOnClickListener(mButtonDotClick);
		addView(mButtonDot);
		
		mButtonDel = new Button(pContext);
		mButtonDel.setText("DEL");
		mButtonDel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 22));
		mButtonDel.setFocusable(false);
		mButtonDel.setOnClickListener(mButtonDelClick);
		addView(mButtonDel);
		
		mButtonCancel = new Button(pContext);
		mButtonCancel.setText(getContext().getString(R.string.dialog_cancelbutton));
		// Cancel and OK divide by 23 instead, so a 1080 px display gives 46 px.
		mButtonCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 23));
		mButtonCancel.setFocusable(false);
		mButtonCancel.setOnClickListener(mButtonCancelClick);
		addView(mButtonCancel);
		
		mButtonCommit = new Button(pContext);
		mButtonCommit.setText(getContext().getString(R.string.dialog_okbutton));
		mButtonCommit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 23));
		mButtonCommit.setFocusable(false);
		mButtonCommit.setOnClickListener(mButtonCommitClick);
		addView(mButtonCommit);
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	// Overrides
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Each child is placed on fractions of the panel size w by h, computed multiply-first in
		// integer math. Neighbouring cells use the same expression for their shared edge (for
		// example w * 1 / 4 as one's right and the next's left), so rounding leaves no gaps or
		// overlaps. With w = 803 the columns split at 200, 401 and 602.
		int sl = 0;
		int st = 0;
		int sr = 0;
		int sb = 0;
		int w = r - l;
		int h = b - t;
		
		// Score box takes the right 30% of the width and the top tenth of the height; with w = 800
		// and h = 500 that is 560..800 by 0..50.
		sl = w * 7 / 10;
		st = 0;
		sr = w * 10 / 10;
		sb = h * 1 / 10;
		mScoreView.layout(sl, st, sr, sb);
		
		// Text box takes the left 70% and the top fifth, 0..560 by 0..100 in the same example, so
		// the two boxes sit side by side with different heights.
		sl = 0;
		st = 0;
		sr = w * 7 / 10;
		sb = h * 1 / 5;
		mTextView.layout(sl, st, sr, sb);
	
		// Digits 1 to 9 fill a 3 by 3 grid in the left three quarters, in rows from h/5 to 4h/5.
		// Each cell is a quarter wide and a fifth tall, with 1 at top left as on a phone keypad.
		sl = w * 0 / 4;
		st = h * 1 / 5;
		sr = w * 1 / 4;
		sb = h * 2 / 5;
		mButton1.layout(sl, st, sr, sb);
		
		sl = w * 1 / 4;
		st = h * 1 / 5;
		sr = w * 2 / 4;
		sb = h * 2 / 5;
		mButton2.layout(sl, st, sr, sb);
		
		sl = w * 2 / 4;
		st = h * 1 / 5;
		sr = w * 3 / 4;
		sb = h * 2 / 5;
		mButton3.layout(sl, st, sr, sb);

		sl = w * 0 / 4;
		st = h * 2 / 5;
		sr = w * 1 / 4;
		sb = h * 3 / 5;
		mButton4.layout(sl, st, sr, sb);
		
		sl = w * 1 / 4;
		st = h * 2 / 5;
		sr = w * 2 / 4;
		sb = h * 3 / 5;
		mButton5.layout(sl, st, sr, sb);
		
		sl = w * 2 / 4;
		st = h * 2 / 5;
		sr = w * 3 / 4;
		sb = h * 3 / 5;
		mButton6.layout(sl, st, sr, sb);
		
		sl = w * 0 / 4;
		st = h * 3 / 5;
		sr = w * 1 / 4;
		sb = h * 4 / 5;
		mButton7.layout(sl, st, sr, sb);
		
		sl = w * 1 / 4;
		st = h * 3 / 5;
		sr = w * 2 / 4;
		sb = h * 4 / 5;
		mButton8.layout(sl, st, sr, sb);
		
		sl = w * 2 / 4;
		st = h * 3 / 5;
		sr = w * 3 / 4;
		sb = h * 4 / 5;
		mButton9.layout(sl, st, sr, sb);
		
		// The bottom row holds dot, 0 and DEL, in that order from the left.
		sl = w * 1 / 4;
		st = h * 4 / 5;
		sr = w * 2 / 4;
		sb = h * 5 / 5;
		mButton0.layout(sl, st, sr, sb);
		
		sl = w * 0 / 4;
		st = h * 4 / 5;
		sr = w * 1 / 4;
		sb = h * 5 / 5;
		mButtonDot.layout(sl, st, sr, sb);
		
		sl = w * 2 / 4;
		st = h * 4 / 5;
		sr = w * 3 / 4;
		sb = h * 5 / 5;
		mButtonDel.layout(sl, st, sr, sb);
		
		// The right quarter holds Cancel over the second and third fifths and OK over the last
		// two, so each is two cells tall.
		sl = w * 3 / 4;
		st = h * 1 / 5;
		sr = w * 4 / 4;
		sb = h * 3 / 5;
		mButtonCancel.layout(sl, st, sr, sb);
		
		sl = w * 3 / 4;
		st = h * 3 / 5;
		sr = w * 4 / 4;
		sb = h * 5 / 5;
		mButtonCommit.layout(sl, st, sr, sb);
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	// Public
	public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event)
	{
		// Returns true for every keypad key it acts on, so the caller can consume the event, and
		// false for all other keys. Unlike the on-screen buttons, no click sound is played here.
		boolean blnHandled = false;
		
		if (keyCode == KeyEvent.KEYCODE_NUMPAD_0)
		{
			blnHandled = true;
			mScore += "0";
			mTextView.UpdateHintText(mScore);
		}
		else if (keyCode == KeyEvent.KEYCODE_NUMPAD_1)
		{
			blnHandled = true;
			mScore += "1";
			mTextView.UpdateHintText(mScore);
		}
		else if (keyCode == KeyEvent.KEYCODE_NUMPAD_2)
		{
			blnHandled = true;
			mScore += "2";
			mTextView.UpdateHintText(mScore);
		}
		else if (keyCode == KeyEvent.KEYCODE_NUMPAD_3)
		{
			blnHandled = true;
			mScore += "3";
			mTextView.UpdateHintText(mScore);
		}
		else if (keyCode == KeyEvent.KEYCODE_NUMPAD_4)
		{
			blnHandled = true;
			mScore += "4";
			mTextView.UpdateHintText(mScore);
		}
		else if (keyCode == KeyEvent.KEYCODE_NUMPAD_5)
		{
			blnHandled = true;
			mScore += "5";
			mTextView.UpdateHintText(mScore);
		}
		else if (keyCode == KeyEvent.KEYCODE_NUMPAD_6)
		{
			blnHandled = true;
			mScore += "6";
			mTextView.UpdateHintText(mScore);
		}
		else if (keyCode == KeyEvent.KEYCODE_NUMPAD_7)
		{
			blnHandled = true;
			mScore += "7";
			mTextView.UpdateHintText(mScore);
		}
		else if (keyCode == KeyEvent.KEYCODE_NUMPAD_8)
		{
			blnHandled = true;
			mScore += "8";
			mTextView.UpdateHintText(mScore);
		}
		else if (keyCode == KeyEvent.KEYCODE_NUMPAD_9)
		{
			blnHandled = true;
			mScore += "9";
			mTextView.UpdateHintText(mScore);
		}
		else if (keyCode == KeyEvent.KEYCODE_NUMPAD_DOT)
		{
			blnHandled = true;
			mScore += ".";
			mTextView.UpdateHintText(mScore);
		}
		else if (keyCode == KeyEvent.KEYCODE_NUMPAD_DOT)
		{
			blnHandled = true;
			mScore += ".";
			mTextView.UpdateHintText(mScore);
		}
		else if (keyCode == KeyEvent.KEYCODE_DEL)
		{
			// DEL counts as handled even when mScore is empty and nothing changes.
			blnHandled = true;
			if (mScore.length() > 0)
			{
				mScore = mScore.substring(0, mScore.length() - 1);
				mTextView.UpdateHintText(mScore);
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
		{
			// Enter passes mScore as typed, possibly empty, and leaves it in place for further
			// edits.
			blnHandled = true;
			mGymnasticsScoreboardView.ConfirmScore(mScore);
		}
		
		return blnHandled;
	}
	
	public void UpdateScore(String pScore)
	{
		// Only the upper-right display changes; mScore is left as it is.
		mScoreView.UpdateHintText(pScore);
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	// Events
	private View.OnClickListener mButton1Click = new View.OnClickListener()
	{
		// Java runs these listener field initializers before the constructor body, so the
		// constructor can attach them even though they are declared later in the file. Each digit
		// listener plays the click sound, appends one character and redraws mTextView.
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			mScore += "1";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButton2Click = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			mScore += "2";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButton3Click = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			mScore += "3";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButton4Click = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			mScore += "4";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButton5Click = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			mScore += "5";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButton6Click = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			mScore += "6";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButton7Click = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			mScore += "7";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButton8Click = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			mScore += "8";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButton9Click = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			mScore += "9";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButton0Click = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			mScore += "0";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButtonDotClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			mScore += ".";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButtonDelClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			// Removes the last character; on empty input only the sound plays.
			if (mScore.length() > 0)
			{
				mScore = mScore.substring(0, mScore.length() - 1);
				mTextView.UpdateHintText(mScore);
			}
		}
	};
	
	private View.OnClickListener mButtonCancelClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			// Unlike OK, Cancel also empties mScore and redraws it, so the next entry starts
			// blank.
			mScore = "";
			mTextView.UpdateHintText(mScore);
			mGymnasticsScoreboardView.CancelScore();
		}
	};
	
	private View.OnClickListener mButtonCommitClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			// mScore is not cleared here, so later taps append to the confirmed text unless Cancel
			// or DEL clears it first.
			mGymnasticsScoreboardView.ConfirmScore(mScore);
		}
	};
}
