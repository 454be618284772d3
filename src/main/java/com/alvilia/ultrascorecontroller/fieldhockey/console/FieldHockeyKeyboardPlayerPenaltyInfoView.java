/*
 * One horizontal row of three grey text cells showing an index, a player and a penalty time. The
 * popup uses it for its header, where SetPlayerText puts in plain labels. The adapter uses it for
 * each list row, where SetPlayer joins a number and a name. The text size follows the display
 * height, and layout weights split the row's width between the three cells.
 */
package com.alvilia.ultrascorecontroller.fieldhockey.console;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class FieldHockeyKeyboardPlayerPenaltyInfoView extends LinearLayout
{
    private TextView mIndexNumber;
    private TextView mPlayer;
    private TextView mPenaltyTime;

    public FieldHockeyKeyboardPlayerPenaltyInfoView(Context pContext)
    {
        super(pContext);
        setWillNotDraw(false);
        setOrientation(LinearLayout.HORIZONTAL);

        mIndexNumber = new TextView(pContext);
        mIndexNumber.setText("");
        // Text size in pixels is one twentieth of the display height; for example, a height of 800
        // gives 40 px text. The same size is used for all three cells.
        mIndexNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/20);
        mIndexNumber.setTextColor(Color.parseColor("#C0C0C0"));
        // The three cells share the row by weights 1.0, 0.6 and 0.9, in that order, so changing
        // one weight shifts the split of all three.
        mIndexNumber.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        this.addView(mIndexNumber);

        mPlayer = new TextView(pContext);
        mPlayer.setText("");
        mPlayer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/20);
        mPlayer.setTextColor(Color.parseColor("#C0C0C0"));
        mPlayer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.6f));
        this.addView(mPlayer);

        mPenaltyTime = new TextView(pContext);
        mPenaltyTime.setText("");
        mPenaltyTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/20);
        mPenaltyTime.setTextColor(Color.parseColor("#C0C0C0"));
        mPenaltyTime.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.9f));
        this.addView(mPenaltyTime);
    }

    public void SetIndexNumber(String pNumber)
    {
        mIndexNumber.setText(pNumber);
    }

    /**
     * The number and name are joined with " - ", so "7" and "Smith" show as "7 - Smith".
     */
    public void SetPlayer(String pNumber, String pName)
    {
        mPlayer.setText(pNumber + " - " + pName);
    }

    /**
     * Sets the cell text as given, with no number-name joining; the popup header uses this for its
     * column label.
     */
    public void SetPlayerText(String pPlayer)
    {
        mPlayer.setText(pPlayer);
    }

    public void SetPlayerPenaltyTime(String pPenaltyTime)
    {
        mPenaltyTime.setText(pPenaltyTime);
    }

    // shows the index number in the highlight color.
    public void HighlightIndexNumber()
    {
        // No method sets the grey colour back. The adapter builds a new row for each getView call,
        // so a highlight does not carry over to other rows.
        mIndexNumber.setTextColor(Color.parseColor("#FF006E"));
    }
}
