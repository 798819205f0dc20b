/*
 * Dispatches endpoint-related binder calls by code. Code 2 reads a BluetoothEndpoint, code 3 an
 * EndpointId and code 4 a ParcelableEndpoint. Codes 2 and 3 lock on the instance cast to
 * EndpointStubImpl, so a different subclass fails the cast.
 */
package app.nearby.connection;

import android.os.IInterface;
import android.os.Parcel;

public abstract class EndpointStub extends StubBase implements IInterface {
  
	@Override
	protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
	    switch (code) {
	      case 2:
	        final BluetoothEndpoint bluetoothEndpoint =
	            ParcelUtils.readParcelable(data, BluetoothEndpoint.CREATOR);
	        synchronized ((EndpointStubImpl) this) {
	          bluetoothEndpoint.getEndpointId();
	          throw null;
	        }
	      case 3:
	        final EndpointId endpointId = ParcelUtils.readParcelable(data, EndpointId.CREATOR);
	        synchronized ((EndpointStubImpl) this) {
	          endpointId.getEndpointId();
	          throw null;
	        }
	      case 4:
	        // Code 4 reads its ParcelableEndpoint and reports the call as handled without taking
	        // the lock.
	        final ParcelableEndpoint parcelableEndpoint =
	            ParcelUtils.readParcelable(data, ParcelableEndpoint.CREATOR);
	        return true;
	      default:
	        // Other codes return false and are left to the caller.
	        return false;
	    }
	}
	
	protected EndpointStub() { super(null); }
	
}
