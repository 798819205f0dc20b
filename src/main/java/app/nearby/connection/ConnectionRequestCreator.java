/*
 * Rebuilds a ConnectionRequest from a parcel by reading tagged fields until the object's end, so
 * the order of fields does not matter and unknown tags are skipped.
 */
package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads ConnectionRequest fields by tag and skips unknown ones.
 */
public final class ConnectionRequestCreator implements Parcelable.Creator<ConnectionRequest> {

	@Override
	public final ConnectionRequest createFromParcel(Parcel p) {
	    String endpointName = null;
	    String serviceId = null;
	    final int end = SafeParcelReader.validateObjectHeader(p);

	    while (p.dataPosition() < end) {
	      final int header = p.readInt();
	      // The low 16 bits of the header are the tag; a header whose low bits are 0x0002 gives
	      // tag 2, the service id.
	      final int fieldId = 0xffff & header;
	      switch (fieldId) {
	        case 1:
	          endpointName = SafeParcelReader.createString(p, header);
	          break;
	        case 2:
	          serviceId = SafeParcelReader.createString(p, header);
	          break;
	        default:
	          SafeParcelReader.skipUnknownField(p, header);
	          break;
	      }
	    }
	    // Fails if reading did not stop exactly at the end the header announced.
	    SafeParcelReader.ensureAtEnd(p, end);
	    return new ConnectionRequest(endpointName, serviceId);
	}

	@Override
	public final ConnectionRequest[] newArray(int size) {
		return new ConnectionRequest[size];
	}

}
