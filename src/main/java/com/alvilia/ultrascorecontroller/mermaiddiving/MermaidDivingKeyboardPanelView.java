/*
 * Provides an on-screen numeric keypad for typing a score as text, which is shown in a hint view
 * above the keys and then passed to the scoreboard view on OK, or cancelled there on Cancel. The
 * digit, dot and DEL buttons and the matching numpad keys of a hardware keyboard all edit one
 * shared string, mScore, and refresh the hint after each change. Before OK or numpad Enter passes
 * the score on, AddDecimalPoint turns an entry without a dot into one with a decimal place.
 * onLayout places the children the constructor created on a grid of quarter-width columns and
 * fifth-height rows.
 */
package com.alvilia.ultrascorecontroller.mermaiddiving;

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

public class MermaidDivingKeyboardPanelView extends ViewGroup
{
    /**
     * Receives the finished string through ConfirmScore and is told of a cancel through
     * CancelScore; it is set once in the constructor and never replaced.
     */
    private MermaidDivingScoreboardView mScoreboardView;
    /**
     * Shows the current mScore; every edit path calls UpdateHintText right after changing the
     * string, so the view never lags behind it.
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
     * The score being typed. It starts empty and grows one character per key, and it holds at most
     * one dot because both dot handlers refuse a second. Cancel resets it to empty, but OK and
     * numpad Enter leave it as it is.
     */
    private String mScore = "";

    /**
     * Creates and attaches the hint view and all fourteen buttons, giving each its own listener
     * field; the listener fields are initialised before this body runs, so none of them is null
     * when passed to setOnClickListener.
     */
    public MermaidDivingKeyboardPanelView(Context pContext, MermaidDivingScoreboardView pMermaidDivingScoreboardView)
    {
        super(pContext);

        mScoreboardView = pMermaidDivingScoreboardView;

        //Text Hint
        mTextView = new HintTextView(pContext);
        addView(mTextView);

        mButton1 = new Button(pContext);
        mButton1.setText("1");
        // Text size is given in pixels as one twenty-second of the display height, so the keys
        // scale with the screen; for example a display height of 660 gives 30 px.
        mButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 22));
        mButton1.setFocusable(false);
        mButton1.setOnClickListener(mButton1Click);
        addView(mButton1);

        mButton2 = new Button(pContext);
        mButton2.setText("2");
        mButton2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 22));
        mButton2.setFocusable(false);
        mButton2.setOnClickListener(mButton2Click);
        addView(mButton2);

        mButton3 = new Button(pContext);
        mButton3.setText("3");
        mButton3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 22));
        mButton3.setFocusable(false);
        mButton3.setOnClickListener(mButton3Click);
        addView(mButton3);

        mButton4 = new Button(pContext);
        mButton4.setText("4");
        mButton4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 22));
        mButton4.setFocusable(false);
        mButton4.setOnClickListener(mButton4Click);
        addView(mButton4);

        mButton5 = new Button(pContext);
        mButton5.setText("5");
        mButton5.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 22));
        mButton5.setFocusable(false);
        mButton5.setOnClickListener(mButton5Click);
        addView(mButton5);

        mButton6 = new Button(pContext);
        mButton6.setText("6");
        mButton6.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 22));
        mButton6.setFocusable(false);
        mButton6.setOnClickListener(mButton6Click);
        addView(mButton6);

        mButton7 = new Button(pContext);
        mButton7.setText("7");
        mButton7.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 22));
        mButton7.setFocusable(false);
        mButton7.setOnClickListener(mButton7Click);
        addView(mButton7);

        mButton8 = new Button(pContext);
        mButton8.setText("8");
        mButton8.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 22));
        mButton8.setFocusable(false);
        mButton8.setOnClickListener(mButton8Click);
        addView(mButton8);

        mButton9 = new Button(pContext);
        mButton9.setText("9");
        mButton9.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 22));
        mButton9.setFocusable(false);
        mButton9.setOnClickListener(mButton9Click);
        addView(mButton9);

        mButton0 = new Button(pContext);
        mButton0.setText("0");
        mButton0.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 22));
        mButton0.setFocusable(false);
        mButton0.setOnClickListener(mButton0Click);
        addView(mButton0);

        mButtonDot = new Button(pContext);
        mButtonDot.setText(".");
        mButtonDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 22));
        mButtonDot.setFocusable(false);
        mButtonDot.setOnClickListener(mButtonDotClick);
        addView(mButtonDot);

        mButtonDel = new Button(pContext);
        mButtonDel.setText("DEL");
        mButtonDel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 22));
        mButtonDel.setFocusable(false);
        mButtonDel.setOnClickListener(mButtonDelClick);
        addView(mButtonDel);

        mButtonCancel = new Button(pContext);
        mButtonCancel.setText(pContext.getString(R.string.cancel));
        // Cancel and OK use a slightly smaller size, one twenty-third of the display height,
        // because their labels are words rather than single characters; a height of 690 gives 30
        // px.
        mButtonCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 23));
        mButtonCancel.setFocusable(false);
        mButtonCancel.setOnClickListener(mButtonCancelClick);
        addView(mButtonCancel);

        mButtonCommit = new Button(pContext);
        mButtonCommit.setText(pContext.getString(R.string.ok));
        mButtonCommit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight() / 23));
        mButtonCommit.setFocusable(false);
        mButtonCommit.setOnClickListener(mButtonCommitClick);
        addView(mButtonCommit);
    }

    /**
     * Places each child by integer fractions of the panel's own size, multiplying before dividing
     * so the fractions do not round to zero. Adjacent cells share edges computed by the same
     * expression, so keys meet without gaps or overlap. For example, with w=400 and h=500 the hint
     * spans 0..400 by 0..100 and key 1 spans 0..100 by 100..200.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Children are laid out relative to this view, so only the width and height matter, not
        // the absolute l and t.
        int w = (r - l);
        int h = (b - t);

        int x0;
        int y0;
        int x1;
        int y1;

        //Text Hint
        x0 = w * 0 / 10;
        y0 = h * 0 / 5;
        x1 = w * 10 / 10;
        y1 = h * 1 / 5;
        mTextView.layout(x0, y0, x1, y1);


        //Keys
        x0 = w * 0 / 4;
        y0 = h * 1 / 5;
        x1 = w * 1 / 4;
        y1 = h * 2 / 5;
        mButton1.layout(x0, y0, x1, y1);

        x0 = w * 1 / 4;
        y0 = h * 1 / 5;
        x1 = w * 2 / 4;
        y1 = h * 2 / 5;
        mButton2.layout(x0, y0, x1, y1);

        x0 = w * 2 / 4;
        y0 = h * 1 / 5;
        x1 = w * 3 / 4;
        y1 = h * 2 / 5;
        mButton3.layout(x0, y0, x1, y1);

        x0 = w * 0 / 4;
        y0 = h * 2 / 5;
        x1 = w * 1 / 4;
        y1 = h * 3 / 5;
        mButton4.layout(x0, y0, x1, y1);

        x0 = w * 1 / 4;
        y0 = h * 2 / 5;
        x1 = w * 2 / 4;
        y1 = h * 3 / 5;
        mButton5.layout(x0, y0, x1, y1);

        x0 = w * 2 / 4;
        y0 = h * 2 / 5;
        x1 = w * 3 / 4;
        y1 = h * 3 / 5;
        mButton6.layout(x0, y0, x1, y1);

        x0 = w * 0 / 4;
        y0 = h * 3 / 5;
        x1 = w * 1 / 4;
        y1 = h * 4 / 5;
        mButton7.layout(x0, y0, x1, y1);

        x0 = w * 1 / 4;
        y0 = h * 3 / 5;
        x1 = w * 2 / 4;
        y1 = h * 4 / 5;
        mButton8.layout(x0, y0, x1, y1);

        x0 = w * 2 / 4;
        y0 = h * 3 / 5;
        x1 = w * 3 / 4;
        y1 = h * 4 / 5;
        mButton9.layout(x0, y0, x1, y1);

        // The bottom row holds dot on the left, 0 in the middle and DEL on the right, all within
        // the three digit columns.
        x0 = w * 1 / 4;
        y0 = h * 4 / 5;
        x1 = w * 2 / 4;
        y1 = h * 5 / 5;
        mButton0.layout(x0, y0, x1, y1);

        x0 = w * 0 / 4;
        y0 = h * 4 / 5;
        x1 = w * 1 / 4;
        y1 = h * 5 / 5;
        mButtonDot.layout(x0, y0, x1, y1);

        x0 = w * 2 / 4;
        y0 = h * 4 / 5;
        x1 = w * 3 / 4;
        y1 = h * 5 / 5;
        mButtonDel.layout(x0, y0, x1, y1);

        // The right column is split between Cancel over rows two and three and OK over rows four
        // and five, so each is two keys tall.
        x0 = w * 3 / 4;
        y0 = h * 1 / 5;
        x1 = w * 4 / 4;
        y1 = h * 3 / 5;
        mButtonCancel.layout(x0, y0, x1, y1);


        x0 = w * 3 / 4;
        y0 = h * 3 / 5;
        x1 = w * 4 / 4;
        y1 = h * 5 / 5;
        mButtonCommit.layout(x0, y0, x1, y1);
    }

    // Чтобы можно было редактптовать руками при подключённой клавиатуре
    public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event)
    {
        // Hardware digits append exactly as the on-screen buttons do, but no click sound plays.
        // Each handled key returns true to mark the event as consumed; any other key falls through
        // to false so the caller can handle it.
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_0)
        {
            mScore += "0";
            mTextView.UpdateHintText(mScore);

            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_NUMPAD_1)
        {
            mScore += "1";
            mTextView.UpdateHintText(mScore);

            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_NUMPAD_2)
        {
            mScore += "2";
            mTextView.UpdateHintText(mScore);

            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_NUMPAD_3)
        {
            mScore += "3";
            mTextView.UpdateHintText(mScore);

            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_NUMPAD_4)
        {
            mScore += "4";
            mTextView.UpdateHintText(mScore);

            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_NUMPAD_5)
        {
            mScore += "5";
            mTextView.UpdateHintText(mScore);

            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_NUMPAD_6)
        {
            mScore += "6";
            mTextView.UpdateHintText(mScore);

            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_NUMPAD_7)
        {
            mScore += "7";
            mTextView.UpdateHintText(mScore);

            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_NUMPAD_8)
        {
            mScore += "8";
            mTextView.UpdateHintText(mScore);

            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_NUMPAD_9)
        {
            mScore += "9";
            mTextView.UpdateHintText(mScore);

            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_NUMPAD_DOT)
        {
            // A second dot is swallowed: the key still counts as consumed, but the string is
            // unchanged.
            if (mScore.indexOf(".") >= 0)
                return true;

            mScore += ".";
            mTextView.UpdateHintText(mScore);

            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_DEL)
        {
            // DEL on an empty entry is consumed with nothing changed; the guard is needed because
            // substring(0, -1) would throw.
            if (mScore.length() > 0)
            {
                mScore = mScore.substring(0, mScore.length() - 1);
                mTextView.UpdateHintText(mScore);
            }

            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
        {
            // Numpad Enter adds the decimal point as the OK button does.
            AddDecimalPoint();
            // The scoreboard receives the string after AddDecimalPoint has formatted it, and
            // mScore is not cleared here.
            mScoreboardView.ConfirmScore(mScore);

            return true;
        }

        return false;
    }


    /**
     * Each digit listener plays the click sound and then appends its own digit; the nine listeners
     * below follow the same pattern.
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

            mScore += "8";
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

            // The click sound has already played, so a refused second dot still sounds even though
            // nothing changes.
            if (mScore.indexOf(".") >= 0)
                return;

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

            // Same guard as the keyboard DEL path: an empty entry is left alone and the hint is
            // not refreshed.
            if (mScore.length() > 0)
            {
                mScore = mScore.substring(0, mScore.length() - 1);
                mTextView.UpdateHintText(mScore);
            }
        }
    };

    private View.OnClickListener mButtonCancelClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();

            // The entry and hint are cleared before CancelScore is called, so the panel is already
            // empty when the scoreboard reacts.
            mScore = "";
            mTextView.UpdateHintText(mScore);
            mScoreboardView.CancelScore();
        }
    };

    private View.OnClickListener mButtonCommitClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();

            // Formatting runs before ConfirmScore so the scoreboard gets the final text; for
            // example, a typed "85" is confirmed as "8.5".
            AddDecimalPoint();

            mScoreboardView.ConfirmScore(mScore);
        }
    };

    /**
     * Gives an entry without a dot a decimal place, in place. For example, "7" becomes "7.0", "85"
     * becomes "8.5" and "100" becomes "10.0". An entry that already has a dot is left untouched
     * and the hint is not refreshed.
     */
    private void AddDecimalPoint()
    {
        // Without a dot, the last digit becomes the decimal place
        if (mScore.indexOf(".") < 0)
        {
            // "10" is special-cased because the general rule below would turn it into "1.0"; with
            // this branch it becomes "10.0". A single digit gets ".0" appended, since there is no
            // earlier digit to split off.
            if (mScore.length() == 1 || mScore.equals("10"))
                mScore += ".0";
            else if (mScore.length() > 1)
                mScore = mScore.substring(0, mScore.length() - 1) + "." + mScore.substring(mScore.length() - 1, mScore.length());

            // Runs for every entry without a dot, including an empty one, which is left unchanged
            // but still redrawn.
            mTextView.UpdateHintText(mScore);
        }
    }
}
