/*
 * Wraps an int array read and written through a single cursor, position. Each get or set uses the
 * slot at the cursor and then moves it on by one; advance sets it back to zero. isReady reports
 * whether the cursor still lies inside the array.
 */
package unnamed;

import java.util.Arrays;

public class IntArrayBuffer implements IntHolder {

    public int[] values;

    public int position;

    @Override
    public void setCount(int count) {
        position = count;
    }

    /**
     * Returns the array length, not the cursor position.
     */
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
    public int getIntValue() {
        if (values == null) {
            throw new IndexOutOfBoundsException();
        }

        // Reading past the end throws ArrayIndexOutOfBoundsException from the array access itself.
        return values[position++];
    }

    @Override
    public int[] getIntValues() {
        return values;
    }

    @Override
    public void setIntValue(int value) {
        if (values == null) {
            throw new IndexOutOfBoundsException();
        }

        values[position++] = value;
    }

    public IntArrayBuffer(int length) {
        values = new int[length];
        position = 0;
    }

    public IntArrayBuffer(IntArrayBuffer that) {
        // Copies the values; the copy's cursor starts at 0.
        this.values = ( that.values == null) ? null : Arrays.copyOf(that.values,that.values.length);
        this.position = 0;
    }
}
