/*
 * Keeps an axis-aligned box as six doubles that start at positive and negative infinity, so the
 * first extend call collapses the box onto that point and later calls only grow it. Emptiness is
 * judged by the X axis alone. The point and box tests use inclusive bounds and fail for any finite
 * input while the box is in its reset state.
 */
package unnamed;

import com.calnedor.meshvizxlm.internal.StringUtils;

/**
 * Axis-aligned bounding box [minX, maxX] x [minY, maxY] x [minZ, maxZ] in 3D space.
 * A box with minX > maxX is considered empty/uninitialized.
 */
public final class BoundingBox {

    private double minX;
    private double minY;
    private double minZ;
    private double maxX;
    private double maxY;
    private double maxZ;

    public BoundingBox() {
        minX = Double.POSITIVE_INFINITY;
        minY = Double.POSITIVE_INFINITY;
        minZ = Double.POSITIVE_INFINITY;
        maxX = Double.NEGATIVE_INFINITY;
        maxY = Double.NEGATIVE_INFINITY;
        maxZ = Double.NEGATIVE_INFINITY;
    }

    /**
     * No ordering check is made, so passing minX greater than maxX gives a box that isEmpty
     * reports as empty.
     */
    public BoundingBox(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    public final boolean isEmpty() {
        return minX > maxX;
    }

    public final void reset() {
        minX = Double.POSITIVE_INFINITY;
        minY = Double.POSITIVE_INFINITY;
        minZ = Double.POSITIVE_INFINITY;
        maxX = Double.NEGATIVE_INFINITY;
        maxY = Double.NEGATIVE_INFINITY;
        maxZ = Double.NEGATIVE_INFINITY;
    }

    public final void set(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    /**
     * Example: after reset, extend(1, 2, 3) sets both min and max to (1, 2, 3); a following
     * extend(0, 5, 3) gives min (0, 2, 3) and max (1, 5, 3).
     */
    public final void extend(double x, double y, double z) {
        if (x < minX) minX = x;
        if (y < minY) minY = y;
        if (z < minZ) minZ = z;
        if (x > maxX) maxX = x;
        if (y > maxY) maxY = y;
        if (z > maxZ) maxZ = z;
    }

    public final boolean contains(double x, double y, double z) {
        return x >= minX && y >= minY && z >= minZ
                && x <= maxX && y <= maxY && z <= maxZ;
    }

    public final boolean containsArray(double[] point) {
        return point[0] >= minX && point[1] >= minY && point[2] >= minZ
                && point[0] <= maxX && point[1] <= maxY && point[2] <= maxZ;
    }

    /**
     * Boxes that only touch count as intersecting because every comparison is inclusive; only the
     * other box is tested for emptiness here.
     */
    public final boolean intersects(BoundingBox other) {
        if (other.isEmpty()) {
            return false;
        }
        return other.maxX >= minX && other.maxY >= minY && other.maxZ >= minZ
                && other.minX <= maxX && other.minY <= maxY && other.minZ <= maxZ;
    }

    public final double getMinX() { return minX; }
    public final double getMinY() { return minY; }
    public final double getMinZ() { return minZ; }
    public final double getMaxX() { return maxX; }
    public final double getMaxY() { return maxY; }
    public final double getMaxZ() { return maxZ; }

    /**
     * Builds a fresh array on each call, so changing the result leaves the box unchanged.
     */
    public final double[] getMin() {
        return new double[]{ minX, minY, minZ };
    }

    public final double[] getMax() {
        return new double[]{ maxX, maxY, maxZ };
    }

    @Override
    public String toString() {
        // The literal pieces around the StringUtils-formatted coordinates come from
        // RunningStatistics.decode; an empty box prints one decoded piece and no numbers.
        StringBuffer buffer = new StringBuffer();
        if (isEmpty()) {
            buffer.append(RunningStatistics.decode(""));
        } else {
            buffer.append(RunningStatistics.decode(""));
            buffer.append(StringUtils.format(minX));
            buffer.append(RunningStatistics.decode(""));
            buffer.append(StringUtils.format(minY));
            buffer.append(RunningStatistics.decode(""));
            buffer.append(StringUtils.format(minZ));
            buffer.append(RunningStatistics.decode(""));
            buffer.append(RunningStatistics.decode(""));
            buffer.append(StringUtils.format(maxX));
            buffer.append(RunningStatistics.decode(""));
            buffer.append(StringUtils.format(maxY));
            buffer.append(RunningStatistics.decode(""));
            buffer.append(StringUtils.format(maxZ));
            buffer.append(RunningStatistics.decode(""));
        }
        return buffer.toString();
    }
}
