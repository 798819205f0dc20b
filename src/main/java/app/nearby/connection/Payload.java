/*
 * Holds an endpoint id, a name, an auth token, an incoming flag and byte data as a SafeParcel
 * value. It is written as entries 1 to 5 and rebuilt by PayloadCreator. Equality and hashing cover
 * all five fields, with the data compared and hashed by content. ConnectionServiceStub reads this
 * type for transaction code 2.
 */
package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class Payload extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
	public static final Parcelable.Creator<Payload> CREATOR = new PayloadCreator();
	private String endpointId;
	private String name;
	private String authToken;
	private boolean incoming;
	private byte[] data;
	
	@Override
	public final int hashCode() {
		// Arrays.hashCode(data) is a content hash, so equal byte contents give equal hashes, as
		// Arrays.equals in equals requires; a null array hashes to 0.
		final Object[] hashCodeParams = new Object[]{endpointId, name, authToken, incoming, Arrays.hashCode(data)};
		return Arrays.hashCode(hashCodeParams);
	}
	
	private Payload() {}
	
	/**
	 * The data array is kept by reference, so changing the caller's array afterwards changes this
	 * payload and its hash.
	 */
	Payload(String endpointId, String name, String authToken, boolean incoming, byte[] data) {
		this.endpointId = endpointId;
		this.name = name;
		this.authToken = authToken;
		this.incoming = incoming;
		this.data = data;
	}
	
	@Override
	public final boolean equals(Object other) {
		boolean returnValue = false;
	    if (this == other) {
	      returnValue = true;
	    } else if (other instanceof Payload) {
	      Payload otherPayload = (Payload) other;
	      if (Objects.equal(this.endpointId, otherPayload.endpointId)
	          && Objects.equal(this.name, otherPayload.name)
	          && Objects.equal(this.authToken, otherPayload.authToken)
	          && Objects.equal(this.incoming, otherPayload.incoming)
	          && Arrays.equals(this.data, otherPayload.data)) {
	        returnValue = true;
	      }
	    }
	    return returnValue;
	}
	
	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		final int headerStart = SafeParcelWriter.beginObjectHeader(dest);
		{
			// Null strings are skipped rather than written and come back as null through the
			// creator's defaults.
			SafeParcelWriter.writeString(dest, 1, this.endpointId, false);
			SafeParcelWriter.writeString(dest, 2, this.name, false);
			SafeParcelWriter.writeString(dest, 3, this.authToken, false);
			// The boolean is written even when false; the byte array follows last as entry 5.
			SafeParcelWriter.writeBoolean(dest, 4, this.incoming);
			SafeParcelWriter.writeByteArray(dest, 5, this.data, false);
		}
		SafeParcelWriter.finishObjectHeader(dest, headerStart);
	}

	public final String getEndpointId() {
		return this.endpointId;
	}
}
