/*
 * STAND-IN for the licence service app (com.alvilia.uls), which is not available. Its binder
 * refuses every module: CheckLicense always returns false, so MainActivity's licence gate stays
 * shut (guide view only). It must never accept.
 */
package com.alvilia.uls;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LicenseServiceStandIn extends Service {

	/** The binder this service hands out: refuses every licence. */
	public static IUltraScoreLicenseService.Stub newRefusingBinder() {
		return new IUltraScoreLicenseService.Stub() {
			@Override
			public boolean CheckLicense(String pModuleName) {
				return false;
			}
		};
	}

	private final IUltraScoreLicenseService.Stub mBinder = newRefusingBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
}
