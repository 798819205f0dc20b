/*
 * Handles callbacks that arrive over binder. Code 2 carries a ParcelablePayload whose wrapped
 * payload is converted with PayloadConverter. Code 3 carries a ParcelableStatus, which is branched
 * on by its status code. Both handlers lock on the instance cast to ConnectionsCallbackStubImpl.
 */
package app.nearby.connection;

import android.os.IInterface;
import android.os.Parcel;
import android.util.Log;

import app.nearby.transfer.TransferUpdate;

public abstract class ConnectionsCallbackStub extends StubBase implements IInterface {
	
	protected ConnectionsCallbackStub() { super(null); }
    
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
      switch (code) {
        case 2:
          final ParcelablePayload parcelablePayload =
              ParcelUtils.readParcelable(data, ParcelablePayload.CREATOR);
          synchronized ((ConnectionsCallbackStubImpl) this) {
            // A null result from PayloadConverter.convert means the payload could not become a
            // Payload; that case falls through to the warning below instead of building a
            // TransferUpdate.
            if (PayloadConverter.convert(parcelablePayload.getPayload()) != null) {
              parcelablePayload.getPayload().getId();
              new TransferUpdate.Builder().setPayloadId(parcelablePayload.getPayload().getId());
              throw null;
            }
            // The %d pattern requires getId to return an integral type, or String.format throws
            // IllegalFormatConversionException.
            Log.w("NearbyConnectionsClient",
                String.format("Failed to convert incoming ParcelablePayload %d to Payload.",
                    parcelablePayload.getPayload().getId()));
          }
          // A failed conversion is still reported as handled once it has been logged.
          return true;
        case 3:
          final ParcelableStatus parcelableStatus =
              ParcelUtils.readParcelable(data, ParcelableStatus.CREATOR);
          synchronized ((ConnectionsCallbackStubImpl) this) {
            // Status code 3 takes its own branch, and both branches read the status description.
            if (parcelableStatus.getStatus().getCode() == 3) {
              parcelableStatus.getStatus().getDescription();
              throw null;
            } else {
              parcelableStatus.getStatus().getDescription();
              throw null;
            }
          }
        default:
          // Unknown codes return false, so they are not treated as handled here.
          return false;
      }
    }
}
