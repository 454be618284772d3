/*
 * Builds and shows the basketball settings dialog: a shot clock type spinner and two checkboxes,
 * preloaded from Settings under the given scoreboard view. OK writes all three choices back as
 * strings before calling the OK listener, and the Cancel button only calls the cancel listener.
 * The shown dialog is kept in a static field so that Close can dismiss it later.
 */
package com.alvilia.ultrascorecontroller.basketball;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.basketball.shotclock.BasketballShotClockController;
import com.alvilia.ultrascorecontroller.settings.Settings;

public class BasketballSettingsDialog
{
	public static interface OnClickOKListener {
		void onClickOK();
	}

	public static interface OnClickCancelListener {
		void onClickCancel();
	}

	/**
	 * Holds only the most recently shown dialog. Showing another replaces the reference without
	 * dismissing the earlier one, so Close then reaches only the newer one.
	 */
	private static AlertDialog mDialog = null;

	public static void ShowSettingsDialog(
			final Context pContext, final BasketballScoreboardView pScoreboardView,
			final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel
		) {
		AlertDialog.Builder builder;
		DialogInterface.OnClickListener onclicklistener;

		builder = new AlertDialog.Builder(pContext);
		LinearLayout layout = new LinearLayout(pContext);
		layout.setOrientation(LinearLayout.VERTICAL);

		//	Shot clock type.
		final Spinner shotclocktypespinner = new Spinner(pContext);
		// The spinner's positions must follow the ShotClockType declaration order, since the
		// selection is set and read back by ordinal.
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(pContext, android.R.layout.simple_spinner_item, BasketballShotClockController.GetShotClockTypeArray());
		arrayAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
		shotclocktypespinner.setAdapter(arrayAdapter);
		layout.addView(shotclocktypespinner);

		//	Show timeout on the shot clock.
		final CheckBox showtimeoutcheckbox = new CheckBox(pContext);
		showtimeoutcheckbox.setText(R.string.basketball_settings_showtimeoutonshotclock);
		layout.addView(showtimeoutcheckbox);

		//	Shift time.
		final CheckBox shifttimecheckbox = new CheckBox(pContext);
		shifttimecheckbox.setText("Shift time on Shot Clock.");
		layout.addView(shifttimecheckbox);

		builder.setView(layout);

		//	Set saved setting.
		BasketballShotClockController.ShotClockType shotclocktype = BasketballShotClockController.GetShotClockType(Settings.Instance.GetData(pScoreboardView, "shotclocktype", ""));
		// The saved value is resolved through GetShotClockType, starting from an empty string when
		// nothing is stored, and its ordinal picks the spinner row.
		shotclocktypespinner.setSelection(shotclocktype.ordinal());
		// Flags are stored as the strings "true" and "false". Anything else, including the "false"
		// default, leaves the box unchecked.
		boolean showtimeout = Settings.Instance.GetData(pScoreboardView, "showtimeout", "false").equals("true");
		showtimeoutcheckbox.setChecked(showtimeout);
		boolean shifttime = Settings.Instance.GetData(pScoreboardView, "shifttime", "false").equals("true");
		shifttimecheckbox.setChecked(shifttime);

		builder.setTitle(pContext.getString(R.string.basketball_settings_title));
		builder.setPositiveButton(
				pContext.getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						//	Save shot clock type.
						BasketballShotClockController.ShotClockType shotclocktype = BasketballShotClockController.ShotClockType.values()[shotclocktypespinner.getSelectedItemPosition()];
						// Maps the selected row back to the enum by index and stores it in the
						// form that GetShotClockValue returns.
						Settings.Instance.SetData(pScoreboardView, "shotclocktype", BasketballShotClockController.GetShotClockValue(shotclocktype));

						//	Save show timeout on the shot clock.
						if (showtimeoutcheckbox.isChecked()) {
							Settings.Instance.SetData(pScoreboardView, "showtimeout", "true");
						}
						else {
							Settings.Instance.SetData(pScoreboardView, "showtimeout", "false");
						}

						//	Save shift time.
						if (shifttimecheckbox.isChecked()) {
							Settings.Instance.SetData(pScoreboardView, "shifttime", "true");
						}
						else {
							Settings.Instance.SetData(pScoreboardView, "shifttime", "false");
						}

						// The settings are saved before the listener runs, so a listener that
						// reads them sees the new values.
						final OnClickOKListener listener = pListenerOK;
						if (listener != null) {
							// Exceptions from the OK listener are caught and logged. The settings
							// written above stay saved either way.
							try {
								listener.onClickOK();
							}
							catch (Exception ex) {
								Log.e("BasketballSettingsDialog", "Applying the new settings failed", ex);
							}
						}
					}
				}
			);
		onclicklistener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// Unlike the OK listener, an exception thrown here is not caught.
				final OnClickCancelListener listener = pListenerCancel;
				if (listener != null) {
					listener.onClickCancel();
				}
			}
		};
		builder.setNegativeButton(pContext.getString(R.string.cancel), onclicklistener);
		// With setCancelable(true), the back key can close the dialog without pressing Cancel.
		// That path does not call the negative button listener, so pListenerCancel is not
		// notified.
		builder.setCancelable(true);
		mDialog = builder.show();
	}

	/**
	 * Dismisses the stored dialog and clears the reference, so later calls do nothing until
	 * another dialog is shown.
	 */
	public static void Close() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
