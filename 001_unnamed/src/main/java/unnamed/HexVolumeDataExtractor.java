/*
 * Extracts line meshes through a hexahedron IJK mesh and maps scalar or vector data onto the nodes
 * of each line. The binding of the data set last given to extractVec3Lines or extractLines decides
 * how interpolateVector samples vectors. During data extraction, each collector node is located in
 * its cell through one HexCellInterpolator, which acts as both the cell locator and the
 * interpolator, so each located cell feeds the interpolation that follows. One begin and one end
 * callback enclose all updates of a call, and they fire only if some set was out of date.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometry;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.util.Collections;
import java.util.List;

/**
 * Extracts lines and data sets from a hexahedron IJK mesh. Node-bound values are interpolated at the points
 * of each collector.
 */
public class HexVolumeDataExtractor<Topology extends MiHexahedronTopologyExplicitIjk, Geometry extends MiGeometryI>
        extends AbstractHexahedronDataExtractor<Topology> {
    /**
     * The constructor assigns this same object to cellRanges, so tryCell and the interpolation
     * calls share one located-cell state.
     */
    private HexCellInterpolator<Topology, Geometry> nodeExtractor;
    private HexCell cellWalker;
    private MiVolumeMeshHexahedronIjk<Topology, Geometry> volumeMesh;
    /**
     * Set by extractVec3Lines and extractLines; it stays null until one of them has run.
     */
    private DataBinding binding;

    @Override
    public double[] interpolateVector(MiDataSet dataSet, double[] output) {
        // Node-bound vectors are interpolated into output; otherwise the value comes from the
        // current cell of cellRanges, output is ignored, and dataSet must be an MiVec3dSetIjk.
        if (binding == DataBinding.PER_NODE) {
            return nodeExtractor.interpolateVecInto((MiVec3dSetI) dataSet, output);
        }
        return cellRanges.getVec3((MiVec3dSetIjk) dataSet);
    }

    public List<MeXScalardSetI> extractScalarSets(MiScalardSetI dataSet) {
        int idx;
        if (dataSet.getBinding() == DataBinding.PER_CELL) {
            throw new UnsupportedOperationException(RunningStatistics.decode(""));
        }
        // Earlier results for the same data set name are reused, and entry idx is replaced or
        // appended for each line.
        List<MeXScalardSetI> existingSets = getScalarSets(dataSet.getName());
        ScalarValueAccessor source = new ScalarValueAccessor(dataSet);
        int setCount = lines.size();
        // Converts the flat cell index of a collector node into i, j, k using the mesh's cell
        // counts in i and j.
        IndexConverter ijk = new IndexConverter(((MiHexahedronTopologyExplicitIjk) mesh.getTopology()).getNumCellsI(),
                ((MiHexahedronTopologyExplicitIjk) mesh.getTopology()).getNumCellsJ());
        // Passed to updateCellData as null on every call, because the reassignment of the array
        // inside that method stays local to it.
        int[] indices = null;
        boolean startedFiring = false;
        for (idx = 0; idx < setCount; idx++) {
            PointCollector collector = (PointCollector) lines.get(idx);
            ScalarDataSet3 surfScalars = collector.getScalarSet(dataSet, DataBinding.PER_NODE);
            // The flag becomes true once any set is recomputed, so fireBeginCallback runs at most
            // once per call.
            startedFiring = updateCellData(source, surfScalars, collector, ijk, indices, startedFiring);
            if (idx < existingSets.size()) {
                existingSets.set(idx, surfScalars);
            } else {
                existingSets.add(surfScalars);
            }
        }
        // The end callback fires only if a begin callback fired, which keeps the two paired.
        if (startedFiring) {
            fireEndCallback(false, false, true);
        }
        return Collections.unmodifiableList(existingSets);
    }

    public List<MeXVec3dSetI> extractVec3Sets(MiVec3dSetI dataSet) {
        int idx;
        if (dataSet.getBinding() == DataBinding.PER_CELL) {
            throw new UnsupportedOperationException(RunningStatistics.decode(""));
        }
        List<MeXVec3dSetI> existingSets = getVec3Sets(dataSet.getName());
        // Follows the same steps as extractScalarSets, applied to vector data.
        int setCount = lines.size();
        VectorDataAdapter source = new VectorDataAdapter(dataSet);
        IndexConverter ijk = new IndexConverter(((MiHexahedronTopologyExplicitIjk) mesh.getTopology()).getNumCellsI(),
                ((MiHexahedronTopologyExplicitIjk) mesh.getTopology()).getNumCellsJ());
        int[] indices = null;
        boolean startedFiring = false;
        for (idx = 0; idx < setCount; idx++) {
            PointCollector collector = (PointCollector) lines.get(idx);
            Vec3dDataSet surfData = collector.getVec3Set(dataSet, DataBinding.PER_NODE);
            startedFiring = updateCellData(source, surfData, collector, ijk, indices, startedFiring);
            if (idx < existingSets.size()) {
                existingSets.set(idx, surfData);
            } else {
                existingSets.add(surfData);
            }
        }
        if (startedFiring) {
            fireEndCallback(false, false, true);
        }
        return Collections.unmodifiableList(existingSets);
    }

    /**
     * Extract line meshes for the vector set {@code dataSet}, remembering its binding.
     *
     * @param dataSet vector set to use
     * @param filter cell filter
     * @param tips points passed on to the line extraction
     * @return the extracted line meshes
     */
    public List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> extractVec3Lines(
            MiVec3dSetI dataSet, MiCellFilterIjk filter, double[]... tips) {
        binding = dataSet.getBinding();
        // The varargs tips array is passed on as a plain double[][] after binding has been
        // recorded for interpolateVector.
        return extractLines((MiDataSet) dataSet, filter, (double[][]) tips);
    }

    @Override
    public MiGeometry getGeometry() {
        return volumeMesh.getGeometry();
    }

    @Override
    public List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> extractLines(
            MiVec3dSetIjk dataSet, MiCellFilterIjk filter, double[]... tips) {
        // Records the binding before line extraction, because interpolateVector reads it during
        // the walk.
        binding = dataSet.getBinding();
        return super.extractLines(dataSet, filter, (double[][]) tips);
    }

    public HexVolumeDataExtractor(MiVolumeMeshHexahedronIjk<Topology, Geometry> mesh) {
        super(mesh);
        // One interpolator fills both roles; see the comment on nodeExtractor.
        cellRanges = nodeExtractor = new HexCellInterpolator<Topology, Geometry>(mesh);
        this.volumeMesh = mesh;
        this.cellWalker = new HexCell();
    }

    private <DataT, DataSet extends MiDataSetI> boolean updateCellData(
            DelegatingDataSet<DataT, DataSet> dataSet,
            ScalarDataSet2<DataT> values,
            PointCollector collector, IndexConverter ijk, int[] cellIjk, boolean startedFiring) {
        // accept compares the stored time stamps with those of the collector topology and the data
        // set; recomputation happens only when it returns false.
        if (!values.accept(collector.getTopology().getTimeStamp(), dataSet.getTimeStamp())) {
            if (!startedFiring) {
                fireBeginCallback(false, false, true);
            }
            MiGeometryI points = collector.getGeometry();
            int valueCount = (int) collector.getNodeCount();
            long cellCount = collector.getTopology().getNumCells();
            // A collector with no cells gets no values, but its time stamps are still recorded
            // below and true is still returned.
            if (cellCount > 0) {
                values.setSize(valueCount);
                for (int idx = 0; idx < valueCount; idx++) {
                    double[] where = points.getCoord(idx);
                    // Each node's cell is taken from the collector's flat index, so no search of
                    // the mesh is needed; the unflattened array is reused for the following nodes.
                    cellIjk = ijk.unflatten(collector.getIndex(idx), cellIjk);
                    cellRanges.tryCell(where, cellIjk[0], cellIjk[1], cellIjk[2], null);
                    // Interpolates within the cell that tryCell has just located in the shared
                    // interpolator.
                    DataT result = nodeExtractor.interpolateCustom(dataSet);
                    values.setValue(idx, result);
                }
            }
            // Stores the time stamps, so a later accept call with the same time stamps returns
            // true and the set is not recomputed.
            values.onRange(collector.getTopology().getTimeStamp(), dataSet.getTimeStamp());
            return true;
        }
        // keep an earlier begin callback paired with its end callback
        return startedFiring;
    }

    /**
     * Compute the step length from the current cell of {@code cellRanges}.
     */
    @Override
    public double nextStepLength() {
        // Uses the cell last located by cellRanges, so this is only meaningful after a cell has
        // been found.
        int[] nodeIjk = cellRanges.getCellIndex();
        cellWalker.loadNodesAt(volumeMesh.getTopology(), nodeIjk);
        // Scales the longest edge of that cell: a longest edge of 2.0 with stepLengthFactor 0.5
        // gives a step of 1.0.
        return stepLengthFactor * cellWalker.maxEdgeLength(volumeMesh.getGeometry());
    }

    @Override
    public StorageLayoutIJK getStorageLayout7() {
        return volumeMesh.getTopology().getStorageLayout();
    }
}
