package com.alvilia.ultrascorecontroller.bandy.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.bandy.BandyPlayerInfo;
import com.alvilia.ultrascorecontroller.bandy.BandyScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;

import java.util.List;

/**
 * Console prompt that asks for the number of a player whose team scored. The entered number is
 * matched against mPlayerInfoList to show that player's name as a hint.
 */
public class BandyPlayerGotScoreStateHelper extends ConsoleInputStateHelper {
    private BandyScoreboardView mBandyScoreboardView = null;
    private List<BandyPlayerInfo> mPlayerInfoList = null;
    private boolean mGotScore = true;

    /**
     * Is Team A or B?
     */
    private boolean mIsTeamA = false;

    /**
     * Constructor
     * @param pContext
     * @param pBandyScoreboardView
     * @param pNormal Is this normal control, true, or modal?
     * @param pIsTeamA Is this Team A?
     * @param pGotScore Is this a got score request, or a cancel score request?
     * @param pPlayerInfoList Player list
     */
    public BandyPlayerGotScoreStateHelper(Context pContext, BandyScoreboardView pBandyScoreboardView, boolean pNormal, boolean pIsTeamA, boolean pGotScore, List<BandyPlayerInfo> pPlayerInfoList) {
        super(pContext, pBandyScoreboardView, pNormal);
        mBandyScoreboardView = pBandyScoreboardView;
        mIsTeamA = pIsTeamA;
        mGotScore = pGotScore;
        mPlayerInfoList = pPlayerInfoList;

        //Got score control?
        if (pGotScore == true) {
            // Both variants accept any player number and share one subtitle; only the title and
            // background colour differ. The strings come from the basketball resources.
            GoToState(ConsoleInputStateHelper.InputType.AnyPlayerNumber, pContext.getString(R.string.basketball_playergotscore_title), mContext.getString(R.string.basketball_playergotscore_subtitle),
                    Color.parseColor("#C4F1FF"));
        } else {
            GoToState(ConsoleInputStateHelper.InputType.AnyPlayerNumber, pContext.getString(R.string.basketball_playercancelscore_title), mContext.getString(R.string.basketball_playergotscore_subtitle),
                    Color.parseColor("#FFC7C6"));
        }
    }


    /*************************************************************************************
     * Processing click events
     ************************************************************************************/


    /** User pressed OK button */
    @Override
    public void OnOK(String pEnteredValue) {
        GoToFinish();
        if (mIsTeamA) {
            if (mGotScore) {
                // The entered player number is passed on as text, unparsed.
                mBandyScoreboardView.TeamAPlayerGotScore(pEnteredValue);
            }
        } else {
            if (mGotScore) {
                mBandyScoreboardView.TeamBPlayerGotScore(pEnteredValue);
            }
        }
    }

    /** User has clicked cancel button */
    @Override
    public void OnCancel() {
        GoToFinish();
    }


    /*************************************************************************************
     * Other functions
     ************************************************************************************/


    /**
     * Return hint text this point of time
     * @param pEnteredData  Entered data yet
     * @return Hint text to show, can be null
     */
    @Override
    public String GetHintText(String pEnteredData) {
        // An empty entry gives no hint. pEnteredData must be non-null, because equals is called on
        // it.
        if (pEnteredData.equals("")) {
            return null;
        } else {
            //Find player information matching to this number
            for (int i=0 ; i < mPlayerInfoList.size() ; i++) {
                BandyPlayerInfo playerinfo = mPlayerInfoList.get(i);

                if (playerinfo.Number.ReadValue().equals(pEnteredData)) {
                    return playerinfo.Name.ReadValue();
                }
            }
            // An entered number that matches no player gives no hint.
            return null;
        }
    }

}
