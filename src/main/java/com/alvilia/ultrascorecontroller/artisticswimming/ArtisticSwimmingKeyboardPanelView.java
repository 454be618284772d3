/*
 * Numeric keypad panel for entering one score. The constructor builds a text display and fourteen
 * buttons, and onLayout places them on a grid. On-screen taps and numeric-keypad keys (through
 * ProcessPCKeyboardKeyPressed) edit the same mScore string, and every edit is echoed to the text
 * view. Reset sets the score index and clears the entry before each use. OK or numpad Enter first
 * normalises the string to contain a decimal point, then passes it with the index to the
 * scoreboard's ConfirmScore; Cancel reports through CancelScore instead.
 */
package com.alvilia.ultrascorecontroller.artisticswimming;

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
 * Children are added once in the constructor and positioned by hand in onLayout, where each child
 * gets its own rectangle, so the order of addView calls does not affect placement.
 */
public class ArtisticSwimmingKeyboardPanelView extends ViewGroup {

    /**
     * Receiver of the finished or cancelled entry: it gets mScoreIndex together with the typed
     * text and is never replaced after construction.
     */
    private ArtisticSwimmingBaseScoreboardView mScoreboardView;
    /**
     * Shows the current mScore and is refreshed after each change to it.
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
     * Stays -1 until Reset is called, so a press of OK or Cancel before any Reset reports index -1
     * to the scoreboard.
     */
    private int mScoreIndex = -1;
    /**
     * Raw typed text with no length limit; only the dot handlers keep it to at most one decimal
     * point.
     */
    private String mScore = "";

    public ArtisticSwimmingKeyboardPanelView(Context pContext, ArtisticSwimmingBaseScoreboardView pScoreboardView) {
        super(pContext);

        mScoreboardView = pScoreboardView;

        mTextView = new HintTextView(pContext);
        addView(mTextView);

        mButton1 = new Button(pContext);
        mButton1.setText("1");
        // Text size in pixels is the display height divided by 22, for example a height of 1100
        // gives 50.
        mButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        // Buttons are not focusable, so tapping them does not move focus to them.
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
        // Cancel and OK take their labels from string resources, unlike the fixed digit labels.
        mButtonCancel.setText(pContext.getString(R.string.cancel));
        // Divides by 23 rather than 22, so the Cancel and OK labels are slightly smaller than the
        // digit labels.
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
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child coordinates are relative to this view, so only the width and height of the given
        // bounds are used.
        int w = r - l;
        int h = b - t;

        // The text view fills the top fifth and the left 70 percent; with w=400 and h=500 it spans
        // x 0..280, y 0..100, leaving the top-right corner empty.
        mTextView.layout(w * 0 / 10, h * 0 / 5, w * 7 / 10, h * 1 / 5);

        // Keys sit on a grid of four columns (w/4) by five rows (h/5), with 1-2-3 on the upper
        // row; with w=400 and h=500, button 1 spans x 0..100, y 100..200.
        mButton1.layout(w * 0 / 4, h * 1 / 5, w * 1 / 4, h * 2 / 5);
        mButton2.layout(w * 1 / 4, h * 1 / 5, w * 2 / 4, h * 2 / 5);
        mButton3.layout(w * 2 / 4, h * 1 / 5, w * 3 / 4, h * 2 / 5);
        mButton4.layout(w * 0 / 4, h * 2 / 5, w * 1 / 4, h * 3 / 5);
        mButton5.layout(w * 1 / 4, h * 2 / 5, w * 2 / 4, h * 3 / 5);
        mButton6.layout(w * 2 / 4, h * 2 / 5, w * 3 / 4, h * 3 / 5);
        mButton7.layout(w * 0 / 4, h * 3 / 5, w * 1 / 4, h * 4 / 5);
        mButton8.layout(w * 1 / 4, h * 3 / 5, w * 2 / 4, h * 4 / 5);
        mButton9.layout(w * 2 / 4, h * 3 / 5, w * 3 / 4, h * 4 / 5);
        // The bottom row reads dot, 0, DEL from left to right, which differs from the order the
        // buttons were created.
        mButton0.layout(w * 1 / 4, h * 4 / 5, w * 2 / 4, h * 5 / 5);
        mButtonDot.layout(w * 0 / 4, h * 4 / 5, w * 1 / 4, h * 5 / 5);
        mButtonDel.layout(w * 2 / 4, h * 4 / 5, w * 3 / 4, h * 5 / 5);

        // Cancel and OK each span two rows of the fourth column; with h=500, Cancel covers y
        // 100..300 and OK covers y 300..500.
        mButtonCancel.layout(w * 3 / 4, h * 1 / 5, w * 4 / 4, h * 3 / 5);
        mButtonCommit.layout(w * 3 / 4, h * 3 / 5, w * 4 / 4, h * 5 / 5);
    }

    /**
     * Each digit listener, this one and the nine after it, plays the click sound, appends its
     * digit without any length or leading-zero check, and refreshes the display.
     */
    private final OnClickListener mButton1Click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            mScore += "1";
            mTextView.UpdateHintText(mScore);
        }
    };

    private final OnClickListener mButton2Click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            mScore += "2";
            mTextView.UpdateHintText(mScore);
        }
    };

    private final OnClickListener mButton3Click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            mScore += "3";
            mTextView.UpdateHintText(mScore);
        }
    };

    private final OnClickListener mButton4Click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            mScore += "4";
            mTextView.UpdateHintText(mScore);
        }
    };

    private final OnClickListener mButton5Click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            mScore += "5";
            mTextView.UpdateHintText(mScore);
        }
    };

    private final OnClickListener mButton6Click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            mScore += "6";
            mTextView.UpdateHintText(mScore);
        }
    };

    private final OnClickListener mButton7Click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            mScore += "7";
            mTextView.UpdateHintText(mScore);
        }
    };

    private final OnClickListener mButton8Click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            mScore += "8";
            mTextView.UpdateHintText(mScore);
        }
    };

    private final OnClickListener mButton9Click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            mScore += "9";
            mTextView.UpdateHintText(mScore);
        }
    };

    private final OnClickListener mButton0Click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            mScore += "0";
            mTextView.UpdateHintText(mScore);
        }
    };

    private final OnClickListener mButtonDotClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            // A second decimal point is refused, but the click sound has already played.
            if (mScore.indexOf(".") >= 0) {
                return;
            }

            mScore += ".";
            mTextView.UpdateHintText(mScore);
        }
    };

    private final OnClickListener mButtonDelClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            // On an empty entry DEL only plays the sound and leaves the display as it is.
            if (mScore.length() > 0) {
                mScore = mScore.substring(0, mScore.length() - 1);
                mTextView.UpdateHintText(mScore);
            }
        }
    };

    private final OnClickListener mButtonCancelClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            // The local entry is cleared before the scoreboard is told; mScoreIndex is kept until
            // the next Reset.
            mScore = "";
            mTextView.UpdateHintText(mScore);
            mScoreboardView.CancelScore(mScoreIndex);
        }
    };

    private final OnClickListener mButtonCommitClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            // The entry is normalised before it is sent, and mScore is not cleared afterwards, so
            // the text stays until Reset or Cancel.
            AddDecimalPoint();

            mScoreboardView.ConfirmScore(mScoreIndex, mScore);
        }
    };

    /**
     * Examples: "7" becomes "7.0", "10" becomes "10.0", "85" becomes "8.5" and "123" becomes
     * "12.3". An empty string fails both length tests and stays empty. Text that already contains
     * a dot is left unchanged, and in that case the display is not refreshed.
     */
    private void AddDecimalPoint() {
        // Without a decimal point, a single digit or "10" becomes whole, otherwise the last digit is the tenths
        if (mScore.indexOf(".") < 0) {
            // Without the "10" check, "10" would take the tenths branch and become "1.0".
            if (mScore.length() == 1 || mScore.equals("10")) {
                mScore = mScore + ".0";
            } else if (mScore.length() > 1) {
                mScore = mScore.substring(0, mScore.length() - 1) + "." + mScore.substring(mScore.length() - 1, mScore.length());
            }

            // Runs for every entry without a dot, even an empty one that was left unchanged.
            mTextView.UpdateHintText(mScore);
        }
    }

    /**
     * Handles only numeric-keypad keys plus DEL, with no click sound. It returns true for each key
     * it recognises, even when the entry does not change, and false otherwise so the caller can
     * deal with the key.
     */
    public boolean ProcessPCKeyboardKeyPressed(int pKeyCode, KeyEvent event) {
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
            // A repeated dot is still consumed (true) even though it is ignored.
            if (mScore.indexOf(".") >= 0) {
                return true;
            }

            mScore += ".";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if (pKeyCode == KeyEvent.KEYCODE_DEL) {
            // KEYCODE_DEL is the backspace key; as with the on-screen DEL, an empty entry is left
            // alone.
            if (mScore.length() > 0) {
                mScore = mScore.substring(0, mScore.length() - 1);
                mTextView.UpdateHintText(mScore);
            }
            return true;
        } else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            // Adds the decimal point as the OK button does, but no click sound is played.
            AddDecimalPoint();
            mScoreboardView.ConfirmScore(mScoreIndex, mScore);
            return true;
        }
        // Keys not listed above, including the top-row digit keys and the main Enter key, are not
        // handled here.
        return false;
    }

    /**
     * Must be called before each entry. The index set here is what ConfirmScore and CancelScore
     * later receive, and clearing mScore also empties the display.
     */
    public void Reset(int pScoreIndex) {
        mScoreIndex = pScoreIndex;
        mScore = "";
        mTextView.UpdateHintText(mScore);
    }
}
