/*
 * Presents a curvilinear line mesh as an unstructured one. A LineTopologyView over the source
 * topology supplies explicit line cells, and a SizedGeometry wraps the source geometry, bounded by
 * the topology's end node id. The source mesh stays available through getMesh.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

public class LineMesh2 implements
                MutableUnstructuredMesh<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI>,
                MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI>
{

    private LineTopologyView topology;
    private SizedGeometry geometry;
    private MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI> curvilinearMesh;

    public MiMesh getMesh()
    {
        return curvilinearMesh;
    }

    @Override
    public MeXGeometryI getGeometry()
    {
        return geometry;
    }

    @Override
    public MeXLineTopologyExplicitI<MeXLineCell> getTopology()
    {
        return this.topology;
    }

    public LineMesh2(MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI> curvyMesh)
    {
        this.curvilinearMesh = curvyMesh;

        this.topology = new LineTopologyView((MeXTopologyI) curvyMesh.getTopology());
        // The topology view is built first because its end node id sizes the geometry.
        this.geometry = new SizedGeometry((MeXGeometryI) curvyMesh.getGeometry(), this.topology.getEndNodeId());
    }

    @Override
    public void rebuild()
    {
        // The topology is reset before the geometry reads its end node id, so the size matches the
        // refreshed view.
        this.topology.reset();
        this.geometry.setSize(this.topology.getEndNodeId());
    }

}
