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
	    final int parcelSize = SafeParcelReader.validateObjectHeader(p);

	    while (p.dataPosition() < parcelSize) {
	      final int data = p.readInt();
	      final int type = 0xffff & data;
	      switch (type) {
	        case 1:
	          id = SafeParcelReader.readLong(p, data);
	          break;
	        case 2:
	          kind = SafeParcelReader.readInt(p, data);
	          break;
	        case 3:
	          bytes = SafeParcelReader.createByteArray(p, data);
	          break;
	        default:
	          SafeParcelReader.skipUnknownField(p, data);
	          break;
	      }
	    }
	    SafeParcelReader.ensureAtEnd(p, parcelSize);
	    return new PayloadWrapper(id, kind, bytes);
	}

	@Override
	public final PayloadWrapper[] newArray(int size) {
		return new PayloadWrapper[size];
	}

}
