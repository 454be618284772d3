/*
 * Shows a device-configuration dialog for entering the judge number of a
 * CheerleadingScoreboardView. The dialog is held in a static field, so showing a new one dismisses
 * the previous one, and Close can dismiss it from elsewhere. OK stores the entered text through
 * SetDeviceID and then calls the OK listener. The Cancel button or cancelling the dialog calls the
 * cancel listener.
 */
package com.alvilia.ultrascorecontroller.cheerleading;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;

public class CheerleadingSettingsDialog {

	/**
	 * Shared by all callers; it holds the most recently shown dialog and is null when none is
	 * open.
	 */
	private static AlertDialog mDialog = null;

	public static void ShowSettingsDialog(Context pContext, final CheerleadingScoreboardView pCheerleadingScoreboardView, final OnClickOKListener pListenerOK,
			final OnClickCancelListener pListenerCancel) {
		Context context = pContext;
		
		// Dismissing the old dialog first means mDialog never tracks more than one dialog.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		TextView textviewid = new TextView(context);
		textviewid.setText(context.getString(R.string.tablet_judgeid));
    	final EditText judgeid = new EditText(context);
    	// Limits the field to numeric input, prefilled with the currently stored device ID.
    	judgeid.setInputType(InputType.TYPE_CLASS_NUMBER);
    	judgeid.setText(pCheerleadingScoreboardView.GetDeviceID());
    	
    	LinearLayout layoutid = new LinearLayout(context);
    	layoutid.setOrientation(LinearLayout.HORIZONTAL);
    	// The label and the field split the row width 1:3 by using zero widths with weights.
    	layoutid.addView(textviewid, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
    	layoutid.addView(judgeid, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3.0f));
    	builder.setView(layoutid);
    	
    	
    	// The row is nested in a vertical container, and the later setView call is the one the
    	// builder uses.
    	LinearLayout layout = new LinearLayout(context);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	layout.addView(layoutid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    	builder.setView(layout);
    	
    	builder.setTitle(context.getString(R.string.tablet_deviceconfigure));
		builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Any text, including empty text, is passed on; an integer reading outside 1–10
				// gives judge code "INV".
				pCheerleadingScoreboardView.SetDeviceID(judgeid.getText().toString());
				
				if (pListenerOK != null) {
					// Exceptions from the OK listener are logged, and the device ID is already
					// saved even if the refresh fails.
					try {
						pListenerOK.onClickOK();
					}
					catch (Exception ex) {
						Log.e("CheerleadingSettingsDialog", "OK listener failed", ex);
					}
				}
			}
		});
		builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (pListenerCancel != null) {
					pListenerCancel.onClickCancel();
				}
			}
		});
		builder.setCancelable(true);
		// Fires when the dialog is cancelled, for example by the back key, so that path also
		// reaches the cancel listener.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (pListenerCancel != null) pListenerCancel.onClickCancel();
			}
		});
		// show() builds and displays the dialog; keeping a reference lets Close and the next
		// ShowSettingsDialog dismiss it.
		mDialog = builder.show();
	}
	
    public interface OnClickOKListener {
        void onClickOK();
    }

    public interface OnClickCancelListener {
        void onClickCancel();
    }
	
    public static void Close() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
    }
}
