/*
 * Shows a modal alert with a number field prefilled with 2, and hands the parsed int to the OK
 * listener or signals the cancel listener. The call only shows the dialog and returns at once, and
 * results arrive later through the callbacks. If the text cannot be parsed, the error is logged
 * and the dialog closes without calling any listener. Either listener may be null.
 */
package com.alvilia.ultrascorecontroller.korfball.tablet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;

public class KorfballModifyScoreDialog
{
	public interface OnClickOKListener
	{
		public abstract void onClickOK(int pValue);
	}

	public interface OnClickCancelListener
	{
		public abstract void onClickCancel();
	}

	static public void ShowModifyScoreDialog(Context context, OnClickOKListener pListenerOK, OnClickCancelListener pListenerCancel)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		final EditText editText = new EditText(context);
		// The field uses a digits-only keyboard, but it can still be left empty or hold a number
		// too large for an int.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setText("2");

		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		alert.setView(container);

		alert.setTitle("Score:");

		alert.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				if (pListenerOK != null)
				{
					try
					{
						// Input such as "" or "99999999999" throws NumberFormatException here,
						// which the catch below handles, so onClickOK is not reached.
						int number = Integer.valueOf(editText.getText().toString());
						pListenerOK.onClickOK(number);
					}
					catch (Exception e)
					{
						Log.e("KorfballModifyScoreDialog", "OK failed", e);
					}
				}
			}
		});

		alert.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				if (pListenerCancel != null)
				{
					pListenerCancel.onClickCancel();
				}
			}
		});

		// Dismissing with the back key calls neither listener, because only the Cancel button
		// triggers onClickCancel.
		alert.setCancelable(true);
		alert.create().show();
	}
}
