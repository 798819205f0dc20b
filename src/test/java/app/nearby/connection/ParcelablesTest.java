/*
 * Round-trips each Nearby parcelable through a Parcel and compares the result with the original by
 * equals. It also checks that reading a ServiceId skips a field number that the reader does not
 * know.
 */
package app.nearby.connection;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelablesTest {

    private static Object readBack(Parcel parcel, Class<?> type) throws Exception {
        // Writing leaves the position at the end, so the parcel is rewound before it is read back.
        parcel.setDataPosition(0);
        // Finds the static CREATOR field by reflection, so one helper can read any of the types. A
        // class without a public CREATOR field makes getField throw NoSuchFieldException.
        return ((Parcelable.Creator<?>) type.getField("CREATOR").get(null)).createFromParcel(parcel);
    }

    @Test
    public void eachParcelableReadsBackEqual() throws Exception {
        PayloadWrapper wrapper = new PayloadWrapper(7L, 1, new byte[]{4});
        Parcelable[] values = {new Payload("e", "n", "t", true, new byte[]{1}),
                new BytesPayload("e", 2, new byte[]{3}), new Endpoint("e"), new EndpointId("e"),
                new BluetoothEndpoint("e", "n", "s",
                        BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")),
                new ServiceId("s", 3), wrapper, new ParcelablePayload("e", wrapper, true),
                new ParcelableStatus(3, "d"), new ParcelableEndpoint("e", "n"),
                new ConnectionRequest("n", "s")};
        for (Parcelable value : values) {
            // Each value gets a fresh parcel, so one value's bytes and positions never mix with
            // another's.
            Parcel parcel = Parcel.obtain();
            value.writeToParcel(parcel, 0);
            assertEquals(value, readBack(parcel, value.getClass()));
        }
    }

    @Test
    public void unknownFieldInBetweenIsSkipped() throws Exception {
        Parcel parcel = Parcel.obtain();
        // beginObjectHeader returns the header position, and finishObjectHeader later writes the
        // object's total length there once all fields are written.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, "s", false);
        // Field 9 sits between the known fields 1 and 2. The reader must skip it by its length and
        // still read field 2 as 3.
        SafeParcelWriter.writeString(parcel, 9, "unknown", false);
        SafeParcelWriter.writeInt(parcel, 2, 3);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        assertEquals(new ServiceId("s", 3), readBack(parcel, ServiceId.class));
    }
}
