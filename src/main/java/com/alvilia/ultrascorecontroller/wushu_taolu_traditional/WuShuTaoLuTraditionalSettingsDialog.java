/*
 * Shows one modal dialog for editing the device ID of a traditional scoreboard view. The field is
 * prefilled from the view's current ID. OK writes the typed text back through SetDeviceID and then
 * calls the optional OK listener, while Cancel only calls the optional cancel listener. All
 * callers share one static dialog reference, so a new show dismisses any open dialog, and Close
 * can dismiss it from anywhere.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu_traditional;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;

public class WuShuTaoLuTraditionalSettingsDialog {

    /**
     * Holds the last shown dialog, or null. A button click dismisses the dialog but leaves this
     * field set until the next show or Close.
     */
    private static AlertDialog mDialog = null;

    public interface OnClickOKListener {
        void onClickOK();
    }

    public interface OnClickCancelListener {
        void onClickCancel();
    }

    public static void ShowSettingsDialog(Context pContext,
                                              final WuShuTaoLuTraditionalScoreboardView pWuShuTaoLuTraditionalScoreboardView,
                                              final OnClickOKListener pListenerOK,
                                              final OnClickCancelListener pListenerCancel) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(pContext);

        TextView textviewid = new TextView(pContext);
        textviewid.setText(pContext.getString(R.string.tablet_judgeid));
        final EditText judgeid = new EditText(pContext);
        judgeid.setInputType(InputType.TYPE_CLASS_NUMBER);
        judgeid.setText(pWuShuTaoLuTraditionalScoreboardView.GetDeviceID());
        LinearLayout layoutid = new LinearLayout(pContext);
        layoutid.setOrientation(LinearLayout.HORIZONTAL);
        // The label and field both have zero width, so weights 1 and 3 give the label a quarter of
        // the row and the field three quarters.
        layoutid.addView(textviewid, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        layoutid.addView(judgeid, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3));
        builder.setView(layoutid);

        LinearLayout layout = new LinearLayout(pContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(layoutid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // This call replaces the view set just above, so the dialog content is the vertical
        // wrapper around the row.
        builder.setView(layout);

        builder.setTitle(pContext.getString(R.string.tablet_deviceconfigure));

        builder.setPositiveButton(pContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The ID is saved before the listener runs, so the listener reads the new value.
                // The number input type still lets an empty string through.
                pWuShuTaoLuTraditionalScoreboardView.SetDeviceID(judgeid.getText().toString());
                if (pListenerOK != null) {
                    // A failure in the OK listener is logged so the click handler does not throw.
                    // The Cancel listener has no such guard.
                    try {
                        pListenerOK.onClickOK();
                    } catch (Exception e) {
                        Log.e("WuShuTaoLuTraditionalSettingsDialog", "OK listener failed", e);
                    }
                }
            }
        });
        builder.setNegativeButton(pContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (pListenerCancel != null) {
                    pListenerCancel.onClickCancel();
                }
            }
        });

        // Back or an outside tap closes the dialog without running either button handler, so
        // neither listener fires.
        builder.setCancelable(true);

        mDialog = builder.show();
    }

    public static void Close() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
