/*
 * Stores three doubles in one array that every operation updates in place.
 */
package unnamed;

/**
 * Three-component double-precision vector accumulator supporting weighted arithmetic.
 */
public class Vector3d implements ValueAccumulator<double[]> {

    private double[] components;

    public Vector3d(double x, double y, double z) {
        components = new double[] {x, y, z};
    }

    /**
     * Returns the backing array itself, so writes by the caller change this vector.
     */
    @Override
    public double[] get() {
        return components;
    }

    /**
     * Only the first three entries of values are read; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public void set(double[] values) {
        components[0] = values[0];
        components[1] = values[1];
        components[2] = values[2];
    }

    @Override
    public void add(double[] values) {
        components[0] += values[0];
        components[1] += values[1];
        components[2] += values[2];
    }

    /**
     * Scales the current components rather than storing a weight: (2, 4, 6) with weight 0.5
     * becomes (1, 2, 3).
     */
    @Override
    public void setWeight(double weight) {
        components[0] *= weight;
        components[1] *= weight;
        components[2] *= weight;
    }

    /**
     * Example: (1, 2, 3) plus (2, 0, 4) at weight 0.5 becomes (2, 2, 5).
     */
    @Override
    public void addWeighted(double[] values, double weight) {
        components[0] += values[0] * weight;
        components[1] += values[1] * weight;
        components[2] += values[2] * weight;
    }
}
