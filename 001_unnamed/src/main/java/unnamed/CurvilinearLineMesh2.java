package unnamed;

import com.calnedor.meshvizxlm.mesh.MiLineMeshCurvilinear;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyI;

/**
 * A line mesh that takes the topology and geometry of a curvilinear line mesh.
 */
public class CurvilinearLineMesh2<
    TopologyT extends MiTopologyI,
    GeometryT extends MiGeometryI>
    extends LineMeshBase {

    @Override
    public MiGeometryI getGeometry() {
        return geometry;
    }

    private MiGeometryI geometry;

    public CurvilinearLineMesh2(MiLineMeshCurvilinear<TopologyT,GeometryT> mesh) {
        super(mesh.getTopology());
        this.geometry = mesh.getGeometry();
    }
}
