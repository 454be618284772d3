/*
 * Draws a judge's panel for a team knockout breaking match: a row of eight round selectors above
 * three winner choices, RED, BLUE and TIE, each placed at fixed fractions of the view's size.
 * Touching a round makes it current in mRound and recolors both rows. Touching a winner sends an
 * UpdateJudgeScore command for the current round and this judge, but changes no local state. The
 * eight per-round winners are only cleared by Initialize or filled from RefereeScoreTable rows
 * passed to ProcessControlScoreboardCommand, so a vote is highlighted only once it comes back in
 * that table.
 */
package com.alvilia.ultrascorecontroller.breaking;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTableItem;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;

import org.w3c.dom.Document;

/**
 * Relies on mJudgeCode, mContestID and the two communicate controllers inherited from
 * BreakingBaseScoreboardView; the round boxes get no background color from this class until
 * Initialize or a round click runs SetRound.
 */
public class BreakingTeamKnockoutScoreboardView extends BreakingBaseScoreboardView
{
	/**
	 * Round selectors in left-to-right order across the top row; the click handler and SetRound
	 * compare against these exact objects by reference.
	 */
	private HintTextView mRound1View = null; // 第一回合
	private HintTextView mRound2View = null; // 第二回合
	private HintTextView mRound3View = null; // 第三回合
	private HintTextView mRound4View = null; // 第四回合
	private HintTextView mRound5View = null; // 第五回合
	private HintTextView mRound6View = null; // 第六回合
	private HintTextView mRound7View = null; // 第七回合
	private HintTextView mRound8View = null; // 第八回合

	/**
	 * The clicked view is matched by identity against the eight round views, and a view that
	 * matches none of them is ignored; SetRound then stores the round and redraws both rows.
	 */
	private OnClickListener mRoundViewClick = new OnClickListener() // 選擇回合的事件
	{
		@Override
		public void onClick(View v) 
		{
			if (mRound1View == v) // 選擇第一回合
			{
				SetRound(1);
			}
			else if (mRound2View == v) // 選擇第二回合
			{
				SetRound(2);
			}
			else if (mRound3View == v) // 選擇第三回合
			{
				SetRound(3);
			}
			else if (mRound4View == v) // 選擇第四回合
			{
				SetRound(4);
			}
			else if (mRound5View == v) // 選擇第五回合
			{
				SetRound(5);
			}
			else if (mRound6View == v) // 選擇第六回合
			{
				SetRound(6);
			}
			else if (mRound7View == v) // 選擇第七回合
			{
				SetRound(7);
			}
			else if (mRound8View == v) // 選擇第八回合
			{
				SetRound(8);
			}
		}
	};
	
	/**
	 * These are the winner choices; onLayout puts team B on the left and team A on the right.
	 */
	private HintTextView mTeamAWinView = null; // 隊伍A得勝
	private HintTextView mTeamBWinView = null; // 隊伍B得勝
	private HintTextView mTieView = null; // 打成平手
	
	private OnClickListener mWinnerSelectViewClick = new OnClickListener() // 選擇隊伍的事件
	{
		@Override
		public void onClick(View v) 
		{
			String winner = "";
			
			if (mTeamAWinView == v)
			{
				winner = "RED";
			}
			else if (mTeamBWinView == v)
			{
				winner = "BLUE";
			}
			else if (mTieView == v)
			{
				winner = "TIE";
			}
			else // 不可能
			{
				return;
			}

			// A new helper is built on each click, and the command has to be appended before
			// SendCommand is called.
			CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
			// The highlight is not changed here; it follows only when
			// ProcessControlScoreboardCommand receives a RefereeScoreTable row for this judge.
			operator.AppendSoftwareCommand(mContestID, "UpdateJudgeScore", winner, mRound.ReadValue(), mJudgeCode); // 送出本裁判在目前回合選的勝方
			operator.SendCommand();
		}
	};

	/**
	 * Holds 1 after Initialize(true) and otherwise whatever SetRound last wrote; UpdateScore
	 * ignores values outside 1 to 8 and leaves the winner colors as they were.
	 */
	private MatchData mRound = null; // 記錄目前的回合(第幾回合)
	/**
	 * Each winner store holds "RED", "BLUE", "TIE" or some other string, and UpdateScore shows any
	 * other string, including what Initialize(true) writes, as undecided.
	 */
	private MatchData mRound1Winner = null; // 記錄第一回合的勝方
	private MatchData mRound2Winner = null; // 記錄第二回合的勝方
	private MatchData mRound3Winner = null; // 記錄第三回合的勝方
	private MatchData mRound4Winner = null; // 記錄第四回合的勝方
	private MatchData mRound5Winner = null; // 記錄第五回合的勝方
	private MatchData mRound6Winner = null; // 記錄第六回合的勝方
	private MatchData mRound7Winner = null; // 記錄第七回合的勝方
	private MatchData mRound8Winner = null; // 記錄第八回合的勝方
	
	public BreakingTeamKnockoutScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, int pContestID) 
	{
		super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pContestID);

		mRound1View = new HintTextView(pContext); // 選擇第一回合
		mRound1View.UpdateHintText(pContext.getString(R.string.breaking_round1).toString()); // 設定第一回合的標題
		mRound1View.SetActiveColor("#000000"); // 設定第一回合有作用時的顏色
		mRound1View.setOnClickListener(mRoundViewClick); // 設定第一回合按下時的事件處理
		addView(mRound1View); // 增加第一回合選項的內容

		mRound2View = new HintTextView(pContext); // 選擇第二回合
		mRound2View.UpdateHintText(pContext.getString(R.string.breaking_round2).toString()); // 設定第二回合的標題
		mRound2View.SetActiveColor("#000000"); // 設定第二回合有作用時的顏色
		mRound2View.setOnClickListener(mRoundViewClick); // 設定第二回合按下時的事件處理
		addView(mRound2View); // 增加第二回合選項的內容

		mRound3View = new HintTextView(pContext); // 選擇第三回合
		mRound3View.UpdateHintText(pContext.getString(R.string.breaking_round3).toString()); // 設定第三回合的標題
		mRound3View.SetActiveColor("#000000"); // 設定第三回合有作用時的顏色
		mRound3View.setOnClickListener(mRoundViewClick); // 設定第三回合按下時的事件處理
		addView(mRound3View); // 增加第三回合選項的內容

		mRound4View = new HintTextView(pContext); // 選擇第四回合
		mRound4View.UpdateHintText(pContext.getString(R.string.breaking_round4).toString()); // 設定第四回合的標題
		mRound4View.SetActiveColor("#000000"); // 設定第四回合有作用時的顏色
		mRound4View.setOnClickListener(mRoundViewClick); // 設定第四回合按下時的事件處理
		addView(mRound4View); // 增加第四回合選項的內容

		mRound5View = new HintTextView(pContext); // 選擇第五回合
		mRound5View.UpdateHintText(pContext.getString(R.string.breaking_round5).toString()); // 設定第五回合的標題
		mRound5View.SetActiveColor("#000000"); // 設定第五回合有作用時的顏色
		mRound5View.setOnClickListener(mRoundViewClick); // 設定第五回合按下時的事件處理
		addView(mRound5View); // 增加第五回合選項的內容

		mRound6View = new HintTextView(pContext); // 選擇第六回合
		mRound6View.UpdateHintText(pContext.getString(R.string.breaking_round6).toString()); // 設定第六回合的標題
		mRound6View.SetActiveColor("#000000"); // 設定第六回合有作用時的顏色
		mRound6View.setOnClickListener(mRoundViewClick); // 設定第六回合按下時的事件處理
		addView(mRound6View); // 增加第六回合選項的內容

		mRound7View = new HintTextView(pContext); // 選擇第七回合
		mRound7View.UpdateHintText(pContext.getString(R.string.breaking_round7).toString()); // 設定第七回合的標題
		mRound7View.SetActiveColor("#000000"); // 設定第七回合有作用時的顏色
		mRound7View.setOnClickListener(mRoundViewClick); // 設定第七回合按下時的事件處理
		addView(mRound7View); // 增加第七回合選項的內容

		mRound8View = new HintTextView(pContext); // 選擇第八回合
		mRound8View.UpdateHintText(pContext.getString(R.string.breaking_round8).toString()); // 設定第八回合的標題
		mRound8View.SetActiveColor("#000000"); // 設定第八回合有作用時的顏色
		mRound8View.setOnClickListener(mRoundViewClick); // 設定第八回合按下時的事件處理
		addView(mRound8View); // 增加第八回合選項的內容

		// The labels are the same strings the click handler sends and UpdateScore compares: RED
		// stands for team A and BLUE for team B.
		mTeamAWinView = new HintTextView(pContext);
		mTeamAWinView.UpdateHintText("RED"); // 設定隊伍A名稱
		mTeamAWinView.setOnClickListener(mWinnerSelectViewClick); // 設定隊伍A得勝的事件處理
		addView(mTeamAWinView); // 增加隊伍A得勝選項的內容

		mTeamBWinView = new HintTextView(pContext);
		mTeamBWinView.UpdateHintText("BLUE"); // 設定隊伍B名稱
		mTeamBWinView.setOnClickListener(mWinnerSelectViewClick); // 設定隊伍B得勝的事件處理
		addView(mTeamBWinView); // 增加隊伍B得勝選項的內容

		mTieView = new HintTextView(pContext);
		mTieView.UpdateHintText("TIE"); // 設定打成平手
		mTieView.setOnClickListener(mWinnerSelectViewClick); // 設定打成平手的事件處理
		addView(mTieView); // 增加打成平手選項的內容
		
		// Each store is named from the runtime class name plus a fixed suffix, which keeps the
		// nine names distinct from one another.
		mRound = new MatchData(pContext, this.getClass().getName() + "_round");
		mRound1Winner = new MatchData(pContext, this.getClass().getName() + "_round1_winner");
		mRound2Winner = new MatchData(pContext, this.getClass().getName() + "_round2_winner");
		mRound3Winner = new MatchData(pContext, this.getClass().getName() + "_round3_winner");
		mRound4Winner = new MatchData(pContext, this.getClass().getName() + "_round4_winner");
		mRound5Winner = new MatchData(pContext, this.getClass().getName() + "_round5_winner");
		mRound6Winner = new MatchData(pContext, this.getClass().getName() + "_round6_winner");
		mRound7Winner = new MatchData(pContext, this.getClass().getName() + "_round7_winner");
		mRound8Winner = new MatchData(pContext, this.getClass().getName() + "_round8_winner");
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) 
	{
		int left = 0;
		int top = 0;
		int right = 0;
		int bottom = 0;
		// All positions are fractions of the view's own width and height in integer arithmetic,
		// which truncates. For a width of 1080, the first round box spans 54 to 162.
		int width = r - l;
		int height = b - t;

		// 設定各回合視界的位置與大小
		left = width * 5 / 100;
		top = height * 5 / 100;
		right = width * 15 / 100;
		bottom = height * 12 / 100;
		// 設定第一回合
		mRound1View.layout(left, top, right, bottom);

		// 設定第二回合
		left = width * 17 / 100;
		right = width * 27 / 100;
		mRound2View.layout(left, top, right, bottom);

		// 設定第三回合
		left = width * 29 / 100;
		right = width * 39 / 100;
		mRound3View.layout(left, top, right, bottom);

		// 設定第四回合
		left = width * 41 / 100;
		right = width * 51 / 100;
		mRound4View.layout(left, top, right, bottom);

		// 設定第五回合
		left = width * 53 / 100;
		right = width * 63 / 100;
		mRound5View.layout(left, top, right, bottom);

		// 設定第六回合
		left = width * 65 / 100;
		right = width * 75 / 100;
		mRound6View.layout(left, top, right, bottom);

		// 設定第七回合
		left = width * 77 / 100;
		right = width * 87 / 100;
		mRound7View.layout(left, top, right, bottom);

		// 設定第八回合
		left = width * 89 / 100;
		right = width * 99 / 100;
		mRound8View.layout(left, top, right, bottom);

		// 設定各隊伍得勝視界的位置與大小
		left = width * 5 / 100;
		top = height * 30 / 100;
		right = width * 25 / 100;
		bottom = height * 40 / 100;
		// 設定隊伍B
		mTeamBWinView.layout(left, top, right, bottom);
		
		left = width * 75 / 100;
		right = width * 95 / 100;
		mTeamAWinView.layout(left, top, right, bottom);
		
		left = width * 40 / 100;
		right = width * 60 / 100;
		mTieView.layout(left, top, right, bottom);
	}

	/**
	 * With pClearMatch true, the round resets to 1 and all eight winners are blanked before the
	 * redraw. With false, the stored round is read back and shown as it is. Either way SetRound
	 * runs, which also refreshes the winner colors.
	 */
	public void Initialize(boolean pClearMatch)
	{
		if (pClearMatch == true)
		{
			mRound.WriteIntValue(1);
			mRound1Winner.WriteValue("");
			mRound2Winner.WriteValue("");
			mRound3Winner.WriteValue("");
			mRound4Winner.WriteValue("");
			mRound5Winner.WriteValue("");
			mRound6Winner.WriteValue("");
			mRound7Winner.WriteValue("");
			mRound8Winner.WriteValue("");
		}
		
		SetRound(mRound.ReadIntValue());
	}

	public void ProcessOpenScoreboardCommand(Document pDocument)
	{

	}

	public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
	{
		ScoreboardControllerTable tabel = null;
		ScoreboardControllerTableItem record = null;
		int round = 0;
		int index = 0;
		String value = null;

		// If the table is missing, nothing changes. Otherwise only rows whose judgecode equals
		// this view's mJudgeCode are used, and a row with no judgecode value fails that test.
		tabel = pScoreboardController.FindTable("RefereeScoreTable");
		if (tabel != null) // 表格確實存在
		{
			for (index = 0; index < tabel.GetLineCount(); index++)
			{
				record = tabel.GetLine(index); // 取得某一列的資料

				value = record.GetValue("judgecode"); // 取得資料值
				if (mJudgeCode.equals(value) == false) // judgecode不吻合
				{
					continue;
				}
				
				value = record.GetValue("index"); // 取得資料值
				// The index column is parsed as the round number. A non-numeric value throws
				// NumberFormatException out of this method, and rows handled before it stay
				// written.
				round = Integer.valueOf(value);

				value = record.GetValue("score"); // 取得資料值

				// A round outside 1 to 8 writes nothing but still reaches the redraw below.
				if (round == 1)
				{
					mRound1Winner.WriteValue(value);
				}
				else if (round == 2)
				{
					mRound2Winner.WriteValue(value);
				}
				else if (round == 3)
				{
					mRound3Winner.WriteValue(value);
				}
				else if (round == 4)
				{
					mRound4Winner.WriteValue(value);
				}
				else if (round == 5)
				{
					mRound5Winner.WriteValue(value);
				}
				else if (round == 6)
				{
					mRound6Winner.WriteValue(value);
				}
				else if (round == 7)
				{
					mRound7Winner.WriteValue(value);
				}
				else if (round == 8)
				{
					mRound8Winner.WriteValue(value);
				}

				// The redraw runs after every matching row, but it shows only the current round's
				// vote. A row for round 2 while round 5 is current stores its value without
				// changing any color.
				UpdateScore();
			}
		}
	}
	
	@Override
	public void SetJudgeCode2(String pJudgeCode2)
	{
		super.SetJudgeCode2(pJudgeCode2);
	}

	/**
	 * Stores pRound first, then compares each box against the value read back from mRound. One box
	 * turns green for a value from 1 to 8, and every box stays grey for any other value.
	 */
	private void SetRound(int pRound) // 設定回合, pRound:第幾回合
	{
		mRound.WriteIntValue(pRound);
		
		int activecolor = Color.parseColor("#A3FFA9");
		int deactivecolor = Color.parseColor("#B0B0B0");
		mRound1View.setBackgroundColor((mRound.ReadIntValue() == 1)?(activecolor):(deactivecolor)); // 設定第一回合的選項底色
		mRound2View.setBackgroundColor((mRound.ReadIntValue() == 2)?(activecolor):(deactivecolor)); // 設定第二回合的選項底色
		mRound3View.setBackgroundColor((mRound.ReadIntValue() == 3)?(activecolor):(deactivecolor)); // 設定第三回合的選項底色
		mRound4View.setBackgroundColor((mRound.ReadIntValue() == 4)?(activecolor):(deactivecolor)); // 設定第四回合的選項底色
		mRound5View.setBackgroundColor((mRound.ReadIntValue() == 5)?(activecolor):(deactivecolor)); // 設定第五回合的選項底色
		mRound6View.setBackgroundColor((mRound.ReadIntValue() == 6)?(activecolor):(deactivecolor)); // 設定第六回合的選項底色
		mRound7View.setBackgroundColor((mRound.ReadIntValue() == 7)?(activecolor):(deactivecolor)); // 設定第七回合的選項底色
		mRound8View.setBackgroundColor((mRound.ReadIntValue() == 8)?(activecolor):(deactivecolor)); // 設定第八回合的選項底色
		
		UpdateScore();
	}

	/**
	 * Picks the winner store for the current round, colors the chosen option and grays the other
	 * two. For example, with round 3 current and "BLUE" stored in mRound3Winner, team B turns blue
	 * while team A and the tie choice turn grey.
	 */
	private void UpdateScore()
	{
		String vote = "";
		
		if (mRound.ReadIntValue() == 1)
		{
			vote = mRound1Winner.ReadValue();
		}
		else if (mRound.ReadIntValue() == 2)
		{
			vote = mRound2Winner.ReadValue();
		}
		else if (mRound.ReadIntValue() == 3)
		{
			vote = mRound3Winner.ReadValue();
		}
		else if (mRound.ReadIntValue() == 4)
		{
			vote = mRound4Winner.ReadValue();
		}
		else if (mRound.ReadIntValue() == 5)
		{
			vote = mRound5Winner.ReadValue();
		}
		else if (mRound.ReadIntValue() == 6)
		{
			vote = mRound6Winner.ReadValue();
		}
		else if (mRound.ReadIntValue() == 7)
		{
			vote = mRound7Winner.ReadValue();
		}
		else if (mRound.ReadIntValue() == 8)
		{
			vote = mRound8Winner.ReadValue();
		}
		else // 回合不在第一到第八回合之間
		{
			// Returning here leaves all three winner choices in whatever colors they had before.
			return;
		}

		if (vote.equals("RED")) // 投隊伍A
		{
			mTeamAWinView.setBackgroundColor(Color.parseColor("#FF0000"));
			mTeamBWinView.setBackgroundColor(Color.parseColor("#C0C0C0"));
			mTieView.setBackgroundColor(Color.parseColor("#C0C0C0"));
		}
		else if (vote.equals("BLUE")) // 投隊伍B
		{
			mTeamAWinView.setBackgroundColor(Color.parseColor("#C0C0C0"));
			mTeamBWinView.setBackgroundColor(Color.parseColor("#0000FF"));
			mTieView.setBackgroundColor(Color.parseColor("#C0C0C0"));
		}
		else if (vote.equals("TIE")) // 平手
		{
			mTeamAWinView.setBackgroundColor(Color.parseColor("#C0C0C0"));
			mTeamBWinView.setBackgroundColor(Color.parseColor("#C0C0C0"));
			mTieView.setBackgroundColor(Color.parseColor("#FFFF00"));
		}
		else // 資料未定
		{
			// Any string other than the three known ones, including a blank winner after
			// Initialize(true), grays all three choices.
			mTeamAWinView.setBackgroundColor(Color.parseColor("#C0C0C0"));
			mTeamBWinView.setBackgroundColor(Color.parseColor("#C0C0C0"));
			mTieView.setBackgroundColor(Color.parseColor("#C0C0C0"));
		}
	}
}
