package unnamed;

/**
 * Pair of coordinates values
 */
public class VertexPair implements IdCounterMutable {
    /**
     * The first point.
     */
    private Point3d first;

    /**
     * the second point.
     */
    private Point3d second;

    /**
     * A value bound to the pair by an external object.
     */
    private long timeStamp;

    /**
     * Call the toString method of the points to create a String.
     * @return The description of the pair
     */
    @Override
    public String toString() {
        return "[" + this.second.toString() + ", " + this.first.toString() + "]";
    }

    /**
     * Constructor
     */
    public VertexPair() {
        second = new Point3d();
        first = new Point3d();
        timeStamp = -1;
    }

    /**
     * Set the first point of the pair.
     * @param first The first point
     */
    public void setFirst(Point3d first) {
        this.first = first;
    }

    /**
     * Check if this pair is a reflection of another pair. If the points are equal in the same order, the pairs are
     * the same. If the points are equal in inverse order, the pairs are the same. Otherwise, the pairs are different.
     * @param other The other pair
     * @return A boolean value that indicates if the pairs are the same(true) or difference(false)
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        else if (other instanceof VertexPair) {
            VertexPair pair = (VertexPair)other;
            return second.equals(pair.second) && first.equals(pair.first) || second.equals(pair.first) && first.equals(pair.second);
        }
        else {
            return false;
        }
    }

    /**
     * Get the first point of the pair.
     * @return The first point
     */
    public Point3d getFirst() {
        return first;
    }

    /**
     * Get the integer number that can indicate order or association with other object.
     * @return The indicator
     */
    @Override
    public long getValue() {
        return timeStamp;
    }

    /**
     * Get the order-independent hash code as the sum of the points hash codes
     * @return The hash code
     */
    @Override
    public int hashCode() {
        return second.hashCode() + first.hashCode();
    }

    /**
     * Set the second point of the pair.
     * @param second The second point
     */
    public void setSecond(Point3d second) {
        this.second = second;
    }

    /**
     * Set the integer number that can indicate order or association with other object.
     * @param value The indicator
     */
    @Override
    public void setValue(long value) {
        this.timeStamp = value;
    }

    /**
     * Get the second point of the pair.
     * @return The second point
     */
    public Point3d getSecond() {
        return second;
    }
}
