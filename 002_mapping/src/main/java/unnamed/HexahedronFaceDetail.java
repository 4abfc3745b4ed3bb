/*
 * Face pick detail for a hexahedron IJK input mesh. The last argument, 3, matches the three
 * indices (i, j, k) of its cell ids, as MeshCoordinateMapper.getValue expects for IJK sets.
 */
package unnamed;

import com.calnedor.inventor.details.SoFaceDetail;
import com.calnedor.meshvizxlm.mapping.details.MoFaceDetail;
import com.calnedor.meshvizxlm.mapping.details.MoSurfaceMeshDetail;

import java.util.ArrayList;

/**
 * Pick detail for a hexahedron IJK input mesh.
 */
public class HexahedronFaceDetail extends MoFaceDetail {

    public HexahedronFaceDetail(SoFaceDetail detail, MeshCoordinateMapper mapper, ArrayList<Long> liveCellIds,
            MoSurfaceMeshDetail meshDetail) {
        super(detail, mapper, liveCellIds, meshDetail, 3);
    }
}
