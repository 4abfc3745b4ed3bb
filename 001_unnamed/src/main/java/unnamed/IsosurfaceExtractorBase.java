/*
 * Extracts an isosurface from an IJK cell mesh into surfaceMesh. extractIsovalue uses the first
 * cell range, or the whole grid if there is none, and resets surfaceMesh. It then walks the cells
 * in the subclass's storage layout, skipping dead or filtered cells, and builds an eight-bit mask
 * from each cell's corner values. It looks up the matching hexahedron isosurface topology and
 * passes it to the subclass's processCell, then finishes and flushes the mesh. Data sets are
 * mapped onto the extract afterwards through updateData, which refills them only when their time
 * stamps are stale.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.cell.MxHexahedronCellExtract;
import com.calnedor.meshvizxlm.mesh.MiMeshIjk;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

/**
 * Base class to implement Isosurface extractor for 3D cell meshes. Subclasses have to
 * provide the StorageLayoutIJK used to iterate over the cells.
 * 
 */
public abstract class IsosurfaceExtractorBase<InputTopology extends MiTopologyIjk, Edge extends DoubleValue>
        extends CellRangeSelection<InputTopology> {

    /**
     * Never assigned in this class; it must be set before extractIsovalue, extractScalarSet or
     * extractVec3Set, because all three call it directly.
     */
    public SurfaceMeshUnstructured2<Edge> surfaceMesh;

    /**
     * When non-null, onRangesChanged resets its topology stamp so that work based on the old
     * ranges counts as stale.
     */
    public ValueCachedCellFilter pendingWork = null;

    public int numCellsI;

    public long numCells;

    public abstract StorageLayoutIJK getStorageLayout();

    public abstract void processCell(int[] cellIjk, int[] isoTopology, double[] cornerValues, double iso);

    public MeXScalardSetI extractScalarPerCell(MiScalardSetIjk scalarSet) {
        // Only per-cell data can be sliced over the full I, J, K cell counts; any other binding
        // throws.
        if (scalarSet.getBinding() == DataBinding.PER_CELL) {
            int numCellsI = mesh.getTopology().getNumCellsI(); // cells
            int numCellsJ = mesh.getTopology().getNumCellsJ();
            int numCellsK = mesh.getTopology().getNumCellsK();

            ScalarSetSlice sliceData = new ScalarSetSlice(scalarSet, numCellsI, numCellsJ, numCellsK);
            return extractScalarSet(sliceData);
        } else {
            throw new UnsupportedOperationException(RunningStatistics.decode(""));
        }
    }

    /**
     * Extract cell-based isosurface.
     * 
     * @param iso
     *            the isosurface value.
     * @param values
     *            a data source returning the corner values for a cell.
     * @param filter
     *            a filter indicating cell acceptance
     */
    public void extractIsovalue(double iso, final CellValueSource values, final MiCellFilterIjk filter) {

        MiTopologyIjk topology = mesh.getTopology();
        numCellsI = topology.getNumCellsI();
        numCells = numCellsI * topology.getNumCellsJ();

        CellFrontierWalker cellRange;
        // Only the first range is used; if none is set, a walker spanning every cell of the
        // topology is made.
        if (!cellRanges.isEmpty()) {
            cellRange = cellRanges.get(0);
        } else {
            cellRange = new CellFrontierWalker(topology.getNumCellsI(), topology.getNumCellsJ(), topology.getNumCellsK());
        }

        // TODO handle multiple ranges

        surfaceMesh.reset(cellRange.volume(), iso, values.getDataSet());

        final double threshold = iso;

        CellVisitor cellVisitor = new CellVisitor() {

            // Allocated once per extraction and refilled for each visited cell, so processCell
            // must not keep it.
            private final double[] cornerValues;

            // The previous array is handed back to getIsosurfTopology on every call.
            private int[] isoTopology;

            private final CellValueSource cellValues = values;

            private final MiCellFilterIjk cellFilter = filter;

            private final boolean hasFilter = filter != null;
            
            // Read once per extraction, so the per-cell dead test runs only when the topology
            // reports dead cells.
            private final boolean hasDeadCells = getBaseMesh(IsosurfaceExtractorBase.this).getTopology().hasDeadCells();

            private final double isoValue;

            {
                cornerValues = new double[8];
                isoValue = threshold;
                isoTopology = null;
            }

            @Override
            public void visit(int[] cellIjk) {
                // Dead cells are dropped before the filter is asked, and corner values are read
                // only for accepted cells.
                if (hasDeadCells && getMesh(IsosurfaceExtractorBase.this).getTopology().isDead(cellIjk[0], cellIjk[1], cellIjk[2])) {
                    return;
                } else if (hasFilter && !cellFilter.acceptCell(cellIjk[0], cellIjk[1], cellIjk[2])) {
                    return;
                } else {
                    cellValues.setValues(cellIjk, cornerValues);
                    int mask = cornerMask(cornerValues, isoValue);
                    // A zero mask means the isovalue does not cross the cell, so the cell produces
                    // no triangles.
                    if (mask != 0) {
                        isoTopology = MxHexahedronCellExtract.getIsosurfTopology(mask, isoTopology);
                        processCell(cellIjk, isoTopology, cornerValues, isoValue);
                    }
                }
            }

            //
            // bit mask of the eight corners whose value is below the threshold
            //
            private int cornerMask(double[] corners, final double threshold) {
                int bits = 0;
                for (int i = 0; i < 8; ++i) {
                    if (corners[i] < threshold) {
                        bits |= (1 << i);
                    }
                }

                if (bits == 0xff) // all corners below: no isovalue
                    bits = 0;

                return bits;
            }

        };

        // The storage layout fixes the visit order, so cells reach processCell in that order.
        cellRange.walk(cellVisitor, getStorageLayout());

        // Runs only after the walk, once every cell has added its part; flush follows last.
        surfaceMesh.finishGeometry();

        surfaceMesh.flush();
    }

    public MeXScalardSetI extractScalarSet(MiScalardSetI sourceData) {
        ScalarValueAccessor wrapper = new ScalarValueAccessor(sourceData);
        // Gets the surface's scalar set for this source and binding; updateData then fills it only
        // if it is stale.
        ScalarDataSet3 dataSet = surfaceMesh.getScalarSet(sourceData, sourceData.getBinding());
        updateData(wrapper, dataSet);
        return dataSet;

    }

    @Override
    public void onRangesChanged() {
        if (pendingWork != null) {
            pendingWork.resetTopologyStamp();
        }
    }

    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract() {
        return surfaceMesh;
    }

    public MeXVec3dSetI extractVec3Set(MiVec3dSetI sourceData) {
        VectorDataAdapter wrapper = new VectorDataAdapter(sourceData);
        Vec3dDataSet dataSet = surfaceMesh.getVec3Set(sourceData, sourceData.getBinding());
        updateData(wrapper, dataSet);
        return dataSet;
    }

    public MeXVec3dSetI extractVec3PerCell(MiVec3dSetIjk sourceData) {
        if (sourceData.getBinding() == DataBinding.PER_CELL) {
            int numCellsI = mesh.getTopology().getNumCellsI(); // cells
            int numCellsJ = mesh.getTopology().getNumCellsJ();
            int numCellsK = mesh.getTopology().getNumCellsK();

            SliceVec3dSet sliceData = new SliceVec3dSet(sourceData, numCellsI, numCellsJ, numCellsK);
            return extractVec3Set(sliceData);
        } else {
            throw new UnsupportedOperationException(RunningStatistics.decode(""));
        }
    }

    public IsosurfaceExtractorBase(MiMeshIjk<InputTopology> mesh) {
        super(mesh);
    }

    /**
     * accept returns false when the topology stamp or the source stamp differs from the stored
     * ones. The set is then refilled between begin and end callbacks, and onRange stores both
     * stamps, so an unchanged source and surface skip the refill next time.
     */
    public <DataT, DataSet extends MiDataSetI> void updateData(DelegatingDataSet<DataT, DataSet> sourceData,
            ScalarDataSet2<DataT> dataSet) {

        // refill only when the data set stamps are out of date
        if (!dataSet.accept(surfaceMesh.getTopology().getTimeStamp(), sourceData.getTimeStamp())) {
            fireBeginCallback(false, false, true);
            surfaceMesh.fillData(sourceData, dataSet);
            dataSet.onRange(surfaceMesh.getTopology().getTimeStamp(), sourceData.getTimeStamp());
            fireEndCallback(false, false, true);
        }
    }

    /**
     * Both accessors return the same mesh field; the cell visitor uses them to reach the topology.
     */
    public static MiMeshIjk getBaseMesh(IsosurfaceExtractorBase obj) {
        return obj.mesh;
    }

    public static MiMeshIjk getMesh(IsosurfaceExtractorBase obj) {
        return obj.mesh;
    }
}
