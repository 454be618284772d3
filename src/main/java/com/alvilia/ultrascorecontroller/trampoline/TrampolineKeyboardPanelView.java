/*
 * A numeric keypad panel that builds a score string and hands it to the scoreboard view. On-screen
 * buttons and numpad keys both edit the shared mScore buffer, and each change is shown again in
 * the hint text view. Reset must run first: it stores the score index the entry is for and clears
 * the buffer. OK or numpad Enter formats the buffer with AddDecimalPoint and passes it with that
 * index to ConfirmScore, while Cancel clears the buffer and calls CancelScore. The panel lays its
 * children out itself on a fixed grid of five rows by four columns.
 */
package com.alvilia.ultrascorecontroller.trampoline;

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

public class TrampolineKeyboardPanelView extends ViewGroup {
	/**
	 * Scoreboard view that receives the ConfirmScore and CancelScore calls, each with mScoreIndex.
	 */
	private TrampolineBaseScoreboardView mScoreboardView = null;
	private HintTextView            mTextView = null;
	private Button                  mButton1 = null;
	private Button                  mButton2 = null;
	private Button                  mButton3 = null;
	private Button                  mButton4 = null;
	private Button                  mButton5 = null;
	private Button                  mButton6 = null;
	private Button                  mButton7 = null;
	private Button                  mButton8 = null;
	private Button                  mButton9 = null;
	private Button                  mButton0 = null;
	private Button                  mButtonDot = null;
	private Button                  mButtonDel = null;
	private Button                  mButtonCancel = null;
	private Button                  mButtonCommit = null;
	/**
	 * Score slot being edited; it stays -1 until Reset sets it and is passed to the scoreboard
	 * unchanged.
	 */
	private int                     mScoreIndex = -1;
	
	public TrampolineKeyboardPanelView(Context pContext, TrampolineBaseScoreboardView pScoreboardView) {
        super(pContext);
        
        mScoreboardView = pScoreboardView;
        
    	// text view
    	mTextView = new HintTextView(pContext);
    	addView(mTextView);
    	
    	// buttons
    	mButton1 = new Button(pContext);
    	mButton1.setText("1");
        // Text size is display height / 22 in pixels, using integer division, so a 1080 px display
        // gives 49 px (49.09 truncated); every key uses the same formula.
        mButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
     	// Non-focusable, so tapping a key does not move focus onto it.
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
        // Cancel and OK use / 23 instead, so the text is a little smaller, for example 1080 / 23 =
        // 46 px.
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
		// Zero origins because layout() coordinates are relative to this panel, not to its parent.
		final int ox = 0;
		final int oy = 0;
		final int w = r - l;
		// Height is cut into fifths and width into quarters: row 0 is the text view across the
		// full width, rows 1 to 4 hold the digit keys in columns 0 to 2, and column 3 holds Cancel
		// (rows 1 and 2) and OK (rows 3 and 4), each two rows tall. For w = 400 and h = 500, key 2
		// covers x 100 to 200 and y 100 to 200, and Cancel covers x 300 to 400 and y 100 to 300.
		final int h = b - t;
		
		// text view
		mTextView.layout(ox + 0, oy + 0, ox + 10 * w / 10, oy + 1 * h / 5);
		// buttons
		mButton1.layout(ox + 0 * w / 4, oy + 1 * h / 5, ox + 1 * w / 4, oy + 2 * h / 5);
		mButton2.layout(ox + 1 * w / 4, oy + 1 * h / 5, ox + 2 * w / 4, oy + 2 * h / 5);
		mButton3.layout(ox + 2 * w / 4, oy + 1 * h / 5, ox + 3 * w / 4, oy + 2 * h / 5);
		mButton4.layout(ox + 0 * w / 4, oy + 2 * h / 5, ox + 1 * w / 4, oy + 3 * h / 5);
		mButton5.layout(ox + 1 * w / 4, oy + 2 * h / 5, ox + 2 * w / 4, oy + 3 * h / 5);
		mButton6.layout(ox + 2 * w / 4, oy + 2 * h / 5, ox + 3 * w / 4, oy + 3 * h / 5);
		mButton7.layout(ox + 0 * w / 4, oy + 3 * h / 5, ox + 1 * w / 4, oy + 4 * h / 5);
		mButton8.layout(ox + 1 * w / 4, oy + 3 * h / 5, ox + 2 * w / 4, oy + 4 * h / 5);
		mButton9.layout(ox + 2 * w / 4, oy + 3 * h / 5, ox + 3 * w / 4, oy + 4 * h / 5);
		// The bottom row is dot, 0, DEL from left to right, which differs from the order the
		// fields are declared in.
		mButton0.layout(ox + 1 * w / 4, oy + 4 * h / 5, ox + 2 * w / 4, oy + 5 * h / 5);
		mButtonDot.layout(ox + 0 * w / 4, oy + 4 * h / 5, ox + 1 * w / 4, oy + 5 * h / 5);
		mButtonDel.layout(ox + 2 * w / 4, oy + 4 * h / 5, ox + 3 * w / 4, oy + 5 * h / 5);
		mButtonCancel.layout(ox + 3 * w / 4, oy + 1 * h / 5, ox + 4 * w / 4, oy + 3 * h / 5);
		mButtonCommit.layout(ox + 3 * w / 4, oy + 3 * h / 5, ox + 4 * w / 4, oy + 5 * h / 5);
	}
	
	/**
	 * Characters typed so far. The dot handlers and AddDecimalPoint add '.' only when none is
	 * present, so the buffer never holds more than one dot, but digits are appended without any
	 * check.
	 */
	private String               mScore = "";
    /**
     * Each digit listener plays the click sound, appends its digit and shows the buffer again; the
     * ten listeners differ only in the digit they append.
     */
    private View.OnClickListener mButton1Click = new View.OnClickListener() {
        public void onClick(View v) {
        	Sound.Instance.PlayClickSound();
        	mScore = mScore + "1";
    		mTextView.UpdateHintText(mScore);
        }        
    };
    private View.OnClickListener mButton2Click = new View.OnClickListener() {
        public void onClick(View v) {
        	Sound.Instance.PlayClickSound();
        	mScore = mScore + "2";
    		mTextView.UpdateHintText(mScore);
        }        
    };
    private View.OnClickListener mButton3Click = new View.OnClickListener() {
        public void onClick(View v) {
        	Sound.Instance.PlayClickSound();
        	mScore = mScore + "3";
    		mTextView.UpdateHintText(mScore);
        }        
    };
    private View.OnClickListener mButton4Click = new View.OnClickListener() {
        public void onClick(View v) {
        	Sound.Instance.PlayClickSound();
        	mScore = mScore + "4";
    		mTextView.UpdateHintText(mScore);
        }        
    };
    private View.OnClickListener mButton5Click = new View.OnClickListener() {
        public void onClick(View v) {
        	Sound.Instance.PlayClickSound();
        	mScore = mScore + "5";
    		mTextView.UpdateHintText(mScore);
        }        
    };
    private View.OnClickListener mButton6Click = new View.OnClickListener() {
        public void onClick(View v) {
        	Sound.Instance.PlayClickSound();
        	mScore = mScore + "6";
    		mTextView.UpdateHintText(mScore);
        }        
    };
    private View.OnClickListener mButton7Click = new View.OnClickListener() {
        public void onClick(View v) {
        	Sound.Instance.PlayClickSound();
        	mScore = mScore + "7";
    		mTextView.UpdateHintText(mScore);
        }        
    };
    private View.OnClickListener mButton8Click = new View.OnClickListener() {
        public void onClick(View v) {
        	Sound.Instance.PlayClickSound();
        	mScore = mScore + "8";
    		mTextView.UpdateHintText(mScore);
        }        
    };
    private View.OnClickListener mButton9Click = new View.OnClickListener() {
        public void onClick(View v) {
        	Sound.Instance.PlayClickSound();
        	mScore = mScore + "9";
    		mTextView.UpdateHintText(mScore);
        }        
    };
    private View.OnClickListener mButton0Click = new View.OnClickListener() {
        public void onClick(View v) {
        	Sound.Instance.PlayClickSound();
        	mScore = mScore + "0";
    		mTextView.UpdateHintText(mScore);
        }        
    };
    private View.OnClickListener mButtonDotClick = new View.OnClickListener() {
        public void onClick(View v) {
        	Sound.Instance.PlayClickSound();
        	// A second dot is ignored, but the click sound has already played.
        	if (mScore.indexOf(".") >= 0)
        		return;
        	mScore = mScore + ".";
    		mTextView.UpdateHintText(mScore);
        }        
    };
    private View.OnClickListener mButtonDelClick = new View.OnClickListener() {
        public void onClick(View v) {
        	Sound.Instance.PlayClickSound();
        	// On an empty buffer, DEL only plays the sound and the display is left as it is.
        	if (mScore.length() > 0)
        	{
        		// decrease one character
        		mScore = mScore.substring(0, mScore.length() - 1);
        		// update text view
        		mTextView.UpdateHintText(mScore);
        	}
        }        
    };
    private View.OnClickListener mButtonCancelClick = new View.OnClickListener() {
        public void onClick(View v) {
        	Sound.Instance.PlayClickSound();
        	// The buffer and the display are cleared before the scoreboard is told to cancel the
        	// entry at mScoreIndex.
        	mScore = "";
    		mTextView.UpdateHintText(mScore);
    		// cancel score
    		mScoreboardView.CancelScore(mScoreIndex);
        }        
    };
    private View.OnClickListener mButtonCommitClick = new View.OnClickListener() {
        public void onClick(View v) {
        	Sound.Instance.PlayClickSound();
        	
        	// The buffer is formatted before ConfirmScore, so the scoreboard receives the dotted
        	// string and the display shows it too. The buffer is not cleared afterwards and keeps
        	// its text until Reset or Cancel.
        	AddDecimalPoint();
        	
    		// confirm score
			mScoreboardView.ConfirmScore(mScoreIndex, mScore);
        }        
    };

	/**
	 * Formats the buffer only when it has no dot. A single character or exactly "10" gets ".0"
	 * appended ("7" becomes "7.0", "10" becomes "10.0"). Any other string of two or more
	 * characters gets a dot before its last character ("95" becomes "9.5", "125" becomes "12.5").
	 * An empty buffer passes both tests unchanged and is shown again as empty. A buffer that
	 * already has a dot is left untouched, so "9." stays "9.".
	 */
	private void AddDecimalPoint() {
		// check score format
		if (mScore.indexOf(".") < 0)
		{
			// "10" is checked before the general case, so it becomes "10.0" and not "1.0".
			if (mScore.length() == 1 || mScore.equals("10"))
			{
				mScore = mScore + ".0";
			}
			else
			if (mScore.length() > 1)
			{
				mScore = mScore.substring(0, mScore.length() - 1) + "." + mScore.substring(mScore.length() - 1, mScore.length());
			}

			// update text view with new formatted score
			mTextView.UpdateHintText(mScore);
		}
	}
    
	/**
	 * Applies hardware numpad keys to the buffer with the same edits as the on-screen keys, but
	 * without the click sound. It returns true when the key was handled, so the caller can stop
	 * there, and false for any other key. Only numpad digit codes are matched, not the top-row
	 * digit keys.
	 */
	public boolean ProcessPCKeyboardKeyPressed(int pKeyCode, KeyEvent pEvent) {
		if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_0)
		{
			// process 0 key
	    	mScore = mScore + "0";
	    	// update text view
			mTextView.UpdateHintText(mScore);
			return true;
		}
		else
		if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_1)
		{
			// process 1 key
	    	mScore = mScore + "1";
	    	// update text view
			mTextView.UpdateHintText(mScore);
			return true;
		}
		else
		if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_2)
		{
			// process 2 key
	    	mScore = mScore + "2";
	    	// update text view
			mTextView.UpdateHintText(mScore);
			return true;
		}
		else
		if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_3)
		{
			// process 3 key
	    	mScore = mScore + "3";
	    	// update text view
			mTextView.UpdateHintText(mScore);
			return true;
		}
		else
		if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_4)
		{
			// process 4 key
	    	mScore = mScore + "4";
	    	// update text view
			mTextView.UpdateHintText(mScore);
			return true;
		}
		else
		if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_5)
		{
			// process 5 key
	    	mScore = mScore + "5";
	    	// update text view
			mTextView.UpdateHintText(mScore);
			return true;
		}
		else
		if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_6)
		{
			// process 6 key
	    	mScore = mScore + "6";
	    	// update text view
			mTextView.UpdateHintText(mScore);
			return true;
		}
		else
		if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_7)
		{
			// process 7 key
	    	mScore = mScore + "7";
	    	// update text view
			mTextView.UpdateHintText(mScore);
			return true;
		}
		else
		if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_8)
		{
			// process 8 key
	    	mScore = mScore + "8";
	    	// update text view
			mTextView.UpdateHintText(mScore);
			return true;
		}
		else
		if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_9)
		{
			// process 9 key
	    	mScore = mScore + "9";
	    	// update text view
			mTextView.UpdateHintText(mScore);
			return true;
		}
		else
		if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_DOT)
		{
			// process dot key
        	if (mScore.indexOf(".") >= 0)
        		return true;
        	// A repeated dot is still reported as handled, even though the buffer is left
        	// unchanged.
        	mScore = mScore + ".";
        	// update text view
			mTextView.UpdateHintText(mScore);
			return true;
		}
		else
		if (pKeyCode == KeyEvent.KEYCODE_DEL)
		{
			// process DEL key
        	if (mScore.length() > 0)
        	{
        		// decrease one character
        		mScore = mScore.substring(0, mScore.length() - 1);
        		// update text view
        		mTextView.UpdateHintText(mScore);
        	}
			// DEL counts as handled even when the buffer is already empty.
			return true;
		}
		else
        if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
        {
            // Adds the point as OK does before the text is passed on.
            AddDecimalPoint();
            // Enter follows the same path as the OK button, formatting the buffer and then
            // confirming it, but plays no sound.
            mScoreboardView.ConfirmScore(mScoreIndex, mScore);
            return true;
        }
		// Any key not matched above is reported as not handled.
		return false;
	}
	
	/**
	 * Prepares the panel for a new entry: it records which score index later confirm or cancel
	 * calls refer to and clears both the buffer and the display.
	 */
	public void Reset(int pScoreIndex) {
		// cache input score index
		mScoreIndex = pScoreIndex;
		// erase texts
    	mScore = "";
		mTextView.UpdateHintText(mScore);
	}
}
