/*
 * Shows an integer score on one to three LED digit children, padding with blanks so a short score
 * sits left, right or centered. The constructor builds three digit views but attaches only as many
 * as the score length. UpdateScore splits the score's decimal string into single characters and
 * routes each one to a digit. onLayout arranges the attached digits on a grid of 2-unit-wide
 * digits with 1-unit gaps.
 */
package com.alvilia.ultrascorecontroller.scoreboard;

import android.content.Context;
import android.view.ViewGroup;

public class ScoreTextView extends ViewGroup
{
    public enum Side
    {
        Left,
        Right
    }

    /**
     * All three digits always exist, so the color setters and UpdateScore can reach them without
     * null checks, but only the attached ones are laid out.
     */
    private LedNumericView mLedNumericView1 = null;
    private LedNumericView mLedNumericView2 = null;
    private LedNumericView mLedNumericView3 = null;

    private int mScore;
    /**
     * Meant to be 1, 2 or 3; any other value attaches no digits and onLayout places nothing.
     */
    private int mScoreLength;
    /**
     * The side only affects alignment when the score has fewer characters than the board has
     * digits.
     */
    private Side mSide = Side.Left;

    public ScoreTextView(Context pContext, Side pSide, int pScoreLength)
    {
        super(pContext);

        mScoreLength = pScoreLength;

        // Turns off the click sound for this view group.
        setSoundEffectsEnabled(false);

        mSide = pSide;

        mLedNumericView1 = new LedNumericView(pContext, false);
        mLedNumericView2 = new LedNumericView(pContext, false);
        mLedNumericView3 = new LedNumericView(pContext, false);

        if (pScoreLength == 1)
        {
            addView(mLedNumericView1);
        }
        else if (pScoreLength == 2)
        {
            addView(mLedNumericView1);
            addView(mLedNumericView2);
        }
        else if (pScoreLength == 3)
        {
            addView(mLedNumericView1);
            addView(mLedNumericView2);
            addView(mLedNumericView3);
        }
    }

    public int GetActiveColor()
    {
        // Reads the color from the first digit only, because the setters keep all three digits the
        // same.
        return mLedNumericView1.GetActiveColor();
    }

    public void SetActiveColor(String pActiveColor)
    {
        mLedNumericView1.SetActiveColor(pActiveColor);
        mLedNumericView2.SetActiveColor(pActiveColor);
        mLedNumericView3.SetActiveColor(pActiveColor);
    }

    public void SetActiveColor(int pActiveColor)
    {
        mLedNumericView1.SetActiveColor(pActiveColor);
        mLedNumericView2.SetActiveColor(pActiveColor);
        mLedNumericView3.SetActiveColor(pActiveColor);
    }

    public void UpdateScore(int pScore)
    {
        mScore = pScore;

        String tScoreString = String.valueOf(pScore);
        // For example, 7 on a two-digit right-side board becomes a blank then 7, while on a
        // three-digit board it lands in the middle digit on either side. Strings of four or more
        // characters match no branch, so the digits keep their previous contents.
        if (tScoreString.length() == 1)
        {//0から9までの表示
            if (mScoreLength == 1)
            {//左も右も同じ動き
                mLedNumericView1.UpdateNumeric(tScoreString);
            }
            else if (mScoreLength == 2)
            {
                if (mSide == Side.Left)
                {//左の場合は左に表示
                    mLedNumericView1.UpdateNumeric(tScoreString);
                    mLedNumericView2.UpdateNumeric(" ");
                }
                else if (mSide == Side.Right)
                {//右の場合は右に表示
                    mLedNumericView1.UpdateNumeric(" ");
                    mLedNumericView2.UpdateNumeric(tScoreString);
                }
            }
            else
            {
                mLedNumericView1.UpdateNumeric(" ");
                mLedNumericView2.UpdateNumeric(tScoreString);
                mLedNumericView3.UpdateNumeric(" ");
            }
        }
        else if (tScoreString.length() == 2)
        {//10から99までの表示
            if (mScoreLength == 1)
            {//桁が足りないので空白表示
                // When the score has more characters than the board has digits, the digits are
                // blanked rather than cut.
                mLedNumericView1.UpdateNumeric(" ");
            }
            else if (mScoreLength == 2)
            {//左も右も表示は同じ
                mLedNumericView1.UpdateNumeric(tScoreString.substring(0, 1));
                mLedNumericView2.UpdateNumeric(tScoreString.substring(1, 2));
            }
            else if (mScoreLength == 3)
            {
                if (mSide == Side.Left)
                {
                    mLedNumericView1.UpdateNumeric(tScoreString.substring(0, 1));
                    mLedNumericView2.UpdateNumeric(tScoreString.substring(1, 2));
                    mLedNumericView3.UpdateNumeric(" ");
                }
                else
                {
                    mLedNumericView1.UpdateNumeric(" ");
                    mLedNumericView2.UpdateNumeric(tScoreString.substring(0, 1));
                    mLedNumericView3.UpdateNumeric(tScoreString.substring(1, 2));
                }
            }
        }
        else if (tScoreString.length() == 3)
        {
            if (mScoreLength == 1)
            {//桁が足りないので空白表示
                mLedNumericView1.UpdateNumeric(" ");
            }
            else if (mScoreLength == 2)
            {//桁が足りないので空白表示
                mLedNumericView1.UpdateNumeric(" ");
                mLedNumericView2.UpdateNumeric(" ");
            }
            else
            {
                mLedNumericView1.UpdateNumeric(tScoreString.substring(0, 1));
                mLedNumericView2.UpdateNumeric(tScoreString.substring(1, 2));
                mLedNumericView3.UpdateNumeric(tScoreString.substring(2, 3));
            }
        }
    }

    public void UpdateText(String pText)
    {
        // Free text is shown only on single-digit boards; other lengths ignore this call.
        if (mScoreLength == 1)
        {
            mLedNumericView1.UpdateNumeric(pText);
        }
    }

    public int GetScore()
    {
        // Returns the last value passed to UpdateScore, even if it was too wide to display.
        return mScore;
    }

    @Override
    protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom)
    {
        // The unit is the largest integer that fits the digit block (2, 5 or 8 units wide by 4
        // tall) into 80% of the area. For example, length 2 in a 500x200 view gives min(400/5,
        // 160/4) = 40, a 200x160 block at (150, 20), and digits spanning x 150–230 and 270–350.
        int tWidth = (int)((pRight - pLeft) * 0.80f);
        int tHeight = (int)((pBottom - pTop) * 0.80f);

        int tUnit;
        int tStartX = 0;
        int tStartY = 0;

        if (mScoreLength == 1)
        {
            tUnit = tWidth / 2 > tHeight / 4 ? tHeight / 4 : tWidth / 2;

            tStartX = (pRight - pLeft - tUnit * 2) / 2;
            tStartY = (pBottom - pTop - tUnit * 4) / 2;

            mLedNumericView1.layout(tStartX, tStartY, tStartX + tUnit * 2, tStartY + tUnit * 4);
        }
        else if (mScoreLength == 2)
        {
            tUnit = tWidth / 5 > tHeight / 4 ? tHeight / 4 : tWidth / 5;

            tStartX = (pRight - pLeft - tUnit * 5) / 2;
            tStartY = (pBottom - pTop - tUnit * 4) / 2;

            mLedNumericView1.layout(tStartX, tStartY, tStartX + tUnit * 2, tStartY + tUnit * 4);
            mLedNumericView2.layout(tStartX + tUnit * 3, tStartY, tStartX + tUnit * 5, tStartY + tUnit * 4);
        }
        else if (mScoreLength == 3)
        {
            tUnit = tWidth / 8 > tHeight / 4 ? tHeight / 4 : tWidth / 8;

            tStartX = (pRight - pLeft - tUnit * 8) / 2;
            tStartY = (pBottom - pTop - tUnit * 4) / 2;

            mLedNumericView1.layout(tStartX, tStartY, tStartX + tUnit * 2, tStartY + tUnit * 4);
            mLedNumericView2.layout(tStartX + tUnit * 3, tStartY, tStartX + tUnit * 5, tStartY + tUnit * 4);
            mLedNumericView3.layout(tStartX + tUnit * 6, tStartY, tStartX + tUnit * 8, tStartY + tUnit * 4);
        }
    }
}
