package app.nearby.transfer;

/**
 * The progress of one payload transfer, made with its Builder.
 */
public final class TransferUpdate {
	private long payloadId;

	private TransferUpdate() {}

	public static final class Builder {
		private final TransferUpdate update = new TransferUpdate();

		public Builder setPayloadId(long payloadId) {
			// Writes into the one update the builder holds and returns the builder for chaining.
			this.update.payloadId = payloadId;
			return this;
		}
	}
}
