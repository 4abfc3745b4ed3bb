/*
 * Treats the inherited buffer as a stream of ints: getIntValue reads the next int from it and
 * setIntValue writes the next one.
 */
package unnamed;

public class ByteBufferIntStream extends ByteBufferArray implements IntHolder {
    @Override
    public void setIntValue(int value) {
        // With no buffer, both accessors throw IndexOutOfBoundsException instead of failing on
        // null.
        if (buffer == null) {
            throw new IndexOutOfBoundsException();
        }
        buffer.putInt(value);
    }

    @Override
    public int[] getIntValues() {
        return null;
    }

    @Override
    public int getIntValue() {
        if (buffer == null) {
            throw new IndexOutOfBoundsException();
        }
        return buffer.getInt();
    }

    public ByteBufferIntStream(ByteBufferIntStream buffer) {
        super(buffer);
    }

    public ByteBufferIntStream(int size) {
        // Each element takes Integer.SIZE/8 = 4 bytes.
        super(size, Integer.SIZE/8);
    }
}
