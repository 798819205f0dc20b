/*
 * Marshals sendMessage calls into a parcel and sends them through the remote binder passed to the
 * constructor.
 */
package app.nearby.connection;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

// Binder proxy for the remote Nearby connection service.
public final class NearbyConnectionServiceProxy extends ProxyBase implements NearbyConnectionService {
	
	NearbyConnectionServiceProxy(IBinder remote) {
		// The descriptor string names the interface to the remote side and must match the name the
		// service checks.
		super(remote, "com.google.android.gms.nearby.internal.connection.INearbyConnectionService");
		
	}
	
	@Override
	public final void sendMessage(ConnectionRequest request) throws RemoteException {
		Parcel data = this.obtainParcel();
		ParcelUtils.writeParcelable(data, request);
		
		// Transaction code 2011 must match the code the remote service dispatches on.
		this.transact(2011, data);
	}
	
}
