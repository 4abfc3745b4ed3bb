/*
 * Receives edge lengths, one call per length, from CellSizeEstimator walks.
 */
package unnamed;

public interface SizeSink {

    public void accept(double length);
}
