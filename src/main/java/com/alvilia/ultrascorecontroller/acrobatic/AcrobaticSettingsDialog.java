/*
 * Shows a modal device-setup dialog with one numeric field, prefilled with the scoreboard's
 * current device ID. OK stores the entry through SetDeviceID and then calls the OK listener.
 * Cancel, Back or an outside touch only calls the cancel listener. A static field holds the single
 * open dialog, so a new dialog or a call to Close dismisses the old one.
 */
package com.alvilia.ultrascorecontroller.acrobatic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;

public class AcrobaticSettingsDialog
{
	/**
	 * Only one settings dialog is tracked across the app; both methods set this to null after
	 * dismissing it.
	 */
	private static AlertDialog mDialog = null;

	public interface OnClickOKListener
	{
		public void onClickOK();
	}

	public interface OnClickCancelListener
	{
		public void onClickCancel();
	}

	public static void ShowSettingsDialog(Context context, final AcrobaticScoreboardView pAcrobaticScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel)
	{
		// Opening the dialog again dismisses the previous one first, so two dialogs never stack.
		if (mDialog != null)
		{
			mDialog.dismiss();
			mDialog = null;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		TextView textviewid = new TextView(context);
		textviewid.setText(context.getString(R.string.tablet_judgeid));
		final EditText judgeid = new EditText(context);
		// The number keyboard is requested, but the text is still passed to SetDeviceID as a
		// string.
		judgeid.setInputType(InputType.TYPE_CLASS_NUMBER);
		judgeid.setText(pAcrobaticScoreboardView.GetDeviceID());

		LinearLayout layoutid = new LinearLayout(context);
		layoutid.setOrientation(LinearLayout.HORIZONTAL);
		// The weights give the label one quarter of the row and the input field three quarters.
		layoutid.addView(textviewid, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		layoutid.addView(judgeid, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3.0f));

		builder.setView(layoutid);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(layoutid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// This setView replaces the earlier one, so the row appears inside the vertical layout.
		builder.setView(layout);

		builder.setTitle(context.getString(R.string.tablet_deviceconfigure));

		builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The device ID is saved before the listener runs, so the listener reads the new
				// judge code. An exception thrown by the listener is logged.
				pAcrobaticScoreboardView.SetDeviceID(judgeid.getText().toString());
				if (pListenerOK != null)
				{
					try
					{
						pListenerOK.onClickOK();
					} catch (Exception ex)
					{
						Log.e("AcrobaticSettingsDialog", "OK listener failed", ex);
					}
				}
			}
		});
		builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener()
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
		builder.setCancelable(true);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog)
			{
				if (pListenerCancel != null)
					pListenerCancel.onClickCancel();
			}
		});

		// show() returns the dialog, which is kept so Close can dismiss it.
		mDialog = builder.show();
	}

	public static void Close()
	{
		if (mDialog != null)
		{
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
