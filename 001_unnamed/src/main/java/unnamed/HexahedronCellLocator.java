/*
 * Locates points in a vertex-hexahedron IJK mesh by loading a candidate cell's corner coordinates
 * into a cache and testing containment. countCells rebuilds the cell grid and inserts the mesh
 * bounding box only when the topology or geometry has changed. It sets the vertex order for the
 * cell storage layout before the rebuild.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

public class HexahedronCellLocator<T extends MiTopologyIjk, G extends MiGeometryHexahedronIjk> extends PointLocator<T> {
    private MiVolumeMeshVertexHexahedronIjk<T, G> vertexMesh;
    private HexahedronCoordCache coordCache;

    @Override
    public boolean containsPoint(int i, int j, int k, double[] point, double[] ijkF) {
        this.coordCache.loadCell(vertexMesh.getGeometry(), i, j, k);
        return coordCache.containsPoint(point, ijkF);
    }

    @Override
    public StorageLayoutIJK countNodes() {
        return vertexMesh.getGeometry().getStorageLayout();
    }

    @Override
    public void countCells() {
        if (cellSetCache.isChangedFor(vertexMesh.getTopology(), vertexMesh.getGeometry())) {
            HexahedronCoordCache.setVertexOrder(vertexMesh.getGeometry().getCellStorageLayout());
            cellGrid.refresh();
            BoundingBox box = MeshPoints.collectVertexPoints(vertexMesh);
            insertBox(box);
            // Saving state last means that if any step above throws, the cache still reports a
            // change and the next call retries.
            cellSetCache.updateWithoutFilter(vertexMesh.getTopology(), vertexMesh.getGeometry());
        }
    }

    public HexahedronCellLocator(MiVolumeMeshVertexHexahedronIjk<T, G> mesh) {
        super(mesh);
        this.vertexMesh = mesh;
        coordCache = new HexahedronCoordCache();
        // cellGrid must be assigned before countCells, which calls refresh on it.
        cellGrid = new HexahedronBoundsFilter<>(mesh,this.useFlag);
        countCells();
    }
}
