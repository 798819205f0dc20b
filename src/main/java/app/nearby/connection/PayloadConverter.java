package app.nearby.connection;

/**
 * Takes the payload out of a PayloadWrapper.
 */
final class PayloadConverter {

	private PayloadConverter() {}

	/**
	 * Returns the bytes of a bytes-kind wrapper, or null when the wrapper carries none.
	 */
	static byte[] convert(PayloadWrapper wrapper) {
		// Null for a null wrapper and for any other kind, even one holding bytes.
		return wrapper != null && wrapper.getKind() == PayloadWrapper.KIND_BYTES ? wrapper.getBytes() : null;
	}
}
