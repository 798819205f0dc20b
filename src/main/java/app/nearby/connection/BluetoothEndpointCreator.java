package app.nearby.connection;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.A.b_2;

/**
 * Reads BluetoothEndpoint fields by tag.
 */
public final class BluetoothEndpointCreator implements Parcelable.Creator<BluetoothEndpoint> {
	
	@Override
	public final BluetoothEndpoint createFromParcel(Parcel p) {
		String label = null;
		String label1 = null;
		String label2 = null;
	    BluetoothDevice bluetoothDevice = null;
		
		// The object's end offset bounds the loop.
		final int parcelSize = b_2.v(p);
		
		while(p.dataPosition() < parcelSize) {
			final int data = p.readInt();
			final int type = 0xffff & data;
			switch(type) {
			case 1: {
				label = b_2.e(p, data); }
			break;
			case 2: {
				label1 = b_2.e(p, data); }
			break;
			case 3: {
				label2 = b_2.e(p, data); }
			break;
			case 4: {
		        // Tag 4 must be read with BluetoothDevice.CREATOR, the same type that was written.
		        bluetoothDevice = b_2.d(p, data, BluetoothDevice.CREATOR); }
		    break;
			default: {
				// Any other tag is skipped.
				b_2.u(p, data); }
			break;
			}
		}
		
		// Checks that reading ended at the object's end.
		b_2.i(p, parcelSize);
		// The argument order must match the constructor: id, name, service id, device.
		return new BluetoothEndpoint(label, label1, label2, bluetoothDevice);
	}
	
	@Override
	public final BluetoothEndpoint[] newArray(int size) {
		return new BluetoothEndpoint[size];
	}
	
}
