/*
 * Shows one judge's group B scoring screen: two mode tabs, three score fields, a grid of circular
 * movement-code views, a keyboard panel that is handed this view, and a commit button. The SCORE
 * and MOVEMENTS tabs switch the keyboard between score entry and movement-code entry. Tapping a
 * circle selects that movement and hands its id and code to the keyboard for editing. Incoming
 * scoreboard tables, filtered by this judge's code, fill the score fields, rebuild the movement
 * grid and set the commit flag. Score, code and commit changes leave as software commands through
 * CommunicateHelper, and the screen shows their effect only when the next tables arrive.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.alvilia.ultrascorecontroller.scoreboard.CircleTextView;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;

import java.util.ArrayList;
import java.util.List;

public class WuShuTaoLuGroupBScoreboardView extends ViewGroup {

	private SoftwareCommunicateController mSoftwareCommunicateController;
	private MonsterCommunicateController mMonsterCommunicateController;
	private int mContestID;
	private String mJudgeCode;

	private HintTextView mModeScore = null;
	private HintTextView mModeMovementsPen = null;
	
	private HintTextView mScore1View = null;
	private HintTextView mMovementsPenView = null;
	private HintTextView mScoreView = null;
	private List<CircleTextView> mMovementsViewList = new ArrayList<CircleTextView>();
	private Button mCommitButton = null;
	private WuShuTaoLuGroupBKeyboardPanelView mKeyboardPanelView = null;
	
	private int mSelectedMode = -1; 
	//Mode = 1 - Score Mode
	//Mode = 2 - Movements Mode
	
	private List<WuShuTaoLuMovementsCodeInfo> mMovementsList = new ArrayList<WuShuTaoLuMovementsCodeInfo>();
	/**
	 * Id of the selected movement, or -1 for none. It is kept across table refreshes so that
	 * UpdateMovementsViewList re-highlights the circle with the same id.
	 */
	private int mSelectedMovementsId = -1;
	
	/**
	 * Commit flag stored under "<class name>_committed". It sets the commit button tint and which
	 * commit value the next click sends.
	 */
	private MatchData mCommitted;
	
	public WuShuTaoLuGroupBScoreboardView(Context context, 
			SoftwareCommunicateController pSoftwareCommunicateController,
			MonsterCommunicateController pMonsterCommunicateController,
			int pContestID) {
		super(context);
		
		mSoftwareCommunicateController = pSoftwareCommunicateController;
		mMonsterCommunicateController = pMonsterCommunicateController;
		mContestID = pContestID;
		
		mModeScore = new HintTextView(context);
		mModeScore.setBackgroundColor(Color.DKGRAY);
		mModeScore.UpdateHintText("SCORE");
		mModeScore.setOnClickListener(mModeViewClick);
		this.addView(mModeScore);
		mModeMovementsPen = new HintTextView(context);
		mModeMovementsPen.setBackgroundColor(Color.DKGRAY);
		mModeMovementsPen.UpdateHintText("MOVEMENTS");
		mModeMovementsPen.setOnClickListener(mModeViewClick);
		this.addView(mModeMovementsPen);
		
		mScore1View = new HintTextView(context);
		mScore1View.SetTextAlignment(Paint.Align.LEFT);
		this.addView(mScore1View);
		mMovementsPenView = new HintTextView(context);
		mMovementsPenView.SetTextAlignment(Paint.Align.LEFT);
		mMovementsPenView.SetActiveColor("#FF0000");
		this.addView(mMovementsPenView);
		mScoreView = new HintTextView(context);
		mScoreView.SetTextAlignment(Paint.Align.LEFT);
		this.addView(mScoreView);
		
		//Create the Keyboard Panel
		mKeyboardPanelView = new WuShuTaoLuGroupBKeyboardPanelView(context, this);
		this.addView(mKeyboardPanelView);
		
		//Create the Commit Button
		mCommitButton = new Button(context);
		mCommitButton.setText("Commit");
		mCommitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
		mCommitButton.setOnClickListener(mCommitButtonClick);
		this.addView(mCommitButton);
		
		//Initialize
		SelectMode(1);
		
		mCommitted = new MatchData(context, this.getClass().getName() + "_committed");
	}
	
	public void SetJudgeCode(String pJudgeCode){
		mJudgeCode = pJudgeCode;
	}

	/**
	 * For a 1000 by 600 view the tabs sit at y 294 to 324, with SCORE over x 0 to 200 and
	 * MOVEMENTS over x 220 to 680. The keyboard takes x 700 to 1000, and the commit button x 0 to
	 * 200, y 480 to 570.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		
		int mode_view_left_percentage = 0;
		int mode_view_top_percentage = 49;
		int mode_view_right_percentage = 20;
		int mode_view_bottom_percentage = 54;
		mModeScore.layout(width * mode_view_left_percentage / 100,
				height * mode_view_top_percentage / 100,
				width * mode_view_right_percentage / 100,
				height * mode_view_bottom_percentage / 100);
		int mode_view_left_percentage2 = 22;
		int mode_view_top_percentage2 = 49;
		int mode_view_right_percentage2 = 68;
		int mode_view_bottom_percentage2 = 54;
		mModeMovementsPen.layout(width * mode_view_left_percentage2 / 100,
				height * mode_view_top_percentage2 / 100,
				width * mode_view_right_percentage2 / 100,
				height * mode_view_bottom_percentage2 / 100);
		
		int score1_view_left_percentage = 2;
		int score1_view_top_percentage = 55;
		int score1_view_right_percentage = 10;
		int score1_view_bottom_percentage = 65;
		mScore1View.layout(width * score1_view_left_percentage / 100,
				height * score1_view_top_percentage / 100,
				width * score1_view_right_percentage / 100,
				height * score1_view_bottom_percentage / 100);
		int movement_pen_left_percentage = 12;
		int movement_pen_top_percentage = 57;
		int movement_pen_right_percentage = 20;
		int movement_pen_bottom_percentage = 65;
		mMovementsPenView.layout(width * movement_pen_left_percentage / 100,
				height * movement_pen_top_percentage / 100,
				width * movement_pen_right_percentage / 100,
				height * movement_pen_bottom_percentage / 100);
		int score2_view_left_percentage = 2;
		int score2_view_top_percentage = 65;
		int score2_view_right_percentage = 20;
		int score2_view_bottom_percentage = 78;
		mScoreView.layout(width * score2_view_left_percentage / 100,
				height * score2_view_top_percentage / 100,
				width * score2_view_right_percentage / 100,
				height * score2_view_bottom_percentage / 100);
		
		// The movement grid uses the same 22 to 68 percent width as the MOVEMENTS tab and starts
		// at 54 percent of the height, the bottom of that tab.
		int movements_list_left_percentage = 22;
		int movements_list_top_percentage = 54;
		int movements_list_right_percentage = 68;
		int movements_list_bottom_percentage = 100;
		AlignMovementsViewList(width * movements_list_left_percentage / 100, 
				height * movements_list_top_percentage / 100, 
				width * movements_list_right_percentage / 100, 
				height * movements_list_bottom_percentage / 100);
		
		int keyboard_panel_left_percentage = 70;
		int keyboard_panel_top_percentage = 0;
		int keyboard_panel_right_percentage = 100;
		int keyboard_panel_bottom_percentage = 100;
		mKeyboardPanelView.layout(width * keyboard_panel_left_percentage / 100,
				height * keyboard_panel_top_percentage / 100,
				width * keyboard_panel_right_percentage / 100,
				height * keyboard_panel_bottom_percentage / 100);
		
		int commit_button_left_percentage = 0;
		int commit_button_top_percentage = 80;
		int commit_button_right_percentage = 20;
		int commit_button_bottom_percentage = 95;
		mCommitButton.layout(width * commit_button_left_percentage / 100,
				height * commit_button_top_percentage / 100,
				width * commit_button_right_percentage / 100,
				height * commit_button_bottom_percentage / 100);
	}
	
	/**
	 * Lays the circles out row by row as squares one fifth of the area's width, wrapping when the
	 * next square would pass pRight. For pLeft 220 and pRight 680 the side is 92, giving x 220,
	 * 312, 404, 496 and 588, then a new row 92 lower. Rows are not limited by pBottom, so a long
	 * list extends below it.
	 */
	private void AlignMovementsViewList(int pLeft, int pTop, int pRight, int pBottom){	
		int view_side_length = (pRight - pLeft) / 5;
		int left = pLeft;
		int top = pTop;
		for(int i = 0; i < mMovementsViewList.size(); i++){
			CircleTextView v = mMovementsViewList.get(i);
			
			v.layout(left, top, view_side_length + left, view_side_length + top);
			
			left += view_side_length;
			if(left + view_side_length > pRight){
				left = pLeft;
				top += view_side_length;
			}
		}
	}
	
	/**
	 * Syncs the circles to the list by index: existing circles are reused, missing ones are
	 * created and added, and trailing extras are removed. Each circle shows its code and is lit
	 * only if its id equals mSelectedMovementsId.
	 */
	private void UpdateMovementsViewList(List<WuShuTaoLuMovementsCodeInfo> pMovementsList){
		int i;
		for(i = 0; i < pMovementsList.size(); i++){
			WuShuTaoLuMovementsCodeInfo c = pMovementsList.get(i);
			
			CircleTextView v;
			if(i >= mMovementsViewList.size()){
				//Need to add CircleTextView
				v = new CircleTextView(this.getContext());
				v.SetActiveColor("#004000");
				v.SetDeactiveColor("#000000");
				v.setOnClickListener(mMovementsViewClick);
				addView(v);
				mMovementsViewList.add(v);
			}
			else{
				v = mMovementsViewList.get(i);
			}
			v.UpdateText(c.GetCode());
			if(c.GetId() == mSelectedMovementsId){
				v.UpdateOnOff(true);
			}
			else{
				v.UpdateOnOff(false);
			}
		}
		
		//remove extra views
		while(mMovementsViewList.size() > i ){
			CircleTextView v = mMovementsViewList.get(mMovementsViewList.size() - 1);
			removeView(v);
			mMovementsViewList.remove(mMovementsViewList.size() - 1);
		}
		
		// New circles have no position until onLayout runs. The view therefore re-measures at its
		// current measured size and lays itself out again at its current bounds, which reaches
		// AlignMovementsViewList.
		measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		this.layout(getLeft(), getTop(), getRight(), getBottom());
	}
	
	/**
	 * With pClearMatch the stored flag is reset to false first. The button tint is then redrawn
	 * from the stored flag either way.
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
	 * The three tables are handled independently, and a missing table leaves its part alone.
	 * Matching rows overwrite earlier ones, so the last row for this judge wins.
	 */
	public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController){
		ScoreboardControllerTable t;
		ScoreboardControllerTableItem ti;
		
		//Player Score
		t = pScoreboardController.FindTable("BRefereePerformanceTable");
		if(t != null){
			for(int i = 0; i < t.GetLineCount(); i++){
				ti = t.GetLine(i);
				String judgecode = ti.GetValue("judgecode");
				if(mJudgeCode.equals(judgecode)){
					mScore1View.UpdateHintText(ti.GetValue("score1"));
					mMovementsPenView.UpdateHintText(ti.GetValue("movementspen"));
					mScoreView.UpdateHintText(ti.GetValue("score"));
				}
			}
		}
		
		//Movements table
		t = pScoreboardController.FindTable("BRefereePerformanceMovementsTable");
		if(t != null){
			// The list is rebuilt only from rows carrying this judge's code. If none match, the
			// grid is emptied.
			mMovementsList.clear();
			for(int i = 0; i < t.GetLineCount(); i++){
				ti = t.GetLine(i);
				String judgecode = ti.GetValue("judgecode");
				if(mJudgeCode.equals(judgecode)){
					//The contest id is parsed but not used
					Integer.valueOf(ti.GetValue("contestid"));
					WuShuTaoLuMovementsCodeInfo m = new WuShuTaoLuMovementsCodeInfo();
					m.SetId(Integer.parseInt(ti.GetValue("id")));
					m.SetTime(ti.GetValue("time"));
					m.SetCode(ti.GetValue("code"));
					m.SetScore(ti.GetValue("score"));
					mMovementsList.add(m);
				}
			}
			
			UpdateMovementsViewList(mMovementsList);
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
	 * One listener serves both tabs and tells them apart by identity. A click on the tab already
	 * selected still resets the keyboard.
	 */
	private View.OnClickListener mModeViewClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(mModeScore == v){
				SelectMode(1);
			}
			else if(mModeMovementsPen == v){
				SelectMode(2);
			}
		}
	};

	/**
	 * Lights only the tapped circle, records its movement id and puts the keyboard into editing
	 * that movement's code. Circle index i maps to mMovementsList index i.
	 */
	private View.OnClickListener mMovementsViewClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			for(int i = 0; i < mMovementsViewList.size(); i++){
				CircleTextView view = mMovementsViewList.get(i);
				if(view== v){
					view.UpdateOnOff(true);
					WuShuTaoLuMovementsCodeInfo m = mMovementsList.get(i);
					mSelectedMovementsId = m.GetId();
					mKeyboardPanelView.ResetToMovementsCodeMode(mSelectedMovementsId, m.GetCode());
				}
				else{
					view.UpdateOnOff(false);
				}
			}
		}
	};
	
	/**
	 * The click asks for the opposite of the stored state without changing mCommitted. The tint
	 * follows only when the next RefereeCommitStatusTable reports it.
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
	 * Mode 1 selects score entry. Mode 2 selects movement-code entry with no movement picked (id
	 * -1, empty code). Other values are stored but change neither tabs nor keyboard.
	 */
	private void SelectMode(int pMode){
		mSelectedMode = pMode;
		
		if(pMode == 1){
			mModeScore.setBackgroundColor(Color.CYAN);
			mModeMovementsPen.setBackgroundColor(Color.DKGRAY);	
			mKeyboardPanelView.ResetToScoreMode();
		}
		else if(pMode == 2){
			mModeScore.setBackgroundColor(Color.DKGRAY);
			mModeMovementsPen.setBackgroundColor(Color.CYAN);
			mKeyboardPanelView.ResetToMovementsCodeMode(-1, "");
		}
	}
	
	/**
	 * Sends BAppendCode for a new movement, then clears the selection, unlights all circles and
	 * returns the keyboard to new-code entry. The grid itself changes only when the next movements
	 * table arrives.
	 */
	public void AppendMovementsCode(String pCode){
		CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		helper.AppendSoftwareCommand(mContestID, "BAppendCode", pCode, null, mJudgeCode);
		helper.SendCommand();
		
		mSelectedMovementsId = -1;
		mKeyboardPanelView.ResetToMovementsCodeMode(-1, "");
		for(int i = 0; i < mMovementsViewList.size(); i++){
			CircleTextView view = mMovementsViewList.get(i);
			view.UpdateOnOff(false);
		}
	}

	/**
	 * Sends BUpdateCode with the movement id as the extra argument, so the existing movement gets
	 * the new code. It then resets the selection in the same way as AppendMovementsCode.
	 */
	public void UpdateMovementsCode(int pMovementsId, String pCode){
		CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		helper.AppendSoftwareCommand(mContestID, "BUpdateCode", pCode, Integer.toString(pMovementsId), mJudgeCode);
		helper.SendCommand();
		
		mSelectedMovementsId = -1;
		mKeyboardPanelView.ResetToMovementsCodeMode(-1, "");
		for(int i = 0; i < mMovementsViewList.size(); i++){
			CircleTextView view = mMovementsViewList.get(i);
			view.UpdateOnOff(false);
		}
	}
	
	/**
	 * Sends BRemoveCode with an empty value and the movement id, then clears the selection in the
	 * same way.
	 */
	public void RemoveMovementsCode(int pMovementsId){
		CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		helper.AppendSoftwareCommand(mContestID, "BRemoveCode", "", Integer.toString(pMovementsId), mJudgeCode);
		helper.SendCommand();

		mSelectedMovementsId = -1;
		mKeyboardPanelView.ResetToMovementsCodeMode(-1, "");
		for(int i = 0; i < mMovementsViewList.size(); i++){
			CircleTextView view = mMovementsViewList.get(i);
			view.UpdateOnOff(false);
		}
	}
	
	/**
	 * The score fields refresh from the next BRefereePerformanceTable, not here.
	 */
	public void UpdateScore(String pScore){
		CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		helper.AppendSoftwareCommand(mContestID, "BUpdateScore", pScore, null, mJudgeCode);
		helper.SendCommand();
	}
	
	/**
	 * Clears this judge's score by sending BUpdateScore with an empty value.
	 */
	public void CancelScore(){
		CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		helper.AppendSoftwareCommand(mContestID, "BUpdateScore", "", null, mJudgeCode);
		helper.SendCommand();
	}
}
