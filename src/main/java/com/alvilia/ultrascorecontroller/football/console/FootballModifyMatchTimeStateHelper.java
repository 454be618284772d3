/*
 * A console prompt that takes a match-time value. On OK it ends the prompt and passes the value to
 * the scoreboard with MatchTimerMode.Force; cancel ends the prompt without changing anything.
 */
package com.alvilia.ultrascorecontroller.football.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.football.FootballScoreboardView;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

public class FootballModifyMatchTimeStateHelper extends ConsoleInputStateHelper
{
    private FootballScoreboardView mFootballScoreboardView;

    public FootballModifyMatchTimeStateHelper(Context pContext, FootballScoreboardView pFootballScoreboardView)
    {
        super(pContext, pFootballScoreboardView, true);

        mFootballScoreboardView = pFootballScoreboardView;

        // The prompt opens in InputType.MatchTime as soon as the helper is built.
        GoToState(InputType.MatchTime, pContext.getString(R.string.football_modifytimer_title), mContext.getString(R.string.football_modifytimer_subtitle), Color.parseColor("#F4BD90"));
    }

    @Override
    public void OnOK(String pValue)
    {
        GoToFinish();
        // The entered text is passed through unchanged, and Force is the only mode this prompt
        // ever sends, whatever the current period.
        mFootballScoreboardView.MatchTimerModify_Console(MatchTimerManager.MatchTimerMode.Force, pValue);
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
