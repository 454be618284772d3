/*
 * Provides a keypad for entering a difficulty penalty, with a hint text strip on top and a
 * two-column grid of five fixed deduction buttons plus UNDO. Each deduction tap plays the click
 * sound and pushes its value, in tenths, onto a list. UpdateDeduction then re-sums the list, shows
 * the total and sends it to the scoreboard view through SendDifficultyPen. UNDO pops the latest
 * entry, so taps are undone in reverse order, and Reset empties both the list and the hint.
 */
package com.alvilia.ultrascorecontroller.artisticgymnastics;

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

public class ArtisticGymnasticsDifficultyKeyboardPanelView extends ViewGroup
{
	private ArtisticGymnasticsScoreboardView mArtisticGymnasticsScoreboardView = null;
	
	private Button mDeduction05Button;
	private Button mDeduction10Button;
	private Button mDeduction20Button;
	private Button mDeduction30Button;
	private Button mDeduction40Button;
	private Button mUndoButton;
	private HintTextView mTextView;
	/**
	 * Entries are whole tenths stored as strings ("5" is 0.5), kept in tap order so UNDO can
	 * remove them one at a time. Only the click handlers below add to the list, so every entry
	 * parses as an integer.
	 */
	private ArrayList<String> mDeductionScoreList;
	
	public ArtisticGymnasticsDifficultyKeyboardPanelView(Context context, ArtisticGymnasticsScoreboardView pArtisticGymnasticsScoreboardView)
	{
		super(context);

		mArtisticGymnasticsScoreboardView = pArtisticGymnasticsScoreboardView;
		
		mTextView = new HintTextView(context);
		this.addView(mTextView);
		
		mDeduction05Button = new Button(context);
		mDeduction05Button.setText("0.5");
		// The text size is display height / 22 in pixels, with integer division done first; a 1080
		// px display gives 49 px.
		mDeduction05Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mDeduction05Button.setFocusable(false);
		mDeduction05Button.setOnClickListener(mDeduction05ButtonClick);
		this.addView(mDeduction05Button);
		
		mDeduction10Button = new Button(context);
		mDeduction10Button.setText("1.0");
		mDeduction10Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mDeduction10Button.setFocusable(false);
		mDeduction10Button.setOnClickListener(mDeduction10ButtonClick);
		this.addView(mDeduction10Button);
		
		mDeduction20Button = new Button(context);
		mDeduction20Button.setText("2.0");
		mDeduction20Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mDeduction20Button.setFocusable(false);
		mDeduction20Button.setOnClickListener(mDeduction20ButtonClick);
		this.addView(mDeduction20Button);
		
		mDeduction30Button = new Button(context);
		mDeduction30Button.setText("3.0");
		mDeduction30Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mDeduction30Button.setFocusable(false);
		mDeduction30Button.setOnClickListener(mDeduction30ButtonClick);
		this.addView(mDeduction30Button);
		
		mDeduction40Button = new Button(context);
		mDeduction40Button.setText("4.0");
		mDeduction40Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mDeduction40Button.setFocusable(false);
		mDeduction40Button.setOnClickListener(mDeduction40ButtonClick);
		this.addView(mDeduction40Button);
		
		mUndoButton = new Button(context);
		mUndoButton.setText("UNDO");
		mUndoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mUndoButton.setFocusable(false);
		mUndoButton.setOnClickListener(mUndoButtonClick);
		this.addView(mUndoButton);
		
		mDeductionScoreList = new ArrayList<String>();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int w = r - l;
		int h = b - t;
		
		int textTop = 0;
		int textLeft = 0;
		int textRight = w;
		// Heights are percentages of the panel: the hint takes 0-20%, then rows sit at 20-40%,
		// 45-65% and 70-90% with 5% gaps, leaving the last 10% empty, and the columns split at
		// 50%. For h = 500 and w = 400 the rows are 100-200, 225-325 and 350-450, and the columns
		// are 0-200 and 200-400.
		int textBottom = h * 20 / 100;
		mTextView.layout(textLeft, textTop, textRight, textBottom);
		
		int deduction05Top = h * 20 / 100;
		int deduction05Left = 0;
		int deduction05Right = w * 50 / 100;
		int deduction05Bottom = h * 40 / 100;
		mDeduction05Button.layout(deduction05Left, deduction05Top, deduction05Right, deduction05Bottom);
		
		int deduction10Top = h * 20 / 100;
		int deduction10Left = w * 50 / 100;
		int deduction10Right = w;
		int deduction10Bottom = h * 40 / 100;
		mDeduction10Button.layout(deduction10Left, deduction10Top, deduction10Right, deduction10Bottom);
		
		int deduction20Top = h * 45 / 100;
		int deduction20Left = 0;
		int deduction20Right = w * 50 / 100;
		int deduction20Bottom = h * 65 / 100;
		mDeduction20Button.layout(deduction20Left, deduction20Top, deduction20Right, deduction20Bottom);
		
		int deduction30Top = h * 45 / 100;
		int deduction30Left = w * 50 / 100;
		int deduction30Right = w;
		int deduction30Bottom = h * 65 / 100;
		mDeduction30Button.layout(deduction30Left, deduction30Top, deduction30Right, deduction30Bottom);
		
		int deduction40Top = h * 70 / 100;
		int deduction40Left = 0;
		int deduction40Right = w * 50 / 100;
		int deduction40Bottom = h * 90 / 100;
		mDeduction40Button.layout(deduction40Left, deduction40Top, deduction40Right, deduction40Bottom);
		
		int undoTop = h * 70 / 100;
		int undoLeft = w * 50 / 100;
		int undoRight = w;
		int undoBottom = h * 90 / 100;
		mUndoButton.layout(undoLeft, undoTop, undoRight, undoBottom);
	}
	
	public void Reset()
	{
		// Only local state and the hint are cleared; unlike UpdateDeduction, this does not call
		// SendDifficultyPen.
		mDeductionScoreList.clear();
		mTextView.UpdateHintText(new String(""));
	}
	
	private void UpdateDeduction()
	{
		int deduction = 0;
		String deductionstr = new String("");
		
		for(int i = 0; i < mDeductionScoreList.size(); i++)
		{
			// Summing in integer tenths keeps the total exact; for example, taps of 5, 10 and 5
			// give 20.
			deduction += Integer.valueOf(mDeductionScoreList.get(i));
		}
		
		// A zero total, including an empty list, leaves the string empty instead of showing 0.0.
		// Otherwise 20 becomes "2.0" and 5 becomes "0.5", and Locale.US keeps the decimal point a
		// dot on any device locale.
		if(deduction > 0)
			deductionstr = String.format(Locale.US, "%.1f", (float)deduction / 10.0f);
		
		mTextView.UpdateHintText(deductionstr);
		// The scoreboard view receives exactly the string that is shown, so it is sent an empty
		// string when the total is zero.
		mArtisticGymnasticsScoreboardView.SendDifficultyPen(deductionstr);
	}
	
	private final OnClickListener mDeduction05ButtonClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			// The value is pushed before re-summing, so the total sent right after already
			// includes this tap.
			mDeductionScoreList.add("5");
			UpdateDeduction();
		}
	};

	private final OnClickListener mDeduction10ButtonClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			mDeductionScoreList.add("10");
			UpdateDeduction();
		}
	};
	
	private final OnClickListener mDeduction20ButtonClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			mDeductionScoreList.add("20");
			UpdateDeduction();
		}
	};
	
	private final OnClickListener mDeduction30ButtonClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			mDeductionScoreList.add("30");
			UpdateDeduction();
		}
	};
	
	private final OnClickListener mDeduction40ButtonClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			mDeductionScoreList.add("40");
			UpdateDeduction();
		}
	};
	
	private final OnClickListener mUndoButtonClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			// On an empty list nothing is removed, but UpdateDeduction still runs and re-sends the
			// empty total.
			if(mDeductionScoreList.size() > 0)
				mDeductionScoreList.remove(mDeductionScoreList.size() - 1);

			UpdateDeduction();
		}
	};
}
