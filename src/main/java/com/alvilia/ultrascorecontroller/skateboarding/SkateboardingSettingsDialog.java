/*
 * Shows a device configuration dialog with one numeric judge ID field, prefilled from the
 * scoreboard view. OK saves the entry through SetDeviceID and then calls the OK listener, while
 * Cancel only calls the cancel listener. A static field tracks the open dialog, so a new dialog
 * replaces the old one and Close can dismiss it.
 */
package com.alvilia.ultrascorecontroller.skateboarding;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;

public class SkateboardingSettingsDialog {
	
	/**
	 * ShowSettingsDialog and Close share this field, so at most one settings dialog is tracked at
	 * a time.
	 */
	private static AlertDialog mDialog = null;

	public static void ShowSettingsDialog(Context pContext, final SkateboardingScoreboardView pSkateboardingScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel) {
		// A repeated call dismisses the earlier dialog first, so dialogs never stack.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
		
		TextView textviewid = new TextView(pContext);
		textviewid.setText(pContext.getString(R.string.tablet_judgeid));
		final EditText judgeid = new EditText(pContext);
		// The numeric keypad limits input, but the text still reaches SetDeviceID as a string;
		// entering 11, for example, yields the judge code INV.
		judgeid.setInputType(InputType.TYPE_CLASS_NUMBER);
		judgeid.setText(pSkateboardingScoreboardView.GetDeviceID());
		LinearLayout layoutid = new LinearLayout(pContext);
		layoutid.setOrientation(LinearLayout.HORIZONTAL);
		layoutid.addView(textviewid, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		layoutid.addView(judgeid, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3));
		builder.setView(layoutid);

		// The row is wrapped in a vertical layout, and the later setView call installs this
		// wrapper as the dialog content in place of the row alone.
		LinearLayout layout = new LinearLayout(pContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(layoutid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		builder.setView(layout);

		builder.setTitle(pContext.getString(R.string.tablet_deviceconfigure));
		builder.setPositiveButton(pContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	// The device ID is stored before the listener runs. An exception from the listener
		    	// is caught and logged, so the new ID stays saved.
		    	pSkateboardingScoreboardView.SetDeviceID(judgeid.getText().toString());
		    	if (pListenerOK != null) {
		    		try {
		    			pListenerOK.onClickOK();
		    		} catch (Exception e) {
		    			Log.e("SkateboardingSettingsDialog", "OK listener failed", e);
		    		}
		    	}
		    }
		});
		builder.setNegativeButton(pContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	if (pListenerCancel != null) {
		    		pListenerCancel.onClickCancel();
		    	}
		    }
		});
		// Back or an outside touch closes the dialog without calling either listener.
		builder.setCancelable(true);
		mDialog = builder.show();
	}
	
	public static void Close(){
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
	
	/**
	 * This is called only after the new device ID has been saved.
	 */
	public static interface OnClickOKListener {
		public abstract void onClickOK();
	}
	
	public static interface OnClickCancelListener {
		public abstract void onClickCancel();
	}
}
