/*
 * Builds an on-screen numeric keypad for typing a score, with an entry text at the top, a
 * four-column key grid below it and cancel and commit keys down the right edge. Touch keys and
 * number-pad keys from a hardware keyboard both edit one shared pending string, mScore, and each
 * change is echoed in full to the entry text. Committing hands that string to the scoreboard view
 * given at construction, while cancelling clears it first and then tells the scoreboard.
 */
package com.alvilia.ultrascorecontroller.freestyleskiing;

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
 * <h1>键盘板视图</h1>
 * 
 * <p/>
 * <b>Package：</b>com.alvilia.ultrascorecontroller.freestyleskiing<br/>
 *
 */
public class FreestyleSkiingKeyboardPanelView extends ViewGroup {

    // 记分牌视图
    private FreestyleSkiingScoreboardView mScoreboardView;

    // 分数输入文本视图
    private HintTextView mTextView;

    // 数字1键
    private Button mButton1;
    // 数字2键
    private Button mButton2;
    // 数字3键
    private Button mButton3;
    // 数字4键
    private Button mButton4;
    // 数字5键
    private Button mButton5;
    // 数字6键
    private Button mButton6;
    // 数字7键
    private Button mButton7;
    // 数字8键
    private Button mButton8;
    // 数字9键
    private Button mButton9;
    // 数字0键
    private Button mButton0;
    // 点号键
    private Button mButtonDot;
    // 删除键
    private Button mButtonDel;
    // 取消键
    private Button mButtonCancel;
    // 确定键
    private Button mButtonCommit;

    // 分数
    private String mScore = "";

    /**
     * 构造函数
     *
     * @param pContext                         应用程序上下文
     * @param pFreestyleSkiingScoreboardView 记分牌视图
     */
    public FreestyleSkiingKeyboardPanelView(Context pContext, FreestyleSkiingScoreboardView pFreestyleSkiingScoreboardView) {

        // The scoreboard reference is kept only for the cancel and commit actions; it is not
        // checked here, so a null scoreboard would fail only when one of those keys is used.
        super(pContext);

        // 设置记分牌视图
        mScoreboardView = pFreestyleSkiingScoreboardView;

        // 构造输入文本框
        mTextView = new HintTextView(pContext);

        // 添加到视图
        addView(mTextView);

        // 构造1键
        mButton1 = new Button(pContext);
        // Every key is built with the same steps: label, text size, no focus, its own click
        // listener, then addView; the addView order sets child order but not position, since
        // onLayout places each child explicitly.
        mButton1.setText("1");
        // Key labels are sized in raw pixels from the display height rather than by density, e.g.
        // a display height of 1100 gives 50 px text; the two word keys divide by 23 instead, for
        // slightly smaller text.
        mButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        // Keys are made non-focusable so tapping them does not move keyboard focus onto a button.
        mButton1.setFocusable(false);
        mButton1.setOnClickListener(mButton1Click);
        addView(mButton1);

        // 构造2键
        mButton2 = new Button(pContext);
        mButton2.setText("2");
        mButton2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton2.setFocusable(false);
        mButton2.setOnClickListener(mButton2Click);
        addView(mButton2);

        // 构造3键
        mButton3 = new Button(pContext);
        mButton3.setText("3");
        mButton3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton3.setFocusable(false);
        mButton3.setOnClickListener(mButton3Click);
        addView(mButton3);

        // 构造4键
        mButton4 = new Button(pContext);
        mButton4.setText("4");
        mButton4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton4.setFocusable(false);
        mButton4.setOnClickListener(mButton4Click);
        addView(mButton4);

        // 构造5键
        mButton5 = new Button(pContext);
        mButton5.setText("5");
        mButton5.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton5.setFocusable(false);
        mButton5.setOnClickListener(mButton5Click);
        addView(mButton5);

        // 构造6键
        mButton6 = new Button(pContext);
        mButton6.setText("6");
        mButton6.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton6.setFocusable(false);
        mButton6.setOnClickListener(mButton6Click);
        addView(mButton6);

        // 构造7键
        mButton7 = new Button(pContext);
        mButton7.setText("7");
        mButton7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton7.setFocusable(false);
        mButton7.setOnClickListener(mButton7Click);
        addView(mButton7);

        // 构造8键
        mButton8 = new Button(pContext);
        mButton8.setText("8");
        mButton8.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton8.setFocusable(false);
        mButton8.setOnClickListener(mButton8Click);
        addView(mButton8);

        // 构造9键
        mButton9 = new Button(pContext);
        mButton9.setText("9");
        mButton9.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton9.setFocusable(false);
        mButton9.setOnClickListener(mButton9Click);
        addView(mButton9);

        // 构造0键
        mButton0 = new Button(pContext);
        mButton0.setText("0");
        mButton0.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton0.setFocusable(false);
        mButton0.setOnClickListener(mButton0Click);
        addView(mButton0);

        // 构造点键
        mButtonDot = new Button(pContext);
        mButtonDot.setText(".");
        mButtonDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButtonDot.setFocusable(false);
        mButtonDot.setOnClickListener(mButtonDotClick);
        addView(mButtonDot);

        // 构造删除键
        mButtonDel = new Button(pContext);
        mButtonDel.setText("DEL");
        mButtonDel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButtonDel.setFocusable(false);
        mButtonDel.setOnClickListener(mButtonDelClick);
        addView(mButtonDel);

        // 构造取消键
        mButtonCancel = new Button(pContext);
        // Cancel and OK take their labels from string resources, so they follow the app's
        // language, while every other key shows a fixed symbol.
        mButtonCancel.setText(pContext.getString(R.string.cancel));
        mButtonCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 23);
        mButtonCancel.setFocusable(false);
        mButtonCancel.setOnClickListener(mButtonCancelClick);
        addView(mButtonCancel);

        // 构造确定键
        mButtonCommit = new Button(pContext);
        mButtonCommit.setText(pContext.getString(R.string.ok));
        mButtonCommit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 23);
        mButtonCommit.setFocusable(false);
        mButtonCommit.setOnClickListener(mButtonCommitClick);
        addView(mButtonCommit);
    }

    /**
     * 确定所有子视图的布局信息
     *
     * @param changed 此视图有新的大小或位置
     * @param l       左位置相对于父视图
     * @param t       上位置相对于父视图
     * @param r       右位置相对于父视图
     * @param b       底部位置相对于父视图
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The entry text fills the top 2/10 of the height; below it four rows, each 2/10 high, and
        // four columns, each 1/4 wide, hold the keys. For width 400 and height 500 the entry spans
        // y 0 to 100 and each key is 100 by 100. Neighbouring keys compute a shared edge with the
        // same integer expression, so keys never overlap or leave gaps even when the width is not
        // a multiple of 4.
        int width  = r - l;
        int height = b - t;

        // 输入文本框
        int textViewLeft   = width * 0 / 10;
        int textViewTop    = 0 * height / 10;
        int textViewRight  = width * 10 / 10;
        int textViewBottom = height * 2 / 10;
        mTextView.layout(textViewLeft, textViewTop, textViewRight, textViewBottom);

        // 1键
        int button1Left   = width * 0 / 4;
        // Key 1 sits top left, so digits run 1-2-3 across the first key row like a phone pad, not
        // 7-8-9 like a calculator or PC number pad.
        int button1Top    = height * 2 / 10;
        int button1Right  = width * 1 / 4;
        int button1Bottom = height * 4 / 10;
        mButton1.layout(button1Left, button1Top, button1Right, button1Bottom);

        // 2键
        int button2Left   = width * 1 / 4;
        int button2Top    = height * 2 / 10;
        int button2Right  = width * 2 / 4;
        int button2Bottom = height * 4 / 10;
        mButton2.layout(button2Left, button2Top, button2Right, button2Bottom);

        // 3键
        int button3Left   = width * 2 / 4;
        int button3Top    = height * 2 / 10;
        int button3Right  = width * 3 / 4;
        int button3Bottom = height * 4 / 10;
        mButton3.layout(button3Left, button3Top, button3Right, button3Bottom);

        // 4键
        int button4Left   = width * 0 / 4;
        int button4Top    = height * 4 / 10;
        int button4Right  = width * 1 / 4;
        int button4Bottom = height * 6 / 10;
        mButton4.layout(button4Left, button4Top, button4Right, button4Bottom);

        // 5键
        int button5Left   = width * 1 / 4;
        int button5Top    = height * 4 / 10;
        int button5Right  = width * 2 / 4;
        int button5Bottom = height * 6 / 10;
        mButton5.layout(button5Left, button5Top, button5Right, button5Bottom);

        // 6键
        int button6Left   = width * 2 / 4;
        int button6Top    = height * 4 / 10;
        int button6Right  = width * 3 / 4;
        int button6Bottom = height * 6 / 10;
        mButton6.layout(button6Left, button6Top, button6Right, button6Bottom);

        // 7键
        int button7Left   = width * 0 / 4;
        int button7Top    = height * 6 / 10;
        int button7Right  = width * 1 / 4;
        int button7Bottom = height * 8 / 10;
        mButton7.layout(button7Left, button7Top, button7Right, button7Bottom);

        // 8键
        int button8Left   = width * 1 / 4;
        int button8Top    = height * 6 / 10;
        int button8Right  = width * 2 / 4;
        int button8Bottom = height * 8 / 10;
        mButton8.layout(button8Left, button8Top, button8Right, button8Bottom);

        // 9键
        int button9Left   = width * 2 / 4;
        int button9Top    = height * 6 / 10;
        int button9Right  = width * 3 / 4;
        int button9Bottom = height * 8 / 10;
        mButton9.layout(button9Left, button9Top, button9Right, button9Bottom);

        // 0键
        int button0Left   = width * 1 / 4;
        // The bottom row runs dot, 0, DEL from left to right, putting 0 under 8 in the second
        // column.
        int button0Top    = height * 8 / 10;
        int button0Right  = width * 2 / 4;
        int button0Bottom = height * 10 / 10;
        mButton0.layout(button0Left, button0Top, button0Right, button0Bottom);

        // 点键
        int buttonDotLeft   = width * 0 / 4;
        int buttonDotTop    = height * 8 / 10;
        int buttonDotRight  = width * 1 / 4;
        int buttonDotBottom = height * 10 / 10;
        mButtonDot.layout(buttonDotLeft, buttonDotTop, buttonDotRight, buttonDotBottom);

        // 删除键
        int buttonDelLeft   = width * 2 / 4;
        int buttonDelTop    = height * 8 / 10;
        int buttonDelRight  = width * 3 / 4;
        int buttonDelBottom = height * 10 / 10;
        mButtonDel.layout(buttonDelLeft, buttonDelTop, buttonDelRight, buttonDelBottom);

        // 取消键
        int buttonCancelLeft   = width * 3 / 4;
        // Cancel and commit share the fourth column, each two rows tall: cancel covers y 2/10 to
        // 6/10 and commit 6/10 to 10/10, so with height 500 they split y 100 to 500 at 300.
        int buttonCancelTop    = height * 2 / 10;
        int buttonCancelRight  = width * 4 / 4;
        int buttonCancelBottom = height * 6 / 10;
        mButtonCancel.layout(buttonCancelLeft, buttonCancelTop, buttonCancelRight, buttonCancelBottom);

        // 确定键
        int buttonCommitLeft   = width * 3 / 4;
        int buttonCommitTop    = height * 6 / 10;
        int buttonCommitRight  = width * 4 / 4;
        int buttonCommitBottom = height * 10 / 10;
        mButtonCommit.layout(buttonCommitLeft, buttonCommitTop, buttonCommitRight, buttonCommitBottom);
    }

    // 1键点击事件监听器
    private android.view.View.OnClickListener mButton1Click = new android.view.View.OnClickListener() {

        // Each digit key plays the click sound, appends its digit to mScore and redisplays the
        // whole string; there is no length limit and leading zeros are kept, so pressing 0, 0, 7
        // shows "007".
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();
            mScore += "1";
            mTextView.UpdateHintText(mScore);
        }
    };

    // 2键点击事件监听器
    private android.view.View.OnClickListener mButton2Click = new android.view.View.OnClickListener() {

        public void onClick(View v) {
            Sound.Instance.PlayClickSound();
            mScore += "2";
            mTextView.UpdateHintText(mScore);
        }
    };

    // 3键点击事件监听器
    private android.view.View.OnClickListener mButton3Click = new android.view.View.OnClickListener() {

        public void onClick(View v) {
            Sound.Instance.PlayClickSound();
            mScore += "3";
            mTextView.UpdateHintText(mScore);
        }
    };

    // 4键点击事件监听器
    private android.view.View.OnClickListener mButton4Click = new android.view.View.OnClickListener() {

        public void onClick(View v) {
            Sound.Instance.PlayClickSound();
            mScore += "4";
            mTextView.UpdateHintText(mScore);
        }
    };

    // 5键点击事件监听器
    private android.view.View.OnClickListener mButton5Click = new android.view.View.OnClickListener() {

        public void onClick(View v) {
            Sound.Instance.PlayClickSound();
            mScore += "5";
            mTextView.UpdateHintText(mScore);
        }
    };

    // 6键点击事件监听器
    private android.view.View.OnClickListener mButton6Click = new android.view.View.OnClickListener() {

        public void onClick(View v) {
            Sound.Instance.PlayClickSound();
            mScore += "6";
            mTextView.UpdateHintText(mScore);
        }
    };

    // 7键点击事件监听器
    private android.view.View.OnClickListener mButton7Click = new android.view.View.OnClickListener() {

        public void onClick(View v) {
            Sound.Instance.PlayClickSound();
            mScore += "7";
            mTextView.UpdateHintText(mScore);
        }
    };

    // 8键点击事件监听器
    private android.view.View.OnClickListener mButton8Click = new android.view.View.OnClickListener() {

        public void onClick(View v) {
            Sound.Instance.PlayClickSound();
            mScore += "8";
            mTextView.UpdateHintText(mScore);
        }
    };

    // 9键点击事件监听器
    private android.view.View.OnClickListener mButton9Click = new android.view.View.OnClickListener() {

        public void onClick(View v) {
            Sound.Instance.PlayClickSound();
            mScore += "9";
            mTextView.UpdateHintText(mScore);
        }
    };

    // 0键点击事件监听器
    private android.view.View.OnClickListener mButton0Click = new android.view.View.OnClickListener() {

        public void onClick(View v) {
            Sound.Instance.PlayClickSound();
            mScore += "0";
            mTextView.UpdateHintText(mScore);
        }
    };

    // 点键点击事件监听器
    private android.view.View.OnClickListener mButtonDotClick = new android.view.View.OnClickListener() {

        public void onClick(View v) {
            // The sound plays even when the dot is rejected below.
            Sound.Instance.PlayClickSound();

            // 已经有了分割点，则不要再添加了。
            if (mScore.indexOf(".") >= 0) {
                return;
            }

            mScore += ".";
            mTextView.UpdateHintText(mScore);
        }
    };

    // 删除键点击事件监听器
    private android.view.View.OnClickListener mButtonDelClick = new android.view.View.OnClickListener() {

        public void onClick(View v) {
            Sound.Instance.PlayClickSound();
            // On an empty score the key only plays the sound; otherwise it drops the last
            // character, e.g. "9.5" becomes "9.".
            if (mScore.length() > 0) {
                mScore = mScore.substring(0, mScore.length() - 1);
                mTextView.UpdateHintText(mScore);
            }
        }
    };

    // 取消键点击事件监听器
    private android.view.View.OnClickListener mButtonCancelClick = new android.view.View.OnClickListener() {

        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            // The pending score and its display are cleared before the scoreboard is told to
            // cancel, so the next entry starts from empty.
            mScore = "";
            mTextView.UpdateHintText(mScore);
            mScoreboardView.CancelScore();
        }
    };

    // 确定键点击事件监听器
    private android.view.View.OnClickListener mButtonCommitClick = new android.view.View.OnClickListener() {

        public void onClick(View v) {
            Sound.Instance.PlayClickSound();
            // The score is passed exactly as typed, which may be empty or end with a dot, and is
            // not cleared here; it stays in the entry text until cancel or further edits change
            // it.
            mScoreboardView.ConfirmScore(mScore);
        }
    };

    /**
     * PC键盘处理
     *
     * @param keyCode 按键盘键码
     * @param event   事件信息
     * @return 按键是否被消费
     */
    public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event) {
        // Mirrors the touch keys for number-pad digit keys but plays no click sound; each handled
        // key returns true so it is treated as consumed.
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_0) {
            // Number-pad digits append just as the on-screen digits do, so touch and keyboard
            // entry can be mixed in one score, e.g. tapping 9, then pressing number-pad dot and 5
            // gives "9.5".
            mScore += "0";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_NUMPAD_1) {
            mScore += "1";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_NUMPAD_2) {
            mScore += "2";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_NUMPAD_3) {
            mScore += "3";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_NUMPAD_4) {
            mScore += "4";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_NUMPAD_5) {
            mScore += "5";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_NUMPAD_6) {
            mScore += "6";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_NUMPAD_7) {
            mScore += "7";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_NUMPAD_8) {
            mScore += "8";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_NUMPAD_9) {
            mScore += "9";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_NUMPAD_DOT) {
            // 已经有了分割点，则不要再添加了。
            if (mScore.indexOf(".") >= 0) {
                // A rejected second dot still returns true, so the key is consumed even though
                // nothing changes.
                return true;
            }

            mScore += ".";
            mTextView.UpdateHintText(mScore);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            // KEYCODE_DEL is the backspace key; it is consumed even when the score is already
            // empty.
            if (mScore.length() > 0) {
                mScore = mScore.substring(0, mScore.length() - 1);
                mTextView.UpdateHintText(mScore);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            // Only the number-pad Enter commits, and like the on-screen OK key it leaves mScore
            // unchanged; no key in this method maps to cancel.
            mScoreboardView.ConfirmScore(mScore);
            return true;
        } else {
            // Every other key, including the main-row digits and the regular Enter key, returns
            // false, so it is reported as not consumed.
            return false;
        }
    }
}
