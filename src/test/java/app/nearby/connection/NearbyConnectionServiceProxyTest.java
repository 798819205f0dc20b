/*
 * Checks that the proxy sends sendMessage as one binder transaction. The fake remote Binder
 * records the transaction code, checks the interface token and reads the request back, and that
 * request must equal the one that was sent.
 */
package app.nearby.connection;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearbyConnectionServiceProxyTest {

    @Test
    public void sendMessageSends2011WithTokenAndRequest() throws Exception {
        // Index 0 holds the transaction code and index 1 the request that was read back. An array
        // is used because the anonymous Binder cannot assign to a local variable.
        final Object[] received = new Object[2];
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                received[0] = code;
                // enforceInterface throws when the token written by the proxy differs from this
                // descriptor, so a wrong descriptor fails the test.
                data.enforceInterface("com.google.android.gms.nearby.internal.connection.INearbyConnectionService");
                received[1] = ParcelUtils.readParcelable(data, ConnectionRequest.CREATOR);
                return true;
            }
        };
        ConnectionRequest request = new ConnectionRequest("device", "com.zaldavia.shimeji");
        new NearbyConnectionServiceProxy(remote).sendMessage(request);
        assertEquals(2011, received[0]);
        assertEquals(request, received[1]);
    }
}
