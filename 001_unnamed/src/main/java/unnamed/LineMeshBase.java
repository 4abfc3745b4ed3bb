/*
 * Serves as a base for unstructured line meshes whose topology is a LineTopologyAdapter around
 * another topology, in which each cell i joins nodes i and i+1.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiLineMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiLineCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiLineTopologyExplicitI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyI;

public abstract class LineMeshBase implements MiLineMeshUnstructured<MiLineCell,MiLineTopologyExplicitI<MiLineCell>,MiGeometryI> {
    public LineTopologyAdapter lineCells;

    public LineMeshBase(MiTopologyI topology) {
        this.lineCells= new LineTopologyAdapter(topology);
    }

    /**
     * Call this after the wrapped topology's cell count changes, so the adapter recomputes its end
     * node id.
     */
    public void refresh() {
        this.lineCells.updateEndNodeId();
    }

    @Override
    public MiLineTopologyExplicitI<MiLineCell> getTopology() {
        return this.lineCells;
    }
}
