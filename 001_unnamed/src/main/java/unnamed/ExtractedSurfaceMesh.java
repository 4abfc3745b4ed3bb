/*
 * Extracted unstructured surface mesh that pairs a topology with a geometry whose reported size is
 * tied to the topology's end node id. Two factories build it. One adapts a curvilinear IJ surface
 * by wrapping its topology and an offset view of its geometry. The other wraps an unstructured
 * surface's topology in a view. Both size the geometry from the topology's end node id, and
 * updateEndNode re-syncs that size later.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryIj;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

public class ExtractedSurfaceMesh
    implements MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI>
{

    @Override
    public MeXSurfaceTopologyExplicitI<MeXSurfaceCell> getTopology()
    {
        return topology;
    }

    public void updateEndNode()
    {
        // Without this call the geometry keeps the size set at construction, even if the
        // topology's end node id later differs.
        geometry.setSize(topology.getEndNodeId());
    }

    public static <T extends MiTopologyIj, G extends MiGeometryIj> ExtractedSurfaceMesh fromCurvilinear(MiSurfaceMeshCurvilinear<T, G> meshIj)
    {
        IjTopologyAdapter topology = new IjTopologyAdapter(meshIj.getTopology());
        return new ExtractedSurfaceMesh(topology, new SizedGeometry(new OffsetGeometryIj(meshIj.getGeometry(), meshIj.getTopology().getNumCellsI(), topology.getEndNodeId()), topology.getEndNodeId()));
    }

    public static <C extends MiSurfaceCell, T extends MiSurfaceTopologyExplicitI<C>, G extends MiGeometryI> ExtractedSurfaceMesh fromUnstructured(MiSurfaceMeshUnstructured<C, T, G> mesh)
    {
        return new ExtractedSurfaceMesh(new SurfaceTopologyView<C>(mesh.getTopology()), new SizedGeometry(mesh.getGeometry(), ((MiSurfaceTopologyExplicitI)mesh.getTopology()).getEndNodeId()));
    }

    @Override
    public MeXGeometryI getGeometry()
    {
        return geometry;
    }

    /**
     * Private, so instances come only from the two factories.
     */
    private ExtractedSurfaceMesh(MeXSurfaceTopologyExplicitI<MeXSurfaceCell> topology, SizedGeometry geometry)
    {
        this.topology = topology;
        this.geometry = geometry;
    }

    private SizedGeometry geometry;
    private MeXSurfaceTopologyExplicitI<MeXSurfaceCell> topology;
}
