/*
 * Lays out one horizontal row of three text columns: number, name and penalty time. The same class
 * is used for the header titles and for each row of the cancel-penalty list, so the two line up
 * column for column. Text is filled in after construction through the setters, and GetPlayerNumber
 * reads back what the number column currently shows.
 */
package com.alvilia.ultrascorecontroller.icehockey;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class IceHockeyPlayerFoulInfoView extends LinearLayout {

    private TextView mPlayerNumber;
    private TextView mPlayerName;
    private TextView mPenaltyTime;

    public IceHockeyPlayerFoulInfoView(Context pContext) {
        super(pContext);

        setWillNotDraw(false); // For Canvas

        setOrientation(LinearLayout.HORIZONTAL);

        // Text size is the full display height in pixels divided by 16 with integer division: a
        // 1080 px high display gives 67 px text.
        int popupwindowheight = Settings.Instance.GetDisplayHeight();

        mPlayerNumber = new TextView(pContext);
        mPlayerNumber.setText("");
        mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight/16);
        mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));
        // The three columns share the row width through layout weights of 1, 0.7 and 0.8. Header
        // and list rows use the same weights, which keeps their columns aligned.
        mPlayerNumber.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(mPlayerNumber);

        mPlayerName = new TextView(pContext);
        mPlayerName.setText("");
        mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight/16);
        mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));
        mPlayerName.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.7f));
        addView(mPlayerName);

        mPenaltyTime = new TextView(pContext);
        mPenaltyTime.setText("");
        mPenaltyTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight/16);
        mPenaltyTime.setTextColor(Color.parseColor("#C0C0C0"));
        mPenaltyTime.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f));
        addView(mPenaltyTime);

    }

    public void SetPlayerNumber(String pNumber){
        mPlayerNumber.setText(pNumber);
    }

    public void SetPlayerName(String pName){
        mPlayerName.setText(pName);
    }

    public void SetPlayerPenaltyTime(String pPenaltyTime){mPenaltyTime.setText(pPenaltyTime);}

    public String GetPlayerNumber(){
        return mPlayerNumber.getText().toString();
    }

}
