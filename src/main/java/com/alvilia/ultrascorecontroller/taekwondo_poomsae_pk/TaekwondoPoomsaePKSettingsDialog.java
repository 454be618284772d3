/*
 * Shows a device-configuration dialog with one numeric field, prefilled from the scoreboard view's
 * device ID. OK writes the typed text back with SetDeviceID and then calls the optional OK
 * listener. Cancel calls only the optional cancel listener. The shown dialog is kept in one static
 * field so that Close can dismiss it later from anywhere.
 */
package com.alvilia.ultrascorecontroller.taekwondo_poomsae_pk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;

public class TaekwondoPoomsaePKSettingsDialog
{
    /**
     * Holds the most recently shown dialog, or null before the first show and after Close. Showing
     * a second dialog overwrites the reference, so Close only reaches the latest one.
     */
    private static AlertDialog mDialog = null;

    public static void ShowSettingsDialog(Context pContext, final TaekwondoPoomsaePKScoreboardView pTaekwondoPoomsaeScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(pContext);

        //Judge ID
        TextView textviewid = new TextView(pContext);
        textviewid.setText(pContext.getString(R.string.tablet_judgeid));

        final EditText judgeid = new EditText(pContext);
        // The numeric input type limits the keyboard to digits, but the value still goes through
        // GetDeviceID and SetDeviceID as a string.
        judgeid.setInputType(InputType.TYPE_CLASS_NUMBER);
        judgeid.setText(pTaekwondoPoomsaeScoreboardView.GetDeviceID());

        LinearLayout layoutid = new LinearLayout(pContext);
        layoutid.setOrientation(LinearLayout.HORIZONTAL);
        // Both children have zero width with weights 1 and 3, so the row splits 1:3: the label
        // gets a quarter of the width and the field three quarters.
        layoutid.addView(textviewid, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F));
        layoutid.addView(judgeid, new LayoutParams(0, LayoutParams.MATCH_PARENT, 3.0F));

        //Create main layout
        LinearLayout layout = new LinearLayout(pContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(layoutid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        builder.setView(layout);
        builder.setTitle(pContext.getString(R.string.tablet_deviceconfigure));

        builder.setPositiveButton(pContext.getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The ID is stored before the OK listener runs, so that listener already sees the
                // new value.
                pTaekwondoPoomsaeScoreboardView.SetDeviceID(judgeid.getText().toString());

                if(pListenerOK != null)
                {
                    // Exceptions thrown by the OK listener are caught and logged, so the dialog still
                    // closes normally. The cancel listener below has no such guard.
                    try{pListenerOK.onClickOK();}catch(Exception exp){Log.e("TaekwondoPoomsaePKSettingsDialog", "OK listener failed", exp);}
                }
            }
        });

        builder.setNegativeButton(pContext.getString(R.string.cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if(pListenerCancel != null)
                    pListenerCancel.onClickCancel();
            }
        });

        // A back press or an outside tap cancels the dialog without running either button
        // listener, so neither pListenerCancel nor SetDeviceID is called in that case.
        builder.setCancelable(true);

        mDialog = builder.show();
    }

    public static void Close()
    {
        if(mDialog != null)
        {
            mDialog.dismiss();
            // Clearing the reference makes a repeated Close do nothing.
            mDialog = null;
        }
    }

    public interface OnClickOKListener
    {
        public void onClickOK();
    }

    public interface OnClickCancelListener
    {
        public void onClickCancel();
    }
}
