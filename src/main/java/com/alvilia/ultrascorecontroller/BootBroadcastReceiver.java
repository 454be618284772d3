/*
 * Starts SplashActivity in a new task when the system boot-completed broadcast arrives, so the app
 * opens after the device starts; any other action is ignored.
 */
package com.alvilia.ultrascorecontroller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent pIntent) {
        if (pIntent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            Intent intent = new Intent(Intent.ACTION_RUN);
            intent.setClass(context, SplashActivity.class);
            // A receiver's context is not an Activity, so the new-task flag is needed to start one
            // from here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
