package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads the fields of a Payload by tag and skips any it does not know.
 */
public final class PayloadCreator implements Parcelable.Creator<Payload>{

	@Override
	public final Payload createFromParcel(Parcel p) {
	    String label = null;
	    String label1 = null;
	    String label2 = null;
	    // If field 4 is absent, incoming is false.
	    boolean status = false;
	    byte[] data = null;
	    final int parcelSize = SafeParcelReader.validateObjectHeader(p);

	    while (p.dataPosition() < parcelSize) {
	      final int data1 = p.readInt();
	      final int type = 0xffff & data1;
	      switch (type) {
	        case 1:
	          label = SafeParcelReader.createString(p, data1);
	          break;
	        case 2:
	          label1 = SafeParcelReader.createString(p, data1);
	          break;
	        case 3:
	          label2 = SafeParcelReader.createString(p, data1);
	          break;
	        case 4:
	          status = SafeParcelReader.readBoolean(p, data1);
	          break;
	        case 5:
	          data = SafeParcelReader.createByteArray(p, data1);
	          break;
	        default:
	          // Skipping unknown tags lets the reader accept a longer encoding.
	          SafeParcelReader.skipUnknownField(p, data1);
	          break;
	      }
	    }
	    // Checks that the read position ended exactly at the object's end.
	    SafeParcelReader.ensureAtEnd(p, parcelSize);
	    // The argument order must match the Payload constructor: endpoint id, name, token, flag,
	    // data.
	    return new Payload(label, label1, label2, status, data);
	  }

	@Override
	public final Payload[] newArray(int size) {
		return new Payload[size];
	}
	
}
