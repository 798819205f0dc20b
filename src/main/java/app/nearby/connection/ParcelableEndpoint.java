/*
 * Holds an endpoint id and a name as a SafeParcelable. writeToParcel puts them in an object header
 * as fields 1 and 2, and ParcelableEndpointCreator, exposed as CREATOR, reads them back. equals
 * and hashCode use the same two fields.
 */
package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

/**
 * An endpoint id and the endpoint's name, as the endpoint stub receives them.
 */
public final class ParcelableEndpoint extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
	public static final Parcelable.Creator<ParcelableEndpoint> CREATOR = new ParcelableEndpointCreator();
	private String endpointId;
	private String name;

	@Override
	public final int hashCode() {
		// Null fields are allowed here; each one hashes as 0, which matches equals treating two
		// nulls as equal.
		final Object[] hashCodeParams = new Object[]{endpointId, name};
		return Arrays.hashCode(hashCodeParams);
	}

	/**
	 * Package-private, so code outside this package gets instances through the creator rather than
	 * this constructor.
	 */
	ParcelableEndpoint(String endpointId, String name) {
		this.endpointId = endpointId;
		this.name = name;
	}

	@Override
	public final boolean equals(Object other) {
		boolean returnValue = false;
	    if (this == other) {
	      returnValue = true;
	    } else if (other instanceof ParcelableEndpoint) {
	      ParcelableEndpoint otherParcelableEndpoint = (ParcelableEndpoint) other;
	      if (Objects.equal(this.endpointId, otherParcelableEndpoint.endpointId)
	          && Objects.equal(this.name, otherParcelableEndpoint.name)) {
	        returnValue = true;
	      }
	    }
	    return returnValue;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// Tags 1 and 2 must match the cases in ParcelableEndpointCreator.
		final int headerStart = SafeParcelWriter.beginObjectHeader(dest);
		{
			// A null value writes no field, so it reads back as null.
			SafeParcelWriter.writeString(dest, 1, this.endpointId, false);
			SafeParcelWriter.writeString(dest, 2, this.name, false);
		}
		SafeParcelWriter.finishObjectHeader(dest, headerStart);
	}
}
