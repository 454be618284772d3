/*
 * Shows a dialog with a spinner of shot clock types and a checkbox. Both are prefilled from the
 * "shotclocktype" and "showtimeout" entries that Settings keeps for the given scoreboard view. OK
 * turns the spinner position back into a ShotClockType, stores both entries and then calls the
 * optional OK listener. Cancel only notifies its listener. The last dialog is kept statically so
 * Close can dismiss it.
 */
package com.alvilia.ultrascorecontroller.korfball;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.korfball.shotclock.KorfballShotClockController;
import com.alvilia.ultrascorecontroller.settings.Settings;

public class KorfballSettingsDialog
{
	/**
	 * This holds the latest shown dialog, shared by all calls, and is null before any show and
	 * after Close.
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

	public static void ShowSettingsDialog(Context pContext, final KorfballScoreboardView pScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(pContext);

		LinearLayout layout = new LinearLayout(pContext);
		layout.setOrientation(LinearLayout.VERTICAL);

		final Spinner shotclocktypespinner = new Spinner(pContext);
		// Spinner positions are later used as indexes into ShotClockType.values(), so
		// GetShotClockTypeArray must list the types in enum declaration order.
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(pContext, android.R.layout.simple_spinner_item, KorfballShotClockController.GetShotClockTypeArray());
		arrayAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
		shotclocktypespinner.setAdapter(arrayAdapter);
		layout.addView(shotclocktypespinner);

		final CheckBox showtimeoutcheckbox = new CheckBox(pContext);
		showtimeoutcheckbox.setText(R.string.korfball_settings_showtimeoutonshotclock);
		layout.addView(showtimeoutcheckbox);

		builder.setView(layout);

		// An unset entry reads as "", and whatever type GetShotClockType returns for it is
		// selected by its ordinal.
		KorfballShotClockController.ShotClockType shotclocktype = KorfballShotClockController.GetShotClockType(Settings.Instance.GetData(pScoreboardView, "shotclocktype", ""));
		shotclocktypespinner.setSelection(shotclocktype.ordinal());

        // Only the exact text "true" checks the box; any other stored text, or none, leaves it
        // unchecked.
        boolean showtimeout = Settings.Instance.GetData(pScoreboardView, "showtimeout", "false").equals("true");
        showtimeoutcheckbox.setChecked(showtimeout);

		builder.setTitle(pContext.getString(R.string.korfball_settings_title));

		builder.setPositiveButton(pContext.getString(R.string.ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface pDialog, int which)
			{
				// Position maps straight to an ordinal, so position 1 becomes values()[1]; this
				// relies on the ordering noted where the adapter is built.
				KorfballShotClockController.ShotClockType shotclocktype = KorfballShotClockController.ShotClockType.values()[shotclocktypespinner.getSelectedItemPosition()];
				// The value string is stored rather than the enum name, because it is the form
				// GetShotClockType reads back when the dialog opens.
				Settings.Instance.SetData(pScoreboardView, "shotclocktype", KorfballShotClockController.GetShotClockValue(shotclocktype));

				// Both entries are written on every OK, even when unchanged.
				if (showtimeoutcheckbox.isChecked())
				{
					Settings.Instance.SetData(pScoreboardView, "showtimeout", "true");
				}
				else
				{
					Settings.Instance.SetData(pScoreboardView, "showtimeout", "false");
				}

				if (pListenerOK != null)
				{
					// Both settings are saved before the listener runs, and exceptions from the
					// listener are logged.
					try { pListenerOK.onClickOK(); } catch (Exception e) { Log.e("KorfballSettingsDialog", "Applying the new settings failed", e); }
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

		// Back or an outside touch dismisses the dialog without saving and without calling either
		// listener.
		builder.setCancelable(true);
		mDialog = builder.show();
	}

	public static void Close()
	{
		if (mDialog != null)
		{
			mDialog.dismiss();
			// Clearing the reference makes a repeated Close a no-op.
			mDialog = null;
		}
	}
}
