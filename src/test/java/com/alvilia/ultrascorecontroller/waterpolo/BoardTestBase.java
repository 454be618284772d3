package com.alvilia.ultrascorecontroller.waterpolo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.alvilia.ultrascorecontroller.AppTestBase;
import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;

import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;


/**
 * Helpers shared by the tests of the ice, field and water boards (waterpolo, icehockey,
 * fieldhockey, floorball, bandy): buttons of toolbars and popups, the settings dialog and the
 * console keys, each followed to the command package that reaches the software stand-in.
 */
public abstract class BoardTestBase extends AppTestBase {
	protected ConsoleTestSupport console;

	/** The text of the next command package (id 33) the app sends. */
	protected String sent() throws Exception {
		return expectPackage(33).text();
	}

	/** Clicks a button field of a toolbar or popup and returns the command that reaches the software. */
	protected String click(Object pOwner, String pButton) throws Exception {
		((View)field(pOwner, pButton)).performClick();
		return sent();
	}

	/** Long-clicks a button field and returns the content of the popup window it opened. */
	protected View longClick(Object pOwner, String pButton) {
		((View)field(pOwner, pButton)).performLongClick();
		idle();
		return popup();
	}

	/** Clicks a button field that opens a popup and returns the popup's content. */
	protected View open(Object pOwner, String pButton) {
		((View)field(pOwner, pButton)).performClick();
		idle();
		return popup();
	}

	protected View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The start of a command element the board sends for the open contest. */
	protected static String cmd(int pContestId, String pType, String pValue) {
		return "<command contestid=\"" + pContestId + "\" type=\"" + pType + "\" value=\"" + pValue + "\"";
	}

	protected static String text(Object pView, String pField) {
		return ((HintTextView)field(pView, pField)).GetHintText();
	}

	/** Opens the board's settings dialog from the top toolbar's match settings button. */
	protected AlertDialog openSettingsDialog() {
		((View)field(field(activity, "mTopToolbar"), "mMatchSettingsBtn")).performClick();
		idle();
		return (AlertDialog)org.robolectric.shadows.ShadowDialog.getLatestDialog();
	}

	protected void ok(AlertDialog pDialog) {
		pDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@SuppressWarnings("unchecked")
	protected static <T extends View> T find(View pRoot, Class<T> pClass) {
		if (pClass.isInstance(pRoot)) {
			return (T)pRoot;
		}
		if (pRoot instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)pRoot).getChildCount(); i++) {
				T t = find(((ViewGroup)pRoot).getChildAt(i), pClass);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Console mode: the program behind its gate, the console plugged in, the board opened. */
	protected void startConsole(String pMatchType, String pProperties, String pOpenScoreboard) throws Exception {
		startMain(true);
		console = ConsoleTestSupport.connect(activity);
		openMatch(1, pMatchType);
		software.setProperties(pProperties);
		software.openScoreboard(pOpenScoreboard);
	}

	/** Presses console keys one after another. */
	protected void keys(Key... pKeys) throws Exception {
		for (Key k : pKeys) {
			console.pressKey(k);
		}
	}

	/** Presses keys and returns the command package they cause. */
	protected String press(int pFunctionKeys, Key... pKeys) throws Exception {
		for (Key k : pKeys) {
			console.pressKey(k, pFunctionKeys);
		}
		return sent();
	}

	/** Waits for a frame with this command on the console's device side and returns the newest. */
	protected ConsoleTestSupport.Frame written(int pCmd) throws Exception {
		return written(pCmd, f -> true);
	}

	/** Waits for a frame with this command that meets the condition, on the console's device side. */
	protected ConsoleTestSupport.Frame written(int pCmd, Predicate<ConsoleTestSupport.Frame> pCondition) throws Exception {
		ConsoleTestSupport.Frame[] last = new ConsoleTestSupport.Frame[1];
		waitUntil("a frame " + pCmd + " on the console", () -> {
			for (ConsoleTestSupport.Frame f : console.takeWritten(pCmd)) {
				if (pCondition.test(f)) {
					last[0] = f;
				}
			}
			return last[0] != null;
		});
		return last[0];
	}
}
