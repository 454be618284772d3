/*
 * Base view group for a judge's scoreboard screen. The constructor keeps the two communication
 * controllers it is given, and SetJudgeCode stores the current judge's registration code; all
 * three are protected fields for subclasses to use. Its onLayout positions nothing, so any
 * placement of child views has to come from a subclass.
 */
package com.alvilia.ultrascorecontroller.sportsdancing;

import android.content.Context;
import android.view.ViewGroup;

import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;

//-评分板的基础UI
public class SportsDancingBaseScoreboardView extends ViewGroup
{
	protected SoftwareCommunicateController mSoftwareCommunicateController;
	protected MonsterCommunicateController 	mMonsterCommunicateController;
	
	protected String						mJudgeCode;		// 当前评委的注册码
	
	// 构造函数
	public SportsDancingBaseScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController)
	{
		super(pContext);
		
		mSoftwareCommunicateController = pSoftwareCommunicateController;
		mMonsterCommunicateController = pMonsterCommunicateController;
		
		return;
	}
	
	//-设置当前评委的注册码
	public void SetJudgeCode(String pJudgeCode)
	{
		mJudgeCode = pJudgeCode;
		
		return;
	}

	// 必须要实现  哪怕是空
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{		
		return;
	}
}
