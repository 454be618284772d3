/*
 * Shows a dialog with a spinner for choosing the floorball light type. The spinner is preselected
 * from the "lighttype" setting stored for the scoreboard view, and the choice is written back on
 * OK before the optional listener runs. The spinner position, the LightType ordinal and the stored
 * string are converted through FloorballLightController in both directions. The static field keeps
 * the last shown dialog for Close.
 */
package com.alvilia.ultrascorecontroller.floorball;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.floorball.light.FloorballLightController;
import com.alvilia.ultrascorecontroller.settings.Settings;

public class FloorballSettingsDialog
{
	public interface OnClickOKListener
	{
	    void onClickOK();
	}
	public interface OnClickCancelListener
	{
	    void onClickCancel();
	}

	private static AlertDialog mDialog = null;

	public static void ShowSettingsDialog(final Context pContext, final FloorballScoreboardView pScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(pContext);
		LinearLayout layout = new LinearLayout(pContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		final Spinner lighttypespinner;
		{
			lighttypespinner = new Spinner(pContext);
			// Spinner positions must line up with the LightType enum order, because the selection
			// is set by ordinal and read back through values() by position.
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(pContext, android.R.layout.simple_spinner_item,FloorballLightController.GetLightTypeArray());
			arrayAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
			lighttypespinner.setAdapter(arrayAdapter);
			layout.addView(lighttypespinner);
		}
		alertDialogBuilder.setView(layout);

		// The stored string, or an empty default, is mapped to a LightType, and its ordinal
		// selects the matching spinner row.
		FloorballLightController.LightType lighttype = FloorballLightController.GetLightType(Settings.Instance.GetData(pScoreboardView, "lighttype", ""));
		lighttypespinner.setSelection(lighttype.ordinal());

		alertDialogBuilder.setTitle(pContext.getString(R.string.floorball_settings_title));
		alertDialogBuilder.setPositiveButton(pContext.getString(R.string.ok),new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface arg0, int arg1)
			{
				// The selected position is turned back into the enum, and GetLightValue gives the
				// string form that GetLightType reads on the next open.
				FloorballLightController.LightType lighttype = FloorballLightController.LightType.values()[lighttypespinner.getSelectedItemPosition()];
				Settings.Instance.SetData(pScoreboardView, "lighttype", FloorballLightController.GetLightValue(lighttype));

				if(pListenerOK != null)
				{
					// Exceptions from the OK listener are discarded without logging; the light
					// type is already saved by this point.
					try
					{
						pListenerOK.onClickOK();
					}
					catch (Exception e)
					{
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
    	// No cancel listener is registered, so Back or an outside touch closes the dialog without
    	// calling pListenerCancel.
    	alertDialogBuilder.setCancelable(true);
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
