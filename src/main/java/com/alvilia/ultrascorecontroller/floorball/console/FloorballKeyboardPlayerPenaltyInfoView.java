/*
 * A horizontal row of three text columns: index number, player and penalty time. It serves both as
 * a list row and as the header of the penalty list popup. Each column is filled by its own setter,
 * and HighlightIndexNumber recolours only the index column to mark the selected row.
 */
package com.alvilia.ultrascorecontroller.floorball.console;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class FloorballKeyboardPlayerPenaltyInfoView extends LinearLayout {
	private TextView mIndexNumber;
	private TextView mPlayer;
	private TextView mPenaltyTime;

	public FloorballKeyboardPlayerPenaltyInfoView(Context pContext) {
		super(pContext);

		// setWillNotDraw(false) lets this layout run its own onDraw, which a LinearLayout skips by
		// default.
		setWillNotDraw(false);

		setOrientation(LinearLayout.HORIZONTAL);

		mIndexNumber = new TextView(pContext);
		mIndexNumber.setText("");
		// The text size is in pixels, one twentieth of the display height; for example, a 1080 px
		// high display gives 54 px text.
		mIndexNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance
				.GetDisplayHeight() / 20);
		mIndexNumber.setTextColor(Color.parseColor("#C0C0C0"));
		// The three columns share the row width through layout weights 1, 0.6 and 0.9.
		mIndexNumber.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		addView(mIndexNumber);

		mPlayer = new TextView(pContext);
		mPlayer.setText("");
		mPlayer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance
				.GetDisplayHeight() / 20);
		mPlayer.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayer.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.6f));
		addView(mPlayer);

		mPenaltyTime = new TextView(pContext);
		mPenaltyTime.setText("");
		mPenaltyTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance
				.GetDisplayHeight() / 20);
		mPenaltyTime.setTextColor(Color.parseColor("#C0C0C0"));
		mPenaltyTime.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.9f));
		addView(mPenaltyTime);
	}

	public void SetIndexNumber(String pNumber) {
		mIndexNumber.setText(pNumber);
	}

	public void SetPlayer(String pNumber, String pName) {
		// Joins number and name with " - ", so "12" and "Name" show as "12 - Name".
		mPlayer.setText(pNumber + " - " + pName);
	}

	public void SetPlayerText(String pPlayer) {
		mPlayer.setText(pPlayer);
	}

	public void SetPlayerPenaltyTime(String pPenaltyTime) {
		mPenaltyTime.setText(pPenaltyTime);
	}

	public void HighlightIndexNumber() {
		// No method restores the grey colour. Unselected rows still start grey because the adapter
		// builds a new row on every getView call.
		mIndexNumber.setTextColor(Color.parseColor("#FF006E"));
	}
}
