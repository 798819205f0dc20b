/*
 * Reads a ParcelablePayload from a parcel by walking numbered entries up to the object's end. It
 * decodes the endpoint id, the nested PayloadWrapper and the reliable flag, skips unknown fields,
 * and then builds the value.
 */
package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelablePayloadCreator implements Parcelable.Creator<ParcelablePayload>{

	@Override
	public final ParcelablePayload createFromParcel(Parcel p) {
	    String endpointId = null;
	    PayloadWrapper payloadWrapper = null;
	    // These defaults hold for absent entries: a null id, a null wrapper, and reliable set to
	    // false.
	    boolean reliable = false;
	    final int end = SafeParcelReader.validateObjectHeader(p);

	    while (p.dataPosition() < end) {
	      final int header = p.readInt();
	      final int fieldId = 0xffff & header;
	      switch (fieldId) {
	        case 1:
	          endpointId = SafeParcelReader.createString(p, header);
	          break;
	        case 2:
	            // PayloadWrapper.CREATOR decodes the nested wrapper, and the reader moves past the
	            // entry's recorded size.
	            payloadWrapper = SafeParcelReader.createParcelable(p, header, PayloadWrapper.CREATOR);
	          break;
	        case 3:
	          reliable = SafeParcelReader.readBoolean(p, header);
	          break;
	        default:
	          SafeParcelReader.skipUnknownField(p, header);
	          break;
	      }
	    }
	    // Throws if the loop stopped anywhere other than the computed end, for example when a
	    // field's size ran past it.
	    SafeParcelReader.ensureAtEnd(p, end);
	    return new ParcelablePayload(endpointId, payloadWrapper, reliable);
	  }

	@Override
	public final ParcelablePayload[] newArray(int size) {
		return new ParcelablePayload[size];
	}
	
}
