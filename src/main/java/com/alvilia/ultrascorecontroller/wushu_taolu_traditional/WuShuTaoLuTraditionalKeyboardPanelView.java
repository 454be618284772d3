/*
 * Builds an on-screen numeric keypad with a hint-text line above it. The keypad works in one of
 * two modes: typing a score or editing a movements code string. On-screen clicks and the matching
 * numpad keys passed to ProcessPCKeyboardKeyPressed all edit the same per-mode string fields, and
 * each edit re-sends the whole string to the hint line. Only OK and Cancel hand a result to the
 * scoreboard view given to the constructor. The caller picks the mode and seeds its state with
 * ResetToScoreMode or ResetToMovementsCodeMode; until then the panel is in score mode with an
 * empty score.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu_traditional;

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
 * A ViewGroup that places its fourteen buttons and one text view itself in onLayout, using fixed
 * fractions of its own size.
 */
public class WuShuTaoLuTraditionalKeyboardPanelView extends ViewGroup
{
    /**
     * Shows whichever string the active mode is editing; handlers pass it the full current string
     * through UpdateHintText rather than a single character.
     */
    private HintTextView mTextView;
    /**
     * Receives finished results; the panel calls into it only from the OK and Cancel paths, never
     * while digits are being typed.
     */
    private WuShuTaoLuTraditionalScoreboardView mScoreboardView;

    /**
     * mScoreMode and mMovementsCodeMode form a pair: both reset methods set exactly one of them
     * true. Every handler tests mScoreMode first, so score mode would win if both were true.
     */
    private boolean mScoreMode = true;
    /**
     * The score exactly as typed, such as "95"; it is only turned into dotted form ("9.5") when OK
     * is pressed.
     */
    private String mScore = "";

    private boolean mMovementsCodeMode = false;
    /**
     * Index of the existing code being edited, or -1 when OK should append a new code instead of
     * changing one.
     */
    private int mSelectedMovementsId = -1;
    /**
     * Must not be null in code mode, because the delete and OK paths call length() on it.
     */
    private String mMovementsCode = "";
    /**
     * Cleared when a code is loaded so that the first on-screen digit replaces the loaded text
     * instead of extending it; delete and numpad digits also set it.
     */
    private boolean mMovementsCodeModified = false;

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

    public WuShuTaoLuTraditionalKeyboardPanelView(Context context, WuShuTaoLuTraditionalScoreboardView scoreboardView) {
        super(context);
        mScoreboardView = scoreboardView;
        mTextView = new HintTextView(context);
        addView(mTextView);

        // Digit, dot and delete labels are sized to one twenty-second of the display height in raw
        // pixels, so a 1100-pixel-high display gives 50 px text.
        mButton1 = new Button(context);
        mButton1.setText("1");
        mButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
        mButton1.setFocusable(false);
        mButton1.setOnClickListener(mButton1Click);
        addView(mButton1);
        mButton2 = new Button(context);
        mButton2.setText("2");
        mButton2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
        mButton2.setFocusable(false);
        mButton2.setOnClickListener(mButton2Click);
        addView(mButton2);
        mButton3 = new Button(context);
        mButton3.setText("3");
        mButton3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
        mButton3.setFocusable(false);
        mButton3.setOnClickListener(mButton3Click);
        addView(mButton3);
        mButton4 = new Button(context);
        mButton4.setText("4");
        mButton4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
        mButton4.setFocusable(false);
        mButton4.setOnClickListener(mButton4Click);
        addView(mButton4);
        mButton5 = new Button(context);
        mButton5.setText("5");
        mButton5.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
        mButton5.setFocusable(false);
        mButton5.setOnClickListener(mButton5Click);
        addView(mButton5);
        mButton6 = new Button(context);
        mButton6.setText("6");
        mButton6.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
        mButton6.setFocusable(false);
        mButton6.setOnClickListener(mButton6Click);
        addView(mButton6);
        mButton7 = new Button(context);
        mButton7.setText("7");
        mButton7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
        mButton7.setFocusable(false);
        mButton7.setOnClickListener(mButton7Click);
        addView(mButton7);
        mButton8 = new Button(context);
        mButton8.setText("8");
        mButton8.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
        mButton8.setFocusable(false);
        mButton8.setOnClickListener(mButton8Click);
        addView(mButton8);
        mButton9 = new Button(context);
        mButton9.setText("9");
        mButton9.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
        mButton9.setFocusable(false);
        mButton9.setOnClickListener(mButton9Click);
        addView(mButton9);
        mButton0 = new Button(context);
        mButton0.setText("0");
        mButton0.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
        mButton0.setFocusable(false);
        mButton0.setOnClickListener(mButton0Click);
        addView(mButton0);
        mButtonDot = new Button(context);
        mButtonDot.setText(".");
        mButtonDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
        mButtonDot.setFocusable(false);
        mButtonDot.setOnClickListener(mButtonDotClick);
        addView(mButtonDot);
        mButtonDel = new Button(context);
        // Delete, Cancel and OK labels come from string resources, while the digit and dot labels
        // are literal characters.
        mButtonDel.setText(context.getString(R.string.wushutaolutraditional_deletebutton));
        mButtonDel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
        mButtonDel.setFocusable(false);
        mButtonDel.setOnClickListener(mButtonDelClick);
        addView(mButtonDel);
        mButtonCancel = new Button(context);
        mButtonCancel.setText(context.getString(R.string.wushutaolutraditional_cancelbutton));
        // Cancel and OK use a slightly smaller size, one twenty-third of the display height.
        mButtonCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/23);
        mButtonCancel.setFocusable(false);
        mButtonCancel.setOnClickListener(mButtonCancelClick);
        addView(mButtonCancel);
        mButtonCommit = new Button(context);
        mButtonCommit.setText(context.getString(R.string.ok));
        mButtonCommit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/23);
        mButtonCommit.setFocusable(false);
        mButtonCommit.setOnClickListener(mButtonCommitClick);
        addView(mButtonCommit);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The panel is a grid of four columns and five rows. The text view spans the top row,
        // digits 1 to 9 fill the left three columns in keypad order, and dot, 0 and delete form
        // the bottom row. Cancel and OK each take two rows of the right column.
        int w = r - l;
        int h = b - t;

        // Children are placed in this view's own coordinates, 0 to w and 0 to h, not l and t. Each
        // product is taken before dividing, so for w=800, h=500 every cell is 200 by 100; the 1
        // key lands at (0,100)-(200,200) and OK at (600,300)-(800,500).
        mTextView.layout(w*0/5, h*0/5, w*5/5, h*1/5);

        mButton1.layout(w*0/4, h*1/5, w*1/4, h*2/5);
        mButton2.layout(w*1/4, h*1/5, w*2/4, h*2/5);
        mButton3.layout(w*2/4, h*1/5, w*3/4, h*2/5);
        mButton4.layout(w*0/4, h*2/5, w*1/4, h*3/5);
        mButton5.layout(w*1/4, h*2/5, w*2/4, h*3/5);
        mButton6.layout(w*2/4, h*2/5, w*3/4, h*3/5);
        mButton7.layout(w*0/4, h*3/5, w*1/4, h*4/5);
        mButton8.layout(w*1/4, h*3/5, w*2/4, h*4/5);
        mButton9.layout(w*2/4, h*3/5, w*3/4, h*4/5);
        mButton0.layout(w*1/4, h*4/5, w*2/4, h*5/5);
        mButtonDot.layout(w*0/4, h*4/5, w*1/4, h*5/5);
        mButtonDel.layout(w*2/4, h*4/5, w*3/4, h*5/5);

        mButtonCancel.layout(w*3/4, h*1/5, w*4/4, h*3/5);
        mButtonCommit.layout(w*3/4, h*3/5, w*4/4, h*5/5);
    }

    /**
     * Plays the click and then appends the digit to the active mode's string. In code mode the
     * first on-screen digit after loading empties the code first, so typing 7 over a loaded "123"
     * gives "7", and a following 5 gives "75". With neither mode set, only the sound plays.
     */
    private View.OnClickListener mButton1Click = new View.OnClickListener(){
        public void onClick(View v){
            Sound.Instance.PlayClickSound();

            if(mScoreMode) {
                mScore += "1";
                mTextView.UpdateHintText(mScore);
            } else if(mMovementsCodeMode){
                if(!mMovementsCodeModified){
                    //第一次修改，清空代码
                    mMovementsCodeModified = true;
                    mMovementsCode = "";
                }
                mMovementsCode += "1";
                mTextView.UpdateHintText(mMovementsCode);
            }
        }
    };

    /**
     * Same as the 1 key but appends "2"; all nine digit handlers below differ only in the
     * character they append.
     */
    private View.OnClickListener mButton2Click = new View.OnClickListener(){
        public void onClick(View v){
            Sound.Instance.PlayClickSound();
            if(mScoreMode) {
                mScore += "2";
                mTextView.UpdateHintText(mScore);
            } else if(mMovementsCodeMode){
                if(!mMovementsCodeModified){
                    //第一次修改，清空代码
                    mMovementsCodeModified = true;
                    mMovementsCode = "";
                }
                mMovementsCode += "2";
                mTextView.UpdateHintText(mMovementsCode);
            }
        }
    };

    private View.OnClickListener mButton3Click = new View.OnClickListener(){
        public void onClick(View v){
            Sound.Instance.PlayClickSound();
            if(mScoreMode) {
                mScore += "3";
                mTextView.UpdateHintText(mScore);
            } else if(mMovementsCodeMode){
                if(!mMovementsCodeModified){
                    //第一次修改，清空代码
                    mMovementsCodeModified = true;
                    mMovementsCode = "";
                }
                mMovementsCode += "3";
                mTextView.UpdateHintText(mMovementsCode);
            }
        }
    };

    private View.OnClickListener mButton4Click = new View.OnClickListener(){
        public void onClick(View v){
            Sound.Instance.PlayClickSound();
            if(mScoreMode) {
                mScore += "4";
                mTextView.UpdateHintText(mScore);
            } else if(mMovementsCodeMode){
                if(!mMovementsCodeModified){
                    //第一次修改，清空代码
                    mMovementsCodeModified = true;
                    mMovementsCode = "";
                }
                mMovementsCode += "4";
                mTextView.UpdateHintText(mMovementsCode);
            }
        }
    };

    private View.OnClickListener mButton5Click = new View.OnClickListener(){
        public void onClick(View v){
            Sound.Instance.PlayClickSound();
            if(mScoreMode) {
                mScore += "5";
                mTextView.UpdateHintText(mScore);
            } else if(mMovementsCodeMode){
                if(!mMovementsCodeModified){
                    //第一次修改，清空代码
                    mMovementsCodeModified = true;
                    mMovementsCode = "";
                }
                mMovementsCode += "5";
                mTextView.UpdateHintText(mMovementsCode);
            }
        }
    };

    private View.OnClickListener mButton6Click = new View.OnClickListener(){
        public void onClick(View v){
            Sound.Instance.PlayClickSound();
            if(mScoreMode) {
                mScore += "6";
                mTextView.UpdateHintText(mScore);
            } else if(mMovementsCodeMode){
                if(!mMovementsCodeModified){
                    //第一次修改，清空代码
                    mMovementsCodeModified = true;
                    mMovementsCode = "";
                }
                mMovementsCode += "6";
                mTextView.UpdateHintText(mMovementsCode);
            }
        }
    };

    /**
     * Identical to the other digit handlers apart from the appended "7".
     */
    private View.OnClickListener mButton7Click = new View.OnClickListener(){
        public void onClick(View v){
            Sound.Instance.PlayClickSound();
            if(mScoreMode) {
                mScore += "7";
                mTextView.UpdateHintText(mScore);
            } else if(mMovementsCodeMode){
                if(!mMovementsCodeModified){
                    //第一次修改，清空代码
                    mMovementsCodeModified = true;
                    mMovementsCode = "";
                }
                mMovementsCode += "7";
                mTextView.UpdateHintText(mMovementsCode);
            }
        }
    };

    private View.OnClickListener mButton8Click = new View.OnClickListener(){
        public void onClick(View v){
            Sound.Instance.PlayClickSound();
            if(mScoreMode) {
                mScore += "8";
                mTextView.UpdateHintText(mScore);
            } else if(mMovementsCodeMode){
                if(!mMovementsCodeModified){
                    //第一次修改，清空代码
                    mMovementsCodeModified = true;
                    mMovementsCode = "";
                }
                mMovementsCode += "8";
                mTextView.UpdateHintText(mMovementsCode);
            }
        }
    };

    private View.OnClickListener mButton9Click = new View.OnClickListener(){
        public void onClick(View v){
            Sound.Instance.PlayClickSound();
            if(mScoreMode) {
                mScore += "9";
                mTextView.UpdateHintText(mScore);
            } else if(mMovementsCodeMode){
                if(!mMovementsCodeModified){
                    //第一次修改，清空代码
                    mMovementsCodeModified = true;
                    mMovementsCode = "";
                }
                mMovementsCode += "9";
                mTextView.UpdateHintText(mMovementsCode);
            }
        }
    };

    /**
     * A leading 0 is kept in a score, so typing 0 then 5 and pressing OK commits "0.5".
     */
    private View.OnClickListener mButton0Click = new View.OnClickListener(){
        public void onClick(View v){
            Sound.Instance.PlayClickSound();
            if(mScoreMode) {
                mScore += "0";
                mTextView.UpdateHintText(mScore);
            } else if(mMovementsCodeMode){
                if(!mMovementsCodeModified){
                    //第一次修改，清空代码
                    mMovementsCodeModified = true;
                    mMovementsCode = "";
                }
                mMovementsCode += "0";
                mTextView.UpdateHintText(mMovementsCode);
            }
        }
    };

    private View.OnClickListener mButtonDotClick = new View.OnClickListener(){
        public void onClick(View v){
            Sound.Instance.PlayClickSound();
            if(mScoreMode) {
                // Allows only one dot in a score; a second press is ignored after the click sound.
                // In code mode the dot adds nothing to the code.
                if(mScore.indexOf(".") >= 0){
                    //if already had ".", just return.
                    return;
                }
                mScore += ".";
                mTextView.UpdateHintText(mScore);
            } else if(mMovementsCodeMode){

            }
        }
    };

    /**
     * Removes the last character of the active string; on an empty string only the click sound
     * plays.
     */
    private View.OnClickListener mButtonDelClick = new View.OnClickListener(){
        public void onClick(View v){
            Sound.Instance.PlayClickSound();
            if(mScoreMode) {
                //Delete last char
                if(mScore.length() > 0) {
                    mScore = mScore.substring(0, mScore.length() - 1);
                    mTextView.UpdateHintText(mScore);
                }
            } else if(mMovementsCodeMode){
                // Deleting sets mMovementsCodeModified, so a digit pressed after deletions
                // appends to what remains.
                if(mMovementsCode.length() > 0) {
                    mMovementsCodeModified = true;
                    mMovementsCode = mMovementsCode.substring(0, mMovementsCode.length() - 1);
                    mTextView.UpdateHintText(mMovementsCode);
                }
            }
        }
    };

    private View.OnClickListener mButtonCancelClick = new View.OnClickListener(){
        public void onClick(View v){
            Sound.Instance.PlayClickSound();

            // Clears the typed score and the hint line before telling the scoreboard, so the panel
            // is already empty when CancelScore runs. In code mode Cancel only plays the sound and
            // leaves the code and selected index unchanged.
            if(mScoreMode) {
                mScore = "";
                mTextView.UpdateHintText(mScore);

                mScoreboardView.CancelScore();
            } else if(mMovementsCodeMode){
                //Not required
            }
        }
    };

    private View.OnClickListener mButtonCommitClick = new View.OnClickListener(){
        public void onClick(View v){
            Sound.Instance.PlayClickSound();

            if(mScoreMode) {
                //Format convert.
                if (mScore.indexOf(".") < 0) {
                    //No "." is input, append one automatically
                    if ((mScore.length() == 1) || (mScore.equals("10"))) {
                        mScore += ".0";
                    } else if (mScore.length() > 1) {
                        mScore = mScore.substring(0, mScore.length() - 1) + "." + mScore.substring(mScore.length() - 1, mScore.length());
                    }
                    // The hint is refreshed only when a dot was inserted. mScore keeps the
                    // formatted value after committing, so later digits append to it until
                    // ResetToScoreMode clears it.
                    mTextView.UpdateHintText(mScore);
                }

                //Commit score.
                mScoreboardView.ConfirmScore(mScore);
            } else if(mMovementsCodeMode){
                // The result depends on the selected index and on whether the code is empty. A new
                // non-empty code is appended and a new empty one is dropped. An existing index
                // with a non-empty code is updated, and with an empty code it is removed, so
                // deleting every digit and pressing OK deletes that entry. Neither mode resets the
                // panel's own state here.
                if(mSelectedMovementsId < 0){
                    //Append new
                    if((mMovementsCode.length() == 0)){
                        //Ingore empty string
                    } else {
                        mScoreboardView.AppendMovementsCode(mMovementsCode);
                    }
                } else {
                    //Modify old
                    if((mMovementsCode.length() > 0)){
                        //Commit modified code
                        mScoreboardView.UpdateMovementsCode(mSelectedMovementsId, mMovementsCode);
                    } else {
                        //Remove
                        mScoreboardView.RemoveMovementsCode(mSelectedMovementsId);
                    }
                }
            }
        }
    };

    /**
     * Handles keys from a physical keyboard and returns true when it consumed the key. Numpad
     * digits, numpad dot, the delete key and numpad Enter are consumed. Any other key returns
     * false without changing state, so the caller can route it elsewhere.
     */
    public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event) {
        // Relies on KEYCODE_NUMPAD_0 through KEYCODE_NUMPAD_9 being consecutive values in
        // KeyEvent. The flag is also set in score mode, where nothing reads it.
        if(keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9){
            mMovementsCodeModified = true;
        }

        // Unlike the on-screen handlers, the keyboard branches play no click sound.
        if(keyCode == KeyEvent.KEYCODE_NUMPAD_0){
            if(mScoreMode) {
                mScore += "0";
                mTextView.UpdateHintText(mScore);
            } else if(mMovementsCodeMode){
                // Numpad digits append to the loaded code without the first-edit clear that the
                // on-screen digits do, and they set mMovementsCodeModified, so an on-screen digit
                // pressed afterwards appends too.
                mMovementsCode += "0";
                mTextView.UpdateHintText(mMovementsCode);
            }
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_NUMPAD_1){
            if(mScoreMode) {
                mScore += "1";
                mTextView.UpdateHintText(mScore);
            } else if(mMovementsCodeMode){
                mMovementsCode += "1";
                mTextView.UpdateHintText(mMovementsCode);
            }
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_NUMPAD_2){
            if(mScoreMode) {
                mScore += "2";
                mTextView.UpdateHintText(mScore);
            } else if(mMovementsCodeMode){
                mMovementsCode += "2";
                mTextView.UpdateHintText(mMovementsCode);
            }
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_NUMPAD_3){
            if(mScoreMode) {
                mScore += "3";
                mTextView.UpdateHintText(mScore);
            } else if(mMovementsCodeMode){
                mMovementsCode += "3";
                mTextView.UpdateHintText(mMovementsCode);
            }
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_NUMPAD_4){
            if(mScoreMode) {
                mScore += "4";
                mTextView.UpdateHintText(mScore);
            } else if(mMovementsCodeMode){
                mMovementsCode += "4";
                mTextView.UpdateHintText(mMovementsCode);
            }
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_NUMPAD_5){
            if(mScoreMode) {
                mScore += "5";
                mTextView.UpdateHintText(mScore);
            } else if(mMovementsCodeMode){
                mMovementsCode += "5";
                mTextView.UpdateHintText(mMovementsCode);
            }
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_NUMPAD_6){
            if(mScoreMode) {
                mScore += "6";
                mTextView.UpdateHintText(mScore);
            } else if(mMovementsCodeMode){
                mMovementsCode += "6";
                mTextView.UpdateHintText(mMovementsCode);
            }
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_NUMPAD_7){
            if(mScoreMode) {
                mScore += "7";
                mTextView.UpdateHintText(mScore);
            } else if(mMovementsCodeMode){
                mMovementsCode += "7";
                mTextView.UpdateHintText(mMovementsCode);
            }
            return true;
        }else if(keyCode == KeyEvent.KEYCODE_NUMPAD_8){
            if(mScoreMode) {
                mScore += "8";
                mTextView.UpdateHintText(mScore);
            } else if(mMovementsCodeMode){
                mMovementsCode += "8";
                mTextView.UpdateHintText(mMovementsCode);
            }
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_NUMPAD_9){
            if(mScoreMode) {
                mScore += "9";
                mTextView.UpdateHintText(mScore);
            } else if(mMovementsCodeMode){
                mMovementsCode += "9";
                mTextView.UpdateHintText(mMovementsCode);
            }
            return true;
        }else if(keyCode == KeyEvent.KEYCODE_NUMPAD_DOT){
            if(mScoreMode) {
                if(mScore.indexOf(".") >= 0){
                    //if already had ".", just return.
                    return true;
                }
                mScore += ".";
                mTextView.UpdateHintText(mScore);
            }
            return true;
        }

        else if(keyCode == KeyEvent.KEYCODE_DEL){
            // KEYCODE_DEL is the backspace key; it mirrors the on-screen delete button, including
            // setting mMovementsCodeModified in code mode.
            if(mScoreMode) {
                //Delete last char
                if(mScore.length() > 0) {
                    mScore = mScore.substring(0, mScore.length() - 1);
                    mTextView.UpdateHintText(mScore);
                }
            } else if(mMovementsCodeMode){
                if(mMovementsCode.length() > 0) {
                    mMovementsCodeModified = true;
                    mMovementsCode = mMovementsCode.substring(0, mMovementsCode.length() - 1);
                    mTextView.UpdateHintText(mMovementsCode);
                }
            }
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER){
            // Enter behaves exactly like the OK button in either mode.
            mButtonCommitClick.onClick(mButtonCommit);
            return true;
        }

        // Unhandled keys fall through here with panel state untouched.
        return false;
    }

    /**
     * Enters score mode with every field cleared, including any loaded code and selected index, so
     * the next OK goes through the score path with an empty score.
     */
    public void ResetToScoreMode(){
        mScoreMode = true;
        mScore = "";

        mMovementsCodeMode = false;
        mSelectedMovementsId = -1;
        mMovementsCode = "";
        mMovementsCodeModified = false;

        mTextView.UpdateHintText("");
    }

    /**
     * Enters code mode with a loaded code. A negative selectedMovementsId makes OK append, while
     * any other value makes OK update or remove that entry. Clearing the modified flag lets the
     * first on-screen digit replace the loaded code, while delete or a numpad digit keeps and
     * edits it.
     */
    public void ResetToMovementsCodeMode(int selectedMovementsId, String movementsCode){
        mScoreMode = false;
        mScore = "";

        mMovementsCodeMode = true;
        mSelectedMovementsId = selectedMovementsId;
        mMovementsCode = movementsCode;
        mMovementsCodeModified = false;

        // Shows the loaded code as is, which is what OK would commit if pressed straight away.
        mTextView.UpdateHintText(movementsCode);
    }
}
