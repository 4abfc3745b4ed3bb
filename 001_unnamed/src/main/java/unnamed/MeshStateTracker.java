/*
 * Binds a time stamp cache to the topology and geometry given at construction, so callers can
 * check and save state without passing them again. saveState records the stamps together with a
 * filter, and the change checks compare against that record.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometry;
import com.calnedor.meshvizxlm.mesh.topology.MiTopology;

/**
 * Time stamp cache bound to one topology and one geometry.
 */
public class MeshStateTracker extends TimeStampCache {
    private final MiTopology topology;
    private final MiGeometry geometry;

    public MeshStateTracker(MiTopology topology, MiGeometry geometry) {
        this.topology = topology;
        this.geometry = geometry;
    }

    public void saveState(MiCellFilter filter) {
        update(topology, geometry, filter);
    }

    public boolean isFilterChanged(MiCellFilter filter) {
        return isChangedWithFilter(topology, filter);
    }

    public boolean isGeometryChanged() {
        return isGeometryChanged(geometry);
    }

    /**
     * Calls the base reset; the topology and geometry bound here stay the same.
     */
    public void resetTopologyStamp() {
        reset();
    }
}
