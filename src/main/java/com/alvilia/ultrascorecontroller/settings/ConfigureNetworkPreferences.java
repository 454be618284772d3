/*
 * Adds a settings-screen row holding one button that opens the system Wi-Fi settings screen.
 * onCreateView supplies the row layout, onBindView finds the button, sets its label, pixel text
 * size and margins and attaches the listener, and a click fires the intent.
 */
package com.alvilia.ultrascorecontroller.settings;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;

public class ConfigureNetworkPreferences extends Preference {
	private Button mConfigureNetworkButton = null;
	
	public ConfigureNetworkPreferences(Context pContext) {
		super(pContext);
	}
	public ConfigureNetworkPreferences(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ConfigureNetworkPreferences(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		// The parent's default view is built and then dropped in favour of the inflated layout.
		super.onCreateView(parent);
		
		return LayoutInflater.from(getContext()).inflate(R.layout.configurenetworkpreferences, parent, false);
	}
	
	@Override
	protected void onBindView(final View view) {
		super.onBindView(view);
		
		mConfigureNetworkButton = (Button)view.findViewById(R.id.configurenetworkbtn);
		mConfigureNetworkButton.setText(getContext().getString(R.string.settings_configurenetwork));
		mConfigureNetworkButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0f);
		mConfigureNetworkButton.setOnClickListener(mConfigureNetworkButtonListener);

		// Margins are 20 pixels above and below; like the 30-pixel text size they ignore density.
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutparams.setMargins(0, 20, 0, 20);
		
		mConfigureNetworkButton.setLayoutParams(layoutparams);
	}
	
    private View.OnClickListener mConfigureNetworkButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Names a system settings action rather than an app class, so the platform resolves
            // which screen opens.
            Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
            getContext().startActivity(intent);
        }
    };
	
	/**
	 * Empty because this row persists nothing.
	 */
	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
	}
}
