/*
 * Extracts a surface from an IJK mesh and keeps the last result together with a cache of the
 * topology, geometry, threshold and filter it was built from. extractSurface first turns an
 * optional list of selected cells into a sorted set. Without a selection it goes through
 * updateMesh, which either rebuilds fully, refills cells when only geometry or threshold changed,
 * or returns the cached result unchanged. With a selection it hands over to computeCells. The
 * extract*Set methods fill data on the last result and throw while none exists; their Ijk variants
 * accept only per-cell data.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiMeshIjk;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetI;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometry;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXStringSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Base class for surface extraction from IJK meshes.
 * Caches the topology, geometry and cell filter to verify if the result is still current.
 */
public abstract class IjkMeshBase<
   InputTopology extends MiTopologyIjk,
   InputGeometry extends MiGeometry>
    extends CellRangeSelection<InputTopology> {

    /**
     * fillCells and createCellIndices read topology from this field, so it must be set from the
     * mesh before either runs.
     */
    public InputTopology topology;

    public InputGeometry geometry;

    public abstract void computeCellsDirect(double isoValue, MiCellFilterIjk inside);

    public abstract void setCellValue(int i, int j, int k, long id, double isovalue);

    public abstract void add(int i, int j, int k, long id, double isoValue);

    public abstract void reset(int i, int j, int k, long id);

    public abstract void addCell(int i, int j, int k, int id, double isoValue);

    /**
     * Extract the surface mesh.
     */
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell,
            MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSurface(int[] select, double isoValue, MiCellFilterIjk inside) {
        // Topology comes from the mesh on each call, while geometry comes from the subclass's
        // createGeometry; both are stored before selection so createCellIndices checks dead cells
        // on the current topology.
        MiTopologyIjk topology = this.mesh.getTopology();
        MiGeometry geometry = this.createGeometry();

        this.topology = (InputTopology)topology;
        this.geometry = (InputGeometry)geometry;

        // Collect the selected cells
        this.createCellIndices(select, inside);

        // sortedCells is null exactly when select was null: that case uses the cached incremental
        // path, while a selection always recomputes through computeCells without consulting the
        // cache.
        if (sortedCells == null) {
            return updateMesh(isoValue, inside);
        } else {
            computeCells(isoValue, inside);
            return result;
        }
    }

    /**
     * Fills the results by visiting each hex cell.
     */
    public void fillCells(double isoValue, MiCellFilterIjk inside) {
        if (isoValue == 0.0) {
            // a scale of 0 leaves no cell, as computeCellsDirect does
            result.clear();
            return;
        }
        // Without a selection, cells of the first cell range are walked, or the whole grid when no
        // range is set, in the subclass's storage layout.
        if (sortedCells == null) {
            CellFrontierWalker visitor;
            if (this.cellRanges.isEmpty()) {
                visitor = new CellFrontierWalker(topology.getNumCellsI(),
                                                 topology.getNumCellsJ(),
                                                 topology.getNumCellsK());
            } else {
                visitor = this.cellRanges.get(0);
            }

            // Fast path with no filter and no dead cells: every visited cell is added, with ids 0,
            // 1, 2 and so on in visiting order.
            if(inside == null && !topology.hasDeadCells()) {
                CellVisitor consumer = new CellVisitor() {
                    public final double value = isoValue;

                    public int ordinal = 0;

                    @Override
                    public void visit(int[] index) {
                        addCell(index[0], index[1], index[2], ordinal, value);
                        ++ordinal;
                    }
                };
                visitor.walk(consumer, getStorageLayout4());
            } else {
                // Visitor that skips dead cells and cells rejected by the filter
                FilteredCellVisitor consumer = new FilteredCellVisitor(isoValue) {
                    private final MiCellFilterIjk cellFilter;
                    private final boolean hasFilter;
                    private final boolean skipDead;
                    {
                        // The flags are set once in the initializer, so each visit tests only
                        // booleans before any per-cell dead or filter check.
                        this.cellFilter = inside;
                        this.hasFilter = inside != null;
                        this.skipDead = topology.hasDeadCells();
                    }

                    @Override
                    public void visit(int[] index) {
                        if(skipDead) {
                            if(topology.isDead(index[0],index[1],index[2])) {
                                return;
                            }
                        }
                        if(hasFilter) {
                            if(!cellFilter.acceptCell(index[0], index[1], index[2])) {
                                return;
                            }
                        }
                        // Only cells passing both tests reach the base visitor, so ids stay
                        // consecutive with no gaps for skipped cells.
                        super.visit(index);
                    }
                };
                visitor.walk(consumer, getStorageLayout4());
            }
        } else {
            // Sorted visits
            int cellId = 0;
            // Selected cells are added in TreeSet order with consecutive ids starting at 0.
            for (GridIndex cellIndex : sortedCells) {
                addCell(cellIndex.iIndex, cellIndex.jIndex, cellIndex.kIndex,
                        cellId, isoValue);
                ++cellId;
            }
        }

        // The result geometry must be a VertexGeometry; finish runs once, after all cells have
        // been added.
        VertexGeometry geometry = (VertexGeometry) result.getGeometry();
        geometry.finish();
    }

    /**
     * Returns the last extracted surface mesh.
     */
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getResult() {
        return result;
    }

    /**
     * result stays null until set elsewhere, and while it is null every extract*Set call throws.
     */
    public IjkMeshBase(MiMeshIjk<InputTopology> mesh) {
        super(mesh);
        this.topology = null;
        this.geometry = null;
        this.result = null;
    }

    /**
     * Fills the data if not current.
     */
    private <
            DataT, DataSet extends MiDataSetI> void fillDataIfStale
            (DelegatingDataSet<DataT, DataSet> data,
            DataWriter<DataT> target) {
        // Refills only when the target does not accept the current result topology stamp and data
        // stamp, so a new surface or new data each trigger a refill; the data callbacks bracket
        // just that work.
        if (!target.accept(result.getTopology().getTimeStamp(),
                data.getTimeStamp())) {
            fireBeginCallback(false, false, true);
            // Fill the data in the mesh created with original geometry
            result.updateData(data, target);
            target.onRange(result.getTopology().getTimeStamp(), data.getTimeStamp());
            fireEndCallback(false, false, true);
        }
    }

    /**
     * Clears the cached inputs, because a result built over the old ranges no longer matches the
     * cells fillCells and createCellIndices would walk.
     */
    @Override
    public void onRangesChanged() {
        cache.reset();
    }

    public abstract void computeCells(double isoValue, MiCellFilterIjk inside);

    /**
     * Extract String set.
     */
    public MeXStringSetI extractStringSet(MiStringSetI dataSet) {
        // Without an extracted result there is no mesh to hold data, so the call fails at once.
        if(result == null) {
            throw new UnsupportedOperationException(RunningStatistics.decode(""));
        }
        StringValueAccessor adaptor = new StringValueAccessor(dataSet);
        // The target is obtained from the result for this set and binding; fillDataIfStale then
        // fills it only when it is out of date.
        StringDataSet2 target = result.getStringSet(dataSet, dataSet.getBinding());
        fillDataIfStale(adaptor, target);
        return target;
    }

    public MeXScalardSetI extractScalarSet(MiScalardSetI dataSet) {
        if(result == null) {
            throw new UnsupportedOperationException(RunningStatistics.decode(""));
        }
        ScalarValueAccessor adaptor = new ScalarValueAccessor(dataSet);
        ScalarDataSet3 target = result.getScalarSet(dataSet, dataSet.getBinding());
        fillDataIfStale(adaptor, target);
        return target;
    }

    public abstract void visitCell(int i, int j, int k, long id);

    /**
     * Recomputes the surface mesh when the inputs have changed.
     */
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> updateMesh(double isoValue, MiCellFilterIjk inside) {
        MiTopologyIjk topology = this.mesh.getTopology();
        MiGeometry geometry = this.createGeometry();

        this.topology = (InputTopology)topology;
        this.geometry = (InputGeometry)geometry;

        // Both dirty flags are read before the cache is updated, so the branches compare against
        // the previous call's inputs.
        boolean isTopologyDirty = cache.isChangedWithFilter(topology,inside);
        boolean isGeometryDirty = cache.isGeometryChanged(geometry);

        // Clearing the selection makes fillCells walk ranges instead of a sorted set left by an
        // earlier selected extraction.
        sortedCells = null;

        // A full rebuild through computeCellsDirect runs when topology or filter changed, when the
        // cache holds a selection, or when the threshold test holds; the begin callback then
        // reports both geometry and topology as changing.
        if(isTopologyDirty || cache.hasSelection() ||
                (cache.isThresholdChanged(isoValue) &&
                        cache.isThresholdUnset(isoValue))) {

            fireBeginCallback(true, true, false);
            computeCellsDirect(isoValue, inside);

            cache.update(topology, geometry, isoValue, inside);
            fireEndCallback(true, true, false);

        } else if(isGeometryDirty || cache.isThresholdChanged(isoValue)) {

            // This branch is reached only when isTopologyDirty is false, so the callbacks report
            // geometry change without topology change while cells are refilled.
            fireBeginCallback(true, isTopologyDirty, false);
            // Loop through the mesh using any range
            fillCells(isoValue, inside);
            // With inputs recorded after the fill, a repeat call with the same inputs takes
            // neither branch and returns result directly.
            cache.update(topology, geometry, isoValue, inside);
            fireEndCallback(true, isTopologyDirty, false);
        }

        return result;
    }

    /**
     * Extract vector set.
     */
    public MeXVec3dSetI extractVec3dSet(MiVec3dSetI dataSet) {
        if(result == null) {
            throw new UnsupportedOperationException(RunningStatistics.decode(""));
        }
        VectorDataAdapter adaptor = new VectorDataAdapter(dataSet);
        Vec3dDataSet target = result.getVec3Set(dataSet, dataSet.getBinding());
        fillDataIfStale(adaptor, target);
        return target;
    }

    /**
     * Extract the per-cell vector set.
     */
    public MeXVec3dSetI extractVec3dSetIjk(MiVec3dSetIjk dataSet) {
        // Per-cell IJK data is wrapped in an adapter sized by the mesh's I, J and K cell counts
        // and passed through the unstructured path; any other binding throws.
        if(dataSet.getBinding() == DataBinding.PER_CELL) {
            int i_cells = mesh.getTopology().getNumCellsI();
            int j_cells = mesh.getTopology().getNumCellsJ();
            int k_cells = mesh.getTopology().getNumCellsK();
            SliceVec3dSet adaptor = new SliceVec3dSet(dataSet, i_cells, j_cells, k_cells);
            return extractVec3dSet(adaptor);
        }
        else {
            throw new UnsupportedOperationException(RunningStatistics.decode(""));
        }
    }

    public abstract InputGeometry createGeometry();

    public MeXStringSetI extractStringSetIjk(MiStringSetIjk dataSet) {
        if(dataSet.getBinding() == DataBinding.PER_CELL) {
            int i_cells = mesh.getTopology().getNumCellsI();
            int j_cells = mesh.getTopology().getNumCellsJ();
            int k_cells = mesh.getTopology().getNumCellsK();
            StringSetView adaptor = new StringSetView(dataSet, i_cells, j_cells, k_cells);
            return extractStringSet(adaptor);
        }
        else {
            throw new UnsupportedOperationException(RunningStatistics.decode(""));
        }
    }

    /**
     * Reads select as consecutive (i, j, k) triples and ignores one or two values left after the
     * last full triple; for example, a length of 7 yields two cells.
     */
    private void createCellIndices(int[] select, MiCellFilterIjk inside) {
        if(select == null) {
            sortedCells = null;
        } else {
            int itri = 0;
            int numCells = select.length / 3;
            // The set is reused across calls and cleared first, so it holds only this call's
            // selection.
            if(sortedCells == null) {
                sortedCells = new TreeSet<>();
            } else {
                sortedCells.clear();
            }

            boolean hasDeadCells = topology.hasDeadCells();
            boolean hasFilter = inside != null;

            // A selected cell is kept only if it lies in the first cell range, or in the full grid
            // when no range is set.
            CellFrontierWalker visitor;
            if (this.cellRanges.isEmpty()) {
                visitor = new CellFrontierWalker(topology.getNumCellsI(),
                        topology.getNumCellsJ(),
                        topology.getNumCellsK());
            } else {
                visitor = this.cellRanges.get(0);
            }

            for(int l = 0; l < numCells; ++l) {
                int cellI = select[itri++];
                int cellJ = select[itri++];
                int cellK = select[itri++];
                // A cell must be alive, accepted by the filter and inside the range; triples that
                // compare equal collapse to one TreeSet entry.
                if (!hasDeadCells || !topology.isDead(cellI, cellJ, cellK)) {
                    if(!hasFilter || inside.acceptCell(cellI, cellJ, cellK)) {
                        if (visitor.contains(cellI,cellJ,cellK)) {
                            GridIndex cellIndex = new GridIndex(cellI, cellJ, cellK);
                            sortedCells.add(cellIndex);
                        }
                    }
                }
            }
        }
    }

    public abstract StorageLayoutIJK getStorageLayout4();

    public MeXScalardSetI extractScalarSetIjk(MiScalardSetIjk dataSet) {
        if (dataSet.getBinding() == DataBinding.PER_CELL) {
            int iCellCount = mesh.getTopology().getNumCellsI();
            int jCellCount = mesh.getTopology().getNumCellsJ();
            int kCellCount = mesh.getTopology().getNumCellsK();
            ScalarSetSlice adaptor = new ScalarSetSlice(dataSet, iCellCount, jCellCount, kCellCount);
            return extractScalarSet(adaptor);
        } else {
            throw new UnsupportedOperationException(RunningStatistics.decode(""));
        }
    }

    /**
     * Last extracted surface, returned by reference from extractSurface, updateMesh and getResult.
     */
    public SurfaceMeshBase result;

    /**
     * Records the inputs of the last computation so updateMesh can tell which of them changed.
     */
    public final CachedCellSelection<GridIndex> cache = new CachedCellSelection<>();

    /**
     * Null means no selection; otherwise it holds the selected cells in sort order for
     * computeCells and fillCells.
     */
    public SortedSet<GridIndex> sortedCells = null;

    /**
     * Numbers each visited cell consecutively and passes it to addCell with a fixed threshold;
     * fillCells subclasses it to skip dead and rejected cells first.
     */
    public class FilteredCellVisitor implements CellVisitor {
        public final double value;
        public int ordinal = 0;

        public FilteredCellVisitor(double value) {
            this.value = value;
        }

        @Override
        public void visit(int[] index) {
            addCell(index[0], index[1], index[2], ordinal, value);
            ++ordinal;
        }
    }
}
