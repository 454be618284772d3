/*
 * Collects an ordered queue of penalty-timer commands, built either one at a time through the
 * AppendCommand_ methods or in bulk from XML command elements, and hands them out by index through
 * GetCommandCount and GetCommand. Each append method creates a fresh PenaltyTimerCommand, sets its
 * type plus only the fields that type uses, and adds it to the end of the one shared list, so
 * commands come back in the order they were appended. No code here removes entries, and
 * LoadFromXml adds to what is already queued instead of replacing it.
 */
package com.alvilia.ultrascorecontroller.penaltytimer;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerCommand.PenaltyTimerCommandType;

public class PenaltyTimerController {	
	/**
	 * Commands in append order, shared by every append method and LoadFromXml and read back by
	 * GetCommandCount and GetCommand; it is never cleared, so the queue only grows.
	 */
	private List<PenaltyTimerCommand> mCommandList = new ArrayList<>();
	
	
	/**
	 * The list starts empty, so GetCommandCount is zero until a command is appended or loaded.
	 */
	public PenaltyTimerController()
	{
		
	}
	
	/**
	 * The number goes into the generic parameter field as decimal text, e.g. 3 becomes "3", the
	 * same text form that LoadFromXml copies straight from the parameter attribute.
	 */
	public void AppendCommand_SetMaxIndividualTimerNumber(int pMaxIndividualTimerNumber)
	{
		PenaltyTimerCommand command = new PenaltyTimerCommand();
		
		command.SetCommandType(PenaltyTimerCommandType.SetMaxIndividualTimerNumber);
		command.SetParameter(String.valueOf(pMaxIndividualTimerNumber));
		
		mCommandList.add(command);
	}
	
	/**
	 * The flag is written as the lowercase words "true" or "false" in the parameter field,
	 * matching the text LoadFromXml takes from the parameter attribute.
	 */
	public void AppendCommand_SetOnlyRunOneTimerForEachPlayer(boolean pOnlyRunOneTimerForEachPlayer)
	{
		PenaltyTimerCommand command = new PenaltyTimerCommand();
		
		command.SetCommandType(PenaltyTimerCommandType.SetOnlyRunOneTimerForEachPlayer);
		command.SetParameter(pOnlyRunOneTimerForEachPlayer ? "true" : "false");
		
		mCommandList.add(command);
	}
	
	/**
	 * PauseTimer, ResumeTimer and ClearTimer carry no field beyond their command type.
	 */
	public void AppendCommand_PauseTimer()
	{
		PenaltyTimerCommand command = new PenaltyTimerCommand();
		
		command.SetCommandType(PenaltyTimerCommandType.PauseTimer);
		
		mCommandList.add(command);
	}
	
	public void AppendCommand_ResumeTimer()
	{
		PenaltyTimerCommand command = new PenaltyTimerCommand();
		
		command.SetCommandType(PenaltyTimerCommandType.ResumeTimer);
		
		mCommandList.add(command);
	}
	
	public void AppendCommand_ClearTimer()
	{
		PenaltyTimerCommand command = new PenaltyTimerCommand();
		
		command.SetCommandType(PenaltyTimerCommandType.ClearTimer);
		
		mCommandList.add(command);
	}
	
	/**
	 * The team A and team B versions differ only in command type; player number and total time
	 * stay as the text given, and the tag is the same kind of integer that the AndTag remove
	 * commands carry.
	 */
	public void AppendCommand_AppendTeamAIndividualTimer(String pPlayerNumber, String pTotalTime, boolean pVisible, int pTag)
	{
		PenaltyTimerCommand command = new PenaltyTimerCommand();
		
		command.SetCommandType(PenaltyTimerCommandType.AppendTeamAIndividualTimer);
		command.SetPlayerNumber(pPlayerNumber);
		command.SetTotalTime(pTotalTime);
		command.SetVisible(pVisible);
		command.SetTag(pTag);
		
		mCommandList.add(command);
	}
	
	public void AppendCommand_AppendTeamBIndividualTimer(String pPlayerNumber, String pTotalTime, boolean pVisible, int pTag)
	{
		PenaltyTimerCommand command = new PenaltyTimerCommand();
		
		command.SetCommandType(PenaltyTimerCommandType.AppendTeamBIndividualTimer);
		command.SetPlayerNumber(pPlayerNumber);
		command.SetTotalTime(pTotalTime);
		command.SetVisible(pVisible);
		command.SetTag(pTag);
		
		mCommandList.add(command);
	}
	
	/**
	 * Team timers set no player number, only total time, visibility and tag.
	 */
	public void AppendCommand_AppendTeamATeamTimer(String pTotalTime, boolean pVisible, int pTag)
	{
		PenaltyTimerCommand command = new PenaltyTimerCommand();
		
		command.SetCommandType(PenaltyTimerCommandType.AppendTeamATeamTimer);
		command.SetTotalTime(pTotalTime);
		command.SetVisible(pVisible);
		command.SetTag(pTag);
		
		mCommandList.add(command);
	}
	
	public void AppendCommand_AppendTeamBTeamTimer(String pTotalTime, boolean pVisible, int pTag)
	{
		PenaltyTimerCommand command = new PenaltyTimerCommand();
		
		command.SetCommandType(PenaltyTimerCommandType.AppendTeamBTeamTimer);
		command.SetTotalTime(pTotalTime);
		command.SetVisible(pVisible);
		command.SetTag(pTag);
		
		mCommandList.add(command);
	}
	
	/**
	 * Targets a timer by index rather than by player number; no range check is made on the index
	 * here.
	 */
	public void AppendCommand_RemoveTeamATimer(int pIndex)
	{
		PenaltyTimerCommand command = new PenaltyTimerCommand();
		
		command.SetCommandType(PenaltyTimerCommandType.RemoveTeamATimer);
		command.SetPenaltyIndex(pIndex);
		
		mCommandList.add(command);
	}
	
	public void AppendCommand_RemoveTeamBTimer(int pIndex)
	{
		PenaltyTimerCommand command = new PenaltyTimerCommand();
		
		command.SetCommandType(PenaltyTimerCommandType.RemoveTeamBTimer);
		command.SetPenaltyIndex(pIndex);
		
		mCommandList.add(command);
	}
	
	/**
	 * Carries only the player number, while the AndTag variants below also carry a tag.
	 */
	public void AppendCommand_RemoveTeamATimerByPlayerNumber(String pPlayerNumber)
	{
		PenaltyTimerCommand command = new PenaltyTimerCommand();
		
		command.SetCommandType(PenaltyTimerCommandType.RemoveTeamATimerByPlayerNumber);
		command.SetPlayerNumber(pPlayerNumber);
		
		mCommandList.add(command);
	}
	
	public void AppendCommand_RemoveTeamBTimerByPlayerNumber(String pPlayerNumber)
	{
		PenaltyTimerCommand command = new PenaltyTimerCommand();
		
		command.SetCommandType(PenaltyTimerCommandType.RemoveTeamBTimerByPlayerNumber);
		command.SetPlayerNumber(pPlayerNumber);
		
		mCommandList.add(command);
	}
	
	public void AppendCommand_RemoveTeamATimerByPlayerNumberAndTag(String pPlayerNumber, int pTag)
	{
		PenaltyTimerCommand command = new PenaltyTimerCommand();
		
		command.SetCommandType(PenaltyTimerCommandType.RemoveTeamATimerByPlayerNumberAndTag);
		command.SetPlayerNumber(pPlayerNumber);
		command.SetTag(pTag);
		
		mCommandList.add(command);
	}
	
	public void AppendCommand_RemoveTeamBTimerByPlayerNumberAndTag(String pPlayerNumber, int pTag)
	{
		PenaltyTimerCommand command = new PenaltyTimerCommand();
		
		command.SetCommandType(PenaltyTimerCommandType.RemoveTeamBTimerByPlayerNumberAndTag);
		command.SetPlayerNumber(pPlayerNumber);
		command.SetTag(pTag);
		
		mCommandList.add(command);
	}
	
	/**
	 * The adjustment is a plain int passed through unchanged; its sign and unit are neither
	 * checked nor converted here.
	 */
	public void AppendCommand_AdjustTeamATimer(int pAdjustTime)
	{
		PenaltyTimerCommand command = new PenaltyTimerCommand();
		
		command.SetCommandType(PenaltyTimerCommandType.AdjustTeamATimer);
		command.SetAdjustTime(pAdjustTime);
		
		mCommandList.add(command);
	}
	
	public void AppendCommand_AdjustTeamBTimer(int pAdjustTime)
	{
		PenaltyTimerCommand command = new PenaltyTimerCommand();
		
		command.SetCommandType(PenaltyTimerCommandType.AdjustTeamBTimer);
		command.SetAdjustTime(pAdjustTime);
		
		mCommandList.add(command);
	}
	
	/**
	 * Pairs a timer index with the replacement player number text.
	 */
	public void AppendCommand_ModifyTeamATimerPlayerNumber(int pIndex, String pPlayerNumber)
	{
		PenaltyTimerCommand command = new PenaltyTimerCommand();
		
		command.SetCommandType(PenaltyTimerCommandType.ModifyTeamATimerPlayerNumber);
		command.SetPenaltyIndex(pIndex);
		command.SetPlayerNumber(pPlayerNumber);
		
		mCommandList.add(command);
	}
	
	public void AppendCommand_ModifyTeamBTimerPlayerNumber(int pIndex, String pPlayerNumber)
	{
		PenaltyTimerCommand command = new PenaltyTimerCommand();
		
		command.SetCommandType(PenaltyTimerCommandType.ModifyTeamBTimerPlayerNumber);
		command.SetPenaltyIndex(pIndex);
		command.SetPlayerNumber(pPlayerNumber);
		
		mCommandList.add(command);
	}
	
	/**
	 * The new time goes into the same total-time field the append commands use, as there is no
	 * separate field for it; LoadFromXml fills it from the newtime attribute.
	 */
	public void AppendCommand_ModifyTeamATimerTime(int pIndex, String pNewTime)
	{
		PenaltyTimerCommand command = new PenaltyTimerCommand();
		
		command.SetCommandType(PenaltyTimerCommandType.ModifyTeamATimerTime);
		command.SetPenaltyIndex(pIndex);
		command.SetTotalTime(pNewTime);
		
		mCommandList.add(command);
	}
	
	public void AppendCommand_ModifyTeamBTimerTime(int pIndex, String pNewTime)
	{
		PenaltyTimerCommand command = new PenaltyTimerCommand();
		
		command.SetCommandType(PenaltyTimerCommandType.ModifyTeamBTimerTime);
		command.SetPenaltyIndex(pIndex);
		command.SetTotalTime(pNewTime);
		
		mCommandList.add(command);
	}
	
	/**
	 * Appends one command per element named command, in document order, choosing the branch by its
	 * type attribute; an element whose type matches no branch is skipped without error.
	 * getAttribute returns an empty string for a missing attribute, so a missing or non-numeric
	 * tag, penaltyindex or adjusttime makes Integer.parseInt throw NumberFormatException, and the
	 * commands appended before it stay in the list.
	 */
	public void LoadFromXml(Element pCommandElement)
	{
		// getElementsByTagName searches all descendants, not only direct children, so nested
		// command elements are picked up too.
		NodeList nodelist = pCommandElement.getElementsByTagName("command");
		
		for (int i = 0; i < nodelist.getLength(); ++i)
		{
			// The cast holds because getElementsByTagName yields only Element nodes.
			Element element = (Element)nodelist.item(i);
			String commandtype = element.getAttribute("type");
			
			if (commandtype.equals("SetMaxIndividualTimerNumber"))
			{
				PenaltyTimerCommand command = new PenaltyTimerCommand();
				command.SetCommandType(PenaltyTimerCommandType.SetMaxIndividualTimerNumber);
				// The parameter is copied as raw text, so unlike the append method nothing here
				// checks that it is a number.
				command.SetParameter(element.getAttribute("parameter"));
				mCommandList.add(command);
			}
			else if (commandtype.equals("SetOnlyRunOneTimerForEachPlayer"))
			{
				PenaltyTimerCommand command = new PenaltyTimerCommand();
				command.SetCommandType(PenaltyTimerCommandType.SetOnlyRunOneTimerForEachPlayer);
				// Copied as raw text, so any value, not only "true" or "false", reaches the
				// command.
				command.SetParameter(element.getAttribute("parameter"));
				mCommandList.add(command);
			}
			else if (commandtype.equals("PauseTimer"))
			{
				PenaltyTimerCommand command = new PenaltyTimerCommand();
				command.SetCommandType(PenaltyTimerCommandType.PauseTimer);
				mCommandList.add(command);
			}
			else if (commandtype.equals("ResumeTimer"))
			{
				PenaltyTimerCommand command = new PenaltyTimerCommand();
				command.SetCommandType(PenaltyTimerCommandType.ResumeTimer);
				mCommandList.add(command);
			}
			else if (commandtype.equals("ClearTimer"))
			{
				PenaltyTimerCommand command = new PenaltyTimerCommand();
				command.SetCommandType(PenaltyTimerCommandType.ClearTimer);
				mCommandList.add(command);
			}
			else if (commandtype.equals("AppendTeamAIndividualTimer"))
			{
				PenaltyTimerCommand command = new PenaltyTimerCommand();
				command.SetCommandType(PenaltyTimerCommandType.AppendTeamAIndividualTimer);
				command.SetPlayerNumber(element.getAttribute("playernumber"));
				command.SetTotalTime(element.getAttribute("totaltime"));
				// Only the exact lowercase text "true" gives a visible timer; "TRUE", "1" or an
				// absent attribute all give false.
				command.SetVisible(element.getAttribute("visible").equals("true"));
				command.SetTag(Integer.parseInt(element.getAttribute("tag")));
				mCommandList.add(command);
			}
			else if (commandtype.equals("AppendTeamBIndividualTimer"))
			{
				PenaltyTimerCommand command = new PenaltyTimerCommand();
				command.SetCommandType(PenaltyTimerCommandType.AppendTeamBIndividualTimer);
				command.SetPlayerNumber(element.getAttribute("playernumber"));
				command.SetTotalTime(element.getAttribute("totaltime"));
				command.SetVisible(element.getAttribute("visible").equals("true"));
				command.SetTag(Integer.parseInt(element.getAttribute("tag")));
				mCommandList.add(command);
			}
			else if (commandtype.equals("AppendTeamATeamTimer"))
			{
				PenaltyTimerCommand command = new PenaltyTimerCommand();
				command.SetCommandType(PenaltyTimerCommandType.AppendTeamATeamTimer);
				// Team timer elements also pass a playernumber attribute through; when it is
				// absent the field gets an empty string.
				command.SetPlayerNumber(element.getAttribute("playernumber"));
				command.SetTotalTime(element.getAttribute("totaltime"));
				command.SetVisible(element.getAttribute("visible").equals("true"));
				command.SetTag(Integer.parseInt(element.getAttribute("tag")));
				mCommandList.add(command);
			}
			else if (commandtype.equals("AppendTeamBTeamTimer"))
			{
				PenaltyTimerCommand command = new PenaltyTimerCommand();
				command.SetCommandType(PenaltyTimerCommandType.AppendTeamBTeamTimer);
				command.SetPlayerNumber(element.getAttribute("playernumber"));
				command.SetTotalTime(element.getAttribute("totaltime"));
				command.SetVisible(element.getAttribute("visible").equals("true"));
				command.SetTag(Integer.parseInt(element.getAttribute("tag")));
				mCommandList.add(command);
			}
			else if (commandtype.equals("RemoveTeamATimer"))
			{
				PenaltyTimerCommand command = new PenaltyTimerCommand();
				command.SetCommandType(PenaltyTimerCommandType.RemoveTeamATimer);
				// A value such as "2a" or an empty string throws NumberFormatException here,
				// before the command is added.
				command.SetPenaltyIndex(Integer.parseInt(element.getAttribute("penaltyindex")));
				mCommandList.add(command);
			}
			else if (commandtype.equals("RemoveTeamBTimer"))
			{
				PenaltyTimerCommand command = new PenaltyTimerCommand();
				command.SetCommandType(PenaltyTimerCommandType.RemoveTeamBTimer);
				command.SetPenaltyIndex(Integer.parseInt(element.getAttribute("penaltyindex")));
				mCommandList.add(command);
			}
			else if (commandtype.equals("RemoveTeamATimerByPlayerNumber"))
			{
				PenaltyTimerCommand command = new PenaltyTimerCommand();
				command.SetCommandType(PenaltyTimerCommandType.RemoveTeamATimerByPlayerNumber);
				command.SetPlayerNumber(element.getAttribute("playernumber"));
				mCommandList.add(command);
			}
			else if (commandtype.equals("RemoveTeamBTimerByPlayerNumber"))
			{
				PenaltyTimerCommand command = new PenaltyTimerCommand();
				command.SetCommandType(PenaltyTimerCommandType.RemoveTeamBTimerByPlayerNumber);
				command.SetPlayerNumber(element.getAttribute("playernumber"));
				mCommandList.add(command);
			}
			else if (commandtype.equals("RemoveTeamATimerByPlayerNumberAndTag"))
			{
				PenaltyTimerCommand command = new PenaltyTimerCommand();
				command.SetCommandType(PenaltyTimerCommandType.RemoveTeamATimerByPlayerNumberAndTag);
				command.SetPlayerNumber(element.getAttribute("playernumber"));
				// The tag must parse as an int, for example "7"; anything else throws before this
				// command is queued.
				command.SetTag(Integer.parseInt(element.getAttribute("tag")));
				mCommandList.add(command);
			}
			else if (commandtype.equals("RemoveTeamBTimerByPlayerNumberAndTag"))
			{
				PenaltyTimerCommand command = new PenaltyTimerCommand();
				command.SetCommandType(PenaltyTimerCommandType.RemoveTeamBTimerByPlayerNumberAndTag);
				command.SetPlayerNumber(element.getAttribute("playernumber"));
				command.SetTag(Integer.parseInt(element.getAttribute("tag")));
				mCommandList.add(command);
			}
			else if (commandtype.equals("AdjustTeamATimer"))
			{
				PenaltyTimerCommand command = new PenaltyTimerCommand();
				command.SetCommandType(PenaltyTimerCommandType.AdjustTeamATimer);
				// The adjust time is parsed as a signed int, so "-50" and "50" are both accepted.
				command.SetAdjustTime(Integer.parseInt(element.getAttribute("adjusttime")));
				mCommandList.add(command);
			}
			else if (commandtype.equals("AdjustTeamBTimer"))
			{
				PenaltyTimerCommand command = new PenaltyTimerCommand();
				command.SetCommandType(PenaltyTimerCommandType.AdjustTeamBTimer);
				command.SetAdjustTime(Integer.parseInt(element.getAttribute("adjusttime")));
				mCommandList.add(command);
			}
			else if (commandtype.equals("ModifyTeamATimerPlayerNumber"))
			{
				PenaltyTimerCommand command = new PenaltyTimerCommand();
				command.SetCommandType(PenaltyTimerCommandType.ModifyTeamATimerPlayerNumber);
				command.SetPenaltyIndex(Integer.parseInt(element.getAttribute("penaltyindex")));
				command.SetPlayerNumber(element.getAttribute("playernumber"));
				mCommandList.add(command);
			}
			else if (commandtype.equals("ModifyTeamBTimerPlayerNumber"))
			{
				PenaltyTimerCommand command = new PenaltyTimerCommand();
				command.SetCommandType(PenaltyTimerCommandType.ModifyTeamBTimerPlayerNumber);
				command.SetPenaltyIndex(Integer.parseInt(element.getAttribute("penaltyindex")));
				command.SetPlayerNumber(element.getAttribute("playernumber"));
				mCommandList.add(command);
			}
			else if (commandtype.equals("ModifyTeamATimerTime"))
			{
				PenaltyTimerCommand command = new PenaltyTimerCommand();
				command.SetCommandType(PenaltyTimerCommandType.ModifyTeamATimerTime);
				command.SetPenaltyIndex(Integer.parseInt(element.getAttribute("penaltyindex")));
				// Reads the newtime attribute into the total-time field, matching what
				// AppendCommand_ModifyTeamATimerTime stores.
				command.SetTotalTime(element.getAttribute("newtime"));
				mCommandList.add(command);
			}
			else if (commandtype.equals("ModifyTeamBTimerTime"))
			{
				PenaltyTimerCommand command = new PenaltyTimerCommand();
				command.SetCommandType(PenaltyTimerCommandType.ModifyTeamBTimerTime);
				command.SetPenaltyIndex(Integer.parseInt(element.getAttribute("penaltyindex")));
				command.SetTotalTime(element.getAttribute("newtime"));
				mCommandList.add(command);
			}
		}
	}
	
	/**
	 * Counts every queued command, including those from LoadFromXml; valid indexes for GetCommand
	 * run from zero to this count minus one.
	 */
	public int GetCommandCount()
	{
		return mCommandList.size();
	}
	
	/**
	 * Returns the stored command object itself; an index outside zero to count minus one throws
	 * IndexOutOfBoundsException.
	 */
	public PenaltyTimerCommand GetCommand(int pIndex)
	{
		return mCommandList.get(pIndex);
	}
}
