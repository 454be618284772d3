/*
 * Builds a one-command XML message and sends it through the CommunicateController. AppendCommand
 * replaces the held document with a new xml root holding one command element with type, value and
 * optional value2 and id attributes. SendCommand then serializes that document without an XML
 * declaration and sends its bytes as a package with id 33, so AppendCommand must run before
 * SendCommand, and each AppendCommand discards the previous command.
 */
package com.alvilia.ultrascorecontroller;

import com.alvilia.ultrascorecontroller.communicate.CommandPackage;
import com.alvilia.ultrascorecontroller.communicate.CommunicateController;

import java.io.StringWriter;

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

public class RefereeOperator {

	CommunicateController mCommunicateController = null;

	/**
	 * Document and xml root from the last AppendCommand call; SendCommand serializes mDocument.
	 */
	Document mDocument = null;
	Element mElement = null;

	public RefereeOperator(CommunicateController pCommunicateController) {

		mCommunicateController = pCommunicateController;
	}


	public Element AppendCommand(String pCommandType) {

		// This overload passes empty strings for value2 and id, so both attributes are written
		// empty, while the other overloads pass null and omit them.
		return AppendCommand(pCommandType, "", "", "");
	}

	public Element AppendCommand(String pCommandType, String pValue) {

		return AppendCommand(pCommandType, pValue, null, null);
	}

	public Element AppendCommand(String pCommandType, String pValue, String pValue2) {

		return AppendCommand(pCommandType, pValue, pValue2, null);
	}

	public Element AppendCommand(String pCommandType, String pValue, String pValue2, String pID) {


		// 만들기 기능을 위한 팩토리
		DocumentBuilderFactory iDocumentBuilderFactory = DocumentBuilderFactory.newInstance();

		// 옵션 설정 등을 위한 DocumentBuilder;
		DocumentBuilder iDocumentBuilder = null;
		try {

			iDocumentBuilder = iDocumentBuilderFactory.newDocumentBuilder();
		}
		catch (ParserConfigurationException e1) {

			e1.printStackTrace();
		}

		// 비어있는 Document 생성
		mDocument = iDocumentBuilder.newDocument();


		// xml element 생성
		mElement = mDocument.createElement("xml");
		mDocument.appendChild(mElement);

		// command element
		Element commandElement = mDocument.createElement("command");
		mElement.appendChild(commandElement);

		commandElement.setAttribute("type", pCommandType);
		commandElement.setAttribute("value", pValue);

		if (pValue2 != null)
			commandElement.setAttribute("value2", pValue2);

		if (pID != null)
			commandElement.setAttribute("id", pID);

		// Returns the xml root, not the command element.
		return mElement;
	}


	/**
	 * Returns null if serialization fails, because the exception is caught and result stays null.
	 */
	private String GetCommandContent() {

		String result = null;

		try {

			/* TransformerFactory Get */
			TransformerFactory transFactory = TransformerFactory.newInstance();

			/* Transformer Get */
			Transformer transform = transFactory.newTransformer();

			/* StringWriter */
			StringWriter sw = new StringWriter();

			/* Omit the XML declaration */
			transform.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

			/* Document -> String */
			DOMSource inputSource = new DOMSource(mDocument);
			StreamResult outputTarget = new StreamResult(sw);
			transform.transform(inputSource, outputTarget);

			result = sw.toString();
		}
		catch(Exception e) {

		}

		return result;
	}




	public void SendCommand() {

		CommandPackage cp = new CommandPackage();
		cp.SetId(33);
		// getBytes uses the platform default charset.
		cp.SetBuffer(GetCommandContent().getBytes());

		mCommunicateController.SendCommandPackage(cp);
	}


}
