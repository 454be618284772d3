/*
 * Records line deductions in tenths of a point and reports the running total to the scoreboard
 * view. Each press of the -0.1 button adds one entry to mDeductionScoreList and UNDO removes the
 * newest. After either, UpdateDeduction sums the list, formats it, shows it in the hint text and
 * sends it through SendLineDeduction. Only the top 40% of the panel is used, with the text on top
 * and the two buttons side by side below it.
 */
package com.alvilia.ultrascorecontroller.acrobatic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.sound.Sound;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("ViewConstructor")
public class AcrobaticLineKeyboardPanelView extends ViewGroup
{
    private AcrobaticScoreboardView mAcrobaticScoreboardView;
    private HintTextView			mTextView;
    private Button				mDeduction01Button;
    private Button				mUndoButton;

    /**
     * Each entry is a count of tenths stored as text; the -0.1 button always adds "1", so the list
     * size equals the total.
     */
    private ArrayList<String> mDeductionScoreList;

    private final OnClickListener mDeduction01ButtonClick =
            new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Sound.Instance.PlayClickSound();
                    mDeductionScoreList.add("1");
                    UpdateDeduction();
                }
            };

    private final OnClickListener mUndoButtonClick =
            new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Sound.Instance.PlayClickSound();
                    // UNDO on an empty list still calls UpdateDeduction, so an empty string is
                    // shown and sent again.
                    if(mDeductionScoreList.size() > 0)
                        mDeductionScoreList.remove(mDeductionScoreList.size()-1);

                    UpdateDeduction();
                }
            };


    public AcrobaticLineKeyboardPanelView(Context pContext, AcrobaticScoreboardView pAcrobaticScoreboardView)
    {
        super(pContext);
        mAcrobaticScoreboardView = pAcrobaticScoreboardView;

        mTextView = new HintTextView(pContext);
        addView(mTextView);

        mDeduction01Button = new Button(pContext);
        mDeduction01Button.setText("-0.1");
        mDeduction01Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mDeduction01Button.setFocusable(false);
        mDeduction01Button.setOnClickListener(mDeduction01ButtonClick);
        addView(mDeduction01Button);

        //Undo
        mUndoButton = new Button(pContext);
        mUndoButton.setText("UNDO");
        mUndoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mUndoButton.setFocusable(false);
        mUndoButton.setOnClickListener(mUndoButtonClick);
        addView(mUndoButton);

        // The list is created after the buttons, but before any click can reach the listeners that
        // use it.
        mDeductionScoreList = new ArrayList<String>();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int w = r - l;
        int h = b - t;
        // Text takes the top fifth, the buttons split the next fifth in half, and the lower 60%
        // stays empty.
        mTextView.layout(0, h * 0 / 100, w, h * 20 / 100);
        mDeduction01Button.layout(0, h * 20 / 100, w * 50 / 100, h * 40 / 100);
        mUndoButton.layout(w * 50 / 100, h * 20 / 100, w, h * 40 / 100);
    }

    private void UpdateDeduction()
    {
        int deduction = 0;
        String deductionstr = "";

        for(int i = 0; i < mDeductionScoreList.size(); i++)
        {
            deduction += Integer.valueOf(mDeductionScoreList.get(i)).intValue();
        }

        // A zero total gives an empty string rather than "0.0", so a cleared deduction sends "".
        if(deduction > 0)
            deductionstr = String.format(Locale.US, "%.1f", (float)deduction / 10);

        mTextView.UpdateHintText(deductionstr);
        mAcrobaticScoreboardView.SendLineDeduction(deductionstr);
    }
}
