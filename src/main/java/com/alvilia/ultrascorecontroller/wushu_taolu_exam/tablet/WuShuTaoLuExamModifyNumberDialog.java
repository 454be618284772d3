/*
 * Shows one modal dialog for editing the judge number held by an exam scoreboard view. The number
 * field is prefilled from the view. OK writes the typed text back into the view and then calls the
 * optional OK listener, while Cancel only calls the optional cancel listener. All callers share
 * one static dialog reference, so showing the dialog again first dismisses any open one, and Close
 * can dismiss it from anywhere.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu_exam.tablet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.wushu_taolu_exam.WuShuTaoLuExamScoreboardView;

public class WuShuTaoLuExamModifyNumberDialog {

    /**
     * Holds the most recently shown dialog, or null. A button click dismisses the dialog but
     * leaves this field set until the next show or Close.
     */
    private static AlertDialog mDialog = null;

    public interface OnClickOKListener {
        void onClickOK();
    }

    public interface OnClickCancelListener {
        void onClickCancel();
    }

    public static void ShowModifyNumberDialog(Context pContext,
                                              final WuShuTaoLuExamScoreboardView pWuShuTaoLuExamScoreboardView,
                                              final OnClickOKListener pListenerOK,
                                              final OnClickCancelListener pListenerCancel) {
        // Dismissing the earlier dialog keeps at most one open, since this one field can only
        // track one.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(pContext);

        TextView textviewid = new TextView(pContext);
        textviewid.setText(pContext.getString(R.string.tablet_judgeid));
        final EditText judgenumberid = new EditText(pContext);
        judgenumberid.setInputType(InputType.TYPE_CLASS_NUMBER);
        judgenumberid.setText(pWuShuTaoLuExamScoreboardView.GetJudgeNumber());
        LinearLayout layoutid = new LinearLayout(pContext);
        layoutid.setOrientation(LinearLayout.HORIZONTAL);
        // The label and field both have zero width with weights 1 and 3, so the label takes a
        // quarter of the row and the field three quarters.
        layoutid.addView(textviewid, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        layoutid.addView(judgenumberid, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3));
        builder.setView(layoutid);

        LinearLayout layout = new LinearLayout(pContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(layoutid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // This later setView replaces the earlier one, so the dialog shows the vertical wrapper
        // that holds the row.
        builder.setView(layout);

        builder.setTitle(pContext.getString(R.string.tablet_deviceconfigure));

        builder.setPositiveButton(pContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The number is stored before the listener runs, so the listener sees the new
                // value. An empty field is stored as an empty string.
                pWuShuTaoLuExamScoreboardView.SetJudgeNumber(judgenumberid.getText().toString());
                if (pListenerOK != null) {
                    // An exception from the OK listener is logged here. The Cancel listener
                    // below is not wrapped.
                    try {
                        pListenerOK.onClickOK();
                    } catch (Exception e) {
                        Log.e("WuShuTaoLuExamModifyNumberDialog", "OK listener failed after the judge number was saved", e);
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
        // neither listener is called.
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
