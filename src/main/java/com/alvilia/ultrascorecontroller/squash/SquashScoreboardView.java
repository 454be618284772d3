/*
 * Shows and drives a squash scoreboard on a ScoreboardView. The constructor creates and adds every
 * child view and binds each displayed value to a MatchData entry. onLayout places the children by
 * percentages of this view's size and mirrors the two teams' sides when the field-exchanged flag
 * is set, and Initialize either resets those entries or repaints the views from them. Incoming
 * data reaches the views through ProcessOpenScoreboardCommand (an XML document with names) and
 * ProcessControlScoreboardCommand (SetValue commands with scores, serve, IRM and finish state);
 * each writes the MatchData first and then refreshes the matching view. Taps, console keys and
 * dialogs mostly leave shown values alone and instead send a named command tagged with the current
 * match id through a CommunicateHelper, while ExchangeField is the one action that changes display
 * state locally, touching layout, toolbar, serve triangles and serve arrow together.
 */
package com.alvilia.ultrascorecontroller.squash;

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
import com.alvilia.ultrascorecontroller.scoreboard.TriangleView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;
import com.alvilia.ultrascorecontroller.squash.tablet.SquashBottomToolbar;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

///////////////////////////////////////////
///
///二合壁
///
///////////////////////////////////////////
public class SquashScoreboardView extends ScoreboardView
{
	
	///////////////////////////////////////////
	///
	///成員變數
	///
	///////////////////////////////////////////
	private SquashScoreboardSettings mSettings = null;
	/**
	 * Header text views for the event, team names and joined player names; their text comes from
	 * ProcessOpenScoreboardCommand or from Initialize.
	 */
	private HintTextView mEventView = null;
	private HintTextView mTeamAPlayerView = null;
	private HintTextView mTeamBPlayerView = null;
	private HintTextView mTeamANameView = null;
	private HintTextView mTeamBNameView = null;
	/**
	 * Shows the game label received as Match:Game, not the numeric game index kept in mGame.
	 */
	private HintTextView mGameView = null;
	/**
	 * Serve circles switched only by TeamA:Serve and TeamB:Serve commands; unlike most views they
	 * have no MatchData behind them, so Initialize does not restore their on/off state.
	 */
	private CircleView mTeamAServeView = null;
	private CircleView mTeamBServeView = null;
	private HintTextView mTeamAScoreView = null;
	private HintTextView mTeamBScoreView = null;
	/**
	 * These four buttons always send one point; console keys can send two or three.
	 */
	private Button mTeamAScorePlusBtn = null;
	private Button mTeamAScoreMinusBtn = null;
	private Button mTeamBScorePlusBtn = null;
	private Button mTeamBScoreMinusBtn = null;
	/**
	 * The ...GameWonTextView pair shows only a fixed label loaded from resources in the
	 * constructor, while the ...GameWonView pair below shows the counts from TeamA:GameWon and
	 * TeamB:GameWon.
	 */
	private HintTextView mTeamAGameWonTextView = null;
	private HintTextView mTeamBGameWonTextView = null;
	private HintTextView mTeamAGameWonView = null;
	private HintTextView mTeamBGameWonView = null;
	/**
	 * Seven result rows, one per game, each a team A score, a separator and a team B score; the
	 * separator text also comes from commands, so an unplayed row can stay fully blank.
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
	 * Individual player names shown beside the serve triangles; when the field is exchanged,
	 * player 1 and player 2 of each team also swap their vertical slots.
	 */
	private HintTextView mTeamAPlayer1View = null;
	private HintTextView mTeamAPlayer2View = null;
	private HintTextView mTeamBPlayer1View = null;
	private HintTextView mTeamBPlayer2View = null;
	/**
	 * Clickable serve triangles; which one is lit is chosen by UpdateServeArrowView from
	 * mServeType, and tapping one sends a right-to-serve command for that team.
	 */
	private TriangleView mTeamAServe1View = null;
	private TriangleView mTeamAServe2View = null;
	private TriangleView mTeamBServe1View = null;
	private TriangleView mTeamBServe2View = null;
	/**
	 * Tap targets that send a switch-player command for their team; both use the same drawable.
	 */
	private ImageView mSwitchTeamAPlayerView = null;
	private ImageView mSwitchPlayerBView = null;
	/**
	 * Image with no listener; its drawable is picked by UpdateServeArrowView from the serve type
	 * and the side arrangement.
	 */
	private ImageView mServeArrowView = null;
	/**
	 * IRM labels show "===" in white while empty and the stored text in red otherwise; tapping
	 * either opens the IRM dialog.
	 */
	private HintTextView mTeamAIrmView = null;
	private HintTextView mTeamBIrmView = null;
	/**
	 * Buttons for toggling the finished state and opening the next contest; they keep a fixed
	 * place on the left and are never mirrored.
	 */
	private Button mFinishBtn = null;
	private Button mNextContestBtn = null;
	/**
	 * Created by CreateBottomToolbar and null until then, which is why ExchangeField checks it
	 * before use.
	 */
	private SquashBottomToolbar mBottomToolbar = null;
	
	
	
	///////////////////////////////////////////
	///
	///按鈕按下事件
	///
	///////////////////////////////////////////
	//甲組加分被按下
	private View.OnClickListener mTeamAScorePlusBtnClick = new View.OnClickListener() 
	{
		// Goes through TeamAGotScore, which plays the click sound itself, so no sound call is
		// needed here.
		public void onClick(View v) 
		{
			TeamAGotScore(1);
		}
	};
	
	//甲組減分被按下
	private View.OnClickListener mTeamAScoreMinusBtnClick = new View.OnClickListener() 
	{
		// Same path as the plus button but through TeamACancelScore, asking for one point to be
		// taken back.
		public void onClick(View v) 
		{
			TeamACancelScore(1);
		}
	};

	//乙組加分被按下
	private View.OnClickListener mTeamBScorePlusBtnClick = new View.OnClickListener() 
	{
		// Team B counterpart of the plus button above.
		public void onClick(View v) 
		{
			TeamBGotScore(1);
		}
	};
	
	//乙組減分被按下
	private View.OnClickListener mTeamBScoreMinusBtnClick = new View.OnClickListener() 
	{
		// Team B counterpart of the minus button above.
		public void onClick(View v) 
		{
			TeamBCancelScore(1);
		}
	};
	
	//甲組1發球被按下
	private View.OnClickListener mTeamAServe1ViewClick = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			// Plays the click sound before building the command, as the other tap handlers here
			// do.
			Sound.Instance.PlayClickSound();
			CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
			// Triangle 1 sends TeamARightToServe with the arguments "1" and "2"; the triangle 2
			// handler sends "1" and "1", the same pair TeamARightToServe() sends for the console
			// key.
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamARightToServe", "1", "2");
			operator.SendCommand();
		}
	};
	
	//甲組2發球被按下
	private View.OnClickListener mTeamAServe2ViewClick = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
			// Same command name as triangle 1, with "1","1" as its arguments.
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamARightToServe", "1", "1");
			operator.SendCommand();
		}
	};

	//乙組1發球被按下
	private View.OnClickListener mTeamBServe1ViewClick = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
			// Team B triangle 1 sends "1","2", matching the argument pattern of team A's triangle
			// 1.
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBRightToServe", "1", "2");
			operator.SendCommand();
		}
	};
	
	//乙組2發球被按下
	private View.OnClickListener mTeamBServe2ViewClick = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
			// Sends "1","1", the same arguments TeamBRightToServe() uses.
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBRightToServe", "1", "1");
			operator.SendCommand();
		}
	};

	//切換球員A被按下
	private View.OnClickListener mSwitchTeamAPlayerViewClick = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
			// The command carries only the match id and name; this view changes the player labels
			// only when TeamA:Player1:Name and TeamA:Player2:Name commands arrive.
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "SwitchPlayerA");
			operator.SendCommand();
		}
	};

	//切換球員B被按下
	private View.OnClickListener mSwitchPlayerBViewClick = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
			// Team B counterpart; the command name here is SwitchPlayerB rather than a
			// TeamB-prefixed name.
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "SwitchPlayerB");
			operator.SendCommand();
		}
	};
	
	//甲組IRM被按下
	private View.OnClickListener mTeamAIrmClick = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			// Passes this view and true; the team B handler passes false. TeamASetIrm and
			// TeamBSetIrm below are the public methods that send an IRM for each team.
			SquashIrmDialog.ShowIrmDialog(getContext(), SquashScoreboardView.this, true);
		}
	};
	
	//乙組IRM被按下
	private View.OnClickListener mTeamBIrmClick = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			SquashIrmDialog.ShowIrmDialog(getContext(), SquashScoreboardView.this, false);
		}
	};
	
	//完賽按鈕被按下
	private View.OnClickListener mFinishBtnClick = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
			// Requests the opposite of the stored finished flag: "true" while not finished,
			// "false" once finished. mMatchFinished and the button tint change only when a
			// Finished control command is processed, not here.
			if( mMatchFinished.ReadBoolValue() == false )
			{
				operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "Finish", "true");
			}
			else
			{
				operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "Finish", "false");
			}
			operator.SendCommand();
		}
	};

	//下一Contest按鈕被按下
	private View.OnClickListener mNextContestBtnClick = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();

			// Opening the next contest needs confirmation; OK sends OpenNextContest, Cancel just
			// closes the dialog with nothing sent.
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(R.string.squash_next_contest_prompt);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
			    public void onClick(DialogInterface dialog, int whichButton) 
			    {
					// The match id is read when OK is pressed, not when the dialog was opened.
					CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
					operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "OpenNextContest");
					operator.SendCommand();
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

	///////////////////////////////////////////
	///
	///屬性
	///
	///////////////////////////////////////////
	//MatchID屬性
	private MatchData mMatchID = null;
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
	 * Numeric game index from Match:GameIndex; each incoming value is compared with it to decide
	 * on an automatic field exchange.
	 */
	private MatchData mGame = null;
	private MatchData mGameName = null;
	/**
	 * Current game scores, stored as the command text from TeamA:Score and TeamB:Score and read
	 * back as ints by NextGame.
	 */
	private MatchData mTeamAScore = null;
	private MatchData mTeamBScore = null;
	private MatchData mTeamAGameWon = null;
	private MatchData mTeamBGameWon = null;
	private MatchData mGame1TeamAScore = null;
	/**
	 * Per-game result entries behind the seven result rows; Initialize(true) clears every one to
	 * an empty string.
	 */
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
	private MatchData mGame6TeamAScore = null;
	private MatchData mGame6Colon = null;
	private MatchData mGame6TeamBScore = null;
	private MatchData mGame7TeamAScore = null;
	private MatchData mGame7Colon = null;
	private MatchData mGame7TeamBScore = null;
	/**
	 * Serve type used by UpdateServeArrowView; 1 to 8 each light one triangle, while 0 and any
	 * other value light none.
	 */
	private MatchData mServeType = null;
	/**
	 * When true, team A is drawn on the right and team B on the left; onLayout,
	 * UpdateServeArrowView, ExchangeField, Initialize and the console key mapping all read it.
	 */
	private MatchData mFieldExchanged = null;
	private MatchData mTeamAIrm = null;
	private MatchData mTeamBIrm = null;
	/**
	 * Stored result of the last Finished command; the finish button sends its opposite and is
	 * tinted green while it is true.
	 */
	private MatchData mMatchFinished = null;
	

	///////////////////////////////////////////
	///
	///二合壁
	///
	///////////////////////////////////////////
	public SquashScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController, MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode)
	{
		// The parent supplies the inherited mSoftwareCommunicateController and
		// mMonsterCommunicateController that every CommunicateHelper below is built from.
		super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
		
		///////////////////////////////////////////
		///
		///建立物件
		///
		///////////////////////////////////////////
		mSettings = new SquashScoreboardSettings(pContext);
		
		// Children are added in this order and Android draws later children over earlier ones, so
		// where rectangles overlap, such as the IRM labels and the game label near the top centre,
		// the later view is on top.
		mEventView = new HintTextView(pContext);
		mEventView.SetActiveColor("#FFFFFF");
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
		
		// Both circles start facing Left, yellow when on and black when off; only UpdateOnOff
		// changes them later.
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
		// Text size is set in raw pixels as a fifteenth of the display height, e.g. 1080 / 15 = 72
		// px, so the buttons scale with screen height rather than density.
		mTeamAScorePlusBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/15);
		mTeamAScorePlusBtn.setOnClickListener(mTeamAScorePlusBtnClick);
		addView(mTeamAScorePlusBtn);
		
		mTeamAScoreMinusBtn = new Button(pContext);
		mTeamAScoreMinusBtn.setText("-");
		mTeamAScoreMinusBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/15);
		mTeamAScoreMinusBtn.setOnClickListener(mTeamAScoreMinusBtnClick);
		addView(mTeamAScoreMinusBtn);

		mTeamBScorePlusBtn = new Button(pContext);
		mTeamBScorePlusBtn.setText("+");
		mTeamBScorePlusBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/15);
		mTeamBScorePlusBtn.setOnClickListener(mTeamBScorePlusBtnClick);
		addView(mTeamBScorePlusBtn);
		
		mTeamBScoreMinusBtn = new Button(pContext);
		mTeamBScoreMinusBtn.setText("-");
		mTeamBScoreMinusBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/15);
		mTeamBScoreMinusBtn.setOnClickListener(mTeamBScoreMinusBtnClick);
		addView(mTeamBScoreMinusBtn);

		mTeamAGameWonTextView = new HintTextView(pContext);
		// The label text is set once here from a string resource; no shown code updates it
		// afterwards.
		mTeamAGameWonTextView.UpdateHintText(pContext.getString(R.string.squash_toolbar_gamewon));
		mTeamAGameWonTextView.SetActiveColor("#00FF00");
		addView(mTeamAGameWonTextView);
		
		mTeamBGameWonTextView = new HintTextView(pContext);
		mTeamBGameWonTextView.UpdateHintText(pContext.getString(R.string.squash_toolbar_gamewon));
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
		
		mGame6TeamAScoreView = new HintTextView(pContext);
		mGame6TeamAScoreView.SetActiveColor("#FFFF00");
		addView(mGame6TeamAScoreView);
		
		mGame6TeamBScoreView = new HintTextView(pContext);
		mGame6TeamBScoreView.SetActiveColor("#FFFF00");
		addView(mGame6TeamBScoreView);
		
		mGame6ColonView = new HintTextView(pContext);
		mGame6ColonView.SetActiveColor("#FFFF00");
		addView(mGame6ColonView);
		
		mGame7TeamAScoreView = new HintTextView(pContext);
		mGame7TeamAScoreView.SetActiveColor("#FFFF00");
		addView(mGame7TeamAScoreView);
		
		mGame7TeamBScoreView = new HintTextView(pContext);
		mGame7TeamBScoreView.SetActiveColor("#FFFF00");
		addView(mGame7TeamBScoreView);
		
		mGame7ColonView = new HintTextView(pContext);
		mGame7ColonView.SetActiveColor("#FFFF00");
		addView(mGame7ColonView);
		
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
		
		// Team A triangles start pointing right and team B's left, matching the unexchanged
		// layout; Initialize and ExchangeField later reset the directions from mFieldExchanged.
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
		
		mSwitchTeamAPlayerView = new ImageView(pContext);
		mSwitchTeamAPlayerView.setImageResource(R.drawable.squash_switch_player);
		mSwitchTeamAPlayerView.setOnClickListener(mSwitchTeamAPlayerViewClick);
		addView(mSwitchTeamAPlayerView);
		
		mSwitchPlayerBView = new ImageView(pContext);
		mSwitchPlayerBView.setImageResource(R.drawable.squash_switch_player);
		mSwitchPlayerBView.setOnClickListener(mSwitchPlayerBViewClick);
		addView(mSwitchPlayerBView);
		
		// No image and no listener are set here; the first drawable comes from
		// UpdateServeArrowView.
		mServeArrowView = new ImageView(pContext);
		addView(mServeArrowView);

		// No colour is set here; Initialize and the IRM commands set both text and colour.
		mTeamAIrmView = new HintTextView(pContext);
		mTeamAIrmView.setOnClickListener(mTeamAIrmClick);
		addView(mTeamAIrmView);

		mTeamBIrmView = new HintTextView(pContext);
		mTeamBIrmView.setOnClickListener(mTeamBIrmClick);
		addView(mTeamBIrmView);
		
		mFinishBtn = new Button(pContext);
		// A newline after each letter stacks the label vertically to fit the narrow button, 6% of
		// the width wide and 30% of the height tall.
		mFinishBtn.setText("F\nI\nN\nI\nS\nH");
		// Smaller than the score buttons: a 1000 px display height gives 1000 / 25 = 40 px.
		mFinishBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/25);
		mFinishBtn.setOnClickListener(mFinishBtnClick);
		addView(mFinishBtn);
		
		mNextContestBtn = new Button(pContext);
		mNextContestBtn.setText("N\nE\nX\nT");
		mNextContestBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/25);
		mNextContestBtn.setOnClickListener(mNextContestBtnClick);
		addView(mNextContestBtn);
		
		// Every MatchData key is the full class name plus a suffix, so each field gets its own key
		// and a different view class would use separate keys.
		mMatchID = new MatchData(pContext, this.getClass().getName() + "_match_id");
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
		mServeType = new MatchData(pContext, this.getClass().getName() + "_serve_type");
		mFieldExchanged = new MatchData(pContext, this.getClass().getName() + "_field_exchanged");
		mTeamAIrm = new MatchData(pContext, this.getClass().getName() + "_teama_irm");
		mTeamBIrm = new MatchData(pContext, this.getClass().getName() + "_teamb_irm");
		mMatchFinished = new MatchData(pContext, this.getClass().getName() + "_match_finished");
	}
	
	
	
	///////////////////////////////////////////
	///
	///排版
	///
	///////////////////////////////////////////
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		//////////////////////////////////////////////
		///
		///計算出左右上下四個點
		///
		///////////////////////////////////////////
		int l = left;
		int t = top;
		int r = right;
		int b = bottom;
		// Only the size matters: child layout() coordinates are relative to this view, so its own
		// left and top offsets do not shift the children.
		int width = r - l;
		int height = b - t;
		
		// Every rectangle is a percentage of width and height, multiplied before dividing by 100
		// so integer division keeps precision; with width 1280, 1280 * 15 / 100 = 192 px.
		int y = 0;
		mEventView.layout(0, y, width, y + height * 8 / 100);
		
		// Exchanging moves team A's header from 15-40% to 60-85% of the width and team B's the
		// opposite way; the rows at 10-18% and 20-28% of the height stay put.
		mTeamAPlayerView.layout((mFieldExchanged.ReadBoolValue() ? width * 60 : width * 15) / 100, height * 10 / 100, (mFieldExchanged.ReadBoolValue() ? width * 85 : width * 40) / 100, height * 18 / 100);
		mTeamANameView.layout((mFieldExchanged.ReadBoolValue() ? width * 60 : width * 15) / 100, height * 20 / 100, (mFieldExchanged.ReadBoolValue() ? width * 85 : width * 40) / 100, height * 28 / 100);
		mTeamBPlayerView.layout((mFieldExchanged.ReadBoolValue() ? width * 15 : width * 60) / 100, height * 10 / 100, (mFieldExchanged.ReadBoolValue() ? width * 40 : width * 85) / 100, height * 18 / 100);
		mTeamBNameView.layout((mFieldExchanged.ReadBoolValue() ? width * 15 : width * 60) / 100, height * 20 / 100, (mFieldExchanged.ReadBoolValue() ? width * 40 : width * 85) / 100, height * 28 / 100);
		
		// The game label is centred and never mirrored.
		mGameView.layout(width * 40 / 100, height * 10 / 100, width * 60 / 100, height * 18 / 100);
		
		// Serve circles sit at the outer edge of each team's header, at 10-15% or 85-90% of the
		// width.
		mTeamAServeView.layout((mFieldExchanged.ReadBoolValue() ? width * 85 : width * 10) / 100, height * 10 / 100, (mFieldExchanged.ReadBoolValue() ? width * 90 : width * 15) / 100, height * 20 / 100);
		mTeamBServeView.layout((mFieldExchanged.ReadBoolValue() ? width * 10 : width * 85) / 100, height * 10 / 100, (mFieldExchanged.ReadBoolValue() ? width * 15 : width * 90) / 100, height * 20 / 100);

		// Each score fills 30% of the width (10-40% or 60-90%) over 30-55% of the height.
		mTeamAScoreView.layout((mFieldExchanged.ReadBoolValue() ? width * 60 : width * 10) / 100, height * 30 / 100, (mFieldExchanged.ReadBoolValue() ? width * 90 : width * 40) / 100, height * 55 / 100);
		mTeamBScoreView.layout((mFieldExchanged.ReadBoolValue() ? width * 10 : width * 60) / 100, height * 30 / 100, (mFieldExchanged.ReadBoolValue() ? width * 40 : width * 90) / 100, height * 55 / 100);

		// Plus and minus sit in the outer 10% column on the team's side, plus over 20-37% and
		// minus over 38-55% of the height, leaving a 1% gap between them.
		mTeamAScorePlusBtn.layout((mFieldExchanged.ReadBoolValue() ? width * 90 : width * 0) / 100, height * 20 / 100, (mFieldExchanged.ReadBoolValue() ? width * 100 : width * 10) / 100, height * 37 / 100);
		mTeamAScoreMinusBtn.layout((mFieldExchanged.ReadBoolValue() ? width * 90 : width * 0) / 100, height * 38 / 100, (mFieldExchanged.ReadBoolValue() ? width * 100 : width * 10) / 100, height * 55 / 100);

		mTeamBScorePlusBtn.layout((mFieldExchanged.ReadBoolValue() ? width * 0 : width * 90) / 100, height * 20 / 100, (mFieldExchanged.ReadBoolValue() ? width * 10 : width * 100) / 100, height * 37 / 100);
		mTeamBScoreMinusBtn.layout((mFieldExchanged.ReadBoolValue() ? width * 0 : width * 90) / 100, height * 38 / 100, (mFieldExchanged.ReadBoolValue() ? width * 10 : width * 100) / 100, height * 55 / 100);

		// In the same outer column, the fixed game-won label sits over 5-10% of the height and the
		// count over 10-20%.
		mTeamAGameWonTextView.layout((mFieldExchanged.ReadBoolValue() ? width * 90 : width * 0) / 100, height * 5 / 100, (mFieldExchanged.ReadBoolValue() ? width * 100 : width * 10) / 100, height * 10 / 100);
		mTeamBGameWonTextView.layout((mFieldExchanged.ReadBoolValue() ? width * 0 : width * 90) / 100, height * 5 / 100, (mFieldExchanged.ReadBoolValue() ? width * 10 : width * 100) / 100, height * 10 / 100);
		mTeamAGameWonView.layout((mFieldExchanged.ReadBoolValue() ? width * 90 : width * 0) / 100, height * 10 / 100, (mFieldExchanged.ReadBoolValue() ? width * 100 : width * 10) / 100, height * 20 / 100);
		mTeamBGameWonView.layout((mFieldExchanged.ReadBoolValue() ? width * 0 : width * 90) / 100, height * 10 / 100, (mFieldExchanged.ReadBoolValue() ? width * 10 : width * 100) / 100, height * 20 / 100);

		// The seven result rows are each 7% tall, running from 20% to 69% of the height; team A's
		// cell is 40-45% or 55-60% of the width depending on side, and the separator always stays
		// at 45-55%.
		mGame1TeamAScoreView.layout((mFieldExchanged.ReadBoolValue() ? width * 55 : width * 40) / 100, height * 20 / 100, (mFieldExchanged.ReadBoolValue() ? width * 60 : width * 45) / 100, height * 27 / 100);
		mGame1ColonView.layout(width * 45 / 100, height * 20 / 100, width * 55 / 100, height * 27 / 100);
		mGame1TeamBScoreView.layout((mFieldExchanged.ReadBoolValue() ? width * 40 : width * 55) / 100, height * 20 / 100, (mFieldExchanged.ReadBoolValue() ? width * 45 : width * 60) / 100, height * 27 / 100);
		
		mGame2TeamAScoreView.layout((mFieldExchanged.ReadBoolValue() ? width * 55 : width * 40) / 100, height * 27 / 100, (mFieldExchanged.ReadBoolValue() ? width * 60 : width * 45) / 100, height * 34 / 100);
		mGame2ColonView.layout(width * 45 / 100, height * 27 / 100, width * 55 / 100, height * 34 / 100);
		mGame2TeamBScoreView.layout((mFieldExchanged.ReadBoolValue() ? width * 40 : width * 55) / 100, height * 27 / 100, (mFieldExchanged.ReadBoolValue() ? width * 45 : width * 60) / 100, height * 34 / 100);

		mGame3TeamAScoreView.layout((mFieldExchanged.ReadBoolValue() ? width * 55 : width * 40) / 100, height * 34 / 100, (mFieldExchanged.ReadBoolValue() ? width * 60 : width * 45) / 100, height * 41 / 100);
		mGame3ColonView.layout(width * 45 / 100, height * 34 / 100, width * 55 / 100, height * 41 / 100);
		mGame3TeamBScoreView.layout((mFieldExchanged.ReadBoolValue() ? width * 40 : width * 55) / 100, height * 34 / 100, (mFieldExchanged.ReadBoolValue() ? width * 45 : width * 60) / 100, height * 41 / 100);
		
		mGame4TeamAScoreView.layout((mFieldExchanged.ReadBoolValue() ? width * 55 : width * 40) / 100, height * 41 / 100, (mFieldExchanged.ReadBoolValue() ? width * 60 : width * 45) / 100, height * 48 / 100);
		mGame4ColonView.layout(width * 45 / 100, height * 41 / 100, width * 55 / 100, height * 48 / 100);
		mGame4TeamBScoreView.layout((mFieldExchanged.ReadBoolValue() ? width * 40 : width * 55) / 100, height * 41 / 100, (mFieldExchanged.ReadBoolValue() ? width * 45 : width * 60) / 100, height * 48 / 100);

		mGame5TeamAScoreView.layout((mFieldExchanged.ReadBoolValue() ? width * 55 : width * 40) / 100, height * 48 / 100, (mFieldExchanged.ReadBoolValue() ? width * 60 : width * 45) / 100, height * 55 / 100);
		mGame5ColonView.layout(width * 45 / 100, height * 48 / 100, width * 55 / 100, height * 55 / 100);
		mGame5TeamBScoreView.layout((mFieldExchanged.ReadBoolValue() ? width * 40 : width * 55) / 100, height * 48 / 100, (mFieldExchanged.ReadBoolValue() ? width * 45 : width * 60) / 100, height * 55 / 100);
		
		mGame6TeamAScoreView.layout((mFieldExchanged.ReadBoolValue() ? width * 55 : width * 40) / 100, height * 55 / 100, (mFieldExchanged.ReadBoolValue() ? width * 60 : width * 45) / 100, height * 62 / 100);
		mGame6ColonView.layout(width * 45 / 100, height * 55 / 100, width * 55 / 100, height * 62 / 100);
		mGame6TeamBScoreView.layout((mFieldExchanged.ReadBoolValue() ? width * 40 : width * 55) / 100, height * 55 / 100, (mFieldExchanged.ReadBoolValue() ? width * 45 : width * 60) / 100, height * 62 / 100);

		mGame7TeamAScoreView.layout((mFieldExchanged.ReadBoolValue() ? width * 55 : width * 40) / 100, height * 62 / 100, (mFieldExchanged.ReadBoolValue() ? width * 60 : width * 45) / 100, height * 69 / 100);
		mGame7ColonView.layout(width * 45 / 100, height * 62 / 100, width * 55 / 100, height * 69 / 100);
		mGame7TeamBScoreView.layout((mFieldExchanged.ReadBoolValue() ? width * 40 : width * 55) / 100, height * 62 / 100, (mFieldExchanged.ReadBoolValue() ? width * 45 : width * 60) / 100, height * 69 / 100);
		
		// Exchanging also swaps the vertical slots of player 2 and player 1 (85-95% and 60-70%),
		// not only their side; e.g. team A player 1 moves from 45-65% width, 60-70% height to
		// 75-95% width, 85-95% height. The switch icon stays between them at 73-82%.
		mTeamAPlayer2View.layout((mFieldExchanged.ReadBoolValue() ? width * 75 : width * 45) / 100, (mFieldExchanged.ReadBoolValue() ? height * 60 : height * 85) / 100, (mFieldExchanged.ReadBoolValue() ? width * 95 : width * 65) / 100, (mFieldExchanged.ReadBoolValue() ? height * 70 : height * 95) / 100);
		mTeamAPlayer1View.layout((mFieldExchanged.ReadBoolValue() ? width * 75 : width * 45) / 100, (mFieldExchanged.ReadBoolValue() ? height * 85 : height * 60) / 100, (mFieldExchanged.ReadBoolValue() ? width * 95 : width * 65) / 100, (mFieldExchanged.ReadBoolValue() ? height * 95 : height * 70) / 100);
		mSwitchTeamAPlayerView.layout((mFieldExchanged.ReadBoolValue() ? width * 75 : width * 45) / 100, height * 73 / 100, (mFieldExchanged.ReadBoolValue() ? width * 95 : width * 65) / 100, height * 82 / 100);
		
		// Team B uses the same scheme mirrored: player 1 on the upper slot and player 2 on the
		// lower one while not exchanged.
		mTeamBPlayer1View.layout((mFieldExchanged.ReadBoolValue() ? width * 45 : width * 75) / 100, (mFieldExchanged.ReadBoolValue() ? height * 85 : height * 60) / 100, (mFieldExchanged.ReadBoolValue() ? width * 65 : width * 95) / 100, (mFieldExchanged.ReadBoolValue() ? height * 95 : height * 70) / 100);
		mTeamBPlayer2View.layout((mFieldExchanged.ReadBoolValue() ? width * 45 : width * 75) / 100, (mFieldExchanged.ReadBoolValue() ? height * 60 : height * 85) / 100, (mFieldExchanged.ReadBoolValue() ? width * 65 : width * 95) / 100, (mFieldExchanged.ReadBoolValue() ? height * 70 : height * 95) / 100);
		mSwitchPlayerBView.layout((mFieldExchanged.ReadBoolValue() ? width * 45 : width * 75) / 100, height * 73 / 100, (mFieldExchanged.ReadBoolValue() ? width * 65 : width * 95) / 100, height * 82 / 100);
		
		// Each serve triangle is a 5%-wide strip directly beside its player's name and follows
		// that player's vertical slot, so it stays next to the same player after an exchange.
		mTeamAServe2View.layout((mFieldExchanged.ReadBoolValue() ? width * 95 : width * 40) / 100, (mFieldExchanged.ReadBoolValue() ? height * 60 : height * 85) / 100, (mFieldExchanged.ReadBoolValue() ? width * 100 : width * 45) / 100, (mFieldExchanged.ReadBoolValue() ? height * 70 : height * 95) / 100);
		mTeamAServe1View.layout((mFieldExchanged.ReadBoolValue() ? width * 95 : width * 40) / 100, (mFieldExchanged.ReadBoolValue() ? height * 85 : height * 60) / 100, (mFieldExchanged.ReadBoolValue() ? width * 100 : width * 45) / 100, (mFieldExchanged.ReadBoolValue() ? height * 95 : height * 70) / 100);

		mTeamBServe1View.layout((mFieldExchanged.ReadBoolValue() ? width * 40 : width * 95) / 100, (mFieldExchanged.ReadBoolValue() ? height * 85 : height * 60) / 100, (mFieldExchanged.ReadBoolValue() ? width * 45 : width * 100) / 100, (mFieldExchanged.ReadBoolValue() ? height * 95 : height * 70) / 100);
		mTeamBServe2View.layout((mFieldExchanged.ReadBoolValue() ? width * 40 : width * 95) / 100, (mFieldExchanged.ReadBoolValue() ? height * 60 : height * 85) / 100, (mFieldExchanged.ReadBoolValue() ? width * 45 : width * 100) / 100, (mFieldExchanged.ReadBoolValue() ? height * 70 : height * 95) / 100);

		// The arrow rectangle never moves; the side arrangement is shown by UpdateServeArrowView
		// choosing a different drawable instead.
		mServeArrowView.layout(width * 67 / 100, height * 55 / 100, width * 73 / 100, height * 100 / 100);
		
		// IRM labels sit at 35-45% and 55-65% of the width next to the game label, swapping with
		// the side flag.
		mTeamAIrmView.layout((mFieldExchanged.ReadBoolValue() ? width * 55 : width * 35) / 100, height * 10 / 100, (mFieldExchanged.ReadBoolValue() ? width * 65 : width * 45) / 100, height * 20 / 100);
		mTeamBIrmView.layout((mFieldExchanged.ReadBoolValue() ? width * 35 : width * 55) / 100, height * 10 / 100, (mFieldExchanged.ReadBoolValue() ? width * 45 : width * 65) / 100, height * 20 / 100);
		// Finish and next buttons are fixed at 1-7% and 8-14% of the width whatever the side flag.
		mFinishBtn.layout(width * 1 / 100, height * 60 / 100, width * 7 / 100, height * 90 / 100);
		mNextContestBtn.layout(width * 8 / 100, height * 60 / 100, width * 14 / 100, height * 90 / 100);
	}
	
	

	///////////////////////////////////////////
	///
	///主動函數
	///
	///////////////////////////////////////////
	//相關比賽名稱
	public String GetMatchName()
	{
		// Fixed name for this match type, independent of any stored data.
		return ("Squash");
	}
	
	//取得比賽的MatchID
	public int GetMatchID()
	{
		// Returns the stored id, which is 0 after Initialize(true) until a document sets it.
		return (mMatchID.ReadIntValue());
	}
	
	//初始化
	public void Initialize(boolean pClearMatch)
	{
		//歸零
		if( pClearMatch == true )
		{
			// Restores every entry to its starting value: placeholder texts, game 1, zero scores
			// and games won, empty per-game cells, serve type 0, no IRM, sides not exchanged and
			// not finished.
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
			// Starting at game 1 means the first Match:GameIndex of 2 triggers a field exchange.
			mGame.WriteIntValue(1);
			mGameName.WriteValue("");
			mTeamAScore.WriteIntValue(0);
			mTeamBScore.WriteIntValue(0);
			mTeamAGameWon.WriteIntValue(0);
			mTeamBGameWon.WriteIntValue(0);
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
			// Serve type 0 matches no case in UpdateServeArrowView, so all four triangles go dark
			// while the arrow keeps whatever drawable it already had.
			mServeType.WriteIntValue(0);
			mTeamAIrm.WriteValue("");
			mTeamBIrm.WriteValue("");
			// The flag is written directly rather than through ExchangeField, so no click sound
			// plays; onLayout uses the new value on its next pass.
			mFieldExchanged.WriteBoolValue(false);
			mMatchFinished.WriteBoolValue(false);
		}
		
		//秀出資料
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
		mTeamAPlayer1View.UpdateHintText(mTeamAPlayer1.ReadValue());
		mTeamAPlayer2View.UpdateHintText(mTeamAPlayer2.ReadValue());
		mTeamBPlayer1View.UpdateHintText(mTeamBPlayer1.ReadValue());
		mTeamBPlayer2View.UpdateHintText(mTeamBPlayer2.ReadValue());
		// Triangles point toward their players: right for team A on the left side and left for
		// team B on the right, reversed when exchanged.
		if( mFieldExchanged.ReadBoolValue() == false )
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
		// Re-selects the arrow drawable and the lit triangle from the stored serve type and side.
		UpdateServeArrowView();
		// An empty IRM shows the "===" placeholder in white; any stored text is shown as is in
		// red.
		mTeamAIrmView.UpdateHintText((mTeamAIrm.ReadValue().length() == 0 ? "===" : mTeamAIrm.ReadValue()));
		mTeamAIrmView.SetActiveColor((mTeamAIrm.ReadValue().length() == 0 ? Color.WHITE : Color.RED));
		mTeamBIrmView.UpdateHintText((mTeamBIrm.ReadValue().length() == 0 ? "===" : mTeamBIrm.ReadValue()));
		mTeamBIrmView.SetActiveColor((mTeamBIrm.ReadValue().length() == 0 ? Color.WHITE : Color.RED));
		// MULTIPLY with green tints the button's existing background, and clearColorFilter removes
		// the tint again.
		if( mMatchFinished.ReadBoolValue() == true )
		{
			mFinishBtn.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
		}
		else
		{
			mFinishBtn.getBackground().clearColorFilter();
		}				
	}
	
	//傳回底部工具列
	public ViewGroup CreateBottomToolbar()
	{
		// Builds a new toolbar on each call and keeps only the latest, so ExchangeField updates
		// the most recently created one; its side state is set from the flag before it is
		// returned.
		mBottomToolbar = new SquashBottomToolbar(getContext(), this);
		mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
		return (mBottomToolbar);
	}

	
	
	///////////////////////////////////////////
	///
	///被動函數
	///
	///////////////////////////////////////////
	//設定自定比賽屬性
	public void ProcessSetPropertiesCommand(Document pDocument)
	{
		// Passes the whole document to the settings object; nothing on screen changes here.
		mSettings.SetProperties(pDocument);
	}

	//開啟該比賽的Scoreboard
	public void ProcessOpenScoreboardCommand(Document pDocument)
	{
		///////////////////////////////////////////
		///
		///秀壁球資料
		///
		///////////////////////////////////////////
		//讀取global
		Element element = pDocument.getDocumentElement();
		// getElementsByTagName searches all descendants, so the first "global" element anywhere
		// under the root is used; with none, the method returns and nothing changes.
		NodeList globalNodeList = element.getElementsByTagName("global");
		if( globalNodeList.getLength() == 0 )
		{
			return;
		}
		Element globalelement = (Element)globalNodeList.item(0);

		//判斷舊的還是新的方式
		String version = globalelement.getAttribute("version");
		// Under DOM, getAttribute returns an empty string for a missing attribute, so an absent
		// version selects the older document layout.
		if( version.isEmpty() == true )
		{
			//////////////////////////////////////
			///
			///舊的方式
			///
			//////////////////////////////////////
			int matchid = Integer.valueOf(globalelement.getAttribute("matchid"));
			mMatchID.WriteIntValue(matchid);
			
			//讀取其它資料
			NodeList infoNodeList = element.getElementsByTagName("info");
			// Each info element is matched by its name attribute; names not listed below are
			// ignored.
			for(int i=0; i<infoNodeList.getLength(); i++)
			{
				Element infoElement = (Element)infoNodeList.item(i);
				if( infoElement.getAttribute("name").equals("Match:Event") == true )
				{
					mEvent.WriteValue(infoElement.getAttribute("value"));
					mEventView.UpdateHintText(mEvent.ReadValue());
				}
				else if( infoElement.getAttribute("name").equals("TeamA:Name") == true )
				{
					// Info named TeamA is written into the team B fields and TeamB info into the
					// team A fields, so in this layout the document's team A appears on the view's
					// team B side.
					mTeamBName.WriteValue(infoElement.getAttribute("value"));
					mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
				}
				else if( infoElement.getAttribute("name").equals("TeamA:Player") == true )
				{
					mTeamBPlayer.WriteValue(infoElement.getAttribute("value"));
					mTeamBPlayerView.UpdateHintText(mTeamBPlayer.ReadValue());
				}
				else if( infoElement.getAttribute("name").equals("TeamB:Name") == true )
				{
					mTeamAName.WriteValue(infoElement.getAttribute("value"));
					mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
				}
				else if( infoElement.getAttribute("name").equals("TeamB:Player") == true )
				{
					mTeamAPlayer.WriteValue(infoElement.getAttribute("value"));
					mTeamAPlayerView.UpdateHintText(mTeamAPlayer.ReadValue());
				}
			}
		}
		else
		{
			//////////////////////////////////////
			///
			///新的方式
			///
			//////////////////////////////////////
			Element currentContestElement = element;
			NodeList currentContestNodeList = element.getElementsByTagName("currentcontest");
			if( currentContestNodeList.getLength() > 0 )
			{
				currentContestElement = (Element)currentContestNodeList.item(0);
			}
			
			//讀取其它資料
			NodeList eventNodeList = currentContestElement.getElementsByTagName("event");
			// The event name is stored before the contest check, so it is updated even when the
			// method returns early below.
			if( eventNodeList.getLength() > 0 )
			{
				Element eventElement = (Element)eventNodeList.item(0);
				String event = eventElement.getAttribute("name");
				mEvent.WriteValue(event);
				mEventView.UpdateHintText(mEvent.ReadValue());
			}

			NodeList contestNodeList = currentContestElement.getElementsByTagName("contest");
			if( contestNodeList.getLength() == 0 )
			{
				return;
			}
			Element contestElement = (Element)contestNodeList.item(0);

			// contestid becomes the match id; a missing or non-numeric value throws
			// NumberFormatException here, after the event has already been written.
			int matchid = Integer.valueOf(contestElement.getAttribute("contestid"));
			mMatchID.WriteIntValue(matchid);

			//讀取a,b隊的資料
			NodeList teamaNodeList = contestElement.getElementsByTagName("teama");
			NodeList teambNodeList = contestElement.getElementsByTagName("teamb");
			// Both teama and teamb must exist; otherwise the match id is updated but names and
			// players keep their previous values.
			if( (teamaNodeList.getLength() == 0) || (teambNodeList.getLength() == 0) )
			{
				return;
			}

			Element teamaElement = (Element)teamaNodeList.item(0);
			Element teambElement = (Element)teambNodeList.item(0);

			mTeamAName.WriteValue(teamaElement.getAttribute("name"));
			mTeamANameView.UpdateHintText(mTeamAName.ReadValue());

			// Player names are joined with "/" in document order, the separator going only between
			// names: "P1" and "P2" give "P1/P2", one player gives "P1", and no players give an
			// empty string that is still written.
			String teamaplayername = "";
			{
				// Descendant search, so player elements nested at any depth under teama are
				// counted.
				NodeList teamaPlayerNodeList = teamaElement.getElementsByTagName("player");
				for(int j=0; j<teamaPlayerNodeList.getLength(); j++)
				{
					Element playerElement = (Element)teamaPlayerNodeList.item(j);
					if( teamaplayername.isEmpty() == false )
					{
						teamaplayername += "/";
					}
					teamaplayername += playerElement.getAttribute("name");
				}
			}
			mTeamAPlayer.WriteValue(teamaplayername);
			mTeamAPlayerView.UpdateHintText(mTeamAPlayer.ReadValue());

			mTeamBName.WriteValue(teambElement.getAttribute("name"));
			mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());

			String teambplayername = "";
			{
				// Same joining rule as for team A.
				NodeList teambPlayerNodeList = teambElement.getElementsByTagName("player");
				for(int j=0; j<teambPlayerNodeList.getLength(); j++)
				{
					Element playerElement = (Element)teambPlayerNodeList.item(j);
					if( teambplayername.isEmpty() == false )
					{
						teambplayername += "/";
					}
					teambplayername += playerElement.getAttribute("name");
				}
			}
			mTeamBPlayer.WriteValue(teambplayername);
			mTeamBPlayerView.UpdateHintText(mTeamBPlayer.ReadValue());
		}
	}
	
	//顯示記分版、設定、顯示設定
	public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
	{
		///////////////////////////////////////////
		///
		///取得Scoreboard
		///
		///////////////////////////////////////////
		ScoreboardControllerScreen screen = pScoreboardController.FindScreen("Scoreboard");
		// Commands come from the "Scoreboard" screen, or from "DispScore" when that is absent;
		// with neither, the call does nothing.
		if( screen == null )
		{
			screen = pScoreboardController.FindScreen("DispScore");
			if( screen == null )
			{
				return;
			}
		}

		///////////////////////////////////////////
		///
		///逐一處理控制訊息
		///
		///////////////////////////////////////////
		for(int j=0; j<screen.GetCommandCount(); j++)
		{
			//取得控制訊息
			ScoreboardControllerCommand command = screen.GetCommand(j);
			// Only SetValue commands are handled; every other type is skipped.
			if( command.GetCommandType() != ScoreboardControllerCommand.ScoreboardControllerCommandType.SetValue )
			{
				continue;
			}

			//依控制訊息順序逐一處理
			if( command.GetName().equals("Match:GameIndex") == true )
			{
				// Integer.parseInt throws on a non-numeric value. A higher index than stored
				// triggers ExchangeField before saving: stored 1 and value 2 exchange sides once,
				// while repeating 2 or going back to 1 does not. No view shows this index.
				int game = Integer.parseInt(command.GetValue());
				if( mGame.ReadIntValue() < game )
				{
					ExchangeField();
				}
				mGame.WriteIntValue(game);
			}
			else if( command.GetName().equals("Match:Game") == true )
			{
				// The game label text is shown as received.
				mGameName.WriteValue(command.GetValue());
				mGameView.UpdateHintText(mGameName.ReadValue());
			}
			else if( command.GetName().equals("TeamA:Score") == true )
			{
				// Scores are stored as the command text; NextGame later reads them as ints.
				mTeamAScore.WriteValue(command.GetValue());
				mTeamAScoreView.UpdateHintText(mTeamAScore.ReadValue());
			}
			else if( command.GetName().equals("TeamB:Score") == true )
			{
				mTeamBScore.WriteValue(command.GetValue());
				mTeamBScoreView.UpdateHintText(mTeamBScore.ReadValue());
			}
			else if( command.GetName().equals("TeamA:Serve") == true )
			{
				// Only "0" and "1" switch the serve circle; any other value leaves it as it was.
				if( command.GetValue().equals("0") == true )
				{
					mTeamAServeView.UpdateOnOff(false);
				}
				else if( command.GetValue().equals("1") == true )
				{
					mTeamAServeView.UpdateOnOff(true);
				}
			}
			else if( command.GetName().equals("TeamB:Serve") == true )
			{
				if( command.GetValue().equals("0") == true )
				{
					mTeamBServeView.UpdateOnOff(false);
				}
				else if( command.GetValue().equals("1") == true )
				{
					mTeamBServeView.UpdateOnOff(true);
				}
			}
			else if( command.GetName().equals("TeamA:GameWon") == true )
			{
				// Games-won counts are stored and shown as received, with no check against the
				// per-game results.
				mTeamAGameWon.WriteValue(command.GetValue());
				mTeamAGameWonView.UpdateHintText(mTeamAGameWon.ReadValue());
			}
			else if( command.GetName().equals("TeamB:GameWon") == true )
			{
				mTeamBGameWon.WriteValue(command.GetValue());
				mTeamBGameWonView.UpdateHintText(mTeamBGameWon.ReadValue());
			}
			else if( command.GetName().equals("TeamA:Game1:Score") == true )
			{
				// Each per-game command writes its entry and refreshes only its own cell; games 1
				// to 7 all follow this pattern.
				mGame1TeamAScore.WriteValue(command.GetValue());
				mGame1TeamAScoreView.UpdateHintText(mGame1TeamAScore.ReadValue());
			}
			else if( command.GetName().equals("TeamB:Game1:Score") == true )
			{
				mGame1TeamBScore.WriteValue(command.GetValue());
				mGame1TeamBScoreView.UpdateHintText(mGame1TeamBScore.ReadValue());
			}
			else if( command.GetName().equals("Match:Game1:Separator") == true )
			{
				// The separator between a game's two scores is also command text, so a row shows
				// nothing between them until it arrives.
				mGame1Colon.WriteValue(command.GetValue());
				mGame1ColonView.UpdateHintText(mGame1Colon.ReadValue());
			}
			else if( command.GetName().equals("TeamA:Game2:Score") == true )
			{
				mGame2TeamAScore.WriteValue(command.GetValue());
				mGame2TeamAScoreView.UpdateHintText(mGame2TeamAScore.ReadValue());
			}
			else if( command.GetName().equals("TeamB:Game2:Score") == true )
			{
				mGame2TeamBScore.WriteValue(command.GetValue());
				mGame2TeamBScoreView.UpdateHintText(mGame2TeamBScore.ReadValue());
			}
			else if( command.GetName().equals("Match:Game2:Separator") == true )
			{
				mGame2Colon.WriteValue(command.GetValue());
				mGame2ColonView.UpdateHintText(mGame2Colon.ReadValue());
			}
			else if( command.GetName().equals("TeamA:Game3:Score") == true )
			{
				mGame3TeamAScore.WriteValue(command.GetValue());
				mGame3TeamAScoreView.UpdateHintText(mGame3TeamAScore.ReadValue());
			}
			else if( command.GetName().equals("TeamB:Game3:Score") == true )
			{
				mGame3TeamBScore.WriteValue(command.GetValue());
				mGame3TeamBScoreView.UpdateHintText(mGame3TeamBScore.ReadValue());
			}
			else if( command.GetName().equals("Match:Game3:Separator") == true )
			{
				mGame3Colon.WriteValue(command.GetValue());
				mGame3ColonView.UpdateHintText(mGame3Colon.ReadValue());
			}
			else if( command.GetName().equals("TeamA:Game4:Score") == true )
			{
				mGame4TeamAScore.WriteValue(command.GetValue());
				mGame4TeamAScoreView.UpdateHintText(mGame4TeamAScore.ReadValue());
			}
			else if( command.GetName().equals("TeamB:Game4:Score") == true )
			{
				mGame4TeamBScore.WriteValue(command.GetValue());
				mGame4TeamBScoreView.UpdateHintText(mGame4TeamBScore.ReadValue());
			}
			else if( command.GetName().equals("Match:Game4:Separator") == true )
			{
				mGame4Colon.WriteValue(command.GetValue());
				mGame4ColonView.UpdateHintText(mGame4Colon.ReadValue());
			}
			else if( command.GetName().equals("TeamA:Game5:Score") == true )
			{
				mGame5TeamAScore.WriteValue(command.GetValue());
				mGame5TeamAScoreView.UpdateHintText(mGame5TeamAScore.ReadValue());
			}
			else if( command.GetName().equals("TeamB:Game5:Score") == true )
			{
				mGame5TeamBScore.WriteValue(command.GetValue());
				mGame5TeamBScoreView.UpdateHintText(mGame5TeamBScore.ReadValue());
			}
			else if( command.GetName().equals("Match:Game5:Separator") == true )
			{
				mGame5Colon.WriteValue(command.GetValue());
				mGame5ColonView.UpdateHintText(mGame5Colon.ReadValue());
			}
			else if( command.GetName().equals("TeamA:Game6:Score") == true )
			{
				mGame6TeamAScore.WriteValue(command.GetValue());
				mGame6TeamAScoreView.UpdateHintText(mGame6TeamAScore.ReadValue());
			}
			else if( command.GetName().equals("TeamB:Game6:Score") == true )
			{
				mGame6TeamBScore.WriteValue(command.GetValue());
				mGame6TeamBScoreView.UpdateHintText(mGame6TeamBScore.ReadValue());
			}
			else if( command.GetName().equals("Match:Game6:Separator") == true )
			{
				mGame6Colon.WriteValue(command.GetValue());
				mGame6ColonView.UpdateHintText(mGame6Colon.ReadValue());
			}
			else if( command.GetName().equals("TeamA:Game7:Score") == true )
			{
				mGame7TeamAScore.WriteValue(command.GetValue());
				mGame7TeamAScoreView.UpdateHintText(mGame7TeamAScore.ReadValue());
			}
			else if( command.GetName().equals("TeamB:Game7:Score") == true )
			{
				mGame7TeamBScore.WriteValue(command.GetValue());
				mGame7TeamBScoreView.UpdateHintText(mGame7TeamBScore.ReadValue());
			}
			else if( command.GetName().equals("Match:Game7:Separator") == true )
			{
				mGame7Colon.WriteValue(command.GetValue());
				mGame7ColonView.UpdateHintText(mGame7Colon.ReadValue());
			}
			else if( command.GetName().equals("TeamA:Player1:Name") == true )
			{
				// These names are what the player rows beside the triangles display.
				mTeamAPlayer1.WriteValue(command.GetValue());
				mTeamAPlayer1View.UpdateHintText(mTeamAPlayer1.ReadValue());
			}
			else if( command.GetName().equals("TeamA:Player2:Name") == true )
			{
				mTeamAPlayer2.WriteValue(command.GetValue());
				mTeamAPlayer2View.UpdateHintText(mTeamAPlayer2.ReadValue());
			}
			else if( command.GetName().equals("TeamB:Player1:Name") == true )
			{
				mTeamBPlayer1.WriteValue(command.GetValue());
				mTeamBPlayer1View.UpdateHintText(mTeamBPlayer1.ReadValue());
			}
			else if( command.GetName().equals("TeamB:Player2:Name") == true )
			{
				mTeamBPlayer2.WriteValue(command.GetValue());
				mTeamBPlayer2View.UpdateHintText(mTeamBPlayer2.ReadValue());
			}
			else if( command.GetName().equals("Match:ServeType") == true )
			{
				// Stored as text but read back as an int by UpdateServeArrowView, which repaints
				// the arrow and triangles at once.
				mServeType.WriteValue(command.GetValue());
				UpdateServeArrowView();
			}
			else if( command.GetName().equals("TeamA:IRM") == true )
			{
				// Same rule as Initialize: "===" in white while empty, otherwise the text in red.
				mTeamAIrm.WriteValue(command.GetValue());
				mTeamAIrmView.UpdateHintText((mTeamAIrm.ReadValue().length() == 0 ? "===" : mTeamAIrm.ReadValue()));
				mTeamAIrmView.SetActiveColor((mTeamAIrm.ReadValue().length() == 0 ? Color.WHITE : Color.RED));
			}
			else if( command.GetName().equals("TeamB:IRM") == true )
			{
				mTeamBIrm.WriteValue(command.GetValue());
				mTeamBIrmView.UpdateHintText((mTeamBIrm.ReadValue().length() == 0 ? "===" : mTeamBIrm.ReadValue()));
				mTeamBIrmView.SetActiveColor((mTeamBIrm.ReadValue().length() == 0 ? Color.WHITE : Color.RED));
			}
			else if( command.GetName().equals("Finished") == true )
			{
				// Only the exact text "true" marks the match finished; anything else, including
				// "TRUE" or an empty value, clears it.
				if( command.GetValue().equals("true") == true )
				{
					mMatchFinished.WriteBoolValue(true);
				}
				else
				{
					mMatchFinished.WriteBoolValue(false);
				}
				// The button tint follows the stored flag straight away.
				if( mMatchFinished.ReadBoolValue() == true )
				{
					mFinishBtn.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
				}
				else
				{
					mFinishBtn.getBackground().clearColorFilter();
				}
			}
		}
	}
	
	//處理Console狀態下鍵盤按鍵
	public void ProcessConsoleKeyPressed(ConsoleController.Key pKey, int pFunctionKey)
	{
		// The raw key goes through GetKeyWithFieldChanged together with the side flag, and all
		// matching below uses the key it returns.
		ConsoleController.Key key = GetKeyWithFieldChanged(pKey, mFieldExchanged.ReadBoolValue());

		if( key == ConsoleController.Key.HomeScore1 )
		{
			// Home keys act on team A and Guest keys on team B; the number in the key name is the
			// point count, and the undo function key turns a gain into a cancel.
			if( pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO )
			{
				TeamACancelScore(1);
			}
			else
			{
				TeamAGotScore(1);
			}
		}
		else if( key == ConsoleController.Key.HomeScore2 )
		{
			if( pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO )
			{
				TeamACancelScore(2);
			}
			else
			{
				TeamAGotScore(2);
			}
		}
		else if( key == ConsoleController.Key.HomeScore3 )
		{
			if( pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO )
			{
				TeamACancelScore(3);
			}
			else
			{
				TeamAGotScore(3);
			}
		}
		else if( key == ConsoleController.Key.HomeRighttoServe )
		{
			// Right-to-serve ignores the function key.
			TeamARightToServe();
		}
		else if( key == ConsoleController.Key.GuestScore1 )
		{
			if( pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO )
			{
				TeamBCancelScore(1);
			}
			else
			{
				TeamBGotScore(1);
			}
		}
		else if( key == ConsoleController.Key.GuestScore2 )
		{
			if( pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO )
			{
				TeamBCancelScore(2);
			}
			else
			{
				TeamBGotScore(2);
			}
		}
		else if( key == ConsoleController.Key.GuestScore3 )
		{
			if( pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO )
			{
				TeamBCancelScore(3);
			}
			else
			{
				TeamBGotScore(3);
			}
		}
		else if( key == ConsoleController.Key.GuestRighttoServe )
		{
			TeamBRightToServe();
		}
		else if( key == ConsoleController.Key.MatchPreviousPeriod )
		{
			// Previous period always goes back a game; the next-period key goes forward unless
			// undo is held, in which case it also goes back.
			PreviousGame();
		}
		else if( key == ConsoleController.Key.MatchNextPeriod )
		{
			if( pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO )
			{
				PreviousGame();
			}
			else
			{
				NextGame();
			}
		}
		else if( key == ConsoleController.Key.MatchExchageField )
		{
			// The field exchange is local and sends no command.
			ExchangeField();
		}
	}
	
	//依發球方式更新發球箭頭與發球球員標示
	private void UpdateServeArrowView()
	{
		// serveplayer numbers the triangles 1 = team A triangle 1, 2 = team A triangle 2, 3 = team
		// B triangle 1, 4 = team B triangle 2; it stays 0 for types outside 1..8, lighting none
		// and leaving the arrow drawable unchanged.
		int serveplayer = 0;
		// Types 1 to 4 use arrows 1-4 and types 5 to 8 arrows 5-8; when exchanged, the drawable
		// swaps 1 with 3, 2 with 4, 5 with 8 and 6 with 7. Example: type 3 unexchanged shows arrow
		// 3 and lights team B triangle 2.
		if( mServeType.ReadIntValue() == 1 )
		{
			if(mFieldExchanged.ReadBoolValue() == false)
			{
				mServeArrowView.setImageResource(R.drawable.squash_arrow_1);
			}
			else
			{
				mServeArrowView.setImageResource(R.drawable.squash_arrow_3);
			}
			// Types 1, 2, 5 and 6 light a team A triangle and types 3, 4, 7 and 8 a team B one.
			serveplayer = 2;
		}
		else if( mServeType.ReadIntValue() == 2 )
		{
			if(mFieldExchanged.ReadBoolValue() == false)
			{
				mServeArrowView.setImageResource(R.drawable.squash_arrow_2);
			}
			else
			{
				mServeArrowView.setImageResource(R.drawable.squash_arrow_4);
			}
			serveplayer = 1;
		}
		else if( mServeType.ReadIntValue() == 3 )
		{
			if(mFieldExchanged.ReadBoolValue() == false)
			{
				mServeArrowView.setImageResource(R.drawable.squash_arrow_3);
			}
			else
			{
				mServeArrowView.setImageResource(R.drawable.squash_arrow_1);
			}
			serveplayer = 4;
		}
		else if( mServeType.ReadIntValue() == 4 )
		{
			if(mFieldExchanged.ReadBoolValue() == false)
			{
				mServeArrowView.setImageResource(R.drawable.squash_arrow_4);
			}
			else
			{
				mServeArrowView.setImageResource(R.drawable.squash_arrow_2);
			}
			serveplayer = 3;
		}
		else if( mServeType.ReadIntValue() == 5 )
		{
			if(mFieldExchanged.ReadBoolValue() == false)
			{
				mServeArrowView.setImageResource(R.drawable.squash_arrow_5);
			}
			else
			{
				mServeArrowView.setImageResource(R.drawable.squash_arrow_8);
			}
			serveplayer = 1;
		}
		else if( mServeType.ReadIntValue() == 6 )
		{
			if(mFieldExchanged.ReadBoolValue() == false)
			{
				mServeArrowView.setImageResource(R.drawable.squash_arrow_6);
			}
			else
			{
				mServeArrowView.setImageResource(R.drawable.squash_arrow_7);
			}
			serveplayer = 2;
		}
		else if( mServeType.ReadIntValue() == 7 )
		{
			if(mFieldExchanged.ReadBoolValue() == false)
			{
				mServeArrowView.setImageResource(R.drawable.squash_arrow_7);
			}
			else
			{
				mServeArrowView.setImageResource(R.drawable.squash_arrow_6);
			}
			serveplayer = 4;
		}
		else if( mServeType.ReadIntValue() == 8 )
		{
			if(mFieldExchanged.ReadBoolValue() == false)
			{
				mServeArrowView.setImageResource(R.drawable.squash_arrow_8);
			}
			else
			{
				mServeArrowView.setImageResource(R.drawable.squash_arrow_5);
			}
			serveplayer = 3;
		}
		
		// Exactly one triangle is on for types 1 to 8 and none otherwise.
		mTeamAServe1View.UpdateTriangleView((serveplayer == 1));
		mTeamAServe2View.UpdateTriangleView((serveplayer == 2));
		mTeamBServe1View.UpdateTriangleView((serveplayer == 3));
		mTeamBServe2View.UpdateTriangleView((serveplayer == 4));
	}
	
	///////////////////////////////////////////
	///
	///動作
	///
	///////////////////////////////////////////
	public void TeamAGotScore(int pScore)
	{
		// Every action method below follows the same steps: click sound, a new CommunicateHelper
		// over both controllers, one software command tagged with the current match id, then
		// SendCommand.
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		// The point count is sent as decimal text, e.g. 2 becomes "2".
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAGotScore", Integer.toString(pScore));
		operator.SendCommand();
	}

	public void TeamACancelScore(int pScore)
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		// Sends the amount to remove as a positive count; this view does not change the score
		// itself.
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelScore", Integer.toString(pScore));
		operator.SendCommand();
	}
	
	public void TeamARightToServe()
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		// Always sends the "1","1" pair, the same as tapping team A triangle 2.
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamARightToServe", "1", "1");
		operator.SendCommand();
	}

	public void TeamAYellowCard()
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		// Card commands carry only the match id and name; nothing on this view changes when they
		// are sent.
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAYellowCard");
		operator.SendCommand();
	}

	public void TeamACancelYellowCard()
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		// Cancelling is a separate command name rather than an argument on the card command.
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelYellowCard");
		operator.SendCommand();
	}
	
	public void TeamARedCard()
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamARedCard");
		operator.SendCommand();
	}

	public void TeamACancelRedCard()
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelRedCard");
		operator.SendCommand();
	}

	public void TeamAWhiteCard()
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAWhiteCard");
		operator.SendCommand();
	}
	
	public void TeamACancelWhiteCard()
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelWhiteCard");
		operator.SendCommand();
	}

	public void TeamBGotScore(int pScore)
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		// Team B methods mirror team A's, differing only in the TeamB command names.
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBGotScore", Integer.toString(pScore));
		operator.SendCommand();
	}

	public void TeamBCancelScore(int pScore)
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelScore", Integer.toString(pScore));
		operator.SendCommand();
	}

	public void TeamBRightToServe()
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		// Always sends "1","1", the same as tapping team B triangle 2.
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBRightToServe", "1", "1");
		operator.SendCommand();
	}
	
	public void TeamBYellowCard()
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBYellowCard");
		operator.SendCommand();
	}

	public void TeamBCancelYellowCard()
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelYellowCard");
		operator.SendCommand();
	}

	public void TeamBRedCard()
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBRedCard");
		operator.SendCommand();
	}
	
	public void TeamBCancelRedCard()
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelRedCard");
		operator.SendCommand();
	}

	public void TeamBWhiteCard()
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBWhiteCard");
		operator.SendCommand();
	}
	
	public void TeamBCancelWhiteCard()
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelWhiteCard");
		operator.SendCommand();
	}

	public void TeamASetIrm(String pIrm)
	{
		// The IRM setters play no click sound and send the text as given; this view shows it only
		// after a TeamA:IRM command arrives.
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamASetIRM", pIrm);
		operator.SendCommand();
	}
	
	public void TeamBSetIrm(String pIrm)
	{
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		// Team B counterpart; the label updates only on a TeamB:IRM command.
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBSetIRM", pIrm);
		operator.SendCommand();
	}
	
	public void ExchangeField()
	{
		Sound.Instance.PlayClickSound();
		// The flag is toggled first because every step below reads it.
		mFieldExchanged.WriteBoolValue(!mFieldExchanged.ReadBoolValue());
		// onLayout reads the flag, so a new layout pass is needed for the children to move.
		requestLayout();
		// The toolbar exists only after CreateBottomToolbar has run.
		if( mBottomToolbar != null )
		{
			mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
		}
		// Same direction rule as in Initialize.
		if( mFieldExchanged.ReadBoolValue() == false )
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
		// The arrow drawable depends on the flag too, so it is re-picked even though the serve
		// type is unchanged.
		UpdateServeArrowView();
	}
	
	public void PreviousGame()
	{
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		// Going back a game is sent without any score check.
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PreviousGame");
		operator.SendCommand();
	}
	
	public void NextGame()
	{
		Sound.Instance.PlayClickSound();
		
		// With P points to win, a game counts as decided when one side has at least P and the
		// other at most P-2, or both have at least P-1 and one leads by two or more. With P = 11:
		// 11-9 passes the first test, 12-10 the third, while 11-10 and 10-5 fail.
		boolean isvalidscore = false;
		// The first two tests cover a clear win before both reach P-1; the third covers the close
		// case, where a two-point lead is required.
		if( (mTeamAScore.ReadIntValue() >= mSettings.GetPointsToWinGame()) && (mTeamBScore.ReadIntValue() < (mSettings.GetPointsToWinGame() - 1)) )
		{
			isvalidscore = true;
		}
		else if( (mTeamBScore.ReadIntValue() >= mSettings.GetPointsToWinGame()) && (mTeamAScore.ReadIntValue() < (mSettings.GetPointsToWinGame() - 1)) )
		{
			isvalidscore = true;
		}
		else if( (mTeamAScore.ReadIntValue() >= (mSettings.GetPointsToWinGame() - 1)) && (mTeamBScore.ReadIntValue() >= (mSettings.GetPointsToWinGame() - 1)) )
		{
			if( mTeamAScore.ReadIntValue() - mTeamBScore.ReadIntValue() >= 2 )
			{
				isvalidscore = true;
			}
			else if( mTeamBScore.ReadIntValue() - mTeamAScore.ReadIntValue() >= 2 )
			{
				isvalidscore = true;
			}
		}

		// An undecided score asks for confirmation; OK still sends NextGame, Cancel sends nothing.
		if( isvalidscore == false )
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(R.string.squash_next_game_prompt);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
			    public void onClick(DialogInterface dialog, int whichButton) 
			    {
					CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
					operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "NextGame");
					operator.SendCommand();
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
		else
		{
			// A decided score goes straight to NextGame with no dialog.
			CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "NextGame");
			operator.SendCommand();
		}
	}
}
