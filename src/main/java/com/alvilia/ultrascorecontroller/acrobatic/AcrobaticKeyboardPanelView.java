/*
 * Collects a score as text on a touch keypad and hands it to the scoreboard view. Digit, dot and
 * DEL presses edit the shared mScore string, and every change is echoed to the hint text view.
 * Cancel clears the string and calls CancelScore, while OK first normalizes the decimal point with
 * AddDecimalPoint and then passes the string to ConfirmScore. ProcessPCKeyboardKeyPressed applies
 * the same edits from a hardware numeric keypad, so touch and key input build one string together.
 * onLayout places the text strip on top and the keys in a grid of four columns and five rows.
 */
package com.alvilia.ultrascorecontroller.acrobatic;

import android.annotation.SuppressLint;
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

@SuppressLint("ViewConstructor")
public class AcrobaticKeyboardPanelView extends ViewGroup
{
    /**
     * Shows the score as it is typed; each edit of mScore is followed by UpdateHintText so the
     * display matches the string.
     */
    private HintTextView	mTextView;
    private Button			mButton1;
    private Button			mButton2;
    private Button			mButton3;
    private Button			mButton4;
    private Button			mButton5;
    private Button			mButton6;
    private Button			mButton7;
    private Button			mButton8;
    private Button			mButton9;
    private Button			mButton0;
    private Button			mButtonDot;
    private Button			mButtonDel;
    private Button			mButtonCancel;
    private Button			mButtonCommit;

    /**
     * Score under entry, built one character at a time; it starts empty and never holds more than
     * one dot, because the dot button, the keypad dot and AddDecimalPoint all check for an
     * existing one first.
     */
    private String mScore = "";
    /**
     * Receives the outcome of entry: CancelScore from Cancel, and ConfirmScore with the normalized
     * string from OK or keypad Enter.
     */
    private AcrobaticScoreboardView mScoreboardView;

    /**
     * Each of the ten digit listeners plays the click sound, appends its digit with no length or
     * range check, and refreshes the display; only the appended character differs between them.
     */
    private final OnClickListener mButton1Click =
            new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Sound.Instance.PlayClickSound();
                    mScore = mScore + "1";
                    mTextView.UpdateHintText(mScore);
                }
            };

    private final OnClickListener mButton2Click =
            new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Sound.Instance.PlayClickSound();
                    mScore = mScore + "2";
                    mTextView.UpdateHintText(mScore);
                }
            };

    private final OnClickListener mButton3Click =
            new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Sound.Instance.PlayClickSound();
                    mScore = mScore + "3";
                    mTextView.UpdateHintText(mScore);
                }
            };

    private final OnClickListener mButton4Click =
            new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Sound.Instance.PlayClickSound();
                    mScore = mScore + "4";
                    mTextView.UpdateHintText(mScore);
                }
            };

    private final OnClickListener mButton5Click =
            new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Sound.Instance.PlayClickSound();
                    mScore = mScore + "5";
                    mTextView.UpdateHintText(mScore);
                }
            };

    private final OnClickListener mButton6Click =
            new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Sound.Instance.PlayClickSound();
                    mScore = mScore + "6";
                    mTextView.UpdateHintText(mScore);
                }
            };

    private final OnClickListener mButton7Click =
            new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Sound.Instance.PlayClickSound();
                    mScore = mScore + "7";
                    mTextView.UpdateHintText(mScore);
                }
            };

    private final OnClickListener mButton8Click =
            new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Sound.Instance.PlayClickSound();
                    mScore = mScore + "8";
                    mTextView.UpdateHintText(mScore);
                }
            };

    private final OnClickListener mButton9Click =
            new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Sound.Instance.PlayClickSound();
                    mScore = mScore + "9";
                    mTextView.UpdateHintText(mScore);
                }
            };

    private final OnClickListener mButton0Click =
            new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Sound.Instance.PlayClickSound();
                    mScore = mScore + "0";
                    mTextView.UpdateHintText(mScore);
                }
            };

    private final OnClickListener mButtonDotClick =
            new OnClickListener()
            {
            @Override
            public void onClick(View v)
            {
                Sound.Instance.PlayClickSound();

                // Returns before the display update, so a second dot press only plays the sound
                // and leaves the text unchanged.
                if( (mScore.indexOf(".")) >= 0 )		// already had Dot in the score.
                    return;

                mScore = mScore + ".";
                mTextView.UpdateHintText(mScore);
            }
            };

    private final OnClickListener mButtonDelClick =
            new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Sound.Instance.PlayClickSound();
                    // On an empty score DEL only plays the sound; otherwise it removes the last
                    // character, digit or dot, so a deleted dot can be typed again.
                    if(mScore.length() > 0)
                    {
                        mScore = mScore.substring(0, mScore.length()-1);
                        mTextView.UpdateHintText(mScore);
                    }
                }
            };


    private final OnClickListener mButtonCancelClick =
            new OnClickListener()
            {
            @Override
            public void onClick(View v)
            {
                Sound.Instance.PlayClickSound();
                // Clears the local entry before telling the scoreboard, so the next entry starts
                // from an empty string.
                mScore = "";
                mTextView.UpdateHintText(mScore);
                mScoreboardView.CancelScore();
            }
            };

    private final OnClickListener mButtonCommitClick =
            new OnClickListener()
            {
            @Override
            public void onClick(View v)
            {
                Sound.Instance.PlayClickSound();
                AddDecimalPoint();
                // mScore is passed after normalization and is not cleared here, so digits typed
                // next are appended to the confirmed text until Cancel or DEL empties it.
                mScoreboardView.ConfirmScore(mScore);
            }
            };

    /**
     * Turns a score typed without a dot into one with a single decimal place; a string that
     * already has a dot is left untouched and the display is not refreshed.
     */
    private void AddDecimalPoint()
    {
        if( (mScore.indexOf(".")) < 0 )		// not have Dot in the score.
        {
            // A single digit or exactly "10" gets ".0" appended: "7" becomes "7.0", and "10"
            // becomes "10.0" rather than the "1.0" the next branch would give.
            if( (mScore.length() == 1) || (mScore.equals("10")) )
            {
                mScore = mScore + ".0";
            }
            else if(mScore.length() > 1)
            {
                // Longer strings take their last digit as tenths: "85" becomes "8.5" and "925"
                // becomes "92.5".
                mScore = mScore.substring(0, mScore.length()-1) + "." + mScore.substring(mScore.length()-1, mScore.length());
            }
            // Also runs for an empty score, which neither branch changes, so an empty string is
            // shown and then confirmed.
            mTextView.UpdateHintText(mScore);
        }
    }

    /**
     * Builds the hint text view and fourteen buttons in the order text, 1 to 9, 0, dot, DEL,
     * Cancel, OK; onLayout positions each child through its field, not by this order.
     */
    public AcrobaticKeyboardPanelView(Context pContext, AcrobaticScoreboardView pAcrobaticScoreboardView)
    {
        super(pContext);
        mScoreboardView = pAcrobaticScoreboardView;

        mTextView = new HintTextView(pContext);
        addView(mTextView);

        //1
        mButton1 = new Button(pContext);
        mButton1.setText("1");
        // Text size is given in raw pixels as a fraction of the display height, for example 1100 /
        // 22 = 50 px.
        mButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton1.setFocusable(false);
        mButton1.setOnClickListener(mButton1Click);
        addView(mButton1);

        //2
        mButton2 = new Button(pContext);
        mButton2.setText("2");
        mButton2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton2.setFocusable(false);
        mButton2.setOnClickListener(mButton2Click);
        addView(mButton2);

        //3
        mButton3 = new Button(pContext);
        mButton3.setText("3");
        mButton3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton3.setFocusable(false);
        mButton3.setOnClickListener(mButton3Click);
        addView(mButton3);

        //4
        mButton4 = new Button(pContext);
        mButton4.setText("4");
        mButton4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton4.setFocusable(false);
        mButton4.setOnClickListener(mButton4Click);
        addView(mButton4);

        //5
        mButton5 = new Button(pContext);
        mButton5.setText("5");
        mButton5.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton5.setFocusable(false);
        mButton5.setOnClickListener(mButton5Click);
        addView(mButton5);

        //6
        mButton6 = new Button(pContext);
        mButton6.setText("6");
        mButton6.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton6.setFocusable(false);
        mButton6.setOnClickListener(mButton6Click);
        addView(mButton6);

        //7
        mButton7 = new Button(pContext);
        mButton7.setText("7");
        mButton7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton7.setFocusable(false);
        mButton7.setOnClickListener(mButton7Click);
        addView(mButton7);

        //8
        mButton8 = new Button(pContext);
        mButton8.setText("8");
        mButton8.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton8.setFocusable(false);
        mButton8.setOnClickListener(mButton8Click);
        addView(mButton8);

        //9
        mButton9 = new Button(pContext);
        mButton9.setText("9");
        mButton9.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton9.setFocusable(false);
        mButton9.setOnClickListener(mButton9Click);
        addView(mButton9);

        //0
        mButton0 = new Button(pContext);
        mButton0.setText("0");
        mButton0.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton0.setFocusable(false);
        mButton0.setOnClickListener(mButton0Click);
        addView(mButton0);

        //(.)
        mButtonDot = new Button(pContext);
        mButtonDot.setText(".");
        mButtonDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButtonDot.setFocusable(false);
        mButtonDot.setOnClickListener(mButtonDotClick);
        addView(mButtonDot);

        //DEL
        mButtonDel = new Button(pContext);
        mButtonDel.setText("DEL");
        mButtonDel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButtonDel.setFocusable(false);
        mButtonDel.setOnClickListener(mButtonDelClick);
        addView(mButtonDel);

        //Cancel
        mButtonCancel = new Button(pContext);
        mButtonCancel.setText(pContext.getString(R.string.cancel));
        // Cancel and OK use height / 23, slightly smaller than the key labels, about 48 px for a
        // height of 1100.
        mButtonCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 23);
        mButtonCancel.setFocusable(false);
        mButtonCancel.setOnClickListener(mButtonCancelClick);
        addView(mButtonCancel);

        //Commit
        mButtonCommit = new Button(pContext);
        mButtonCommit.setText(pContext.getString(R.string.ok));
        mButtonCommit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 23);
        mButtonCommit.setFocusable(false);
        mButtonCommit.setOnClickListener(mButtonCommitClick);
        addView(mButtonCommit);
    }

    /**
     * Divides the panel into quarters across and fifths down; multiplying before dividing rounds
     * only once, so neighbouring cells share exact edges.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int w = r - l;
        int h = b - t;
        // Text strip spans the full width over the top fifth; with h = 500 it covers y 0 to 100.
        mTextView.layout(w * 0 / 10, h * 0 / 5, w * 10 / 10, h * 1 / 5);

        // Digits 1 to 9 fill rows two to four of the left three columns; with w = 400 and h = 500,
        // button 1 spans x 0 to 100 and y 100 to 200.
        mButton1.layout(w * 0 / 4, h * 1 / 5, w * 1 / 4, h * 2 / 5);
        mButton2.layout(w * 1 / 4, h * 1 / 5, w * 2 / 4, h * 2 / 5);
        mButton3.layout(w * 2 / 4, h * 1 / 5, w * 3 / 4, h * 2 / 5);
        mButton4.layout(w * 0 / 4, h * 2 / 5, w * 1 / 4, h * 3 / 5);
        mButton5.layout(w * 1 / 4, h * 2 / 5, w * 2 / 4, h * 3 / 5);
        mButton6.layout(w * 2 / 4, h * 2 / 5, w * 3 / 4, h * 3 / 5);
        mButton7.layout(w * 0 / 4, h * 3 / 5, w * 1 / 4, h * 4 / 5);
        mButton8.layout(w * 1 / 4, h * 3 / 5, w * 2 / 4, h * 4 / 5);
        mButton9.layout(w * 2 / 4, h * 3 / 5, w * 3 / 4, h * 4 / 5);
        // Bottom row, left to right, holds dot, 0 and DEL.
        mButton0.layout(w * 1 / 4, h * 4 / 5, w * 2 / 4, h * 5 / 5);
        mButtonDot.layout(w * 0 / 4, h * 4 / 5, w * 1 / 4, h * 5 / 5);
        mButtonDel.layout(w * 2 / 4, h * 4 / 5, w * 3 / 4, h * 5 / 5);

        // The right column holds Cancel over rows two and three and OK over rows four and five,
        // each two rows tall.
        mButtonCancel.layout(w * 3 / 4, h * 1 / 5, w * 4 / 4, h * 3 / 5);
        mButtonCommit.layout(w * 3 / 4, h * 3 / 5, w * 4 / 4, h * 5 / 5);
    }

    /**
     * Maps numeric-keypad keys to the same edits as the buttons, without the click sound; returns
     * true when the key is consumed and false for any other key so the caller can handle it.
     */
    public boolean ProcessPCKeyboardKeyPressed(int keycode, KeyEvent event)
    {
        if(keycode == KeyEvent.KEYCODE_NUMPAD_0)
        {
            mScore = mScore + "0";
            mTextView.UpdateHintText(mScore);
            return true;
        }

        if(keycode == KeyEvent.KEYCODE_NUMPAD_1)
        {
            mScore = mScore + "1";
            mTextView.UpdateHintText(mScore);
            return true;
        }

        if(keycode == KeyEvent.KEYCODE_NUMPAD_2)
        {
            mScore = mScore + "2";
            mTextView.UpdateHintText(mScore);
            return true;
        }

        if(keycode == KeyEvent.KEYCODE_NUMPAD_3)
        {
            mScore = mScore + "3";
            mTextView.UpdateHintText(mScore);
            return true;
        }

        if(keycode == KeyEvent.KEYCODE_NUMPAD_4)
        {
            mScore = mScore + "4";
            mTextView.UpdateHintText(mScore);
            return true;
        }

        if(keycode == KeyEvent.KEYCODE_NUMPAD_5)
        {
            mScore = mScore + "5";
            mTextView.UpdateHintText(mScore);
            return true;
        }

        if(keycode == KeyEvent.KEYCODE_NUMPAD_6)
        {
            mScore = mScore + "6";
            mTextView.UpdateHintText(mScore);
            return true;
        }

        if(keycode == KeyEvent.KEYCODE_NUMPAD_7)
        {
            mScore = mScore + "7";
            mTextView.UpdateHintText(mScore);
            return true;
        }

        if(keycode == KeyEvent.KEYCODE_NUMPAD_8)
        {
            mScore = mScore + "8";
            mTextView.UpdateHintText(mScore);
            return true;
        }

        if(keycode == KeyEvent.KEYCODE_NUMPAD_9)
        {
            mScore = mScore + "9";
            mTextView.UpdateHintText(mScore);
            return true;
        }

        if(keycode == KeyEvent.KEYCODE_NUMPAD_DOT)
        {
            // A duplicate dot still returns true, so the key counts as handled even though nothing
            // changes.
            if( (mScore.indexOf(".")) >= 0 )		// already had Dot in the score.
                return true;

            mScore = mScore + ".";
            mTextView.UpdateHintText(mScore);
            return true;
        }

        // KEYCODE_DEL is the backspace key; it is consumed even when the score is already empty.
        if(keycode == KeyEvent.KEYCODE_DEL)
        {
            if(mScore.length() > 0)
            {
                mScore = mScore.substring(0, mScore.length()-1);
                mTextView.UpdateHintText(mScore);
            }
            return true;
        }

        // As with OK, mScore keeps the confirmed text afterwards; unlike OK, no click sound plays.
        if(keycode == KeyEvent.KEYCODE_NUMPAD_ENTER)
        {
            // Adds the decimal point as the OK button does.
            AddDecimalPoint();
            mScoreboardView.ConfirmScore(mScore);
            return true;
        }

        // Any other key, including the top-row digit keys, is left to the caller.
        return false;
    }
}
