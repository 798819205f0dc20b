/*
 * Pairs an int status code with a description as a SafeParcelable. The two fields are written as
 * tags 1 and 2 and read back by ParcelableStatusCreator through CREATOR. equals and hashCode both
 * use the code and the description, and getStatus returns the object itself.
 */
package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

/**
 * A status code and its description, sent to the callback stub.
 */
public final class ParcelableStatus extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
	public static final Parcelable.Creator<ParcelableStatus> CREATOR = new ParcelableStatusCreator();
	private int code;
	private String description;

	@Override
	public final int hashCode() {
		// The int code is boxed into the array, and a null description hashes as 0.
		final Object[] hashCodeParams = new Object[]{code, description};
		return Arrays.hashCode(hashCodeParams);
	}

	ParcelableStatus(int code, String description) {
		this.code = code;
		this.description = description;
	}

	@Override
	public final boolean equals(Object other) {
		boolean returnValue = false;
	    if (this == other) {
	      returnValue = true;
	    } else if (other instanceof ParcelableStatus) {
	      ParcelableStatus otherStatus = (ParcelableStatus) other;
	      // Objects.equal boxes both codes, so they compare by value.
	      if (Objects.equal(this.code, otherStatus.code)
	          && Objects.equal(this.description, otherStatus.description)) {
	        returnValue = true;
	      }
	    }
	    return returnValue;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		final int headerStart = SafeParcelWriter.beginObjectHeader(dest);
		{
			// An int field is always written, so a code of 0 still travels; a null description
			// writes no field.
			SafeParcelWriter.writeInt(dest, 1, this.code);
			SafeParcelWriter.writeString(dest, 2, this.description, false);
		}
		SafeParcelWriter.finishObjectHeader(dest, headerStart);
	}

	/**
	 * The parcel is the status itself, so this returns it.
	 */
	public final ParcelableStatus getStatus() {
		return this;
	}

	public final int getCode() {
		return this.code;
	}

	public final String getDescription() {
		return this.description;
	}
}
