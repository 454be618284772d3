/*
 * Builds a score as text from an on-screen keypad and from hardware numpad keys, and hands it to
 * the rhythmic gymnastics scoreboard view. Every input path edits the shared mScore string and
 * then refreshes the HintTextView with it. DEL trims the last character, and the dot is accepted
 * at most once. OK and numpad Enter run AddDecimalPoint before calling ConfirmScore, while Cancel
 * empties the string before calling CancelScore. onLayout puts the text on a full-width top row, a
 * phone-style digit grid in the left three quarters, and Cancel and OK stacked in the right
 * quarter.
 */
package com.alvilia.ultrascorecontroller.rhythmicgymnastics;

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

public class RhythmicGymnasticsKeyboardPanelView extends ViewGroup
{
    /**
     * Kept as fields so that onLayout can position each button by hand; the constructor creates
     * every one and adds it as a child.
     */
    private Button mButton1, mButton2, mButton3, mButton4, mButton5, mButton6, mButton7, mButton8, mButton9, mButton0, mButtonDot, mButtonDel, mButtonCancel, mButtonCommit;
    private HintTextView mTextView;
    /**
     * Receives the finished or cancelled score. It is assigned once in the constructor and used by
     * the Cancel, OK and numpad Enter paths.
     */
    private RhythmicGymnasticsScoreboardView mScoreboardView;
    /**
     * The text being typed; it starts empty and has no length limit. Only Cancel resets it.
     * Committing sends it but keeps the text, so later digits are appended to the committed value.
     */
    private String mScore = "";

    /**
     * Every digit listener follows the same steps: play the click, append its digit, then show the
     * new string. Digits are never checked against length or range.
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
            // A second dot is ignored, but the click has already played because the sound comes
            // before this check.
            if (mScore.indexOf(".") >= 0)
                return;
            mScore += ".";
            mTextView.UpdateHintText(mScore);
        }
    };

    private View.OnClickListener mButtonDelClick = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();
            // The guard keeps substring(0, -1) from being called on an empty string, which would
            // throw StringIndexOutOfBoundsException.
            if (mScore.length() > 0)
            {
                mScore = mScore.substring(0, mScore.length() - 1);
                mTextView.UpdateHintText(mScore);
            }
        }
    };

    private View.OnClickListener mButtonCancelClick = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();
            mScore = "";
            mTextView.UpdateHintText(mScore);
            // The local text is cleared first, so the display is already empty when the scoreboard
            // handles the cancel.
            mScoreboardView.CancelScore();
        }
    };

    private View.OnClickListener mButtonCommitClick = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();
            // The string is normalised to a decimal before it is sent. If nothing was typed, an
            // empty string is passed on unchanged.
            AddDecimalPoint();
            mScoreboardView.ConfirmScore(mScore);
        }
    };

    /**
     * Turns typed digits into a score with one decimal place by treating the last digit as tenths.
     * For example "85" becomes "8.5" and "925" becomes "92.5". Strings that already contain a dot
     * are left alone, and the display is not refreshed for them.
     */
    private void AddDecimalPoint()
    {
        if (mScore.indexOf(".") < 0)
        {
            // A single digit gets ".0" appended, so "7" becomes "7.0". "10" is special-cased to
            // "10.0" because the general rule would turn it into "1.0". An empty string matches
            // neither branch but is still redisplayed.
            if (mScore.length() == 1 || mScore.equals("10"))
                mScore += ".0";
            else if (mScore.length() > 1)
                mScore = mScore.substring(0, mScore.length() - 1) + "." + mScore.substring(mScore.length() - 1, mScore.length());
            mTextView.UpdateHintText(mScore);
        }
    }

    /**
     * Creates the text view and then the fourteen buttons in a fixed order, each added as a child
     * of this group. Digit text size is the display height divided by 22 in pixels, about 49 px
     * for a 1080-pixel height.
     */
    public RhythmicGymnasticsKeyboardPanelView(Context pContext, RhythmicGymnasticsScoreboardView pRhythmicGymnasticsScoreboardView)
    {
        super(pContext);

        mScoreboardView = pRhythmicGymnasticsScoreboardView;

        mTextView = new HintTextView(pContext);
        addView(mTextView);

        mButton1 = new Button(pContext);
        mButton1.setText("1");
        mButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Settings.Instance.GetDisplayHeight() / 22));
        // Each button is made non-focusable, so tapping or navigating never moves focus onto it.
        mButton1.setFocusable(false);
        mButton1.setOnClickListener(mButton1Click);
        addView(mButton1);
        mButton2 = new Button(pContext);
        mButton2.setText("2");
        mButton2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Settings.Instance.GetDisplayHeight() / 22));
        mButton2.setFocusable(false);
        mButton2.setOnClickListener(mButton2Click);
        addView(mButton2);
        mButton3 = new Button(pContext);
        mButton3.setText("3");
        mButton3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Settings.Instance.GetDisplayHeight() / 22));
        mButton3.setFocusable(false);
        mButton3.setOnClickListener(mButton3Click);
        addView(mButton3);
        mButton4 = new Button(pContext);
        mButton4.setText("4");
        mButton4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Settings.Instance.GetDisplayHeight() / 22));
        mButton4.setFocusable(false);
        mButton4.setOnClickListener(mButton4Click);
        addView(mButton4);
        mButton5 = new Button(pContext);
        mButton5.setText("5");
        mButton5.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Settings.Instance.GetDisplayHeight() / 22));
        mButton5.setFocusable(false);
        mButton5.setOnClickListener(mButton5Click);
        addView(mButton5);
        mButton6 = new Button(pContext);
        mButton6.setText("6");
        mButton6.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Settings.Instance.GetDisplayHeight() / 22));
        mButton6.setFocusable(false);
        mButton6.setOnClickListener(mButton6Click);
        addView(mButton6);
        mButton7 = new Button(pContext);
        mButton7.setText("7");
        mButton7.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Settings.Instance.GetDisplayHeight() / 22));
        mButton7.setFocusable(false);
        mButton7.setOnClickListener(mButton7Click);
        addView(mButton7);
        mButton8 = new Button(pContext);
        mButton8.setText("8");
        mButton8.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Settings.Instance.GetDisplayHeight() / 22));
        mButton8.setFocusable(false);
        mButton8.setOnClickListener(mButton8Click);
        addView(mButton8);
        mButton9 = new Button(pContext);
        mButton9.setText("9");
        mButton9.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Settings.Instance.GetDisplayHeight() / 22));
        mButton9.setFocusable(false);
        mButton9.setOnClickListener(mButton9Click);
        addView(mButton9);
        mButton0 = new Button(pContext);
        mButton0.setText("0");
        mButton0.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Settings.Instance.GetDisplayHeight() / 22));
        mButton0.setFocusable(false);
        mButton0.setOnClickListener(mButton0Click);
        addView(mButton0);
        mButtonDot = new Button(pContext);
        mButtonDot.setText(".");
        mButtonDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Settings.Instance.GetDisplayHeight() / 22));
        mButtonDot.setFocusable(false);
        mButtonDot.setOnClickListener(mButtonDotClick);
        addView(mButtonDot);
        mButtonDel = new Button(pContext);
        mButtonDel.setText("DEL");
        mButtonDel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Settings.Instance.GetDisplayHeight() / 22));
        mButtonDel.setFocusable(false);
        mButtonDel.setOnClickListener(mButtonDelClick);
        addView(mButtonDel);
        mButtonCancel = new Button(pContext);
        mButtonCancel.setText(pContext.getString(R.string.cancel));
        // Cancel and OK use height / 23, slightly smaller than the digit keys; with a 1080-pixel
        // height that is about 47 px.
        mButtonCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((Settings.Instance.GetDisplayHeight() / 23)));
        mButtonCancel.setFocusable(false);
        mButtonCancel.setOnClickListener(mButtonCancelClick);
        addView(mButtonCancel);
        mButtonCommit = new Button(pContext);
        mButtonCommit.setText(pContext.getString(R.string.ok));
        mButtonCommit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((Settings.Instance.GetDisplayHeight() / 23)));
        mButtonCommit.setFocusable(false);
        mButtonCommit.setOnClickListener(mButtonCommitClick);
        addView(mButtonCommit);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Children are positioned relative to this view, so only the size matters and each cell
        // starts at 0.
        int width = r - l;
        int height = b - t;

        // The height is split into five equal rows, and the text takes the whole top row.
        // Multiplying before dividing computes each edge independently, so neighbouring cells
        // share exact edges. With width 1000 and height 500, the column edges are 0, 250, 500,
        // 750, 1000 and the row edges are 0, 100, 200, 300, 400, 500.
        mTextView.layout(width * 0 / 10, height * 0 / 5, width * 10 / 10, height * 1 / 5);

        // Digits run 1-2-3 on the second row down to 7-8-9 on the fourth, using three of the four
        // columns.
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
        // The bottom row is dot, 0, DEL from left to right.
        mButtonDot.layout(width * 0 / 4, height * 4 / 5, width * 1 / 4, height * 5 / 5);
        mButtonDel.layout(width * 2 / 4, height * 4 / 5, width * 3 / 4, height * 5 / 5);

        // The right-hand column holds two double-height keys: Cancel over rows two and three, and
        // OK over rows four and five.
        mButtonCancel.layout(width * 3 / 4, height * 1 / 5, width * 4 / 4, height * 3 / 5);
        mButtonCommit.layout(width * 3 / 4, height * 3 / 5, width * 4 / 4, height * 5 / 5);
    }

    /**
     * Maps hardware key codes onto the same edits as the on-screen keys, without the click sound.
     * It returns true for every key it recognises, even when the key changes nothing, and false
     * otherwise. There is no key mapped to Cancel.
     */
    public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event)
    {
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
            // A repeated dot is still reported as handled, so the key is consumed even though the
            // text stays the same.
            if (mScore.indexOf(".") >= 0)
                return true;
            mScore += ".";
            mTextView.UpdateHintText(mScore);
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_DEL)
        {
            // KEYCODE_DEL is the backspace key. It removes the last character and is ignored on an
            // empty string, as the DEL button is.
            if (mScore.length() > 0)
            {
                mScore = mScore.substring(0, mScore.length() - 1);
                mTextView.UpdateHintText(mScore);
            }
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
        {
            // Adds the point as OK does, then sends mScore. No click sound on any key path.
            AddDecimalPoint();
            mScoreboardView.ConfirmScore(mScore);
            return true;
        }
        // Any other key, including the top-row digit keys, is left unhandled.
        return false;
    }
}
