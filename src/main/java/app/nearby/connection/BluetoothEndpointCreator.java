package app.nearby.connection;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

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
		final int parcelSize = SafeParcelReader.validateObjectHeader(p);
		
		while(p.dataPosition() < parcelSize) {
			final int data = p.readInt();
			final int type = 0xffff & data;
			switch(type) {
			case 1: {
				label = SafeParcelReader.createString(p, data); }
			break;
			case 2: {
				label1 = SafeParcelReader.createString(p, data); }
			break;
			case 3: {
				label2 = SafeParcelReader.createString(p, data); }
			break;
			case 4: {
		        // Tag 4 must be read with BluetoothDevice.CREATOR, the same type that was written.
		        bluetoothDevice = SafeParcelReader.createParcelable(p, data, BluetoothDevice.CREATOR); }
		    break;
			default: {
				// Any other tag is skipped.
				SafeParcelReader.skipUnknownField(p, data); }
			break;
			}
		}
		
		// Checks that reading ended at the object's end.
		SafeParcelReader.ensureAtEnd(p, parcelSize);
		// The argument order must match the constructor: id, name, service id, device.
		return new BluetoothEndpoint(label, label1, label2, bluetoothDevice);
	}
	
	@Override
	public final BluetoothEndpoint[] newArray(int size) {
		return new BluetoothEndpoint[size];
	}
	
}
