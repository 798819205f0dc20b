/*
 * Names a service by a string and an int version as a SafeParcel value, written as entries 1 and 2
 * and read back by ServiceIdCreator. Two ServiceIds are equal only when both the name and the
 * version match. The same name with versions 1 and 2 therefore gives two distinct values.
 */
package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class ServiceId extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
	public static final Parcelable.Creator<ServiceId> CREATOR = new ServiceIdCreator();
	private String serviceName;
	private int serviceVersion;

	@Override
	public final int hashCode() {
		// Arrays.hashCode starts at 1 and folds in each element, giving 31 * (31 + nameHash) +
		// version; a null name therefore gives 961 + version.
		final Object[] hashCodeParams = new Object[]{serviceName, serviceVersion};
		return Arrays.hashCode(hashCodeParams);
	}
	
	private ServiceId() {}
	
	/**
	 * Values are stored as given; a null name is allowed, and equals and hashCode both tolerate
	 * it.
	 */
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
	      // Objects.equal is applied to both fields, so equals stays consistent with the Arrays-based hash.
	      if (Objects.equal(this.serviceName, otherServiceId.serviceName)
	          && Objects.equal(this.serviceVersion, otherServiceId.serviceVersion)) {
	        returnValue = true;
	      }
	    }
	    return returnValue;
	}
	
	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		final int headerStart = SafeParcelWriter.beginObjectHeader(dest);
		{
			SafeParcelWriter.writeString(dest, 1, this.serviceName, false);
			// The version is always written, so version 0 still produces an entry.
			SafeParcelWriter.writeInt(dest, 2, this.serviceVersion);
		}
		SafeParcelWriter.finishObjectHeader(dest, headerStart);
	}
}
