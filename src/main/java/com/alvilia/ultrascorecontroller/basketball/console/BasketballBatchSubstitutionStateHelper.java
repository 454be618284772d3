/*
 * Collects a list of player numbers from the console one entry at a time and hands them to the
 * scoreboard as a single batch substitution for team A or B. Each OK on a valid number appends it
 * to a comma-joined string and reopens the same number prompt. An OK that fails CheckInputValid
 * ends collection, and only when that entry is empty is the batch submitted and the prompt closed.
 * ProcessKey drives OnOK and then shows a success or failure message based on the entry.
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

public class BasketballBatchSubstitutionStateHelper extends ConsoleInputStateHelper
{
    private BasketballScoreboardView mBasketballScoreboardView;
    private boolean mIsTeamA;
    /**
     * Starts empty and gains "," plus each accepted number, so entering 5 then 12 yields ",5,12",
     * which is the exact string passed to the scoreboard.
     */
    private String mBatchNumber = "";
    /**
     * Set by ProcessKey before each OnOK call: false when the entry passed CheckInputValid, true
     * otherwise.
     */
    private boolean mIsInputFinish;
    private List<BasketballPlayerInfo> mPlayerInfoList;

    public BasketballBatchSubstitutionStateHelper(Context context, BasketballScoreboardView basketballScoreboardView, boolean IsTeamA, List<BasketballPlayerInfo> playerInfoList)
    {
        super(context, basketballScoreboardView, true);
        mBasketballScoreboardView = basketballScoreboardView;
        mIsTeamA = IsTeamA;
        mPlayerInfoList = playerInfoList;
        GoToState(ConsoleInputStateHelper.InputType.ExistingPlayerNumber,
                context.getString(R.string.basketball_batchsubstitution_title),
                context.getString(R.string.basketball_batchsubstitution_subtitle),
                Color.parseColor("#FFC7C6"));
    }

    @Override
    public void OnOK(String value)
    {
        if (!mIsInputFinish)
        {
            GoToState(ConsoleInputStateHelper.InputType.ExistingPlayerNumber,
                    mContext.getString(R.string.basketball_batchsubstitution_title),
                    mContext.getString(R.string.basketball_batchsubstitution_subtitle),
                    Color.parseColor("#FFC7C6"));
            mBatchNumber = mBatchNumber + "," + value;
        }
        else
        {
            // A rejected non-empty entry falls through here with no action, so the prompt stays
            // open and the numbers collected so far are kept.
            if (value.equals(""))
            {
                GoToFinish();
                if (mIsTeamA)
                    mBasketballScoreboardView.TeamABatchSubstitution(mBatchNumber);
                else
                    mBasketballScoreboardView.TeamBBatchSubstitution(mBatchNumber);
                // Cleared after submission so a later batch does not carry earlier numbers.
                mBatchNumber = "";
            }
        }
    }

    @Override
    public void OnCancel()
    {
        GoToFinish();
    }

    @Override
    public String GetHintText(String value)
    {
        if (value.equals(""))
            return null;
        // Linear scan of the roster: the first player whose number text equals the entry supplies
        // the hint, and no match gives null.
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
        // With no input view or no active input state the key is not consumed, and false is
        // returned.
        if (mConsoleInputView == null)
            return false;
        if (mInputType == InputType.None)
            return false;

        if (key == ConsoleController.Key.Ok)
        {
            // A valid number adds to the batch; an invalid entry ends it (empty input submits the batch)
            mIsInputFinish = true;
            if (CheckInputValid(mInputValue))
                mIsInputFinish = false;
            OnOK(mInputValue);
            // The message is chosen after OnOK: an empty entry that ended the batch reports
            // success, and any other rejected entry reports an input error. Valid numbers show no
            // message.
            if (mIsInputFinish)
            {
                if (mInputValue.equals(""))
                    MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.console_operation_success), MessageBox.MessageType.Information);
                else
                    MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.console_input_failure), MessageBox.MessageType.Error);
            }
            return true;
        }
        else
            return super.ProcessKey(key, FunctionKey);
    }
}
