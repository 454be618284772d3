/*
 * Static helper that shows a dialog for editing the referee id, which is read from and saved to
 * Settings under the key "refereeid" for the given scoreboard view. OK saves the edited text first
 * and then calls the optional OK listener. Cancel only calls the optional cancel listener. The
 * last dialog shown is kept in a static field so Close can dismiss it from elsewhere.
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
import com.alvilia.ultrascorecontroller.settings.Settings;

public class WuShuTaoLuTraditionalModifyIdDialog 
{	
	/**
	 * Holds only the most recently shown dialog; showing another one replaces the reference.
	 */
	private static AlertDialog mDialog = null;
	
	public interface OnClickOKListener
	{
		public void onClickOK();
	}
	
	public interface OnClickCancelListener
	{
		public void onClickCancel();
	}
	
	public static void ShowModifyIdDialog(Context context,final WuShuTaoLuTraditionalScoreboardView pWuShuTaoLuTraditionalScoreboardView,
											              OnClickOKListener pListenerOK,OnClickCancelListener pListenerCancel)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final TextView textviewid = new TextView(context);
		textviewid.setText(context.getString(R.string.wushutaolutraditional_iddialog_refereeid));
		final EditText refereeid = new EditText(context);
		// The plain number class gives a digits-only keyboard, with no sign or decimal point.
		refereeid.setInputType(InputType.TYPE_CLASS_NUMBER);
		refereeid.setText(Settings.Instance.GetData(pWuShuTaoLuTraditionalScoreboardView,"refereeid", "1"));
		final LinearLayout layoutid = new LinearLayout(context);
		layoutid.setOrientation(LinearLayout.HORIZONTAL);
		// Width 0 with weights 1 and 3 gives the label a quarter of the row and the field three
		// quarters.
		layoutid.addView(textviewid,new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1.0f));
		layoutid.addView(refereeid,new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,3.0f));
		builder.setView(layoutid);
		final LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(layoutid,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		builder.setView(layout);		
		builder.setTitle(context.getString(R.string.wushutaolutraditional_iddialog_title));
		builder.setPositiveButton(context.getString(R.string.dialog_okbutton),new DialogInterface.OnClickListener() 
        {
        	public void onClick(DialogInterface dialog,int which)
        	{
        		// The value is saved before the listener runs, so the listener already sees the
        		// new id.
        		Settings.Instance.SetData(pWuShuTaoLuTraditionalScoreboardView,"refereeid", refereeid.getText().toString());
    			if(pListenerOK!=null)
    			{
    				// An exception from the OK listener is logged and swallowed, so it never
    				// reaches the dialog's click handling; the cancel listener has no such
    				// wrapper.
    				try
    				{
    					pListenerOK.onClickOK();
    				}
    				catch(Exception e)
    				{
    					Log.e("WuShuTaoLuTraditionalModifyIdDialog", "OK listener failed", e);
    				}
    			}
    		} 
        });
		builder.setNegativeButton(context.getString(R.string.dialog_cancelbutton),new DialogInterface.OnClickListener() 
        {
        	public void onClick(DialogInterface dialog,int which) 
        	{
        		if(pListenerCancel!=null)
        		{
        			pListenerCancel.onClickCancel();
        		}
        	}
        });
		// Back or outside-touch dismissal closes the dialog without calling either listener and
		// without saving.
		builder.setCancelable(true);
		mDialog = builder.show();
	}
	
	public static void Close()
	{
		if(mDialog!=null)
		{
			mDialog.dismiss();
			// Resetting the field makes a second Close call do nothing.
			mDialog = null;
		}
	}
}
