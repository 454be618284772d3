/*
 * Shows a dialog with one numeric field for a referee id, prefilled from Settings data stored
 * against the scoreboard view. OK saves a non-empty id back under the same key and then calls the
 * optional OK listener. Cancel only calls the optional cancel listener. The last dialog shown is
 * kept in a static field so that Close can dismiss it from elsewhere.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu_standard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;

public class WuShuTaoLuStandardModifyIdDialog {

	/**
	 * Holds only the most recently shown dialog; showing another overwrites it, and Close clears
	 * it.
	 */
	private static AlertDialog mDialog;
	
	public static void ShowModifyIdDialog(Context context, 
			                              final WuShuTaoLuStandardScoreboardView pWuShuTaoLuStandardScoreboardView,
			                              OnClickOKListener pListenerOK, OnClickCancelListener pListenerCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		// Referee Id
		TextView textviewid = new TextView(context);
		textviewid.setText(context.getString(R.string.wushutaolustandard_iddialog_refereeid));
		final EditText refereeid = new EditText(context);
		refereeid.setInputType(InputType.TYPE_CLASS_NUMBER);	
		// Falls back to "1" when no id has been stored. The digit keyboard still allows an empty
		// entry, which OK ignores so the previous id is kept.
		refereeid.setText(Settings.Instance.GetData(pWuShuTaoLuStandardScoreboardView, "refereeid", "1"));
		LinearLayout layoutid = new LinearLayout(context);
	    layoutid.setOrientation(LinearLayout.HORIZONTAL);
	    layoutid.addView(textviewid, new LayoutParams(0, LayoutParams.FILL_PARENT, 1));
	    layoutid.addView(refereeid, new LayoutParams(0, LayoutParams.FILL_PARENT, 3));
	    builder.setView(layoutid);

		// Full Layout
		LinearLayout layout = new LinearLayout(context);
	    layout.setOrientation(LinearLayout.VERTICAL);
	    layout.addView(layoutid, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	    // This second setView replaces the earlier one, so the id row is shown inside the vertical
	    // layout.
	    builder.setView(layout);
	    
	    // Title and buttons
	    builder.setTitle(context.getString(R.string.wushutaolustandard_iddialog_title));
		builder.setPositiveButton(context.getString(R.string.dialog_okbutton), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String id = refereeid.getText().toString();
				// An empty id returns early: nothing is saved and the OK listener is not called,
				// though the dialog still closes.
				if (id.length() == 0) {
					return;
				}
				// The id is saved before the listener runs. Any exception from the listener is
				// caught and logged.
				Settings.Instance.SetData(pWuShuTaoLuStandardScoreboardView, "refereeid", id);
				if (pListenerOK != null) {
					try {
						pListenerOK.onClickOK();
					} catch (Exception e) {
						Log.e("WuShuTaoLuStandardModifyIdDialog", "OK listener failed", e);
					}
				}
			}
		});
		builder.setNegativeButton(context.getString(R.string.dialog_cancelbutton), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (pListenerCancel != null) {
					pListenerCancel.onClickCancel();
				}
			}
		});
		// The Back key also dismisses the dialog, without calling either listener.
		builder.setCancelable(true);
		mDialog = builder.show();	
	}
	
	public static void Close() {
		// Does nothing when no dialog is held, and clearing the field makes a second call do
		// nothing as well.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
	
	// Interfaces
	
	public interface OnClickOKListener {
		public void onClickOK();
	}
	
	public interface OnClickCancelListener {
		public void onClickCancel();
	}
	
}
