/*
 * Wraps one float array with a single cursor that both reading and writing advance. getValue and
 * setValue each use the slot at position and then increment it, and isReady reports whether the
 * cursor is still inside the array. advance resets the cursor to zero and setCount moves it to any
 * index. getCount reports the array length, not the cursor.
 */
package unnamed;

import java.util.Arrays;

public class FloatArrayBuffer implements FloatHolder {

    public float[] values;

    public int position;

    @Override
    public void setCount(int count) {
        position = count;
    }


    @Override
    public int getCount() {
        if (this.values == null) {
            return 0;
        } else {
            return values.length;
        }
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public boolean isReady() {
        if (values == null) {
            return false;
        }
        return (position < values.length);
    }


    @Override
    public void advance() {
        position = 0 ;
    }

    @Override
    public float getValue() {
        if (values == null) {
            throw new IndexOutOfBoundsException();
        }

        // Reading at position equal to the length throws from the array access, so callers check
        // isReady first.
        return values[position++];
    }

    @Override
    public float[] getValues() {
        return values;
    }

    @Override
    public void setValue(float value) {
        if (values == null) {
            throw new IndexOutOfBoundsException();
        }

        values[position++] = value;
    }

    public FloatArrayBuffer(int length) {
        if (length == 0) {
            values = null;
        }

        // After this check values is never null, so a length of 0 yields an empty array.
        if ((values == null) || (values.length != length)) {
            values = new float[length];
        }
        position = 0;
    }

    /**
     * Copies the array contents and restarts the cursor at 0 rather than copying the source's
     * position.
     */
    public FloatArrayBuffer(FloatArrayBuffer that) {
        this.values = ( that.values == null) ? null : Arrays.copyOf(that.values,that.values.length);
        this.position = 0;
    }
}
