/*
 * Runs a badminton scoreboard screen. It is a ScoreboardView subclass that lays out score,
 * game-history, card, serve and player widgets, shows the values that incoming controller commands
 * report, and turns taps and console keys into outgoing software commands. Each shown value is
 * kept in a MatchData entry, and the view showing it is refreshed right after that entry is
 * written, so Initialize can rebuild the whole screen from the entries alone.
 * ProcessOpenScoreboardCommand and ProcessControlScoreboardCommand are the inbound paths that
 * write those entries. The Team* senders, NextGame and the tap handlers write no MatchData; they
 * only send commands through CommunicateHelper. One shared field-exchanged flag mirrors the halves
 * in onLayout and drives the serve triangle directions, the serve arrow image, the bottom toolbar
 * and the console key mapping.
 */
package com.alvilia.ultrascorecontroller.badminton;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand;
import com.alvilia.ultrascorecontroller.ScoreboardControllerScreen;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.badminton.tablet.BadmintonBottomToolbar;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerManager;
import com.alvilia.ultrascorecontroller.scoreboard.CircleView;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.scoreboard.RectangleView;
import com.alvilia.ultrascorecontroller.scoreboard.TriangleView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BadmintonScoreboardView extends ScoreboardView
{
    /**
     * Supplies the rules for HasWinnerOfGame and the game count used by the deciding-game side
     * switch in ProcessControlScoreboardCommand. ProcessSetPropertiesCommand replaces its values.
     */
    private BadmintonScoreboardSettings mSettings = null;

    /**
     * Header texts. The event title runs across the top, and each side has a player line and a
     * team name. Each side's pair moves between the left and right halves when the field is
     * exchanged.
     */
    private HintTextView mEventView = null;
    private HintTextView mTeamAPlayerView = null;
    private HintTextView mTeamBPlayerView = null;
    private HintTextView mTeamANameView = null;
    private HintTextView mTeamBNameView = null;

    /**
     * Current-game widgets: the game label in the centre, a serve circle per side, the large
     * running scores, and the plus/minus buttons that send one-point score and cancel commands.
     */
    private HintTextView mGameView = null;
    private CircleView mTeamAServeView = null;
    private CircleView mTeamBServeView = null;
    private HintTextView mTeamAScoreView = null;
    private HintTextView mTeamBScoreView = null;
    private Button mTeamAScorePlusBtn = null;
    private Button mTeamAScoreMinusBtn = null;
    private Button mTeamBScorePlusBtn = null;
    private Button mTeamBScoreMinusBtn = null;

    /**
     * The GameWon caption views hold fixed text from resources. The GameWon value views show the
     * count received from the controller.
     */
    private HintTextView mTeamAGameWonTextView = null;
    private HintTextView mTeamBGameWonTextView = null;
    private HintTextView mTeamAGameWonView = null;
    private HintTextView mTeamBGameWonView = null;

    /**
     * Per-game history grid of five rows, each holding a team A score, a separator and a team B
     * score. Rows are fixed from 20 to 60 percent of the height in 8 percent steps, and only the A
     * and B columns swap on exchange.
     */
    private HintTextView mGame1TeamAScoreView = null;
    private HintTextView mGame1TeamBScoreView = null;
    private HintTextView mGame1ColonView = null;
    private HintTextView mGame2TeamAScoreView = null;
    private HintTextView mGame2TeamBScoreView = null;
    private HintTextView mGame2ColonView = null;
    private HintTextView mGame3TeamAScoreView = null;
    private HintTextView mGame3TeamBScoreView = null;
    private HintTextView mGame3ColonView = null;
    private HintTextView mGame4TeamAScoreView = null;
    private HintTextView mGame4TeamBScoreView = null;
    private HintTextView mGame4ColonView = null;
    private HintTextView mGame5TeamAScoreView = null;
    private HintTextView mGame5TeamBScoreView = null;
    private HintTextView mGame5ColonView = null;

    /**
     * Card indicators. They are drawn from an int that the SetVisible card commands store as 0 or
     * 1.
     */
    private RectangleView mTeamAYellowCardView = null;
    private RectangleView mTeamARedCardView = null;
    private RectangleView mTeamBYellowCardView = null;
    private RectangleView mTeamBRedCardView = null;

    /**
     * Leads to NextGame, which either sends the next-game command at once or asks for confirmation
     * first.
     */
    private Button mNextGameBtn = null;

    /**
     * Individual player names for the court diagram at the bottom. On exchange, player 1 and
     * player 2 also trade vertical rows.
     */
    private HintTextView mTeamAPlayer1View = null;
    private HintTextView mTeamAPlayer2View = null;
    private HintTextView mTeamBPlayer1View = null;
    private HintTextView mTeamBPlayer2View = null;

    /**
     * Tappable serve markers beside each player name. UpdateServeArrowView lights at most one of
     * them, and ExchangeField flips the way they point.
     */
    private TriangleView mTeamAServe1View = null;
    private TriangleView mTeamAServe2View = null;
    private TriangleView mTeamBServe1View = null;
    private TriangleView mTeamBServe2View = null;
    /**
     * Switch-player icons send SwitchPlayerA or SwitchPlayerB. They are hidden when the opened
     * match type is S.
     */
    private ImageView mSwitchTeamAPlayerView = null;
    private ImageView mSwitchTeamBPlayerView = null;
    private ImageView mServeArrowView = null;

    /**
     * IRM status views. Each shows its IRM text, or a placeholder when the text is empty, and
     * opens the IRM dialog when tapped.
     */
    private HintTextView mTeamAIrmView = null;
    private HintTextView mTeamBIrmView = null;

    /**
     * Narrow vertical buttons at the lower left: the Confirm toggle and the next-contest request.
     */
    private Button mFinishBtn = null;
    private Button mNextContestBtn = null;

    /**
     * Null until CreateBottomToolbar runs, which is why ExchangeField checks it before use.
     */
    private BadmintonBottomToolbar mBottomToolbar = null;

    /**
     * Stored match state. Each entry mirrors one shown value and is written before the view
     * showing it is refreshed, so reading an entry back always matches the screen.
     */
    private MatchData mMatchID = null;
    private MatchData mMatchType = null;
    private MatchData mEvent = null;
    private MatchData mTeamAName = null;
    private MatchData mTeamAPlayer = null;
    private MatchData mTeamAPlayer1 = null;
    private MatchData mTeamAPlayer2 = null;
    private MatchData mTeamBName = null;
    private MatchData mTeamBPlayer = null;
    private MatchData mTeamBPlayer1 = null;
    private MatchData mTeamBPlayer2 = null;
    /**
     * mGame holds the numeric game index that is compared with the settings' game count. mGameName
     * holds only the label text shown in mGameView; the two are set by separate commands.
     */
    private MatchData mGame = null;
    private MatchData mGameName = null;
    private MatchData mTeamAScore = null;
    private MatchData mTeamBScore = null;
    private MatchData mTeamAGameWon = null;
    private MatchData mTeamBGameWon = null;
    private MatchData mGame1TeamAScore = null;
    private MatchData mGame1Colon = null;
    private MatchData mGame1TeamBScore = null;
    private MatchData mGame2TeamAScore = null;
    private MatchData mGame2Colon = null;
    private MatchData mGame2TeamBScore = null;
    private MatchData mGame3TeamAScore = null;
    private MatchData mGame3Colon = null;
    private MatchData mGame3TeamBScore = null;
    private MatchData mGame4TeamAScore = null;
    private MatchData mGame4Colon = null;
    private MatchData mGame4TeamBScore = null;
    private MatchData mGame5TeamAScore = null;
    private MatchData mGame5Colon = null;
    private MatchData mGame5TeamBScore = null;
    private MatchData mTeamAYellowCard = null;
    private MatchData mTeamARedCard = null;
    private MatchData mTeamBYellowCard = null;
    private MatchData mTeamBRedCard = null;
    /**
     * Serve type code. Values 1 to 8 choose the arrow image and the lit serve triangle; any other
     * value, including the 0 written by Initialize, lights none.
     */
    private MatchData mServeType = null;
    /**
     * Side-swap flag read by onLayout, Initialize, UpdateServeArrowView, CreateBottomToolbar and
     * the console key mapping. Only ExchangeField (toggle) and Initialize(true) (reset to false)
     * write it.
     */
    private MatchData mFieldExchanged = null;
    private MatchData mTeamAIrm = null;
    private MatchData mTeamBIrm = null;
    /**
     * Set from the UpdateMatchState command. It decides the Finish button tint and which Confirm
     * value a tap on that button sends.
     */
    private MatchData mMatchFinished = null;

    /**
     * Builds every child widget, wires its listener and adds it in a fixed order, then creates the
     * MatchData entries. No stored value is shown until Initialize runs, and nothing is positioned
     * until onLayout.
     */
    public BadmintonScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController, MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode)
    {
        // The base class receives the communication controllers and timer managers. The
        // mSoftwareCommunicateController and mMonsterCommunicateController fields used by every
        // command sender below are inherited from it.
        super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        // The settings object is built from the context alone here. The game rules it reports can
        // later be replaced by ProcessSetPropertiesCommand.
        mSettings = new BadmintonScoreboardSettings(pContext);

        mEventView = new HintTextView(pContext);
        mEventView.SetActiveColor("#FFFFFF");
        // Children are added in construction order, and ViewGroup draws later children over
        // earlier ones where their rectangles overlap. For example, the team A card rectangles at
        // 10 to 15 percent of the width lie inside the score view's 10 to 40 percent span and,
        // being added later, draw over it.
        addView(mEventView);

        mTeamAPlayerView = new HintTextView(pContext);
        mTeamAPlayerView.SetActiveColor("#FFFF00");
        addView(mTeamAPlayerView);

        mTeamANameView = new HintTextView(pContext);
        mTeamANameView.SetActiveColor("#FFFF00");
        addView(mTeamANameView);

        mTeamBPlayerView = new HintTextView(pContext);
        mTeamBPlayerView.SetActiveColor("#FFFF00");
        addView(mTeamBPlayerView);

        mTeamBNameView = new HintTextView(pContext);
        mTeamBNameView.SetActiveColor("#FFFF00");
        addView(mTeamBNameView);

        mGameView = new HintTextView(pContext);
        mGameView.SetActiveColor("#00FF00");
        addView(mGameView);

        // Both serve circles are created with the same direction. Only their on/off state changes
        // later, through the TeamA:Serve and TeamB:Serve commands.
        mTeamAServeView = new CircleView(pContext, CircleView.Direction.Left);
        mTeamAServeView.SetActiveColor("#FFFF00");
        mTeamAServeView.SetDeactiveColor("#000000");
        addView(mTeamAServeView);

        mTeamBServeView = new CircleView(pContext, CircleView.Direction.Left);
        mTeamBServeView.SetActiveColor("#FFFF00");
        mTeamBServeView.SetDeactiveColor("#000000");
        addView(mTeamBServeView);

        mTeamAScoreView = new HintTextView(pContext);
        mTeamAScoreView.SetActiveColor("#FF0000");
        addView(mTeamAScoreView);

        mTeamBScoreView = new HintTextView(pContext);
        mTeamBScoreView.SetActiveColor("#FF0000");
        addView(mTeamBScoreView);

        mTeamAScorePlusBtn = new Button(pContext);
        mTeamAScorePlusBtn.setText("+");
        // Text size is one fifteenth of the display height in pixels, so a display 1080 pixels
        // high gives 72 px. The minus button and the team B buttons use the same rule.
        mTeamAScorePlusBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 15);
        mTeamAScorePlusBtn.setOnClickListener(mTeamAScorePlusBtnClick);
        addView(mTeamAScorePlusBtn);

        mTeamAScoreMinusBtn = new Button(pContext);
        mTeamAScoreMinusBtn.setText("-");
        mTeamAScoreMinusBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 15);
        mTeamAScoreMinusBtn.setOnClickListener(mTeamAScoreMinusBtnClick);
        addView(mTeamAScoreMinusBtn);

        mTeamBScorePlusBtn = new Button(pContext);
        mTeamBScorePlusBtn.setText("+");
        mTeamBScorePlusBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 15);
        mTeamBScorePlusBtn.setOnClickListener(mTeamBScorePlusBtnClick);
        addView(mTeamBScorePlusBtn);

        mTeamBScoreMinusBtn = new Button(pContext);
        mTeamBScoreMinusBtn.setText("-");
        mTeamBScoreMinusBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 15);
        mTeamBScoreMinusBtn.setOnClickListener(mTeamBScoreMinusBtnClick);
        addView(mTeamBScoreMinusBtn);

        mTeamAGameWonTextView = new HintTextView(pContext);
        // The caption view gets its fixed text now and is never updated later; only the GameWon
        // value views below change.
        mTeamAGameWonTextView.UpdateHintText(pContext.getString(R.string.badminton_toolbar_gamewon));
        mTeamAGameWonTextView.SetActiveColor("#00FF00");
        addView(mTeamAGameWonTextView);

        mTeamBGameWonTextView = new HintTextView(pContext);
        mTeamBGameWonTextView.UpdateHintText(pContext.getString(R.string.badminton_toolbar_gamewon));
        mTeamBGameWonTextView.SetActiveColor("#00FF00");
        addView(mTeamBGameWonTextView);

        mTeamAGameWonView = new HintTextView(pContext);
        mTeamAGameWonView.SetActiveColor("#00FF00");
        addView(mTeamAGameWonView);

        mTeamBGameWonView = new HintTextView(pContext);
        mTeamBGameWonView.SetActiveColor("#00FF00");
        addView(mTeamBGameWonView);

        mGame1TeamAScoreView = new HintTextView(pContext);
        mGame1TeamAScoreView.SetActiveColor("#FFFF00");
        addView(mGame1TeamAScoreView);

        mGame1TeamBScoreView = new HintTextView(pContext);
        mGame1TeamBScoreView.SetActiveColor("#FFFF00");
        addView(mGame1TeamBScoreView);

        mGame1ColonView = new HintTextView(pContext);
        mGame1ColonView.SetActiveColor("#FFFF00");
        addView(mGame1ColonView);

        mGame2TeamAScoreView = new HintTextView(pContext);
        mGame2TeamAScoreView.SetActiveColor("#FFFF00");
        addView(mGame2TeamAScoreView);

        mGame2TeamBScoreView = new HintTextView(pContext);
        mGame2TeamBScoreView.SetActiveColor("#FFFF00");
        addView(mGame2TeamBScoreView);

        mGame2ColonView = new HintTextView(pContext);
        mGame2ColonView.SetActiveColor("#FFFF00");
        addView(mGame2ColonView);

        mGame3TeamAScoreView = new HintTextView(pContext);
        mGame3TeamAScoreView.SetActiveColor("#FFFF00");
        addView(mGame3TeamAScoreView);

        mGame3TeamBScoreView = new HintTextView(pContext);
        mGame3TeamBScoreView.SetActiveColor("#FFFF00");
        addView(mGame3TeamBScoreView);

        mGame3ColonView = new HintTextView(pContext);
        mGame3ColonView.SetActiveColor("#FFFF00");
        addView(mGame3ColonView);

        mGame4TeamAScoreView = new HintTextView(pContext);
        mGame4TeamAScoreView.SetActiveColor("#FFFF00");
        addView(mGame4TeamAScoreView);

        mGame4TeamBScoreView = new HintTextView(pContext);
        mGame4TeamBScoreView.SetActiveColor("#FFFF00");
        addView(mGame4TeamBScoreView);

        mGame4ColonView = new HintTextView(pContext);
        mGame4ColonView.SetActiveColor("#FFFF00");
        addView(mGame4ColonView);

        mGame5TeamAScoreView = new HintTextView(pContext);
        mGame5TeamAScoreView.SetActiveColor("#FFFF00");
        addView(mGame5TeamAScoreView);

        mGame5TeamBScoreView = new HintTextView(pContext);
        mGame5TeamBScoreView.SetActiveColor("#FFFF00");
        addView(mGame5TeamBScoreView);

        mGame5ColonView = new HintTextView(pContext);
        mGame5ColonView.SetActiveColor("#FFFF00");
        addView(mGame5ColonView);

        // Initialize and the card commands later feed this view 0 or 1 through
        // UpdateRectangleView.
        mTeamAYellowCardView = new RectangleView(pContext, 1);
        mTeamAYellowCardView.SetActiveColor("#FFFF00");
        addView(mTeamAYellowCardView);

        mTeamARedCardView = new RectangleView(pContext, 1);
        mTeamARedCardView.SetActiveColor("#FF0000");
        addView(mTeamARedCardView);

        mTeamBYellowCardView = new RectangleView(pContext, 1);
        mTeamBYellowCardView.SetActiveColor("#FFFF00");
        addView(mTeamBYellowCardView);

        mTeamBRedCardView = new RectangleView(pContext, 1);
        mTeamBRedCardView.SetActiveColor("#FF0000");
        addView(mTeamBRedCardView);

        mNextGameBtn = new Button(pContext);
        mNextGameBtn.setText(pContext.getString(R.string.badminton_scoreboard_next_game));
        // The next-game button uses a smaller size, one twenty-fifth of the display height, which
        // is about 43 px for a height of 1080.
        mNextGameBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 25);
        mNextGameBtn.setOnClickListener(mNextGameBtnClick);
        addView(mNextGameBtn);

        mTeamAPlayer1View = new HintTextView(pContext);
        mTeamAPlayer1View.SetActiveColor("#FFFFFF");
        addView(mTeamAPlayer1View);

        mTeamAPlayer2View = new HintTextView(pContext);
        mTeamAPlayer2View.SetActiveColor("#FFFFFF");
        addView(mTeamAPlayer2View);

        mTeamBPlayer1View = new HintTextView(pContext);
        mTeamBPlayer1View.SetActiveColor("#FFFFFF");
        addView(mTeamBPlayer1View);

        mTeamBPlayer2View = new HintTextView(pContext);
        mTeamBPlayer2View.SetActiveColor("#FFFFFF");
        addView(mTeamBPlayer2View);

        mServeArrowView = new ImageView(pContext);
        addView(mServeArrowView);

        // Team A triangles start pointing right and team B triangles left, which matches the
        // unexchanged state. Initialize and ExchangeField reset these directions from the stored
        // flag.
        mTeamAServe1View = new TriangleView(pContext, TriangleView.Direction.Right);
        mTeamAServe1View.setOnClickListener(mTeamAServe1ViewClick);
        addView(mTeamAServe1View);

        mTeamAServe2View = new TriangleView(pContext, TriangleView.Direction.Right);
        mTeamAServe2View.setOnClickListener(mTeamAServe2ViewClick);
        addView(mTeamAServe2View);

        mTeamBServe1View = new TriangleView(pContext, TriangleView.Direction.Left);
        mTeamBServe1View.setOnClickListener(mTeamBServe1ViewClick);
        addView(mTeamBServe1View);

        mTeamBServe2View = new TriangleView(pContext, TriangleView.Direction.Left);
        mTeamBServe2View.setOnClickListener(mTeamBServe2ViewClick);
        addView(mTeamBServe2View);

        // Both switch icons share one drawable. Their visibility is set later by
        // ProcessOpenScoreboardCommand.
        mSwitchTeamAPlayerView = new ImageView(pContext);
        mSwitchTeamAPlayerView.setImageResource(R.drawable.badminton_switch_player);
        mSwitchTeamAPlayerView.setOnClickListener(mSwitchTeamAPlayerViewClick);
        addView(mSwitchTeamAPlayerView);

        mSwitchTeamBPlayerView = new ImageView(pContext);
        mSwitchTeamBPlayerView.setImageResource(R.drawable.badminton_switch_player);
        mSwitchTeamBPlayerView.setOnClickListener(mSwitchTeamBPlayerViewClick);
        addView(mSwitchTeamBPlayerView);

        mServeArrowView = new ImageView(pContext);
        addView(mServeArrowView);

        // The IRM views get no text or colour here; Initialize gives them their placeholder or IRM
        // text and the matching active colour.
        mTeamAIrmView = new HintTextView(pContext);
        mTeamAIrmView.setOnClickListener(mTeamAIrmClick);
        addView(mTeamAIrmView);

        mTeamBIrmView = new HintTextView(pContext);
        mTeamBIrmView.setOnClickListener(mTeamBIrmClick);
        addView(mTeamBIrmView);

        mFinishBtn = new Button(pContext);
        String finishtext = pContext.getString(R.string.badminton_scoreboard_finish);
        String newfinishtext = "";
        // Each character of the label goes on its own line, so "OK" becomes "O\nK\n". The text
        // then reads top to bottom inside the button, which is 6 percent of the width wide and 35
        // percent of the height tall.
        for (int charIndex = 0; charIndex < finishtext.length(); charIndex++)
        {
            newfinishtext += finishtext.substring(charIndex, charIndex + 1) + "\n";
        }
        mFinishBtn.setText(newfinishtext);
        mFinishBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 25);
        mFinishBtn.setOnClickListener(mFinishBtnClick);
        addView(mFinishBtn);

        mNextContestBtn = new Button(pContext);
        String nexttext = pContext.getString(R.string.badminton_scoreboard_next_match);
        String newnexttext = "";
        for (int charIndex = 0; charIndex < nexttext.length(); charIndex++)
        {
            newnexttext += nexttext.substring(charIndex, charIndex + 1) + "\n";
        }
        mNextContestBtn.setText(newnexttext);
        mNextContestBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 25);
        mNextContestBtn.setOnClickListener(mNextContestBtnClick);
        addView(mNextContestBtn);

        // Each entry's key is the fully qualified class name plus a fixed suffix, so every field
        // has its own key.
        mMatchID = new MatchData(pContext, this.getClass().getName() + "_match_id");
        mMatchType = new MatchData(pContext, this.getClass().getName() + "_type");
        mEvent = new MatchData(pContext, this.getClass().getName() + "_event");
        mTeamAName = new MatchData(pContext, this.getClass().getName() + "_teama_name");
        mTeamAPlayer = new MatchData(pContext, this.getClass().getName() + "_teama_player");
        mTeamAPlayer1 = new MatchData(pContext, this.getClass().getName() + "_teama_player1");
        mTeamAPlayer2 = new MatchData(pContext, this.getClass().getName() + "_teama_player2");
        mTeamBName = new MatchData(pContext, this.getClass().getName() + "_teamb_name");
        mTeamBPlayer = new MatchData(pContext, this.getClass().getName() + "_teamb_player");
        mTeamBPlayer1 = new MatchData(pContext, this.getClass().getName() + "_teamb_player1");
        mTeamBPlayer2 = new MatchData(pContext, this.getClass().getName() + "_teamb_player2");
        mGame = new MatchData(pContext, this.getClass().getName() + "_game");
        mGameName = new MatchData(pContext, this.getClass().getName() + "_game_name");
        mTeamAScore = new MatchData(pContext, this.getClass().getName() + "_teama_score");
        mTeamBScore = new MatchData(pContext, this.getClass().getName() + "_teamb_score");
        mTeamAGameWon = new MatchData(pContext, this.getClass().getName() + "_teama_game_won");
        mTeamBGameWon = new MatchData(pContext, this.getClass().getName() + "_teamb_game_won");
        mGame1TeamAScore = new MatchData(pContext, this.getClass().getName() + "_game1_teama_score");
        mGame1Colon = new MatchData(pContext, this.getClass().getName() + "_game1_colon");
        mGame1TeamBScore = new MatchData(pContext, this.getClass().getName() + "_game1_teamb_score");
        mGame2TeamAScore = new MatchData(pContext, this.getClass().getName() + "_game2_teama_score");
        mGame2Colon = new MatchData(pContext, this.getClass().getName() + "_game2_colon");
        mGame2TeamBScore = new MatchData(pContext, this.getClass().getName() + "_game2_teamb_score");
        mGame3TeamAScore = new MatchData(pContext, this.getClass().getName() + "_game3_teama_score");
        mGame3Colon = new MatchData(pContext, this.getClass().getName() + "_game3_colon");
        mGame3TeamBScore = new MatchData(pContext, this.getClass().getName() + "_game3_teamb_score");
        mGame4TeamAScore = new MatchData(pContext, this.getClass().getName() + "_game4_teama_score");
        mGame4Colon = new MatchData(pContext, this.getClass().getName() + "_game4_colon");
        mGame4TeamBScore = new MatchData(pContext, this.getClass().getName() + "_game4_teamb_score");
        mGame5TeamAScore = new MatchData(pContext, this.getClass().getName() + "_game5_teama_score");
        mGame5Colon = new MatchData(pContext, this.getClass().getName() + "_game5_colon");
        mGame5TeamBScore = new MatchData(pContext, this.getClass().getName() + "_game5_teamb_score");
        mTeamAYellowCard = new MatchData(pContext, this.getClass().getName() + "_teama_yellow_card");
        mTeamARedCard = new MatchData(pContext, this.getClass().getName() + "_teama_red_card");
        mTeamBYellowCard = new MatchData(pContext, this.getClass().getName() + "_teamb_yellow_card");
        mTeamBRedCard = new MatchData(pContext, this.getClass().getName() + "_teamb_red_card");
        mServeType = new MatchData(pContext, this.getClass().getName() + "_serve_type");
        mFieldExchanged = new MatchData(pContext, this.getClass().getName() + "_field_exchanged");
        mTeamAIrm = new MatchData(pContext, this.getClass().getName() + "_teama_irm");
        mTeamBIrm = new MatchData(pContext, this.getClass().getName() + "_teamb_irm");
        mMatchFinished = new MatchData(pContext, this.getClass().getName() + "_match_finished");
    }

    @Override
    protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom)
    {
        // Every rectangle is a percentage of this view's own width and height, computed with
        // integer division. For w = 1280 and h = 720 the event bar spans 0,0 to 1280,57, because
        // 720 * 8 / 100 truncates 57.6 to 57.
        int w = pRight - pLeft;
        int h = pBottom - pTop;
        mEventView.layout(0, 0, w, (h * 8) / 100);
        // With the field exchanged, each team's horizontal span is mirrored: team A's header moves
        // from 15–40 percent to 60–85 percent, and team B takes the left span. For w = 1280, team
        // A starts at 192 px normally and at 768 px when exchanged.
        mTeamAPlayerView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 60) : (w * 15)) / 100, (h * 10) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 85) : (w * 40)) / 100, (h * 18) / 100);
        mTeamANameView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 60) : (w * 15)) / 100, (h * 20) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 85) : (w * 40)) / 100, (h * 28) / 100);
        mTeamBPlayerView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 15) : (w * 60)) / 100, (h * 10) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 40) : (w * 85)) / 100, (h * 18) / 100);
        mTeamBNameView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 15) : (w * 60)) / 100, (h * 20) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 40) : (w * 85)) / 100, (h * 28) / 100);
        // The game label stays in the centre column in both states.
        mGameView.layout((w * 40) / 100, (h * 10) / 100, (w * 60) / 100, (h * 18) / 100);
        // Serve circles sit just inside the outer button column, at 10–15 or 85–90 percent of the
        // width, level with the header rows.
        mTeamAServeView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 85) : (w * 10)) / 100, (h * 10) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 90) : (w * 15)) / 100, (h * 20) / 100);
        mTeamBServeView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 10) : (w * 85)) / 100, (h * 10) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 15) : (w * 90)) / 100, (h * 20) / 100);
        mTeamAScoreView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 60) : (w * 10)) / 100, (h * 30) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 90) : (w * 40)) / 100, (h * 55) / 100);
        mTeamBScoreView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 10) : (w * 60)) / 100, (h * 30) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 40) : (w * 90)) / 100, (h * 55) / 100);
        // The plus and minus buttons fill the outer 10 percent column on the team's side. The plus
        // spans 20–37 percent of the height and the minus 38–55, leaving a one-percent gap between
        // them.
        mTeamAScorePlusBtn.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 90) : (w * 0)) / 100, (h * 20) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 100) : (w * 10)) / 100, (h * 37) / 100);
        mTeamAScoreMinusBtn.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 90) : (w * 0)) / 100, (h * 38) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 100) : (w * 10)) / 100, (h * 55) / 100);
        mTeamBScorePlusBtn.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 0) : (w * 90)) / 100, (h * 20) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 10) : (w * 100)) / 100, (h * 37) / 100);
        mTeamBScoreMinusBtn.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 0) : (w * 90)) / 100, (h * 38) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 10) : (w * 100)) / 100, (h * 55) / 100);
        // The game-won caption at 5–10 percent of the height and the value at 10–20 percent share
        // the outer column. The caption overlaps the bottom of the event bar and, being added
        // later, draws over it.
        mTeamAGameWonTextView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 90) : (w * 0)) / 100, (h * 5) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 100) : (w * 10)) / 100, (h * 10) / 100);
        mTeamBGameWonTextView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 0) : (w * 90)) / 100, (h * 5) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 10) : (w * 100)) / 100, (h * 10) / 100);
        mTeamAGameWonView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 90) : (w * 0)) / 100, (h * 10) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 100) : (w * 10)) / 100, (h * 20) / 100);
        mTeamBGameWonView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 0) : (w * 90)) / 100, (h * 10) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 10) : (w * 100)) / 100, (h * 20) / 100);
        // History row 1 spans 20–28 percent of the height. The A and B score columns swap between
        // 40–45 and 55–60 percent of the width, while the separator column at 45–55 never moves.
        mGame1TeamAScoreView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 55) : (w * 40)) / 100, (h * 20) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 60) : (w * 45)) / 100, (h * 28) / 100);
        mGame1ColonView.layout((w * 45) / 100, (h * 20) / 100, (w * 55) / 100, (h * 28) / 100);
        mGame1TeamBScoreView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 40) : (w * 55)) / 100, (h * 20) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 45) : (w * 60)) / 100, (h * 28) / 100);
        mGame2TeamAScoreView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 55) : (w * 40)) / 100, (h * 28) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 60) : (w * 45)) / 100, (h * 36) / 100);
        mGame2ColonView.layout((w * 45) / 100, (h * 28) / 100, (w * 55) / 100, (h * 36) / 100);
        mGame2TeamBScoreView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 40) : (w * 55)) / 100, (h * 28) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 45) : (w * 60)) / 100, (h * 36) / 100);
        mGame3TeamAScoreView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 55) : (w * 40)) / 100, (h * 36) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 60) : (w * 45)) / 100, (h * 44) / 100);
        mGame3ColonView.layout((w * 45) / 100, (h * 36) / 100, (w * 55) / 100, (h * 44) / 100);
        mGame3TeamBScoreView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 40) : (w * 55)) / 100, (h * 36) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 45) : (w * 60)) / 100, (h * 44) / 100);
        mGame4TeamAScoreView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 55) : (w * 40)) / 100, (h * 44) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 60) : (w * 45)) / 100, (h * 52) / 100);
        mGame4ColonView.layout((w * 45) / 100, (h * 44) / 100, (w * 55) / 100, (h * 52) / 100);
        mGame4TeamBScoreView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 40) : (w * 55)) / 100, (h * 44) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 45) : (w * 60)) / 100, (h * 52) / 100);
        mGame5TeamAScoreView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 55) : (w * 40)) / 100, (h * 52) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 60) : (w * 45)) / 100, (h * 60) / 100);
        mGame5ColonView.layout((w * 45) / 100, (h * 52) / 100, (w * 55) / 100, (h * 60) / 100);
        mGame5TeamBScoreView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 40) : (w * 55)) / 100, (h * 52) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 45) : (w * 60)) / 100, (h * 60) / 100);
        // The yellow card sits above the red card, in the same 5 percent column as the team's
        // serve circle.
        mTeamAYellowCardView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 85) : (w * 10)) / 100, (h * 25) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 90) : (w * 15)) / 100, (h * 35) / 100);
        mTeamARedCardView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 85) : (w * 10)) / 100, (h * 35) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 90) : (w * 15)) / 100, (h * 45) / 100);
        mTeamBYellowCardView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 10) : (w * 85)) / 100, (h * 25) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 15) : (w * 90)) / 100, (h * 35) / 100);
        mTeamBRedCardView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 10) : (w * 85)) / 100, (h * 35) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 15) : (w * 90)) / 100, (h * 45) / 100);
        // In the court diagram the exchange also swaps rows. Unexchanged, team A player 1 is at
        // 60–70 percent of the height and player 2 at 85–95. When exchanged they trade rows and
        // columns, so the diagram turns half a turn rather than only mirroring.
        mTeamAPlayer2View.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 75) : (w * 45)) / 100, ((mFieldExchanged.ReadBoolValue()) ? (h * 60) : (h * 85)) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 95) : (w * 65)) / 100, ((mFieldExchanged.ReadBoolValue()) ? (h * 70) : (h * 95)) / 100);
        mTeamAPlayer1View.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 75) : (w * 45)) / 100, ((mFieldExchanged.ReadBoolValue()) ? (h * 85) : (h * 60)) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 95) : (w * 65)) / 100, ((mFieldExchanged.ReadBoolValue()) ? (h * 95) : (h * 70)) / 100);
        // Each switch icon sits between its team's two player rows, at 73–82 percent of the
        // height, in both states.
        mSwitchTeamAPlayerView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 75) : (w * 45)) / 100, (h * 73) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 95) : (w * 65)) / 100, (h * 82) / 100);
        mTeamBPlayer1View.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 45) : (w * 75)) / 100, ((mFieldExchanged.ReadBoolValue()) ? (h * 85) : (h * 60)) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 65) : (w * 95)) / 100, ((mFieldExchanged.ReadBoolValue()) ? (h * 95) : (h * 70)) / 100);
        mTeamBPlayer2View.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 45) : (w * 75)) / 100, ((mFieldExchanged.ReadBoolValue()) ? (h * 60) : (h * 85)) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 65) : (w * 95)) / 100, ((mFieldExchanged.ReadBoolValue()) ? (h * 70) : (h * 95)) / 100);
        mSwitchTeamBPlayerView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 45) : (w * 75)) / 100, (h * 73) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 65) : (w * 95)) / 100, (h * 82) / 100);
        // Each serve triangle follows its player's row, in a 5 percent column on the diagram's
        // outer edge: 40–45 for team A and 95–100 for team B unexchanged, and the reverse when
        // exchanged.
        mTeamAServe2View.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 95) : (w * 40)) / 100, ((mFieldExchanged.ReadBoolValue()) ? (h * 60) : (h * 85)) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 100) : (w * 45)) / 100, ((mFieldExchanged.ReadBoolValue()) ? (h * 70) : (h * 95)) / 100);
        mTeamAServe1View.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 95) : (w * 40)) / 100, ((mFieldExchanged.ReadBoolValue()) ? (h * 85) : (h * 60)) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 100) : (w * 45)) / 100, ((mFieldExchanged.ReadBoolValue()) ? (h * 95) : (h * 70)) / 100);
        mTeamBServe1View.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 40) : (w * 95)) / 100, ((mFieldExchanged.ReadBoolValue()) ? (h * 85) : (h * 60)) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 45) : (w * 100)) / 100, ((mFieldExchanged.ReadBoolValue()) ? (h * 95) : (h * 70)) / 100);
        mTeamBServe2View.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 40) : (w * 95)) / 100, ((mFieldExchanged.ReadBoolValue()) ? (h * 60) : (h * 85)) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 45) : (w * 100)) / 100, ((mFieldExchanged.ReadBoolValue()) ? (h * 70) : (h * 95)) / 100);
        // The serve arrow fills the gap between the two teams' name columns, from 67 to 73 percent
        // of the width and from 55 percent of the height to the bottom. It does not move on
        // exchange; UpdateServeArrowView swaps its image instead.
        mServeArrowView.layout((w * 67) / 100, (h * 55) / 100, (w * 73) / 100, (h * 100) / 100);
        // The next-game button stays at the lower left whatever the exchange state.
        mNextGameBtn.layout((w * 15) / 100, (h * 80) / 100, (w * 35) / 100, (h * 93) / 100);
        // The IRM views sit between each team's header and the centre game label, and swap sides
        // on exchange.
        mTeamAIrmView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 55) : (w * 35)) / 100, (h * 10) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 65) : (w * 45)) / 100, (h * 20) / 100);
        mTeamBIrmView.layout(((mFieldExchanged.ReadBoolValue()) ? (w * 35) : (w * 55)) / 100, (h * 10) / 100, ((mFieldExchanged.ReadBoolValue()) ? (w * 45) : (w * 65)) / 100, (h * 20) / 100);
        // The two vertical buttons sit at 1–7 and 8–14 percent of the width over 60–95 percent of
        // the height, which suits their one-character-per-line labels.
        mFinishBtn.layout((w * 1) / 100, (h * 60) / 100, (w * 7) / 100, (h * 95) / 100);
        mNextContestBtn.layout((w * 8) / 100, (h * 60) / 100, (w * 14) / 100, (h * 95) / 100);
    }

    @Override
    public String GetMatchName()
    {
        return "Badminton";
    }

    @Override
    public int GetMatchID()
    {
        // Returns the stored contest id, which is 0 after a cleared Initialize. Every outgoing
        // command carries this value.
        return mMatchID.ReadIntValue();
    }

    @Override
    public void Initialize(boolean pClearMatch)
    {
        // With pClearMatch, the stored entries are reset to defaults first; without it, the
        // entries already held are shown as they are. mMatchType is not part of the reset, so the
        // last opened match type remains.
        if (pClearMatch)
        {
            mMatchID.WriteIntValue(0);
            // Placeholder texts, shown until an open command supplies real names.
            mEvent.WriteValue("Event");
            mTeamAName.WriteValue("Team");
            mTeamAPlayer.WriteValue("Name");
            mTeamAPlayer1.WriteValue("");
            mTeamAPlayer2.WriteValue("");
            mTeamBName.WriteValue("Team");
            mTeamBPlayer.WriteValue("Name");
            mTeamBPlayer1.WriteValue("");
            mTeamBPlayer2.WriteValue("");
            // The game index restarts at 1, while its label stays empty until the controller sends
            // Match:Game.
            mGame.WriteIntValue(1);
            mGameName.WriteValue("");
            mTeamAScore.WriteIntValue(0);
            mTeamBScore.WriteIntValue(0);
            mTeamAGameWon.WriteIntValue(0);
            mTeamBGameWon.WriteIntValue(0);
            // The history strings are emptied, so every history row, separator included, shows
            // blank.
            mGame1TeamAScore.WriteValue("");
            mGame1Colon.WriteValue("");
            mGame1TeamBScore.WriteValue("");
            mGame2TeamAScore.WriteValue("");
            mGame2Colon.WriteValue("");
            mGame2TeamBScore.WriteValue("");
            mGame3TeamAScore.WriteValue("");
            mGame3Colon.WriteValue("");
            mGame3TeamBScore.WriteValue("");
            mGame4TeamAScore.WriteValue("");
            mGame4Colon.WriteValue("");
            mGame4TeamBScore.WriteValue("");
            mGame5TeamAScore.WriteValue("");
            mGame5Colon.WriteValue("");
            mGame5TeamBScore.WriteValue("");
            mTeamAYellowCard.WriteIntValue(0);
            mTeamARedCard.WriteIntValue(0);
            mTeamBYellowCard.WriteIntValue(0);
            mTeamBRedCard.WriteIntValue(0);
            // Serve type 0 matches no case in UpdateServeArrowView, so all four triangles go dark
            // and the arrow image is left as it was.
            mServeType.WriteIntValue(0);
            mTeamAIrm.WriteValue("");
            mTeamBIrm.WriteValue("");
            // The flag is reset before the refresh below, so the triangle directions and the arrow
            // return to the unexchanged mapping. The widget positions follow on the next onLayout
            // pass.
            mFieldExchanged.WriteBoolValue(false);
            mMatchFinished.WriteBoolValue(false);
        }
        // Refreshes every view from its entry. After a reset this shows the defaults; otherwise it
        // restores what was last written.
        mEventView.UpdateHintText(mEvent.ReadValue());
        mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
        mTeamAPlayerView.UpdateHintText(mTeamAPlayer.ReadValue());
        mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
        mTeamBPlayerView.UpdateHintText(mTeamBPlayer.ReadValue());
        mGameView.UpdateHintText(mGameName.ReadValue());
        mTeamAScoreView.UpdateHintText(mTeamAScore.ReadValue());
        mTeamBScoreView.UpdateHintText(mTeamBScore.ReadValue());
        mTeamAGameWonView.UpdateHintText(mTeamAGameWon.ReadValue());
        mTeamBGameWonView.UpdateHintText(mTeamBGameWon.ReadValue());
        mGame1TeamAScoreView.UpdateHintText(mGame1TeamAScore.ReadValue());
        mGame1ColonView.UpdateHintText(mGame1Colon.ReadValue());
        mGame1TeamBScoreView.UpdateHintText(mGame1TeamBScore.ReadValue());
        mGame2TeamAScoreView.UpdateHintText(mGame2TeamAScore.ReadValue());
        mGame2ColonView.UpdateHintText(mGame2Colon.ReadValue());
        mGame2TeamBScoreView.UpdateHintText(mGame2TeamBScore.ReadValue());
        mGame3TeamAScoreView.UpdateHintText(mGame3TeamAScore.ReadValue());
        mGame3ColonView.UpdateHintText(mGame3Colon.ReadValue());
        mGame3TeamBScoreView.UpdateHintText(mGame3TeamBScore.ReadValue());
        mGame4TeamAScoreView.UpdateHintText(mGame4TeamAScore.ReadValue());
        mGame4ColonView.UpdateHintText(mGame4Colon.ReadValue());
        mGame4TeamBScoreView.UpdateHintText(mGame4TeamBScore.ReadValue());
        mGame5TeamAScoreView.UpdateHintText(mGame5TeamAScore.ReadValue());
        mGame5ColonView.UpdateHintText(mGame5Colon.ReadValue());
        mGame5TeamBScoreView.UpdateHintText(mGame5TeamBScore.ReadValue());
        mTeamAYellowCardView.UpdateRectangleView(mTeamAYellowCard.ReadIntValue());
        mTeamARedCardView.UpdateRectangleView(mTeamARedCard.ReadIntValue());
        mTeamBYellowCardView.UpdateRectangleView(mTeamBYellowCard.ReadIntValue());
        mTeamBRedCardView.UpdateRectangleView(mTeamBRedCard.ReadIntValue());
        mTeamAPlayer1View.UpdateHintText(mTeamAPlayer1.ReadValue());
        mTeamAPlayer2View.UpdateHintText(mTeamAPlayer2.ReadValue());
        mTeamBPlayer1View.UpdateHintText(mTeamBPlayer1.ReadValue());
        mTeamBPlayer2View.UpdateHintText(mTeamBPlayer2.ReadValue());
        // Triangle directions follow the stored flag, using the same mapping ExchangeField
        // applies.
        if (!mFieldExchanged.ReadBoolValue())
        {
            mTeamAServe1View.UpdateDirection(TriangleView.Direction.Right);
            mTeamAServe2View.UpdateDirection(TriangleView.Direction.Right);
            mTeamBServe1View.UpdateDirection(TriangleView.Direction.Left);
            mTeamBServe2View.UpdateDirection(TriangleView.Direction.Left);
        }
        else
        {
            mTeamAServe1View.UpdateDirection(TriangleView.Direction.Left);
            mTeamAServe2View.UpdateDirection(TriangleView.Direction.Left);
            mTeamBServe1View.UpdateDirection(TriangleView.Direction.Right);
            mTeamBServe2View.UpdateDirection(TriangleView.Direction.Right);
        }
        UpdateServeArrowView();
        // An empty IRM string shows the "===" placeholder in the default colour; any text is shown
        // as is in the other colour. The team A and team B lines test the same condition written
        // opposite ways round and give the same result.
        mTeamAIrmView.UpdateHintText((mTeamAIrm.ReadValue().length() == 0) ? "===" : mTeamAIrm.ReadValue());
        mTeamAIrmView.SetActiveColor((mTeamAIrm.ReadValue().length() == 0) ? 0xFFFFFFFF : 0xFFFF0000);
        mTeamBIrmView.UpdateHintText((mTeamBIrm.ReadValue().length() != 0) ? mTeamBIrm.ReadValue() : "===");
        mTeamBIrmView.SetActiveColor((mTeamBIrm.ReadValue().length() != 0) ? 0xFFFF0000 : 0xFFFFFFFF);
        // While the match is confirmed, the Finish button background is tinted with a multiply
        // colour filter. Otherwise the filter is cleared, so a stale tint does not survive a
        // reload.
        if (mMatchFinished.ReadBoolValue())
        {
            mFinishBtn.getBackground().setColorFilter(0xFF00FF00, PorterDuff.Mode.MULTIPLY);
        }
        else
        {
            mFinishBtn.getBackground().clearColorFilter();
        }
    }

    @Override
    public ViewGroup CreateBottomToolbar()
    {
        // A new toolbar is built on each call and replaces the held reference. It is told the
        // current exchange state at once, so its arrangement matches the scoreboard's.
        mBottomToolbar = new BadmintonBottomToolbar(getContext(), this);
        mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
        return mBottomToolbar;
    }

    @Override
    public void ProcessSetPropertiesCommand(Document pDocument)
    {
        // Only the settings object parses this document, and nothing on screen is refreshed here.
        // The new rules take effect at the next HasWinnerOfGame call or score check.
        mSettings.SetProperties(pDocument);
    }

    @Override
    public void ProcessOpenScoreboardCommand(Document pDocument)
    {
        int i, matchid;
        String event, version, teamaplayername, teambplayername;
        // Every tag lookup below uses getElementsByTagName, which searches all descendants, not
        // only direct children, and item(0) is the first match in document order.
        Element element = pDocument.getDocumentElement();

        /* Get global node. */
        NodeList globalNodeList = element.getElementsByTagName("global");

        // Without a global element the document is ignored. Nothing changes, not even the
        // switch-icon visibility at the end.
        if (globalNodeList.getLength() == 0)
        {
            return;
        }

        /* Get first global node. */
        Element globalelement = (Element) globalNodeList.item(0);

        /* Get version information. */
        version = globalelement.getAttribute("version");

        /* If no version information found, read the old format. */
        if (version.isEmpty())
        {
            /* Get match ID. */
            matchid = Integer.valueOf(globalelement.getAttribute("matchid"));
            // An absent version attribute reads as an empty string, which selects the older
            // layout: the match id on the global element plus name/value pairs in info elements.
            // Integer.valueOf throws NumberFormatException when matchid is missing or not a
            // number, so this write and everything after it are skipped.
            mMatchID.WriteIntValue(matchid);

            /* Get info nodes. */
            NodeList infoNodeList = element.getElementsByTagName("info");

            /* Process every info node. */
            for (i = 0; i < infoNodeList.getLength(); i++)
            {
                // Each info element is matched by its name attribute. Unknown names are skipped,
                // and a repeated name overwrites the earlier value, so the last one wins. This
                // layout never writes mMatchType.
                Element infoelement = (Element) infoNodeList.item(i);

                if (infoelement.getAttribute("name").equals("Match:Event"))
                {
                    mEvent.WriteValue(infoelement.getAttribute("value"));
                    mEventView.UpdateHintText(mEvent.ReadValue());
                }
                else if (infoelement.getAttribute("name").equals("TeamA:Name"))
                {
                    mTeamAName.WriteValue(infoelement.getAttribute("value"));
                    mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
                }
                else if (infoelement.getAttribute("name").equals("TeamA:Player"))
                {
                    mTeamAPlayer.WriteValue(infoelement.getAttribute("value"));
                    mTeamAPlayerView.UpdateHintText(mTeamAPlayer.ReadValue());
                }
                else if (infoelement.getAttribute("name").equals("TeamB:Name"))
                {
                    mTeamBName.WriteValue(infoelement.getAttribute("value"));
                    mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
                }
                else if (infoelement.getAttribute("name").equals("TeamB:Player"))
                {
                    mTeamBPlayer.WriteValue(infoelement.getAttribute("value"));
                    mTeamBPlayerView.UpdateHintText(mTeamBPlayer.ReadValue());
                }
            }
        }
        else
        {
            // Newer layout: the event, contest and teams are read from the current-contest element
            // when there is one.
            NodeList eventNodeList, contestNodeList, teamaNodeList, teambNodeList, playerNodeList;
            Element currentcontestelement, eventelement, contestelement, teamaelement, teambelement,
                    playerelement;
            /* Get current contest node, or fall back to the root element. */
            NodeList currentcontestNodeList = element.getElementsByTagName("currentcontest");
            // The first currentcontest element scopes the searches that follow; without one, the
            // whole document is searched.
            if (currentcontestNodeList.getLength() > 0)
            {
                currentcontestelement = (Element) currentcontestNodeList.item(0);
            }
            else
            {
                currentcontestelement = element;
            }
            eventNodeList = currentcontestelement.getElementsByTagName("event");
            if (eventNodeList.getLength() > 0)
            {
                // The type1 attribute of the first event element becomes the match type. A missing
                // event element leaves both the type and the event name as they were.
                eventelement = (Element) eventNodeList.item(0);
                event = eventelement.getAttribute("name");
                mMatchType.WriteValue(eventelement.getAttribute("type1"));
                mEvent.WriteValue(event);
                mEventView.UpdateHintText(mEvent.ReadValue());
            }
            contestNodeList = currentcontestelement.getElementsByTagName("contest");
            /* If no contest node. */
            if (contestNodeList.getLength() == 0)
            {
                // Returning here skips the team data and the switch-icon visibility at the end of
                // the method.
                return;
            }

            /* Get contest element. */
            contestelement = (Element) contestNodeList.item(0);
            // A top-level type of T is replaced by the contest's own type2. For example, event
            // type1 T with contest type2 S ends as S, which hides the switch icons below.
            if (mMatchType.ReadValue().equals("T"))
            {
                mMatchType.WriteValue(contestelement.getAttribute("type2"));
            }
            /* Get ContestID. */
            matchid = Integer.valueOf(contestelement.getAttribute("contestid"));
            // The contestid parsed just above becomes the id sent with every outgoing command. A
            // missing or non-numeric contestid makes Integer.valueOf throw before this write,
            // after the event fields have already been stored.
            mMatchID.WriteIntValue(matchid);

            /* Get TeamA and TeamB node. */
            teamaNodeList = contestelement.getElementsByTagName("teama");
            teambNodeList = contestelement.getElementsByTagName("teamb");
            // Both team elements are required. If either is absent, the names stay unchanged and
            // the method stops early.
            if (teamaNodeList.getLength() == 0 || teambNodeList.getLength() == 0)
            {
                return;
            }

            /* Get TeamA and TeamB elements. */
            teamaelement = (Element) teamaNodeList.item(0);
            teambelement = (Element) teambNodeList.item(0);

            /* Get team name and players. */
            mTeamAName.WriteValue(teamaelement.getAttribute("name"));
            mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
            // Player names are joined with a slash in document order, so players "A1" and "A2"
            // give "A1/A2". With no player elements the line is stored as an empty string.
            teamaplayername = "";
            playerNodeList = teamaelement.getElementsByTagName("player");
            for (i = 0; i < playerNodeList.getLength(); i++)
            {
                playerelement = (Element) playerNodeList.item(i);
                if (!teamaplayername.isEmpty())
                {
                    teamaplayername += "/";
                }
                teamaplayername += playerelement.getAttribute("name");
            }
            mTeamAPlayer.WriteValue(teamaplayername);
            mTeamAPlayerView.UpdateHintText(mTeamAPlayer.ReadValue());
            mTeamBName.WriteValue(teambelement.getAttribute("name"));
            mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
            teambplayername = "";
            playerNodeList = teambelement.getElementsByTagName("player");
            for (i = 0; i < playerNodeList.getLength(); i++)
            {
                playerelement = (Element) playerNodeList.item(i);
                if (!teambplayername.isEmpty())
                {
                    teambplayername += "/";
                }
                teambplayername += playerelement.getAttribute("name");
            }
            mTeamBPlayer.WriteValue(teambplayername);
            mTeamBPlayerView.UpdateHintText(mTeamBPlayer.ReadValue());
        }
        /* If match type is S hide switch player views. */
        if (mMatchType.ReadValue().equals("S"))
        {
            // Match type S hides both switch icons with INVISIBLE; any other value shows them. In
            // the older layout the type is whatever was stored before.
            mSwitchTeamAPlayerView.setVisibility(INVISIBLE);
            mSwitchTeamBPlayerView.setVisibility(INVISIBLE);
        }
        else
        {
            mSwitchTeamAPlayerView.setVisibility(VISIBLE);
            mSwitchTeamBPlayerView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
    {
        int i, j;
        ScoreboardControllerScreen screen;
        ScoreboardControllerCommand command;
        boolean visible;
        // The Scoreboard screen is preferred, and DispScore is used only when it is absent. With
        // neither, the screen commands are skipped, but the UpdateMatchState loop below still
        // runs.
        screen = pScoreboardController.FindScreen("Scoreboard");
        if (screen == null)
            screen = pScoreboardController.FindScreen("DispScore");
        if (screen != null)
        {
            for (j = 0; j < screen.GetCommandCount(); j++)
            {
                // Commands are applied in list order. The TeamA:Score and TeamB:Score checks
                // depend on mGame, so they see whichever Match:GameIndex value was processed
                // before them in the batch.
                command = screen.GetCommand(j);
                if (command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetValue)
                {
                    if (command.GetName().equals("Match:GameIndex"))
                    {
                        // Integer.parseInt throws NumberFormatException on a non-numeric value,
                        // which abandons the rest of the batch. A higher index than the stored one
                        // swaps sides exactly once whatever the gap, so going from 1 to 2 or from
                        // 1 to 3 each calls ExchangeField a single time; a lower or equal index
                        // only stores the value.
                        int game = Integer.parseInt(command.GetValue());
                        if (mGame.ReadIntValue() < game)
                        {
                            ExchangeField();
                        }
                        mGame.WriteIntValue(game);
                    }
                    else if (command.GetName().equals("Match:Game"))
                    {
                        mGameName.WriteValue(command.GetValue());
                        mGameView.UpdateHintText(mGameName.ReadValue());
                    }
                    else if (command.GetName().equals("TeamA:Score"))
                    {
                        int newscore = Integer.parseInt(command.GetValue());
                        // Sides swap when this team reaches exactly 11 in the last game, meaning
                        // the game whose index equals the settings' game count, while both stored
                        // scores were still below 11. In game 3 of 3 at 10–9, a team A score of 11
                        // swaps; a following update from 11 to 12 does not, since team A is no
                        // longer below 11.
                        if (mGame.ReadIntValue() == mSettings.GetGameNumber() &&
                                mTeamAScore.ReadIntValue() < 11 &&
                                mTeamBScore.ReadIntValue() < 11 &&
                                newscore == 11)
                        {
                            ExchangeField();
                        }
                        // The raw text is stored and shown only after the check above, so the
                        // check compares against the previous score.
                        mTeamAScore.WriteValue(command.GetValue());
                        mTeamAScoreView.UpdateHintText(mTeamAScore.ReadValue());
                    }
                    else if (command.GetName().equals("TeamB:Score"))
                    {
                        int newscore = Integer.parseInt(command.GetValue());
                        if (mGame.ReadIntValue() == mSettings.GetGameNumber() &&
                                mTeamAScore.ReadIntValue() < 11 &&
                                mTeamBScore.ReadIntValue() < 11 &&
                                newscore == 11)
                        {
                            ExchangeField();
                        }
                        mTeamBScore.WriteValue(command.GetValue());
                        mTeamBScoreView.UpdateHintText(mTeamBScore.ReadValue());
                    }
                    else if (command.GetName().equals("TeamA:GameWon"))
                    {
                        // Game-won counts are stored exactly as sent, with no parsing.
                        mTeamAGameWon.WriteValue(command.GetValue());
                        mTeamAGameWonView.UpdateHintText(mTeamAGameWon.ReadValue());
                    }
                    else if (command.GetName().equals("TeamB:GameWon"))
                    {
                        mTeamBGameWon.WriteValue(command.GetValue());
                        mTeamBGameWonView.UpdateHintText(mTeamBGameWon.ReadValue());
                    }
                    else if (command.GetName().equals("TeamA:Game1:Score"))
                    {
                        // History values are copied straight into storage and the view. The
                        // separator entries carry whatever text the controller sends to appear
                        // between a row's two scores.
                        mGame1TeamAScore.WriteValue(command.GetValue());
                        mGame1TeamAScoreView.UpdateHintText(mGame1TeamAScore.ReadValue());
                    }
                    else if (command.GetName().equals("TeamB:Game1:Score"))
                    {
                        mGame1TeamBScore.WriteValue(command.GetValue());
                        mGame1TeamBScoreView.UpdateHintText(mGame1TeamBScore.ReadValue());
                    }
                    else if (command.GetName().equals("Match:Game1:Separator"))
                    {
                        mGame1Colon.WriteValue(command.GetValue());
                        mGame1ColonView.UpdateHintText(mGame1Colon.ReadValue());
                    }
                    else if (command.GetName().equals("TeamA:Game2:Score"))
                    {
                        mGame2TeamAScore.WriteValue(command.GetValue());
                        mGame2TeamAScoreView.UpdateHintText(mGame2TeamAScore.ReadValue());
                    }
                    else if (command.GetName().equals("TeamB:Game2:Score"))
                    {
                        mGame2TeamBScore.WriteValue(command.GetValue());
                        mGame2TeamBScoreView.UpdateHintText(mGame2TeamBScore.ReadValue());
                    }
                    else if (command.GetName().equals("Match:Game2:Separator"))
                    {
                        mGame2Colon.WriteValue(command.GetValue());
                        mGame2ColonView.UpdateHintText(mGame2Colon.ReadValue());
                    }
                    else if (command.GetName().equals("TeamA:Game3:Score"))
                    {
                        mGame3TeamAScore.WriteValue(command.GetValue());
                        mGame3TeamAScoreView.UpdateHintText(mGame3TeamAScore.ReadValue());
                    }
                    else if (command.GetName().equals("TeamB:Game3:Score"))
                    {
                        mGame3TeamBScore.WriteValue(command.GetValue());
                        mGame3TeamBScoreView.UpdateHintText(mGame3TeamBScore.ReadValue());
                    }
                    else if (command.GetName().equals("Match:Game3:Separator"))
                    {
                        mGame3Colon.WriteValue(command.GetValue());
                        mGame3ColonView.UpdateHintText(mGame3Colon.ReadValue());
                    }
                    else if (command.GetName().equals("TeamA:Game4:Score"))
                    {
                        mGame4TeamAScore.WriteValue(command.GetValue());
                        mGame4TeamAScoreView.UpdateHintText(mGame4TeamAScore.ReadValue());
                    }
                    else if (command.GetName().equals("TeamB:Game4:Score"))
                    {
                        mGame4TeamBScore.WriteValue(command.GetValue());
                        mGame4TeamBScoreView.UpdateHintText(mGame4TeamBScore.ReadValue());
                    }
                    else if (command.GetName().equals("Match:Game4:Separator"))
                    {
                        mGame4Colon.WriteValue(command.GetValue());
                        mGame4ColonView.UpdateHintText(mGame4Colon.ReadValue());
                    }
                    else if (command.GetName().equals("TeamA:Game5:Score"))
                    {
                        mGame5TeamAScore.WriteValue(command.GetValue());
                        mGame5TeamAScoreView.UpdateHintText(mGame5TeamAScore.ReadValue());
                    }
                    else if (command.GetName().equals("TeamB:Game5:Score"))
                    {
                        mGame5TeamBScore.WriteValue(command.GetValue());
                        mGame5TeamBScoreView.UpdateHintText(mGame5TeamBScore.ReadValue());
                    }
                    else if (command.GetName().equals("Match:Game5:Separator"))
                    {
                        mGame5Colon.WriteValue(command.GetValue());
                        mGame5ColonView.UpdateHintText(mGame5Colon.ReadValue());
                    }
                    else if (command.GetName().equals("TeamA:Player1:Name"))
                    {
                        // The court-diagram player names come only from these commands; the open
                        // command fills the combined player lines instead.
                        mTeamAPlayer1.WriteValue(command.GetValue());
                        mTeamAPlayer1View.UpdateHintText(mTeamAPlayer1.ReadValue());
                    }
                    else if (command.GetName().equals("TeamA:Player2:Name"))
                    {
                        mTeamAPlayer2.WriteValue(command.GetValue());
                        mTeamAPlayer2View.UpdateHintText(mTeamAPlayer2.ReadValue());
                    }
                    else if (command.GetName().equals("TeamB:Player1:Name"))
                    {
                        mTeamBPlayer1.WriteValue(command.GetValue());
                        mTeamBPlayer1View.UpdateHintText(mTeamBPlayer1.ReadValue());
                    }
                    else if (command.GetName().equals("TeamB:Player2:Name"))
                    {
                        mTeamBPlayer2.WriteValue(command.GetValue());
                        mTeamBPlayer2View.UpdateHintText(mTeamBPlayer2.ReadValue());
                    }
                    else if (command.GetName().equals("Match:ServeType"))
                    {
                        // The serve type is stored as text and read back as an int by
                        // UpdateServeArrowView, which redraws the arrow and the triangles at once.
                        mServeType.WriteValue(command.GetValue());
                        UpdateServeArrowView();
                    }
                    else if (command.GetName().equals("TeamA:IRM"))
                    {
                        // Applies the same placeholder and colour rule as Initialize.
                        mTeamAIrm.WriteValue(command.GetValue());
                        mTeamAIrmView.UpdateHintText((mTeamAIrm.ReadValue().length() != 0) ? mTeamAIrm.ReadValue() : "===");
                        mTeamAIrmView.SetActiveColor((mTeamAIrm.ReadValue().length() != 0) ? 0xFFFF0000 : 0xFFFFFFFF);
                    }
                    else if (command.GetName().equals("TeamB:IRM"))
                    {
                        mTeamBIrm.WriteValue(command.GetValue());
                        mTeamBIrmView.UpdateHintText((mTeamBIrm.ReadValue().length() != 0) ? mTeamBIrm.ReadValue() : "===");
                        mTeamBIrmView.SetActiveColor((mTeamBIrm.ReadValue().length() != 0) ? 0xFFFF0000 : 0xFFFFFFFF);
                    }
                }
                else if (command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetVisible)
                {
                    // Only the exact lowercase string "true" counts as visible; any other value
                    // hides or clears.
                    visible = (command.GetValue().equals("true"));
                    if (command.GetName().equals("TeamA:Serve"))
                    {
                        // Serve circles change only the view and are not stored, so Initialize
                        // does not restore them.
                        mTeamAServeView.UpdateOnOff(visible);
                    }
                    else if (command.GetName().equals("TeamB:Serve"))
                    {
                        mTeamBServeView.UpdateOnOff(visible);
                    }
                    else if (command.GetName().equals("TeamA:YellowCard"))
                    {
                        // Card state is stored as 1 or 0 so that Initialize can redraw it later.
                        mTeamAYellowCard.WriteIntValue((visible) ? 1 : 0);
                        mTeamAYellowCardView.UpdateRectangleView(mTeamAYellowCard.ReadIntValue());
                    }
                    else if (command.GetName().equals("TeamA:RedCard"))
                    {
                        mTeamARedCard.WriteIntValue((visible) ? 1 : 0);
                        mTeamARedCardView.UpdateRectangleView(mTeamARedCard.ReadIntValue());
                    }
                    else if (command.GetName().equals("TeamB:YellowCard"))
                    {
                        mTeamBYellowCard.WriteIntValue((visible) ? 1 : 0);
                        mTeamBYellowCardView.UpdateRectangleView(mTeamBYellowCard.ReadIntValue());
                    }
                    else if (command.GetName().equals("TeamB:RedCard"))
                    {
                        mTeamBRedCard.WriteIntValue((visible) ? 1 : 0);
                        mTeamBRedCardView.UpdateRectangleView(mTeamBRedCard.ReadIntValue());
                    }
                }
            }
        }

        // This loop reads the controller's own command list, which is separate from the screen
        // commands above. It runs even when no screen was found.
        for (i = 0; i < pScoreboardController.GetCommandCount(); i++)
        {
            command = pScoreboardController.GetCommand(i);
            // Commands here are matched by name only, whatever their type.
            if (command.GetName().equals("UpdateMatchState"))
            {
                // CONFIRMED marks the match finished; any other state value clears it. If a batch
                // holds several UpdateMatchState commands, the last one decides.
                if (command.GetValue().equals("CONFIRMED"))
                {
                    mMatchFinished.WriteBoolValue(true);
                }
                else
                {
                    mMatchFinished.WriteBoolValue(false);
                }
                if (mMatchFinished.ReadBoolValue())
                {
                    mFinishBtn.getBackground().setColorFilter(0xFF00FF00, PorterDuff.Mode.MULTIPLY);
                }
                else
                {
                    mFinishBtn.getBackground().clearColorFilter();
                }
            }
        }
    }

    @Override
    public void ProcessConsoleKeyPressed(ConsoleController.Key pKey, int pFunctionKey)
    {
        ConsoleController.Key key;

        // The raw key and the exchange flag are passed to GetKeyWithFieldChanged, and every
        // comparison below uses the key it returns.
        key = GetKeyWithFieldChanged(pKey, mFieldExchanged.ReadBoolValue());

        // Keys with no branch here do nothing.
        if (key == ConsoleController.Key.HomeScore1)
        {
            // With the undo function key, a score key cancels points instead of adding them. The
            // digit in the key name is the point count, so HomeScore3 with undo sends
            // TeamACancelScore with 3.
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamACancelScore(1);
            }
            else
            {
                TeamAGotScore(1);
            }
        }
        else if (key == ConsoleController.Key.HomeScore2)
        {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamACancelScore(2);
            }
            else
            {
                TeamAGotScore(2);
            }
        }
        else if (key == ConsoleController.Key.HomeScore3)
        {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamACancelScore(3);
            }
            else
            {
                TeamAGotScore(3);
            }
        }
        else if (key == ConsoleController.Key.HomeRighttoServe)
        {
            // Right-to-serve keys send the same arguments as tapping that team's second serve
            // triangle.
            TeamARightToServe();
        }
        else if (key == ConsoleController.Key.GuestScore1)
        {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamBCancelScore(1);
            }
            else
            {
                TeamBGotScore(1);
            }
        }
        else if (key == ConsoleController.Key.GuestScore2)
        {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamBCancelScore(2);
            }
            else
            {
                TeamBGotScore(2);
            }
        }
        else if (key == ConsoleController.Key.GuestScore3)
        {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamBCancelScore(3);
            }
            else
            {
                TeamBGotScore(3);
            }
        }
        else if (key == ConsoleController.Key.GuestRighttoServe)
        {
            TeamBRightToServe();
        }
        else if (key == ConsoleController.Key.MatchPreviousPeriod)
        {
            // The previous-period key always steps back. The next-period key steps back when
            // combined with undo, and otherwise goes through NextGame and its winner check.
            PreviousGame();
        }
        else if (key == ConsoleController.Key.MatchNextPeriod)
        {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                PreviousGame();
            }
            else
            {
                NextGame();
            }
        }
        else if (key == ConsoleController.Key.MatchExchageField)
        {
            // Changes only the local side arrangement; no command is sent.
            ExchangeField();
        }
    }

    /**
     * Maps the stored serve type to an arrow drawable and a serving-player slot, then lights the
     * matching triangle. Slots 1 and 2 are team A's first and second triangles; 3 and 4 are team
     * B's. The exchange flag swaps arrow images in pairs (1 with 3, 2 with 4, 5 with 8, 6 with 7)
     * to match the half-turned diagram from onLayout, but the slot does not change.
     */
    private void UpdateServeArrowView()
    {
        int serveplayer = 0;
        boolean serveFromFour = true;

        // For example, type 1 unexchanged shows arrow 1 and lights team A's second triangle.
        // Exchanged, it shows arrow 3 and lights the same triangle, which onLayout has moved to
        // the other side.
        if (mServeType.ReadIntValue() == 1)
        {
            if (!mFieldExchanged.ReadBoolValue())
            {
                mServeArrowView.setImageResource(R.drawable.badminton_arrow_1);
            }
            else
            {
                mServeArrowView.setImageResource(R.drawable.badminton_arrow_3);
            }
            serveplayer = 2;
        }
        else if (mServeType.ReadIntValue() == 2)
        {
            if (!mFieldExchanged.ReadBoolValue())
            {
                mServeArrowView.setImageResource(R.drawable.badminton_arrow_2);
            }
            else
            {
                mServeArrowView.setImageResource(R.drawable.badminton_arrow_4);
            }
            serveplayer = 1;
        }
        else if (mServeType.ReadIntValue() == 3)
        {
            if (!mFieldExchanged.ReadBoolValue())
            {
                mServeArrowView.setImageResource(R.drawable.badminton_arrow_3);
            }
            else
            {
                mServeArrowView.setImageResource(R.drawable.badminton_arrow_1);
            }
            serveplayer = 4;
        }
        else if (mServeType.ReadIntValue() == 4)
        {
            if (!mFieldExchanged.ReadBoolValue())
            {
                mServeArrowView.setImageResource(R.drawable.badminton_arrow_4);
            }
            else
            {
                mServeArrowView.setImageResource(R.drawable.badminton_arrow_2);
            }
            serveplayer = 3;
        }
        else if (mServeType.ReadIntValue() == 5)
        {
            if (!mFieldExchanged.ReadBoolValue())
            {
                mServeArrowView.setImageResource(R.drawable.badminton_arrow_5);
            }
            else
            {
                mServeArrowView.setImageResource(R.drawable.badminton_arrow_8);
            }
            serveplayer = 1;
        }
        else if (mServeType.ReadIntValue() == 6)
        {
            if (!mFieldExchanged.ReadBoolValue())
            {
                mServeArrowView.setImageResource(R.drawable.badminton_arrow_6);
            }
            else
            {
                mServeArrowView.setImageResource(R.drawable.badminton_arrow_7);
            }
            serveplayer = 2;
        }
        else if (mServeType.ReadIntValue() == 7)
        {
            if (!mFieldExchanged.ReadBoolValue())
            {
                mServeArrowView.setImageResource(R.drawable.badminton_arrow_7);
            }
            else
            {
                mServeArrowView.setImageResource(R.drawable.badminton_arrow_6);
            }
            serveplayer = 4;
        }
        else if (mServeType.ReadIntValue() == 8)
        {
            if (!mFieldExchanged.ReadBoolValue())
            {
                mServeArrowView.setImageResource(R.drawable.badminton_arrow_8);
            }
            else
            {
                mServeArrowView.setImageResource(R.drawable.badminton_arrow_5);
            }
            serveplayer = 3;
        }

        // Every call sets all four triangles, so a slot of 0 from an unmatched type turns every
        // one off.
        mTeamAServe1View.UpdateTriangleView((serveplayer == 1) ? true : false);
        mTeamAServe2View.UpdateTriangleView((serveplayer == 2) ? true : false);
        mTeamBServe1View.UpdateTriangleView((serveplayer == 3) ? true : false);
        mTeamBServe2View.UpdateTriangleView((serveplayer == 4) ? serveFromFour : false);
    }

    /**
     * Decides whether the current score already ends the game. Games before the last use the
     * normal target and cap; the last game, or any higher index, uses the tiebreak pair. A game
     * ends when a side reaches the cap exactly, when a side reaches the target while the other is
     * at least two below it, or when both are at least one below the target and one leads by two.
     */
    private boolean HasWinnerOfGame()
    {
        if (mGame.ReadIntValue() < mSettings.GetGameNumber())
        {
            // Worked with a target of 21 and a cap of 30: 21–19 ends by the second test, since 19
            // < 20. 21–20 and 20–20 fall through to the lead test with a lead under two and do not
            // end. 22–20 ends with a lead of two, and 30–29 ends by reaching the cap.
            if (mTeamAScore.ReadIntValue() == mSettings.GetMaxPointsToWinGame() ||
                    mTeamBScore.ReadIntValue() == mSettings.GetMaxPointsToWinGame())
            {
                return true;
            }
            else if (mTeamAScore.ReadIntValue() >= mSettings.GetPointsToWinGame() &&
                    mTeamBScore.ReadIntValue() < mSettings.GetPointsToWinGame() - 1)
            {
                return true;
            }
            else if (mTeamBScore.ReadIntValue() >= mSettings.GetPointsToWinGame() &&
                    mTeamAScore.ReadIntValue() < mSettings.GetPointsToWinGame() - 1)
            {
                return true;
            }
            else if (mTeamAScore.ReadIntValue() >= mSettings.GetPointsToWinGame() - 1 &&
                    mTeamBScore.ReadIntValue() >= mSettings.GetPointsToWinGame() - 1)
            {
                if (mTeamAScore.ReadIntValue() - mTeamBScore.ReadIntValue() >= 2)
                {
                    return true;
                }
                else if (mTeamBScore.ReadIntValue() - mTeamAScore.ReadIntValue() >= 2)
                {
                    return true;
                }
            }
        }
        else
        {
            if (mTeamAScore.ReadIntValue() == mSettings.GetMaxPointsToWinGameOnTiebreak() ||
                    mTeamBScore.ReadIntValue() == mSettings.GetMaxPointsToWinGameOnTiebreak())
            {
                return true;
            }
            else if (mTeamAScore.ReadIntValue() >= mSettings.GetPointsToWinGameOnTiebreak() &&
                    mTeamBScore.ReadIntValue() < mSettings.GetPointsToWinGameOnTiebreak() - 1)
            {
                return true;
            }
            else if (mTeamBScore.ReadIntValue() >= mSettings.GetPointsToWinGameOnTiebreak() &&
                    mTeamAScore.ReadIntValue() < mSettings.GetPointsToWinGameOnTiebreak() - 1)
            {
                return true;
            }
            else if (mTeamAScore.ReadIntValue() >= mSettings.GetPointsToWinGameOnTiebreak() - 1 &&
                    mTeamBScore.ReadIntValue() >= mSettings.GetPointsToWinGameOnTiebreak() - 1)
            {
                if (mTeamAScore.ReadIntValue() - mTeamBScore.ReadIntValue() >= 2)
                {
                    return true;
                }
                else if (mTeamBScore.ReadIntValue() - mTeamAScore.ReadIntValue() >= 2)
                {
                    return true;
                }
            }
        }
        // A score that matches none of the tests, such as 0–0, reports no winner, which makes
        // NextGame ask for confirmation.
        return false;
    }

    /**
     * The score and card senders all follow one pattern: click sound, a fresh CommunicateHelper
     * over both controllers, one software command tagged with the stored match id, then send. None
     * of them changes MatchData or views; in this class the score display is updated only by
     * ProcessControlScoreboardCommand.
     */
    public void TeamAGotScore(int pScore)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper comm = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // The point count is sent as its decimal string, so 2 becomes "2".
        comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAGotScore", Integer.toString(pScore));
        comm.SendCommand();
    }

    public void TeamACancelScore(int pScore)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper comm = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelScore", Integer.toString(pScore));
        comm.SendCommand();
    }

    public void TeamARightToServe()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper comm = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // Both extra arguments are "1", the same pair that team A's second serve triangle sends;
        // the first triangle sends "1", "2".
        comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamARightToServe", "1", "1");
        comm.SendCommand();
    }

    public void TeamAYellowCard()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper comm = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // Card commands carry only the match id and the command name.
        comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAYellowCard");
        comm.SendCommand();
    }

    public void TeamACancelYellowCard()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper comm = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelYellowCard");
        comm.SendCommand();
    }

    public void TeamARedCard()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper comm = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamARedCard");
        comm.SendCommand();
    }

    public void TeamACancelRedCard()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper comm = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelRedCard");
        comm.SendCommand();
    }

    public void TeamBGotScore(int pScore)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper comm = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBGotScore", Integer.toString(pScore));
        comm.SendCommand();
    }

    public void TeamBCancelScore(int pScore)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper comm = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelScore", Integer.toString(pScore));
        comm.SendCommand();
    }

    public void TeamBRightToServe()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper comm = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBRightToServe", "1", "1");
        comm.SendCommand();
    }

    public void TeamBYellowCard()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper comm = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBYellowCard");
        comm.SendCommand();
    }

    public void TeamBCancelYellowCard()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper comm = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelYellowCard");
        comm.SendCommand();
    }

    public void TeamBRedCard()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper comm = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBRedCard");
        comm.SendCommand();
    }

    public void TeamBCancelRedCard()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper comm = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelRedCard");
        comm.SendCommand();
    }

    /**
     * The IRM setters send the given text as their single argument and, unlike the other senders,
     * play no click sound.
     */
    public void TeamASetIrm(String pIrm)
    {
        CommunicateHelper comm = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamASetIRM", pIrm);
        comm.SendCommand();
    }

    public void TeamBSetIrm(String pIrm)
    {
        CommunicateHelper comm = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBSetIRM", pIrm);
        comm.SendCommand();
    }

    /* Exchange field */
    public void ExchangeField()
    {
        // Toggles the side flag and applies it wherever it shows. requestLayout makes onLayout run
        // again with the new flag, the toolbar is updated if one exists, the triangles turn round
        // and the arrow image is swapped. Nothing is sent. ProcessControlScoreboardCommand also
        // calls this automatically, so the click sound plays there too.
        Sound.Instance.PlayClickSound();
        mFieldExchanged.WriteBoolValue(!mFieldExchanged.ReadBoolValue());
        requestLayout();
        // mBottomToolbar is null until CreateBottomToolbar runs. An earlier exchange is still
        // picked up, because that method reads the stored flag.
        if (mBottomToolbar != null)
        {
            mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
        }
        if (!mFieldExchanged.ReadBoolValue())
        {
            mTeamAServe1View.UpdateDirection(TriangleView.Direction.Right);
            mTeamAServe2View.UpdateDirection(TriangleView.Direction.Right);
            mTeamBServe1View.UpdateDirection(TriangleView.Direction.Left);
            mTeamBServe2View.UpdateDirection(TriangleView.Direction.Left);
        }
        else
        {
            mTeamAServe1View.UpdateDirection(TriangleView.Direction.Left);
            mTeamAServe2View.UpdateDirection(TriangleView.Direction.Left);
            mTeamBServe1View.UpdateDirection(TriangleView.Direction.Right);
            mTeamBServe2View.UpdateDirection(TriangleView.Direction.Right);
        }
        UpdateServeArrowView();
    }

    public void PreviousGame()
    {
        // No check here: the previous-game command is sent at once.
        Sound.Instance.PlayClickSound();
        CommunicateHelper comm = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PreviousGame");
        comm.SendCommand();
    }

    public void NextGame()
    {
        Sound.Instance.PlayClickSound();
        // A game that already has a winner advances at once. Otherwise the user must confirm
        // first, and Cancel sends nothing.
        boolean haswinnerofgame = HasWinnerOfGame();
        if (!haswinnerofgame)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.badminton_next_game_prompt);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
            {
                // The callback reads the match id when OK is pressed, not when the dialog opened.
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    CommunicateHelper comm = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
                    comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "NextGame");
                    comm.SendCommand();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton)
                {
                }
            });
            // The dialog is shown and the method returns at once; the command is sent later, from
            // the OK callback.
            builder.create().show();
        }
        else
        {
            CommunicateHelper comm = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "NextGame");
            comm.SendCommand();
        }
    }

    /**
     * The on-screen plus and minus buttons always move exactly one point.
     */
    private final OnClickListener mTeamAScorePlusBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            TeamAGotScore(1);
        }
    };

    private final OnClickListener mTeamAScoreMinusBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            TeamACancelScore(1);
        }
    };

    private final OnClickListener mTeamBScorePlusBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            TeamBGotScore(1);
        }
    };

    private final OnClickListener mTeamBScoreMinusBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            TeamBCancelScore(1);
        }
    };

    /**
     * Tapping team A's first triangle sends the right-to-serve command with "1", "2", and the
     * second sends "1", "1". Team B's triangles follow the same pattern.
     */
    private final OnClickListener mTeamAServe1ViewClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();
            CommunicateHelper comm = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamARightToServe", "1", "2");
            comm.SendCommand();
        }
    };

    private final OnClickListener mTeamAServe2ViewClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();
            CommunicateHelper comm = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamARightToServe", "1", "1");
            comm.SendCommand();
        }
    };

    private final OnClickListener mTeamBServe1ViewClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();
            CommunicateHelper comm = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBRightToServe", "1", "2");
            comm.SendCommand();
        }
    };

    private final OnClickListener mTeamBServe2ViewClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();
            CommunicateHelper comm = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBRightToServe", "1", "1");
            comm.SendCommand();
        }
    };

    /**
     * A switch-player tap only sends a command; the names shown change with later Player1/Player2
     * name commands.
     */
    private final OnClickListener mSwitchTeamAPlayerViewClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();
            CommunicateHelper comm = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "SwitchPlayerA");
            comm.SendCommand();
        }
    };

    private final OnClickListener mSwitchTeamBPlayerViewClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();
            CommunicateHelper comm = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "SwitchPlayerB");
            comm.SendCommand();
        }
    };

    /**
     * Opens the IRM dialog with this view and true; the team B listener below passes false.
     */
    private final OnClickListener mTeamAIrmClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();
            BadmintonIrmDialog.ShowIrmDialog(getContext(), BadmintonScoreboardView.this, true);
        }
    };

    private final OnClickListener mTeamBIrmClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();
            BadmintonIrmDialog.ShowIrmDialog(getContext(), BadmintonScoreboardView.this, false);
        }
    };

    private OnClickListener mNextGameBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            NextGame();
        }
    };

    private final OnClickListener mFinishBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Sound.Instance.PlayClickSound();
            CommunicateHelper comm = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            // The Confirm request toggles against the stored state: an unfinished match sends
            // true, a finished one sends false. The flag itself changes only when an
            // UpdateMatchState command arrives.
            if (!mMatchFinished.ReadBoolValue())
            {
                comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "Confirm", "true");
            }
            else
            {
                comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "Confirm", "false");
            }
            comm.SendCommand();
        }
    };

    private final OnClickListener mNextContestBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Moving to the next contest always needs confirmation. OK sends OpenNextContest with
            // the current match id, and Cancel does nothing.
            Sound.Instance.PlayClickSound();
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.badminton_next_contest_prompt);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    CommunicateHelper comm = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
                    comm.AppendSoftwareCommand(mMatchID.ReadIntValue(), "OpenNextContest");
                    comm.SendCommand();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton)
                {
                }
            });
            builder.create().show();
        }
    };
}
