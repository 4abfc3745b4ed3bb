/*
 * Extracts a surface from an unstructured surface mesh, optionally limited by a cell filter and a
 * cell index range. addCellRange clamps each range to the topology's cell count and stores it, but
 * extractSurface and extractScalars read only the first stored range. extractSurface rebuilds the
 * extract only when the MeshStateTracker reports a filter change. It goes through
 * FilteredSourceHelper when a filter or range applies and wraps the mesh directly otherwise,
 * enclosing the work in begin and end callbacks. Adding ranges, or clearing a non-empty list,
 * resets the tracker's topology stamp.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorUnstructured;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.ArrayList;

public class SurfaceCellRangeExtractor<Cell extends MiSurfaceCell, Topology extends MiSurfaceTopologyExplicitI<Cell>, Geometry extends MiGeometryI> extends SurfaceExtractor implements MiExtractorUnstructured {
    private MiSurfaceMeshUnstructured<Cell, Topology, Geometry> mesh;
    private FilteredSourceHelper<Cell, Topology, Geometry> filteredSource;
    private SubsetScalarSet<Cell> scalarSet;
    private ArrayList<long[]> cellRanges = new ArrayList<>();
    private MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extract;
    /**
     * Records the topology, geometry and filter state that extractSurface compares against to
     * decide whether to rebuild.
     */
    public MeshStateTracker tracker;

    @Override
    public void clearCellRanges() {
        // Clearing an already empty list leaves the stamp unchanged.
        if (!this.cellRanges.isEmpty()) {
            this.cellRanges.clear();
            this.tracker.resetTopologyStamp();
        }
    }

    @Override
    public MeXScalardSetI extractScalars(MiScalardSetI scalarSet) {
        long[] cellRange = this.cellRanges.isEmpty() ? null : this.cellRanges.get(0);
        // Rebinds and returns the same SubsetScalarSet object on every call, so a set returned
        // earlier now reflects the newest binding.
        this.scalarSet.bind(scalarSet, cellRange);
        return this.scalarSet;
    }

    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSurface(MiCellFilterI cellFilter) {
        if (this.tracker.isFilterChanged(cellFilter)) {
            this.fireBeginCallback(true, true, false);
            long[] cellRange = this.cellRanges.isEmpty() ? null : this.cellRanges.get(0);
            // Only when there is neither a filter nor a range is the whole mesh wrapped without
            // filtering.
            if (cellFilter != null || cellRange != null) {
                this.filteredSource.updateRange(cellFilter, cellRange);
                this.extract = ExtractedSurfaceMesh.fromUnstructured(this.filteredSource);
            } else {
                this.extract = ExtractedSurfaceMesh.fromUnstructured(this.mesh);
            }

            // The state is saved after the rebuild, so an unchanged filter on the next call
            // returns the same extract.
            this.tracker.saveState(cellFilter);
            this.fireEndCallback(true, true, false);
        }

        return this.extract;
    }

    @Override
    public void addCellRange(long min, long max) {
        long[] cellRange = new long[2];
        long cellCount = ((MiSurfaceTopologyExplicitI)this.mesh.getTopology()).getNumCells();
        // -1 leaves that end open, meaning the first cell here and the cell count below.
        if (min == -1L) {
            cellRange[0] = 0L;
        } else {
            // Example: with 100 cells, min -5 and max 250 give [0, 100], since only -1 means an
            // open end and other values are clamped.
            cellRange[0] = Math.min(cellCount, Math.max(0L, min));
        }

        if (max == -1L) {
            cellRange[1] = cellCount;
        } else {
            cellRange[1] = Math.min(cellCount, Math.max(0L, max));
        }

        // An inverted range such as min 80 and max 20 becomes the empty range [0, 0].
        if (cellRange[0] > cellRange[1]) {
            cellRange[0] = 0L;
            cellRange[1] = 0L;
        }

        this.cellRanges.add(cellRange);
        this.tracker.resetTopologyStamp();
    }

    public SurfaceCellRangeExtractor(MiSurfaceMeshUnstructured<Cell, Topology, Geometry> mesh) {
        this.tracker = new MeshStateTracker(mesh.getTopology(), mesh.getGeometry());
        this.filteredSource = new FilteredSourceHelper<>(mesh);
        this.extract = null;
        // Starts with no source; extractScalars binds one on each call.
        this.scalarSet = new SubsetScalarSet<>(null, (MiSurfaceTopologyExplicitI)mesh.getTopology());
        this.mesh = mesh;
    }
}
