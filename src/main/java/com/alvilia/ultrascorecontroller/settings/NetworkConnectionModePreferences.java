/*
 * Lets the user choose automatic or manual network connection and, for manual, type a host. Both
 * choices are committed straight into the default shared preferences under "networkconnectionmode"
 * and "host", which Settings reads back. onBindView looks up the views, attaches the radio and
 * text listeners, then loads the stored values into the widgets. The host row and its hint message
 * are visible only in manual mode, both at bind time and whenever the radio selection changes.
 */
package com.alvilia.ultrascorecontroller.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController.NetworkConnectionMode;

public class NetworkConnectionModePreferences extends Preference {
	private RadioGroup mRadioGroup = null;
	private RadioButton mRadioAutomatic = null;
	private RadioButton mRadioManual = null;
	private EditText mEditHost = null;
	private LinearLayout mLayoutHost = null;
	private TextView mInputIpMessage = null;

	public NetworkConnectionModePreferences(Context context) {
		super(context);
	}
	public NetworkConnectionModePreferences(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public NetworkConnectionModePreferences(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		super.onCreateView(parent);
		
		return LayoutInflater.from(getContext()).inflate(R.layout.networkconnectionmodepreferences, parent, false);
	}
	
	@Override
	protected void onBindView(final View view) {
		super.onBindView(view);
		
		mRadioGroup = (RadioGroup)view.findViewById(R.id.radioGroup);
		// The listener is attached before a button is checked further down, so checking the stored
		// mode can itself fire onCheckedChanged and write the mode back.
		mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
	
		mRadioAutomatic = (RadioButton)view.findViewById(R.id.radioAutomatic);
		mRadioManual = (RadioButton)view.findViewById(R.id.radioManual);
		
		mLayoutHost = (LinearLayout)view.findViewById(R.id.layouthost);
		
		mEditHost = (EditText)view.findViewById(R.id.edithost);
		// Attached before setText, so loading the stored host commits it again through the
		// watcher.
		mEditHost.addTextChangedListener(watcher);
		mEditHost.setText(Settings.Instance.GetHost());
		mEditHost.setSingleLine(true);
		
		mInputIpMessage = (TextView)view.findViewById(R.id.inputipmessage);

		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Only a 20-pixel bottom margin, not scaled by density.
		layoutparams.setMargins(0, 0, 0, 20);
		mInputIpMessage.setLayoutParams(layoutparams);

		// Mirrors the listener's visibility rules so the first display matches the stored mode
		// before any click.
		if(Settings.Instance.GetNetworkConnectionMode() == NetworkConnectionMode.Manual) {
			mRadioManual.setChecked(true);
			mLayoutHost.setVisibility(View.VISIBLE);
			mInputIpMessage.setVisibility(View.VISIBLE);
		} else {
			mRadioAutomatic.setChecked(true);
			mLayoutHost.setVisibility(View.GONE);
			mInputIpMessage.setVisibility(View.GONE);
		}
	}
	
	private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) { 
			NetworkConnectionMode networkconnectionmode;
			// Any id other than the manual button, including the -1 a cleared group reports,
			// counts as Automatic.
			if (checkedId == R.id.radioManual) {
				networkconnectionmode = NetworkConnectionMode.Manual;
				mLayoutHost.setVisibility(View.VISIBLE);
				mInputIpMessage.setVisibility(View.VISIBLE);
			} else {
				networkconnectionmode = NetworkConnectionMode.Automatic;
				mLayoutHost.setVisibility(View.GONE);
				mInputIpMessage.setVisibility(View.GONE);
			}
			UpdateNetworkConnetctionModePreference(networkconnectionmode);
		}
	};
	
	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {

	}
	
	private void UpdateNetworkConnetctionModePreference(NetworkConnectionMode pNetworkConnectionMode) {
		SharedPreferences sharperferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharperferences.edit();
		// Saved as the enum ordinal, which GetNetworkConnectionMode turns back into a constant
		// with values(); reordering the enum constants would change what saved numbers mean.
		editor.putInt("networkconnectionmode", pNetworkConnectionMode.ordinal());
		editor.commit();
	}

    private TextWatcher watcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			UpdateHostPreference(s.toString());
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
    };
	
	private void UpdateHostPreference(String pHost) {
		SharedPreferences sharperferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharperferences.edit();
		// Every keystroke commits the whole current text, including partial or empty hosts; no
		// format check is made here.
		editor.putString("host", pHost);
		editor.commit();
	}
}
