/*
 * Runs a two-step keyboard dialog for a substitution: first the number of the player leaving the
 * court, then the number of the player coming on, after which the pair goes to the scoreboard for
 * the left or right team. mState records the step. OnOK stores the first number and advances to
 * step 2, or finishes at step 2. OnCancel steps back from 2 to 1 or ends the dialog at step 1.
 * ProcessKey checks the input on Ok and shows a success or failure message before calling OnOK,
 * and GetHintText shows the name of the player whose number is being typed.
 */
package com.alvilia.ultrascorecontroller.soccer.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox;
import com.alvilia.ultrascorecontroller.soccer.SoccerPlayerInfo;
import com.alvilia.ultrascorecontroller.soccer.SoccerScoreboardView;

import java.util.List;

public class SoccerSubstitutionStateHelper extends KeyboardStateHelper
{
    public SoccerSubstitutionStateHelper(Context pContext, SoccerScoreboardView pSoccerScoreboardView, boolean pIsTeamA, List<SoccerPlayerInfo> pPlayerInfoList)
    {
        // The third base argument is fixed at true for substitutions.
        super(pContext, pSoccerScoreboardView, true);

        this.mContext = pContext;
        this.mSoccerScoreboardView = pSoccerScoreboardView;
        this.mIsTeamA = pIsTeamA;
        this.mPlayerInfoList = pPlayerInfoList;

        GoToState(InputType.PlayerNumeber, this.mContext.getString(R.string.soccer_substitution_title), this.mContext.getString(R.string.soccer_substitution_subtitle1), Color.parseColor("#FFC7C6"));
        this.mState = 1;
    }

    @Override
    public void OnOK(String pValue)
    {
        if (this.mState == 1)
        {
            GoToState(InputType.PlayerNumeber, this.mContext.getString(R.string.soccer_substitution_title), this.mContext.getString(R.string.soccer_substitution_subtitle2), Color.parseColor("#FFC7C6"));
            this.mState = 2;
            // Kept until step 2 finishes; cancelling back to step 1 does not clear it, but the
            // next Ok at step 1 overwrites it.
            this.mOffCourtNumber = pValue;
        }
        else if (this.mState == 2)
        {
            GoToFinish();

            // Example: team A, with 9 leaving and 14 coming on, calls LeftSubstitution("9", "14").
            if (this.mIsTeamA)
            {
                this.mSoccerScoreboardView.LeftSubstitution(this.mOffCourtNumber, pValue);
            }
            else
            {
                this.mSoccerScoreboardView.RightSubstitution(this.mOffCourtNumber, pValue);
            }
        }
    }

    @Override
    public void OnCancel()
    {
        // Cancel at step 2 asks again for the leaving player instead of closing; a second cancel,
        // at step 1, ends the dialog.
        if (this.mState == 2)
        {
            GoToState(InputType.PlayerNumeber, this.mContext.getString(R.string.soccer_substitution_title), this.mContext.getString(R.string.soccer_substitution_subtitle1), Color.parseColor("#FFC7C6"));
            this.mState = 1;
        }
        else
        {
            GoToFinish();
        }
    }

    @Override
    public String GetHintText(String pValue)
    {
        String hintText = null;

        // Returns null for empty input or an unknown number; the comparison is exact text, so
        // leading zeros matter.
        if (!pValue.equals(""))
        {
            for (int i = 0; i < this.mPlayerInfoList.size(); i++)
            {
                SoccerPlayerInfo playerinfo = this.mPlayerInfoList.get(i);

                if (playerinfo.GetNumber().equals(pValue))
                {
                    return playerinfo.GetName();
                }
            }
        }

        return hintText;
    }

    @Override
    public boolean ProcessKey(KeyboardController.Key pKey, int pFunctionKey)
    {
        boolean result = false;

        // With no input view or no active input type, every key is left unhandled and false is
        // returned.
        if (this.mKeyboardInputView != null && this.mInputType != InputType.None)
        {
            if (pKey == KeyboardController.Key.Ok)
            {
                if (CheckInputValid(this.mInputValue))
                {
                    // Success is shown only on the final Ok; a valid first Ok moves to step 2
                    // without a message.
                    if (this.mState == 2)
                    {
                        MessageBox.Instance.ShowMessageBox(this.mContext.getString(R.string.keyboard_success), MessageBox.MessageType.Information);
                    }

                    OnOK(this.mInputValue);
                }
                else
                {
                    // Invalid input keeps the current step, but the key still counts as handled.
                    MessageBox.Instance.ShowMessageBox(this.mContext.getString(R.string.keyboard_failure), MessageBox.MessageType.Error);
                }

                result = true;
            }
            else
            {
                // Every key other than Ok goes to the base keyboard handling.
                result = super.ProcessKey(pKey, pFunctionKey);
            }
        }

        return result;
    }

    private Context mContext = null;

    private SoccerScoreboardView mSoccerScoreboardView = null;

    private String mOffCourtNumber = null;

    private boolean mIsTeamA = false;

    private List<SoccerPlayerInfo> mPlayerInfoList = null;

    // 1: entering the player leaving the court, 2: entering the player coming on
    private int mState = 0;
}
