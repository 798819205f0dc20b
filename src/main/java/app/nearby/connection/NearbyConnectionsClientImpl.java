package app.nearby.connection;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/**
 * The Play services client of the Nearby connection service; once connected, getService() gives
 * the service's proxy.
 */
public final class NearbyConnectionsClientImpl extends GmsClient<NearbyConnectionServiceProxy> {
	/**
	 * The id Play services knows the Nearby connection service by. It cannot be checked on a
	 * machine without Play services.
	 */
	private static final int SERVICE_ID = 54;

	NearbyConnectionsClientImpl(Context context, Looper looper, ClientSettings clientSettings,
			GoogleApiClient.ConnectionCallbacks connectedListener,
			GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
		// GmsClient reports the outcome of connecting to these two listeners.
		super(context, looper, SERVICE_ID, clientSettings, connectedListener, connectionFailedListener);
	}

	@Override
	protected String getStartServiceAction() {
		// The intent action GmsClient binds with to reach the service.
		return "com.google.android.gms.nearby.connection.service.START";
	}

	/**
	 * The same interface token that NearbyConnectionServiceProxy writes.
	 */
	@Override
	protected String getServiceDescriptor() {
		return "com.google.android.gms.nearby.internal.connection.INearbyConnectionService";
	}

	@Override
	protected NearbyConnectionServiceProxy createServiceInterface(IBinder binder) {
		// Called with the service's binder once bound; every call then goes through the returned
		// proxy.
		return new NearbyConnectionServiceProxy(binder);
	}
}
