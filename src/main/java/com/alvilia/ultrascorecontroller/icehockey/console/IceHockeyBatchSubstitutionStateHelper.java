/*
 * Collects a series of player numbers for one team's batch substitution on the console. It then
 * hands them to the scoreboard view as one comma-joined string. ProcessKey intercepts OK and uses
 * CheckInputValid to decide whether the entry continues the batch. It then calls OnOK, which reads
 * the resulting mIsInputFinish flag. A continuing entry is appended and the input state is
 * re-entered; an empty finishing entry closes the console and submits the batch. Other keys go to
 * the base helper, and GetHintText shows a matching player's name while typing.
 */
package com.alvilia.ultrascorecontroller.icehockey.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyPlayerInfo;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox;

import java.util.List;

public class IceHockeyBatchSubstitutionStateHelper extends ConsoleInputStateHelper
{
	private IceHockeyScoreboardView mIceHockeyScoreboardView;
	private boolean mIsTeamA;
	private List<IceHockeyPlayerInfo> mPlayerInfoList;
	/**
	 * Each accepted number is appended with a comma in front, so entering 12 then 7 yields
	 * ",12,7". It is reset to "" after a submit.
	 */
	private String mBatchNumber = "";
	/**
	 * ProcessKey sets this before each OnOK call: false when the entry passed CheckInputValid,
	 * true otherwise.
	 */
	private boolean mIsInputFinish;
	
	public IceHockeyBatchSubstitutionStateHelper(Context pContext,
			IceHockeyScoreboardView pIceHockeyScoreboardView,
			boolean pIsTeamA,
			List<IceHockeyPlayerInfo> pPlayerInfoList)
	{
		super(pContext, pIceHockeyScoreboardView, true);
		
		this.mIceHockeyScoreboardView = pIceHockeyScoreboardView;
		this.mIsTeamA = pIsTeamA;
		this.mPlayerInfoList = pPlayerInfoList;
		
		GoToState(InputType.ExistingPlayerNumber,
				pContext.getString(R.string.icehockey_batchsubstitution_title),
				pContext.getString(R.string.icehockey_batchsubstitution_subtitle),
				Color.parseColor("#FFC7C6"));
	}
	
	@Override
	public void OnOK(String pValue) 
	{
		if(mIsInputFinish == false)
		{
			GoToState(InputType.ExistingPlayerNumber,
					this.mContext.getString(R.string.icehockey_batchsubstitution_title),
					this.mContext.getString(R.string.icehockey_batchsubstitution_subtitle),
					Color.parseColor("#FFC7C6"));
			mBatchNumber = mBatchNumber + "," + pValue;
		}
		else
		{
			// Once input is finished, only an empty entry submits. A non-empty finishing entry
			// does nothing here, so the collected numbers are kept.
			if(pValue.equals(""))
			{
				GoToFinish();
				
				if(this.mIsTeamA)
				{
					mIceHockeyScoreboardView.TeamABatchSubstitution(mBatchNumber);
				}
				else
				{
					mIceHockeyScoreboardView.TeamBBatchSubstitution(mBatchNumber);
				}
				
				mBatchNumber = "";
			}
		}
	}
	
	@Override
	public void OnCancel() 
	{
		GoToFinish();
	}
	
	@Override
	public String GetHintText(String pValue) 
	{
		if(pValue.equals(""))
		{
			return null;
		}
		
		// Linear search: the first player whose number text equals the input supplies the hint.
		// Otherwise the result is null.
		for(int i = 0; i < this.mPlayerInfoList.size(); i++)
		{
			IceHockeyPlayerInfo playerinfo = this.mPlayerInfoList.get(i);
			
			if(playerinfo.Number.ReadValue().equals(pValue))
			{
				return playerinfo.Name.ReadValue();
			}
		}
		
		return null;
	}
	
	@Override
	public boolean ProcessKey(ConsoleController.Key pKey, int pFunctionKey) 
	{
		if(mConsoleInputView == null)
		{
			return false;
		}
		
		if(mInputType == InputType.None)
		{
			return false;
		}
		
		if(pKey == ConsoleController.Key.Ok)
		{
			// A valid number keeps collecting; anything else ends the batch input
			mIsInputFinish = true;
			
			if(CheckInputValid(mInputValue))
			{
				mIsInputFinish = false;
			}
			
			OnOK(mInputValue);
			
			// An empty entry means OnOK has just submitted, so success is reported. Any other
			// finishing entry reports failure.
			if(mIsInputFinish)
			{
				if(mInputValue.equals(""))
				{
					MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.console_operation_success), MessageBox.MessageType.Information);
				}
				else
				{
					MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.console_input_failure), MessageBox.MessageType.Error);
				}
			}
			return true;
		}
		return super.ProcessKey(pKey, pFunctionKey);
	}
}
