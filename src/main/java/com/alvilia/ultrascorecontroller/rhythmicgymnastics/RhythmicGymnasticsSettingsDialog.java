/*
 * Shows a device-configuration dialog where the judge edits the tablet's numeric device ID. The
 * dialog is held in a static field shared by all callers: opening a new one dismisses the
 * previous, and Close dismisses whatever is held. OK writes the ID through the scoreboard view's
 * SetDeviceID before notifying the caller's listener.
 */
package com.alvilia.ultrascorecontroller.rhythmicgymnastics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;

public class RhythmicGymnasticsSettingsDialog {

    /**
     * The last dialog shown; it stays set after a button closes the dialog, until the next
     * ShowSettingsDialog or Close.
     */
    private static AlertDialog mDialog = null;

    public interface OnClickOKListener {
        public void onClickOK();
    }

    public interface OnClickCancelListener {
        public void onClickCancel();
    }

    public static void ShowSettingsDialog(Context context, final RhythmicGymnasticsScoreboardView pRhythmicGymnasticsScoreboardView,
                           final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel) {
        // Dismissing the previous dialog first keeps only the newest one open.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        TextView textviewid = new TextView(context);
        textviewid.setText(context.getString(R.string.tablet_judgeid));

        final EditText judgeid = new EditText(context);
        // Asks for a numeric keyboard, matching the integer lookup UpdateJudgeCode performs on the
        // saved text.
        judgeid.setInputType(InputType.TYPE_CLASS_NUMBER);
        judgeid.setText(pRhythmicGymnasticsScoreboardView.GetDeviceID());
        LinearLayout layoutid = new LinearLayout(context);
        layoutid.setOrientation(LinearLayout.HORIZONTAL);
        // Weights 1 and 3 give the label a quarter of the row's width and the field three
        // quarters.
        layoutid.addView(textviewid, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        layoutid.addView(judgeid, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3.0f));
        builder.setView(layoutid);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(layoutid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // This later setView replaces the earlier one, so the dialog's content is this vertical
        // wrapper holding the row.
        builder.setView(layout);

        builder.setTitle(context.getString(R.string.tablet_deviceconfigure));
        builder.setPositiveButton(context.getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The device ID is saved before the listener runs. An exception thrown by
                        // the listener is logged and does not undo the save.
                        pRhythmicGymnasticsScoreboardView.SetDeviceID(judgeid.getText().toString());
                        if (pListenerOK != null) {
                            try {
                                pListenerOK.onClickOK();
                            } catch (Exception e) {
                                Log.e("RhythmicGymnasticsSettingsDialog", "OK listener failed", e);
                            }
                        }
                    }
                });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (pListenerCancel != null)
                    pListenerCancel.onClickCancel();
            }
        });
        // The back key can close the dialog without calling pListenerCancel, which is attached
        // only to the negative button.
        builder.setCancelable(true);
        mDialog = builder.show();
    }

    /**
     * Called from CloseScoreboard; does nothing when no dialog is held.
     */
    public static void Close() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
