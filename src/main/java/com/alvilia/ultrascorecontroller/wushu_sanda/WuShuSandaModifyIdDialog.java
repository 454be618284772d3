/*
 * Shows a dialog with a number-only text box filled from the "refereeid" setting of the given
 * scoreboard view, or "1" if none is stored. OK writes the box text back under that key and then
 * calls the optional OK listener; Cancel calls the optional cancel listener. The shown dialog is
 * kept in a static field so that Close can dismiss it from elsewhere.
 */
package com.alvilia.ultrascorecontroller.wushu_sanda;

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
 * 審判員IDを変更用ダイアログ
 */
public class WuShuSandaModifyIdDialog
{
	//インターフェース(OKボタン押下時リスナー)
	public interface OnClickOKListener
	{
		void onClickOK();
	}
	
	//インターフェース(キャンセルボタン押下時リスナー)
	public interface OnClickCancelListener
	{
		void onClickCancel();
	}
	
	/**
	 * 審判員IDの入力ダイアログ
	 * @param context コンテキスト
	 * @param pWuShuSandaScoreboardView WuShuSandaScoreboardView
	 * @param pListenerOK OKボタン押下時のリスナー
	 * @param pListenerCancel キャンセルボタン押下時のリスナー
	 */
	public static void ShowModifyIdDialog(Context context, final WuShuSandaScoreboardView pWuShuSandaScoreboardView, final OnClickOKListener pListenerOK, final OnClickCancelListener pListenerCancel)
	{
		// ダイアログビルダーを生成
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		// テキストボックスを生成
		final EditText editText = new EditText(context);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// OK writes to the same key on the same view, so the box shows the most recently saved ID.
		editText.setText(Settings.Instance.GetData(pWuShuSandaScoreboardView, "refereeid", "1"));
		
		// ダイアログにテキストボックスを設定
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		builder.setView(layout);
		
		// タイトル、OKボタン、キャンセルボタンを設定
		builder.setTitle(context.getString(R.string.iddialog_title));
		// Whatever the box holds, including empty text, is stored without checking.
		builder.setPositiveButton(context.getString(R.string.dialog_okbutton), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            	//ダイアログのテキストを取得し、設定に保存する
            	Settings.Instance.SetData(pWuShuSandaScoreboardView, "refereeid", editText.getText().toString());
        		
        		// The new ID is already saved when the listener runs. Exceptions from it are
        		// logged so the dialog closes normally.
        		if (pListenerOK != null)
        		{
        			try
        			{
        				pListenerOK.onClickOK();
        			}
        			catch(Exception e){ Log.e("WuShuSandaModifyIdDialog", "OK listener failed", e); }
        		}	
            }
        });
		builder.setNegativeButton(context.getString(R.string.dialog_cancelbutton), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            	// Either listener may be null; the button then just closes the dialog.
            	if (pListenerCancel != null)
        		{
            		pListenerCancel.onClickCancel();
        		}
            }
        });
		// Backing out of the dialog dismisses it without calling either listener.
		builder.setCancelable(true);
		
		//ダイアログを表示
		mDialog = builder.show();
    }
	
	/**
	 * Keeps only the most recently shown dialog. Showing another replaces this reference, so Close
	 * dismisses only the latest one.
	 */
	static private AlertDialog mDialog = null;
	
	public static void Close()
	{
		// With no dialog recorded, Close does nothing. Clearing the field afterward makes a second
		// call do nothing too.
		if (mDialog != null)
		{
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
