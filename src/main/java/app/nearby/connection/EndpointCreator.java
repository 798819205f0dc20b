/*
 * Reads an Endpoint from a parcel. It scans entries up to the object's end, keeps field 1 as the
 * id and skips every other field number, then checks the final position and constructs the
 * Endpoint.
 */
package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class EndpointCreator implements Parcelable.Creator<Endpoint> {
	
	@Override
	public final Endpoint createFromParcel(Parcel p) {
		String endpointId = null;
		
		// The returned end offset bounds the loop, so entries after this object in the parcel are
		// never read.
		final int end = SafeParcelReader.validateObjectHeader(p);
		
		while(p.dataPosition() < end) {
			final int header = p.readInt();
			final int fieldId = 0xffff & header;
			switch(fieldId) {
			// Pull out the endpoint id
			case 1: {
				endpointId = SafeParcelReader.createString(p, header); }
			break;
			default: {
				// Skipping by the recorded size keeps the loop aligned even when the parcel
				// carries extra fields.
				SafeParcelReader.skipUnknownField(p, header); }
			break;
			}
		}
		
		SafeParcelReader.ensureAtEnd(p, end);
		// The id is null if entry 1 was absent.
		return new Endpoint(endpointId);
	}
	
	@Override
	public final Endpoint[] newArray(int size) {
		return new Endpoint[size];
	}
	
}
