/*
 * Builds a difficulty deduction from taps on fixed amounts from 0.5 to 4.0, with an UNDO that
 * removes the most recent tap. Each tap appends its amount in tenths of a point, as a string, to a
 * list. UpdateDeduction then sums the whole list, formats the total to one decimal place, shows it
 * in the hint text view and sends the same string to the scoreboard view passed to the
 * constructor. onLayout puts the text in the top fifth of the panel and the six buttons in a
 * two-column, three-row grid. Every click plays the shared click sound first.
 */
package com.alvilia.ultrascorecontroller.acrobatic;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.sound.Sound;

import java.util.ArrayList;
import java.util.Locale;

public class AcrobaticDifficultyKeyboardPanelView extends ViewGroup {

	/**
	 * Receives every recomputed deduction string. UpdateDeduction calls it without a null check,
	 * so the constructor argument must not be null.
	 */
	private AcrobaticScoreboardView mAcrobaticScoreboardView = null;
	private HintTextView mTextView = null;
	private Button mDeduction05Button = null;
	private Button mDeduction10Button = null;
	private Button mDeduction20Button = null;
	private Button mDeduction30Button = null;
	private Button mDeduction40Button = null;
	private Button mUndoButton = null;
	
	/**
	 * Holds one entry per tap, in tenths of a point, in tap order ("5" means 0.5). Insertion order
	 * matters because UNDO removes only the last entry.
	 */
	private ArrayList<String> mDeductionScoreList = null;
	
	public AcrobaticDifficultyKeyboardPanelView(Context context, AcrobaticScoreboardView pAcrobaticScoreboardView) {
		super(context);
		
		mAcrobaticScoreboardView = pAcrobaticScoreboardView;
		
		mTextView = new HintTextView(context);
		addView(mTextView);
		mDeduction05Button = new Button(context);
		mDeduction05Button.setText("0.5");
		// Text size is set in pixels from the display height rather than in scaled units. The same
		// size is used for all six buttons.
		mDeduction05Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mDeduction05Button.setFocusable(false);
		mDeduction05Button.setOnClickListener(mDeduction05ButtonClick);
		addView(mDeduction05Button);
		mDeduction10Button = new Button(context);
		mDeduction10Button.setText("1.0");
		mDeduction10Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mDeduction10Button.setFocusable(false);
		mDeduction10Button.setOnClickListener(mDeduction10ButtonClick);
		addView(mDeduction10Button);
		mDeduction20Button = new Button(context);
		mDeduction20Button.setText("2.0");
		mDeduction20Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mDeduction20Button.setFocusable(false);
		mDeduction20Button.setOnClickListener(mDeduction20ButtonClick);
		addView(mDeduction20Button);
		mDeduction30Button = new Button(context);
		mDeduction30Button.setText("3.0");
		mDeduction30Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mDeduction30Button.setFocusable(false);
		mDeduction30Button.setOnClickListener(mDeduction30ButtonClick);
		addView(mDeduction30Button);
		mDeduction40Button = new Button(context);
		mDeduction40Button.setText("4.0");
		mDeduction40Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mDeduction40Button.setFocusable(false);
		mDeduction40Button.setOnClickListener(mDeduction40ButtonClick);
		addView(mDeduction40Button);
		mUndoButton = new Button(context);
		mUndoButton.setText("UNDO");
		mUndoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mUndoButton.setFocusable(false);
		mUndoButton.setOnClickListener(mUndoButtonClick);
		addView(mUndoButton);
		
		// The list starts empty. UpdateDeduction is not called here, so the hint text keeps its
		// default until the first tap.
		mDeductionScoreList = new ArrayList<String>();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		
		int layoutl =0;
		int layoutt = 0;
		int layoutr = width;
		// Vertical bands are percentages of the panel height: text 0–20%, button rows 20–40%,
		// 45–65% and 70–90%. This leaves 5% gaps between rows and the bottom 10% empty. For a
		// height of 500 the bands are 0–100, 100–200, 225–325 and 350–450.
		int layoutb = height * 20 / 100;
		mTextView.layout(layoutl, layoutt, layoutr, layoutb);
		
		layoutl = 0;
		layoutt = height * 20 / 100;
		// Columns split at half the width. With integer arithmetic an odd width such as 301 gives
		// a left column of 0–150 and a right column of 150–301.
		layoutr = width * 50 / 100;
		layoutb = height * 40 / 100;
		mDeduction05Button.layout(layoutl, layoutt, layoutr, layoutb);
		layoutl = width * 50 / 100;
		layoutt = height * 20 / 100;
		layoutr = width;
		layoutb = height * 40 / 100;
		mDeduction10Button.layout(layoutl, layoutt, layoutr, layoutb);
		layoutl = 0;
		layoutt = height * 45 / 100;
		layoutr = width * 50 / 100;
		layoutb = height * 65 / 100;
		mDeduction20Button.layout(layoutl, layoutt, layoutr, layoutb);
		layoutl = width * 50 / 100;
		layoutt = height * 45 / 100;
		layoutr = width;
		layoutb = height * 65 / 100;
		mDeduction30Button.layout(layoutl, layoutt, layoutr, layoutb);
		layoutl = 0;
		layoutt = height * 70 / 100;
		layoutr = width * 50 / 100;
		layoutb = height * 90 / 100;
		mDeduction40Button.layout(layoutl, layoutt, layoutr, layoutb);
		layoutl = width * 50 / 100;
		layoutt = height * 70 / 100;
		layoutr = width;
		layoutb = height * 90 / 100;
		mUndoButton.layout(layoutl, layoutt, layoutr, layoutb);
	}

	//==========================================================
	// 難度減点「0.5」ボタンのクリックイベント
	//==========================================================
	private final OnClickListener mDeduction05ButtonClick = new OnClickListener() {
        public void onClick(View v) {
        	// クリック効果音を鳴らす
        	Sound.Instance.PlayClickSound();
        	
        	// 選択された内容をリストに入れる
        	mDeductionScoreList.add("5");
        	// Each handler appends one entry and then recomputes the total from the whole list
        	// rather than adjusting a running value. This keeps the display consistent after any
        	// mix of taps and undos.
        	UpdateDeduction();
        }
    };

	//==========================================================
	// 難度減点「1.0」ボタンのクリックイベント
	//==========================================================
	private final OnClickListener mDeduction10ButtonClick = new OnClickListener() {
        public void onClick(View v) {
        	// クリック効果音を鳴らす
        	Sound.Instance.PlayClickSound();

        	// 選択された内容をリストに入れる
        	mDeductionScoreList.add("10");
        	UpdateDeduction();
        }
    };

	//==========================================================
	// 難度減点「2.0」ボタンのクリックイベント
	//==========================================================
	private final OnClickListener mDeduction20ButtonClick = new OnClickListener() {
        public void onClick(View v) {
        	// クリック効果音を鳴らす
        	Sound.Instance.PlayClickSound();
        	
        	// 選択された内容をリストに入れる
        	mDeductionScoreList.add("20");
        	UpdateDeduction();
        }
    };

	//==========================================================
	// 難度減点「3.0」ボタンのクリックイベント
	//==========================================================
	private final OnClickListener mDeduction30ButtonClick = new OnClickListener() {
        public void onClick(View v) {
        	// クリック効果音を鳴らす
        	Sound.Instance.PlayClickSound();
        	
        	// 選択された内容をリストに入れる
        	mDeductionScoreList.add("30");
        	UpdateDeduction();
        }
    };

	//==========================================================
	// 難度減点「4.0」ボタンのクリックイベント
	//==========================================================
	private final OnClickListener mDeduction40ButtonClick = new OnClickListener() {
        public void onClick(View v) {
        	// クリック効果音を鳴らす
        	Sound.Instance.PlayClickSound();

        	// 選択された内容をリストに入れる
        	mDeductionScoreList.add("40");
        	UpdateDeduction();
        }
    };

	//==========================================================
	// （減点入力用）「UNDO」ボタンのクリックイベント
	//==========================================================
	private final OnClickListener mUndoButtonClick = new OnClickListener() {
        public void onClick(View v) {
        	// クリック効果音を鳴らす
        	Sound.Instance.PlayClickSound();
        	
        	// 直前の減点入力を消去する
        	if(mDeductionScoreList.size() > 0) mDeductionScoreList.remove(mDeductionScoreList.size() - 1); 
        	UpdateDeduction();
        }
    };

	//==========================================================
	// 難度減点を更新する
	//==========================================================
	private void UpdateDeduction() {
		// Summing in integer tenths avoids floating-point drift. For example, taps of 0.5, 1.0 and
		// 2.0 add "5", "10" and "20" to give 35, shown as "3.5".
		int deduction = 0;
		String deductionstr = "";
		for(int i = 0; i < mDeductionScoreList.size(); i++) {
			// Integer.valueOf parses each entry. Every entry comes from a fixed string in a click
			// handler, so parsing cannot fail on them.
			deduction = deduction + Integer.valueOf(mDeductionScoreList.get(i));
		}
		// A total of zero leaves the string empty, so undoing every tap clears the text and the
		// scoreboard instead of showing "0.0".
		if(deduction > 0) {
			// Locale.US forces a dot as the decimal separator whatever the device locale. Dividing
			// by 10 as a float turns tenths back into points, so 35 becomes 3.5.
			deductionstr = String.format(Locale.US, "%.1f", (float)deduction / 10);
		}
		mTextView.UpdateHintText(deductionstr);
		// The scoreboard gets exactly the string shown in the panel, including the empty string
		// when there is no deduction.
		mAcrobaticScoreboardView.SendDifficultyDeduction(deductionstr);
	}
}
