/*
 * Keeps an ordered list of timer commands, filled either by the AppendCommand_ methods or by
 * LoadFromXml, and read back by index through GetCommandCount and GetCommand;
 * ShtTimerManager.ProcessCommand walks it in that order. Clear empties the list but keeps the
 * emptied command objects in a reserve pool. LoadFromXml takes its objects from that pool before
 * allocating new ones, so reloading a list of similar size reuses the same instances.
 */
package com.alvilia.ultrascorecontroller.shttimer;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ShtTimerController {

	/**
	 * Commands in the order they were appended or read from XML; that order is the order
	 * ProcessCommand applies them.
	 */
	private List<ShtTimerCommand> mCommandList = new ArrayList<ShtTimerCommand>();
	
	/**
	 * Commands already passed through Clear, waiting to be reused by LoadFromXml.
	 */
	private List<ShtTimerCommand> mReservedCommandList = new ArrayList<ShtTimerCommand>();
	
	/**
	 * Takes the first pooled command if there is one, otherwise allocates a new one, so the pool
	 * shrinks by one per call until it is empty.
	 */
	private ShtTimerCommand NewShtTimerCommand(){
		ShtTimerCommand timercommand = null;
		if(mReservedCommandList.size()>0){
			timercommand = mReservedCommandList.get(0);
			mReservedCommandList.remove(0);
		}
		if (timercommand==null){
			timercommand = new  ShtTimerCommand();
		}
		return timercommand;
	}
	
	/**
	 * The AppendCommand_ methods always allocate a fresh command rather than drawing from the
	 * pool, and add it at the end of the list.
	 */
	public void AppendCommand_ResetTimerCountUp(String pTimerName, String pCountUpFinishTime){
		ShtTimerCommand timercommand = new  ShtTimerCommand();
		timercommand.SetTimerName(pTimerName);
		timercommand.SetCommandType(ShtTimerCommand.ShtTimerCommandType.ResetTimerCountUp);
		timercommand.SetCountUpFinishTime(pCountUpFinishTime);
		mCommandList.add(timercommand);	
	}
	/**
	 * The int is written as a decimal string, for example 90 becomes "90", so both overloads store
	 * the same form.
	 */
	public void AppendCommand_ResetTimerCountUp(String pTimerName, int pCountUpFinishTime){
		AppendCommand_ResetTimerCountUp(pTimerName, Integer.toString(pCountUpFinishTime));
	}
	public void AppendCommand_ResetTimerCountDown(String pTimerName, String pCountDownInitTime){
		ShtTimerCommand timercommand = new  ShtTimerCommand();
		timercommand.SetTimerName(pTimerName);
		timercommand.SetCommandType(ShtTimerCommand.ShtTimerCommandType.ResetTimerCountDown);
		timercommand.SetCountDownInitTime(pCountDownInitTime);
		mCommandList.add(timercommand);
	}
	public void AppendCommand_ResetTimerCountDown(String pTimerName, int pCountDownInitTime){
		AppendCommand_ResetTimerCountDown(pTimerName, Integer.toString(pCountDownInitTime));
	}
	public void AppendCommand_BeginTimer(String pTimerName){
		ShtTimerCommand timercommand = new  ShtTimerCommand();
		timercommand.SetTimerName(pTimerName);
		timercommand.SetCommandType(ShtTimerCommand.ShtTimerCommandType.BeginTimer);
		mCommandList.add(timercommand);
	}
	public void AppendCommand_PauseTimer(String pTimerName){
		ShtTimerCommand timercommand = new  ShtTimerCommand();
		timercommand.SetTimerName(pTimerName);
		timercommand.SetCommandType(ShtTimerCommand.ShtTimerCommandType.PauseTimer);
		mCommandList.add(timercommand);
	}
	public void AppendCommand_ResumeTimer(String pTimerName){
		ShtTimerCommand timercommand = new  ShtTimerCommand();
		timercommand.SetTimerName(pTimerName);
		timercommand.SetCommandType(ShtTimerCommand.ShtTimerCommandType.ResumeTimer);
		mCommandList.add(timercommand);
	}
	public void AppendCommand_AdjustTimer(String pTimerName, int pAdjustTime){
		ShtTimerCommand timercommand = new  ShtTimerCommand();
		timercommand.SetTimerName(pTimerName);
		timercommand.SetCommandType(ShtTimerCommand.ShtTimerCommandType.AdjustTimer);
		timercommand.SetAdjustTime(pAdjustTime);
		mCommandList.add(timercommand);
	}
	public void AppendCommand_CloseTimer(String pTimerName){
		ShtTimerCommand timercommand = new  ShtTimerCommand();
		timercommand.SetTimerName(pTimerName);
		timercommand.SetCommandType(ShtTimerCommand.ShtTimerCommandType.CloseTimer);
		mCommandList.add(timercommand);
	}
	/**
	 * Clear runs first, so the previous commands go to the pool and the list holds only this load.
	 * getElementsByTagName matches "command" elements at any depth below pCommandElement, in
	 * document order. An element whose type attribute matches none of the names below is skipped
	 * without error.
	 */
	public void LoadFromXml(Element pCommandElement){
		Clear();
		NodeList nodelist = pCommandElement.getElementsByTagName("command");
		for(int i=0;i<nodelist.getLength();i++){
			Element element = (Element)nodelist.item(i);
			String commandtype = element.getAttribute("type");
			if(commandtype.equals("ResetTimerCountUp")){
				ShtTimerCommand timercommand = NewShtTimerCommand();
				timercommand.SetCommandType(ShtTimerCommand.ShtTimerCommandType.ResetTimerCountUp);
				timercommand.SetTimerName(element.getAttribute("timername"));
				timercommand.SetCountUpFinishTime(element.getAttribute("countupfinishtime"));
				mCommandList.add(timercommand);	
			}else if(commandtype.equals("ResetTimerCountDown")){
				ShtTimerCommand timercommand = NewShtTimerCommand();
				timercommand.SetCommandType(ShtTimerCommand.ShtTimerCommandType.ResetTimerCountDown);
				timercommand.SetTimerName(element.getAttribute("timername"));
				timercommand.SetCountDownInitTime(element.getAttribute("countdowninittime"));
				mCommandList.add(timercommand);	
			}else if(commandtype.equals("BeginTimer")){
				ShtTimerCommand timercommand = NewShtTimerCommand();
				timercommand.SetCommandType(ShtTimerCommand.ShtTimerCommandType.BeginTimer);
				timercommand.SetTimerName(element.getAttribute("timername"));
				mCommandList.add(timercommand);	
		    }else if(commandtype.equals("PauseTimer")){
				ShtTimerCommand timercommand = NewShtTimerCommand();
				timercommand.SetCommandType(ShtTimerCommand.ShtTimerCommandType.PauseTimer);
				timercommand.SetTimerName(element.getAttribute("timername"));
				// Long.parseLong throws NumberFormatException on a missing or non-numeric
				// attribute. That ends the load, and the commands added before it stay in the
				// list.
				timercommand.SetReferenceTime(Long.parseLong(element.getAttribute("referencetime")));
				mCommandList.add(timercommand);	
			}else if(commandtype.equals("ResumeTimer")){
				ShtTimerCommand timercommand = NewShtTimerCommand();
				timercommand.SetCommandType(ShtTimerCommand.ShtTimerCommandType.ResumeTimer);
				timercommand.SetTimerName(element.getAttribute("timername"));
				timercommand.SetReferenceTime(Long.parseLong(element.getAttribute("referencetime")));
				mCommandList.add(timercommand);	
			}else if(commandtype.equals("AdjustTimer")){
				ShtTimerCommand timercommand = NewShtTimerCommand();
				timercommand.SetCommandType(ShtTimerCommand.ShtTimerCommandType.AdjustTimer);
				timercommand.SetTimerName(element.getAttribute("timername"));
				// AdjustTimer needs both adjusttime, parsed as an int, and referencetime; a bad
				// value in either ends the load the same way as for PauseTimer.
				timercommand.SetAdjustTime(Integer.parseInt(element.getAttribute("adjusttime")));
				timercommand.SetReferenceTime(Long.parseLong(element.getAttribute("referencetime")));
				mCommandList.add(timercommand);	
			}else if(commandtype.equals("CloseTimer")){
				ShtTimerCommand timercommand = NewShtTimerCommand();
				timercommand.SetCommandType(ShtTimerCommand.ShtTimerCommandType.CloseTimer);
				timercommand.SetTimerName(element.getAttribute("timername"));
				mCommandList.add(timercommand);	
			}
		}
	}
    public int GetCommandCount(){
    	return mCommandList.size();
    }
    /**
     * pIndex must lie in 0 to GetCommandCount()-1, otherwise ArrayList throws
     * IndexOutOfBoundsException.
     */
    public ShtTimerCommand GetCommand(int pIndex){
    	return mCommandList.get(pIndex);
    }
    /**
     * The command is stored as given, not copied; the next Clear or LoadFromXml clears it and
     * moves it into the pool for reuse.
     */
    public void AppendCommand(ShtTimerCommand pShtTimerCommand){
    	mCommandList.add(pShtTimerCommand);
    }
	/**
	 * Each command is cleared before it moves to the pool, then the list is emptied; the pool
	 * grows by the list's former size.
	 */
	public void Clear(){
		  for(int i=0;i<mCommandList.size();i++){
			  ShtTimerCommand timercommand = mCommandList.get(i);
			  timercommand.Clear();
		  }
		  mReservedCommandList.addAll(mCommandList);
		  mCommandList.clear();	
	}

}
