/*
 * Reads a BytesPayload back from a parcel. It walks the numbered entries up to the object's end,
 * stores each known field, skips the others, and then constructs the payload from the collected
 * values.
 */
package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BytesPayloadCreator implements Parcelable.Creator<BytesPayload>{

	@Override
	public final BytesPayload createFromParcel(Parcel p) {
	    String endpointId = null;
	    // These defaults hold when an entry is absent: null for the id and the array, 0 for the
	    // type.
	    int type = 0;
	    byte[] bytes = null;
	    final int end = SafeParcelReader.validateObjectHeader(p);

	    while (p.dataPosition() < end) {
	      final int header = p.readInt();
	      final int fieldId = 0xffff & header;
	      switch (fieldId) {
	        case 1:
	          endpointId = SafeParcelReader.createString(p, header);
	          break;
	        case 2:
	          type = SafeParcelReader.readInt(p, header);
	          break;
	        case 3:
	          // A null array written with writeNull false leaves no entry, so bytes stays null
	          // here.
	          bytes = SafeParcelReader.createByteArray(p, header);
	          break;
	        default:
	          SafeParcelReader.skipUnknownField(p, header);
	          break;
	      }
	    }
	    SafeParcelReader.ensureAtEnd(p, end);
	    return new BytesPayload(endpointId, type, bytes);
	  }

	@Override
	public final BytesPayload[] newArray(int size) {
		return new BytesPayload[size];
	}
	
}
