/*
 * Records a red, yellow or green card for a player of one team. The user types a player number and
 * sees that player's name as a hint. Pressing the team's own foul key cycles the card type from
 * red to yellow to green and back to red. Each step enters the input state again with a matching
 * title and colour. On OK, the current card type and the team together choose one of six
 * scoreboard calls, and then the prompt is finished.
 */
package com.alvilia.ultrascorecontroller.fieldhockey.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyPlayerInfo;
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

import java.util.List;

public class FieldHockeyPlayerFoulStateHelper extends KeyboardStateHelper {

	private Context												mContext;
	
    private FieldHockeyScoreboardView	       					mFieldHockeyScoreboardView;
    /**
     * When true, cards go to the left side calls; when false, to the right side calls.
     */
    private boolean   											mIsTeamA;

    private List<FieldHockeyPlayerInfo>							mPlayerInfoList;

    /**
     * This is the card type: 0 is red, 1 yellow, 2 green. It starts at 0, and the modulo in
     * ProcessKey keeps it in 0..2.
     */
    private int													mFoulState;

    public FieldHockeyPlayerFoulStateHelper(Context pContext, FieldHockeyScoreboardView pFieldHockeyScoreboardView,
    		boolean pIsTeamA, List<FieldHockeyPlayerInfo> pPlayerInfoList) {

        super(pContext, pFieldHockeyScoreboardView, true);

        mContext				= pContext;

        mFieldHockeyScoreboardView = pFieldHockeyScoreboardView;

        mIsTeamA				= pIsTeamA;

        mPlayerInfoList 	= pPlayerInfoList;

        mFoulState			= 0;
        // The prompt opens on red, since mFoulState was just set to 0.
        GoToFoulState();

    }

    @Override
    public void OnOK(String pValue) {
    	// red/yellow/green card

    	if (mIsTeamA) {
    		if (mFoulState == 0) {
        		mFieldHockeyScoreboardView.LeftPlayerFoulRedCard(pValue);
        	}
        	else if (mFoulState == 1) {
        		mFieldHockeyScoreboardView.LeftPlayerFoulYellowCard(pValue);
        	}
    		else if (mFoulState == 2) {
        		mFieldHockeyScoreboardView.LeftPlayerFoulGreenCard(pValue);
        	}
    	}
    	else {
    		if (mFoulState == 0) {
        		mFieldHockeyScoreboardView.RightPlayerFoulRedCard(pValue);
        	}
        	else if (mFoulState == 1) {
        		mFieldHockeyScoreboardView.RightPlayerFoulYellowCard(pValue);
        	}
    		else if (mFoulState == 2) {
        		mFieldHockeyScoreboardView.RightPlayerFoulGreenCard(pValue);
        	}
    	}

        GoToFinish();
    }

    @Override
    public void OnCancel() {
        GoToFinish();
    }

    @Override
    public String GetHintText(String pValue) {

    	String ret	= null;

    	// Empty input gets no hint instead of being compared with every player number.
    	if (!pValue.equals("")) {
			for (int i = 0; i < mPlayerInfoList.size(); i++) {
				FieldHockeyPlayerInfo playerinfo 	= mPlayerInfoList.get(i);

				// Matches on the player number text, and the first hit wins. For example, "10"
				// finds the entry whose number is "10" and returns only its name.
				if (playerinfo.GetNumber().equals(pValue)) {
					ret = playerinfo.GetName();
					break;
				}
			}
    	}

        return ret;
    }

    @Override
	public boolean ProcessKey(KeyboardController.Key pKey, int pFunctionKey) {

		// The base class handles every key first. This method's return value reflects only the
		// foul-key cycling below.
		super.ProcessKey(pKey, pFunctionKey);

		// With no input view attached or with input type None, false is returned before any
		// cycling.
		if (mKeyboardInputView == null || mInputType == InputType.None) {
    		return false;
    	}

		boolean ret = false;

		// Only this helper's own team foul key cycles the card: HomeFoul for team A and GuestFoul
		// otherwise. For any other key, false is returned.
		if (mIsTeamA) {
			if (pKey == KeyboardController.Key.HomeFoul) {
				// The card type advances by one and wraps. For example, from green, (2 + 1) % 3 =
				// 0 goes back to red.
				mFoulState	= (mFoulState + 1) % 3;
				GoToFoulState();

				ret = true;
			}
		}
		else {
			if (pKey == KeyboardController.Key.GuestFoul) {
				mFoulState	= (mFoulState + 1) % 3;
				GoToFoulState();

				ret = true;
			}
		}

    	return ret;
	}


	/**
	 * All three card types use the same input type and subtitle; only the title and colour differ.
	 */
	private void GoToFoulState() {

		if (mFoulState == 0) {
			GoToState(InputType.PlayerNumeber, mContext.getString(R.string.fieldhockey_redcard_title), mContext.getString(R.string.fieldhockey_playerfoul_subtitle), Color.RED);
		}
		else if (mFoulState == 1) {
			GoToState(InputType.PlayerNumeber, mContext.getString(R.string.fieldhockey_yellowcard_title), mContext.getString(R.string.fieldhockey_playerfoul_subtitle), Color.YELLOW);
		}
		else if (mFoulState == 2) {
			GoToState(InputType.PlayerNumeber, mContext.getString(R.string.fieldhockey_greencard_title), mContext.getString(R.string.fieldhockey_playerfoul_subtitle), Color.GREEN);
		}
	}
}
