/*
 * Computes the bounding box of a mesh's points for three kinds of mesh. The two IJK variants walk
 * the cells with a CellFrontierWalker in the mesh's storage layout, and a visitor extends a
 * BoundingBox with each live cell's eight corners. One looks up shared node ids in an explicit
 * hexahedron topology, and the other reads per-cell corner coordinates. The unstructured variant
 * loops directly over cells or node ids, and dead cells add nothing.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

public class MeshPoints
{

    public static < 
        T extends MiHexahedronTopologyExplicitIjk, 
        G extends MiGeometryI > 
        BoundingBox collectCellPoints(MiVolumeMeshHexahedronIjk<T, G> mesh) 
    {
        MiHexahedronTopologyExplicitIjk topology = mesh.getTopology();

        // The anonymous visitor keeps its own typed references and a reusable eight-slot node id
        // buffer, so a visit allocates nothing.
        var visitor = new CellVisitor() {

            private final G geometry = mesh.getGeometry();
            private final T topology = mesh.getTopology();
            // Checked once, so meshes without dead cells skip the per-cell isDead test.
            private final boolean hasDead = topology.hasDeadCells();
            private final BoundingBox bounds = new BoundingBox();
            private final long[] nodeIds = new long[8];

            public BoundingBox getBounds()
            {
                return bounds;
            }

            @Override
            public void visit(int[] cellIJK)
            {
                if (hasDead)
                {
                    if (topology.isDead(cellIJK[0], cellIJK[1], cellIJK[2]))
                    {
                        return;
                    }
                } 

                // A shared node is read once for each adjacent cell, and repeating a point leaves
                // the bounds unchanged.
                topology.getCellNodeIndices(cellIJK[0], cellIJK[1], cellIJK[2],
                                            nodeIds);

              
                for (int i = 0; i < 8; ++i)
                {

                    // The coordinates are consumed before the next lookup, so an array the
                    // geometry reuses is still read correctly.
                    double[] xyz = geometry.getCoord(nodeIds[i]);
                    bounds.extend(xyz[0], xyz[1], xyz[2]);
                }
            }
        };

        CellFrontierWalker walker = new CellFrontierWalker(
                topology.getNumCellsI(), topology.getNumCellsJ(),
                topology.getNumCellsK());
        // The visiting order follows the topology's storage layout, and the resulting box does not
        // depend on it.
        walker.walk(visitor, mesh.getTopology().getStorageLayout());

        return visitor.getBounds();
    }

    public static < 
        T extends MiTopologyIjk,
        G extends MiGeometryHexahedronIjk > 
        BoundingBox collectVertexPoints(MiVolumeMeshVertexHexahedronIjk<T, G> mesh) 
    {
        MiTopologyIjk topology = mesh.getTopology();

        var visitor = new CellVisitor() {

            private final G geometry = mesh.getGeometry();
            private final T topology = mesh.getTopology();
            private final boolean hasDead = mesh.getTopology().hasDeadCells();
            private final BoundingBox bounds = new BoundingBox();
            private final double[] coords = new double[24];

            public BoundingBox getBounds()
            {
                return bounds;
            }

            @Override
            public void visit(int[] cellIJK)
            {
                if (hasDead)
                {
                    if (topology.isDead(cellIJK[0], cellIJK[1], cellIJK[2]))
                    {
                        return;
                    }
                }

                // Corners come back as 24 consecutive values, x, y and z per corner, so ci
                // advances by three for each corner.
                geometry.getCellCoords(cellIJK[0], cellIJK[1], cellIJK[2],
                                       coords);
                int ci = 0;
                for (int i = 0; i < 8; ++i)
                {
                    double x = coords[ci++];
                    double y = coords[ci++];
                    double z = coords[ci++];

                    bounds.extend(x, y, z);
                }
            }
        };

        CellFrontierWalker walker = new CellFrontierWalker(
                topology.getNumCellsI(), topology.getNumCellsJ(),
                topology.getNumCellsK());
        // Here the walk order is taken from the geometry's layout rather than the topology's.
        walker.walk(visitor, mesh.getGeometry().getStorageLayout());

        return visitor.getBounds();
    }

    /**
     * Collect all points in a mesh.
     * 
     * @param mesh
     * @return points bounding box
     */
    public static <  C extends MiCell,
                    T extends MiTopologyExplicitI<C>,
                    G extends MiGeometryI > 
                    BoundingBox collectMeshPoints(MiMeshUnstructuredI<C, T, G> mesh)
    {
        G geometry = mesh.getGeometry();
        T topology = mesh.getTopology();

        BoundingBox bounds = new BoundingBox();

        // With dead cells present, points are gathered through live cells only, so a node used
        // only by dead cells is left out.
        if (topology.hasDeadCells())
        {
            long numCells = topology.getNumCells();
            for (long iCell = 0; iCell < numCells; ++iCell)
            {
                if (topology.isDead(iCell))
                {
                    continue;
                }

                C cell = topology.getCell(iCell);
                for (int i = 0; i < cell.getNumNodes(); ++i)
                {
                    long nodeR = cell.getNodeIndex(i);
                    double[] xyz = geometry.getCoord(nodeR);
                    bounds.extend(xyz[0], xyz[1], xyz[2]);
                }
            }
        } else 
        {
            // Without dead cells, every node id in the half-open range [begin, end) is included,
            // even one that no cell uses.
            long beginNodeId = topology.getBeginNodeId();
            long endNodeId = topology.getEndNodeId();

            for (long iNode = beginNodeId; iNode < endNodeId; ++iNode)
            {
                    double[] xyz = geometry.getCoord(iNode);
                    bounds.extend(xyz[0], xyz[1], xyz[2]);
            }
        }
        // An empty mesh returns the box with no extend call applied.
        return bounds;
    }

}
