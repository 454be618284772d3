/*
 * Shows a time as two large digits, a dot and a smaller third digit, and hides all of them when
 * the time is negative. UpdateShotClock zero-pads the value to three characters and feeds one
 * character to each digit. onLayout places the four children left to right on a block 8.5 units
 * wide by 4 units tall.
 */
package com.alvilia.ultrascorecontroller.scoreboard;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Locale;

public class ShotClockView extends ViewGroup
{
    private LedNumericView mLedNumericView1 = null;
    private LedNumericView mLedNumericView2 = null;
    private DotView mDotView = null;
    private LedNumericView mLedNumericView3 = null;

    public ShotClockView(Context pContext)
    {
        super(pContext);

        setSoundEffectsEnabled(false);

        // The children start hidden, so nothing shows until the first non-negative time arrives.
        mLedNumericView1 = new LedNumericView(pContext, false);
        mLedNumericView1.SetVisible(false);
        addView(mLedNumericView1);

        mLedNumericView2 = new LedNumericView(pContext, false);
        mLedNumericView2.SetVisible(false);
        addView(mLedNumericView2);

        mDotView = new DotView(pContext, false);
        mDotView.SetVisible(false);
        addView(mDotView);

        mLedNumericView3 = new LedNumericView(pContext, false);
        mLedNumericView3.SetVisible(false);
        addView(mLedNumericView3);
    }

    public void SetActiveColor(String pActiveColor)
    {
        mLedNumericView1.SetActiveColor(pActiveColor);
        mLedNumericView2.SetActiveColor(pActiveColor);
        mDotView.SetActiveColor(pActiveColor);
        mLedNumericView3.SetActiveColor(pActiveColor);
    }

    public void UpdateShotClock(long pTime)
    {
        if (pTime >= 0)
        {
            // For example, 245 shows as 24.5 and 7 shows as 00.7; the dot is lit on every
            // non-negative update.
            String tShotClock = String.format(Locale.ENGLISH, "%03d", pTime);
            mLedNumericView1.SetVisible(true);
            mLedNumericView2.SetVisible(true);
            mDotView.SetVisible(true);
            mLedNumericView3.SetVisible(true);

            mLedNumericView1.UpdateNumeric(tShotClock.substring(0, 1));
            mLedNumericView2.UpdateNumeric(tShotClock.substring(1, 2));
            mDotView.UpdateDot(true);
            mLedNumericView3.UpdateNumeric(tShotClock.substring(2, 3));
        }
        else
        {
            mLedNumericView1.SetVisible(false);
            mLedNumericView2.SetVisible(false);
            mDotView.SetVisible(false);
            mLedNumericView3.SetVisible(false);
        }
    }

    @Override
    protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom)
    {
        int tWidth = (int)((pRight - pLeft) * 0.80f);
        int tHeight = (int)((pBottom - pTop) * 0.80f);

        int tUnit;
        int tStartX = 0;
        int tStartY = 0;

        // For example, an 850x200 view gives min(680/8.5, 160/4) = 40, so the block is 340 wide
        // and starts at (255, 20).
        tUnit = tWidth / 8.5 > tHeight / 4 ? tHeight / 4 : (int)(tWidth / 8.5);

        tStartX = (int)((pRight - pLeft - tUnit * 8.5) / 2);
        tStartY = (pBottom - pTop - tUnit * 4) / 2;

        // The widths in units are digit 2, gap 1, digit 2, gap 0.5, dot 1, gap 0.5 and last digit
        // 1.5, which sum to 8.5.
        mLedNumericView1.layout(tStartX, tStartY, tStartX + tUnit * 2, tStartY + tUnit * 4);
        mLedNumericView2.layout(tStartX + tUnit * 2 + tUnit * 1, tStartY, tStartX + tUnit * 2 + tUnit * 1 + tUnit * 2, tStartY + tUnit * 4);
        mDotView.layout(tStartX + tUnit * 2 + tUnit * 1 + tUnit * 2 + (int)(tUnit * 0.5), tStartY, tStartX + tUnit * 2 + tUnit * 1 + tUnit * 2 + (int)(tUnit * 0.5) + tUnit * 1, tStartY + tUnit * 4);
        // The last digit is 3 units tall and starts one unit down, so its bottom lines up with the
        // other digits.
        mLedNumericView3.layout(tStartX + tUnit * 2 + tUnit * 1 + tUnit * 2 + (int)(tUnit * 0.5) + tUnit * 1 + (int)(tUnit * 0.5), tStartY + tUnit, tStartX + tUnit * 2 + tUnit * 1 + tUnit * 2 + (int)(tUnit * 0.5) + tUnit * 1 + (int)(tUnit * 0.5) + (int)(tUnit * 1.5),
            tStartY + tUnit * 4);
    }
}
