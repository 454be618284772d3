/*
 * One row of the substitution list: a checkbox for on-court state, followed by the player number
 * and name, with text sized to one twentieth of the display height. The checkbox neither takes
 * focus nor handles clicks, so taps go to the ListView row and the state changes only through
 * SetPlayerOnCourt. GetPlayerOnCourt and GetPlayerNumber read back what the adapter set.
 */
package com.alvilia.ultrascorecontroller.football.tablet;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class FootballSubstitutionView extends LinearLayout {

    private TextView mPlayerNumber = null;
    private TextView mPlayerName = null;
    private CheckBox mPlayerOnOffCourt = null;

    public FootballSubstitutionView(Context pContext) {
        super(pContext);

        setOrientation(LinearLayout.HORIZONTAL);

        mPlayerOnOffCourt = new CheckBox(pContext);
        mPlayerOnOffCourt.setTextColor(Color.parseColor("#808080"));
        mPlayerOnOffCourt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/20);
        // Without these two calls the checkbox would take the touch, and the ListView's item click
        // listener would not fire for the row.
        mPlayerOnOffCourt.setFocusable(false);
        mPlayerOnOffCourt.setClickable(false);
        mPlayerOnOffCourt.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));

        addView(mPlayerOnOffCourt);

        mPlayerNumber = new TextView(pContext);
        mPlayerNumber.setText("");
        mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/20);
        mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));
        mPlayerNumber.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));

        addView(mPlayerNumber);

        mPlayerName = new TextView(pContext);
        mPlayerName.setText("");
        mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/20);
        mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));
        // The name column gets weight 0.3, against 1 for the checkbox and number columns.
        mPlayerName.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.3f));

        addView(mPlayerName);
    }

    public void SetPlayerOnCourt(boolean pPlayerOnCourt)
    {
        mPlayerOnOffCourt.setChecked(pPlayerOnCourt);
    }

    public void SetPlayerNumber(String pNumber)
    {
        mPlayerNumber.setText(pNumber);
    }

    public void SetPlayerName(String pName)
    {
        mPlayerName.setText(pName);
    }

    public boolean GetPlayerOnCourt()
    {
        return mPlayerOnOffCourt.isChecked();
    }

    public String GetPlayerNumber()
    {
        return mPlayerNumber.getText().toString();
    }

    public void HidePlayerInfo()
    {
        // INVISIBLE keeps the checkbox's width, so a header built from this view stays aligned
        // with the list rows below it.
        mPlayerOnOffCourt.setVisibility(View.INVISIBLE);
    }
}
