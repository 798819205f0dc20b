/*
 * Bundles an endpoint id, a PayloadWrapper and a reliable flag into a SafeParcel value. The fields
 * go out as entries 1 to 3, and ParcelablePayloadCreator reads them back by number. The wrapper is
 * nested using its own Parcelable writer. ConnectionsCallbackStub receives this value and unwraps
 * the payload through getPayload.
 */
package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class ParcelablePayload extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
	private String endpointId;
	private PayloadWrapper payload;
	private boolean reliable;
	public static final Parcelable.Creator<ParcelablePayload> CREATOR = new ParcelablePayloadCreator();
	
	@Override
	public final int hashCode() {
		// The wrapper contributes its own hashCode and the flag is boxed, so this hash agrees with
		// equals only as far as PayloadWrapper's equals and hashCode agree.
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
	 * Returns the stored wrapper itself, which is null if entry 2 was missing from the parcel.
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
	      if (Objects.equal(this.endpointId, otherParcelablePayload.endpointId)
	          && Objects.equal(this.payload, otherParcelablePayload.payload)
	          && Objects.equal(this.reliable, otherParcelablePayload.reliable)) {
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
			// The flags are forwarded so the nested wrapper sees the same write options as this
			// object.
			SafeParcelWriter.writeParcelable(dest, 2, this.payload, flags, false);
			// A boolean entry is always written, so a false flag still appears in the parcel.
			SafeParcelWriter.writeBoolean(dest, 3, this.reliable);
		}
		SafeParcelWriter.finishObjectHeader(dest, headerStart);
	}
}
