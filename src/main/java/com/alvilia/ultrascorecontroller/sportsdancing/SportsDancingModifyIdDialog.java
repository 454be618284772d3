/*
 * Shows a dialog for editing the referee id, stored through Settings under the key "refereeid" for
 * the given scoreboard view. The field is pre-filled from Settings, with "1" passed as the
 * fallback. OK saves the edited text first and then calls the optional OK listener. The Cancel
 * button only calls the optional cancel listener. The shown dialog is kept in a static field so
 * that Close can dismiss it from elsewhere.
 */
package com.alvilia.ultrascorecontroller.sportsdancing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;

public class SportsDancingModifyIdDialog {
    /**
     * Most recently shown dialog. Showing another one replaces this reference, and Close sets it
     * back to null.
     */
    private static AlertDialog mDialog;

    public static void ShowModifyIdDialog(Context context, final SportsDancingScoreboardView pSportsDancingScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel) {
        AlertDialog.Builder builder;
        LinearLayout layout_id;

        builder = new AlertDialog.Builder(context);

        TextView textviewid = new TextView(context);
        textviewid.setText(context.getString(R.string.sportsdancing_iddialog_refereeid));
        final EditText refereeid = new EditText(context);
        // The number input type brings up a numeric keyboard. The field can still be left empty,
        // and whatever text it holds is saved on OK.
        refereeid.setInputType(InputType.TYPE_CLASS_NUMBER);
        refereeid.setText(Settings.Instance.GetData(pSportsDancingScoreboardView, "refereeid", "1"));
        layout_id = new LinearLayout(context);
        layout_id.setOrientation(LinearLayout.HORIZONTAL);
        // With zero widths and weights 1 and 3, the label gets a quarter of the row and the field
        // three quarters, e.g. 100 and 300 px of a 400 px row.
        layout_id.addView(textviewid, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        layout_id.addView(refereeid, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3));

        builder.setView(layout_id);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The vertical wrapper gives the id row the full dialog width and its natural height.
        layout.addView(layout_id, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        builder.setView(layout);
        builder.setTitle(context.getString(R.string.sportsdancing_iddialog_title));
        builder.setPositiveButton(context.getString(R.string.dialog_okbutton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Settings.Instance.SetData(pSportsDancingScoreboardView, "refereeid", refereeid.getText().toString());
                if (pListenerOK != null)
                {
                    // Exceptions from the OK listener are logged here; the id stays saved.
                    try {
                        pListenerOK.onClickOK();
                    } catch (Exception e) {
                        Log.e("SportsDancingModifyIdDialog", "OK listener failed", e);
                    }
                }
            }
        });
        builder.setNegativeButton(context.getString(R.string.dialog_cancelbutton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (pListenerCancel != null)
                {
                    pListenerCancel.onClickCancel();
                }
            }
        });
        // Back or a touch outside closes the dialog without saving and without calling either
        // listener, because only the negative button is wired to the cancel listener.
        builder.setCancelable(true);
        mDialog = builder.show();
    }

    public static void Close()
    {
        // Does nothing when no dialog is held, and clearing the field makes a second call do
        // nothing.
        if (mDialog != null)
        {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public interface OnClickOKListener
    {
        void onClickOK();
    }

    public interface OnClickCancelListener
    {
        void onClickCancel();
    }
}
