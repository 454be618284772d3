/*
 * Shows one row for a player: a marker, the player's number and the score, each placed at a fixed
 * fraction of the row width. UpdatePlayerInfo fills number and score from a
 * SportsDancingPlayerInfo or blanks them, and UpdateScore changes only the score. Highlight
 * switches the marker and all three texts between a red highlighted state and a grey idle state.
 */
package com.alvilia.ultrascorecontroller.sportsdancing;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;

public class SportsDancingPlayerInfoView extends LinearLayout
{
    private HintTextView mHighlightIndicator;
    private HintTextView mPlayerNumber;
    private HintTextView mPlayerScore;

    public SportsDancingPlayerInfoView(Context pContext)
    {
        super(pContext);

        // ViewGroups skip drawing themselves by default; this turns that drawing back on.
        this.setWillNotDraw(false);

        this.setOrientation(LinearLayout.HORIZONTAL);

        mHighlightIndicator = new HintTextView(pContext);
        addView(mHighlightIndicator);

        mPlayerNumber = new HintTextView(pContext);
        addView(mPlayerNumber);

        mPlayerScore = new HintTextView(pContext);
        addView(mPlayerScore);

        // The row starts in the grey, unhighlighted state.
        Highlight(false);
    }

    /**
     * Replaces the LinearLayout placement with fixed fractions. The first twentieth stays empty,
     * the marker takes 1/20 to 2/20, the number 2/20 to 10/20, and the score the right half. At
     * width 200 that is 10-20, 20-100 and 100-200.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int left;
        int top;
        int right;
        int bottom;
        int width = r - l;
        int height = b - t;

        left = width * 1 / 20;
        top = 0;
        right = width * 2 / 20;
        bottom = height;
        mHighlightIndicator.layout(left, top, right, bottom);

        left = width * 2 / 20;
        top = 0;
        right = width * 10 / 20;
        bottom = height;
        mPlayerNumber.layout(left, top, right, bottom);

        left = width * 10 / 20;
        top = 0;
        right = width * 20 / 20;
        bottom = height;
        mPlayerScore.layout(left, top, right, bottom);
    }

    public void UpdatePlayerInfo(SportsDancingPlayerInfo pPlayerInfo)
    {
        // A null player blanks number and score but leaves the marker and its colour as they were.
        if (pPlayerInfo != null)
        {
            mPlayerNumber.UpdateHintText(pPlayerInfo.GetNumber());
            mPlayerScore.UpdateHintText(pPlayerInfo.GetScore());
        }
        else
        {
            mPlayerNumber.UpdateHintText("");
            mPlayerScore.UpdateHintText("");
        }
    }

    public void UpdateScore(String pScore)
    {
        mPlayerScore.UpdateHintText(pScore);
    }

    /**
     * The marker shows ">" in red (#FF0000) when highlighted and "-" in grey (#C0C0C0) otherwise.
     * Number and score take the same colour as the marker.
     */
    public void Highlight(boolean pHighlight)
    {
        if (pHighlight)
        {
            mHighlightIndicator.UpdateHintText(">");
            mHighlightIndicator.SetActiveColor(Color.parseColor("#FF0000"));
            mPlayerNumber.SetActiveColor(Color.parseColor("#FF0000"));
            mPlayerScore.SetActiveColor(Color.parseColor("#FF0000"));
        }
        else
        {
            mHighlightIndicator.UpdateHintText("-");
            mHighlightIndicator.SetActiveColor(Color.parseColor("#C0C0C0"));
            mPlayerNumber.SetActiveColor(Color.parseColor("#C0C0C0"));
            mPlayerScore.SetActiveColor(Color.parseColor("#C0C0C0"));
        }
    }
}
