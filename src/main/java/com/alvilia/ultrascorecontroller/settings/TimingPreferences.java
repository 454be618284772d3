/*
 * A custom preference row holds an enable/disable radio pair for timing. Each time the row is
 * bound, the buttons are set from Settings.Instance.GetEnableTiming(). Any change is written
 * straight to the default SharedPreferences under "enabletiming".
 */
package com.alvilia.ultrascorecontroller.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alvilia.ultrascorecontroller.R;

public class TimingPreferences extends Preference
{
	private RadioGroup mRadioGroup = null;
	private RadioButton mRadioEnable = null;
	private RadioButton mRadioDisable = null;

	public TimingPreferences(Context context)
	{
		super(context);
	}

	public TimingPreferences(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TimingPreferences(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected View onCreateView(ViewGroup parent)
	{
		super.onCreateView(parent);
		// The custom layout is returned in place of the view built by the base class. It must
		// contain radioGroup, radioEnableTiming and radioDisableTiming, which onBindView looks up.
		return LayoutInflater.from(getContext()).inflate(R.layout.timingpreferences, parent, false);
	}

	@Override
	protected void onBindView(View view)
	{
		super.onBindView(view);

		mRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
		// The listener is attached before a button is checked below. That initial setChecked fires
		// it too and writes the current value back to "enabletiming".
		mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);

		mRadioEnable = (RadioButton) view.findViewById(R.id.radioEnableTiming);
		mRadioDisable = (RadioButton) view.findViewById(R.id.radioDisableTiming);

		if (Settings.Instance.GetEnableTiming())
		{
			mRadioEnable.setChecked(true);
		}
		else
		{
			mRadioDisable.setChecked(true);
		}
	}

	/**
	 * Left empty, so the base Preference value mechanism neither restores nor applies a default.
	 * The state comes only from Settings.Instance at bind time.
	 */
	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue)
	{
	}

	private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			boolean enabletiming = false;
			// Any id other than the enable button maps to false, including the disable button.
			if (checkedId == R.id.radioEnableTiming)
			{
				enabletiming = true;
			}

			UpdateTimingPreference(enabletiming);
		}
	};

	private void UpdateTimingPreference(boolean pEnableTiming)
	{
		SharedPreferences sharperferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharperferences.edit();
		editor.putBoolean("enabletiming", pEnableTiming);
		// commit() writes synchronously, so the value is stored before the listener returns.
		editor.commit();
	}
}
