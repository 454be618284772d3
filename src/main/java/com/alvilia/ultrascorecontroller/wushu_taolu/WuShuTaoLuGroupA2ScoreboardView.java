/*
 * Shows one judge's group A2 execution-score screen: a score display, a commit button and a
 * keyboard panel that is handed this view. Incoming scoreboard tables refresh the displayed score
 * and the commit flag from rows whose judgecode matches this judge. The commit flag is kept in a
 * MatchData store keyed by the class name. Score and commit changes leave through
 * CommunicateHelper as software commands tagged with the contest id and judge code, so
 * SetJudgeCode must be called before tables are processed.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTableItem;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;

public class WuShuTaoLuGroupA2ScoreboardView extends ViewGroup{

	private SoftwareCommunicateController mSoftwareCommunicateController;
	private MonsterCommunicateController mMonsterCommunicateController;
	private int mContestID;
	/**
	 * Filters incoming table rows and tags outgoing commands. It stays null until SetJudgeCode
	 * runs, and ProcessControlScoreboardCommand would then throw on mJudgeCode.equals.
	 */
	private String mJudgeCode;
	
	private HintTextView mScoreView;
	private Button mCommitButton = null;
	private WuShuTaoLuGroupA2KeyboardPanelView mKeyboardPanelView = null;
	
	/**
	 * Commit state for this judge, stored under "<class name>_committed". It sets the commit
	 * button tint and decides which commit value the next click sends.
	 */
	private MatchData mCommitted;

	public WuShuTaoLuGroupA2ScoreboardView(Context context, 
			SoftwareCommunicateController pSoftwareCommunicateController,
			MonsterCommunicateController pMonsterCommunicateController,
			int pContestID) {
		super(context);
		
		mSoftwareCommunicateController = pSoftwareCommunicateController;
		mMonsterCommunicateController = pMonsterCommunicateController;
		mContestID = pContestID;
		
		//Execution score
		mScoreView = new HintTextView(context);
		this.addView(mScoreView);
		
		//Create the Commit Button
		mCommitButton = new Button(context);
		mCommitButton.setText("Commit");
		// Text size is one twentieth of the display height in pixels, for example 48 px on a
		// 960-pixel-tall display.
		mCommitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
		mCommitButton.setOnClickListener(mCommitButtonClick);
		this.addView(mCommitButton);
		
		//Create the Keyboard Panel
		mKeyboardPanelView = new WuShuTaoLuGroupA2KeyboardPanelView(context, this);
		this.addView(mKeyboardPanelView);
		
		mCommitted = new MatchData(context, this.getClass().getName() + "_committed");
	}
	
	public void SetJudgeCode(String pJudgeCode){
		mJudgeCode = pJudgeCode;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed by integer percentages of this view's size. For a 1000 by 600 view
		// the score view spans x 100 to 500 and y 180 to 420, the commit button x 0 to 200 and y
		// 480 to 570, and the keyboard the right 40 percent from x 600.
		int width = r - l;
		int height = b - t;
		int execution_score_view_left_percentage = 10;
		int execution_score_view_top_percentage = 30;
		int execution_score_view_right_percentage = 50;
		int execution_score_view_bottom_percentage = 70;
		mScoreView.layout(width * execution_score_view_left_percentage / 100,
				height * execution_score_view_top_percentage / 100,
				width * execution_score_view_right_percentage / 100,
				height * execution_score_view_bottom_percentage / 100);
		
		int commit_button_left_percentage = 0;
		int commit_button_top_percentage = 80;
		int commit_button_right_percentage = 20;
		int commit_button_bottom_percentage = 95;
		mCommitButton.layout(width * commit_button_left_percentage / 100,
				height * commit_button_top_percentage / 100,
				width * commit_button_right_percentage / 100,
				height * commit_button_bottom_percentage / 100);
		
		int keyboard_panel_left_percentage = 60;
		int keyboard_panel_top_percentage = 0;
		int keyboard_panel_right_percentage = 100;
		int keyboard_panel_bottom_percentage = 100;
		mKeyboardPanelView.layout(width * keyboard_panel_left_percentage / 100,
				height * keyboard_panel_top_percentage / 100,
				width * keyboard_panel_right_percentage / 100,
				height * keyboard_panel_bottom_percentage / 100);
	}
	
	/**
	 * With pClearMatch the stored flag is first reset to false. The button tint is then redrawn
	 * from the stored flag: green-multiplied when committed, plain otherwise.
	 */
	public void Initialize(boolean pClearMatch)
	{
		if(pClearMatch){
			mCommitted.WriteBoolValue(false);
		}
		
		if(mCommitted.ReadBoolValue() == true){
			mCommitButton.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
		}
		else{
			mCommitButton.getBackground().clearColorFilter();
		}
	}
	
	/**
	 * Every row of each table is scanned, so if several rows carry this judge's code the last one
	 * wins. A missing table leaves its part of the screen unchanged.
	 */
	public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController){
		ScoreboardControllerTable t;
		ScoreboardControllerTableItem ti;
		
		//Execution Score Table
		t = pScoreboardController.FindTable("A2RefereeExecutionScoreTable");
		if(t != null){
			for(int i = 0; i < t.GetLineCount(); i++){
				ti = t.GetLine(i);
				String judgecode = ti.GetValue("judgecode");
				if(mJudgeCode.equals(judgecode)){
					mScoreView.UpdateHintText(ti.GetValue("score"));
				}
			}
		}
		
		//Committed Table
		t = pScoreboardController.FindTable("RefereeCommitStatusTable");
		if(t != null){
			for(int i = 0; i < t.GetLineCount(); i++){
				ti = t.GetLine(i);
				String judgecode = ti.GetValue("judgecode");
				if(mJudgeCode.equals(judgecode)){
					if(ti.GetValue("committed").equals("true")){
						mCommitted.WriteBoolValue(true);
					}
					else{
						mCommitted.WriteBoolValue(false);
					}
					
					
					if(mCommitted.ReadBoolValue() == true){
						mCommitButton.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
					}
					else{
						mCommitButton.getBackground().clearColorFilter();
					}
				}
			}
		}
	}
	
	public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event){
		return mKeyboardPanelView.ProcessPCKeyboardKeyPressed(keyCode, event);
	}
	
	/**
	 * The click does not change mCommitted itself but asks for the opposite of the stored state.
	 * The button changes colour only once a RefereeCommitStatusTable row reports the new value.
	 */
	private View.OnClickListener mCommitButtonClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			
			CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
			if(mCommitted.ReadBoolValue() == false){
				//Commit
				helper.AppendSoftwareCommand(mContestID, "CommitJudgeScore", "true", "", mJudgeCode);
			}
			else{
				helper.AppendSoftwareCommand(mContestID, "CommitJudgeScore", "false", "", mJudgeCode);
			}
			helper.SendCommand();
		}
	};
	
	/**
	 * The display is not updated here but by the next A2RefereeExecutionScoreTable.
	 */
	public void UpdateScore(String pScore){
		CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		helper.AppendSoftwareCommand(mContestID, "AUpdateScore", pScore, "", mJudgeCode);
		helper.SendCommand();
	}
	
	/**
	 * Clears this judge's score by sending AUpdateScore with an empty value.
	 */
	public void CancelScore(){
		CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		helper.AppendSoftwareCommand(mContestID, "AUpdateScore", "", "", mJudgeCode);
		helper.SendCommand();
	}
}
