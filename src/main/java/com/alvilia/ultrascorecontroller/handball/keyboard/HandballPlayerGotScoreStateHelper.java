/*
 * Asks for a player number for one handball team, then records a goal for that player or takes one
 * back on the scoreboard view. The constructor shows the prompt at once, with the title and colour
 * chosen by whether this is a goal or a cancel. OnOK closes the input before it updates the left
 * or right side, and OnCancel only closes it. The roster turns a typed number into a name hint.
 */
package com.alvilia.ultrascorecontroller.handball.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.handball.HandballPlayerInfo;
import com.alvilia.ultrascorecontroller.handball.HandballScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

import java.util.List;

// 處理球員得分
public class HandballPlayerGotScoreStateHelper extends KeyboardStateHelper {

    private Context mContext;
    private boolean mIsTeamA;
    /**
     * True records a goal; false cancels one. It chooses both the prompt and the scoreboard call.
     */
    private boolean mGotScore;
    private List<HandballPlayerInfo> mPlayerInfoList;
    private HandballScoreboardView mHandballScoreboardView;

    public HandballPlayerGotScoreStateHelper(Context pContext, HandballScoreboardView pScoreboardView, boolean pNormal,
                                             boolean pIsTeamA, boolean pGotScore,
                                             List<HandballPlayerInfo> pPlayerInfoList) {
        // pNormal goes straight to the base class and is not used by this class.
        super(pContext, pScoreboardView, pNormal);
        mContext = pContext;
        mHandballScoreboardView = pScoreboardView;
        mIsTeamA = pIsTeamA;
        mGotScore = pGotScore;
        mPlayerInfoList = pPlayerInfoList;
        // The prompt is shown during construction, so the helper is ready for input as soon as it
        // is built. The goal and cancel prompts differ only in title and colour and share the
        // subtitle.
        if (mGotScore) {
            GoToState(InputType.PlayerNumeber,
                    mContext.getString(R.string.basketball_playergotscore_title),
                    mContext.getString(R.string.basketball_playergotscore_subtitle),
                    Color.parseColor("#C4F1FF"));
        } else {
            GoToState(InputType.PlayerNumeber,
                    mContext.getString(R.string.basketball_playercancelscore_title),
                    mContext.getString(R.string.basketball_playergotscore_subtitle),
                    Color.parseColor("#FFC7C6"));
        }
    }

    public void OnOK(String pInput) {
        // Input is closed first, then the entered number goes to the scoreboard unchecked, even if
        // it matches no one in the roster.
        GoToFinish();
        if (mIsTeamA) {
            if (mGotScore)
                mHandballScoreboardView.LeftPlayerGotScore(pInput);
            else
                mHandballScoreboardView.LeftPlayerCancelGotScore(pInput);
        } else {
            if (mGotScore)
                mHandballScoreboardView.RightPlayerGotScore(pInput);
            else
                mHandballScoreboardView.RightPlayerCancelGotScore(pInput);
        }
    }

    public void OnCancel() {
        GoToFinish();
    }

    public String GetHintText(String pInput) {
        String hint = null;
        // Same lookup as the foul helper: empty input returns null, and otherwise the first exact
        // number-string match gives the name. No match returns null.
        if (!pInput.equals("")) {
            HandballPlayerInfo playerInfo;
            for (int i = 0; i < mPlayerInfoList.size(); i++) {
                playerInfo = mPlayerInfoList.get(i);
                if (playerInfo.GetNumber().equals(pInput)) {
                    hint = playerInfo.GetName();
                    break;
                }
            }
        }
        return hint;
    }

}
