/*
 * Turns taps on an on-screen keypad, or presses on a PC numeric keypad, into a score string held
 * in mScore and shown live in mTextView. OK, or numpad Enter, first normalizes that string with
 * AddDecimalPoint and then sends it as a "BUpdateScore" software command tagged with this view's
 * mId. Separately, ProcessControlScoreboardCommand takes the score that the controller reports for
 * the same mId and shows it in mScoreView. Every click handler and the key handler share the
 * single mScore buffer, so it only changes on the UI thread that delivers these events.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu_exam;

import android.content.Context;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTableItem;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;

/**
 * Custom ViewGroup that creates all its children in code and places them by hand in onLayout, so
 * it does no measuring of its own.
 */
public class WuShuTaoLuExamGroupBScoreboardView extends ViewGroup {

    /**
     * Shows the score the scoreboard controller reports back for this judge, never the value being
     * typed.
     */
    private HintTextView mScoreView = null;

    /**
     * Echoes mScore after every edit so the judge sees the pending entry.
     */
    private HintTextView mTextView = null;

    private Button mButton1 = null;
    private Button mButton2 = null;
    private Button mButton3 = null;
    private Button mButton4 = null;
    private Button mButton5 = null;
    private Button mButton6 = null;
    private Button mButton7 = null;
    private Button mButton8 = null;
    private Button mButton9 = null;
    private Button mButton0 = null;
    private Button mButtonDot = null;
    private Button mButtonDel = null;
    private Button mButtonCancel = null;
    private Button mButtonCommit = null;

    /**
     * Pending entry as raw text, made of digits and at most one dot; starts empty and is only
     * emptied by Cancel or by deleting every character.
     */
    private String mScore = "";

    /**
     * Judge number, matched against the "judgecode" column of incoming tables and sent as the last
     * argument of every outgoing score command.
     */
    private int mId;
    private SoftwareCommunicateController mSoftwareCommunicateController = null;
    private MonsterCommunicateController mMonsterCommunicateController = null;

    /**
     * Children are added in a fixed order, two text views then the keypad, but onLayout positions
     * each one by field, so the add order only affects drawing order.
     */
    public WuShuTaoLuExamGroupBScoreboardView(Context context, int id, SoftwareCommunicateController softwareCommunicateController,
                               MonsterCommunicateController monsterCommunicateController){
        super(context);

        mId = id;

        mSoftwareCommunicateController = softwareCommunicateController;
        mMonsterCommunicateController = monsterCommunicateController;

        mScoreView = new HintTextView(context);
        addView(mScoreView);

        mTextView = new HintTextView(context);
        addView(mTextView);

        mButton1 = new Button(context);
        mButton1.setText("1");
        // Text size scales with display height in raw pixels, so a display 1100 px high gets 50 px
        // digits; Cancel and OK use /23 to fit their longer labels.
        mButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() /22);
        // Keeps the buttons from taking key focus; the buttons are still clickable.
        mButton1.setFocusable(false);
        mButton1.setOnClickListener(mButton1Click);
        addView(mButton1);

        mButton2 = new Button(context);
        mButton2.setText("2");
        mButton2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() /22);
        mButton2.setFocusable(false);
        mButton2.setOnClickListener(mButton2Click);
        addView(mButton2);

        mButton3 = new Button(context);
        mButton3.setText("3");
        mButton3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() /22);
        mButton3.setFocusable(false);
        mButton3.setOnClickListener(mButton3Click);
        addView(mButton3);

        mButton4 = new Button(context);
        mButton4.setText("4");
        mButton4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() /22);
        mButton4.setFocusable(false);
        mButton4.setOnClickListener(mButton4Click);
        addView(mButton4);

        mButton5 = new Button(context);
        mButton5.setText("5");
        mButton5.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() /22);
        mButton5.setFocusable(false);
        mButton5.setOnClickListener(mButton5Click);
        addView(mButton5);

        mButton6 = new Button(context);
        mButton6.setText("6");
        mButton6.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() /22);
        mButton6.setFocusable(false);
        mButton6.setOnClickListener(mButton6Click);
        addView(mButton6);

        mButton7 = new Button(context);
        mButton7.setText("7");
        mButton7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() /22);
        mButton7.setFocusable(false);
        mButton7.setOnClickListener(mButton7Click);
        addView(mButton7);

        mButton8 = new Button(context);
        mButton8.setText("8");
        mButton8.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() /22);
        mButton8.setFocusable(false);
        mButton8.setOnClickListener(mButton8Click);
        addView(mButton8);

        mButton9 = new Button(context);
        mButton9.setText("9");
        mButton9.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() /22);
        mButton9.setFocusable(false);
        mButton9.setOnClickListener(mButton9Click);
        addView(mButton9);

        mButton0 = new Button(context);
        mButton0.setText("0");
        mButton0.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() /22);
        mButton0.setFocusable(false);
        mButton0.setOnClickListener(mButton0Click);
        addView(mButton0);

        mButtonDot = new Button(context);
        mButtonDot.setText(".");
        mButtonDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() /22);
        mButtonDot.setFocusable(false);
        mButtonDot.setOnClickListener(mButtonDotClick);
        addView(mButtonDot);

        mButtonDel = new Button(context);
        mButtonDel.setText("DEL");
        mButtonDel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() /22);
        mButtonDel.setFocusable(false);
        mButtonDel.setOnClickListener(mButtonDelClick);
        addView(mButtonDel);

        mButtonCancel = new Button(context);
        // Cancel and OK take localized labels from string resources, while the keypad labels are
        // fixed.
        mButtonCancel.setText(context.getString(R.string.cancel));
        mButtonCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() /23);
        mButtonCancel.setFocusable(false);
        mButtonCancel.setOnClickListener(mButtonCancelClick);
        addView(mButtonCancel);

        mButtonCommit = new Button(context);
        mButtonCommit.setText(context.getString(R.string.ok));
        mButtonCommit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() /23);
        mButtonCommit.setFocusable(false);
        mButtonCommit.setOnClickListener(mButtonCommitClick);
        addView(mButtonCommit);
    }

    /**
     * Splits the view into a grid of tenths of width and fifths of height: the score view fills
     * columns 1–6 of the top two rows, the entry text sits above a 3×4 keypad in columns 6–9, and
     * Cancel and OK fill the right column.
     */
    @Override
    protected void onLayout(boolean changed, int lLeft, int lTop, int lRight, int lBottom) {
        int lWidth = lRight - lLeft;
        int lHeight = lBottom - lTop;

        // Multiplying before dividing keeps integer precision, so a width of 1000 gives edges at
        // 100 and 600 instead of collapsing to zero.
        mScoreView.layout(lWidth*1/10, 0, lWidth*6/10, lHeight*2/5);
        mTextView.layout(lWidth*6/10, 0, lWidth, lHeight*1/5);

        // With a 1000×500 view, button 1 lands at (600, 100)–(700, 200), just below the entry
        // text.
        mButton1.layout(lWidth*6/10, lHeight*1/5, lWidth*7/10, lHeight*2/5);
        mButton2.layout(lWidth*7/10, lHeight*1/5, lWidth*8/10, lHeight*2/5);
        mButton3.layout(lWidth*8/10, lHeight*1/5, lWidth*9/10, lHeight*2/5);

        mButton4.layout(lWidth*6/10, lHeight*2/5, lWidth*7/10, lHeight*3/5);
        mButton5.layout(lWidth*7/10, lHeight*2/5, lWidth*8/10, lHeight*3/5);
        mButton6.layout(lWidth*8/10, lHeight*2/5, lWidth*9/10, lHeight*3/5);

        mButton7.layout(lWidth*6/10, lHeight*3/5, lWidth*7/10, lHeight*4/5);
        mButton8.layout(lWidth*7/10, lHeight*3/5, lWidth*8/10, lHeight*4/5);
        mButton9.layout(lWidth*8/10, lHeight*3/5, lWidth*9/10, lHeight*4/5);

        // Zero sits between the dot (left) and DEL (right) in the bottom row, like a phone keypad.
        mButton0.layout(lWidth*7/10, lHeight*4/5, lWidth*8/10, lHeight*5/5);

        mButtonDot.layout(lWidth*6/10, lHeight*4/5, lWidth*7/10, lHeight*5/5);
        mButtonDel.layout(lWidth*8/10, lHeight*4/5, lWidth*9/10, lHeight*5/5);

        // Cancel covers rows 1–2 and OK rows 3–4 of the last column; column 0–1 on the left is
        // left empty.
        mButtonCancel.layout(lWidth*9/10, lHeight*1/5, lWidth*10/10, lHeight*3/5);
        mButtonCommit.layout(lWidth*9/10, lHeight*3/5, lWidth*10/10, lHeight*5/5);
    }

    /**
     * Looks for the "BRefereePerformanceTable" table and shows the "score" of every line whose
     * judgecode equals mId; if several lines match, the last one stays on screen, and a missing
     * table changes nothing.
     */
    public void ProcessControlScoreboardCommand(ScoreboardController scoreboardController)
    {

        int lItemIndex;
        int lID;
        ScoreboardControllerTable lTable;
        ScoreboardControllerTableItem lItem;

        lTable = scoreboardController.FindTable("BRefereePerformanceTable");
        if(lTable != null){
            for(lItemIndex=0;lItemIndex<lTable.GetLineCount();lItemIndex++)
            {
                lItem = lTable.GetLine(lItemIndex);

                // Integer.parseInt throws NumberFormatException when judgecode is not a plain
                // integer, which stops the scan.
                lID = Integer.parseInt(lItem.GetValue("judgecode"));
                if(lID == mId){
                    mScoreView.UpdateHintText(lItem.GetValue("score"));
                }
            }
        }
    }


    /**
     * Each digit handler plays the click sound and appends one character; no length limit is
     * applied, so the entry can grow without bound.
     */
    private View.OnClickListener mButton1Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            mScore += "1";
            mTextView.UpdateHintText(mScore);
        }
    };

    private View.OnClickListener mButton2Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            mScore += "2";
            mTextView.UpdateHintText(mScore);
        }
    };

    private View.OnClickListener mButton3Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            mScore += "3";
            mTextView.UpdateHintText(mScore);
        }
    };

    private View.OnClickListener mButton4Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            mScore += "4";
            mTextView.UpdateHintText(mScore);
        }
    };

    private View.OnClickListener mButton5Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            mScore += "5";
            mTextView.UpdateHintText(mScore);
        }
    };

    private View.OnClickListener mButton6Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            mScore += "6";
            mTextView.UpdateHintText(mScore);
        }
    };

    private View.OnClickListener mButton7Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            mScore += "7";
            mTextView.UpdateHintText(mScore);
        }
    };

    private View.OnClickListener mButton8Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            mScore += "8";
            mTextView.UpdateHintText(mScore);
        }
    };

    private View.OnClickListener mButton9Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            mScore += "9";
            mTextView.UpdateHintText(mScore);
        }
    };

    private View.OnClickListener mButton0Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            mScore += "0";
            mTextView.UpdateHintText(mScore);
        }
    };

    /**
     * Allows only one dot in the entry; a second press still plays the click but leaves the text
     * unchanged.
     */
    private View.OnClickListener mButtonDotClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            if(mScore.indexOf(".") >= 0){
                return;
            }
            mScore += ".";
            mTextView.UpdateHintText(mScore);
        }
    };

    /**
     * Removes the last character; on an empty entry only the click sound plays.
     */
    private View.OnClickListener mButtonDelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            if(mScore.length() > 0) {
                mScore = mScore.substring(0, mScore.length() - 1);
                mTextView.UpdateHintText(mScore);
            }
        }
    };

    /**
     * Clears the pending entry without sending anything to the controller.
     */
    private View.OnClickListener mButtonCancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            mScore = "";
            mTextView.UpdateHintText(mScore);
        }
    };

    /**
     * Normalizes and sends the entry, but does not clear mScore, so digits typed afterwards are
     * appended to the value just sent unless Cancel is pressed first.
     */
    private View.OnClickListener mButtonCommitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            AddDecimalPoint();

            // A new helper is built per commit from the two controllers passed to the constructor;
            // the command is queued with AppendSoftwareCommand and only goes out on SendCommand.
            CommunicateHelper lCommunicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            lCommunicateHelper.AppendSoftwareCommand(-1, "BUpdateScore", mScore, null, Integer.toString(mId));
            lCommunicateHelper.SendCommand();
        }
    };

    /**
     * Works only on an entry without a dot, so an entry typed with an explicit dot is sent as
     * typed; for example "9." stays "9.".
     */
    private void AddDecimalPoint() {
        // Without a dot, treat the last digit as the decimal place
        if(mScore.indexOf(".") < 0){
            // A single digit or exactly "10" is read as a whole number: "8" becomes "8.0" and "10"
            // becomes "10.0" instead of "1.0".
            if(mScore.length() == 1 || mScore.equals("10")){
                mScore += ".0";
            }
            else if(mScore.length() > 1){
                // Longer entries get a dot before their last digit: "85" becomes "8.5" and "925"
                // becomes "92.5"; an empty entry matches neither branch and is sent empty.
                mScore = mScore.substring(0, mScore.length() - 1) + "." + mScore.substring(mScore.length()-1, mScore.length());
            }
            // Refreshes the display so the judge sees the normalized value that is about to be
            // sent.
            mTextView.UpdateHintText(mScore);
        }
    }

    /**
     * Mirrors the on-screen keypad for numeric-keypad keys and returns true for every key it
     * handles, including an ignored extra dot, and false for all others so the caller can route
     * them elsewhere; unlike the buttons it plays no click sound.
     */
    public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent keyEvent) {

        // Only NUMPAD codes are matched, so the digit keys on the main row of a keyboard fall
        // through and return false.
        if(keyCode == KeyEvent.KEYCODE_NUMPAD_0){
            mScore += "0";
            mTextView.UpdateHintText(mScore);
            return true;
        }
        else if(keyCode == KeyEvent.KEYCODE_NUMPAD_1){
            mScore += "1";
            mTextView.UpdateHintText(mScore);
            return true;
        }
        else if(keyCode == KeyEvent.KEYCODE_NUMPAD_2){
            mScore += "2";
            mTextView.UpdateHintText(mScore);
            return true;
        }
        else if(keyCode == KeyEvent.KEYCODE_NUMPAD_3){
            mScore += "3";
            mTextView.UpdateHintText(mScore);
            return true;
        }
        else if(keyCode == KeyEvent.KEYCODE_NUMPAD_4){
            mScore += "4";
            mTextView.UpdateHintText(mScore);
            return true;
        }
        else if(keyCode == KeyEvent.KEYCODE_NUMPAD_5){
            mScore += "5";
            mTextView.UpdateHintText(mScore);
            return true;
        }
        else if(keyCode == KeyEvent.KEYCODE_NUMPAD_6){
            mScore += "6";
            mTextView.UpdateHintText(mScore);
            return true;
        }
        else if(keyCode == KeyEvent.KEYCODE_NUMPAD_7){
            mScore += "7";
            mTextView.UpdateHintText(mScore);
            return true;
        }
        else if(keyCode == KeyEvent.KEYCODE_NUMPAD_8){
            mScore += "8";
            mTextView.UpdateHintText(mScore);
            return true;
        }
        else if(keyCode == KeyEvent.KEYCODE_NUMPAD_9){
            mScore += "9";
            mTextView.UpdateHintText(mScore);
            return true;
        }
        else if(keyCode == KeyEvent.KEYCODE_NUMPAD_DOT){
            if(mScore.indexOf(".") >= 0){
                return true;
            }
            mScore += ".";
            mTextView.UpdateHintText(mScore);
            return true;
        }
        else if(keyCode == KeyEvent.KEYCODE_DEL){
            if(mScore.length() > 0) {
                mScore = mScore.substring(0, mScore.length() - 1);
                mTextView.UpdateHintText(mScore);
            }
            return true;
        }
        else if(keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER){
            // Adds the point as OK does.
            AddDecimalPoint();

            // Sends the same command as the OK handler; a change to the command name or its
            // arguments has to be made in both places, and, as with OK, mScore is kept after
            // sending.
            CommunicateHelper lCommunicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            lCommunicateHelper.AppendSoftwareCommand(-1, "BUpdateScore", mScore, null, Integer.toString(mId));
            lCommunicateHelper.SendCommand();

            return true;
        }

        // Reporting false tells the caller this key was not used here.
        return false;
    }
}
