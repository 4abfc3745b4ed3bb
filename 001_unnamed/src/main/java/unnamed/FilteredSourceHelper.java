/*
 * Presents a source surface mesh through a CellSubsetTopology that wraps the source topology,
 * while handing out the source geometry unchanged. updateRange passes a cell filter and bounding
 * box on to that wrapper, so only the topology side is narrowed.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;

public class FilteredSourceHelper<C extends MiSurfaceCell, T extends MiSurfaceTopologyExplicitI<C>, G extends MiGeometryI> implements MiSurfaceMeshUnstructured<C, CellSubsetTopology<C>, G>
{
    private CellSubsetTopology<C> topology;
    private G geometry;
    
    public void updateRange(MiCellFilterI filter, long[]boundingBox)
    {
        topology.updateRange(filter,boundingBox);
    }
    
    public FilteredSourceHelper(MiSurfaceMeshUnstructured<C, T, G> source)
    {
        geometry = source.getGeometry();
        // The source topology is captured once here; later updateRange calls act on this wrapper,
        // not on the source.
        topology = new CellSubsetTopology<>(source.getTopology());
    }

    @Override
    public G getGeometry()
    {
        return geometry;
    }

    @Override
    public CellSubsetTopology<C> getTopology()
    {
        return topology;
    }
}
