package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

/**
 * Geometry whose node coordinates are computed from the hexahedron cells of a topology.
 */
public class VertexCoordinateProvider<T extends MiTopologyIjk, G extends MiGeometryHexahedronIjk> extends IjkGeometryBase<T> {
    /**
     * Extended mesh.
     */
    private final MiVolumeMeshVertexHexahedronIjk<T, G> mesh;
    /**
     * Coordinate array with the vertices of the hexahedron.
     */
    private final HexahedronCoords coordCache;

    /**
     * Constructor.
     * @param mesh The base mesh.
     */
    public VertexCoordinateProvider(MiVolumeMeshVertexHexahedronIjk<T, G> mesh) {
        super(mesh);
        this.mesh = mesh;
        this.coordCache = new HexahedronCoords();
    }

    /**
     * Get the timeStamp of the mesh
     * @return The timeStamp of the mesh
     */
    @Override
    public long getTimeStamp() {
        return mesh.getGeometry().getTimeStamp() + mesh.getTopology().getTimeStamp();
    }

    /**
     * Get the center of the hexahedron associated to the node.
     * @param index The global node index of the new node
     * @return The coordinate of the hexahedron center
     */
    @Override
    public double[] getCoord(long index) {
        indexer.unflatten(index, ijkBuffer);
        coordCache.loadCellAt(mesh.getGeometry(), ijkBuffer);
        return coordCache.getCenter();
    }
}
