package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.A.b_2;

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
	    final int parcelSize = b_2.v(p);

	    while (p.dataPosition() < parcelSize) {
	      final int data1 = p.readInt();
	      final int type = 0xffff & data1;
	      switch (type) {
	        case 1:
	          label = b_2.e(p, data1);
	          break;
	        case 2:
	          label1 = b_2.e(p, data1);
	          break;
	        case 3:
	          label2 = b_2.e(p, data1);
	          break;
	        case 4:
	          status = b_2.k(p, data1);
	          break;
	        case 5:
	          data = b_2.c(p, data1);
	          break;
	        default:
	          // Skipping unknown tags lets the reader accept a longer encoding.
	          b_2.u(p, data1);
	          break;
	      }
	    }
	    // Checks that the read position ended exactly at the object's end.
	    b_2.i(p, parcelSize);
	    // The argument order must match the Payload constructor: endpoint id, name, token, flag,
	    // data.
	    return new Payload(label, label1, label2, status, data);
	  }

	@Override
	public final Payload[] newArray(int size) {
		return new Payload[size];
	}
	
}
