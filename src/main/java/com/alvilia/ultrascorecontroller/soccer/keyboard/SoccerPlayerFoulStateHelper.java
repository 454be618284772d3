/*
 * Keyboard state for giving or cancelling a yellow or red card for a player of one team. mFoul
 * chooses giving or cancelling, mIsTeamA chooses the left or right handlers, and mFoulState
 * selects yellow (0) or red (1). Pressing the team's foul key with the matching function key
 * switches between yellow and red and re-enters input with the matching title. On OK, the typed
 * number goes to one of eight scoreboard methods, and the hint shows the name of the player whose
 * number matches.
 */
package com.alvilia.ultrascorecontroller.soccer.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;
import com.alvilia.ultrascorecontroller.soccer.SoccerPlayerInfo;
import com.alvilia.ultrascorecontroller.soccer.SoccerScoreboardView;

import java.util.List;

public class SoccerPlayerFoulStateHelper extends KeyboardStateHelper{
	private Context mContext;
	private SoccerScoreboardView mSoccerScoreboardView;
	private boolean mIsTeamA;
	private boolean mFoul;
	/**
	 * 0 means yellow and 1 means red; it starts at yellow and only ever alternates between these
	 * two values.
	 */
	private int mFoulState;
	private List<SoccerPlayerInfo> mPlayerInfoList;
	private int mFunctionKey;
	
	public SoccerPlayerFoulStateHelper(Context pContext, SoccerScoreboardView pSoccerScoreboardView, boolean pIsTeamA, boolean pFoul, List<SoccerPlayerInfo> pPlayerInfoList) {
		super(pContext, pSoccerScoreboardView, true);
		mSoccerScoreboardView = pSoccerScoreboardView;
		mContext = pContext;
		mIsTeamA = pIsTeamA;
		mFoul = pFoul;
		mPlayerInfoList = pPlayerInfoList;
		mFoulState = 0;
		// The yellow/red toggle only reacts when pressed with this function-key value: 0 when
		// giving a card, 1 when cancelling one.
		if (pFoul){
			mFunctionKey = 0;
		}
		else{
			mFunctionKey = 1;
		}
		GoToFoulState();
	}

	@Override
	public void OnOK(String pValue) {
		// The state finishes first, then the call is dispatched; for example, team A cancelling
		// with state 1 calls LeftPlayerCancelRedCard(pValue).
		GoToFinish();
		if (mIsTeamA){
			if (mFoulState == 0){
				if (mFoul){
					mSoccerScoreboardView.LeftPlayerGetYellowCard(pValue);
				}
				else{
					mSoccerScoreboardView.LeftPlayerCancelYellowCard(pValue);
				}
			}
			else if (mFoulState == 1){
				if (mFoul){
					mSoccerScoreboardView.LeftPlayerGetRedCard(pValue);
				}
				else{
					mSoccerScoreboardView.LeftPlayerCancelRedCard(pValue);
				}
			}
		}
		else{
			if (mFoulState == 0){
				if (mFoul){
					mSoccerScoreboardView.RightPlayerGetYellowCard(pValue);
				}
				else{
					mSoccerScoreboardView.RightPlayerCancelYellowCard(pValue);
				}
			}
			else if (mFoulState == 1){
				if (mFoul){
					mSoccerScoreboardView.RightPlayerGetRedCard(pValue);
				}
				else{
					mSoccerScoreboardView.RightPlayerCancelRedCard(pValue);
				}
			}
		}
	}

	@Override
	public void OnCancel() {
		GoToFinish();		
	}

	@Override
	public String GetHintText(String pValue) {
		String playername = null;
		// Empty input gives no hint; otherwise the first player whose number string equals the
		// input exactly is used, so "07" does not match "7".
		if (!pValue.equals("")){
			for (int i=0; i<mPlayerInfoList.size(); i++){
				SoccerPlayerInfo playerinfo = mPlayerInfoList.get(i);
				if (playerinfo.GetNumber().equals(pValue)){
					playername = playerinfo.GetName();
					return playername;
				}
			}
		}
		return playername;
	}
	
	@Override
	public boolean ProcessKey(KeyboardController.Key pKey, int pFunctionKey) {
		boolean isKeyDown = false;
		// The base class handles the key first, for example digit entry, and its result is
		// dropped; this method returns true only when it toggled the card colour.
		super.ProcessKey(pKey, pFunctionKey);

		if (mKeyboardInputView == null || mInputType == InputType.None){
			return isKeyDown;
		}
		
		if (pFunctionKey == mFunctionKey){
			if ((mIsTeamA && pKey == KeyboardController.Key.HomeFoul) || (!mIsTeamA && pKey == KeyboardController.Key.GuestFoul)){
				// Alternates the card: (0+1)%2 gives 1 (red) and (1+1)%2 gives 0 (yellow).
				mFoulState = (mFoulState + 1) % 2;
				GoToFoulState();
				isKeyDown = true;
			}
		}

		return isKeyDown;
	}
	
	/**
	 * Picks the title by card colour, and the background colour by whether a card is given or
	 * cancelled, so the operator can see both choices.
	 */
	private void GoToFoulState(){
		if (mFoulState == 0){
			if (mFoul){
				GoToState(InputType.PlayerNumeber, 
						mContext.getString(R.string.soccer_playerfoul_yellowcard_title),
						mContext.getString(R.string.soccer_playerfoul_subtitle), 
						Color.parseColor("#F4BD90"));		
			}
			else{
				GoToState(InputType.PlayerNumeber, 
						mContext.getString(R.string.soccer_playerfoul_yellowcard_title),
						mContext.getString(R.string.soccer_playerfoul_subtitle), 
						Color.parseColor("#ADBA91"));		
			}
		}
		else if (mFoulState == 1){
			if (mFoul){
				GoToState(InputType.PlayerNumeber, 
						mContext.getString(R.string.soccer_playerfoul_redcard_title),
						mContext.getString(R.string.soccer_playerfoul_subtitle), 
						Color.parseColor("#F4BD90"));		
			}
			else{
				GoToState(InputType.PlayerNumeber, 
						mContext.getString(R.string.soccer_playerfoul_redcard_title),
						mContext.getString(R.string.soccer_playerfoul_subtitle), 
						Color.parseColor("#ADBA91"));	
			}
		}
	}
}
