/*
 * Volume-mesh extractor that builds an ExtractedSurfaceMesh2 from the source mesh's topology when
 * constructed and, on request, writes the extracted surface into a surface topology supplied by
 * the caller.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

public class SurfaceMeshExtractor2<CellT extends MiCell,
        TopologyT extends MiTopologyExplicitI<CellT>, 
        GeometryT extends MiGeometryI>
        extends VolumeExtractorBase<CellT, TopologyT, GeometryT>
{

    public ExtractedSurfaceMesh2<CellT> extractor;

    public <ExtractedCell extends MeXSurfaceCell> void extractSurface(
            MeXSurfaceTopologyExplicitI<ExtractedCell> topology)
    {
        // geometry is inherited from VolumeExtractorBase and is passed along with the target
        // topology, which receives the result.
        extractor.extractInto(geometry, topology);
    }

    public SurfaceMeshExtractor2(MiMeshUnstructuredI<CellT, TopologyT, GeometryT> mesh)
    {
        super(mesh);
        extractor = new ExtractedSurfaceMesh2<>(mesh.getTopology());
    }

}
