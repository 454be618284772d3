/*
 * Shows a device-configuration dialog whose numeric field is filled from the scoreboard's device
 * ID. OK stores the typed text through SetDeviceID and then calls the OK listener; Cancel, Back
 * and an outside touch call the cancel listener instead. The dialog is held in a static field so
 * that a later call or Close can dismiss it.
 */
package com.alvilia.ultrascorecontroller.diving;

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

public class DivingSettingsDialog
{
	/**
	 * Prepare onClickOK listener.
	 */
	public interface OnClickOKListener
	{
		void	onClickOK();
	}
	
	/**
	 * Prepare onClickCancel listener.
	 */
	public interface OnClickCancelListener
	{
		void	onClickCancel();
	}
	
	/**
	 * Dialog
	 */
	private static AlertDialog		mDialog = null;
	
	/**
	 * Show settings dialog.
	 */
	public static void ShowSettingsDialog(Context context, final DivingScoreboardView pDivingScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel)
	{
		// A dialog still open from an earlier call is dismissed first, so each call leaves only
		// the new one showing.
		if (mDialog != null)
		{
			mDialog.dismiss();
			mDialog = null;
		}

		AlertDialog.Builder lBuilder = new AlertDialog.Builder(context);
		
		// Show judge code layout
		final TextView textviewid = new TextView(context);
		textviewid.setText(context.getString(R.string.tablet_judgeid));
		final EditText judgeid = new EditText(context);
		// The number input type only selects the keyboard; the text read on OK is passed on as
		// typed.
		judgeid.setInputType(InputType.TYPE_CLASS_NUMBER);
		judgeid.setText(pDivingScoreboardView.GetDeviceID());
		LinearLayout lDeviceIDLayout = new LinearLayout(context);
		lDeviceIDLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Zero widths with weights 1 and 3 split the row between label and field.
		lDeviceIDLayout.addView(textviewid, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		lDeviceIDLayout.addView(judgeid, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3));
		
		lBuilder.setView(lDeviceIDLayout);

		// Show view
		LinearLayout lLinearLayout = new LinearLayout(context);
		lLinearLayout.setOrientation(LinearLayout.VERTICAL);
		lLinearLayout.addView(lDeviceIDLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// This second setView replaces the first, so the dialog shows the vertical container that
		// holds the device ID row.
		lBuilder.setView(lLinearLayout);

		lBuilder.setTitle(context.getString(R.string.tablet_deviceconfigure));

		lBuilder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Get device id
				String lDeviceID = judgeid.getText().toString();
				// The device ID is stored before the listener runs, so onClickOK reads the new
				// device ID and the recomputed judge code.
				pDivingScoreboardView.SetDeviceID(lDeviceID);
				
				if (pListenerOK != null)
				{
					// Exceptions from the OK listener are caught and logged; the cancel listener is not
					// wrapped.
					try
					{
						pListenerOK.onClickOK();
					}
					catch (Exception e)
					{
						Log.e("DivingSettingsDialog", "Applying the settings from the OK listener failed", e);
					}
				}
			}
		});


		lBuilder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (pListenerCancel != null)
				{
					pListenerCancel.onClickCancel();
				}
			}
		});

		// Back or an outside touch cancels the dialog without saving and calls pListenerCancel,
		// as the Cancel button does.
		lBuilder.setCancelable(true);
		lBuilder.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog)
			{
				if (pListenerCancel != null)
					pListenerCancel.onClickCancel();
			}
		});
		// Kept so that Close or the next ShowSettingsDialog call can dismiss it; the field is not
		// cleared when a button closes the dialog.
		mDialog = lBuilder.show();
	}

	/**
	 * Close the settings dialog.
	 */
	public static void Close()
	{
		if (mDialog != null)
		{
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
