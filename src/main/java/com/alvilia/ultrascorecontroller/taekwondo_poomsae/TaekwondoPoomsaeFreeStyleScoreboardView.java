/*
 * Provides a judge's freestyle poomsae scoring panel with two scores: technical skills, starting
 * at 6.0, and presentation, starting at 4.0. Plus and minus buttons change each score in 0.1
 * steps, and the score is shown with one decimal. Every change is sent at once through a new
 * CommunicateHelper as a software command tagged with the contest ID and judge code. Commit sends
 * both scores plus CommitJudgeScore true, then locks the plus and minus buttons through the shared
 * mScoreConfirmed flag. Cancel sends both score commands with empty values plus CommitJudgeScore
 * false and unlocks them, while onLayout places all ten children at fixed percentages of the
 * view's size.
 */
package com.alvilia.ultrascorecontroller.taekwondo_poomsae;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand;
import com.alvilia.ultrascorecontroller.ScoreboardControllerScreen;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;
import java.util.Locale;

public class TaekwondoPoomsaeFreeStyleScoreboardView extends ViewGroup
{
	/**
	 * The caption views hold fixed text, and the two score views below them show the current
	 * values and turn dark gray while committed.
	 */
	private HintTextView mTechnicalSkillsTextView = null;
	private HintTextView mTechnicalSkillsScoreView = null;
	private HintTextView mPresentationTextView = null;
	private HintTextView mPresentationScoreView = null;
	private Button mTechnicalSkillsPlusButton = null;
	private Button mTechnicalSkillsMinusButton = null;
	private Button mPresentationPlusButton = null;
	private Button mPresentationMinusButton = null;
	private Button mCancelButton = null;
	private Button mCommitButton = null;
	
	/**
	 * Starting and highest technical skills score; the plus handler clamps to 6.0 and the minus
	 * handler to 0.0, keeping the value within 0.0 to 6.0.
	 */
	private float mTechnicalSkillsScore = 6.0f;
	/**
	 * Starting and highest presentation score, kept within 0.0 to 4.0 by the presentation
	 * handlers.
	 */
	private float mPresentationScore = 4.0f;
	
	/**
	 * Set by Commit and cleared by Cancel; while true, all four plus and minus handlers return
	 * before changing or sending anything, but Cancel and Commit still run.
	 */
	private boolean mScoreConfirmed = false;
	
	private SoftwareCommunicateController mSoftwareCommunicateController;
	private MonsterCommunicateController mMonsterCommunicateController;
	private int mContestID;
	/**
	 * Stays null until SetJudgeCode is called, and each command built in the handlers passes
	 * whatever value it holds at click time.
	 */
	private String mJudgeCode;
	
	public TaekwondoPoomsaeFreeStyleScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, int pContestID) 
	{
		super(pContext);
		
		mSoftwareCommunicateController = pSoftwareCommunicateController;
		mMonsterCommunicateController = pMonsterCommunicateController;
		mContestID = pContestID;
		
		mTechnicalSkillsTextView = new HintTextView(pContext);
		mTechnicalSkillsTextView.UpdateHintText("Technical Skills");
		this.addView(mTechnicalSkillsTextView);
		
		mTechnicalSkillsScoreView = new HintTextView(pContext);
		mTechnicalSkillsScoreView.SetActiveColor("#FFFF00");
		// Locale.US keeps the decimal separator a dot on every device, so the text shown matches
		// the value sent in commands, for example 6.0 rather than 6,0.
		mTechnicalSkillsScoreView.UpdateHintText(String.format(Locale.US, "%.1f", mTechnicalSkillsScore));
		this.addView(mTechnicalSkillsScoreView);
		
		mTechnicalSkillsPlusButton = new Button(pContext);
		mTechnicalSkillsPlusButton.setText("+");
		mTechnicalSkillsPlusButton.setOnClickListener(TechnicalSkillsPlusButtonClickListener);
		this.addView(mTechnicalSkillsPlusButton);
		
		mTechnicalSkillsMinusButton = new Button(pContext);
		mTechnicalSkillsMinusButton.setText("-");
		mTechnicalSkillsMinusButton.setOnClickListener(TechnicalSkillsMinusButtonClickListener);
		this.addView(mTechnicalSkillsMinusButton);
		
		mPresentationTextView = new HintTextView(pContext);
		mPresentationTextView.UpdateHintText("Presentation");
		this.addView(mPresentationTextView);
		
		mPresentationScoreView = new HintTextView(pContext);
		mPresentationScoreView.SetActiveColor("#FFFF00");
		mPresentationScoreView.UpdateHintText(String.format(Locale.US, "%.1f", mPresentationScore));
		this.addView(mPresentationScoreView);
		
		mPresentationPlusButton = new Button(pContext);
		mPresentationPlusButton.setText("+");
		mPresentationPlusButton.setOnClickListener(PresentationPlusButtonClickListener);
		this.addView(mPresentationPlusButton);
		
		mPresentationMinusButton = new Button(pContext);
		mPresentationMinusButton.setText("-");
		mPresentationMinusButton.setOnClickListener(PresentationMinusButtonClickListener);
		this.addView(mPresentationMinusButton);
		
		mCancelButton = new Button(pContext);
		mCancelButton.setText(pContext.getString(R.string.taekwondopoomsae_scoreboard_cancel));
		mCancelButton.setOnClickListener(CancelBtnClickListener);
		this.addView(mCancelButton);
		
		mCommitButton = new Button(pContext);
		mCommitButton.setText(pContext.getString(R.string.taekwondopoomsae_scoreboard_commit));
		mCommitButton.setOnClickListener(CommitBtnClickListener);
		this.addView(mCommitButton);
	}
	
	/**
	 * Sets the judge code attached to every later command; presses made before this call send a
	 * null judge code, because the handlers read mJudgeCode each time they send.
	 */
	public void SetJudgeCode(String pJudgeCode)
	{
		mJudgeCode = pJudgeCode;
	}
	
	View.OnClickListener TechnicalSkillsPlusButtonClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			if(mScoreConfirmed)
				return;
			
			// Steps of 0.1 in float are not exact, but %.1f rounds the value to one decimal for
			// both display and command. Example: 6.0 plus 0.1 gives about 6.1, the clamp returns
			// it to 6.0, and 6.0 is sent again.
			mTechnicalSkillsScore += 0.1f;
			if(mTechnicalSkillsScore > 6.0f)
				mTechnicalSkillsScore = 6.0f;
			
			mTechnicalSkillsScoreView.UpdateHintText(String.format(Locale.US, "%.1f", mTechnicalSkillsScore));
			
			// A new helper is built on each click, and the update is appended and sent straight
			// away, so each single 0.1 step goes out as its own command.
			CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
			operator.AppendSoftwareCommand(mContestID, "UpdateTechnicalSkillsScore", String.format(Locale.US, "%.1f", mTechnicalSkillsScore), null, mJudgeCode);
			operator.SendCommand();
		}
    };
    
    View.OnClickListener TechnicalSkillsMinusButtonClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			if(mScoreConfirmed)
				return;
			
			mTechnicalSkillsScore -= 0.1f;
			// Example: from 0.0 a press gives -0.1, which is clamped to 0.0, and 0.0 is sent
			// again.
			if(mTechnicalSkillsScore < 0.0f)
				mTechnicalSkillsScore = 0.0f;
			
			mTechnicalSkillsScoreView.UpdateHintText(String.format(Locale.US, "%.1f", mTechnicalSkillsScore));
			
			CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
			operator.AppendSoftwareCommand(mContestID, "UpdateTechnicalSkillsScore", String.format(Locale.US, "%.1f", mTechnicalSkillsScore), null, mJudgeCode);
			operator.SendCommand();
		}
    };
    
    View.OnClickListener PresentationPlusButtonClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			if(mScoreConfirmed)
				return;
			
			mPresentationScore += 0.1f;
			// Any value reaching 4.0 or above is set to exactly 4.0; from 3.9 a press gives about
			// 4.0 and the score stays there on later presses.
			if(mPresentationScore >= 4.0f)
				mPresentationScore = 4.0f;
			
			mPresentationScoreView.UpdateHintText(String.format(Locale.US, "%.1f", mPresentationScore));
			
			CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
			operator.AppendSoftwareCommand(mContestID, "UpdatePresentationScore", String.format(Locale.US, "%.1f", mPresentationScore), null, mJudgeCode);
			operator.SendCommand();
		}
    };
    
    View.OnClickListener PresentationMinusButtonClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			if(mScoreConfirmed)
				return;
			
			mPresentationScore -= 0.1f;
			// Example: from 0.0 a press gives -0.1, which is clamped back to 0.0 before display
			// and sending.
			if(mPresentationScore < 0.0f)
				mPresentationScore = 0.0f;
			
			mPresentationScoreView.UpdateHintText(String.format(Locale.US, "%.1f", mPresentationScore));
			
			CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
			operator.AppendSoftwareCommand(mContestID, "UpdatePresentationScore", String.format(Locale.US, "%.1f", mPresentationScore), null, mJudgeCode);
			operator.SendCommand();
		}
    };
	
    View.OnClickListener CancelBtnClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// The click sound plays first; none of the four plus and minus handlers plays a sound.
			Sound.Instance.PlayClickSound();
			
			CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
			// Both score commands carry an empty value and are followed by CommitJudgeScore false,
			// all queued on one helper in that order and sent by a single SendCommand call.
			operator.AppendSoftwareCommand(mContestID, "UpdateTechnicalSkillsScore", "", null, mJudgeCode);
			operator.AppendSoftwareCommand(mContestID, "UpdatePresentationScore", "", null, mJudgeCode);
			operator.AppendSoftwareCommand(mContestID, "CommitJudgeScore", "false", null, mJudgeCode);
			operator.SendCommand();
			
			// The local scores are left unchanged, so the judge resumes from the last values; only
			// the lock and the gray background are undone.
			mScoreConfirmed = false;
			mTechnicalSkillsScoreView.setBackgroundColor(Color.TRANSPARENT);
			mPresentationScoreView.setBackgroundColor(Color.TRANSPARENT);
		}
	};
    
	View.OnClickListener CommitBtnClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			Sound.Instance.PlayClickSound();
			
			CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
			// The current scores are sent again in the same batch, ahead of CommitJudgeScore true.
			operator.AppendSoftwareCommand(mContestID, "UpdateTechnicalSkillsScore", String.format(Locale.US, "%.1f", mTechnicalSkillsScore), null, mJudgeCode);
			operator.AppendSoftwareCommand(mContestID, "UpdatePresentationScore", String.format(Locale.US, "%.1f", mPresentationScore), null, mJudgeCode);
			operator.AppendSoftwareCommand(mContestID, "CommitJudgeScore", "true", null, mJudgeCode);
			operator.SendCommand();
			
			// The flag is set after sending, so the lock affects only later presses; pressing
			// Commit again sends the same values again.
			mScoreConfirmed = true;
			mTechnicalSkillsScoreView.setBackgroundColor(Color.DKGRAY);
			mPresentationScoreView.setBackgroundColor(Color.DKGRAY);
		}
	};
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) 
	{
		// Each child is placed at integer percentages of this view's width and height, so the
		// layout scales with any size. Example with w 1000 and h 600: the technical skills caption
		// spans x 150 to 450 and y 120 to 180.
		int w = r - l;
		int h = b - t;

		int tsTextLeft = w * 15 / 100;
		int tsTextTop = h * 20 / 100;
		int tsTextRight = w * 45 / 100;
		int tsTextBottom = h * 30 / 100;
		mTechnicalSkillsTextView.layout(tsTextLeft, tsTextTop, tsTextRight, tsTextBottom);
		
		int tsScoreLeft = w * 15 / 100;
		int tsScoreTop = h * 35 / 100;
		int tsScoreRight = w * 45 / 100;
		int tsScoreBottom = h * 70 / 100;
		mTechnicalSkillsScoreView.layout(tsScoreLeft, tsScoreTop, tsScoreRight, tsScoreBottom);
		
		int tsPlusLeft = w * 0 / 100;
		int tsPlusTop = h * 30 / 100;
		int tsPlusRight = w * 15 / 100;
		int tsPlusBottom = h * 55 / 100;
		// Button text size in pixels is half the button height; with h 600 the plus button is 150
		// px tall, giving 75 px text, and integer division drops any fraction.
		mTechnicalSkillsPlusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (tsPlusBottom - tsPlusTop)/2);
		mTechnicalSkillsPlusButton.layout(tsPlusLeft, tsPlusTop, tsPlusRight, tsPlusBottom);
		
		int tsMinusLeft = w * 0 / 100;
		int tsMinusTop = h * 55 / 100;
		int tsMinusRight = w * 15 / 100;
		int tsMinusBottom = h * 80 / 100;
		mTechnicalSkillsMinusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (tsMinusBottom - tsMinusTop)/2);
		mTechnicalSkillsMinusButton.layout(tsMinusLeft, tsMinusTop, tsMinusRight, tsMinusBottom);
		
		// The presentation widgets mirror the technical skills ones: caption and score span 55 to
		// 85 percent of the width, and the buttons fill the right edge from 85 to 100 percent.
		int presTextLeft = w * 55 / 100;
		int presTextTop = h * 20 / 100;
		int presTextRight = w * 85 / 100;
		int presTextBottom = h * 30 / 100;
		mPresentationTextView.layout(presTextLeft, presTextTop, presTextRight, presTextBottom);

		int presScoreLeft = w * 55 / 100;
		int presScoreTop = h * 35 / 100;
		int presScoreRight = w * 85 / 100;
		int presScoreBottom = h * 70 / 100;
		mPresentationScoreView.layout(presScoreLeft, presScoreTop, presScoreRight, presScoreBottom);

		int presPlusLeft = w * 85 / 100;
		int presPlusTop = h * 30 / 100;
		int presPlusRight = w * 100 / 100;
		int presPlusBottom = h * 55 / 100;
		mPresentationPlusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (presPlusBottom - presPlusTop)/2);
		mPresentationPlusButton.layout(presPlusLeft, presPlusTop, presPlusRight, presPlusBottom);

		int presMinusLeft = w * 85 / 100;
		int presMinusTop = h * 55 / 100;
		int presMinusRight = w * 100 / 100;
		int presMinusBottom = h * 80 / 100;
		mPresentationMinusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (presMinusBottom - presMinusTop)/2);
		mPresentationMinusButton.layout(presMinusLeft, presMinusTop, presMinusRight, presMinusBottom);
		
		// Cancel and Commit share the bottom fifth of the height, from 80 to 100 percent, which
		// begins where the minus buttons end.
		int cancelLeft = w * 20 / 100;
		int cancelTop = h * 80 / 100;
		int cancelRight = w * 45 / 100;
		int cancelBottom = h * 100 / 100;
		mCancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (cancelBottom - cancelTop)/2);
		mCancelButton.layout(cancelLeft, cancelTop, cancelRight, cancelBottom);

		int commitLeft = w * 55 / 100;
		int commitTop = h * 80 / 100;
		int commitRight = w * 80 / 100;
		int commitBottom = h * 100 / 100;
		mCommitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (commitBottom - commitTop)/2);
		mCommitButton.layout(commitLeft, commitTop, commitRight, commitBottom);
	}
	
	public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
	{
		// Looks for a screen named Scoreboard first and falls back to DispScore; if neither
		// exists, the method returns without touching anything.
		ScoreboardControllerScreen screen = pScoreboardController.FindScreen("Scoreboard");
		if(screen == null)
			screen = pScoreboardController.FindScreen("DispScore");

		if(screen != null)
		{
			// Walks the screen's commands in index order and switches on each command's type.
			for(int i = 0; i < screen.GetCommandCount(); i++)
			{
				ScoreboardControllerCommand command = screen.GetCommand(i);
				switch(command.GetCommandType())
				{
					case SetValue:
					{
						
					}
					break;
				}
			}
		}
	}
	
}
