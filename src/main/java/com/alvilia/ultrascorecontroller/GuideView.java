/*
 * A full-screen black checklist with three rows, each a status icon and a grey caption: network
 * connected, program opened, match opened. A Timer fires every 500 ms on a background thread and
 * posts message 1 to mHandler, which runs on the thread that built the view. That handler queries
 * ConnectivityManager and swaps the network icon. The program icon changes only through
 * UpdateConnectionStatus, and the match icon keeps its initial image in this code. Close cancels
 * the timer.
 */
package com.alvilia.ultrascorecontroller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class GuideView extends LinearLayout
{
	private Context mContext;
	private LinearLayout mConnectNetworkLayout;
	private ImageView mSystemNetworkStatusBtn;
	private TextView mConnectNetworkView;
	private TextView mConfigureNetworkView;
	private LinearLayout mOpenProgramLayout;
	private ImageView mConnectionStatusBtn;
	private TextView mOpenProgramView;
	private LinearLayout mOpenMatchLayout;
	private ImageView mMatchStatusBtn;
	private TextView mOpenMatchView;

	/**
	 * Started in the constructor and null again after Close.
	 */
	private Timer mTimer;

	public GuideView(Context pContext)
	{
		super(pContext);
		mContext = pContext;

		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.BLACK);

		// One LayoutParams instance is shared by all three rows, giving each a 25 px left, 30 px
		// top and 15 px bottom margin.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(25, 30, 0, 15);

		CreateConnectNetworkLayout();
		mConnectNetworkLayout.setLayoutParams(lp);
		addView(mConnectNetworkLayout);

		CreateOpenProgramLayout();
		mOpenProgramLayout.setLayoutParams(lp);
		addView(mOpenProgramLayout);

		CreateOpenMatchLayout();
		mOpenMatchLayout.setLayoutParams(lp);
		addView(mOpenMatchLayout);

		// Field initializers run before this body, so task and mHandler already exist here.
		mTimer = new Timer();
		// A delay of 0 makes the first check immediate, so the network icon is current right after
		// construction.
		mTimer.schedule(task, 0, 500);
	}

	private void CreateConnectNetworkLayout()
	{
		mConnectNetworkLayout = new LinearLayout(mContext);
		mConnectNetworkLayout.setOrientation(LinearLayout.HORIZONTAL);

		mSystemNetworkStatusBtn = new ImageView(mContext);
		mSystemNetworkStatusBtn.setImageResource(R.drawable.system_status_none);
		mSystemNetworkStatusBtn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mConnectNetworkLayout.addView(mSystemNetworkStatusBtn);

		mConnectNetworkView = new TextView(mContext);
		mConnectNetworkView.setText(mContext.getString(R.string.guide_connectnetwork));
		// Sizes are raw pixels, so the text does not scale with screen density or the user's font
		// settings.
		mConnectNetworkView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);
		mConnectNetworkView.setTextColor(Color.GRAY);
		mConnectNetworkLayout.addView(mConnectNetworkView);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The 200 px left margin separates the settings link from the network caption on the same
		// row.
		lp.setMargins(200, 0, 0, 0);

		mConfigureNetworkView = new TextView(mContext);
		mConfigureNetworkView.setText(mContext.getString(R.string.settings_configurenetwork));
		mConfigureNetworkView.setLayoutParams(lp);
		mConfigureNetworkView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);
		mConfigureNetworkView.setTextColor(Color.BLUE);
		// The blue color and underline make this text look like a link; a click opens the system
		// Wi-Fi settings.
		mConfigureNetworkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mConfigureNetworkView.setOnClickListener(mConfigureNetworkViewListener);
		mConnectNetworkLayout.addView(mConfigureNetworkView);
	}

	private void CreateOpenProgramLayout()
	{
		mOpenProgramLayout = new LinearLayout(mContext);
		mOpenProgramLayout.setOrientation(LinearLayout.HORIZONTAL);

		mConnectionStatusBtn = new ImageView(mContext);
		mConnectionStatusBtn.setImageResource(R.drawable.system_status_none);
		mConnectionStatusBtn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mOpenProgramLayout.addView(mConnectionStatusBtn);

		mOpenProgramView = new TextView(mContext);
		mOpenProgramView.setText(mContext.getString(R.string.guide_openprogram));
		mOpenProgramView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);
		mOpenProgramView.setTextColor(Color.GRAY);
		mOpenProgramLayout.addView(mOpenProgramView);
	}

	private void CreateOpenMatchLayout()
	{
		mOpenMatchLayout = new LinearLayout(mContext);
		mOpenMatchLayout.setOrientation(LinearLayout.HORIZONTAL);

		mMatchStatusBtn = new ImageView(mContext);
		mMatchStatusBtn.setImageResource(R.drawable.system_status_none);
		mMatchStatusBtn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mOpenMatchLayout.addView(mMatchStatusBtn);

		mOpenMatchView = new TextView(mContext);
		mOpenMatchView.setText(mContext.getString(R.string.guide_openmatch));
		mOpenMatchView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);
		mOpenMatchView.setTextColor(Color.GRAY);
		mOpenMatchLayout.addView(mOpenMatchView);
	}

	private OnClickListener mConfigureNetworkViewListener = new OnClickListener()
	{
    	public void onClick(View v)
    	{
        	Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
    		mContext.startActivity(intent);
    	}
	};

	/**
	 * Runs on the Timer's own thread, so it only posts a message and leaves every view change to
	 * mHandler.
	 */
	private TimerTask task = new TimerTask()
	{
		public void run()
		{
			Message message = new Message();
			message.what = 1;
			mHandler.sendMessage(message);
		}
	};

	final Handler mHandler = new Handler()
	{
		public void handleMessage(Message pMessage)
		{
			switch (pMessage.what)
			{
			case 1:
				// Starts false, so when no network is active the icon falls back to the none
				// image.
				boolean networkstate = false;
				ConnectivityManager connectivitymanager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				// getActiveNetworkInfo returns null when no network is active, and this check
				// keeps that case from being dereferenced.
				if (connectivitymanager.getActiveNetworkInfo() != null)
				{
					networkstate = connectivitymanager.getActiveNetworkInfo().isAvailable(); 
				}
				UpdateSystemNetworkStatus(networkstate);
				break;
			}
		}
	};

	private void UpdateSystemNetworkStatus(boolean pStatus)
	{
		if (pStatus)
		{
			mSystemNetworkStatusBtn.setImageResource(R.drawable.system_status_connected);
		}
		else
		{
			mSystemNetworkStatusBtn.setImageResource(R.drawable.system_status_none);
		}
	}

	/**
	 * Called from outside to reflect the program connection: true shows the connected icon, and
	 * false resets it to none.
	 */
	public void UpdateConnectionStatus(boolean pStatus)
	{
		if (pStatus)
		{
			mConnectionStatusBtn.setImageResource(R.drawable.system_status_connected);
		}
		else
		{
			mConnectionStatusBtn.setImageResource(R.drawable.system_status_none);
		}
	}

	/**
	 * Calls after the first do nothing, because the timer reference is cleared. A message already
	 * queued in mHandler may still run once.
	 */
	public void Close()
	{
		if (mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}
	}
}
