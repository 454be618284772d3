/*
 * Drives a console input prompt that records a card penalty against a player of the one team
 * chosen at construction. The prompt starts on a green card. Each press of that team's penalty key
 * moves the card from green to yellow to red and back again, and re-enters the prompt with a
 * matching title and colour. While a number is typed, it is matched against the player list so the
 * player's name can be shown as a hint. On OK, the number goes to the scoreboard method for that
 * team and the current card.
 */
package com.alvilia.ultrascorecontroller.fieldhockey.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyPlayerInfo;
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyScoreboardView;

import java.util.List;

public class FieldHockeyPlayerPenaltyStateHelper extends ConsoleInputStateHelper {

   private FieldHockeyScoreboardView   mFieldHockeyScoreboardView;
   private boolean                     mIsTeamA;
   /**
    * Card being entered: 0 is green, 1 is yellow, 2 is red. The modulo in ProcessKey keeps the
    * value in that range.
    */
   private int                         mPenaltyState;
   private List<FieldHockeyPlayerInfo> mPlayerInfoList;

   public FieldHockeyPlayerPenaltyStateHelper(Context pContext, FieldHockeyScoreboardView pFieldHockeyScoreboardView,
                                              boolean pIsTeamA, List<FieldHockeyPlayerInfo> pPlayerInfoList) {

      super(pContext, pFieldHockeyScoreboardView, true);

      mFieldHockeyScoreboardView = pFieldHockeyScoreboardView;
      mIsTeamA                   = pIsTeamA;
      mPlayerInfoList            = pPlayerInfoList;

      mPenaltyState = 0; // 0:Green, 1:Yellow, 2:Red

      GoToPenaltyState();
   }

   /**
    * Finishes the prompt first, then passes the typed player number to the penalty method for the
    * team and the current card.
    */
   @Override
   public void OnOK(String pValue) {

      GoToFinish();

      if (mIsTeamA) {
         if (mPenaltyState == 0) {
            mFieldHockeyScoreboardView.TeamAPlayerGreenCardPenalty(pValue);
         } else if (mPenaltyState == 1) {
            mFieldHockeyScoreboardView.TeamAPlayerYellowCardPenalty(pValue);
         } else if (mPenaltyState == 2) {
            mFieldHockeyScoreboardView.TeamAPlayerRedCardPenalty(pValue);
         }

      } else {
         if (mPenaltyState == 0) {
            mFieldHockeyScoreboardView.TeamBPlayerGreenCardPenalty(pValue);
         } else if (mPenaltyState == 1) {
            mFieldHockeyScoreboardView.TeamBPlayerYellowCardPenalty(pValue);
         } else if (mPenaltyState == 2) {
            mFieldHockeyScoreboardView.TeamBPlayerRedCardPenalty(pValue);
         }
      }
   }

   @Override
   public void OnCancel() {

      GoToFinish();
   }

   /**
    * Returns the name of the first player whose number text exactly equals the typed value. It
    * returns null when nothing is typed or no player matches. For example, with players 7 and 17
    * in the list, typing "1" gives null and typing "17" gives the second player's name.
    */
   @Override
   public String GetHintText(String pValue) {

      String playername = null;

      if (pValue.equals("")) {
         return playername;
      }

      for (int i = 0; i < mPlayerInfoList.size(); i++) {

         FieldHockeyPlayerInfo playerinfo = mPlayerInfoList.get(i);

         if (playerinfo.Number.ReadValue().equals(pValue)) {

            playername = playerinfo.Name.ReadValue();
            break;
         }
      }

      return playername;
   }

   /**
    * Lets the base class handle the key first. It then consumes only this team's penalty key, and
    * only while an input view and input type are present. Any other key, or any key without an
    * active prompt, returns false.
    */
   @Override
   public boolean ProcessKey(ConsoleController.Key pKey, int pFunctionKey) {

      super.ProcessKey(pKey, pFunctionKey);

      if (mConsoleInputView == null) {
         return false;
      }

      if (mInputType == InputType.None) {
         return false;
      }

      if (mIsTeamA) {
         if (pKey != ConsoleController.Key.HomePenalty) {
            return false;
         }
      } else {
         if (pKey != ConsoleController.Key.GuestPenalty) {
            return false;
         }
      }

      // Three presses bring the card back to the start: from red (2), (2 + 1) % 3 gives green (0).
      mPenaltyState = (mPenaltyState + 1) % 3; // 0 -> 1 -> 2 -> 0 ...
      GoToPenaltyState();

      return true;
   }

   /**
    * Shows the prompt for the current card, with a card-specific title and colour and the shared
    * player-foul subtitle. Every card asks for any player number.
    */
   private void GoToPenaltyState() {

      if (mPenaltyState == 0) {

         GoToState(InputType.AnyPlayerNumber,
                   mContext.getString(R.string.fieldhockey_greencard_title),
                   mContext.getString(R.string.fieldhockey_playerfoul_subtitle),
                   Color.GREEN);

      } else if (mPenaltyState == 1) {

         GoToState(InputType.AnyPlayerNumber,
                   mContext.getString(R.string.fieldhockey_yellowcard_title),
                   mContext.getString(R.string.fieldhockey_playerfoul_subtitle),
                   Color.YELLOW);

      } else if (mPenaltyState == 2) {

         GoToState(InputType.AnyPlayerNumber,
                   mContext.getString(R.string.fieldhockey_redcard_title),
                   mContext.getString(R.string.fieldhockey_playerfoul_subtitle),
                   Color.RED);
      }
   }
}
