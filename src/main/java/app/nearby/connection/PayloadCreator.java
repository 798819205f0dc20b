/*
 * Rebuilds a Payload by walking the parcel's numbered entries up to the end offset from the object
 * header. Entries 1 to 5 fill the id, name, token, flag and data, and other numbers are skipped by
 * size. The position must land exactly on the end before the constructor runs.
 */
package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PayloadCreator implements Parcelable.Creator<Payload>{

	@Override
	public final Payload createFromParcel(Parcel p) {
	    String endpointId = null;
	    String name = null;
	    String authToken = null;
	    boolean incoming = false;
	    byte[] data = null;
	    final int end = SafeParcelReader.validateObjectHeader(p);

	    while (p.dataPosition() < end) {
	      final int header = p.readInt();
	      // Entry order does not matter because each header names its field; a field 5 entry read
	      // before field 1, for example, still fills data first and then the id.
	      final int fieldId = 0xffff & header;
	      switch (fieldId) {
	        case 1:
	          endpointId = SafeParcelReader.createString(p, header);
	          break;
	        case 2:
	          name = SafeParcelReader.createString(p, header);
	          break;
	        case 3:
	          authToken = SafeParcelReader.createString(p, header);
	          break;
	        case 4:
	          incoming = SafeParcelReader.readBoolean(p, header);
	          break;
	        case 5:
	          data = SafeParcelReader.createByteArray(p, header);
	          break;
	        default:
	          SafeParcelReader.skipUnknownField(p, header);
	          break;
	      }
	    }
	    SafeParcelReader.ensureAtEnd(p, end);
	    // Any field whose entry was absent reaches the constructor at its default: null, or false
	    // for incoming.
	    return new Payload(endpointId, name, authToken, incoming, data);
	  }

	@Override
	public final Payload[] newArray(int size) {
		return new Payload[size];
	}
	
}
