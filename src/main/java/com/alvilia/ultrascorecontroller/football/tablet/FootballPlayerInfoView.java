/*
 * Builds one horizontal row of five text cells for a player list: number, name, score, yellow card
 * and red card, all sized from the display height. Callers fill the cells through the setters and
 * can hide the score column or the card columns. Hidden columns are made invisible rather than
 * gone, so their space is kept and the remaining cells do not shift. GetPlayerNumber reads back
 * whatever text was last set in the number cell.
 */
package com.alvilia.ultrascorecontroller.football.tablet;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class FootballPlayerInfoView extends LinearLayout {

    private TextView mPlayerNumber = null;
    private TextView mPlayerName = null;
    private TextView mPlayerScore = null;
    private TextView mPlayerYellowCard = null;
    private TextView mPlayerRedCard = null;

    public FootballPlayerInfoView(Context pContext) {
        super(pContext);

        setWillNotDraw(false);
        setOrientation(LinearLayout.HORIZONTAL);

        mPlayerNumber = new TextView(pContext);
        mPlayerNumber.setText("");
        // Text size is in pixels, one twentieth of the display height; a 1200 px tall display
        // gives 60 px text. Every cell uses the same rule, so the columns share one line height.
        mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/20);
        mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));
        mPlayerNumber.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));

        addView(mPlayerNumber);

        mPlayerName = new TextView(pContext);
        mPlayerName.setText("");
        mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/20);
        mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));
        // The name cell gets weight 0.6, while the other four cells get 1.
        mPlayerName.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.6f));

        addView(mPlayerName);

        mPlayerScore = new TextView(pContext);
        mPlayerScore.setText("");
        mPlayerScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/20);
        mPlayerScore.setTextColor(Color.parseColor("#C0C0C0"));
        mPlayerScore.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));

        addView(mPlayerScore);

        mPlayerYellowCard = new TextView(pContext);
        mPlayerYellowCard.setText("");
        mPlayerYellowCard.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/20);
        // The yellow and red card cells are the only ones that do not use the shared grey text
        // color.
        mPlayerYellowCard.setTextColor(Color.parseColor("#FFD800"));
        mPlayerYellowCard.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));

        addView(mPlayerYellowCard);

        mPlayerRedCard = new TextView(pContext);
        mPlayerRedCard.setText("");
        mPlayerRedCard.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/20);
        mPlayerRedCard.setTextColor(Color.parseColor("#FF006E"));
        mPlayerRedCard.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));

        addView(mPlayerRedCard);
    }

    public void SetPlayerNumber(String pNumber)
    {
        mPlayerNumber.setText(pNumber);
    }

    public void SetPlayerName(String pName)
    {
        mPlayerName.setText(pName);
    }

    public void SetPlayerScore(String pScore)
    {
        mPlayerScore.setText(pScore);
    }

    public void SetPlayerYellowCard(String pYellowCard)
    {
        mPlayerYellowCard.setText(pYellowCard);
    }

    public void SetPlayerRedCard(String pRedCard)
    {
        mPlayerRedCard.setText(pRedCard);
    }

    public String GetPlayerNumber()
    {
        // Returns the displayed text, so the result is only as current as the last SetPlayerNumber
        // call; before any call it is an empty string.
        return mPlayerNumber.getText().toString();
    }

    public void SetScoreVisible(boolean pVisible)
    {
        if(pVisible) {
            mPlayerScore.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE, not GONE, keeps the score cell's width in the row, so the card columns
            // after it stay in place.
            mPlayerScore.setVisibility(View.INVISIBLE);
        }
    }

    public void SetCardVisible(boolean pVisible)
    {
        if(pVisible) {
            mPlayerYellowCard.setVisibility(View.VISIBLE);
            mPlayerRedCard.setVisibility(View.VISIBLE);
        }
        else {
            // Both card cells are hidden or shown together; neither can be toggled on its own.
            mPlayerYellowCard.setVisibility(View.INVISIBLE);
            mPlayerRedCard.setVisibility(View.INVISIBLE);
        }
    }
}
