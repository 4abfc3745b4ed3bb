package unnamed;

import java.util.Arrays;

/**
 * A mutable array of long values.
 */
public class LongArrayList extends ResettableCounter {
    private long[] values;

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        if (count == 0) {
            buffer.append(RunningStatistics.decode(""));
        }
        else {
            buffer.append(RunningStatistics.decode(""));
            for (int i = 0; i < count; i++) {
                buffer.append(values[i]);
                buffer.append(RunningStatistics.decode(""));
            }
            buffer.append(RunningStatistics.decode(""));
        }
        return buffer.toString();
    }

    /**
     * Constructor with an initial capacity.
     * @param capacity The initial capacity
     */
    public LongArrayList(int capacity) {
        values = new long[capacity];
    }

    /**
     * Get the number of elements in the array.
     * @return The number of elements in the array
     */
    @Override
    public int getCount() {
        return count;
    }

    /**
     * Get the value at a specified index.
     * @param index The element index
     * @return The typed value
     */
    public long get(int index) {
        return values[index];
    }

    /**
     * Add a new long value at the end of the array.
     * @param value The new value
     */
    public void add(long value) {
        // If the array does not have space, increase the capacity with the factor 3/2
        if (count >= values.length) {
            // The array grow with at least 50 per cent
            int least = (values.length * 3 / 2) + 1;
            values = Arrays.copyOf(values, least);
        }
        values[count] = value;
        count += 1;
    }
}
