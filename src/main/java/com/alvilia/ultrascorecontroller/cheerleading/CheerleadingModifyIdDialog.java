/*
 * Shows a dialog for editing the referee id stored in Settings under "refereeid" for one
 * scoreboard view. A new dialog is built on each call. OK writes the field text to Settings and
 * then calls the OK listener, while the Cancel button, Back and an outside touch only call the
 * cancel listener. The shown dialog is kept in a static field so that Close can dismiss it from
 * elsewhere.
 */
package com.alvilia.ultrascorecontroller.cheerleading;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;

public class CheerleadingModifyIdDialog {

	//********************************************************************************
	//	Member
	//********************************************************************************

	private static AlertDialog mDialog;

	//********************************************************************************
	//	Instance
	//********************************************************************************

	public static void ShowModifyIdDialog(final Context context, final CheerleadingScoreboardView pCheerleadingScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel) {

		// Create Dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		TextView refereeidTextView = new TextView(context);
		refereeidTextView.setText(context.getString(R.string.cheerleading_iddialog_refereeid));

		final EditText refereeid = new EditText(context);
		// The number input class brings up a numeric keyboard, but the text is still read and
		// stored as a string.
		refereeid.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Prefills the field with the value stored under "refereeid" for this scoreboard view,
		// passing "1" as the fallback.
		refereeid.setText(Settings.Instance.GetData(pCheerleadingScoreboardView, "refereeid", "1"));
		
		LinearLayout layout1 = new LinearLayout(context);
		layout1.setOrientation(LinearLayout.HORIZONTAL);
		// Zero widths with weights 1 and 3 split the row, so the label gets a quarter of it and
		// the field three quarters.
		layout1.addView(refereeidTextView,new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,1));
		layout1.addView(refereeid,new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,3));
		builder.setView(layout1);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(layout1,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

		builder.setView(layout);
		builder.setTitle(context.getString(R.string.cheerleading_iddialog_title));
       	// The field text is saved before the callback runs, so the listener sees the new value. An
       	// empty field is saved as an empty string. Exceptions from pListenerOK are caught and
       	// logged.
       	builder.setPositiveButton(context.getString(R.string.dialog_okbutton), new DialogInterface.OnClickListener() {
       		public void onClick(DialogInterface dialog, int which) {
				
				// Update Setting Data
       			Settings.Instance.SetData(pCheerleadingScoreboardView, "refereeid", refereeid.getText().toString());
       			
				// Callback Event
	    		if (pListenerOK != null) try { pListenerOK.onClickOK(); } catch (Exception e) { Log.e("CheerleadingModifyIdDialog", "OK listener failed", e); }

			}
       	});
       	
       	// Saves nothing, so edits made in the field are discarded.
       	builder.setNegativeButton(context.getString(R.string.dialog_cancelbutton), new DialogInterface.OnClickListener() {
       		public void onClick(DialogInterface dialog, int which) {

       			// Callback
	    		if (pListenerCancel != null) pListenerCancel.onClickCancel();

       		}
       	});
       	
       	// Back or an outside touch cancels the dialog without saving and calls pListenerCancel,
       	// as the Cancel button does.
       	builder.setCancelable(true);
       	builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
       		public void onCancel(DialogInterface dialog) {
       			if (pListenerCancel != null) pListenerCancel.onClickCancel();
       		}
       	});

		// Show Dialog.
		mDialog = builder.show();
	}

	
	/**
	 * Dismisses only the dialog held in mDialog. It does nothing if no dialog was shown or if
	 * Close already ran.
	 */
	public static void Close() {

        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        
    }


	//********************************************************************************
	//	Event Interface
	//********************************************************************************

	public interface OnClickOKListener {
		/**
		 * Called after the new id has been written to Settings.
		 */
		void onClickOK();
	}

	public interface OnClickCancelListener {
		/**
		 * Called for the Cancel button and for a cancel by Back or an outside touch.
		 */
		void onClickCancel();
	}



}
