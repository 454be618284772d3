/*
 * A numeric keypad panel for entering one score. The on-screen digit, point, delete, clear and OK
 * buttons, and the numeric keypad keys of a hardware keyboard, all edit the same mScore string and
 * echo it into the input display. OK or numpad ENTER first inserts a decimal point through
 * AddDecimalPoint, then passes the string to the scoreboard view given to the constructor; the
 * clear button empties the string and calls CancelScore on that view. The scoreboard's result
 * comes back through UpdateScore into the final-score display, and Reset clears the typed text.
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

/**
 * Child views are created once in the constructor and placed on a four-column by five-row grid in
 * onLayout. mScore is the only editing state, shared by every click listener and by the
 * hardware-key handler.
 */
public class WuShuTaoLuGroupA2KeyboardPanelView extends ViewGroup
{
    /**
     * 輸入的分數
     */
    private String mScore = "";

    /**
     * 計分表View的參照
     */
    private WuShuTaoLuGroupA2ScoreboardView mScoreboardView;

    /**
     * 最終分數顯示欄的TextView
     */
    private HintTextView mScoreView;

    /**
     * 輸入分數顯示欄的TextView
     */
    private HintTextView mTextView;

    /**
     * 數字1按鈕
     */
    private Button mButton1;

    /**
     * 數字2按鈕
     */
    private Button mButton2;

    /**
     * 數字3按鈕
     */
    private Button mButton3;

    /**
     * 數字4按鈕
     */
    private Button mButton4;

    /**
     * 數字5按鈕
     */
    private Button mButton5;

    /**
     * 數字6按鈕
     */
    private Button mButton6;

    /**
     * 數字7按鈕
     */
    private Button mButton7;

    /**
     * 數字8按鈕
     */
    private Button mButton8;

    /**
     * 數字9按鈕
     */
    private Button mButton9;

    /**
     * 數字0按鈕
     */
    private Button mButton0;

    /**
     * 小數點按鈕
     */
    private Button mButtonDot;


    /**
     * 刪除按鈕
     */
    private Button mButtonDel;

    /**
     * 重新輸入按鈕
     */
    private Button mButtonCancel;

    /**
     * 確定按鈕
     */
    private Button mButtonCommit;


    /**
     * 數字1按鈕Click事件
     */
    private OnClickListener mButton1Click = new OnClickListener() {
        // Digits are appended with no length or range limit and leading zeros are kept, so
        // pressing 0 then 5 gives "05". Pressing 1 after "9" gives "91", which OK later turns into
        // "9.1".
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            mScore += "1";
            // The input display is refreshed after each edit so that it always shows the current
            // mScore.
            mTextView.UpdateHintText(mScore);
        }
    };

    /**
     * 數字2按鈕Click事件
     */
    private OnClickListener mButton2Click = new OnClickListener() {
        // Same pattern as the 1 key; only the appended character differs.
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            mScore += "2";
            mTextView.UpdateHintText(mScore);
        }
    };

    /**
     * 數字3按鈕Click事件
     */
    private OnClickListener mButton3Click = new OnClickListener() {
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            mScore += "3";
            mTextView.UpdateHintText(mScore);
        }
    };

    /**
     * 數字4按鈕Click事件
     */
    private OnClickListener mButton4Click = new OnClickListener() {
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            mScore += "4";
            mTextView.UpdateHintText(mScore);
        }
    };

    /**
     * 數字5按鈕Click事件
     */
    private OnClickListener mButton5Click = new OnClickListener() {
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            mScore += "5";
            mTextView.UpdateHintText(mScore);
        }
    };

    /**
     * 數字6按鈕Click事件
     */
    private OnClickListener mButton6Click = new OnClickListener() {
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            mScore += "6";
            mTextView.UpdateHintText(mScore);
        }
    };

    /**
     * 數字7按鈕Click事件
     */
    private OnClickListener mButton7Click = new OnClickListener() {
        // The digit handlers from here to the 0 key repeat the same append-and-refresh pattern.
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            mScore += "7";
            mTextView.UpdateHintText(mScore);
        }
    };

    /**
     * 數字8按鈕Click事件
     */
    private OnClickListener mButton8Click = new OnClickListener() {
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            mScore += "8";
            mTextView.UpdateHintText(mScore);
        }
    };

    /**
     * 數字9按鈕Click事件
     */
    private OnClickListener mButton9Click = new OnClickListener() {
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            mScore += "9";
            mTextView.UpdateHintText(mScore);
        }
    };

    /**
     * 數字0按鈕Click事件
     */
    private OnClickListener mButton0Click = new OnClickListener() {
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            mScore += "0";
            mTextView.UpdateHintText(mScore);
        }
    };

    /**
     * 小數點按鈕Click事件
     */
    private OnClickListener mButtonDotClick = new OnClickListener() {
        public void onClick(View v) {

            // The click sound plays before the duplicate check, so a rejected second point still
            // sounds.
            Sound.Instance.PlayClickSound();

            // At most one point is allowed. A repeat press on "9.5" returns here and leaves the
            // text and display unchanged.
            if (mScore.indexOf(".") >= 0)
                return;

            // A point may be typed first, giving ".". AddDecimalPoint then leaves it as it is,
            // because a point is already present.
            mScore += ".";
            mTextView.UpdateHintText(mScore);
        }
    };

    /**
     * 刪除按鈕Click事件
     */
    private OnClickListener mButtonDelClick = new OnClickListener() {
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            // The guard keeps an empty string from being cut, since substring(0, -1) would throw.
            // For example, "9.5" becomes "9.".
            if (mScore.length() > 0)
            {
                mScore = mScore.substring(0, mScore.length() - 1);

                mTextView.UpdateHintText(mScore);
            }
        }
    };

    /**
     * 重新輸入按鈕Click事件
     */
    private OnClickListener mButtonCancelClick = new OnClickListener() {
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            // Clearing resets only the typed text and the input display; the final-score display
            // keeps its value until the scoreboard sends a new one.
            mScore = "";
            mTextView.UpdateHintText(mScore);
            mScoreboardView.CancelScore();
        }
    };

    /**
     * 確定按鈕Click事件
     */
    private OnClickListener mButtonCommitClick = new OnClickListener() {
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            // The text is normalized before it is submitted, so the scoreboard and the input
            // display both receive the dotted form.
            AddDecimalPoint();

            // The panel makes no range or format check: empty text is sent as "", and mScore is
            // not cleared afterwards.
            mScoreboardView.UpdateScore(mScore);
        }
    };

    /**
     * Treats typed digits as having one implied decimal place, and only when no point was typed.
     * "9" becomes "9.0", "95" becomes "9.5" and "875" becomes "87.5". Text that already holds a
     * point is left alone and the display is not refreshed.
     */
    private void AddDecimalPoint()
    {
        if (mScore.indexOf(".") < 0)
        {
            // "10" needs its own case: the general branch would turn it into "1.0". A single digit
            // gets ".0" appended, so "8" becomes "8.0".
            if (mScore.length() == 1 || mScore.equals("10"))
                mScore += ".0";
            else if (mScore.length() > 1)
            {
                // Inserts the point before the last digit, e.g. "123" gives "12" + "." + "3" =
                // "12.3".
                mScore = mScore.substring(0, mScore.length() - 1) +
                        "." +
                        mScore.substring(mScore.length() - 1, mScore.length());
            }

            // Empty text matches neither branch and stays "", but the display is still refreshed.
            mTextView.UpdateHintText(mScore);
        }
    }


    /**
     * Children are added in a fixed order. Because later children draw over earlier ones,
     * mTextView, added after mScoreView, lies on top in the area the two share.
     */
    public WuShuTaoLuGroupA2KeyboardPanelView(Context pContext,
                              WuShuTaoLuGroupA2ScoreboardView pWuShuTaoLuGroupA2ScoreboardView) {
        super(pContext);

        mScoreboardView = pWuShuTaoLuGroupA2ScoreboardView;


        mScoreView = new HintTextView(pContext);
        addView(mScoreView);

        mTextView = new HintTextView(pContext);
        addView(mTextView);


        mButton1 = new Button(pContext);
        mButton1.setText("1");
        // Text size is given in raw pixels at about one twenty-second of the display height, e.g.
        // a 1080-pixel display gives about 49 pixels.
        mButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        // None of the buttons can take key focus; hardware key input is handled through
        // ProcessPCKeyboardKeyPressed instead.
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
        // Only the delete, clear and OK labels come from string resources; the digit and point
        // labels are literal.
        mButtonDel.setText(pContext.getString(R.string.wushutaolutraditional_deletebutton));
        mButtonDel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButtonDel.setFocusable(false);
        mButtonDel.setOnClickListener(mButtonDelClick);
        addView(mButtonDel);

        mButtonCancel = new Button(pContext);
        mButtonCancel.setText(pContext.getString(R.string.wushutaolutraditional_cancelbutton));
        // Clear and OK use one twenty-third of the display height, slightly smaller text than the
        // other keys, though each spans two rows.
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
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int w = r - l;
        int h = b - t;

        // Width is split into quarters and height into fifths. The input display fills the top
        // fifth, over the final score display. For w=400 and h=500 each digit cell is 100 by 100 pixels.
        mScoreView.layout(w*0/10, h*0/5, w*10/10, h*1/5);
        // Both displays get the same top-fifth rectangle, so they overlap completely.
        mTextView.layout(w*0/10, h*0/5, w*10/10, h*1/5);

        // Digits run in phone order, with 1-2-3 on the top key row, in columns 0 to 2.
        mButton1.layout(w*0/4, h*1/5, w*1/4, h*2/5);
        mButton2.layout(w*1/4, h*1/5, w*2/4, h*2/5);
        mButton3.layout(w*2/4, h*1/5, w*3/4, h*2/5);

        mButton4.layout(w*0/4, h*2/5, w*1/4, h*3/5);
        mButton5.layout(w*1/4, h*2/5, w*2/4, h*3/5);
        mButton6.layout(w*2/4, h*2/5, w*3/4, h*3/5);

        mButton7.layout(w*0/4, h*3/5, w*1/4, h*4/5);
        mButton8.layout(w*1/4, h*3/5, w*2/4, h*4/5);
        mButton9.layout(w*2/4, h*3/5, w*3/4, h*4/5);

        // The bottom row reads point, 0, delete from left to right; 0 is in column 1, not column
        // 0.
        mButton0.layout(w*1/4, h*4/5, w*2/4, h*5/5);
        mButtonDot.layout(w*0/4, h*4/5, w*1/4, h*5/5);

        mButtonDel.layout(w*2/4, h*4/5, w*3/4, h*5/5);
        // The right column holds clear over rows 2 and 3 and OK over rows 4 and 5. For w=400 and
        // h=500, clear covers x 300 to 400 and y 100 to 300.
        mButtonCancel.layout(w*3/4, h*1/5, w*4/4, h*3/5);
        mButtonCommit.layout(w*3/4, h*3/5, w*4/4, h*5/5);
    }

    /**
     * 處理實體鍵盤的數字鍵輸入
     */
    public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event) {

        // Only numeric keypad codes are recognized, not the top-row digit keys, and no click sound
        // plays here. Each handled key returns true so the caller treats it as consumed.
        if(keyCode == KeyEvent.KEYCODE_NUMPAD_0) {
            mScore += "0";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_NUMPAD_1) {
            mScore += "1";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_NUMPAD_2) {
            mScore += "2";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_NUMPAD_3) {
            mScore += "3";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_NUMPAD_4) {
            mScore += "4";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_NUMPAD_5) {
            mScore += "5";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_NUMPAD_6) {
            mScore += "6";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_NUMPAD_7) {
            mScore += "7";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_NUMPAD_8) {
            mScore += "8";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_NUMPAD_9) {
            mScore += "9";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_NUMPAD_DOT) {
            // A repeated point is ignored, but it still returns true, so the key counts as
            // consumed.
            if (mScore.indexOf(".") >= 0)
                return true;

            mScore += ".";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_DEL) {
            // KEYCODE_DEL, the backspace key, follows the same empty-text guard as the delete
            // button and is reported as consumed even when nothing is removed.
            if (mScore.length() > 0) {
                mScore = mScore.substring(0, mScore.length() - 1);
                mTextView.UpdateHintText(mScore);
            }
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            // The ENTER key adds the point as OK does, so "95" arrives as "9.5".
            AddDecimalPoint();
            // mScore stays as submitted; only Reset or the clear button starts a new entry.
            mScoreboardView.UpdateScore(mScore);
            return true;
        }

        // Any other key, including ones with no keypad meaning here, returns false so it can be
        // handled elsewhere; the event argument is not read.
        return false;
    }

    /**
     * Unlike the clear button, this does not call CancelScore and leaves the final-score display
     * as it is.
     */
    public void Reset()
    {
        mScore = "";
        mTextView.UpdateHintText(mScore);
    }

    public void UpdateScore(String pScore)
    {
        // Only the final-score display changes; the typed mScore and the input display are
        // untouched.
        mScoreView.UpdateHintText(pScore);
    }
}
