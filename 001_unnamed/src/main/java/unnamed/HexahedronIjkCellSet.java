/*
 * Builds an extracted cell set from an explicit IJK hexahedron mesh in one of two forms. With
 * threshold 1.0 each selected cell becomes six four-node faces indexed into the input nodes. With
 * any other nonzero threshold each cell's coordinates are copied and tagged with that value, and
 * threshold 0.0 gives an empty result. computeCellsDirect walks a box over the grid, checking dead
 * cells and the filter only when needed, while computeCells rebuilds from sortedCells. Both paths
 * call reset/visitCell or setCellValue/add, which load the cell into the shared hexCell and write
 * into whichever builder is the current result.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometry;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;

public class HexahedronIjkCellSet<Topology extends MiHexahedronTopologyExplicitIjk, Geometry extends MiGeometryI> extends IjkMeshBase<Topology, Geometry> {
    private final MiVolumeMeshHexahedronIjk<Topology, Geometry> volumeMesh;
    /**
     * Reused scratch cell: every add, visit or reset call reloads its nodes, so its contents are
     * valid only within one call.
     */
    private final HexCell hexCell;
    /**
     * Face builder used for threshold 1.0 and for empty results; it is created on first use and
     * cleared for reuse afterwards.
     */
    private NodeIndexMapper cellCache;
    /**
     * Scratch array for one face's four node indices, refilled for each of the six faces.
     */
    private final long[] cornerNodes;
    /**
     * Value-tagged builder used for thresholds other than 0.0 and 1.0; it is created and reused
     * like cellCache.
     */
    private HexMeshBuilder2 valueCache;

    @Override
    public void fillCells(double threshold, MiCellFilterIjk cellFilter) {
        if (threshold == 1.0) {
            // unscaled cells share the input nodes: only their coordinates are read again
            cellCache.loadCoords(geometry);
            return;
        }
        assert (threshold == 0.0 || result instanceof HexMeshBuilder2);
        super.fillCells(threshold, cellFilter);
    }

    /**
     * Filtered-walk path for value thresholds; writes the cell's coordinates as a list tagged with
     * the value.
     */
    @Override
    public void add(int i, int j, int k, long linearIndex, double value) {
        hexCell.loadNodes(topology, i, j, k);
        hexCell.setCellIndex(linearIndex);
        valueCache.addCellCoordsList(hexCell, geometry, value);
    }

    @Override
    public void visitCell(int iIndex, int jIndex, int kIndex, long linearIndex) {
        hexCell.loadNodes(topology, iIndex, jIndex, kIndex);
        hexCell.setCellIndex(linearIndex);
        for (byte faceNum=0; faceNum<6; ++faceNum) {
            hexCell.fillFaceNodes(faceNum, cornerNodes);
            cellCache.addCellNodes(cornerNodes, hexCell.getIndex());
        }
    }

    @Override
    public void computeCells(double threshold, MiCellFilterIjk filter) {
        boolean validFilter = cache.isChangedWithFilter(topology, filter);
        boolean validGeom = cache.isGeometryChanged(geometry);
        if (!validFilter && !cache.isSelectionChanged(sortedCells) && (!cache.isThresholdChanged(threshold) || !cache.isThresholdUnset(threshold))) {
            if (validGeom || cache.isThresholdChanged(threshold)) {
                fireBeginCallback(true, validFilter, false);
                fillCells(threshold, filter);
                cache.update(topology, geometry, sortedCells, threshold, filter);
                fireEndCallback(true, validFilter, false);
            }
        } else {
            // sorted data will be used.
            fireBeginCallback(true, true, false);
            fillCells(threshold);
            cache.update(topology, geometry, sortedCells, threshold, filter);
            fireEndCallback(true, true, false);
        }
    }

    public Geometry getTypedGeometry() {
        return volumeMesh.getGeometry();
    }

    /**
     * Threshold 0.0 returns an empty result at once. Otherwise the walk box is the whole grid when
     * no range was added, and only the first added range when there is one. Threshold 1.0 selects
     * the face builder and other values the value builder, and the chosen builder is cleared
     * before reuse.
     */
    @Override
    public void computeCellsDirect(final double threshold, MiCellFilterIjk filter) {
        if (threshold == 0.0) {
            if (result == null) {
                cellCache = new NodeIndexMapper();
                result = cellCache;
            } else {
                result.clear();
            }
            return;
        }
        CellFrontierWalker bounds;
        if (cellRanges.isEmpty()) {
            bounds = new CellFrontierWalker(topology.getNumCellsI(), topology.getNumCellsJ(), topology.getNumCellsK());
        } else {
            bounds = cellRanges.get(0);
        }
        if (threshold == 1.0) {
            if (cellCache == null) {
                cellCache = new NodeIndexMapper();
            } else {
                cellCache.clear();
            }
            result = cellCache;
        } else {
            if (valueCache == null) {
                valueCache = new HexMeshBuilder2();
            } else {
                valueCache.clear();
            }
            result = valueCache;
        }
        // A filter or dead cells force the checked walk, which reserves space for the box volume.
        // The unchecked walk sizes the topology at six faces per cell.
        if (filter != null || topology.hasDeadCells()) {
            result.reserveTopology(bounds.volume());
            ThresholdCellVisitor visitor = new ThresholdCellVisitor(threshold) {

                private final boolean hasFilter;
                private final boolean hasDead;
                private final MiCellFilterIjk cellFilter;

                {
                    cellFilter = filter;
                    hasFilter = (filter != null);
                    hasDead = topology.hasDeadCells();
                }

                @Override
                public void visit(int[] cell) {
                    if (hasDead && topology.isDead(cell[0], cell[1], cell[2])) {
                        return;
                    }
                    if (hasFilter && !cellFilter.acceptCell(cell[0], cell[1], cell[2])) {
                        return;
                    }
                    if (hasValue) {
                        // Linear index is i + j*nI + k*nI*nJ. For example, with nI=4 and nJ=3,
                        // cell (1,2,1) gives 1 + 8 + 12 = 21.
                        add(cell[0], cell[1], cell[2], cell[0] + cell[1] * rowStride + cell[2] * layerStride, value);
                    } else {
                        visitCell(cell[0], cell[1], cell[2], cell[0] + cell[1] * rowStride + cell[2] * layerStride);
                    }
                }
            };
            bounds.walk(visitor, topology.getStorageLayout());
        } else {
            result.initTopology(bounds.volume() * 6);
            CellVisitor visitor = new CellVisitor() {

                public final boolean hasValue;

                public final int rowStride;
                public final long layerStride;
                public final double value;

                {
                    value = threshold;
                    // Threshold 1.0 means faces without values; any other threshold is written
                    // onto each cell as its value.
                    hasValue = (threshold != 1.0);
                    rowStride = topology.getNumCellsI();
                    layerStride = rowStride * topology.getNumCellsJ();
                }

                @Override
                public void visit(int[] cell) {
                    if (hasValue) {
                        setCellValue(cell[0], cell[1], cell[2], cell[0] + cell[1] * rowStride + (long) cell[2] * layerStride, value);
                    } else {
                        reset(cell[0], cell[1], cell[2], cell[0] + cell[1] * rowStride + (long) cell[2] * layerStride);
                    }
                }
            };
            bounds.walk(visitor, topology.getStorageLayout());
        }
        // Coordinates are loaded after the topology is finished, and only for the face builder,
        // because the value builder copied coordinates cell by cell.
        result.finishTopology();
        if (threshold == 1.0) {
            cellCache.loadCoords(geometry);
        }
    }

    @Override
    public void addCell(int iIndex, int jIndex, int kIndex, int nodeOrder, double value) {
        hexCell.loadNodes(topology, iIndex, jIndex, kIndex);
        valueCache.addCellCoords(hexCell, nodeOrder, geometry, value);
    }

    @Override
    public void setCellValue(int iIndex, int jIndex, int kIndex, long linearIndex, double value) {
        hexCell.loadNodes(topology, iIndex, jIndex, kIndex);
        hexCell.setCellIndex(linearIndex);
        valueCache.addCellCoordsArray(hexCell, geometry, value);
    }

    @Override
    public Geometry createGeometry() {
        return getTypedGeometry();
    }

    /**
     * Both builders start null and are created by the first compute call that needs them.
     */
    public HexahedronIjkCellSet(MiVolumeMeshHexahedronIjk<Topology, Geometry> parent) {
        super(parent);
        this.volumeMesh = parent;
        cellCache = null;
        valueCache = null;
        hexCell = new HexCell();
        cornerNodes = new long[4];
    }


    @Override
    public void reset(int iIndex, int jIndex, int kIndex, long linearIndex) {
        hexCell.loadNodes(topology, iIndex, jIndex, kIndex);
        hexCell.setCellIndex(linearIndex);
        for (byte faceNum=0; faceNum<6; ++faceNum) {
            hexCell.fillFaceNodes(faceNum, cornerNodes);
            cellCache.addCell(cornerNodes, hexCell.getIndex());
        }
    }

    /**
     * Rebuilds from sortedCells, whose iteration order sets the output order. An empty selection
     * or threshold 0.0 gives an empty result, creating the face builder if none exists yet.
     * Threshold 1.0 writes faces and loads coordinates, and other thresholds write value-tagged
     * cells.
     */
    private void fillCells(final double threshold) {
        final int numCells = sortedCells.size();
        if (threshold == 0.0 || numCells == 0) {
            if (result == null) {
                result = cellCache = new NodeIndexMapper();
            } else {
                result.clear();
            }
            return;
        }
        // Same linear index formula as the walk visitors.
        final int rowStride = topology.getNumCellsI();
        final long layerStride = rowStride * topology.getNumCellsJ();
        if (threshold == 1.0) {
            if (cellCache == null) {
                cellCache = new NodeIndexMapper();
            } else {
                cellCache.clear();
            }
            result = cellCache;
            result.initTopology(numCells * 6);
            for (GridIndex cell : sortedCells) {
                int i = cell.iIndex;
                int j = cell.jIndex;
                int k = cell.kIndex;
                reset(i, j, k, i + j * rowStride + k * layerStride);
            }
            result.finishTopology();
            cellCache.loadCoords(geometry);
        } else {
            if (valueCache == null) {
                valueCache = new HexMeshBuilder2();
            } else {
                valueCache.clear();
            }
            result = valueCache;
            result.initTopology(numCells * 6);
            for (GridIndex cell : sortedCells) {
                int i = cell.iIndex;
                int j = cell.jIndex;
                int k = cell.kIndex;
                setCellValue(i, j, k, i + j * rowStride + k * layerStride, threshold);
            }
            result.finishTopology();
        }
    }

    @Override
    public StorageLayoutIJK getStorageLayout4() {
        return topology.getStorageLayout();
    }

    /**
     * Base for the checked-walk visitor; it caches the threshold, whether values are written, and
     * the row and layer strides used to build linear indices.
     */
    public abstract class ThresholdCellVisitor implements CellVisitor {
        public final boolean hasValue;
        public final int rowStride;
        public final long layerStride;
        public final double value;

        public ThresholdCellVisitor(double threshold) {
            value = threshold;
            hasValue = (threshold != 1.0);
            rowStride = topology.getNumCellsI();
            layerStride = rowStride * topology.getNumCellsJ();
        }
    }
}
