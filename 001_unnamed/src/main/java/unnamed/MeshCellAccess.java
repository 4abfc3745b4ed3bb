package unnamed;

import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;

/**
 * Provides access to the bounding boxes of cells for a source mesh.
 */
public class MeshCellAccess<Cell extends MiCell, Topology extends MiTopologyExplicitI<Cell>, Geometry extends MiGeometryI> {

    private CellSource<Cell, Topology, Geometry> visitor;
    private CellBoundsComputer<Cell, Topology, Geometry> loader;

    /** Tell the cell bounds source to compute its cell bounds. */
    public void visit() {
        visitor.visitCells(this.loader);
    }

    public MeshCellAccess(MiMeshUnstructuredI<Cell,Topology,Geometry> mesh, boolean enableCache) {
        this.loader= new CellBoundsComputer<Cell, Topology, Geometry>(mesh);
        if (enableCache) {
            visitor = new MeshCellAccessArray(this, mesh.getTopology());
        } else {
            visitor = new CellSource<Cell, Topology, Geometry>() {
                private CellBoundsComputer<Cell, Topology, Geometry> loader = null;
                private BoundingBox box = new BoundingBox();

                @Override
                public void visitCells(CellBoundsComputer<Cell, Topology, Geometry> computer) {
                    this.loader= computer;
                }
                @Override
                public BoundingBox getCellPoints(long cellId) {
                    if (loader==null) return null;
                    loader.computeBoundsOfCell(cellId, this.box);
                    return this.box;
                }
                @Override
                public boolean containsPoint(double[] point, long cellId) {
                    BoundingBox bbox = getCellPoints(cellId);
                    return bbox.contains(point[0], point[1], point[2]);
                }
            };
        }
    }

    /**
     * Get the visitor - i.e. the class that knows how to access the cells.
     * @return The visitor for this mesh.
     */
    public CellSource<Cell, Topology, Geometry> getVisitor() {
        return this.visitor;
    }
}
