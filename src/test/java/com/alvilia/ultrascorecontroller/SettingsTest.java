/*
 * Opens the settings screen from the main activity's top toolbar and checks each preference
 * against the shared preferences it writes. The result is then delivered back to the main activity
 * to see whether the software link is rebuilt. openSettings keeps the started intent, because
 * receiveResult must later be given that same intent. row builds one preference's row view on its
 * own, so a test can click that row's controls directly. clickPreference instead goes through the
 * list, as a tap on a list item would.
 */
package com.alvilia.ultrascorecontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.settings.SettingsActivity;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController.NetworkConnectionMode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import standin.SoftwareStandIn;

/** The settings screen (job 3): opened from the top toolbar, its preferences, the reconnect on return. */
public class SettingsTest extends AppTestBase {
	private Intent mSettingsIntent;

	private SettingsActivity openSettings() {
		((View)field(field(activity, "mTopToolbar"), "mSettingsBtn")).performClick();
		// Settings is started for a result with request code 0; the shadow hands back that intent,
		// so SettingsActivity can be built from it.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(0, started.requestCode);
		mSettingsIntent = started.intent;
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
		idle();
		return settings;
	}

	/** The row view of a preference, made the way the list makes it. */
	private static View row(SettingsActivity pSettings, String pKey) {
		return pSettings.findPreference(pKey).getView(null, pSettings.getListView());
	}

	private static void clickPreference(SettingsActivity pSettings, String pKey) {
		ListView list = pSettings.getListView();
		Preference preference = pSettings.findPreference(pKey);
		// Finds the preference's position by identity in the adapter. If the key is not listed, no
		// click is made; after a match the loop still runs to the end.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == preference) {
				list.performItemClick(null, i, list.getItemIdAtPosition(i));
			}
		}
	}

	@Test
	public void settingsScreenEditsModeHostLicenceAndReconnectsOnReturn() throws Exception {
		startMain(false);
		SettingsActivity settings = openSettings();
		// In tablet mode there is no timing preference.
		assertNull("timing is a console setting", settings.findPreference("timing"));

		// Each radio writes the enum ordinal at once. Manual shows the host field and Automatic
		// hides it.
		View mode = row(settings, "networkconnectionmode");
		mode.findViewById(R.id.radioAutomatic).performClick();
		assertEquals(NetworkConnectionMode.Automatic.ordinal(), prefs().getInt("networkconnectionmode", -1));
		assertEquals(View.GONE, mode.findViewById(R.id.layouthost).getVisibility());
		mode.findViewById(R.id.radioManual).performClick();
		assertEquals(NetworkConnectionMode.Manual.ordinal(), prefs().getInt("networkconnectionmode", -1));
		assertEquals(View.VISIBLE, mode.findViewById(R.id.layouthost).getVisibility());
		EditText host = mode.findViewById(R.id.edithost);
		assertEquals("127.0.0.1", host.getText().toString());
		// Each text change is saved straight away, with no confirm step.
		host.setText("127.0.0.2");
		assertEquals("127.0.0.2", prefs().getString("host", ""));

		// the licence editor shows after 35 clicks on the software version, with the device code in pairs
		assertNull(settings.findPreference("editlicense"));
		for (int i = 0; i < 35; i++) {
			clickPreference(settings, "softwareversion");
		}
		View licence = row(settings, "editlicense");
		String code = Settings.Instance.GetDeviceCode();
		// Compares only the first five characters: a code starting "ab12" must show as "ab 12".
		assertEquals(code.substring(0, 2) + " " + code.substring(2, 4), ((TextView)licence.findViewById(R.id.editdevicecode)).getText().toString().substring(0, 5));
		((EditText)licence.findViewById(R.id.editlicense)).setText("ABCD1234");
		assertEquals("ABCD1234", prefs().getString("license", ""));
		// Removes the typed licence from the shared preferences once it has been checked.
		prefs().edit().remove("license").commit();

		// Both the network button on the settings row and the guide view's configure view open the
		// system Wi-Fi settings.
		row(settings, "configurenetwork").findViewById(R.id.configurenetworkbtn).performClick();
		assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
		((View)field(field(activity, "mGuideLayout"), "mConfigureNetworkView")).performClick();
		assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		// Commit returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so the existing main
		// activity is brought forward rather than stacked.
		row(settings, "commit").findViewById(R.id.commitbutton).performClick();
		Intent commit = shadowOf(settings).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), commit.getComponent().getClassName());
		assertTrue((commit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// back in MainActivity: the host changed, so it connects to the software on 127.0.0.2
		SoftwareStandIn second = new SoftwareStandIn().start("127.0.0.2", SoftwareStandIn.DEFAULT_PORT);
		try {
			// RESULT_CANCELED is enough here: whether the app reconnects depends on the changed
			// host, not on the result code.
			shadowOf(activity).receiveResult(mSettingsIntent, Activity.RESULT_CANCELED, null);
			waitUntil("the app connects to 127.0.0.2", second::isConnected);
			waitUntil("the host shows on the top toolbar", () -> ((TextView)field(field(activity, "mTopToolbar"), "mHost")).getText().toString().endsWith("127.0.0.2"));
		} finally {
			second.stop();
		}
	}

	/** The licence field takes what MainActivity.IsValidLicenseCode reads: hex digits, 8 at most. */
	@Test
	public void licenceFieldTakesHexDigitsOnly() throws Exception {
		startMain(false);
		SettingsActivity settings = openSettings();
		for (int i = 0; i < 35; i++) {
			clickPreference(settings, "softwareversion");
		}
		EditText licence = row(settings, "editlicense").findViewById(R.id.editlicense);
		// The text mixes spaces and non-hex letters. The test checks only that what stays is 1 to
		// 8 hex digits and that the same text is saved.
		licence.getText().append("12 g3Z4ab5678");
		String typed = licence.getText().toString();
		assertTrue(typed, typed.matches("[0-9A-Fa-f]{1,8}"));
		assertEquals(typed, prefs().getString("license", ""));
		prefs().edit().remove("license").commit();
	}

	/** Console mode shows the timing choice; a return with mode and host unchanged keeps the link. */
	@Test
	public void timingInConsoleModeAndNoReconnectWhenNothingChanged() throws Exception {
		startMain(true);
		// Console mode announces itself in the first package, with timekeeper set and the console
		// device type.
		assertTrue(expectPackage(1).text().contains("<device timekeeper=\"true\" type=\"ULTRASCORE_CONSOLE\""));
		SettingsActivity settings = openSettings();
		assertNotNull(settings.findPreference("timing"));
		// Timing starts enabled, and each radio writes the choice through Settings.Instance.
		assertTrue(Settings.Instance.GetEnableTiming());
		row(settings, "enabletiming").findViewById(R.id.radioDisableTiming).performClick();
		assertFalse(Settings.Instance.GetEnableTiming());
		row(settings, "enabletiming").findViewById(R.id.radioEnableTiming).performClick();
		assertTrue(Settings.Instance.GetEnableTiming());

		shadowOf(activity).receiveResult(mSettingsIntent, Activity.RESULT_CANCELED, null);
		// About 300 ms of idling with sleeps gives a reconnect time to happen before the checks.
		for (int i = 0; i < 30; i++) {
			idle();
			Thread.sleep(10);
		}
		// take(0) returning null means no new device info arrived, so the link was kept.
		assertNull("no new connection, so no second device info", software.take(0));
		assertTrue(software.isConnected());

		// mode changed to automatic: the link reopens and listens for the software's broadcast
		prefs().edit().putInt("networkconnectionmode", NetworkConnectionMode.Automatic.ordinal()).commit();
		shadowOf(activity).receiveResult(mSettingsIntent, Activity.RESULT_CANCELED, null);
		// Read right after receiveResult with no wait, so the mode switch and the broadcast
		// receive thread must be set up while the result is handled.
		assertEquals(NetworkConnectionMode.Automatic, field(activity, "mNetworkConnectionMode"));
		assertNotNull(field(field(activity, "mSoftwareCommunicateController"), "mBroadcastReceiveThread"));
	}
}
