/*
 * A console prompt that takes a new match time and applies it to the scoreboard's timer in Force
 * mode. The prompt uses the MatchTime input type and shows no hint. OnOK passes the entered text
 * to MatchTimerModify_Console and then ends the input, while cancel only ends the input.
 */
package com.alvilia.ultrascorecontroller.floorball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.floorball.FloorballScoreboardView;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

public class FloorballModifyMatchTimeStateHelper extends ConsoleInputStateHelper {
	private FloorballScoreboardView mFloorballScoreboardView;

	public FloorballModifyMatchTimeStateHelper(Context pContext,
			FloorballScoreboardView pFloorballScoreboardView) {
		super(pContext, pFloorballScoreboardView, true);

		mFloorballScoreboardView = pFloorballScoreboardView;

		GoToState(ConsoleInputStateHelper.InputType.MatchTime, pContext
				.getString(R.string.floorball_modifytimer_title), pContext
				.getString(R.string.floorball_modifytimer_subtitle), Color
				.parseColor("#F4BD90"));
	}

	@Override
	public void OnOK(String pValue) {
		// The entered text is passed on as typed; this method does no parsing of its own.
		mFloorballScoreboardView.MatchTimerModify_Console(MatchTimerManager.MatchTimerMode.Force, pValue);

		// Here the timer change happens before the input ends, the reverse of the order in the
		// other Floorball prompts.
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
