package com.alvilia.ultrascorecontroller.artisticgymnastics;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alvilia.ultrascorecontroller.AppTestBase;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowDialog;

/**
 * Shared steps for the judges' tablet boards (gymnastics, aerobics, acrobatic, trampoline,
 * cheerleading, breaking, artistic swimming, diving): open the board from the software stand-in,
 * type on a judge keypad, set the judge ID in the board's settings dialog (the top toolbar's
 * match settings button) and read the command package the board sends.
 */
public abstract class JudgeBoardTestBase extends AppTestBase {
	private static final Pattern COMMAND = Pattern.compile("<command ([^>]*)/>");
	private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	/** Starts the app, opens the board and sends its open-scoreboard XML; waits for the contest ID. */
	protected void open(String pMatchType, String pXml, int pContestId) throws Exception {
		startMain(false);
		openMatch(1, pMatchType);
		software.openScoreboard(pXml);
		waitUntil("contest id " + pContestId, () -> board().GetMatchID() == pContestId);
	}

	/** Clicks the named View fields of pOwner, in order. */
	protected static void click(Object pOwner, String... pFields) {
		for (String name : pFields) {
			((View)field(pOwner, name)).performClick();
		}
	}

	/** Types on a judge keypad: digits and '.', then OK ('=') or Cancel ('x'); '<' is DEL. */
	protected static void type(Object pKeypad, String pKeys) {
		for (char c : pKeys.toCharArray()) {
			click(pKeypad, c == '.' ? "mButtonDot" : c == '<' ? "mButtonDel" : c == '=' ? "mButtonCommit"
				: c == 'x' ? "mButtonCancel" : "mButton" + c);
		}
	}

	/** Clears the keypad with Cancel (its package is read and dropped), types the keys and OK; the package. */
	protected String score(Object pKeypad, String pKeys) throws Exception {
		type(pKeypad, "x");
		sent();
		type(pKeypad, pKeys + "=");
		return sent();
	}

	protected static String hint(Object pOwner, String pField) {
		return ((HintTextView)field(pOwner, pField)).GetHintText();
	}

	/** Sets the judge ID through the board's settings dialog (and the check box, if it has one). */
	protected void judgeId(String pId, Boolean pChecked) {
		click(field(activity, "mTopToolbar"), "mMatchSettingsBtn");
		idle();
		AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
		List<View> views = new ArrayList<View>();
		collect(dialog.getWindow().getDecorView(), views);
		for (View v : views) {
			if (v instanceof CheckBox && pChecked != null) {
				((CheckBox)v).setChecked(pChecked);
			} else if (v instanceof EditText) {
				((EditText)v).setText(pId);
			}
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void collect(View pView, List<View> pViews) {
		pViews.add(pView);
		if (pView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)pView).getChildCount(); i++) {
				collect(((ViewGroup)pView).getChildAt(i), pViews);
			}
		}
	}

	/**
	 * The next command package (id 33) in short form, one entry per command:
	 * "type contestid judgecode value" and "#value2" when there is one.
	 */
	protected String sent() throws Exception {
		List<String> list = new ArrayList<String>();
		Matcher m = COMMAND.matcher(expectPackage(33).text());
		while (m.find()) {
			String type = "", contest = "", judge = "", value = "", value2 = null;
			Matcher a = ATTRIBUTE.matcher(m.group(1));
			while (a.find()) {
				switch (a.group(1)) {
				case "type": type = a.group(2); break;
				case "contestid": contest = a.group(2); break;
				case "judgecode": judge = a.group(2); break;
				case "value": value = a.group(2); break;
				case "value2": value2 = a.group(2); break;
				default: break;
				}
			}
			list.add(type + " " + contest + " " + judge + " " + value + (value2 == null ? "" : "#" + value2));
		}
		return String.join(", ", list);
	}

	/** Sends a control package from the software and waits until the condition holds. */
	protected void control(String pScoreboardXml, String pWhat, java.util.function.BooleanSupplier pDone) throws Exception {
		software.control("<controls><scoreboard>" + pScoreboardXml + "</scoreboard></controls>");
		waitUntil(pWhat, pDone);
	}
}
