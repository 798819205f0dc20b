/*
 * Rebuilds a ParcelableEndpoint by walking tagged fields up to the end the object header gives.
 * Fields may arrive in any order, and unknown tags are skipped so extra fields do not break
 * reading.
 */
package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads ParcelableEndpoint fields by tag and skips unknown ones.
 */
public final class ParcelableEndpointCreator implements Parcelable.Creator<ParcelableEndpoint> {

	@Override
	public final ParcelableEndpoint createFromParcel(Parcel p) {
	    String endpointId = null;
	    String name = null;
	    final int end = SafeParcelReader.validateObjectHeader(p);

	    while (p.dataPosition() < end) {
	      final int header = p.readInt();
	      // Masking keeps the tag in the low 16 bits; a header whose low bits are 0x0001 gives tag
	      // 1, the endpoint id.
	      final int fieldId = 0xffff & header;
	      switch (fieldId) {
	        case 1:
	          endpointId = SafeParcelReader.createString(p, header);
	          break;
	        case 2:
	          name = SafeParcelReader.createString(p, header);
	          break;
	        default:
	          SafeParcelReader.skipUnknownField(p, header);
	          break;
	      }
	    }
	    // Throws unless the reader stopped exactly at the announced end.
	    SafeParcelReader.ensureAtEnd(p, end);
	    return new ParcelableEndpoint(endpointId, name);
	}

	@Override
	public final ParcelableEndpoint[] newArray(int size) {
		return new ParcelableEndpoint[size];
	}

}
