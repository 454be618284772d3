/*
 * Builds an on-screen numeric keypad through which a judge types a score as text, and passes that
 * text to the owning SportsDancingScoreboardView. Digits, a dot and DEL can come from the panel's
 * own buttons or from a PC numeric keypad through ProcessPCKeyboardKeyPressed. Both paths edit the
 * same mScore string and echo it in mTextView. The OK button and numpad Enter hand mScore to
 * ConfirmScore without clearing it, while Cancel clears it and then calls CancelScore. mScoreView
 * shows only what UpdateScore is given, and Reset empties the typed text.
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

/**
 * Positions every child itself in onLayout, so the order of addView calls does not set a child's
 * position. Children added later draw over earlier ones where their rectangles overlap.
 */
public class SportsDancingJudgePanelView extends ViewGroup
{
    /**
     * Holds the text typed so far. It starts empty, grows by one character per digit or dot, and
     * loses one character per DEL. Only Reset and Cancel empty it. It is never parsed here, so
     * "9.5" reaches ConfirmScore as the exact string typed.
     */
    private String mScore = "";
    /**
     * Owner that receives ConfirmScore and CancelScore. It is set once in the constructor.
     */
    private SportsDancingScoreboardView mSportsDancingScoreboardView;
    /**
     * Shows the value set through UpdateScore, apart from the typed text.
     */
    private HintTextView mScoreView;
    /**
     * Echoes mScore after every edit.
     */
    private HintTextView mTextView;
    /**
     * Keypad buttons. Each digit and the dot has its own listener below, which appends one
     * character.
     */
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
     * Creates the two text views and fourteen buttons (ten digits, dot, DEL, Cancel and OK) and
     * adds them as children.
     */
    public SportsDancingJudgePanelView(Context pContext, SportsDancingScoreboardView pSportsDancingScoreboardView)
    {
        super(pContext);

        mSportsDancingScoreboardView = pSportsDancingScoreboardView;

        mScoreView = new HintTextView(pContext);
        addView(mScoreView);

        mTextView = new HintTextView(pContext);
        addView(mTextView);

        mButton1 = new Button(pContext);
        mButton1.setText("1");
        // Text size is a pixel value tied to the display height, so the keys scale with the
        // screen; a 1100-pixel-high display gives 1100 / 22 = 50 px. setFocusable(false) keeps the
        // button from taking focus.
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
        // Cancel and OK take their labels from string resources and divide by 23 instead of 22, so
        // their text is a little smaller than the digits'.
        mButtonCancel.setText(this.getContext().getString(R.string.dialog_cancelbutton));
        mButtonCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 23);
        mButtonCancel.setFocusable(false);
        mButtonCancel.setOnClickListener(mButtonCancelClick);
        addView(mButtonCancel);

        mButtonCommit = new Button(pContext);
        mButtonCommit.setText(this.getContext().getString(R.string.dialog_okbutton));
        mButtonCommit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 23);
        mButtonCommit.setFocusable(false);
        mButtonCommit.setOnClickListener(mButtonCommitClick);
        addView(mButtonCommit);
    }

    /**
     * Splits the panel into quarters of width and fifths of height. Row 0 is the typed-text strip
     * across the full width, and rows 1-3 hold 1-9 in columns 0-2. Row 4 holds the dot, 0 and DEL,
     * and column 3 holds Cancel over rows 1-2 and OK over rows 3-4. Each edge is width * n / 4
     * with the multiply done first, so neighbouring cells share exact edges and the last column
     * gets any remainder; at width 401 the edges are 0, 100, 200, 300, 401.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int left;
        int top;
        int right;
        int bottom;
        int width = r - l;
        int height = b - t;

        // mScoreView spans from width/19 to 6/10 of the width and covers the top two fifths; at
        // 380 x 500 that is (20, 0, 228, 200). Because it was added first, the text strip and
        // first button row draw over it.
        left = width * 1 / 19;
        top = 0;
        right = width * 6 / 10;
        bottom = height * 2 / 5;
        mScoreView.layout(left, top, right, bottom);

        left = 0;
        top = 0;
        right = width * 4 / 4;
        bottom = height * 1 / 5;
        mTextView.layout(left, top, right, bottom);

        // Digit cells: at 400 x 500 every cell is 100 x 100, so 1 sits at (0, 100, 100, 200) and 5
        // at (100, 200, 200, 300).
        left = width * 0 / 4;
        top = height * 1 / 5;
        right = width * 1 / 4;
        bottom = height * 2 / 5;
        mButton1.layout(left, top, right, bottom);

        left = width * 1 / 4;
        top = height * 1 / 5;
        right = width * 2 / 4;
        bottom = height * 2 / 5;
        mButton2.layout(left, top, right, bottom);

        left = width * 2 / 4;
        top = height * 1 / 5;
        right = width * 3 / 4;
        bottom = height * 2 / 5;
        mButton3.layout(left, top, right, bottom);

        left = width * 0 / 4;
        top = height * 2 / 5;
        right = width * 1 / 4;
        bottom = height * 3 / 5;
        mButton4.layout(left, top, right, bottom);

        left = width * 1 / 4;
        top = height * 2 / 5;
        right = width * 2 / 4;
        bottom = height * 3 / 5;
        mButton5.layout(left, top, right, bottom);

        left = width * 2 / 4;
        top = height * 2 / 5;
        right = width * 3 / 4;
        bottom = height * 3 / 5;
        mButton6.layout(left, top, right, bottom);

        left = width * 0 / 4;
        top = height * 3 / 5;
        right = width * 1 / 4;
        bottom = height * 4 / 5;
        mButton7.layout(left, top, right, bottom);

        left = width * 1 / 4;
        top = height * 3 / 5;
        right = width * 2 / 4;
        bottom = height * 4 / 5;
        mButton8.layout(left, top, right, bottom);

        left = width * 2 / 4;
        top = height * 3 / 5;
        right = width * 3 / 4;
        bottom = height * 4 / 5;
        mButton9.layout(left, top, right, bottom);

        // The bottom row puts 0 in the middle column, the dot to its left and DEL to its right.
        left = width * 1 / 4;
        top = height * 4 / 5;
        right = width * 2 / 4;
        bottom = height * 5 / 5;
        mButton0.layout(left, top, right, bottom);

        left = width * 0 / 4;
        top = height * 4 / 5;
        right = width * 1 / 4;
        bottom = height * 5 / 5;
        mButtonDot.layout(left, top, right, bottom);

        left = width * 2 / 4;
        top = height * 4 / 5;
        right = width * 3 / 4;
        bottom = height * 5 / 5;
        mButtonDel.layout(left, top, right, bottom);

        // Cancel and OK are each two rows tall and fill the right column below the text strip.
        left = width * 3 / 4;
        top = height * 1 / 5;
        right = width * 4 / 4;
        bottom = height * 3 / 5;
        mButtonCancel.layout(left, top, right, bottom);

        left = width * 3 / 4;
        top = height * 3 / 5;
        right = width * 4 / 4;
        bottom = height * 5 / 5;
        mButtonCommit.layout(left, top, right, bottom);
    }

    /**
     * Handles a key from a hardware keyboard and returns true when the key was used. Any other key
     * returns false, so the caller can route it elsewhere. Only numeric-keypad digits, the numpad
     * dot, DEL (backspace) and numpad Enter are recognised, and top-row digit keys fall through to
     * false. Unlike the on-screen buttons, no click sound is played.
     */
    public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event)
    {
        boolean pRet = true;

        if (keyCode == KeyEvent.KEYCODE_NUMPAD_0)
        {
            mScore += "0";
            mTextView.UpdateHintText(mScore);
        }
        else if (keyCode == KeyEvent.KEYCODE_NUMPAD_1)
        {
            mScore += "1";
            mTextView.UpdateHintText(mScore);
        }
        else if (keyCode == KeyEvent.KEYCODE_NUMPAD_2)
        {
            mScore += "2";
            mTextView.UpdateHintText(mScore);
        }
        else if (keyCode == KeyEvent.KEYCODE_NUMPAD_3)
        {
            mScore += "3";
            mTextView.UpdateHintText(mScore);
        }
        else if (keyCode == KeyEvent.KEYCODE_NUMPAD_4)
        {
            mScore += "4";
            mTextView.UpdateHintText(mScore);
        }
        else if (keyCode == KeyEvent.KEYCODE_NUMPAD_5)
        {
            mScore += "5";
            mTextView.UpdateHintText(mScore);
        }
        else if (keyCode == KeyEvent.KEYCODE_NUMPAD_6)
        {
            mScore += "6";
            mTextView.UpdateHintText(mScore);
        }
        else if (keyCode == KeyEvent.KEYCODE_NUMPAD_7)
        {
            mScore += "7";
            mTextView.UpdateHintText(mScore);
        }
        else if (keyCode == KeyEvent.KEYCODE_NUMPAD_8)
        {
            mScore += "8";
            mTextView.UpdateHintText(mScore);
        }
        else if (keyCode == KeyEvent.KEYCODE_NUMPAD_9)
        {
            mScore += "9";
            mTextView.UpdateHintText(mScore);
        }
        else if (keyCode == KeyEvent.KEYCODE_NUMPAD_DOT)
        {
            mScore += ".";
            mTextView.UpdateHintText(mScore);
        }
        else if (keyCode == KeyEvent.KEYCODE_NUMPAD_DOT)
        {
            mScore += ".";
            mTextView.UpdateHintText(mScore);
        }
        else if (keyCode == KeyEvent.KEYCODE_DEL)
        {
            if (mScore.length() > 0)
            {
                // Drops the last character: "9.5" becomes "9.".
                mScore = mScore.substring(0, mScore.length() - 1);
                mTextView.UpdateHintText(mScore);
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
        {
            // Enter hands the current text to the scoreboard but leaves mScore as it is. Only
            // Reset or Cancel clears it.
            mSportsDancingScoreboardView.ConfirmScore(mScore);
        }
        else
        {
            pRet = false;
        }

        return pRet;
    }

    /**
     * Empties the typed text and its display. mScoreView keeps whatever UpdateScore last set.
     */
    public void Reset()
    {
        mScore = "";
        mTextView.UpdateHintText(mScore);
    }

    /**
     * Only changes this display; mScore and the typed-text strip are untouched.
     */
    public void UpdateScore(String pScore)
    {
        mScoreView.UpdateHintText(pScore);
    }

    /**
     * Each digit listener plays the click sound first, then appends its character and refreshes
     * mTextView. This is the same edit that the matching numpad key makes.
     */
    private OnClickListener mButton1Click = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();
            mScore += "1";
            mTextView.UpdateHintText(mScore);
        }
    };

    private OnClickListener mButton2Click = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();
            mScore += "2";
            mTextView.UpdateHintText(mScore);
        }
    };

    private OnClickListener mButton3Click = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();
            mScore += "3";
            mTextView.UpdateHintText(mScore);
        }
    };

    private OnClickListener mButton4Click = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();
            mScore += "4";
            mTextView.UpdateHintText(mScore);
        }
    };

    private OnClickListener mButton5Click = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();
            mScore += "5";
            mTextView.UpdateHintText(mScore);
        }
    };

    private OnClickListener mButton6Click = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();
            mScore += "6";
            mTextView.UpdateHintText(mScore);
        }
    };

    private OnClickListener mButton7Click = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();
            mScore += "7";
            mTextView.UpdateHintText(mScore);
        }
    };

    private OnClickListener mButton8Click = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();
            mScore += "8";
            mTextView.UpdateHintText(mScore);
        }
    };

    private OnClickListener mButton9Click = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();
            mScore += "9";
            mTextView.UpdateHintText(mScore);
        }
    };

    private OnClickListener mButton0Click = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();
            mScore += "0";
            mTextView.UpdateHintText(mScore);
        }
    };

    private OnClickListener mButtonDotClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();
            mScore += ".";
            mTextView.UpdateHintText(mScore);
        }
    };

    /**
     * The click sound plays even when there is nothing to delete.
     */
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
        }
    };

    /**
     * Clears the typed text before notifying the scoreboard, so the panel is already empty when
     * CancelScore runs.
     */
    private OnClickListener mButtonCancelClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();
            mScore = "";
            mTextView.UpdateHintText(mScore);
            mSportsDancingScoreboardView.CancelScore();
        }
    };

    /**
     * Same hand-off as numpad Enter, plus a click sound. mScore is not cleared here.
     */
    private OnClickListener mButtonCommitClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();
            mSportsDancingScoreboardView.ConfirmScore(mScore);
        }
    };
}
