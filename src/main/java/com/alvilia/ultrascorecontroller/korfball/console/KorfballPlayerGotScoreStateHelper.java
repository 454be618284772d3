/*
 * Asks for the number of the player who scored, or whose score is withdrawn, and forwards it with
 * a fixed point value. pGotScore picks the title and colour at construction. It later decides
 * whether OnOK calls a GotScore or a CancelScore method for the chosen team. The player list
 * supplies a name hint for the typed number.
 */
package com.alvilia.ultrascorecontroller.korfball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.korfball.KorfballPlayerInfo;
import com.alvilia.ultrascorecontroller.korfball.KorfballScoreboardView;

import java.util.List;

public class KorfballPlayerGotScoreStateHelper extends ConsoleInputStateHelper {
	
	private KorfballScoreboardView mKorfballScoreboardView;
	private boolean mIsTeamA;
	private boolean mGotScore;
	/**
	 * The point value given at construction, passed unchanged as the first argument of whichever
	 * scoreboard call OnOK makes.
	 */
	private int mScore;
	private List<KorfballPlayerInfo> mPlayerInfoList;
	
	// Constructor
	public KorfballPlayerGotScoreStateHelper(Context pContext, KorfballScoreboardView pKorfballScoreboardView, boolean pNormal, boolean pIsTeamA, boolean pGotScore, int pScore, List<KorfballPlayerInfo> pPlayerInfoList) {
		
		// Unlike the constructors that pass true, this one lets the caller choose the base-class
		// flag through pNormal.
		super(pContext, pKorfballScoreboardView, pNormal);
		
		mKorfballScoreboardView = pKorfballScoreboardView;
		mIsTeamA = pIsTeamA;
		mGotScore = pGotScore;
		mScore = pScore;
		mPlayerInfoList = pPlayerInfoList;
		
		// Set the look and feel
		if(pGotScore) {
			GoToState(InputType.ExistingPlayerNumber, mContext.getString(R.string.korfball_playergotscore_title), mContext.getString(R.string.korfball_playergotscore_subtitle), Color.parseColor("#C4F1FF"));
		}
		else {
			// Cancelling uses its own title but the same subtitle as the scoring prompt.
			GoToState(InputType.ExistingPlayerNumber, mContext.getString(R.string.korfball_playercancelscore_title), mContext.getString(R.string.korfball_playergotscore_subtitle), Color.parseColor("#FFC7C6"));
		}
	}
	
	@Override
	public void OnOK(String pValue) {
		
		GoToFinish();
		
		// GoToFinish has already run, so the scoreboard call happens after the prompt is closed.
		if(mIsTeamA) {
			if(mGotScore)
				mKorfballScoreboardView.TeamAPlayerGotScore(mScore, pValue);
			else
				mKorfballScoreboardView.TeamAPlayerCancelScore(mScore, pValue);
		}
		else {
			if(mGotScore)
				mKorfballScoreboardView.TeamBPlayerGotScore(mScore, pValue);
			else
				mKorfballScoreboardView.TeamBPlayerCancelScore(mScore, pValue);
		}
	}
	
	@Override
	public void OnCancel() {
		GoToFinish();
	}
	
	@Override
	public String GetHintText(String pValue) {
		
		if (pValue.equals(""))
			return null;
		
		// The first player whose number string equals the input gives the hint. Empty input or no
		// match returns null.
		for(int i=0; i<mPlayerInfoList.size(); i++){
			KorfballPlayerInfo playerinfo = mPlayerInfoList.get(i);
			
			if(playerinfo.Number.ReadValue().equals(pValue))
			{
				return playerinfo.Name.ReadValue();
			}
		}
		
		return null;
	}
}
