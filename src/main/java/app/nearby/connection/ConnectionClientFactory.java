package app.nearby.connection;

import android.content.Context;
import android.os.Looper;

/**
 * Builds the client for this API from the values handed in by the API framework; the options
 * argument is never used.
 */
final class ConnectionClientFactory extends com.google.android.gms.common.api.a_2.a_3 {

  @Override
  public
  final com.google.android.gms.common.api.a_2.f_2
  c(Context context, 
      Looper looper,
      com.google.android.gms.common.internal.c_2 clientSettings, 
      Object options,
      com.google.android.gms.common.api.e_2.b_2 connectedListener,
      com.google.android.gms.common.api.e_2.c_2 connectionFailedListener) {
    // The looper and both listeners go straight to the client, so its callbacks run on that
    // looper.
    return new NearbyConnectionsClientImpl(context, looper, clientSettings, connectedListener,
        connectionFailedListener);
  }
}
