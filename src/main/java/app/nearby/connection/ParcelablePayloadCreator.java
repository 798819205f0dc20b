package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds a ParcelablePayload by tag.
 */
public final class ParcelablePayloadCreator implements Parcelable.Creator<ParcelablePayload>{

	@Override
	public final ParcelablePayload createFromParcel(Parcel p) {
	    String label = null;
	    PayloadWrapper payloadWrapper = null;
	    boolean status = false;
	    // The end offset bounds the loop to this object.
	    final int parcelSize = SafeParcelReader.validateObjectHeader(p);

	    while (p.dataPosition() < parcelSize) {
	      final int data = p.readInt();
	      final int type = 0xffff & data;
	      switch (type) {
	        case 1:
	          label = SafeParcelReader.createString(p, data);
	          break;
	        case 2:
	            // Tag 2 must be read with PayloadWrapper.CREATOR, the type that was written.
	            payloadWrapper = SafeParcelReader.createParcelable(p, data, PayloadWrapper.CREATOR);
	          break;
	        case 3:
	          status = SafeParcelReader.readBoolean(p, data);
	          break;
	        default:
	          // Unknown tags are skipped.
	          SafeParcelReader.skipUnknownField(p, data);
	          break;
	      }
	    }
	    SafeParcelReader.ensureAtEnd(p, parcelSize);
	    // A missing wrapper stays null, and getPayload() would then return null.
	    return new ParcelablePayload(label, payloadWrapper, status);
	  }

	@Override
	public final ParcelablePayload[] newArray(int size) {
		return new ParcelablePayload[size];
	}
	
}
