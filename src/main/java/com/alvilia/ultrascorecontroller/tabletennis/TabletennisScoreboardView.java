/*
 * Drives a table tennis scoreboard screen: the constructor creates every child view and a set of
 * MatchData values, onLayout places the views by percentages of this view's size, and Initialize
 * fills the views from those values, optionally resetting them first. Operator input from buttons,
 * serve markers, dialogs and console keys never changes a score locally; each handler sends a
 * named software command through a CommunicateHelper built on the base class's two communicate
 * controllers, tagged with the stored match id. The resulting state comes back through
 * ProcessControlScoreboardCommand, which writes MatchData and refreshes the matching view.
 * mFieldExchanged is read by the layout, the serve markers, the serve arrow and the console key
 * mapping, and ExchangeField flips it and re-lays out the screen.
 */
package com.alvilia.ultrascorecontroller.tabletennis;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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
import com.alvilia.ultrascorecontroller.tabletennis.tablet.TabletennisBottomToolbar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Gets the controller and timer managers from ScoreboardView and uses its
 * mSoftwareCommunicateController and mMonsterCommunicateController fields for every outgoing
 * command. Child views are positioned by hand in onLayout, so a new child needs both an addView
 * call in the constructor and a layout call there, or it is never placed.
 */
public class TabletennisScoreboardView extends ScoreboardView {

	/**
	 * Supplies GetGameNumber, GetPointsToWinGame and GetMaxPointsToWinGame, read by
	 * HasWinnerOfGame and by the mid-game side swap in ProcessControlScoreboardCommand;
	 * ProcessSetPropertiesCommand feeds it new values.
	 */
	private TabletennisScoreboardSettings mSettings = null;
	private HintTextView mEventView = null;
	private HintTextView mTeamAPlayerView = null;
	private HintTextView mTeamBPlayerView = null;
	private HintTextView mTeamANameView = null;
	private HintTextView mTeamBNameView = null;
	/**
	 * Shows the game label text from mGameName, not the numeric game index.
	 */
	private HintTextView mGameView = null;
	/**
	 * Serve circles are switched on and off only by SetVisible commands named TeamA:Serve and
	 * TeamB:Serve; no MatchData holds their state.
	 */
	private CircleView mTeamAServeView = null;
	private CircleView mTeamBServeView = null;
	private HintTextView mTeamAScoreView = null;
	private HintTextView mTeamBScoreView = null;
	private Button mTeamAScorePlusBtn = null;
	private Button mTeamAScoreMinusBtn = null;
	private Button mTeamBScorePlusBtn = null;
	private Button mTeamBScoreMinusBtn = null;
	/**
	 * Label views that carry a fixed string resource as hint text, shown above the numeric
	 * games-won views declared next.
	 */
	private HintTextView mTeamAGameWonTextView = null;
	private HintTextView mTeamBGameWonTextView = null;
	private HintTextView mTeamAGameWonView = null;
	private HintTextView mTeamBGameWonView = null;
	/**
	 * Seven rows of per-game results, one row per game, each made of a team A score, a separator
	 * and a team B score; they are filled only by control commands and start empty.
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
	private HintTextView mGame6TeamAScoreView = null;
	private HintTextView mGame6TeamBScoreView = null;
	private HintTextView mGame6ColonView = null;
	private HintTextView mGame7TeamAScoreView = null;
	private HintTextView mGame7TeamBScoreView = null;
	private HintTextView mGame7ColonView = null;
	/**
	 * Card rectangles take an int from the matching MatchData field through UpdateRectangleView;
	 * the control command path only ever writes 1 or 0 for them.
	 */
	private RectangleView mTeamAYellowCardView = null;
	private RectangleView mTeamARedCardView = null;
	private RectangleView mTeamAWhiteCardView = null;
	private RectangleView mTeamBYellowCardView = null;
	private RectangleView mTeamBRedCardView = null;
	private RectangleView mTeamBWhiteCardView = null;
	private Button mNextGameBtn = null;
	/**
	 * Individual player name views, filled by the TeamA:Player1:Name style commands;
	 * UpdateFirstServePlayer recolours one of them to mark the first server.
	 */
	private HintTextView mTeamAPlayer1View = null;
	private HintTextView mTeamAPlayer2View = null;
	private HintTextView mTeamBPlayer1View = null;
	private HintTextView mTeamBPlayer2View = null;
	/**
	 * Serve triangles; each is lit by UpdateServeArrowView for one serve slot and, when tapped,
	 * sends a right-to-serve command for its team.
	 */
	private TriangleView mTeamAServe1View = null;
	private TriangleView mTeamAServe2View = null;
	private TriangleView mTeamBServe1View = null;
	private TriangleView mTeamBServe2View = null;
	/**
	 * Switch-player images, hidden when the match type is "S" and shown for any other type.
	 */
	private ImageView mSwitchTeamAPlayerView = null;
	private ImageView mSwitchTeamBPlayerView = null;
	/**
	 * Gets its image only from UpdateServeArrowView; until a serve type from 1 to 8 is seen it
	 * shows nothing.
	 */
	private ImageView mServeArrowView = null;
	private Button mExpediteSystemBtn   = null;
	/**
	 * IRM views show "===" in white when the team's IRM value is empty and the value itself in red
	 * otherwise; tapping opens the IRM dialog.
	 */
	private HintTextView mTeamAIrmView = null;
	private HintTextView mTeamBIrmView = null;
	/**
	 * Finish and next-contest buttons sit in narrow columns, so the constructor stacks their
	 * captions one character per line.
	 */
	private Button mFinishBtn = null;
	private Button mNextContestBtn = null;

	/**
	 * Created by TeamAWhiteCard and TeamBWhiteCard and closed and cleared by
	 * FinishConsoleInputStateHelper; null while no popup has been opened since the last close.
	 */
	private TabletennisTimeoutPopupView mTimeoutPopupView;

	/**
	 * Null until CreateBottomToolbar runs; ExchangeField checks it before passing on the new field
	 * side.
	 */
	private TabletennisBottomToolbar mBottomToolbar = null;

	/**
	 * Every outgoing command carries this id as read at send time, so commands sent before an
	 * open-scoreboard command supplies an id carry whatever value is stored.
	 */
	private MatchData mMatchID;
	/**
	 * "S" hides the switch-player images; a value of "T" read from the event element is replaced
	 * by the contest's type2 attribute in ProcessOpenScoreboardCommand.
	 */
	private MatchData mMatchType;
	private MatchData mEvent;
	private MatchData mTeamAName;
	private MatchData mTeamAPlayer;
	private MatchData mTeamAPlayer1;
	private MatchData mTeamAPlayer2;
	private MatchData mTeamBName;
	private MatchData mTeamBPlayer;
	private MatchData mTeamBPlayer1;
	private MatchData mTeamBPlayer2;
	/**
	 * Numeric game index compared against incoming Match:GameIndex values to decide on a side
	 * swap; mGameName is the separate display text.
	 */
	private MatchData mGame;
	private MatchData mGameName;
	/**
	 * Read back as ints by HasWinnerOfGame and by the deciding-game swap check, although control
	 * commands write them as raw strings.
	 */
	private MatchData mTeamAScore;
	private MatchData mTeamBScore;
	private MatchData mTeamAGameWon;
	private MatchData mTeamBGameWon;
	private MatchData mGame1TeamAScore;
	private MatchData mGame1Colon;
	private MatchData mGame1TeamBScore;
	private MatchData mGame2TeamAScore;
	private MatchData mGame2Colon;
	private MatchData mGame2TeamBScore;
	private MatchData mGame3TeamAScore;
	private MatchData mGame3Colon;
	private MatchData mGame3TeamBScore;
	private MatchData mGame4TeamAScore;
	private MatchData mGame4Colon;
	private MatchData mGame4TeamBScore;
	private MatchData mGame5TeamAScore;
	private MatchData mGame5Colon;
	private MatchData mGame5TeamBScore;
	private MatchData mGame6TeamAScore;
	private MatchData mGame6Colon;
	private MatchData mGame6TeamBScore;
	private MatchData mGame7TeamAScore;
	private MatchData mGame7Colon;
	private MatchData mGame7TeamBScore;
	/**
	 * Card flags hold 1 when the card is shown and 0 when not.
	 */
	private MatchData mTeamAYellowCard;
	private MatchData mTeamARedCard;
	private MatchData mTeamAWhiteCard;
	private MatchData mTeamBYellowCard;
	private MatchData mTeamBRedCard;
	private MatchData mTeamBWhiteCard;
	private MatchData mExpediteSystem;
	/**
	 * Serve type in the range 1 to 8 picks the arrow image and the lit triangle; 0, set by a full
	 * reset, or any other value lights no triangle.
	 */
	private MatchData mServeType;
	/**
	 * Holds one of TEAMA_1, TEAMA_2, TEAMB_1 or TEAMB_2 to highlight a player; any other text
	 * highlights nobody.
	 */
	private MatchData mFirstServePlayer;
	/**
	 * When true, team A is drawn on the right and team B on the left, the console keys are
	 * remapped, and the serve triangles and arrow images are mirrored.
	 */
	private MatchData mFieldExchanged;
	private MatchData mTeamAIrm;
	private MatchData mTeamBIrm;
	/**
	 * Set from the UpdateMatchState controller command; true only for the value CONFIRMED. It
	 * tints the finish button and decides whether the button sends Confirm true or false.
	 */
	private MatchData mMatchFinished;

	/**
	 * Builds all child views in a fixed order, which is also their drawing order since later
	 * children are drawn over earlier ones, then creates the MatchData fields and sets the
	 * switch-image visibility from the stored match type. No view is positioned or filled with
	 * text here; that waits for onLayout and Initialize.
	 */
	public TabletennisScoreboardView(Context pContext,
									 SoftwareCommunicateController pSoftwareCommunicateController,
									 MonsterCommunicateController pMonsterCommunicateController,
									 ConsoleController	pConsoleController,
									 MatchTimerManager pMatchTimerManager,
									 SubTimerManager pSubTimerManager,
									 PenaltyTimerManager pPenaltyTimerManager,
									 boolean pIsConsoleMode) {
		super(pContext,
			  pSoftwareCommunicateController,
			  pMonsterCommunicateController,
			  pConsoleController,
			  pMatchTimerManager,
			  pSubTimerManager,
			  pPenaltyTimerManager,
			  pIsConsoleMode);

		// Settings object is created before the views; the constructor reads no value from it.
		mSettings = new TabletennisScoreboardSettings(pContext);
				
		mEventView = new HintTextView(pContext);
		mEventView.SetActiveColor("#FFFFFF");
		this.addView(mEventView);
		mTeamAPlayerView = new HintTextView(pContext);
		mTeamAPlayerView.SetActiveColor("#FFFF00");
		this.addView(mTeamAPlayerView);
		mTeamANameView = new HintTextView(pContext);
		mTeamANameView.SetActiveColor("#FFFF00");
		this.addView(mTeamANameView);
		mTeamBPlayerView = new HintTextView(pContext);
		mTeamBPlayerView.SetActiveColor("#FFFF00");
		this.addView(mTeamBPlayerView);
		mTeamBNameView = new HintTextView(pContext);
		mTeamBNameView.SetActiveColor("#FFFF00");
		this.addView(mTeamBNameView);
		mGameView = new HintTextView(pContext);
		mGameView.SetActiveColor("#00FF00");
		this.addView(mGameView);

		// Both serve circles are created with the same left direction; mirroring for an exchanged
		// field is done only by moving them in onLayout.
		mTeamAServeView = new CircleView(pContext, CircleView.Direction.Left);
		mTeamAServeView.SetActiveColor("#FFFF00");
		mTeamAServeView.SetDeactiveColor("#000000");
		this.addView(mTeamAServeView);

		mTeamBServeView = new CircleView(pContext, CircleView.Direction.Left);
		mTeamBServeView.SetActiveColor("#FFFF00");
		mTeamBServeView.SetDeactiveColor("#000000");
		this.addView(mTeamBServeView);

		mTeamAScoreView = new HintTextView(pContext);
		mTeamAScoreView.SetActiveColor("#FF0000");
		this.addView(mTeamAScoreView);
		mTeamBScoreView = new HintTextView(pContext);
		mTeamBScoreView.SetActiveColor("#FF0000");
		this.addView(mTeamBScoreView);
		
		// Score buttons call TeamAGotScore or TeamACancelScore with one point; the real score
		// change arrives later as a control command.
		mTeamAScorePlusBtn = new Button(pContext);
		mTeamAScorePlusBtn.setText("+");
		// Text size is in raw pixels, one fifteenth of the display height from Settings: a 1200
		// pixel tall display gives 80 px text.
		mTeamAScorePlusBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight()/15));
		mTeamAScorePlusBtn.setOnClickListener(mTeamAScorePlusBtnClick);
		this.addView(mTeamAScorePlusBtn);
		mTeamAScoreMinusBtn = new Button(pContext);
		mTeamAScoreMinusBtn.setText("-");
		mTeamAScoreMinusBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight()/15));
		mTeamAScoreMinusBtn.setOnClickListener(mTeamAScoreMinusBtnClick);
		this.addView(mTeamAScoreMinusBtn);
		mTeamBScorePlusBtn = new Button(pContext);
		mTeamBScorePlusBtn.setText("+");
		mTeamBScorePlusBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight()/15));
		mTeamBScorePlusBtn.setOnClickListener(mTeamBScorePlusBtnClick);
		this.addView(mTeamBScorePlusBtn);
		mTeamBScoreMinusBtn = new Button(pContext);
		mTeamBScoreMinusBtn.setText("-");
		mTeamBScoreMinusBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight()/15));
		mTeamBScoreMinusBtn.setOnClickListener(mTeamBScoreMinusBtnClick);
		this.addView(mTeamBScoreMinusBtn);

		// The games-won label shows a string resource as its hint text; it is never changed after
		// this.
		mTeamAGameWonTextView = new HintTextView(pContext);
		mTeamAGameWonTextView.UpdateHintText(pContext.getString(R.string.tabletennis_toolbar_gamewon));
		mTeamAGameWonTextView.SetActiveColor("#00FF00");
		this.addView(mTeamAGameWonTextView);
		mTeamBGameWonTextView = new HintTextView(pContext);
		mTeamBGameWonTextView.UpdateHintText(pContext.getString(R.string.tabletennis_toolbar_gamewon));
		mTeamBGameWonTextView.SetActiveColor("#00FF00");
		this.addView(mTeamBGameWonTextView);

		mTeamAGameWonView = new HintTextView(pContext);
		mTeamAGameWonView.SetActiveColor("#00FF00");
		this.addView(mTeamAGameWonView);
		mTeamBGameWonView = new HintTextView(pContext);
		mTeamBGameWonView.SetActiveColor("#00FF00");
		this.addView(mTeamBGameWonView);

		mGame1TeamAScoreView = new HintTextView(pContext);
		mGame1TeamAScoreView.SetActiveColor("#FFFF00");
		this.addView(mGame1TeamAScoreView);
		mGame1TeamBScoreView = new HintTextView(pContext);
		mGame1TeamBScoreView.SetActiveColor("#FFFF00");
		this.addView(mGame1TeamBScoreView);
		mGame1ColonView = new HintTextView(pContext);
		mGame1ColonView.SetActiveColor("#FFFF00");
		this.addView(mGame1ColonView);

		mGame2TeamAScoreView = new HintTextView(pContext);
		mGame2TeamAScoreView.SetActiveColor("#FFFF00");
		this.addView(mGame2TeamAScoreView);
		mGame2TeamBScoreView = new HintTextView(pContext);
		mGame2TeamBScoreView.SetActiveColor("#FFFF00");
		this.addView(mGame2TeamBScoreView);
		mGame2ColonView = new HintTextView(pContext);
		mGame2ColonView.SetActiveColor("#FFFF00");
		this.addView(mGame2ColonView);

		mGame3TeamAScoreView = new HintTextView(pContext);
		mGame3TeamAScoreView.SetActiveColor("#FFFF00");
		this.addView(mGame3TeamAScoreView);
		mGame3TeamBScoreView = new HintTextView(pContext);
		mGame3TeamBScoreView.SetActiveColor("#FFFF00");
		this.addView(mGame3TeamBScoreView);
		mGame3ColonView = new HintTextView(pContext);
		mGame3ColonView.SetActiveColor("#FFFF00");
		this.addView(mGame3ColonView);

		mGame4TeamAScoreView = new HintTextView(pContext);
		mGame4TeamAScoreView.SetActiveColor("#FFFF00");
		this.addView(mGame4TeamAScoreView);
		mGame4TeamBScoreView = new HintTextView(pContext);
		mGame4TeamBScoreView.SetActiveColor("#FFFF00");
		this.addView(mGame4TeamBScoreView);
		mGame4ColonView = new HintTextView(pContext);
		mGame4ColonView.SetActiveColor("#FFFF00");
		this.addView(mGame4ColonView);

		mGame5TeamAScoreView = new HintTextView(pContext);
		mGame5TeamAScoreView.SetActiveColor("#FFFF00");
		this.addView(mGame5TeamAScoreView);
		mGame5TeamBScoreView = new HintTextView(pContext);
		mGame5TeamBScoreView.SetActiveColor("#FFFF00");
		this.addView(mGame5TeamBScoreView);
		mGame5ColonView = new HintTextView(pContext);
		mGame5ColonView.SetActiveColor("#FFFF00");
		this.addView(mGame5ColonView);

		mGame6TeamAScoreView = new HintTextView(pContext);
		mGame6TeamAScoreView.SetActiveColor("#FFFF00");
		this.addView(mGame6TeamAScoreView);
		mGame6TeamBScoreView = new HintTextView(pContext);
		mGame6TeamBScoreView.SetActiveColor("#FFFF00");
		this.addView(mGame6TeamBScoreView);
		mGame6ColonView = new HintTextView(pContext);
		mGame6ColonView.SetActiveColor("#FFFF00");
		this.addView(mGame6ColonView);

		mGame7TeamAScoreView = new HintTextView(pContext);
		mGame7TeamAScoreView.SetActiveColor("#FFFF00");
		this.addView(mGame7TeamAScoreView);
		mGame7TeamBScoreView = new HintTextView(pContext);
		mGame7TeamBScoreView.SetActiveColor("#FFFF00");
		this.addView(mGame7TeamBScoreView);
		mGame7ColonView = new HintTextView(pContext);
		mGame7ColonView.SetActiveColor("#FFFF00");
		this.addView(mGame7ColonView);

		// The integer passed to RectangleView is the same for all six cards.
		mTeamAYellowCardView = new RectangleView(pContext, 1);
		mTeamAYellowCardView.SetActiveColor("#FFFF00");
		this.addView(mTeamAYellowCardView);

		mTeamARedCardView = new RectangleView(pContext, 1);
		mTeamARedCardView.SetActiveColor("#FF0000");
		this.addView(mTeamARedCardView);

		mTeamAWhiteCardView = new RectangleView(pContext, 1);
		mTeamAWhiteCardView.SetActiveColor("#FFFFFF");
		this.addView(mTeamAWhiteCardView);

		mTeamBYellowCardView = new RectangleView(pContext, 1);
		mTeamBYellowCardView.SetActiveColor("#FFFF00");
		this.addView(mTeamBYellowCardView);

		mTeamBRedCardView = new RectangleView(pContext, 1);
		mTeamBRedCardView.SetActiveColor("#FF0000");
		this.addView(mTeamBRedCardView);

		mTeamBWhiteCardView = new RectangleView(pContext, 1);
		mTeamBWhiteCardView.SetActiveColor("#FFFFFF");
		this.addView(mTeamBWhiteCardView);

		// Smaller caption than the score buttons: one twenty-fifth of the display height, so 1200
		// px gives 48 px.
		mExpediteSystemBtn = new Button(pContext);
		mExpediteSystemBtn.setText(pContext.getString(R.string.tabletennis_scoreboard_expeditesystem));
		mExpediteSystemBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight()/25));
		mExpediteSystemBtn.setOnClickListener(mExpediteSystemBtnClick);
		this.addView(mExpediteSystemBtn);
		
		// Tapping goes through NextGame, which asks for confirmation when the current score does
		// not yet decide the game.
		mNextGameBtn = new Button(pContext);
		mNextGameBtn.setText(pContext.getString(R.string.tabletennis_scoreboard_next_game));
		mNextGameBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight()/25));
		mNextGameBtn.setOnClickListener(mNextGameBtnClick);
		this.addView(mNextGameBtn);

		mTeamAPlayer1View = new HintTextView(pContext);
		mTeamAPlayer1View.SetActiveColor("#FFFFFF");
		this.addView(mTeamAPlayer1View);

		mTeamAPlayer2View = new HintTextView(pContext);
		mTeamAPlayer2View.SetActiveColor("#FFFFFF");
		this.addView(mTeamAPlayer2View);

		mTeamBPlayer1View = new HintTextView(pContext);
		mTeamBPlayer1View.SetActiveColor("#FFFFFF");
		this.addView(mTeamBPlayer1View);

		mTeamBPlayer2View = new HintTextView(pContext);
		mTeamBPlayer2View.SetActiveColor("#FFFFFF");
		this.addView(mTeamBPlayer2View);

		// Team A triangles point right and team B triangles point left by default; Initialize and
		// ExchangeField reverse these when the field is exchanged.
		mTeamAServe1View = new TriangleView(pContext, TriangleView.Direction.Right);
		mTeamAServe1View.setOnClickListener(mTeamAServe1ViewClick);
		this.addView(mTeamAServe1View);

		mTeamAServe2View = new TriangleView(pContext, TriangleView.Direction.Right);
		mTeamAServe2View.setOnClickListener(mTeamAServe2ViewClick);
		this.addView(mTeamAServe2View);

		mTeamBServe1View = new TriangleView(pContext, TriangleView.Direction.Left);
		mTeamBServe1View.setOnClickListener(mTeamBServe1ViewClick);
		this.addView(mTeamBServe1View);

		mTeamBServe2View = new TriangleView(pContext, TriangleView.Direction.Left);
		mTeamBServe2View.setOnClickListener(mTeamBServe2ViewClick);
		this.addView(mTeamBServe2View);

		// Both switch images share one drawable and differ only in the team command they send.
		mSwitchTeamAPlayerView = new ImageView(pContext);
		mSwitchTeamAPlayerView.setImageResource(R.drawable.tabletennis_switch_player);
		mSwitchTeamAPlayerView.setOnClickListener(mSwitchTeamAPlayerViewClick);
		this.addView(mSwitchTeamAPlayerView);

		mSwitchTeamBPlayerView = new ImageView(pContext);
		mSwitchTeamBPlayerView.setImageResource(R.drawable.tabletennis_switch_player);
		mSwitchTeamBPlayerView.setOnClickListener(mSwitchTeamBPlayerViewClick);
		this.addView(mSwitchTeamBPlayerView);

		// No image is set here; UpdateServeArrowView chooses one once a serve type from 1 to 8 is
		// known.
		mServeArrowView = new ImageView(pContext);
		this.addView(mServeArrowView);

		// IRM views carry no text until Initialize or a TeamA:IRM or TeamB:IRM command sets it.
		mTeamAIrmView = new HintTextView(pContext);
		mTeamAIrmView.setOnClickListener(mTeamAIrmClick);
		this.addView(mTeamAIrmView);

		mTeamBIrmView = new HintTextView(pContext);
		mTeamBIrmView.setOnClickListener(mTeamBIrmClick);
		this.addView(mTeamBIrmView);

        // Turns the caption into a vertical stack for the narrow button: each character is
        // followed by a newline, so a caption "ABC" becomes "A\nB\nC\n", trailing newline
        // included, and an empty caption stays empty.
        mFinishBtn = new Button(pContext);
        String finishtext = pContext.getString(R.string.tabletennis_scoreboard_finish);
        String newfinishtext = "";
        for(int i = 0; i < finishtext.length(); i++) {
            newfinishtext += finishtext.substring(i, i+1) + "\n";
        }
		mFinishBtn.setText(newfinishtext);
		mFinishBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight()/25));
		mFinishBtn.setOnClickListener(mFinishBtnClick);
        this.addView(mFinishBtn);

		// Same vertical caption treatment as the finish button, applied to the next-match string.
		mNextContestBtn = new Button(pContext);
        String nexttext = pContext.getString(R.string.tabletennis_scoreboard_next_match);
        String newnexttext = "";
        for(int i = 0; i < nexttext.length(); i++) {
            newnexttext += nexttext.substring(i, i+1) + "\n";
        }
		mNextContestBtn.setText(newnexttext);
		mNextContestBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Settings.Instance.GetDisplayHeight()/25));
		mNextContestBtn.setOnClickListener(mNextContestBtnClick);
		this.addView(mNextContestBtn);

		// Each MatchData key is the runtime class name plus a fixed suffix, so a subclass of this
		// view would use different keys than this class; changing a suffix separates the field
		// from any value already stored under the old key.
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
		mGame6TeamAScore = new MatchData(pContext, this.getClass().getName() + "_game6_teama_score");
		mGame6Colon = new MatchData(pContext, this.getClass().getName() + "_game6_colon");
		mGame6TeamBScore = new MatchData(pContext, this.getClass().getName() + "_game6_teamb_score");
		mGame7TeamAScore = new MatchData(pContext, this.getClass().getName() + "_game7_teama_score");
		mGame7Colon = new MatchData(pContext, this.getClass().getName() + "_game7_colon");
		mGame7TeamBScore = new MatchData(pContext, this.getClass().getName() + "_game7_teamb_score");
		mTeamAYellowCard = new MatchData(pContext, this.getClass().getName() + "_teama_yellow_card");
		mTeamARedCard = new MatchData(pContext, this.getClass().getName() + "_teama_red_card");
		mTeamAWhiteCard = new MatchData(pContext, this.getClass().getName() + "_teama_white_card");
		mTeamBYellowCard = new MatchData(pContext, this.getClass().getName() + "_teamb_yellow_card");
		mTeamBRedCard = new MatchData(pContext, this.getClass().getName() + "_teamb_red_card");
		mTeamBWhiteCard = new MatchData(pContext, this.getClass().getName() + "_teamb_white_card");
		mExpediteSystem = new MatchData(pContext, this.getClass().getName() + "_expedite_system");
		mServeType = new MatchData(pContext, this.getClass().getName() + "_serve_type");
		mFirstServePlayer = new MatchData(pContext, this.getClass().getName() + "_first_serve_player");
		mFieldExchanged = new MatchData(pContext, this.getClass().getName() + "_field_exchanged");
		mTeamAIrm = new MatchData(pContext, this.getClass().getName() + "_teama_irm");
		mTeamBIrm = new MatchData(pContext, this.getClass().getName() + "_teamb_irm");
		mMatchFinished = new MatchData(pContext, this.getClass().getName() + "_match_finished");

		// Applies the stored match type right away, so the switch images match it even before any
		// open-scoreboard command; the same rule is repeated at the end of
		// ProcessOpenScoreboardCommand.
		if(mMatchType.ReadValue().equals("S")) {
			mSwitchTeamAPlayerView.setVisibility(INVISIBLE);
			mSwitchTeamBPlayerView.setVisibility(INVISIBLE);
		}
		else {
			mSwitchTeamAPlayerView.setVisibility(VISIBLE);
			mSwitchTeamBPlayerView.setVisibility(VISIBLE);
		}
	}

	/**
	 * Plus and minus handlers always send one point; the console keys can send two or three.
	 */
	private View.OnClickListener mTeamAScorePlusBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TeamAGotScore(1);
		}
	};

	private View.OnClickListener mTeamAScoreMinusBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TeamACancelScore(1);
		}
	};

	private View.OnClickListener mTeamBScorePlusBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TeamBGotScore(1);
		}
	};

	private View.OnClickListener mTeamBScoreMinusBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TeamBCancelScore(1);
		}
	};

	/**
	 * The first team A serve triangle sends TeamARightToServe with arguments "1" and "2", the
	 * second with "1" and "1"; the console path, TeamARightToServe, sends the same pair as the
	 * second triangle.
	 */
	private View.OnClickListener mTeamAServe1ViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Sound.Instance.PlayClickSound();
			CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamARightToServe", "1", "2");
			operator.SendCommand();
		}
	};

	private View.OnClickListener mTeamAServe2ViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Sound.Instance.PlayClickSound();
			CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamARightToServe", "1", "1");
			operator.SendCommand();
		}
	};

	/**
	 * Team B triangles mirror team A: the first sends "1","2" and the second sends "1","1".
	 */
	private View.OnClickListener mTeamBServe1ViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Sound.Instance.PlayClickSound();
			CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBRightToServe", "1", "2");
			operator.SendCommand();
		}
	};

	private View.OnClickListener mTeamBServe2ViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Sound.Instance.PlayClickSound();
			CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBRightToServe", "1", "1");
			operator.SendCommand();
		}
	};

	/**
	 * Sends SwitchPlayerA without changing any name locally; new names arrive as Player1 and
	 * Player2 name commands.
	 */
	private View.OnClickListener mSwitchTeamAPlayerViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "SwitchPlayerA");
			operator.SendCommand();
		}
	};

	private View.OnClickListener mSwitchTeamBPlayerViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "SwitchPlayerB");
			operator.SendCommand();
		}
	};

	/**
	 * Sends the inverse of the last expedite state received, since mExpediteSystem is written only
	 * when a Match:ExpediteSystem command comes back; two taps before a reply therefore send the
	 * same value twice.
	 */
	private View.OnClickListener mExpediteSystemBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(!mExpediteSystem.ReadBoolValue()) {
				Sound.Instance.PlayClickSound();
				CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
				operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ExpediteSystem", "true");
				operator.SendCommand();
			}
			else {
				Sound.Instance.PlayClickSound();
				CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
				operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ExpediteSystem", "false");
				operator.SendCommand();
			}
		}
	};

	/**
	 * Opens the IRM dialog with true for team A and false for team B, passing this view as the
	 * second argument.
	 */
	private View.OnClickListener mTeamAIrmClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			TabletennisIrmDialog.ShowIrmDialog(getContext(), TabletennisScoreboardView.this, true);
		}
	};

	private View.OnClickListener mTeamBIrmClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			TabletennisIrmDialog.ShowIrmDialog(getContext(), TabletennisScoreboardView.this, false);
		}
	};

	private View.OnClickListener mNextGameBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NextGame();
		}
	};

	/**
	 * Asks to confirm the match when it is not yet finished and to withdraw confirmation when it
	 * is; the button tint changes only when an UpdateMatchState command reports the new state.
	 */
	private View.OnClickListener mFinishBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
			if (!mMatchFinished.ReadBoolValue()) {
				operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "Confirm", "true");
			}
			else {
				operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "Confirm", "false");
			}
			operator.SendCommand();
		}
	};

	/**
	 * OpenNextContest is sent only from the dialog's positive button; the negative button closes
	 * the dialog without sending anything.
	 */
	private View.OnClickListener mNextContestBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(R.string.tabletennis_next_contest_prompt);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
					operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "OpenNextContest");
					operator.SendCommand();
				}
			});
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			builder.create().show();
		}
	};

	/**
	 * Places every child by integer percentages of this view's width and height, and on an
	 * exchanged field moves each team-bound view to its mirror range, so x from a% to b% becomes
	 * (100-b)% to (100-a)%. With width 1000, team A's score view spans 100 to 400 normally and 600
	 * to 900 when exchanged. The integer division truncates: with width 1001, 60% gives 600.
	 * requestLayout in ExchangeField is what brings this method back after a swap.
	 */
	@Override
	protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom) {

		int width = pRight - pLeft;
		int height = pBottom - pTop;

		int eventviewleft = 0;
		int eventviewtop = 0;
		int eventviewright = width;
		// Event title strip spans the full width and the top 8 percent of the height.
		int eventviewbottom = height*8/100;
		mEventView.layout(eventviewleft, eventviewtop, eventviewright, eventviewbottom);

		// Team A's upper label spans 15 to 40 percent of the width on the left or 60 to 85 on the
		// right, between 10 and 18 percent of the height; the view placed here is the one given
		// the team A player text.
		int teampa1viewleft = (mFieldExchanged.ReadBoolValue() ? width*60 : width*15)/100;
		int teampa1viewtop = height*10/100;
		int teampa1viewright = (mFieldExchanged.ReadBoolValue() ? width*85 : width*40)/100;
		int teampa1viewbottom = height*18/100;
		mTeamAPlayerView.layout(teampa1viewleft, teampa1viewtop, teampa1viewright, teampa1viewbottom);

		int teampa2viewleft = (mFieldExchanged.ReadBoolValue() ? width*60 : width*15)/100;
		int teampa2viewtop = height*20/100;
		int teampa2viewright = (mFieldExchanged.ReadBoolValue() ? width*85 : width*40)/100;
		int teampa2viewbottom = height*28/100;
		mTeamANameView.layout(teampa2viewleft, teampa2viewtop, teampa2viewright, teampa2viewbottom);

		// Team B views take the opposite ranges of team A's, so both teams trade columns together
		// when the field is exchanged.
		int teampb1viewleft = (mFieldExchanged.ReadBoolValue() ? width*15 : width*60)/100;
		int teampb1viewtop = height*10/100;
		int teampb1viewright = (mFieldExchanged.ReadBoolValue() ? width*40 : width*85)/100;
		int teampb1viewbottom = height*18/100;
		mTeamBPlayerView.layout(teampb1viewleft, teampb1viewtop, teampb1viewright, teampb1viewbottom);

		int teampb2viewleft = (mFieldExchanged.ReadBoolValue() ? width*15 : width*60)/100;
		int teampb2viewtop = height*20/100;
		int teampb2viewright = (mFieldExchanged.ReadBoolValue() ? width*40 : width*85)/100;
		int teampb2viewbottom = height*28/100;
		mTeamBNameView.layout(teampb2viewleft, teampb2viewtop, teampb2viewright, teampb2viewbottom);

		// The game label stays centred at 40 to 60 percent whatever the field side.
		int gameviewleft = width*40/100;
		int gameviewtop = height*10/100;
		int gameviewright = width*60/100;
		int gameviewbottom = height*18/100;
		mGameView.layout(gameviewleft, gameviewtop, gameviewright, gameviewbottom);

		// Serve circles sit in the narrow 10 to 15 or 85 to 90 percent columns, the same columns
		// later used by the card rectangles.
		int servepa1viewleft = (mFieldExchanged.ReadBoolValue() ? width*85 : width*10)/100;
		int servepa1viewtop = height*10/100;
		int servepa1viewright = (mFieldExchanged.ReadBoolValue() ? width*90 : width*15)/100;
		int servepa1viewbottom = height*20/100;
		mTeamAServeView.layout(servepa1viewleft, servepa1viewtop, servepa1viewright, servepa1viewbottom);

		int servepb1viewleft = (mFieldExchanged.ReadBoolValue() ? width*10 : width*85)/100;
		int servepb1viewtop = height*10/100;
		int servepb1viewright = (mFieldExchanged.ReadBoolValue() ? width*15 : width*90)/100;
		int servepb1viewbottom = height*20/100;
		mTeamBServeView.layout(servepb1viewleft, servepb1viewtop, servepb1viewright, servepb1viewbottom);

		// Main score digits fill 30 to 55 percent of the height, 30 percent of the width on each
		// side.
		int teampaviewleft = (mFieldExchanged.ReadBoolValue() ? width*60 : width*10)/100;
		int teampaviewtop = height*30/100;
		int teampaviewright = (mFieldExchanged.ReadBoolValue() ? width*90 : width*40)/100;
		int teampaviewbottom = height*55/100;
		mTeamAScoreView.layout(teampaviewleft, teampaviewtop, teampaviewright, teampaviewbottom);

		int teampbviewleft = (mFieldExchanged.ReadBoolValue() ? width*10 : width*60)/100;
		int teampbviewtop = height*30/100;
		int teampbviewright = (mFieldExchanged.ReadBoolValue() ? width*40 : width*90)/100;
		int teampbviewbottom = height*55/100;
		mTeamBScoreView.layout(teampbviewleft, teampbviewtop, teampbviewright, teampbviewbottom);

		// Plus buttons sit at the outer edge, 0 to 10 or 90 to 100 percent of the width, from 20
		// to 37 percent of the height.
		int teampaplusbtnleft = (mFieldExchanged.ReadBoolValue() ? width*90 : width*0)/100;
		int teampaplusbtntop = height*20/100;
		int teampaplusbtnright = (mFieldExchanged.ReadBoolValue() ? width*100 : width*10)/100;
		int teampaplusbtnbottom = height*37/100;
		mTeamAScorePlusBtn.layout(teampaplusbtnleft, teampaplusbtntop, teampaplusbtnright, teampaplusbtnbottom);

		// The minus button reuses the plus button's left and right, so only its vertical range, 38
		// to 55 percent, is new.
		int teampaminusbtntop = height*38/100;
		int teampaminusbtnbottom = height*55/100;
		mTeamAScoreMinusBtn.layout(teampaplusbtnleft, teampaminusbtntop, teampaplusbtnright, teampaminusbtnbottom);

		int teampbplusbtnleft = (mFieldExchanged.ReadBoolValue() ? width*0 : width*90)/100;
		int teampbplusbtntop = height*20/100;
		int teampbplusbtnright = (mFieldExchanged.ReadBoolValue() ? width*10 : width*100)/100;
		int teampbplusbtnbottom = height*37/100;
		mTeamBScorePlusBtn.layout(teampbplusbtnleft, teampbplusbtntop, teampbplusbtnright, teampbplusbtnbottom);

		int teampbminusbtntop = height*38/100;
		int teampbminusbtnbottom = height*55/100;
		mTeamBScoreMinusBtn.layout(teampbplusbtnleft, teampbminusbtntop, teampbplusbtnright, teampbminusbtnbottom);

		// The games-won label occupies 5 to 10 percent of the height and the number below it 10 to
		// 20, both in the same edge column as the score buttons.
		int teampagametextviewleft = (mFieldExchanged.ReadBoolValue() ? width*90 : width*0)/100;
		int teampagametextviewtop = height*5/100;
		int teampagametextviewright = (mFieldExchanged.ReadBoolValue() ? width*100 : width*10)/100;
		int teampagametextviewbottom = height*10/100;
		mTeamAGameWonTextView.layout(teampagametextviewleft, teampagametextviewtop, teampagametextviewright, teampagametextviewbottom);

		int teampbgametextviewleft = (mFieldExchanged.ReadBoolValue() ? width*0 : width*90)/100;
		int teampbgametextviewtop = height*5/100;
		int teampbgametextviewright = (mFieldExchanged.ReadBoolValue() ? width*10 : width*100)/100;
		int teampbgametextviewbottom = height*10/100;
		mTeamBGameWonTextView.layout(teampbgametextviewleft, teampbgametextviewtop, teampbgametextviewright, teampbgametextviewbottom);

		int teampagameviewleft = (mFieldExchanged.ReadBoolValue() ? width*90 : width*0)/100;
		int teampagameviewtop = height*10/100;
		int teampagameviewright = (mFieldExchanged.ReadBoolValue() ? width*100 : width*10)/100;
		int teampagameviewbottom = height*20/100;
		mTeamAGameWonView.layout(teampagameviewleft, teampagameviewtop, teampagameviewright, teampagameviewbottom);

		int teampbgameviewleft = (mFieldExchanged.ReadBoolValue() ? width*0 : width*90)/100;
		int teampbgameviewtop = height*10/100;
		int teampbgameviewright = (mFieldExchanged.ReadBoolValue() ? width*10 : width*100)/100;
		int teampbgameviewbottom = height*20/100;
		mTeamBGameWonView.layout(teampbgameviewleft, teampbgameviewtop, teampbgameviewright, teampbgameviewbottom);

		// Per-game rows are 5 percent tall, starting at 20 percent: game n covers 20+5(n-1) to
		// 25+5(n-1), so game 7 covers 50 to 55. Team A's score takes 40 to 45 percent of the width
		// and team B's 55 to 60, swapped when exchanged.
		int game1teampaviewleft = (mFieldExchanged.ReadBoolValue() ? width*55 : width*40)/100;
		int game1teampaviewtop = height*20/100;
		int game1teampaviewright = (mFieldExchanged.ReadBoolValue() ? width*60 : width*45)/100;
		int game1teampaviewbottom = height*25/100;
		mGame1TeamAScoreView.layout(game1teampaviewleft, game1teampaviewtop, game1teampaviewright, game1teampaviewbottom);

		// Separators stay in the centre column, 45 to 55 percent, so only the two score cells
		// trade places.
		int game1colonviewleft = (width*45)/100;
		int game1colonviewtop = height*20/100;
		int game1colonviewright = (width*55)/100;
		int game1colonviewbottom = height*25/100;
		mGame1ColonView.layout(game1colonviewleft, game1colonviewtop, game1colonviewright, game1colonviewbottom);

		int game1teampbviewleft = (mFieldExchanged.ReadBoolValue() ? width*40 : width*55)/100;
		int game1teampbviewtop = height*20/100;
		int game1teampbviewright = (mFieldExchanged.ReadBoolValue() ? width*45 : width*60)/100;
		int game1teampbviewbottom = height*25/100;
		mGame1TeamBScoreView.layout(game1teampbviewleft, game1teampbviewtop, game1teampbviewright, game1teampbviewbottom);

		int game2teampaviewleft = (mFieldExchanged.ReadBoolValue() ? width*55 : width*40)/100;
		int game2teampaviewtop = height*25/100;
		int game2teampaviewright = (mFieldExchanged.ReadBoolValue() ? width*60 : width*45)/100;
		int game2teampaviewbottom = height*30/100;
		mGame2TeamAScoreView.layout(game2teampaviewleft, game2teampaviewtop, game2teampaviewright, game2teampaviewbottom);

		int game2colonviewleft = (width*45)/100;
		int game2colonviewtop = height*25/100;
		int game2colonviewright = (width*55)/100;
		int game2colonviewbottom = height*30/100;
		mGame2ColonView.layout(game2colonviewleft, game2colonviewtop, game2colonviewright, game2colonviewbottom);

		int game2teampbviewleft = (mFieldExchanged.ReadBoolValue() ? width*40 : width*55)/100;
		int game2teampbviewtop = height*25/100;
		int game2teampbviewright = (mFieldExchanged.ReadBoolValue() ? width*45 : width*60)/100;
		int game2teampbviewbottom = height*30/100;
		mGame2TeamBScoreView.layout(game2teampbviewleft, game2teampbviewtop, game2teampbviewright, game2teampbviewbottom);

		int game3teampaviewleft = (mFieldExchanged.ReadBoolValue() ? width*55 : width*40)/100;
		int game3teampaviewtop = height*30/100;
		int game3teampaviewright = (mFieldExchanged.ReadBoolValue() ? width*60 : width*45)/100;
		int game3teampaviewbottom = height*35/100;
		mGame3TeamAScoreView.layout(game3teampaviewleft, game3teampaviewtop, game3teampaviewright, game3teampaviewbottom);

		int game3colonviewleft = (width*45)/100;
		int game3colonviewtop = height*30/100;
		int game3colonviewright = (width*55)/100;
		int game3colonviewbottom = height*35/100;
		mGame3ColonView.layout(game3colonviewleft, game3colonviewtop, game3colonviewright, game3colonviewbottom);

		int game3teampbviewleft = (mFieldExchanged.ReadBoolValue() ? width*40 : width*55)/100;
		int game3teampbviewtop = height*30/100;
		int game3teampbviewright = (mFieldExchanged.ReadBoolValue() ? width*45 : width*60)/100;
		int game3teampbviewbottom = height*35/100;
		mGame3TeamBScoreView.layout(game3teampbviewleft, game3teampbviewtop, game3teampbviewright, game3teampbviewbottom);

		int game4teampaviewleft = (mFieldExchanged.ReadBoolValue() ? width*55 : width*40)/100;
		int game4teampaviewtop = height*35/100;
		int game4teampaviewright = (mFieldExchanged.ReadBoolValue() ? width*60 : width*45)/100;
		int game4teampaviewbottom = height*40/100;
		mGame4TeamAScoreView.layout(game4teampaviewleft, game4teampaviewtop, game4teampaviewright, game4teampaviewbottom);

		int game4colonviewleft = (width*45)/100;
		int game4colonviewtop = height*35/100;
		int game4colonviewright = (width*55)/100;
		int game4colonviewbottom = height*40/100;
		mGame4ColonView.layout(game4colonviewleft, game4colonviewtop, game4colonviewright, game4colonviewbottom);

		int game4teampbviewleft = (mFieldExchanged.ReadBoolValue() ? width*40 : width*55)/100;
		int game4teampbviewtop = height*35/100;
		int game4teampbviewright = (mFieldExchanged.ReadBoolValue() ? width*45 : width*60)/100;
		int game4teampbviewbottom = height*40/100;
		mGame4TeamBScoreView.layout(game4teampbviewleft, game4teampbviewtop, game4teampbviewright, game4teampbviewbottom);

		int game5teampaviewleft = (mFieldExchanged.ReadBoolValue() ? width*55 : width*40)/100;
		int game5teampaviewtop = height*40/100;
		int game5teampaviewright = (mFieldExchanged.ReadBoolValue() ? width*60 : width*45)/100;
		int game5teampaviewbottom = height*45/100;
		mGame5TeamAScoreView.layout(game5teampaviewleft, game5teampaviewtop, game5teampaviewright, game5teampaviewbottom);

		int game5colonviewleft = (width*45)/100;
		int game5colonviewtop = height*40/100;
		int game5colonviewright = (width*55)/100;
		int game5colonviewbottom = height*45/100;
		mGame5ColonView.layout(game5colonviewleft, game5colonviewtop, game5colonviewright, game5colonviewbottom);

		int game5teampbviewleft = (mFieldExchanged.ReadBoolValue() ? width*40 : width*55)/100;
		int game5teampbviewtop = height*40/100;
		int game5teampbviewright = (mFieldExchanged.ReadBoolValue() ? width*45 : width*60)/100;
		int game5teampbviewbottom = height*45/100;
		mGame5TeamBScoreView.layout(game5teampbviewleft, game5teampbviewtop, game5teampbviewright, game5teampbviewbottom);

		int game6teampaviewleft = (mFieldExchanged.ReadBoolValue() ? width*55 : width*40)/100;
		int game6teampaviewtop = height*45/100;
		int game6teampaviewright = (mFieldExchanged.ReadBoolValue() ? width*60 : width*45)/100;
		int game6teampaviewbottom = height*50/100;
		mGame6TeamAScoreView.layout(game6teampaviewleft, game6teampaviewtop, game6teampaviewright, game6teampaviewbottom);

		int game6colonviewleft = (width*45)/100;
		int game6colonviewtop = height*45/100;
		int game6colonviewright = (width*55)/100;
		int game6colonviewbottom = height*50/100;
		mGame6ColonView.layout(game6colonviewleft, game6colonviewtop, game6colonviewright, game6colonviewbottom);

		int game6teampbviewleft = (mFieldExchanged.ReadBoolValue() ? width*40 : width*55)/100;
		int game6teampbviewtop = height*45/100;
		int game6teampbviewright = (mFieldExchanged.ReadBoolValue() ? width*45 : width*60)/100;
		int game6teampbviewbottom = height*50/100;
		mGame6TeamBScoreView.layout(game6teampbviewleft, game6teampbviewtop, game6teampbviewright, game6teampbviewbottom);

		int game7teampaviewleft = (mFieldExchanged.ReadBoolValue() ? width*55 : width*40)/100;
		int game7teampaviewtop = height*50/100;
		int game7teampaviewright = (mFieldExchanged.ReadBoolValue() ? width*60 : width*45)/100;
		int game7teampaviewbottom = height*55/100;
		mGame7TeamAScoreView.layout(game7teampaviewleft, game7teampaviewtop, game7teampaviewright, game7teampaviewbottom);

		int game7colonviewleft = (width*45)/100;
		int game7colonviewtop = height*50/100;
		int game7colonviewright = (width*55)/100;
		int game7colonviewbottom = height*55/100;
		mGame7ColonView.layout(game7colonviewleft, game7colonviewtop, game7colonviewright, game7colonviewbottom);

		int game7teampbviewleft = (mFieldExchanged.ReadBoolValue() ? width*40 : width*55)/100;
		int game7teampbviewtop = height*50/100;
		int game7teampbviewright = (mFieldExchanged.ReadBoolValue() ? width*45 : width*60)/100;
		int game7teampbviewbottom = height*55/100;
		mGame7TeamBScoreView.layout(game7teampbviewleft, game7teampbviewtop, game7teampbviewright, game7teampbviewbottom);

		// Yellow, red and white cards stack in 10 percent bands from 25 to 55 percent of the
		// height in the team's serve-circle column.
		int teamaycardviewleft = (mFieldExchanged.ReadBoolValue() ? width*85 : width*10)/100;
		int teamaycardviewtop = height*25/100;
		int teamaycardviewright = (mFieldExchanged.ReadBoolValue() ? width*90 : width*15)/100;
		int teamaycardviewbottom = height*35/100;
		mTeamAYellowCardView.layout(teamaycardviewleft, teamaycardviewtop, teamaycardviewright, teamaycardviewbottom);

		// Red and white cards copy the yellow card's left and right, so moving the yellow column
		// moves all three.
		int teamarcardviewleft = teamaycardviewleft;
		int teamarcardviewtop = height*35/100;
		int teamarcardviewright = teamaycardviewright;
		int teamarcardviewbottom = height*45/100;
		mTeamARedCardView.layout(teamarcardviewleft, teamarcardviewtop, teamarcardviewright, teamarcardviewbottom);

		int teamawcardviewleft = teamaycardviewleft;
		int teamawcardviewtop = height*45/100;
		int teamawcardviewright = teamaycardviewright;
		int teamawcardviewbottom = height*55/100;
		mTeamAWhiteCardView.layout(teamawcardviewleft, teamawcardviewtop, teamawcardviewright, teamawcardviewbottom);

		int teambycardviewleft = (mFieldExchanged.ReadBoolValue() ? width*10 : width*85)/100;
		int teambycardviewtop = height*25/100;
		int teambycardviewright = (mFieldExchanged.ReadBoolValue() ? width*15 : width*90)/100;
		int teambycardviewbottom = height*35/100;
		mTeamBYellowCardView.layout(teambycardviewleft, teambycardviewtop, teambycardviewright, teambycardviewbottom);

		int teambrcardviewleft = teambycardviewleft;
		int teambrcardviewtop = height*35/100;
		int teambrcardviewright = teambycardviewright;
		int teambrcardviewbottom = height*45/100;
		mTeamBRedCardView.layout(teambrcardviewleft, teambrcardviewtop, teambrcardviewright, teambrcardviewbottom);

		int teambwcardviewleft = teambycardviewleft;
		int teambwcardviewtop = height*45/100;
		int teambwcardviewright = teambycardviewright;
		int teambwcardviewbottom = height*55/100;
		mTeamBWhiteCardView.layout(teambwcardviewleft, teambwcardviewtop, teambwcardviewright, teambwcardviewbottom);

		// Team A player rows are at 45 to 65 percent of the width; normally player 2 sits at 85 to
		// 95 percent of the height and player 1 at 60 to 70. On an exchanged field the block moves
		// to 75 to 95 percent and the two rows swap heights.
		int teamapplayer1viewleft = (mFieldExchanged.ReadBoolValue() ? width*75 : width*45)/100;
		int teamapplayer1viewtop = (mFieldExchanged.ReadBoolValue() ? height*60 : height*85)/100;
		int teamapplayer1viewright = (mFieldExchanged.ReadBoolValue() ? width*95 : width*65)/100;
		int teamapplayer1viewbottom = (mFieldExchanged.ReadBoolValue() ? height*70 : height*95)/100;
		mTeamAPlayer2View.layout(teamapplayer1viewleft, teamapplayer1viewtop, teamapplayer1viewright, teamapplayer1viewbottom);

		// The top and bottom variables are reused for player 1 with the swapped heights; the left
		// value is carried over as teamapplayer2viewleft.
		int teamapplayer2viewleft = teamapplayer1viewleft;
		teamapplayer1viewtop = (mFieldExchanged.ReadBoolValue() ? height*85 : height*60)/100;
		teamapplayer1viewbottom = (mFieldExchanged.ReadBoolValue() ? height*95 : height*70)/100;
		mTeamAPlayer1View.layout(teamapplayer2viewleft, teamapplayer1viewtop, teamapplayer1viewright, teamapplayer1viewbottom);

		// The switch image fills the gap between the two player rows, 73 to 82 percent of the
		// height, across the same x range.
		int teampaswviewtop = height*73/100;
		int teampaswviewbottom = height*82/100;
		mSwitchTeamAPlayerView.layout(teamapplayer2viewleft, teampaswviewtop, teamapplayer1viewright, teampaswviewbottom);

		// Team B uses the mirrored block: player 1 at 75 to 95 percent of the width and 60 to 70
		// of the height normally, at 45 to 65 and 85 to 95 when exchanged, with player 2 on the
		// other row.
		int teampbplayer1viewleft = (mFieldExchanged.ReadBoolValue() ? width*45 : width*75)/100;
		int teampbplayer1viewtop = (mFieldExchanged.ReadBoolValue() ? height*85 : height*60)/100;
		int teampbplayer1viewright = (mFieldExchanged.ReadBoolValue() ? width*65 : width*95)/100;
		int teampbplayer1viewbottom = (mFieldExchanged.ReadBoolValue() ? height*95 : height*70)/100;
		mTeamBPlayer1View.layout(teampbplayer1viewleft, teampbplayer1viewtop, teampbplayer1viewright, teampbplayer1viewbottom);

		int teampbplayer2viewleft = teampbplayer1viewleft;
		teampbplayer1viewtop = (mFieldExchanged.ReadBoolValue() ? height*60 : height*85)/100;
		teampbplayer1viewbottom = (mFieldExchanged.ReadBoolValue() ? height*70 : height*95)/100;
		mTeamBPlayer2View.layout(teampbplayer2viewleft, teampbplayer1viewtop, teampbplayer1viewright, teampbplayer1viewbottom);

		int teampbswviewtop = height*73/100;
		int teampbswviewbottom = height*82/100;
		mSwitchTeamBPlayerView.layout(teampbplayer2viewleft, teampbswviewtop, teampbplayer1viewright, teampbswviewbottom);

		// Team A's triangles sit just inside the player names, at 40 to 45 or 95 to 100 percent of
		// the width; serve triangle 2 shares player 2's row and triangle 1 shares player 1's row.
		int teamapserver1viewleft = (mFieldExchanged.ReadBoolValue() ? width*95 : width*40)/100;
		int teamapserver1viewtop = (mFieldExchanged.ReadBoolValue() ? height*60 : height*85)/100;
		int teamapserver1viewright = (mFieldExchanged.ReadBoolValue() ? width*100 : width*45)/100;
		int teamapserver1viewbottom = (mFieldExchanged.ReadBoolValue() ? height*70 : height*95)/100;
		mTeamAServe2View.layout(teamapserver1viewleft, teamapserver1viewtop, teamapserver1viewright, teamapserver1viewbottom);

		int teamapserver2viewleft = teamapserver1viewleft;
		teamapserver1viewtop = (mFieldExchanged.ReadBoolValue() ? height*85 : height*60)/100;
		teamapserver1viewbottom = (mFieldExchanged.ReadBoolValue() ? height*95 : height*70)/100;
		mTeamAServe1View.layout(teamapserver2viewleft, teamapserver1viewtop, teamapserver1viewright, teamapserver1viewbottom);

		// Team B's first triangle shares player 1's row and its second shares player 2's, at 95 to
		// 100 or 40 to 45 percent of the width.
		int teambpserver1viewleft = (mFieldExchanged.ReadBoolValue() ? width*40 : width*95)/100;
		int teambpserver1viewtop = (mFieldExchanged.ReadBoolValue() ? height*85 : height*60)/100;
		int teambpserver1viewright = (mFieldExchanged.ReadBoolValue() ? width*45 : width*100)/100;
		int teambpserver1viewbottom = (mFieldExchanged.ReadBoolValue() ? height*95 : height*70)/100;
		mTeamBServe1View.layout(teambpserver1viewleft, teambpserver1viewtop, teambpserver1viewright, teambpserver1viewbottom);

		int teambpserver2viewleft = teambpserver1viewleft;
		teambpserver1viewtop = (mFieldExchanged.ReadBoolValue() ? height*60 : height*85)/100;
		teambpserver1viewbottom = (mFieldExchanged.ReadBoolValue() ? height*70 : height*95)/100;
		mTeamBServe2View.layout(teambpserver2viewleft, teambpserver1viewtop, teambpserver1viewright, teambpserver1viewbottom);

		// The arrow keeps the same frame on both field sides; UpdateServeArrowView picks a
		// mirrored image instead.
		int iconmserveviewleft = width*67/100;
		int iconmserveviewtop = height*55/100;
		int iconmserveviewright = width*73/100;
		int iconmserveviewbottom = height*100/100;
		mServeArrowView.layout(iconmserveviewleft, iconmserveviewtop, iconmserveviewright, iconmserveviewbottom);

		// Expedite and next-game buttons keep the 15 to 35 percent column on both field sides.
		int expediteleft = width*15/100;
		int expeditetop = height*60/100;
		int expediteright = width*35/100;
		int expeditebottom = height*73/100;
		mExpediteSystemBtn.layout(expediteleft, expeditetop, expediteright, expeditebottom);

		int nextgameleft = width*15/100;
		int nextgametop = height*80/100;
		int nextgameright = width*35/100;
		int nextgamebottom = height*93/100;
		mNextGameBtn.layout(nextgameleft, nextgametop, nextgameright, nextgamebottom);

		// IRM views sit beside the centre, 35 to 45 or 55 to 65 percent of the width, in the 10 to
		// 20 percent band.
		int irmaleft = (mFieldExchanged.ReadBoolValue() ? width*55 : width*35)/100;
		int irmatop = height*10/100;
		int irmaright = (mFieldExchanged.ReadBoolValue() ? width*65 : width*45)/100;
		int irmabottom = height*20/100;
		mTeamAIrmView.layout(irmaleft, irmatop, irmaright, irmabottom);

		int irmbleft = (mFieldExchanged.ReadBoolValue() ? width*35 : width*55)/100;
		int irmbtop = height*10/100;
		int irmbright = (mFieldExchanged.ReadBoolValue() ? width*45 : width*65)/100;
		int irmbbottom = height*20/100;
		mTeamBIrmView.layout(irmbleft, irmbtop, irmbright, irmbbottom);

		// Finish and next-contest buttons are 6 percent of the width wide and 35 percent of the
		// height tall, which is why their captions were made vertical.
		int finishleft =  width*1/100;
		int finishtop =  height*60/100;
		int finishright = width*7/100;
		int finishbottom = height*95/100;
		mFinishBtn.layout(finishleft, finishtop, finishright, finishbottom);

        int nextleft =  width*8/100;
        int nexttop =  height*60/100;
        int nextright = width*14/100;
        int nextbottom = height*95/100;
		mNextContestBtn.layout(nextleft, nexttop, nextright, nextbottom);
	}

	public String GetMatchName() {
		return "Table Tennis";
	}

	/**
	 * Returns the stored match or contest id, the same value every outgoing command carries.
	 */
	public int GetMatchID() {
		return mMatchID.ReadIntValue();
	}

	/**
	 * With pClearMatch true, first writes default values to every field except mMatchType; in both
	 * cases then pushes the stored values into all views, applies the field side to the triangles,
	 * tints the expedite and finish buttons and redraws the serve arrow.
	 */
	public void Initialize(boolean pClearMatch) {
		if(pClearMatch) {
			// A reset id of 0 is what outgoing commands carry until a new open-scoreboard command
			// arrives.
			mMatchID.WriteIntValue(0);
			mEvent.WriteValue("Event");
			mTeamAName.WriteValue("Team");
			mTeamAPlayer.WriteValue("Name");
			mTeamAPlayer1.WriteValue("");
			mTeamAPlayer2.WriteValue("");
			mTeamBName.WriteValue("Team");
			mTeamBPlayer.WriteValue("Name");
			mTeamBPlayer1.WriteValue("");
			mTeamBPlayer2.WriteValue("");
			// The game index restarts at 1, so the next Match:GameIndex of 2 or more triggers a
			// side swap.
			mGame.WriteIntValue(1);
			mGameName.WriteValue("");
			mTeamAScore.WriteIntValue(0);
			mTeamBScore.WriteIntValue(0);
			mTeamAGameWon.WriteIntValue(0);
			mTeamBGameWon.WriteIntValue(0);
			// Game rows, separators included, are cleared to empty strings so no result row shows.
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
			mGame6TeamAScore.WriteValue("");
			mGame6Colon.WriteValue("");
			mGame6TeamBScore.WriteValue("");
			mGame7TeamAScore.WriteValue("");
			mGame7Colon.WriteValue("");
			mGame7TeamBScore.WriteValue("");
			mTeamAYellowCard.WriteIntValue(0);
			mTeamARedCard.WriteIntValue(0);
			mTeamAWhiteCard.WriteIntValue(0);
			mTeamBYellowCard.WriteIntValue(0);
			mTeamBRedCard.WriteIntValue(0);
			mTeamBWhiteCard.WriteIntValue(0);
			mExpediteSystem.WriteBoolValue(false);
			// A serve type of 0 matches no branch in UpdateServeArrowView, so all four triangles
			// go dark and the arrow image is left as it was.
			mServeType.WriteIntValue(0);
			mFirstServePlayer.WriteValue("");
			mTeamAIrm.WriteValue("");
			mTeamBIrm.WriteValue("");
			// Resetting the field side does not call requestLayout; the views keep their positions
			// until the next layout pass.
			mFieldExchanged.WriteBoolValue(false);
			mMatchFinished.WriteBoolValue(false);
		}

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
		mGame6TeamAScoreView.UpdateHintText(mGame6TeamAScore.ReadValue());
		mGame6ColonView.UpdateHintText(mGame6Colon.ReadValue());
		mGame6TeamBScoreView.UpdateHintText(mGame6TeamBScore.ReadValue());
		mGame7TeamAScoreView.UpdateHintText(mGame7TeamAScore.ReadValue());
		mGame7ColonView.UpdateHintText(mGame7Colon.ReadValue());
		mGame7TeamBScoreView.UpdateHintText(mGame7TeamBScore.ReadValue());
		mTeamAYellowCardView.UpdateRectangleView(mTeamAYellowCard.ReadIntValue());
		mTeamARedCardView.UpdateRectangleView(mTeamARedCard.ReadIntValue());
		mTeamAWhiteCardView.UpdateRectangleView(mTeamAWhiteCard.ReadIntValue());
		mTeamBYellowCardView.UpdateRectangleView(mTeamBYellowCard.ReadIntValue());
		mTeamBRedCardView.UpdateRectangleView(mTeamBRedCard.ReadIntValue());
		mTeamBWhiteCardView.UpdateRectangleView(mTeamBWhiteCard.ReadIntValue());
		mTeamAPlayer1View.UpdateHintText(mTeamAPlayer1.ReadValue());
		mTeamAPlayer2View.UpdateHintText(mTeamAPlayer2.ReadValue());
		mTeamBPlayer1View.UpdateHintText(mTeamBPlayer1.ReadValue());
		mTeamBPlayer2View.UpdateHintText(mTeamBPlayer2.ReadValue());

		// Triangles point toward the centre, right for the left-hand team and left for the
		// right-hand team, so their direction follows the field side.
		if(!mFieldExchanged.ReadBoolValue()) {
			mTeamAServe1View.UpdateDirection(TriangleView.Direction.Right);
			mTeamAServe2View.UpdateDirection(TriangleView.Direction.Right);
			mTeamBServe1View.UpdateDirection(TriangleView.Direction.Left);
			mTeamBServe2View.UpdateDirection(TriangleView.Direction.Left);
		}
		else {
			mTeamAServe1View.UpdateDirection(TriangleView.Direction.Left);
			mTeamAServe2View.UpdateDirection(TriangleView.Direction.Left);
			mTeamBServe1View.UpdateDirection(TriangleView.Direction.Right);
			mTeamBServe2View.UpdateDirection(TriangleView.Direction.Right);
		}

		// Multiplies a colour into the button background while expedite mode is on; clearing the
		// filter restores the plain background.
		if(mExpediteSystem.ReadBoolValue()) {
			mExpediteSystemBtn.getBackground().setColorFilter(0xFFFF00FF, PorterDuff.Mode.MULTIPLY);
		}
		else {
			mExpediteSystemBtn.getBackground().clearColorFilter();
		}

		// Must come after the field side is known, because the arrow image chosen depends on it.
		UpdateServeArrowView();

		// An empty IRM shows "===" in white and any other value shows the value in red; the same
		// rule is applied when a TeamA:IRM or TeamB:IRM command arrives.
		mTeamAIrmView.UpdateHintText(mTeamAIrm.ReadValue().length() == 0 ? "===" : mTeamAIrm.ReadValue());
		mTeamAIrmView.SetActiveColor(mTeamAIrm.ReadValue().length() == 0 ? Color.WHITE : Color.RED);
		mTeamBIrmView.UpdateHintText(mTeamBIrm.ReadValue().length() == 0 ? "===" : mTeamBIrm.ReadValue());
		mTeamBIrmView.SetActiveColor(mTeamBIrm.ReadValue().length() == 0 ? Color.WHITE : Color.RED);

		// The finish button is tinted while the match is confirmed and plain otherwise, matching
		// the ProcessControlScoreboardCommand path.
		if(mMatchFinished.ReadBoolValue()) {
			mFinishBtn.getBackground().setColorFilter(0xFF00FF00, PorterDuff.Mode.MULTIPLY);
		}
		else {
			mFinishBtn.getBackground().clearColorFilter();
		}
	}

	/**
	 * Creates a new toolbar each call, keeps it so ExchangeField can update it, and hands it the
	 * current field side before returning it.
	 */
	public ViewGroup CreateBottomToolbar() {
		mBottomToolbar = new TabletennisBottomToolbar(getContext(), this);
		mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
		return mBottomToolbar;
	}

	/**
	 * Closes any open timeout popup and drops the reference, so a later white card starts from a
	 * null field.
	 */
	public void FinishConsoleInputStateHelper() {
		if(mTimeoutPopupView != null) {
			mTimeoutPopupView.ClosePopupWindow();
			mTimeoutPopupView = null;
		}
	}

	/**
	 * Passes the whole properties document to the settings object; no view is refreshed here.
	 */
	public void ProcessSetPropertiesCommand(Document pDocument)
	{
		mSettings.SetProperties(pDocument);
    }

	/**
	 * Reads match identity and team names from an XML document in one of two formats, chosen by
	 * the version attribute of the first global element. A document without a global element is
	 * ignored entirely, including the switch-image update at the end.
	 */
	public void ProcessOpenScoreboardCommand(Document pDocument)
	{
		Element element = pDocument.getDocumentElement();
		
		NodeList globalNodeList = element.getElementsByTagName("global");
		if (globalNodeList.getLength() == 0)
			return;
		
		Element globalelement = (Element)globalNodeList.item(0);
		String version = globalelement.getAttribute("version");
		// Unversioned format: the global element carries matchid, and info elements give
		// name/value pairs; names other than the five handled here are skipped.
		if(version.isEmpty()) {
			// A missing or non-numeric matchid makes Integer.valueOf throw NumberFormatException,
			// which leaves the method before any info is read.
			int matchid = Integer.valueOf(globalelement.getAttribute("matchid"));
			mMatchID.WriteIntValue(matchid);
			
			NodeList infoNodeList = element.getElementsByTagName("info");
			for(int i = 0; i < infoNodeList.getLength(); i++) {
				Element infoElement = (Element)infoNodeList.item(i);
				if(infoElement.getAttribute("name").equals("Match:Event")) {
					mEvent.WriteValue(infoElement.getAttribute("value"));
					mEventView.UpdateHintText(mEvent.ReadValue());
				}
				else if(infoElement.getAttribute("name").equals("TeamA:Name")) {
					mTeamAName.WriteValue(infoElement.getAttribute("value"));
					mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
				}
				else if(infoElement.getAttribute("name").equals("TeamA:Player")) {
					mTeamAPlayer.WriteValue(infoElement.getAttribute("value"));
					mTeamAPlayerView.UpdateHintText(mTeamAPlayer.ReadValue());
				}
				else if(infoElement.getAttribute("name").equals("TeamB:Name")) {
					mTeamBName.WriteValue(infoElement.getAttribute("value"));
					mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
				}
				else if(infoElement.getAttribute("name").equals("TeamB:Player")) {
					mTeamBPlayer.WriteValue(infoElement.getAttribute("value"));
					mTeamBPlayerView.UpdateHintText(mTeamBPlayer.ReadValue());
				}
			}
		}
		else
		{
			// Versioned format: data is looked up under the first currentcontest element if there
			// is one, otherwise under the root; getElementsByTagName searches all descendants, not
			// only direct children.
			Element currentContestElement = element;
			NodeList currentContestNodeList = element.getElementsByTagName("currentcontest");
			if(currentContestNodeList.getLength() > 0) {
				currentContestElement = (Element)currentContestNodeList.item(0);
			}

			NodeList eventNodeList = currentContestElement.getElementsByTagName("event");
			if(eventNodeList.getLength() > 0) {
				Element eventElement = (Element)eventNodeList.item(0);
				String event = eventElement.getAttribute("name");
				// type1 is stored even when empty; a value of "T" is then narrowed by the
				// contest's type2 below.
				mMatchType.WriteValue(eventElement.getAttribute("type1"));
				mEvent.WriteValue(event);
				mEventView.UpdateHintText(mEvent.ReadValue());
			}

			NodeList contestNodeList = currentContestElement.getElementsByTagName("contest");
			// Without a contest element the method returns here, after the event has been updated
			// but before the id, teams or switch images are.
			if(contestNodeList.getLength() == 0)
				return;

			Element contestElement = (Element)contestNodeList.item(0);

			// The contest's contestid becomes the match id; it must be numeric or
			// NumberFormatException is thrown.
			int matchid = Integer.valueOf(contestElement.getAttribute("contestid"));
			mMatchID.WriteIntValue(matchid);

			if(mMatchType.ReadValue().equals("T")) {
				mMatchType.WriteValue(contestElement.getAttribute("type2"));
			}

			NodeList teamaNodeList = contestElement.getElementsByTagName("teama");
			NodeList teambNodeList = contestElement.getElementsByTagName("teamb");
			// Both team elements are required; if either is missing the method returns and the
			// team fields keep their old values.
			if(teamaNodeList.getLength() == 0 || teambNodeList.getLength() == 0)
				return;

			Element teamaElement = (Element)teamaNodeList.item(0);
			Element teambElement = (Element)teambNodeList.item(0);

			mTeamAName.WriteValue(teamaElement.getAttribute("name"));
			mTeamANameView.UpdateHintText(mTeamAName.ReadValue());

			// Joins all player names of team A with "/": two player elements named P and Q give
			// "P/Q", and no player elements give an empty string.
			String teamaplayername = "";
			NodeList teamaPlayerNodeList = teamaElement.getElementsByTagName("player");
			for(int i = 0; i < teamaPlayerNodeList.getLength(); i++) {
				Element playerElement = (Element)teamaPlayerNodeList.item(i);
				if(!teamaplayername.isEmpty())
					teamaplayername = teamaplayername + "/";
				teamaplayername = teamaplayername + playerElement.getAttribute("name");
			}

			mTeamAPlayer.WriteValue(teamaplayername);
			mTeamAPlayerView.UpdateHintText(mTeamAPlayer.ReadValue());

			mTeamBName.WriteValue(teambElement.getAttribute("name"));
			mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());

			// Team B's player names are joined the same way as team A's.
			String teambplayername = "";
			NodeList teambPlayerNodeList = teambElement.getElementsByTagName("player");
			for(int i = 0; i < teambPlayerNodeList.getLength(); i++) {
				Element playerElement = (Element)teambPlayerNodeList.item(i);
				if(!teambplayername.isEmpty())
					teambplayername = teambplayername + "/";
				teambplayername = teambplayername + playerElement.getAttribute("name");
			}

			mTeamBPlayer.WriteValue(teambplayername);
			mTeamBPlayerView.UpdateHintText(mTeamBPlayer.ReadValue());
		}

		// Applies the possibly updated match type to the switch images, hiding them only for "S".
		if(mMatchType.ReadValue().equals("S")) {
			mSwitchTeamAPlayerView.setVisibility(INVISIBLE);
			mSwitchTeamBPlayerView.setVisibility(INVISIBLE);
		}
		else {
			mSwitchTeamAPlayerView.setVisibility(VISIBLE);
			mSwitchTeamBPlayerView.setVisibility(VISIBLE);
		}
	}

	/**
	 * Applies state pushed back for this match. Commands are taken from the screen named
	 * Scoreboard, or DispScore if that is missing; SetValue commands write text values and
	 * SetVisible commands toggle serve circles and cards. After that, commands held directly by
	 * the controller are scanned for UpdateMatchState, even when neither screen was found. Names
	 * not handled are ignored.
	 */
	public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {

		ScoreboardControllerScreen screen = pScoreboardController.FindScreen("Scoreboard");
		if(screen == null) {
			screen = pScoreboardController.FindScreen("DispScore");
		}
		if(screen != null) {
			for (int j = 0; j < screen.GetCommandCount(); j++) {
				ScoreboardControllerCommand command = screen.GetCommand(j);
				if (command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetValue) {
					// A game index higher than the stored one swaps sides before it is stored:
					// stored 2 and received 3 swaps, while an equal or lower index, such as going
					// back a game, does not.
					if (command.GetName().equals("Match:GameIndex")) {
						// Integer.parseInt throws NumberFormatException for a non-numeric value,
						// which ends processing of the remaining commands.
						int game = Integer.parseInt(command.GetValue());
						if(mGame.ReadIntValue() < game) {
							ExchangeField();
						}
						mGame.WriteIntValue(game);
					} else if (command.GetName().equals("Match:Game")) {
						mGameName.WriteValue(command.GetValue());
						mGameView.UpdateHintText(mGameName.ReadValue());
					} else if (command.GetName().equals("TeamA:Score")) {
						// Swaps sides once in the deciding game when the first team reaches 5:
						// with a game number setting of 5, game 5 at 4-3 and a new team A score of
						// 5, the field is exchanged. The check uses the stored scores before this
						// write, so B later reaching 5 at 5-4 does not swap again because A is
						// already at 5.
						int newscore = Integer.parseInt(command.GetValue());
						if(mGame.ReadIntValue() == mSettings.GetGameNumber()
						   && mTeamAScore.ReadIntValue() < 5 && mTeamBScore.ReadIntValue() < 5
						   && newscore == 5) {
							ExchangeField();
						}
						// The raw text is stored and displayed; numeric reads of it happen only in
						// later checks.
						mTeamAScore.WriteValue(command.GetValue());
						mTeamAScoreView.UpdateHintText(mTeamAScore.ReadValue());
					} else if (command.GetName().equals("TeamB:Score")) {
						int newscore = Integer.parseInt(command.GetValue());
						if(mGame.ReadIntValue() == mSettings.GetGameNumber()
								&& mTeamAScore.ReadIntValue() < 5 && mTeamBScore.ReadIntValue() < 5
								&& newscore == 5) {
							ExchangeField();
						}
						mTeamBScore.WriteValue(command.GetValue());
						mTeamBScoreView.UpdateHintText(mTeamBScore.ReadValue());
					} else if (command.GetName().equals("TeamA:GameWon")) {
						mTeamAGameWon.WriteValue(command.GetValue());
						mTeamAGameWonView.UpdateHintText(mTeamAGameWon.ReadValue());
					} else if (command.GetName().equals("TeamB:GameWon")) {
						mTeamBGameWon.WriteValue(command.GetValue());
						mTeamBGameWonView.UpdateHintText(mTeamBGameWon.ReadValue());
					} else if (command.GetName().equals("TeamA:Game1:Score")) {
						mGame1TeamAScore.WriteValue(command.GetValue());
						mGame1TeamAScoreView.UpdateHintText(mGame1TeamAScore.ReadValue());
					} else if (command.GetName().equals("TeamB:Game1:Score")) {
						mGame1TeamBScore.WriteValue(command.GetValue());
						mGame1TeamBScoreView.UpdateHintText(mGame1TeamBScore.ReadValue());
					} else if (command.GetName().equals("Match:Game1:Separator")) {
						mGame1Colon.WriteValue(command.GetValue());
						mGame1ColonView.UpdateHintText(mGame1Colon.ReadValue());
					} else if (command.GetName().equals("TeamA:Game2:Score")) {
						mGame2TeamAScore.WriteValue(command.GetValue());
						mGame2TeamAScoreView.UpdateHintText(mGame2TeamAScore.ReadValue());
					} else if (command.GetName().equals("TeamB:Game2:Score")) {
						mGame2TeamBScore.WriteValue(command.GetValue());
						mGame2TeamBScoreView.UpdateHintText(mGame2TeamBScore.ReadValue());
					} else if (command.GetName().equals("Match:Game2:Separator")) {
						mGame2Colon.WriteValue(command.GetValue());
						mGame2ColonView.UpdateHintText(mGame2Colon.ReadValue());
					} else if (command.GetName().equals("TeamA:Game3:Score")) {
						mGame3TeamAScore.WriteValue(command.GetValue());
						mGame3TeamAScoreView.UpdateHintText(mGame3TeamAScore.ReadValue());
					} else if (command.GetName().equals("TeamB:Game3:Score")) {
						mGame3TeamBScore.WriteValue(command.GetValue());
						mGame3TeamBScoreView.UpdateHintText(mGame3TeamBScore.ReadValue());
					} else if (command.GetName().equals("Match:Game3:Separator")) {
						mGame3Colon.WriteValue(command.GetValue());
						mGame3ColonView.UpdateHintText(mGame3Colon.ReadValue());
					} else if (command.GetName().equals("TeamA:Game4:Score")) {
						mGame4TeamAScore.WriteValue(command.GetValue());
						mGame4TeamAScoreView.UpdateHintText(mGame4TeamAScore.ReadValue());
					} else if (command.GetName().equals("TeamB:Game4:Score")) {
						mGame4TeamBScore.WriteValue(command.GetValue());
						mGame4TeamBScoreView.UpdateHintText(mGame4TeamBScore.ReadValue());
					} else if (command.GetName().equals("Match:Game4:Separator")) {
						mGame4Colon.WriteValue(command.GetValue());
						mGame4ColonView.UpdateHintText(mGame4Colon.ReadValue());
					} else if (command.GetName().equals("TeamA:Game5:Score")) {
						mGame5TeamAScore.WriteValue(command.GetValue());
						mGame5TeamAScoreView.UpdateHintText(mGame5TeamAScore.ReadValue());
					} else if (command.GetName().equals("TeamB:Game5:Score")) {
						mGame5TeamBScore.WriteValue(command.GetValue());
						mGame5TeamBScoreView.UpdateHintText(mGame5TeamBScore.ReadValue());
					} else if (command.GetName().equals("Match:Game5:Separator")) {
						mGame5Colon.WriteValue(command.GetValue());
						mGame5ColonView.UpdateHintText(mGame5Colon.ReadValue());
					} else if (command.GetName().equals("TeamA:Game6:Score")) {
						mGame6TeamAScore.WriteValue(command.GetValue());
						mGame6TeamAScoreView.UpdateHintText(mGame6TeamAScore.ReadValue());
					} else if (command.GetName().equals("TeamB:Game6:Score")) {
						mGame6TeamBScore.WriteValue(command.GetValue());
						mGame6TeamBScoreView.UpdateHintText(mGame6TeamBScore.ReadValue());
					} else if (command.GetName().equals("Match:Game6:Separator")) {
						mGame6Colon.WriteValue(command.GetValue());
						mGame6ColonView.UpdateHintText(mGame6Colon.ReadValue());
					} else if (command.GetName().equals("TeamA:Game7:Score")) {
						mGame7TeamAScore.WriteValue(command.GetValue());
						mGame7TeamAScoreView.UpdateHintText(mGame7TeamAScore.ReadValue());
					} else if (command.GetName().equals("TeamB:Game7:Score")) {
						mGame7TeamBScore.WriteValue(command.GetValue());
						mGame7TeamBScoreView.UpdateHintText(mGame7TeamBScore.ReadValue());
					} else if (command.GetName().equals("Match:Game7:Separator")) {
						mGame7Colon.WriteValue(command.GetValue());
						mGame7ColonView.UpdateHintText(mGame7Colon.ReadValue());
					} else if (command.GetName().equals("Match:ExpediteSystem")) {
						if (command.GetValue().equals("true"))
							mExpediteSystem.WriteBoolValue(true);
						else
							mExpediteSystem.WriteBoolValue(false);

						if (mExpediteSystem.ReadBoolValue()) {
							mExpediteSystemBtn.getBackground().setColorFilter(0xFFFF00FF, PorterDuff.Mode.MULTIPLY);
						} else {
							mExpediteSystemBtn.getBackground().clearColorFilter();
						}
					} else if (command.GetName().equals("TeamA:Player1:Name")) {
						mTeamAPlayer1.WriteValue(command.GetValue());
						mTeamAPlayer1View.UpdateHintText(mTeamAPlayer1.ReadValue());
					} else if (command.GetName().equals("TeamA:Player2:Name")) {
						mTeamAPlayer2.WriteValue(command.GetValue());
						mTeamAPlayer2View.UpdateHintText(mTeamAPlayer2.ReadValue());
					} else if (command.GetName().equals("TeamB:Player1:Name")) {
						mTeamBPlayer1.WriteValue(command.GetValue());
						mTeamBPlayer1View.UpdateHintText(mTeamBPlayer1.ReadValue());
					} else if (command.GetName().equals("TeamB:Player2:Name")) {
						mTeamBPlayer2.WriteValue(command.GetValue());
						mTeamBPlayer2View.UpdateHintText(mTeamBPlayer2.ReadValue());
					} else if (command.GetName().equals("Match:ServeType")) {
						mServeType.WriteValue(command.GetValue());
						UpdateServeArrowView();
					} else if (command.GetName().equals("Match:FirstServePlayer")) {
						mFirstServePlayer.WriteValue(command.GetValue());
						UpdateFirstServePlayer();
					} else if (command.GetName().equals("TeamA:IRM")) {
						mTeamAIrm.WriteValue(command.GetValue());
						mTeamAIrmView.UpdateHintText(mTeamAIrm.ReadValue().length() == 0 ? "===" : mTeamAIrm.ReadValue());
						mTeamAIrmView.SetActiveColor(mTeamAIrm.ReadValue().length() == 0 ? Color.WHITE : Color.RED);
					} else if (command.GetName().equals("TeamB:IRM")) {
						mTeamBIrm.WriteValue(command.GetValue());
						mTeamBIrmView.UpdateHintText(mTeamBIrm.ReadValue().length() == 0 ? "===" : mTeamBIrm.ReadValue());
						mTeamBIrmView.SetActiveColor(mTeamBIrm.ReadValue().length() == 0 ? Color.WHITE : Color.RED);
					}
				} else if (command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetVisible) {
					boolean visible = command.GetValue().equals("true");
					// Serve circle state goes straight to the views and is not kept in MatchData,
					// so Initialize does not restore it.
					if (command.GetName().equals("TeamA:Serve")) {
						mTeamAServeView.UpdateOnOff(visible);
					} else if (command.GetName().equals("TeamB:Serve")) {
						mTeamBServeView.UpdateOnOff(visible);
					} else if (command.GetName().equals("TeamA:YellowCard")) {
						mTeamAYellowCard.WriteIntValue(visible ? 1 : 0);
						mTeamAYellowCardView.UpdateRectangleView(mTeamAYellowCard.ReadIntValue());
					} else if (command.GetName().equals("TeamA:RedCard")) {
						mTeamARedCard.WriteIntValue(visible ? 1 : 0);
						mTeamARedCardView.UpdateRectangleView(mTeamARedCard.ReadIntValue());
					} else if (command.GetName().equals("TeamA:WhiteCard")) {
						mTeamAWhiteCard.WriteIntValue(visible ? 1 : 0);
						mTeamAWhiteCardView.UpdateRectangleView(mTeamAWhiteCard.ReadIntValue());
					} else if (command.GetName().equals("TeamB:YellowCard")) {
						mTeamBYellowCard.WriteIntValue(visible ? 1 : 0);
						mTeamBYellowCardView.UpdateRectangleView(mTeamBYellowCard.ReadIntValue());
					} else if (command.GetName().equals("TeamB:RedCard")) {
						mTeamBRedCard.WriteIntValue(visible ? 1 : 0);
						mTeamBRedCardView.UpdateRectangleView(mTeamBRedCard.ReadIntValue());
					} else if (command.GetName().equals("TeamB:WhiteCard")) {
						mTeamBWhiteCard.WriteIntValue(visible ? 1 : 0);
						mTeamBWhiteCardView.UpdateRectangleView(mTeamBWhiteCard.ReadIntValue());
					}
				}
			}
		}
		
		// Controller-level commands: UpdateMatchState with value CONFIRMED marks the match
		// finished, and any other value clears it; the finish button tint follows immediately.
		for(int i = 0; i < pScoreboardController.GetCommandCount(); i++) {
			ScoreboardControllerCommand command = pScoreboardController.GetCommand(i);
			if(command.GetName().equals("UpdateMatchState")) {
				if(command.GetValue().equals("CONFIRMED")) {
					mMatchFinished.WriteBoolValue(true);
				}
				else {
					mMatchFinished.WriteBoolValue(false);
				}
				if(mMatchFinished.ReadBoolValue()) {
					mFinishBtn.getBackground().setColorFilter(0xFF00FF00, PorterDuff.Mode.MULTIPLY);
				}
				else {
					mFinishBtn.getBackground().clearColorFilter();
				}
			}
		}
	}

	/**
	 * Passes the pressed key through the base class's GetKeyWithFieldChanged with the current
	 * field side before matching it. Score keys 1, 2 and 3 send that many points for the matched
	 * team, or cancel that many when the function key is FUNCTION_KEY_UNDO. Right-to-serve keys
	 * ignore the function key; the previous-period key always goes back a game, and the
	 * next-period key goes back under undo and forward otherwise. Unmatched keys do nothing.
	 */
	public void ProcessConsoleKeyPressed(ConsoleController.Key pKey, int pFunctionKey) {
		ConsoleController.Key key = GetKeyWithFieldChanged(pKey, mFieldExchanged.ReadBoolValue());
		
		if(key == ConsoleController.Key.HomeScore1) {
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				TeamACancelScore(1);
			}
			else {
				TeamAGotScore(1);
			}
		}
		else if(key == ConsoleController.Key.HomeScore2) {
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				TeamACancelScore(2);
			}
			else {
				TeamAGotScore(2);
			}
		}
		else if(key == ConsoleController.Key.HomeScore3) {
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				TeamACancelScore(3);
			}
			else {
				TeamAGotScore(3);
			}
		}
		else if(key == ConsoleController.Key.HomeRighttoServe) {
			TeamARightToServe();
		}
		else if(key == ConsoleController.Key.GuestScore1) {
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				TeamBCancelScore(1);
			}
			else {
				TeamBGotScore(1);
			}
		}
		else if(key == ConsoleController.Key.GuestScore2) {
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				TeamBCancelScore(2);
			}
			else {
				TeamBGotScore(2);
			}
		}
		else if(key == ConsoleController.Key.GuestScore3) {
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				TeamBCancelScore(3);
			}
			else {
				TeamBGotScore(3);
			}
		}
		else if(key == ConsoleController.Key.GuestRighttoServe) {
			TeamBRightToServe();
		}
		else if(key == ConsoleController.Key.MatchPreviousPeriod) {
			PreviousGame();
		}
		else if(key == ConsoleController.Key.MatchNextPeriod) {
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				PreviousGame();
			}
			else {
				NextGame();
			}
		}
		else if(key == ConsoleController.Key.MatchExchageField) {
			// Exchanging the field from the console is local to this view; no command is sent.
			ExchangeField();
		}
	}

	/**
	 * Maps serve types 1 to 8 to an arrow image and a lit serve slot, where slots 1 and 2 are team
	 * A's first and second triangles and 3 and 4 are team B's. On an exchanged field the image is
	 * the mirror partner: 1 and 3 swap, 2 and 4 swap, 5 and 8 swap, 6 and 7 swap. For example,
	 * type 3 normally shows arrow 3 and lights team B's second triangle. Any other type lights no
	 * triangle and leaves the arrow image unchanged.
	 */
	private void UpdateServeArrowView() {
		int serveplayer = 0;
		if(mServeType.ReadIntValue() == 1) {
			if(!mFieldExchanged.ReadBoolValue()) {
				mServeArrowView.setImageResource(R.drawable.tabletennis_arrow_1);
			}
			else {
				mServeArrowView.setImageResource(R.drawable.tabletennis_arrow_3);
			}
			serveplayer = 2;
		}
		else if(mServeType.ReadIntValue() == 2) {
			if(!mFieldExchanged.ReadBoolValue()) {
				mServeArrowView.setImageResource(R.drawable.tabletennis_arrow_2);
			}
			else {
				mServeArrowView.setImageResource(R.drawable.tabletennis_arrow_4);
			}
			serveplayer = 1;
		}
		else if(mServeType.ReadIntValue() == 3) {
			if(!mFieldExchanged.ReadBoolValue()) {
				mServeArrowView.setImageResource(R.drawable.tabletennis_arrow_3);
			}
			else {
				mServeArrowView.setImageResource(R.drawable.tabletennis_arrow_1);
			}
			serveplayer = 4;
		}
		else if(mServeType.ReadIntValue() == 4) {
			if(!mFieldExchanged.ReadBoolValue()) {
				mServeArrowView.setImageResource(R.drawable.tabletennis_arrow_4);
			}
			else {
				mServeArrowView.setImageResource(R.drawable.tabletennis_arrow_2);
			}
			serveplayer = 3;
		}
		else if(mServeType.ReadIntValue() == 5) {
			if(!mFieldExchanged.ReadBoolValue()) {
				mServeArrowView.setImageResource(R.drawable.tabletennis_arrow_5);
			}
			else {
				mServeArrowView.setImageResource(R.drawable.tabletennis_arrow_8);
			}
			serveplayer = 1;
		}
		else if(mServeType.ReadIntValue() == 6) {
			if(!mFieldExchanged.ReadBoolValue()) {
				mServeArrowView.setImageResource(R.drawable.tabletennis_arrow_6);
			}
			else {
				mServeArrowView.setImageResource(R.drawable.tabletennis_arrow_7);
			}
			serveplayer = 2;
		}
		else if(mServeType.ReadIntValue() == 7) {
			if(!mFieldExchanged.ReadBoolValue()) {
				mServeArrowView.setImageResource(R.drawable.tabletennis_arrow_7);
			}
			else {
				mServeArrowView.setImageResource(R.drawable.tabletennis_arrow_6);
			}
			serveplayer = 4;
		}
		else if(mServeType.ReadIntValue() == 8) {
			if(!mFieldExchanged.ReadBoolValue()) {
				mServeArrowView.setImageResource(R.drawable.tabletennis_arrow_8);
			}
			else {
				mServeArrowView.setImageResource(R.drawable.tabletennis_arrow_5);
			}
			serveplayer = 3;
		}

		// Exactly one triangle is lit for types 1 to 8 and none otherwise, since each test
		// compares against a single slot.
		mTeamAServe1View.UpdateTriangleView(serveplayer == 1);
		mTeamAServe2View.UpdateTriangleView(serveplayer == 2);
		mTeamBServe1View.UpdateTriangleView(serveplayer == 3);
		mTeamBServe2View.UpdateTriangleView(serveplayer == 4);
	}

	/**
	 * Resets all four player names to the base colour "#FFFFFF", then gives only the one named by
	 * mFirstServePlayer the "#FFFF00" colour; an empty or unknown code leaves all four at the base
	 * colour.
	 */
	private void UpdateFirstServePlayer() {
		mTeamAPlayer1View.SetActiveColor("#FFFFFF");
		mTeamAPlayer2View.SetActiveColor("#FFFFFF");
		mTeamBPlayer1View.SetActiveColor("#FFFFFF");
		mTeamBPlayer2View.SetActiveColor("#FFFFFF");
		if(mFirstServePlayer.ReadValue().equals("TEAMA_1")) {
			mTeamAPlayer1View.SetActiveColor("#FFFF00");
		}
		else if(mFirstServePlayer.ReadValue().equals("TEAMA_2")) {
			mTeamAPlayer2View.SetActiveColor("#FFFF00");
		}
		else if(mFirstServePlayer.ReadValue().equals("TEAMB_1")) {
			mTeamBPlayer1View.SetActiveColor("#FFFF00");
		}
		else if(mFirstServePlayer.ReadValue().equals("TEAMB_2")) {
			mTeamBPlayer2View.SetActiveColor("#FFFF00");
		}
	}

	/**
	 * Decides whether the current scores end the game, with P from GetPointsToWinGame and M from
	 * GetMaxPointsToWinGame. Either side reaching M wins outright; reaching P while the other side
	 * is below P-1 wins; once both sides have at least P-1, a lead of two wins. With P=11: 11-9
	 * wins, 11-10 does not, 12-10 wins, and 10-8 does not.
	 */
	private boolean HasWinnerOfGame() {

		if((mTeamAScore.ReadIntValue() >= mSettings.GetMaxPointsToWinGame() ||
				mTeamBScore.ReadIntValue() >= mSettings.GetMaxPointsToWinGame())) {

			return true;
		}
		else if(mTeamAScore.ReadIntValue() >= mSettings.GetPointsToWinGame() &&
				mTeamBScore.ReadIntValue() < mSettings.GetPointsToWinGame()-1) {
			return true;
		}
		else if(mTeamBScore.ReadIntValue() >= mSettings.GetPointsToWinGame() &&
				mTeamAScore.ReadIntValue() < mSettings.GetPointsToWinGame()-1) {
			return true;
		}
		else if(mTeamAScore.ReadIntValue() >= mSettings.GetPointsToWinGame()-1 &&
				mTeamBScore.ReadIntValue() >= mSettings.GetPointsToWinGame()-1) {

			if(mTeamAScore.ReadIntValue()-mTeamBScore.ReadIntValue() >= 2) {
				return true;
			}
			else if(mTeamBScore.ReadIntValue()-mTeamAScore.ReadIntValue() >= 2) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Sends the points as a decimal string and changes nothing locally; the displayed score
	 * updates only when a TeamA:Score command comes back.
	 */
	public void TeamAGotScore(int pScore) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAGotScore", Integer.toString(pScore));
		operator.SendCommand();
	}

	/**
	 * Cancels the given number of points for team A through the same command path, again without
	 * touching the local score.
	 */
	public void TeamACancelScore(int pScore) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelScore", Integer.toString(pScore));
		operator.SendCommand();
	}

	/**
	 * Sends the right-to-serve command with "1" and "1", the same arguments as tapping team A's
	 * second serve triangle.
	 */
	public void TeamARightToServe() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamARightToServe", "1", "1");
		operator.SendCommand();
	}

	/**
	 * Card methods each send a single named command with no arguments; the card rectangles change
	 * only when a matching SetVisible command arrives.
	 */
	public void TeamAYellowCard() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAYellowCard");
		operator.SendCommand();
	}

	public void TeamACancelYellowCard() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelYellowCard");
		operator.SendCommand();
	}

	public void TeamARedCard() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamARedCard");
		operator.SendCommand();
	}

	public void TeamACancelRedCard() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelRedCard");
		operator.SendCommand();
	}

	/**
	 * Besides sending the command, opens a new timeout popup anchored to this view and keeps it in
	 * mTimeoutPopupView.
	 */
	public void TeamAWhiteCard() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAWhiteCard");
		operator.SendCommand();
		// A popup still open (or dismissed by a touch outside) is closed first, so its timer stops.
		if(mTimeoutPopupView != null) mTimeoutPopupView.ClosePopupWindow();
		mTimeoutPopupView = new TabletennisTimeoutPopupView(getContext());
		mTimeoutPopupView.ShowPopupWindow(this);
	}

	public void TeamACancelWhiteCard() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelWhiteCard");
		operator.SendCommand();
	}

	/**
	 * Team B's score command is built the same way as team A's, with the point count as a decimal
	 * string.
	 */
	public void TeamBGotScore(int pScore) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBGotScore", Integer.toString(pScore));
		operator.SendCommand();
	}

	public void TeamBCancelScore(int pScore) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelScore", Integer.toString(pScore));
		operator.SendCommand();
	}

	/**
	 * Team B's console right-to-serve sends "1" and "1", like its second serve triangle.
	 */
	public void TeamBRightToServe() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBRightToServe", "1", "1");
		operator.SendCommand();
	}

	public void TeamBYellowCard() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBYellowCard");
		operator.SendCommand();
	}

	public void TeamBCancelYellowCard() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelYellowCard");
		operator.SendCommand();
	}

	public void TeamBRedCard() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBRedCard");
		operator.SendCommand();
	}

	public void TeamBCancelRedCard() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelRedCard");
        operator.SendCommand();
	}

	/**
	 * Team B's white card opens the same kind of timeout popup as team A's and stores it in the
	 * same shared field, replacing any earlier one.
	 */
	public void TeamBWhiteCard() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBWhiteCard");
        operator.SendCommand();
		// A popup still open (or dismissed by a touch outside) is closed first, so its timer stops.
		if(mTimeoutPopupView != null) mTimeoutPopupView.ClosePopupWindow();
		mTimeoutPopupView = new TabletennisTimeoutPopupView(getContext());
		mTimeoutPopupView.ShowPopupWindow(this);
	}

	public void TeamBCancelWhiteCard() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelWhiteCard");
        operator.SendCommand();
	}

	/**
	 * Sends the IRM text for team A with no click sound; the display changes only when a TeamA:IRM
	 * command comes back.
	 */
	public void TeamASetIrm(String pIrm) {
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamASetIRM", pIrm);
        operator.SendCommand();
	}

	/**
	 * Sends the IRM text for team B; an empty string, once echoed back, shows the "==="
	 * placeholder.
	 */
	public void TeamBSetIrm(String pIrm) {
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBSetIRM", pIrm);
        operator.SendCommand();
	}

	/**
	 * Flips the field side locally without sending any command: stores the new flag, requests a
	 * new layout so onLayout mirrors the views, passes the side to the toolbar if one exists,
	 * reverses the triangle directions and redraws the arrow. It is also called from the
	 * game-index and deciding-game checks in ProcessControlScoreboardCommand, so the click sound
	 * plays for those too.
	 */
	public void ExchangeField() {
		Sound.Instance.PlayClickSound();
		mFieldExchanged.WriteBoolValue(!mFieldExchanged.ReadBoolValue());
		requestLayout();
		// The toolbar is null before CreateBottomToolbar has run, so this check lets ExchangeField
		// be called at any time.
		if(mBottomToolbar != null) {
			mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
		}

		if(!mFieldExchanged.ReadBoolValue()) {
			mTeamAServe1View.UpdateDirection(TriangleView.Direction.Right);
			mTeamAServe2View.UpdateDirection(TriangleView.Direction.Right);
			mTeamBServe1View.UpdateDirection(TriangleView.Direction.Left);
			mTeamBServe2View.UpdateDirection(TriangleView.Direction.Left);
		}
		else {
			mTeamAServe1View.UpdateDirection(TriangleView.Direction.Left);
			mTeamAServe2View.UpdateDirection(TriangleView.Direction.Left);
			mTeamBServe1View.UpdateDirection(TriangleView.Direction.Right);
			mTeamBServe2View.UpdateDirection(TriangleView.Direction.Right);
		}

		UpdateServeArrowView();
	}

	/**
	 * Sends PreviousGame with no confirmation; the game index and any side change arrive through
	 * later control commands.
	 */
	public void PreviousGame() {
		Sound.Instance.PlayClickSound();
	    CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
	    operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PreviousGame");
	    operator.SendCommand();
	}

	/**
	 * Sends NextGame at once when HasWinnerOfGame reports the current scores decide the game;
	 * otherwise it first asks for confirmation and sends only on the positive button. The click
	 * sound plays in both cases before the check.
	 */
	public void NextGame() {
		Sound.Instance.PlayClickSound();
		boolean haswinnerofgame = HasWinnerOfGame();
		if(!haswinnerofgame) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(R.string.tabletennis_next_game_prompt);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
					operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "NextGame");
					operator.SendCommand();
				}
			});
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			builder.create().show();
		}
		else {
			CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "NextGame");
			operator.SendCommand();
		}
	}
}
