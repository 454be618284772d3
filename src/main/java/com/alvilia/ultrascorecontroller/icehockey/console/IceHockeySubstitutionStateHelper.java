/*
 * Runs a two-step console dialog that records a player substitution for one team. Step 1 prompts
 * for a player number and keeps it in mOnCourtNumber. Step 2 prompts for the second number, and
 * then the scoreboard's team A or team B substitution method is called with the step-2 number
 * first and the step-1 number second. Cancel in step 2 goes back to step 1, and cancel in step 1
 * ends the dialog. ProcessKey takes over the OK key to validate the input and show a message
 * before advancing.
 */
package com.alvilia.ultrascorecontroller.icehockey.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyPlayerInfo;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox;

import java.util.List;

public class IceHockeySubstitutionStateHelper extends ConsoleInputStateHelper {
    // 状态列表
    // 1 - 换选手状态1
    // 2 - 换选手状态2

    private IceHockeyScoreboardView mIceHockeyScoreboardView;
    /**
     * Current step, 1 or 2, set right after each GoToState call that shows that step's prompt.
     */
    private int mState;
    private boolean mIsTeamA;
    private List<IceHockeyPlayerInfo> mPlayerInfoList;
    /**
     * Number entered in step 1, held until step 2 completes.
     */
    private String mOnCourtNumber;

    public IceHockeySubstitutionStateHelper(Context pContext, IceHockeyScoreboardView pIceHockeyScoreboardView, boolean pIsTeamA, List<IceHockeyPlayerInfo> pPlayerInfoList) {
        super(pContext, pIceHockeyScoreboardView, true);
        mIceHockeyScoreboardView = pIceHockeyScoreboardView;
        mIsTeamA = pIsTeamA;
        mPlayerInfoList = pPlayerInfoList;
        GoToState(InputType.ExistingPlayerNumber, mContext.getString(R.string.icehockey_substitution_title),
                mContext.getString(R.string.icehockey_substitution_subtitle2), Color.parseColor("#FFC7C6"));
        mState = 1;
    }

    @Override
    public void OnOK(String pValue) {
        if(mState == 1) {
            GoToState(InputType.ExistingPlayerNumber, mContext.getString(R.string.icehockey_substitution_title),
                    mContext.getString(R.string.icehockey_substitution_subtitle1), Color.parseColor("#FFC7C6"));
            mState = 2;
            mOnCourtNumber = pValue;
        } else if(mState == 2) {
            GoToFinish();
            if(mIsTeamA) {
                // Example: entering 12 then OK, then 5 then OK, calls TeamASubstitution("5",
                // "12").
                mIceHockeyScoreboardView.TeamASubstitution(pValue, mOnCourtNumber);
            } else {
                mIceHockeyScoreboardView.TeamBSubstitution(pValue, mOnCourtNumber);
            }
        }
    }

    @Override
    public void OnCancel() {
        if(mState == 2) {
            // Reopens the step-1 prompt; mOnCourtNumber keeps the old value until the next step-1
            // OK replaces it.
            GoToState(InputType.ExistingPlayerNumber, mContext.getString(R.string.icehockey_substitution_title),
                    mContext.getString(R.string.icehockey_substitution_subtitle2), Color.parseColor("#FFC7C6"));
            mState = 1;
        } else {
            GoToFinish();
        }
    }

    @Override
    public String GetHintText(String pValue) {
        if(pValue.equals("")) {
            return null;
        }

        for(int i=0;i<mPlayerInfoList.size();i++) {
            IceHockeyPlayerInfo playerinfo = mPlayerInfoList.get(i);
            if(playerinfo.Number.ReadValue().equals(pValue)) {
                return playerinfo.Name.ReadValue();
            }
        }
        return null;
    }

    @Override
    public boolean ProcessKey(ConsoleController.Key pKey, int pFunctionKey) {
        if(mConsoleInputView == null) {
            return false;
        }

        if (mInputType == InputType.None) {
            return false;
        }
        else {
            // OK is handled here instead of in the base class: valid input advances via OnOK,
            // invalid input shows an error and leaves the step unchanged, and the key counts as
            // consumed either way.
            if(pKey == ConsoleController.Key.Ok) {
                if(CheckInputValid(mInputValue)) {
                    if(mState == 2) {
                        // Success is reported only on step 2, when the substitution is actually
                        // sent to the scoreboard.
                        MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.console_operation_success),
                                MessageBox.MessageType.Information);
                    }
                    OnOK(mInputValue);
                } else {
                    MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.console_input_failure),
                            MessageBox.MessageType.Error);
                }
                return true;
            } else {
                return super.ProcessKey(pKey, pFunctionKey);
            }
        }
    }

}
