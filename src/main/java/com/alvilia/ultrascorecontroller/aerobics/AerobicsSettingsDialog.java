/*
 * Shows a modal device-settings dialog with a number field prefilled from the scoreboard's device
 * ID. OK writes the entered ID back through SetDeviceID before calling the OK listener. The Cancel
 * button and a back press or outside tap both call the cancel listener. The dialog is held in a
 * static field, so only one is open at a time, and Close dismisses it from outside.
 */
package com.alvilia.ultrascorecontroller.aerobics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;

public class AerobicsSettingsDialog
{
    /**
     * Shared across all callers, so showing a new dialog or calling Close affects whichever one is
     * open.
     */
    private static AlertDialog mDialog = null;

    public interface OnClickOKListener
    {
        void onClickOK();
    }

    public interface OnClickCancelListener
    {
        void onClickCancel();
    }

    public static void ShowSettingsDialog(Context context, final AerobicsScoreboardView pAerobicsScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel)
    {
        // Dismisses any dialog still open before building a new one.
        if (mDialog != null)
        {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder _builder = new AlertDialog.Builder(context);

        TextView textviewid = new TextView(context);
        textviewid.setText(context.getString(R.string.tablet_judgeid));
        final EditText judgeid = new EditText(context);
        // Number-only input, matching the integer device IDs that UpdateJudgeCode maps to judge
        // codes.
        judgeid.setInputType(InputType.TYPE_CLASS_NUMBER);
        judgeid.setText(pAerobicsScoreboardView.GetDeviceID());
        LinearLayout layoutid = new LinearLayout(context);
        layoutid.setOrientation(LinearLayout.HORIZONTAL);
        // With weights 1 and 3, the label takes a quarter of the row width and the field takes
        // three quarters.
        layoutid.addView(textviewid, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        layoutid.addView(judgeid, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3.0f));
        _builder.setView(layoutid);

        LinearLayout myLayout = new LinearLayout(context);
        myLayout.setOrientation(LinearLayout.VERTICAL);
        myLayout.addView(layoutid,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        _builder.setView(myLayout);

        _builder.setTitle(context.getString(R.string.tablet_deviceconfigure));
        _builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The new device ID is applied before the OK listener runs, so the listener sees
                // the updated judge code. Exceptions from the listener are logged.
                pAerobicsScoreboardView.SetDeviceID(judgeid.getText().toString());

                if (pListenerOK != null)
                {
                    try {pListenerOK.onClickOK();}catch (Exception e){Log.e("AerobicsSettingsDialog", "OK listener failed", e);}
                }
            }
        });
        _builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (pListenerCancel != null)
                {
                    pListenerCancel.onClickCancel();
                }
            }
        });
        // Cancelable, so back or an outside tap goes to onCancel, which calls the same cancel
        // listener as the button.
        _builder.setCancelable(true);
        _builder.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                if (pListenerCancel != null)
                {
                    pListenerCancel.onClickCancel();
                }
            }
        });

        mDialog = _builder.show();
    }

    /**
     * Safe to call when no dialog is open; it then does nothing.
     */
    public static void Close()
    {
        if (mDialog != null)
        {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
