package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;

/**
 * Cell cache over a hexahedron IJK mesh that computes the bounding box of each cell.
 *
 * @param <T> The topology type
 * @param <G> The geometry type
 */
public class HexahedronBoundsExtractor<T extends MiHexahedronTopologyExplicitIjk, G extends MiGeometryI> extends IjkCellCache<T> {


    /**
     * The mesh that is cut.
     */
    private MiVolumeMeshHexahedronIjk<T, G> hexMesh;

    /**
     * Constructor
     */
    public HexahedronBoundsExtractor(MiVolumeMeshHexahedronIjk<T, G> mesh, boolean surfaceOnly) {
        super(mesh, surfaceOnly);
        hexMesh = mesh;
        boundsVisitor = new CellBoundsVisitor() {
            @Override
            public void visit(int iCell, int jCell, int kCell, BoundingBox box) {
                MiGeometryI geometry = hexMesh.getGeometry();
                hexMesh.getTopology().getCellNodeIndices(iCell, jCell, kCell, nodeIndices);
                long index = nodeIndices[0];
                double[] coord = geometry.getCoord(index);
                double xMin = coord[0], yMin = coord[1], zMin = coord[2], xMax = coord[0], yMax = coord[1], zMax = coord[2];
                for (int n = 1; n < 8; n += 1) {
                    index = nodeIndices[n];
                    coord = geometry.getCoord(index);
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
                box.set(xMin, yMin, zMin, xMax, yMax, zMax);
            }

            /**
             * Scratch buffer for reading node coordinates.
             */
            private long[] nodeIndices = new long[8];
        };
    }

    /**
     * Get the actual layout of the volumetric topology indices.
     *
     * @return The actual layout of the volumetric topology indices.
     */
    @Override
    public StorageLayoutIJK getStorageLayout3() {
        return hexMesh.getTopology().getStorageLayout();
    }
}
