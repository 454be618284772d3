/*
 * Holds a named display's list of commands, filled either from an XML element or by appending, and
 * reuses command objects between fills. ProcessCommand and Clear reset each current command and
 * move it to a reserve list. NewScoreboardControllerCommand takes from that reserve before
 * allocating a new one, so an object returned by GetCommand may be cleared and refilled after the
 * next ProcessCommand or Clear.
 */
package com.alvilia.ultrascorecontroller;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ScoreboardControllerDisplay {

	private String mName = "";
	private List<ScoreboardControllerCommand> mCommandList = new ArrayList<ScoreboardControllerCommand>();
	/**
	 * Cleared commands waiting for reuse; ProcessCommand and Clear add to it, and it only shrinks
	 * as commands are handed out again.
	 */
	private List<ScoreboardControllerCommand> mReservedCommandList = new ArrayList<ScoreboardControllerCommand>();

	public ScoreboardControllerDisplay() { }

	/**
	 * Clears each current command and moves it to the reserve list, leaving the active list empty.
	 */
	private void ProcessCommndList() {

		for(int i = 0; i < mCommandList.size(); i++) {

			ScoreboardControllerCommand command = mCommandList.get(i);
			command.Clear();
		}

		mReservedCommandList.addAll(mCommandList);
		mCommandList.clear();
	}

	private ScoreboardControllerCommand NewScoreboardControllerCommand() {

		ScoreboardControllerCommand command = null;
		if (mReservedCommandList.size() > 0) {

			// Reuses from the front of the reserve; a new command is created only when the reserve
			// is empty.
			command = mReservedCommandList.get(0);
			mReservedCommandList.remove(0);
		}

		if (command == null)
			command = new ScoreboardControllerCommand();

		return command;
	}


	public void SetName(String pName) { mName = pName; }
	public String GetName() { return mName; }

	public void ProcessCommand(Element pCommandElement) {

		ProcessCommndList();

		String commandType = "";
		String commandName = "";
		String commandValue = "";

		/***************************
		 * <Display, name>
		 *    <command,> : GetCommandCount(), GetCommand(index)
		 ***************************/

		NodeList listCommand = pCommandElement.getElementsByTagName("command");
		// getElementsByTagName searches all descendants, not just direct children, so nested
		// command elements are included.
		for(int i = 0; i < listCommand.getLength(); i++) {

			Element nodeCommand = (Element)listCommand.item(i);

			ScoreboardControllerCommand command = NewScoreboardControllerCommand();

			commandType = nodeCommand.getAttribute("type");

			// "SetColor" maps to SetFontColor here; an unrecognized type sets no type, so the
			// command keeps the type it had after Clear or construction.
			if(commandType.equals("SetValue") == true)
				command.SetCommandType(ScoreboardControllerCommand.ScoreboardControllerCommandType.SetValue);
			else if (commandType.equals("SetVisible") == true)
				command.SetCommandType(ScoreboardControllerCommand.ScoreboardControllerCommandType.SetVisible);
			else if (commandType.equals("SetColor") == true)
				command.SetCommandType(ScoreboardControllerCommand.ScoreboardControllerCommandType.SetFontColor);
			else if (commandType.equals("ExchangeNameAndValue1") == true)
				command.SetCommandType(ScoreboardControllerCommand.ScoreboardControllerCommandType.ExchangeNameAndValue1);
			else if (commandType.equals("ExchangeNameAndValue2") == true)
				command.SetCommandType(ScoreboardControllerCommand.ScoreboardControllerCommandType.ExchangeNameAndValue2);

			commandName = nodeCommand.getAttribute("name");
			command.SetName(commandName);

			// getAttribute returns "" for an absent attribute, so the name and value set here are
			// never null.
			commandValue = nodeCommand.getAttribute("value");
			command.SetValue(commandValue);

			mCommandList.add(command);
		}
	}

	public int GetCommandCount() { return mCommandList.size(); }
	/**
	 * Appends the caller's object directly, without going through the reserve list.
	 */
	public void AppendCommand(ScoreboardControllerCommand pCommand) {

		mCommandList.add(pCommand);
	}

	public ScoreboardControllerCommand GetCommand(int pIndex) {

		return mCommandList.get(pIndex);
	}

	/**
	 * Same as ProcessCommndList but also resets the name; the reserve list is kept.
	 */
	public void Clear() {

		mName = "";

		for(int i = 0; i < mCommandList.size(); i++) {

			ScoreboardControllerCommand command = mCommandList.get(i);
			command.Clear();
		}
		mReservedCommandList.addAll(mCommandList);
		mCommandList.clear();
	}

}
