/*
 * Carries one endpoint id string as a SafeParcel value, written here as entry 1 and read back by
 * EndpointIdCreator. It has the same layout as Endpoint but is a separate type. An EndpointId
 * never equals an Endpoint with the same id, because equals requires an EndpointId.
 */
package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class EndpointId extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {

	public static final Parcelable.Creator<EndpointId> CREATOR = new EndpointIdCreator();
	private String endpointId;
	
	@Override
	public final int hashCode() {
		final Object[] hashCodeParams = new Object[]{endpointId};
		// The hash covers only the id, as equals does, so two EndpointIds with equal ids hash the
		// same.
		return Arrays.hashCode(hashCodeParams);
	}
	
	private EndpointId() {}

	/**
	 * Package-private and reached through EndpointIdCreator; a null id is accepted.
	 */
	EndpointId(String endpointId) {
		this.endpointId = endpointId;
	}
	
	@Override
	public final boolean equals(Object other) {
		boolean returnValue = false;
	    if (this == other) {
	      returnValue = true;
	    } else if (other instanceof EndpointId) {
	      EndpointId otherEndpointId = (EndpointId) other;
	      if (Objects.equal(this.endpointId, otherEndpointId.endpointId)) {
	        returnValue = true;
	      }
	    }
	    return returnValue;
	}
	
	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		final int headerStart = SafeParcelWriter.beginObjectHeader(dest);
		{
			// A null id is left out of the parcel rather than written as an empty entry.
			SafeParcelWriter.writeString(dest, 1, this.endpointId, false);
		}
		SafeParcelWriter.finishObjectHeader(dest, headerStart);
	}

	public final String getEndpointId() {
		return this.endpointId;
	}
}
