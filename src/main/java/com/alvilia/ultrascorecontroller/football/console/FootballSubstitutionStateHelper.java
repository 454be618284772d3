/*
 * A two-step console prompt for a substitution: first the number of the player going off, then the
 * number of the player coming on. mState tracks the step. OK in step 1 stores the first number and
 * moves to step 2; OK in step 2 ends the prompt and calls TeamASubstitution or TeamBSubstitution
 * with both numbers. Cancel in step 2 steps back instead of closing.
 */
package com.alvilia.ultrascorecontroller.football.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.football.FootballPlayerInfo;
import com.alvilia.ultrascorecontroller.football.FootballScoreboardView;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox;

import java.util.List;

public class FootballSubstitutionStateHelper extends ConsoleInputStateHelper
{
    private Context mContext;
    private FootballScoreboardView mFootballScoreboardView;
    private boolean mIsTeamA;
    /**
     * 1 while asking for the player going off and 2 while asking for the player coming on; it is
     * set to 1 just after the first prompt is shown.
     */
    private int mState;
    private List<FootballPlayerInfo> mPlayerInfoList;
    /**
     * Held between the two steps. Stepping back does not clear it, and the next OK in step 1
     * overwrites it.
     */
    private String mOffCourtNumber;

    public FootballSubstitutionStateHelper(Context pContext, FootballScoreboardView pFootballScoreboardView, boolean pIsTeamA, List<FootballPlayerInfo> pPlayerInfoList)
    {
        super(pContext, pFootballScoreboardView, true);

        mContext = pContext;
        mFootballScoreboardView = pFootballScoreboardView;
        mIsTeamA = pIsTeamA;
        mPlayerInfoList = pPlayerInfoList;

        GoToState(InputType.ExistingPlayerNumber, mContext.getString(R.string.football_substitution_title), mContext.getString(R.string.football_substitution_subtitle1), Color.parseColor("#FFC7C6"));

        mState = 1;
    }

    @Override
    public void OnOK(String pValue)
    {
        // Both steps keep the same title and colour and differ only in subtitle; for example,
        // entering 7 and then 12 for team A calls TeamASubstitution("7", "12").
        if (mState == 1)
        {
            GoToState(InputType.ExistingPlayerNumber, mContext.getString(R.string.football_substitution_title), mContext.getString(R.string.football_substitution_subtitle2), Color.parseColor("#FFC7C6"));
            mState = 2;
            mOffCourtNumber = pValue;
        }
        else if (mState == 2)
        {
            GoToFinish();
            if (mIsTeamA)
            {
                mFootballScoreboardView.TeamASubstitution(mOffCourtNumber, pValue);
            }
            else
            {
                mFootballScoreboardView.TeamBSubstitution(mOffCourtNumber, pValue);
            }
        }
    }

    @Override
    public void OnCancel()
    {
        // Cancel in step 2 returns to step 1 so the first number can be entered again; cancel in
        // step 1 closes the prompt.
        if (mState == 2)
        {
            GoToState(InputType.ExistingPlayerNumber, mContext.getString(R.string.football_substitution_title), mContext.getString(R.string.football_substitution_subtitle1), Color.parseColor("#FFC7C6"));
            mState = 1;
        }
        else
        {
            GoToFinish();
        }
    }

    @Override
    public String GetHintText(String pValue)
    {
        if (pValue.equals(""))
        {
            return null;
        }

        for (int i = 0; i < mPlayerInfoList.size(); i ++)
        {
            FootballPlayerInfo playerinfo = mPlayerInfoList.get(i);
            if (playerinfo.Number.ReadValue().equals(pValue))
            {
                return playerinfo.Name.ReadValue();
            }
        }

        return null;
    }

    @Override
    public boolean ProcessKey(ConsoleController.Key pKey, int pFunctionKey)
    {
        if (mConsoleInputView == null)
        {
            return false;
        }

        if (mInputType == InputType.None)
        {
            return false;
        }

        // OK is handled here so the success message appears only on the final step. Invalid input
        // shows an error and leaves the step unchanged, and in either case the key counts as
        // handled; all other keys go to the base class.
        if (pKey == ConsoleController.Key.Ok)
        {
            if (CheckInputValid(mInputValue))
            {
                if (mState == 2)
                {
                    MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.console_operation_success), MessageBox.MessageType.Information);
                }

                OnOK(mInputValue);
            }
            else
            {
                MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.console_input_failure), MessageBox.MessageType.Error);
            }

            return true;
        }
        else
        {
            return super.ProcessKey(pKey, pFunctionKey);
        }
    }

}
