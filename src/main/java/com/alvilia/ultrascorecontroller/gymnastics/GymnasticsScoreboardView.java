/*
 * Shows one gymnastics judge's scoreboard: a left column of text labels for the judge number,
 * round, sub-round, athlete region and athlete name, with a judge panel on the right. The judge
 * number mId is read from Settings at construction and again after the modify-id dialog's OK. It
 * gates traffic both ways: incoming RefereeScoreTable commands reach the panel only when their
 * refereeid equals mId, and ConfirmScore and CancelScore send commands tagged with it.
 * Open-scoreboard XML fills the labels from info elements, and PC key presses go straight to the
 * panel.
 */
package com.alvilia.ultrascorecontroller.gymnastics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.RefereeOperator;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.communicate.CommunicateController;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.shttimer.ShtTimerManager;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GymnasticsScoreboardView extends ScoreboardView {
	
	/**
	 * Judge number. It is 1 until LoadSettings runs, and it keeps its last good value when the
	 * stored text does not parse.
	 */
	private int mId = 1;
	
	private HintTextView mIDView = null;
	
	private HintTextView	mRoundView 	= null;
	private HintTextView	mSubRoundView = null;
	private HintTextView	mAthleteRegionView = null;
	private HintTextView	mAthleteNameView = null;
	
	private GymnasticsJudgePanelView mJudgePanelView = null;
    
    public GymnasticsScoreboardView(Context pContext, CommunicateController pCommunicateController, KeyboardController pKeyboardController, CptTimerManager pCptTimerManager, ShtTimerManager pShtTimerManager, boolean pIsConsoleMode, boolean pIsActiveTimeKeeper) {
    	super(pContext, pCommunicateController, pKeyboardController, pCptTimerManager, pShtTimerManager, pIsConsoleMode, pIsActiveTimeKeeper);
    	// Runs before mIDView is built, so the label's first text is the stored number rather than
    	// the default 1.
    	LoadSettings();
    	
    	mIDView = new HintTextView(pContext);
    	mIDView.UpdateHintText(Integer.toString(mId));
    	mIDView.SetActiveColor("#000000");
    	addView(mIDView);
    	
    	mRoundView = new HintTextView(pContext);
    	mRoundView.UpdateHintText("Gymnastics");
    	mRoundView.SetActiveColor("#558ED5");
    	addView(mRoundView);
    	
    	mSubRoundView = new HintTextView(pContext);
    	mSubRoundView.UpdateHintText("1");
    	mSubRoundView.SetActiveColor("#FFFFFF");
    	addView(mSubRoundView);
    	
    	mAthleteRegionView = new HintTextView(pContext);
    	mAthleteRegionView.UpdateHintText("Region");
    	mAthleteRegionView.SetActiveColor("#FFFFFF");
    	addView(mAthleteRegionView);
    	
    	mAthleteNameView = new HintTextView(pContext);
    	mAthleteNameView.UpdateHintText("Athlete");
    	mAthleteNameView.SetActiveColor("#FFFFFF");
    	addView(mAthleteNameView);
    	
    	// The panel is given this view as its second argument.
    	mJudgePanelView = new GymnasticsJudgePanelView(getContext(), this);
    	addView(mJudgePanelView);
    }
        
    /**
     * Reads the stored judge number, or "1" if none is stored. A stored value that is not an int
     * keeps the current number.
     */
    private void LoadSettings() {
    	try {
    		mId = Integer.parseInt(Settings.Instance.GetData(this, "refereeid", "1"));
    	} catch (NumberFormatException e) {
    		// Keep the current id.
    	}
    }
	
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
		// Despite the name, this is the view height. The radius is 6/40 of it, for example 60 px
		// for a 400 px tall view.
		float left_margin = this.getHeight();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    paint.setColor(0xFF444444);
    	paint.setStyle(Paint.Style.FILL);
    	paint.setStrokeWidth(1);
    	
    	// The circle is centered on the top-left corner, so only a quarter disc shows. It is a
    	// little larger than the ID label's square (5/40 of the height, 50 px in the same
    	// example). Children are drawn after onDraw, so the label sits on top of it.
    	canvas.drawCircle(0, 0, 	left_margin * 6 / 40, paint);
    }
	
	@Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Every position is a fraction of this view's own size. The incoming left and top are
		// replaced because child coordinates are relative to this view. Example with width 1000
		// and height 400: the ID label is a 50 px square at the origin, the four text rows are 600
		// px wide and 40 px tall from y 40 to y 200, and the judge panel spans x 600..1000 and y
		// 0..380.
		int width = right - left;
        int height = bottom - top; 		
		
		left = 0;
        top = 0;
        // Both sides are 5/40 of the height, so the ID label is square and scales only with
        // height.
        right = height * 5 / 40;
        bottom = height * 5 / 40;
        mIDView.layout(left, top, right, bottom);
		
		// The rows take the first three fifths of the width and are stacked in tenths of the
		// height, from 1/10 to 5/10, with no gaps between them.
		left	= 0;
        top 	= height * 1 / 10;
        right 	= width * 3 / 5;
        bottom 	= height * 2 / 10;
        mRoundView.layout(left, top, right, bottom);
        
        left	= 0;
        top 	= height * 2 / 10;
        right 	= width * 3 / 5;
        bottom 	= height * 3 / 10;
        mSubRoundView.layout(left, top, right, bottom);
        
        left	= 0;
        top 	= height * 3 / 10;
        right 	= width * 3 / 5;
        bottom 	= height * 4 / 10;
        mAthleteRegionView.layout(left, top, right, bottom);
        
        left	= 0;
        top 	= height * 4 / 10;
        right 	= width * 3 / 5;
        bottom 	= height * 5 / 10;
        mAthleteNameView.layout(left, top, right, bottom);
		
		left = width * 3 / 5;
        top = 0;
        right = width;
        // The panel stops at 19/20 of the height, leaving the bottom strip of this view uncovered
        // by it.
        bottom = height * 19 / 20;
        mJudgePanelView.layout(left, top, right, bottom);
	}
	
	@Override
	public String GetMatchName() {
		return "Gymnastics";
	}
	
	@Override
	public int GetMatchSettingsButtonID() {
		return R.drawable.btn_matchtimer_more_t_middle;
	}
	
	@Override
	public void ShowMatchSettingsView() {
		// OK re-reads the judge number from Settings and refreshes the ID label. Cancel changes
		// neither.
		GymnasticsModifyIdDialog.ShowModifyIdDialog(getContext(), this, 
            new GymnasticsModifyIdDialog.OnClickOKListener() {
				@Override
				public void onClickOK() {
					LoadSettings();
					mIDView.UpdateHintText(Integer.toString(mId));
				}
            },
            new GymnasticsModifyIdDialog.OnClickCancelListener() {
            	@Override
            	public void onClickCancel() {
            	}
            });
	}
	
	@Override
	public void CloseScoreboard() {
		GymnasticsModifyIdDialog.Close();
	}
	
	@Override
	public void ProcessOpenScoreboardCommand(Document pDocument) {
		// getElementsByTagName matches info elements at any depth under the root, in document
		// order. If a name appears twice, the later value is the one left shown. Names other than
		// the four below are ignored.
		NodeList infoNodeList = pDocument.getDocumentElement().getElementsByTagName("info");
		
		for(int i = 0; i < infoNodeList.getLength(); i++) {
			Element infoElement = (Element)infoNodeList.item(i);
			
			if(infoElement.getAttribute("name").equals("CPT:Round")) {
				mRoundView.UpdateHintText(infoElement.getAttribute("value"));
			} else if(infoElement.getAttribute("name").equals("CPT:SubRound")) {
				mSubRoundView.UpdateHintText(infoElement.getAttribute("value"));
			} else if(infoElement.getAttribute("name").equals("Athlete:Region")) {
				mAthleteRegionView.UpdateHintText(infoElement.getAttribute("value"));
			} else if(infoElement.getAttribute("name").equals("Athlete:Name")) {
				mAthleteNameView.UpdateHintText(infoElement.getAttribute("value"));
			}
		}
	}
	
	@Override
	public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {
		// Only tables named RefereeScoreTable are read, and each of their commands is turned into
		// a key/value map.
		for(int i = 0; i < pScoreboardController.GetTableCount(); ++i) {
			ScoreboardControllerTable table = pScoreboardController.GetTable(i);
			
			if(table.GetName().equals("RefereeScoreTable")) {
				for(int j = 0; j < table.GetCommandCount(); ++j) {
					ScoreboardControllerCommand command = table.GetCommand(j);
					
					Map<String, String> map = table.TableValueToMap(command.GetValue());
					// A missing or non-numeric refereeid makes parseInt throw
					// NumberFormatException, which this method does not catch, unlike
					// LoadSettings. Scores for other judge numbers are skipped.
					int refereeid = Integer.parseInt(map.get("refereeid"));
					if(refereeid == mId) mJudgePanelView.UpdateScore(map.get("score"));
				}
			}
		}
	}
	
	@Override
	public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event) {
		return mJudgePanelView.ProcessPCKeyboardKeyPressed(keyCode, event);
	}
	
	/**
	 * Sends one ConfirmScore command carrying the score text and this judge's number as a string.
	 * A new RefereeOperator is built on each call, so nothing is batched across calls.
	 */
	public void ConfirmScore(String pScore) {
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("ConfirmScore", pScore, null, Integer.toString(mId));
		operator.SendCommand();
	}
	
	/**
	 * Sends CancelScore with an empty value and the judge number, in the same way as ConfirmScore.
	 */
	public void CancelScore() {
		RefereeOperator operator = new RefereeOperator(mCommunicateController);
		operator.AppendCommand("CancelScore", "", null, Integer.toString(mId));
		operator.SendCommand();
	}
}
