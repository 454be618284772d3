/*
 * A horizontal row of two light grey text views for player number and name, sized by layout
 * weights instead of fixed widths so it stretches to its parent. The cancel-penalty popup uses it
 * both for the header and for each list row.
 */
package com.alvilia.ultrascorecontroller.waterpolo.tablet;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class WaterpoloPlayerPenaltyInfoView extends LinearLayout {
    private TextView mPlayerNumber;
    private TextView mPlayerName;

    public WaterpoloPlayerPenaltyInfoView(Context pContext) {
        super(pContext);

        setWillNotDraw(false);  // onDraw will be called

        setOrientation(LinearLayout.HORIZONTAL);

        mPlayerNumber = new TextView(pContext);
        mPlayerNumber.setText("");
        // Text size is one twentieth of the display height in pixels after integer division, the
        // same for both columns.
        mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/20);
        mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));

        // Both columns ask for the full width. When the row has an exact width W, LinearLayout
        // measures them as 2W and shares the shortfall of W by weight. The number column gets W -
        // W/1.7 ≈ 0.41W and the name ≈ 0.59W, so the larger weight ends up narrower.
        ViewGroup.LayoutParams viewgrouplayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        mPlayerNumber.setLayoutParams(viewgrouplayout);
        this.addView(mPlayerNumber);

        mPlayerName = new TextView(pContext);
        mPlayerName.setText("");
        mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/20);
        mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));

        viewgrouplayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.7f);
        mPlayerName.setLayoutParams(viewgrouplayout);
        this.addView(mPlayerName);
    }

    public void SetPlayerNumber(String pNumber) {
        mPlayerNumber.setText(pNumber);
    }

    public void SetPlayerName(String pName) {
        mPlayerName.setText(pName);
    }

    public String GetPlayerNumber() {
        return mPlayerNumber.getText().toString();
    }
}
