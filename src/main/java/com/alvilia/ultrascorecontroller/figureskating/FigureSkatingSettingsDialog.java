/*
 * Shows one dialog for editing a figure skating scoreboard's judge/device ID, saving the entered
 * text to the view on OK and then calling the optional OK or cancel listener. A static field holds
 * the dialog currently on screen. Both a new ShowSettingsDialog call and Close dismiss that dialog
 * first, so at most one is tracked at a time. The cancel listener is reached from the Cancel
 * button and also from Back or an outside touch.
 */
package com.alvilia.ultrascorecontroller.figureskating;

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

public class FigureSkatingSettingsDialog
{
	public interface OnClickOKListener
	{
	    void onClickOK();
	}
	public interface OnClickCancelListener
	{
	    void onClickCancel();
	}

	/**
	 * The dialog most recently shown, or null after Close or before the first show; static, so it
	 * is shared by every caller.
	 */
	private static AlertDialog mDialog = null;

	public static void ShowSettingsDialog(final Context pContext, final FigureSkatingScoreboardView pFigureSkatingScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel)
	{
		// Dismiss any dialog still open so a repeated call does not stack a second one over it.
		if(mDialog != null)
		{
			mDialog.dismiss();
			mDialog = null;
		}

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(pContext);

		TextView textviewid = new TextView(pContext);
		textviewid.setText(pContext.getString(R.string.tablet_judgeid));
		final EditText judgeid = new EditText(pContext);
		// Brings up a numeric keyboard, but the value is still read and stored as text.
		judgeid.setInputType(InputType.TYPE_CLASS_NUMBER);
		judgeid.setText(pFigureSkatingScoreboardView.GetDeviceID());
		LinearLayout layoutid = new LinearLayout(pContext);
		layoutid.setOrientation(LinearLayout.HORIZONTAL);
		// With zero widths, the weights 1 and 3 split the row so the label gets a quarter and the
		// input three quarters.
		layoutid.addView(textviewid,new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1));
		layoutid.addView(judgeid,new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,3));
		alertDialogBuilder.setView(layoutid);

		// Vertical wrapper that holds the ID row; the setView call below makes it the dialog
		// content.
		LinearLayout layout = new LinearLayout(pContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(layoutid,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		alertDialogBuilder.setView(layout);

		alertDialogBuilder.setTitle(pContext.getString(R.string.tablet_deviceconfigure));
		alertDialogBuilder.setPositiveButton(pContext.getString(R.string.ok),new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface arg0, int arg1)
			{
				// The ID is stored before the listener runs, so the listener already sees the new
				// value.
				pFigureSkatingScoreboardView.SetDeviceID(judgeid.getText().toString());

				if(pListenerOK != null)
				{
					// Exceptions from the OK listener are caught and logged, so the click always
					// completes.
					try
					{
						pListenerOK.onClickOK();
					}
					catch (Exception e)
					{
						Log.e("FigureSkatingSettingsDialog", "OK listener failed", e);
					}
				}
		    }
		});
		alertDialogBuilder.setNegativeButton(pContext.getString(R.string.cancel),new DialogInterface.OnClickListener()
		{
		    public void onClick(DialogInterface arg0, int arg1)
		    {
		    	if(pListenerCancel != null)
				{
					pListenerCancel.onClickCancel();
				}
		    }
		});
		alertDialogBuilder.setCancelable(true);
		// Back or a touch outside cancels the dialog, and this routes that case to the same cancel
		// listener as the Cancel button.
		alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog)
			{
				if (pListenerCancel != null)
					pListenerCancel.onClickCancel();
			}
		});
		// show() returns the built dialog, kept so Close or the next call can dismiss it.
		mDialog = alertDialogBuilder.show();
	}

	/**
	 * Does nothing when no dialog is tracked.
	 */
	public static void Close()
	{
		if(mDialog != null)
		{
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
