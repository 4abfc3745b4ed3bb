/*
 * Extracts an unstructured surface from a curvilinear IJ surface mesh, optionally restricted to a
 * stored IJ cell range and a cell filter. addCellRange clamps and stores ranges, but extraction
 * and the scalar view use only the first stored range. A MeshStateTracker decides whether new work
 * is needed: range changes reset its topology stamp, and extractSurface rebuilds only when the
 * tracker reports a change, then saves the filter state. The last rebuilt result is kept in
 * extractedMesh and returned again until the next change.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryIj;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.ArrayList;

public class CellRangeSurfaceMesh<Topology extends MiTopologyIj, Geometry extends MiGeometryIj> extends CurvilinearSurfaceExtractor {

    private MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractedMesh;
    private ArrayList<long[]> cellRanges;
    private CurvilinearSurfaceMesh2<Topology, Geometry> filteredGeometry;
    private MiSurfaceMeshCurvilinear<Topology, Geometry> sourceMesh;
    private CellRangeScalarSet scalarView;
    public MeshStateTracker topologyView;

    /**
     * Bounds arrive as iMin, jMin, iMax, jMax but are stored as {iMin, iMax, jMin, jMax}; -1 on
     * any side means unbounded on that side.
     */
    @Override
    public void addCellRange(long iMin, long jMin, long iMax, long jMax) {
        long[] range = new long[4];

        long maxX = sourceMesh.getTopology().getNumCellsI();
        long maxY = sourceMesh.getTopology().getNumCellsJ();
        
        if (iMin == -1) {
            range[0] = 0;
        }
        else {
            // Each bound is clamped into [0, cell count]; with 10 cells in I, iMin 15 becomes 10
            // and iMin -5 becomes 0.
            range[0] = Math.min(maxX, Math.max(0, iMin));
        }
        if (iMax == -1) {
            range[1] = maxX;
        }
        else {
            range[1] = Math.min(maxX, Math.max(0, iMax));
        }
        
        if (jMin == -1) {
            range[2] = 0;
        }
        else {
            range[2] = Math.min(maxY, Math.max(0, jMin));
        }
        if (jMax == -1) {
            range[3] = maxY;
        }
        else {
            range[3] = Math.min(maxY, Math.max(0, jMax));
        }
        
        // An inverted range collapses to the empty range 0..0, so iMin 7 with iMax 3 is stored as
        // 0, 0.
        if (range[0] > range[1]) {
            range[0] = 0;
            range[1] = 0;
        }
        if (range[2] > range[3]) {
            range[2] = 0;
            range[3] = 0;
        }
        
        cellRanges.add(range);
        // Resetting the stamp makes the next extractSurface rebuild even when the filter is
        // unchanged.
        topologyView.resetTopologyStamp();
    }
    
    @Override
    public void clearCellRanges() {
        // The stamp is reset only when something was removed, so clearing an empty list does not
        // force a rebuild.
        if (!cellRanges.isEmpty()) {
            cellRanges.clear();
            topologyView.resetTopologyStamp();
        }
    }

    @Override
    public MeXScalardSetI extractScalarSet(MiScalardSetIj dataSet) {
        long[] cellRange;
        if (cellRanges.isEmpty()) {
            cellRange = null;
        }
        else {
            cellRange = cellRanges.get(0);
        }

        // The same scalarView object is rebound and returned on every call, so a view returned
        // earlier now reads from this dataSet and range.
        scalarView.setSource(dataSet, cellRange);
        return scalarView;
    }

    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI>
      extractSurface(MiCellFilterIj cellFilter) {
        long[] range1;

        if(topologyView.isFilterChanged(cellFilter)) {
            // The rebuild is bracketed by begin and end callbacks carrying the same three flags.
            fireBeginCallback(true, true, false);
            if (cellRanges.isEmpty()) {
                range1 = null;
            }
            else {
                range1 = cellRanges.get(0);
            }
            // The filtered geometry is used only when there is a filter or a range; otherwise the
            // source mesh is converted directly.
            if ((cellFilter != null) || (range1 != null)) {
                filteredGeometry.setCellNodes(cellFilter, range1);
                extractedMesh = ExtractedSurfaceMesh.fromCurvilinear(filteredGeometry);
            }
            else {
                extractedMesh = ExtractedSurfaceMesh.fromCurvilinear(sourceMesh);
            }
            topologyView.saveState(cellFilter);
            fireEndCallback(true, true, false);
        }

        return extractedMesh;
    }

    /**
     * The scalar view starts with no data set; extractScalarSet binds one on each call.
     */
    public CellRangeSurfaceMesh(MiSurfaceMeshCurvilinear<Topology, Geometry> surfaceMeshCurvilinear) {
        cellRanges = new ArrayList<long[]>();
        topologyView = new MeshStateTracker(surfaceMeshCurvilinear.getTopology(), surfaceMeshCurvilinear.getGeometry());
        filteredGeometry = new CurvilinearSurfaceMesh2<>(surfaceMeshCurvilinear);
        extractedMesh = null;
        scalarView = new CellRangeScalarSet(null, surfaceMeshCurvilinear.getTopology());
        sourceMesh = surfaceMeshCurvilinear;
    }

}
