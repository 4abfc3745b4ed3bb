/*
 * Builds an isosurface from per-cell scalar data on a vertex hexahedron mesh. extractIsovalue
 * consults the pending-work cache, wraps the data set in a ScalarSetView and runs the inherited
 * extraction. processCell receives a cell's ijk, node ids and values, loads that cell's corner
 * coordinates and passes them to the surface mesh. When the iso value, data set and filter are
 * unchanged, the previous surface mesh is returned without recomputation.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

public class VertexSliceExtractor  <InputTopology extends MiTopologyIjk, InputGeometry extends MiGeometryHexahedronIjk>
        extends IsosurfaceExtractorBase<InputTopology, ScalarValueHolder> {
    private MiVolumeMeshVertexHexahedronIjk<InputTopology, InputGeometry> vertexMesh;
    private HexahedronCoords cellCoords;

    @Override
    public StorageLayoutIJK getStorageLayout() {
        return this.vertexMesh.getGeometry().getStorageLayout();
    }

    public VertexSliceExtractor(MiVolumeMeshVertexHexahedronIjk<InputTopology, InputGeometry> mesh) {
        super(mesh);
        // surfaceMesh and pendingWork are inherited fields; they must be set here before any
        // extraction.
        this.surfaceMesh = new SurfaceMeshUnstructured2<>(new InterpolatingEdgeIndexer());
        this.pendingWork = new ValueCachedCellFilter(mesh.getTopology(), mesh.getGeometry());
        this.vertexMesh = mesh;
        this.cellCoords = new HexahedronCoords();
    }

    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractIsovalue(double isoValue, MiScalardSetIjk sds, MiCellFilterIjk filter) {
        // Only PER_CELL binding is handled; any other binding throws UnsupportedOperationException
        // with helper-produced text.
        if (sds.getBinding() == DataBinding.PER_CELL) {
            if (this.pendingWork.isChanged(isoValue, sds) || this.pendingWork.isFilterChanged(filter)) {
                fireBeginCallback(true, true, false);
                // The vertex order is set through a static method rather than on cellCoords, and
                // it is redone before every extraction pass.
                HexahedronCoords.setVertexOrder(this.vertexMesh.getGeometry().getCellStorageLayout());
                ScalarSetView sv = new ScalarSetView(sds, this.mesh.getTopology());
                extractIsovalue(isoValue, sv, filter);
                // The cache is updated only after extraction succeeds, so an exception leaves it
                // stale and the next call recomputes.
                this.pendingWork.update(isoValue, sds, filter);
                fireEndCallback(true, true, false);
            }
            return this.surfaceMesh;
        }
        throw new UnsupportedOperationException(RunningStatistics.decode(""));
    }

    @Override
    public void processCell(int[] ijk, int[] nodes, double[] values, double isoValue) {
        // One HexahedronCoords is reused and overwritten for each cell.
        this.cellCoords.loadCellAt(this.vertexMesh.getGeometry(), ijk);
        // Flat index i + j*numCellsI + k*numCells: with numCellsI = 10 and numCells = 50, cell
        // (2,3,1) gets 2 + 30 + 50 = 82.
        this.cellCoords.setCellIndex(ijk[0] + ijk[1] * this.numCellsI + ijk[2] * this.numCells);
        this.surfaceMesh.addCellIndices(nodes, this.cellCoords, values, isoValue);
    }
}
