/*
 * Provides a small panel for line deductions: a display, a "-0.1" button and an UNDO button. Each
 * "-0.1" press records one tenth, and UNDO drops the most recent record. After either press,
 * UpdateDeduction adds up the records, shows the total in tenths and sends the same text to the
 * scoreboard through SendLineDeduction.
 */
package com.alvilia.ultrascorecontroller.aerobics;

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

public class AerobicsLineKeyboardPanelView extends ViewGroup
{
	private HintTextView mTextView;
	private Button mDeduction01Button;
	private Button mUndoButton;
    
    private AerobicsScoreboardView mAerobicsScoreboardView;
    
    /**
     * Holds one entry per press, each a string holding a count of tenths. This class only ever
     * adds "1".
     */
    private ArrayList<String> mDeductionScoreList;
    
	private final OnClickListener mDeduction01ButtonClick = new OnClickListener()
	{
		public void onClick(View pView)
		{
			Sound.Instance.PlayClickSound();
			mDeductionScoreList.add("1");
			
			UpdateDeduction();
		}
	};
	
	private final OnClickListener mUndoButtonClick = new OnClickListener()
	{
		public void onClick(View pView)
		{
			Sound.Instance.PlayClickSound();

			// UNDO on an empty list changes nothing, but UpdateDeduction still runs and resends
			// "".
			if(mDeductionScoreList.size() > 0)
			{
				mDeductionScoreList.remove(mDeductionScoreList.size()-1);
			}
			
			UpdateDeduction();
		}
	};
    
    public AerobicsLineKeyboardPanelView(Context pContext, AerobicsScoreboardView pAerobicsScoreboardView)
    {
    	super(pContext);
    	
    	mAerobicsScoreboardView = pAerobicsScoreboardView;
    	
   		mTextView = new HintTextView(pContext);
   		addView(mTextView);
		
		mDeduction01Button = new Button(pContext);
		mDeduction01Button.setText("-0.1");
		mDeduction01Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mDeduction01Button.setFocusable(false);
		mDeduction01Button.setOnClickListener(mDeduction01ButtonClick);
		addView(mDeduction01Button);
		
		mUndoButton = new Button(pContext);
		mUndoButton.setText("UNDO");
		mUndoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mUndoButton.setFocusable(false);
		mUndoButton.setOnClickListener(mUndoButtonClick);
		addView(mUndoButton);
		
		mDeductionScoreList = new ArrayList<String>();
    }
	
	/**
	 * The display takes the top 20% of the height, and the two buttons split the next 20% side by
	 * side. The lower 60% is left empty.
	 */
	@Override
	protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom)
	{
		int left = 0, top = 0, right = 0, bottom = 0;
		final int width = pRight - pLeft;
		final int height = pBottom - pTop;
		
		left = 0; 
		top = 0;
		right = width;
		bottom = height * 20/100;
    	mTextView.layout(left, top, right, bottom);
    	
		left = 0; 
		top = height * 20/100;
		right = width * 50/100;
		bottom = height * 40/100;
    	mDeduction01Button.layout(left, top, right, bottom);
    	
		left = width * 50/100; 
		top = height * 20/100;
		right = width;
		bottom = height * 40/100;
    	mUndoButton.layout(left, top, right, bottom);
	}
	
	/**
	 * Sums the entries as tenths and formats the total with one decimal place. For example, three
	 * entries give 3, which becomes "0.3", and twelve give "1.2". Locale.US forces '.' as the
	 * separator on every device. A total of 0 leaves the string empty, which blanks the display
	 * and sends "".
	 */
	private void UpdateDeduction()
    {
    	int deduction = 0;
    	String deductionstr = "";
    	
    	for(int i=0;i < mDeductionScoreList.size(); ++i)
    	{
    		// Integer.valueOf parses each stored string. The entries added here are always "1", so
    		// each one adds exactly one tenth.
    		deduction += Integer.valueOf(mDeductionScoreList.get(i));
    	}
     
    	if(deduction > 0)
    	{
    		deductionstr = String.format(Locale.US, "%.1f", deduction / 10.0f);
    	}
    	mTextView.UpdateHintText(deductionstr);
    	
    	mAerobicsScoreboardView.SendLineDeduction(deductionstr);
    }
}
