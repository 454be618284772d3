/*
 * Adds a settings-screen row whose only content is a button that returns to MainActivity.
 * onCreateView inflates the row layout, onBindView finds the button inside it, styles it and
 * attaches the listener, and a click starts the activity.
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

import com.alvilia.ultrascorecontroller.MainActivity;
import com.alvilia.ultrascorecontroller.R;

public class CommitPreferences extends Preference {
	private Button mCommitButton = null;
	
	public CommitPreferences(Context context) {
		super(context);
	}
	public CommitPreferences(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CommitPreferences(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		// The default view built by the parent class is discarded and the inflated layout is used
		// instead.
		super.onCreateView(parent);
		
		return LayoutInflater.from(getContext()).inflate(R.layout.commitpreference, parent, false);
	}
	
	@Override
	protected void onBindView(final View view) {
		super.onBindView(view);
		
		mCommitButton = (Button)view.findViewById(R.id.commitbutton);
		mCommitButton.setText(getContext().getString(R.string.settings_commit));
		// The 30-pixel text size and the 20-pixel vertical margins below are raw pixels, so they
		// do not scale with screen density.
		mCommitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0f);
		mCommitButton.setOnClickListener(mCommitButtonListener);

		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutparams.setMargins(0, 20, 0, 20);
		
		mCommitButton.setLayoutParams(layoutparams);
	}
	
    private View.OnClickListener mCommitButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
    		Intent intent = new Intent(getContext(), MainActivity.class);
    		// With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
    		// finished instead of a second copy being stacked.
    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		getContext().startActivity(intent);
        }
    };
	
	/**
	 * Left empty because this row stores no value of its own.
	 */
	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
	}
}
