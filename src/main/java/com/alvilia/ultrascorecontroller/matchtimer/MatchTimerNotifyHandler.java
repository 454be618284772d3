package com.alvilia.ultrascorecontroller.matchtimer;

import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerCountDirection;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerStatus;

// 比赛时间管理器通知处理基类。
public abstract class MatchTimerNotifyHandler {
	
	// 比赛时间变化事件
	// pTimerMode:要进行控制的比赛计时器的类型。
	// pTimerStatus:比赛时间控制状态。
	// pCurrentTime:当前剩余比赛时间或已进行比赛时间。
	// pCountDirection:计时方向。
	public abstract void OnMatchTimerTimeChanged(MatchTimerMode pTimerMode, MatchTimerStatus pTimerStatus, 
			long pCurrentTime, MatchTimerCountDirection pCountDirection);
	
	// 比赛时间状态变化事件
	// pTimerMode:要进行控制的比赛计时器的类型。
	// pTimerStatus:比赛时间控制状态。
	public abstract void OnMatchTimerStatusChanged(MatchTimerMode pTimerMode, MatchTimerStatus pTimerStatus);
}
