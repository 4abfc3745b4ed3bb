/*
 * Traces streamlines through an IJK hexahedron mesh and samples per-cell scalar or vector data
 * along them. extractLines rebuilds a line only when its inputs changed: the modification tracker
 * reports a change, the seed point moved, or the dirty flag was set by a range edit. All rebuilt
 * lines share one pair of begin and end callbacks. extractScalars and extractVectors then go
 * through each line's nodes, turn each node's stored cell index into i, j, k, locate that cell in
 * cellRanges and copy its data value into the line's cached set, so lines must be extracted before
 * data is sampled on them.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiMeshIjk;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometry;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class AbstractHexahedronDataExtractor<InputTopology extends MiTopologyIjk> extends AbstractStreamlineExtractor {
    /**
     * Locator that tests seed and integration points in isValidPoint, holds the cell ranges, and
     * returns the data of the cell that contains a line node.
     */
    public IjkCellLocator<InputTopology> cellRanges;
    /**
     * Set by range edits so the next extractLines rebuilds every line even when the tracker sees
     * no change; it is cleared only after a pass that rebuilt at least one line.
     */
    private boolean dirty;
    public MiMeshIjk<InputTopology> mesh;
    /**
     * Null until rebuildCellIndexer runs, and currentTimeStamp dereferences it, so strides must be
     * built before a located cell index is asked for.
     */
    private MeshStrides cellIndexer;

    /**
     * Refills one line's cached data set unless the cache already matches the timestamps of the
     * line's topology and of the data set. The begin callback fires only for the first line that
     * needs work, when callbackEnabled2 is false, and true is returned from then on so the caller
     * fires a single matching end callback.
     */
    private <DataT, DataSet extends MiDataSetIjk> boolean refreshDataSet(AbstractIjkDataSet<DataT, DataSet> dataSet, ScalarDataSet2<DataT> cache, PointCollector exportCollector, IndexConverter ids, int[] cellIndices, boolean callbackEnabled2) {
        if (cache.accept(exportCollector.getTopology().getTimeStamp(), dataSet.getTimeStamp())) {
            return callbackEnabled2;
        }
        if (!callbackEnabled2) {
            fireBeginCallback(false, false, true);
        }
        MiGeometryI oGeometry = exportCollector.getGeometry();
        int lineLength = (int) exportCollector.getNodeCount();
        // A line with no cells keeps its earlier size and values, but it is still stamped as
        // current below.
        if (exportCollector.getTopology().getNumCells() > 0) {
            cache.setSize(lineLength);
            for (int i = 0; i < lineLength; i++) {
                double[] val = oGeometry.getCoord(i);
                // The node's stored cell index is split into i, j, k and passed as a starting
                // hint, so the locator finds the cell that contains the node's coordinate.
                cellIndices = ids.unflatten(exportCollector.getIndex(i), cellIndices);
                cellRanges.tryCell(val, cellIndices[0], cellIndices[1], cellIndices[2], null);
                cache.setValue(i, cellRanges.getData(dataSet));
            }
        }
        // Recording both timestamps makes the next call with unchanged inputs return early at the
        // accept check.
        cache.onRange(exportCollector.getTopology().getTimeStamp(), dataSet.getTimeStamp());
        return true;
    }

    public List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> extractLines(MiDataSet data, MiCellFilterIjk cellFilter, double[]... initialPoints) {
        boolean callbackEnabled = false;
        setLineCount(initialPoints.length);
        int index = 0;
        for (double[] initialPoint : initialPoints) {
            PointCollector exportCollector = lines.get(index);
            if (modificationTracker.needsUpdate(mesh.getTopology(), getGeometry(), data, cellFilter) || !Arrays.equals(initialPoint, exportCollector.getFirstCoord()) || dirty) {
                if (!callbackEnabled) {
                    fireBeginCallback(true, true, false);
                    callbackEnabled = true;
                }
                // Strides are rebuilt before each integration so they follow the current topology
                // dimensions and storage layout.
                rebuildCellIndexer();
                integrate(exportCollector, data, cellFilter, initialPoint);
            }
            ++index;
        }
        if (callbackEnabled) {
            // The tracker is updated only after all lines are done, so a pass that rebuilt nothing
            // leaves the tracker and the dirty flag as they were.
            modificationTracker.update(mesh.getTopology(), getGeometry(), data, cellFilter);
            dirty = false;
            fireEndCallback(true, true, false);
        }
        return getLines();
    }

    public abstract MiGeometry getGeometry();

    public List<MeXVec3dSetI> extractVectors(MiVec3dSetIjk vec3dSet) {
        // Per-node bindings are rejected because sampling reads one value per located cell.
        if (vec3dSet.getBinding() == DataBinding.PER_NODE) {
            throw new UnsupportedOperationException(RunningStatistics.decode(""));
        }
        List<MeXVec3dSetI> extracts = getVec3Sets(vec3dSet.getName());
        boolean callbackEnabled = false;
        int index = 0;
        int numLines = lines.size();
        Vec3dArrayDataSet data = new Vec3dArrayDataSet(vec3dSet);
        IndexConverter ids = new IndexConverter(mesh.getTopology().getNumCellsI(), mesh.getTopology().getNumCellsJ());
        int[] cellIndices = null;
        while (index < numLines) {
            PointCollector exportCollector = lines.get(index);
            Vec3dDataSet cache = exportCollector.getVec3SetIjk(vec3dSet, DataBinding.PER_NODE);
            callbackEnabled = refreshDataSet(data, cache, exportCollector, ids, cellIndices, callbackEnabled);
            // Entries for this set name are replaced in place by line position, and new ones are
            // appended when there are more lines than before.
            if (index < extracts.size()) {
                extracts.set(index, cache);
            } else {
                extracts.add(cache);
            }
            ++index;
        }
        if (callbackEnabled) {
            fireEndCallback(false, false, true);
        }
        // Callers get a read-only view of the list filled above.
        return Collections.unmodifiableList(extracts);
    }

    /**
     * Same flow as extractVectors, filling one scalar cache per line instead of a vector cache.
     */
    public List<MeXScalardSetI> extractScalars(MiScalardSetIjk sds) {
        if (sds.getBinding() == DataBinding.PER_NODE) {
            throw new UnsupportedOperationException(LongPair.decode(""));
        }
        List<MeXScalardSetI> extracts = getScalarSets(sds.getName());
        boolean callbackEnabled = false;
        int index = 0;
        int numLines = lines.size();
        ScalarIjkData data = new ScalarIjkData(sds);
        IndexConverter ids = new IndexConverter(mesh.getTopology().getNumCellsI(), mesh.getTopology().getNumCellsJ());
        int[] cellIndices = null;
        while (index < numLines) {
            PointCollector exportCollector = lines.get(index);
            ScalarDataSet3 cache = exportCollector.getScalarSetIjk(sds, DataBinding.PER_NODE);
            callbackEnabled = refreshDataSet(data, cache, exportCollector, ids, cellIndices, callbackEnabled);
            if (index < extracts.size()) {
                extracts.set(index, cache);
            } else {
                extracts.add(cache);
            }
            ++index;
        }
        if (callbackEnabled) {
            fireEndCallback(false, false, true);
        }
        return Collections.unmodifiableList(extracts);
    }

    /**
     * Strides come from the topology's cell counts and the storage layout the subclass reports.
     */
    public void rebuildCellIndexer() {
        MiTopologyIjk topology = mesh.getTopology();
        cellIndexer = new MeshStrides(topology.getNumCellsI(), topology.getNumCellsJ(), topology.getNumCellsK(), getStorageLayout7());
    }

    @Override
    public boolean isValidPoint(double[] point, MiCellFilter cellFilter) {
        // The filter is cast to the IJK filter type, so a non-IJK filter fails here with a
        // ClassCastException.
        return cellRanges.locate(point, (MiCellFilterIjk) cellFilter);
    }

    /**
     * Clearing or adding ranges marks every line stale for the next extractLines call.
     */
    public void clearRanges() {
        cellRanges.clear();
        dirty = true;
    }

    public void addCellRange(int iMin, int iMax, int jMin, int jMax, int kMin, int kMax) {
        cellRanges.addRange(iMin, iMax, jMin, jMax, kMin, kMax);
        dirty = true;
    }

    /**
     * Returns the linear index of the cell the locator last found, or -1 when its i index is -1.
     * How the index is ordered follows the storage layout given to cellIndexer.
     */
    @Override
    public long currentTimeStamp() {
        int[] index = cellRanges.getCellIndex();
        if (index[0] == -1) {
            return -1L;
        }
        return cellIndexer.linearIndex(index[0], index[1], index[2]);
    }

    /**
     * IJK vector-set overload; it forwards to the generic extractLines with the same filter and
     * seeds.
     */
    public List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> extractLines(MiVec3dSetIjk vec3dSets, MiCellFilterIjk cellFilter, double[]... initialPoints) {
        return extractLines((MiDataSet) vec3dSets, cellFilter, initialPoints);
    }

    public abstract StorageLayoutIJK getStorageLayout7();

    public AbstractHexahedronDataExtractor(MiMeshIjk<InputTopology> mesh) {
        this.mesh = mesh;
        cellIndexer = null;
        dirty = false;
    }
}
