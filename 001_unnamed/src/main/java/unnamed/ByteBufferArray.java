/*
 * Wraps a direct, native-order ByteBuffer of fixed-size elements and exposes it through
 * StateHolder. getCount derives the element count from capacity, setCount moves the position to a
 * given element, and advance rewinds the buffer for the next pass. A null buffer, used when size
 * is zero, reads as zero elements and never ready.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class ByteBufferArray implements StateHolder {
    
    public ByteBuffer buffer;
    public int elementSize;
    
    @Override
    public boolean isReady() {
        if (buffer != null) {
            return buffer.hasRemaining();
        }
        return false;
    }

    @Override
    public void advance() {
        if (buffer != null) {
            buffer.rewind();
        }
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    @Override
    public int getCount() {
        if (buffer == null) {
            return 0;
        }
        // Counts from capacity, not position or limit; a 48-byte buffer with elementSize 12 gives
        // 4.
        return buffer.capacity() / elementSize;
    }

    @Override
    public void setCount(int count) {
        if (buffer != null) {
            // Position is in bytes, so count 3 with elementSize 12 moves it to byte 36; isReady
            // then reports whether bytes remain past that point.
            buffer.position(count * elementSize);
        }
    }

    @Override
    public boolean isDone() {
        return true;
    }

    public ByteBufferArray(int size, int elementSize) {
        this.elementSize = elementSize;
        if (size == 0) {
            buffer = null;
        }
        else {
            int bytes = size * elementSize;
            if (buffer == null || buffer.capacity() != bytes) {
                buffer = ByteBuffer.allocateDirect(bytes);
                buffer.order(ByteOrder.nativeOrder());
            }
        }
    }

    public ByteBufferArray(ByteBufferArray other) {
        elementSize = other.elementSize;
        if (other.buffer == null) {
            buffer = null;
        }
        else {
            buffer = ByteBuffer.allocateDirect(other.buffer.capacity());
            buffer.order(ByteOrder.nativeOrder());
            // Rewinding moves the source position to zero so put copies from its start up to its
            // limit; the source's position changes as a side effect.
            other.buffer.rewind();
            buffer.put(other.buffer);
        }
    }

}
