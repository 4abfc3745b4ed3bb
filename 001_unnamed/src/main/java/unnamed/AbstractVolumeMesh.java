/*
 * Unstructured volume mesh base whose topology and geometry are public fields set from outside the
 * constructor; rebuild refreshes the topology first and then passes the resulting cell counts to
 * the geometry.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;

public abstract class AbstractVolumeMesh implements MiVolumeMeshUnstructured<MiVolumeCell, MiVolumeTopologyExplicitI<MiVolumeCell>, MiGeometryI>, MutableUnstructuredMesh<MiVolumeCell, MiVolumeTopologyExplicitI<MiVolumeCell>, MiGeometryI>
{
    public LinearVolumeTopology topology;
    public IjkGeometryWrapper geometry;
    
    /**
     * Both parts start null, so topology must be assigned before rebuild is called.
     */
    public AbstractVolumeMesh() {
        this.geometry = null;
        this.topology = null;
    }
    
    @Override
    public MiVolumeTopologyExplicitI<MiVolumeCell> getTopology() {
        return this.topology;
    }
    
    @Override
    public MiGeometryI getGeometry() {
        return this.geometry;
    }
    
    @Override
    public void rebuild() {
        this.topology.rebuild();
        // Geometry may stay null; then only the topology is rebuilt, and the cell counts are never
        // passed on.
        if (this.geometry != null) {
            this.geometry.markCell(this.topology.getNumCellsI(), this.topology.getNumCellsJ(), this.topology.getNumCellsK());
        }
    }
}
