/*
 * Numeric keypad panel for entering a diving score as text, which it hands to a
 * DivingScoreboardView. On-screen buttons and numeric keypad keys both edit one shared string,
 * mScore, and every change is shown again in the HintTextView at the top. Appends allow at most
 * one decimal point, and delete removes the last character. OK and keypad Enter both run
 * AddDecimalPoint before passing the string to ConfirmScore, while cancel empties it and calls
 * CancelScore. onLayout puts the text strip in the top fifth, a three-column digit grid below it,
 * and cancel and OK in a fourth column.
 */
package com.alvilia.ultrascorecontroller.diving;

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

public class DivingKeyboardPanelView extends ViewGroup
{				
	/**
	 * Text typed so far, starting empty. Characters are only ever appended, deleted from the end
	 * or cleared, and every path that adds a dot checks for one first, so it never holds more than
	 * one dot.
	 */
	private String mScore = "";
	/**
	 * Set once in the constructor. Receives the finished string on confirm and the cancel notice.
	 */
	private DivingScoreboardView mScoreboardView;
	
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
	 * All ten digit listeners follow the same pattern: a click sound, then the digit appended to
	 * the end. The matching keypad branches in ProcessPCKeyboardKeyPressed do the same append but
	 * play no sound.
	 */
	private OnClickListener mButton1Click = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			mScore = mScore + "1";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private OnClickListener mButton2Click = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
	        mScore = mScore + "2";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private OnClickListener mButton3Click = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
	        mScore = mScore + "3";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private OnClickListener mButton4Click = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
	        mScore = mScore + "4";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private OnClickListener mButton5Click = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
	        mScore = mScore + "5";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private OnClickListener mButton6Click = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
	        mScore = mScore + "6";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private OnClickListener mButton7Click = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
	        mScore = mScore + "7";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private OnClickListener mButton8Click = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
	        mScore = mScore + "8";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private OnClickListener mButton9Click = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
	        mScore = mScore + "9";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private OnClickListener mButton0Click = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
	        mScore = mScore + "0";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private OnClickListener mButtonDotClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			// A second dot is ignored, so "8.5" stays "8.5". The click sound has already played
			// before this check.
			if (mScore.indexOf(".") >= 0)
			{
				return;
			}
			
	        mScore = mScore + ".";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private OnClickListener mButtonDelClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			// Delete on an empty string does nothing, not even a display refresh.
			if (mScore.length() > 0)
			{
				mScore = mScore.substring(0, mScore.length() - 1);
				mTextView.UpdateHintText(mScore);
			}
		}
	};
	
	private OnClickListener mButtonCancelClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			// Cleared before CancelScore is called, so the next entry starts from an empty string.
			mScore = "";
			mTextView.UpdateHintText(mScore);
			
			mScoreboardView.CancelScore();
		}
	};
	
	private OnClickListener mButtonCommitClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			// Normalised first, so ConfirmScore gets the pointed form, for example "95" becomes
			// "9.5". mScore keeps that value afterwards; only cancel empties it.
			AddDecimalPoint();
			
			mScoreboardView.ConfirmScore(mScore);
		}
	};
	
	/**
	 * Shared by the OK button and keypad Enter, and only called just before ConfirmScore. Text
	 * that already has a dot is left as typed, so "8." stays "8.". Empty text has no dot but
	 * matches neither branch, so it stays empty and is shown again unchanged.
	 */
	private void AddDecimalPoint()
	{
		// Without a dot, single digits and "10" get ".0"; longer input gets a dot before its last digit
		if (mScore.indexOf(".") < 0)
		{
			// Examples: "7" becomes "7.0" and "10" becomes "10.0", whereas "100" falls to the
			// branch below.
			if (mScore.length() == 1 || mScore.equals("10"))
			{
				mScore = mScore + ".0";
			}
			else if (mScore.length() > 1)
			{
				// Splits off the last character. "85" becomes "8" + "." + "5" = "8.5", and "105"
				// becomes "10.5".
				mScore = mScore.substring(0, mScore.length() - 1) + "." + mScore.substring(mScore.length() - 1, mScore.length());
			}
			
			mTextView.UpdateHintText(mScore);			
		}
	}
	
	// Constructor
	public DivingKeyboardPanelView(Context pContext, DivingScoreboardView pDivingScoreboardView)
	{
		// Builds the child views in a fixed order: text view, digits 1–9, 0, dot, DEL, cancel, OK.
		// onLayout positions each one through its field, not by index.
		super(pContext);
		
		mScoreboardView = pDivingScoreboardView;
				
		mTextView = new HintTextView(pContext);		
		addView(mTextView);
		
		mButton1 = new Button(pContext);
		mButton1.setText("1");
		// Text size is given in raw pixels as a share of the display height. On a 720-pixel-high
		// display, 720 / 22 gives about 32 px.
		mButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		// Not focusable, so the button does not take keyboard focus when tapped.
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
		// Cancel and OK use the slightly smaller divisor 23, so their longer labels get a smaller
		// text size than the digits.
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
	protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom)
	{
		// wl and wh are the panel's own width and height. Every child edge is a fraction of these,
		// computed as (n * size) / d. Neighbouring cells share the same expression for their
		// common edge, so they meet with no gap or overlap.
		int wl = pRight - pLeft;
		int wh = pBottom - pTop;
						
		// Top fifth, full width. For a 400 × 500 panel that is x 0–400, y 0–100.
		mTextView.layout((0 * wl / 10) + 0, (0 * wh / 10) + 0, (10 * wl / 10) + 0, wh * 1 / 5 + 0);
		// Digits form a phone-style 3 × 3 grid in rows 1 to 3, each cell a quarter of the width
		// and a fifth of the height. For 400 × 500, button 1 spans x 0–100, y 100–200.
		mButton1.layout((0 * wl / 4) + 0, (1 * wh / 5) + 0, (1 * wl / 4) + 0, wh * 2 / 5 + 0);
		mButton2.layout((1 * wl / 4) + 0, (1 * wh / 5) + 0, (2 * wl / 4) + 0, wh * 2 / 5 + 0);
		mButton3.layout((2 * wl / 4) + 0, (1 * wh / 5) + 0, (3 * wl / 4) + 0, wh * 2 / 5 + 0);
		mButton4.layout((0 * wl / 4) + 0, (2 * wh / 5) + 0, (1 * wl / 4) + 0, wh * 3 / 5 + 0);
		mButton5.layout((1 * wl / 4) + 0, (2 * wh / 5) + 0, (2 * wl / 4) + 0, wh * 3 / 5 + 0);
		mButton6.layout((2 * wl / 4) + 0, (2 * wh / 5) + 0, (3 * wl / 4) + 0, wh * 3 / 5 + 0);
		mButton7.layout((0 * wl / 4) + 0, (3 * wh / 5) + 0, (1 * wl / 4) + 0, wh * 4 / 5 + 0);
		mButton8.layout((1 * wl / 4) + 0, (3 * wh / 5) + 0, (2 * wl / 4) + 0, wh * 4 / 5 + 0);
		mButton9.layout((2 * wl / 4) + 0, (3 * wh / 5) + 0, (3 * wl / 4) + 0, wh * 4 / 5 + 0);
        // The bottom row, from left to right, is dot, 0 and DEL, so 0 sits in the middle column
        // under 8.
        mButton0.layout((1 * wl / 4) + 0, (4 * wh / 5) + 0, (2 * wl / 4) + 0, wh * 5 / 5 + 0);
        mButtonDot.layout((0 * wl / 4) + 0, (4 * wh / 5) + 0, (1 * wl / 4) + 0, wh * 5 / 5 + 0);
        mButtonDel.layout((2 * wl / 4) + 0, (4 * wh / 5) + 0, (3 * wl / 4) + 0, wh * 5 / 5 + 0);		
		// The fourth column holds cancel over rows 1–2 and OK over rows 3–4. For 400 × 500, cancel
		// spans y 100–300 and OK y 300–500.
		mButtonCancel.layout((3 * wl / 4) + 0, (1 * wh / 5) + 0, (4 * wl / 4) + 0, wh * 3 / 5 + 0);
		mButtonCommit.layout((3 * wl / 4) + 0, (3 * wh / 5) + 0, (4 * wl / 4) + 0, wh * 5 / 5 + 0);
	}
	
	/**
	 * Key handler for numeric keypad digits, keypad dot, the DEL key and keypad Enter. It edits
	 * mScore exactly as the matching buttons do, but plays no click sound. It returns true when
	 * the key is one of these, even when nothing changes, and false for any other key code.
	 */
	public boolean ProcessPCKeyboardKeyPressed(int pKeyCode, KeyEvent pEvent)
	{
		if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_0)
		{
	        mScore = mScore + "0";
			mTextView.UpdateHintText(mScore);
			
			return true;
		}
		else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_1)
		{
	        mScore = mScore + "1";
			mTextView.UpdateHintText(mScore);
			
			return true;
		}
		else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_2)
		{
	        mScore = mScore + "2";
			mTextView.UpdateHintText(mScore);
			
			return true;
		}
		else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_3)
		{
	        mScore = mScore + "3";
			mTextView.UpdateHintText(mScore);
			
			return true;
		}
		else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_4)
		{
	        mScore = mScore + "4";
			mTextView.UpdateHintText(mScore);
			
			return true;
		}
		else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_5)
		{
	        mScore = mScore + "5";
			mTextView.UpdateHintText(mScore);
			
			return true;
		}
		else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_6)
		{
	        mScore = mScore + "6";
			mTextView.UpdateHintText(mScore);
			
			return true;
		}
		else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_7)
		{
	        mScore = mScore + "7";
			mTextView.UpdateHintText(mScore);
			
			return true;
		}
		else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_8)
		{
	        mScore = mScore + "8";
			mTextView.UpdateHintText(mScore);
			
			return true;
		}
		else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_9)
		{
	        mScore = mScore + "9";
			mTextView.UpdateHintText(mScore);
			
			return true;
		}
		else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_DOT)
		{
			if (mScore.indexOf(".") >= 0)
			{
				// A repeated dot is still reported as handled, so the key counts as consumed even
				// though mScore is unchanged.
				return true;
			}
			
	        mScore = mScore + ".";
			mTextView.UpdateHintText(mScore);
			
			return true;
		}
		else if (pKeyCode == KeyEvent.KEYCODE_DEL)
		{
			// Same as the DEL button: nothing happens on empty text, but the key still counts as
			// handled.
			if (mScore.length() > 0)
			{
				mScore = mScore.substring(0, mScore.length() - 1);
				mTextView.UpdateHintText(mScore);
			}
			
			return true;
		}
		else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
		{
			// Adds the point as the OK button does.
			AddDecimalPoint();
			
			mScoreboardView.ConfirmScore(mScore);
			return true;
		}
		
		// Every other key code, including the plain number keys above the letters, is left to the
		// caller.
		return false;
	}	
}
