/*
 * Provides an on-screen numeric pad for typing a score, kept as the string mScore and echoed into
 * a HintTextView at the top. Digit, dot and DEL buttons edit mScore in place. Cancel empties it
 * and calls CancelScore, while OK passes it unchanged to ConfirmScore on the owning
 * SkateboardingScoreboardView. ProcessPCKeyboardKeyPressed gives physical numpad keys the same
 * editing rules and shares the same mScore, so button and key input can be mixed.
 */
package com.alvilia.ultrascorecontroller.skateboarding;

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

public class SkateboardingKeyboardPanelView extends ViewGroup {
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
    private HintTextView mTextView;

    /**
     * The scoreboard that receives the Cancel and OK results; this panel only calls into it and
     * does not create it.
     */
    private SkateboardingScoreboardView mScoreboardView;

    /**
     * The text typed so far, starting empty. The dot handlers allow at most one "."; nothing else
     * is checked, so it may be empty, just ".", or have leading zeros when it reaches
     * ConfirmScore.
     */
    private String mScore = "";

    public SkateboardingKeyboardPanelView(Context pContext, SkateboardingScoreboardView pSkateboardingScoreboardView)
    {
        super(pContext);

        mScoreboardView = pSkateboardingScoreboardView;

        mTextView = new HintTextView(pContext);
        addView(mTextView);

        mButton1 = new Button(pContext);
        mButton1.setText("1");
        // Text size is 1/22 of the display height in pixels, e.g. about 49 px on a 1080-pixel-high
        // display; every digit, dot and DEL button uses the same ratio.
        mButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        // Not focusable, so keyboard focus never lands on a pad button; the same line is repeated
        // for every button.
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
        // Cancel and OK use 1/23 of the display height, slightly smaller than the digit buttons.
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
     * Lays out a 4-column by 5-row grid: the text view fills row 0, digits 1-9 take columns 0-2 of
     * rows 1-3, and row 4 holds dot, 0 and DEL. Column 3 holds Cancel and OK, each two rows tall.
     * For 400x500 every cell is 100x100 and Cancel spans 300..400 by 100..300. Multiplying before
     * dividing gives neighbouring cells the same integer edge, so no gaps appear between them.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;

        // width * 10 / 10 is just the full width, so the text view spans all four columns.
        mTextView.layout(0,0, width * 10 / 10, height * 1 / 5);

        mButton1.layout( width * 0 / 4, height * 1 / 5, width * 1 / 4, height * 2 / 5);
        mButton2.layout( width * 1 / 4, height * 1 / 5, width * 2 / 4, height * 2 / 5);
        mButton3.layout( width * 2 / 4, height * 1 / 5, width * 3 / 4, height * 2 / 5);

        mButton4.layout( width * 0 / 4, height * 2 / 5, width * 1 / 4, height * 3 / 5);
        mButton5.layout( width * 1 / 4, height * 2 / 5, width * 2 / 4, height * 3 / 5);
        mButton6.layout( width * 2 / 4, height * 2 / 5, width * 3 / 4, height * 3 / 5);

        mButton7.layout( width * 0 / 4, height * 3 / 5, width * 1 / 4, height * 4 / 5);
        mButton8.layout( width * 1 / 4, height * 3 / 5, width * 2 / 4, height * 4 / 5);
        mButton9.layout( width * 2 / 4, height * 3 / 5, width * 3 / 4, height * 4 / 5);

        mButton0.layout( width * 1 / 4, height * 4 / 5, width * 2 / 4, height * 5 / 5);
        mButtonDot.layout( width * 0 / 4, height * 4 / 5, width * 1 / 4, height * 5 / 5);

        mButtonDel.layout( width * 2 / 4, height * 4 / 5, width * 3 / 4, height * 5 / 5);

        // Cancel covers rows 1-2 and OK rows 3-4, so together they fill the right column below the
        // text view.
        mButtonCancel.layout( width * 3 / 4, height * 1 / 5, width * 4 / 4, height * 3 / 5);
        mButtonCommit.layout( width * 3 / 4, height * 3 / 5, width * 4 / 4, height * 5 / 5);
    }

    /**
     * Each digit listener plays the click sound, appends its digit and refreshes the display.
     * There is no length limit, so repeated presses keep growing mScore.
     */
    private Button.OnClickListener mButton1Click = new Button.OnClickListener() {
        @Override
        public void onClick(View pView) {
            Sound.Instance.PlayClickSound();

            mScore += "1";
            mTextView.UpdateHintText(mScore);
        }
    };

    private Button.OnClickListener mButton2Click = new Button.OnClickListener() {
        @Override
        public void onClick(View pView) {
            Sound.Instance.PlayClickSound();

            mScore += "2";
            mTextView.UpdateHintText(mScore);
        }
    };

    private Button.OnClickListener mButton3Click = new Button.OnClickListener() {
        @Override
        public void onClick(View pView) {
            Sound.Instance.PlayClickSound();

            mScore += "3";
            mTextView.UpdateHintText(mScore);
        }
    };


    private Button.OnClickListener mButton4Click = new Button.OnClickListener() {
        @Override
        public void onClick(View pView) {
            Sound.Instance.PlayClickSound();

            mScore += "4";
            mTextView.UpdateHintText(mScore);
        }
    };

    private Button.OnClickListener mButton5Click = new Button.OnClickListener() {
        @Override
        public void onClick(View pView) {
            Sound.Instance.PlayClickSound();

            mScore += "5";
            mTextView.UpdateHintText(mScore);
        }
    };

    private Button.OnClickListener mButton6Click = new Button.OnClickListener() {
        @Override
        public void onClick(View pView) {
            Sound.Instance.PlayClickSound();

            mScore += "6";
            mTextView.UpdateHintText(mScore);
        }
    };

    private Button.OnClickListener mButton7Click = new Button.OnClickListener() {
        @Override
        public void onClick(View pView) {
            Sound.Instance.PlayClickSound();

            mScore += "7";
            mTextView.UpdateHintText(mScore);
        }
    };


    private Button.OnClickListener mButton8Click = new Button.OnClickListener() {
        @Override
        public void onClick(View pView) {
            Sound.Instance.PlayClickSound();

            mScore += "8";
            mTextView.UpdateHintText(mScore);
        }
    };

    private Button.OnClickListener mButton9Click = new Button.OnClickListener() {
        @Override
        public void onClick(View pView) {
            Sound.Instance.PlayClickSound();

            mScore += "9";
            mTextView.UpdateHintText(mScore);
        }
    };

    private Button.OnClickListener mButton0Click = new Button.OnClickListener() {
        @Override
        public void onClick(View pView) {
            Sound.Instance.PlayClickSound();

            mScore += "0";
            mTextView.UpdateHintText(mScore);
        }
    };

    /**
     * The click sound plays before the check, so a rejected second dot still clicks.
     */
    private Button.OnClickListener mButtonDotClick = new Button.OnClickListener() {
        @Override
        public void onClick(View pView) {
            Sound.Instance.PlayClickSound();

            // Only one decimal point is allowed; pressing dot again when "12.5" is shown leaves it
            // unchanged.
            if(mScore.indexOf(".") >= 0) {
                return;
            }
            mScore += ".";
            mTextView.UpdateHintText(mScore);
        }
    };

    private Button.OnClickListener mButtonDelClick = new Button.OnClickListener() {
        @Override
        public void onClick(View pView) {
            Sound.Instance.PlayClickSound();

            // Without this guard, substring(0, -1) on an empty string would throw; DEL on an empty
            // score just clicks.
            if(mScore.length() > 0) {
                mScore = mScore.substring(0, mScore.length() - 1);
                mTextView.UpdateHintText(mScore);
            }
        }
    };

    /**
     * Clears both the stored text and the display before telling the scoreboard, so the next entry
     * starts empty.
     */
    private Button.OnClickListener mButtonCancelClick = new Button.OnClickListener() {
        @Override
        public void onClick(View pView) {
            Sound.Instance.PlayClickSound();

            mScore = "";
            mTextView.UpdateHintText(mScore);

            mScoreboardView.CancelScore();
        }
    };

    /**
     * Sends the raw string as typed; mScore is not cleared here, so it stays shown until Cancel or
     * DEL removes it.
     */
    private Button.OnClickListener mButtonCommitClick = new Button.OnClickListener() {
        @Override
        public void onClick(View pView) {
            Sound.Instance.PlayClickSound();
            mScoreboardView.ConfirmScore(mScore);
        }
    };

    /**
     * Unlike the button listeners this plays no click sound. A true result means the key was
     * consumed; false lets the caller handle it elsewhere.
     */
    public boolean ProcessPCKeyboardKeyPressed(int pKeyCode, KeyEvent pEvent) {
        /* Handles numpad digits, dot, enter and delete; any other key is
           left unconsumed.
         */
        if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_0) {
            mScore += "0";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_1) {
            mScore += "1";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_2) {
            mScore += "2";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_3) {
            mScore += "3";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_4) {
            mScore += "4";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_5) {
            mScore += "5";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_6) {
            mScore += "6";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_7) {
            mScore += "7";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_8) {
            mScore += "8";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_9) {
            mScore += "9";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_DOT) {
            if (mScore.indexOf(".") >= 0) {
                return true;
            }
            mScore += ".";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if (pKeyCode == KeyEvent.KEYCODE_DEL) {
            if (mScore.length() > 0) {
                mScore = mScore.substring(0, mScore.length() - 1);
                mTextView.UpdateHintText(mScore);
            }
            return true;
        } else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            mScoreboardView.ConfirmScore(mScore);
            return true;
        }

        return false;
    }
}
