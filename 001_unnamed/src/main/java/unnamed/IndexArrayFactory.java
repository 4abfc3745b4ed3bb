package unnamed;

public final class IndexArrayFactory {

	/**
	 * The concrete class is kept. Any holder that is not a FloatArrayBuffer is cast to
	 * FloatArrayBuffer2.
	 */
	public static FloatHolder copy(FloatHolder src) {
		if (src == null) {
			return null;
		} else if (src instanceof FloatArrayBuffer) {
			return new FloatArrayBuffer((FloatArrayBuffer)src);
		} else {
			return new FloatArrayBuffer2((FloatArrayBuffer2)src);
		}
	}
	
	/**
	 * Each float takes 4 bytes. For example, 600,000,000 floats is 2.4e9 bytes, above
	 * Integer.MAX_VALUE, so FloatArrayBuffer is chosen.
	 */
	public static FloatHolder create(int size) {
		// byte size computed as long so that large sizes do not overflow
		if ((long) size * 32 / 8 > Integer.MAX_VALUE) {
			return new FloatArrayBuffer(size);
		} else {
			return new FloatArrayBuffer2(size);
		}
	}
}
