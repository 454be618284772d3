/*
 * Shows a settings dialog with a numeric field prefilled from the scoreboard view's device ID. OK
 * saves the entered text through SetDeviceID and then calls the caller's OK listener, while Cancel
 * calls the cancel listener. The shown dialog is kept in a static field so the scoreboard can
 * dismiss it later through Close.
 */
package com.alvilia.ultrascorecontroller.karate_kata;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;

public class KarateKataSettingsDialog {

    /**
     * Holds only the most recently shown dialog; showing another replaces the reference, so Close
     * reaches only the newest one.
     */
    private static AlertDialog mDialog;


    public interface OnClickOKListener {
        void onClickOK();
    }

    public interface OnClickCancelListener {
        void onClickCancel();
    }

    public static void ShowSettingsDialog(Context pContext, final KarateKataScoreboardView pKarateKataScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel) {



        // ダイアログ
        final AlertDialog.Builder builder = new AlertDialog.Builder(pContext);

        final TextView textviewid = new TextView(pContext);
        textviewid.setText(pContext.getString(R.string.tablet_judgeid));

        final EditText judgeid = new EditText(pContext);
        // The number input type brings up a digit keyboard, but an empty field is still saved as
        // entered.
        judgeid.setInputType(InputType.TYPE_CLASS_NUMBER);
        judgeid.setText(pKarateKataScoreboardView.GetDeviceID());

        // 横並び
        LinearLayout layoutid = new LinearLayout(pContext);
        layoutid.setOrientation(LinearLayout.HORIZONTAL);
        // Zero widths with weights 1 and 3 give the label a quarter of the row and the field three
        // quarters.
        layoutid.addView(textviewid, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        layoutid.addView(judgeid, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3f));

        // 縦並び
        LinearLayout layout = new LinearLayout(pContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(layoutid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        builder.setView(layout);
        builder.setTitle(pContext.getString(R.string.tablet_deviceconfigure));

        builder.setPositiveButton(pContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The ID is saved before the callback runs, and any exception from the callback is
                // logged, so a failing refresh leaves the saved ID in place.
                pKarateKataScoreboardView.SetDeviceID(judgeid.getText().toString());

                // Either listener may be null; the matching button then only closes the dialog.
                if (pListenerOK != null) {
                    try {
                        pListenerOK.onClickOK();
                    } catch (Exception e) {
                        Log.e("KarateKataSettingsDialog", "OK listener failed", e);
                    }
                }
            }
        });

        builder.setNegativeButton(pContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (pListenerCancel != null) {
                    pListenerCancel.onClickCancel();
                }
            }
        });
        // A back press or outside tap dismisses the dialog without calling either listener, so the
        // ID stays unchanged.
        builder.setCancelable(true);

        mDialog = builder.show();
    }

    public static void Close() {
        if (mDialog != null) {
            mDialog.dismiss();
            // Clearing the reference makes a second Close call do nothing.
            mDialog = null;
        }
    }

}
