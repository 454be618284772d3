/*
 * A numeric keypad panel where a judge types a score as text and hands it to the owning scoreboard
 * view. Digit and dot buttons, and the matching numpad keys, append one character to mScore and
 * echo the whole string in mTextView. DEL removes the last character. Cancel clears the string and
 * calls CancelScore. OK or numpad Enter passes the string, exactly as typed, to ConfirmScore.
 * mScoreView is separate: it only shows text pushed in through UpdateScore, and onLayout places
 * every child on a grid made of fractions of the panel's size.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu_traditional;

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

public class WuShuTaoLuTraditionalJudgePanelView extends ViewGroup
{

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
	 * The score being typed, built one character at a time; it starts empty and is never parsed
	 * here, so it may be empty or hold any mix of digits and dots when committed.
	 */
	private String mScore = "";

	/**
	 * Receiver of the cancel and confirm calls; the panel holds no other link back to the
	 * scoreboard.
	 */
	private WuShuTaoLuTraditionalScoreboardView mWuShuTaoLuTraditionalScoreboardView;
	
	public WuShuTaoLuTraditionalJudgePanelView(Context pContext,WuShuTaoLuTraditionalScoreboardView pWuShuTaoLuTraditionalScoreboardView)
	{	
		super(pContext);
		
		mWuShuTaoLuTraditionalScoreboardView = pWuShuTaoLuTraditionalScoreboardView;
		
		mScoreView = new HintTextView(pContext);
		addView(mScoreView);
		mTextView = new HintTextView(pContext);
		addView(mTextView);

		mButton1 = new Button(pContext);
		mButton1.setText("1");
		// Text size is a pixel share of display height in
		// integer math, e.g. 1080/22 = 49 px.
		mButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX,Settings.Instance.GetDisplayHeight()/22);
		// Non-focusable, so tapping a key never moves input focus onto these buttons.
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
		mButtonCancel.setText(this.getContext().getString(R.string.dialog_cancelbutton));
		// Cancel and OK use a slightly smaller divisor than the keys, e.g. 1080/23 = 46 px against
		// 49 px.
		mButtonCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX,Settings.Instance.GetDisplayHeight()/23);
		mButtonCancel.setFocusable(false);
		mButtonCancel.setOnClickListener(mButtonCancelClick);
		addView(mButtonCancel);
		
		mButtonCommit = new Button(pContext);
		mButtonCommit.setText(this.getContext().getString(R.string.dialog_okbutton));
		mButtonCommit.setTextSize(TypedValue.COMPLEX_UNIT_PX,Settings.Instance.GetDisplayHeight()/23);
		mButtonCommit.setFocusable(false);
		mButtonCommit.setOnClickListener(mButtonCommitClick);
		addView(mButtonCommit);
	}
	/**
	 * The l, t, r, b parameters are reused as scratch values: children are placed relative to this
	 * view, so only the width and height matter. The view is split into four equal columns and
	 * five equal rows, using integer math. For example, with w=800 and h=500 each key cell is 200
	 * by 100 px and mScoreView spans x 560..800, y 0..50.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) 
	{
		int w = r-l;
		int h = b-t;
		
		// mScoreView sits in the top-right 3/10 of the width, half a row tall, and starts exactly
		// where mTextView ends.
		l = w*7/10;
		t = 0;
		r = w*10/10;
		b = h*1/10;
		mScoreView.layout(l,t,r,b);
		
		l = 0;
		t = 0;
		// mTextView takes the left 7/10 of the width and the whole top row.
		r = w*7/10;
		b = h*1/5;
		mTextView.layout(l,t,r,b);
		
		// Keys 1 to 9 fill columns 0 to 2 of rows 1 to 3, like a phone keypad.
		l = w*0/4;
		t = h*1/5;
		r = w*1/4;
		b = h*2/5;
		mButton1.layout(l,t,r,b);
		
		l = w*1/4;
		t = h*1/5;
		r = w*2/4;
		b = h*2/5;
		mButton2.layout(l,t,r,b);
		
		l = w*2/4;
		t = h*1/5;
		r = w*3/4;
		b = h*2/5;
		mButton3.layout(l,t,r,b);
		
		l = w*0/4;
		t = h*2/5;
		r = w*1/4;
		b = h*3/5;
		mButton4.layout(l,t,r,b);
		
		l = w*1/4;
		t = h*2/5;
		r = w*2/4;
		b = h*3/5;
		mButton5.layout(l,t,r,b);
		
		l = w*2/4;
		t = h*2/5;
		r = w*3/4;
		b = h*3/5;
		mButton6.layout(l,t,r,b);
		
		l = w*0/4;
		t = h*3/5;
		r = w*1/4;
		b = h*4/5;
		mButton7.layout(l,t,r,b);
		
		l = w*1/4;
		t = h*3/5;
		r = w*2/4;
		b = h*4/5;
		mButton8.layout(l,t,r,b);
		
		l = w*2/4;
		t = h*3/5;
		r = w*3/4;
		b = h*4/5;
		mButton9.layout(l,t,r,b);
		
		// Bottom row, left to right: dot, 0, DEL.
		l = w*1/4;
		t = h*4/5;
		r = w*2/4;
		b = h*5/5;
		mButton0.layout(l,t,r,b);
		
		l = w*0/4;
		t = h*4/5;
		r = w*1/4;
		b = h*5/5;
		mButtonDot.layout(l,t,r,b);
		
		l = w*2/4;
		t = h*4/5;
		r = w*3/4;
		b = h*5/5;
		mButtonDel.layout(l,t,r,b);
		
		// Column 3 is split into two tall cells: Cancel spans rows 1 and 2, and OK spans rows 3
		// and 4.
		l = w*3/4;
		t = h*1/5;
		r = w*4/4;
		b = h*3/5;
		mButtonCancel.layout(l,t,r,b);
		
		l = w*3/4;
		t = h*3/5;
		r = w*4/4;
		b = h*5/5;
		mButtonCommit.layout(l,t,r,b);
	}	
	
	/**
	 * These listeners are instance field initializers, which run before the constructor body, so
	 * each one is already set when it is passed to setOnClickListener.
	 */
	private View.OnClickListener mButton1Click = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			mScore += "1";
			mTextView.UpdateHintText(mScore);
		}		
	};
	
	private View.OnClickListener mButton2Click = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			mScore += "2";
			mTextView.UpdateHintText(mScore);
		}		
	};
	
	private View.OnClickListener mButton3Click = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			mScore += "3";
			mTextView.UpdateHintText(mScore);
		}		
	};
	
	private View.OnClickListener mButton4Click = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			mScore += "4";
			mTextView.UpdateHintText(mScore);
		}		
	};
	
	private View.OnClickListener mButton5Click = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			mScore += "5";
			mTextView.UpdateHintText(mScore);
		}		
	};
	
	private View.OnClickListener mButton6Click = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			mScore += "6";
			mTextView.UpdateHintText(mScore);
		}		
	};
	
	private View.OnClickListener mButton7Click = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			mScore += "7";
			mTextView.UpdateHintText(mScore);
		}		
	};
	
	private View.OnClickListener mButton8Click = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			mScore+="8";
			mTextView.UpdateHintText(mScore);
		}		
	};
	
	private View.OnClickListener mButton9Click = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			mScore += "9";
			mTextView.UpdateHintText(mScore);
		}		
	};
	
	private View.OnClickListener mButton0Click = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			mScore += "0";
			mTextView.UpdateHintText(mScore);
		}		
	};
	
	private View.OnClickListener mButtonDotClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			mScore += ".";
			mTextView.UpdateHintText(mScore);
		}		
	};
	
	private View.OnClickListener mButtonDelClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			// The guard keeps an empty string from reaching substring(0, -1), which would throw;
			// e.g. "9.5" becomes "9.", and "" stays "" with no text update.
			if(mScore.length()>0)
			{
				mScore = mScore.substring(0, mScore.length()-1);
				mTextView.UpdateHintText(mScore);
			}
		}		
	};
	
	/**
	 * Clears the local entry before notifying the scoreboard, so the panel shows an empty entry
	 * whatever CancelScore does.
	 */
	private View.OnClickListener mButtonCancelClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			mScore = "";
			mTextView.UpdateHintText(mScore);
			mWuShuTaoLuTraditionalScoreboardView.CancelScore();
		}		
	};
	
	/**
	 * mScore is not cleared after the hand-off, so the typed text stays shown and stays editable
	 * unless Cancel is pressed.
	 */
	private View.OnClickListener mButtonCommitClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			mWuShuTaoLuTraditionalScoreboardView.ConfirmScore(mScore);
		}		
	};
	
	/**
	 * Keyboard counterpart of the buttons. It returns true when the key was handled and false
	 * otherwise, so the caller can pass on other keys. Only numpad digits, numpad dot, backspace
	 * (KEYCODE_DEL) and numpad Enter are matched, so top-row digits and the main Enter key return
	 * false. Unlike the buttons, this path plays no click sound.
	 */
	public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event) 
	{
		boolean ret = true;
		if(keyCode == KeyEvent.KEYCODE_NUMPAD_0)
		{
			mScore += "0";
			mTextView.UpdateHintText(mScore);
		}
		else
		if(keyCode == KeyEvent.KEYCODE_NUMPAD_1)
		{
			mScore += "1";
			mTextView.UpdateHintText(mScore);
		}
		else
		if(keyCode == KeyEvent.KEYCODE_NUMPAD_2)
		{
			mScore += "2";
			mTextView.UpdateHintText(mScore);
		}
		else
		if(keyCode == KeyEvent.KEYCODE_NUMPAD_3)
		{
			mScore += "3";
			mTextView.UpdateHintText(mScore);
		}
		else
		if(keyCode == KeyEvent.KEYCODE_NUMPAD_4)
		{
			mScore += "4";
			mTextView.UpdateHintText(mScore);
		}
		else
		if(keyCode == KeyEvent.KEYCODE_NUMPAD_5)
		{
			mScore += "5";
			mTextView.UpdateHintText(mScore);
		}
		else
		if(keyCode == KeyEvent.KEYCODE_NUMPAD_6)
		{
			mScore += "6";
			mTextView.UpdateHintText(mScore);
		}
		else
		if(keyCode == KeyEvent.KEYCODE_NUMPAD_7)
		{
			mScore += "7";
			mTextView.UpdateHintText(mScore);
		}
		else
		if(keyCode == KeyEvent.KEYCODE_NUMPAD_8)
		{
			mScore += "8";
			mTextView.UpdateHintText(mScore);
		}
		else
		if(keyCode == KeyEvent.KEYCODE_NUMPAD_9)
		{
			mScore += "9";
			mTextView.UpdateHintText(mScore);
		}
		else
		if(keyCode == KeyEvent.KEYCODE_NUMPAD_DOT)
		{
			mScore += ".";
			mTextView.UpdateHintText(mScore);
		}
		else
		if(keyCode == KeyEvent.KEYCODE_NUMPAD_DOT)
		{
			mScore += ".";
			mTextView.UpdateHintText(mScore);
		}
		else
		if(keyCode == KeyEvent.KEYCODE_DEL)
		{
			if(mScore.length()>0)
			{
				mScore = mScore.substring(0, mScore.length()-1);
				mTextView.UpdateHintText(mScore);
			}
		}
		else
		if(keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
		{
			mWuShuTaoLuTraditionalScoreboardView.ConfirmScore(mScore);
		}
		else
			ret = false;
		return ret;
	}
	
	/**
	 * Only changes what mScoreView shows; the typed entry in mScore and mTextView is left as it
	 * is.
	 */
	public void UpdateScore(String pScore)
	{
		mScoreView.UpdateHintText(pScore);
	}
}
