/*
 * Plain data holder for one contestant: contest id (-1 until set), number, name, group and a list
 * of votes addressed by a 1-based style index. The score field starts empty, and nothing in this
 * class changes it.
 */
package com.alvilia.ultrascorecontroller.sportsdancing;

import java.util.ArrayList;
import java.util.List;

// 用于记录选手信息
public class SportsDancingPlayerInfo
{
	private int 											mContestId;		// 比赛的id   默认为-1
	private String											mNumber;
	private String											mName;
	private String 											mTeam;			// 所属组别
	private String											mScore;
	private List<String> 									mVotesList;		// 按序号依次保存的打分
	
	public SportsDancingPlayerInfo()
	{
		mContestId = -1;
		mNumber = "";
		mName = "";
		mTeam = "";
		mScore = "";
		mVotesList = new ArrayList<String>();
		
		return;
	}
	
	public void SetContestId(int pContestId)
	{
		mContestId = pContestId;
		
		return;
	}
	
	public int GetContestId()
	{
		return mContestId;
	}
	
	public void SetNumber(String pNumber)
	{
		mNumber = pNumber;
		
		return;
	}
	
	public String GetNumber()
	{
		return mNumber;
	}
	
	public void SetName(String pName)
	{
		mName = pName;
		
		return;
	}
	
	public String GetName()
	{
		return mName;
	}
	
	public void SetTeam(String pTeam)
	{
		mTeam = pTeam;
		
		return;
	}
	
	public String GetTeam()
	{
		return mTeam;
	}
	
	public String GetScore()
	{
		return mScore;
	}
	
	public void SetVote(int pStyle, String pVote)
	{
		if (pStyle > 0)
		{
			// Pads with empty strings up to the requested index, so SetVote(3, "8.5") on an empty
			// list gives ["", "", "8.5"]; an index of zero or below is ignored.
			while (mVotesList.size() < pStyle)
			{
				mVotesList.add("");
			}
			
			// 把下标转为从0开始
			mVotesList.set((pStyle - 1), pVote);
		}
		
		return;
	}
	
	public String GetVote(int pStyle)
	{
		if (pStyle > 0 && pStyle <= mVotesList.size())
		{
			return mVotesList.get(pStyle - 1);
		}
		
		// Indices outside 1 to size return an empty string, the same value as a padded gap.
		return "";
	}
}
