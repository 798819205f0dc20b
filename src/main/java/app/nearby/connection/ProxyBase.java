package app.nearby.connection;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Holds the remote binder and its descriptor, and sends parcels that start with the interface
 * token.
 */
public abstract class ProxyBase implements IInterface {
	private final IBinder remote;
	private final String descriptor;

	protected ProxyBase(IBinder remote, String descriptor) {
		this.remote = remote;
		this.descriptor = descriptor;
	}

	@Override
	public IBinder asBinder() {
		return this.remote;
	}

	/**
	 * A new parcel with the interface token already written.
	 */
	protected final Parcel obtainParcel() {
		final Parcel parcel = Parcel.obtain();
		// The stub's enforceInterface checks this token before the call is handled.
		parcel.writeInterfaceToken(this.descriptor);
		return parcel;
	}

	/**
	 * Sends the parcel, rethrows an exception the remote side wrote in its reply, and recycles both
	 * parcels.
	 */
	protected final void transact(int code, Parcel data) throws RemoteException {
		final Parcel reply = Parcel.obtain();
		try {
			this.remote.transact(code, data, reply, 0);
			// Rethrows what the remote side wrote; with no exception it just reads past the reply
			// header.
			reply.readException();
		} finally {
			// Callers must not use the data parcel after transact, since it is recycled here.
			data.recycle();
			reply.recycle();
		}
	}
}
