/*
 * Shows the device code from Settings split into readable pairs, plus an editable license field
 * whose every change is committed to the "license" key of the default shared preferences, where
 * Settings.GetLicense reads it back. onBindView looks up both text views, so it must have run
 * before setVisible is called.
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
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;

public class EditLicensePreferences extends Preference {
	private TextView mEditDeviceCode = null;
	private TextView mEditLicense = null;
 
	public EditLicensePreferences(Context context) {
		super(context);
	}
	public EditLicensePreferences(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public EditLicensePreferences(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		super.onCreateView(parent);
		
		return LayoutInflater.from(getContext()).inflate(R.layout.editlicensepreferences, parent, false);
	}
	
	@Override
	protected void onBindView(final View view) {
		super.onBindView(view);
		
		mEditDeviceCode = (EditText)view.findViewById(R.id.editdevicecode);
		
		String devicecode = Settings.Instance.GetDeviceCode();
		String formateddevicecode = "";
		// Groups the code into pairs separated by spaces; an odd length leaves a single last
		// character, so "ABCDE" becomes "AB CD E", and an empty code gives an empty string.
		for(int i = 0; i < devicecode.length(); i += 2) {
			if (formateddevicecode.length() > 0) {
				formateddevicecode += " ";
			}
			
			if (i + 1 < devicecode.length()) {
				formateddevicecode += devicecode.substring(i, i + 2);
			}
			else {
				formateddevicecode += devicecode.substring(i, i + 1);
			}
		}
		
		mEditDeviceCode.setText(formateddevicecode);

		mEditLicense = (EditText)view.findViewById(R.id.editlicense);
		// The watcher is attached before setText, so loading the stored license fires
		// afterTextChanged and commits the same value again on every bind.
		mEditLicense.addTextChangedListener(watcher);
		mEditLicense.setText(Settings.Instance.GetLicense());
	}
	
	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {

	}
	
    private TextWatcher watcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			UpdateLicensePreference(s.toString());
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
    };
    
	public void setVisible(boolean pVisible) {
		// Only the license field is affected; INVISIBLE keeps its space in the layout.
		// mEditLicense is null until onBindView has run.
		mEditLicense.setVisibility(pVisible ? View.VISIBLE : View.INVISIBLE);
	}
	
	private void UpdateLicensePreference(String pLicense) {
		SharedPreferences sharedperferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedperferences.edit();
		editor.putString("license", pLicense);
		// commit writes synchronously, so the new license is stored before the call returns.
		editor.commit();
	}
}
