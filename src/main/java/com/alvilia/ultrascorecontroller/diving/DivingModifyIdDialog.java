/*
 * Shows a modal prompt for editing the stored referee id of a diving scoreboard, then reports OK
 * or cancel through two optional callbacks. The field starts with the value Settings holds under
 * "refereeid" for the given scoreboard view. OK writes the typed text back under the same key
 * before notifying. The dialog last shown is kept in a static field so that Close can dismiss it
 * from elsewhere.
 */
package com.alvilia.ultrascorecontroller.diving;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;

public class DivingModifyIdDialog 
{
	/**
	 * Holds only the most recently shown dialog, because each show overwrites it. Close dismisses
	 * it and sets it back to null, so a second Close does nothing.
	 */
	private static AlertDialog mDialog = null;
	
	public static interface OnClickOKListener
	{	
		void onClickOK();
	}
	
	public static interface OnClickCancelListener
	{
		void onClickCancel();
	}
	
	public static void ShowModifyIdDialog(Context context, DivingScoreboardView pDivingScoreboardView, OnClickOKListener pListenerOK, OnClickCancelListener pListenerCancel)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		final EditText editText = new EditText(context);
		// The number input type brings up a numeric keyboard, but the text is later saved exactly
		// as typed, with no parsing.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setText(Settings.Instance.GetData(pDivingScoreboardView, "refereeid", "1"));
		
		LinearLayout linearlayout = new LinearLayout(context);
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		linearlayout.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		builder.setView(linearlayout);
		
		builder.setTitle(context.getString(R.string.iddialog_title));
		
		builder.setPositiveButton(context.getString(R.string.dialog_okbutton), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				// The id is saved before the listener runs, so the callback already sees the new
				// value. An exception thrown by the callback is logged and does not undo the save.
				Settings.Instance.SetData(pDivingScoreboardView, "refereeid", editText.getText().toString());
				
				if(pListenerOK != null)
				{
					try
	    			{
						pListenerOK.onClickOK();
	    			}
					catch(Exception e)
					{
						Log.e("DivingModifyIdDialog", "OK listener failed", e);
					}
				}
			}
		});
		
		// Cancel stores nothing and only notifies the listener, if one was given.
		builder.setNegativeButton(context.getString(R.string.dialog_cancelbutton), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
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
		
	    mDialog = builder.show();
	}
	
	public static void Close()
	{
		if(mDialog != null)
		{
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
