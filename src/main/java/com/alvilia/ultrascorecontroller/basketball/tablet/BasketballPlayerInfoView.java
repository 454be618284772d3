/*
 * Builds one horizontal row with four fixed-width text columns: number, name, foul count and
 * score. The same class serves as the popup's header and as each list row. Sizes come from the
 * display dimensions in Settings, and GetPlayerNumber reads the number column's text back so
 * callers can find which player a row shows.
 */
package com.alvilia.ultrascorecontroller.basketball.tablet;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class BasketballPlayerInfoView extends LinearLayout
{
    private TextView mPlayerNumber;
    private TextView mPlayerName;
    private TextView mPlayerFoul;
    private TextView mPlayerScore;

    //	Methods
    public BasketballPlayerInfoView(Context pContext)
    {
        super(pContext);

        setWillNotDraw(false);
        setOrientation(LinearLayout.HORIZONTAL);

        // Taken as the popup's width; the columns use 4, 6, 3 and 3 twentieths of it, 16/20 in
        // all. With a 1920 px display this gives 1280 px, split into 256, 384, 192 and 192 px.
        int popupwindowwidth = Settings.Instance.GetDisplayWidth() * 2 / 3;

        mPlayerNumber = new TextView(pContext);
        mPlayerNumber.setText("");
        // Text size is in raw pixels, one twentieth of the display height, for example 54 px on a
        // 1080 px display.
        mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
        mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));
        mPlayerNumber.setLayoutParams(new LayoutParams(popupwindowwidth * 4 / 20, LayoutParams.WRAP_CONTENT));
        this.addView(mPlayerNumber);

        mPlayerName = new TextView(pContext);
        mPlayerName.setText("");
        mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
        mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));
        mPlayerName.setLayoutParams(new LayoutParams(popupwindowwidth * 6 / 20, LayoutParams.WRAP_CONTENT));
        this.addView(mPlayerName);

        mPlayerFoul = new TextView(pContext);
        mPlayerFoul.setText("");
        mPlayerFoul.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
        mPlayerFoul.setTextColor(Color.parseColor("#C0C0C0"));
        mPlayerFoul.setLayoutParams(new LayoutParams(popupwindowwidth * 3 / 20, LayoutParams.WRAP_CONTENT));
        this.addView(mPlayerFoul);

        mPlayerScore = new TextView(pContext);
        mPlayerScore.setText("");
        mPlayerScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
        mPlayerScore.setTextColor(Color.parseColor("#C0C0C0"));
        mPlayerScore.setLayoutParams(new LayoutParams(popupwindowwidth * 3 / 20, LayoutParams.WRAP_CONTENT));
        this.addView(mPlayerScore);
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

    /**
     * Returns the text last set by SetPlayerNumber, or an empty string if it was never set.
     */
    public String GetPlayerNumber()
    {
        return mPlayerNumber.getText().toString();
    }

    /**
     * Switches the foul column between the highlight colour and the normal text colour.
     */
    public void HighlightFoul(boolean pIsHighlight)
    {
        if(pIsHighlight)
        {
            mPlayerFoul.setTextColor(Color.parseColor("#FF006E"));
        }
        else
        {
            mPlayerFoul.setTextColor(Color.parseColor("#C0C0C0"));
        }
    }

    /**
     * Works like HighlightFoul, but for the score column.
     */
    public void HighlightScore(boolean pIsHighlight)
    {
        if(pIsHighlight)
        {
            mPlayerScore.setTextColor(Color.parseColor("#FF006E"));
        }
        else
        {
            mPlayerScore.setTextColor(Color.parseColor("#C0C0C0"));
        }
    }
}
