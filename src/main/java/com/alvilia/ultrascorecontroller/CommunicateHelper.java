/*
 * Batches commands for two outputs and sends them together. Software commands become command
 * elements under a single xml root in a DOM document, while device commands become
 * MonsterCommandPackage entries in a list. SendCommand serializes the whole document into one
 * device-operation package for the software controller. It also hands the list to the monster
 * controller when the list is non-empty. Either controller may be null, and its half is then
 * skipped. Callers append commands first, then call SendCommand.
 */
package com.alvilia.ultrascorecontroller;

import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommandPackage;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommandPackage;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CommunicateHelper
{
	/**
	 * The document and its root live as long as the helper; each appended command is added beneath
	 * this root.
	 */
	Document mSoftwareCommunicateDocument = null;
	Element mSoftwareCommunicateCommandElement = null;
	List<MonsterCommandPackage> mMonsterCommunicateCommandList = null;

	SoftwareCommunicateController mSoftwareCommunicateController;
	MonsterCommunicateController mMonsterCommunicateController;

	public CommunicateHelper(SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController)
	{
		mSoftwareCommunicateController = pSoftwareCommunicateController;
		mMonsterCommunicateController = pMonsterCommunicateController;

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		try {
			builder = factory.newDocumentBuilder();
		}
		catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		mSoftwareCommunicateDocument = builder.newDocument();
		Element element = mSoftwareCommunicateDocument.createElement("xml");
		mSoftwareCommunicateDocument.appendChild(element);
		mSoftwareCommunicateCommandElement = element;

		mMonsterCommunicateCommandList = new ArrayList<MonsterCommandPackage>();
	}

	/**
	 * The shorter overloads fill in defaults: value becomes an empty string, and value2 and the
	 * judge code become null, which leaves those attributes off.
	 */
	public void AppendSoftwareCommand(int pContestID, String pCommandType)
	{
		AppendSoftwareCommand(pContestID, pCommandType, "", null, null);
	}

	public void AppendSoftwareCommand(int pContestID, String pCommandType, String pValue)
	{
		AppendSoftwareCommand(pContestID, pCommandType, pValue, null, null);
	}

	public void AppendSoftwareCommand(int pContestID, String pCommandType, String pValue, String pValue2)
	{
		AppendSoftwareCommand(pContestID, pCommandType, pValue, pValue2, null);
	}

	/**
	 * For example, (3, "start", "1") produces a command element with contestid 3, type start and
	 * value 1. A judge code is written to both the judgecode and id attributes.
	 */
	public void AppendSoftwareCommand(int pContestID, String pCommandType, String pValue, String pValue2, String pJudgeCode)
	{
		Element commandelement = mSoftwareCommunicateDocument.createElement("command");
		mSoftwareCommunicateCommandElement.appendChild(commandelement);
		commandelement.setAttribute("contestid", String.valueOf(pContestID));
		commandelement.setAttribute("type", pCommandType);
		commandelement.setAttribute("value", pValue);
		if (pValue2 != null)
		{
			commandelement.setAttribute("value2", pValue2);
		}
		if (pJudgeCode != null)
		{
			commandelement.setAttribute("judgecode", pJudgeCode);
			commandelement.setAttribute("id", pJudgeCode);
		}
	}

	/**
	 * Packs the int little-endian into four bytes. For 0x01020304 the buffer is {0x04, 0x03, 0x02,
	 * 0x01}, and negative values keep their two's-complement bytes.
	 */
	public void AppendMonsterCommand(int pCommandID, int pValue)
	{
		byte[] buffer = new byte[4];
		buffer[0] = (byte) (pValue & 0xFF);
		buffer[1] = (byte) ((pValue >> 8) & 0xFF);
		buffer[2] = (byte) ((pValue >> 16) & 0xFF);
		buffer[3] = (byte) ((pValue >> 24) & 0xFF);
		AppendMonsterCommand(pCommandID, buffer);
	}

	public void AppendMonsterCommand(int pCommandID, byte[] pBuffer)
	{
		MonsterCommandPackage commandpackage = new MonsterCommandPackage();
		commandpackage.SetCommandID(pCommandID);
		// Every package built here gets device ID 82.
		commandpackage.SetDeviceID(82);
		commandpackage.SetBuffer(pBuffer);
		mMonsterCommunicateCommandList.add(commandpackage);
	}

	public void SendCommand()
	{
		if (mSoftwareCommunicateController != null)
		{
			// If serialization throws, content stays empty and a package with an empty buffer is
			// still sent.
			String content = "";
			try {
				TransformerFactory transFactory = TransformerFactory.newInstance();
				Transformer transformer = transFactory.newTransformer();
			    StringWriter buffer = new StringWriter();
			    // Without the declaration, the payload starts directly with the xml root element.
			    transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			    transformer.transform(new DOMSource(mSoftwareCommunicateDocument), new StreamResult(buffer));
			    content = buffer.toString();
			} 
			catch (Exception e) {
			}

		    SoftwareCommandPackage commandpackage = new SoftwareCommandPackage();
			commandpackage.SetId(SoftwareCommandPackage.ULTRASCORE_COMMAND_ID_DEVICE_OPERATION);
			// The string is encoded with the platform default charset.
			commandpackage.SetBuffer(content.getBytes());
			
			mSoftwareCommunicateController.SendCommandPackage(commandpackage);
		}
		
		if (mMonsterCommunicateController != null)
		{
			// No device send happens when only software commands were appended.
			if (mMonsterCommunicateCommandList.size() > 0) {
				mMonsterCommunicateController.SendCommandPackage(mMonsterCommunicateCommandList);
			}
		}
	}
}
