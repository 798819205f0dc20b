package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.A.b_2;
import com.google.android.gms.common.internal.r;

import java.util.Arrays;

/**
 * A service name and version that are compared by value and written to a parcel.
 */
public final class ServiceId extends com.google.android.gms.common.internal.A.a_2 {
	public static final Parcelable.Creator<ServiceId> CREATOR = new ServiceIdCreator();
	private String serviceName;
	private int serviceVersion;

	@Override
	public final int hashCode() {
		// The hash uses the same fields as equals, so equal objects hash alike.
		final Object[] hashCodeParams = new Object[]{serviceName, serviceVersion};
		return Arrays.hashCode(hashCodeParams);
	}
	
	private ServiceId() {}
	
	ServiceId(String serviceName, int serviceVersion) {
		this.serviceName = serviceName;
		this.serviceVersion = serviceVersion;
	}
	
	@Override
	public final boolean equals(Object other) {
		boolean returnValue = false;
	    if (this == other) {
	      returnValue = true;
	    } else if (other instanceof ServiceId) {
	      ServiceId otherServiceId = (ServiceId) other;
	      // r.a is applied to both fields, so equals stays consistent with the Arrays-based hash.
	      if (r.a(this.serviceName, otherServiceId.serviceName)
	          && r.a(this.serviceVersion, otherServiceId.serviceVersion)) {
	        returnValue = true;
	      }
	    }
	    return returnValue;
	}
	
	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// The header is opened before the fields and closed after them, and the reader relies on
		// that.
		final int writeObjectHeaderMessage= b_2.a(dest);
		{
			// Field 1 is the name and field 2 the version. Changing these numbers breaks
			// ServiceIdCreator.
			b_2.I(dest, 1, this.serviceName, false);
			b_2.E(dest, 2, this.serviceVersion);
		}
		b_2.j(dest, writeObjectHeaderMessage);
	}
}
