/*
 * A numeric keypad panel that builds a score as text, one character at a time, from its on-screen
 * buttons or from numpad keys passed in through ProcessPCKeyboardKeyPressed, and mirrors the text
 * in a HintTextView. OK or numpad Enter first normalises the text with AddDecimalPoint, then hands
 * it to the scoreboard view's ConfirmScore together with the stored score index. Cancel clears the
 * text and calls CancelScore with that index. Both click handlers and the key handler share mScore
 * and mScoreIndex. Reset should run before each entry so the index is set and the text starts
 * empty.
 */
package com.alvilia.ultrascorecontroller.artisticswimming_2018_2021;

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

public class ArtisticSwimming_2018_2021KeyboardPanelView extends ViewGroup
{
	/**
	 * Holds -1 until Reset supplies a real index; Cancel, OK and numpad Enter pass whatever is
	 * stored here, so pressing them before any Reset sends -1.
	 */
	private int mScoreIndex = -1;
	/**
	 * Raw text typed so far, with no length limit; the dot handlers and AddDecimalPoint only add a
	 * dot when none is present, so the text holds at most one.
	 */
	private String mScore = "";

	private HintTextView mTextView;
	private Button mButton1, mButton2, mButton3, mButton4, mButton5, mButton6, mButton7, mButton8, mButton9, mButton0, mButtonDot, mButtonDel;
	private Button mButtonCancel, mButtonCommit;
	private final View.OnClickListener mButton1Click = new View.OnClickListener() 
	{
	    public void onClick(View v) 
		{
			// The click sound plays before the edit, so every handler also sounds when the press
			// changes nothing, such as a second dot or DEL on empty text.
			Sound.Instance.PlayClickSound();
			
			mScore += "1";
			mTextView.UpdateHintText(mScore);
	    }
	};
	private final View.OnClickListener mButton2Click = new View.OnClickListener() 
	{
	    public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			
			mScore += "2";
			mTextView.UpdateHintText(mScore);
	    }
	};
	private final View.OnClickListener mButton3Click = new View.OnClickListener() 
	{
	    public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			
			mScore += "3";
			mTextView.UpdateHintText(mScore);
	    }
	};	
	private final View.OnClickListener mButton4Click = new View.OnClickListener() 
	{
	    public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			
			mScore += "4";
			mTextView.UpdateHintText(mScore);
	    }
	};	
	
	private final View.OnClickListener mButton5Click = new View.OnClickListener() 
	{
	    public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			
			mScore += "5";
			mTextView.UpdateHintText(mScore);
	    }
	};

	private final View.OnClickListener mButton6Click = new View.OnClickListener() 
	{
	    public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			
			mScore += "6";
			mTextView.UpdateHintText(mScore);
	    }
	};	

	private final View.OnClickListener mButton7Click = new View.OnClickListener() 
	{
	    public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			
			mScore += "7";
			mTextView.UpdateHintText(mScore);
	    }
	};
	
	private final View.OnClickListener mButton8Click = new View.OnClickListener() 
	{
	    public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			
			mScore += "8";
			mTextView.UpdateHintText(mScore);
	    }
	};
	
	private final View.OnClickListener mButton9Click = new View.OnClickListener() 
	{
	    public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			
			mScore += "9";
			mTextView.UpdateHintText(mScore);
	    }
	};

	private final View.OnClickListener mButton0Click = new View.OnClickListener() 
	{
	    public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			
			mScore += "0";
			mTextView.UpdateHintText(mScore);
	    }
	};
	
	private final View.OnClickListener mButtonDotClick = new View.OnClickListener() 
	{
	    public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			
			// A second dot is ignored so that the text keeps at most one decimal point.
			if(mScore.indexOf(".") >= 0) return;
			
			mScore += ".";
			mTextView.UpdateHintText(mScore);
	    }
	};

	private final View.OnClickListener mButtonDelClick = new View.OnClickListener() 
	{
	    public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			
			// DEL on empty text does nothing, which avoids calling substring(0, -1).
			if(mScore.length() > 0)
			{
				mScore = mScore.substring(0, mScore.length() - 1);
				mTextView.UpdateHintText(mScore);
			}
	    }
	};	
	
	private final View.OnClickListener mButtonCancelClick = new View.OnClickListener() 
	{
	    public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			
			// Only the text is cleared; mScoreIndex is kept, so the index stays as Reset last set
			// it.
			mScore = "";
			mTextView.UpdateHintText(mScore);
			
			mScoreboardView.CancelScore(mScoreIndex);
	    }
	};	
	
	private final View.OnClickListener mButtonCommitClick = new View.OnClickListener() 
	{
	    public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			
			// The text is normalised before it is sent, so typing 8 then 5 confirms "8.5" rather
			// than "85"; mScore is not cleared afterwards and keeps its value until Reset or
			// Cancel.
			AddDecimalPoint();
			
			mScoreboardView.ConfirmScore(mScoreIndex, mScore);			
	    }
	};
	
	/**
	 * Inserts a decimal point only when the text has none: a single digit gets ".0" ("7" becomes
	 * "7.0"), exactly "10" becomes "10.0", and any longer text turns its last digit into the
	 * fraction ("85" becomes "8.5", "925" becomes "92.5"). Empty text stays empty, and the text
	 * view is refreshed only in the no-dot case.
	 */
	private void AddDecimalPoint()
	{
		if(mScore.indexOf(".") < 0)
		{				
			// add .0 directly if length = 1 or 10 automaticaly
			if(mScore.length() == 1 || mScore.equals("10"))
			{					
				mScore = mScore + ".0";
			}
			else
			{
				// Guards the empty string, which falls through the first test and would otherwise
				// split at index -1.
				if(mScore.length() > 1)
				{
					String nIntPart = mScore.substring(0, mScore.length() - 1);
					String nFloatPart = mScore.substring(mScore.length() - 1, mScore.length());
					
					mScore = nIntPart + "." + nFloatPart;			
				}
			}
			
			mTextView.UpdateHintText(mScore);
		}
	}
	
	
	/*************************************************************************/
	/* Reference Var                                                           */
	/*************************************************************************/
	private ArtisticSwimming_2018_2021BaseScoreboardView mScoreboardView = null;
	
    /*************************************************************************/
   /* Public:				Constructor                                		*/
   /*************************************************************************/
   public ArtisticSwimming_2018_2021KeyboardPanelView(Context pContext, ArtisticSwimming_2018_2021BaseScoreboardView pScoreboardView)
   {
      super(pContext);      
	  
	  // init reference 
	  mScoreboardView = pScoreboardView;
	  
	  // init 
	  mTextView = new HintTextView(pContext);
	  addView(mTextView);
	  
	  // init buttons	  
	  mButton1 = new Button(pContext);	  
	  mButton1.setText("1");
	  
	  // Digit labels are sized in pixels at one twenty-second of the display height; for example,
	  // a 1100-pixel-high display gives 50 px.
	  float nTextSize = Settings.Instance.GetDisplayHeight() / 22;
	  mButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, nTextSize);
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
	  // The Cancel and OK labels come from string resources and use one twenty-third of the
	  // display height, slightly smaller than the digit keys.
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
   
   /*************************************************************************/
   /* Protected:  		Arrange child views on the screen				    */
   /*  @param pChanged : If this ViewGroup's bounds changed				    */
   /*  @param pL       : View's bounds's left								    */
   /*  @param pT		 : View's bounds's top								    */
   /*  @param pR		 : View's bounds's right							    */
   /*  @param pB       : View's bounds's bottom							    */
   /*************************************************************************/
   @Override
   protected void onLayout(boolean pChanged,int pL,int pT,int pR,int pB)
   {
      // The panel is divided into quarters across and fifths down. For a 400 by 500 panel, the
      // text field covers x 0 to 280 and y 0 to 100, and each key is 100 by 100. Multiplying
      // before dividing keeps the integer edges of neighbouring cells equal, so the cells leave no
      // gaps.
      int nWidth = pR - pL;
      int nHeight = pB - pT;

      // The text field spans seven tenths of the width in the top fifth, so the top-right strip
      // stays empty.
      mTextView.layout(0, 0, nWidth * 7 / 10, nHeight * 1/ 5);

      mButton1.layout(nWidth * 0 / 4, nHeight * 1 / 5, nWidth * 1 / 4, nHeight * 2 / 5);
      mButton2.layout(nWidth * 1 / 4, nHeight * 1 / 5, nWidth * 2 / 4, nHeight * 2 / 5);
      mButton3.layout(nWidth * 2 / 4, nHeight * 1 / 5, nWidth * 3 / 4, nHeight * 2 / 5);   
	  
	  mButton4.layout(nWidth * 0 / 4, nHeight * 2 / 5, nWidth * 1 / 4, nHeight * 3 / 5);
      mButton5.layout(nWidth * 1 / 4, nHeight * 2 / 5, nWidth * 2 / 4, nHeight * 3 / 5);
      mButton6.layout(nWidth * 2 / 4, nHeight * 2 / 5, nWidth * 3 / 4, nHeight * 3 / 5);
	  
	  mButton7.layout(nWidth * 0 / 4, nHeight * 3 / 5, nWidth * 1 / 4, nHeight * 4 / 5);
	  mButton8.layout(nWidth * 1 / 4, nHeight * 3 / 5, nWidth * 2 / 4, nHeight * 4 / 5);
	  mButton9.layout(nWidth * 2 / 4, nHeight * 3 / 5, nWidth * 3 / 4, nHeight * 4 / 5);
	  
	  // The bottom row reads dot, 0, DEL from left to right, although 0 is laid out first.
	  mButton0.layout(nWidth * 1 / 4, nHeight * 4 / 5, nWidth * 2 / 4, nHeight * 5 / 5);
	  mButtonDot.layout(nWidth * 0 / 4, nHeight * 4 / 5, nWidth * 1 / 4, nHeight * 5 / 5);
	  mButtonDel.layout(nWidth * 2 / 4, nHeight * 4 / 5, nWidth * 3 / 4, nHeight * 5 / 5);
	  
	  // Cancel and OK each span two rows of the right-hand quarter, Cancel over rows two and three
	  // and OK over rows four and five.
	  mButtonCancel.layout(nWidth * 3 / 4, nHeight * 1 / 5, nWidth * 4 / 4, nHeight * 3 / 5); 
	  mButtonCommit.layout(nWidth * 3 / 4, nHeight * 3 / 5, nWidth * 4 / 4, nHeight * 5 / 5);
   }
   
   /*************************************************************************/
   /* Public:		   	process pc keyboard key pressed						*/
   /*" @pKeyCode : key code					   							    */
   /*  @pKeyEvent: key event							   				    */
   /*************************************************************************/
   public boolean ProcessPCKeyboardKeyPressed(int pKeyCode, KeyEvent pKeyEvent)
   {
	   if(pKeyCode == KeyEvent.KEYCODE_NUMPAD_0)
	   {
		   mScore += "0";
		   mTextView.UpdateHintText(mScore);
		   
		   return true;
	   }
	   else if(pKeyCode == KeyEvent.KEYCODE_NUMPAD_1)
	   {
		   mScore += "1";
		   mTextView.UpdateHintText(mScore);
		   
		   return true;
	   }
	   else if(pKeyCode == KeyEvent.KEYCODE_NUMPAD_2)
	   {
		   mScore += "2";
		   mTextView.UpdateHintText(mScore);
		   
		   return true;
	   }  
	   else if(pKeyCode == KeyEvent.KEYCODE_NUMPAD_3)
	   {
		   mScore += "3";
		   mTextView.UpdateHintText(mScore);
		   
		   return true;
	   }
	   else if(pKeyCode == KeyEvent.KEYCODE_NUMPAD_4)
	   {
		   mScore += "4";
		   mTextView.UpdateHintText(mScore);
		   
		   return true;
	   }
	   else if(pKeyCode == KeyEvent.KEYCODE_NUMPAD_5)
	   {
		   mScore += "5";
		   mTextView.UpdateHintText(mScore);
		   
		   return true;
	   }
	   else if(pKeyCode == KeyEvent.KEYCODE_NUMPAD_6)
	   {
		   mScore += "6";
		   mTextView.UpdateHintText(mScore);
		   
		   return true;
	   }
	   else if(pKeyCode == KeyEvent.KEYCODE_NUMPAD_7)
	   {
		   mScore += "7";
		   mTextView.UpdateHintText(mScore);
		   
		   return true;
	   }
	   else if(pKeyCode == KeyEvent.KEYCODE_NUMPAD_8)
	   {
		   mScore += "8";
		   mTextView.UpdateHintText(mScore);
		   
		   return true;
	   }
	   else if(pKeyCode == KeyEvent.KEYCODE_NUMPAD_9)
	   {
		   mScore += "9";
		   mTextView.UpdateHintText(mScore);
		   
		   return true;
	   }
	   else if(pKeyCode == KeyEvent.KEYCODE_NUMPAD_DOT)
	   {
		   // A repeated dot is still reported as consumed even though it changes nothing.
		   if(mScore.indexOf(".") >= 0) return true;
		   
		   mScore += ".";
		   mTextView.UpdateHintText(mScore);
		   
		   return true;
	   }
	   else if(pKeyCode == KeyEvent.KEYCODE_DEL)
	   {
		   if(mScore.length() > 0)
		   {
			   mScore = mScore.substring(0, mScore.length() - 1);
			   
			   mTextView.UpdateHintText(mScore);
		   }
		   
		   return true;
	   }	   
	   else if(pKeyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
	   {
		   // Adds the decimal point as the OK button does.
		   AddDecimalPoint();
		   
		   mScoreboardView.ConfirmScore(mScoreIndex, mScore);
		   
		   return true;
	   }
	   
	   // Any other key, including the main-row digits, is left to the caller.
	   return false;
   }
   
   /*************************************************************************/
   /* Public:		Reset keyboard data										*/
   /*" @pScoreIndex : score index										   	*/
   /*************************************************************************/
   public void Reset(int pScoreIndex)   
   {
	   // Stores the index that later Cancel and Confirm calls will carry, and starts a fresh empty
	   // entry.
	   mScoreIndex = pScoreIndex;
	   mScore = "";
	   
	   mTextView.UpdateHintText("");
   }
}
