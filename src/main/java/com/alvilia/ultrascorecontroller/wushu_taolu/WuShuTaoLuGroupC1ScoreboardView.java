/*
 * Shows one judge's C1 difficulty list as a grid of round tiles and lets the judge mark the
 * selected tile passed ("O") or failed ("X"), then commit or withdraw their scores.
 * ProcessControlScoreboardCommand rebuilds the tiles from the difficulty table, keeping only rows
 * whose judgecode matches this view's code, and updates the commit flag from the commit-status
 * table. Taps, the arrow buttons and numpad keys all move the shared mSelectedDifficultyIndex, and
 * RefreshSelectedDifficultyView draws a green ring around that tile. Pass and fail send a
 * CUpdateCode command, and the commit button sends CommitJudgeScore. SetJudgeCode must be called
 * before any table is processed, because the table filters call mJudgeCode.equals.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu;

import android.content.Context;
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

public class WuShuTaoLuGroupC1ScoreboardView extends ViewGroup {
	private Context mContext;
	private SoftwareCommunicateController mSoftwareCommunicateController = null;
	private MonsterCommunicateController mMonsterCommunicateController = null;
	private int mContestID = 0;
	private HintTextView mTextView;
	private CircleTextView mSelectedDifficultyView;
	private String mJudgeCode;

	/**
	 * Holds one entry per matching table row, in table order; mDifficultyViewList holds the tile
	 * for the same index, so both lists must stay the same length after each table update.
	 */
	private List<WuShuTaoLuDifficultyInfo> mDifficultyList = new ArrayList<WuShuTaoLuDifficultyInfo>();
	private List<CircleTextView> mDifficultyViewList = new ArrayList<CircleTextView>();
	/**
	 * Can point past the end of the list after a shorter table arrives; every reader checks the
	 * range first.
	 */
	private int mSelectedDifficultyIndex = 0;
	private Button mCommitButton = null;
	/**
	 * Persisted commit flag for this judge; it drives the green tint on the commit button.
	 */
	private MatchData mCommitted;
	private String mResult = "";

	private Button mButtonPrevious;
	private Button mButtonNext;

	public WuShuTaoLuGroupC1ScoreboardView(Context pContext,
			SoftwareCommunicateController pSoftwareCommunicateController,
			MonsterCommunicateController pMonsterCommunicateController,
			int pContestID) {
		super(pContext);
		mContext = pContext;
		mSoftwareCommunicateController = pSoftwareCommunicateController;
		mMonsterCommunicateController = pMonsterCommunicateController;
		mContestID = pContestID;

		// Added before the tiles, so the ring is drawn underneath them and shows only as a border
		// around the selected tile.
		mSelectedDifficultyView = new CircleTextView(pContext);
		mSelectedDifficultyView.SetActiveColor("#00FF00");
		mSelectedDifficultyView.UpdateOnOff(true);
		this.addView(mSelectedDifficultyView);

		mCommitButton = new Button(pContext);
		mCommitButton.setText("Commit");
		mCommitButton.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				Settings.Instance.GetDisplayHeight() / 20);
		mCommitButton.setOnClickListener(mCommitButtonClick);
		this.addView(mCommitButton);

		mTextView = new HintTextView(pContext);
		this.addView(mTextView);

		mButtonPrevious = new Button(pContext);
		mButtonPrevious.setText("<");
		mButtonPrevious.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				Settings.Instance.GetDisplayHeight() / 15);
		mButtonPrevious.setOnClickListener(mButtonPreviousClick);
		this.addView(mButtonPrevious);

		mButtonNext = new Button(pContext);
		mButtonNext.setText(">");
		mButtonNext.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				Settings.Instance.GetDisplayHeight() / 15);
		mButtonNext.setOnClickListener(mButtonNextClick);
		this.addView(mButtonNext);

		mButtonPass = new Button(pContext);
		mButtonPass.setText("O");
		mButtonPass.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				Settings.Instance.GetDisplayHeight() / 15);
		mButtonPass.setOnClickListener(mButtonPassClick);
		this.addView(mButtonPass);

		mButtonFail = new Button(pContext);
		mButtonFail.setText("X");
		mButtonFail.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				Settings.Instance.GetDisplayHeight() / 15);
		mButtonFail.setOnClickListener(mButtonFailClick);
		this.addView(mButtonFail);

		// Keyed by the class name plus "_committed", so the stored flag is shared by every
		// instance of this class.
		mCommitted = new MatchData(pContext, this.getClass().getName() + "_committed");
	}

	public void SetJudgeCode(String pJudgeCode) {
		mJudgeCode = pJudgeCode;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int xa, xc, xd;
		int ya, yc, yd;
		int width = r - l;
		int height = b - t;
		
		int l1 = 0;
		// Tiles use the left 70% of the width, from 20% of the height to the bottom; on a 1000x600
		// view that is x 0..700, y 120..600.
		int t1 = height * 20 / 100;
		int r1 = width * 70 / 100;
		int b1 = height * 100 / 100;
		AlignDifficultyViewList(l1, t1, r1, b1);

		// The commit button sits inside the tile area's lower-left corner (x 0..200, y 480..570 on
		// a 1000x600 view), so it is laid out over any tiles there.
		xa = 0;
		ya = height * 80 / 100;
		xc = width * (20) / 100;
		yc = height * 95 / 100;
		mCommitButton.layout(xa, ya, xc, yc);

		// The right 30% column holds the hint text on top, then the previous/next row at 20..40%
		// height and the pass/fail row at 60..80%.
		xa = width * (70) / 100;
		ya = 0;
		xc = width * 100 / 100;
		yc = height * 20 / 100;
		mTextView.layout(xa, ya, xc,
				yc);

		xa = width * (70) / 100;
		ya = height * 20 / 100;
		xc = width * (85) / 100;
		yc = height * 40 / 100;
		mButtonPrevious.layout(xa, ya, xc, yc);

		xa = width * (85) / 100;
		ya = height * 20 / 100;
		xc = width * (100) / 100;
		yc = height * 40 / 100;
		mButtonNext.layout(xa, ya, xc, yc);

		xa = width * (70) / 100;
		ya = height * 60 / 100;
		xc = width * (85) / 100;
		yc = height * 80 / 100;
		mButtonPass.layout(xa, ya, xc, yc);

		xa = width * (85) / 100;
		ya = height * 60 / 100;
		xc = width * (100) / 100;
		yc = height * 80 / 100;
		mButtonFail.layout(xa, ya, xc, yc);
	}

	/**
	 * Tiles are square, one seventh of the area width, and wrap when the next tile would pass r1.
	 * With a 700 px area, tiles are 100 px and wrap after seven per row, because 700 + 100 > 700.
	 */
	private void AlignDifficultyViewList(int l1, int t1, int r1, int b1) {
		int width = (r1 - l1) / 7;
		int xa = l1;
		int ya = t1;
		for(int i = 0; i < mDifficultyViewList.size(); i++) {
			CircleTextView circleTextView = mDifficultyViewList.get(i);
			circleTextView.layout(xa, ya, xa + width, ya + width);
			
			xa += width;
			if (xa + width > r1) {
				xa = l1;
				ya += width;
			}
		}
		// The ring follows a tile's current bounds, so it must be placed again after every tile
		// layout.
		RefreshSelectedDifficultyView();
	}
	
	private void RefreshSelectedDifficultyView() {
		if (mSelectedDifficultyIndex >= 0 && mSelectedDifficultyIndex < mDifficultyViewList.size()) {
			CircleTextView difficultyView = mDifficultyViewList.get(mSelectedDifficultyIndex);
			// Extends the ring 5 px beyond the tile on each side, so a 100 px tile gets a 110 px
			// ring.
			mSelectedDifficultyView.layout(
					difficultyView.getLeft() - 5,
					difficultyView.getTop() - 5,
					difficultyView.getRight() + 5,
					difficultyView.getBottom() + 5);
			mSelectedDifficultyView.SetVisible(true);
		} else {
			mSelectedDifficultyView.SetVisible(false);
		}
	}

	/**
	 * With pClearMatch the stored flag is reset first, so the button always ends up untinted.
	 * Otherwise the tint follows the flag left from earlier.
	 */
	public void Initialize(boolean pClearMatch) {
		if (pClearMatch) {
			mCommitted.WriteBoolValue(false);
		}
		if (mCommitted.ReadBoolValue()) {
			mCommitButton.getBackground().setColorFilter(0xFF00FF00, PorterDuff.Mode.MULTIPLY);
		} else {
			mCommitButton.getBackground().clearColorFilter();
		}
	}

	private View.OnClickListener mCommitButtonClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			// Sends the opposite of the stored flag but does not write it; the tint changes only
			// when a later commit-status table reports the new state.
			CommunicateHelper cmdHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
			if (!mCommitted.ReadBoolValue()) {
				cmdHelper.AppendSoftwareCommand(mContestID, "CommitJudgeScore", "true", "", mJudgeCode);
			} else {
				cmdHelper.AppendSoftwareCommand(mContestID, "CommitJudgeScore", "false", "", mJudgeCode);
			}
			cmdHelper.SendCommand();
		}
	};

	public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {
		ScoreboardControllerTable table = pScoreboardController.FindTable("C1RefereeDifficultyTable");
		if (table != null) {
			// The list is rebuilt from scratch each time. A row whose id is not an integer makes
			// parseInt throw NumberFormatException and stops the rebuild partway.
			mDifficultyList.clear();
			for(int i=0; i < table.GetLineCount(); i++) {
				ScoreboardControllerTableItem line = table.GetLine(i);
				String judgeCode = line.GetValue("judgecode");
				if (mJudgeCode.equals(judgeCode)) {
					WuShuTaoLuDifficultyInfo difficultyInfo = new WuShuTaoLuDifficultyInfo();
					difficultyInfo.SetId(Integer.parseInt(line.GetValue("id")));
					difficultyInfo.SetTime(line.GetValue("time"));
					difficultyInfo.SetCode(line.GetValue("code"));
					difficultyInfo.SetScore(line.GetValue("score"));
					difficultyInfo.SetResult(line.GetValue("result"));
					mDifficultyList.add(difficultyInfo);
				}
			}

			// Existing tiles are reused by index and new ones are created only for extra rows. For
			// example, going from 3 to 5 rows keeps tiles 0..2 and adds tiles 3 and 4.
			for(int index = 0; index < mDifficultyList.size(); index++) {
				WuShuTaoLuDifficultyInfo difficultyInfo = mDifficultyList.get(index);
				CircleTextView difficultyView;
				if (index >= mDifficultyViewList.size()) {
					difficultyView = new CircleTextView(mContext);
					difficultyView.setOnClickListener(mDifficultyViewClick);
					this.addView(difficultyView);
					mDifficultyViewList.add(difficultyView);
				} else {
					difficultyView = mDifficultyViewList.get(index);
				}
				difficultyView.UpdateText(difficultyInfo.GetCode());
				// Only exact "O" or "X" light a tile, dark green or brown. Any other result,
				// including an empty one, shows the tile off.
				if (difficultyInfo.GetResult().equals("O")) {
					difficultyView.SetActiveColor("#007F0E");
					difficultyView.UpdateOnOff(true);
				} else if (difficultyInfo.GetResult().equals("X")) {
					difficultyView.SetActiveColor("#7F3300");
					difficultyView.UpdateOnOff(true);
				} else {
					difficultyView.UpdateOnOff(false);
				}
			}
			// Surplus tiles are removed from the end until the two lists match in length, so 5
			// tiles against 2 rows removes tiles 4 and 3, then 2.
			while (mDifficultyList.size() < mDifficultyViewList.size()) {
				CircleTextView difficultyView = mDifficultyViewList.get(mDifficultyViewList.size() - 1);
				this.removeView(difficultyView);
				mDifficultyViewList.remove(mDifficultyViewList.size() - 1);
			}
			
			// Measures again at the current size and lays out at the current bounds, so new tiles
			// get positions without waiting for a layout pass from the parent.
			this.measure(
					MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), MeasureSpec.EXACTLY), 
					MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), MeasureSpec.EXACTLY));
			this.layout(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
		}

		table = pScoreboardController.FindTable("RefereeCommitStatusTable");
		if (table != null) {
			for(int i=0; i < table.GetLineCount(); i++) {
				ScoreboardControllerTableItem line = table.GetLine(i);
				String judgeCode = line.GetValue("judgecode");
				if (mJudgeCode.equals(judgeCode)) {
					// Any value other than exactly "true" is stored as not committed.
					if (line.GetValue("committed").equals("true")) {
						mCommitted.WriteBoolValue(true);
					} else {
						mCommitted.WriteBoolValue(false);
					}
					if (mCommitted.ReadBoolValue()) {
						mCommitButton.getBackground().setColorFilter(0xFF00FF00, PorterDuff.Mode.MULTIPLY);
					} else {
						mCommitButton.getBackground().clearColorFilter();
					}
				}
			}
		}
	}

	/**
	 * Numpad 0 passes and numpad dot fails the selected difficulty, and numpad Enter steps the
	 * selection forward. Returns true only for these three keys.
	 */
	public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_NUMPAD_0) {
			SetCurrentDifficultyPassed();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_NUMPAD_DOT) {
			SetCurrentDifficultyFailed();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
			// Enter on an empty list is consumed without change, which also keeps get() below from
			// running on an empty list.
			if (mDifficultyList.size() == 0) {
				return true;
			}
			mSelectedDifficultyIndex++;
			// Wraps to the first tile, so with 3 entries the selection goes 1, 2, 0.
			if (mSelectedDifficultyIndex >= mDifficultyList.size()) {
				mSelectedDifficultyIndex = 0;
			}
			WuShuTaoLuDifficultyInfo difficultyInfo = mDifficultyList.get(mSelectedDifficultyIndex);
			// Results other than "O" or "X" clear the hint, where a tap or the arrow buttons would
			// show the raw result string.
			if (difficultyInfo.GetResult().equals("O")) {
				mResult = "O";
			} else if (difficultyInfo.GetResult().equals("X")) {
				mResult = "X";
			} else {
				mResult = "";
			}
			mTextView.UpdateHintText(mResult);
			RefreshSelectedDifficultyView();
			return true;
		}
		return false;
	}

	private View.OnClickListener mDifficultyViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			for(int index = 0; index < mDifficultyViewList.size(); index++) {
				CircleTextView difficultyView = mDifficultyViewList.get(index);
				// The view is found by identity, so this works only for tiles still in
				// mDifficultyViewList.
				if (difficultyView == v) {
					mSelectedDifficultyIndex = index;
					WuShuTaoLuDifficultyInfo difficultyInfo = mDifficultyList.get(mSelectedDifficultyIndex);
					mResult = difficultyInfo.GetResult();
					mTextView.UpdateHintText(mResult);
				}
			}
			RefreshSelectedDifficultyView();
		}
	};

	private View.OnClickListener mButtonPreviousClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			// The upper bound lets an index just past the end (after the list shrank) step back
			// onto the last entry. For example, index 3 with 3 entries moves to 2.
			if (mSelectedDifficultyIndex > 0 && mSelectedDifficultyIndex < mDifficultyList.size() + 1) {
				mSelectedDifficultyIndex--;
				WuShuTaoLuDifficultyInfo difficultyInfo = mDifficultyList.get(mSelectedDifficultyIndex);
				mResult = difficultyInfo.GetResult();
				mTextView.UpdateHintText(mResult);
				RefreshSelectedDifficultyView();
			}
		}
	};

	private View.OnClickListener mButtonNextClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Sound.Instance.PlayClickSound();
			// Stops at the last entry without wrapping. An index past the end leaves the selection
			// unchanged.
			if (mSelectedDifficultyIndex >= 0 && mSelectedDifficultyIndex < mDifficultyList.size() - 1) {
				mSelectedDifficultyIndex++;
				WuShuTaoLuDifficultyInfo difficultyInfo = mDifficultyList.get(mSelectedDifficultyIndex);
				mResult = difficultyInfo.GetResult();
				mTextView.UpdateHintText(mResult);
				RefreshSelectedDifficultyView();
			}
		}
	};

	private Button mButtonPass;

	private View.OnClickListener mButtonPassClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SetCurrentDifficultyPassed();
		}
	};

	private Button mButtonFail;

	private View.OnClickListener mButtonFailClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SetCurrentDifficultyFailed();
		}
	};

	/**
	 * The hint shows "O" right away, but the tile's color changes only when a later table reports
	 * the result. With no valid selection, nothing is sent.
	 */
	private void SetCurrentDifficultyPassed() {
		Sound.Instance.PlayClickSound();
		mResult = "O";
		mTextView.UpdateHintText("O");
		if (mSelectedDifficultyIndex >= 0 && mSelectedDifficultyIndex < mDifficultyList.size()) {
			WuShuTaoLuDifficultyInfo difficultyInfo = mDifficultyList.get(mSelectedDifficultyIndex);
			CommunicateHelper cmdHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
			cmdHelper.AppendSoftwareCommand(mContestID, "CUpdateCode", "O", Integer.toString(difficultyInfo.GetId()), mJudgeCode);
			cmdHelper.SendCommand();
		}
		// advance to the next difficulty if it has no result yet
		if (mSelectedDifficultyIndex >= 0 && mSelectedDifficultyIndex < mDifficultyList.size() - 1) {
			WuShuTaoLuDifficultyInfo difficultyInfo = mDifficultyList.get(mSelectedDifficultyIndex + 1);
			if (difficultyInfo.GetResult().length() == 0) {
				mSelectedDifficultyIndex++;
				mResult = "";
				mTextView.UpdateHintText("");
				RefreshSelectedDifficultyView();
			}
		}
	}

	/**
	 * Same steps as SetCurrentDifficultyPassed, but sends and shows "X".
	 */
	private void SetCurrentDifficultyFailed() {
		Sound.Instance.PlayClickSound();
		mResult = "X";
		mTextView.UpdateHintText("X");
		if (mSelectedDifficultyIndex >= 0 && mSelectedDifficultyIndex < mDifficultyList.size()) {
			WuShuTaoLuDifficultyInfo difficultyInfo = mDifficultyList.get(mSelectedDifficultyIndex);
			CommunicateHelper cmdHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
			cmdHelper.AppendSoftwareCommand(mContestID, "CUpdateCode", "X", Integer.toString(difficultyInfo.GetId()), mJudgeCode);
			cmdHelper.SendCommand();
		}
		// advance to the next difficulty if it has no result yet
		if (mSelectedDifficultyIndex >= 0 && mSelectedDifficultyIndex < mDifficultyList.size() - 1) {
			WuShuTaoLuDifficultyInfo difficultyInfo = mDifficultyList.get(mSelectedDifficultyIndex + 1);
			if (difficultyInfo.GetResult().length() == 0) {
				mSelectedDifficultyIndex++;
				mResult = "";
				mTextView.UpdateHintText("");
				RefreshSelectedDifficultyView();
			}
		}
	}
}
