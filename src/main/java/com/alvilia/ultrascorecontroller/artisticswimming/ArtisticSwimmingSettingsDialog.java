/*
 * Shows one dialog at a time for editing the scoreboard view's judge ID. The static mDialog holds
 * the open dialog, so a new call or Close() dismisses it first. OK writes the typed text back
 * through SetDeviceID and then calls the OK listener. Cancel, Back or a touch outside only calls
 * the cancel listener and leaves the ID as it was. Either listener may be null.
 */
package com.alvilia.ultrascorecontroller.artisticswimming;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;

public class ArtisticSwimmingSettingsDialog
{
    /**
     * Called after OK has already stored the entered ID on the view.
     */
    public interface OnClickOKListener
    {
        void onClickOK();
    }

    /**
     * Called for the Cancel button and also for a Back or outside-touch cancel.
     */
    public interface OnClickCancelListener
    {
        void onClickCancel();
    }

    /**
     * Static, so it is shared across every caller and tracks at most one dialog.
     */
    private static AlertDialog mDialog = null;

    public static void ShowSettingsDialog(Context mContext, final ArtisticSwimmingScoreboardView pArtisticSwimmingScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel)
    {
        // Dismisses a dialog that is still tracked before building a new one, so two never stack.
        if (mDialog != null)
        {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        final TextView textviewid = new TextView(mContext);
        textviewid.setText(mContext.getString(R.string.tablet_judgeid));
        final EditText judgeid = new EditText(mContext);
        // Numeric input only sets the keyboard type, and the value is read back as text.
        judgeid.setInputType(InputType.TYPE_CLASS_NUMBER);
        judgeid.setText(pArtisticSwimmingScoreboardView.GetDeviceID());

        LinearLayout layoutid = new LinearLayout(mContext);
        layoutid.setOrientation(LinearLayout.HORIZONTAL);
        // Zero width with weights 1 and 3 gives the label a quarter of the row and the field three
        // quarters.
        layoutid.addView(textviewid, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        layoutid.addView(judgeid, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 3));

        builder.setView(layoutid);

        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(layoutid, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        builder.setView(layout);

        builder.setTitle(mContext.getString(R.string.tablet_deviceconfigure));
        builder.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The captured judgeid field is read at click time, after this method has
                // returned.
                pArtisticSwimmingScoreboardView.SetDeviceID(judgeid.getText().toString());

                // Any exception from the OK listener is caught and logged; the ID is already
                // saved by then.
                if (pListenerOK != null)
                    try
                    {
                        pListenerOK.onClickOK();
                    }
                    catch (Exception e)
                    {
                        Log.e("ArtisticSwimmingSettingsDialog", "OK listener failed", e);
                    }


            }
        });
        builder.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (pListenerCancel != null)
                    pListenerCancel.onClickCancel();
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
        // Keeping the instance returned by show() lets Close or the next call dismiss it.
        mDialog = builder.show();
    }

    /**
     * Does nothing when no dialog is tracked, and clears the reference after dismissing.
     */
    public static void Close()
    {
        if (mDialog != null)
        {
            mDialog.dismiss();
            mDialog = null;
        }
    }

}
