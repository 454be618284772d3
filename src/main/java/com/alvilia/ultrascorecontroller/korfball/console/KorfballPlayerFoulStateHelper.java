/*
 * Asks for the number of a player on one team and either records or cancels a foul for that
 * player. The constructor picks the prompt colour from pFoul, and both modes share the same title
 * and subtitle. OnOK finishes the prompt and dispatches to one of four scoreboard methods, chosen
 * by team and by mFoul. GetHintText shows the matching player's name while the number is typed.
 */
package com.alvilia.ultrascorecontroller.korfball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.korfball.KorfballPlayerInfo;
import com.alvilia.ultrascorecontroller.korfball.KorfballScoreboardView;

import java.util.List;

public class KorfballPlayerFoulStateHelper extends ConsoleInputStateHelper {
	
	private KorfballScoreboardView mKorfballScoreboardView;
	private boolean mIsTeamA;
	/**
	 * True records a foul and false cancels one; the value is fixed for the life of the prompt.
	 */
	private boolean mFoul;
	private List<KorfballPlayerInfo> mPlayerInfoList;
	
	// Constructor
	public KorfballPlayerFoulStateHelper(Context pContext, KorfballScoreboardView pKorfballScoreboardView, boolean pIsTeamA, boolean pFoul, List<KorfballPlayerInfo> pPlayerInfoList) {
		
		super(pContext, pKorfballScoreboardView, true);
		
		mKorfballScoreboardView = pKorfballScoreboardView;
		mIsTeamA = pIsTeamA;
		mFoul = pFoul;
		mPlayerInfoList = pPlayerInfoList;
		
		// Set the look and feel
		if(pFoul) {
			GoToState(InputType.ExistingPlayerNumber, mContext.getString(R.string.korfball_playerfoul_title), mContext.getString(R.string.korfball_playerfoul_subtitle), Color.parseColor("#F4BD90"));
		}
		else {
			GoToState(InputType.ExistingPlayerNumber, mContext.getString(R.string.korfball_playerfoul_title), mContext.getString(R.string.korfball_playerfoul_subtitle), Color.parseColor("#ADBA91"));
		}
	}
	
	@Override
	public void OnOK(String pValue) {
		GoToFinish();
		
		// The typed number is passed as a string, and all four calls pass the same constant false
		// as the second argument.
		if(mIsTeamA) {
			if(mFoul)
				mKorfballScoreboardView.TeamAPlayerFoul(pValue, false);
			else
				mKorfballScoreboardView.TeamAPlayerCancelFoul(pValue, false);
		}
		else {
			if(mFoul)
				mKorfballScoreboardView.TeamBPlayerFoul(pValue, false);
			else
				mKorfballScoreboardView.TeamBPlayerCancelFoul(pValue, false);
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
		
		// A linear scan in which the first player whose number string equals the input wins, so
		// duplicate numbers resolve to the earliest entry. Empty input or no match gives null.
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
