/*
 * Records a player substitution for one team in two number entries. State 1 asks for the first
 * number, which is saved in mOnCourtNumber. State 2 asks for the second, then finishes and passes
 * both numbers to the team's substitution call. Cancel in state 2 steps back to state 1, and
 * cancel in state 1 ends input. ProcessKey handles the Ok key itself to validate the entry and
 * show a result message, and hands every other key to the base class.
 */
package com.alvilia.ultrascorecontroller.waterpolo.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloPlayerInfo;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloScoreboardView;

import java.util.List;

public class WaterpoloSubstitutionStateHelper extends ConsoleInputStateHelper {
    private Context mContext;
    private WaterpoloScoreboardView mWaterpoloScoreboardView;
    private boolean mIsTeamA;
    private List<WaterpoloPlayerInfo> mPlayerInfoList;
    /**
     * 1 while the first number is awaited, 2 while the second is.
     */
    private int mState;
    private String mOnCourtNumber;

    public WaterpoloSubstitutionStateHelper(Context pContext, WaterpoloScoreboardView pWaterpoloScoreboardView, boolean pIsTeamA, List<WaterpoloPlayerInfo> pPlayerInfoList) {
        super(pContext, pWaterpoloScoreboardView, true);
        mContext = pContext;
        mWaterpoloScoreboardView = pWaterpoloScoreboardView;
        mIsTeamA = pIsTeamA;
        mPlayerInfoList = pPlayerInfoList;

        GoToState(InputType.ExistingPlayerNumber, mContext.getString(R.string.waterpolo_substitution_title), mContext.getString(R.string.waterpolo_substitution_subtitle2), Color.parseColor("#FFC7C6"));
        mState = 1;
    }

    @Override
    public void OnOK(String pValue) {
        if(mState == 1) {
            GoToState(InputType.ExistingPlayerNumber, mContext.getString(R.string.waterpolo_substitution_title), mContext.getString(R.string.waterpolo_substitution_subtitle1), Color.parseColor("#FFC7C6"));
            mState = 2;
            // Kept until the second entry; a later OK in state 1 overwrites it.
            mOnCourtNumber = pValue;
        } else if(mState == 2) {
            GoToFinish();

            // Arguments go in reverse entry order: the number just entered comes first, the saved
            // first number second.
            if(mIsTeamA)
                mWaterpoloScoreboardView.TeamASubstitution(pValue, mOnCourtNumber);
            else
                mWaterpoloScoreboardView.TeamBSubstitution(pValue, mOnCourtNumber);
        }
    }

    @Override
    public void OnCancel() {
        if(mState == 2) {
            // Back to the first entry; mOnCourtNumber keeps its old value until the next OK
            // replaces it.
            GoToState(InputType.ExistingPlayerNumber, mContext.getString(R.string.waterpolo_substitution_title), mContext.getString(R.string.waterpolo_substitution_subtitle2), Color.parseColor("#C4F1FF"));
            mState = 1;
        } else
            GoToFinish();
    }

    @Override
    public String GetHintText(String pValue) {
        if(pValue.equals(""))
            return null;

        // Same lookup as for fouls: exact string match, first match wins, null when nothing
        // matches.
        for (int i = 0, size = mPlayerInfoList.size(); i < size; i++) {
            WaterpoloPlayerInfo playerinfo = mPlayerInfoList.get(i);
            if (playerinfo.Number.ReadValue().equals(pValue))
                return playerinfo.Name.ReadValue();
        }

        return null;
    }


    @Override
    public boolean ProcessKey(ConsoleController.Key pKey, int pFunctionKey) {
        // Without an input view or an active input type, no key is consumed, not even Ok.
        if(mConsoleInputView == null)
            return false;

        if(mInputType == InputType.None)
            return false;

        if(pKey == ConsoleController.Key.Ok) {
            // A valid entry shows the success message only in state 2, before OnOK completes the
            // substitution. An invalid entry shows an error and leaves the state unchanged. Ok is
            // consumed either way.
            if(CheckInputValid(mInputValue)) {
                if(mState == 2)
                    MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.console_operation_success), MessageBox.MessageType.Information);

                OnOK(mInputValue);
            }
            else
                MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.console_input_failure), MessageBox.MessageType.Error);

            return true;
        } else
            return super.ProcessKey(pKey, pFunctionKey);
    }

}
