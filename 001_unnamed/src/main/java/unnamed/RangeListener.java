package unnamed;

/**
 * Listener over ranges of consecutive node indices.
 */
public interface RangeListener {

    /**
     * Return true if this set of consecutive node index is valid to their own purpose.
     * @param first The first index
     * @param after The after the last index.
     * @return true if the range should be accepted or skipped.
     */
    public boolean accept(long first, long after);

    /**
     * Reset the state (or accepted ranges) associated to the listener
     */
    public void reset();

    /**
     * Do something in response to the range being processed.
     * @param firstPoint The first index
     * @param afterPoint The index after the last one
     */
    public void onRange(long firstPoint, long afterPoint);
}
