/*
 * Keeps one manager per application context, and that manager owns a Play services client
 * registered for a Nearby connections API. start builds the client on first use and then connects
 * it. When the connection succeeds, onConnected takes the service from the connected client and
 * sends one request that names the device model and this package. stop disconnects but keeps the
 * client, so a later start reconnects the same client. A failed connection shows a toast and a
 * suspended one is ignored.
 */
package com.zaldavia.shimeji.nearby;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zaldavia.shimeji.ShimejiUtils;

import app.nearby.connection.ConnectionClientFactory;
import app.nearby.connection.ConnectionRequest;
import app.nearby.connection.NearbyConnectionService;
import app.nearby.connection.NearbyConnectionsClientImpl;

/**
 * Connects the Nearby connections client through Play services when the settings switch is turned
 * on, and disconnects it when the switch is turned off.
 */
public final class NearbyManager implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "NearbyManager";
    /**
     * The same key instance registers the API here and looks up the connected client in
     * onConnected, so both uses must share this one field.
     */
    private static final Api.ClientKey<NearbyConnectionsClientImpl> CLIENT_KEY = new Api.ClientKey<>();
    // ConnectionClientFactory extends the raw builder, hence the unchecked conversion.
    @SuppressWarnings("unchecked")
    private static final Api<Api.ApiOptions.NoOptions> CONNECTIONS_API =
            new Api<Api.ApiOptions.NoOptions>("Nearby.CONNECTIONS_API", new ConnectionClientFactory(), CLIENT_KEY);
    private static NearbyManager instance;

    private final Context context;
    private GoogleApiClient apiClient;

    private NearbyManager(Context context) {
        this.context = context;
    }

    /**
     * One manager per application; it keeps the application context, not the caller's.
     */
    public static synchronized NearbyManager getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        // A different application context replaces the instance, and the old manager and its
        // client are no longer reachable from here.
        if (instance == null || instance.context != applicationContext) {
            instance = new NearbyManager(applicationContext);
        }
        return instance;
    }

    public void start() {
        // The client is built once and reused, so repeated start calls only call connect again.
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(context, this, this).addApi(CONNECTIONS_API).build();
        }
        apiClient.connect();
    }

    public void stop() {
        if (apiClient != null) {
            apiClient.disconnect();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        try {
            // getClient is only called from this callback, that is, after the client has
            // connected.
            NearbyConnectionService service = apiClient.getClient(CLIENT_KEY).getService();
            // The request is sent once for each successful connection, so a start that follows a
            // stop sends it again.
            service.sendMessage(new ConnectionRequest(Build.MODEL, context.getPackageName()));
        } catch (RemoteException e) {
            Log.w(TAG, "Could not send the connection request.", e);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // The client stays built after a failure, so the next start retries with the same client.
        ShimejiUtils.showToast(context, "Nearby is not available.");
    }
}
