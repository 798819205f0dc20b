package app.nearby.connection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StubsTest {

    /**
     * Returns whether the stub handled the code. A new parcel pair is used for every call.
     */
    private static boolean transact(IBinder stub, int code, Parcelable value) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        ParcelUtils.writeParcelable(data, value);
        boolean handled = stub.transact(code, data, reply, 0);
        // Robolectric's Binder returns true for a call that threw, with the exception in the reply.
        reply.readException();
        return handled;
    }

    @Test
    public void stubsAnswerTrueOrFalseByCode() throws Exception {
        // A stub answers true only for codes it implements. For other codes it returns false
        // rather than throwing.
        assertTrue(transact(new EndpointStubImpl(), 4, new ParcelableEndpoint("e", "n")));
        assertFalse(transact(new EndpointStubImpl(), 1, null));
        assertFalse(transact(new ConnectionServiceStubImpl(), 6, null));
        // Only a bytes-kind wrapper carries a payload; this one is dropped with a warning.
        assertTrue(transact(new ConnectionsCallbackStubImpl(), 2,
                new ParcelablePayload("e", new PayloadWrapper(7L, 2, new byte[]{1}), false)));
        assertFalse(transact(new ConnectionsCallbackStubImpl(), 4, null));
    }
}
