/*
 * One row of a preliminary-round player list, laid out horizontally as a check box marking whether
 * this player has been voted on, then the player number and name. UpdatePlayerInfo fills the texts
 * from a SportsDancingPlayerInfo. SetVoted and GetVoted write and read the check box, which is the
 * only place the voted state is kept.
 */
package com.alvilia.ultrascorecontroller.sportsdancing;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class SportsDancingPreliminaryPlayerInfoView extends LinearLayout
{
	private CheckBox mVote;
	private TextView mPlayerNumber;
	private TextView mPlayerName;
	
	public SportsDancingPreliminaryPlayerInfoView(Context pContext)
	{
		super(pContext);
		
		// 采用横向布局
		setOrientation(LinearLayout.HORIZONTAL);
		
		// 是否打钩表示已经打分了
		mVote = new CheckBox(pContext);
		mVote.setTextColor(Color.parseColor("#808080"));
		mVote.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
		mVote.setFocusable(false);
		// 不允许点击
		mVote.setClickable(false);
		// Weights are 1.0 for the check box and the number and 0.2 for the name, all with
		// MATCH_PARENT width; changing either setting changes how the row is split.
		mVote.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		// 添加到LinearLayout中
		addView(mVote);
		
		mPlayerNumber = new TextView(pContext);
		// Both texts show a dash until the first UpdatePlayerInfo call.
		mPlayerNumber.setText("-");
		mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
		mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayerNumber.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		// 添加到LinearLayout中
		addView(mPlayerNumber);
		
		mPlayerName = new TextView(pContext);
		mPlayerName.setText("-");
		mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
		mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayerName.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f));
		// 添加到LinearLayout中
		addView(mPlayerName);
		
		return;
	}
	
	public void UpdatePlayerInfo(SportsDancingPlayerInfo pPlayerInfo)
	{
		if (pPlayerInfo != null)
		{
			// The number is wrapped in spaced brackets, so number 12 shows as " [12] ".
			mPlayerNumber.setText(" [" + pPlayerInfo.GetNumber() + "] ");
			mPlayerName.setText(pPlayerInfo.GetName());
		}
		else
		{
			// A null player blanks both texts rather than restoring the initial dashes.
			mPlayerNumber.setText("");
			mPlayerName.setText("");
		}
		
		return;
	}
	
	public void SetVoted(boolean pVoted)
	{
		mVote.setChecked(pVoted);
		
		return;
	}
	
	public boolean GetVoted()
	{
		return mVote.isChecked();
	}
}
