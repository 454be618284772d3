/*
 * Shows one dialog for editing the scoreboard view's judge number in a labelled number field
 * prefilled from GetJudgeNumber. OK writes the text back through SetJudgeNumber and then calls the
 * optional OK listener; Cancel only calls the optional cancel listener. The open dialog sits in a
 * static field that ShowModifyNumberDialog and Close both dismiss and clear.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu.tablet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.wushu_taolu.WuShuTaoLuScoreboardView;

public class WuShuTaoLuModifyNumberDialog
{
	public interface OnClickOKListener
	{
		public void onClickOK();
	}
	
	public interface OnClickCancelListener
	{
		public void onClickCancel();
	}
	
	/**
	 * Static, so there is one reference across all callers; each new ShowModifyNumberDialog first
	 * dismisses the dialog held here.
	 */
	private static AlertDialog mDialog = null;
	
	public WuShuTaoLuModifyNumberDialog()
	{
	}
	
	public static void ShowModifyNumberDialog(final Context pContext, final WuShuTaoLuScoreboardView pWuShuTaoLuScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel)
	{
		if (mDialog != null)
		{
			mDialog.dismiss();
			mDialog = null;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
		
		TextView textviewid = new TextView(pContext);
		textviewid.setText(pContext.getString(R.string.tablet_judgeid));
		
		final EditText judgenumberid = new EditText(pContext);
		judgenumberid.setInputType(InputType.TYPE_CLASS_NUMBER);
		judgenumberid.setText(pWuShuTaoLuScoreboardView.GetJudgeNumber());

		LinearLayout layoutid = new LinearLayout(pContext);
		layoutid.setOrientation(LinearLayout.HORIZONTAL);
		// Weights 1 and 3 on zero widths give the label a quarter of the row and the field three
		// quarters, for example 100 px and 300 px of 400.
		layoutid.addView(textviewid,
				new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		layoutid.addView(judgenumberid,
				new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3.0f));
		builder.setView(layoutid);

		LinearLayout layout = new LinearLayout(pContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(layoutid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Replaces the view set just above, so the content shown is the vertical layout holding
		// the row.
		builder.setView(layout);
		
		builder.setTitle(pContext.getString(R.string.tablet_deviceconfigure));
		builder.setPositiveButton(pContext.getString(R.string.ok), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// The judge number is stored before the listener is called, so the listener can
				// read the new value; empty text is passed through unchanged.
				pWuShuTaoLuScoreboardView.SetJudgeNumber(judgenumberid.getText().toString());
				if (pListenerOK != null)
				{
					// Any exception from the OK listener is caught and logged.
					try
					{
						pListenerOK.onClickOK();
					}
					catch (Exception excep)
					{
						Log.e("WuShuTaoLuModifyNumberDialog", "OK listener failed", excep);
					}
				}
			}
		});
		builder.setNegativeButton(pContext.getString(R.string.cancel), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				if (pListenerCancel != null)
				{
					pListenerCancel.onClickCancel();
				}
			}
		});
		// A back press cancels the dialog without running the negative-button handler, so neither
		// listener is called then.
		builder.setCancelable(true);
		mDialog = builder.show();
	}
	
	public static void Close()
	{
		if (mDialog != null)
		{
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
