/*
 * Shows a modal dialog with a numeric field, prefilled with 2, for entering a score. On OK the
 * text is parsed to an int and handed to the OK listener. On Cancel the cancel listener runs.
 * Either listener may be null, and the button then only closes the dialog. The two nested
 * interfaces are the callbacks that callers implement.
 */
package com.alvilia.ultrascorecontroller.netball;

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
	public static void ShowModifyScoreDialog(final Context context,
											 final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		final EditText editText	= new EditText(context);
		// A number keyboard, which limits what can be typed. The text is still parsed on OK,
		// because the field can be left empty.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setText("2");

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(editText, new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		builder.setView(layout);

		builder.setTitle(context.getString(R.string.basketball_scoredialog_title));
		builder.setPositiveButton(context.getString(R.string.dialog_okbutton), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With a null OK listener, the text is never parsed and OK only closes the dialog.
				if(pListenerOK != null) {
					// Empty text or a number beyond int range throws NumberFormatException. It is
					// caught, a short message is shown, the listener is not called, and the dialog
					// closes. Exceptions thrown by the listener itself are logged.
					int score;
					try {
						score = Integer.valueOf(editText.getText().toString());
					} catch (NumberFormatException ex) {
						Toast.makeText(context, "Invalid score", Toast.LENGTH_SHORT).show();
						return;
					}
					try {
						pListenerOK.onClickOK(score);
					} catch (Exception ex) {
						Log.e("NetballModifyScoreDialog", "OK listener failed", ex);
					}
				}
			}
		});

		builder.setNegativeButton(context.getString(R.string.dialog_cancelbutton), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(pListenerCancel != null) {
					pListenerCancel.onClickCancel();
				}
			}
		});

		// Back also dismisses the dialog. That path cancels the dialog without running the
		// negative-button listener, so pListenerCancel is not called.
		builder.setCancelable(true);

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public interface OnClickOKListener {
		void onClickOK(int pScore);
	}

	public interface OnClickCancelListener {
		void onClickCancel();
	}
}
