/*
 * Carries an endpoint name and a service id as a SafeParcelable. writeToParcel writes them as
 * tagged fields inside an object header, and ConnectionRequestCreator, reached through CREATOR,
 * reads them back into a new instance. equals and hashCode compare the same two fields, so equal
 * requests hash alike.
 */
package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

/**
 * What the proxy sends to ask for a connection: this device's endpoint name and the app's
 * service id.
 */
public final class ConnectionRequest extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
	/**
	 * Android finds the creator through this static field named CREATOR when it unparcels a
	 * request.
	 */
	public static final Parcelable.Creator<ConnectionRequest> CREATOR = new ConnectionRequestCreator();
	private String endpointName;
	private String serviceId;

	@Override
	public final int hashCode() {
		// Either field may be null, and Arrays.hashCode counts a null element as 0.
		final Object[] hashCodeParams = new Object[]{endpointName, serviceId};
		return Arrays.hashCode(hashCodeParams);
	}

	public ConnectionRequest(String endpointName, String serviceId) {
		this.endpointName = endpointName;
		this.serviceId = serviceId;
	}

	@Override
	public final boolean equals(Object other) {
		boolean returnValue = false;
	    if (this == other) {
	      returnValue = true;
	    } else if (other instanceof ConnectionRequest) {
	      ConnectionRequest otherConnectionRequest = (ConnectionRequest) other;
	      if (Objects.equal(this.endpointName, otherConnectionRequest.endpointName)
	          && Objects.equal(this.serviceId, otherConnectionRequest.serviceId)) {
	        returnValue = true;
	      }
	    }
	    return returnValue;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// Tags 1 and 2 must match the cases in ConnectionRequestCreator.
		final int headerStart = SafeParcelWriter.beginObjectHeader(dest);
		{
			// With mayNull false, a null string writes no field at all, so the creator leaves that
			// value null.
			SafeParcelWriter.writeString(dest, 1, this.endpointName, false);
			SafeParcelWriter.writeString(dest, 2, this.serviceId, false);
		}
		SafeParcelWriter.finishObjectHeader(dest, headerStart);
	}
}
