/*
 * Shows a dialog with a single spinner for choosing the ice hockey light type, preselected from
 * the value stored in Settings for the given scoreboard view. Pressing OK converts the spinner
 * position back to a LightType, stores its value under "lighttype", and then calls the OK
 * listener; Cancel only calls the cancel listener. The last dialog shown is kept in a static field
 * so Close can dismiss it from elsewhere.
 */
package com.alvilia.ultrascorecontroller.icehockey;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.icehockey.light.IceHockeyLightController;
import com.alvilia.ultrascorecontroller.settings.Settings;

public class IceHockeySettingsDialog {

    /**
     * Only one reference is kept: showing a second dialog overwrites it, so Close can dismiss only
     * the latest one.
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
    
    public static void ShowSettingsDialog(Context pContext, 
    		final IceHockeyScoreboardView pScoreboardView, 
            final OnClickOKListener pListenerOK,
            final OnClickCancelListener pListenerCancel)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(pContext);

        LinearLayout layout = new LinearLayout(pContext);
        layout.setOrientation(LinearLayout.VERTICAL);

        //
        // Light type setting        	            
        //
        final Spinner lighttypespinner = new Spinner(pContext);
        
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				pContext,
				android.R.layout.simple_spinner_item,
				IceHockeyLightController.GetLightTypeArray());
		// Show the spinner items vertically
		arrayAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);      
		lighttypespinner.setAdapter(arrayAdapter);
        
		layout.addView(lighttypespinner);
        
		builder.setView(layout);

        // Get and set current light type from the settings
        String lightstr = Settings.Instance.GetData(pScoreboardView, "lighttype", "");
        IceHockeyLightController.LightType lighttype = IceHockeyLightController.GetLightType(lightstr);
        lighttypespinner.setSelection(lighttype.ordinal());
        
        // Add buttons
        builder.setTitle(pContext.getString(R.string.icehockey_settings_title));
        builder.setPositiveButton(pContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface arg0, int arg1) {
        		// Save light type
        		IceHockeyLightController.LightType selectedtype = IceHockeyLightController.LightType.values()[lighttypespinner.getSelectedItemPosition()];
        		Settings.Instance.SetData(pScoreboardView, "lighttype", IceHockeyLightController.GetLightValue(selectedtype)); 

        		// Call on-click OK
                if (pListenerOK != null)
                {
                    // Any exception from the OK listener is swallowed here, so the light type
                    // stays saved even when the listener fails; the cancel listener below has no
                    // such guard.
                    try
                    {
                        pListenerOK.onClickOK();
                    }
                    catch (Exception ee)
                    {
                    }
                }
        	}
        });
        builder.setNegativeButton(pContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface arg0, int arg1) {

                if (pListenerCancel != null){
                    pListenerCancel.onClickCancel();
                }
        	}
        });
        
        // With cancelable on, the back key closes the dialog without calling either listener.
        builder.setCancelable(true);
        
        // Create and show settings dialog
        mDialog = builder.show();
    }    

    /**
     * Does nothing when no dialog is held; otherwise dismisses it and clears the reference.
     */
    public static void Close(){
        if (mDialog != null){
            mDialog.dismiss();
            mDialog = null;
        }
    }
    
}
