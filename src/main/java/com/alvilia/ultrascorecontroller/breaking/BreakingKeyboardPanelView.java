/*
 * A numeric entry panel for one score cell: on-screen digit, dot and DEL buttons, or numpad keys
 * passed to ProcessPCKeyboardKeyPressed, edit the string in mScore, and every change is echoed to
 * mTextView. OK or numpad Enter hands mScoreIndex and the raw string to the owning scoreboard's
 * ConfirmScore, and Cancel clears the text and calls CancelScore. Reset should be called first to
 * bind the panel to a cell, because until then mScoreIndex is -1. UpdateScore writes to a separate
 * view, mScoreView, that nothing else here touches.
 */
package com.alvilia.ultrascorecontroller.breaking;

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

public class BreakingKeyboardPanelView extends ViewGroup
{
	private HintTextView mTextView;
	private HintTextView mScoreView;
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
	 * Receives every ConfirmScore and CancelScore call made by this panel.
	 */
	private BreakingBaseScoreboardView mScoreboardView; 
	/**
	 * Cell index passed back to the scoreboard; it stays -1 until Reset sets it, and neither
	 * Cancel nor commit changes it.
	 */
	private int mScoreIndex = -1;
	/**
	 * Text typed so far: digits and at most one dot, because both dot paths refuse a second one;
	 * it can be empty or just "." when committed.
	 */
	private String mScore = "";

	public BreakingKeyboardPanelView(Context pContext, BreakingBaseScoreboardView pScoreboardView) 
	{
		super(pContext);
		mScoreboardView = pScoreboardView;
		mScoreView = new HintTextView(pContext);
		addView(mScoreView);
		mTextView = new HintTextView(pContext);
		addView(mTextView);
		mButton1 = new Button(pContext);
		mButton1.setText("1");
		// Digit buttons use 1/22 of the display height in pixels, with integer division, so a
		// height of 1080 gives 49 px; Cancel and OK below use 1/23, giving 46 px, which leaves
		// more room for their longer labels.
		mButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((Settings.Instance.GetDisplayHeight())/22));
		// Non-focusable, so the buttons never take keyboard focus.
		mButton1.setFocusable(false);
		mButton1.setOnClickListener(mButton1Click);
		addView(mButton1);
		mButton2 = new Button(pContext);
		mButton2.setText("2");
		mButton2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((Settings.Instance.GetDisplayHeight())/22));
		mButton2.setFocusable(false);
		mButton2.setOnClickListener(mButton2Click);
		addView(mButton2);
		mButton3 = new Button(pContext);
		mButton3.setText("3");
		mButton3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((Settings.Instance.GetDisplayHeight())/22));
		mButton3.setFocusable(false);
		mButton3.setOnClickListener(mButton3Click);
		addView(mButton3);
		mButton4 = new Button(pContext);
		mButton4.setText("4");
		mButton4.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((Settings.Instance.GetDisplayHeight())/22));
		mButton4.setFocusable(false);
		mButton4.setOnClickListener(mButton4Click);
		addView(mButton4);
		mButton5 = new Button(pContext);
		mButton5.setText("5");
		mButton5.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((Settings.Instance.GetDisplayHeight())/22));
		mButton5.setFocusable(false);
		mButton5.setOnClickListener(mButton5Click);
		addView(mButton5);
		mButton6 = new Button(pContext);
		mButton6.setText("6");
		mButton6.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((Settings.Instance.GetDisplayHeight())/22));
		mButton6.setFocusable(false);
		mButton6.setOnClickListener(mButton6Click);
		addView(mButton6);
		mButton7 = new Button(pContext);
		mButton7.setText("7");
		mButton7.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((Settings.Instance.GetDisplayHeight())/22));
		mButton7.setFocusable(false);
		mButton7.setOnClickListener(mButton7Click);
		addView(mButton7);
		mButton8 = new Button(pContext);
		mButton8.setText("8");
		mButton8.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((Settings.Instance.GetDisplayHeight())/22));
		mButton8.setFocusable(false);
		mButton8.setOnClickListener(mButton8Click);
		addView(mButton8);
		mButton9 = new Button(pContext);
		mButton9.setText("9");
		mButton9.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((Settings.Instance.GetDisplayHeight())/22));
		mButton9.setFocusable(false);
		mButton9.setOnClickListener(mButton9Click);
		addView(mButton9);
		mButton0 = new Button(pContext);
		mButton0.setText("0");
		mButton0.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((Settings.Instance.GetDisplayHeight())/22));
		mButton0.setFocusable(false);
		mButton0.setOnClickListener(mButton0Click);
		addView(mButton0);
		mButtonDot = new Button(pContext);
		mButtonDot.setText(".");
		mButtonDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((Settings.Instance.GetDisplayHeight())/22));
		mButtonDot.setFocusable(false);
		mButtonDot.setOnClickListener(mButtonDotClick);
		addView(mButtonDot);
		mButtonDel = new Button(pContext);
		mButtonDel.setText("DEL");
		mButtonDel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((Settings.Instance.GetDisplayHeight())/22));
		mButtonDel.setFocusable(false);
		mButtonDel.setOnClickListener(mButtonDelClick);
		addView(mButtonDel);
		mButtonCancel = new Button(pContext);
		mButtonCancel.setText(pContext.getString(R.string.cancel));
		mButtonCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((Settings.Instance.GetDisplayHeight())/23));
		mButtonCancel.setFocusable(false);
		mButtonCancel.setOnClickListener(mButtonCancelClick);
		addView(mButtonCancel);
		mButtonCommit = new Button(pContext);
		mButtonCommit.setText(pContext.getString(R.string.ok));
		mButtonCommit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((Settings.Instance.GetDisplayHeight())/23));
		mButtonCommit.setFocusable(false);
		mButtonCommit.setOnClickListener(mButtonCommitClick);
		addView(mButtonCommit);
	}
	
	/**
	 * Lays the children out on a 4-column by 5-row grid. The top row holds mTextView (left 70%,
	 * full row height) and mScoreView (right 30%, only the top half of the row). Rows 2-4 hold 1-9
	 * in phone order, the bottom row holds dot, 0 and DEL, and the right column holds Cancel over
	 * rows 2-3 and OK over rows 4-5. Multiplying before dividing keeps edges exact: for width 801,
	 * column 3 ends at (801*3)/4 = 600 and the last edge is 801.
	 */
	@Override
	protected void onLayout(boolean changed, int pLeft, int pTop, int pRight, int pBottom)
	{
		int aWidth = pRight-pLeft;
		int aHeight = pBottom-pTop;
		mScoreView.layout((aWidth*7)/10, 0, (aWidth*10)/10, (aHeight*1)/10);
		mTextView.layout(0, 0, (aWidth*7)/10, (aHeight*1)/5);
		mButton1.layout((aWidth*0)/4, (aHeight*1)/5, (aWidth*1)/4, (aHeight*2)/5);
		mButton2.layout((aWidth*1)/4, (aHeight*1)/5, (aWidth*2)/4, (aHeight*2)/5);
		mButton3.layout((aWidth*2)/4, (aHeight*1)/5, (aWidth*3)/4, (aHeight*2)/5);
		mButton4.layout((aWidth*0)/4, (aHeight*2)/5, (aWidth*1)/4, (aHeight*3)/5);
		mButton5.layout((aWidth*1)/4, (aHeight*2)/5, (aWidth*2)/4, (aHeight*3)/5);
		mButton6.layout((aWidth*2)/4, (aHeight*2)/5, (aWidth*3)/4, (aHeight*3)/5);
		mButton7.layout((aWidth*0)/4, (aHeight*3)/5, (aWidth*1)/4, (aHeight*4)/5);
		mButton8.layout((aWidth*1)/4, (aHeight*3)/5, (aWidth*2)/4, (aHeight*4)/5);
		mButton9.layout((aWidth*2)/4, (aHeight*3)/5, (aWidth*3)/4, (aHeight*4)/5);
		mButton0.layout((aWidth*1)/4, (aHeight*4)/5, (aWidth*2)/4, (aHeight*5)/5);
		mButtonDot.layout((aWidth*0)/4, (aHeight*4)/5, (aWidth*1)/4, (aHeight*5)/5);
		mButtonDel.layout((aWidth*2)/4, (aHeight*4)/5, (aWidth*3)/4, (aHeight*5)/5);
		mButtonCancel.layout((aWidth*3)/4, (aHeight*1)/5, (aWidth*4)/4, (aHeight*3)/5);
		mButtonCommit.layout((aWidth*3)/4, (aHeight*3)/5, (aWidth*4)/4, (aHeight*5)/5);			
	}
	
	/**
	 * Each digit listener plays the click, appends its digit with no length limit and refreshes
	 * the displayed text.
	 */
	private View.OnClickListener mButton1Click = new View.OnClickListener()
	{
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
			// Only one decimal point is allowed; "12." then dot stays "12.".
			if(mScore.indexOf(".")>=0)
			{
				return;
			}
			mScore += ".";
			mTextView.UpdateHintText(mScore);
		}
	};
	
	private View.OnClickListener mButtonDelClick = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			// DEL on empty text does nothing beyond the click.
			if(mScore.length()>0)
			{
				mScore = mScore.substring(0, mScore.length()-1);
				mTextView.UpdateHintText(mScore);
			}
		}
	};
	
	private View.OnClickListener mButtonCancelClick = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			// Clearing before CancelScore means the panel is empty if it is shown again without a
			// Reset.
			mScore = "";
			mTextView.UpdateHintText(mScore);
			mScoreboardView.CancelScore(mScoreIndex);
		}
	};
	
	private View.OnClickListener mButtonCommitClick = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			// mScore is passed unvalidated and is not cleared here, so parsing an empty or "."
			// value is left to ConfirmScore.
			mScoreboardView.ConfirmScore(mScoreIndex, mScore);
		}
	};
	
	/**
	 * Process PC keyboard key pressed event
	 * @param pKeyCode that identifies the physical key that was pressed
	 * @param pKeyEvent with data about all key events
	 * @return true if keyEvent is processed
	 */
	public boolean ProcessPCKeyboardKeyPressed(int pKeyCode, KeyEvent pKeyEvent)
	{
		if(pKeyCode==pKeyEvent.KEYCODE_NUMPAD_0)
		{
			mScore += "0";
			mTextView.UpdateHintText(mScore);
			return true;
		}
		else if(pKeyCode==pKeyEvent.KEYCODE_NUMPAD_1)
		{
			mScore += "1";
			mTextView.UpdateHintText(mScore);
			return true;
		}
		else if(pKeyCode==pKeyEvent.KEYCODE_NUMPAD_2)
		{
			mScore += "2";
			mTextView.UpdateHintText(mScore);
			return true;
		}
		else if(pKeyCode==pKeyEvent.KEYCODE_NUMPAD_3)
		{
			mScore += "3";
			mTextView.UpdateHintText(mScore);
			return true;
		}
		else if(pKeyCode==pKeyEvent.KEYCODE_NUMPAD_4)
		{
			mScore += "4";
			mTextView.UpdateHintText(mScore);
			return true;
		}
		else if(pKeyCode==pKeyEvent.KEYCODE_NUMPAD_5)
		{
			mScore += "5";
			mTextView.UpdateHintText(mScore);
			return true;
		}
		else if(pKeyCode==pKeyEvent.KEYCODE_NUMPAD_6)
		{
			mScore += "6";
			mTextView.UpdateHintText(mScore);
			return true;
		}
		else if(pKeyCode==pKeyEvent.KEYCODE_NUMPAD_7)
		{
			mScore += "7";
			mTextView.UpdateHintText(mScore);
			return true;
		}
		else if(pKeyCode==pKeyEvent.KEYCODE_NUMPAD_8)
		{
			mScore += "8";
			mTextView.UpdateHintText(mScore);
			return true;
		}
		else if(pKeyCode==pKeyEvent.KEYCODE_NUMPAD_9)
		{
			mScore += "9";
			mTextView.UpdateHintText(mScore);
			return true;
		}
		else if(pKeyCode==pKeyEvent.KEYCODE_NUMPAD_DOT)
		{
			// A second dot is swallowed, returning true so the key is still consumed.
			if(mScore.indexOf(".")>=0)
			{
				return true;
			}
			mScore += ".";
			mTextView.UpdateHintText(mScore);
			return true;
		}
		else if(pKeyCode==pKeyEvent.KEYCODE_DEL)
		{
			if(mScore.length()>0)
			{
				mScore = mScore.substring(0, mScore.length()-1);
				mTextView.UpdateHintText(mScore);
			}
			return true;
		}
		else if(pKeyCode==pKeyEvent.KEYCODE_NUMPAD_ENTER)
		{
			mScoreboardView.ConfirmScore(mScoreIndex, mScore);
			return true;
		}
		return false;
	}
	
	/**
	 * Reset keyboard and set score index
	 * @param pScoreIndex is index of score cell
	 */
	public void Reset(int pScoreIndex)
	{
		// Starts a new entry for cell pScoreIndex with empty text; mScoreView is left as it was.
		mScoreIndex = pScoreIndex;
		mScore = "";
		mTextView.UpdateHintText(mScore);
	}
	
	/**
	 * Update score text
	 */
	public void UpdateScore(String pScore)
	{
		mScoreView.UpdateHintText(pScore);
	}
}
