/*
 * Builds a numeric keypad for typing one aerobics score as text and handing it to an
 * AerobicsScoreboardView. A text display sits across the top, with a grid of buttons below it:
 * digits 1 to 9 and 0, a dot, DEL, Cancel and OK. Every edit changes the shared string mScore and
 * then pushes it to mTextView, so the display always mirrors mScore. OK, or numpad Enter sent
 * through ProcessPCKeyboardKeyPressed, first passes mScore through AddDecimalPoint and then calls
 * ConfirmScore. Cancel empties mScore and calls CancelScore.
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

public class AerobicsKeyboardPanelView extends ViewGroup
{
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

	private AerobicsScoreboardView mScoreboardView;

	/**
	 * The score typed so far, built one character at a time. It starts empty. The dot handlers
	 * keep it to at most one '.', but nothing limits its length or leading zeros.
	 */
	private String mScore = "";

	/**
	 * The ten digit listeners share one pattern: play the click, append their own digit to mScore,
	 * then refresh the display with the new text.
	 */
	private final OnClickListener mButton1Click = new OnClickListener()
	{
		public void onClick(View pView)
		{
        	Sound.Instance.PlayClickSound();
        	mScore += "1";
        	mTextView.UpdateHintText(mScore);
		}
	};
	
	private final OnClickListener mButton2Click = new OnClickListener()
	{
		public void onClick(View pView)
		{
        	Sound.Instance.PlayClickSound();
        	mScore += "2";
        	mTextView.UpdateHintText(mScore);
		}
	};
	
	private final OnClickListener mButton3Click = new OnClickListener()
	{
		public void onClick(View pView)
		{
        	Sound.Instance.PlayClickSound();
        	mScore += "3";
        	mTextView.UpdateHintText(mScore);
		}
	};
	
	private final OnClickListener mButton4Click = new OnClickListener()
	{
		public void onClick(View pView)
		{
        	Sound.Instance.PlayClickSound();
        	mScore += "4";
        	mTextView.UpdateHintText(mScore);
		}
	};
	
	private final OnClickListener mButton5Click = new OnClickListener()
	{
		public void onClick(View pView)
		{
        	Sound.Instance.PlayClickSound();
        	mScore += "5";
        	mTextView.UpdateHintText(mScore);
		}
	};
	
	private final OnClickListener mButton6Click = new OnClickListener()
	{
		public void onClick(View pView)
		{
        	Sound.Instance.PlayClickSound();
        	mScore += "6";
        	mTextView.UpdateHintText(mScore);
		}
	};
	
	private final OnClickListener mButton7Click = new OnClickListener()
	{
		public void onClick(View pView)
		{
        	Sound.Instance.PlayClickSound();
        	mScore += "7";
        	mTextView.UpdateHintText(mScore);
		}
	};
	
	private final OnClickListener mButton8Click = new OnClickListener()
	{
		public void onClick(View pView)
		{
        	Sound.Instance.PlayClickSound();
        	mScore += "8";
        	mTextView.UpdateHintText(mScore);
		}
	};
	
	private final OnClickListener mButton9Click = new OnClickListener()
	{
		public void onClick(View pView)
		{
        	Sound.Instance.PlayClickSound();
        	mScore += "9";
        	mTextView.UpdateHintText(mScore);
		}
	};
	
	private final OnClickListener mButton0Click = new OnClickListener()
	{
		public void onClick(View pView)
		{
        	Sound.Instance.PlayClickSound();
        	mScore += "0";
        	mTextView.UpdateHintText(mScore);
		}
	};
	
	private final OnClickListener mButtonDotClick = new OnClickListener()
	{
		public void onClick(View pView)
		{
        	Sound.Instance.PlayClickSound();
        	
        	// Only one decimal point is allowed. A second press still plays the click but leaves
        	// mScore and the display unchanged.
        	if(mScore.indexOf(".") >= 0)
        	{
        		return;
        	}
        	
        	mScore += ".";
        	mTextView.UpdateHintText(mScore);
		}
	};
	
	private final OnClickListener mButtonDelClick = new OnClickListener()
	{
		public void onClick(View pView)
		{
        	Sound.Instance.PlayClickSound();
        	
        	// This guard keeps DEL on empty text from calling substring(0, -1), which would throw
        	// StringIndexOutOfBoundsException.
        	if(mScore.length() > 0)
        	{
        		mScore = mScore.substring(0, mScore.length() - 1);
        		mTextView.UpdateHintText(mScore);
        	}
		}
	};
	
	private final OnClickListener mButtonCancelClick = new OnClickListener()
	{
		public void onClick(View pView)
		{
        	Sound.Instance.PlayClickSound();
        	
        	// The local text is cleared before the scoreboard is told to cancel, so the next entry
        	// starts from empty.
        	mScore = "";
        	mTextView.UpdateHintText(mScore);
        	
        	mScoreboardView.CancelScore();
		}
	};	

	private final OnClickListener mButtonCommitClick = new OnClickListener()
	{
		public void onClick(View pView)
		{
        	Sound.Instance.PlayClickSound();
        	
        	// Normalising here means the scoreboard gets a decimal form of a dot-less entry, for
        	// example "85" is sent as "8.5". An empty entry stays "" and is still passed to
        	// ConfirmScore.
        	AddDecimalPoint();
        	
        	mScoreboardView.ConfirmScore(mScore);
		}
	};

	/**
	 * Runs only when mScore has no '.' yet, so text such as "8." is left as it is. Empty text
	 * falls through both branches unchanged, but the display is still refreshed.
	 */
	private void AddDecimalPoint()
	{
		if(mScore.indexOf(".") < 0)
		{
			// A lone digit becomes whole points, so "7" becomes "7.0". "10" is special-cased to
			// "10.0" because the general rule would turn it into "1.0".
			if(mScore.length() == 1 || mScore.equals("10"))
			{
				mScore += ".0";
			}
			else
			{
				// Treat the last digit as the decimal place
				if(mScore.length() > 1)
				{
					// For example "85" becomes "8" + "." + "5" = "8.5", and "123" becomes "12.3".
					mScore = mScore.substring(0, mScore.length()-1) + "." + mScore.substring(mScore.length()-1, mScore.length());
				}
			}
			
			mTextView.UpdateHintText(mScore);
		}
	}
	
	/**
	 * Builds the display and all fourteen buttons and wires each one to its listener. Text size
	 * comes from the display height, divided by 22 for digit keys and by 23 for Cancel and OK: a
	 * height of 1100 px gives 50 px digit text. setFocusable(false) keeps every button out of
	 * keyboard focus navigation.
	 */
	public AerobicsKeyboardPanelView(Context pContext, AerobicsScoreboardView pScoreboardView)
	{
		super(pContext);
		
		// Cancel, OK and numpad Enter call into this scoreboard, so it must be non-null before any
		// of them is used.
		mScoreboardView = pScoreboardView;
		
		mTextView = new HintTextView(pContext);
		addView(mTextView);
		
		mButton1 = new Button(pContext);
		mButton1.setText("1");
		mButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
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
	
	/**
	 * Splits the panel into five equal rows and, below the top row, four equal columns. The
	 * display fills the whole top row. Digits 1 to 9 fill rows 1 to 3 in columns 0 to 2, and row 4
	 * holds dot, 0 and DEL. Each edge is computed as width*k/4 or height*k/5, multiplying before
	 * the integer division, so neighbouring cells get the same shared edge and leave no gaps. For
	 * example, width 1001 gives column edges 0, 250, 500, 750, 1001.
	 */
	@Override
	protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom)
	{
		int left = 0, top = 0, right = 0, bottom = 0;
		final int width = pRight - pLeft;
		final int height = pBottom - pTop;
		
		left = width * 0 / 10; 
		top = height * 0/5;
		right = width * 10/10;
		bottom = height * 1/5;
    	mTextView.layout(left, top, right, bottom);

    	left = width * 0/4;
		top = height * 1/5;
		right = width * 1/4; 
		bottom = height * 2/5;
		mButton1.layout(left, top, right, bottom);
		
    	left = width * 1/4;
		top = height * 1/5;
		right = width * 2/4; 
		bottom = height * 2/5;
		mButton2.layout(left, top, right, bottom);

    	left = width * 2/4;
		top = height * 1/5;
		right = width * 3/4; 
		bottom = height * 2/5;
		mButton3.layout(left, top, right, bottom);
		
    	left = width * 0/4;
		top = height * 2/5;
		right = width * 1/4; 
		bottom = height * 3/5;
		mButton4.layout(left, top, right, bottom);
		
    	left = width * 1/4;
		top = height * 2/5;
		right = width * 2/4; 
		bottom = height * 3/5;
		mButton5.layout(left, top, right, bottom);

    	left = width * 2/4;
		top = height * 2/5;
		right = width * 3/4; 
		bottom = height * 3/5;
		mButton6.layout(left, top, right, bottom);
		
		left = width * 0/4;
		top = height * 3/5;
		right = width * 1/4; 
		bottom = height * 4/5;
		mButton7.layout(left, top, right, bottom);
		
    	left = width * 1/4;
		top = height * 3/5;
		right = width * 2/4; 
		bottom = height * 4/5;
		mButton8.layout(left, top, right, bottom);
		
    	left = width * 2/4;
		top = height * 3/5;
		right = width * 3/4; 
		bottom = height * 4/5;
		mButton9.layout(left, top, right, bottom);

		left = width * 1/4;
		top = height * 4/5;
		right = width * 2/4; 
		bottom = height * 5/5;
		mButton0.layout(left, top, right, bottom);
		
		left = width * 0/4;
		top = height * 4/5;
		right = width * 1/4; 
		bottom = height * 5/5;
		mButtonDot.layout(left, top, right, bottom);
		
		left = width * 2/4;
		top = height * 4/5;
		right = width * 3/4; 
		bottom = height * 5/5;
		mButtonDel.layout(left, top, right, bottom);
		
    	// Cancel and OK are double-height keys in the last column. Cancel spans rows 1 to 2 and OK
    	// spans rows 3 to 4.
    	left = width * 3/4;
		top = height * 1/5;
		right = width * 4/4; 
		bottom = height * 3/5;
		mButtonCancel.layout(left, top, right, bottom);

    	left = width * 3/4;
		top = height * 3/5;
		right = width * 4/4; 
		bottom = height * 5/5;
		mButtonCommit.layout(left, top, right, bottom);
	}
	
	/**
	 * Maps hardware keys onto the same edits as the buttons, but plays no click sound. It returns
	 * true when it consumes the key and false for anything else, including top-row digit keys. No
	 * key is mapped to Cancel.
	 */
	public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event)
	{		
		if (keyCode == KeyEvent.KEYCODE_NUMPAD_0)
    	{
    		mScore += "0";
    		mTextView.UpdateHintText(mScore);
    		return true;
    	}
    	if (keyCode == KeyEvent.KEYCODE_NUMPAD_1)
    	{
    		mScore += "1";
    		mTextView.UpdateHintText(mScore);
    		return true;
    	}
    	if (keyCode == KeyEvent.KEYCODE_NUMPAD_2)
    	{
    		mScore += "2";
    		mTextView.UpdateHintText(mScore);
    		return true;
    	}
    	if (keyCode == KeyEvent.KEYCODE_NUMPAD_3)
    	{
    		mScore += "3";
    		mTextView.UpdateHintText(mScore);
    		return true;
    	}    	
    	if (keyCode == KeyEvent.KEYCODE_NUMPAD_4)
    	{
    		mScore += "4";
    		mTextView.UpdateHintText(mScore);
    		return true;
    	}
    	if (keyCode == KeyEvent.KEYCODE_NUMPAD_5)
    	{
    		mScore += "5";
    		mTextView.UpdateHintText(mScore);
    		return true;
    	}
    	if (keyCode == KeyEvent.KEYCODE_NUMPAD_6)
    	{
    		mScore += "6";
    		mTextView.UpdateHintText(mScore);
    		return true;
    	}
    	if (keyCode == KeyEvent.KEYCODE_NUMPAD_7)
    	{
    		mScore += "7";
    		mTextView.UpdateHintText(mScore);
    		return true;
    	}
    	if (keyCode == KeyEvent.KEYCODE_NUMPAD_8)
    	{
    		mScore += "8";
    		mTextView.UpdateHintText(mScore);
    		return true;
    	}
    	if (keyCode == KeyEvent.KEYCODE_NUMPAD_9)
    	{
    		mScore += "9";
    		mTextView.UpdateHintText(mScore);		
    		return true;
    	}
    	if (keyCode == KeyEvent.KEYCODE_NUMPAD_DOT)
    	{
    		// This is the same one-dot rule as the button. A repeated dot still returns true, so
    		// the key counts as handled.
    		if(mScore.indexOf(".") >= 0)
    		{
    			return true;
    		}
    		
    		mScore += ".";
    		mTextView.UpdateHintText(mScore);
    		return true;
    	}
    	// KEYCODE_DEL is the backspace key. It is reported as handled even when there is nothing
    	// to delete.
    	if (keyCode == KeyEvent.KEYCODE_DEL)
    	{
    		if(mScore.length() > 0)
    		{
    			mScore = mScore.substring(0,  mScore.length() - 1);
    			mTextView.UpdateHintText(mScore);
    		}
    		return true;
    	}
    	if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
    	{
        	// Adds the decimal point as the OK button does.
        	AddDecimalPoint();
        	// As with OK, mScore keeps its normalised value after confirming. Only Cancel or
        	// repeated DEL presses empty it.
        	mScoreboardView.ConfirmScore(mScore);
    		return true;
    	}
		return false;
	}
}
