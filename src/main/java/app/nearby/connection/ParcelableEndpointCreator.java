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
	    String label = null;
	    String label1 = null;
	    final int parcelSize = SafeParcelReader.validateObjectHeader(p);

	    while (p.dataPosition() < parcelSize) {
	      final int data = p.readInt();
	      final int type = 0xffff & data;
	      switch (type) {
	        case 1:
	          label = SafeParcelReader.createString(p, data);
	          break;
	        case 2:
	          label1 = SafeParcelReader.createString(p, data);
	          break;
	        default:
	          SafeParcelReader.skipUnknownField(p, data);
	          break;
	      }
	    }
	    SafeParcelReader.ensureAtEnd(p, parcelSize);
	    return new ParcelableEndpoint(label, label1);
	}

	@Override
	public final ParcelableEndpoint[] newArray(int size) {
		return new ParcelableEndpoint[size];
	}

}
