/*
 * Walks the user through choosing a foul kind and entering a player number for one handball team,
 * then records the foul or its cancellation on the scoreboard view. The constructor fixes the
 * team, whether this is a foul or a cancel, and the roster, then shows the first screen at once.
 * While input is open, pressing that team's foul key with the expected function keys steps through
 * the foul kinds and redraws the prompt. OnOK closes the input, then applies the current kind to
 * the entered number. The player list gives the name hint for a typed number.
 */
package com.alvilia.ultrascorecontroller.handball.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.handball.HandballPlayerInfo;
import com.alvilia.ultrascorecontroller.handball.HandballScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

import java.util.List;

// 處理球員犯規
public class HandballPlayerFoulStateHelper extends KeyboardStateHelper {

    private Context mContext;
    /**
     * True when recording a foul, false when cancelling one; it sets the kind cycle length, the
     * expected function keys and the prompt colour.
     */
    private boolean mFoul;
    private boolean mIsTeamA;
    /**
     * Roster searched by GetHintText for the player name shown as a hint.
     */
    private List<HandballPlayerInfo> mPlayerInfoList;
    /**
     * Current foul kind: 0 penalty, 1 yellow card, 2 red card. Foul mode uses all three; cancel
     * mode uses only 0 and 1.
     */
    private int mFoulState;
    /**
     * Function-key value ProcessKey must see exactly before it cycles the foul kind.
     */
    private int mFunctionKey;
    private HandballScoreboardView mHandballScoreboardView;

    public HandballPlayerFoulStateHelper(Context pContext, HandballScoreboardView pScoreboardView, boolean pIsTeamA,
                                         boolean pFoul, List<HandballPlayerInfo> pPlayerInfoList) {
        super(pContext, pScoreboardView, true);
        mContext = pContext;
        mHandballScoreboardView = pScoreboardView;
        mIsTeamA = pIsTeamA;
        mPlayerInfoList = pPlayerInfoList;
        // Every session starts at the penalty kind.
        mFoulState = 0;
        mFoul = pFoul;
        if (pFoul)
            mFunctionKey = 0;
        else
            mFunctionKey = 1;
        // Shows the penalty prompt straight away, so the user can type a number without pressing
        // any key first.
        GoToFoulState();
    }

    public void OnOK(String pInput) {
        // Input is closed before the scoreboard is updated, whichever kind is chosen.
        GoToFinish();
        if (mIsTeamA) {
            // Each kind and mode maps to one scoreboard call for the left side. Kind 2 with a
            // cancel does nothing, but ProcessKey never reaches kind 2 in cancel mode.
            if (mFoulState == 0) {
                if (mFoul) {
                    mHandballScoreboardView.LeftPlayerPenalty(pInput);
                } else {
                    mHandballScoreboardView.LeftPlayerCancelPenalty(pInput);
                }
            } else if (mFoulState == 1) {
                if (mFoul) {
                    mHandballScoreboardView.LeftPlayerYellowCardFoul(pInput);
                } else {
                    mHandballScoreboardView.LeftPlayerCancelFoul(pInput);
                }
            } else if (mFoulState == 2) {
                if (mFoul) {
                    mHandballScoreboardView.LeftPlayerRedCardFoul(pInput);
                }
            }
        } else {
            if (mFoulState == 0) {
                if (mFoul) {
                    mHandballScoreboardView.RightPlayerPenalty(pInput);
                } else {
                    mHandballScoreboardView.RightPlayerCancelPenalty(pInput);
                }
            } else if (mFoulState == 1) {
                if (mFoul) {
                    mHandballScoreboardView.RightPlayerYellowCardFoul(pInput);
                } else {
                    mHandballScoreboardView.RightPlayerCancelFoul(pInput);
                }
            } else if (mFoulState == 2) {
                if (mFoul) {
                    mHandballScoreboardView.RightPlayerRedCardFoul(pInput);
                }
            }
        }
    }

    public void OnCancel() {
        GoToFinish();
    }

    public String GetHintText(String pInput) {
        String hint = null;
        // Empty input returns null with no search. A null input would throw here.
        if (!pInput.equals("")) {
            HandballPlayerInfo playerInfo;
            // Linear scan; the first player whose number string equals the input exactly wins, so
            // "07" does not match "7". No match leaves the hint null.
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

    public boolean ProcessKey(KeyboardController.Key pKey, int pFunctionKeys) {
        boolean needRedraw = false;

        // The base class sees the key first; the checks below then use the input state it may have
        // changed.
        super.ProcessKey(pKey, pFunctionKeys);
        do {
            // Only cycles while an input prompt is open.
            if (mKeyboardInputView == null || mInputType == InputType.None)
                break;
            // The function keys must equal the expected value exactly, so in foul mode any extra
            // function key stops the cycle.
            if (pFunctionKeys != mFunctionKey)
                break;

            // Only the pressing team's own foul key cycles; the other team's key is ignored here.
            if (mIsTeamA) {
                if (pKey != KeyboardController.Key.HomeFoul)
                    break;
            } else {
                if (pKey != KeyboardController.Key.GuestFoul)
                    break;
            }

            // Foul mode cycles 0→1→2→0, so three presses bring it back to penalty. Cancel mode
            // cycles 0→1→0, so no red-card cancel exists.
            if (mFoul)
                mFoulState = (mFoulState + 1) % 3;
            else
                mFoulState = (mFoulState + 1) % 2;
            GoToFoulState();

            // Tells the caller to redraw only when the kind changed.
            needRedraw = true;
        } while (false);

        return needRedraw;
    }

    private void GoToFoulState() {
        // Title follows the kind; the subtitle is the same in every case. Fouls use one colour and
        // cancels another, which tells the two modes apart on screen.
        if (mFoulState == 0) {
            if (mFoul) {
                GoToState(InputType.PlayerNumeber,
                        mContext.getString(R.string.handball_playerfoul_penalty_title),
                        mContext.getString(R.string.handball_playerfoul_subtitle),
                        Color.parseColor("#F4BD90"));
            } else {
                GoToState(InputType.PlayerNumeber,
                        mContext.getString(R.string.handball_playerfoul_penalty_title),
                        mContext.getString(R.string.handball_playerfoul_subtitle),
                        Color.parseColor("#ADBA91"));
            }
        } else if (mFoulState == 1) {
            if (mFoul) {
                GoToState(InputType.PlayerNumeber,
                        mContext.getString(R.string.handball_playerfoul_yellowcard_title),
                        mContext.getString(R.string.handball_playerfoul_subtitle),
                        Color.parseColor("#F4BD90"));
            } else {
                GoToState(InputType.PlayerNumeber,
                        mContext.getString(R.string.handball_playerfoul_yellowcard_title),
                        mContext.getString(R.string.handball_playerfoul_subtitle),
                        Color.parseColor("#ADBA91"));
            }
        } else if (mFoulState == 2) {
            if (mFoul) {
                GoToState(InputType.PlayerNumeber,
                        mContext.getString(R.string.handball_playerfoul_redcard_title),
                        mContext.getString(R.string.handball_playerfoul_subtitle),
                        Color.parseColor("#F4BD90"));
            }
        }
    }

}
