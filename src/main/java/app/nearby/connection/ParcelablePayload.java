package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.A.b_2;
import com.google.android.gms.common.internal.r;

import java.util.Arrays;

/**
 * Pairs an endpoint id with a PayloadWrapper and a reliable flag.
 */
public final class ParcelablePayload extends com.google.android.gms.common.internal.A.a_2 {
	private String endpointId;
	private PayloadWrapper payload;
	private boolean reliable;
	public static final Parcelable.Creator<ParcelablePayload> CREATOR = new ParcelablePayloadCreator();
	
	@Override
	public final int hashCode() {
		// The wrapper's own hashCode is used, so the hash depends on how PayloadWrapper defines
		// it.
		final Object[] hashCodeParams = new Object[]{ endpointId, payload, reliable };
		return Arrays.hashCode(hashCodeParams);
	}
	
	private ParcelablePayload() {}

	ParcelablePayload(String endpointId, PayloadWrapper payload, boolean reliable) {
		this.endpointId = endpointId;
		this.payload = payload;
		this.reliable = reliable;
	}

	/**
	 * The callback stub reads the wrapper through this getter.
	 */
	public final PayloadWrapper getPayload() {
		return this.payload;
	}
	
	@Override
	public final boolean equals(Object other) {
		boolean returnValue = false;
	    if (this == other) {
	      returnValue = true;
	    } else if (other instanceof ParcelablePayload) {
	      ParcelablePayload otherParcelablePayload = (ParcelablePayload) other;
	      if (r.a(this.endpointId, otherParcelablePayload.endpointId)
	          && r.a(this.payload, otherParcelablePayload.payload)
	          && r.a(this.reliable, otherParcelablePayload.reliable)) {
	        returnValue = true;
	      }
	    }
	    return returnValue;
	}
	
	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		final int writeObjectHeaderMessage= b_2.a(dest);
		{
			b_2.I(dest, 1, this.endpointId, false);
			// The wrapper is nested as tag 2 and flags are passed through to it.
			b_2.H(dest, 2, this.payload, flags, false);
			b_2.w(dest, 3, this.reliable);
		}
		b_2.j(dest, writeObjectHeaderMessage);
	}
}
