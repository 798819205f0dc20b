package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds an EndpointId and ignores any unknown tags.
 */
public final class EndpointIdCreator implements Parcelable.Creator<EndpointId> {

	@Override
	public final EndpointId createFromParcel(Parcel p) {
	    String label = null;
	    // The end offset is read from the object header.
	    final int parcelSize = SafeParcelReader.validateObjectHeader(p);

	    while (p.dataPosition() < parcelSize) {
	      final int data = p.readInt();
	      final int type = 0xffff & data;
	      switch (type) {
	        case 1:
	          label = SafeParcelReader.createString(p, data);
	          break;
	        default:
	          SafeParcelReader.skipUnknownField(p, data);
	          break;
	      }
	    }
	    // Checks that reading ended at the object's end.
	    SafeParcelReader.ensureAtEnd(p, parcelSize);
	    // If tag 1 is absent, the id is null.
	    return new EndpointId(label);
	}

	@Override
	public final EndpointId[] newArray(int size) {
		return new EndpointId[size];
	}
	
}
