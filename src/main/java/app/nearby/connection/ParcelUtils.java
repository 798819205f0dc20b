package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes a parcelable after an int flag that says whether one is present, and reads it back.
 */
final class ParcelUtils {

	private ParcelUtils() {}

	/**
	 * Returns null when the flag is 0, as written for a null value.
	 */
	static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
		// Any flag but 0 counts as present; the object follows straight after the int.
		return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
	}

	static void writeParcelable(Parcel parcel, Parcelable value) {
		if (value == null) {
			parcel.writeInt(0);
		} else {
			parcel.writeInt(1);
			value.writeToParcel(parcel, 0);
		}
	}
}
