/*
 * Lays out one row of four text columns, player number, name, foul and score, used both as the
 * list header and for each player row. Column widths are fixed fractions of two thirds of the
 * display width, and every column starts with the same pixel text size and grey colour. The two
 * Highlight methods switch the foul or score column between a highlight colour and that grey.
 */
package com.alvilia.ultrascorecontroller.netball.tablet;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class NetballPlayerInfoView extends LinearLayout {

    public NetballPlayerInfoView(Context pContext) {
        super(pContext);

        setWillNotDraw(false);
        setOrientation(LinearLayout.HORIZONTAL);

        // With a 1920 px wide display this is 1280 px, giving columns of 4/20 = 256, 6/20 = 384,
        // 3/20 = 192 and 3/20 = 192 px, 1024 px in all.
        int popupwindowwidth = Settings.Instance.GetDisplayWidth() *
                2 / 3;

        mPlayerNumber = new TextView(pContext);
        mPlayerNumber.setText("");
        // Size is in pixels, one twentieth of the display height, so a 1080 px tall display gives
        // 54 px text.
        mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Settings.Instance.GetDisplayHeight() / 20);
        mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));
        mPlayerNumber.setLayoutParams(new LayoutParams(popupwindowwidth * 4 / 20,
                LayoutParams.WRAP_CONTENT));
        addView(mPlayerNumber);

        mPlayerName = new TextView(pContext);
        mPlayerName.setText("");
        mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Settings.Instance.GetDisplayHeight() / 20);
        mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));
        mPlayerName.setLayoutParams(new LayoutParams(popupwindowwidth * 6 / 20,
                LayoutParams.WRAP_CONTENT));
        addView(mPlayerName);

        mPlayerFoul = new TextView(pContext);
        mPlayerFoul.setText("");
        mPlayerFoul.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Settings.Instance.GetDisplayHeight() / 20);
        mPlayerFoul.setTextColor(Color.parseColor("#C0C0C0"));
        mPlayerFoul.setLayoutParams(new LayoutParams(popupwindowwidth * 3 / 20,
                LayoutParams.WRAP_CONTENT));
        addView(mPlayerFoul);

        mPlayerScore = new TextView(pContext);
        mPlayerScore.setText("");
        mPlayerScore.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Settings.Instance.GetDisplayHeight() / 20);
        mPlayerScore.setTextColor(Color.parseColor("#C0C0C0"));
        mPlayerScore.setLayoutParams(new LayoutParams(popupwindowwidth * 3 / 20,
                LayoutParams.WRAP_CONTENT));
        addView(mPlayerScore);
    }

    public void SetPlayerNumber(String pNumber){
        mPlayerNumber.setText(pNumber);
    }

    public void SetPlayerName(String pName){
        mPlayerName.setText(pName);
    }

    public void SetPlayerFoul(String pFoul){
        mPlayerFoul.setText(pFoul);
    }

    public void SetPlayerScore(String pScore){
        mPlayerScore.setText(pScore);
    }

    /**
     * Returns whatever text is shown, so on the header row it is the column title rather than a
     * number.
     */
    public String GetPlayerNumber(){ return mPlayerNumber.getText().toString(); }

    /**
     * Passing false restores the grey the constructor set.
     */
    public void HighlightFoul(boolean pIsHighlight){
        if(pIsHighlight)
            mPlayerFoul.setTextColor(Color.parseColor("#FF006E"));
        else
            mPlayerFoul.setTextColor(Color.parseColor("#C0C0C0"));
    }

    public void HighlightScore(boolean pIsHighlight){
        if(pIsHighlight)
            mPlayerScore.setTextColor(Color.parseColor("#FF006E"));
        else
            mPlayerScore.setTextColor(Color.parseColor("#C0C0C0"));
    }

    private TextView mPlayerNumber;
    private TextView mPlayerName;
    private TextView mPlayerFoul;
    private TextView mPlayerScore;
}
