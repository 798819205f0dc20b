/*
 * Wraps a single endpoint id string as a SafeParcel value, written as entry 1 and read back by
 * EndpointCreator. Identity is the id alone: equals and hashCode use only that field, and a null
 * id equals another null id.
 */
package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class Endpoint extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
	public static final Parcelable.Creator<Endpoint> CREATOR = new EndpointCreator();
	private String endpointId;
	
	@Override
	public final int hashCode() {
		// A one-element array keeps the hash in step with equals; for a null id Arrays.hashCode
		// gives 31 * 1 + 0 = 31.
		final Object[] hashCodeParams = new Object[]{endpointId};
		return Arrays.hashCode(hashCodeParams);
	}
	
	private Endpoint() {}

	/**
	 * Package-private, so instances are built by EndpointCreator; the id is stored as given, null
	 * included.
	 */
	Endpoint(String endpointId) {
		this.endpointId = endpointId;
	}
	
	@Override
	public final boolean equals(Object other) {
		boolean returnValue = false;
	    if (this == other) {
	      returnValue = true;
	    } else if (other instanceof Endpoint) {
	      Endpoint otherEndpoint = (Endpoint) other;
	      // Objects.equal compares the two ids, so two Endpoints with the same id are equal.
	      if (Objects.equal(this.endpointId, otherEndpoint.endpointId)) {
	        returnValue = true;
	      }
	    }
	    return returnValue;
	}
	
	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		final int headerStart = SafeParcelWriter.beginObjectHeader(dest);
		{
			// A null id is written as no entry, so it comes back as null.
			SafeParcelWriter.writeString(dest, 1, this.endpointId, false);
		}
		SafeParcelWriter.finishObjectHeader(dest, headerStart);
	}

	public final String getEndpointId() {
		return this.endpointId;
	}
}
