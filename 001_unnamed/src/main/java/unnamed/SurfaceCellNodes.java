/*
 * Polygon cell view that looks up its surface cell in the topology by id on every call. Its node
 * count and node indices therefore follow whatever cell the topology holds at that id.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;

public class SurfaceCellNodes<Cell extends MiSurfaceCell> extends PolygonCell2 {
    public MiSurfaceTopologyExplicitI<Cell> topology;

    @SuppressWarnings("unchecked")
    @Override
    public long getNodeIndex(int faceNodeIndex) {
        return getCell().getNodeIndex(faceNodeIndex);
    }

    /**
     * The id is stored by the base constructor and read later as cellId by getCell.
     */
    public SurfaceCellNodes(MiSurfaceTopologyExplicitI<Cell> topology, long cellID) {
        super(cellID);
        this.topology = topology;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getNumNodes() {
        return getCell().getNumNodes();
    }

    @SuppressWarnings("unchecked")
    public Cell getCell() {
        return topology.getCell(cellId);
    }
}
