/*
 * Persists one named value as a single text line in a file under the app's private matchdata
 * directory. The constructor loads the file into mValue, which becomes an empty string if the file
 * is absent, and all reads use that cached string. Each writer converts its value to text and
 * rewrites the file only when the text differs. Ints, floats and booleans are stored through
 * String.valueOf, and lists are joined with commas.
 */
package com.alvilia.ultrascorecontroller;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MatchData
{
	Context mContext;
	String mName;
	String mDataFilePath;
	String mValue;

	public MatchData(Context pContext, String pName)
	{
		mContext = pContext;
		// getDir creates the directory if needed; the file inside it is named after pName.
		mDataFilePath = pContext.getDir("matchdata", Context.MODE_PRIVATE).getAbsolutePath();
		mName = pName;
		mValue = ReadFromFile();
	}

	public String ReadValue()
	{
		return mValue;
	}

	public void WriteValue(String pValue)
	{
		// Comparing first skips the disk write when the value is unchanged.
		if (!mValue.equals(pValue))
		{
			mValue = pValue;
			WriteToFile();
		}
	}

	/**
	 * Text that is not an integer yields 0; for example, "" and "abc" both return 0.
	 */
	public int ReadIntValue()
	{
		try
		{
			return Integer.parseInt(mValue);
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	public void WriteIntValue(int pValue)
	{
		String strvalue = String.valueOf(pValue);
		if (!mValue.equals(strvalue))
		{
			mValue = strvalue;
			WriteToFile();
		}
	}

	public float ReadFloatValue()
	{
		try
		{
			return Float.parseFloat(mValue);
		}
		catch (Exception e)
		{
			return (float)0;
		}
	}

	public void WriteFloatValue(float pValue)
	{
		String strvalue = String.valueOf(pValue);
		if (!mValue.equals(strvalue))
		{
			mValue = strvalue;
			WriteToFile();
		}
	}

	/**
	 * Only the exact text "true" counts as true, so "TRUE" or "1" return false.
	 */
	public boolean ReadBoolValue()
	{
		if (mValue == null) return false;

		String value = mValue;
		if (value.equals(String.valueOf(true)))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public void WriteBoolValue(boolean pValue)
	{
		String value = null;
		if (pValue)
		{
			value = String.valueOf(true);
		}
		else
		{
			value = String.valueOf(false);
		}
		if (!mValue.equals(value))
		{
			mValue = value;
			WriteToFile();
		}
	}

	public List<String> ReadStringListValue()
	{
		// The empty case is handled apart because splitting "" gives one empty item. Otherwise
		// "a,,b" yields [a, , b], while trailing empties are dropped, so "a,b," yields [a, b].
		if (mValue.equals(""))
		{
			return new ArrayList<String>();
		}
		else
		{
			return Arrays.asList(mValue.split(","));
		}
	}

	/**
	 * An item that contains a comma comes back as separate items on the next read.
	 */
	public void WriteStringListValue(List<String> pValue)
	{
		String value = "";
		for (int i = 0; i < pValue.size(); i++)
		{
			if (i > 0)
			{
				value += ",";
			}
			value += pValue.get(i);
		}
		if (!mValue.equals(value))
		{
			mValue = value;
			WriteToFile();
		}
	}

	public String ReadItemFromStringListValue(int pIndex)
	{
		List<String> stringlist = ReadStringListValue();
		if (pIndex >= 0 && pIndex < stringlist.size())
		{
			return stringlist.get(pIndex);
		}
		else
		{
			return "";
		}
	}

	/**
	 * Pads with empty items up to pIndex. Setting index 3 to x on [a] gives [a, , , x], saved as
	 * "a,,,x". A negative index is ignored.
	 */
	public void ModifyItemToStringListValue(int pIndex, String pValue)
	{
		if (pIndex < 0) return;
		// Copy into a resizable list so it can be padded
		List<String> stringlist = new ArrayList<String>(ReadStringListValue());
		while (stringlist.size() <= pIndex)
		{
			stringlist.add("");
		}
		stringlist.set(pIndex, pValue);
		WriteStringListValue(stringlist);
	}

	private String ReadFromFile()
	{
		String result = "";

		try
		{
			File file = new File(mDataFilePath + "/" + mName);
			if (! file.exists()) return result;

			FileReader filereader = new FileReader(file);
			BufferedReader bufreader = new BufferedReader(filereader);
			// Only the first line is kept, so text after a newline in the file is dropped on load.
			String line = bufreader.readLine();
			if (line == null) line = "";
			result = line;
			bufreader.close();
			filereader.close();
		}
		catch (Exception e)
		{
			Log.e(MatchData.class.getName(), e.getStackTrace().toString());
		}
		return result;
	}

	private void WriteToFile()
	{
		try
		{
			File filepath = new File(mDataFilePath);
			if (! filepath.exists())
			{
				filepath.mkdirs();
			}

			File file = new File(mDataFilePath + "/" + mName);
			// FileWriter truncates the file, so afterwards it holds exactly the current value.
			FileWriter filewriter = new FileWriter(file);
			BufferedWriter bufwriter = new BufferedWriter(filewriter);
			bufwriter.write(mValue);
			bufwriter.flush();
			bufwriter.close();
			filewriter.close();
		}
		catch (Exception e)
		{
			Log.e(MatchData.class.getName(), e.getStackTrace().toString());
		}
	}
}
