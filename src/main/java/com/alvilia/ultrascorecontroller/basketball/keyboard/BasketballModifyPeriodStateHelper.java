/*
 * Asks for confirmation through a number prompt, then moves the scoreboard one period back or
 * forward, as chosen by the flag given at construction; cancel only ends the prompt.
 */
package com.alvilia.ultrascorecontroller.basketball.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.basketball.BasketballScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

public class BasketballModifyPeriodStateHelper extends KeyboardStateHelper
{
	private BasketballScoreboardView mBasketballScoreboardView;
	private boolean mIsPreviousPeriod;
	
	public BasketballModifyPeriodStateHelper(Context context, BasketballScoreboardView basketballScoreboardView, boolean isPreviousPeriod)
	{
		super(context, basketballScoreboardView, true);
		// mContext is the base class field here, since this class declares none.
		mContext = context;
		mBasketballScoreboardView = basketballScoreboardView;
		mIsPreviousPeriod = isPreviousPeriod;
		
		GoToState(InputType.AnyNumber, context.getString(R.string.basketball_modifyperiod_title), context.getString(R.string.basketball_modifyperiod_subtitle), Color.parseColor("#F4BD90"));
	}

	@Override
	public void OnOK(String numberInput)
	{
		// The typed number is ignored; only the direction flag decides between the previous and
		// next period call.
		GoToFinish();
		if (mIsPreviousPeriod)
			mBasketballScoreboardView.PreviousPeriod_Console();
		else
			mBasketballScoreboardView.NextPeriod_Console();
	}

	@Override
	public void OnCancel()
	{
		GoToFinish();
	}
	
	@Override
	public String GetHintText(String seledtedText)
	{
		return null;
	}
}
