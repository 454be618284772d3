package com.alvilia.ultrascorecontroller.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.alvilia.ultrascorecontroller.AppTestBase;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.basketball.console.BasketballCloseMatchTimerStateHelper;
import com.alvilia.ultrascorecontroller.basketball.console.BasketballPlayerFoulStateHelper;
import com.alvilia.ultrascorecontroller.basketball.console.BasketballPlayerGotScoreStateHelper;
import com.alvilia.ultrascorecontroller.basketball.shotclock.BasketballKaiYi2ShotClockDevice;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport.Frame;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.scoreboard.RectangleView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class BasketballTest extends AppTestBase {
	static final String OPEN = "<scoreboard><global matchid=\"7\" matchtype=\"basketball\"/>"
		+ "<info name=\"Match:Name\" value=\"Final\"/><info name=\"TeamA:Name\" value=\"Lions\"/><info name=\"TeamB:Name\" value=\"Tigers\"/>"
		+ "<table name=\"TeamAPlayerTable\"><item number=\"4\" name=\"Ann\" info=\"*\" score=\"0\" foul=\"0\"/>"
		+ "<item number=\"5\" name=\"Bea\" info=\"\" score=\"2\" foul=\"1\"/></table>"
		+ "<table name=\"TeamBPlayerTable\"><item number=\"9\" name=\"Cid\" info=\"*\" score=\"0\" foul=\"0\"/>"
		+ "<item number=\"11\" name=\"Dan\" info=\"\" score=\"0\" foul=\"0\"/></table></scoreboard>";
	static final String PROPERTIES = "<properties><property name=\"period_number\" value=\"4\"/>"
		+ "<property name=\"pregame_time\" value=\"05:00\"/><property name=\"period_time\" value=\"10:00\"/>"
		+ "<property name=\"overtime_period_time\" value=\"05:00\"/><property name=\"break_time\" value=\"02:00\"/>"
		+ "<property name=\"halftime_break_time\" value=\"15:00\"/><property name=\"shotclock_time1\" value=\"24\"/>"
		+ "<property name=\"shotclock_time2\" value=\"14\"/><property name=\"timeout_time\" value=\"01:00\"/>"
		+ "<property name=\"timeout_times\" value=\"5\"/><property name=\"auto_locate_next_period\" value=\"true\"/></properties>";

	/** Each alias opens the board; its toolbar buttons, popups and the values pushed by the software. */
	@Test
	public void tabletBoardToolbarsAndPopups() throws Exception {
		startMain(false);
		ScoreboardView last = null;
		for (String type : new String[] {"basketball_3v3", "basketball5v5", "basketball3v3", "basketball3x3", "basketball"}) {
			ScoreboardView previous = last;
			software.open(1, type);
			waitUntil(type, () -> board() != null && board() != previous);
			assertTrue(type, board() instanceof BasketballScoreboardView);
			last = board();
		}
		software.openScoreboard(OPEN);
		waitUntil("match id", () -> board().GetMatchID() == 7);
		assertEquals("Lions", ((HintTextView)field(board(), "mTeamANameView")).GetHintText());
		assertEquals(2, ((BasketballScoreboardView)board()).GetTeamAPlayerInfoList().size());
		savePng("basketball");

		// bottom toolbar: one package per button, the left group acts on team A
		Object bottom = field(board(), "mBottomToolbar");
		String[][] buttons = {{"mTeamAGotScoreBtn", "TeamAGotScore"}, {"mTeamBFoulBtn", "TeamBFoul"}, {"mTeamATimeoutBtn", "TeamATimeout"},
			{"mNextPeriodBtn", "NextPeriod"}, {"mTimerStartBtn", "MatchTimerStart"}, {"mTimerPauseBtn", "MatchTimerPauseResume"},
			{"mTimerStopBtn", "MatchTimerStop"}, {"mShotClockStartBtn", "ShotClockStart"}, {"mShotClockPauseBtn", "ShotClockPause"},
			{"mShotClockResetBtn", "ShotClockReset24"}, {"mShotClockStopBtn", "ShotClockStop"}};
		for (String[] b : buttons) {
			click(bottom, b[0]);
			command(b[1], "contestid=\"7\"");
		}
		// long presses open the modify popups
		String[][] popups = {{"mTeamBGotScoreBtn", "mCancelGotScoreButton", "TeamBCancelScore"},
			{"mTeamAFoulBtn", "mCancelFoulButton", "TeamACancelFoul"}, {"mTeamBTimeoutBtn", "mCancelTimeoutButton", "TeamBCancelTimeout"},
			{"mNextPeriodBtn", "mPreviousPeriodButton", "PreviousPeriod"}, {"mShotClockResetBtn", "mResetTo14Button", "ShotClockReset14"}};
		for (String[] p : popups) {
			longClick(bottom, p[0]);
			click(popup(), p[1]);
			command(p[2]);
		}
		longClick(bottom, "mTeamAGotScoreBtn");
		click(popup(), "mModifyScoreButton");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		command("TeamAGotScore", "value=\"2\"");

		// exchanged field: the left buttons act on team B
		((BasketballScoreboardView)board()).ExchangeField();
		click(bottom, "mTeamAGotScoreBtn");
		command("TeamBGotScore");
		((BasketballScoreboardView)board()).ExchangeField();

		// player info popup: the second player scores 3, then a foul
		Object left = field(board(), "mLeftToolbar");
		click(left, "mPlayerInfoBtn");
		Object info = field(left, "mBasketballPlayerInfoPopupView");
		selectRow(info, 1);
		click(info, "mGotScore3Btn");
		command("TeamAGotScore", "value=\"3\"");
		command("TeamAPlayerGotScore", "value=\"5\"", "value2=\"3\"");
		click(left, "mPlayerInfoBtn");
		info = field(left, "mBasketballPlayerInfoPopupView");
		click(info, "mPlayerFoulBtn");
		click(info, "mFoulBtn");
		command("TeamAPlayerFoul", "value=\"4\"", "value2=\"true\"");

		// substitution popup of team B: player 11 comes on beside 9
		Object right = field(board(), "mRightToolbar");
		click(right, "mTeamBSubstitutionBtn");
		Object sub = field(right, "mBasketballSubstitutionPopupView");
		selectRow(sub, 1);
		click(sub, "mOkBtn");
		command("TeamBBatchSubstitution", "value=\"9,11\"");

		// values pushed by the software
		software.control("<xml><scoreboard><screen name=\"Scoreboard\">"
			+ "<command type=\"SetValue\" name=\"TeamA:Score\" value=\"12\"/><command type=\"SetValue\" name=\"TeamB:Foul\" value=\"5\"/>"
			+ "<command type=\"SetFontColor\" name=\"TeamB:Foul\" value=\"#FF0000\"/><command type=\"SetValue\" name=\"TeamA:Timeout\" value=\"2\"/>"
			+ "<command type=\"SetValue\" name=\"TeamB:Possession\" value=\"1\"/><command type=\"SetValue\" name=\"Match:Period\" value=\"Quarter 3\"/>"
			+ "<command type=\"SetValue\" name=\"TeamA:Player4:Score\" value=\"9\"/></screen>"
			+ "<table name=\"TeamAPlayerTable\"><line number=\"4\" name=\"Ann\" info=\"*\" score=\"12\" foul=\"2\"/></table>"
			+ "</scoreboard></xml>");
		waitUntil("score", () -> "12".equals(((HintTextView)field(board(), "mTeamAScoreView")).GetHintText()));
		assertEquals("5", ((HintTextView)field(board(), "mTeamBFoulView")).GetHintText());
		assertEquals(2, ((RectangleView)field(board(), "mTeamATimeoutView")).GetRectangleView());
		assertTrue(((MatchData)field(board(), "mTeamBPossession")).ReadBoolValue());
		assertEquals("Quarter 3", ((HintTextView)field(board(), "mPeriodView")).GetHintText());
		List<BasketballPlayerInfo> players = ((BasketballScoreboardView)board()).GetTeamAPlayerInfoList();
		assertEquals(1, players.size());
		assertEquals("12", players.get(0).Score.ReadValue());
	}

	/** Console keys and their input steps: player scores, fouls, substitutions. */
	@Test
	public void consoleKeysAndInputSteps() throws Exception {
		ConsoleTestSupport console = openConsoleBoard();
		BasketballScoreboardView view = (BasketballScoreboardView)board();
		assertEquals("Quarter 1", ((HintTextView)field(view, "mPeriodView")).GetHintText());
		console.pressKey(Key.HomeScore2);
		command("TeamAGotScore", "value=\"2\"");
		assertTrue(field(view, "mConsoleInputStateHelper") instanceof BasketballPlayerGotScoreStateHelper);
		keys(console, Key.Numeric5, Key.Ok);
		command("TeamAPlayerGotScore", "value=\"5\"", "value2=\"2\"");
		assertEquals(null, field(view, "mConsoleInputStateHelper"));
		// undo key: the team foul is taken back, then a player number that is not listed is refused
		console.pressKey(Key.GuestFoul, ConsoleController.FUNCTION_KEY_UNDO);
		command("TeamBCancelFoul");
		keys(console, Key.Numeric7, Key.Ok);
		assertTrue(field(view, "mConsoleInputStateHelper") instanceof BasketballPlayerFoulStateHelper);
		console.pressKey(Key.Cancel);
		assertEquals(null, field(view, "mConsoleInputStateHelper"));
		console.pressKey(Key.GuestFoul, ConsoleController.FUNCTION_KEY_UNDO);
		command("TeamBCancelFoul");
		keys(console, Key.Numeric1, Key.Numeric1, Key.Ok);
		command("TeamBPlayerCancelFoul", "value=\"11\"", "value2=\"false\"");
		// substitution: the player going out, then the one coming in
		console.pressKey(Key.HomeSubstitution);
		keys(console, Key.Numeric4, Key.Ok, Key.Numeric5, Key.Ok);
		command("TeamASubstitution", "value=\"5\"", "value2=\"4\"");
		// batch substitution (player key): numbers until an empty OK
		console.pressKey(Key.GuestSubstitution, ConsoleController.FUNCTION_KEY_PLAYER);
		keys(console, Key.Numeric9, Key.Ok, Key.Numeric1, Key.Numeric1, Key.Ok, Key.Ok);
		command("TeamBBatchSubstitution", "value=\",9,11\"");
	}

	/** Periods, the match timer, timeouts, the shot clock and the last-two-minutes timeout rule. */
	@Test
	public void consolePeriodsTimersAndTimeouts() throws Exception {
		ConsoleTestSupport console = openConsoleBoard();
		BasketballScoreboardView view = (BasketballScoreboardView)board();
		console.pressKey(Key.MatchNextPeriod);
		command("SetPeriod", "value=\"2\"");
		assertEquals("Break", ((HintTextView)field(view, "mPeriodView")).GetHintText());
		// start during a break goes on to the next quarter first
		console.pressKey(Key.MatchTimerStart);
		command("SetPeriod", "value=\"3\"");
		waitUntil("match timer runs", () -> (Boolean)field(view, "mIsMatchTimerStarted"));
		assertEquals("Quarter 2", ((HintTextView)field(view, "mPeriodView")).GetHintText());
		List<Frame> indicator = console.takeWritten(ConsoleTestSupport.CMD_MATCH_TIMER_INDICATOR);
		assertEquals(1, indicator.get(indicator.size() - 1).data[0]);
		// timeout: the match timer pauses and the timeout timer runs until the key again
		console.pressKey(Key.HomeTimeout);
		command("TeamAIncTimeout");
		waitUntil("timeout runs", () -> (Boolean)field(view, "mIsTimeout") && (Boolean)field(view, "mIsMatchTimerPaused"));
		console.pressKey(Key.HomeTimeout);
		waitUntil("timeout ends", () -> !(Boolean)field(view, "mIsTimeout"));
		// the time can be edited only while paused; close needs a confirmation
		console.pressKey(Key.MatchTimerClose);
		assertTrue(field(view, "mConsoleInputStateHelper") instanceof BasketballCloseMatchTimerStateHelper);
		console.pressKey(Key.Ok);
		waitUntil("match timer stops", () -> !(Boolean)field(view, "mIsMatchTimerStarted"));
		for (int period = 4; period <= 7; period++) {
			console.pressKey(Key.MatchNextPeriod);
			command("SetPeriod", "value=\"" + period + "\"");
		}
		assertEquals("Quarter 4", ((HintTextView)field(view, "mPeriodView")).GetHintText());
		console.pressKey(Key.MatchTimerModify);
		keys(console, Key.Numeric0, Key.Numeric1, Key.Numeric3, Key.Numeric0, Key.Ok);
		waitUntil("01:30", () -> (Integer)field(view, "mMatchTimerTime") == 900);
		// the shot clock may not count longer than the match time left
		console.pressKey(Key.ShotClockReset14s);
		waitUntil("shot clock 14", () -> (Integer)field(view, "mShotClockTime") == 140);
		// last two minutes of the last quarter: each team has used at least timeouts - 2
		console.pressKey(Key.MatchTimerStart);
		command("TeamASetTimeout", "value=\"3\"");
		command("TeamBSetTimeout", "value=\"3\"");
		assertEquals(3, ((RectangleView)field(view, "mTeamATimeoutView")).GetRectangleView());
	}

	/** A finished quarter moves on by itself; a break of no length is skipped (auto-locate on). */
	@Test
	public void finishedQuarterSkipsABreakOfNoLength() throws Exception {
		startMain(true);
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		openMatch(1, "basketball");
		software.setProperties(PROPERTIES.replace("\"10:00\"", "\"00:01\"").replace("\"02:00\"", "\"00:00\""));
		software.openScoreboard(OPEN);
		waitUntil("match id", () -> board().GetMatchID() == 7);
		console.pressKey(Key.MatchTimerStart);
		// the timer reports the end, then 5 s later that it is ready for the next period
		MatchData period = (MatchData)field(board(), "mPeriodIndex");
		for (int i = 0; i < 1000 && period.ReadIntValue() == 1; i++) {
			idle();
			Thread.sleep(10);
		}
		command("SetPeriod", "value=\"3\"");
		assertEquals("Quarter 2", ((HintTextView)field(board(), "mPeriodView")).GetHintText());
	}

	/** The shot clock model chosen in the settings dialog writes its frames to the console. */
	@Test
	public void shotClockModelFromSettingsDialog() throws Exception {
		ConsoleTestSupport console = openConsoleBoard();
		// the default model (KS-BASH-C3): 57600 baud, frames FF FE 51 ... FD FC
		waitUntil("KS-BASH-C3 frame", () -> written(console, ConsoleTestSupport.CMD_FORWARD_DATA).stream()
			.anyMatch(f -> f.data.length == 23 && (f.data[0] & 0xff) == 0xff && f.data[2] == 0x51));
		assertEquals((byte)0xe1, written(console, ConsoleTestSupport.CMD_FORWARD_BAUD_RATE).get(0).data[1]);
		((View)field(field(activity, "mTopToolbar"), "mMatchSettingsBtn")).performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Spinner model = find(dialog.getWindow().getDecorView(), Spinner.class);
		assertEquals(6, model.getSelectedItemPosition());
		model.setSelection(12);
		find(dialog.getWindow().getDecorView(), CheckBox.class).setChecked(true);
		mWritten.clear();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("zjs2022", com.alvilia.ultrascorecontroller.settings.Settings.Instance.GetData(board(), "shotclocktype", ""));
		// ZJS (2022): 19200 baud, 9-byte frames closed by AB CD; with the match timer running,
		// bit 0 is set and byte 3 holds its minutes (9 after 10:00)
		console.pressKey(Key.MatchTimerStart);
		waitUntil("ZJS frame", () -> written(console, ConsoleTestSupport.CMD_FORWARD_DATA).stream()
			.anyMatch(f -> f.data.length == 9 && (f.data[8] & 0xff) == 0xcd && f.data[3] == 9 && (f.data[0] & 1) == 1));
		List<Frame> baud = written(console, ConsoleTestSupport.CMD_FORWARD_BAUD_RATE);
		assertEquals(1, baud.size());
		assertEquals(0x4b, baud.get(0).data[1]);
	}

	/** Closing the board blanks the shot clock; a tick queued before the close sends no live frame after it. */
	@Test
	public void closingTheBoardLeavesTheShotClockBlank() throws Exception {
		ConsoleTestSupport console = openConsoleBoard();
		console.waitForWritten(ConsoleTestSupport.CMD_FORWARD_DATA);
		// the device's 10 ms ticks wait on the main looper while it is not run
		Thread.sleep(100);
		board().CloseScoreboard();
		List<Frame> frames = console.takeWritten(ConsoleTestSupport.CMD_FORWARD_DATA);
		assertTrue(frames.size() > 0);
		// KS-BASH-C3: the last payload (bytes 7 to 19) is the blank one, both displays 0xFF
		byte[] blank = {0, -1, -1, -1, -1, 0, -1, -1, -1, -1, 0, 0, 0};
		assertEquals(java.util.Arrays.toString(blank),
			java.util.Arrays.toString(java.util.Arrays.copyOfRange(frames.get(frames.size() - 1).data, 7, 20)));
	}

	/** ZJS (2022): the final frame sent on closing the board ends with AB CD like every other. */
	@Test
	public void closingTheBoardEndsTheZjs2022FrameWithABCD() throws Exception {
		prefs().edit().putString(BasketballScoreboardView.class.getName() + "_shotclocktype", "zjs2022").commit();
		ConsoleTestSupport console = openConsoleBoard();
		console.waitForWritten(ConsoleTestSupport.CMD_FORWARD_DATA);
		board().CloseScoreboard();
		List<Frame> frames = console.takeWritten(ConsoleTestSupport.CMD_FORWARD_DATA);
		byte[] last = frames.get(frames.size() - 1).data;
		assertEquals(9, last.length);
		assertEquals(0x11, last[0]);
		assertEquals((byte)0xab, last[7]);
		assertEquals((byte)0xcd, last[8]);
	}

	/** KS-BASH-K2: with the match timer stopped and the shot clock hidden, the match buzzer still ends after 4.5 s. */
	@Test
	public void kaiYi2MatchBuzzerEndsWithTheShotClockHidden() throws Exception {
		ConsoleTestSupport console = openConsoleBoard();
		BasketballKaiYi2ShotClockDevice device = new BasketballKaiYi2ShotClockDevice((ConsoleController)field(board(), "mConsoleController"));
		device.Open();
		device.BuzzerForMatchTimerFinished(true);
		device.StopMatchTimer();
		// byte 5 of the device's last 9-byte frame (4D ... 59): 0x20 while the buzzer sounds
		java.util.function.IntSupplier byte5 = () -> written(console, ConsoleTestSupport.CMD_FORWARD_DATA).stream()
			.filter(f -> f.data.length == 9 && f.data[0] == 0x4D).reduce((a, b) -> b).map(f -> f.data[5] & 0xff).orElse(-1);
		waitUntil("buzzer sounds", () -> byte5.getAsInt() == 0x20);
		waitUntil("buzzer ends", 8000, () -> (byte5.getAsInt() & 0x20) == 0);
		device.Close();
	}

	private final List<Frame> mWritten = new java.util.ArrayList<Frame>();

	/** The frames with this command that the app wrote to the console (kept across takes). */
	private List<Frame> written(ConsoleTestSupport pConsole, int pCmd) {
		mWritten.addAll(pConsole.takeWritten());
		List<Frame> frames = new java.util.ArrayList<Frame>();
		for (Frame f : mWritten) {
			if (f.cmd == pCmd) {
				frames.add(f);
			}
		}
		return frames;
	}

	private ConsoleTestSupport openConsoleBoard() throws Exception {
		startMain(true);
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		openMatch(1, "basketball");
		software.setProperties(PROPERTIES);
		software.openScoreboard(OPEN);
		waitUntil("match id", () -> board().GetMatchID() == 7);
		return console;
	}

	private static void keys(ConsoleTestSupport pConsole, Key... pKeys) throws Exception {
		for (Key k : pKeys) {
			pConsole.pressKey(k);
		}
	}

	private static <T> T find(View pView, Class<T> pClass) {
		if (pClass.isInstance(pView)) {
			return pClass.cast(pView);
		}
		for (int i = 0; pView instanceof ViewGroup && i < ((ViewGroup)pView).getChildCount(); i++) {
			T found = find(((ViewGroup)pView).getChildAt(i), pClass);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	// ----- helpers

	private static void click(Object pOwner, String pButton) {
		assertTrue(pButton, ((View)field(pOwner, pButton)).performClick());
	}

	private void longClick(Object pOwner, String pButton) {
		assertTrue(pButton, ((View)field(pOwner, pButton)).performLongClick());
		idle();
	}

	/** The content of the popup window shown last. */
	private static Object popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Taps a row of a player popup's list. */
	private void selectRow(Object pPopup, int pRow) {
		ListView list = (ListView)field(pPopup, "mListView");
		View row = list.getAdapter().getView(pRow, null, list);
		list.performItemClick(row, pRow, list.getAdapter().getItemId(pRow));
		idle();
	}

	/** The next command package (id 33) is one command of this type, with these attributes. */
	private String command(String pType, String... pAttributes) throws Exception {
		String text = expectPackage(33).text();
		assertTrue(text, text.contains("type=\"" + pType + "\""));
		for (String a : pAttributes) {
			assertTrue(text, text.contains(a));
		}
		return text;
	}
}
