/*
 * Shows a dialog for typing the judge number. On OK it stores the number on the scoreboard view
 * and then calls the OK listener; on Cancel it calls the Cancel listener, and either listener may
 * be null. The open dialog is kept in a static field, so the next ShowSettingsDialog call or Close
 * dismisses it first, and one dialog is tracked at a time.
 */
package com.alvilia.ultrascorecontroller.mermaiddiving;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;

public class MermaidDivingSettingsDialog {

    /**
     * Shared by all callers; set by ShowSettingsDialog and cleared by Close.
     */
    private static android.app.AlertDialog mDialog = null;

    public static void ShowSettingsDialog(
            Context pContext,
            final MermaidDivingScoreboardView pMermaidDivingScoreboardView,
            final OnClickOKListener pListenerOK,
            final OnClickCancelListener pListenerCancel) {

        // A dialog still tracked from an earlier call is dismissed before a new one is built.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(pContext);

        TextView textviewid = new TextView(pContext);
        textviewid.setText(pContext.getString(R.string.tablet_judgeid));

        final EditText judgeid = new EditText(pContext);
        // Requests a numeric keyboard for the judge number.
        judgeid.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Prefilled with the device ID currently stored on the scoreboard view.
        judgeid.setText(pMermaidDivingScoreboardView.GetDeviceID());

        LinearLayout layoutid = new LinearLayout(pContext);
        layoutid.setOrientation(LinearLayout.HORIZONTAL);
        // The zero widths with weights 1 and 3 split the row between label and field in a 1:3
        // ratio.
        layoutid.addView(
                textviewid,
                new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1f
                )
        );
        layoutid.addView(
                judgeid,
                new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        3f
                )
        );
        builder.setView(layoutid);

        // The row is nested in a vertical layout. The later setView call replaces the earlier one,
        // so this layout is what the dialog shows.
        LinearLayout layout = new LinearLayout(pContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(
                layoutid,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
        );
        builder.setView(layout);

        builder.setTitle(pContext.getString(R.string.tablet_deviceconfigure));
        builder.setPositiveButton(
                pContext.getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The ID is stored before the listener runs so the listener reads the new
                        // values. Listener exceptions are logged so the dialog still closes
                        // normally.
                        pMermaidDivingScoreboardView.SetDeviceID(judgeid.getText().toString());
                        if (pListenerOK != null) {
                            try {
                                pListenerOK.onClickOK();
                            }
                            catch (Exception ex){
                                // The error is logged under the dialog's name with the exception
                                // attached.
                                Log.e("MermaidDivingSettingsDialog", "OK listener failed", ex);
                            }
                        }
                    }
                }
        );
        builder.setNegativeButton(
                pContext.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null Cancel listener is accepted, and the button then just closes the
                        // dialog.
                        if (pListenerCancel != null) {
                            pListenerCancel.onClickCancel();
                        }
                    }
                }
        );
        // Back or an outside touch closes the dialog without running the Cancel listener, since
        // the builder sets no cancel listener.
        builder.setCancelable(true);

        // show() creates and displays the dialog, and the returned dialog is kept so it can be
        // dismissed later.
        mDialog = builder.show();
    }

    /**
     * Does nothing when no dialog is tracked.
     */
    public static void Close() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public interface OnClickOKListener {
        void onClickOK();
    }

    public interface OnClickCancelListener {
        void onClickCancel();
    }

}
