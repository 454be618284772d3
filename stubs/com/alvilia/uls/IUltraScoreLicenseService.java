/*
 * STAND-IN for the licence service app's AIDL interface (package com.alvilia.uls), written by hand
 * from the app's calls (MainActivity's licence gate: Stub.asInterface, CheckLicense). The real
 * service is a separate app that is not available; LicenseServiceStandIn.java is a service that
 * always refuses.
 */
package com.alvilia.uls;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUltraScoreLicenseService extends IInterface {

	/** True when the licence of module pModuleName (e.g. "ULTRASCORE", "ULTRASCORE_CONSOLE") is valid. */
	boolean CheckLicense(String pModuleName) throws RemoteException;

	/** Binder side, and the client proxy for a binder of another process. */
	public static abstract class Stub extends Binder implements IUltraScoreLicenseService {

		private static final String DESCRIPTOR = "com.alvilia.uls.IUltraScoreLicenseService";
		static final int TRANSACTION_CheckLicense = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IUltraScoreLicenseService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IUltraScoreLicenseService) {
				return (IUltraScoreLicenseService) local;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == TRANSACTION_CheckLicense) {
				data.enforceInterface(DESCRIPTOR);
				boolean result = CheckLicense(data.readString());
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IUltraScoreLicenseService {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public boolean CheckLicense(String pModuleName) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(pModuleName);
					mRemote.transact(TRANSACTION_CheckLicense, data, reply, 0);
					reply.readException();
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
