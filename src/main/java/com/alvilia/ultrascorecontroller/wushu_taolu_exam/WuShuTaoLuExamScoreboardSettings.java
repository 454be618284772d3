/*
 * Saves the working_mode property from an XML document into a MatchData entry and reads it back.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu_exam;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WuShuTaoLuExamScoreboardSettings
{
	private MatchData mWorkingMode;
	
	public WuShuTaoLuExamScoreboardSettings(Context pContext)
	{
		// The storage key is the fully qualified class name followed by "_working_mode".
		mWorkingMode = new MatchData(pContext,getClass().getName() + "_working_mode");
	}
	
	public void SetProperties(Document pDocument)
	{
		Element propertyelement;
		String name;
		String value;
		
		// getElementsByTagName matches property elements at any depth under the root, not only its
		// direct children.
		NodeList propertynodelist = pDocument.getDocumentElement().getElementsByTagName("property");
		
		for(int i=0;i<propertynodelist.getLength();i++)
		{
			propertyelement = (Element)propertynodelist.item(i);
			
			name = propertyelement.getAttribute("name");
			value = propertyelement.getAttribute("value");
			
			// Only working_mode is stored and other names are ignored; getAttribute returns ""
			// when the attribute is absent.
			if(name.equals("working_mode"))
			{
				mWorkingMode.WriteValue(value);
			}
		}
	}
	
	//工作模式
	public String GetWorkingMode()
	{
		return mWorkingMode.ReadValue();
	}
}
