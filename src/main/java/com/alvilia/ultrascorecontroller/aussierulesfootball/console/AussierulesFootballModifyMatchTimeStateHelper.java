/*
 * A console input state that collects a match time. On OK it ends the state and forces the Aussie
 * rules match timer to the entered value, while Cancel ends it with no change.
 */
package com.alvilia.ultrascorecontroller.aussierulesfootball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.aussierulesfootball.AussierulesFootballScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

public class AussierulesFootballModifyMatchTimeStateHelper extends ConsoleInputStateHelper
{
	private AussierulesFootballScoreboardView	mScoreboardView;

	public AussierulesFootballModifyMatchTimeStateHelper(Context pContext, AussierulesFootballScoreboardView pScoreboardView)
	{
		super(pContext, pScoreboardView, true);

		mScoreboardView = pScoreboardView;

		GoToState(InputType.MatchTime, pContext.getString(R.string.footballaussierules_modifytimer_title), mContext.getString(R.string.footballaussierules_modifytimer_subtitle), Color.parseColor("#F4BD90"));
	}

	@Override
	public void OnOK(String pValue)
	{
		GoToFinish();
		// The entered text is passed unparsed with Force mode, after the state has been finished.
		mScoreboardView.MatchTimerModify_Console(MatchTimerManager.MatchTimerMode.Force, pValue);
	}

	@Override
	public void OnCancel()
	{
		GoToFinish();
	}

	@Override
	public String GetHintText(String pValue)
	{
		// Returns null for every value.
		return null;
	}
}
