/*
 * Shows a number-entry dialog for a score and hands the parsed value to a callback supplied by the
 * caller. ShowModifyScoreDialog builds a fresh dialog on each call from an EditText in a vertical
 * layout. It wires OK to parse the text and report through OnClickOKListener, and Cancel to
 * OnClickCancelListener, then shows the dialog.
 */
package com.alvilia.ultrascorecontroller.netball.tablet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.R;

public class NetballModifyScoreDialog {
	//--------------------------------------------------------------------------
	//Interface of OK button click
	//--------------------------------------------------------------------------
	public interface OnClickOKListener {
		/**
		 * Receives the whole number parsed from the text field.
		 */
		void onClickOK(int score);
	}

	//--------------------------------------------------------------------------
	//Interface of Cancel button click
	//--------------------------------------------------------------------------
	public interface OnClickCancelListener {
		void onClickCancel();
	}

	//--------------------------------------------------------------------------
	//Show score modify dialog
	//--------------------------------------------------------------------------
	public static void ShowModifyScoreDialog(Context pContext, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel) {
		AlertDialog.Builder alert = new AlertDialog.Builder(pContext);

		final EditText editText = new EditText(pContext);
		// The number input type asks the keyboard for digits without a sign, and the field starts
		// at 2, so pressing OK alone submits 2.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setText("2");

		LinearLayout linearLayout = new LinearLayout(pContext);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		alert.setView(linearLayout);

		alert.setTitle("Score:");

		alert.setPositiveButton(pContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// With no OK listener, the text is never parsed and OK only closes the dialog.
				if (pListenerOK != null) {
					int score;
					try {
						// Empty or out-of-int-range text throws here. A message is shown,
						// the dialog closes and neither listener is called.
						score = Integer.valueOf(editText.getText().toString());
					}
					catch (NumberFormatException e) {
						Toast.makeText(editText.getContext(), "Invalid score", Toast.LENGTH_SHORT).show();
						return;
					}
					// An exception from the listener is logged, not thrown out of the click.
					try {
						pListenerOK.onClickOK(score);
					}
					catch (Exception e) {
						Log.e("NetballModifyScoreDialog", "OK listener failed", e);
					}
				}
			}
		});

		alert.setNegativeButton(pContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
				if (pListenerCancel != null) {
					pListenerCancel.onClickCancel();
				}
			}
		});

		// Back can then dismiss the dialog without calling either listener, since the cancel
		// listener is tied to the Cancel button only.
		alert.setCancelable(true);

		alert.create().show();
	}
}
