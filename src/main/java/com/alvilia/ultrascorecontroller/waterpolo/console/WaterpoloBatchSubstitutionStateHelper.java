/*
 * Collects a comma-joined list of player numbers for one team's batch substitution through the
 * console, then hands it to the scoreboard view when the operator confirms an empty entry.
 * ProcessKey intercepts the Ok key, sets mIsInputFinish from CheckInputValid and calls OnOK. OnOK
 * either appends the accepted number and shows the same prompt again, or, on an empty entry,
 * finishes and sends the list to the team A or team B method. GetHintText shows the name of the
 * player whose number matches the typed value, and other keys fall through to the base class.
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

public class WaterpoloBatchSubstitutionStateHelper extends ConsoleInputStateHelper {

    private Context mContext;
    private WaterpoloScoreboardView mWaterpoloScoreboardView;
    private boolean mIsTeamA;
    private List<WaterpoloPlayerInfo> mPlayerInfoList;
    /**
     * True only while handling an Ok press whose value CheckInputValid rejected; OnOK reads it to
     * choose between appending and finishing.
     */
    private boolean mIsInputFinish;
    /**
     * Accumulated numbers. Each accepted value is appended after a comma, so entering 5 then 7
     * gives ",5,7", with a leading comma. It is reset to empty after the list is sent.
     */
    private String mBatchNumber = "";

    public WaterpoloBatchSubstitutionStateHelper(Context pContext, WaterpoloScoreboardView pWaterpoloScoreboardView, boolean pIsTeamA, List<WaterpoloPlayerInfo> pPlayerInfoList) {
        super(pContext, pWaterpoloScoreboardView, true);

        mContext = pContext;
        mWaterpoloScoreboardView = pWaterpoloScoreboardView;
        mIsTeamA = pIsTeamA;
        mPlayerInfoList = pPlayerInfoList;

        GoToState(InputType.ExistingPlayerNumber, pContext.getString(R.string.waterpolo_batchsubstitution_title), pContext.getString(R.string.waterpolo_batchsubstitution_subtitle), Color.parseColor("#FFC7C6"));
    }

    @Override
    public void OnOK(String pValue) {

        if(!mIsInputFinish) {
            GoToState(InputType.ExistingPlayerNumber, mContext.getString(R.string.waterpolo_batchsubstitution_title), mContext.getString(R.string.waterpolo_batchsubstitution_subtitle), Color.parseColor("#FFC7C6"));

            mBatchNumber = mBatchNumber + "," + pValue;
        }
        else {
            // A rejected non-empty value does nothing here and the state stays as it is;
            // ProcessKey then shows the failure message.
            if(pValue.equals("")) {
                GoToFinish();

                if(mIsTeamA) {
                    mWaterpoloScoreboardView.TeamABatchSubstitution(mBatchNumber);
                }
                else {
                    mWaterpoloScoreboardView.TeamBBatchSubstitution(mBatchNumber);
                }
                mBatchNumber = "";
            }
        }
    }

    @Override
    public void OnCancel() {
        GoToFinish();
    }

    @Override
    public String GetHintText(String pValue) {
        if(pValue.equals(""))
            return null;

        // Linear scan: the first player whose number text equals the typed text wins, and no match
        // gives null.
        for(int i=0; i<mPlayerInfoList.size(); i++) {
            WaterpoloPlayerInfo playerinfo = mPlayerInfoList.get(i);

           if(playerinfo.Number.ReadValue().equals(pValue))
           {
               return playerinfo.Name.ReadValue();
           }
        }

        return null;
    }

    @Override
    public boolean ProcessKey(ConsoleController.Key pKey, int pFunctionKey) {

        if(mConsoleInputView == null)
            return false;
        if(mInputType == InputType.None)
            return false;

        if(pKey == ConsoleController.Key.Ok) {
            // The flag must be set before OnOK runs, because OnOK branches on it.
            mIsInputFinish = true;
            if(CheckInputValid(mInputValue)) {
                mIsInputFinish = false;
            }
            OnOK(mInputValue);

            // Only the rejected path reaches a message. Empty input means the batch was just sent;
            // anything else was an invalid number.
            if(mIsInputFinish) {
                if(mInputValue.equals("")) {
                    MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.console_operation_success), MessageBox.MessageType.Information);
                } else {
                    MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.console_input_failure), MessageBox.MessageType.Error);
                }
            }

            return true;
        }

        return super.ProcessKey(pKey, pFunctionKey);
    }
}
