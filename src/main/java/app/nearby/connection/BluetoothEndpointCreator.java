/*
 * Rebuilds a BluetoothEndpoint from a parcel written by its writeToParcel. It walks the numbered
 * entries inside the object's bounds, fills one local per known field number, and builds the
 * endpoint from whatever was found; any field missing from the parcel stays null.
 */
package app.nearby.connection;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BluetoothEndpointCreator implements Parcelable.Creator<BluetoothEndpoint> {
	
	@Override
	public final BluetoothEndpoint createFromParcel(Parcel p) {
		String endpointId = null;
		String name = null;
		String serviceId = null;
	    BluetoothDevice bluetoothDevice = null;
		
		// Reads the object header and returns the position just past the object, which bounds the
		// loop below.
		final int end = SafeParcelReader.validateObjectHeader(p);
		
		while(p.dataPosition() < end) {
			final int header = p.readInt();
			// The low 16 bits of an entry header are the field number; a header of 0x00080001, for
			// example, masks to 1.
			final int fieldId = 0xffff & header;
			switch(fieldId) {
			case 1: {
				endpointId = SafeParcelReader.createString(p, header); }
			break;
			case 2: {
				name = SafeParcelReader.createString(p, header); }
			break;
			case 3: {
				serviceId = SafeParcelReader.createString(p, header); }
			break;
			case 4: {
		        // The nested device is decoded with the platform's BluetoothDevice.CREATOR.
		        bluetoothDevice = SafeParcelReader.createParcelable(p, header, BluetoothDevice.CREATOR); }
		    break;
			default: {
				// Unknown field numbers are skipped by their recorded size, so a writer that adds
				// fields does not break this reader.
				SafeParcelReader.skipUnknownField(p, header); }
			break;
			}
		}
		
		SafeParcelReader.ensureAtEnd(p, end);
		return new BluetoothEndpoint(endpointId, name, serviceId, bluetoothDevice);
	}
	
	@Override
	public final BluetoothEndpoint[] newArray(int size) {
		return new BluetoothEndpoint[size];
	}
	
}
