/*
 * Picks and runs the light device for the configured light type. It converts between stored
 * setting strings, display labels and the enum, and passes open, close and match-mode calls to the
 * device it created.
 */
package com.alvilia.ultrascorecontroller.floorball.light;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

public class FloorballLightController
{
	public static enum LightType
	{
		KSICLI_1,
		KSICLI_2,
	}

	private ConsoleController mConsoleController = null;
	private LightType mLightType = LightType.KSICLI_1;

	private FloorballBaseLightDevice mLightDevice = null;

	public FloorballLightController(ConsoleController pConsoleController, LightType pLightType)
	{
		mConsoleController = pConsoleController;
		mLightType = pLightType;
	}
	
	public static LightType GetLightType(String pLightTypeValue)
	{
		// Unknown strings fall back to KSICLI_1, while a null argument throws
		// NullPointerException.
		if (pLightTypeValue.equals("ks-icli-1")) return LightType.KSICLI_1;
		else if (pLightTypeValue.equals("ks-icli-2")) return LightType.KSICLI_2;
		return LightType.KSICLI_1;
	}
	
	public static String GetLightValue(LightType pLightType)
	{
		if (pLightType == LightType.KSICLI_1) return "ks-icli-1";
		else if (pLightType == LightType.KSICLI_2) return "ks-icli-2";
		return "";
	}
	
	public static String[] GetLightTypeArray()
	{
		return new String[] { "KS-ICLI-1", "KS-ICLI-2" };
	}
	
	public void Open()
	{
		// Any earlier device is closed first, so its timer stops before a new one starts.
		if (mLightDevice != null)
		{
			mLightDevice.Close();
			mLightDevice = null;
		}

		// Only KSICLI_1 gets a device. For KSICLI_2 none exists, so SetMatchMode and Close do
		// nothing.
		if (mLightType == LightType.KSICLI_1)
		{
			mLightDevice = new FloorballKSICLI1LightDevice(mConsoleController);
			mLightDevice.SetBaudrate();
			mLightDevice.Open();
		}
	}
	
	public void Close()
	{
		if (mLightDevice != null)
		{
			mLightDevice.Close();
			mLightDevice = null;
		}
	}
	
	public void SetMatchMode(boolean pOn)
	{
		if (mLightDevice != null) mLightDevice.SetMatchMode(pOn);
	}
}
