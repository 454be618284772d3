/*
 * Shows an AlertDialog for editing the referee ID stored for a sepak takraw multi-court
 * scoreboard. A numeric EditText is pre-filled from Settings under the key "refereeid" for that
 * view. OK writes the text back and then calls the optional OK listener, and Cancel calls the
 * optional cancel listener. The last shown dialog is kept in a static field so Close can dismiss
 * it from elsewhere.
 */
package com.alvilia.ultrascorecontroller.sepaktakraw_multicourt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;

public class SepakTakrawMultiCourtModifyIdDialog {
	/**
	 * Holds only the most recently shown dialog. A second ShowModifyIdDialog replaces this
	 * reference without dismissing the first dialog.
	 */
	private static AlertDialog mDialog = null;

	public static void ShowModifyIdDialog(Context context, 
			final SepakTakrawMultiCourtScoreboardView pSepakTakrawMultiCourtScoreboardView, 
			final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		final EditText editText = new EditText(context);
		// Number input class without sign or decimal flags, so the keyboard offers digits. The
		// field shows "1" when no ID is stored yet for this view.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);

		//Display current referee ID in EditText
		editText.setText(Settings.Instance.GetData(pSepakTakrawMultiCourtScoreboardView, "refereeid", "1"));

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		builder.setView(linearLayout);

		builder.setTitle(context.getString(R.string.iddialog_title));
		builder.setPositiveButton(context.getString(R.string.dialog_okbutton), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				// The ID is saved before the listener runs, so the listener already sees the new
				// value.
				Settings.Instance.SetData(pSepakTakrawMultiCourtScoreboardView, 
							"refereeid",  
							editText.getText().toString());

				if (pListenerOK != null) {
					// Any exception from the listener is logged here and never leaves the
					// button handler.
					try {
						pListenerOK.onClickOK();
					}
					catch (Exception e) {
						Log.e("SepakTakrawMultiCourtModifyIdDialog", "OK listener failed after saving referee ID", e);
					}
				}
			}
		});
		builder.setNegativeButton(context.getString(R.string.dialog_cancelbutton), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface d, int which) {
				// A null cancel listener makes the Cancel button only close the dialog.
				if (pListenerCancel != null)
					pListenerCancel.onClickCancel();
			}
		});

		// The back key dismisses the dialog without calling either listener; only the two buttons
		// run them.
		builder.setCancelable(true);

		mDialog = builder.show();
	}

	public static void Close() {
		if (mDialog != null) {
			mDialog.dismiss();
			// Cleared so that a second Close call does nothing.
			mDialog = null;
		}
	}

	public interface OnClickOKListener {
		public void onClickOK();
	}

	public interface OnClickCancelListener {
		public void onClickCancel();
	}
}
