/*
 * Builds an ordered list of MatchTimerCommand objects, either through one append method per
 * command type or by parsing command XML elements, and hands them out by index through
 * GetCommandCount and GetCommand. Each path creates a fresh command, sets its type and mode plus
 * only the values that type uses, and appends it to the end. List order is therefore the order in
 * which commands were added or appear in the XML. Both paths share one list and nothing is ever
 * removed, so loading XML after appending adds to what is already there.
 */
package com.alvilia.ultrascorecontroller.matchtimer;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerCommand.MatchTimerCommandType;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;

public class MatchTimerController {
	/**
	 * Commands in the order they were added; the list only grows, since no method clears or
	 * removes entries.
	 */
	private List<MatchTimerCommand> mCommandList = new ArrayList<MatchTimerCommand>();
	
	/**
	 * The finish time is stored as given, whatever pUseCountUpFinishTime says.
	 */
	public void AppendCommand_ResetTimerCountUp(MatchTimerMode pTimerMode, boolean pUseCountUpFinishTime, String pCountUpFinishTime) {
		MatchTimerCommand tempcommand = new MatchTimerCommand();
		tempcommand.SetCommandType(MatchTimerCommandType.ResetTimerCountUp);
		tempcommand.SetTimerMode(pTimerMode);
		tempcommand.SetUseCountUpFinishTime(pUseCountUpFinishTime);
		tempcommand.SetCountUpFinishTime(pCountUpFinishTime);
		mCommandList.add(tempcommand);
	}
	
	/**
	 * Only the count-down start time is set; the count-up fields stay at their cleared defaults.
	 */
	public void AppendCommand_ResetTimerCountDown(MatchTimerMode pTimerMode, String pCountDownInitTime) {
		MatchTimerCommand tempcommand = new MatchTimerCommand();
		tempcommand.SetCommandType(MatchTimerCommandType.ResetTimerCountDown);
		tempcommand.SetTimerMode(pTimerMode);
		tempcommand.SetCountDownInitTime(pCountDownInitTime);
		mCommandList.add(tempcommand);
	}
	
	/**
	 * The mode-only commands (BeginTimer, PauseTimer, ResumeTimer and StopTimer) set just the type
	 * and the mode.
	 */
	public void AppendCommand_BeginTimer(MatchTimerMode pTimerMode) {
		MatchTimerCommand tempcommand = new MatchTimerCommand();
		tempcommand.SetCommandType(MatchTimerCommandType.BeginTimer);
		tempcommand.SetTimerMode(pTimerMode);
		mCommandList.add(tempcommand);
	}
	
	public void AppendCommand_BeginTimerWithInitTime(MatchTimerMode pTimerMode, String pCountInitTime) {
		MatchTimerCommand tempcommand = new MatchTimerCommand();
		tempcommand.SetCommandType(MatchTimerCommandType.BeginTimerWithInitTime);
		tempcommand.SetTimerMode(pTimerMode);
		tempcommand.SetCountInitTime(pCountInitTime);
		mCommandList.add(tempcommand);
	}
	
	public void AppendCommand_PauseTimer(MatchTimerMode pTimerMode) {
		MatchTimerCommand tempcommand = new MatchTimerCommand();
		tempcommand.SetCommandType(MatchTimerCommandType.PauseTimer);
		tempcommand.SetTimerMode(pTimerMode);
		mCommandList.add(tempcommand);
	}
	
	public void AppendCommand_ResumeTimer(MatchTimerMode pTimerMode) {
		MatchTimerCommand tempcommand = new MatchTimerCommand();
		tempcommand.SetCommandType(MatchTimerCommandType.ResumeTimer);
		tempcommand.SetTimerMode(pTimerMode);
		mCommandList.add(tempcommand);
	}
	
	public void AppendCommand_AdjustTimer(MatchTimerMode pTimerMode, int pAdjustTime) {
		MatchTimerCommand tempcommand = new MatchTimerCommand();
		tempcommand.SetCommandType(MatchTimerCommandType.AdjustTimer);
		tempcommand.SetTimerMode(pTimerMode);
		tempcommand.SetAdjustTime(pAdjustTime);
		mCommandList.add(tempcommand);
	}
	
	public void AppendCommand_ModifyCurrentTime(MatchTimerMode pTimerMode, String pCurrentTime) {
		MatchTimerCommand tempcommand = new MatchTimerCommand();
		tempcommand.SetCommandType(MatchTimerCommandType.ModifyCurrentTime);
		tempcommand.SetTimerMode(pTimerMode);
		tempcommand.SetNewTime(pCurrentTime);
		mCommandList.add(tempcommand);
	}
	
	/**
	 * The finish time goes into NewTime, not CountUpFinishTime, matching how LoadFromXml reads
	 * this type from its newtime attribute.
	 */
	public void AppendCommand_ModifyCountUpFinishTime(MatchTimerMode pTimerMode, String pCountUpFinishTime) {
		MatchTimerCommand tempcommand = new MatchTimerCommand();
		tempcommand.SetCommandType(MatchTimerCommandType.ModifyCountUpFinishTime);
		tempcommand.SetTimerMode(pTimerMode);
		tempcommand.SetNewTime(pCountUpFinishTime);
		mCommandList.add(tempcommand);
	}
	
	public void AppendCommand_StopTimer(MatchTimerMode pTimerMode) {
		MatchTimerCommand tempcommand = new MatchTimerCommand();
		tempcommand.SetCommandType(MatchTimerCommandType.StopTimer);
		tempcommand.SetTimerMode(pTimerMode);
		mCommandList.add(tempcommand);
	}
	
	/**
	 * CloseTimer carries no timer mode, so the command keeps the None mode that Clear set.
	 */
	public void AppendCommand_CloseTimer() {
		MatchTimerCommand tempcommand = new MatchTimerCommand();
		tempcommand.SetCommandType(MatchTimerCommandType.CloseTimer);
		mCommandList.add(tempcommand);
	}
	
	/**
	 * getElementsByTagName collects every descendant named command, not just direct children, in
	 * document order, so the cast to Element always holds. A type that matches no case, including
	 * a missing one read as an empty string, is skipped without a log. For example, a command
	 * element with type AdjustTimer, mode BreakTimer and adjusttime -30 becomes an AdjustTimer
	 * command with mode IntermissionTimer and adjust time -30.
	 */
	public void LoadFromXml(Element pCommandElement) {
		NodeList nodelist = pCommandElement.getElementsByTagName("command");
		for(int i = 0; i < nodelist.getLength(); i++) {
			Element tempelement = (Element)nodelist.item(i);
			String commandtype = tempelement.getAttribute("type");
			// Type names are compared case-sensitively, so "begintimer" is skipped.
			if(commandtype.equals("ResetTimerCountUp")) {
				MatchTimerCommand tempcommand = new MatchTimerCommand();
				tempcommand.SetCommandType(MatchTimerCommandType.ResetTimerCountUp);
				// The mode goes through GetTimerMode, so unknown or absent mode text becomes None
				// rather than failing.
				MatchTimerMode timermode = GetTimerMode(tempelement.getAttribute("mode"));
				tempcommand.SetTimerMode(timermode);
				// Boolean.valueOf yields true only for "true" in any letter case; a missing
				// attribute reads as an empty string and gives false.
				tempcommand.SetUseCountUpFinishTime(Boolean.valueOf(tempelement.getAttribute("usecountupfinishtime")));
				tempcommand.SetCountUpFinishTime(tempelement.getAttribute("countupfinishtime"));
				mCommandList.add(tempcommand);
			}
			else if(commandtype.equals("ResetTimerCountDown")) {
				MatchTimerCommand tempcommand = new MatchTimerCommand();
				tempcommand.SetCommandType(MatchTimerCommandType.ResetTimerCountDown);
				MatchTimerMode timermode = GetTimerMode(tempelement.getAttribute("mode"));
				tempcommand.SetTimerMode(timermode);
				// Time values are kept as raw text with no format check; an absent attribute is
				// stored as an empty string.
				tempcommand.SetCountDownInitTime(tempelement.getAttribute("countdowninittime"));
				mCommandList.add(tempcommand);
			}
			else if(commandtype.equals("BeginTimer")) {
				MatchTimerCommand tempcommand = new MatchTimerCommand();
				tempcommand.SetCommandType(MatchTimerCommandType.BeginTimer);
				MatchTimerMode timermode = GetTimerMode(tempelement.getAttribute("mode"));
				tempcommand.SetTimerMode(timermode);
				mCommandList.add(tempcommand);
			}
			else if(commandtype.equals("BeginTimerWithInitTime")) {
				MatchTimerCommand tempcommand = new MatchTimerCommand();
				tempcommand.SetCommandType(MatchTimerCommandType.BeginTimerWithInitTime);
				MatchTimerMode timermode = GetTimerMode(tempelement.getAttribute("mode"));
				tempcommand.SetTimerMode(timermode);
				tempcommand.SetCountInitTime(tempelement.getAttribute("countinittime"));
				mCommandList.add(tempcommand);
			}
			else if(commandtype.equals("PauseTimer")) {
				MatchTimerCommand tempcommand = new MatchTimerCommand();
				tempcommand.SetCommandType(MatchTimerCommandType.PauseTimer);
				MatchTimerMode timermode = GetTimerMode(tempelement.getAttribute("mode"));
				tempcommand.SetTimerMode(timermode);
				mCommandList.add(tempcommand);
			}
			else if(commandtype.equals("ResumeTimer")) {
				MatchTimerCommand tempcommand = new MatchTimerCommand();
				tempcommand.SetCommandType(MatchTimerCommandType.ResumeTimer);
				MatchTimerMode timermode = GetTimerMode(tempelement.getAttribute("mode"));
				tempcommand.SetTimerMode(timermode);
				mCommandList.add(tempcommand);
			}
			else if(commandtype.equals("AdjustTimer")) {
				MatchTimerCommand tempcommand = new MatchTimerCommand();
				tempcommand.SetCommandType(MatchTimerCommandType.AdjustTimer);
				MatchTimerMode timermode = GetTimerMode(tempelement.getAttribute("mode"));
				tempcommand.SetTimerMode(timermode);
				// Integer.parseInt throws NumberFormatException on a missing or non-numeric
				// adjusttime. That ends the whole load, leaving the commands already parsed in the
				// list.
				tempcommand.SetAdjustTime(Integer.parseInt(tempelement.getAttribute("adjusttime")));
				mCommandList.add(tempcommand);
			}
			else if(commandtype.equals("ModifyCurrentTime")) {
				MatchTimerCommand tempcommand = new MatchTimerCommand();
				tempcommand.SetCommandType(MatchTimerCommandType.ModifyCurrentTime);
				MatchTimerMode timermode = GetTimerMode(tempelement.getAttribute("mode"));
				tempcommand.SetTimerMode(timermode);
				tempcommand.SetNewTime(tempelement.getAttribute("newtime"));
				mCommandList.add(tempcommand);
			}
			else if(commandtype.equals("ModifyCountUpFinishTime")) {
				MatchTimerCommand tempcommand = new MatchTimerCommand();
				tempcommand.SetCommandType(MatchTimerCommandType.ModifyCountUpFinishTime);
				MatchTimerMode timermode = GetTimerMode(tempelement.getAttribute("mode"));
				tempcommand.SetTimerMode(timermode);
				// newtime feeds NewTime here just as it does for ModifyCurrentTime, so both types
				// share one attribute name.
				tempcommand.SetNewTime(tempelement.getAttribute("newtime"));
				mCommandList.add(tempcommand);
			}
			else if(commandtype.equals("StopTimer")) {
				MatchTimerCommand tempcommand = new MatchTimerCommand();
				tempcommand.SetCommandType(MatchTimerCommandType.StopTimer);
				MatchTimerMode timermode = GetTimerMode(tempelement.getAttribute("mode"));
				tempcommand.SetTimerMode(timermode);
				mCommandList.add(tempcommand);
			}
			else if(commandtype.equals("CloseTimer")) {
				// Any mode attribute on a CloseTimer element is ignored.
				MatchTimerCommand tempcommand = new MatchTimerCommand();
				tempcommand.SetCommandType(MatchTimerCommandType.CloseTimer);
				mCommandList.add(tempcommand);
			}
		}
	}
	
	/**
	 * Matches case-sensitively and maps two aliases: BreakTimer to IntermissionTimer and Any to
	 * Force. Anything else, such as "matchtimer" or a missing attribute, falls through to None.
	 */
	private MatchTimerMode GetTimerMode(String pTimerMode) {
		MatchTimerMode result = MatchTimerMode.None;
		if(pTimerMode.equals("MatchTimer")) {
			result = MatchTimerMode.MatchTimer;
		}
		else if(pTimerMode.equals("IntermissionTimer") || pTimerMode.equals("BreakTimer")) {
			result = MatchTimerMode.IntermissionTimer;
		}
		else if(pTimerMode.equals("Force") || pTimerMode.equals("Any")) {
			result = MatchTimerMode.Force;
		}
		return result;
	}
	
	public int GetCommandCount() {
		return mCommandList.size();
	}
	
	/**
	 * pIndex must be in the range 0 to GetCommandCount() - 1; otherwise List.get throws
	 * IndexOutOfBoundsException.
	 */
	public MatchTimerCommand GetCommand(int pIndex) {
		return mCommandList.get(pIndex);
	}
}
