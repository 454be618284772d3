/*
 * Builds one horizontal row of two text cells, an index and a player label, used both for penalty
 * list rows and for the popup's header. Text size is a fixed fraction of display height. The grey
 * default color changes to a highlight color only through HighlightIndexNumber.
 */
package com.alvilia.ultrascorecontroller.waterpolo.console;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class WaterpoloKeyboardPlayerPenaltyInfoView extends LinearLayout {

    private TextView mIndexNumber;
    private TextView mPlayer;

    public WaterpoloKeyboardPlayerPenaltyInfoView(Context pContext) {
        super(pContext);
        setWillNotDraw(false);

        setOrientation(HORIZONTAL);

        mIndexNumber = new TextView(pContext);
        mIndexNumber.setText("");
        // Size is in raw pixels, one twentieth of the display height; a 1080-pixel-high display
        // gives 54 px.
        mIndexNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/20);
        mIndexNumber.setTextColor(Color.parseColor("#C0C0C0"));
        mIndexNumber.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        addView(mIndexNumber);

        mPlayer = new TextView(pContext);
        mPlayer.setText("");
        mPlayer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/20);
        mPlayer.setTextColor(Color.parseColor("#C0C0C0"));
        // Layout weight 0.5, against the index cell's weight of 1.
        mPlayer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, (float)0.5));
        addView(mPlayer);
    }

    public void SetIndexNumber(String pNumber) {
        mIndexNumber.setText(pNumber);
    }

    public void SetPlayer(String pNumber, String pName) {
        mPlayer.setText(pNumber +" - "+ pName);
    }

    public void SetPlayerText(String pPlayer) {
        mPlayer.setText(pPlayer);
    }

    /**
     * There is no call back to the grey color, so a row stays highlighted until it is rebuilt.
     */
    public void HighlightIndexNumber() {
        mIndexNumber.setTextColor(Color.parseColor("#FF006E"));
    }
}
