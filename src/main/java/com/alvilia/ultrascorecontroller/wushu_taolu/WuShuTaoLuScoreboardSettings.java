/*
 * Keeps two boolean switches, one for the A judge and one for the C judge, each in its own
 * MatchData named from this class's name plus a suffix. SetProperties writes them from an XML
 * document's property elements, and the getters read them back from the same objects.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WuShuTaoLuScoreboardSettings
{
	private MatchData mAJudgeInputScoreDirectly;
	private MatchData mCJudgeInputScoreDirectly;
	
	public WuShuTaoLuScoreboardSettings(Context pContext)
	{
		mAJudgeInputScoreDirectly = new MatchData(pContext, getClass().getName() + "_ajudge_input_score_directly");
		mCJudgeInputScoreDirectly = new MatchData(pContext, getClass().getName() + "_cjudge_input_score_directly");
	}
	
	public void SetProperties(Document pDocument)
	{
		// Matches property elements at any depth, in document order, so if a name repeats the last
		// one wins; other names are skipped.
		NodeList propertynodelist = pDocument.getDocumentElement().getElementsByTagName("property");
		for (int i = 0; i < propertynodelist.getLength(); i++)
		{
			Element propertyelement = (Element) propertynodelist.item(i);
			String name = propertyelement.getAttribute("name");
			String value = propertyelement.getAttribute("value");
			
			if (name.equals("ajudge_input_score_directly"))
			{
				// Only the exact, case-sensitive "true" gives true; "True", "1" or a missing
				// attribute (read as "") writes false.
				mAJudgeInputScoreDirectly.WriteBoolValue((value.equals("true") ? true : false));
			}
			else if (name.equals("cjudge_input_score_directly"))
			{
				mCJudgeInputScoreDirectly.WriteBoolValue((value.equals("true") ? true : false));
			}
		}
	}
	
	public boolean GetAJudgeInputScoreDirectly()
	{
		return (mAJudgeInputScoreDirectly.ReadBoolValue());
	}
	
	public boolean GetCJudgeInputScoreDirectly()
	{
		return (mCJudgeInputScoreDirectly.ReadBoolValue());
	}
}
