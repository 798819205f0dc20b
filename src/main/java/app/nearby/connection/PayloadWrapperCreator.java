/*
 * Rebuilds a PayloadWrapper from its tagged fields up to the object's end, in any order. When a
 * field is missing, the id and kind default to 0 and the bytes to null, so a missing kind never
 * matches KIND_BYTES.
 */
package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads PayloadWrapper fields by tag and skips unknown ones.
 */
public final class PayloadWrapperCreator implements Parcelable.Creator<PayloadWrapper> {

	@Override
	public final PayloadWrapper createFromParcel(Parcel p) {
	    long id = 0;
	    int kind = 0;
	    byte[] bytes = null;
	    final int end = SafeParcelReader.validateObjectHeader(p);

	    while (p.dataPosition() < end) {
	      final int header = p.readInt();
	      // The low 16 bits are the tag; low bits of 0x0003 select the byte array.
	      final int fieldId = 0xffff & header;
	      switch (fieldId) {
	        case 1:
	          id = SafeParcelReader.readLong(p, header);
	          break;
	        case 2:
	          kind = SafeParcelReader.readInt(p, header);
	          break;
	        case 3:
	          bytes = SafeParcelReader.createByteArray(p, header);
	          break;
	        default:
	          SafeParcelReader.skipUnknownField(p, header);
	          break;
	      }
	    }
	    // Throws unless reading stopped exactly at the announced end.
	    SafeParcelReader.ensureAtEnd(p, end);
	    return new PayloadWrapper(id, kind, bytes);
	}

	@Override
	public final PayloadWrapper[] newArray(int size) {
		return new PayloadWrapper[size];
	}

}
