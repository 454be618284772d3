/*
 * Shows a match time as mm:ss.s by placing five LedNumericView digits, a ColonView and a DotView
 * side by side in one ViewGroup. UpdateMatchTime splits a count of tenths of a second into single
 * characters and sends one to each digit, while ClearMatchTime blanks them. onLayout sizes all
 * seven children from one square unit, so the row keeps its proportions at any size.
 */
package com.alvilia.ultrascorecontroller.scoreboard;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Locale;

/*
  mm:ss.s の順で試合時間を表示
 */

public class MatchTimerView extends ViewGroup {
    /**
     * Children in left-to-right order; the constructor creates all of them, so the update and
     * color methods find none null.
     */
    private LedNumericView mLedNumericView1 = null;
    private LedNumericView mLedNumericView2 = null;
    private ColonView mColonView = null;
    private LedNumericView mLedNumericView3 = null;
    private LedNumericView mLedNumericView4 = null;
    private DotView mDotView = null;
    private LedNumericView mLedNumericView5 = null;

    public MatchTimerView(Context pContext) {
        super(pContext);
        this.setSoundEffectsEnabled(false);

        // Each child gets pIsAutoSpace false and fills its bounds, because onLayout applies
        // BASESPACE to the whole row.
        mLedNumericView1 = new LedNumericView(pContext, false);
        addView(mLedNumericView1);

        mLedNumericView2 = new LedNumericView(pContext, false);
        addView(mLedNumericView2);

        mColonView = new ColonView(pContext, false);
        addView(mColonView);

        mLedNumericView3 = new LedNumericView(pContext, false);
        addView(mLedNumericView3);

        mLedNumericView4 = new LedNumericView(pContext, false);
        addView(mLedNumericView4);

        mDotView = new DotView(pContext, false);
        addView(mDotView);

        mLedNumericView5 = new LedNumericView(pContext, false);
        addView(mLedNumericView5);
    }

    /**
     * Fans the same color out to all seven children.
     */
    public void SetActiveColor(String pActiveColor) {
        mLedNumericView1.SetActiveColor(pActiveColor);
        mLedNumericView2.SetActiveColor(pActiveColor);
        mColonView.SetActiveColor(pActiveColor);
        mLedNumericView3.SetActiveColor(pActiveColor);
        mLedNumericView4.SetActiveColor(pActiveColor);
        mDotView.SetActiveColor(pActiveColor);
        mLedNumericView5.SetActiveColor(pActiveColor);
    }

    public void SetActiveColor(int pActiveColor) {
        mLedNumericView1.SetActiveColor(pActiveColor);
        mLedNumericView2.SetActiveColor(pActiveColor);
        mColonView.SetActiveColor(pActiveColor);
        mLedNumericView3.SetActiveColor(pActiveColor);
        mLedNumericView4.SetActiveColor(pActiveColor);
        mDotView.SetActiveColor(pActiveColor);
        mLedNumericView5.SetActiveColor(pActiveColor);
    }

    /**
     * pMatchTime counts tenths of a second, 600 per minute. Example: 754 gives mm = 1 and ss =
     * 154, formatted as "01" and "154" and shown as 01:15.4. The character split assumes a
     * non-negative time under 100 minutes, so the strings have exactly two and three characters.
     */
    public void UpdateMatchTime(long pMatchTime) {
        int mm = (int) (pMatchTime / 600);
        int ss = (int) (pMatchTime % 600);
        // Locale.ENGLISH keeps the digits ASCII, the only digits LedNumericView recognises.
        String mmstr = String.format(Locale.ENGLISH, "%02d", mm);
        String ssstr = String.format(Locale.ENGLISH, "%03d", ss);
        String mm1 = mmstr.substring(0, 1);
        String mm2 = mmstr.substring(1, 2);
        String ss1 = ssstr.substring(0, 1);
        String ss2 = ssstr.substring(1, 2);
        String ss3 = ssstr.substring(2, 3);

        mLedNumericView1.UpdateNumeric(mm1);
        mLedNumericView2.UpdateNumeric(mm2);
        // Colon and dot are switched on at every update, so they return after ClearMatchTime.
        mColonView.UpdateColon(true, true);
        mLedNumericView3.UpdateNumeric(ss1);
        mLedNumericView4.UpdateNumeric(ss2);
        mDotView.UpdateDot(true);
        mLedNumericView5.UpdateNumeric(ss3);
    }

    /**
     * Blanks every digit; LedNumericView still draws the unlit segments in the dim color.
     */
    public void ClearMatchTime() {
        mLedNumericView1.UpdateNumeric(" ");
        mLedNumericView2.UpdateNumeric(" ");
        mColonView.UpdateColon(false, false);
        mLedNumericView3.UpdateNumeric(" ");
        mLedNumericView4.UpdateNumeric(" ");
        mDotView.UpdateDot(false);
        mLedNumericView5.UpdateNumeric(" ");
    }

    /**
     * Lays the row out on a grid 15 units wide and 4 high. Digits are 2 wide, colon and dot 1
     * wide, gaps 1 or 0.5, and the tenths digit 1.5 by 3. Example: a 600 by 200 group scales to
     * 480 by 160, so wunit = min(32, 40) = 32, left = 60 and top = 36.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int wunit;
        int width = (int) ((r - l) * ObjectView.BASESPACE);
        int height = (int) ((b - t) * ObjectView.BASESPACE);

        if (width / 15 > height / 4) {
            wunit = height / 4;
        } else {
            wunit = width / 15;
        }
        // Centring uses the unscaled size, so the BASESPACE margin is shared on both sides;
        // coordinates are relative to this group.
        int left = (r - l - wunit * 15) / 2;
        int top = (b - t - wunit * 4) / 2;
        mLedNumericView1.layout(left, top, left + wunit * 2, top + wunit * 4);

        left += wunit * 2 + wunit * 1;
        mLedNumericView2.layout(left, top, left + wunit * 2, top + wunit * 4);

        // The compound += narrows the double sum to int, so with an odd wunit the half-unit gaps
        // truncate: for example 33 * 2.5 = 82.5 adds 82.
        left += (wunit * 2 + wunit * 0.5);
        mColonView.layout(left, top, left + wunit * 1, top + wunit * 4);

        left += (wunit * 1 + wunit * 0.5);
        mLedNumericView3.layout(left, top, left + wunit * 2, top + wunit * 4);

        left += wunit * 2 + wunit * 1;
        mLedNumericView4.layout(left, top, left + wunit * 2, top + wunit * 4);

        left += (wunit * 2 + wunit * 0.5);
        mDotView.layout(left, top, left + wunit * 1, top + wunit * 4);

        left += (wunit * 1 + wunit * 0.5);
        // One unit lower and 1.5 wide, so the tenths digit is smaller and its bottom lines up with
        // the other digits.
        mLedNumericView5.layout(left, top + wunit, (int) (left + wunit * 1.5), top + wunit * 4);
    }
}
