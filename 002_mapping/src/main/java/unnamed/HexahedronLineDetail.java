/*
 * Line pick detail for a hexahedron IJK input mesh. The last argument, 3, matches the three-index
 * (i, j, k) cell ids that MeshCoordinateMapper reads from IJK sets.
 */
package unnamed;

import com.calnedor.inventor.details.SoLineDetail;
import com.calnedor.meshvizxlm.mapping.details.MoLineDetail;
import com.calnedor.meshvizxlm.mapping.details.MoLineMeshDetail;

import java.util.ArrayList;

/**
 * Pick detail for a hexahedron IJK input mesh.
 */
public class HexahedronLineDetail extends MoLineDetail {

    public HexahedronLineDetail(SoLineDetail detail, MeshCoordinateMapper mapper, ArrayList<Long> liveCellIds,
            MoLineMeshDetail meshDetail) {
        super(detail, mapper, liveCellIds, meshDetail, 3);
    }
}
