/*
 * Traces one streamline per seed point over an unstructured mesh and resamples scalar or vector
 * data along the traced points. extractLines integrates a line again only when the mesh, data or
 * filter changed since the last recorded update, or when its seed differs from the line's first
 * stored coordinate. It records the inputs afterwards. The extract*Sets methods walk each line's
 * points, place the shared locator at each point and evaluate the data there, skipping any line
 * whose target set is already current. Begin and end callbacks bracket each batch of work and fire
 * at most once per call.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Base class for streamline extractors on unstructured meshes.
 * Extends AbstractStreamlineExtractor with a point locator on the mesh.
 */
public abstract class CurvilinearMeshExtractor<
    Cell extends MiCell,
    Topology extends MiTopologyExplicitI<Cell>,
    Geometry extends MiGeometryI>
    extends AbstractStreamlineExtractor {
    /**
     * Shared by step length, validity checks and data evaluation; its current cell is whatever the
     * last setLocation or moveLocation call found, so nextStepLength and interpolateVector depend
     * on the location call made before them.
     */
    public ProbeBase<Cell, Topology, Geometry> locator;
    public MiMeshUnstructuredI<Cell, Topology, Geometry> mesh;

    /**
     * Update data if not current. Locates cell for each point and evaluates data.
     */
    private <DataT, DataSet extends MiDataSetI> boolean updateDataIfStale(
            DelegatingDataSet<DataT, DataSet> data,
            ScalarDataSet2<DataT> target,
            PointCollector collector,
            boolean beginFired) {
        // When the target accepts the collector's topology stamp and the data stamp, it is left as
        // is and the incoming beginFired flag is returned unchanged.
        if (!target.accept(
                collector.getTopology().getTimeStamp(),
                data.getTimeStamp())) {

            // The data-only begin callback fires once per batch; the caller feeds the returned
            // flag back in, so later lines skip it.
            if (!beginFired) {
                fireBeginCallback(false, false, true);
            }

            MiGeometryI geometry = collector.getGeometry();
            int pointCount = (int) collector.getNodeCount();

            // A line with no cells keeps the target's size and values but still gets its stamps
            // recorded below.
            if (collector.getTopology().getNumCells() > 0) {
                target.setSize(pointCount);

                for (int i = 0; i < pointCount; i++) {
                    double[] coords = geometry.getCoord(i);
                    // The locator moves to the point starting from the cell index the collector
                    // stored for point i, then evaluates the data in the cell it lands in.
                    locator.moveLocation(coords, collector.getIndex(i), null);
                    target.setValue(i, locator.evaluate(data));
                }
            }

            // Recording both stamps lets the next call with unchanged inputs skip this line.
            target.onRange(
                    collector.getTopology().getTimeStamp(),
                    data.getTimeStamp());

            // Returning true tells the caller that begin has fired, so it must fire the matching
            // end callback.
            return true;
        }
        return beginFired;
    }

    public List<MeXScalardSetI> extractScalarSets(MiScalardSetI scalarSet) {
        boolean firedBegin = false;
        // Reuses the list cached under the set's name; entries are overwritten by line index and
        // appended when there are more lines than entries.
        List<MeXScalardSetI> result = getScalarSets(scalarSet.getName());
        ScalarValueAccessor valueView = new ScalarValueAccessor(scalarSet);
        int lineCount = lines.size();

        for (int i = 0; i < lineCount; i++) {
            PointCollector collector = lines.get(i);
            ScalarDataSet3 scalarSetLegacy =
                    collector.getScalarSet(scalarSet, DataBinding.PER_NODE);
            firedBegin = updateDataIfStale(valueView, scalarSetLegacy, collector, firedBegin);

            if (i < result.size()) {
                result.set(i, scalarSetLegacy);
            } else {
                result.add(scalarSetLegacy);
            }
        }

        if (firedBegin) {
            fireEndCallback(false, false, true);
        }
        // Callers get a read-only view, so the entries change only through later extract calls.
        return Collections.unmodifiableList(result);
    }

    @Override
    public long currentTimeStamp() {
        return locator.getCellId();
    }

    @Override
    public boolean isValidPoint(double[] coords, MiCellFilter filter) {
        return locator.setLocation(coords, (MiCellFilterI) filter);
    }

    public CurvilinearMeshExtractor(
            MiMeshUnstructuredI<Cell, Topology, Geometry> mesh) {
        this.mesh = mesh;
    }

    /**
     * Same flow as extractScalarSets, with the vector adapter and vec3 targets.
     */
    public List<MeXVec3dSetI> extractVec3dSets(MiVec3dSetI vectorSet) {
        boolean firedBegin = false;
        List<MeXVec3dSetI> result = getVec3Sets(vectorSet.getName());
        VectorDataAdapter valueView = new VectorDataAdapter(vectorSet);
        int lineCount = lines.size();

        for (int i = 0; i < lineCount; i++) {
            PointCollector collector = lines.get(i);
            Vec3dDataSet vectorSetLegacy =
                    collector.getVec3Set(vectorSet, DataBinding.PER_NODE);
            firedBegin = updateDataIfStale(valueView, vectorSetLegacy, collector, firedBegin);

            if (i < result.size()) {
                result.set(i, vectorSetLegacy);
            } else {
                result.add(vectorSetLegacy);
            }
        }

        if (firedBegin) {
            fireEndCallback(false, false, true);
        }
        return Collections.unmodifiableList(result);
    }

    @Override
    public double[] interpolateVector(MiDataSet data, double[] coords) {
        // Evaluates at coords from the locator's current cell; data must be a vec3 set for the
        // cast to succeed.
        return locator.evaluateVec3((MiVec3dSetI) data, coords);
    }

    @Override
    public double nextStepLength() {
        // Step length scales the relative size of the cell found by the last location call; for
        // example, a factor of 0.5 on a cell of relative size 2 gives 1.0.
        MiCell cell = mesh.getTopology().getCell(locator.getCellId());
        return stepLengthFactor * cell.getRelativeSize(mesh.getGeometry());
    }

    /**
     * Extracts one line per seed point. Only the lines whose seed point or
     * inputs have changed are integrated again.
     */
    public List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> extractLines(
            MiVec3dSetI data,
            MiCellFilter inZone,
            double[]... seedPoints) {
        boolean firedBegin = false;
        // Sizes the line list to one collector per seed before lines.get indexes it below.
        setLineCount(seedPoints.length);
        int iRegion = 0;

        for (double[] seedPoint : seedPoints) {
            PointCollector collector = lines.get(iRegion);
            // A line is integrated again if any mesh input changed since the last recorded update,
            // or if its seed differs from its stored first point; Arrays.equals compares the two
            // arrays element by element.
            if (modificationTracker.needsUpdate(mesh.getTopology(),
                        mesh.getGeometry(),
                        data,
                        inZone) ||
                    !Arrays.equals(seedPoint, collector.getFirstCoord())) {
                if (!firedBegin) {
                    fireBeginCallback(true, true, false);
                    firedBegin = true;
                }
                integrate(collector, data, inZone, seedPoint);
            }
            ++iRegion;
        }

        // The tracker is updated only when some line was integrated; if none was, the recorded
        // inputs stay as they were.
        if (firedBegin) {
            modificationTracker.update(mesh.getTopology(), mesh.getGeometry(), data, inZone);
            fireEndCallback(true, true, false);
        }
        return getLines();
    }
}
