/*
 * Builds and shows the device settings dialog for a TrampolineScoreboardView: one row with a label
 * and a numeric field prefilled with the current device ID. OK stores the entered text through
 * SetDeviceID and then calls the OK listener; Cancel calls the cancel listener. A static reference
 * keeps at most one dialog open, and Close dismisses it.
 */
package com.alvilia.ultrascorecontroller.trampoline;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;

public class TrampolineSettingsDialog {
    /**
     * The dialog currently shown, or null; shared by all callers.
     */
    private static AlertDialog mDialog = null;

    public static void ShowSettingsDialog(final Context context, final TrampolineScoreboardView pTrampolineScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel) {
        // Any dialog already held is dismissed before a new one is built.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder lDialogBuilder = new AlertDialog.Builder(context);

        final TextView textviewid = new TextView(context);
        textviewid.setText(context.getString(R.string.tablet_judgeid));

        final EditText judgeid = new EditText(context);
        judgeid.setInputType(InputType.TYPE_CLASS_NUMBER);
        judgeid.setText(pTrampolineScoreboardView.GetDeviceID());

        LinearLayout linearlayoutid = new LinearLayout(context);
        linearlayoutid.setOrientation(LinearLayout.HORIZONTAL);

        // Weights 1 and 3 with zero width give the label a quarter of the row and the field three
        // quarters.
        linearlayoutid.addView(textviewid, new LinearLayout.LayoutParams
                (0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        linearlayoutid.addView(judgeid, new LinearLayout.LayoutParams
                (0, LinearLayout.LayoutParams.MATCH_PARENT, 3));

        lDialogBuilder.setView(linearlayoutid);

        LinearLayout dialogLayout = new LinearLayout(context);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);

        dialogLayout.addView(linearlayoutid, new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        lDialogBuilder.setView(dialogLayout);

        lDialogBuilder.setTitle(context.getString(R.string.tablet_deviceconfigure));
        lDialogBuilder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The ID is stored before the OK listener runs, so the listener sees the new
                // value; the judge code follows from the text through UpdateJudgeCode.
                pTrampolineScoreboardView.SetDeviceID(judgeid.getText().toString());
                if (pListenerOK != null) {
                    // Any exception from the listener is caught and logged, so the click handler
                    // always returns normally.
                    try {
                        pListenerOK.onClickOK();
                    } catch (Exception e) {
                        Log.e("TrampolineSettingsDialog", "OK listener failed", e);
                    }
                }
            }
        });

        lDialogBuilder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (pListenerCancel != null) {
                    pListenerCancel.onClickCancel();
                }
            }
        });

        // Back dismisses the dialog without calling either listener.
        lDialogBuilder.setCancelable(true);

        // show() creates and displays the dialog; mDialog keeps it so that a later call or Close
        // can dismiss it.
        mDialog = lDialogBuilder.show();
    }

    /**
     * Does nothing when no dialog is held.
     */
    public static void Close() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public static interface OnClickOKListener {
        void onClickOK();
    }

    public static interface OnClickCancelListener {
        void onClickCancel();
    }
}
