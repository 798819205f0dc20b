package app.nearby.connection;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A Binder that hands each incoming call to dispatchTransaction. The descriptor may be null, as
 * the stubs pass it; then no interface token is read before dispatching.
 */
public abstract class StubBase extends Binder {
	private final String descriptor;

	protected StubBase(String descriptor) {
		this.descriptor = descriptor;
	}

	/**
	 * Gives the stubs the asBinder that IInterface asks of them.
	 */
	public IBinder asBinder() {
		// The Binder is its own interface object.
		return this;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// Codes past LAST_CALL_TRANSACTION (ping, dump, interface) are Binder's own.
		if (code > LAST_CALL_TRANSACTION) {
			return super.onTransact(code, data, reply, flags);
		}
		if (descriptor != null) {
			// Throws SecurityException when the caller's token names another interface.
			data.enforceInterface(descriptor);
		}
		return dispatchTransaction(code, data, reply, flags);
	}

	/**
	 * Its result is onTransact's; false tells Binder the code was not handled.
	 */
	protected abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags);
}
