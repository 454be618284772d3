/*
 * Builds and shows an "IRM" dialog with one drop-down of four codes (an empty entry, DNS, DNF,
 * DSQ). When OK is pressed, the chosen code goes to the scoreboard view's setter for team A or
 * team B, as chosen by the flag passed in. The dialog last shown is kept in a static field so that
 * Close can dismiss it later.
 */
package com.alvilia.ultrascorecontroller.squash;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.alvilia.ultrascorecontroller.R;

public class SquashIrmDialog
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
	 * The IRM dialog currently shown, if any.
	 */
	private static AlertDialog mDialog = null;
	
	/**
	 * Displays the dialog box.
	 */
	public static void ShowIrmDialog(Context pContext, final SquashScoreboardView pScoreboardView, final boolean pIsTeamA)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
		
		LinearLayout layout = new LinearLayout(pContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		
        final Spinner irmspinner = new Spinner(pContext);
        
		// The order must match the index checks in the OK handler: position 0 gives the empty
		// code, 1 DNS, 2 DNF, 3 DSQ.
		final String[]irmarray = { "", "DNS", "DNF", "DSQ" };
		
		ArrayAdapter<String> arrayadapter = new ArrayAdapter<String>(pContext, android.R.layout.simple_spinner_item, irmarray);
		arrayadapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
		irmspinner.setAdapter(arrayadapter);
		
        layout.addView(irmspinner);
        
        builder.setView(layout);
        builder.setTitle("IRM");
        builder.setPositiveButton(pContext.getString(R.string.ok), new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            	String irm = "";
            	int index = irmspinner.getSelectedItemPosition(); 
            	
            	// A position outside 0 to 3, such as -1 when nothing is selected, leaves the code
            	// as the empty string.
            	if( index == 0 )
            	{
            		irm = "";
            	}
            	else if( index == 1 )
            	{
            		irm = "DNS";
            	}
            	else if( index == 2 )
            	{
            		irm = "DNF";
            	}
            	else if( index == 3 )
            	{
            		irm = "DSQ";
            	}
            	
            	if( pIsTeamA )
            	{
            		pScoreboardView.TeamASetIrm(irm);
            	}
            	else
            	{
            		pScoreboardView.TeamBSetIrm(irm);
            	}
            }
        });
		
        // There is no cancel button; the back key closes the dialog without calling either setter.
        builder.setCancelable(true);
		
        mDialog = builder.show();
	}
	
	
	/**
	 * Closes a dialog if it's open.
	 */
	public static void Close()
	{
		if( mDialog != null )
		{
			mDialog.dismiss(); 
			// Clearing the field makes a second Close call do nothing.
			mDialog = null;
		}
	}
}
