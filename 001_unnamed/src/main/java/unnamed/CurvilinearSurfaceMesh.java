/*
 * Extracts the outline of an IJ surface mesh as line cells. A cell counts as extracted when it
 * lies inside the first range, is alive, and is accepted by the filter (a null filter accepts
 * every cell). Each side of an extracted cell whose neighbour is not extracted becomes one line
 * that keeps the id of its cell. extractCell rebuilds only when the topology, the filter or the
 * geometry has changed since the last update, and it wraps the rebuild in begin and end callbacks.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJ;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryIj;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

import java.util.ArrayList;

/**
 * Outline of a curvilinear surface: the cell edges whose neighbour cell is not extracted.
 */
public class CurvilinearSurfaceMesh<T extends MiTopologyIj, G extends MiGeometryIj> extends LineMeshExtractor<T> {

    private final MiSurfaceMeshCurvilinear<T, G> inputMesh;
    private final CellDataWriter lineMesh;

    public CurvilinearSurfaceMesh(MiSurfaceMeshCurvilinear<T, G> mesh) {
        super(mesh);
        inputMesh = mesh;
        lineMesh = new CellDataWriter();
        // The inherited surfaceMesh field and lineMesh name the same writer object.
        surfaceMesh = lineMesh;
    }

    @Override
    public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> extractCell(MiCellFilterIj filter) {
        T topology = inputMesh.getTopology();
        G geometry = inputMesh.getGeometry();
        boolean topologyChanged = extractorCallback.isChangedWithFilter(topology, filter);
        boolean geometryChanged = extractorCallback.isGeometryChanged(geometry);
        // When nothing has changed, the previous outline is returned unchanged.
        if (topologyChanged || geometryChanged) {
            fireBeginCallback(geometryChanged, topologyChanged, false);
            buildOutline(topology, geometry, filter);
            extractorCallback.update(topology, geometry, filter);
            fireEndCallback(geometryChanged, topologyChanged, false);
        }
        return lineMesh;
    }

    private void buildOutline(final T topology, G geometry, final MiCellFilterIj filter) {
        // Only the first range is read; with no ranges, the whole grid of numCellsI by numCellsJ
        // cells is used.
        final IndexRange range = ranges.isEmpty()
                ? new IndexRange(topology.getNumCellsI(), topology.getNumCellsJ()) : ranges.get(0);
        final long numCellsI = topology.getNumCellsI();
        // Edges are gathered first, so the writer can be sized once for all of them.
        final ArrayList<long[]> edges = new ArrayList<long[]>();

        range.forEachIndex(new IndexVisitor() {
            @Override
            public void visit(long[] index) {
                long i = index[0];
                long j = index[1];
                if (!isExtracted(i, j)) {
                    return;
                }
                long cellId = j * numCellsI + i;
                // Edges are given by their two nodes (i, j), counter-clockwise around the cell.
                if (!isExtracted(i, j - 1)) {
                    // Node pairs are I, J coordinates: cell (i, j) spans corners (i, j) to (i+1,
                    // j+1), and its lower side runs from (i, j) to (i+1, j).
                    edges.add(new long[] { i, j, i + 1, j, cellId });
                }
                if (!isExtracted(i + 1, j)) {
                    edges.add(new long[] { i + 1, j, i + 1, j + 1, cellId });
                }
                if (!isExtracted(i, j + 1)) {
                    edges.add(new long[] { i + 1, j + 1, i, j + 1, cellId });
                }
                if (!isExtracted(i - 1, j)) {
                    edges.add(new long[] { i, j + 1, i, j, cellId });
                }
            }

            private boolean isExtracted(long i, long j) {
                // A neighbour the range does not contain counts as not extracted, so sides on the
                // range border always become lines; isDead is asked only when the topology reports
                // dead cells.
                return range.contains(i, j) && !(topology.hasDeadCells() && topology.isDead(i, j))
                        && (filter == null || filter.acceptCell(i, j));
            }
        }, StorageLayoutIJ.UNKNOWN);

        // The writer is cleared, given the geometry and sized to the edge count before any line is
        // added. Each line passes its four node coordinates and its source cell id.
        lineMesh.clear();
        lineMesh.setGeometry(geometry);
        lineMesh.resize(edges.size());
        for (long[] edge : edges) {
            lineMesh.addLine(new long[] { edge[0], edge[1], edge[2], edge[3] }, edge[4]);
        }
        lineMesh.reset();
    }
}
