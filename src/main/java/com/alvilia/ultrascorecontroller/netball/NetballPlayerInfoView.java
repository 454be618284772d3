/*
 * Lays out one horizontal row of four text cells: number, name, foul and score. The popup fills it
 * with label strings to make the column header, and the adapter fills it from a player entry to
 * make each list row. Cell widths and text size come from the display size, so the header and rows
 * line up. The highlight methods recolour the foul or score cell, and GetPlayerNumber reads the
 * number cell back so callers can tell which player a row shows.
 */
package com.alvilia.ultrascorecontroller.netball;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

//This class can draw one line for player title or one line for player info
public class NetballPlayerInfoView extends LinearLayout
{
    private TextView mPlayerNumber;
    private TextView mPlayerName;
    private TextView mPlayerFoul;
    private TextView mPlayerScore;
    
    public NetballPlayerInfoView(Context pContext)
    {
        super(pContext);
        //Let the view draw itself
        setWillNotDraw(false);

        setOrientation(LinearLayout.HORIZONTAL);
        
        // The popup is taken as 2/3 of the display width and the full display height. For example,
        // 1200 x 720 gives a width of 800 and a text size of 720/16 = 45 px.
        int popupwindowwidth = Settings.Instance.GetDisplayWidth() * 2/3;
        int popupwindowheight = Settings.Instance.GetDisplayHeight();
        
        //Player Number
        mPlayerNumber = new TextView(pContext);
        mPlayerNumber.setText("");
        // COMPLEX_UNIT_PX makes the size raw pixels, so it follows the display height and ignores
        // the user's font scaling.
        mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight/16);
        mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));
        // The cells take 4/20, 6/20, 3/20 and 3/20 of the popup width, 16/20 in all. At a width of
        // 800 that is 160, 240, 120 and 120 px.
        mPlayerNumber.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth*4/20, LayoutParams.WRAP_CONTENT));
        addView(mPlayerNumber);
        //Player Name
        mPlayerName = new TextView(pContext);
        mPlayerName.setText("");
        mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight/16);
        mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));
        mPlayerName.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth*6/20, LayoutParams.WRAP_CONTENT));
        addView(mPlayerName);
        //Player Foul
        mPlayerFoul = new TextView(pContext);
        mPlayerFoul.setText("");
        mPlayerFoul.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight/16);
        mPlayerFoul.setTextColor(Color.parseColor("#C0C0C0"));
        mPlayerFoul.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth*3/20, LayoutParams.WRAP_CONTENT));
        addView(mPlayerFoul);
        //Player Score
        mPlayerScore = new TextView(pContext);
        mPlayerScore.setText("");
        mPlayerScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight/16);
        mPlayerScore.setTextColor(Color.parseColor("#C0C0C0"));
        mPlayerScore.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth*3/20, LayoutParams.WRAP_CONTENT));
        addView(mPlayerScore);
    }
    
    public void SetPlayerNumber(String pNumber)
    {
        mPlayerNumber.setText(pNumber);
    }
    
    public void SetPlayerName(String pName)
    {
        mPlayerName.setText(pName);
    }
    
    public void SetPlayerFoul(String pFoul)
    {
        mPlayerFoul.setText(pFoul);
    }
    
    public void SetPlayerScore(String pScore)
    {
        mPlayerScore.setText(pScore);
    }
    
    public String GetPlayerNumber()
    {
       // Returns whatever text the cell holds; for the header row this is the label string, not a
       // player number.
       return mPlayerNumber.getText().toString();
    }
    
    public void HighlightFoul(boolean pIsHighlight)
    {
    	// True applies the highlight colour; false restores the colour the constructor set, so a
    	// row can switch back and forth.
    	if(pIsHighlight)
    	{
    		mPlayerFoul.setTextColor(Color.parseColor("#8B4513"));
    	}
    	else
    	{
    		mPlayerFoul.setTextColor(Color.parseColor("#C0C0C0"));
    	}
    }
    
    public void HighlightScore(boolean pIsHighlight)
    {
    	// Works the same way as HighlightFoul, but for the score cell.
    	if(pIsHighlight)
    	{
    		mPlayerScore.setTextColor(Color.parseColor("#8B4513"));
    	}
    	else
    	{
    		mPlayerScore.setTextColor(Color.parseColor("#C0C0C0"));
    	}
    }
}
