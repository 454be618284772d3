/*
 * Shows a dialog for editing the referee id that Settings keeps for a given
 * GymnasticsScoreboardView under the key "refereeid", pre-filled by GetData with "1" as the
 * default. OK with a non-empty field saves the text and then calls the OK listener. Cancel, Back
 * or an outside touch call the Cancel listener without saving. The last dialog shown is kept in a
 * static field so Close can dismiss it from elsewhere.
 */
package com.alvilia.ultrascorecontroller.gymnastics;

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

public class GymnasticsModifyIdDialog
{
	//////////////////////////////////////////////////////////////////////////////////
	// Interface
	public interface OnClickOKListener
	{
		public void onClickOK();
	}
	
	public interface OnClickCancelListener
	{
		public void onClickCancel();
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	// Member
	private static AlertDialog mDialog = null;
	
	//////////////////////////////////////////////////////////////////////////////////
	// Public
	public static void ShowModifyIdDialog(Context context, final GymnasticsScoreboardView pGymnasticsScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		TextView textviewid = new TextView(context);
		textviewid.setText(context.getString(R.string.gymnastics_iddialog_refereeid));
		final EditText refereeid = new EditText(context);
		// Digits-only keyboard. The field can still be left empty, which OK ignores.
		refereeid.setInputType(InputType.TYPE_CLASS_NUMBER);
		refereeid.setText(Settings.Instance.GetData(pGymnasticsScoreboardView, "refereeid", "1"));
		LinearLayout layoutid = new LinearLayout(context);
		layoutid.setOrientation(LinearLayout.HORIZONTAL);
		// Both widths are 0, so the label and the field share the row 1 to 3 by weight.
		layoutid.addView(textviewid, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		layoutid.addView(refereeid, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 3.0f));
		builder.setView(layoutid);
		
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(layoutid, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// This later setView replaces the one above, so the dialog shows the vertical wrapper
		// holding the row.
		builder.setView(layout);

		builder.setTitle(context.getString(R.string.gymnastics_iddialog_title));
		builder.setPositiveButton(context.getString(R.string.dialog_okbutton), new DialogInterface.OnClickListener()
		{	
			public void onClick(DialogInterface dialog, int which)
			{
				// An empty field returns without saving or calling pListenerOK. The dialog still
				// closes, because AlertDialog buttons dismiss it after their handler runs.
				if (refereeid.getText().length() == 0)
					return;
				Settings.Instance.SetData(pGymnasticsScoreboardView, "refereeid", refereeid.getText().toString());
			
				if (pListenerOK != null)
				{
					try
					{
						// The id is already saved at this point; an exception from the listener is
						// logged and swallowed.
						pListenerOK.onClickOK();
					}
					catch(Exception e) { Log.e("GymnasticsModifyIdDialog", "OK listener failed", e); }
				}
			}
		});
		builder.setNegativeButton(context.getString(R.string.dialog_cancelbutton), new DialogInterface.OnClickListener()
		{	
			public void onClick(DialogInterface dialog, int which)
			{
				if (pListenerCancel != null)
					pListenerCancel.onClickCancel();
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
		
		// Only the most recent dialog is kept: showing another replaces the reference, and Close
		// then dismisses just that one.
		mDialog = builder.show();
		
	}
	
	public static void Close()
	{
		if (mDialog != null)
		{
			mDialog.dismiss();
			// Cleared so that a second Close does nothing.
			mDialog = null;
		}
	}
}
