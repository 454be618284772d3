/*
 * A keypad panel for entering difficulty deductions: five buttons each append a fixed value in
 * tenths of a point to a list, and an undo button drops the last entry. After every press,
 * UpdateDeduction sums the list, formats the total with one decimal, shows it in the hint text
 * view and passes the same string to the scoreboard view. The constructor creates and adds the
 * children, and onLayout places them in fixed proportions of the panel. The click listeners share
 * the deduction list, so the order of presses decides what undo removes.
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

public class AerobicsDifficultyKeyboardPanelView extends ViewGroup
{
	
	private AerobicsScoreboardView mScoreboardView;
	private HintTextView mTextView;
	private Button mDeduction05Button;
	private Button mDeduction10Button;
	private Button mDeduction20Button;
	private Button mDeduction30Button;
	private Button mDeduction40Button;
	private Button mUndoButton;
	/**
	 * Holds one entry per press, as a string in tenths of a point, so "5" means 0.5; entries stay
	 * in press order so undo can remove the most recent one.
	 */
	private ArrayList<String> mDeductionScoreList;
		
	public AerobicsDifficultyKeyboardPanelView(Context pContext, AerobicsScoreboardView pAerobicsScoreboardView)
	{
		super(pContext);
		
		//--------------------------------------------------
		// SET SCOREBOARDVIEW OBJECT
		//--------------------------------------------------
		mScoreboardView = pAerobicsScoreboardView;
		
		//--------------------------------------------------
		// CREATE TEXTVIEW
		//--------------------------------------------------
		mTextView = new HintTextView(pContext);
		// Children are added in this order, but onLayout places each one explicitly, so the order
		// does not affect where they appear.
		addView(mTextView);
		
		//--------------------------------------------------
		// CREATE DEDUCTION 0.5 BUTTON
		//--------------------------------------------------
        mDeduction05Button = new Button(pContext);
        mDeduction05Button.setText("0.5");
        // Text size is given in raw pixels as one twenty-second of the display height, so it
        // scales with the screen rather than with density settings.
        mDeduction05Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
        mDeduction05Button.setFocusable(false);
        // The listener fields are declared below, but Java runs field initializers before the
        // constructor body that follows super(), so they are already assigned here.
        mDeduction05Button.setOnClickListener(mDeduction05ButtonClick);
        addView(mDeduction05Button);
        
        //--------------------------------------------------
 		// CREATE DEDUCTION 1.0 BUTTON
 		//--------------------------------------------------
         mDeduction10Button = new Button(pContext);
         mDeduction10Button.setText("1.0");
         mDeduction10Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
         mDeduction10Button.setFocusable(false);
         mDeduction10Button.setOnClickListener(mDeduction10ButtonClick);
         addView(mDeduction10Button);
         
         //--------------------------------------------------
  		// CREATE DEDUCTION 2.0 BUTTON
  		//--------------------------------------------------
          mDeduction20Button = new Button(pContext);
          mDeduction20Button.setText("2.0");
          mDeduction20Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
          mDeduction20Button.setFocusable(false);
          mDeduction20Button.setOnClickListener(mDeduction20ButtonClick);
          addView(mDeduction20Button);
           
          //--------------------------------------------------
	 	// CREATE DEDUCTION 3.0 BUTTON
	 	//--------------------------------------------------
	     mDeduction30Button = new Button(pContext);
	     mDeduction30Button.setText("3.0");
	     mDeduction30Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
	     mDeduction30Button.setFocusable(false);
	     mDeduction30Button.setOnClickListener(mDeduction30ButtonClick);
	     addView(mDeduction30Button);
            
	     //--------------------------------------------------
  		// CREATE DEDUCTION 4.0 BUTTON
  		//--------------------------------------------------
          mDeduction40Button = new Button(pContext);
          mDeduction40Button.setText("4.0");
          mDeduction40Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
          mDeduction40Button.setFocusable(false);
          mDeduction40Button.setOnClickListener(mDeduction40ButtonClick);
          addView(mDeduction40Button);
           
        //--------------------------------------------------
		// CREATE UNDO BUTTON
		//--------------------------------------------------
        mUndoButton = new Button(pContext);
        mUndoButton.setText("UNDO");
        mUndoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/22);
        mUndoButton.setFocusable(false);
        mUndoButton.setOnClickListener(mUndoButtonClick);
        addView(mUndoButton);
        
        //--------------------------------------------------
 		// CREATE DEDUCTION SCORE LIST
 		//--------------------------------------------------
         mDeductionScoreList = new ArrayList<String>();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int width = r - l;
		int height = b - t;
		
		// The text gets the top 20 percent and the buttons sit in three rows of two, split at half
		// the width, with 5 percent gaps between rows; for a height of 1000 the rows span 200–400,
		// 450–650 and 700–900, leaving the bottom 100 empty. Multiplying before dividing keeps
		// integer precision.
		mTextView.layout(0, 0, width, height * 20/100);
		mDeduction05Button.layout(0, height * 20/100, width * 50/100, height * 40/100);
		mDeduction10Button.layout(width * 50/100, height * 20/100, width, height * 40/100);
		mDeduction20Button.layout(0, height * 45/100, width * 50/100, height * 65/100);
		mDeduction30Button.layout(width * 50/100, height * 45/100, width, height * 65/100);
		mDeduction40Button.layout(0, height * 70/100, width * 50/100, height * 90/100);
		mUndoButton.layout(width * 50/100, height * 70/100, width, height * 90/100);
	}
	
	 // KeyboardPanelView buttons          
	 private final View.OnClickListener mDeduction05ButtonClick = new View.OnClickListener()
	 {
	     public void onClick(View v)
	     {
	    	 Sound.Instance.PlayClickSound();
	    	 // Adds 5 tenths, which UpdateDeduction shows as 0.5.
	    	 mDeductionScoreList.add("5");
	    	 UpdateDeduction();
	     }
	 };
	 
	 private final View.OnClickListener mDeduction10ButtonClick = new View.OnClickListener()
	 {
		 public void onClick(View v)
		 {
			 Sound.Instance.PlayClickSound();
			 mDeductionScoreList.add("10");
			 UpdateDeduction();
		 }
	 };
	 
	 private final View.OnClickListener mDeduction20ButtonClick = new View.OnClickListener()
	 {
		 public void onClick(View v)
		 {
			 Sound.Instance.PlayClickSound();
			 mDeductionScoreList.add("20");
			 UpdateDeduction();
		 }
	 };
	 
	 private final View.OnClickListener mDeduction30ButtonClick = new View.OnClickListener()
	 {
		 public void onClick(View v)
		 {
			 Sound.Instance.PlayClickSound();
			 mDeductionScoreList.add("30");
			 UpdateDeduction();
		 }
	 };
	 
	 private final View.OnClickListener mDeduction40ButtonClick = new View.OnClickListener()
	 {
		 public void onClick(View v)
		 {
			 Sound.Instance.PlayClickSound();
			 mDeductionScoreList.add("40");
			 UpdateDeduction();
		 }
	 };
	 
	 /**************************************************
	  * Method Undo Deduction Score
	  *
	  * This function will undo deduction score.
	  *
	  **************************************************
	  */
	 private final View.OnClickListener mUndoButtonClick = new View.OnClickListener()
	 {
		 public void onClick(View v)
		 {
			 Sound.Instance.PlayClickSound();
			 // The size check keeps undo on an empty list from throwing; the display is refreshed
			 // either way.
			 if(mDeductionScoreList.size() > 0)
			mDeductionScoreList.remove(mDeductionScoreList.size()-1);
			 UpdateDeduction();
		 }
	 };
	 

	 
	/**************************************************
	 * Method Update Deduction
	 *
	 * This function will update deduction score to textview and send to scoreboard view.
	 *
	 **************************************************
	 */
	private void UpdateDeduction()
	{
		// The total is summed as whole tenths so no float rounding builds up; pressing 0.5 then
		// 2.0 gives 5 + 20 = 25.
		int deduction = 0;
		String deductionstr = "";
		for(int i=0; i<mDeductionScoreList.size(); i++)
		{
			deduction += Integer.valueOf(mDeductionScoreList.get(i));
		}
		// A zero total leaves the string empty, so the text view is cleared and the scoreboard
		// receives an empty string rather than "0.0".
		if(deduction > 0)
			 deductionstr = String.format(Locale.US, "%.1f", (float)deduction/10.0f);
		mTextView.UpdateHintText(deductionstr);
		// The scoreboard view receives the formatted string, not a number, and gets it after every
		// press, including undo.
		mScoreboardView.SendDifficultyDeduction(deductionstr);
	}
}
