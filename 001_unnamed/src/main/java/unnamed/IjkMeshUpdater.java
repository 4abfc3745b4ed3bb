/*
 * Base for building a line mesh of cell edges from an IJK mesh, with the per-cell edge handling
 * left to subclasses. compute sizes the grid and picks the first stored cell range, or the whole
 * grid when none is stored. It fills the cell caches through dataHolder and then walks the cells.
 * For each visited cell it merges face flags from the dead-cell tracker and an optional flood-fill
 * cache, clears the flags on range boundaries and turns them into a 12-bit edgeMask before calling
 * visitCell. Data sets are wrapped into extracted sets that are refilled only when their time
 * stamps say they are stale.
 */
package unnamed;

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
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

import java.util.HashMap;

public abstract  class IjkMeshUpdater<InputTopology extends MiTopologyIjk > extends  CellRangeSelection<InputTopology> {
    public TimeStampCache timeStampCache;
    public int sizeI;
    public long cellCount;
    public  AbstractLineMesh outputMesh;
    public  static  final int EDGE_COUNT = 12;
    /**
     * Exists only while compute runs: it is created with the edge capacity and set back to null at
     * the end.
     */
    public HashMap<IdCounterMutable, Integer> indexMap;
    public TopologyCacheFactory dataHolder;
    public FilteredCellCache cellFilterState;
    /**
     * Per-cell scratch value, rebuilt by accumulateEdgeMask right before each visitCell call.
     */
    public short edgeMask;

    public abstract void visitCell(int[] cell);
    public abstract void computeResult();

    /**
     * When accept reports the stored stamps still match, this returns without firing callbacks.
     * Otherwise it extracts the data and records both stamps through onRange, between a begin and
     * end callback flagged as a data change.
     */
    private <DataT, DataSet extends MiDataSetI> void refreshIfStale(DelegatingDataSet<DataT, DataSet> dataSet, ScalarDataSet2<DataT> extracted) {

        if (extracted.accept(this.outputMesh.getTopology().getTimeStamp(), dataSet.getTimeStamp())) {
            return;
        }
         fireBeginCallback(false, false, true);

        outputMesh.extractData(dataSet, extracted);

        extracted.onRange(outputMesh.getTopology().getTimeStamp(), dataSet.getTimeStamp());


         fireEndCallback(false, false, true);
    }

    public MeXScalardSetI wrapScalarSet(MiScalardSetI miscardseti) {

        ScalarValueAccessor delegatingscalarsetI = new ScalarValueAccessor(miscardseti);
        ScalarDataSet3 carddataset = outputMesh.getScalarSet(miscardseti, miscardseti.getBinding());
        refreshIfStale(delegatingscalarsetI, carddataset);
        return carddataset;
    }

    public MeXScalardSetI wrapPerCellScalarSet(MiScalardSetIjk miscardsetijk) {
        // Only per-cell bindings are supported; the set is sliced using the I, J and K cell
        // counts, and any other binding throws UnsupportedOperationException.
        if (miscardsetijk.getBinding() == DataBinding.PER_CELL) {
            return wrapScalarSet(new ScalarSetSlice(miscardsetijk, mesh.getTopology().getNumCellsI(), mesh.getTopology().getNumCellsJ(), mesh.getTopology().getNumCellsK()));
        }
        throw new UnsupportedOperationException(MeshExporter.unscramble(""));
    }

    public MeXVec3dSetI wrapVectorSet(MiVec3dSetI  miVec3dSeti) {

        VectorDataAdapter delegatingvec3dsetI = new VectorDataAdapter(miVec3dSeti);
        Vec3dDataSet vec3dDataSet = outputMesh.getVec3Set(miVec3dSeti, miVec3dSeti.getBinding());
        refreshIfStale(delegatingvec3dsetI, vec3dDataSet);
        return vec3dDataSet;
    }

    public MeXVec3dSetI wrapPerCellVectorSet(MiVec3dSetIjk miVec3dSetijk) {
        if (miVec3dSetijk.getBinding() == DataBinding.PER_CELL) {
            return wrapVectorSet(new SliceVec3dSet(miVec3dSetijk, mesh.getTopology().getNumCellsI(), mesh.getTopology().getNumCellsJ(), mesh.getTopology().getNumCellsK()));
        }
        throw new UnsupportedOperationException(LongPair.decode(""));
    }

    public abstract  StorageLayoutIJK getStorageLayout5();


    public abstract MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> buildMesh(MiCellFilterIjk micellfilterijk);



    public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> getOutputMesh() {
        return outputMesh;
    }

    @Override
    public  void  onRangesChanged() {
        // Clearing the topology stamp makes the next combined change check report a change.
        timeStampCache.reset();

    }



    /**
     * dataHolder is null after construction and must be assigned before this runs, since the fill
     * step calls it.
     */
    public void  compute(MiCellFilterIjk cellFilter) {
        MiTopologyIjk topology = mesh.getTopology();
        sizeI = topology.getNumCellsI();
        cellCount = sizeI * topology.getNumCellsJ();
        long totalCells = cellCount * topology.getNumCellsK();


        CellFrontierWalker cellRangeSelector;


        // Only the first stored range is walked; any later ranges are ignored here.
        if (cellRanges.isEmpty()) {
            cellRangeSelector = new CellFrontierWalker(sizeI, topology.getNumCellsJ(),
                    topology.getNumCellsK());
        } else {
            cellRangeSelector = cellRanges.get(0);
        }
        cellFilterState = new FilteredCellCache(cellFilter);
        cellFilterState.updateRange(
                sizeI, topology.getNumCellsJ(), topology.getNumCellsK(), getStorageLayout5());

        // Each phase checks for interruption, so a cancel skips the remaining work and reaches the
        // clear at the end.
        if (!Thread.currentThread().isInterrupted())
            dataHolder.fillCells(cellRangeSelector, totalCells,
                    this.cellFilterState.getCache());

        if (!Thread.currentThread().isInterrupted()) {
            // The capacity is four times the tracker's dead count; 250 gives 1000.
            int capacity  = dataHolder.purgeStale().getDeadCount() * 4;
            outputMesh.resize(capacity);
            // capacity only bounds the edge count, so the edges are appended to an open list.
            outputMesh.topology.beginBuild(capacity);
            indexMap = new HashMap<>(capacity);


            // By operator precedence this reads (filter not empty and has filled cells) or (range
            // smaller than the grid), and either case needs the visitor that applies flood-fill
            // and boundary masks.
            if (!this.cellFilterState.isEmpty() && this.cellFilterState.getCache().hasFilledCells() || cellRangeSelector.volume() != totalCells) {

                CellVisitor cellVisitor = new CellVisitor() {
                    private final AbstractDeadCellTracker deadTracker = dataHolder.purgeStale();
                    public final byte[] faceMasks = {(byte) ~(1 << 2), (byte) ~(1 << 3), (byte) ~(1 << 4), (byte) ~(1 << 5), (byte) ~1, (byte) ~(1 << 1)};
                    private final FloodFillState floodState = cellFilterState.getCache();
                    private final boolean hasFloodFill = floodState != null && floodState.hasFilledCells();



                    private final boolean bounded;
                    private final int[] origin;
                    private final int[] end;

                    {
                        // Boundary masking applies only when the range covers fewer cells than the
                        // tracker. end holds upper minus one, so the comparisons below match the
                        // last cell inside the range.
                        if (cellRangeSelector.volume() < deadTracker.getCellCount()) {
                            origin = cellRangeSelector.getLower();
                            end = new int[]{cellRangeSelector.getUpper()[0] - 1,
                                    cellRangeSelector.getUpper()[1] - 1,
                                    cellRangeSelector.getUpper()[2] - 1};
                        } else {
                            origin = null;
                            end = null;

                        }

                        bounded = origin != null;
                    }

                    @Override
                    public void visit(int[] cell) {
                        byte faceFlags = this.deadTracker.getValueAt(cell);
                        if (this.hasFloodFill) {
                            // ANDing keeps a face flag only when both the tracker and the
                            // flood-fill cache set it.
                            faceFlags &= this.floodState.getValueAt(cell);
                        }


                        if (!CellFlagGrid.isVisited(faceFlags)) {
                            return;
                        }
                        if (bounded) {
                            if (cell[0] == this.origin[0]) {
                                faceFlags &= faceMasks[0];
                            }

                            if (cell[0] == this.end[0]) {
                                faceFlags &= faceMasks[1];
                            }

                            if (cell[1] == this.origin[1]) {
                                faceFlags &= faceMasks[2];
                            }

                            if (cell[1] == this.end[1]) {
                                faceFlags &= faceMasks[3];
                            }

                            if (cell[2] == this.origin[2]) {
                                faceFlags &= faceMasks[4];
                            }

                            if (cell[2] == this.end[2]) {
                                faceFlags &= faceMasks[5];
                            }
                        }

                        // Cells whose flags count as unknown are skipped without touching
                        // edgeMask.
                        if (!CellFlagGrid.isUnknown(faceFlags)) {
                            accumulateEdgeMask(faceFlags, cell);
                        }
                    }
                };
                cellRangeSelector.walk(cellVisitor, getStorageLayout5());
            } else {
                CellVisitor cellVisitor = new CellVisitor() {

                    public final AbstractDeadCellTracker deadTracker = dataHolder.purgeStale();

                    @Override
                    public void visit(int[] cell) {
                        byte faceFlags = this.deadTracker.getValueAt(cell);

                        if (!CellFlagGrid.isVisited(faceFlags)) {
                            return;
                        }

                        if (!CellFlagGrid.isUnknown(faceFlags)) {
                            accumulateEdgeMask(faceFlags, cell);
                        }

                    }
                };


                cellRangeSelector.walk(cellVisitor, getStorageLayout5());

            }
        }

        // computeResult runs only after a walk that was not interrupted.
        if (!Thread.currentThread().isInterrupted()) {
            computeResult();
        }


        // An interrupted run clears the output; otherwise the output is reset. indexMap is
        // released in both cases.
        if (Thread.currentThread().isInterrupted()) {
            outputMesh.clear();

        } else {

            outputMesh.reset();
        }
        indexMap = null;

    }

    // Marks the edges of every flagged face; the cell is visited unless all 12 edges are marked.
    private void accumulateEdgeMask(byte faceFlags, int[] cell) {
        this.edgeMask = 0;

        // Every face whose bit is set ORs its table edges into the mask, so edges shared by two
        // flagged faces are counted once.
        for (byte face = 0; face < 6; ++face) {
            if (CellFlagGrid.hasBit(faceFlags, face)) {
                for (byte edge : ByteTables.getFaceEdges(face)) {
                    this.edgeMask |= (short) (1 << edge);
                }
            }
        }

        if (this.edgeMask != ALL_EDGES) {
            this.visitCell(cell);
        }

    }

    /**
     * 4095 is 0xFFF, bits 0 through 11 set, one for each of the 12 edges.
     */
    private static final  short ALL_EDGES = 4095;

    public abstract MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> getLineMesh();

    public IjkMeshUpdater(MiMeshIjk<InputTopology> miMeshIjk) {
        super(miMeshIjk);
    timeStampCache = new TimeStampCache();
    edgeMask = 0;
    indexMap = null;
    dataHolder = null;
    cellFilterState = null;
    }
}
