/*
 * Holds an endpoint id, a name, a service id and a Bluetooth device as a SafeParcel value with no
 * setters. writeToParcel writes the four fields as numbered entries 1 to 4.
 * BluetoothEndpointCreator reads the same numbers back and calls the package-private constructor,
 * so the two classes must agree on that numbering. equals and hashCode both cover all four fields.
 */
package app.nearby.connection;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class BluetoothEndpoint extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
	public static final Parcelable.Creator<BluetoothEndpoint> CREATOR = new BluetoothEndpointCreator();
	private String endpointId;
	private String name;
	private String serviceId;
	private BluetoothDevice device;
	
	@Override
	public final int hashCode() {
		// Arrays.hashCode mixes each field's own hashCode and counts a null field as 0, which
		// matches the null-tolerant comparisons in equals.
		final Object[] hashCodeParams = new Object[]{ endpointId, name, serviceId, device };
		return Arrays.hashCode(hashCodeParams);
	}
	
	private BluetoothEndpoint() {}
	
	/**
	 * Package-private, so instances come from the creator after a parcel is read; values are
	 * stored as given, nulls included.
	 */
	BluetoothEndpoint(String endpointId, String name, String serviceId, BluetoothDevice device) {
		this.endpointId = endpointId;
		this.name = name;
		this.serviceId = serviceId;
		this.device = device;
	}

	@Override
	public final boolean equals(Object other) {
		boolean returnValue = false;
	    if (this == other) {
	      returnValue = true;
	    } else if (other instanceof BluetoothEndpoint) {
	      BluetoothEndpoint otherBluetoothEndpoint = (BluetoothEndpoint) other;
	      if (Objects.equal(this.endpointId, otherBluetoothEndpoint.endpointId)
	          && Objects.equal(this.name, otherBluetoothEndpoint.name)
	          && Objects.equal(this.serviceId, otherBluetoothEndpoint.serviceId)
	          && Objects.equal(this.device, otherBluetoothEndpoint.device)) {
	        returnValue = true;
	      }
	    }
	    return returnValue;
	  }
	
	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// beginObjectHeader writes a placeholder header and returns its position;
		// finishObjectHeader later fills in the byte length so a reader can find the object's end.
		final int headerStart = SafeParcelWriter.beginObjectHeader(dest);
		{
			// Passing false means a null string writes no entry at all, so after a round trip the
			// creator's default of null takes its place.
			SafeParcelWriter.writeString(dest, 1, this.endpointId, false);
			SafeParcelWriter.writeString(dest, 2, this.name, false);
			SafeParcelWriter.writeString(dest, 3, this.serviceId, false);
			// The device is nested using its own Parcelable writer, and the caller's flags are
			// passed on.
			SafeParcelWriter.writeParcelable(dest, 4, this.device, flags, false);
		}
		SafeParcelWriter.finishObjectHeader(dest, headerStart);
	}

	public final String getEndpointId() {
		return this.endpointId;
	}
}
