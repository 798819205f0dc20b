package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads BytesPayload fields by tag. Absent fields stay null or 0.
 */
public final class BytesPayloadCreator implements Parcelable.Creator<BytesPayload>{

	@Override
	public final BytesPayload createFromParcel(Parcel p) {
	    String label = null;
	    int id = 0;
	    byte[] data = null;
	    final int parcelSize = SafeParcelReader.validateObjectHeader(p);

	    while (p.dataPosition() < parcelSize) {
	      final int data1 = p.readInt();
	      // The field number is the low 16 bits of the header int.
	      final int type = 0xffff & data1;
	      switch (type) {
	        case 1:
	          label = SafeParcelReader.createString(p, data1);
	          break;
	        case 2:
	          id = SafeParcelReader.readInt(p, data1);
	          break;
	        case 3:
	          data = SafeParcelReader.createByteArray(p, data1);
	          break;
	        default:
	          // Unknown tags are skipped, not rejected.
	          SafeParcelReader.skipUnknownField(p, data1);
	          break;
	      }
	    }
	    // Checks that reading ended at the object's end.
	    SafeParcelReader.ensureAtEnd(p, parcelSize);
	    return new BytesPayload(label, id, data);
	  }

	@Override
	public final BytesPayload[] newArray(int size) {
		return new BytesPayload[size];
	}
	
}
