/*
 * Carries a payload id, a kind and an optional byte array as a SafeParcelable. They are written as
 * tags 1 to 3 and read back by PayloadWrapperCreator through CREATOR. PayloadConverter reads
 * getKind and getBytes and returns the bytes only when the kind is KIND_BYTES. equals and hashCode
 * compare the array by content.
 */
package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

/**
 * A payload id, its kind and, for the bytes kind, its bytes.
 */
public final class PayloadWrapper extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
	/**
	 * The only kind whose payload travels in the wrapper itself.
	 */
	static final int KIND_BYTES = 1;
	public static final Parcelable.Creator<PayloadWrapper> CREATOR = new PayloadWrapperCreator();
	private long id;
	private int kind;
	private byte[] bytes;

	@Override
	public final int hashCode() {
		// Arrays.hashCode on the array hashes its content and gives 0 for null, which matches the
		// content comparison in equals.
		final Object[] hashCodeParams = new Object[]{id, kind, Arrays.hashCode(bytes)};
		return Arrays.hashCode(hashCodeParams);
	}

	PayloadWrapper(long id, int kind, byte[] bytes) {
		this.id = id;
		this.kind = kind;
		this.bytes = bytes;
	}

	@Override
	public final boolean equals(Object other) {
		boolean returnValue = false;
	    if (this == other) {
	      returnValue = true;
	    } else if (other instanceof PayloadWrapper) {
	      PayloadWrapper otherWrapper = (PayloadWrapper) other;
	      if (Objects.equal(this.id, otherWrapper.id)
	          && Objects.equal(this.kind, otherWrapper.kind)
	          && Arrays.equals(this.bytes, otherWrapper.bytes)) {
	        returnValue = true;
	      }
	    }
	    return returnValue;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// Tags 1 to 3 must match the cases in PayloadWrapperCreator.
		final int headerStart = SafeParcelWriter.beginObjectHeader(dest);
		{
			SafeParcelWriter.writeLong(dest, 1, this.id);
			SafeParcelWriter.writeInt(dest, 2, this.kind);
			// A null array writes no field and so reads back as null.
			SafeParcelWriter.writeByteArray(dest, 3, this.bytes, false);
		}
		SafeParcelWriter.finishObjectHeader(dest, headerStart);
	}

	public final long getId() {
		return this.id;
	}

	final int getKind() {
		return this.kind;
	}

	final byte[] getBytes() {
		return this.bytes;
	}
}
