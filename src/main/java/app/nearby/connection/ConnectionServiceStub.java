/*
 * Receives incoming binder calls and picks a handler by transaction code. Each handler unmarshals
 * a Payload, BytesPayload, Endpoint or ServiceId from the request parcel using that type's
 * CREATOR. The handlers for codes 2 to 4 lock on this object cast to ConnectionServiceStubImpl, so
 * the stub works only as that subclass.
 */
package app.nearby.connection;

import android.os.IInterface;
import android.os.Parcel;

public abstract class ConnectionServiceStub extends StubBase implements IInterface {
	
	protected ConnectionServiceStub() { super(null); }
	
	// Dispatches incoming binder calls by transaction code.
	@Override
	protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
	    switch (code) {
	      case 2:
	        final Payload payload = ParcelUtils.readParcelable(data, Payload.CREATOR);
	        // The cast throws ClassCastException for any other subclass, and the lock serialises
	        // this handler with other code synchronised on the same instance.
	        synchronized ((ConnectionServiceStubImpl) this) {
	          payload.getEndpointId();
	          throw null;
	        }
	      case 3:
	        final BytesPayload bytesPayload = ParcelUtils.readParcelable(data, BytesPayload.CREATOR);
	        synchronized ((ConnectionServiceStubImpl) this) {
	          bytesPayload.getEndpointId();
	          throw null;
	        }
	      case 4:
	        final Endpoint endpoint = ParcelUtils.readParcelable(data, Endpoint.CREATOR);
	        synchronized ((ConnectionServiceStubImpl) this) {
	          endpoint.getEndpointId();
	          throw null;
	        }
	      case 5:
	        final ServiceId serviceId = ParcelUtils.readParcelable(data, ServiceId.CREATOR);
	        throw null;
	      default:
	        // Returning false marks the code as not handled here, which leaves it to the caller of
	        // dispatchTransaction.
	        return false;
	    }
	}
}
