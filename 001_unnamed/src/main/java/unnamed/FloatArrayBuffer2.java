/*
 * Float holder over an inherited byte buffer that writes and reads one float per call through
 * relative putFloat and getFloat.
 */
package unnamed;

public class FloatArrayBuffer2 extends ByteBufferArray implements FloatHolder {
    @Override
    public void setValue(float value) {
        // A missing buffer is reported as an index error rather than a null dereference.
        if (buffer == null) {
            throw new IndexOutOfBoundsException();
        }
        buffer.putFloat(value);
    }

    @Override
    public float[] getValues() {
        return null;
    }

    @Override
    public float getValue() {
        if (buffer == null) {
            throw new IndexOutOfBoundsException();
        }
        return buffer.getFloat();
    }

    public FloatArrayBuffer2(FloatArrayBuffer2 buffer) {
        super(buffer);
    }

    public FloatArrayBuffer2(int size) {
        // Each element takes Float.SIZE/8 = 4 bytes.
        super(size, Float.SIZE/8);
    }
}
