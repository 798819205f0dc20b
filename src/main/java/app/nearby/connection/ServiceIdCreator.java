package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds a ServiceId from fields that are tagged by number.
 */
public final class ServiceIdCreator implements Parcelable.Creator<ServiceId>{

	@Override
	public final ServiceId createFromParcel(Parcel p) {
	    String label = null;
	    int id = 0;
	    // The end position is taken from the object header, so the loop stops at this object.
	    final int parcelSize = SafeParcelReader.validateObjectHeader(p);

	    while (p.dataPosition() < parcelSize) {
	      final int data = p.readInt();
	      // The low 16 bits hold the field number, and the full header goes to the reader.
	      final int type = 0xffff & data;
	      switch (type) {
	        case 1:
	          label = SafeParcelReader.createString(p, data);
	          break;
	        case 2:
	          id = SafeParcelReader.readInt(p, data);
	          break;
	        default:
	          // Unknown fields are skipped, so fields added by a newer writer still parse.
	          SafeParcelReader.skipUnknownField(p, data);
	          break;
	      }
	    }
	    // Checks that the read position ended exactly at parcelSize.
	    SafeParcelReader.ensureAtEnd(p, parcelSize);
	    // A missing field leaves null or 0 in its place.
	    return new ServiceId(label, id);
	}

	@Override
	public final ServiceId[] newArray(int size) {
		return new ServiceId[size];
	}
	
}
