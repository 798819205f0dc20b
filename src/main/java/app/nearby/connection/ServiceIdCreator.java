/*
 * Reconstructs a ServiceId from a parcel by looping over numbered entries up to the object's end.
 * It takes entry 1 as the name, entry 2 as the version, and skips any others.
 */
package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ServiceIdCreator implements Parcelable.Creator<ServiceId>{

	@Override
	public final ServiceId createFromParcel(Parcel p) {
	    String serviceName = null;
	    // A parcel without entry 2 yields version 0.
	    int serviceVersion = 0;
	    final int end = SafeParcelReader.validateObjectHeader(p);

	    while (p.dataPosition() < end) {
	      final int header = p.readInt();
	      final int fieldId = 0xffff & header;
	      switch (fieldId) {
	        case 1:
	          serviceName = SafeParcelReader.createString(p, header);
	          break;
	        case 2:
	          // readInt expects a four-byte entry and throws a parse error otherwise.
	          serviceVersion = SafeParcelReader.readInt(p, header);
	          break;
	        default:
	          SafeParcelReader.skipUnknownField(p, header);
	          break;
	      }
	    }
	    // Checks that the read position ended exactly at the end.
	    SafeParcelReader.ensureAtEnd(p, end);
	    // The name is null when entry 1 was absent.
	    return new ServiceId(serviceName, serviceVersion);
	}

	@Override
	public final ServiceId[] newArray(int size) {
		return new ServiceId[size];
	}
	
}
