/*
 * Runs a judge's boxing scoring panel: a header strip with device ID, judge code, event and
 * contest, two score boxes with plus and minus buttons, and cancel and commit buttons along the
 * bottom. Each value lives in a MatchData entry keyed by the class name plus a suffix, and the
 * views mirror those entries. ProcessOpenScoreboardCommand takes the match ID, event and contest
 * from an XML document. After that, each score change is sent at once, tagged with the match ID
 * and with the judge code derived from the device ID. Commit sends both scores and a confirmation
 * and locks the score buttons until Cancel unlocks them, while BoxingSettingsDialog edits the
 * device ID through SetDeviceID.
 */
package com.alvilia.ultrascorecontroller.boxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerManager;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BoxingScoreboardView extends ScoreboardView
{
	
	private HintTextView mDeviceIDView;
	private HintTextView mJudgeCodeView;
	private HintTextView mEventView;
	private HintTextView mContestView;
	private HintTextView mTeamAScoreView;
	private HintTextView mTeamBScoreView;

	private Button mTeamAScorePlusButton;
	private Button mTeamAScoreMinusButton;
	
	private Button mTeamBScorePlusButton;
	private Button mTeamBScoreMinusButton;

	private Button mCancelButton;
	private Button mCommitButton;
	
	/**
	 * Match ID written only by ProcessOpenScoreboardCommand and passed as the first argument of
	 * every outgoing command.
	 */
	private MatchData mMatchID;
	private MatchData mDeviceID;
	/**
	 * Derived from mDeviceID by UpdateJudgeCode and sent as the last argument of every outgoing
	 * command.
	 */
	private MatchData mJudgeCode;
	private MatchData mEvent;
	private MatchData mContest;
	private MatchData mTeamAScore;
	private MatchData mTeamBScore;
	
	/**
	 * True between Commit and Cancel, and while set the four score buttons do nothing. It is not
	 * kept in MatchData, so each new instance starts unlocked.
	 */
	private boolean mScoreConfirmed = false;
	
	public BoxingScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController,
			MonsterCommunicateController pMonsterCommunicateController,
			ConsoleController pConsoleController,
			MatchTimerManager pMatchTimerManager,
			SubTimerManager pSubTimerManager,
			PenaltyTimerManager pPenaltyTimerManager, 
			boolean pIsConsoleMode)
	{
		super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController,
				pConsoleController, pMatchTimerManager, pSubTimerManager,
				pPenaltyTimerManager, pIsConsoleMode );
		
		mDeviceIDView = new HintTextView( pContext );
		mDeviceIDView.SetActiveColor( Color.BLACK );
		addView( mDeviceIDView );
		
		mJudgeCodeView = new HintTextView( pContext );
		mJudgeCodeView.SetTextAlignment( Paint.Align.LEFT );
		mJudgeCodeView.SetActiveColor( Color.WHITE );
		addView( mJudgeCodeView );
		
		mEventView = new HintTextView( pContext );
		mEventView.setBackgroundColor( Color.WHITE );
		mEventView.SetActiveColor( "#558ED5" );
		addView( mEventView );
		
		mContestView = new HintTextView( pContext );
		mContestView.setBackgroundColor( Color.parseColor("#558ED5") );
		mContestView.SetActiveColor( Color.WHITE );
		addView( mContestView );

		mTeamAScoreView = new HintTextView( pContext );
		mTeamAScoreView.setBackgroundColor( Color.parseColor("#FF0000") );
		mTeamAScoreView.SetActiveColor( Color.WHITE );
		addView( mTeamAScoreView );

		mTeamAScorePlusButton = new Button( pContext );
		mTeamAScorePlusButton.setText("+");
		// Field initializers such as these listeners run before the constructor body, so they are
		// already assigned when passed to setOnClickListener here.
		mTeamAScorePlusButton.setOnClickListener(LeftScorePlusButtonClickListener);
		addView(mTeamAScorePlusButton);

		mTeamAScoreMinusButton = new Button( pContext );
		mTeamAScoreMinusButton.setText("-");
		mTeamAScoreMinusButton.setOnClickListener( LeftScoreMinusButtonClickListener );
		addView( mTeamAScoreMinusButton );

		mTeamBScoreView = new HintTextView( pContext );
		mTeamBScoreView.setBackgroundColor( Color.parseColor("#00FF00") );
		mTeamBScoreView.SetActiveColor( Color.WHITE );
		addView( mTeamBScoreView );

		mTeamBScorePlusButton = new Button( pContext );
		mTeamBScorePlusButton.setText("+");
		mTeamBScorePlusButton.setOnClickListener( RightScorePlusButtonClickListener );
		addView( mTeamBScorePlusButton );

		mTeamBScoreMinusButton = new Button( pContext );
		mTeamBScoreMinusButton.setText("-");
		mTeamBScoreMinusButton.setOnClickListener( RightScoreMinusButtonClickListener );
		addView( mTeamBScoreMinusButton );
		
		mCancelButton = new Button( pContext );
		mCancelButton.setText( pContext.getString(R.string.cancel) );
		mCancelButton.setOnClickListener( CancelBtnClickListener );
		addView( mCancelButton );
		
		mCommitButton = new Button( pContext );
		mCommitButton.setText( pContext.getString(R.string.commit) );
		mCommitButton.setOnClickListener( CommitBtnClickListener );
		addView( mCommitButton );

		// Each key joins the class name with a suffix, which keeps the boxing entries distinct
		// from one another.
		mMatchID = new MatchData( pContext, getClass().getName() + "_match_id" );
		mDeviceID = new MatchData( pContext,  getClass().getName() + "_device_id" );
		
		// A device ID that reads as 0 is replaced by 1, so UpdateJudgeCode below yields J1 rather
		// than INV.
		if( mDeviceID.ReadIntValue() == 0 )
		{
			mDeviceID.WriteIntValue( 1 );
		}
		
		mJudgeCode = new MatchData( pContext, getClass().getName() + "_judge_code" );
		// Must follow the mDeviceID setup above, because UpdateJudgeCode reads the device ID.
		UpdateJudgeCode();

		mEvent = new MatchData( pContext,  getClass().getName() + "_event" );
		mContest = new MatchData( pContext,  getClass().getName() + "_contest" );
		mTeamAScore = new MatchData( pContext,  getClass().getName() + "_left_score" );
		mTeamBScore = new MatchData( pContext,  getClass().getName() + "_right_score" );
	}

	// Device IDs 1 to 5 map to judge codes J1 to J5; anything else is invalid
	protected void UpdateJudgeCode()
	{
		if( mDeviceID.ReadIntValue() == 1 )
		{
			mJudgeCode.WriteValue( "J1" );
		}
		else if( mDeviceID.ReadIntValue() == 2 )
		{
			mJudgeCode.WriteValue( "J2" );
		}
		else if( mDeviceID.ReadIntValue() == 3 )
		{
			mJudgeCode.WriteValue( "J3" );
		}
		else if( mDeviceID.ReadIntValue() == 4 )
		{
			mJudgeCode.WriteValue( "J4" );
		}
		else if( mDeviceID.ReadIntValue() == 5 )
		{
			mJudgeCode.WriteValue( "J5" );
		}
		else
		{
			mJudgeCode.WriteValue( "INV" );
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		final float height = getHeight();
		
		Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
		
		paint.setColor( Color.DKGRAY );
		
		paint.setStyle( Paint.Style.FILL );
	    paint.setStrokeWidth( 1 );
		
	    // Radius is 6/40 of the view height, e.g. 75 px for a 500 px tall view. The centre is the
	    // top-left corner, so only a quarter circle falls inside the view.
	    canvas.drawCircle( 0, 0, 6 * height/40, paint );
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		final int elmentWidth = right - left;
		final int elementHeight = bottom - top;
		
		// Percent of the height taken by the top strip; each header view spans from 0 down to
		// this.
		final int contestHeight = 12;
		
		// Left edge and width here come from the height, not the width. For a 1000x500 view the
		// device ID box is 0 to 60 wide and 0 to 60 tall, and the judge code spans 85 to 300.
		mDeviceIDView.layout( 0, 										  0, elementHeight * 12/100, elementHeight * contestHeight/100  );
		mJudgeCodeView.layout( elementHeight * 17/100, 					          0, elmentWidth * 30/100,	 elementHeight * contestHeight/100 );
		mEventView.layout( elmentWidth * 30/100,							  0, elmentWidth * 90/100,	 elementHeight * contestHeight/100 );
		mContestView.layout( elmentWidth * 90/100,						 	  0, elmentWidth ,           elementHeight * contestHeight/100);
		// Score boxes sit at 35 to 70% of height, with A at 15 to 45% and B at 55 to 85% of width.
		// This leaves the outer 15% on each side for the plus and minus buttons.
		mTeamAScoreView.layout( elmentWidth * 15/100,						 elementHeight * 35/100, elmentWidth * 45/100,	elementHeight * 70/100 );

		// Button bands stack without gaps: plus at 30 to 55%, minus at 55 to 80%, cancel and
		// commit at 80 to 100% of height. Multiplying before dividing keeps integer precision, so
		// height 500 gives 150, 275, 275, 400, 400 and 500.
		final int plusButtonTop = elementHeight * 30/100;
		final int plusButtonBottom = elementHeight * 55/100;
		final int minusButtonTop = elementHeight * 55/100;
		final int minusButtonBottom = elementHeight * 80/100;
		final int cancelcommitTop = elementHeight * 80/100;
		final int cancelcommitBottom = elementHeight * 100/100;
				
		
		// Text size is half the band height in pixels, e.g. (275-150)/2 = 62 for a 500 px tall
		// view.
		mTeamAScorePlusButton.setTextSize( TypedValue.COMPLEX_UNIT_PX, ( plusButtonBottom - plusButtonTop ) / 2 );
		mTeamAScorePlusButton.layout( 0,	 plusButtonTop, elmentWidth * 15/100,	plusButtonBottom );
		mTeamAScoreMinusButton.setTextSize( TypedValue.COMPLEX_UNIT_PX, ( minusButtonBottom - minusButtonTop ) / 2 );
		mTeamAScoreMinusButton.layout( 0,	minusButtonTop, elmentWidth * 15/100,	minusButtonBottom );
		

		mTeamBScoreView.layout( elmentWidth * 55/100,						 elementHeight * 35/100, elmentWidth * 85/100,	elementHeight * 70/100 );
		
		mTeamBScorePlusButton.setTextSize( TypedValue.COMPLEX_UNIT_PX, ( plusButtonBottom - plusButtonTop ) / 2 );
		mTeamBScorePlusButton.layout( elmentWidth * 85/100,	  plusButtonTop, elmentWidth * 100/100,	 plusButtonBottom );
		mTeamBScoreMinusButton.setTextSize( TypedValue.COMPLEX_UNIT_PX, ( minusButtonBottom - minusButtonTop ) / 2 );
		mTeamBScoreMinusButton.layout( elmentWidth * 85/100,	minusButtonTop, elmentWidth,	minusButtonBottom );
		
		mCancelButton.setTextSize( TypedValue.COMPLEX_UNIT_PX, ( cancelcommitBottom - cancelcommitTop ) / 2 );
		// Cancel spans 20 to 45% and Commit 55 to 80% of the width.
		mCancelButton.layout( elmentWidth * 20/100,			cancelcommitTop, elmentWidth * 45/100,   cancelcommitBottom );
		mCommitButton.setTextSize( TypedValue.COMPLEX_UNIT_PX, ( cancelcommitBottom - cancelcommitTop ) / 2 );
		mCommitButton.layout( elmentWidth * 55/100,			cancelcommitTop, elmentWidth * 80/100,   cancelcommitBottom );
	}

 
	@Override
	public String GetMatchName()
	{
		return "Boxing";
	}
	
	@Override
	public int GetMatchID()
	{
		// Returns whatever the last open command stored, either a matchid or a contestid.
		return mMatchID.ReadIntValue();
	}
	
	@Override
	public void Initialize(boolean pClearMatch)
	{
		// Clearing resets event, contest and both scores to defaults. Either way all six views are
		// then refreshed from the stored values, replacing any text set directly on a view.
		if( pClearMatch )
		{
			mEvent.WriteValue( "Event" );
			mContest.WriteValue( "#" );
			mTeamAScore.WriteIntValue( 0 );
			mTeamBScore.WriteIntValue( 0 );
		}
		
		mDeviceIDView.UpdateHintText( mDeviceID.ReadValue() );
		mJudgeCodeView.UpdateHintText( mJudgeCode.ReadValue() );
		mEventView.UpdateHintText( mEvent.ReadValue() );
		mContestView.UpdateHintText( mContest.ReadValue() );
		mTeamAScoreView.UpdateHintText( mTeamAScore.ReadValue() );
		mTeamBScoreView.UpdateHintText( mTeamBScore.ReadValue() );
	}
	
	@Override
	public int GetMatchSettingsButtonID()
	{
		return R.drawable.btn_matchtimer_more_t_middle;
	}
	
	public String GetDeviceID()
	{
		return mDeviceID.ReadValue();
	}
	
	public void SetDeviceID( String pDeviceID )
	{
		// The string is stored as given and UpdateJudgeCode reads it back as an int, so "3" gives
		// J3 and "7" gives INV.
		mDeviceID.WriteValue(pDeviceID);
		UpdateJudgeCode();
	}
	
	@Override
	public void ShowMatchSettingsView()
	{
		BoxingSettingsDialog.ShowSettingsDialog(
			getContext(), 
			this,
			new BoxingSettingsDialog.OnClickOKListener()
			{
				@Override
				public void onClickOK()
				{
					// Only the two header views need refreshing, since the dialog calls
					// SetDeviceID before this listener runs.
					mDeviceIDView.UpdateHintText( mDeviceID.ReadValue() );
					mJudgeCodeView.UpdateHintText( mJudgeCode.ReadValue() );
				}
			},
			new BoxingSettingsDialog.OnClickCancelListener()
			{
				@Override
				public void onClickCancel()
				{
				
				}
			}
		);
	}
		
	@Override
	public void CloseScoreboard()
	{
		BoxingSettingsDialog.Close();
	}
	
	@Override
	public void ProcessOpenScoreboardCommand(Document pDocument)
	{
		Element element = pDocument.getDocumentElement();
		
		// getElementsByTagName searches all descendants, so global may sit at any depth; only the
		// first match is used.
		NodeList globalNodeList = element.getElementsByTagName("global");
		
		if( globalNodeList.getLength() == 0 )
		{
			return;
		}
		
		Element globalelement = (Element) globalNodeList.item(0);
		// DOM getAttribute returns an empty string for a missing attribute, so a document without
		// a version attribute takes the first branch.
		String version = globalelement.getAttribute("version"); 
		
		if( version.isEmpty() )
		{
			// A missing or non-numeric matchid throws NumberFormatException here, before anything
			// is written.
			int matchid = Integer.valueOf( globalelement.getAttribute("matchid") );
			
			mMatchID.WriteIntValue(matchid);
			
			NodeList infoNodeList = element.getElementsByTagName("info");
			
			for( int i=0; i< infoNodeList.getLength(); i++ )
			{
				Element infoElement = (Element)infoNodeList.item(i);
		
				// Event and contest text from info elements reach only the views, while mEvent and
				// mContest keep their old values. A later Initialize therefore shows the stored
				// values again.
				if( infoElement.getAttribute("name").equals("Match:Contest") )
				{
					mContestView.UpdateHintText( infoElement.getAttribute("value" ));
				}
				else if( infoElement.getAttribute("name").equals("Match:Event") )
				{
					mEventView.UpdateHintText( infoElement.getAttribute("value" ));
				}
			}
		}
		else
		{
			NodeList currentContestNodeList = element.getElementsByTagName("currentcontest");
			
			// Falls back to the root element when there is no currentcontest, so event and contest
			// are then searched across the whole document.
			Element currentContestElement = (currentContestNodeList.getLength() > 0) ? (Element)currentContestNodeList.item(0) : element;
			
			NodeList eventNodeList = currentContestElement.getElementsByTagName("event");
			
			if( eventNodeList.getLength() > 0 )
			{
				Element eventElement = (Element) eventNodeList.item(0);
			
				String event = eventElement.getAttribute("name");
			
				// Unlike the other branch, this branch stores the event name as well as showing
				// it.
				mEvent.WriteValue( event );
			
				mEventView.UpdateHintText( mEvent.ReadValue() );
			}
		
			NodeList contestNodeList = currentContestElement.getElementsByTagName("contest");
			
			// Without a contest element the match ID keeps its previous value.
			if( contestNodeList.getLength() == 0 )
			{
				return;
			}
			
			Element contestElement = (Element) contestNodeList.item(0);
			
			// contestid serves as the match ID here, and a missing or non-numeric value throws
			// just as matchid does above.
			int matchid = Integer.valueOf( contestElement.getAttribute("contestid") );
			
			mMatchID.WriteIntValue(matchid);
			
			// The contest name is shown but not stored in mContest.
			mContestView.UpdateHintText( contestElement.getAttribute("name") );
		}
	}
	
	@Override
	public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
	{
	}
	
	/**
	 * Each score listener does nothing while confirmed. Otherwise it changes the stored score,
	 * refreshes its box and sends one update carrying the match ID and judge code.
	 */
	OnClickListener LeftScorePlusButtonClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if( mScoreConfirmed )
			{
				return;
			}
			
			mTeamAScore.WriteIntValue( mTeamAScore.ReadIntValue() + 1 );
			mTeamAScoreView.UpdateHintText( mTeamAScore.ReadValue() );
			
			CommunicateHelper operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateTeamAScore", mTeamAScore.ReadValue(), null, mJudgeCode.ReadValue() );
			operator.SendCommand();
		}
	};
	
	OnClickListener LeftScoreMinusButtonClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if( mScoreConfirmed )
			{
				return;
			}
			
			// Clamps at zero: with score 0 the value 0-1 is -1, so 0 is written and an update with
			// 0 is still sent.
			mTeamAScore.WriteIntValue( mTeamAScore.ReadIntValue() - 1 < 0 ? 0 :  mTeamAScore.ReadIntValue() - 1 );
			mTeamAScoreView.UpdateHintText( mTeamAScore.ReadValue() );
			
			CommunicateHelper operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateTeamAScore", mTeamAScore.ReadValue(), null, mJudgeCode.ReadValue() );
			operator.SendCommand();
		}
	};
	
	OnClickListener RightScorePlusButtonClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if( mScoreConfirmed )
			{
				return;
			}
			
			mTeamBScore.WriteIntValue( mTeamBScore.ReadIntValue() + 1 );
			mTeamBScoreView.UpdateHintText( mTeamBScore.ReadValue() );
			
			CommunicateHelper operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateTeamBScore", mTeamBScore.ReadValue(), null,  mJudgeCode.ReadValue() );
			operator.SendCommand();
		}
	};
	
	OnClickListener RightScoreMinusButtonClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if( mScoreConfirmed )
			{
				return;
			}
			
			// Same clamp at zero as team A.
			mTeamBScore.WriteIntValue( mTeamBScore.ReadIntValue() - 1 < 0 ? 0 :  mTeamBScore.ReadIntValue() - 1 );
			mTeamBScoreView.UpdateHintText( mTeamBScore.ReadValue() );

			CommunicateHelper operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateTeamBScore", mTeamBScore.ReadValue(), null, mJudgeCode.ReadValue() );
			operator.SendCommand();
		}
	};
	
	OnClickListener CancelBtnClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Cancel and commit play a click sound, which the score buttons do not.
			Sound.Instance.PlayClickSound();
			
			CommunicateHelper operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
			// Sends only the unconfirmed flag, and the scores stay as they are.
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "Confirmed", "false", null, mJudgeCode.ReadValue() );
			operator.SendCommand();
		
			// Unlocking the scores clears the confirmed state. Both score boxes get their team
			// colors back.
			mScoreConfirmed = false;
	
			mTeamAScoreView.setBackgroundColor( Color.parseColor("#FF0000") );
			mTeamBScoreView.setBackgroundColor( Color.parseColor("#00FF00") );
		}
	};
	
	OnClickListener CommitBtnClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			CommunicateHelper operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
			// All three commands are appended and go out in one SendCommand, both scores first and
			// Confirmed last. Commit is not blocked by mScoreConfirmed, so a second press sends
			// the same three commands again.
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateTeamAScore", mTeamAScore.ReadValue(), null, mJudgeCode.ReadValue() );
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateTeamBScore", mTeamBScore.ReadValue(), null, mJudgeCode.ReadValue() );
			operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "Confirmed", "true", null, mJudgeCode.ReadValue() );
			operator.SendCommand();
		
			// Locks the score buttons and turns both boxes dark grey until Cancel restores the
			// team colours set in the constructor.
			mScoreConfirmed = true;
			
			mTeamAScoreView.setBackgroundColor( Color.DKGRAY );
			mTeamBScoreView.setBackgroundColor( Color.DKGRAY );
		}
	};
	
}
