/*
 * Wraps an IJ surface mesh so that its topology covers a filtered sub-range and its geometry is
 * offset by the same range. setCellNodes gives the filter and the range to the topology and the
 * same range to the geometry, which keeps cell and node indices in step. The source mesh's own
 * topology and geometry types are used only to build the wrappers.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryIj;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;

public class CurvilinearSurfaceMesh2<Topology extends MiTopologyIj, Geometry extends MiGeometryIj>
    implements MiSurfaceMeshCurvilinear<FilteredTopology, OffsetGeometry>
{
    private FilteredTopology topology;
    private OffsetGeometry geometry;

    /**
     * The range passed here is shared by both wrappers; setting only one of them would leave cell
     * and node indices offset differently.
     */
    public void setCellNodes(MiCellFilterIj filter, long[] range)
    {
        topology.setSubRange(filter, range);
        geometry.setOffset(range);
    }

    public CurvilinearSurfaceMesh2(MiSurfaceMeshCurvilinear<Topology, Geometry> source)
    {
        topology = new FilteredTopology(source.getTopology());
        geometry = new OffsetGeometry(source.getGeometry());
    }

    @Override
    public OffsetGeometry getGeometry()
    {
        return geometry;
    }

    @Override
    public FilteredTopology getTopology()
    {
        return topology;
    }
}
