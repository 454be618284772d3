/*
 * Builds and shows a settings dialog for the taekwondo kyorugi scoreboard with five number-only
 * fields: judge ID, top-left score, top-right score, and the team A and team B bottom scores. Each
 * field starts with the current text from the scoreboard view. OK writes all five back, then calls
 * the optional OK listener, and Cancel calls the optional cancel listener. The shown dialog is
 * kept in a static field so Close can dismiss it from elsewhere. Only one reference is held, so a
 * second dialog replaces the first in that field.
 */
package com.alvilia.ultrascorecontroller.taekwondo_kyorugi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;

public class TaekwondoKyorugiSettingsDialog
{
	// dialog settings
	private static AlertDialog mDialog;

	// confirm listener interface
	public static interface OnClickOKListener
	{
		void onClickOK();
	}

	public static interface OnClickCancelListener
	{
		void onClickCancel();
	}

	/**
	 * Both listeners may be null. The scoreboard view is read while building and written again
	 * only when OK is pressed.
	 */
	public static void ShowSettingsDialog(Context pContext, final TaekwondoKyorugiScoreboardView pTaekwondoKyorugiScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(pContext);

		TextView textviewid = new TextView(pContext); textviewid.setText(pContext.getString(R.string.tablet_judgeid));
		final EditText judgeid = new EditText(pContext); judgeid.setInputType(InputType.TYPE_CLASS_NUMBER); judgeid.setText(pTaekwondoKyorugiScoreboardView.GetDeviceID());
		LinearLayout layoutid = new LinearLayout(pContext);
		layoutid.setOrientation(LinearLayout.HORIZONTAL);
		// With MATCH_PARENT widths, LinearLayout gives the larger weight the smaller share. On a
		// 400 px row, each child first measures 400 px, leaving -400 px to split by weight, so the
		// label gets 100 px and the field gets 300 px.
		layoutid.addView(textviewid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 3.0f));
		layoutid.addView(judgeid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		
		// top layout
		// - left
		TextView textviewtopleft = new TextView(pContext); textviewtopleft.setText(pContext.getString(R.string.taekwondokyorugi_settings_topleftscore));
		// The number input type only selects a digits keyboard. The text is still read back and
		// handed over as an unparsed string.
		final EditText edittexttopleft = new EditText(pContext); edittexttopleft.setInputType(InputType.TYPE_CLASS_NUMBER); edittexttopleft.setText(pTaekwondoKyorugiScoreboardView.GetTopLeftScore());
		LinearLayout layouttopleft = new LinearLayout(pContext);
		layouttopleft.setOrientation(LinearLayout.HORIZONTAL);
		layouttopleft.addView(textviewtopleft, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		layouttopleft.addView(edittexttopleft, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));

		// - right
		TextView textviewtopright = new TextView(pContext); textviewtopright.setText(pContext.getString(R.string.taekwondokyorugi_settings_toprightscore));
		final EditText edittexttopright = new EditText(pContext); edittexttopright.setInputType(InputType.TYPE_CLASS_NUMBER); edittexttopright.setText(pTaekwondoKyorugiScoreboardView.GetTopRightScore());
		LinearLayout layouttopright = new LinearLayout(pContext);
		layouttopright.setOrientation(LinearLayout.HORIZONTAL);
		layouttopright.addView(textviewtopright, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		layouttopright.addView(edittexttopright, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		
		LinearLayout layouttop = new LinearLayout(pContext);
		layouttop.setOrientation(LinearLayout.HORIZONTAL);
		// Equal weights split the row into two halves, one for each left/right label and field
		// pair.
		layouttop.addView(layouttopleft, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		layouttop.addView(layouttopright, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		
		// bottom layout
		// - left
		TextView textviewbottomleft = new TextView(pContext); textviewbottomleft.setText(pContext.getString(R.string.taekwondokyorugi_settings_bottomleftscore));
		// The bottom-left field is bound to team A and the bottom-right field to team B.
		final EditText edittextbottomleft = new EditText(pContext); edittextbottomleft.setInputType(InputType.TYPE_CLASS_NUMBER); edittextbottomleft.setText(pTaekwondoKyorugiScoreboardView.GetBottomTeamAScore());
		LinearLayout layoutbottomleft = new LinearLayout(pContext);
		layoutbottomleft.setOrientation(LinearLayout.HORIZONTAL);
		layoutbottomleft.addView(textviewbottomleft, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		layoutbottomleft.addView(edittextbottomleft, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));

		// - right
		TextView textviewbottomright = new TextView(pContext); textviewbottomright.setText(pContext.getString(R.string.taekwondokyorugi_settings_bottomrightscore));
		final EditText edittextbottomright = new EditText(pContext); edittextbottomright.setInputType(InputType.TYPE_CLASS_NUMBER); edittextbottomright.setText(pTaekwondoKyorugiScoreboardView.GetBottomTeamBScore());
		LinearLayout layoutbottomright = new LinearLayout(pContext);
		layoutbottomright.setOrientation(LinearLayout.HORIZONTAL);
		layoutbottomright.addView(textviewbottomright, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		layoutbottomright.addView(edittextbottomright, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));

		LinearLayout layoutbottom = new LinearLayout(pContext);
		layoutbottom.setOrientation(LinearLayout.HORIZONTAL);
		layoutbottom.addView(layoutbottomleft, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		layoutbottom.addView(layoutbottomright, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

		// Rows stack in this order: judge ID, then the top scores, then the bottom scores.
		LinearLayout layout = new LinearLayout(pContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(layoutid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(layouttop, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(layoutbottom, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		builder.setView(layout);
		builder.setTitle(pContext.getString(R.string.tablet_deviceconfigure));
		
		builder.setPositiveButton(pContext.getString(R.string.ok), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// All setters run before the OK listener, so the listener already sees the new
				// values.
				pTaekwondoKyorugiScoreboardView.SetDeviceID(judgeid.getText().toString());
				pTaekwondoKyorugiScoreboardView.SetTopLeftScore(edittexttopleft.getText().toString());
				pTaekwondoKyorugiScoreboardView.SetTopRightScore(edittexttopright.getText().toString());
				pTaekwondoKyorugiScoreboardView.SetBottomTeamAScore(edittextbottomleft.getText().toString());
				pTaekwondoKyorugiScoreboardView.SetBottomTeamBScore(edittextbottomright.getText().toString());
				
				if (null != pListenerOK)
				{
					// Any exception from the OK listener is caught and logged and does not leave the
					// dialog's click handler. The cancel listener below is not wrapped, so its
					// exceptions propagate.
					try
					{
						pListenerOK.onClickOK();
					}
					catch (Exception e)
					{
						Log.e("TaekwondoKyorugiSettingsDialog", "OK listener failed", e);
					}
				}
			}
		});

		// The Cancel button does not write anything back to the scoreboard view.
		builder.setNegativeButton(pContext.getString(R.string.cancel), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				if (null != pListenerCancel)
					pListenerCancel.onClickCancel();
			}
		});

		// Closing with the back key cancels the dialog without running the negative-button
		// handler. In that case pListenerCancel is not called.
		builder.setCancelable(true);

		// show() creates and displays the dialog in one step. Keeping the result lets Close reach
		// it.
		mDialog = builder.show();
	}

	/**
	 * Does nothing if no dialog is stored.
	 */
	public static void Close()
	{
		if (null != mDialog)
		{
			mDialog.dismiss();
			// Clearing the reference makes a repeated Close a no-op. The buttons do not clear it,
			// so after OK or Cancel this field still holds the dismissed dialog.
			mDialog = null;
		}
	}
}
