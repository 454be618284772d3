/*
 * Lets the operator type a match time. On OK it passes the raw text to MatchTimerModify_Console in
 * Force mode and then closes the console. Cancel only closes it, and no hint text is shown.
 */
package com.alvilia.ultrascorecontroller.icehockey.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

public class IceHockeyModifyMatchTimeStateHelper extends ConsoleInputStateHelper
{
	private IceHockeyScoreboardView mIceHockeyScoreboardView;
	
	public IceHockeyModifyMatchTimeStateHelper(Context pContext, IceHockeyScoreboardView pIceHockeyScoreboardView) 
	{
		super(pContext, pIceHockeyScoreboardView, true);
		this.mIceHockeyScoreboardView = pIceHockeyScoreboardView;
		
		GoToState(InputType.MatchTime,
				pContext.getString(R.string.icehockey_modifytimer_title),
				pContext.getString(R.string.icehockey_modifytimer_subtitle),
				Color.parseColor("#F4BD90"));
	}
	
	@Override
	public void OnOK(String pValue) 
	{
		// The entered text is forwarded unparsed. The console is closed only after the change has
		// been applied.
		mIceHockeyScoreboardView.MatchTimerModify_Console(MatchTimerManager.MatchTimerMode.Force, pValue);
		
		GoToFinish();
	}

	@Override
	public void OnCancel() 
	{
		GoToFinish();
	}

	@Override
	public String GetHintText(String pValue) 
	{
		return null;
	}
}
