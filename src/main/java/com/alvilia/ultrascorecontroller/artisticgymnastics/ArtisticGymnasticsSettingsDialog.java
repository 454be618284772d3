/*
 * Shows a single settings dialog in which the tablet's judge device number is typed, and passes
 * the entry to the scoreboard view's SetDeviceID on OK. Only one dialog exists at a time:
 * ShowSettingsDialog dismisses any earlier one, and Close dismisses and forgets the current one.
 * The caller's OK listener runs after the new number is stored, and the cancel listener runs for
 * the Cancel button as well as for back and outside touches.
 */
package com.alvilia.ultrascorecontroller.artisticgymnastics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;

public class ArtisticGymnasticsSettingsDialog
{
    /**
     * Static, so opening the dialog from any scoreboard closes the one already showing.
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

    public static void ShowSettingsDialog(final Context context,
                                          final ArtisticGymnasticsScoreboardView pArtisticGymnasticsScoreboardView,
                                          final OnClickOKListener pListenerOK,
                                          final OnClickCancelListener pListenerCancel)
    {
        // Dismissing first keeps at most one dialog on screen and keeps the reference from being
        // lost while that dialog is still visible.
        if (mDialog != null)
        {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        TextView textviewid = new TextView(context);
        textviewid.setText(context.getString(R.string.tablet_judgeid));

        final EditText judgeid = new EditText(context);
        // TYPE_CLASS_NUMBER without sign or decimal flags accepts digits only; the field starts
        // with the current device number.
        judgeid.setInputType(InputType.TYPE_CLASS_NUMBER);
        judgeid.setText(pArtisticGymnasticsScoreboardView.GetDeviceID());

        LinearLayout layoutid = new LinearLayout(context);
        layoutid.setOrientation(LinearLayout.HORIZONTAL);
        // Zero widths with weights 1 and 3 give the label a quarter of the row and the field three
        // quarters.
        layoutid.addView(textviewid, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        layoutid.addView(judgeid, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3));
        builder.setView(layoutid);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(layoutid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // This later setView replaces the earlier one, so the dialog shows the vertical layout,
        // which holds the row.
        builder.setView(layout);

        builder.setTitle(context.getString(R.string.tablet_deviceconfigure));
        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The device number is stored before the OK listener runs, so the listener reads
                // the new judge code.
                pArtisticGymnasticsScoreboardView.SetDeviceID(judgeid.getText().toString());

                if (pListenerOK != null)
                {
                    // Exceptions from the listener are logged and do not leave this click handler.
                    try
                    {
                        pListenerOK.onClickOK();
                    }
                    catch (Exception e)
                    {
                        Log.e("ArtisticGymnasticsSettingsDialog", "OK listener failed", e);
                    }
                }
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener()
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
        // show() builds and displays the dialog; keeping the result lets Close and the next
        // ShowSettingsDialog dismiss it.
        mDialog = builder.show();
    }

    public static void Close()
    {
        // Clearing the reference stops a later call from dismissing a dialog that is already gone.
        if (mDialog != null)
        {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
