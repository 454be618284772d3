/*
 * A keypad panel that builds either a score or a movements code as text, shows it while it is
 * typed, and passes it to the scoreboard view given to the constructor. Exactly one of two modes
 * is active: the panel starts in score mode, and ResetToScoreMode or ResetToMovementsCodeMode
 * switches it, clearing or preloading the buffers. The on-screen button listeners and
 * ProcessPCKeyboardKeyPressed edit the same fields in the same way. Enter reuses the Commit
 * listener, so both input paths end in the same scoreboard calls. onLayout places both text views
 * in the top strip and the keys in a four-column grid below it.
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
 * Every handler tests mScoreMode first and then mMovementsCodeMode. The field initialisers and
 * both reset methods always set these two flags to opposite values, so exactly one branch runs for
 * any key.
 */
public class WuShuTaoLuGroupBKeyboardPanelView extends ViewGroup {

    /**
     * This is the raw score text as typed, and it may be empty. The dot handlers keep it to at
     * most one dot. If Del removes the dot, a new one can be typed.
     */
    private boolean mScoreMode = true;
    private String mScore = "";

    private boolean mMovementsCodeMode = false;
    /**
     * A value of -1, or any negative value, means no existing entry is being edited, so Commit
     * appends a new code. Any other value names the entry that Commit updates or removes.
     */
    private int mSelectedMovementsId = -1;
    private String mMovementsCode = "";
    /**
     * False right after a mode reset. It becomes true on the first on-screen digit, which clears
     * the preloaded code, or on the first numpad digit, which extends it.
     */
    private boolean mMovementsCodeModified = false;

    /**
     * mTextView shows the text being typed. mScoreView shows only what UpdateScore pushes. Both
     * get the same rectangle in onLayout.
     */
    private HintTextView mTextView;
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
     * This view receives every commit and cancel. It is set once in the constructor and is never
     * replaced.
     */
    private WuShuTaoLuGroupBScoreboardView mScoreboardView;
    /**
     * All ten digit listeners follow this pattern and differ only in the character they append. In
     * score mode there is no limit on length and no check for leading zeros, so "007" is kept as
     * typed until Commit formats it.
     */
    private View.OnClickListener mButton1Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();
            if (mScoreMode) {
                mScore += "1";
                mTextView.UpdateHintText(mScore);
            }
            else if (mMovementsCodeMode) {
                // The code loaded by ResetToMovementsCodeMode stays on screen, but the first digit
                // replaces it instead of extending it. Del sets this flag, so a digit typed after
                // Del extends what remains.
                if (!mMovementsCodeModified) {
                    mMovementsCodeModified = true;
                    mMovementsCode = "";
                }
                mMovementsCode += "1";
                mTextView.UpdateHintText(mMovementsCode);
            }
        }
    };
    private View.OnClickListener mButton2Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();
            if (mScoreMode) {
                mScore += "2";
                mTextView.UpdateHintText(mScore);
            }
            else if (mMovementsCodeMode) {
                if (!mMovementsCodeModified) {
                    mMovementsCodeModified = true;
                    mMovementsCode = "";
                }
                mMovementsCode += "2";
                mTextView.UpdateHintText(mMovementsCode);
            }
        }
    };
    private View.OnClickListener mButton3Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();
            if (mScoreMode) {
                mScore += "3";
                mTextView.UpdateHintText(mScore);
            }
            else if (mMovementsCodeMode) {
                if (!mMovementsCodeModified) {
                    mMovementsCodeModified = true;
                    mMovementsCode = "";
                }
                mMovementsCode += "3";
                mTextView.UpdateHintText(mMovementsCode);
            }
        }
    };
    private View.OnClickListener mButton4Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();
            if (mScoreMode) {
                mScore += "4";
                mTextView.UpdateHintText(mScore);
            }
            else if (mMovementsCodeMode) {
                if (!mMovementsCodeModified) {
                    mMovementsCodeModified = true;
                    mMovementsCode = "";
                }
                mMovementsCode += "4";
                mTextView.UpdateHintText(mMovementsCode);
            }
        }
    };
    private View.OnClickListener mButton5Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();
            if (mScoreMode) {
                mScore += "5";
                mTextView.UpdateHintText(mScore);
            }
            else if (mMovementsCodeMode) {
                if (!mMovementsCodeModified) {
                    mMovementsCodeModified = true;
                    mMovementsCode = "";
                }
                mMovementsCode += "5";
                mTextView.UpdateHintText(mMovementsCode);
            }
        }
    };
    private View.OnClickListener mButton6Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();
            if (mScoreMode) {
                mScore += "6";
                mTextView.UpdateHintText(mScore);
            }
            else if (mMovementsCodeMode) {
                if (!mMovementsCodeModified) {
                    mMovementsCodeModified = true;
                    mMovementsCode = "";
                }
                mMovementsCode += "6";
                mTextView.UpdateHintText(mMovementsCode);
            }
        }
    };
    private View.OnClickListener mButton7Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();
            if (mScoreMode) {
                mScore += "7";
                mTextView.UpdateHintText(mScore);
            }
            else if (mMovementsCodeMode) {
                if (!mMovementsCodeModified) {
                    mMovementsCodeModified = true;
                    mMovementsCode = "";
                }
                mMovementsCode += "7";
                mTextView.UpdateHintText(mMovementsCode);
            }
        }
    };
    private View.OnClickListener mButton8Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();
            if (mScoreMode) {
                mScore += "8";
                mTextView.UpdateHintText(mScore);
            }
            else if (mMovementsCodeMode) {
                if (!mMovementsCodeModified) {
                    mMovementsCodeModified = true;
                    mMovementsCode = "";
                }
                mMovementsCode += "8";
                mTextView.UpdateHintText(mMovementsCode);
            }
        }
    };
    private View.OnClickListener mButton9Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();
            if (mScoreMode) {
                mScore += "9";
                mTextView.UpdateHintText(mScore);
            }
            else if (mMovementsCodeMode) {
                if (!mMovementsCodeModified) {
                    mMovementsCodeModified = true;
                    mMovementsCode = "";
                }
                mMovementsCode += "9";
                mTextView.UpdateHintText(mMovementsCode);
            }
        }
    };
    private View.OnClickListener mButton0Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();
            if (mScoreMode) {
                mScore += "0";
                mTextView.UpdateHintText(mScore);
            }
            else if (mMovementsCodeMode) {
                if (!mMovementsCodeModified) {
                    mMovementsCodeModified = true;
                    mMovementsCode = "";
                }
                mMovementsCode += "0";
                mTextView.UpdateHintText(mMovementsCode);
            }
        }
    };
    /**
     * In score mode a second dot is ignored. For example, "9." followed by another dot stays "9.".
     * In movements code mode the dot has no effect, because codes hold digits only.
     */
    private View.OnClickListener mButtonDotClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();
            if (mScoreMode) {
                if (mScore.indexOf(".") < 0) {
                    mScore += ".";
                    mTextView.UpdateHintText(mScore);
                }
            } else if (mMovementsCodeMode) {
            }
        }
    };
    /**
     * Del removes the last character and does nothing on empty text. In movements code mode it
     * also marks the code as modified. For example, a preloaded "123" followed by Del gives "12",
     * and pressing 4 then gives "124" rather than "4".
     */
    private View.OnClickListener mButtonDelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();
            if (mScoreMode) {
                if (mScore.length() > 0) {
                    mScore = mScore.substring(0, mScore.length() - 1);
                    mTextView.UpdateHintText(mScore);
                }
            }
            else if (mMovementsCodeMode) {
                if (mMovementsCode.length() > 0) {
                    mMovementsCodeModified = true;
                    mMovementsCode = mMovementsCode.substring(0, mMovementsCode.length() - 1);
                    mTextView.UpdateHintText(mMovementsCode);
                }
            }
        }
    };
    /**
     * Cancel empties the typed score and tells the scoreboard to cancel, but the panel stays in
     * score mode. In movements code mode nothing happens, so a code being edited is kept.
     */
    private View.OnClickListener mButtonCancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();
            if (mScoreMode) {
                mScore = "";
                mTextView.UpdateHintText(mScore);
                mScoreboardView.CancelScore();
            }
            else if (mMovementsCodeMode) {
            }
        }
    };
    /**
     * Commit does not clear mScore or mMovementsCode, so later keys keep editing the same text
     * unless a reset method is called.
     */
    private View.OnClickListener mButtonCommitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();
            if (mScoreMode) {
                // Text that already has a dot is sent unchanged, for example "8.75". Worked cases
                // without a dot: "9" becomes "9.0", "10" becomes "10.0", "95" becomes "9.5", and
                // "123" becomes "12.3". Empty text matches neither branch, so "" is passed to
                // UpdateScore. The formatted value stays in mScore, so typing 1 after a committed
                // "9.5" gives "9.51".
                if (mScore.indexOf(".") < 0) {
                    // Without a dot, a single digit or "10" gets ".0"; otherwise the last digit becomes the decimal
                    if ((mScore.length() == 1) || mScore.equals("10")) {
                        mScore += ".0";
                    }
                    else if (mScore.length() > 1) {
                        // For "95", substring(0, 1) is "9" and the last character is "5", which
                        // gives "9" + "." + "5" = "9.5".
                        mScore = mScore.substring(0, mScore.length() - 1) + "." + mScore.substring(mScore.length() - 1, mScore.length());
                    }
                    mTextView.UpdateHintText(mScore);
                }
                // This runs whether or not the text was reformatted, so the scoreboard always
                // receives what the text view now shows.
                mScoreboardView.UpdateScore(mScore);
            }
            else if (mMovementsCodeMode) {
                // With no selected entry, an empty code is ignored and a non-empty one is
                // appended. With a selected entry, a non-empty code replaces it, and an empty code
                // removes that entry. For example, deleting every digit of an existing code and
                // then committing removes it.
                if (mSelectedMovementsId < 0) {
                    if (mMovementsCode.length() == 0)
                        return;
                    mScoreboardView.AppendMovementsCode(mMovementsCode);
                }
                else {
                    if (mMovementsCode.length() > 0) {
                        mScoreboardView.UpdateMovementsCode(mSelectedMovementsId, mMovementsCode);
                    }
                    else {
                        mScoreboardView.RemoveMovementsCode(mSelectedMovementsId);
                    }
                }
            }
        }
    };

    /**
     * Children are added in the order that onLayout's rectangles assume. mTextView is added after
     * mScoreView, so it is drawn on top where the two overlap.
     */
    public WuShuTaoLuGroupBKeyboardPanelView(Context pContext, WuShuTaoLuGroupBScoreboardView pWuShuTaoLuGroupBScoreboardView) {
        super(pContext);
        mScoreboardView = pWuShuTaoLuGroupBScoreboardView;

        mScoreView = new HintTextView(pContext);
        addView(mScoreView);

        mTextView = new HintTextView(pContext);
        addView(mTextView);

        // Each button is made non-focusable so that it cannot take focus away from the rest of the
        // screen. Each button also gets its own listener field above.
        mButton1 = new Button(pContext);
        mButton1.setText("1");
        // This size is in pixels. For example, a display
        // height of 1080 gives 1080 / 22 = 49 px after integer division.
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
        // Del, Cancel and OK take their labels from string resources. The digits and dot use
        // literal text.
        mButtonDel.setText(pContext.getString(R.string.wushutaolutraditional_deletebutton));
        mButtonDel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButtonDel.setFocusable(false);
        mButtonDel.setOnClickListener(mButtonDelClick);
        addView(mButtonDel);

        mButtonCancel = new Button(pContext);
        mButtonCancel.setText(pContext.getString(R.string.wushutaolutraditional_cancelbutton));
        // Cancel and OK use a divisor of 23 instead of 22, so their text is slightly smaller. A
        // height of 1080 gives 1080 / 23 = 46 px.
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
     * The panel is split into five equal rows and four equal columns. Each product is computed
     * before the division, so integer rounding happens once per edge. For example, with W = 800
     * and H = 1000, button 1 gets (0, 200, 200, 400), Cancel gets (600, 200, 800, 600) and OK gets
     * (600, 600, 800, 1000).
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int W = r - l;
        int H = b - t;

        // Both text views fill the full width of the top fifth. The typed text in mTextView
        // therefore covers the area where mScoreView shows the pushed score.
        mScoreView.layout(W * 0 / 10, H * 0 / 10, W * 10 / 10, H * 1 / 5);
        mTextView.layout(W * 0 / 10, H * 0 / 10, W * 10 / 10, H * 1 / 5);

        mButton1.layout(W * 0 / 4, H * 1 / 5, W * 1 / 4, H * 2 / 5);
        mButton2.layout(W * 1 / 4, H * 1 / 5, W * 2 / 4, H * 2 / 5);
        mButton3.layout(W * 2 / 4, H * 1 / 5, W * 3 / 4, H * 2 / 5);

        mButton4.layout(W * 0 / 4, H * 2 / 5, W * 1 / 4, H * 3 / 5);
        mButton5.layout(W * 1 / 4, H * 2 / 5, W * 2 / 4, H * 3 / 5);
        mButton6.layout(W * 2 / 4, H * 2 / 5, W * 3 / 4, H * 3 / 5);

        mButton7.layout(W * 0 / 4, H * 3 / 5, W * 1 / 4, H * 4 / 5);
        mButton8.layout(W * 1 / 4, H * 3 / 5, W * 2 / 4, H * 4 / 5);
        mButton9.layout(W * 2 / 4, H * 3 / 5, W * 3 / 4, H * 4 / 5);

        // The bottom row holds the dot on the left, 0 in the middle and Del on the right. Cancel
        // and OK each span two rows of the right column.
        mButton0.layout(W * 1 / 4, H * 4 / 5, W * 2 / 4, H * 5 / 5);
        mButtonDot.layout(W * 0 / 4, H * 4 / 5, W * 1 / 4, H * 5 / 5);
        mButtonDel.layout(W * 2 / 4, H * 4 / 5, W * 3 / 4, H * 5 / 5);

        mButtonCancel.layout(W * 3 / 4, H * 1 / 5, W * 4 / 4, H * 3 / 5);
        mButtonCommit.layout(W * 3 / 4, H * 3 / 5, W * 4 / 4, H * 5 / 5);
    }

    /**
     * Returns true for every listed key, even when nothing changed, such as Del on empty text or
     * dot in movements mode. Any other key returns false so the caller can handle it. Unlike the
     * on-screen buttons, only Enter on this path plays a click sound.
     */
    public boolean ProcessPCKeyboardKeyPressed(int pKeyCode, KeyEvent pKeyEvent)
    {
        // The flag is set for any numpad digit, even in score mode. ResetToMovementsCodeMode
        // clears it again, so this only matters within the current movements code session.
        if (pKeyCode >= KeyEvent.KEYCODE_NUMPAD_0 && pKeyCode <= KeyEvent.KEYCODE_NUMPAD_9)
        {
            mMovementsCodeModified = true;
        }

        // The ten numpad digit branches repeat this pattern. In score mode they append exactly as
        // the on-screen digits do.
        if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_0)
        {
            if (mScoreMode)
            {
                mScore += "0";
                mTextView.UpdateHintText(mScore);
            } else if (mMovementsCodeMode)
            {
                // Keyboard digits do not check mMovementsCodeModified, so they extend a preloaded
                // code where an on-screen digit would replace it. They do set it, so a later
                // on-screen digit appends too.
                mMovementsCode += "0";
                mTextView.UpdateHintText(mMovementsCode);
            }
            return true;
        } else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_1)
        {
            if (mScoreMode)
            {
                mScore += "1";
                mTextView.UpdateHintText(mScore);
            } else if (mMovementsCodeMode)
            {
                mMovementsCode += "1";
                mTextView.UpdateHintText(mMovementsCode);
            }
            return true;
        } else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_2)
        {
            if (mScoreMode)
            {
                mScore += "2";
                mTextView.UpdateHintText(mScore);
            } else if (mMovementsCodeMode)
            {
                mMovementsCode += "2";
                mTextView.UpdateHintText(mMovementsCode);
            }
            return true;
        } else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_3)
        {
            if (mScoreMode)
            {
                mScore += "3";
                mTextView.UpdateHintText(mScore);
            } else if (mMovementsCodeMode)
            {
                mMovementsCode += "3";
                mTextView.UpdateHintText(mMovementsCode);
            }
            return true;
        } else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_4)
        {
            if (mScoreMode)
            {
                mScore += "4";
                mTextView.UpdateHintText(mScore);
            } else if (mMovementsCodeMode)
            {
                mMovementsCode += "4";
                mTextView.UpdateHintText(mMovementsCode);
            }
            return true;
        } else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_5)
        {
            if (mScoreMode)
            {
                mScore += "5";
                mTextView.UpdateHintText(mScore);
            } else if (mMovementsCodeMode)
            {
                mMovementsCode += "5";
                mTextView.UpdateHintText(mMovementsCode);
            }
            return true;
        } else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_6)
        {
            if (mScoreMode)
            {
                mScore += "6";
                mTextView.UpdateHintText(mScore);
            } else if (mMovementsCodeMode)
            {
                mMovementsCode += "6";
                mTextView.UpdateHintText(mMovementsCode);
            }
            return true;
        } else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_7)
        {
            if (mScoreMode)
            {
                mScore += "7";
                mTextView.UpdateHintText(mScore);
            } else if (mMovementsCodeMode)
            {
                mMovementsCode += "7";
                mTextView.UpdateHintText(mMovementsCode);
            }
            return true;
        } else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_8)
        {
            if (mScoreMode)
            {
                mScore += "8";
                mTextView.UpdateHintText(mScore);
            } else if (mMovementsCodeMode)
            {
                mMovementsCode += "8";
                mTextView.UpdateHintText(mMovementsCode);
            }
            return true;
        } else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_9)
        {
            if (mScoreMode)
            {
                mScore += "9";
                mTextView.UpdateHintText(mScore);
            } else if (mMovementsCodeMode)
            {
                mMovementsCode += "9";
                mTextView.UpdateHintText(mMovementsCode);
            }
            return true;
        } else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_DOT)
        {
            if (mScoreMode)
            {
                if (mScore.indexOf(".") < 0)
                {
                    mScore += ".";
                    mTextView.UpdateHintText(mScore);
                }
            }
            return true;
        } else if (pKeyCode == KeyEvent.KEYCODE_DEL)
        {
            if (mScoreMode)
            {
                if (mScore.length() > 0)
                {
                    mScore = mScore.substring(0, mScore.length() - 1);
                    mTextView.UpdateHintText(mScore);
                }
            } else if (mMovementsCodeMode)
            {
                if (mMovementsCode.length() > 0)
                {
                    mMovementsCodeModified = true;
                    mMovementsCode = mMovementsCode.substring(0, mMovementsCode.length() - 1);
                    mTextView.UpdateHintText(mMovementsCode);
                }
            }
            return true;
        } else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
        {
            // Enter behaves exactly like the Commit button in either mode.
            mButtonCommitClick.onClick(mButtonCommit);
            return true;
        }


        // Keys not listed above return false. This includes the top-row digit keys and the main
        // Enter key, because only the numpad codes are matched.
        return false;
    }

    /**
     * The typed score, the movements code and the selection are all cleared, and the shown text is
     * emptied. mScoreView is not touched, so the last value passed to UpdateScore stays visible
     * under the typed text.
     */
    public void ResetToScoreMode() {
        mScoreMode = true;
        mScore = "";

        mMovementsCodeMode = false;
        mSelectedMovementsId = -1;
        mMovementsCode = "";
        mMovementsCodeModified = false;

        mTextView.UpdateHintText("");
    }

    /**
     * The given code is shown at once and counts as unmodified. The first on-screen digit
     * therefore replaces it, while Del or a numpad digit edits it in place. A negative
     * pSelectedMovementsId makes the next Commit append a new code instead of changing an existing
     * one.
     */
    public void ResetToMovementsCodeMode(int pSelectedMovementsId, String pMovementsCode) {
        mScoreMode = false;
        mScore = "";

        mMovementsCodeMode = true;
        mSelectedMovementsId = pSelectedMovementsId;
        mMovementsCode = pMovementsCode;
        mMovementsCodeModified = false;

        mTextView.UpdateHintText(pMovementsCode);
    }

    /**
     * This writes only to mScoreView. It leaves mScore and the typed text in mTextView as they
     * are, so it can be called in either mode without disturbing input.
     */
    public void UpdateScore(String pScore)
    {
        mScoreView.UpdateHintText(pScore);
    }
}
