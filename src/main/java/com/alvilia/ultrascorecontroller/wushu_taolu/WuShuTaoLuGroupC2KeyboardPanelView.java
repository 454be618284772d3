/*
 * Provides an on-screen numeric keypad that builds one score as text and passes it to the owning
 * scoreboard view. Digit, dot and delete input all edit the shared string mScore and echo it in
 * mTextView, whether it comes from the buttons or from a numpad through
 * ProcessPCKeyboardKeyPressed. OK turns an entry without a decimal point into one and passes it to
 * the scoreboard's UpdateScore. Cancel empties the entry and calls the scoreboard's CancelScore.
 * The entry persists across commits until Cancel or Reset clears it, and UpdateScore separately
 * sets the text of a second view laid out in the same area.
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

public class WuShuTaoLuGroupC2KeyboardPanelView extends ViewGroup
{
   /**
    * Entry buffer holding digits plus at most one '.', since both dot handlers refuse a second
    * one. It starts empty, grows without a length limit, and is cleared only by Cancel and Reset.
    */
   private String mScore = "";

   // The screen information
   private HintTextView mTextView;
   /**
    * Shows whatever string UpdateScore is given, whereas mTextView always echoes mScore.
    */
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
    * Owner that receives committed and cancelled scores; it is set once in the constructor.
    */
   private WuShuTaoLuGroupC2ScoreboardView mScoreboardView;

   /**
    * Builds sixteen children in add order: the score view, the entry view, then the fourteen
    * buttons. Each button gets its text size from the display height, is made non-focusable and
    * gets its own listener field from below. Those field initialisers run before the constructor
    * body, so the listeners passed here are already created.
    */
   public WuShuTaoLuGroupC2KeyboardPanelView(Context pContext, WuShuTaoLuGroupC2ScoreboardView pWuShuTaoLuGroupC2ScoreboardView)
   {
      super(pContext);
      mScoreboardView = pWuShuTaoLuGroupC2ScoreboardView;

      mScoreView = new HintTextView(pContext);
      addView(mScoreView);
      mTextView = new HintTextView(pContext);
      addView(mTextView);

      mButton1 = new Button(pContext);
      mButton1.setText("1");
      // The text is 1/22 of the display height in pixels.
      // For example, 1080 / 22 = 49 px (integer division).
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
      // The delete, cancel and OK labels come from string resources, whereas the digits and '.'
      // are literal text.
      mButtonDel.setText(pContext.getString(R.string.wushutaolutraditional_deletebutton));
      mButtonDel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
      mButtonDel.setFocusable(false);
      mButtonDel.setOnClickListener(mButtonDelClick);
      addView(mButtonDel);

      mButtonCancel = new Button(pContext);
      mButtonCancel.setText(pContext.getString(R.string.wushutaolutraditional_cancelbutton));
      // Cancel and OK use a slightly smaller 1/23 of the display height, for example 1080 / 23 =
      // 46 px, against 49 px for the other keys.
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
    * All edges use integer arithmetic, multiplying before dividing, so adjacent cells share an
    * edge with no gap. For example, a width of 802 gives column edges 0, 200, 401, 601 and 802,
    * and a height of 500 gives row edges 0, 100, 200, 300, 400 and 500.
    */
   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b)
   {
      final int width = r - l;
      final int height = b - t;

      // The entry text fills the top fifth, drawn over the received score. Below it is a 4-column
      // by 4-row grid: digits in columns 0-2, with '.', 0 and delete in the bottom row. Cancel
      // spans rows 1-2 and OK spans rows 3-4 of the last column.
      mScoreView.layout(0 * width / 10, 0 * height / 5, 10 * width / 10, 1 * height / 5);
      mTextView.layout(0 * width / 10, 0 * height / 5, 10 * width / 10, 1 * height / 5);

      mButton1.layout(0 * width / 4, 1 * height / 5, 1 * width / 4, 2 * height / 5);
      mButton2.layout(1 * width / 4, 1 * height / 5, 2 * width / 4, 2 * height / 5);
      mButton3.layout(2 * width / 4, 1 * height / 5, 3 * width / 4, 2 * height / 5);
      mButton4.layout(0 * width / 4, 2 * height / 5, 1 * width / 4, 3 * height / 5);
      mButton5.layout(1 * width / 4, 2 * height / 5, 2 * width / 4, 3 * height / 5);
      mButton6.layout(2 * width / 4, 2 * height / 5, 3 * width / 4, 3 * height / 5);
      mButton7.layout(0 * width / 4, 3 * height / 5, 1 * width / 4, 4 * height / 5);
      mButton8.layout(1 * width / 4, 3 * height / 5, 2 * width / 4, 4 * height / 5);
      mButton9.layout(2 * width / 4, 3 * height / 5, 3 * width / 4, 4 * height / 5);
      mButton0.layout(1 * width / 4, 4 * height / 5, 2 * width / 4, 5 * height / 5);
      mButtonDot.layout(0 * width / 4, 4 * height / 5, 1 * width / 4, 5 * height / 5);
      mButtonDel.layout(2 * width / 4, 4 * height / 5, 3 * width / 4, 5 * height / 5);
      mButtonCancel.layout(3 * width / 4, 1 * height / 5, 4 * width / 4, 3 * height / 5);
      mButtonCommit.layout(3 * width / 4, 3 * height / 5, 4 * width / 4, 5 * height / 5);
   }

   /**
    * Each digit listener, here and for 2 to 9 and 0, plays the click sound, appends its digit to
    * mScore and refreshes mTextView. There is no length check, so pressing 9, 5 and 7 gives "957",
    * which OK later turns into "95.7".
    */
   private OnClickListener mButton1Click = new OnClickListener()
   {
      @Override public void onClick(View v)
      {
         Sound.Instance.PlayClickSound();
         mScore += "1";
         mTextView.UpdateHintText(mScore);
      }
   };

   private OnClickListener mButton2Click = new OnClickListener()
   {
      @Override public void onClick(View v)
      {
         Sound.Instance.PlayClickSound();
         mScore += "2";
         mTextView.UpdateHintText(mScore);
      }
   };

   private OnClickListener mButton3Click = new OnClickListener()
   {
      @Override public void onClick(View v)
      {
         Sound.Instance.PlayClickSound();
         mScore += "3";
         mTextView.UpdateHintText(mScore);
      }
   };

   private OnClickListener mButton4Click = new OnClickListener()
   {
      @Override public void onClick(View v)
      {
         Sound.Instance.PlayClickSound();
         mScore += "4";
         mTextView.UpdateHintText(mScore);
      }
   };

   private OnClickListener mButton5Click = new OnClickListener()
   {
      @Override public void onClick(View v)
      {
         Sound.Instance.PlayClickSound();
         mScore += "5";
         mTextView.UpdateHintText(mScore);
      }
   };

   private OnClickListener mButton6Click = new OnClickListener()
   {
      @Override public void onClick(View v)
      {
         Sound.Instance.PlayClickSound();
         mScore += "6";
         mTextView.UpdateHintText(mScore);
      }
   };

   private OnClickListener mButton7Click = new OnClickListener()
   {
      @Override public void onClick(View v)
      {
         Sound.Instance.PlayClickSound();
         mScore += "7";
         mTextView.UpdateHintText(mScore);
      }
   };

   private OnClickListener mButton8Click = new OnClickListener()
   {
      @Override public void onClick(View v)
      {
         Sound.Instance.PlayClickSound();
         mScore += "8";
         mTextView.UpdateHintText(mScore);
      }
   };

   private OnClickListener mButton9Click = new OnClickListener()
   {
      @Override public void onClick(View v)
      {
         Sound.Instance.PlayClickSound();
         mScore += "9";
         mTextView.UpdateHintText(mScore);
      }
   };

   private OnClickListener mButton0Click = new OnClickListener()
   {
      @Override public void onClick(View v)
      {
         Sound.Instance.PlayClickSound();
         mScore += "0";
         mTextView.UpdateHintText(mScore);
      }
   };

   private OnClickListener mButtonDotClick = new OnClickListener()
   {
      @Override public void onClick(View v)
      {
         Sound.Instance.PlayClickSound();
         // A second '.' is ignored, but the click sound has already played, so the press is still
         // heard. Keeping a single point matters because OK leaves any entry that already contains
         // a '.' unchanged.
         if (mScore.indexOf(".") >= 0)
         {
            return;
         }
         mScore += ".";
         mTextView.UpdateHintText(mScore);
      }
   };

   private OnClickListener mButtonDelClick = new OnClickListener()
   {
      @Override public void onClick(View v)
      {
         Sound.Instance.PlayClickSound();
         // Delete on an empty entry only plays the sound; otherwise it drops the last character,
         // so "9.5" becomes "9.".
         if (mScore.length() > 0)
         {
            mScore = mScore.substring(0, mScore.length() - 1);
            mTextView.UpdateHintText(mScore);
         }
      }
   };

   private OnClickListener mButtonCancelClick = new OnClickListener()
   {
      @Override public void onClick(View v)
      {
         Sound.Instance.PlayClickSound();
         // Clears the local entry before telling the scoreboard, which sends an empty score for
         // this judge; mScoreView keeps its text.
         mScore = "";
         mTextView.UpdateHintText(mScore);
         mScoreboardView.CancelScore();
      }
   };

   private OnClickListener mButtonCommitClick = new OnClickListener()
   {
      @Override public void onClick(View v)
      {
         Sound.Instance.PlayClickSound();

         // 把数字转换成小数点的形式
         if (mScore.indexOf(".") < 0)
         {
            // Worked cases: "7" becomes "7.0", "10" becomes "10.0", "86" becomes "8.6" and "123"
            // becomes "12.3". An empty entry matches neither branch and stays empty, so an empty
            // score is still sent below.
            if (mScore.length() == 1 || mScore.equals("10"))
            {
               // 如果只有一位或者是"10"，转换成"1.0"的形式
               mScore += ".0";
            }
            else if (mScore.length() > 1)
            {
               // 否则转换成"1.1"的形式
               mScore = mScore.substring(0, mScore.length() - 1) + "." + mScore.substring(mScore.length() - 1, mScore.length());
            }

            // Runs only when the entry had no point, including the empty case. An entry that
            // already had a point, such as "9.5", is sent unchanged with no refresh.
            mTextView.UpdateHintText(mScore);
         }

         // mScore keeps the converted text after sending, so a following digit appends to it:
         // "8.6" followed by 1 gives "8.61". Only Cancel or Reset starts a fresh entry.
         mScoreboardView.UpdateScore(mScore);
      }
   };

   /**
    * Handles numpad digits, '.', delete and numpad enter. It returns true for these keys and false
    * for any other key, so the caller can handle those. Only numpad enter plays a click sound.
    */
   public boolean ProcessPCKeyboardKeyPressed(int pKeyCode, KeyEvent pKeyEvent)
   {
      // Each numpad digit branch repeats its button listener's edit of mScore and mTextView,
      // without the click sound.
      if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_0)
      {
         mScore += "0";
         mTextView.UpdateHintText(mScore);
         return true;
      }
      else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_1)
      {
         mScore += "1";
         mTextView.UpdateHintText(mScore);
         return true;
      }
      else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_2)
      {
         mScore += "2";
         mTextView.UpdateHintText(mScore);
         return true;
      }
      else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_3)
      {
         mScore += "3";
         mTextView.UpdateHintText(mScore);
         return true;
      }
      else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_4)
      {
         mScore += "4";
         mTextView.UpdateHintText(mScore);
         return true;
      }
      else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_5)
      {
         mScore += "5";
         mTextView.UpdateHintText(mScore);
         return true;
      }
      else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_6)
      {
         mScore += "6";
         mTextView.UpdateHintText(mScore);
         return true;
      }
      else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_7)
      {
         mScore += "7";
         mTextView.UpdateHintText(mScore);
         return true;
      }
      else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_8)
      {
         mScore += "8";
         mTextView.UpdateHintText(mScore);
         return true;
      }
      else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_9)
      {
         mScore += "9";
         mTextView.UpdateHintText(mScore);
         return true;
      }
      else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_DOT)
      {
         // As with the dot button, a second point is dropped. The key is still reported as
         // handled, so the caller treats it as consumed.
         if (mScore.indexOf(".") >= 0)
         {
            return true;
         }
         mScore += ".";
         mTextView.UpdateHintText(mScore);
         return true;
      }
      else if (pKeyCode == KeyEvent.KEYCODE_DEL)
      {
         // KEYCODE_DEL is the Backspace key; it is consumed even when the entry is already empty.
         if (mScore.length() > 0)
         {
            mScore = mScore.substring(0, mScore.length() - 1);
            mTextView.UpdateHintText(mScore);
         }
         return true;
      }
      else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
      {
         // Behaves exactly like the OK button, decimal point conversion included.
         mButtonCommitClick.onClick(mButtonCommit);
         return true;
      }
      return false;
   }

   /**
    * Clears only the entry and its display; mScoreView keeps its text and nothing is sent to the
    * scoreboard.
    */
   public void Reset()
   {
      mScore = "";
      mTextView.UpdateHintText("");
   }

   /**
    * Sets the text of mScoreView, which onLayout places in the same top strip as mTextView; mScore
    * is not touched.
    */
   public void UpdateScore(String pScore)
   {
      mScoreView.UpdateHintText(pScore);
   }
}
