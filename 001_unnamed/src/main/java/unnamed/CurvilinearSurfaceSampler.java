/*
 * Samples volume-mesh data onto a curvilinear surface cut by a plane from an unstructured volume
 * mesh. getSurface re-extracts the surface only when the tracker reports a changed plane,
 * tolerance, filter or geometry, and otherwise returns the existing surface. scalarSet and
 * vectorSet create per-node data sets on that surface and fill them through fillData. fillData
 * places the probe at each node's coordinate inside the cell recorded in nodeCellIds and evaluates
 * the source there. The data-set methods read the inherited surface and nodeCellIds fields rather
 * than extracting anew.
 */
package unnamed;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryIj;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetIj;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetIj;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryIj;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyIj;

public class  CurvilinearSurfaceSampler<Cell extends MiVolumeCell, Topology extends MiVolumeTopologyExplicitI<Cell>, Geometry extends MiGeometryI> extends AbstractSurfaceExtractor3 {
    private MiVolumeMeshUnstructured<Cell, Topology, Geometry> mesh;
    /**
     * Probe moved to a point within a given cell to evaluate data there; it also answers
     * isValidPoint and currentCellId.
     */
    private  VolumeCellProbe<Cell, Topology, Geometry> locator;
    /**
     * Remembers the last plane, tolerance and filter so that getSurface can skip unchanged
     * requests.
     */
    private  PointCellCache tracker;
    /**
     * Collected mesh points, null until the first extraction needs them.
     */
    private BoundingBox meshPoints;

    /**
     * The returned set is the one just created, filled unless fillData finds it already current.
     */
    public MeXScalardSetIj scalarSet(MiScalardSetI values) {
        ScalarDataSet ds = surface.createDataSet(values, DataBinding.PER_NODE);
        ScalarValueAccessor accessor = new ScalarValueAccessor(values);
        fillData(accessor, ds);
        return ds;
    }

    /**
     * Skips the work when dest is already marked current for both the surface topology timestamp
     * and the source timestamp. nodeCellIds holds the cell of each node, with i varying fastest.
     */
    private <DataT, DataSet extends MiDataSetI> void fillData(DelegatingDataSet<DataT, DataSet> src, AbstractDataSetIj<DataT> dest) {
        if (dest.accept(surface.getTopology().getTimeStamp(), src.getTimeStamp()))
            return;

        fireBeginCallback(false, false, true);
        // Node counts are cell counts plus one in each direction, e.g. 3 by 2 cells give 4 by 3 =
        // 12 nodes.
        int numI = (int)(surface.getNumCellsI()+1), numJ = (int)(surface.getNumCellsJ()+1);
        dest.clearRange(numI, numJ);

        MiGeometryIj geometry = surface.getGeometry();

        // nodeId advances once per (i, j) pair, keeping it in step with the i-fastest layout of
        // nodeCellIds; a -1 entry marks a node without a cell, and that node gets no value written
        // after clearRange.
        for(int nodeId = 0, j = 0; j < numJ; j++) {
            for (int i = 0; i < numI; i++) {
                if (nodeCellIds[nodeId] != -1L) {
                    double[] coord = geometry.getCoord(i, j);
                    locator.moveLocation(coord, nodeCellIds[nodeId], null);
                    DataT value = locator.evaluate(src);
                    dest.write(i,j,value);
                }

                ++nodeId;
            }
        }
        // Stores both timestamps so the accept check at the top skips later calls until the
        // topology or the source changes.
        dest.onRange(surface.getTopology().getTimeStamp(), src.getTimeStamp());

        fireEndCallback(false, false, true);
    }

    @Override
    public long currentCellId() {
        return locator.getCellId();
    }

    @Override
    public boolean isValidPoint(double[] point, MiCellFilter cellFilter) {
        // The filter is cast to MiCellFilterI, so passing any other MiCellFilter implementation
        // throws ClassCastException.
        return locator.setLocation(point, (MiCellFilterI) cellFilter);
    }

    /**
     * Same flow as scalarSet, with a vector accessor and a vector data set.
     */
    public MeXVec3dSetIj vectorSet(MiVec3dSetI values) {
        Vec3dStatsSet ds = surface.createDataSet(values, DataBinding.PER_NODE);
        VectorDataAdapter accessor = new VectorDataAdapter(values);
        fillData(accessor, ds);
        return ds;
    }

    /**
     * Re-extracts only when the plane or filter differs from the recorded one. Mesh points are
     * collected on first use and again only when tracker asks for a rebuild. The same surface
     * object is returned either way.
     */
    public MeXSurfaceMeshCurvilinear<MeXTopologyIj, MeXGeometryIj> getSurface(SbVec3d normal, double distance, double tolerance, MiCellFilterI cellFilter) {
        if (tracker.hasChanged(normal, distance, tolerance, cellFilter)) {
            if (meshPoints == null || tracker.isGeometryChanged()) {
                meshPoints = MeshPoints.collectMeshPoints(mesh);
            }
            extractPlaneSurface(normal, distance, tolerance, cellFilter, meshPoints);
            // The tracker is updated only after extraction returns, so if extraction throws, the
            // next call sees a change and retries.
            tracker.update(normal, distance, tolerance, cellFilter);
        }

        return surface;
    }


    /**
     * Builds the probe and tracker from the mesh; mesh points stay null until the first getSurface
     * call.
     */
    public CurvilinearSurfaceSampler(MiVolumeMeshUnstructured<Cell, Topology, Geometry> mesh) {
        this.mesh = mesh;
        meshPoints = null;
        locator = new VolumeCellProbe<Cell, Topology, Geometry>(mesh);
        tracker = new PointCellCache(mesh.getTopology(), mesh.getGeometry());

    }

}
