/*
 * Builds a face mesh from the cells of a vertex hexahedron IJK mesh through a HexMeshBuilder that
 * is created on first use and then cleared and reused as the result. computeCellsDirect walks one
 * IJK range and tests for dead or filtered cells only when such a test is needed. computeCells
 * rebuilds from the sorted cell selection and uses the cache stamps to choose between a full
 * rebuild and a refill. Every cell passes through the single HexahedronCoords buffer, which is
 * refilled before each builder call reads it.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

/**
 * Cell extraction of vertex hexahedron IJK meshes: each selected cell gives its 6 faces, scaled
 * about the cell center, with 8 nodes of its own.
 */
public class HexCellExtraction<T extends MiTopologyIjk, G extends MiGeometryHexahedronIjk> extends IjkMeshBase<T, G> {
    private final MiVolumeMeshVertexHexahedronIjk<T, G> volumeMesh;
    private final HexahedronCoords cell;
    private HexMeshBuilder builder;

    public HexCellExtraction(MiVolumeMeshVertexHexahedronIjk<T, G> mesh) {
        super(mesh);
        this.volumeMesh = mesh;
        this.cell = new HexahedronCoords();
        this.builder = null;
    }

    @Override
    public G createGeometry() {
        // The face table follows the corner order of the geometry used by this extraction.
        HexahedronCoords.setFaceTable(volumeMesh.getGeometry().getCellStorageLayout());
        return volumeMesh.getGeometry();
    }

    @Override
    public StorageLayoutIJK getStorageLayout4() {
        return volumeMesh.getGeometry().getStorageLayout();
    }

    /**
     * Loads the corners of cell (i, j, k) from the geometry into the reused cell buffer and tags
     * it with id. This must happen before any builder call for that cell.
     */
    private void loadCell(int i, int j, int k, long id) {
        cell.loadCell(geometry, i, j, k);
        cell.setCellIndex(id);
    }

    @Override
    public void add(int i, int j, int k, long id, double scale) {
        loadCell(i, j, k, id);
        builder.writeCells(cell, scale);
    }

    @Override
    public void setCellValue(int i, int j, int k, long id, double scale) {
        loadCell(i, j, k, id);
        builder.fillCells(cell, scale);
    }

    /**
     * Unlike add, this leaves the cell id as it was last set and passes the slot position index to
     * the builder instead.
     */
    @Override
    public void addCell(int i, int j, int k, int index, double scale) {
        cell.loadCell(geometry, i, j, k);
        builder.writeCell(cell, index, scale);
    }

    /**
     * A scale of 1.0 keeps the faces at full cell size.
     */
    @Override
    public void visitCell(int i, int j, int k, long id) {
        add(i, j, k, id, 1.0);
    }

    @Override
    public void reset(int i, int j, int k, long id) {
        setCellValue(i, j, k, id, 1.0);
    }

    /**
     * Creates the builder on first use and publishes it as result; later calls clear it. Returns
     * false for a scale of 0.0, which leaves the result empty and tells callers to stop.
     */
    private boolean clearResult(double scale) {
        if (builder == null) {
            builder = new HexMeshBuilder();
            result = builder;
        } else {
            builder.clear();
        }
        return scale != 0.0;
    }

    @Override
    public void computeCellsDirect(final double scale, final MiCellFilterIjk filter) {
        if (!clearResult(scale)) {
            return;
        }
        // Only the first registered range bounds the walk. With no range, the whole grid of cells
        // is walked.
        CellFrontierWalker bounds;
        if (cellRanges.isEmpty()) {
            bounds = new CellFrontierWalker(topology.getNumCellsI(), topology.getNumCellsJ(), topology.getNumCellsK());
        } else {
            bounds = cellRanges.get(0);
        }
        final boolean hasDead = topology.hasDeadCells();
        // With no filter and no dead cells, every cell in the range is kept, so the topology is
        // sized exactly at six faces per cell. Otherwise only capacity for the range is reserved,
        // because the number of kept cells is unknown.
        final boolean checked = filter != null || hasDead;
        if (checked) {
            builder.reserveTopology(bounds.volume());
        } else {
            builder.initTopology(bounds.volume() * 6);
        }
        bounds.walk(new CellVisitor() {
            private final int rowStride = topology.getNumCellsI();
            private final long layerStride = (long) rowStride * topology.getNumCellsJ();

            @Override
            public void visit(int[] c) {
                long id = c[0] + c[1] * rowStride + c[2] * layerStride;
                if (!checked) {
                    setCellValue(c[0], c[1], c[2], id, scale);
                } else if ((!hasDead || !topology.isDead(c[0], c[1], c[2])) && (filter == null || filter.acceptCell(c[0], c[1], c[2]))) {
                    add(c[0], c[1], c[2], id, scale);
                }
            }
        }, getStorageLayout4());
        // Runs once after the walk, even when no cell was kept.
        builder.finishTopology();
    }

    @Override
    public void computeCells(double scale, MiCellFilterIjk filter) {
        // A change of topology, filter or selection, or a threshold change that the cache also
        // reports as unset, forces a full rebuild of the faces. A change of only the geometry or
        // the threshold goes to the fillCells branch below.
        if (cache.isChangedWithFilter(topology, filter) || cache.isSelectionChanged(sortedCells)
                || (cache.isThresholdChanged(scale) && cache.isThresholdUnset(scale))) {
            fireBeginCallback(true, true, false);
            // An empty selection or a zero scale leaves the cleared builder as the result. The
            // cache is still updated, so the next call with the same inputs does nothing.
            if (clearResult(scale) && !sortedCells.isEmpty()) {
                int rowStride = topology.getNumCellsI();
                long layerStride = (long) rowStride * topology.getNumCellsJ();
                builder.initTopology(sortedCells.size() * 6);
                for (GridIndex c : sortedCells) {
                    setCellValue(c.iIndex, c.jIndex, c.kIndex, c.iIndex + c.jIndex * rowStride + c.kIndex * layerStride, scale);
                }
                builder.finishTopology();
            }
            cache.update(topology, geometry, sortedCells, scale, filter);
            fireEndCallback(true, true, false);
        } else if (cache.isGeometryChanged(geometry) || cache.isThresholdChanged(scale)) {
            fireBeginCallback(true, false, false);
            fillCells(scale, filter);
            cache.update(topology, geometry, sortedCells, scale, filter);
            fireEndCallback(true, false, false);
        }
    }
}
