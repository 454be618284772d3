/*
 * Builds and shows a device configuration dialog with one numeric field for the judge's device ID,
 * filled from the scoreboard view. OK writes the entered text back through SetDeviceID and then
 * calls the caller's OK listener; Cancel only calls the cancel listener. The last shown dialog is
 * kept in a static field so Close can dismiss it when the scoreboard shuts down.
 */
package com.alvilia.ultrascorecontroller.taekwondo_poomsae;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;

public class TaekwondoPoomsaeSettingsDialog {

    /**
     * Holds only the most recently shown dialog; a second show replaces the reference, so Close
     * dismisses just that one.
     */
    static private AlertDialog mDialog = null;

    static public interface OnClickOKListener {
        void onClickOK();
    }

    static public interface OnClickCancelListener {
        void onClickCancel();
    }

    static public void ShowSettingsDialog(
            Context pContext,
            final TaekwondoPoomsaeScoreboardView pTaekwondoPoomsaeScoreboardView,
            final OnClickOKListener pListenerOK,
            final OnClickCancelListener pListenerCancel) {

        AlertDialog.Builder builder = new AlertDialog.Builder(pContext);

        // Create all setting items.
        TextView textviewDeveleID = new TextView(pContext);
        textviewDeveleID.setText(pContext.getString(R.string.tablet_judgeid));

        final EditText judgeid = new EditText(pContext);
        // Brings up a numeric keyboard, but the field can still be left empty, and then the empty
        // text is passed to SetDeviceID.
        judgeid.setInputType(InputType.TYPE_CLASS_NUMBER);
        judgeid.setText(pTaekwondoPoomsaeScoreboardView.GetDeviceID());

        // Arrange device ID items in horizontal layout.
        LinearLayout viewDeveleID = new LinearLayout(pContext);
        viewDeveleID.setOrientation(LinearLayout.HORIZONTAL);
        // Zero widths with weights 1 and 3 split the row, giving the label a quarter and the field
        // three quarters.
        viewDeveleID.addView(textviewDeveleID, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        viewDeveleID.addView(judgeid, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3.0f));

        LinearLayout layoutSettings = new LinearLayout(pContext);
        layoutSettings.setOrientation(LinearLayout.VERTICAL);
        layoutSettings.addView(viewDeveleID, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        builder.setView(layoutSettings);
        builder.setTitle(pContext.getString(R.string.tablet_deviceconfigure));

        builder.setPositiveButton(pContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The device ID is saved before the listener runs, so the listener reads the new
                // value. Any exception the listener throws is logged, and the save stands.
                pTaekwondoPoomsaeScoreboardView.SetDeviceID(judgeid.getText().toString());
                if (pListenerOK != null) {
                    try {
                        pListenerOK.onClickOK();
                    } catch (Exception e) {
                        Log.e("TaekwondoPoomsaeSettingsDialog", "OK listener failed", e);
                    }
                }
            }
        });

        builder.setNegativeButton(pContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Nothing is saved on Cancel. With setCancelable(true) the dialog can also close
                // by a back press without either listener running.
                if (pListenerCancel != null)
                    pListenerCancel.onClickCancel();
            }
        });

        builder.setCancelable(true);
        mDialog = builder.show();
    }

    /**
     * Does nothing when no dialog is held, and clears the reference so later calls also do
     * nothing.
     */
    static public void Close() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
