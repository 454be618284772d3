/*
 * One row of the console penalty list: a horizontal layout with an index label and a player label,
 * both sized to a twentieth of the display height and drawn in grey. The adapter creates one per
 * row, sets both texts, and highlights the index of the selected row.
 */
package com.alvilia.ultrascorecontroller.handball.console;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class HandballKeyboardPlayerPenaltyInfoView extends LinearLayout
{
    private TextView mIndexNumber;
    private TextView mPlayer;

    public HandballKeyboardPlayerPenaltyInfoView(Context pContext)
    {
        super(pContext);
        setWillNotDraw(false);

        setOrientation(LinearLayout.HORIZONTAL);

        mIndexNumber = new TextView(pContext);
        mIndexNumber.setText("");
        // Text size is display height divided by 20, e.g. 1080 px gives 54 px.
        mIndexNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
        mIndexNumber.setTextColor(Color.parseColor("#C0C0C0"));
        // Both labels ask for MATCH_PARENT width with weights 1.0 and 0.6, so LinearLayout shares
        // out the negative leftover space: the index label ends near 37.5% of the row and the
        // player label near 62.5%, meaning the larger weight gets the smaller width.
        mIndexNumber.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        addView(mIndexNumber);

        mPlayer = new TextView(pContext);
        mPlayer.setText("");
        mPlayer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
        mPlayer.setTextColor(Color.parseColor("#C0C0C0"));
        mPlayer.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.6f));
        addView(mPlayer);
    }

    public void SetIndexNumber(String pNumber)
    {
        mIndexNumber.setText(pNumber);
    }

    /**
     * Joins as number, space, dash, space, name; e.g. number 7 with an empty name shows "7 - ".
     */
    public void SetPlayer(String pNumber, String pName)
    {
        mPlayer.setText(pNumber + " - " + pName);
    }

    public void SetPlayerText(String pPlayer)
    {
        mPlayer.setText(pPlayer);
    }

    /**
     * There is no way to undo this; the adapter builds a new view per row, so an old highlight
     * cannot carry over.
     */
    public void HighlightIndexNumber()
    {
        mIndexNumber.setTextColor(Color.parseColor("#FF006E"));
    }
}
