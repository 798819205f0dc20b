package app.nearby.connection;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.A.b_2;
import com.google.android.gms.common.internal.r;

import java.util.Arrays;

/**
 * An endpoint with a name, a service id and a BluetoothDevice.
 */
public final class BluetoothEndpoint extends com.google.android.gms.common.internal.A.a_2 {
	public static final Parcelable.Creator<BluetoothEndpoint> CREATOR = new BluetoothEndpointCreator();
	private String endpointId;
	private String name;
	private String serviceId;
	private BluetoothDevice device;
	
	@Override
	public final int hashCode() {
		// All four fields, the device included, take part in the hash and in equals.
		final Object[] hashCodeParams = new Object[]{ endpointId, name, serviceId, device };
		return Arrays.hashCode(hashCodeParams);
	}
	
	private BluetoothEndpoint() {}
	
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
	      if (r.a(this.endpointId, otherBluetoothEndpoint.endpointId)
	          && r.a(this.name, otherBluetoothEndpoint.name)
	          && r.a(this.serviceId, otherBluetoothEndpoint.serviceId)
	          && r.a(this.device, otherBluetoothEndpoint.device)) {
	        returnValue = true;
	      }
	    }
	    return returnValue;
	  }
	
	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		final int writeObjectHeaderMessage= b_2.a(dest);
		{
			b_2.I(dest, 1, this.endpointId, false);
			b_2.I(dest, 2, this.name, false);
			b_2.I(dest, 3, this.serviceId, false);
			// The device is written as a nested parcelable and flags are passed through to it.
			b_2.H(dest, 4, this.device, flags, false);
		}
		b_2.j(dest, writeObjectHeaderMessage);
	}

	public final String getEndpointId() {
		return this.endpointId;
	}
}
