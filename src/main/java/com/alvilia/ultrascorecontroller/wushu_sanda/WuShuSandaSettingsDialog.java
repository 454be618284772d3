/*
 * Builds and shows a settings dialog where a judge device ID is typed in and saved on a scoreboard
 * view. ShowSettingsDialog fills a numeric field from the view and lays it out beside a label. On
 * OK it writes the text back to the view and then calls the optional OK listener. Cancel only
 * calls the optional cancel listener. The dialog is held in a static field, so at most one is open
 * through this class at a time, and Close dismisses it.
 */
package com.alvilia.ultrascorecontroller.wushu_sanda;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;

public class WuShuSandaSettingsDialog
{
	/**
	 * Shared across all calls, and only ShowSettingsDialog and Close write it; it is not cleared
	 * when the user closes the dialog with a button.
	 */
	static private AlertDialog mDialog = null ;

	static public void ShowSettingsDialog( Context pContext, final WuShuSandaScoreboardView pWuShuSandaScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel )
	{
		// Dismissing a dialog still held here keeps a second copy from stacking on top when the
		// dialog is requested again.
		if( mDialog != null )
		{
			mDialog.dismiss() ;
			mDialog = null ;
		}

		// Entry alert
		AlertDialog.Builder	builder = new AlertDialog.Builder( pContext ) ;

		// TextView
		TextView textviewid = new TextView( pContext ) ;
		textviewid.setText( pContext.getString( R.string.tablet_judgeid ) ) ;

		// EditText
		final EditText judgeid = new EditText( pContext ) ;
		judgeid.setInputType( InputType.TYPE_CLASS_NUMBER ) ;
		judgeid.setText( pWuShuSandaScoreboardView.GetDeviceID() ) ;

		// LinearLayout
		LinearLayout layoutid = new LinearLayout( pContext ) ;
		layoutid.setOrientation( LinearLayout.HORIZONTAL ) ;
		layoutid.addView( textviewid, new LinearLayout.LayoutParams( 0, LinearLayout.LayoutParams.MATCH_PARENT, 1 ) ) ;
		// Zero widths with weights 1 and 3 split the row, so the label takes a quarter of the
		// width and the field three quarters.
		layoutid.addView( judgeid, new LinearLayout.LayoutParams( 0, LinearLayout.LayoutParams.MATCH_PARENT, 3 ) ) ;

		builder.setView( layoutid ) ;

		LinearLayout layout = new LinearLayout( pContext ) ;
		layout.setOrientation( LinearLayout.VERTICAL ) ;
		layout.addView( layoutid, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) ) ;

		builder.setView( layout ) ;
		builder.setTitle( pContext.getString( R.string.tablet_deviceconfigure ) ) ;
		builder.setPositiveButton(
			pContext.getString( R.string.ok )
		,	new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// The ID is stored before the listener runs, so the listener already sees the
					// new value; the text is saved as typed, including an empty string.
					pWuShuSandaScoreboardView.SetDeviceID( judgeid.getText().toString() ) ;

					if( pListenerOK != null )
					{
						// Exceptions from the OK listener are logged, so the dialog still
						// closes after the ID is saved.
						try
						{
							 pListenerOK.onClickOK() ;
						}
						catch( Exception e )
						{
							Log.e( "WuShuSandaSettingsDialog", "OK listener failed", e ) ;
						}
					}
				}
			}
		) ;
		builder.setNegativeButton(
			pContext.getString( R.string.cancel )
		,	new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if( pListenerCancel != null )
					{
						pListenerCancel.onClickCancel() ;
					}
				}
			}
		) ;
		// A back press or a touch outside closes the dialog without calling pListenerCancel,
		// because only the negative button's handler calls it.
		builder.setCancelable( true ) ;

		mDialog = builder.show() ;
	}

	static public void Close()
	{
		if( mDialog != null )
		{
			// Destroy alert
			mDialog.dismiss() ;

			mDialog = null ;
		}
	}

	//---------------------------------------------------------------------------
	// Listener
	//---------------------------------------------------------------------------
	public interface OnClickOKListener
	{
		public abstract void onClickOK() ;
	}

	public interface OnClickCancelListener
	{
		public abstract void onClickCancel() ;
	}
}
