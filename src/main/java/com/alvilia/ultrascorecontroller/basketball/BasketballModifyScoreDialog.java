/*
 * Shows a number-entry dialog prefilled with 2 and reports the parsed value through
 * OnClickOKListener, or a cancel press through OnClickCancelListener. Either listener may be null,
 * in which case the matching button just closes the dialog.
 */
package com.alvilia.ultrascorecontroller.basketball;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;

public class BasketballModifyScoreDialog {

	public interface OnClickOKListener {
		
		abstract public void onClickOK(int pScore);
	}
	
	public interface OnClickCancelListener {
		
		abstract public void onClickCancel();

	}

	public static void ShowModifyScoreDialog(Context context, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		final EditText editText = new EditText(context);
		// TYPE_CLASS_NUMBER without the signed flag gives a digits-only keyboard.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setText("2");
		
		LinearLayout lt = new LinearLayout(context);
		lt.setOrientation(LinearLayout.VERTICAL);
		lt.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		builder.setView(lt);
		
		builder.setTitle(context.getString(R.string.basketball_scoredialog_title));
		
		builder.setPositiveButton(context.getString(R.string.dialog_okbutton), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				if(pListenerOK != null) {

					try {
					
						// Empty text, or a value past int range such as 99999999999, throws here;
						// the catch logs it and onClickOK is skipped.
						int score = Integer.valueOf(editText.getText().toString());
	
						pListenerOK.onClickOK(score);
					}
					catch(Exception e) {
						Log.e("BasketballModifyScoreDialog", "OK failed", e);
					}
				}
			}
		});
		
		builder.setNegativeButton(context.getString(R.string.dialog_cancelbutton), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				if(pListenerCancel != null) {
					pListenerCancel.onClickCancel();
				}
				return;
			}
		});
		
		// Cancelling with the back key does not call pListenerCancel; only the negative button
		// does.
		builder.setCancelable(true);
		AlertDialog alert = builder.create();
		alert.show();
		
		return;
	}

}
