/*
 * Shows the app's settings screen. It builds the screen from an XML resource, keeps references to
 * the preferences it changes, and fills their summaries from Settings.Instance and the device's
 * network addresses. The timing category and console version are shown only in console mode. The
 * license-edit preference is taken off the screen at start and added back after enough clicks on
 * the software version.
 */
package com.alvilia.ultrascorecontroller.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.alvilia.ultrascorecontroller.R;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class SettingsActivity extends PreferenceActivity
{
	private Preference mIpAddressPreference = null;
	private PreferenceCategory mTimingPreferenceCategory = null;
	private PreferenceCategory mMiscPreferenceCategory = null;
	private Preference mSoftwareVersionPreference = null;
	private Preference mConsoleVersionPreference = null;
	private Preference mEditLicensePreference = null;

	/**
	 * Counts clicks on the software version entry since the last reveal. It starts at zero for
	 * each new activity instance.
	 */
	private int mSoftwareVersionClickTimes = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences);

		// All references must be captured before InitializePreference removes items. A removed
		// preference can no longer be found by key, but the held reference can still be re-added
		// later.
		mIpAddressPreference = findPreference("ipaddress");
		mTimingPreferenceCategory = (PreferenceCategory) findPreference("timing");
		mMiscPreferenceCategory = (PreferenceCategory) findPreference("misc");
		mSoftwareVersionPreference = findPreference("softwareversion");
		mConsoleVersionPreference = findPreference("consoleversion");
		mEditLicensePreference = findPreference("editlicense");

		InitializePreference();
	}

	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
	{
		// The method returns true for every preference, so each click is reported as handled. Only
		// the software version entry has its own behaviour.
		if (preference == mSoftwareVersionPreference)
		{
			mSoftwareVersionClickTimes++;

			// Repeated clicks on the software version reveal the hidden license editor
			if (mSoftwareVersionClickTimes >= 35)
			{
				// The count goes back to zero, so the next reveal needs another 35 clicks.
				mSoftwareVersionClickTimes = 0;
				mMiscPreferenceCategory.addPreference(mEditLicensePreference);
			}
		}

		return true;
	}

	/**
	 * Sets the screen's summaries and hides what does not apply. Timing and console details depend
	 * on Settings.Instance.GetConsoleMode().
	 */
	private void InitializePreference()
	{
		String ipaddress;
		try
		{
			ipaddress = "";
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements())
			{
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements())
				{
					InetAddress inetAddress = enumIpAddr.nextElement();

					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address)
					{
						ipaddress += " " + inetAddress.getHostAddress();
					}
				}
			}
		}
		catch (SocketException e)
		{
			// A SocketException while listing interfaces discards any partial result and shows
			// "?".
			ipaddress = "?";
		}
		mIpAddressPreference.setSummary(ipaddress);

		if (!Settings.Instance.GetConsoleMode())
		{
			getPreferenceScreen().removePreference(mTimingPreferenceCategory);
		}

		String softwareversion = Settings.Instance.GetSoftwareVersion();
		mSoftwareVersionPreference.setSummary(softwareversion);

		if (Settings.Instance.GetConsoleMode())
		{
			String consoleversion = Settings.Instance.GetConsoleVersion();
			mConsoleVersionPreference.setSummary(consoleversion);
		}
		else
		{
			// Outside console mode the console version entry stays on the screen. Its title and
			// summary are blanked instead.
			mConsoleVersionPreference.setTitle("");
			mConsoleVersionPreference.setSummary("");
		}
		
		// The license entry is removed here and comes back only through onPreferenceTreeClick.
		mMiscPreferenceCategory.removePreference(mEditLicensePreference);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
