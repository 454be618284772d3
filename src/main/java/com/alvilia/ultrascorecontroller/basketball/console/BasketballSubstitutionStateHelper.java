/*
 * Runs a two-step console exchange for one player substitution on team A or B. The first OK stores
 * the entered number and reopens the number prompt with the other subtitle. The second OK closes
 * the prompt and sends both numbers to the scoreboard. Cancel on the second step returns to the
 * first, and cancel on the first closes the prompt. ProcessKey validates each entry before OnOK
 * and shows an error for a rejected one without changing the step.
 */
package com.alvilia.ultrascorecontroller.basketball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.basketball.BasketballPlayerInfo;
import com.alvilia.ultrascorecontroller.basketball.BasketballScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox;

import java.util.List;

public class BasketballSubstitutionStateHelper extends ConsoleInputStateHelper
{
    private BasketballScoreboardView mBasketballScoreboardView;
    private boolean mIsTeamA;
    /**
     * Current step: 1 while waiting for the first number, 2 while waiting for the second.
     */
    private int mState;
    /**
     * Number entered in step 1, kept until step 2 completes.
     */
    private String mOnCourtNumber;
    private List<BasketballPlayerInfo> mPlayerInfoList;

    public BasketballSubstitutionStateHelper(Context context, BasketballScoreboardView basketballScoreboardView, boolean IsTeamA, List<BasketballPlayerInfo> playerInfoList)
    {
        super(context, basketballScoreboardView, true);
        mBasketballScoreboardView = basketballScoreboardView;
        mIsTeamA = IsTeamA;
        mPlayerInfoList = playerInfoList;
        GoToState(ConsoleInputStateHelper.InputType.ExistingPlayerNumber,
                mContext.getString(R.string.basketball_substitution_title),
                mContext.getString(R.string.basketball_substitution_subtitle2),
                Color.parseColor("#FFC7C6"));
        mState = 1;
    }

    @Override
    public void OnOK(String value)
    {
        if (mState == 1)
        {
            GoToState(ConsoleInputStateHelper.InputType.ExistingPlayerNumber,
                    mContext.getString(R.string.basketball_substitution_title),
                    mContext.getString(R.string.basketball_substitution_subtitle1),
                    Color.parseColor("#FFC7C6"));
            mState = 2;
            mOnCourtNumber = value;
        }
        else if (mState == 2)
        {
            GoToFinish();
            // The step-2 entry is passed first and the stored step-1 number second: entering 4
            // then 9 for team A calls TeamASubstitution("9", "4").
            if (mIsTeamA)
                mBasketballScoreboardView.TeamASubstitution(value, mOnCourtNumber);
            else
                mBasketballScoreboardView.TeamBSubstitution(value, mOnCourtNumber);
        }
    }

    @Override
    public void OnCancel()
    {
        if (mState == 2)
        {
            // Going back resets to step 1 with the step-1 subtitle, but this re-entry uses a
            // different colour from the one shown at construction.
            GoToState(ConsoleInputStateHelper.InputType.ExistingPlayerNumber,
                    mContext.getString(R.string.basketball_substitution_title),
                    mContext.getString(R.string.basketball_substitution_subtitle2),
                    Color.parseColor("#C4F1FF"));
            mState = 1;
        }
        else
            GoToFinish();
    }

    @Override
    public String GetHintText(String value)
    {
        if (value.equals(""))
            return null;
        for (int i = 0; i < mPlayerInfoList.size(); i++)
        {
            BasketballPlayerInfo playerinfo = mPlayerInfoList.get(i);
            if (playerinfo.Number.ReadValue().equals(value))
                return playerinfo.Name.ReadValue();
        }
        return null;
    }

    @Override
    public boolean ProcessKey(ConsoleController.Key key, int FunctionKey)
    {
        if (mConsoleInputView == null)
            return false;
        if (mInputType == InputType.None)
            return false;

        if (key == ConsoleController.Key.Ok)
        {
            if (CheckInputValid(mInputValue))
            {
                // The step is checked before OnOK because OnOK advances step 1 to step 2. This way
                // success is reported only for the entry that completes the substitution.
                if (mState == 2)
                    MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.console_operation_success), MessageBox.MessageType.Information);
                OnOK(mInputValue);
            }
            else
                MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.console_input_failure), MessageBox.MessageType.Error);
            return true;
        }
        else
            return super.ProcessKey(key, FunctionKey);
    }
}
