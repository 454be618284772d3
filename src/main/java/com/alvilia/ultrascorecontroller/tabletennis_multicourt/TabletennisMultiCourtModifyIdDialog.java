/*
 * Shows a number-entry dialog that edits the "refereeid" value Settings stores for one scoreboard
 * view, and reports OK or Cancel to the caller through the two listener interfaces. The dialog
 * last shown is kept in a static field so that Close can dismiss it from anywhere.
 */
package com.alvilia.ultrascorecontroller.tabletennis_multicourt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;

public class TabletennisMultiCourtModifyIdDialog {
	/**
	 * Holds only the most recently shown dialog; another ShowModifyIdDialog call replaces the
	 * reference, and Close dismisses the held dialog and clears it.
	 */
	private static AlertDialog mDialog = null;

	public static void ShowModifyIdDialog(Context context, final TabletennisMultiCourtScoreboardView pTabletennisMultiCourtScoreboardView, 
													final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel) {
		AlertDialog.Builder builder= new AlertDialog.Builder(context);

		final EditText editText = new EditText(context);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Prefills the field with the stored id, passing "1" as the third GetData argument; the
		// number input type gives a digit keyboard, but the field can still be left empty.
		editText.setText(Settings.Instance.GetData(pTabletennisMultiCourtScoreboardView, "refereeid", "1"));
		
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(editText, 
			    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		builder.setView(layout);

		builder.setTitle(context.getString(R.string.iddialog_title));

		//set positivebutton
		builder.setPositiveButton(context.getString(R.string.dialog_okbutton), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The text is saved as typed, even if empty, before the listener runs; any
				// exception the OK listener throws is caught and dropped.
				Settings.Instance.SetData(pTabletennisMultiCourtScoreboardView, "refereeid", editText.getText().toString());

		        if (pListenerOK != null) {
		        	try {
		        		pListenerOK.onClickOK();
		        	}
					catch(Exception ex){}
		        }
		    }
		});

		//  set negativebutton
		builder.setNegativeButton(context.getString(R.string.dialog_cancelbutton), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
		        if (pListenerCancel != null) {
		        	// Unlike the OK path, an exception from this listener is not caught.
		        	pListenerCancel.onClickCancel();
		        }
		    }
		});

		// Cancelling with the back key closes the dialog without calling either listener.
		builder.setCancelable(true);

		mDialog = builder.show();
	}

	public static void Close() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	public interface OnClickOKListener {
	    public abstract void onClickOK();
	}

	public interface OnClickCancelListener {
	    public abstract void onClickCancel();
	}
}
