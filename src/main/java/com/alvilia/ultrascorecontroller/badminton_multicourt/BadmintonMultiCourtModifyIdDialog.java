/*
 * Shows a modal dialog for editing the referee id that settings keep for one scoreboard view, and
 * lets other code close it again. The text box starts with the stored value. OK writes the typed
 * text back and then calls the optional OK callback, while Cancel only calls its optional
 * callback. A single static field holds the open dialog, so Close can reach only the most recent
 * one.
 */
package com.alvilia.ultrascorecontroller.badminton_multicourt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;

/**
 * All members are static, so there is no instance state, and every caller shares the same dialog
 * reference.
 */
public class BadmintonMultiCourtModifyIdDialog
{
    // ダイアログ
    private static AlertDialog mDialog = null;

    // 「OK」ボタンコールバック
    public interface OnClickOKListener
    {
        public void onClickOK();
    }
    // 「取消」ボタンコールバック
    public interface OnClickCancelListener
    {
        public void onClickCancel();
    }

    // バドミントンのマルチコートのリフェリーIDを設定するダイアログを表示する。
    public static void ShowModifyIdDialog(Context context, final BadmintonMultiCourtScoreboardView pBadmintonMultiCourtScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel)
    {
        // ダイアログを作成
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // idの表示、変更用のエディットボックス
        final EditText editText = new EditText(context);
        // Number input brings up a numeric keyboard, but the user can still clear the box, so an
        // empty string can be saved on OK.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The key "refereeid" is read and written per scoreboard view, and "1" is given as the
        // default when the box is prefilled.
        editText.setText(Settings.Instance.GetData(pBadmintonMultiCourtScoreboardView, "refereeid", "1"));

        // ダイアログにエディットボックスを登録
        LinearLayout dialog_layout = new LinearLayout(context);
        dialog_layout.setOrientation(LinearLayout.VERTICAL);
        dialog_layout.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        builder.setView(dialog_layout);

        // ダイアログの設定
        builder.setTitle(context.getString(R.string.iddialog_title));
        builder.setPositiveButton(context.getString(R.string.dialog_okbutton), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // エディットボックスの内容を設定
                Settings.Instance.SetData(pBadmintonMultiCourtScoreboardView, "refereeid", editText.getText().toString());
                // Saving happens first, so the OK callback already sees the new id; when no
                // callback is given, this step is skipped.
                if (pListenerOK != null)
                {
                    // An exception from the OK callback is caught and logged; the id stays saved.
                    // The cancel callback is not wrapped.
                    try
                    {
                        pListenerOK.onClickOK();
                    }
                    catch (Exception e)
                    {
                        Log.e("BadmintonMultiCourtModifyIdDialog", "OK callback failed", e);
                    }
                }
            }
        });
        builder.setNegativeButton(context.getString(R.string.dialog_cancelbutton), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Cancel changes nothing stored; it only notifies the caller when a listener was
                // given.
                if (pListenerCancel != null)
                {
                    pListenerCancel.onClickCancel();
                }
            }
        });
        // Closing the dialog with the Back key calls neither listener, because no cancel listener
        // is set on the dialog.
        builder.setCancelable(true);

        // ダイアログを生成して表示
        mDialog = builder.show();
    }

    // バドミントンのマルチコートのリフェリーIDを設定するダイアログを閉じる
    public static void Close()
    {
        // The field is null before any dialog is shown and after a close, so Close does nothing
        // then; clearing it after dismiss keeps a second call harmless.
        if (mDialog != null)
        {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
