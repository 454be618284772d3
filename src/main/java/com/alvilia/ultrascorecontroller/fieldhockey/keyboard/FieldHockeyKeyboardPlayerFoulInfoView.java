/*
 * Draws one horizontal row of three text cells: index number, player and foul type. The same row
 * serves as a list entry and, in the popup, as the header. All three cells share one text size
 * scaled to the display height and one grey colour. The setters only replace text, and
 * highlighting recolours just the index cell. Cell widths come from layout weights rather than
 * fixed sizes.
 */
package com.alvilia.ultrascorecontroller.fieldhockey.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class FieldHockeyKeyboardPlayerFoulInfoView extends LinearLayout {

	private TextView								mIndexNumber;
	private TextView								mPlayer;
	private TextView								mFoulType;

	public FieldHockeyKeyboardPlayerFoulInfoView(Context pContext) {
		super(pContext);

		// LinearLayout skips its own drawing unless this flag is cleared.
		setWillNotDraw(false);

		setOrientation(HORIZONTAL);

		// Text size is one sixteenth of the display height in pixels, using integer division. For
		// example, a 720 px tall display gives 45 px text.
		int height	= Settings.Instance.GetDisplayHeight();

		mIndexNumber	= new TextView(pContext);
		mIndexNumber.setText(new String(""));
		mIndexNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 16);
		mIndexNumber.setTextColor(Color.parseColor("#C0C0C0"));
		mIndexNumber.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0F));
		addView(mIndexNumber);

		mPlayer		= new TextView(pContext);
		mPlayer.setText(new String(""));
		mPlayer.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 16);
		mPlayer.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.6F));
		addView(mPlayer);

		mFoulType		= new TextView(pContext);
		mFoulType.setText(new String(""));
		mFoulType.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 16);
		mFoulType.setTextColor(Color.parseColor("#C0C0C0"));
		mFoulType.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.9F));
		addView(mFoulType);
	}

	public void SetIndexNumber(String pNumber) {
		mIndexNumber.setText(pNumber);
	}

	public void SetPlayer(String pNumber, String pName) {
		// The cell shows number, then " - ", then name. For example, number "7" with name "A"
		// shows "7 - A".
		mPlayer.setText(pNumber + " - " + pName );
	}

	public void SetPlayerText(String pPlayer) {
		mPlayer.setText(pPlayer);
	}

	public void SetPlayerFoulType(String pFoulType) {
		mFoulType.setText(pFoulType);
	}

	/**
	 * Nothing in this class sets the colour back, so once highlighted a row stays highlighted for
	 * the life of the view.
	 */
	public void HighlightIndexNumber() {
		mIndexNumber.setTextColor(Color.parseColor("#8B4513"));
	}
}
