package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.A.b_2;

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
	    final int parcelSize = b_2.v(p);

	    while (p.dataPosition() < parcelSize) {
	      final int data = p.readInt();
	      final int type = 0xffff & data;
	      switch (type) {
	        case 1:
	          label = b_2.e(p, data);
	          break;
	        case 2:
	            // Tag 2 must be read with PayloadWrapper.CREATOR, the type that was written.
	            payloadWrapper = b_2.d(p, data, PayloadWrapper.CREATOR);
	          break;
	        case 3:
	          status = b_2.k(p, data);
	          break;
	        default:
	          // Unknown tags are skipped.
	          b_2.u(p, data);
	          break;
	      }
	    }
	    b_2.i(p, parcelSize);
	    // A missing wrapper stays null, and getPayload() would then return null.
	    return new ParcelablePayload(label, payloadWrapper, status);
	  }

	@Override
	public final ParcelablePayload[] newArray(int size) {
		return new ParcelablePayload[size];
	}
	
}
