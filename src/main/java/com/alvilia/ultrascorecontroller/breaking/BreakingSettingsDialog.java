/*
 * Shows a settings dialog that edits a BreakingScoreboardView's device ID and dual judge mode,
 * keeping at most one such dialog open at a time. The static mDialog holds the dialog last shown
 * and is shared by ShowSettingsDialog and Close, so a new call dismisses the previous one first.
 * OK writes both values back to the view and then calls the optional OK listener; Cancel calls
 * only the optional cancel listener.
 */
package com.alvilia.ultrascorecontroller.breaking;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;

public class BreakingSettingsDialog
{
  public interface OnClickOKListener
  {
    public abstract void onClickOK();
  }

  public interface OnClickCancelListener
  {
    public abstract void onClickCancel();
  }

  /**
   * Static, so it is shared across every call and context; it keeps its reference after a button
   * closes the dialog, until the next show or Close.
   */
  private static AlertDialog mDialog = null;

  public static void ShowSettingsDialog(final Context pContext, final BreakingScoreboardView pBreakingScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel)
  {
    // Dismissing the previous dialog here keeps the single-dialog rule.
    if (mDialog != null)
    {
      mDialog.dismiss();
      mDialog = null;
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(pContext);

    final TextView textviewid = new TextView(pContext);
    textviewid.setText(pContext.getString(R.string.tablet_judgeid));

    final EditText judgeid = new EditText(pContext);
    judgeid.setInputType(InputType.TYPE_CLASS_NUMBER);
    judgeid.setText(pBreakingScoreboardView.GetDeviceID());

    LinearLayout layoutid = new LinearLayout(pContext);
    layoutid.setOrientation(LinearLayout.HORIZONTAL);
    // Label and field split the row 1:3 by weight, with zero base width.
    layoutid.addView(textviewid, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    layoutid.addView(judgeid, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3));

    final CheckBox dualJudgeModeCheckBox = new CheckBox(pContext);
    dualJudgeModeCheckBox.setText("Dual Judge Mode");
    dualJudgeModeCheckBox.setChecked(pBreakingScoreboardView.GetDualJudgeMode());

    LinearLayout layout = new LinearLayout(pContext);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.addView(layoutid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    layout.addView(dualJudgeModeCheckBox);

    builder.setView(layout);
    builder.setTitle(pContext.getString(R.string.tablet_deviceconfigure));
    builder.setPositiveButton(pContext.getString(R.string.ok), new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        // Both settings are written before the listener runs, so the listener sees the new values;
        // the ID text is passed exactly as typed.
        pBreakingScoreboardView.SetDeviceID(judgeid.getText().toString());
        pBreakingScoreboardView.SetDualJudgeMode(dualJudgeModeCheckBox.isChecked());

        if (pListenerOK != null)
        {
          // Any exception thrown by the OK listener is logged, so the settings above stay
          // applied.
          try
          {
            pListenerOK.onClickOK();
          }
          catch (Exception err)
          {
            Log.e("BreakingSettingsDialog", "OK listener failed", err);
          }
        }
      }
    });
    builder.setNegativeButton(pContext.getString(R.string.cancel), new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int whichButton)
      {
        if (pListenerCancel != null)
          pListenerCancel.onClickCancel();
      }
    });
    // Dismissing with the back key does not pass through the negative button handler, so the
    // cancel listener runs only on a Cancel tap.
    builder.setCancelable(true);

    // show returns the dialog, which is kept so that Close or the next call can dismiss it.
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
