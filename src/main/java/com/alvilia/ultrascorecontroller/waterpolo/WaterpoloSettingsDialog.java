/*
 * Shows a settings dialog for a waterpolo scoreboard view with a shot clock type spinner and a
 * show-timeout checkbox. It loads their current values from Settings for that view and writes them
 * back when OK is pressed, then calls the OK listener. The last shown dialog is held in a static
 * field so Close can dismiss it from elsewhere; showing a second dialog replaces that reference.
 * Either listener may be null.
 */
package com.alvilia.ultrascorecontroller.waterpolo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.waterpolo.shotclock.WaterpoloShotClockController;
import com.alvilia.ultrascorecontroller.waterpolo.shotclock.WaterpoloShotClockController.ShotClockType;

public class WaterpoloSettingsDialog
{
	private static AlertDialog mDialog;
	
	public static void ShowSettingsDialog(final Context pContext, final WaterpoloScoreboardView pScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(pContext);

		LinearLayout layout=new LinearLayout(pContext);
		layout.setOrientation(LinearLayout.VERTICAL);

		final Spinner shotclocktypespinner=new Spinner(pContext);
		ArrayAdapter<String> adapter= new ArrayAdapter<String>(pContext, android.R.layout.simple_spinner_item, WaterpoloShotClockController.GetShotClockTypeArray());
		adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
		shotclocktypespinner.setAdapter(adapter);
		layout.addView(shotclocktypespinner);
		
		final CheckBox showtimeoutcheckbox=new CheckBox(pContext);
		showtimeoutcheckbox.setText(R.string.waterpolo_settings_showtimeoutonshotclock);
		layout.addView(showtimeoutcheckbox);
		
		builder.setView(layout);

		// Spinner rows and ShotClockType values must share one order: ordinal() picks the row here
		// and values()[position] maps it back on OK.
		ShotClockType shotclocktype=WaterpoloShotClockController.GetShotClockType(Settings.Instance.GetData(pScoreboardView, "shotclocktype", ""));
		shotclocktypespinner.setSelection(shotclocktype.ordinal());

		// Only the exact string "true" checks the box; a missing entry falls back to "false",
		// leaving it unchecked.
		boolean showtimeout=Settings.Instance.GetData(pScoreboardView, "showtimeout", "false").equals("true");
		showtimeoutcheckbox.setChecked(showtimeout);
		
		builder.setTitle(pContext.getString(R.string.waterpolo_settings_title));
		builder.setPositiveButton(pContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) 
			{
				// The selected position indexes straight into ShotClockType.values(), so an
				// adapter longer than the enum would throw here.
				ShotClockType shotclocktype=ShotClockType.values()[shotclocktypespinner.getSelectedItemPosition()];
				Settings.Instance.SetData(pScoreboardView, "shotclocktype", WaterpoloShotClockController.GetShotClockValue(shotclocktype));
				
				if(showtimeoutcheckbox.isChecked()) {
					Settings.Instance.SetData(pScoreboardView, "showtimeout", "true");
				}
				else {
					Settings.Instance.SetData(pScoreboardView, "showtimeout", "false");
				}

				if(pListenerOK!=null)
				{
					// Anything the listener throws is caught and logged. Both settings are
					// already saved by this point.
					try {
						pListenerOK.onClickOK();
					}
					catch(Exception e) {
						Log.e("WaterpoloSettingsDialog", "Applying the new settings failed", e);
					}
				}

			}
		});
		builder.setNegativeButton(pContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) 
			{
				if(pListenerCancel!=null) {
					pListenerCancel.onClickCancel();
				}
			}
		});
		// A back press cancels the dialog without running the negative button handler, so
		// pListenerCancel is not called then.
		builder.setCancelable(true);
		
		mDialog=builder.show();
	}
	
	public static void Close()
	{
		if(mDialog!=null)
		{
			mDialog.dismiss();
			// Cleared so a second Close call does nothing.
			mDialog=null;
		}
	}
	
	/**
	 * Runs after both settings have been saved.
	 */
	public interface OnClickOKListener
	{
		public void onClickOK();
	}

	public interface OnClickCancelListener
	{
		public void onClickCancel();
	}
	
	

}
