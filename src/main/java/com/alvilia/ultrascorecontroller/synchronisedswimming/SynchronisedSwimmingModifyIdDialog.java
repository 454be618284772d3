/*
 * Shows a modal dialog for editing a referee number and choosing one of two referee types, both
 * stored in Settings under the keys refereeid and refereetype for the given scoreboard view.
 * ShowModifyIdDialog fills the two fields from Settings and writes them back only when OK is
 * pressed, then tells the optional listener. Close dismisses whichever dialog was shown last. The
 * static dialog reference is the only state the two methods share.
 */
package com.alvilia.ultrascorecontroller.synchronisedswimming;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;

//----------------------------------------------------------------------------------------------------------------
// class for showing the referee id dialog
//----------------------------------------------------------------------------------------------------------------
public class SynchronisedSwimmingModifyIdDialog
{

    // on click OK event
    public static interface OnClickOKListener
    {
        public void onClickOK();
    }

    // on click cancel event
    public static interface OnClickCancelListener
    {
        public void onClickCancel();
    }

    /**
     * Holds only the most recently shown dialog. A second ShowModifyIdDialog call overwrites it,
     * so Close then dismisses only the newer dialog.
     */
    private static AlertDialog mDialog;


    //----------------------------------------------------------------------------------------------------------------
    // show alert dialog
    //----------------------------------------------------------------------------------------------------------------
    public static void ShowModifyIdDialog( Context pContext,
                                           final SynchronisedSwimmingScoreboardView pSynchronisedSwimmingScoreboardView,
                                           final OnClickOKListener pListenerOK,
                                           final OnClickCancelListener pListenerCancel )
    {
        AlertDialog.Builder builder = new AlertDialog.Builder( pContext );

        TextView textviewid = new TextView( pContext );
        textviewid.setText( pContext.getString( R.string.synchronisedswimming_iddialog_refereeid ) );
        final EditText refereeid = new EditText( pContext );
        // The number input type accepts digits only, but the field can still be left empty, and an
        // empty string is then saved as the id.
        refereeid.setInputType( InputType.TYPE_CLASS_NUMBER );
        // Reads the same key that the OK handler writes, so the dialog reopens with the last
        // accepted id.
        refereeid.setText( Settings.Instance.GetData( pSynchronisedSwimmingScoreboardView, "refereeid", "1" ) );
        LinearLayout layoutid = new LinearLayout( pContext );
        layoutid.setOrientation( LinearLayout.HORIZONTAL );
        // Zero width with weights 1 and 3 gives the label a quarter of the row and the input three
        // quarters. For example, a 400 px row gives 100 px and 300 px. The type row uses the same
        // split so the two columns line up.
        layoutid.addView( textviewid, new LinearLayout.LayoutParams( 0, ViewGroup.LayoutParams.MATCH_PARENT, 1 ) );
        layoutid.addView( refereeid, new LinearLayout.LayoutParams( 0, ViewGroup.LayoutParams.MATCH_PARENT, 3 ) );

        TextView textviewtype = new TextView( pContext );
        textviewtype.setText( pContext.getString( R.string.synchronisedswimming_iddialog_refereetype ) );
        final Spinner refereetype = new Spinner( pContext );
        String[] mItems = {pContext.getString( R.string.synchronisedswimming_iddialog_refereetype0 ), pContext.getString( R.string.synchronisedswimming_iddialog_refereetype1 )};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>( pContext, android.R.layout.simple_spinner_item, mItems );
        arrayAdapter.setDropDownViewResource( android.R.layout.select_dialog_singlechoice );
        refereetype.setAdapter( arrayAdapter );
        // The stored value is the spinner position that the OK handler saved, so normally only 0
        // or 1 comes back. A stored text that is not an integer makes parseInt throw
        // NumberFormatException before the dialog is shown.
        refereetype.setSelection( Integer.parseInt( Settings.Instance.GetData( pSynchronisedSwimmingScoreboardView, "refereetype", "0" ) ) );
        LinearLayout layouttype = new LinearLayout( pContext );
        layouttype.setOrientation( LinearLayout.HORIZONTAL );
        layouttype.addView( textviewtype, new LinearLayout.LayoutParams( 0, ViewGroup.LayoutParams.MATCH_PARENT, 1 ) );
        layouttype.addView( refereetype, new LinearLayout.LayoutParams( 0, ViewGroup.LayoutParams.MATCH_PARENT, 3 ) );

        LinearLayout layout = new LinearLayout( pContext );
        layout.setOrientation( LinearLayout.VERTICAL );
        layout.addView( layoutid, new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
        layout.addView( layouttype, new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
        builder.setView( layout );
        builder.setTitle( pContext.getString( R.string.synchronisedswimming_iddialog_title ) );
        builder.setPositiveButton( pContext.getString( R.string.dialog_okbutton ), new DialogInterface.OnClickListener()
        {
            public void onClick( DialogInterface dialog, int which )
            {
                // Settings change only here, so leaving the dialog any other way keeps the old
                // values.
                Settings.Instance.SetData( pSynchronisedSwimmingScoreboardView, "refereeid", refereeid.getText().toString() );

                // The position, 0 or 1, is saved as text so that parseInt can read it back the
                // next time the dialog opens.
                Settings.Instance.SetData( pSynchronisedSwimmingScoreboardView, "refereetype", Integer.toString( refereetype.getSelectedItemPosition() ) );

                if ( pListenerOK != null )
                {
                    // Any exception thrown by the OK listener is caught and discarded; by then
                    // both settings have already been written.
                    try
                    {
                        pListenerOK.onClickOK();
                    } catch ( Exception e )
                    {
                    }
                }
            }
        } );
        builder.setNegativeButton( pContext.getString( R.string.dialog_cancelbutton ), new DialogInterface.OnClickListener()
        {
            public void onClick( DialogInterface dialog, int which )
            {
                // Unlike the OK path, an exception from this listener is not caught.
                if ( pListenerCancel != null )
                {
                    pListenerCancel.onClickCancel();
                }
            }
        } );
        // Dismissing with the back key runs the dialog's cancel path, not this negative-button
        // handler, so pListenerCancel is not called in that case.
        builder.setCancelable( true ); // back key cancel

        mDialog = builder.show();
    }


    //----------------------------------------------------------------------------------------------------------------
    // dismiss dialog
    //----------------------------------------------------------------------------------------------------------------
    public static void Close()
    {
        if ( mDialog != null )
        {
            mDialog.dismiss();
            // Clearing the reference makes any further Close call do nothing until another dialog
            // is shown.
            mDialog = null;
        }
    }

}
