/*
 * Tracks the value, the data set time stamp and the cell filter last recorded by update. isChanged
 * uses them to report when the value or the data set differs.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometry;
import com.calnedor.meshvizxlm.mesh.topology.MiTopology;

public class ValueCachedCellFilter extends MeshStateTracker {
    private long cachedTimeStamp;
    private double cachedValue;


    public ValueCachedCellFilter(MiTopology topology, MiGeometry geometry) {
        super(topology, geometry);
        // A stored stamp of -1 and a random starting value make a match before the first update
        // unlikely.
        cachedTimeStamp = -1L;
        cachedValue = Math.random();
    }

    public boolean isChanged(double isoValue, MiDataSet dataset) {
        // The filter saved by update is not consulted here.
        return cachedValue != isoValue || isTimeStampChanged(dataset);
    }

    public boolean isTimeStampChanged(MiDataSet dataset) {
        return cachedTimeStamp != dataset.getTimeStamp();
    }

    public void update(double isoValue, MiDataSet dataset, MiCellFilter filter) {
        saveState(filter);
        cachedValue = isoValue;
        cachedTimeStamp = dataset.getTimeStamp();
    }
}
