/*
 * Shows a settings dialog for a FreestyleSkiingScoreboardView with one numeric field for its
 * device ID. Only one dialog is tracked, in the static mDialog: opening another dismisses the
 * previous one, and Close dismisses whatever is stored. OK writes the field through SetDeviceID
 * and then calls the OK listener, while Cancel, Back and an outside touch call only the cancel
 * listener.
 */
package com.alvilia.ultrascorecontroller.freestyleskiing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;

public class FreestyleSkiingSettingsDialog {

	public interface OnClickOKListener
	{
		public void onClickOK();
	}
	
	public interface OnClickCancelListener
	{
		public void onClickCancel();
	}
	
	/**
	 * Holds the last dialog shown, so a later ShowSettingsDialog or Close can dismiss it.
	 */
	private static AlertDialog mDialog = null;
	
	public static void ShowSettingsDialog(final Context context, final FreestyleSkiingScoreboardView pFreestyleSkiingScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel)
	{
		// Dismisses any earlier dialog first, so two are not stacked.
		if(mDialog != null)
		{
			mDialog.dismiss();
			mDialog = null;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);  
		
		//配置设备编号
		//Device ID TextView and EditBox
		TextView textviewid= new TextView(context);
		textviewid.setText(context.getString(R.string.tablet_judgeid));
		final EditText judgeid = new EditText(context);
		// Number input type; SetDeviceID stores the entered string as it is.
		judgeid.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
		// Pre-filled with the current device ID, so pressing OK without editing keeps it.
		judgeid.setText(pFreestyleSkiingScoreboardView.GetDeviceID());
		LinearLayout layoutid = new LinearLayout(context);
		layoutid.setOrientation(LinearLayout.HORIZONTAL);
		layoutid.addView(textviewid, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		layoutid.addView(judgeid, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3));
		// Replaced by the setView call below, which nests layoutid inside the vertical layout.
		builder.setView(layoutid);
		
		
		//add to layout
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(layoutid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		builder.setView(layout);
		
		//dialog title
		builder.setTitle(context.getString(R.string.tablet_deviceconfigure));
		
		//dialog button
		builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The device ID is saved before the listener runs, and any exception from the OK
				// listener is logged, and the new ID stands even if that callback fails.
				pFreestyleSkiingScoreboardView.SetDeviceID(judgeid.getText().toString());			
				if(pListenerOK != null)
				{
					try
					{
						pListenerOK.onClickOK();
					}
					catch(Exception e)
					{
						Log.e("FreestyleSkiingSettingsDialog", "OK listener failed after device ID change", e);
					}
				}
				return;
			}  
		});  
		builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {  
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				if(pListenerCancel != null)
					pListenerCancel.onClickCancel();
				return;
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
		// show() builds and displays the dialog; keeping the reference lets Close dismiss it when
		// the scoreboard closes.
		mDialog = builder.show();  
	}
	
	public static void Close()
	{
		// With no dialog stored this does nothing; otherwise it dismisses the dialog and clears
		// the reference.
		if(mDialog != null)
		{
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
