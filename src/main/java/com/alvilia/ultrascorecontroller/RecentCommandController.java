/*
 * Persists the latest scoreboard state under the app's private "recentdata" directory and rebuilds
 * it later for a ScoreboardView. The match type is a plain text file, and the open-scoreboard
 * command is a serialized XML document in the openscoreboard folder. Each DispScore display
 * command is a four-line text file in the item folder, keyed by command name and type, and each
 * table has an XML file named after it in the table folder. Saving writes or overwrites these
 * files as commands arrive; RestoreCommand reads them back, replays the open command, then builds
 * a new controller with the restored tables and one display and passes it to the view.
 */
package com.alvilia.ultrascorecontroller;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RecentCommandController {

	/**
	 * Absolute path of the private "recentdata" directory; every stored file is addressed by
	 * appending to this path.
	 */
	private String mFilePath;

	public RecentCommandController(Context pContext) {

		// getDir creates the directory if it is absent, so the folder exists once the constructor
		// returns.
		File tempFile = pContext.getDir("recentdata", Context.MODE_PRIVATE);
		mFilePath = tempFile.getAbsolutePath();
	}


	public void SaveMatchType(String pMatchType) {

		// Stored at the root of the data directory as a file named "matchtype", replacing any
		// earlier value.
		UpdateFile(mFilePath, "matchtype", pMatchType);
	}

	public void SaveOpenScoreboardCommand(Document pDocument) {

		// Only one open-scoreboard document is kept; each save replaces
		// openscoreboard/openscoreboard.xml.
		UpdateXmlFile(mFilePath + "/" + "openscoreboard", "openscoreboard.xml", pDocument);
	}

	// controller -> view
	public void SaveControlScoreboardCommand(ScoreboardController pScoreboardController) {

		SaveRecentScoreboardCommand(pScoreboardController);
	}

	public String GetRecentMatchType() {

		// Null when no match type has been saved, because ReadFile returns null for a missing
		// file.
		String file = ReadFile(mFilePath + "/" + "matchtype");

		return file;
	}

	/*
	 * return true : need to restore
	 * return false : not need to restore
	 */
	public boolean RestoreCommand(ScoreboardView pScoreboardView) {

		boolean needRestore = false;

		// A stored open-scoreboard document decides whether anything is restored; without it no
		// table or item file is read, even if those files exist.
		Document document = GetOpenScoreboardCommand();
		if (document == null)
			return needRestore;


		// The open command is replayed before the control command, so the view has its scoreboard
		// set up before the restored values arrive.
		pScoreboardView.ProcessOpenScoreboardCommand(document);
		ScoreboardController scoreboardController = new ScoreboardController();
		ScoreboardControllerDisplay scoreboardControllerDisplay = new ScoreboardControllerDisplay();
		// Tables are restored first, and every item file goes into this single display object.
		RestoreRecentTableCommand(scoreboardController);
		RestoreRecentScoreboardCommand(scoreboardController, scoreboardControllerDisplay);

		// The display is appended even when no item file exists; it then has no commands and an
		// empty name.
		scoreboardController.AppendDisplay(scoreboardControllerDisplay);
		pScoreboardView.ProcessControlScoreboardCommand(scoreboardController);
		needRestore = true;

		return needRestore;
	}



	/**
	 * Removes one stored item file and ignores a missing one; used so that an earlier saved
	 * exchange for a name is no longer restored.
	 */
	private void DeleteExchangeCommand(String pFilePath, String pFileName) {

		File file = new File(pFilePath + "/" + pFileName);
		if (file.exists())
			file.delete();
	}

	public void ClearCommand() {

		// Deletes the data directory itself with all its contents; UpdateFile recreates folders
		// with mkdirs on the next save.
		File file = new File(mFilePath);
		DeleteFile(file);
	}


	private void SaveRecentScoreboardCommand(ScoreboardController pScoreboardController) {

		// Display
		for (int i = 0; i < pScoreboardController.GetDisplayCount(); i++) {

			ScoreboardControllerDisplay scoreboardControllerDisplay = pScoreboardController.GetDisplay(i);

			// Only the display named "DispScore" is persisted; commands of any other display are
			// not saved.
			if (scoreboardControllerDisplay.GetName().equals("DispScore") == true) {

				String displayName = scoreboardControllerDisplay.GetName();

				for (int j = 0; j < scoreboardControllerDisplay.GetCommandCount(); j++) {

					ScoreboardControllerCommand command = scoreboardControllerDisplay.GetCommand(j);
					// The file name is "<name>_<type>", so a later command with the same name and
					// type overwrites the earlier file. Example: SetValue for "Home" with value 3
					// writes item/Home_SetValue containing "DispScore\nHome\nSetValue\n3".
					if (command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetValue) {

						String commandType = "SetValue";
						UpdateFile(mFilePath + "/" + "item",
								   command.GetName() + "_" + commandType,
								   displayName + "\n" + command.GetName() + "\n" + commandType + "\n" + command.GetValue());
					}
					else if (command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetVisible) {

						String commandType = "SetVisible";
						UpdateFile(mFilePath + "/" + "item",
								   command.GetName() + "_" + commandType,
								   displayName + "\n" + command.GetName() + "\n" + commandType + "\n" + command.GetValue());
					}
					else if (command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetColor) {

						String commandType = "SetColor";
						UpdateFile(mFilePath + "/" + "item",
								   command.GetName() + "_" + commandType,
								   displayName + "\n" + command.GetName() + "\n" + commandType + "\n" + command.GetValue());
					}
					else if (command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.ExchangeNameAndValue1) {

						// ExchangeNameAndValue1 writes nothing; it removes the file that
						// ExchangeNameAndValue2 writes, so only the second kind is ever restored.
						DeleteExchangeCommand(mFilePath + "/" + "item", command.GetName() + "_" + "ExchangeNameAndValue");
					}
					else if (command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.ExchangeNameAndValue2) {

						// Stored under the type text "ExchangeNameAndValue", which
						// RestoreRecentScoreboardCommand maps back to ExchangeNameAndValue2.
						String commandType = "ExchangeNameAndValue";
						UpdateFile(mFilePath + "/" + "item",
								   command.GetName() + "_" + commandType,
								   displayName + "\n" + command.GetName() + "\n" + commandType + "\n" + command.GetValue());
					}
				}
			}
		}


		// Table
		for(int i = 0; i < pScoreboardController.GetTableCount(); i++) {

			// Each table has its own try, so an exception on one table is logged and the loop goes
			// on with the next.
			try {

				ScoreboardControllerTable table = pScoreboardController.GetTable(i);

				DocumentBuilderFactory doc_factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder doc_builder = doc_factory.newDocumentBuilder();

				Document document = null;
				Element xml = null;
				Element scoreboard = null;
				Element temp = null;

				File file = new File(mFilePath + "/" + "table" + "/" + table.GetName());
				// For a table that needs emptying, the old file is deleted first, so the branch
				// below starts a new document instead of appending to stale commands.
				if (table.GetNeedEmptyTable()) {

					// 기존 정보를 지운다.
					DeleteFile(file);
				}

				// New layout: xml > scoreboard > table with value and emptytable attributes;
				// command elements are added under table below.
				if (!file.exists()) {

					document = doc_builder.newDocument();

					// xml
					xml = document.createElement("xml");
					document.appendChild(xml);

					// scoreboard
					scoreboard = document.createElement("scoreboard");
					xml.appendChild(scoreboard);

					// table
					temp = document.createElement("table");
					temp.setAttribute("value", table.GetName());
					// emptytable is written only when the file is created, so later appended
					// commands keep the flag from that first save.
					temp.setAttribute("emptytable", String.valueOf(table.GetNeedEmptyTable()));
					scoreboard.appendChild(temp);
				}
				else {

					// For an existing file, the first table under the first scoreboard element is
					// reused, and new commands go after those already stored.
					document = doc_builder.parse(file);

					// 전 table node를 따온다.
					{
						NodeList listScoreboard = document.getDocumentElement().getElementsByTagName("scoreboard");
						Element nodeScoreboard = (Element)listScoreboard.item(0);

						NodeList listTable = nodeScoreboard.getElementsByTagName("table");
						temp = (Element)listTable.item(0);
					}
				}


				// Only the type and name attributes are stored for table commands; no value is
				// written.
				for (int j = 0; j < table.GetCommandCount(); j++) {

					ScoreboardControllerCommand command = table.GetCommand(j);

					// command
					Element commandElement = document.createElement("command");
					temp.appendChild(commandElement);

					commandElement.setAttribute("type", command.GetCommandType().toString());
					commandElement.setAttribute("name", command.GetName());
				}

				String fileName = table.GetName();
				// Rewrites the whole file with both the earlier and the newly appended commands.
				UpdateXmlFile(mFilePath + "/" + "table", fileName, document);
			}
			catch(Exception e) {

				Log.e(RecentCommandController.class.getName(), e.getStackTrace().toString());
			}
		}

	}

	/**
	 * Returns null when the file is missing, and also when parsing fails, since the exception is
	 * logged and document stays null.
	 */
	private Document GetOpenScoreboardCommand() {

		// The text read here serves only as a presence check; the file is parsed again from disk
		// below.
		String file = ReadFile(mFilePath + "/" + "openscoreboard" + "/" + "openscoreboard.xml");
		if (file == null)
			return null;

		Document document = null;
		DocumentBuilder doc_builder = null;

		try {

			boolean needMakeDocumentBuilder = true;

			if (needMakeDocumentBuilder) {

				DocumentBuilderFactory doc_factory = DocumentBuilderFactory.newInstance();
				doc_builder = doc_factory.newDocumentBuilder();
			}

			File readFile = new File(mFilePath + "/" + "openscoreboard" + "/" + "openscoreboard.xml");
			document = doc_builder.parse(readFile);
		}
		catch(Exception e) {

			Log.e(RecentCommandController.class.getName(), e.getStackTrace().toString());
		}

		return document;
	}


	private void RestoreRecentScoreboardCommand(ScoreboardController pScoreboardController, ScoreboardControllerDisplay pDisplay) {

		File file = new File(mFilePath + "/" + "item");
		if(file.exists()) {

			// File.list gives no guaranteed order, so commands are appended in whatever order the
			// file system returns.
			String[] tempList = file.list();
			for (int i = 0; i < tempList.length; i++) {

				String fileContent = ReadFile(mFilePath + "/" + "item" + "/" + tempList[i]);
				if(fileContent == null)
					continue;

				// Lines are display name, command name, type text and value; a file with fewer
				// than three lines is skipped.
				String[] fcontent = fileContent.split("\n");

				ScoreboardControllerCommand command = new ScoreboardControllerCommand();
				if(fcontent!= null && fcontent.length > 2) {

					// Type text that matches none of these sets no command type.
					if (fcontent[2].equals("SetValue") == true)
						command.SetCommandType(ScoreboardControllerCommand.ScoreboardControllerCommandType.SetValue);
					else if (fcontent[2].equals("SetVisible") == true)
						command.SetCommandType(ScoreboardControllerCommand.ScoreboardControllerCommandType.SetVisible);
					else if (fcontent[2].equals("SetColor") == true)
						command.SetCommandType(ScoreboardControllerCommand.ScoreboardControllerCommandType.SetColor);
					else if (fcontent[2].equals("ExchangeNameAndValue") == true)
						command.SetCommandType(ScoreboardControllerCommand.ScoreboardControllerCommandType.ExchangeNameAndValue2);

					command.SetName(fcontent[1]);

					// split drops trailing empty strings, so "DispScore\nX\nSetVisible\n" gives
					// three parts and the value becomes "".
					if (fcontent.length > 3)
						command.SetValue(fcontent[3]);
					else
						command.SetValue("");

					// Each item sets the display name again; since only DispScore items are saved,
					// it ends as "DispScore".
					pDisplay.SetName(fcontent[0]);
					pDisplay.AppendCommand(command);
				}
			}
		}
	}


	private void RestoreRecentTableCommand(ScoreboardController pScoreboardController) {

		File file = new File(mFilePath + "/" + "table");
		if(file.exists()) {

			String[] tempList = file.list();
			for (int i = 0; i < tempList.length; i++) {

				// The text is used only for the null check; the file is parsed again below.
				String file2 = ReadFile(mFilePath + "/" + "table" + "/" + tempList[i]);

				try {

					if(file2 == null)
						continue;

					Document document = null;
					DocumentBuilder doc_builder = null;

					boolean needMakeDocumentBuilder = true;

					if (needMakeDocumentBuilder) {

						DocumentBuilderFactory doc_factory = DocumentBuilderFactory.newInstance();
						doc_builder = doc_factory.newDocumentBuilder();
					}

					File readFile = new File(mFilePath + "/" + "table" + "/" + tempList[i]);
					document = doc_builder.parse(readFile);

					// <table value=''>
					{
						Element xml = document.getDocumentElement();
						NodeList listScoreboard = xml.getElementsByTagName("scoreboard");
						Element nodeScoreboard = (Element) listScoreboard.item(0);

						NodeList listTable = nodeScoreboard.getElementsByTagName("table");
						Element nodeTable = (Element) listTable.item(0);

						ScoreboardControllerTable table = new ScoreboardControllerTable();
						// getAttribute returns "" for an absent attribute, and any value other
						// than "true" or "false" leaves the table's flag unset here.
						String tempNeedEmptyTable = nodeTable.getAttribute("emptytable");
						if(tempNeedEmptyTable.equals("true"))
							table.SetNeedEmptyTable(true);
						else if(tempNeedEmptyTable.equals("false"))
							table.SetNeedEmptyTable(false);

						table.SetName(nodeTable.getAttribute("value"));
						// The table element holding the stored command children is handed to the
						// table to read its commands.
						table.ProcessCommand(nodeTable);
						pScoreboardController.AppendTable(table);
					}
				}
				catch(Exception e) {

					Log.e(RecentCommandController.class.getName(), e.getStackTrace().toString());
				}
			}
		}
	}




	/**
	 * Writes the content to pFilePath/pFileName, creating folders as needed and replacing any
	 * existing file; failures are logged, not thrown.
	 */
	private void UpdateFile(String pFilePath, String pFileName, String pFileContent) {


		try {

			File checkFile = new File(pFilePath);
			if (checkFile.exists() == false)
				checkFile.mkdirs();

			File file = new File(pFilePath + "/" + pFileName);
			FileWriter fw = new FileWriter(file);
			BufferedWriter bw = new BufferedWriter(fw);

			bw.write(pFileContent);
			bw.flush();

			bw.close();
			fw.close();
		}
		catch(Exception e) {

			Log.e(RecentCommandController.class.getName(), e.getStackTrace().toString());
		}
	}

	/**
	 * Serializes the DOM with a default Transformer, so the XML declaration is kept, then writes
	 * the string through UpdateFile.
	 */
	private void UpdateXmlFile(String pFilePath, String pFileName, Document pDocument) {

		try{

			Transformer transform = TransformerFactory.newInstance().newTransformer();

			ByteArrayOutputStream out = new ByteArrayOutputStream();

			transform.transform(new DOMSource(pDocument), new StreamResult(out));

			String str = out.toString();

			UpdateFile(pFilePath, pFileName, str);
		}
		catch(Exception e) {

			Log.e(RecentCommandController.class.getName(), e.getStackTrace().toString());
		}
	}

	/**
	 * Returns the file text, null when the file does not exist, and "" when reading throws,
	 * because content keeps its initial value.
	 */
	private String ReadFile(String pFilePath) {

		String content = "";

		try {

			/**
			 * 파일이 없으면 에러가 발생한다
			 * 파일이 없는 것이 에러가 아니기 때문에
			 * 강제로 null을 반환해준다.
			 */
			String encoding = "utf-8";
			File file = new File(pFilePath);

			if (file.exists() == false)
				content = null;
			else
				content = FileUtils.readFileToString(file, encoding);
		}
		catch(Exception e) {

			Log.e(RecentCommandController.class.getName(), e.getStackTrace().toString());
		}

		return content;
	}

	/**
	 * Files are deleted directly and directories after their children, so each directory is empty
	 * when deleted; a path that does not exist is ignored.
	 */
	private void DeleteFile(File pFile) {

		if (pFile.isFile()) {

			pFile.delete();
		}
		else if (pFile.isDirectory()) {

			File[] childFileList = pFile.listFiles();
			// listFiles returns null when the directory cannot be listed.
			if (childFileList == null || childFileList.length == 0) {

				pFile.delete();
				return;
			}

			for (int i = 0; i < childFileList.length; i++) {

				DeleteFile(childFileList[i]);
			}
			pFile.delete();
		}
	}

}
