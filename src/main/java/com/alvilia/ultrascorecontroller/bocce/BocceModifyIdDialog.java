/*
 * Shows a dialog with a numeric field prefilled with this scoreboard's stored "refereeid",
 * defaulting to "1". OK saves the typed text and then calls the optional OK listener. Cancel calls
 * only the optional cancel listener. The shown dialog is kept in a static field so Close can
 * dismiss it from elsewhere.
 */
package com.alvilia.ultrascorecontroller.bocce;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;

public class BocceModifyIdDialog
{
	/**
	 * Holds only the most recently shown dialog. Showing again replaces the reference without
	 * dismissing the earlier dialog.
	 */
	private static AlertDialog mDialog = null;
	
	public static void ShowModifyIdDialog(Context context, final BocceScoreboardView pBocceScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		// Set an EditText to get user input
		final EditText editText = new EditText(context);
		// The number input type limits the keyboard to digits, but the text is saved as typed, so
		// it may be empty.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setText(Settings.Instance.GetData(pBocceScoreboardView, "refereeid", "1"));
		
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		builder.setView(layout);
		builder.setTitle(context.getString(R.string.iddialog_title));
		builder.setPositiveButton(context.getString(R.string.dialog_okbutton), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// The value is saved before the listener runs, so the listener already sees the
				// new id. Any exception from the listener is logged and swallowed, and the saved
				// value stays.
				Settings.Instance.SetData(pBocceScoreboardView, "refereeid", editText.getText().toString());
				try
				{
					if (pListenerOK != null)
					{
						pListenerOK.onClickOK();
					}
				}
				catch (Exception ex)
				{
					Log.e("BocceModifyIdDialog", "Applying the referee id failed", ex);
				}
			}
		});
		builder.setNegativeButton(context.getString(R.string.dialog_cancelbutton), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// Dismissing with back or an outside touch, allowed by setCancelable(true), calls
				// neither listener.
				if (pListenerCancel != null)
				{
					pListenerCancel.onClickCancel();
				}
			}
		});
		
		builder.setCancelable(true);
		mDialog = builder.show();
	}
	
	/**
	 * Dismisses the last shown dialog and clears the reference, so repeated calls do nothing.
	 */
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
