/*
 * Shows a device configuration dialog with one numeric field for the judge ID, prefilled from the
 * scoreboard view; OK stores the entered text through SetDeviceID and then calls the OK listener.
 * The static mDialog holds one dialog at a time: showing a new one dismisses the previous one, and
 * Close dismisses whichever is held.
 */
package com.alvilia.ultrascorecontroller.sportsdancing;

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

public class SportsDancingSettingsDialog
{
    /**
     * Cleared by Close or by the next ShowSettingsDialog, but not when a button press dismisses
     * the dialog.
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

    public static void ShowSettingsDialog(Context pContext,
        final SportsDancingScoreboardView pSportsDancingScoreboardView,
        final OnClickOKListener pListenerOK,
        final OnClickCancelListener pListenerCancel)
    {
        if(mDialog != null)
        {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(pContext);

        TextView textviewid = new TextView(pContext);
        textviewid.setText(pContext.getString(R.string.tablet_judgeid));

        final EditText judgeid = new EditText(pContext);
        // Numeric input suits the device ID, which UpdateJudgeCode maps to a judge code.
        judgeid.setInputType(InputType.TYPE_CLASS_NUMBER);
        judgeid.setText(pSportsDancingScoreboardView.GetDeviceID());

        LinearLayout layoutid = new LinearLayout(pContext);
        layoutid.setOrientation(LinearLayout.HORIZONTAL);
        // Label and field split the row 1:3 by weight.
        layoutid.addView(textviewid, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        layoutid.addView(judgeid, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3));
        builder.setView(layoutid);

        LinearLayout mainLayout = new LinearLayout(pContext);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.addView(layoutid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // This second setView replaces the first, so the dialog shows mainLayout, which wraps the
        // ID row.
        builder.setView(mainLayout);

        builder.setTitle(pContext.getString(R.string.tablet_deviceconfigure));
        builder.setPositiveButton(pContext.getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // The device ID is stored before the listener runs, so the listener reads the new
                // value and judge code.
                pSportsDancingScoreboardView.SetDeviceID(judgeid.getText().toString());

                if(pListenerOK != null)
                {
                    // Exceptions from the listener are logged and do not propagate out of the click
                    // handler.
                    try
                    {
                        pListenerOK.onClickOK();
                    }
                    catch(Exception e)
                    {
                        Log.e("SportsDancingSettingsDialog", "OK listener failed", e);
                    }
                }
            }
        });

        builder.setNegativeButton(pContext.getString(R.string.cancel), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // Unlike the OK path, an exception from the cancel listener is not caught here.
                if(pListenerCancel != null)
                {
                    pListenerCancel.onClickCancel();
                }
            }
        });

        // The back key can also close the dialog, and that path calls neither listener because no
        // cancel listener is set on the builder.
        builder.setCancelable(true);
        mDialog = builder.show();
    }

    public static void Close()
    {
        if(mDialog != null)
        {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
