/*
 * Builds and shows a dialog with one numeric field for the referee id, filled in from the Settings
 * stored for the given scoreboard view, with "1" as the default. OK writes the typed text back
 * under the same key and then calls the OK listener, while Cancel only calls the cancel listener.
 * The shown dialog is kept in a static field so that Close can dismiss it from elsewhere.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;

public class WuShuTaoLuModifyIdDialog
{
	/**
	 * Holds only the most recently shown dialog; showing another one replaces the reference, and
	 * Close clears it.
	 */
	private static AlertDialog mDialog;
	
    public interface OnClickOKListener
    {
        abstract public void onClickOK();
    }
	
    public interface OnClickCancelListener
    {
        abstract public void onClickCancel();
    }
	
    public static void ShowModifyIdDialog(Context pContext, final WuShuTaoLuScoreboardView pWuShuTaoLuScoreboardView,
    		final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(pContext);

        final TextView textViewId = new TextView(pContext);
        textViewId.setText(pContext.getString(R.string.wushutaolu_iddialog_refereeid));

        final EditText refereeid = new EditText(pContext);
        refereeid.setInputType(InputType.TYPE_CLASS_NUMBER);
        refereeid.setText(Settings.Instance.GetData(pWuShuTaoLuScoreboardView, "refereeid", "1"));

		LinearLayout layoutId = new LinearLayout(pContext);
        layoutId.setOrientation(LinearLayout.HORIZONTAL);
        // Label and field share the row 1:3 by weight, with zero widths so that the weights decide
        // the split.
        layoutId.addView(textViewId, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1.0f));
        layoutId.addView(refereeid, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 3.0f));

        // Layout
        builder.setView(layoutId);
        
        LinearLayout layout = new LinearLayout(pContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(layoutId, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // This call replaces the earlier setView, so the vertical wrapper holding the row becomes
        // the dialog content.
        builder.setView(layout);
        builder.setTitle(pContext.getString(R.string.iddialog_title));
        
        // Append Ok Button
        builder.setPositiveButton(pContext.getString(R.string.dialog_okbutton),
        	new DialogInterface.OnClickListener()
        	{
        		public void onClick(DialogInterface dialog,int which)
        		{
        			// Saved before the listener runs, so the listener can read the new id from
        			// Settings.
        			Settings.Instance.SetData(pWuShuTaoLuScoreboardView, "refereeid", refereeid.getText().toString());

        			if (pListenerOK != null)
        			{
						// An exception from the listener is caught and logged; the value is
						// already saved.
						try
						{
							pListenerOK.onClickOK();
						}
						catch (Exception ex)
						{
							Log.e("WuShuTaoLuModifyIdDialog", "OK listener failed", ex);
						}
        			}
        		}
        	}
        );
        
        // Append Cancel Button
        builder.setNegativeButton(pContext.getString(R.string.dialog_cancelbutton),
            new DialogInterface.OnClickListener()
            {
            	public void onClick(DialogInterface dialog,int which)
            	{
        			if (pListenerCancel != null)
        			{
        				pListenerCancel.onClickCancel();
        			}
            	}
            }
        );

        // Back dismisses the dialog without calling either listener, and nothing is saved.
        builder.setCancelable(true);
        
        // Show Dialog
        mDialog = builder.show();
    }
    
    public static void Close()
    {
		// Does nothing when no dialog has been shown since the last Close.
		if (mDialog != null)
		{
	        mDialog.dismiss();
	    	mDialog = null;
		}
    }
}
