/*
 * Shows a dialog for picking an IRM code for one team and passes the picked code to the scoreboard
 * view when OK is pressed. ShowIrmDialog builds a dialog around one spinner. On OK it maps the
 * spinner position to a code string and calls the team A or team B setter, as chosen by pIsTeamA.
 * The latest dialog is kept in a static field so Close can dismiss it from elsewhere.
 */
package com.alvilia.ultrascorecontroller.badminton;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.alvilia.ultrascorecontroller.R;

public class BadmintonIrmDialog
{
	/**
	 * Holds only the most recently shown dialog; a second ShowIrmDialog call overwrites it, so
	 * Close dismisses only the newest one.
	 */
	private static AlertDialog mDialog = null;

	public static interface OnClickOKListener
	{
		public void onClickOK();
	}

	public static interface OnClickCancelListener
	{
		public void onClickCancel();
	}
	
	public static void ShowIrmDialog(Context pContext, final BadmintonScoreboardView pScoreboardView, final boolean pIsTeamA)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
		LinearLayout layout=new LinearLayout(pContext);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	
    	final Spinner irmspinner = new Spinner(pContext);
    	// The first entry is an empty string, and choosing it passes "" to the scoreboard setter.
    	String[] irmArray = {"", "DNS", "WDN", "RET", "DSQ", "DQB"};
    	ArrayAdapter<String> arrayAdapter = new ArrayAdapter(pContext, android.R.layout.simple_spinner_item, irmArray);
    	arrayAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
    	irmspinner.setAdapter(arrayAdapter);    			
    	layout.addView(irmspinner);
    	
    	builder.setView(layout);
    	
    	builder.setTitle("IRM");
    	builder.setPositiveButton(pContext.getString(R.string.ok), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Positions map one to one onto irmArray, so position 3 gives "RET". With no
				// selection the position is -1, no branch matches and irm stays "". A new irmArray
				// entry needs a matching branch here.
				int index = irmspinner.getSelectedItemPosition();
				String irm = "";
				if(index == 0) {irm = "";}
				else if(index == 1) {irm = "DNS";}
				else if(index == 2) {irm = "WDN";}
				else if(index == 3) {irm = "RET";}
				else if(index == 4) {irm = "DSQ";}
				else if(index == 5) {irm = "DQB";}
				
				if(pIsTeamA) {pScoreboardView.TeamASetIrm(irm);}
				else {pScoreboardView.TeamBSetIrm(irm);}				
			}
    	});
		// Backing out closes the dialog without calling either setter, since no negative button or
		// cancel listener is set.
		builder.setCancelable(true);

    	mDialog = builder.show();
    }
	
	public static void Close()
	{
		// Close does nothing if no dialog was shown or it was already closed; clearing the field
		// prevents dismissing the same dialog twice.
		if(mDialog != null)
		{
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
