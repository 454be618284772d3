/*
 * An on-screen numeric keypad for typing one score as text and handing it to the owning scoreboard
 * view. The digit, dot and DEL buttons edit the string mScore, and each edit is echoed to
 * mTextView. A hardware numpad edits the same string through ProcessPCKeyboardKeyPressed. OK or
 * numpad Enter adds a decimal point if none was typed and passes the string with the current index
 * to ConfirmScore, while Cancel clears the text and calls CancelScore. Reset sets which score
 * index the entry belongs to, and UpdateScore shows a separate value in mScoreView.
 */
package com.alvilia.ultrascorecontroller.figureskating;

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

public class FigureSkatingKeyboardPanelView extends ViewGroup
{
	/**
	 * Receives the ConfirmScore and CancelScore calls made by the OK, Enter and Cancel handlers.
	 */
	private FigureSkatingScoreboardView mScoreboardView;
	/**
	 * Index sent back with every confirm or cancel; it stays -1 until Reset is called, and Reset
	 * is the only method that changes it.
	 */
	private int mScoreIndex = -1;
	
	/**
	 * mScoreView shows whatever UpdateScore is given, while mTextView shows the entry as it is
	 * typed.
	 */
	private HintTextView mScoreView;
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
	 * Entry being typed. The dot handlers refuse a second dot, so it holds at most one, but
	 * nothing limits its length or numeric range.
	 */
	private String mScore = "";
		
	public FigureSkatingKeyboardPanelView(Context pContext, FigureSkatingScoreboardView pFigureSkatingScoreboardView)
	{
		super(pContext);		
		mScoreboardView = pFigureSkatingScoreboardView;
		
		mScoreView = new HintTextView(pContext);
		addView(mScoreView);
		mTextView = new HintTextView(pContext);
		addView(mTextView);		
		mButton1 = new Button(pContext);
		mButton1.setText("1");
		// Text size follows display height with integer division: a 1080 px display gives 1080/22
		// = 49 px here, and Cancel and OK use /23, giving 46 px.
		mButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
		// Buttons are not focusable, so a tap does not move focus onto them.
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
		// Cancel and OK take their labels from string resources, unlike the digit buttons.
		mButtonCancel.setText(pContext.getString(R.string.cancel));
		mButtonCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/23);
		mButtonCancel.setFocusable(false);
		mButtonCancel.setOnClickListener(mButtonCancelClick);
		addView(mButtonCancel);
		mButtonCommit = new Button(pContext);
		mButtonCommit.setText(pContext.getString(R.string.ok));
		mButtonCommit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/23);
		mButtonCommit.setFocusable(false);
		mButtonCommit.setOnClickListener(mButtonCommitClick);
		addView(mButtonCommit);
	}
	
	@Override
	protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom) 
	{
		// Children are placed on a grid of width quarters and height tenths. The top two tenths
		// hold the typed text on the left seven tenths and mScoreView in the top-right corner. The
		// digits fill three rows of the left three columns, with dot, 0 and DEL in the last row.
		// Cancel and OK share the fourth column. For a 400x500 panel, button 1 spans (0,100) to
		// (100,200). Multiplying before dividing makes the right and bottom edges reach the full
		// size exactly.
		int viewWidth = pRight-pLeft;
		int viewHeight = pBottom-pTop;
		mScoreView.layout(7*viewWidth/10, 0, 10*viewWidth/10, 1*viewHeight/10);
		mTextView.layout(0*viewWidth/10, 0, 7*viewWidth/10, 2*viewHeight/10);
		mButton1.layout(0*viewWidth/4, 2*viewHeight/10, 1*viewWidth/4, 4*viewHeight/10);
		mButton2.layout(1*viewWidth/4, 2*viewHeight/10, 2*viewWidth/4, 4*viewHeight/10);
		mButton3.layout(2*viewWidth/4, 2*viewHeight/10, 3*viewWidth/4, 4*viewHeight/10);
		mButton4.layout(0*viewWidth/4, 4*viewHeight/10, 1*viewWidth/4, 6*viewHeight/10);
		mButton5.layout(1*viewWidth/4, 4*viewHeight/10, 2*viewWidth/4, 6*viewHeight/10);
		mButton6.layout(2*viewWidth/4, 4*viewHeight/10, 3*viewWidth/4, 6*viewHeight/10);
		mButton7.layout(0*viewWidth/4, 6*viewHeight/10, 1*viewWidth/4, 8*viewHeight/10);
		mButton8.layout(1*viewWidth/4, 6*viewHeight/10, 2*viewWidth/4, 8*viewHeight/10);
		mButton9.layout(2*viewWidth/4, 6*viewHeight/10, 3*viewWidth/4, 8*viewHeight/10);
		mButton0.layout(1*viewWidth/4, 8*viewHeight/10, 2*viewWidth/4, 10*viewHeight/10);
		mButtonDot.layout(0*viewWidth/4, 8*viewHeight/10, 1*viewWidth/4, 10*viewHeight/10);
		mButtonDel.layout(2*viewWidth/4, 8*viewHeight/10, 3*viewWidth/4, 10*viewHeight/10);
		mButtonCancel.layout(3*viewWidth/4, 2*viewHeight/10, 4*viewWidth/4, 6*viewHeight/10);
		mButtonCommit.layout(3*viewWidth/4, 6*viewHeight/10, 4*viewWidth/4, 10*viewHeight/10);
	}
	
	/**
	 * Each digit listener plays the click, appends its digit and refreshes the display. It does
	 * not check for leading zeros or length.
	 */
	private View.OnClickListener mButton1Click = new View.OnClickListener()
	{
		@Override
		public void onClick(View pSender)
		{
			Sound.Instance.PlayClickSound();
			mScore += "1";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButton2Click = new View.OnClickListener()
	{
		@Override
		public void onClick(View pSender)
		{
			Sound.Instance.PlayClickSound();
			mScore += "2";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButton3Click = new View.OnClickListener()
	{
		@Override
		public void onClick(View pSender)
		{
			Sound.Instance.PlayClickSound();
			mScore += "3";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButton4Click = new View.OnClickListener()
	{
		@Override
		public void onClick(View pSender)
		{
			Sound.Instance.PlayClickSound();
			mScore += "4";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButton5Click = new View.OnClickListener()
	{
		@Override
		public void onClick(View pSender)
		{
			Sound.Instance.PlayClickSound();
			mScore += "5";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButton6Click = new View.OnClickListener()
	{
		@Override
		public void onClick(View pSender)
		{
			Sound.Instance.PlayClickSound();
			mScore += "6";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButton7Click = new View.OnClickListener()
	{
		@Override
		public void onClick(View pSender)
		{
			Sound.Instance.PlayClickSound();
			mScore += "7";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButton8Click = new View.OnClickListener()
	{
		@Override
		public void onClick(View pSender)
		{
			Sound.Instance.PlayClickSound();
			mScore += "8";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButton9Click = new View.OnClickListener()
	{
		@Override
		public void onClick(View pSender)
		{
			Sound.Instance.PlayClickSound();
			mScore += "9";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButton0Click = new View.OnClickListener()
	{
		@Override
		public void onClick(View pSender)
		{
			Sound.Instance.PlayClickSound();
			mScore += "0";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButtonDotClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View pSender)
		{
			Sound.Instance.PlayClickSound();
			// A second dot is ignored, but the click sound has already played.
			if(mScore.indexOf(".") >= 0) return;
			mScore += ".";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButtonDelClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View pSender)
		{
			Sound.Instance.PlayClickSound();
			// On an empty entry DEL only plays the sound.
			if(mScore.length() > 0)
			{
				mScore = mScore.substring(0, mScore.length()-1);
				mTextView.UpdateHintText(mScore);
			}
		}
	};
	
	private View.OnClickListener mButtonCancelClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View pSender)
		{
			Sound.Instance.PlayClickSound();
			// The text is cleared before the scoreboard is notified; the index is left as it was.
			mScore = "";
			mTextView.UpdateHintText(mScore);
			mScoreboardView.CancelScore(mScoreIndex);
		}
	};
	
	private View.OnClickListener mButtonCommitClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View pSender)
		{
			Sound.Instance.PlayClickSound();
			// The point is added first, so the scoreboard receives the dotted form. mScore is not
			// cleared here, so further digits would append to it unless Reset is called.
			AddDecimalPoint();
			mScoreboardView.ConfirmScore(mScoreIndex, mScore);
		}
	};
	
	/**
	 * Runs only when the entry has no dot. A single character or exactly "10" gets ".0" appended,
	 * so "7" becomes "7.0" and "10" becomes "10.0". The "10" test comes before the length test, so
	 * it never becomes "1.0". Other longer entries get a dot before their last digit, so "75"
	 * becomes "7.5" and "925" becomes "92.5". An empty entry stays empty.
	 */
	private void AddDecimalPoint()
	{
		if(mScore.indexOf(".") < 0)
		{
			if((mScore.length() == 1) || mScore.equals("10"))				
				mScore += ".0";				
			else if(mScore.length() > 1)				
				mScore = mScore.substring(0, mScore.length()-1)+"."+mScore.substring(mScore.length()-1, mScore.length());				
			// The display is refreshed whenever there was no dot, even if the entry did not
			// change.
			mTextView.UpdateHintText(mScore);
		}	
	}
	
	/**
	 * Hardware numpad keys make the same edits as the on-screen buttons, without the click sound.
	 * It returns true when the key was handled, including an ignored second dot, and false
	 * otherwise so the caller can pass the key on.
	 */
	public boolean ProcessPCKeyboardKeyPressed(int pKeyCode, KeyEvent pKeyEvent)
	{
		if(pKeyCode == KeyEvent.KEYCODE_NUMPAD_0) { mScore += "0"; mTextView.UpdateHintText(mScore); return true; }
		if(pKeyCode == KeyEvent.KEYCODE_NUMPAD_1) { mScore += "1"; mTextView.UpdateHintText(mScore); return true; }
		if(pKeyCode == KeyEvent.KEYCODE_NUMPAD_2) { mScore += "2"; mTextView.UpdateHintText(mScore); return true; }
		if(pKeyCode == KeyEvent.KEYCODE_NUMPAD_3) { mScore += "3"; mTextView.UpdateHintText(mScore); return true; }
		if(pKeyCode == KeyEvent.KEYCODE_NUMPAD_4) { mScore += "4"; mTextView.UpdateHintText(mScore); return true; }
		if(pKeyCode == KeyEvent.KEYCODE_NUMPAD_5) { mScore += "5"; mTextView.UpdateHintText(mScore); return true; }
		if(pKeyCode == KeyEvent.KEYCODE_NUMPAD_6) { mScore += "6"; mTextView.UpdateHintText(mScore); return true; }
		if(pKeyCode == KeyEvent.KEYCODE_NUMPAD_7) { mScore += "7"; mTextView.UpdateHintText(mScore); return true; }
		if(pKeyCode == KeyEvent.KEYCODE_NUMPAD_8) { mScore += "8"; mTextView.UpdateHintText(mScore); return true; }
		if(pKeyCode == KeyEvent.KEYCODE_NUMPAD_9) { mScore += "9"; mTextView.UpdateHintText(mScore); return true; }
		if(pKeyCode == KeyEvent.KEYCODE_NUMPAD_DOT)
		{
			if(mScore.indexOf(".") >= 0) return true;
			mScore += ".";
			mTextView.UpdateHintText(mScore);			
			return true;
		}
		// KEYCODE_DEL is the backspace key; like the DEL button, it does nothing on an empty
		// entry.
		if(pKeyCode == KeyEvent.KEYCODE_DEL)
		{
			if(mScore.length() > 0)
			{
				mScore = mScore.substring(0, mScore.length()-1);
				mTextView.UpdateHintText(mScore);
			}						
			return true;
		}
		if(pKeyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
		{
			// Adds the point as the OK button does, without the click sound.
			AddDecimalPoint();
			mScoreboardView.ConfirmScore(mScoreIndex, mScore);
			return true;
		}
		// Any other key is left unhandled.
		return false;
	}
	
	/**
	 * Starts a fresh entry for the given score index by storing the index and clearing the typed
	 * text.
	 */
	public void Reset(int pScoreIndex)
	{
		mScoreIndex = pScoreIndex;
		mScore = "";
		mTextView.UpdateHintText(mScore);
	}
	
	/**
	 * Only the top-right view changes; mScore and the typed text are left alone.
	 */
	public void UpdateScore(String pScore)
	{
		mScoreView.UpdateHintText(pScore);
	}
}
