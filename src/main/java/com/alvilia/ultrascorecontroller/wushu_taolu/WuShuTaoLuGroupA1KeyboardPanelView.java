/*
 * Builds a numeric keypad panel that edits one pending code string and hands it to the scoreboard
 * view given at construction. On-screen buttons and the numpad keys routed through
 * ProcessPCKeyboardKeyPressed both change the shared mCode and refresh the hint text after each
 * change. Commit, by button or numpad Enter, appends a new code when no movement is selected, and
 * otherwise updates or removes the selected one. UpdateCode loads an existing code and clears
 * mCodeModified, so the first on-screen digit replaces that code instead of extending it. onLayout
 * places the text in a top strip, the keys in a three-column grid and Cancel and Commit in a right
 * column.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu;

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

public class WuShuTaoLuGroupA1KeyboardPanelView extends ViewGroup
{
	/**
	 * Shows mCode; every path that changes mCode calls UpdateHintText so the display never lags
	 * behind the stored string.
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
	 * Receives every commit; it is used without a null check, so the constructor must be given a
	 * real scoreboard.
	 */
	private WuShuTaoLuGroupA1ScoreboardView mScoreboardView;
	/**
	 * Any negative value means append mode for commit; zero or above names the entry that commit
	 * updates or removes.
	 */
	private int mSelectedMovementsId = -1;
	
	/**
	 * The pending code, built one character at a time and read only on commit.
	 */
	private String mCode = "";
	/**
	 * False right after UpdateCode loads a code, which makes the next on-screen digit clear mCode
	 * first; Del, Cancel and numpad digits set it true, and the dot button leaves it unchanged.
	 */
	private boolean mCodeModified = false;
	
	public WuShuTaoLuGroupA1KeyboardPanelView(Context pContext, WuShuTaoLuGroupA1ScoreboardView pWuShuTaoLuGroupA1ScoreboardView)
	{
		super(pContext);
		
		mScoreboardView = pWuShuTaoLuGroupA1ScoreboardView;
		
		mTextView = new HintTextView(pContext);
		this.addView(mTextView);
		
		mButton1 = new Button(pContext);
		mButton1.setText("1");
		// Text size is given in raw pixels as one twenty-second of the display height, so key
		// labels scale with the screen.
		mButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		// Keys never take input focus, so touching them does not move focus within the view tree.
		mButton1.setFocusable(false);
		mButton1.setOnClickListener(mButton1Click);
		this.addView(mButton1);
		
		mButton2 = new Button(pContext);
		mButton2.setText("2");
		mButton2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButton2.setFocusable(false);
		mButton2.setOnClickListener(mButton2Click);
		this.addView(mButton2);
		
		mButton3 = new Button(pContext);
		mButton3.setText("3");
		mButton3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButton3.setFocusable(false);
		mButton3.setOnClickListener(mButton3Click);
		this.addView(mButton3);
		
		mButton4 = new Button(pContext);
		mButton4.setText("4");
		mButton4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButton4.setFocusable(false);
		mButton4.setOnClickListener(mButton4Click);
		this.addView(mButton4);
		
		mButton5 = new Button(pContext);
		mButton5.setText("5");
		mButton5.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButton5.setFocusable(false);
		mButton5.setOnClickListener(mButton5Click);
		this.addView(mButton5);
		
		mButton6 = new Button(pContext);
		mButton6.setText("6");
		mButton6.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButton6.setFocusable(false);
		mButton6.setOnClickListener(mButton6Click);
		this.addView(mButton6);
		
		mButton7 = new Button(pContext);
		mButton7.setText("7");
		mButton7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButton7.setFocusable(false);
		mButton7.setOnClickListener(mButton7Click);
		this.addView(mButton7);
		
		mButton8 = new Button(pContext);
		mButton8.setText("8");
		mButton8.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButton8.setFocusable(false);
		mButton8.setOnClickListener(mButton8Click);
		this.addView(mButton8);
		
		mButton9 = new Button(pContext);
		mButton9.setText("9");
		mButton9.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButton9.setFocusable(false);
		mButton9.setOnClickListener(mButton9Click);
		this.addView(mButton9);
		
		mButton0 = new Button(pContext);
		mButton0.setText("0");
		mButton0.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButton0.setFocusable(false);
		mButton0.setOnClickListener(mButton0Click);
		this.addView(mButton0);
		
		mButtonDot = new Button(pContext);
		mButtonDot.setText(".");
		mButtonDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButtonDot.setFocusable(false);
		mButtonDot.setOnClickListener(mButtonDotClick);
		// Starts disabled, and nothing in this panel enables it, so its listener runs only if
		// other code turns the button on.
		mButtonDot.setEnabled(false);
		this.addView(mButtonDot);
		
		mButtonDel = new Button(pContext);
		mButtonDel.setText(pContext.getString(R.string.wushutaolutraditional_deletebutton));
		mButtonDel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mButtonDel.setFocusable(false);
		mButtonDel.setOnClickListener(mButtonDelClick);
		this.addView(mButtonDel);
		
		mButtonCancel = new Button(pContext);
		mButtonCancel.setText(pContext.getString(R.string.wushutaolutraditional_cancelbutton));
		// Cancel and Commit use a slightly smaller divisor, 23 instead of 22, for their word
		// labels.
		mButtonCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 23);
		mButtonCancel.setFocusable(false);
		mButtonCancel.setOnClickListener(mButtonCancelClick);
		this.addView(mButtonCancel);
		
		mButtonCommit = new Button(pContext);
		mButtonCommit.setText(pContext.getString(R.string.ok));
		mButtonCommit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 23);
		mButtonCommit.setFocusable(false);
		mButtonCommit.setOnClickListener(mButtonCommitClick);
		this.addView(mButtonCommit);
	}
	
	@Override
	protected void onLayout(boolean pIsChanged, int pLeft, int pTop, int pRight, int pBottom)
	{
		// Width is cut into quarters and height into fifths; for a 400 by 500 panel each key is
		// 100 by 100, and button 5 lands at (100, 200) to (200, 300).
		int w = pRight - pLeft;
		int h = pBottom - pTop;

		// Multiplying before dividing lets neighbouring cells compute the same shared edge, so no
		// gaps open between them.
		mTextView.layout(w * 0 / 10, h * 0 / 5, w * 10 / 10, h * 1 / 5);
		
		// Digits run in phone order, 1-2-3 on top; the bottom row holds dot, 0 and Del.
		mButton1.layout(w * 0 / 4, h * 1 / 5, w * 1 / 4, h * 2 / 5);
		mButton2.layout(w * 1 / 4, h * 1 / 5, w * 2 / 4, h * 2 / 5);
		mButton3.layout(w * 2 / 4, h * 1 / 5, w * 3 / 4, h * 2 / 5);
		mButton4.layout(w * 0 / 4, h * 2 / 5, w * 1 / 4, h * 3 / 5);
		mButton5.layout(w * 1 / 4, h * 2 / 5, w * 2 / 4, h * 3 / 5);
		mButton6.layout(w * 2 / 4, h * 2 / 5, w * 3 / 4, h * 3 / 5);
		mButton7.layout(w * 0 / 4, h * 3 / 5, w * 1 / 4, h * 4 / 5);
		mButton8.layout(w * 1 / 4, h * 3 / 5, w * 2 / 4, h * 4 / 5);
		mButton9.layout(w * 2 / 4, h * 3 / 5, w * 3 / 4, h * 4 / 5);
		mButton0.layout(w * 1 / 4, h * 4 / 5, w * 2 / 4, h * 5 / 5);
		mButtonDot.layout(w * 0 / 4, h * 4 / 5, w * 1 / 4, h * 5 / 5);
		mButtonDel.layout(w * 2 / 4, h * 4 / 5, w * 3 / 4, h * 5 / 5);
		
		// Cancel covers fifths one to three and Commit covers three to five, both in the right
		// quarter.
		mButtonCancel.layout(w * 3 / 4, h * 1 / 5, w * 4 / 4, h * 3 / 5);
		mButtonCommit.layout(w * 3 / 4, h * 3 / 5, w * 4 / 4, h * 5 / 5);
	}
	
	/**
	 * Every digit listener follows the same pattern with its own digit: after UpdateCode("12"),
	 * pressing 3 gives "3", and pressing 3 again gives "33".
	 */
	private View.OnClickListener mButton1Click = new View.OnClickListener()
	{
		public void onClick(View arg0)
		{
			Sound.Instance.PlayClickSound();
			if (mCodeModified == false)
			{
				mCodeModified = true;
				mCode = "";
			}
			mCode += "1";
			mTextView.UpdateHintText(mCode);
		}
	};
	
	private View.OnClickListener mButton2Click = new View.OnClickListener()
	{
		public void onClick(View arg0)
		{
			Sound.Instance.PlayClickSound();
			if (mCodeModified == false)
			{
				mCodeModified = true;
				mCode = "";
			}
			mCode += "2";
			mTextView.UpdateHintText(mCode);
		}
	};
	
	private View.OnClickListener mButton3Click = new View.OnClickListener()
	{
		public void onClick(View arg0)
		{
			Sound.Instance.PlayClickSound();
			if (mCodeModified == false)
			{
				mCodeModified = true;
				mCode = "";
			}
			mCode += "3";
			mTextView.UpdateHintText(mCode);
		}
	};
	
	private View.OnClickListener mButton4Click = new View.OnClickListener()
	{
		public void onClick(View arg0)
		{
			Sound.Instance.PlayClickSound();
			if (mCodeModified == false)
			{
				mCodeModified = true;
				mCode = "";
			}
			mCode += "4";
			mTextView.UpdateHintText(mCode);
		}
	};
	
	private View.OnClickListener mButton5Click = new View.OnClickListener()
	{
		public void onClick(View arg0)
		{
			Sound.Instance.PlayClickSound();
			if (mCodeModified == false)
			{
				mCodeModified = true;
				mCode = "";
			}
			mCode += "5";
			mTextView.UpdateHintText(mCode);
		}
	};
	
	private View.OnClickListener mButton6Click = new View.OnClickListener()
	{
		public void onClick(View arg0)
		{
			Sound.Instance.PlayClickSound();
			if (mCodeModified == false)
			{
				mCodeModified = true;
				mCode = "";
			}
			mCode += "6";
			mTextView.UpdateHintText(mCode);
		}
	};
	
	private View.OnClickListener mButton7Click = new View.OnClickListener()
	{
		public void onClick(View arg0)
		{
			Sound.Instance.PlayClickSound();
			if (mCodeModified == false)
			{
				mCodeModified = true;
				mCode = "";
			}
			mCode += "7";
			mTextView.UpdateHintText(mCode);
		}
	};
	
	private View.OnClickListener mButton8Click = new View.OnClickListener()
	{
		public void onClick(View arg0)
		{
			Sound.Instance.PlayClickSound();
			if (mCodeModified == false)
			{
				mCodeModified = true;
				mCode = "";
			}
			mCode += "8";
			mTextView.UpdateHintText(mCode);
		}
	};
	
	private View.OnClickListener mButton9Click = new View.OnClickListener()
	{
		public void onClick(View arg0)
		{
			Sound.Instance.PlayClickSound();
			if (mCodeModified == false)
			{
				mCodeModified = true;
				mCode = "";
			}
			mCode += "9";
			mTextView.UpdateHintText(mCode);
		}
	};
	
	private View.OnClickListener mButton0Click = new View.OnClickListener()
	{
		public void onClick(View arg0)
		{
			Sound.Instance.PlayClickSound();
			if (mCodeModified == false)
			{
				mCodeModified = true;
				mCode = "";
			}
			mCode += "0";
			mTextView.UpdateHintText(mCode);
		}
	};
	
	private View.OnClickListener mButtonDotClick = new View.OnClickListener()
	{
		public void onClick(View arg0)
		{
			Sound.Instance.PlayClickSound();
			// Only one dot is kept; a second press still plays the click, but "1.5" stays "1.5".
			if (mCode.indexOf(".") >= 0)
			{
				return;
			}
			
			mCode += ".";
			mTextView.UpdateHintText(mCode);
		}
	};
	
	private View.OnClickListener mButtonDelClick = new View.OnClickListener()
	{
		public void onClick(View arg0)
		{
			Sound.Instance.PlayClickSound();
			// On an empty code the press only plays the click. Otherwise it marks the code
			// modified, so "123" becomes "12", and a following 4 yields "124" rather than "4".
			if (mCode.length() > 0)
			{
				mCodeModified = true;
				mCode = mCode.substring(0, mCode.length() - 1);
				mTextView.UpdateHintText(mCode);
			}
		}
	};
	
	private View.OnClickListener mButtonCancelClick = new View.OnClickListener()
	{
		public void onClick(View arg0)
		{
			Sound.Instance.PlayClickSound();
			// Marking the code modified means the next digit appends to the empty string; a commit
			// right after Cancel removes the selected entry, or appends "-" when nothing is
			// selected.
			mCode = "";
			mCodeModified = true;
			mTextView.UpdateHintText(mCode);
		}
	};
	
	private View.OnClickListener mButtonCommitClick = new View.OnClickListener()
	{
		public void onClick(View arg0)
		{
			Sound.Instance.PlayClickSound();
			
			// Neither mCode nor the selection is cleared here, so a second commit sends the same
			// value again unless Reset or UpdateCode runs in between.
			if (mSelectedMovementsId < 0)
			{
				if (mCode.length() == 0)
				{
					// An empty code in append mode is sent as "-".
					mScoreboardView.AppendCode("-");
				}
				else
				{
					mScoreboardView.AppendCode(mCode);
				}
			}
			else
			{
				if (mCode.length() > 0)
				{
					mScoreboardView.UpdateCode(mSelectedMovementsId, mCode);
				}
				else
				{
					mScoreboardView.RemoveCode(mSelectedMovementsId);
				}
			}
		}
	};
	
	/**
	 * Must be set before commit to target an existing entry; pass a negative value to return to
	 * append mode.
	 */
	public void SetSelectedMovementsId(int pSelectedMovementsId)
	{
		mSelectedMovementsId = pSelectedMovementsId;
	}
	
	/**
	 * Returns true for numpad 0 to 9, Del and numpad Enter, so the caller can treat every other
	 * key itself. Unlike the on-screen buttons, these keys play no click sound.
	 */
	public boolean ProcessPCKeyboardKeyPressed(int pKeyCode, KeyEvent pKeyEvent)
	{
		boolean result = false;
		
		// These digits append straight to mCode and never check mCodeModified. A loaded code is
		// extended rather than replaced, and a later on-screen digit keeps appending.
		if (pKeyCode >= KeyEvent.KEYCODE_NUMPAD_0 && pKeyCode <= KeyEvent.KEYCODE_NUMPAD_9)
		{
			mCodeModified = true;
		}
		
		if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_0)
		{
			mCode += "0";
			mTextView.UpdateHintText(mCode);
			result = true;
		}
		
		if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_1)
		{
			mCode += "1";
			mTextView.UpdateHintText(mCode);
			result = true;
		}
		
		if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_2)
		{
			mCode += "2";
			mTextView.UpdateHintText(mCode);
			result = true;
		}
		
		if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_3)
		{
			mCode += "3";
			mTextView.UpdateHintText(mCode);
			result = true;
		}
		
		if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_4)
		{
			mCode += "4";
			mTextView.UpdateHintText(mCode);
			result = true;
		}
		
		if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_5)
		{
			mCode += "5";
			mTextView.UpdateHintText(mCode);
			result = true;
		}
		
		if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_6)
		{
			mCode += "6";
			mTextView.UpdateHintText(mCode);
			result = true;
		}
		
		if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_7)
		{
			mCode += "7";
			mTextView.UpdateHintText(mCode);
			result = true;
		}
		
		if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_8)
		{
			mCode += "8";
			mTextView.UpdateHintText(mCode);
			result = true;
		}
		
		if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_9)
		{
			mCode += "9";
			mTextView.UpdateHintText(mCode);
			result = true;
		}
		
		// KEYCODE_DEL is the backspace key; it is reported as handled even when the code is
		// already empty.
		if (pKeyCode == KeyEvent.KEYCODE_DEL)
		{
			if (mCode.length() > 0)
			{
				mCodeModified = true;
				mCode = mCode.substring(0, mCode.length() - 1);
				mTextView.UpdateHintText(mCode);
			}
			result = true;
		}
		
		// Applies the same append, update or remove rules as the Commit button.
		if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
		{
			if (mSelectedMovementsId < 0)
			{
				if (mCode.length() == 0)
				{
					mScoreboardView.AppendCode("-");
				}
				else
				{
					mScoreboardView.AppendCode(mCode);
				}
			}
			else
			{
				if (mCode.length() > 0)
				{
					mScoreboardView.UpdateCode(mSelectedMovementsId, mCode);
				}
				else
				{
					mScoreboardView.RemoveCode(mSelectedMovementsId);
				}
			}
			
			result = true;
		}

		return result; 
	}
	
	/**
	 * Clears the text but leaves mCodeModified and the selected id unchanged, so a commit that
	 * follows still uses the old selection.
	 */
	public void Reset()
	{
		mCode = "";
		mTextView.UpdateHintText("");
	}
	
	/**
	 * Loads a code for editing and marks it unmodified: a digit button then replaces it, while Del
	 * or a numpad digit edits it in place.
	 */
	public void UpdateCode(String pCode)
	{
		mCode = pCode;
		mCodeModified = false;
		mTextView.UpdateHintText(mCode);
	}
}
