/*
 * Runs one judge's scoreboard for a wushu taolu match. It shows the judge id, round, sub-round,
 * athlete region and athlete name as labels beside a judge panel. The id is read from the
 * "refereeid" setting and shared both ways: incoming score commands reach the panel only when
 * their "refereeid" matches it, and outgoing confirm or cancel commands carry it. An open command
 * fills the labels from "info" elements. The settings dialog can change the id, after which the
 * setting is reloaded and the id label redrawn.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu_standard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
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

public class WuShuTaoLuStandardScoreboardView extends ScoreboardView {

	/**
	 * Starts at 1 and stays at its last good value whenever the stored setting is not a valid
	 * integer.
	 */
	private int mId = 1;
	
	private HintTextView mIDView;
	private HintTextView mRoundView;
	private HintTextView mSubRoundView;
	private HintTextView mAthleteRegionView;
	private HintTextView mAthleteNameView;
	
	private WuShuTaoLuStandardJudgePanelView mJudgePanelView;
	
	public WuShuTaoLuStandardScoreboardView(Context pContext,
			CommunicateController pCommunicateController,
			KeyboardController pKeyboardController,
			CptTimerManager pCptTimerManager,
			ShtTimerManager pShtTimerManager,
			boolean pIsConsoleMode,
			boolean pIsActiveTimeKeeper) {
		super(pContext,
				pCommunicateController,
				pKeyboardController,
				pCptTimerManager,
				pShtTimerManager,
				pIsConsoleMode,
				pIsActiveTimeKeeper);
		
		// Must run before the labels are built so that the id label below shows the stored id
		// rather than the default.
		LoadSettings();
		
		mIDView = new HintTextView(pContext);
		mIDView.UpdateHintText(Integer.toString(mId));
		mIDView.SetActiveColor("#000000");
		addView(mIDView);
		
		mRoundView = new HintTextView(pContext);
		mRoundView.UpdateHintText("WuShu TaoLu");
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
		
		// The panel is given this view as well as the context.
		mJudgePanelView = new WuShuTaoLuStandardJudgePanelView(getContext(), this);
		addView(mJudgePanelView);
	}
	
	private void LoadSettings() {
		// Keeps the current id if the stored id is not an integer; "1" is used only when
		// no value is stored.
		try {
			mId = Integer.parseInt(Settings.Instance.GetData(this, "refereeid", "1"));
		} catch (NumberFormatException e) {
			// Keep the current id.
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// With a height of 800 the radius is 800 * 6 / 40 = 120. Centred on the top-left corner,
		// only a quarter circle shows, and it reaches past the 100 pixel id square laid out below.
		float maxhh = getHeight();
		
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.DKGRAY);
		p.setStyle(Style.FILL);
		p.setStrokeWidth(1);
		canvas.drawCircle(0, 0, maxhh * 6 / 40, p);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Everything is measured in 1/40ths of the height, plus a 3/5 split of the width. For
		// example, with ww=1000 and hh=800: id 0..100 square; round x 100..600, y 80..160;
		// sub-round y 160..240; region y 240..320; name y 320..400; panel x 600..1000, y 0..760.
		int ww = r - l;
		int hh = b - t;
		
		l = 0;
		t = 0;
		r = hh * 5 / 40;
		b = hh * 5 / 40;
		mIDView.layout(l, t, r, b);
		
		// The round label starts at the id square's right edge, so the two share the band y
		// 80..100 without overlapping.
		l = hh * 5 / 40;
		t = hh * 4 / 40;
		r = ww * 3 / 5;
		b = hh * 8 / 40; 
		mRoundView.layout(l, t, r, b);
		
		l = 0;
		t = hh * 8 / 40;
		r = ww * 3 / 5;
		b = hh * 12 / 40; 
		mSubRoundView.layout(l, t, r, b);
		
		l = 0;
		t = hh * 12 / 40;
		r = ww * 3 / 5;
		b = hh * 16 / 40; 
		mAthleteRegionView.layout(l, t, r, b);
		
		l = 0;
		t = hh * 16 / 40;
		r = ww * 3 / 5;
		b = hh * 20 / 40; 
		mAthleteNameView.layout(l, t, r, b);
		
		l = ww * 3 / 5;
		t = 0;
		r = ww;
		b = hh * 19 / 20;
		mJudgePanelView.layout(l, t, r, b);
	}
	
	@Override
	public String GetMatchName() {
		return "WuShu TaoLu";
	}
	
	@Override
	public int GetMatchSettingsButtonID() {
		return R.drawable.btn_matchtimer_more_t_middle;
	}

	@Override
	public void ShowMatchSettingsView() {
		// On OK the id is read back from Settings, not from the dialog, and only then is the label
		// refreshed. Cancel leaves both the id and the label as they are.
		WuShuTaoLuStandardModifyIdDialog.ShowModifyIdDialog(getContext(),
				this,
				new WuShuTaoLuStandardModifyIdDialog.OnClickOKListener() {
					@Override
					public void onClickOK() {
				        LoadSettings();
				        mIDView.UpdateHintText(Integer.toString(mId));
					}
				},
				new WuShuTaoLuStandardModifyIdDialog.OnClickCancelListener() {
					@Override
					public void onClickCancel() {
						//Do nothing
					}
				});
	}
	
	@Override
	public void CloseScoreboard() {
		// The dialog is closed through a static call, so no reference to it is kept here.
		WuShuTaoLuStandardModifyIdDialog.Close();
	}

	@Override
	public void ProcessOpenScoreboardCommand(Document pDocument) {
		// getElementsByTagName matches "info" elements at any depth. A missing "name" attribute
		// gives an empty string, which matches no branch. If two elements carry the same name, the
		// later one's value is what remains shown.
		NodeList infoNodeList = pDocument.getDocumentElement().getElementsByTagName("info");
		
		for (int i = 0; i < infoNodeList.getLength(); i++) {
			Element infoElement = (Element) infoNodeList.item(i);
			if (infoElement.getAttribute("name").equals("CPT:Round")) {
				mRoundView.UpdateHintText(infoElement.getAttribute("value"));
			} else if (infoElement.getAttribute("name").equals("CPT:SubRound")) {
				mSubRoundView.UpdateHintText(infoElement.getAttribute("value"));
			} else if (infoElement.getAttribute("name").equals("Athlete:Region")) {
				mAthleteRegionView.UpdateHintText(infoElement.getAttribute("value"));
			} else if (infoElement.getAttribute("name").equals("Athlete:Name")) {
				mAthleteNameView.UpdateHintText(infoElement.getAttribute("value"));
			}
		}
	}

	@Override
	public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {
		ScoreboardControllerTable scoreboardControllerTable;
		ScoreboardControllerCommand scoreboardControllerCommand;
		
		for (int i = 0; i < pScoreboardController.GetTableCount(); i++) {
			scoreboardControllerTable = pScoreboardController.GetTable(i);
			
			//Update Score
			if (scoreboardControllerTable.GetName().equals("RefereeScoreTable")) {
				for (int j = 0; j < scoreboardControllerTable.GetCommandCount(); j++) {
					scoreboardControllerCommand = scoreboardControllerTable.GetCommand(j);
					
					Map<String, String> map;
					map = scoreboardControllerTable.TableValueToMap(scoreboardControllerCommand.GetValue());
					
					// Scores meant for other judges are skipped. If several commands match, each
					// is passed to the panel in turn.
					int refereeid = Integer.parseInt(map.get("refereeid"));
					if (refereeid == mId) {
						mJudgePanelView.UpdateScore(map.get("score"));
					}
				}
			}
		}
	}

	@Override
	public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event) {
		// The return value is the panel's answer to whether the key was handled.
		return mJudgePanelView.ProcessPCKeyboardKeyPressed(keyCode, event);
	}

	public void ConfirmScore(String pScore) {
		// Each call builds a fresh operator holding a single command and sends it at once. The id
		// goes in the last argument so the receiver can tell which judge sent it.
		RefereeOperator refereeOperator = new RefereeOperator(mCommunicateController);
		refereeOperator.AppendCommand("ConfirmScore", pScore, null, Integer.toString(mId));
		refereeOperator.SendCommand();
	}
	
	public void CancelScore() {
		RefereeOperator refereeOperator = new RefereeOperator(mCommunicateController);
		// A cancel carries an empty score string.
		refereeOperator.AppendCommand("CancelScore", "", null, Integer.toString(mId));
		refereeOperator.SendCommand();
	}
}
