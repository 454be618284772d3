/*
 * Builds and shows one modal dialog that edits a scoreboard view's judge/device ID and reports OK
 * or cancel through two callback interfaces. ShowSettingsDialog dismisses any dialog still open,
 * fills a numeric field from the view, and on OK writes the field's text back to the view before
 * it calls the OK listener. The static mDialog holds the shown dialog so that Close, or the next
 * ShowSettingsDialog call, can dismiss it.
 */
package com.alvilia.ultrascorecontroller.dressage;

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

public class DressageSettingsDialog
{
	/**
	 * At most one dialog is referenced here at a time, shared by every caller because it is
	 * static; null means none is being tracked.
	 */
	private static AlertDialog mDialog = null;

	public static void ShowSettingsDialog(Context pContext, final DressageScoreboardView pDressageScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel)
	{
		// A dialog still open from an earlier call is dismissed first, so two copies never stack
		// on screen.
		if (mDialog != null)
		{
			mDialog.dismiss();
			mDialog = null;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(pContext);

		TextView textviewid = new TextView(pContext);
		textviewid.setText(pContext.getString(R.string.tablet_judgeid));

		final EditText judgeid = new EditText(pContext);
		judgeid.setInputType(InputType.TYPE_CLASS_NUMBER);
		judgeid.setText(pDressageScoreboardView.GetDeviceID());
		
		LinearLayout layoutid = new LinearLayout(pContext);
		layoutid.setOrientation(LinearLayout.HORIZONTAL);
		// The label takes one part and the field three parts of the row's width, because each has
		// width 0 and a weight of 1 or 3.
		layoutid.addView(textviewid, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		layoutid.addView(judgeid, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 3));
		builder.setView(layoutid);
		
		LinearLayout layout = new LinearLayout(pContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(layoutid, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Builder.setView keeps only the last view given, so the dialog shows this vertical
		// wrapper, which holds the row built above.
		builder.setView(layout);
		
		builder.setTitle(pContext.getString(R.string.tablet_deviceconfigure));

		builder.setPositiveButton(pContext.getString(R.string.ok), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// The text is saved before the OK listener runs, so the listener already sees the
				// new ID.
				pDressageScoreboardView.SetDeviceID(judgeid.getText().toString());
				
				if(pListenerOK != null)
				{
					// Any exception from the OK listener is caught and logged, and the dialog
					// still closes.
					try
					{
						pListenerOK.onClickOK();
					}
					catch (Exception e)
					{
						Log.e("DressageSettingsDialog", "OK listener failed", e);
					}
				}
			}
		});

		builder.setNegativeButton(pContext.getString(R.string.cancel), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				if(pListenerCancel != null)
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
		
		// show() returns the dialog it displays, which is kept for Close and for the dismiss step
		// at the next call.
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

	public interface OnClickOKListener
	{
		void onClickOK();
	}

	public interface OnClickCancelListener
	{
		void onClickCancel();
	}
}
