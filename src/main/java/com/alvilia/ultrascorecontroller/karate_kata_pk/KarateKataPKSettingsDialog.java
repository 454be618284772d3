/*
 * Shows a settings dialog with one numeric field, prefilled from the scoreboard view's device id.
 * OK writes the edited text back with SetDeviceID and then calls the optional OK listener. Cancel
 * only calls the optional cancel listener. The most recently shown dialog is kept in a static
 * field so Close can dismiss it from anywhere. Showing the dialog again replaces that reference,
 * so Close then dismisses only the newest one.
 */
package com.alvilia.ultrascorecontroller.karate_kata_pk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;

public class KarateKataPKSettingsDialog
{
	/**
	 * Shared by every call, this holds the dialog from the latest ShowSettingsDialog, and is null
	 * before the first show and after Close.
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

	public static void ShowSettingsDialog(Context pContext, final KarateKataPKScoreboardView pKarateKataScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(pContext);

		final TextView textviewid = new TextView(pContext);
		textviewid.setText(pContext.getString(R.string.tablet_judgeid));

		final EditText judgeid = new EditText(pContext);
		// The number input type only sets the keyboard, so the field can still be left empty, and
		// the id stays text throughout.
		judgeid.setInputType(InputType.TYPE_CLASS_NUMBER);
		judgeid.setText(pKarateKataScoreboardView.GetDeviceID());

		LinearLayout layoutid = new LinearLayout(pContext);
		layoutid.setOrientation(LinearLayout.HORIZONTAL);
		// With zero widths and weights 1 and 3, the label gets a quarter of the row and the id
		// field gets three quarters.
		layoutid.addView(textviewid, new LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
		layoutid.addView(judgeid, new LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.MATCH_PARENT, 3.0f));

		LinearLayout layout = new LinearLayout(pContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(layoutid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		builder.setView(layout);
		builder.setTitle(pContext.getString(R.string.tablet_deviceconfigure));

		builder.setPositiveButton(pContext.getString(R.string.ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface pDialog, int which)
			{
				// The id is stored before the listener runs, so the listener already sees the new
				// value; an empty field is passed on as an empty string.
				pKarateKataScoreboardView.SetDeviceID(judgeid.getText().toString());
				if (pListenerOK != null)
				{
					// Exceptions from the listener are logged, so the click handler always
					// returns normally.
					try { pListenerOK.onClickOK(); } catch (Exception e) { Log.e("KarateKataPKSettingsDialog", "OK listener failed", e); }
				}
			}
		});
		builder.setNegativeButton(pContext.getString(R.string.cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface pDialog, int which)
			{
				if (pListenerCancel != null)
				{
					pListenerCancel.onClickCancel();
				}
			}
		});

		// Back or an outside touch closes the dialog without calling either button listener.
		builder.setCancelable(true);
		mDialog = builder.show();
	}

	public static void Close()
	{
		if (mDialog != null)
		{
			// Clearing the field after dismissing makes a second Close a no-op.
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
