/*
 * Shows one referee's difficulty entries as a grid of circle cells, with a hint box, previous/next
 * buttons and pass/fail buttons beside it. ProcessControlScoreboardCommand fills mDifficultyList
 * from the CRefereeDifficultyTable rows whose referee id matches this view's id, then creates,
 * reuses or removes cells so that cell i shows entry i. The click handlers share
 * mSelectedDifficultyIndex: tapping a cell or stepping moves it, and the hint shows O, X or
 * nothing for the selected entry's stored result. Pass and fail send a CUpdateCode command and may
 * step to the next entry, while the stored results change only when a new table arrives.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alvilia.ultrascorecontroller.RefereeOperator;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.communicate.CommunicateController;
import com.alvilia.ultrascorecontroller.scoreboard.CircleTextView;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.sound.Sound;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WuShuTaoLuGroupCScoreboardView extends ViewGroup
{
	/**
	 * Kept so that cells can be created later, when a difficulty table arrives.
	 */
	private Context mContext;
	/**
	 * Compared against the referee id of each incoming row, and sent as the last argument of every
	 * CUpdateCode command.
	 */
	private int mId;
	private CommunicateController mCommunicateController;
	/**
	 * Entries and cells are parallel: after each table is processed, cell i shows entry i, and the
	 * click handlers rely on this when they read an entry by the selected index.
	 */
	private List<WuShuTaoLuDifficultyInfo> mDifficultyList = new ArrayList<WuShuTaoLuDifficultyInfo>();
	private List<CircleTextView> mDifficultyViewList = new ArrayList<CircleTextView>();
	/**
	 * Green highlight placed 5 pixels around the selected cell; it stays switched on and is only
	 * shown or hidden.
	 */
	private CircleTextView mSelectedDifficultyView;
	/**
	 * Index into both lists; it can point past the end when a new table is shorter than the old
	 * one, and the highlight is then hidden.
	 */
	private int mSelectedDifficultyIndex = 0;
	private HintTextView mTextView;
	private Button mButtonPrevious;
	private Button mButtonNext;
	private Button mButtonPass;
	private Button mButtonFail;
	
	/**
	 * Text currently shown in the hint box: "O" for passed, "X" for failed and empty otherwise.
	 */
	private String mResult = "";
	
	public WuShuTaoLuGroupCScoreboardView(Context pContext, int pId, CommunicateController pCommunicateController)
	{
		super(pContext);
		
		mContext = pContext;
		mId = pId;
		mCommunicateController = pCommunicateController;

		mTextView = new HintTextView(pContext);
		addView(mTextView);
		
		// Previous Difficulty Button
    	mButtonPrevious = new Button(pContext);
    	mButtonPrevious.setText("<");
    	// Unit 0 is pixels, so the label is a twenty-second of the display height, about 49 px on
    	// a display 1080 px tall.
    	mButtonPrevious.setTextSize(0, Settings.Instance.GetDisplayHeight() / 22);
    	mButtonPrevious.setOnClickListener(mButtonPreviousClick);
    	addView(mButtonPrevious);
    	
    	// Next Difficulty Button
    	mButtonNext = new Button(pContext);
    	mButtonNext.setText(">");
    	mButtonNext.setTextSize(0, Settings.Instance.GetDisplayHeight() / 22);
    	mButtonNext.setOnClickListener(mButtonNextClick);
    	addView(mButtonNext);
		
    	// Pass Button
    	mButtonPass = new Button(pContext);
    	mButtonPass.setText("O");
    	mButtonPass.setTextSize(0, Settings.Instance.GetDisplayHeight() / 22);
    	mButtonPass.setOnClickListener(mButtonPassClick);
    	addView(mButtonPass);
    	
    	// Fail Button
    	mButtonFail = new Button(pContext);
    	mButtonFail.setText("X");
    	mButtonFail.setTextSize(0, Settings.Instance.GetDisplayHeight() / 22);
    	mButtonFail.setOnClickListener(mButtonFailClick);
    	addView(mButtonFail);
    	
		// Added before any cell, so in the default child drawing order it is drawn beneath the
		// cells and shows as a ring around the selected one.
		mSelectedDifficultyView = new CircleTextView(pContext);
		mSelectedDifficultyView.SetActiveColor("#00FF00");
		mSelectedDifficultyView.UpdateOnOff(true);
    	addView(mSelectedDifficultyView);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
        // Puts the grid on the left 60% of the width, less a width/15 gap, below the top fifth.
        // The right column is split into fifths: hint in the first, previous/next in the second,
        // pass/fail in the fourth, with the third and fifth left empty. For width 1000 and height
        // 500 the grid spans 0..534 from y 100, the hint spans 600..1000 by 0..100, previous is
        // 600..800 and next 800..1000 by 100..200, and pass and fail sit at y 300..400.
        int width = r - l;
        int height = b - t;

    	int leftPos;
    	int topPos;
    	int rightPos;
    	int bottomPos;

        leftPos = 0;
		topPos = height * 1 / 5;
		rightPos = width * 6 / 10 - width / 15;
		bottomPos = height;
		AlignDifficultyViewList(leftPos, topPos, rightPos, bottomPos);
	
		leftPos = width * 6 / 10;
		topPos = 0;
		rightPos = width;
		bottomPos = height * 1 / 5;
		mTextView.layout(leftPos, topPos, rightPos, bottomPos);
		
		leftPos = width * 6 / 10;
		topPos = height * 1 / 5;
		rightPos = width * 8 / 10;
		bottomPos = height * 2 / 5;
		mButtonPrevious.layout(leftPos, topPos, rightPos, bottomPos);
		
		leftPos = width * 8 / 10;
		topPos = height * 1 / 5;
		rightPos = width * 10 / 10;
		bottomPos = height * 2 / 5;
		mButtonNext.layout(leftPos, topPos, rightPos, bottomPos);
		
		leftPos = width * 6 / 10;
		topPos = height * 3 / 5;
		rightPos = width * 8 / 10;
		bottomPos = height * 4 / 5;
		mButtonPass.layout(leftPos, topPos, rightPos, bottomPos);
		
		leftPos = width * 8 / 10;
		topPos = height * 3 / 5;
		rightPos = width * 10 / 10;
		bottomPos = height * 4 / 5;
		mButtonFail.layout(leftPos, topPos, rightPos, bottomPos);
    }
	
	private void AlignDifficultyViewList(int pLeft, int pTop, int pRight, int pBottom)
	{
		// Cells are square, a fifth of the area width. A row wraps when the next cell would pass
		// the right edge, so width 534 (size 106) and width 500 (size 100) both fit five per row.
		// Rows are not limited by pBottom.
		int size = (pRight - pLeft) / 5;
		
		int left = pLeft;
		int top = pTop;
		for (int i = 0; i < mDifficultyViewList.size(); i++)
		{
			CircleTextView view = mDifficultyViewList.get(i);
			view.layout(left, top, left + size, top + size);
			
			left += size;
			if (left + size > pRight)
			{
				left = pLeft;
				top += size;
			}
		}
	
		// The highlight copies the selected cell's bounds, so it has to be refreshed after the
		// cells are placed.
		RefreshSelectedDifficultyView();
	}
	
	private void RefreshSelectedDifficultyView()
	{
		// Out of range covers an empty list (index 0, size 0) and a list that shrank under the
		// selection; in both cases the highlight is hidden.
		if ((mSelectedDifficultyIndex >= 0) && (mSelectedDifficultyIndex < mDifficultyViewList.size()))
		{
			CircleTextView view = mDifficultyViewList.get(mSelectedDifficultyIndex);
			
			// Grows the cell's rectangle by 5 pixels on every side, e.g. a cell at 106..212
			// becomes 101..217.
			mSelectedDifficultyView.layout(view.getLeft() - 5, view.getTop() - 5, view.getRight() + 5, view.getBottom() + 5);
			
			mSelectedDifficultyView.SetVisible(true);
		}
		else
		{
			mSelectedDifficultyView.SetVisible(false);
		}
	}
	
	private OnClickListener mDifficultyViewClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			// Finds the tapped cell by identity; its position is also the matching entry's index
			// because both lists are kept parallel.
			for (int i = 0; i < mDifficultyViewList.size(); i++)
			{
				CircleTextView view = mDifficultyViewList.get(i);
				if (view == v)
				{
					mSelectedDifficultyIndex = i;

					WuShuTaoLuDifficultyInfo difficultyInfo = mDifficultyList.get(mSelectedDifficultyIndex);
					if (difficultyInfo.GetResult().equals("passed"))
	    			{
	    				mResult = "O";
	    			}
					else if (difficultyInfo.GetResult().equals("failed"))
					{
						mResult = "X";
					}
					else
					{
						mResult = "";
					}
					
					mTextView.UpdateHintText(mResult);
				}
			}

			// Runs even when no cell matched, and then only re-places the highlight.
			RefreshSelectedDifficultyView();
		}
	};
	
	private OnClickListener mButtonPreviousClick = new OnClickListener()
	{
    	public void onClick(View v)
    	{
            // Sound Clicking
    		Sound.Instance.PlayClickSound();

    		// Allows an index up to one past the end, so the selection can be brought back into
    		// range: with three entries and index 3 it steps to 2. Index 0, or an index further
    		// out, does nothing.
    		if ((mSelectedDifficultyIndex > 0) && (mSelectedDifficultyIndex < mDifficultyList.size() + 1))
    		{
    			mSelectedDifficultyIndex--;
    			
    			WuShuTaoLuDifficultyInfo difficultyInfo = mDifficultyList.get(mSelectedDifficultyIndex);
    			if (difficultyInfo.GetResult().equals("passed"))
    			{
    				mResult = "O";
    			}
    			else if (difficultyInfo.GetResult().equals("failed"))
    			{
    				mResult = "X";
				}
    			else
    			{
    				mResult = "";
				}

    			mTextView.UpdateHintText(mResult);
    			
    			RefreshSelectedDifficultyView();
    		}
    	}
    };
	
    private OnClickListener mButtonNextClick = new OnClickListener()
	{
    	public void onClick(View v)
    	{
            // Sound Clicking
    		Sound.Instance.PlayClickSound();

    		// Stops at the last entry: with three entries, index 2 fails 2 < 2 and stays put. An
    		// empty list gives size - 1 = -1, so nothing moves.
    		if ((mSelectedDifficultyIndex >= 0) && (mSelectedDifficultyIndex < mDifficultyList.size() - 1))
    		{
    			mSelectedDifficultyIndex++;

    			WuShuTaoLuDifficultyInfo difficultyInfo = mDifficultyList.get(mSelectedDifficultyIndex);
    			if (difficultyInfo.GetResult().equals("passed"))
    			{
    				mResult = "O";
    			}
    			else if (difficultyInfo.GetResult().equals("failed"))
    			{
    				mResult = "X";
				}
    			else
    			{
    				mResult = "";
				}

    			mTextView.UpdateHintText(mResult);
    			
    			RefreshSelectedDifficultyView();
    		}
    	}
    };
	
    private OnClickListener mButtonPassClick = new OnClickListener()
	{
    	public void onClick(View v)
    	{
            // Sound Clicking
    		Sound.Instance.PlayClickSound();

    		// The hint shows O at once, even when no entry is selected and nothing is sent.
    		mResult = "O";
    		mTextView.UpdateHintText(mResult);

			if ((mSelectedDifficultyIndex >= 0) && (mSelectedDifficultyIndex < mDifficultyList.size()))
    		{
    			WuShuTaoLuDifficultyInfo difficultyInfo = mDifficultyList.get(mSelectedDifficultyIndex);
    			
    			RefereeOperator operator = new RefereeOperator(mCommunicateController);
        		// The arguments are the result word, the entry's id and this view's id. The local
        		// entry keeps its old result until the controller sends the table back.
        		operator.AppendCommand("CUpdateCode", "passed", Integer.toString(difficultyInfo.GetId()), Integer.toString(mId));
        		operator.SendCommand();
			}

			// Advances only when the selection is not on the last entry and the selected entry had
			// no result before this press, read from the unchanged local copy. Marking an entry
			// that was already judged leaves the selection in place.
			if ((mSelectedDifficultyIndex >= 0) && (mSelectedDifficultyIndex < mDifficultyList.size() - 1))
    		{
    			WuShuTaoLuDifficultyInfo difficultyInfo = mDifficultyList.get(mSelectedDifficultyIndex);
    			if (difficultyInfo.GetResult().length() == 0)
    			{
    				mSelectedDifficultyIndex++;

    				WuShuTaoLuDifficultyInfo difficultyInfo2 = mDifficultyList.get(mSelectedDifficultyIndex);
        			if (difficultyInfo2.GetResult().equals("passed"))
        			{
        				mResult = "O";
        			}
        			else if (difficultyInfo2.GetResult().equals("failed"))
        			{
        				mResult = "X";
    				}
        			else
        			{
        				mResult = "";
    				}

        			mTextView.UpdateHintText(mResult);
        			
        			RefreshSelectedDifficultyView();
    			}
    		}
    	}
    };
	
    private OnClickListener mButtonFailClick = new OnClickListener()
	{
    	public void onClick(View v)
    	{
            // Sound Clicking
    		Sound.Instance.PlayClickSound();

    		// Follows the pass handler with "X" and "failed"; the same range checks and the same
    		// advance rule apply.
    		mResult = "X";
    		mTextView.UpdateHintText(mResult);

			if ((mSelectedDifficultyIndex >= 0) && (mSelectedDifficultyIndex < mDifficultyList.size()))
    		{
    			WuShuTaoLuDifficultyInfo difficultyInfo = mDifficultyList.get(mSelectedDifficultyIndex);
    			
    			RefereeOperator operator = new RefereeOperator(mCommunicateController);
        		operator.AppendCommand("CUpdateCode", "failed", Integer.toString(difficultyInfo.GetId()), Integer.toString(mId));
        		operator.SendCommand();
			}

			if ((mSelectedDifficultyIndex >= 0) && (mSelectedDifficultyIndex < mDifficultyList.size() - 1))
    		{
    			WuShuTaoLuDifficultyInfo difficultyInfo = mDifficultyList.get(mSelectedDifficultyIndex);
    			if (difficultyInfo.GetResult().length() == 0)
    			{
    				mSelectedDifficultyIndex++;

    				WuShuTaoLuDifficultyInfo difficultyInfo2 = mDifficultyList.get(mSelectedDifficultyIndex);
        			if (difficultyInfo2.GetResult().equals("passed"))
        			{
        				mResult = "O";
        			}
        			else if (difficultyInfo2.GetResult().equals("failed"))
        			{
        				mResult = "X";
    				}
        			else
        			{
        				mResult = "";
    				}

        			mTextView.UpdateHintText(mResult);
        			
        			RefreshSelectedDifficultyView();
    			}
    		}
    	}
    };
    
	/**
	 * Acts only on tables named CRefereeDifficultyTable and skips the others. Each matching table
	 * may clear the entry list, then appends to it, and then the cells are rebuilt.
	 */
	public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
	{
		// Process Command Respectively
        for (int iTableCount = 0; iTableCount < pScoreboardController.GetTableCount(); iTableCount++)
        {
        	ScoreboardControllerTable table = pScoreboardController.GetTable(iTableCount);
        	
        	// Referee Difficulty
        	if (table.GetName().equals("CRefereeDifficultyTable"))
        	{
        		// Should Empty Table
        		if (table.GetNeedEmptyTable())
        		{
        			// Without this flag, rows are appended to the entries already held, so a row
        			// sent again appears twice.
        			mDifficultyList.clear();
        		}
        		
        		for (int iCommandCount = 0; iCommandCount < table.GetCommandCount(); iCommandCount++)
            	{
        			ScoreboardControllerCommand command = table.GetCommand(iCommandCount);
        			Map<String, String> map = table.TableValueToMap(command.GetValue());
        			
        			// Keeps rows for referees 1, 2 and 3 only in views with ids 3, 6 and 9
        			// respectively; for example, view 6 keeps rows whose refereeid is 2. A missing
        			// or non-numeric refereeid or id makes parseInt throw.
        			int refereeid = Integer.parseInt(map.get("refereeid"));
        			if (((refereeid == 1) && (mId == 3)) ||
        				((refereeid == 2) && (mId == 6)) ||
        				((refereeid == 3) && (mId == 9)))
        			{
        				WuShuTaoLuDifficultyInfo difficultyInfo = new WuShuTaoLuDifficultyInfo();
        				difficultyInfo.SetId(Integer.parseInt(map.get("id")));
        				difficultyInfo.SetTime(map.get("time"));
        				difficultyInfo.SetCode(map.get("code"));
        				difficultyInfo.SetScore(map.get("score"));
        				difficultyInfo.SetResult(map.get("result"));
        	        	mDifficultyList.add(difficultyInfo);
        			}
        			
            	}
        		
        		// Reuses existing cells by position and creates and registers a new one only when
        		// the list has grown, so cell i always ends up showing entry i.
        		int difficultyCount = 0;
        		for (int i = 0; i < mDifficultyList.size(); i++)
        		{
        			WuShuTaoLuDifficultyInfo difficultyInfo = mDifficultyList.get(i);

        			CircleTextView view;
        			if (difficultyCount >= mDifficultyViewList.size())
        			{
        				view = new CircleTextView(mContext);
        				view.setOnClickListener(mDifficultyViewClick);
        				addView(view);
        				mDifficultyViewList.add(view);
        			}
        			else
        			{
        				view = mDifficultyViewList.get(difficultyCount);
					}

        			view.UpdateText(difficultyInfo.GetCode());
        			
					// Passed lights the cell red, failed lights it blue, and any other result
					// switches it off.
					if (difficultyInfo.GetResult().equals("passed"))
	    			{
						view.SetActiveColor("#FF0000");
						view.UpdateOnOff(true);
	    			}
					else if (difficultyInfo.GetResult().equals("failed"))
					{
						view.SetActiveColor("#0000FF");
						view.UpdateOnOff(true);
					}
					else
					{
						view.UpdateOnOff(false);
					}
        			
        			difficultyCount++;
        		}

        		// Drops surplus cells from the end; for example, five cells for three entries
        		// loses the last two.
        		while (mDifficultyViewList.size() > difficultyCount)
        		{
        			CircleTextView view = mDifficultyViewList.get(mDifficultyViewList.size() - 1);
        			removeView(view);
        			mDifficultyViewList.remove(mDifficultyViewList.size() - 1);
        		}
        		
        		// Measures again at the current size and lays out again, so new cells get
        		// positions and the highlight moves without waiting for another layout pass.
        		measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        		layout(getLeft(), getTop(), getRight(), getBottom());
        	}
	        
        } 
	}
}
