/*
 * Shows one sports-dancing player on the tablet as a horizontal row of three HintTextView cells: a
 * marker, the player's number and the score. The constructor adds the cells and starts them
 * unhighlighted, and onLayout places them by fixed fractions of the row's width. Callers fill the
 * row with UpdatePlayerInfo or UpdateScore and call Highlight, which changes the marker and the
 * colour of all three cells together.
 */
package com.alvilia.ultrascorecontroller.sportsdancing.tablet;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.sportsdancing.SportsDancingPlayerInfo;

public class SportsDancingPlayerInfoView extends LinearLayout {
	private HintTextView mHighlightIndicator;
	private HintTextView mPlayerNumber;
	private HintTextView mPlayerScore;
	
	public SportsDancingPlayerInfoView(Context pContext) {
		super(pContext);
		
		// A ViewGroup skips its own drawing by default; clearing this flag lets the row draw.
		setWillNotDraw(false);
		setOrientation(LinearLayout.HORIZONTAL);
		
		// Create the player info views:
		mHighlightIndicator = new HintTextView(pContext); addView(mHighlightIndicator);
		mPlayerNumber = new HintTextView(pContext); addView(mPlayerNumber);
		mPlayerScore = new HintTextView(pContext); addView(mPlayerScore);
		
		// Set the default highlight of the view
		Highlight(false);

	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int lWidth = r - l;
		int lHeight = b - t;
		
		// Columns are in twentieths of the width, each at full height: for 400 px the marker spans
		// 20–40, the number 40–200 and the score 200–400, so the first twentieth stays empty.
		mHighlightIndicator.layout(lWidth*1/20, 0, lWidth*2/20, lHeight);
		mPlayerNumber.layout(lWidth*2/20, 0, lWidth*10/20, lHeight);
		mPlayerScore.layout(lWidth*10/20, 0, lWidth*20/20, lHeight);

	}
	
	public void UpdatePlayerInfo(SportsDancingPlayerInfo pPlayerInfo) {
		if(pPlayerInfo != null) {
			mPlayerNumber.UpdateHintText(pPlayerInfo.GetNumber());
			mPlayerScore.UpdateHintText(pPlayerInfo.GetScore());
		} else {
			mPlayerNumber.UpdateHintText("");
			mPlayerScore.UpdateHintText("");
		}
	}
	
	/**
	 * Changes only the score cell, keeping the number already shown.
	 */
	public void UpdateScore(String pScore) {
		mPlayerScore.UpdateHintText(pScore);
	}
	
	public void Highlight(boolean pHighlight) {
		if(pHighlight) {
			mHighlightIndicator.UpdateHintText(">");
			mHighlightIndicator.SetActiveColor(Color.parseColor("#FF0000"));
			mPlayerNumber.SetActiveColor(Color.parseColor("#FF0000"));
			mPlayerScore.SetActiveColor(Color.parseColor("#FF0000"));
		} else {
			mHighlightIndicator.UpdateHintText("-");
			mHighlightIndicator.SetActiveColor(Color.parseColor("#C0C0C0"));
			mPlayerNumber.SetActiveColor(Color.parseColor("#C0C0C0"));
			mPlayerScore.SetActiveColor(Color.parseColor("#C0C0C0"));
		}
	}

}
