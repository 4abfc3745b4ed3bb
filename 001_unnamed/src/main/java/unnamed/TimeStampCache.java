/*
 * Remembers the last topology, geometry and filter time stamps so callers can tell whether
 * anything changed since the last update. All three start at -1, and a null filter is both stored
 * and compared as -1, so a check without a filter matches an update that also had none. reset
 * clears only the topology stamp, which makes the combined checks report a change for any topology
 * whose stamp is not -1.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometry;
import com.calnedor.meshvizxlm.mesh.topology.MiTopology;

public class TimeStampCache {

    private long lastTopologyStamp;
    private long lastGeometryStamp;
    private long lastFilterStamp;

    public TimeStampCache() {
        lastTopologyStamp = -1;
        lastFilterStamp = -1;
        lastGeometryStamp = -1;
    }


    public void reset() {
     lastTopologyStamp = -1;

    }

    public boolean isChangedFor(MiTopology topology, MiGeometry geometry) {
        return isChanged(topology, geometry, null);
    }

    /**
     * Reports a change when any one of the three stamps differs from the stored one.
     */
    public boolean isChanged(MiTopology topology, MiGeometry geometry, MiCellFilter filter) {
        long topology1  = topology.getTimeStamp();
        long geometry1  = geometry.getTimeStamp();
        long filter1 = (filter == null) ? -1 : filter.getTimeStamp();
        if (topology1 == lastTopologyStamp && geometry1 == lastGeometryStamp && filter1 == lastFilterStamp) {
            return false;
        } else {
            return true;
        }
    }

    /** Returns true if the geometry has changed */
    public boolean isGeometryChanged(MiGeometry geometry) {
        // Unaffected by reset, which clears only the topology stamp.
        long geometryStamp = geometry.getTimeStamp();
        if (geometryStamp == lastGeometryStamp) {
            return false;
        }
        return true;
    }

    /** Returns true if topology or filter has changed */
    public boolean isTopologyOrFilterChanged(MiTopology topology) {
        return isChangedWithFilter(topology, null);
    }

    /** Returns true if topology or filter has changed */
    public boolean isChangedWithFilter(MiTopology topology, MiCellFilter filter) {
        long topology1  = topology.getTimeStamp();
        long filter1= (filter == null) ? -1 : filter.getTimeStamp();
        if (topology1 == lastTopologyStamp && filter1 == lastFilterStamp) {
            return false;
        } else {
            return true;
        }
    }

    public void updateWithoutFilter(MiTopology topology, MiGeometry geometry) {
        update(topology, geometry, null);
    }

    /** Updates the time stamps.*/
    public void update(MiTopology topology, MiGeometry geometry, MiCellFilter filter) {
        lastTopologyStamp = topology.getTimeStamp();
        lastGeometryStamp  = geometry.getTimeStamp();
        lastFilterStamp= (filter == null) ? -1 : filter.getTimeStamp();
    }
}
