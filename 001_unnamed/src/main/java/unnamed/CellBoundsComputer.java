/*
 * Computes the axis-aligned bounding box of one cell of an unstructured mesh from its node
 * coordinates. The constructor takes the mesh's topology and geometry once. computeBoundsOfCell
 * looks a cell up by id in that topology and hands it to computeBounds. computeBounds reads each
 * node's coordinates through the stored geometry and writes the result into a BoundingBox the
 * caller supplies.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;

public class CellBoundsComputer<Cell extends MiCell, Topology extends MiTopologyExplicitI<Cell>, Geometry extends MiGeometryI> {
    public void computeBounds(MiCell cell, BoundingBox bounds) {
        int nodes = cell.getNumNodes();
        // A cell with no nodes has no extent, so the box is reset rather than set.
        if (nodes == 0) {
            bounds.reset();
        } else {
            // Node 0 seeds both the minimum and the maximum corner, so the loop starts at 1. Each
            // coordinate array is read at indexes 0, 1 and 2.
            long nodeIndex = cell.getNodeIndex(0);
            double[] coord = geometry.getCoord(nodeIndex);
            double xMin = coord[0];
            double yMin = coord[1];
            double zMin = coord[2];
            double xMax = coord[0];
            double yMax = coord[1];
            double zMax = coord[2];
            // Example: nodes (0,0,0) and (2,-1,5) give minimum (0,-1,0) and maximum (2,0,5).
            for(int i = 1; i < nodes; ++i) {
                nodeIndex = cell.getNodeIndex(i);
                coord = geometry.getCoord(nodeIndex);
                if (xMin > coord[0]) {
                    xMin = coord[0];
                }
                if (yMin > coord[1]) {
                    yMin = coord[1];
                }
                if (zMin > coord[2]) {
                    zMin = coord[2];
                }
                if (xMax < coord[0]) {
                    xMax = coord[0];
                }
                if (yMax < coord[1]) {
                    yMax = coord[1];
                }
                if (zMax < coord[2]) {
                    zMax = coord[2];
                }
            }
            bounds.set(xMin, yMin, zMin, xMax, yMax, zMax);
        }
    }

    public void computeBoundsOfCell(long cellId, BoundingBox bounds){
        MiCell cell = topology.getCell(cellId);
        computeBounds(cell, bounds);
    }

    /**
     * Topology and geometry are fetched here once, and later calls use these references rather
     * than asking the mesh again.
     */
    public CellBoundsComputer(MiMeshUnstructuredI<Cell, Topology, Geometry> mesh) {
        topology = mesh.getTopology();
        geometry = mesh.getGeometry();
    }

    private MiGeometryI geometry;
    private MiTopologyExplicitI<Cell> topology;
}
