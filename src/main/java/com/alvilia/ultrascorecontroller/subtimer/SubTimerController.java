/*
 * Collects timer instructions as an ordered list of SubTimerCommand objects, built either by the
 * AppendCommand methods or by reading command elements from XML. Callers read them back by index
 * through GetCommandCount and GetCommand. It only records commands and carries out none of them.
 * Each append adds to the end and nothing here removes entries, so repeated loads accumulate. Each
 * command fills only the argument field its type uses, and the rest keep their empty defaults.
 */
package com.alvilia.ultrascorecontroller.subtimer;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SubTimerController {

	/**
	 * Commands in arrival order; duplicates stay as separate entries.
	 */
	private List<SubTimerCommand> mCommandList;

	public SubTimerController()
	{
		mCommandList = new ArrayList<SubTimerCommand>();
	}

	public void AppendCommand_SetAutoCloseDuration(String pTimerName, int pAutoCloseDuration)
	{
		SubTimerCommand command = new SubTimerCommand();
		command.SetTimerName(pTimerName);
		command.SetCommandType(SubTimerCommand.SubTimerCommandType.SetAutoCloseDuration);
		// The duration travels as decimal text in the shared Parameter field, e.g. 10 becomes
		// "10".
		command.SetParameter(String.valueOf(pAutoCloseDuration));
		mCommandList.add(command);
	}

	public void AppendCommand_ResetTimerCountUp(String pTimerName, String pCountUpFinishTime)
	{
		SubTimerCommand command = new SubTimerCommand();
		command.SetTimerName(pTimerName);
		command.SetCommandType(SubTimerCommand.SubTimerCommandType.ResetTimerCountUp);
		command.SetParameter(pCountUpFinishTime);
		mCommandList.add(command);
	}

	/**
	 * Turns the number into decimal text, e.g. 90 becomes "90", and queues it through the string
	 * overload.
	 */
	public void AppendCommand_ResetTimerCountUp(String pTimerName, int pCountUpFinishTime)
	{
		AppendCommand_ResetTimerCountUp(pTimerName, Integer.toString(pCountUpFinishTime));
	}

	public void AppendCommand_ResetTimerCountDown(String pTimerName, String pCountDownInitTime)
	{
		SubTimerCommand command = new SubTimerCommand();
		command.SetTimerName(pTimerName);
		command.SetCommandType(SubTimerCommand.SubTimerCommandType.ResetTimerCountDown);
		command.SetParameter(pCountDownInitTime);
		mCommandList.add(command);
	}

	/**
	 * Uses the same conversion as the count-up overload.
	 */
	public void AppendCommand_ResetTimerCountDown(String pTimerName, int pCountDownInitTime)
	{
		AppendCommand_ResetTimerCountDown(pTimerName, Integer.toString(pCountDownInitTime));
	}

	public void AppendCommand_BeginTimer(String pTimerName)
	{
		SubTimerCommand command = new SubTimerCommand();
		command.SetTimerName(pTimerName);
		command.SetCommandType(SubTimerCommand.SubTimerCommandType.BeginTimer);
		mCommandList.add(command);
	}

	public void AppendCommand_PauseTimer(String pTimerName)
	{
		SubTimerCommand command = new SubTimerCommand();
		command.SetTimerName(pTimerName);
		command.SetCommandType(SubTimerCommand.SubTimerCommandType.PauseTimer);
		mCommandList.add(command);
	}

	public void AppendCommand_ResumeTimer(String pTimerName)
	{
		SubTimerCommand command = new SubTimerCommand();
		command.SetTimerName(pTimerName);
		command.SetCommandType(SubTimerCommand.SubTimerCommandType.ResumeTimer);
		mCommandList.add(command);
	}

	public void AppendCommand_AdjustTimer(String pTimerName, int pAdjustTime)
	{
		SubTimerCommand command = new SubTimerCommand();
		command.SetTimerName(pTimerName);
		command.SetCommandType(SubTimerCommand.SubTimerCommandType.AdjustTimer);
		command.SetAdjustTime(pAdjustTime);
		mCommandList.add(command);
	}

	public void AppendCommand_ModifyCurrentTime(String pTimerName, String pCurrentTime)
	{
		SubTimerCommand command = new SubTimerCommand();
		command.SetTimerName(pTimerName);
		command.SetCommandType(SubTimerCommand.SubTimerCommandType.ModifyCurrentTime);
		command.SetNewTime(pCurrentTime);
		mCommandList.add(command);
	}

	public void AppendCommand_CloseTimer(String pTimerName)
	{
		SubTimerCommand command = new SubTimerCommand();
		command.SetTimerName(pTimerName);
		command.SetCommandType(SubTimerCommand.SubTimerCommandType.CloseTimer);
		mCommandList.add(command);
	}

	/**
	 * Reads every descendant element named command at any depth, in document order, and appends
	 * one entry for each. Elements whose type attribute matches none of the known names are
	 * skipped. Absent attributes come back from the DOM as empty strings and are stored that way.
	 */
	public void LoadFromXml(Element pCommandElement)
	{
		NodeList nodelist = pCommandElement.getElementsByTagName("command");
		for (int i = 0; i < nodelist.getLength(); i++) {
			// The cast holds because getElementsByTagName returns only elements.
			Element commandeement = (Element)nodelist.item(i);
			String commandtype = commandeement.getAttribute("type");
			// Type names must match exactly, including case.
			if (commandtype.equals("SetAutoCloseDuration")) {
				SubTimerCommand command = new SubTimerCommand();
				command.SetCommandType(SubTimerCommand.SubTimerCommandType.SetAutoCloseDuration);
				command.SetTimerName(commandeement.getAttribute("timername"));
				command.SetParameter(commandeement.getAttribute("parameter"));
				mCommandList.add(command);
			} else if (commandtype.equals("ResetTimerCountUp")) {
				SubTimerCommand command = new SubTimerCommand();
				command.SetCommandType(SubTimerCommand.SubTimerCommandType.ResetTimerCountUp);
				command.SetTimerName(commandeement.getAttribute("timername"));
				command.SetParameter(commandeement.getAttribute("parameter"));
				mCommandList.add(command);
			} else if (commandtype.equals("ResetTimerCountDown")) {
				SubTimerCommand command = new SubTimerCommand();
				command.SetCommandType(SubTimerCommand.SubTimerCommandType.ResetTimerCountDown);
				command.SetTimerName(commandeement.getAttribute("timername"));
				command.SetParameter(commandeement.getAttribute("parameter"));
				mCommandList.add(command);
			} else if (commandtype.equals("BeginTimer")) {
				SubTimerCommand command = new SubTimerCommand();
				command.SetCommandType(SubTimerCommand.SubTimerCommandType.BeginTimer);
				command.SetTimerName(commandeement.getAttribute("timername"));
				mCommandList.add(command);
			} else if (commandtype.equals("PauseTimer")) {
				SubTimerCommand command = new SubTimerCommand();
				command.SetCommandType(SubTimerCommand.SubTimerCommandType.PauseTimer);
				command.SetTimerName(commandeement.getAttribute("timername"));
				mCommandList.add(command);
			} else if (commandtype.equals("ResumeTimer")) {
				SubTimerCommand command = new SubTimerCommand();
				command.SetCommandType(SubTimerCommand.SubTimerCommandType.ResumeTimer);
				command.SetTimerName(commandeement.getAttribute("timername"));
				mCommandList.add(command);
			} else if (commandtype.equals("AdjustTimer")) {
				SubTimerCommand command = new SubTimerCommand();
				command.SetCommandType(SubTimerCommand.SubTimerCommandType.AdjustTimer);
				command.SetTimerName(commandeement.getAttribute("timername"));
				// A missing or non-integer adjusttime makes parseInt throw NumberFormatException,
				// which ends the load with earlier commands already appended.
				command.SetAdjustTime(Integer.parseInt(commandeement.getAttribute("adjusttime")));
				mCommandList.add(command);
			} else if (commandtype.equals("ModifyCurrentTime")) {
				SubTimerCommand command = new SubTimerCommand();
				command.SetCommandType(SubTimerCommand.SubTimerCommandType.ModifyCurrentTime);
				command.SetTimerName(commandeement.getAttribute("timername"));
				command.SetNewTime(commandeement.getAttribute("newtime"));
				mCommandList.add(command);
			} else if (commandtype.equals("CloseTimer")) {
				SubTimerCommand command = new SubTimerCommand();
				command.SetCommandType(SubTimerCommand.SubTimerCommandType.CloseTimer);
				command.SetTimerName(commandeement.getAttribute("timername"));
				mCommandList.add(command);
			}
		}
	}

	public int GetCommandCount()
	{
		return mCommandList.size();
	}
	/**
	 * pIndex must lie between 0 and GetCommandCount() - 1, or the list throws
	 * IndexOutOfBoundsException.
	 */
	public SubTimerCommand GetCommand(int pIndex)
	{
		return mCommandList.get(pIndex);
	}
}
