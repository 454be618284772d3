/*
 * On-screen and external numeric keypad with which a judge types one score as text and submits it
 * to the owning SportsDancingScoreboardView. Digit, dot and DEL input, from either the buttons or
 * ProcessPCKeyboardKeyPressed, edits the shared mScore string, and each change is echoed into
 * mTextView. OK normalizes mScore to one decimal place before calling ConfirmScore, while Cancel
 * and Reset only clear it. A separate view shows whatever score the caller pushes through
 * UpdateScore, independent of what is being typed.
 */
package com.alvilia.ultrascorecontroller.sportsdancing;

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

public class SportsDancingKeyboardPanelView extends ViewGroup
{
	/**
	 * Receives the normalized score through ConfirmScore when OK is pressed.
	 */
	private SportsDancingScoreboardView 	mScoreboardView;
	// 当前的打分
	private String							mScore = "";
	/**
	 * Shows the value passed to UpdateScore, not the text being typed; Reset leaves it untouched.
	 */
	private HintTextView					mScoreView;
	// 提示文字
	private HintTextView					mTextView;
	private Button							mButton1;
	private Button							mButton2;
	private Button							mButton3;
	private Button							mButton4;
	private Button							mButton5;
	private Button							mButton6;
	private Button							mButton7;
	private Button							mButton8;
	private Button							mButton9;
	private Button							mButton0;
	private Button							mButtonDot;
	private Button							mButtonDel;
	private Button							mButtonCancel;
	private Button							mButtonCommit;
	
	// 构造函数
	public SportsDancingKeyboardPanelView(Context pContext, SportsDancingScoreboardView pSportsDancingScoreboardView)
	{
		super(pContext);

		// 保存评分板  并创建显示文字的控件
		mScoreboardView = pSportsDancingScoreboardView;
		mScoreView = new HintTextView(pContext);
		addView(mScoreView);
		mTextView = new HintTextView(pContext);
		addView(mTextView);
		// 初始化 按钮
		mButton1 = new Button(pContext);
		mButton1.setText("1");
		mButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		// Each button is made non-focusable, so it never takes focus and clicks are its only
		// input; digit keys use one twenty-second of the display height as text size.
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
		// Cancel and OK take their labels from string resources and use a slightly smaller text
		// size of one twenty-third of the display height.
		mButtonCancel.setText(getContext().getString(R.string.cancel));
		mButtonCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 23);
		mButtonCancel.setFocusable(false);
		mButtonCancel.setOnClickListener(mButtonCancelClick);
		addView(mButtonCancel);
		mButtonCommit = new Button(pContext);
		mButtonCommit.setText(getContext().getString(R.string.ok));
		mButtonCommit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 23);
		mButtonCommit.setFocusable(false);
		mButtonCommit.setOnClickListener(mButtonCommitClick);
		addView(mButtonCommit);

		return;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Children sit on a grid of quarter widths and fifth heights: for an 800 by 500 panel each
		// cell is 200 by 100 px. The top row holds the hint text, rows two to four hold digits 1
		// to 9, and the bottom row holds dot, 0 and DEL. The right column holds Cancel over OK,
		// each two rows tall.
		int width = r - l;
		int height = b - t;

		// The score view spans from one nineteenth to six tenths of the width and the top two
		// fifths of the height, so it shares space with the hint row and the first digit row.
		mScoreView.layout(width / 19, 0, width * 6 / 10, height * 2 / 5);
		mTextView.layout(0, 0, width * 4 / 4, height * 1 / 5);
		
		// 按钮的位置
		mButton1.layout(width * 0 / 4, height * 1 / 5, width * 1 / 4, height * 2 / 5);
		mButton2.layout(width * 1 / 4, height * 1 / 5, width * 2 / 4, height * 2 / 5);
		mButton3.layout(width * 2 / 4, height * 1 / 5, width * 3 / 4, height * 2 / 5);
		mButton4.layout(width * 0 / 4, height * 2 / 5, width * 1 / 4, height * 3 / 5);
		mButton5.layout(width * 1 / 4, height * 2 / 5, width * 2 / 4, height * 3 / 5);
		mButton6.layout(width * 2 / 4, height * 2 / 5, width * 3 / 4, height * 3 / 5);
		mButton7.layout(width * 0 / 4, height * 3 / 5, width * 1 / 4, height * 4 / 5);
		mButton8.layout(width * 1 / 4, height * 3 / 5, width * 2 / 4, height * 4 / 5);
		mButton9.layout(width * 2 / 4, height * 3 / 5, width * 3 / 4, height * 4 / 5);
		mButton0.layout(width * 1 / 4, height * 4 / 5, width * 2 / 4, height * 5 / 5);
		mButtonDot.layout(width * 0 / 4, height * 4 / 5, width * 1 / 4, height * 5 / 5);
		mButtonDel.layout(width * 2 / 4, height * 4 / 5, width * 3 / 4, height * 5 / 5);
		mButtonCancel.layout(width * 3 / 4, height * 1 / 5, width * 4 / 4, height * 3 / 5);
		mButtonCommit.layout(width * 3 / 4, height * 3 / 5, width * 4 / 4, height * 5 / 5);
		
		return;
	}
	
	// 处理外接键盘的按键  返回是否已处理
	public boolean ProcessPCKeyboardKeyPressed(int pKeyCode, KeyEvent pEvent)
	{
		// Numpad digits append to the input exactly like the on-screen buttons, but no click sound
		// is played for physical keys.
		if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_0)
		{
			mScore += "0";
			mTextView.UpdateHintText(mScore);
		}
		else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_1)
		{
			mScore += "1";
			mTextView.UpdateHintText(mScore);
		}
		else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_2)
		{
			mScore += "2";
			mTextView.UpdateHintText(mScore);
		}
		else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_3)
		{
			mScore += "3";
			mTextView.UpdateHintText(mScore);
		}
		else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_4)
		{
			mScore += "4";
			mTextView.UpdateHintText(mScore);
		}
		else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_5)
		{
			mScore += "5";
			mTextView.UpdateHintText(mScore);
		}
		else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_6)
		{
			mScore += "6";
			mTextView.UpdateHintText(mScore);
		}
		else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_7)
		{
			mScore += "7";
			mTextView.UpdateHintText(mScore);
		}
		else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_8)
		{
			mScore += "8";
			mTextView.UpdateHintText(mScore);
		}
		else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_9)
		{
			mScore += "9";
			mTextView.UpdateHintText(mScore);
		}
		else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_DOT)
		{
			// A second decimal point is swallowed: the key still counts as handled, but mScore is
			// unchanged.
			if (mScore.indexOf(".") >= 0)
			{
				// 表示已经存在一个了   不在需要输入
				return true;
			}
			
			mScore += ".";
			mTextView.UpdateHintText(mScore);
		}
		else if (pKeyCode == KeyEvent.KEYCODE_DEL)
		{
			// Backspace on empty input changes nothing but still returns true.
			if (mScore.length() > 0)
			{
				mScore = mScore.substring(0, mScore.length() - 1);
				mTextView.UpdateHintText(mScore);
			}
		}
		else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
		{
			// 回车键不做处理  但视为已处理
		}
		else
		{
			// Any other key returns false, so the caller can handle it.
			return false;
		}
		
		return true;
	}
	
	public void Reset()
	{
		// Clears only the typed input and its echo; the score set through UpdateScore stays
		// visible.
		mScore = "";
		mTextView.UpdateHintText("");

		return;
	}
	
	public void UpdateScore(String pScore)
	{
		// Writes straight to mScoreView and does not touch mScore, so it cannot change what OK
		// will submit.
		mScoreView.UpdateHintText(pScore);
		
		return;
	}
	
	// 1
	private OnClickListener mButton1Click = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			// Each digit listener plays the click sound first, then appends its digit with no
			// length or range check, so input such as 999 is accepted here.
			mScore += "1";
			mTextView.UpdateHintText(mScore);
			
			return;
		}
	};
	
	// 2
	private OnClickListener mButton2Click = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			mScore += "2";
			mTextView.UpdateHintText(mScore);
			
			return;
		}
	};
	
	// 3
	private OnClickListener mButton3Click = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			mScore += "3";
			mTextView.UpdateHintText(mScore);
			
			return;
		}
	};
	
	// 4
	private OnClickListener mButton4Click = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			mScore += "4";
			mTextView.UpdateHintText(mScore);
			
			return;
		}
	};
	
	// 5
	private OnClickListener mButton5Click = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			mScore += "5";
			mTextView.UpdateHintText(mScore);
			
			return;
		}
	};
	
	// 6
	private OnClickListener mButton6Click = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			mScore += "6";
			mTextView.UpdateHintText(mScore);
			
			return;
		}
	};
	
	// 7
	private OnClickListener mButton7Click = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			mScore += "7";
			mTextView.UpdateHintText(mScore);
			
			return;
		}
	};
	
	// 8
	private OnClickListener mButton8Click = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			mScore += "8";
			mTextView.UpdateHintText(mScore);
			
			return;
		}
	};
	
	// 9
	private OnClickListener mButton9Click = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			mScore += "9";
			mTextView.UpdateHintText(mScore);
			
			return;
		}
	};
	
	// 0
	private OnClickListener mButton0Click = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			mScore += "0";
			mTextView.UpdateHintText(mScore);
			
			return;
		}
	};

	private OnClickListener mButtonDotClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The click sound plays before the check, so a rejected second dot still gives audible
			// feedback.
			Sound.Instance.PlayClickSound();

			if (mScore.indexOf(".") >= 0)
			{
				// 表示已经存在一个了   不在需要输入
				return;
			}
			
			mScore += ".";
			mTextView.UpdateHintText(mScore);
			
			return;
		}
	};
	
	// DEL
	private OnClickListener mButtonDelClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			if (mScore.length() > 0)
			{
				mScore = mScore.substring(0, mScore.length() - 1);
				mTextView.UpdateHintText(mScore);
			}
			
			return;
		}
	};
	
	// 取消
	private OnClickListener mButtonCancelClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();

			// Cancel clears the input but does not notify the scoreboard view.
			mScore = "";
			mTextView.UpdateHintText(mScore);

			return;
		}
	};		
	
	// 确定
	private OnClickListener mButtonCommitClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();

			// 先判断是不是已经有小数点了
			if (mScore.indexOf(".") < 0)
			{
				// 只输入了一位或者是10时  补上.0
				if (mScore.length() == 1 || mScore.equals("10"))
				{
					// A single digit or exactly 10 gets a zero decimal, so 7 becomes 7.0 and 10
					// becomes 10.0.
					mScore += ".0";
				}
				else if (mScore.length() > 1)
				{
					// 就算超过一位  也强制仅保留一位小数
					mScore = mScore.substring(0, mScore.length() - 1) + "." + mScore.substring(mScore.length() - 1, mScore.length());
				}
				
				// For longer input without a dot, the branch above moves the last digit behind a
				// new point, so 85 becomes 8.5 and 105 becomes 10.5. Empty input matches neither
				// branch and stays empty.
				mTextView.UpdateHintText(mScore);
			}
			
			// Input that already has a dot is passed on as typed, so 9.25 or a trailing dot such
			// as 9. reaches ConfirmScore unchanged; mScore is not cleared here.
			mScoreboardView.ConfirmScore(mScore);
			
			return;
		}
	};		
}
