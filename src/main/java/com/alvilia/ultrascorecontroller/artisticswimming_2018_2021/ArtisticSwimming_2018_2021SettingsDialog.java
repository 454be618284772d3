/*
 * Lets the user edit the device's judge ID in a dialog, reading it from the scoreboard view with
 * GetDeviceID and writing it back with SetDeviceID. A static mDialog holds the dialog on screen:
 * ShowSettingsDialog first dismisses any earlier one and then builds a new one, and Close
 * dismisses it from outside. On OK the typed ID is stored before the OK listener runs. Cancel,
 * Back or an outside touch call the cancel listener and store nothing.
 */
package com.alvilia.ultrascorecontroller.artisticswimming_2018_2021;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;

/**
 * Artistic Swimming 2018 2021 settings dialog class
 */
public class ArtisticSwimming_2018_2021SettingsDialog
{
    public static interface OnClickOKListener
    {
        public void onClickOK();
    }

    public static interface OnClickCancelListener
    {
        public void onClickCancel();
    }

    /**
     * The one dialog that ShowSettingsDialog last showed. It is static, so every call shares it
     * whatever the context, and it is null after Close.
     */
    private static AlertDialog mDialog = null;

    public static void ShowSettingsDialog(final Context context, final ArtisticSwimming_2018_2021ScoreboardView pArtisticSwimmingScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel)
    {
        // Dismissing the earlier dialog first means a repeated call replaces it rather than
        // stacking a second one.
        if (mDialog != null)
        {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        TextView textviewid = new TextView(context);
        textviewid.setText(context.getString(R.string.tablet_judgeid));
        final EditText judgeid = new EditText(context);
        // The keyboard is limited to digits, but the ID is still read and stored as a string.
        judgeid.setInputType(InputType.TYPE_CLASS_NUMBER);
        judgeid.setText(pArtisticSwimmingScoreboardView.GetDeviceID());
        LinearLayout layoutid = new LinearLayout(context);
        layoutid.setOrientation(LinearLayout.HORIZONTAL);
        // With width 0 and weights 1 and 3, the label gets a quarter of the row and the field
        // three quarters; for example, a 400 px row splits into 100 and 300.
        layoutid.addView(textviewid, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        layoutid.addView(judgeid, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3.0f));
        builder.setView(layoutid);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(layoutid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // This call replaces the view set above, so the dialog content is this vertical layout
        // with the ID row as its only child.
        builder.setView(layout);

        builder.setTitle(context.getString(R.string.tablet_deviceconfigure));
        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // The ID is saved before the listener runs, so the listener already sees the new
                // value.
                pArtisticSwimmingScoreboardView.SetDeviceID(judgeid.getText().toString());
                if (pListenerOK != null)
                {
                    // An exception from the OK listener is logged and goes no further than this
                    // handler; the ID stays saved.
                    try
                    {
                        pListenerOK.onClickOK();
                    }
                    catch (Exception ex)
                    {
                        Log.e("ArtisticSwimmingSettings", "Applying device settings failed", ex);
                    }
                }
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                if (pListenerCancel != null)
                {
                    pListenerCancel.onClickCancel();
                }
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
        // show() both builds and displays the dialog; it is kept so that Close or the next call
        // can dismiss it.
        mDialog = builder.show();
    }

    public static void Close()
    {
        if (mDialog != null)
        {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
