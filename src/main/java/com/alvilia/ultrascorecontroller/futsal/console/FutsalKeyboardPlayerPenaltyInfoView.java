/*
 * Lays out one penalty list row as two text views: an index number and a player label. Both are
 * sized to a twentieth of the display height and drawn in light grey. The adapter fills them
 * through the setters, and HighlightIndexNumber recolours only the index to mark the selected row.
 */
package com.alvilia.ultrascorecontroller.futsal.console;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class FutsalKeyboardPlayerPenaltyInfoView extends LinearLayout {
	
	private TextView mIndexNumber;
	private TextView mPlayer;

	public FutsalKeyboardPlayerPenaltyInfoView(Context pContext) {
		super(pContext);
		// ViewGroups skip their own drawing by default, and clearing this flag lets this layout's
		// onDraw run.
		setWillNotDraw(false);

		this.setOrientation(HORIZONTAL);
		
		mIndexNumber = new TextView(pContext);
		mIndexNumber.setText("");
		// The text is one twentieth of the display height in pixels, e.g. 1080 / 20 =
		// 54 px. Integer division drops any remainder.
		mIndexNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
		mIndexNumber.setTextColor(Color.parseColor("#C0C0C0"));
		// With MATCH_PARENT widths, LinearLayout shares out the negative leftover space by weight.
		// For a parent width W, this view gets W − W·1/1.6 = 0.375W and the player label gets W −
		// W·0.6/1.6 = 0.625W.
		mIndexNumber.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
		addView(mIndexNumber);
		
		mPlayer = new TextView(pContext);
		mPlayer.setText("");
		mPlayer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
		mPlayer.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.6f));
		addView(mPlayer);
	}
	
	public void SetIndexNumber(String pNumber) {
		mIndexNumber.setText(pNumber);
	}
	
	public void SetPlayer(String pNumber, String pName) {
		// Formats the label as number, space, dash, space, name; for example, 7 and Ruiz give "7 -
		// Ruiz". SetPlayerText instead replaces the label with any free text.
		mPlayer.setText(pNumber + " - " + pName);
	}
	
	public void SetPlayerText(String pPlayer) {
		mPlayer.setText(pPlayer);
	}
	
	public void HighlightIndexNumber() {
		mIndexNumber.setTextColor(Color.parseColor("#FF006E"));
	}
}
