/*
 * Collects every sampled edge length in a RunningStatistics and reports the size as the mean minus
 * stdDev(true), clamped at zero. scanCells does nothing, so no pre-pass sets anything up.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;

public class RangeSizeEstimator extends CellSizeEstimator {

    private RunningStatistics accumulator;

    {
        accumulator = new RunningStatistics();
    }
    public double getMinValue() {
        return accumulator.stdDev(true);
    }
    public double getMaxValue() {
        return accumulator.getLastMean();
    }

    @Override
    public void onLength(double l) {
        accumulator.add(l);
    }

    @Override
    public float getSize() {
        double mean = accumulator.getLastMean();
        double dev = accumulator.stdDev(true);

        // For example, mean 5 and deviation 2 give 3, while mean 1 and deviation 3 give 0.
        return (float) Math.max(0, mean - dev);
    }

    public RangeSizeEstimator(MiGeometryI geometry) {
        super(geometry);
    }

    @Override
    public <C extends MiCell> void scanCells(MiTopologyExplicitI<C> topology) {
    }

}
