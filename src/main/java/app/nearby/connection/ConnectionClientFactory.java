/*
 * Plugs into the Play services Api client framework. When the framework needs a client for this
 * API it calls buildClient, which builds a NearbyConnectionsClientImpl on the given looper with
 * the supplied settings and callbacks.
 */
package app.nearby.connection;

import android.content.Context;
import android.os.Looper;

public final class ConnectionClientFactory extends com.google.android.gms.common.api.Api.AbstractClientBuilder {

  @Override
  public
  final com.google.android.gms.common.api.Api.Client
  buildClient(Context context, 
      Looper looper,
      com.google.android.gms.common.internal.ClientSettings clientSettings, 
      Object options,
      com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectedListener,
      com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
    // The options argument is not passed on; only the context, looper, settings and the two
    // listeners reach the client.
    return new NearbyConnectionsClientImpl(context, looper, clientSettings, connectedListener,
        connectionFailedListener);
  }
}
