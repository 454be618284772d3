/*
 * Shows an alert dialog holding one numeric text field, prefilled with 2. OK parses the text and
 * passes the number to the OK listener, and Cancel calls the cancel listener. Either listener may
 * be null, in which case that button only closes the dialog.
 */
package com.alvilia.ultrascorecontroller.basketball.tablet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;

public class BasketballModifyScoreDialog {
	public static void ShowModifyScoreDialog(Context context, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel) {
		AlertDialog.Builder alertDialog_builder = new AlertDialog.Builder(context);
		final EditText editText_points = new EditText(context);
		// The keyboard is limited to digits, but an empty field can still reach the parse.
		editText_points.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Default amount offered when the dialog opens.
		editText_points.setText("2");
		LinearLayout subView_layout = new LinearLayout(context);
		subView_layout.setOrientation(LinearLayout.VERTICAL);
		subView_layout.addView(editText_points, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		alertDialog_builder.setView(subView_layout);
		alertDialog_builder.setTitle("Score:");
		alertDialog_builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	if (pListenerOK != null)
            	{
            		// Non-numeric input is ignored
            		try {
            			// Empty text, or a number outside the int range such as 3000000000,
            			// throws. The catch below logs it and skips the listener.
            			int score = Integer.valueOf(editText_points.getText().toString());
            			pListenerOK.onClickOK(score);
            		} catch (Exception e) {
            			Log.e("BasketballModifyScoreDialog", "OK failed", e);
            		}
            	}
            }
        });
		alertDialog_builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	if (pListenerCancel != null)
            	{
            		pListenerCancel.onClickCancel();
            	}
            }
        });
		// The back key closes the dialog without calling either listener.
		alertDialog_builder.setCancelable(true);
		alertDialog_builder.create().show();
	}
	
	/**
	 * Receives the integer parsed from the field.
	 */
	public interface OnClickOKListener {
		void onClickOK(int score);
	}
	
	public interface OnClickCancelListener {
		void onClickCancel();
	}
}
