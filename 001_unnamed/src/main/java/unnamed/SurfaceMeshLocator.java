/*
 * Locates the cell of a surface mesh that contains a point, adjusting the cell filter so that dead
 * cells are excluded before findCellContaining runs. getCurrentCell then turns the stored cell id
 * back into a cell.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;

public class SurfaceMeshLocator<Cell extends MiSurfaceCell, Topology extends MiSurfaceTopologyExplicitI<Cell>, Geometry extends MiGeometryI> extends ProbeBase<Cell, Topology, Geometry> {
    @Override
    public MiCell getCurrentCell() {
        long location = getCellId();
        // An id of -1 means no cell was found, which gives null.
        return location == -1 ? null : (mesh.getTopology()).getCell(location);
    }

    @Override
    public boolean setLocation(double[] coord, MiCellFilterI cellFilter) {
        MiCellFilterI filter;
        // dead cells must be skipped, so wrap or replace the given filter
        if ((mesh.getTopology()).hasDeadCells()) {
            // A null filter is replaced by LiveCellFilter3 over the topology. A non-null filter is
            // wrapped in AliveCellFilter.
            if (cellFilter == null) {
                filter = new LiveCellFilter3(mesh.getTopology());
            } else {
                filter = new AliveCellFilter(cellFilter, mesh.getTopology());
            }
        } else {
            // Without dead cells, the caller's filter is used unchanged, even if it is null.
            filter = cellFilter;
        }
        return findCellContaining(coord, filter);
    }

    public SurfaceMeshLocator(MiSurfaceMeshUnstructured<Cell, Topology, Geometry> base) {
        super(base);
    }
}
