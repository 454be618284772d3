/*
 * Drives the number keyboard that records which field hockey player scored, or whose score is
 * cancelled, for one team. The constructor opens the keyboard straight away, with a blue title
 * when mGotScore is true and a red cancel title otherwise. While the user types, GetHintText turns
 * the typed number into a player name from mPlayerInfoList. OnOK finishes the keyboard and then
 * credits one goal to the left or right scoreboard side.
 */
package com.alvilia.ultrascorecontroller.fieldhockey.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyPlayerInfo;
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

import java.util.List;

public class FieldHockeyPlayerGotScoreStateHelper extends KeyboardStateHelper {
	private Context mContext = null;
	private FieldHockeyScoreboardView mFieldHockeyScoreboardView = null;
	private boolean mIsTeamA = false;
	private boolean mGotScore = false;
	/**
	 * Roster searched by GetHintText; the constructor stores the caller's list reference directly,
	 * so later changes to that list show up in the hints.
	 */
	private List<FieldHockeyPlayerInfo> mPlayerInfoList = null;
	
	public FieldHockeyPlayerGotScoreStateHelper(Context pContext, 
			FieldHockeyScoreboardView pFieldHockeyScoreboardView, 
			boolean pNormal,
			boolean pIsTeamA, 
			boolean pGotScore, 
			List<FieldHockeyPlayerInfo> pPlayerInfoList) {
		super(pContext, pFieldHockeyScoreboardView, pNormal);
		
		mContext = pContext;
		mFieldHockeyScoreboardView = pFieldHockeyScoreboardView;
		mIsTeamA = pIsTeamA;
		mGotScore = pGotScore;
		mPlayerInfoList = pPlayerInfoList;
		
		if (mGotScore == true) {
			GoToState(InputType.AnyNumber, 
					mContext.getString(R.string.basketball_playergotscore_title), 
					mContext.getString(R.string.basketball_playergotscore_subtitle), 
					Color.parseColor("#C4F1FF"));														// Blue color
		} else {
			GoToState(InputType.AnyNumber, 
					mContext.getString(R.string.basketball_playercancelscore_title), 
					mContext.getString(R.string.basketball_playergotscore_subtitle), 
					Color.parseColor("#FFC7C6"));														// Red  color
		}
	}
	
	// When keyboard 'OK' button clicked
	@Override
	public void OnOK(String pValue) {
		GoToFinish();
		
		// mIsTeamA picks the side: team A goes to the left player score and team B to the right,
		// each with an amount of 1.
		if (mIsTeamA == true) {
			if (mGotScore == true) {
				mFieldHockeyScoreboardView.LeftPlayerGotScore(pValue, 1);
			}
		} else {
			if (mGotScore == true) {
				mFieldHockeyScoreboardView.RightPlayerGotScore(pValue, 1);
			}
		}
	}
		
	// When keyboard 'Cancel' button clicked
	@Override
	public void OnCancel() {
		GoToFinish();
	}
	
	// When keyboard text changed
	@Override
	public String GetHintText(String pValue) {
		// Stays null unless a player matches, so the caller gets null both for empty input and for
		// an unknown number.
		String hintText=null;
		// Empty input is skipped without scanning the list; otherwise the first player whose
		// number equals the typed text wins.
		if (pValue.equals("") == false) {
			for (int i=0;i<mPlayerInfoList.size();i++) {
				FieldHockeyPlayerInfo playerinfo = mPlayerInfoList.get(i);
				// Exact string comparison, so typing "07" does not match a player stored as "7",
				// and only the first of two players sharing a number is ever shown.
				if (playerinfo.GetNumber().equals(pValue) == true) {
					return(playerinfo.GetName());
				}
			}
		}
		return(hintText);
	}
}
