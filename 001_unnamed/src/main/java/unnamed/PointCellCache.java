/*
 * Remembers the probe point, two values and the cell filter from the last update, so that
 * hasChanged can tell whether any of them differ.
 */
package unnamed;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometry;
import com.calnedor.meshvizxlm.mesh.topology.MiTopology;

import java.util.Arrays;

public class PointCellCache extends MeshStateTracker {

    public void update(SbVec3d point, double isoValue, double mapValue, MiCellFilter cellFilter) {
        saveState(cellFilter);
        // The coordinates are copied into a new array, so later edits to the caller's point don't
        // alter the stored copy.
        lastPoint = new double[3];
        lastPoint[0] = point.array[0];
        lastPoint[1] = point.array[1];
        lastPoint[2] = point.array[2];
        lastValue = isoValue;
        lastThreshold = mapValue;
    }

    public PointCellCache(MiTopology topology, MiGeometry geometry) {
        super(topology, geometry);
        lastThreshold = Double.NEGATIVE_INFINITY;
    }

    public boolean hasChanged(SbVec3d point, double newIsoVal, double newMapVal, MiCellFilter mask) {
        // Before the first update, lastPoint is null, so Arrays.equals is false for a non-null
        // point array and a change is reported.
        return newIsoVal != lastValue || newMapVal != lastThreshold || isFilterChanged(mask) || !Arrays.equals(point.array, lastPoint);
    }

    private double lastThreshold;
    private double lastValue = Double.NEGATIVE_INFINITY;
    private double[] lastPoint = null;
}
