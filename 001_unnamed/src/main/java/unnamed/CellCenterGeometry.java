/*
 * Presents the cell centers of an unstructured mesh as a node geometry, so each cell index serves
 * as a node index. Nothing is cached: each lookup asks the mesh for its current topology, geometry
 * and cell, and the cell computes its center from that geometry.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;

/**
 * Geometry whose node i is the center of cell i of a mesh.
 */
public class CellCenterGeometry<CellT extends MiCell, TopologyT extends MiTopologyExplicitI<CellT>, GeometryT extends MiGeometryI>
        implements MiGeometryI {

    private final MiMeshUnstructuredI<CellT, TopologyT, GeometryT> mesh;

    public CellCenterGeometry(MiMeshUnstructuredI<CellT, TopologyT, GeometryT> mesh) {
        this.mesh = mesh;
    }

    @Override
    public long getTimeStamp() {
        // The stamp is the sum of both stamps, so a change in either one raises it as long as
        // stamps only grow.
        return mesh.getGeometry().getTimeStamp() + mesh.getTopology().getTimeStamp();
    }

    @Override
    public double[] getCoord(long cellIndex) {
        return mesh.getTopology().getCell(cellIndex).getCenter(mesh.getGeometry());
    }
}
