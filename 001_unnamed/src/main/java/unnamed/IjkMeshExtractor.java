/*
 * Turns an IJK mesh plus optional cell ranges and a cell filter into a list of kept cells and a
 * geometry built from them, cached across calls. collectCellIndices walks the first cell range, or
 * the whole grid, in the storage layout and keeps the linear index of each live, accepted cell, or
 * returns an identity list when nothing is excluded. extractCells rebuilds that list only when
 * cellKeyCache reports a topology or filter change, and only renews the result stamp when just the
 * geometry changed. Range changes reset the cache so the next extraction rebuilds.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiMeshIjk;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometry;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

public abstract class IjkMeshExtractor<T extends MiTopologyIjk> extends CellRangeSelection<T> {

    /**
     * Remembers the topology, geometry and filter state of the last extraction, for the change
     * tests in extractCells.
     */
    public final TimeStampCache cellKeyCache;
    /**
     * Holds the cell index list, geometry and time stamp handed back by extractCells; the same
     * object is returned every time.
     */
    public final GeometryStamp resultCache;

    public abstract MiGeometry getGeometry();
    public abstract StorageLayoutIJK getStorageLayout2();

    public IdCounter collectCellIndices(MiCellFilterIjk cellFilter) {
        MiTopologyIjk meshTopology = mesh.getTopology();
        boolean filtered = cellFilter != null;
        boolean hasDead = meshTopology.hasDeadCells();
        // Total cells in the grid, e.g. 10 by 20 by 5 gives 1000.
        long cellCount = meshTopology.getNumCellsI() * meshTopology.getNumCellsJ() * meshTopology.getNumCellsK();
        // && binds tighter than ||, so a range forces the explicit path only when its volume
        // differs from the full cell count, while dead cells or a filter force it regardless.
        if (hasDead || filtered || !cellRanges.isEmpty() && cellRanges.get(0).volume() != cellCount) {
            LongIndexList indexList = new LongIndexList(cellCount);
            CellFrontierWalker walker;
            // Without ranges the walker covers the whole grid; with ranges only the first is
            // walked.
            if (cellRanges.isEmpty()) {
                walker = new CellFrontierWalker(meshTopology.getNumCellsI(), meshTopology.getNumCellsJ(), meshTopology.getNumCellsK());
            } else {
                walker = cellRanges.get(0);
            }
            CellVisitor visitor = new CellVisitor() {
                private final MeshStrides strides;
                private final MiTopologyIjk topology;
                private final MiCellFilterIjk filter;
                private final LongIndexList indices;
                private final boolean hasDead;
                private final boolean filtered;
                {
                    indices = indexList;
                    strides = new MeshStrides(meshTopology.getNumCellsI(), meshTopology.getNumCellsJ(), meshTopology.getNumCellsK());
                    topology = meshTopology;
                    filter = cellFilter;
                    filtered = (cellFilter != null);
                    // The flags are captured once when the visitor is created, so visit only reads
                    // them per cell.
                    hasDead = meshTopology.hasDeadCells();
                }
                @Override
                public void visit(int[] cellIjk) {
                    if (hasDead) {
                        if (topology.isDead(cellIjk[0], cellIjk[1], cellIjk[2])) {
                            return;
                        }
                    }
                    if (filtered) {
                        if (!filter.acceptCell(cellIjk[0], cellIjk[1], cellIjk[2])) {
                            return;
                        }
                    }
                    // A cell reaches this line only if alive and accepted; MeshStrides turns its
                    // i, j, k into a linear index from the grid dimensions.
                    indices.add(strides.linearIndex(cellIjk[0], cellIjk[1], cellIjk[2]));
                }
            };
            walker.walk(visitor, getStorageLayout2());
            return indexList;
        }
        // Nothing is excluded here, so an identity list of cellCount entries maps each position to
        // the same cell index.
        return new IdentityLong(cellCount);
    }

    abstract public IjkGeometryBase<T> createCellSource();

    public GeometryStamp extractCells(MiVec3dSetIjk vec3set, MiCellFilterIjk cellFilter) {
        MiTopologyIjk topo = mesh.getTopology();
        // Three outcomes: topology, filter and geometry unchanged returns the cached result as is;
        // only geometry changed renews the stamp without recollecting cells; otherwise the cell
        // list and geometry are rebuilt.
        if (!cellKeyCache.isChangedWithFilter(topo, cellFilter)) {
            if (cellKeyCache.isGeometryChanged(getGeometry())) {
                resultCache.updateTimeStamp();
                cellKeyCache.update(topo, getGeometry(), cellFilter);
            }
        } else {
            IdCounter cellIndices = collectCellIndices(cellFilter);
            resultCache.setCache(cellIndices);
            IjkGeometryBase<T> geometry = createCellSource();
            resultCache.setGeometry(geometry);
            resultCache.updateTimeStamp();
            // The cache is updated after the result, so the next call compares against the state
            // this extraction used.
            cellKeyCache.update(topo, getGeometry(), cellFilter);
        }
        return resultCache;
    }

    public MiVec3dSetI createVec3View(MiVec3dSetIjk matrix) {
        MiTopologyIjk topo = mesh.getTopology();
        // Both views are sized by cell counts, so the data is indexed per cell.
        return new SliceVec3dSet(matrix, topo.getNumCellsI(), topo.getNumCellsJ(), topo.getNumCellsK());
    }

    public MiScalardSetI createScalarView(MiScalardSetIjk matrix) {
        if (matrix != null) {
            MiTopologyIjk topo = mesh.getTopology();
            return new ScalarSetSlice(matrix, topo.getNumCellsI(), topo.getNumCellsJ(), topo.getNumCellsK());
        }
        // A null data set gives a null view; createVec3View has no such check.
        return null;
    }

    @Override
    public void onRangesChanged() {
        // After a reset the next extractCells takes the rebuild path.
        cellKeyCache.reset();
    }

    public IjkMeshExtractor(MiMeshIjk<T> topology) {
        super(topology);
        resultCache = new GeometryStamp();
        cellKeyCache = new TimeStampCache();
    }
}
