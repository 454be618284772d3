/*
 * Console prompt for entering a new match time. It opens in MatchTime input mode; OK passes the
 * typed text with timer mode Force to the scoreboard view and then finishes, while cancel finishes
 * with no change. No hint text is shown while typing.
 */
package com.alvilia.ultrascorecontroller.handball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.handball.HandballScoreboardView;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

public class HandballModifyMatchTimeStateHelper extends ConsoleInputStateHelper
{
    private HandballScoreboardView mHandballScoreboardView;

    public HandballModifyMatchTimeStateHelper(Context pContext, HandballScoreboardView pHandballScoreboardView)
    {
        super(pContext, pHandballScoreboardView, true);
        mHandballScoreboardView = pHandballScoreboardView;

        GoToState(InputType.MatchTime, pContext.getString(R.string.handball_modifytimer_title), pContext.getString(R.string.handball_modifytimer_subtitle), Color.parseColor("#F4BD90"));
    }

    @Override
    public void OnOK(String pValue)
    {
        // pValue is handed on unchanged; nothing here parses or checks the time text.
        mHandballScoreboardView.MatchTimerModify_Console(MatchTimerManager.MatchTimerMode.Force, pValue);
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
