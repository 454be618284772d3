/*
 * Shows a dialog for editing the scoreboard's device ID, with a single numeric field prefilled
 * from GetDeviceID. OK saves the text through SetDeviceID before calling the OK listener, while
 * Cancel only calls the Cancel listener. The shown dialog is held in a static field so that Close
 * can dismiss it from the scoreboard.
 */
package com.alvilia.ultrascorecontroller.boxing;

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

public class BoxingSettingsDialog
{
	
	/**
	 * Holds only the most recently shown dialog, and showing another replaces the reference
	 * without dismissing the earlier one.
	 */
	private static AlertDialog mDialog;

	public static void ShowSettingsDialog( Context pContext, final BoxingScoreboardView pBoxingScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel )
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
		
		TextView textviewid = new TextView(pContext);
		textviewid.setText( pContext.getString(R.string.tablet_judgeid)  );
		
		final EditText judgeid = new EditText(pContext);
		// Brings up a number-only keyboard; the view later reads the saved text as an int.
		judgeid.setInputType(InputType.TYPE_CLASS_NUMBER);
		judgeid.setText( pBoxingScoreboardView.GetDeviceID() );
		
		LinearLayout layoutid = new LinearLayout(pContext);
		layoutid.setOrientation(LinearLayout.HORIZONTAL);
		// Label and field share the row in a 1:3 ratio, with widths of 0 so the weights alone
		// decide.
		layoutid.addView( textviewid, new LinearLayout.LayoutParams( 0, ViewGroup.LayoutParams.MATCH_PARENT, 1 ) );
		layoutid.addView( judgeid, new LinearLayout.LayoutParams( 0, ViewGroup.LayoutParams.MATCH_PARENT, 3 ) );
		
		LinearLayout layout = new LinearLayout(pContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView( layoutid, new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
		
		  builder.setView( layout );
		  builder.setTitle(pContext.getString(R.string.tablet_deviceconfigure) );
		  builder.setPositiveButton( pContext.getString(R.string.ok), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Saving first means the OK listener already sees the new device ID and judge
					// code.
					pBoxingScoreboardView.SetDeviceID( judgeid.getText().toString() );
							
					if (pListenerOK != null)
					{
						// An exception from the OK listener is logged so it does not escape the
						// click handler. The device ID has already been saved by then.
						try
						{
							pListenerOK.onClickOK();
						}
						catch (Exception e)
						{
							Log.e("BoxingSettingsDialog", "OK listener failed", e);
						}
					}
				}
			});
		  
			builder.setNegativeButton( pContext.getString(R.string.cancel) , new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if (pListenerCancel != null)
					{
						pListenerCancel.onClickCancel();
					}
				}
			});
		  
		  // Back dismisses the dialog without calling either listener.
		  builder.setCancelable(true);
		  mDialog = builder.show();
	}
	
	public static void Close()
	{
		if( mDialog != null )
		{
			mDialog.dismiss();
			// Clearing the reference makes a second Close do nothing.
			mDialog = null;
		}
	}
	
	public interface OnClickOKListener
	{
		public void onClickOK();
	}

	public interface OnClickCancelListener
	{
		public void onClickCancel();
	}
}
