/*
 * Pick detail for an extracted surface mesh: it hands the extract's topology and its scalar set to
 * MoSurfaceMeshDetail, the same pattern CellMappingDetail uses for lines.
 */
package unnamed;

import com.calnedor.meshvizxlm.mapping.details.MoSurfaceMeshDetail;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;

public class ExtractedSurfaceMeshDetail extends MoSurfaceMeshDetail {

    public ExtractedSurfaceMeshDetail(MeXSurfaceMeshUnstructured<?, ?, ?> mesh, MeXScalardSetI scalarSet) {
        super(mesh.getTopology(), scalarSet);
    }
}
