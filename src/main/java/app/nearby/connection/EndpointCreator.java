package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds an Endpoint. Only tag 1 is read and all other tags are skipped.
 */
public final class EndpointCreator implements Parcelable.Creator<Endpoint> {
	
	@Override
	public final Endpoint createFromParcel(Parcel p) {
		String label = null;
		
		// The end offset comes from the header, so reading stops at this object.
		final int parcelSize = SafeParcelReader.validateObjectHeader(p);
		
		while(p.dataPosition() < parcelSize) {
			final int data = p.readInt();
			final int type = 0xffff & data;
			switch(type) {
			//Pull out label
			case 1: {
				label = SafeParcelReader.createString(p, data); }
			break;
			default: {
				SafeParcelReader.skipUnknownField(p, data); }
			break;
			}
		}
		
		SafeParcelReader.ensureAtEnd(p, parcelSize);
		// If tag 1 is absent, the id is null.
		return new Endpoint(label);
	}
	
	@Override
	public final Endpoint[] newArray(int size) {
		return new Endpoint[size];
	}
	
}
