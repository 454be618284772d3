/*
 * Drives one judge's pass/fail panel for a list of difficulty moves.
 * ProcessControlScoreboardCommand keeps the table rows whose judgecode matches this judge. It
 * holds one circle per row, coloured by the row's result, then re-measures and lays itself out.
 * mSelectedDifficultyIndex points into both the row list and the circle list; buttons, taps and
 * numpad keys move it, and a larger green circle is laid around the selected one. Marking O or X
 * sends a CUpdateCode command and may step to the next unmarked row; the circle colours only
 * change when the next table arrives.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu_exam;

import android.content.Context;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTableItem;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.scoreboard.CircleTextView;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;
import com.alvilia.ultrascorecontroller.wushu_taolu.WuShuTaoLuDifficultyInfo;

import java.util.ArrayList;
import java.util.List;

public class WuShuTaoLuExamGroupC1ScoreboardView extends ViewGroup
{
	/**
	 * Kept so that ProcessControlScoreboardCommand can create circle views after construction.
	 */
	private Context mContext;
	
	//注册的PC软件类型
	private SoftwareCommunicateController mSoftwareCommunicateController;
	//注册的裁判器类型
	private MonsterCommunicateController mMonsterCommunicateController;
	
	//裁判ID
	private int mId;
	
	//所有动作列表
	private List<WuShuTaoLuDifficultyInfo> mDifficultyList = new ArrayList<WuShuTaoLuDifficultyInfo>();
	
	//所有动作View列表
	private List<CircleTextView> mDifficultyViewList = new ArrayList<CircleTextView>();
	
	//当前难度索引
	private int mSelectedDifficultyIndex = 0;
	/**
	 * Added before any circle, so circles added later are drawn on top of it. Being 5 px larger on
	 * each side, it shows as a ring around the selected circle.
	 */
	private CircleTextView mSelectedDifficultyView;
	
	//提示文字
	private HintTextView mTextView;
	/**
	 * Always holds what the hint view was last given: "O", "X" or "".
	 */
	private String mResult = "";
	
	private Button mButtonPrevious;
	private Button mButtonNext;
	private Button mButtonPass;
	private Button mButtonFail;
	
	/**
	 * Text size is display height / 22 in pixels with integer division, e.g. 1080 / 22 = 49 px.
	 */
	public WuShuTaoLuExamGroupC1ScoreboardView(Context pContext,
										   int pId,
			                               SoftwareCommunicateController pSoftwareCommunicateController,
			                               MonsterCommunicateController pMonsterCommunicateController)
	{
		super(pContext);
		
		mContext = pContext;
		
		mId = pId;
		mSoftwareCommunicateController = pSoftwareCommunicateController;
		mMonsterCommunicateController = pMonsterCommunicateController;

		mTextView = new HintTextView(pContext);
		addView(mTextView);

		mButtonPrevious = new Button(pContext);
		mButtonPrevious.setText("<");
		mButtonPrevious.setTextSize(TypedValue.COMPLEX_UNIT_PX,Settings.Instance.GetDisplayHeight()/22);
		mButtonPrevious.setOnClickListener(mButtonPreviousClick);
		addView(mButtonPrevious);
		
		mButtonNext = new Button(pContext);
		mButtonNext.setText(">");
		mButtonNext.setTextSize(TypedValue.COMPLEX_UNIT_PX,Settings.Instance.GetDisplayHeight()/22);
		mButtonNext.setOnClickListener(mButtonNextClick);
		addView(mButtonNext);
		
		mButtonPass = new Button(pContext);
		mButtonPass.setText("O");
		mButtonPass.setTextSize(TypedValue.COMPLEX_UNIT_PX,Settings.Instance.GetDisplayHeight()/22);
		mButtonPass.setOnClickListener(mButtonPassClick);
		addView(mButtonPass);
		
		mButtonFail = new Button(pContext);
		mButtonFail.setText("X");
		mButtonFail.setTextSize(TypedValue.COMPLEX_UNIT_PX,Settings.Instance.GetDisplayHeight()/22);
		mButtonFail.setOnClickListener(mButtonFailClick);
		addView(mButtonFail);
		
		mSelectedDifficultyView = new CircleTextView(pContext);
		mSelectedDifficultyView.SetActiveColor("#00FF00");
		mSelectedDifficultyView.UpdateOnOff(true);
		addView(mSelectedDifficultyView);
	}
	
	/**
	 * Circles fill the left 60% of the width, less w/15, from h/5 down, and the right 40% holds
	 * the hint and two button rows, leaving the band from 2h/5 to 3h/5 empty. Example w=1000,
	 * h=500: the circle area is 0..534 by 100..500, the hint is 600..1000 by 0..100, and the < and
	 * > buttons are 600..800 and 800..1000 by 100..200.
	 */
	@Override
	protected void onLayout(boolean changed,int l,int t,int r,int b)
	{
		int w = r - l;
		int h = b - t;
		
		int left = 0;
		int top = h*1/5;
		int right = w*6/10 - w/15;
		int bottom = h;
		AlignDifficultyViewList(left,top,right,bottom);

		left = w*6/10;
		top = 0;
		right = w;
		bottom = h*1/5;
		mTextView.layout(left,top,right,bottom);
		
		left = w*6/10;
		top = h*1/5;
		right = w*8/10;
		bottom = h*2/5;
		mButtonPrevious.layout(left,top,right,bottom);
		
		left = w*8/10;
		top = h*1/5;
		right = w*10/10;
		bottom = h*2/5;
		mButtonNext.layout(left,top,right,bottom);
		
		left = w*6/10;
		top = h*3/5;
		right = w*8/10;
		bottom = h*4/5;
		mButtonPass.layout(left,top,right,bottom);
		
		left = w*8/10;
		top = h*3/5;
		right = w*10/10;
		bottom = h*4/5;
		mButtonFail.layout(left,top,right,bottom);
	}
	
	/**
	 * Lays the circles out left to right in squares one fifth of the area's width, starting a new
	 * row once the next square would pass pRight. Example: width 500 gives size 100, and after
	 * the fifth circle 500+100 > 500, so each row holds five circles.
	 */
	private void AlignDifficultyViewList(int pLeft,
			                             int pTop,
			                             int pRight,
			                             int pBottom)
	{
		int size = (pRight - pLeft)/5;
		
		int left = pLeft;
		int top = pTop;
		for(int i=0;i<mDifficultyViewList.size();i++)
		{
			CircleTextView view = mDifficultyViewList.get(i);
			view.layout(left,top,left+size,top+size);
			left += size;
			// Only the width is checked when wrapping; the rows continue downward with no limit
			// from pBottom.
			if((left+size) > pRight)
			{
				left = pLeft;
				top += size;
			}
		}
		
		// Has to run after the circles are placed, because the highlight copies the selected
		// circle's new bounds.
		RefreshSelectedDifficultyView();
	}
	
	private void RefreshSelectedDifficultyView()
	{
		// The index can fall out of range, for example when the list is empty or a new table has
		// fewer rows. The highlight is then hidden rather than left on a stale position.
		if(mSelectedDifficultyIndex >= 0 && mSelectedDifficultyIndex < mDifficultyViewList.size())
		{
			CircleTextView view = mDifficultyViewList.get(mSelectedDifficultyIndex);
			mSelectedDifficultyView.layout(view.getLeft()-5,
					                       view.getTop()-5,
					                       view.getRight()+5,
					                       view.getBottom()+5);
			mSelectedDifficultyView.SetVisible(true);
		}
		else
		{
			mSelectedDifficultyView.SetVisible(false);
		}
	}
	
	public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
	{
		// If this table is missing from the command, the current rows and views stay unchanged.
		ScoreboardControllerTable table = pScoreboardController.FindTable("C1RefereeDifficultyTable");
		if(table != null)
		{
			mDifficultyList.clear();
			
			for(int i=0;i<table.GetLineCount();i++)
			{
				ScoreboardControllerTableItem item = table.GetLine(i);
				// Integer.parseInt throws NumberFormatException on a missing or non-numeric
				// judgecode. Only matching rows are kept, in table order.
				int judgecode = Integer.parseInt(item.GetValue("judgecode"));
				
				if(judgecode == mId)
				{
					WuShuTaoLuDifficultyInfo difficultyinfo = new WuShuTaoLuDifficultyInfo();
					difficultyinfo.SetId(Integer.parseInt(item.GetValue("id")));
					difficultyinfo.SetTime(item.GetValue("time"));
					difficultyinfo.SetCode(item.GetValue("code"));
					difficultyinfo.SetScore(item.GetValue("score"));
					difficultyinfo.SetResult(item.GetValue("result"));
					
					mDifficultyList.add(difficultyinfo);
				}
			}
			
			CircleTextView view;
			
			int index1 = 0;
			int index2 = 0;
			while(index1 < mDifficultyList.size())
			{
				WuShuTaoLuDifficultyInfo difficultyinfo = mDifficultyList.get(index1);
				
				// Existing circles are reused by position, and new ones are created with the tap
				// listener only when there are more rows than circles. This keeps
				// mDifficultyViewList.get(i) matching mDifficultyList.get(i).
				if(index2 >= mDifficultyViewList.size())
				{
					view = new CircleTextView(mContext);
					view.setOnClickListener(mDifficultyViewClick);
					addView(view);

					mDifficultyViewList.add(view);
				}
				else
				{
					view = mDifficultyViewList.get(index2);
				}
				view.UpdateText(difficultyinfo.GetCode());
				
				// "O" and "X" each turn the circle on in its own colour. Any other result,
				// including "", turns it off.
				if(difficultyinfo.GetResult().equals("O") == true)
				{
					view.SetActiveColor("#007F0E");
					view.UpdateOnOff(true);
				}
				else if(difficultyinfo.GetResult().equals("X") == true)
				{
					view.SetActiveColor("#7F3300");
					view.UpdateOnOff(true);
				}
				else
				{
					view.UpdateOnOff(false);
				}

				index1++;
				index2++;
			}
			
			// Surplus circles are removed from the end, so both lists end with the same length.
			while(mDifficultyViewList.size() > index2)
			{
				view = mDifficultyViewList.get(mDifficultyViewList.size()-1);
				removeView(view);
				mDifficultyViewList.remove(mDifficultyViewList.size()-1);
			}
			
			// Forces a measure and layout at the current size so that new circles get positions
			// straight away. mSelectedDifficultyIndex is not reset, so it may now be past the end,
			// and the highlight is then hidden.
			measure(View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(),View.MeasureSpec.EXACTLY),
				 	View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(),View.MeasureSpec.EXACTLY));
			layout(getLeft(),getTop(),getRight(),getBottom());
		}
	}
	
	//记录"O"
	//KEYCODE_NUMPAD_0(144)
	//记录"X"
	//KEYCODE_NUMPAD_DOT(158)
	//下一个动作
	//KEYCODE_NUMPAD_ENTER(160)
	public boolean ProcessPCKeyboardKeyPressed(int keyCode,
			                                   KeyEvent event)
	{
		// Numpad 0 marks O and numpad dot marks X, the same as the O and X buttons.
		if(keyCode == KeyEvent.KEYCODE_NUMPAD_0)
		{
			SetCurrentDifficultyPassed();
			
			return true;
		}
		else if(keyCode == KeyEvent.KEYCODE_NUMPAD_DOT)
		{
			SetCurrentDifficultyFailed();
			
			return true;
		}
		else if(keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
		{
			// With no rows, the key is consumed without change; otherwise the get below would
			// throw on an empty list.
			if(mDifficultyList.size() == 0)
			{
				return true;
			}
			
			// Enter wraps around, unlike the > button. With 3 rows, index 2 becomes 3 and resets
			// to 0.
			mSelectedDifficultyIndex++;
			if(mSelectedDifficultyIndex >= mDifficultyList.size())
			{
				mSelectedDifficultyIndex = 0;
			}
			
			WuShuTaoLuDifficultyInfo difficultyinfo = mDifficultyList.get(mSelectedDifficultyIndex);
			if(difficultyinfo.GetResult().equals("O") == true)
			{
				mResult = "O";
			}
			else if(difficultyinfo.GetResult().equals("X") == true)
			{
				mResult = "X";
			}
			else
			{
				mResult = "";
			}
			mTextView.UpdateHintText(mResult);
			
			RefreshSelectedDifficultyView();
			
			return true;
		}
		else
		{
			//监听的键值不是该class监听的键值，不处理
			return false;
		}
	}
	
	private View.OnClickListener mDifficultyViewClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// The tapped circle is found by identity. Its position also indexes mDifficultyList
			// because the two lists are kept the same length.
			for(int i=0;i<mDifficultyViewList.size();i++)
			{
				CircleTextView view = mDifficultyViewList.get(i);
				
				if(view == v)
				{
					mSelectedDifficultyIndex = i;
					
					WuShuTaoLuDifficultyInfo difficultyinfo = mDifficultyList.get(mSelectedDifficultyIndex);
					if(difficultyinfo.GetResult().equals("O") == true)
					{
						mResult = "O";
					}
					else if(difficultyinfo.GetResult().equals("X") == true)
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
			
			RefreshSelectedDifficultyView();
		}
		
	};
	
	private View.OnClickListener mButtonPreviousClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			// The upper bound lets an index left exactly one past the end step back onto the last
			// row. Example: 3 rows and index 3 gives index 2.
			if(mSelectedDifficultyIndex > 0 &&
			   mSelectedDifficultyIndex < mDifficultyList.size()+1)
			{
				mSelectedDifficultyIndex--;
				
				WuShuTaoLuDifficultyInfo difficultyinfo = mDifficultyList.get(mSelectedDifficultyIndex);
				if(difficultyinfo.GetResult().equals("O") == true)
				{
					mResult = "O";
				}
				else if(difficultyinfo.GetResult().equals("X") == true)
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

	private View.OnClickListener mButtonNextClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Sound.Instance.PlayClickSound();
			
			// Stops at the last row instead of wrapping. With 3 rows, index 2 stays 2, and with no
			// rows the test 0 < -1 fails.
			if(mSelectedDifficultyIndex >= 0 &&
			   mSelectedDifficultyIndex < (mDifficultyList.size()-1))
			{
				mSelectedDifficultyIndex++;
				
				WuShuTaoLuDifficultyInfo difficultyinfo = mDifficultyList.get(mSelectedDifficultyIndex);
				if(difficultyinfo.GetResult().equals("O") == true)
				{
					mResult = "O";
				}
				else if(difficultyinfo.GetResult().equals("X") == true)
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
	
	private View.OnClickListener mButtonPassClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			SetCurrentDifficultyPassed();
		}
	};

	private View.OnClickListener mButtonFailClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			SetCurrentDifficultyFailed();
		}
	};
	
	/**
	 * The hint shows O even when there is no row to send for. The local row result is not changed
	 * here, so the circle colours update only when the next table arrives.
	 */
	private void SetCurrentDifficultyPassed()
	{
		Sound.Instance.PlayClickSound();
		
		mResult = "O";
		mTextView.UpdateHintText("O");
		
		if(mSelectedDifficultyIndex >= 0 &&
		   mSelectedDifficultyIndex < mDifficultyList.size())
		{
			WuShuTaoLuDifficultyInfo difficultyinfo = mDifficultyList.get(mSelectedDifficultyIndex);
			
			CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController,mMonsterCommunicateController);
			// The arguments are -1, the command name, the mark, the row id and this judge's id.
			helper.AppendSoftwareCommand(-1,
					                     "CUpdateCode",
					                     "O",
					                     Integer.toString(difficultyinfo.GetId()),
					                     Integer.toString(mId));
			helper.SendCommand();
		}
		
		// Auto-advances only when a next row exists and is still unmarked. Example: results [O,
		// "", X] at index 0 move to index 1, but at index 1 the next row is X, so the selection
		// stays.
		if(mSelectedDifficultyIndex >= 0 &&
		   mSelectedDifficultyIndex < (mDifficultyList.size()-1))
		{
			WuShuTaoLuDifficultyInfo difficultyinfo = mDifficultyList.get(mSelectedDifficultyIndex+1);
			
			if(difficultyinfo.GetResult().length() == 0)
			{
				mSelectedDifficultyIndex++;
				
				mResult = "";
				mTextView.UpdateHintText("");
				
				RefreshSelectedDifficultyView();
			}
		}
	}
	
	/**
	 * Same sequence as SetCurrentDifficultyPassed, but with the mark X.
	 */
	private void SetCurrentDifficultyFailed()
	{
		Sound.Instance.PlayClickSound();
		
		mResult = "X";
		mTextView.UpdateHintText("X");
		
		if(mSelectedDifficultyIndex >= 0 &&
		   mSelectedDifficultyIndex < mDifficultyList.size())
		{
			WuShuTaoLuDifficultyInfo difficultyinfo = mDifficultyList.get(mSelectedDifficultyIndex);
			
			CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController,mMonsterCommunicateController);
			helper.AppendSoftwareCommand(-1,
					                     "CUpdateCode",
					                     "X",
					                     Integer.toString(difficultyinfo.GetId()),
					                     Integer.toString(mId));
			helper.SendCommand();
		}
		
		if(mSelectedDifficultyIndex >= 0 &&
		   mSelectedDifficultyIndex < (mDifficultyList.size()-1))
		{
			WuShuTaoLuDifficultyInfo difficultyinfo = mDifficultyList.get(mSelectedDifficultyIndex+1);
			
			if(difficultyinfo.GetResult().length() == 0)
			{
				mSelectedDifficultyIndex++;
				
				mResult = "";
				mTextView.UpdateHintText("");
				
				RefreshSelectedDifficultyView();
			}
		}
	}
}
