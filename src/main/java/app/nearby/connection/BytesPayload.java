/*
 * Pairs an endpoint id with an int type and a byte array as a SafeParcel value. The fields are
 * written as entries 1 to 3, and BytesPayloadCreator reads them back by the same numbers. The
 * array is compared and hashed by content, so two payloads holding equal bytes are equal even when
 * they are different array objects.
 */
package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class BytesPayload extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
	public static final Parcelable.Creator<BytesPayload> CREATOR = new BytesPayloadCreator();
	private String endpointId;
	private int type;
	private byte[] bytes;
	
	@Override
	public final int hashCode() {
		// Arrays.hashCode(bytes) hashes the array's contents and gives 0 for a null array, which
		// keeps the hash in step with Arrays.equals in equals.
		final Object[] hashCodeParams = new Object[]{endpointId, type, Arrays.hashCode(bytes)};
		return Arrays.hashCode(hashCodeParams);
	}
	
	private BytesPayload() {}

	/**
	 * The array reference is stored as passed, not copied, so later changes to the caller's array
	 * show through here.
	 */
	BytesPayload(String endpointId, int type, byte[] bytes) {
		this.endpointId = endpointId;
		this.type = type;
		this.bytes = bytes;
	}
	
	@Override
	public final boolean equals(Object other) {
		boolean returnValue = false;
	    if (this == other) {
	      returnValue = true;
	    } else if (other instanceof BytesPayload) {
	      BytesPayload otherPayload = (BytesPayload) other;
	      if (Objects.equal(this.endpointId, otherPayload.endpointId)
	          && Objects.equal(this.type, otherPayload.type)
	          && Arrays.equals(this.bytes, otherPayload.bytes)) {
	        returnValue = true;
	      }
	    }
	    return returnValue;
	}
	
	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		final int headerStart = SafeParcelWriter.beginObjectHeader(dest);
		{
			SafeParcelWriter.writeString(dest, 1, this.endpointId, false);
			// Unlike the string and the array, the int entry is written even when it is zero.
			SafeParcelWriter.writeInt(dest, 2, this.type);
			SafeParcelWriter.writeByteArray(dest, 3, this.bytes, false);
		}
		SafeParcelWriter.finishObjectHeader(dest, headerStart);
	}

	public final String getEndpointId() {
		return this.endpointId;
	}
}
