/*
 * Shows a dialog with one spinner holding a blank entry and six localized labels. On OK it turns
 * the chosen position into a fixed code string and passes it to the scoreboard view for team A or
 * team B. The shown dialog is kept in a static field so Close can dismiss it later.
 */
package com.alvilia.ultrascorecontroller.tabletennis;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.alvilia.ultrascorecontroller.R;

public class TabletennisIrmDialog  {
    /**
     * Refers only to the most recently shown dialog, because each ShowIrmDialog call overwrites
     * it.
     */
    private static AlertDialog mDialog;

    public interface OnClickOKListener {
        void onClickOK();
    }
    public interface OnClickCancelListener {
        void onClickCancel();
    }

    public static void ShowIrmDialog(Context pContext, final TabletennisScoreboardView pScoreboardView, final boolean pIsTeamA) {
        AlertDialog.Builder builer;
        builer = new AlertDialog.Builder(pContext);

        LinearLayout layout = new LinearLayout(pContext);
        layout.setOrientation(LinearLayout.VERTICAL);

        final Spinner irmspinner = new Spinner(pContext);
        // Order matters: the OK handler maps positions to codes by index, so entry 0 must stay
        // blank and entries 1 to 6 must line up with the codes there.
        String[] str = new String[]{"", pContext.getString(R.string.tabletennis_irm_dns), pContext.getString(R.string.tabletennis_irm_wdr), pContext.getString(R.string.tabletennis_irm_ret), pContext.getString(R.string.tabletennis_irm_wo), pContext.getString(R.string.tabletennis_irm_dsq), pContext.getString(R.string.tabletennis_irm_dqb)
        };
        ArrayAdapter<String> arrayadapter = new ArrayAdapter<>(pContext, android.R.layout.simple_spinner_item, str);
        arrayadapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        irmspinner.setAdapter(arrayadapter);
        layout.addView(irmspinner);
        builer.setView(layout);

        builer.setTitle("IRM");
        builer.setPositiveButton( pContext.getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                int pos = irmspinner.getSelectedItemPosition();
                String irm="";
                // Position 0 gives an empty string, which is still passed on; picking position 3,
                // for example, sends "RET".
                if(pos == 0) irm="";
                else if(pos == 1) irm="DNS";
                else if(pos == 2) irm="WDR";
                else if(pos == 3) irm="RET";
                else if(pos == 4) irm="W/O";
                else if(pos == 5) irm="DSQ";
                else if(pos == 6) irm="DQB";

                if(pIsTeamA) pScoreboardView.TeamASetIrm(irm);
                else pScoreboardView.TeamBSetIrm(irm);
            }
        });

        builer.setCancelable(true);
        // Back-key cancellation changes nothing on the scoreboard, since only the OK button calls
        // a set method.
        mDialog = builer.show();
    }

    public static void Close() {
        // Returns early when nothing is shown, so calling Close twice is harmless.
        if(mDialog == null) return;
        mDialog.dismiss();
        mDialog = null;
    }
}
