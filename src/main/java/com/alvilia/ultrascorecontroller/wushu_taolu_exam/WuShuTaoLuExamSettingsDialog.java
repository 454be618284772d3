/*
 * Shows one dialog at a time for editing the device ID in a numeric field filled from the
 * scoreboard view. OK writes the text back through SetDeviceID, then calls the OK listener and
 * logs any exception it throws; Cancel only calls the cancel listener. The open dialog is held in
 * a static field, so a new call or Close dismisses it first.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu_exam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;

public class WuShuTaoLuExamSettingsDialog
{
    public interface OnClickOKListener {
        void onClickOK();
    }

    public interface OnClickCancelListener {
        void onClickCancel();
    }

    /**
     * This is static, so all callers share one slot; showing a new dialog dismisses the one
     * already open.
     */
    private static AlertDialog mDialog = null;

    public static void ShowSettingsDialog(Context context, final WuShuTaoLuExamScoreboardView pWuShuTaoLuExamScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel)
    {
        if (mDialog != null)
        {
            mDialog.dismiss();
            mDialog = null;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        TextView textviewid = new TextView(context);
        textviewid.setText(context.getString(R.string.tablet_judgeid));

        final EditText judgeid = new EditText(context);
        judgeid.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        judgeid.setText(pWuShuTaoLuExamScoreboardView.GetDeviceID());

        LinearLayout layoutid = new LinearLayout(context);
        layoutid.setOrientation(LinearLayout.HORIZONTAL);
        // Weights of 1 and 3 give the label a quarter of the row and the field three quarters.
        layoutid.addView(textviewid, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        layoutid.addView(judgeid, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3));

        builder.setView(layoutid);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(layoutid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The builder keeps only the last view it is given, so this vertical wrapper replaces the
        // row set just above.
        builder.setView(layout);

        builder.setTitle(context.getString(R.string.tablet_deviceconfigure));

        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The ID is stored before the listener runs, so the listener reads the new value.
                pWuShuTaoLuExamScoreboardView.SetDeviceID(judgeid.getText().toString());

                if (pListenerOK != null)
                {
                    // Exceptions from the listener are logged, and the dialog still closes.
                    try{
                        pListenerOK.onClickOK();
                    }catch(Exception e){
                        Log.e("WuShuTaoLuExamSettingsDialog", "OK listener failed", e);
                    }
                }

            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (pListenerCancel != null)
                {
                    pListenerCancel.onClickCancel();
                }
            }
        });
        // Back or a touch outside closes the dialog without calling either listener.
        builder.setCancelable(true);

        // The shown dialog is stored so that Close or the next ShowSettingsDialog call can dismiss
        // it.
        mDialog = builder.show();
    }

    public static void Close()
    {
        // This does nothing when no dialog is open.
        if (mDialog != null)
        {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
