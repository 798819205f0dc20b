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
	    final int parcelSize = SafeParcelReader.validateObjectHeader(p);

	    while (p.dataPosition() < parcelSize) {
	      final int data = p.readInt();
	      final int type = 0xffff & data;
	      switch (type) {
	        case 1:
	          code = SafeParcelReader.readInt(p, data);
	          break;
	        case 2:
	          description = SafeParcelReader.createString(p, data);
	          break;
	        default:
	          SafeParcelReader.skipUnknownField(p, data);
	          break;
	      }
	    }
	    SafeParcelReader.ensureAtEnd(p, parcelSize);
	    return new ParcelableStatus(code, description);
	}

	@Override
	public final ParcelableStatus[] newArray(int size) {
		return new ParcelableStatus[size];
	}

}
