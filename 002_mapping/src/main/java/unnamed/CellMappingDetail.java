/*
 * Pick detail for an extracted line mesh: it hands the mesh topology and the scalar set extracted
 * with it to MoLineMeshDetail.
 */
package unnamed;

import com.calnedor.meshvizxlm.mapping.details.MoLineMeshDetail;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;

public class CellMappingDetail extends MoLineMeshDetail {

    public CellMappingDetail(MeXLineMeshUnstructured<?, ?, ?> mesh, MeXScalardSetI scalarData) {
        super(mesh.getTopology(), scalarData);
    }
}
