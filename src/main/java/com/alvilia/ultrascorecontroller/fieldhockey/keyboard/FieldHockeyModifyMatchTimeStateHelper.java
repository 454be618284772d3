/*
 * Prompts for a match time. On OK, the entered text goes to the scoreboard view to modify the
 * timer, and then the prompt is finished; cancel only finishes it.
 */
package com.alvilia.ultrascorecontroller.fieldhockey.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager;
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

public class FieldHockeyModifyMatchTimeStateHelper extends KeyboardStateHelper {

	private FieldHockeyScoreboardView mFieldHockeyScoreboardView;

	public FieldHockeyModifyMatchTimeStateHelper(Context pContext, FieldHockeyScoreboardView pFieldHockeyScoreboardView) {
		super(pContext, pFieldHockeyScoreboardView, true);

		mFieldHockeyScoreboardView = pFieldHockeyScoreboardView;

		// The MatchTime input type is given to the base state before any key is processed.
		GoToState(InputType.MatchTime, pContext.getString(R.string.fieldhockey_modifytimer_title), pContext.getString(R.string.fieldhockey_modifytimer_subtitle), Color.parseColor("#F4BD90"));
	}

	@Override
	public void OnOK(String pValue) {
		// Timer mode Any is passed rather than MatchTimer, and the entered text is handed over as
		// typed. Here the modify call runs before GoToFinish.
		mFieldHockeyScoreboardView.MatchTimerModify_Console(CptTimerManager.CptTimerMode.Any, pValue);
		GoToFinish();
	}

	@Override
	public void OnCancel() {
		GoToFinish();
	}

	@Override
	public String GetHintText(String pValue) {
		return null;
	}
}
