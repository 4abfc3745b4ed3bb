/*
 * Adapts a vertex-hexahedron IJK mesh for an extractor that moves from cell to cell. cellRanges
 * tracks the current cell, and that cell's geometry is loaded on demand to size the next step.
 * Rebuilding the cell indexer first sets the static vertex order for the geometry's storage
 * layout.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometry;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

public class  HexahedronDataSampler<T extends MiTopologyIjk, G extends MiGeometryHexahedronIjk> extends AbstractHexahedronDataExtractor<T> {
    private MiVolumeMeshVertexHexahedronIjk<T, G> mesh;
    private HexahedronCoords cellGeometry;


    public HexahedronDataSampler(MiVolumeMeshVertexHexahedronIjk<T, G> volumeMesh) {
        super(volumeMesh);

        cellRanges = new HexahedronIjkMesh<>(volumeMesh);
        mesh = volumeMesh;
        cellGeometry = new HexahedronCoords();
    }

    @Override
    public MiGeometry getGeometry() {
        return mesh.getGeometry();
    }

    @Override
    public double nextStepLength() {
        int[] ijk = cellRanges.getCellIndex();
        cellGeometry.loadCellAt(mesh.getGeometry(), ijk);
        // The step is stepLengthFactor times the longest edge of the current cell, e.g. a factor
        // of 0.5 and a longest edge of 4 give a step of 2.
        return stepLengthFactor * cellGeometry.getMaxEdgeLength();
    }

    @Override
    public double[] interpolateVector(MiDataSet src, double[] buffer) {
        // buffer is ignored. src must be an MiVec3dSetIjk, otherwise the cast throws
        // ClassCastException.
        return cellRanges.getVec3((MiVec3dSetIjk) src);
    }

    @Override
    public void rebuildCellIndexer() {
        // Runs before the inherited rebuild, so later getMaxEdgeLength calls use this layout.
        HexahedronCoords.setVertexOrder(mesh.getGeometry().getCellStorageLayout());
        super.rebuildCellIndexer();
    }

    @Override
    public StorageLayoutIJK getStorageLayout7() {
        return mesh.getGeometry().getStorageLayout();
    }
}
