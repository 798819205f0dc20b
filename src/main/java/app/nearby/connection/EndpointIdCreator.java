/*
 * Rebuilds an EndpointId by walking the parcel's entries up to the end offset taken from the
 * object header. It takes field 1 as the id and skips all others.
 */
package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class EndpointIdCreator implements Parcelable.Creator<EndpointId> {

	@Override
	public final EndpointId createFromParcel(Parcel p) {
	    String endpointId = null;
	    final int end = SafeParcelReader.validateObjectHeader(p);

	    while (p.dataPosition() < end) {
	      final int header = p.readInt();
	      // Masking keeps only the low 16 bits; the upper bits carry the entry size that
	      // skipUnknownField uses.
	      final int fieldId = 0xffff & header;
	      switch (fieldId) {
	        case 1:
	          endpointId = SafeParcelReader.createString(p, header);
	          break;
	        default:
	          SafeParcelReader.skipUnknownField(p, header);
	          break;
	      }
	    }
	    SafeParcelReader.ensureAtEnd(p, end);
	    // If the parcel held several entries numbered 1, the last one read wins.
	    return new EndpointId(endpointId);
	}

	@Override
	public final EndpointId[] newArray(int size) {
		return new EndpointId[size];
	}
	
}
