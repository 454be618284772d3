/*
 * Drives a two-step keyboard entry for a water polo substitution. The first confirmed number is
 * held in mOnCourtNumber, and the second confirmed number completes the swap on the left or right
 * side of the scoreboard. mState records the step (1, then 2) and decides what OnOK, OnCancel and
 * ProcessKey do; Cancel on step 2 goes back to step 1 instead of closing. GetHintText looks up
 * each typed number in the supplied player list, so a name can be shown while typing.
 */
package com.alvilia.ultrascorecontroller.waterpolo.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloPlayerInfo;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloScoreboardView;

import java.util.List;

public class WaterpoloSubstitutionStateHelper extends KeyboardStateHelper
{
	//データメンバ
	private WaterpoloScoreboardView mWaterpoloScoreboardView;
	private Context mContext;
	private boolean mIsTeamA;
	private String mOnCourtNumber;
	private List<WaterpoloPlayerInfo> mPlayerInfoList;
	/**
	 * Is 1 while the first number is entered and 2 while the second is; each assignment follows
	 * the matching GoToState call.
	 */
	private int mState;
	
	//コンストラクタ
	public WaterpoloSubstitutionStateHelper(Context pContext, WaterpoloScoreboardView pWaterpoloScoreboardView, boolean pIsTeamA, List<WaterpoloPlayerInfo> pPlayerInfoList)
	{
		super(pContext, pWaterpoloScoreboardView, true);
		
		//メンバの保存
		mContext = pContext;
		mWaterpoloScoreboardView = pWaterpoloScoreboardView;
		mIsTeamA = pIsTeamA;
		mPlayerInfoList = pPlayerInfoList;
		
		//キーボードの初期表示
		GoToState(InputType.PlayerNumeber, mContext.getString(R.string.waterpolo_substitution_title), mContext.getString(R.string.waterpolo_substitution_subtitle2), Color.parseColor("#FFC7C6"));
		
		//状態を初期化
		mState = 1;
	}
	
	//OKボタン押下
	@Override
	public void OnOK(String pValue)
	{
		// Step 1 only stores the value and advances. Step 2 closes the keyboard first and then
		// passes (second value, first value): entering 7 then 12 calls the substitution with
		// ("12", "7").
		if (mState == 1)
		{
			//退場する選手をメンバに保存し、入場する選手の入力へ
			GoToState(InputType.PlayerNumeber, mContext.getString(R.string.waterpolo_substitution_title), mContext.getString(R.string.waterpolo_substitution_subtitle1), Color.parseColor("#FFC7C6"));
			mState = 2;
			mOnCourtNumber = pValue;
		}
		else if (mState == 2)
		{
			//キーボードを終了状態に設定
			GoToFinish();
			
			//選手交代操作を実行
			if (mIsTeamA)
			{
				mWaterpoloScoreboardView.LeftSubstitution(pValue, mOnCourtNumber);
			}
			else
			{
				mWaterpoloScoreboardView.RightSubstitution(pValue, mOnCourtNumber);
			}
		}
	}
	
	//キャンセルボタン押下
	@Override
	public void OnCancel()
	{
		if (mState == 2)
		{
			//退場する選手の入力に戻る
			GoToState(InputType.PlayerNumeber, mContext.getString(R.string.waterpolo_substitution_title), mContext.getString(R.string.waterpolo_substitution_subtitle2), Color.parseColor("#C4F1FF"));
			mState = 1;
		}
		else
		{
			//キーボードを閉じる
			GoToFinish();
		}
	}
	
	//番号に対する選手名前の取得
	@Override
	public String GetHintText(String pValue)
	{
		// Empty text gives no hint. Otherwise the first player whose number equals the text wins,
		// so with duplicate numbers a later player is never shown; no match also returns null.
		if (pValue.equals(""))
		{
			return null;
		}
		else
		{
			for (int i = 0; i < mPlayerInfoList.size(); i++)
			{
				WaterpoloPlayerInfo playerinfo = mPlayerInfoList.get(i);
				if (playerinfo.GetNumber().equals(pValue))
				{
					return playerinfo.GetName();
				}
			}
			return null;
		}
	}
	
	//キー操作をキーボードステート管理内部で処理する
	@Override
	public boolean ProcessKey(KeyboardController.Key pKey, int pFunctionKey)
	{
		boolean retval = false;
		
		// With no input view attached or no input active, keys are ignored and false is returned.
		if (mKeyboardInputView != null && mInputType != InputType.None)
		{
			if (pKey == KeyboardController.Key.Ok)
			{
				//OKキーが押下されたとき
				if (CheckInputValid(mInputValue))
				{
					//入力値が有効のとき
					if (mState == 2)
					{
						// The success message appears only on the final step, just before OnOK
						// finishes the keyboard.
						MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.keyboard_success), MessageBox.MessageType.Information);
					}
					OnOK(mInputValue);
				}
				else
				{
					//入力値が無効のとき
					MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.keyboard_failure), MessageBox.MessageType.Error);
				}
				// OK is reported as handled even when the value was rejected and the step stayed
				// the same.
				retval = true;
			}
			else
			{
				//通常時のキー処理
				retval = super.ProcessKey(pKey, pFunctionKey);
			}
		}
		return retval;
	}
}
