/*
 * Takes a foul index number for one team and, while it is typed, shows the matching player's
 * number and name as a hint. On OK, it asks the scoreboard view to cancel that foul for the left
 * or right side. The side is fixed at construction by the team flag. The hint list is the list
 * object that was passed in, so later changes to that list show up in the hints.
 */
package com.alvilia.ultrascorecontroller.fieldhockey.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyPlayerFoulInfo;
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

import java.util.List;

public class FieldHockeyPlayerCancelFoulStateHelper extends KeyboardStateHelper {

    private Context											mContext;

    private FieldHockeyScoreboardView						mFieldHockeyScoreboardView;
    /**
     * When true, cancellations go to the left player side; when false, to the right side.
     */
    private boolean											mIsTeamA;

    private List<FieldHockeyPlayerFoulInfo>					mPlayerFoulInfoList;

    public FieldHockeyPlayerCancelFoulStateHelper(Context pContext, FieldHockeyScoreboardView pFieldHockeyScoreboardView,
    		boolean pIsTeamA, List<FieldHockeyPlayerFoulInfo> pPlayerFoulInfoList) {
        super(pContext, pFieldHockeyScoreboardView, true);

        mContext				= pContext;
        mFieldHockeyScoreboardView	= pFieldHockeyScoreboardView;
        mIsTeamA			 	= pIsTeamA;
        mPlayerFoulInfoList 	= pPlayerFoulInfoList;

        GoToState(InputType.PlayerNumeber, mContext.getString(R.string.fieldhockey_cancelfoul), mContext.getString(R.string.fieldhockey_playercancelfoul_subtitle), Color.parseColor("#FFC7C6"));
    }

    @Override
    public void OnOK(String pValue) {
        
        // The entered text is passed on as typed. The prompt is finished only after the cancel
        // call.
        if (mIsTeamA)
        	mFieldHockeyScoreboardView.LeftPlayerCancelFoul(pValue);
        else
        	mFieldHockeyScoreboardView.RightPlayerCancelFoul(pValue);

        GoToFinish();
    }

    @Override
    public void OnCancel() {
        GoToFinish();
    }

    @Override
    public String GetHintText(String pValue) {
        String ret	= null;

        // A linear search by index number in which the first match wins. For example, typing "2"
        // where a record has index "2", number "10" and name "B" gives "10 - B". With no match the
        // result is null.
        for (int i = 0; i < mPlayerFoulInfoList.size(); i++) {
        	FieldHockeyPlayerFoulInfo playerfoulinfo 	= mPlayerFoulInfoList.get(i);

        	if (playerfoulinfo.GetIndexNumber().equals(pValue)) {
        		ret = playerfoulinfo.GetNumber() + " - " + playerfoulinfo.GetName();
        		break;
        	}
        }

        return ret;
    }

}
