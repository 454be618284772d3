/*
 * Builds a judge's touch panel for scoring one poomsae performance and sends every change to the
 * contest software. Accuracy starts at 4.0 and moves in steps of 0.1 or 0.3, clamped to the range
 * 0 to 4. Presentation is the sum of three components, each picked from a row of 16 buttons valued
 * 2.0 down to 0.5. Each edit updates the on-screen sums and sends a CommunicateHelper command
 * tagged with the contest ID and judge code. Commit resends both scores with a commit flag and
 * locks editing until Cancel, which clears the sent scores and unlocks.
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

/**
 * All children are created in the constructor and placed by onLayout at fixed percentages of this
 * view's size, so the layout does not depend on any measured child size.
 */
public class TaekwondoPoomsaeRecognizedScoreboardView extends ViewGroup {

	private HintTextView mAccuracyTextView = null;

	private HintTextView mAccuracyScoreView = null;

	private Button mAccuracyPlus1Button = null;

	private Button mAccuracyMinus1Button = null;

	private Button mAccuracyPlus3Button = null;

	private Button mAccuracyMinus3Button = null;

	private HintTextView mPresentationTextView = null;

	private HintTextView mPresentationScoreView = null;

	private HintTextView mPresentationPowerSpeedView = null;

	/**
	 * Row of 16 power and speed buttons; the button at index i stands for the value 2.0 - 0.1 * i,
	 * the same formula the click listener uses to turn a press back into a score.
	 */
	private Button[] mPresentationPowerSpeedButton = null;

	private HintTextView mPresentationRhythmTempoView = null;

	private Button[] mPresentationRhythmTempoButton = null;

	private HintTextView mPresentationExpressionView = null;

	private Button[] mPresentationExpressionButton = null;

	private HintTextView mTotalScoreView = null;

	private Button mCancelButton = null;

	private Button mCommitButton = null;

	/**
	 * Starts at the maximum of 4.0; the four accuracy listeners add or subtract a step and clamp
	 * the result so it stays between 0.0 and 4.0.
	 */
	private float mAccuracyScore = 4.0f;

	/**
	 * Each of the three presentation components starts at 2.0, so the presentation sum shown
	 * before any press is 6.0 and the total is 10.0.
	 */
	private float mPresentationPowerSpeedScore = 2.0f;

	private float mPresentationRhythmTempoScore = 2.0f;

	private float mPresentationExpressionScore = 2.0f;

	/**
	 * While true, every accuracy and presentation listener returns at once, so a committed score
	 * cannot change; only Commit sets it and only Cancel clears it.
	 */
	private boolean mScoreConfirmed = false;

	/**
	 * Sent as the last argument of every command; it stays null until SetJudgeCode is called, so
	 * commands sent before that carry a null judge code.
	 */
	private String mJudgeCode;

	/**
	 * The listener fields passed to setOnClickListener below are initialised by their field
	 * initialisers, which Java runs after super() and before the rest of this body, so none of
	 * them is null here.
	 */
	public TaekwondoPoomsaeRecognizedScoreboardView(Context pContext, 
			SoftwareCommunicateController pSoftwareCommunicateController, 
			MonsterCommunicateController pMonsterCommunicateController,
			int pContestID) {
		super(pContext);

		// Kept for the listeners, which build a new CommunicateHelper from both controllers on
		// every click.
		this.mSoftwareCommunicateController = pSoftwareCommunicateController;
		this.mMonsterCommunicateController = pMonsterCommunicateController;
		this.mContestID = pContestID;

		this.mAccuracyTextView = new HintTextView(pContext);
		this.mAccuracyTextView.UpdateHintText("Accuracy");
		this.addView(this.mAccuracyTextView);

		this.mAccuracyScoreView = new HintTextView(pContext);
		this.mAccuracyScoreView.SetActiveColor("#FFFF00");
		// Locale.US keeps a dot as the decimal separator on any device locale, so the text shown
		// matches the text later sent in commands.
		this.mAccuracyScoreView.UpdateHintText(String.format(Locale.US, "%.1f", this.mAccuracyScore));
		this.addView(this.mAccuracyScoreView);

		this.mAccuracyPlus1Button = new Button(pContext);
		this.mAccuracyPlus1Button.setText("+0.1");
		this.mAccuracyPlus1Button.setOnClickListener(this.AccuracyPlus1ButtonClickListener);
		this.addView(this.mAccuracyPlus1Button);

		this.mAccuracyMinus1Button = new Button(pContext);
		this.mAccuracyMinus1Button.setText("-0.1");
		this.mAccuracyMinus1Button.setOnClickListener(this.AccuracyMinus1ButtonClickListener);
		this.addView(this.mAccuracyMinus1Button);

		this.mAccuracyPlus3Button = new Button(pContext);
		this.mAccuracyPlus3Button.setText("+0.3");
		this.mAccuracyPlus3Button.setOnClickListener(this.AccuracyPlus3ButtonClickListener);
		this.addView(this.mAccuracyPlus3Button);

		this.mAccuracyMinus3Button = new Button(pContext);
		this.mAccuracyMinus3Button.setText("-0.3");
		this.mAccuracyMinus3Button.setOnClickListener(this.AccuracyMinus3ButtonClickListener);
		this.addView(this.mAccuracyMinus3Button);

		this.mPresentationTextView = new HintTextView(pContext);
		this.mPresentationTextView.UpdateHintText("Presentation");
		this.addView(this.mPresentationTextView);

		this.mPresentationScoreView = new HintTextView(pContext);
		this.mPresentationScoreView.SetActiveColor("#FFFF00");
		// Shows the initial presentation sum, 2.0 + 2.0 + 2.0 = 6.0, computed from the fields
		// rather than written out.
		this.mPresentationScoreView.UpdateHintText(String.format(Locale.US, "%.1f", this.mPresentationPowerSpeedScore + this.mPresentationRhythmTempoScore + this.mPresentationExpressionScore));
		this.addView(this.mPresentationScoreView);

		this.mPresentationPowerSpeedView = new HintTextView(pContext);
		this.mPresentationPowerSpeedView.UpdateHintText("P.");
		this.addView(this.mPresentationPowerSpeedView);

		this.mPresentationPowerSpeedButton = new Button[16];
		for (int i = 0; i < 16; i++)
		{
			this.mPresentationPowerSpeedButton[i] = new Button(pContext);
			// Labels run from 2.0 at i = 0 down to 0.5 at i = 15, e.g. i = 3 gives 2.0 - 0.3 =
			// 1.7; no button is highlighted until the first press.
			this.mPresentationPowerSpeedButton[i].setText(String.format(Locale.US, "%.1f", 2.0f - (float)i * 0.1f));
			this.mPresentationPowerSpeedButton[i].setOnClickListener(this.PresentationPowerSpeedButtonClickListener);
			this.addView(this.mPresentationPowerSpeedButton[i]);
		}

		this.mPresentationRhythmTempoView = new HintTextView(pContext);
		this.mPresentationRhythmTempoView.UpdateHintText("R.");
		this.addView(this.mPresentationRhythmTempoView);

		this.mPresentationRhythmTempoButton = new Button[16];
		for (int i = 0; i < 16; i++)
		{
			this.mPresentationRhythmTempoButton[i] = new Button(pContext);
			this.mPresentationRhythmTempoButton[i].setText(String.format(Locale.US, "%.1f", 2.0f - (float)i * 0.1f));
			this.mPresentationRhythmTempoButton[i].setOnClickListener(this.PresentationRhythmTempoButtonClickListener);
			this.addView(this.mPresentationRhythmTempoButton[i]);
		}

		this.mPresentationExpressionView = new HintTextView(pContext);
		this.mPresentationExpressionView.UpdateHintText("E.");
		this.addView(this.mPresentationExpressionView);

		this.mPresentationExpressionButton = new Button[16];
		for (int i = 0; i < 16; i++)
		{
			this.mPresentationExpressionButton[i] = new Button(pContext);
			this.mPresentationExpressionButton[i].setText(String.format(Locale.US, "%.1f", 2.0f - (float)i * 0.1f));
			this.mPresentationExpressionButton[i].setOnClickListener(this.PresentationExpressionButtonClickListener);
			this.addView(this.mPresentationExpressionButton[i]);
		}

		this.mTotalScoreView = new HintTextView(pContext);
		this.mTotalScoreView.SetActiveColor("#FFFF00");
		// Written as a literal equal to the default sum 4.0 + 2.0 + 2.0 + 2.0; if a default score
		// changes, this text must change with it or the first total shown will be wrong.
		this.mTotalScoreView.UpdateHintText("10.0");
		this.addView(this.mTotalScoreView);

		this.mCancelButton = new Button(pContext);
		// Cancel and Commit labels come from string resources, unlike the score labels, which are
		// fixed English text.
		this.mCancelButton.setText(pContext.getString(R.string.taekwondopoomsae_scoreboard_cancel));
		this.mCancelButton.setOnClickListener(this.CancelBtnClickListener);
		this.addView(this.mCancelButton);

		this.mCommitButton = new Button(pContext);
		this.mCommitButton.setText(pContext.getString(R.string.taekwondopoomsae_scoreboard_commit));
		this.mCommitButton.setOnClickListener(this.CommitBtnClickListener);
		this.addView(this.mCommitButton);
		
	}

	/**
	 * Replaces the code attached to all later commands; commands already sent are not resent.
	 */
	public void SetJudgeCode(String pJudgeCode) {
		this.mJudgeCode = pJudgeCode;
	}
	
	@Override
	protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom) {
		// Every child rectangle below is a percentage of these two sizes, computed with integer
		// division, so positions round down to whole pixels.
		int cViewWidth = pRight - pLeft;
		int cViewHeight = pBottom - pTop;

		// The accuracy block fills the top 20% of the height; the label and score take the left
		// 60% of the width and the four step buttons sit in two rows on the right.
		this.mAccuracyTextView.layout(0 * cViewWidth / 100, 2 * cViewHeight / 100, 40 * cViewWidth / 100, 18 * cViewHeight / 100);
		this.mAccuracyScoreView.layout(40 * cViewWidth / 100, 0, 60 * cViewWidth / 100, 20 * cViewHeight / 100);
		// Text size is half the button height in pixels; for a 1000 px tall view the button is 190
		// px tall, so the text is 95 px.
		this.mAccuracyPlus1Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (19 * cViewHeight / 100 - 0) / 2);
		this.mAccuracyPlus1Button.layout(62 * cViewWidth / 100, 0, 80 * cViewWidth / 100, 19 * cViewHeight / 100);
		this.mAccuracyMinus1Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (19 * cViewHeight / 100 - 0) / 2);
		this.mAccuracyMinus1Button.layout(82 * cViewWidth / 100, 0, 100 * cViewWidth / 100, 19 * cViewHeight / 100);
		this.mAccuracyPlus3Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (39 * cViewHeight / 100 - 20 * cViewHeight / 100) / 2);
		this.mAccuracyPlus3Button.layout(62 * cViewWidth / 100, 20 * cViewHeight / 100, 80 * cViewWidth / 100, 39 * cViewHeight / 100);
		this.mAccuracyMinus3Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (39 * cViewHeight / 100 - 20 * cViewHeight / 100) / 2);
		this.mAccuracyMinus3Button.layout(82 * cViewWidth / 100, 20 * cViewHeight / 100, 100 * cViewWidth / 100, 39 * cViewHeight / 100);

		// The presentation label and sum take the band from 20% to 40% of the height, beside the
		// 0.3 step buttons.
		this.mPresentationTextView.layout(0 * cViewWidth / 100, 22 * cViewHeight / 100, 40 * cViewWidth / 100, 38 * cViewHeight / 100);
		this.mPresentationScoreView.layout(40 * cViewWidth / 100, 20 * cViewHeight / 100, 60 * cViewWidth / 100, 40 * cViewHeight / 100);

		// Each component row starts with a label 4% wide; the 16 value buttons fill the rest of
		// the row to its right.
		this.mPresentationPowerSpeedView.layout(0 * cViewWidth / 100, 40 * cViewHeight / 100, 4 * cViewWidth / 100, 48 * cViewHeight / 100);
		for (int i = 0; i < 16; i++)
		{
			// Text size is two fifths of the row height; for a 1000 px tall view the row spans 400
			// to 520 px, so the text is 120 * 2 / 5 = 48 px.
			this.mPresentationPowerSpeedButton[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (52 * cViewHeight / 100 - 40 * cViewHeight / 100) * 2 / 5);
			// Buttons step 6% across and are 7% wide, so neighbours overlap by 1%: i = 0 spans 4%
			// to 11%, i = 1 spans 10% to 17%, and i = 15 starts at 94%.
			this.mPresentationPowerSpeedButton[i].layout((4 + i * 6) * cViewWidth / 100, 40 * cViewHeight / 100, (4 + i * 6 + 7) * cViewWidth / 100, 52 * cViewHeight / 100);
		}

		this.mPresentationRhythmTempoView.layout(0 * cViewWidth / 100, 53 * cViewHeight / 100, 4 * cViewWidth / 100, 61 * cViewHeight / 100);
		for (int i = 0; i < 16; i++)
		{
			this.mPresentationRhythmTempoButton[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (65 * cViewHeight / 100 - 53 * cViewHeight / 100) * 2 / 5);
			this.mPresentationRhythmTempoButton[i].layout((4 + i * 6) * cViewWidth / 100, 53 * cViewHeight / 100, (4 + i * 6 + 7) * cViewWidth / 100, 65 * cViewHeight / 100);
		}

		this.mPresentationExpressionView.layout(0 * cViewWidth / 100, 66 * cViewHeight / 100, 4 * cViewWidth / 100, 74 * cViewHeight / 100);
		for (int i = 0; i < 16; i++)
		{
			this.mPresentationExpressionButton[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (78 * cViewHeight / 100 - 66 * cViewHeight / 100) * 2 / 5);
			this.mPresentationExpressionButton[i].layout((4 + i * 6) * cViewWidth / 100, 66 * cViewHeight / 100, (4 + i * 6 + 7) * cViewWidth / 100, 78 * cViewHeight / 100);
		}

		// The total takes the left half of the bottom 20% band; Cancel and Commit share the right
		// half with a 10% gap between them.
		this.mTotalScoreView.layout(0 * cViewWidth / 100, 80 * cViewHeight / 100, 50 * cViewWidth / 100, 100 * cViewHeight / 100);

		// Both bottom buttons use half of the 20% band height, e.g. 100 px text on a 1000 px tall
		// view.
		this.mCancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (100 * cViewHeight / 100 - 80 * cViewHeight / 100) / 2);
		this.mCancelButton.layout(50 * cViewWidth / 100, 80 * cViewHeight / 100, 70 * cViewWidth / 100, 100 * cViewHeight / 100);
		this.mCommitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (100 * cViewHeight / 100 - 80 * cViewHeight / 100) / 2);
		this.mCommitButton.layout(80 * cViewWidth / 100, 80 * cViewHeight / 100, 100 * cViewWidth / 100, 100 * cViewHeight / 100);

	}

	/**
	 * Adds 0.1 to accuracy, refreshes the accuracy and total displays, then sends only the new
	 * accuracy value.
	 */
	View.OnClickListener AccuracyPlus1ButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A committed score is locked; without this check a press after Commit would change
			// the value the server already accepted.
			if (TaekwondoPoomsaeRecognizedScoreboardView.this.mScoreConfirmed)
				return;

			TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore += 0.1f;

			// Clamp at the top of the range, e.g. 3.95 + 0.1 = 4.05 becomes 4.0; float steps can
			// drift slightly, and the one-decimal formatting below rounds the drift away in both
			// the display and the command.
			if (TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore > 4.0f)
				TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore = 4.0f;

			TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScoreView.UpdateHintText(String.format(Locale.US, "%.1f", TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore));
			// The total is recomputed from all four fields on every press instead of being
			// adjusted by the step, so it cannot fall out of step with the parts.
			TaekwondoPoomsaeRecognizedScoreboardView.this.mTotalScoreView.UpdateHintText(String.format(Locale.US, "%.1f", TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationPowerSpeedScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationRhythmTempoScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationExpressionScore));

			// A new helper is made for each press; one command is appended and sent at once, so
			// each click reaches the software as its own update.
			CommunicateHelper cCommandBuilder = new CommunicateHelper(TaekwondoPoomsaeRecognizedScoreboardView.this.mSoftwareCommunicateController, 
					TaekwondoPoomsaeRecognizedScoreboardView.this.mMonsterCommunicateController);
			// The value is sent as one-decimal text, the same string shown on screen; the fourth
			// argument is always null in this class.
			cCommandBuilder.AppendSoftwareCommand(TaekwondoPoomsaeRecognizedScoreboardView.this.mContestID, "UpdateAccuracyScore", String.format(Locale.US, "%.1f", TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore), null, TaekwondoPoomsaeRecognizedScoreboardView.this.mJudgeCode);
			cCommandBuilder.SendCommand();
		}

	};

	/**
	 * Subtracts 0.1 from accuracy with the same lock, display refresh and single command as the
	 * +0.1 listener.
	 */
	View.OnClickListener AccuracyMinus1ButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (TaekwondoPoomsaeRecognizedScoreboardView.this.mScoreConfirmed)
				return;

			TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore -= 0.1f;

			// Clamp at the bottom of the range, e.g. 0.05 - 0.1 = -0.05 becomes 0.0, so a negative
			// accuracy is never shown or sent.
			if (TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore < 0.0f)
				TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore = 0.0f;

			TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScoreView.UpdateHintText(String.format(Locale.US, "%.1f", TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore));
			TaekwondoPoomsaeRecognizedScoreboardView.this.mTotalScoreView.UpdateHintText(String.format(Locale.US, "%.1f", TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationPowerSpeedScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationRhythmTempoScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationExpressionScore));

			CommunicateHelper cCommandBuilder = new CommunicateHelper(TaekwondoPoomsaeRecognizedScoreboardView.this.mSoftwareCommunicateController, 
					TaekwondoPoomsaeRecognizedScoreboardView.this.mMonsterCommunicateController);
			cCommandBuilder.AppendSoftwareCommand(TaekwondoPoomsaeRecognizedScoreboardView.this.mContestID, "UpdateAccuracyScore", String.format(Locale.US, "%.1f", TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore), null, TaekwondoPoomsaeRecognizedScoreboardView.this.mJudgeCode);
			cCommandBuilder.SendCommand();
		}

	};

	/**
	 * Adds 0.3 to accuracy; the same clamp applies, so 3.9 + 0.3 = 4.2 is stored as 4.0 and only
	 * 0.1 is actually added.
	 */
	View.OnClickListener AccuracyPlus3ButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (TaekwondoPoomsaeRecognizedScoreboardView.this.mScoreConfirmed)
				return;

			TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore += 0.3f;

			if (TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore > 4.0f)
				TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore = 4.0f;

			TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScoreView.UpdateHintText(String.format(Locale.US, "%.1f", TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore));
			TaekwondoPoomsaeRecognizedScoreboardView.this.mTotalScoreView.UpdateHintText(String.format(Locale.US, "%.1f", TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationPowerSpeedScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationRhythmTempoScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationExpressionScore));

			CommunicateHelper cCommandBuilder = new CommunicateHelper(TaekwondoPoomsaeRecognizedScoreboardView.this.mSoftwareCommunicateController, 
					TaekwondoPoomsaeRecognizedScoreboardView.this.mMonsterCommunicateController);
			cCommandBuilder.AppendSoftwareCommand(TaekwondoPoomsaeRecognizedScoreboardView.this.mContestID, "UpdateAccuracyScore", String.format(Locale.US, "%.1f", TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore), null, TaekwondoPoomsaeRecognizedScoreboardView.this.mJudgeCode);
			cCommandBuilder.SendCommand();
		}

	};

	/**
	 * Subtracts 0.3 from accuracy; 0.2 - 0.3 = -0.1 is clamped to 0.0, so near the floor the step
	 * is shorter than 0.3.
	 */
	View.OnClickListener AccuracyMinus3ButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (TaekwondoPoomsaeRecognizedScoreboardView.this.mScoreConfirmed)
				return;
			TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore -= 0.3f;

			if (TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore < 0.0f)
				TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore = 0.0f;

			TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScoreView.UpdateHintText(String.format(Locale.US, "%.1f", TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore));
			TaekwondoPoomsaeRecognizedScoreboardView.this.mTotalScoreView.UpdateHintText(String.format(Locale.US, "%.1f", TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationPowerSpeedScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationRhythmTempoScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationExpressionScore));

			CommunicateHelper cCommandBuilder = new CommunicateHelper(TaekwondoPoomsaeRecognizedScoreboardView.this.mSoftwareCommunicateController, 
					TaekwondoPoomsaeRecognizedScoreboardView.this.mMonsterCommunicateController);
			cCommandBuilder.AppendSoftwareCommand(TaekwondoPoomsaeRecognizedScoreboardView.this.mContestID, "UpdateAccuracyScore", String.format(Locale.US, "%.1f", TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore), null, TaekwondoPoomsaeRecognizedScoreboardView.this.mJudgeCode);
			cCommandBuilder.SendCommand();
		}

	};

	/**
	 * Shared by all 16 power and speed buttons; which value to use is found by locating the
	 * pressed view in the array.
	 */
	View.OnClickListener PresentationPowerSpeedButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (TaekwondoPoomsaeRecognizedScoreboardView.this.mScoreConfirmed)
				return;

			// Matches by reference against each button, so a view not in the array changes no
			// score but still clears every highlight and resends the current sum.
			for (int i = 0; i < 16; i++) {
				if (v == TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationPowerSpeedButton[i]) {
					TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationPowerSpeedButton[i].setBackgroundColor(Color.CYAN);
					// Turns the index back into the label's value, e.g. pressing the sixth button
					// (i = 5) sets 2.0 - 0.5 = 1.5.
					TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationPowerSpeedScore = 2.0f - i * 0.1f;
				} else {
					// Every other button in this row returns to the default background, so at most
					// one button per row is cyan at a time.
					TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationPowerSpeedButton[i].setBackgroundResource(android.R.drawable.btn_default);
				}
			}

			TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationScoreView.UpdateHintText(String.format(Locale.US, "%.1f", TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationPowerSpeedScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationRhythmTempoScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationExpressionScore));
			TaekwondoPoomsaeRecognizedScoreboardView.this.mTotalScoreView.UpdateHintText(String.format(Locale.US, "%.1f", TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationPowerSpeedScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationRhythmTempoScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationExpressionScore));

			CommunicateHelper cCommandBuilder = new CommunicateHelper(TaekwondoPoomsaeRecognizedScoreboardView.this.mSoftwareCommunicateController, TaekwondoPoomsaeRecognizedScoreboardView.this.mMonsterCommunicateController);
			// The command carries only the sum of the three components, e.g. 1.5 + 2.0 + 1.8 =
			// 5.3, not which component changed.
			cCommandBuilder.AppendSoftwareCommand(TaekwondoPoomsaeRecognizedScoreboardView.this.mContestID, "UpdatePresentationScore", String.format(Locale.US, "%.1f", TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationPowerSpeedScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationRhythmTempoScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationExpressionScore), null, TaekwondoPoomsaeRecognizedScoreboardView.this.mJudgeCode);
			cCommandBuilder.SendCommand();
		}

	};

	/**
	 * Same selection, highlight and send steps as the power and speed listener, applied to the
	 * rhythm and tempo row and field.
	 */
	View.OnClickListener PresentationRhythmTempoButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (TaekwondoPoomsaeRecognizedScoreboardView.this.mScoreConfirmed)
				return;

			for (int i = 0; i < 16; i++) {
				if (v == TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationRhythmTempoButton[i]) {
					TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationRhythmTempoButton[i].setBackgroundColor(Color.CYAN);
					TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationRhythmTempoScore = 2.0f - i * 0.1f;
				} else {
					TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationRhythmTempoButton[i].setBackgroundResource(android.R.drawable.btn_default);
				}
			}

			TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationScoreView.UpdateHintText(String.format(Locale.US, "%.1f", TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationPowerSpeedScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationRhythmTempoScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationExpressionScore));
			TaekwondoPoomsaeRecognizedScoreboardView.this.mTotalScoreView.UpdateHintText(String.format(Locale.US, "%.1f", TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationPowerSpeedScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationRhythmTempoScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationExpressionScore));

			CommunicateHelper cCommandBuilder = new CommunicateHelper(TaekwondoPoomsaeRecognizedScoreboardView.this.mSoftwareCommunicateController, TaekwondoPoomsaeRecognizedScoreboardView.this.mMonsterCommunicateController);
			cCommandBuilder.AppendSoftwareCommand(TaekwondoPoomsaeRecognizedScoreboardView.this.mContestID, "UpdatePresentationScore", String.format(Locale.US, "%.1f", TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationPowerSpeedScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationRhythmTempoScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationExpressionScore), null, TaekwondoPoomsaeRecognizedScoreboardView.this.mJudgeCode);
			cCommandBuilder.SendCommand();
		}

	};

	/**
	 * Same selection, highlight and send steps as the power and speed listener, applied to the
	 * expression row and field.
	 */
	View.OnClickListener PresentationExpressionButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (TaekwondoPoomsaeRecognizedScoreboardView.this.mScoreConfirmed)
				return;

			for (int i = 0; i < 16; i++) {
				if (v == TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationExpressionButton[i]) {
					TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationExpressionButton[i].setBackgroundColor(Color.CYAN);
					TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationExpressionScore = 2.0f - i * 0.1f;
				} else {
					TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationExpressionButton[i].setBackgroundResource(android.R.drawable.btn_default);
				}
			}

			// Both the presentation sum and the total are refreshed because changing one component
			// changes both.
			TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationScoreView.UpdateHintText(String.format(Locale.US, "%.1f", TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationPowerSpeedScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationRhythmTempoScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationExpressionScore));
			TaekwondoPoomsaeRecognizedScoreboardView.this.mTotalScoreView.UpdateHintText(String.format(Locale.US, "%.1f", TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationPowerSpeedScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationRhythmTempoScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationExpressionScore));

			CommunicateHelper cCommandBuilder = new CommunicateHelper(TaekwondoPoomsaeRecognizedScoreboardView.this.mSoftwareCommunicateController, TaekwondoPoomsaeRecognizedScoreboardView.this.mMonsterCommunicateController);
			cCommandBuilder.AppendSoftwareCommand(TaekwondoPoomsaeRecognizedScoreboardView.this.mContestID, "UpdatePresentationScore", String.format(Locale.US, "%.1f", TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationPowerSpeedScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationRhythmTempoScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationExpressionScore), null, TaekwondoPoomsaeRecognizedScoreboardView.this.mJudgeCode);
			cCommandBuilder.SendCommand();

		}

	};

	/**
	 * Cancel does not check the lock, so it works in both states; it clears the scores on the
	 * receiving side but leaves the local values, highlights and displays as they were, so later
	 * edits continue from those values.
	 */
	View.OnClickListener CancelBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();

			CommunicateHelper cCommandBuilder = new CommunicateHelper(TaekwondoPoomsaeRecognizedScoreboardView.this.mSoftwareCommunicateController, TaekwondoPoomsaeRecognizedScoreboardView.this.mMonsterCommunicateController);
			// Empty value strings are sent for both scores, followed by CommitJudgeScore "false",
			// all in one batch sent together.
			cCommandBuilder.AppendSoftwareCommand(TaekwondoPoomsaeRecognizedScoreboardView.this.mContestID, "UpdateAccuracyScore", "", null, TaekwondoPoomsaeRecognizedScoreboardView.this.mJudgeCode);
			cCommandBuilder.AppendSoftwareCommand(TaekwondoPoomsaeRecognizedScoreboardView.this.mContestID, "UpdatePresentationScore", "", null, TaekwondoPoomsaeRecognizedScoreboardView.this.mJudgeCode);
			cCommandBuilder.AppendSoftwareCommand(TaekwondoPoomsaeRecognizedScoreboardView.this.mContestID, "CommitJudgeScore", "false", null, TaekwondoPoomsaeRecognizedScoreboardView.this.mJudgeCode);
			cCommandBuilder.SendCommand();

			// Unlocking here lets the score buttons work again, and the score views lose the dark
			// background set by Commit.
			TaekwondoPoomsaeRecognizedScoreboardView.this.mScoreConfirmed = false;
			TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScoreView.setBackgroundColor(Color.TRANSPARENT);
			TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationScoreView.setBackgroundColor(Color.TRANSPARENT);
		}
	};

	/**
	 * Sends the current accuracy and presentation sum before the commit flag in one batch, so the
	 * committed values match the screen even if an earlier single update was not received.
	 */
	View.OnClickListener CommitBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Unlike the score buttons, Cancel and Commit play a click sound through the shared
			// Sound instance.
			Sound.Instance.PlayClickSound();

			CommunicateHelper cCommandBuilder = new CommunicateHelper(TaekwondoPoomsaeRecognizedScoreboardView.this.mSoftwareCommunicateController, TaekwondoPoomsaeRecognizedScoreboardView.this.mMonsterCommunicateController);
			cCommandBuilder.AppendSoftwareCommand(TaekwondoPoomsaeRecognizedScoreboardView.this.mContestID, "UpdateAccuracyScore", String.format(Locale.US, "%.1f", TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScore), null, TaekwondoPoomsaeRecognizedScoreboardView.this.mJudgeCode);
			cCommandBuilder.AppendSoftwareCommand(TaekwondoPoomsaeRecognizedScoreboardView.this.mContestID, "UpdatePresentationScore", String.format(Locale.US, "%.1f", TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationPowerSpeedScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationRhythmTempoScore + TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationExpressionScore), null, TaekwondoPoomsaeRecognizedScoreboardView.this.mJudgeCode);
			// The commit flag goes last, after both values it confirms; Commit does not check the
			// lock, so pressing it again resends all three commands.
			cCommandBuilder.AppendSoftwareCommand(TaekwondoPoomsaeRecognizedScoreboardView.this.mContestID, "CommitJudgeScore", "true", null, TaekwondoPoomsaeRecognizedScoreboardView.this.mJudgeCode);
			cCommandBuilder.SendCommand();

			// From here on, every score listener returns at once until Cancel clears this flag;
			// the dark background marks the locked state.
			TaekwondoPoomsaeRecognizedScoreboardView.this.mScoreConfirmed = true;
			TaekwondoPoomsaeRecognizedScoreboardView.this.mAccuracyScoreView.setBackgroundColor(Color.DKGRAY);
			TaekwondoPoomsaeRecognizedScoreboardView.this.mPresentationScoreView.setBackgroundColor(Color.DKGRAY);

		}

	};

	/**
	 * Set only in the constructor, before any click can happen, even though declared after the
	 * listeners that read them.
	 */
	private SoftwareCommunicateController mSoftwareCommunicateController;

	private MonsterCommunicateController mMonsterCommunicateController;

	private int mContestID;

	/**
	 * Looks for the controller screen named "Scoreboard" and falls back to "DispScore" when there
	 * is none.
	 */
	public void ProcessControlScoreboardCommand(ScoreboardController 
			pScoreboardController) {
		ScoreboardControllerScreen cScreen = pScoreboardController.FindScreen("Scoreboard");
		if (cScreen == null)
			cScreen = pScoreboardController.FindScreen("DispScore");

		// With neither screen present the method returns without doing anything.
		if (cScreen != null)
		{
			// Walks the screen's commands by index, reading each one's type through
			// GetCommandType.
			for (int i = 0; i < cScreen.GetCommandCount(); i++)
			{
				ScoreboardControllerCommand cCommand = cScreen.GetCommand(i);
				switch (cCommand.GetCommandType())
				{
				case SetValue:
					break;
				default:
					break;
				}
			}
		}
	}

}
