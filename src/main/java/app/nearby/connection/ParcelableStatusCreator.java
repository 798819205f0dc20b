/*
 * Builds a ParcelableStatus from its tagged fields up to the object's end. A field that never
 * arrives keeps its default: 0 for the code and null for the description.
 */
package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads ParcelableStatus fields by tag and skips unknown ones.
 */
public final class ParcelableStatusCreator implements Parcelable.Creator<ParcelableStatus> {

	@Override
	public final ParcelableStatus createFromParcel(Parcel p) {
	    int code = 0;
	    String description = null;
	    final int end = SafeParcelReader.validateObjectHeader(p);

	    while (p.dataPosition() < end) {
	      final int header = p.readInt();
	      // Only the low 16 bits name the tag; a header whose low bits are 0x0001 reads the code.
	      final int fieldId = 0xffff & header;
	      switch (fieldId) {
	        case 1:
	          code = SafeParcelReader.readInt(p, header);
	          break;
	        case 2:
	          description = SafeParcelReader.createString(p, header);
	          break;
	        default:
	          SafeParcelReader.skipUnknownField(p, header);
	          break;
	      }
	    }
	    // Throws if the fields read did not end exactly where the header said.
	    SafeParcelReader.ensureAtEnd(p, end);
	    return new ParcelableStatus(code, description);
	}

	@Override
	public final ParcelableStatus[] newArray(int size) {
		return new ParcelableStatus[size];
	}

}
