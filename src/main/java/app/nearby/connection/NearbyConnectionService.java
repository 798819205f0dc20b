/*
 * Declares the single remote call, sendMessage, that clients make on the connection service.
 */
package app.nearby.connection;

import android.os.IInterface;
import android.os.RemoteException;

// Interface of remote service.
public interface NearbyConnectionService extends IInterface {

  /**
   * Binder failures surface to the caller as RemoteException.
   */
  public void sendMessage(ConnectionRequest request) throws RemoteException;
}
