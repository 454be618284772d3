package com.alvilia.ultrascorecontroller.volleyball;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.alvilia.ultrascorecontroller.AppTestBase;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers shared by the net and racket board tests (volleyball, tennis, table tennis, badminton, squash, shuttlecock). */
public abstract class NetBoardTestBase extends AppTestBase {

	/** Opens the match type from the software, then its open-scoreboard XML; waits for the match id. */
	protected ScoreboardView open(String pMatchType, String pOpenXml, int pMatchId) throws Exception {
		openMatch(1, pMatchType);
		software.openScoreboard(pOpenXml);
		waitUntil("the open-scoreboard XML reaches the board", () -> board().GetMatchID() == pMatchId);
		return board();
	}

	/** Sends SetValue/SetVisible commands of the "Scoreboard" screen and waits until pDone holds. */
	protected void control(String pCommands, java.util.function.BooleanSupplier pDone) throws Exception {
		software.control("<xml><scoreboard><screen name=\"Scoreboard\">" + pCommands + "</screen></scoreboard></xml>");
		waitUntil("the control command reaches the board", pDone);
	}

	protected static String set(String pName, String pValue) {
		return "<command type=\"SetValue\" name=\"" + pName + "\" value=\"" + pValue + "\"/>";
	}

	protected static String visible(String pName, boolean pVisible) {
		return "<command type=\"SetVisible\" name=\"" + pName + "\" value=\"" + pVisible + "\"/>";
	}

	/** The text of a HintTextView field of the board. */
	protected String text(String pView) {
		return ((HintTextView)field(board(), pView)).GetHintText();
	}

	protected void click(Object pOwner, String pView) {
		assertTrue(pView, ((View)field(pOwner, pView)).performClick());
		idle();
	}

	protected void longClick(Object pOwner, String pView) {
		assertTrue(pView, ((View)field(pOwner, pView)).performLongClick());
		idle();
	}

	/** The content of the popup window shown last. */
	protected static Object popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	protected static boolean popupShowing() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing();
	}

	/** Presses a button of the alert dialog shown last. */
	protected void dialogButton(int pWhich) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue("an alert dialog is showing", dialog != null && dialog.isShowing());
		dialog.getButton(pWhich).performClick();
		idle();
	}

	/** Chooses an item of the spinner in the custom view of the alert dialog shown last (an IRM dialog). */
	protected void chooseInDialog(int pPosition) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Spinner spinner = (Spinner)((ViewGroup)shadowOf(dialog).getView()).getChildAt(0);
		spinner.setSelection(pPosition);
		idle();
	}

	protected void dialogOk() {
		dialogButton(DialogInterface.BUTTON_POSITIVE);
	}

	/** The next command package (id 33) holds one command of this type with these attributes. */
	protected String command(String pType, String... pAttributes) throws Exception {
		String text = expectPackage(33).text();
		assertTrue(text, text.contains("type=\"" + pType + "\""));
		for (String a : pAttributes) {
			assertTrue(text, text.contains(a));
		}
		return text;
	}

	/** No command package is waiting (those sent so far were all taken). */
	protected void noCommand() throws Exception {
		idle();
		standin.SoftwareStandIn.Package p = software.take(200);
		assertTrue("unexpected package " + p, p == null || p.id != 33);
	}
}
