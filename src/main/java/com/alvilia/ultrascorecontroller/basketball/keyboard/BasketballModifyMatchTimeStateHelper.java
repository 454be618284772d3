/*
 * Prompts for a match time and, on confirm, ends the prompt and passes the typed text unchanged to
 * the scoreboard view's match timer modify call with mode Any; cancel only ends the prompt.
 */
package com.alvilia.ultrascorecontroller.basketball.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.basketball.BasketballScoreboardView;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

public class BasketballModifyMatchTimeStateHelper extends KeyboardStateHelper
{
	private Context mContext;
	private BasketballScoreboardView mBasketballScoreboardView;
	
	public BasketballModifyMatchTimeStateHelper(Context context, BasketballScoreboardView basketballScoreboardView)
	{
		super(context, basketballScoreboardView, true);
		mContext = context;
		mBasketballScoreboardView = basketballScoreboardView;
		
		GoToState(InputType.MatchTime, mContext.getString(R.string.basketball_modifytimer_title), mContext.getString(R.string.basketball_modifytimer_subtitle), Color.parseColor("#F4BD90"));
	}

	@Override
	public void OnOK(String numberInput)
	{
		GoToFinish();
		// The raw input string is forwarded here without parsing or checks.
		mBasketballScoreboardView.MatchTimerModify_Console(CptTimerManager.CptTimerMode.Any, numberInput);
	}

	@Override
	public void OnCancel()
	{
		GoToFinish();
	}
	
	@Override
	public String GetHintText(String seledtedText)
	{
		// No hint is shown for a time entry.
		return null;
	}
}
