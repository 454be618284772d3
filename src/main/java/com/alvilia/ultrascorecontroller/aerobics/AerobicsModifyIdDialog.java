/*
 * Shows a modal dialog for editing a referee id that Settings stores under the key "refereeid" for
 * the given scoreboard view. The field is pre-filled with the stored value, or "1" when there is
 * none. OK stores the field text and then calls the OK listener, logging any exception it throws.
 * Cancel, Back or an outside touch call the cancel listener without storing. The last dialog shown
 * is kept in a static field so Close can dismiss it from elsewhere.
 */
package com.alvilia.ultrascorecontroller.aerobics;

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

public class AerobicsModifyIdDialog {

        /**
         * Only the latest dialog is kept: a second call to ShowModifyIdDialog replaces it, and
         * Close then dismisses only that one.
         */
        private static AlertDialog mDialog;

        public interface OnClickOKListener {
                void onClickOK();
        }

        public interface OnClickCancelListener {
                void onClickCancel();
        }

        /**
         * Either listener may be null; each is checked before use.
         */
        public static void ShowModifyIdDialog(final Context context, final AerobicsScoreboardView pAerobicsScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                final TextView textviewid = new TextView(context);
                textviewid.setText(context.getString(R.string.aerobics_iddialog_refereeid));
                final EditText refereeid = new EditText(context);
                // Offers a digits keyboard, but the text is saved as typed, so an emptied field is
                // stored as an empty string.
                refereeid.setInputType(InputType.TYPE_CLASS_NUMBER);
                refereeid.setText(Settings.Instance.GetData(pAerobicsScoreboardView,"refereeid","1"));
                LinearLayout layoutid = new LinearLayout(context);
                layoutid.setOrientation(LinearLayout.HORIZONTAL);
		// Zero widths with weights 1 and 3 give the label a quarter of the row and the field three
		// quarters.
		layoutid.addView(textviewid, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		layoutid.addView(refereeid, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3));
                builder.setView(layoutid);

                // Wraps the id row in a vertical layout, which becomes the dialog's content.
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(layoutid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                builder.setView(layout);

                builder.setTitle(context.getString(R.string.aerobics_iddialog_title));
                builder.setPositiveButton(context.getString(R.string.dialog_okbutton), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                                // The id is stored before pListenerOK runs, so the store call has
                                // already completed when the listener is called.
                                Settings.Instance.SetData(pAerobicsScoreboardView,"refereeid",refereeid.getText().toString());
                                if(pListenerOK!=null) {
                                        try {
                                                pListenerOK.onClickOK();
                                        }catch(Exception e){
                                                Log.e("AerobicsModifyIdDialog", "OK listener failed", e);
                                        }
                                }
                        }
                });
                builder.setNegativeButton(context.getString(R.string.dialog_cancelbutton), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                                if(pListenerCancel!=null) {
                                        // Unlike the OK path, an exception here is not caught.
                                        pListenerCancel.onClickCancel();
                                }
                        }
                });
                // Back or an outside touch cancels the dialog without saving and calls
                // pListenerCancel, as the Cancel button does.
                builder.setCancelable(true);
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        if (pListenerCancel != null) pListenerCancel.onClickCancel();
                    }
                });
                // show() builds and displays the dialog in one call.
                mDialog = builder.show();
        }

        /**
         * Dismisses the last dialog shown and clears the reference; when none is held, it does
         * nothing.
         */
        public static void Close() {
                if(mDialog!=null) {
                        mDialog.dismiss();
                        mDialog = null;
                }
        }
}
