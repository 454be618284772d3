/*
 * Holds app-wide settings in a single instance created by Initialize and dropped by Finalize. The
 * constructor fixes the device code, screen size, density-based button size, toolbar colors and
 * package version once. Network mode, host, timing flag and license are re-read from the default
 * shared preferences on every getter call, so values saved by the preference screens take effect
 * without rebuilding. SetData and GetData keep per-scoreboard strings in the same store, using the
 * static Activity as context.
 */
package com.alvilia.ultrascorecontroller.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController.NetworkConnectionMode;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Settings {
	/**
	 * Static, so each new Settings replaces it for all preference reads; Finalize does not clear
	 * it.
	 */
	private static Activity mActivity;

	public static Settings Instance = null;
	
	public enum ButtonSize {
		Large,
		Middle,
		Small
	}
	
	private boolean mConsoleMode = false;
	private String mHost;
	private String mDeviceCode;
	private String mSoftwareVersion = "?";
	private String mConsoleVersion = "?";
	private NetworkConnectionMode mNetworkConnectionMode;
	private boolean mEnableTiming = true;
	
	private int mDisplayWidth;
	private int mDisplayHeight;
	private float mDensity;
	private ButtonSize mButtonSize;
	private float mButtonScale;
	private int mToolbarBackgroundColor;
	private int mToolbarFontColor;
	private int mToolbarEdgeColor;
	
	public static void Initialize(Activity pActivity) {
		// A second call keeps the first instance and ignores its Activity.
		if (Settings.Instance == null) {
			Settings.Instance = new Settings(pActivity);
		}
	}
	
	public static void Finalize() {
		if (Settings.Instance != null) {
			Settings.Instance = null;
		}
	}
	
	public Settings(Activity pActivity) {
		mActivity = pActivity;
		
		// 端末コードの生成
		String deviceid = android.provider.Settings.Secure.getString(pActivity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);	
		// Falls back when the secure Android ID is null, empty or one fixed value; the replacement
		// is "35" followed by thirteen digits, each the length of a Build string modulo 10, so a
		// MODEL of length 7 contributes 7.
		if (deviceid == null || deviceid.equals("") || deviceid.equals("9774d56d682e549c")) {
			deviceid =
				"35" +
				((Build.BOARD.length() % 10) % 10) +
				(Build.BRAND.length() % 10) +
				(Build.CPU_ABI.length() % 10) +
				(Build.DEVICE.length() % 10) +
				(Build.DISPLAY.length() % 10) +
				(Build.HOST.length() % 10) +
				(Build.ID.length() % 10) +
				(Build.MANUFACTURER.length() % 10) +
				(Build.MODEL.length() % 10) +
				(Build.PRODUCT.length() % 10) +
				(Build.TAGS.length() % 10) +
				(Build.TYPE.length() % 10) +
				(Build.USER.length() % 10) ;
		}

		// MACアドレスの取得
		String mac = GetMacAddress("eth0");
		// eth0 is tried first, then the first interface of any name, then a fixed placeholder.
		if (mac == null) {
			mac = GetMacAddress(null);
		}
		if (mac == null) {
			mac = "00:00:00:00:00:00";
		}
		
		// The device code is the upper-cased ID followed by the MAC's hex digits with colons
		// stripped.
		mDeviceCode = deviceid.toUpperCase() + mac.replaceAll(":", "").toUpperCase(Locale.ENGLISH);
		
		WindowManager manager = pActivity.getWindowManager();
		Display display = manager.getDefaultDisplay();
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		display.getMetrics(displaymetrics);
		
		mDisplayWidth = display.getWidth();
        mDisplayHeight = display.getHeight();
        
        mDensity = displaymetrics.density;
        
        int width_pixel = display.getWidth();
        float width_dp = width_pixel / mDensity;
        
        // Width in dp picks the size: 1280 dp gives 1280/64 = 20, Large; 533 dp gives 8 and 11,
        // Small; 700 dp gives 10 and 14, Middle, so Middle covers roughly 624 to 767 dp.
        if ((int)(width_dp / 64.0f) >= 12) {
        	mButtonSize = ButtonSize.Large;
        } else if ((int)(width_dp / 48.0f) <= 12) {
        	mButtonSize = ButtonSize.Small;
        } else {
        	mButtonSize = ButtonSize.Middle;
        }
        
        mButtonScale = 1.0f;
        
        mToolbarBackgroundColor = Color.parseColor("#1C1C1C");
        mToolbarFontColor = Color.parseColor("#4C4C4C");
        mToolbarEdgeColor = Color.parseColor("#3F3F3F");
        
        PackageManager packageManager = pActivity.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.alvilia.ultrascorecontroller", 0);
            mSoftwareVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        	mSoftwareVersion = "?";
        }
	}
	
	/**
	 * Returns the hardware address of the first interface named pInterfaceName, or of the first
	 * interface listed when the name is null, as colon-separated upper-case hex pairs: bytes 0x0A,
	 * 0xFF give "0A:FF". Returns null when enumeration throws, nothing matches, or the chosen
	 * interface has no hardware address; an exception on one interface moves on to the next.
	 */
	private String GetMacAddress(String pInterfaceName) {
		List<NetworkInterface> interfaces;
		try {
		    interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
		} catch (Exception ex) {
			return null;
		}
		
	    for (NetworkInterface intf : interfaces) {
	        if (pInterfaceName != null) {
	            if (!pInterfaceName.equals(intf.getName())) {
	            	continue;
	            }
	        }
	        
	        try {
		        byte[] mac = intf.getHardwareAddress();
		        if (mac == null) {
		            return null;
		        }
		        
		        StringBuilder buffer = new StringBuilder();
		        for (int i = 0; i < mac.length; i++) {
                    buffer.append(String.format("%02X:", mac[i]));
                }    
                // Drops the trailing colon; the length check skips this for a zero-length address.
                if (buffer.length() > 0) {
                	buffer.deleteCharAt(buffer.length() - 1);
                }
                return buffer.toString();
	        } catch (Exception ex) {
	        }
	    }
		
		return null;
	}
	
	public String GetDeviceCode() {
		return(mDeviceCode);
	}
	
	public String GetLicense(){
		SharedPreferences sharedPerferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
		// Empty string when no license has been saved.
		return(sharedPerferences.getString("license", ""));
	}
	
	public int GetDisplayWidth() {
		return(mDisplayWidth);
	}
	
	public int GetDisplayHeight() {
		return(mDisplayHeight);
	}
	
	public float GetButtonSpacing_DP() {
		float value;
		
		if (mButtonSize == ButtonSize.Large) {
			value = 8.0f;
		}
		else {
			value = 5.0f;
		}

		return value;
	}
	
	public int GetButtonSpacing() {
		// Converts dp to pixels with a 0.3 offset before truncation: 8 dp at density 2 gives 16.3,
		// cast to 16; 5 dp at density 1.5 gives 7.8, cast to 7.
		return((int)(GetButtonSpacing_DP() * mDensity + 0.3f));
	}
	
	public ButtonSize GetButtonSize() {
		return(mButtonSize);
	}
	
	public float GetButtonScale() {
		return(mButtonScale);
	}

	public int GetToolbarBackgroundColor() {
		return(mToolbarBackgroundColor);
	}
	
	public int GetToolbarFontColor() {
		return(mToolbarFontColor);
	}
	
	public int GetToolbarEdgeColor() {
		return(mToolbarEdgeColor);
	}
	
	public boolean GetConsoleMode() {
		return(mConsoleMode);
	}
	
	public void SetConsoleMode(boolean pConsoleMode) {
		mConsoleMode = pConsoleMode;
	}
	
	public String GetSoftwareVersion() {
		return(mSoftwareVersion);
	}
	
	public String GetConsoleVersion() {
		return(mConsoleVersion);
	}
	
	public void SetConsoleVersion(String pConsoleVersion) {
		mConsoleVersion = pConsoleVersion;
	}
	
	public NetworkConnectionMode GetNetworkConnectionMode() {
		SharedPreferences sharperferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
		int WorkingModeValue = sharperferences.getInt("networkconnectionmode", 0);
		// The stored ordinal indexes values() directly; the default 0 is the first constant, and a
		// number outside the enum's range throws.
		mNetworkConnectionMode = NetworkConnectionMode.values()[WorkingModeValue];
		return(mNetworkConnectionMode);
	}

	public String GetHost() {
		SharedPreferences sharperferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
		// Re-read on each call, with a fixed address as the default when nothing is saved.
		mHost = sharperferences.getString("host", "192.168.0.200");
		return(mHost);
	}
	
	public boolean GetEnableTiming() {
		SharedPreferences sharperferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
		mEnableTiming = sharperferences.getBoolean("enabletiming", true);
		return(mEnableTiming);
	}

	public void SetData(ScoreboardView pScoreboardView, String pkey, String pValue) {
		SharedPreferences sharedperferences = PreferenceManager.getDefaultSharedPreferences(mActivity);

		String matchclassname = pScoreboardView.getClass().getName();
		
		SharedPreferences.Editor editor = sharedperferences.edit();
		// Keys are prefixed with the scoreboard's fully qualified class name, so class a.b.Foo
		// with key "period" uses "a.b.Foo_period", keeping each scoreboard class's values apart.
		editor.putString(matchclassname + "_" + pkey, pValue);
		editor.commit();
	}
	
	public String GetData(ScoreboardView pScoreboardView, String pkey, String pValue) {
		SharedPreferences sharedperferences = PreferenceManager.getDefaultSharedPreferences(mActivity);

		String matchclassname = pScoreboardView.getClass().getName();
		
		// pValue is the default returned when nothing is stored under that key.
		return(sharedperferences.getString(matchclassname + "_" + pkey, pValue));
	}
}
