/*
 * Face pick detail for a curvilinear surface input mesh. The last argument, 2, is the number of
 * indices in an IJ cell id, against 1 for the unstructured details and 3 for the hexahedron IJK
 * ones.
 */
package unnamed;

import com.calnedor.inventor.details.SoFaceDetail;
import com.calnedor.meshvizxlm.mapping.details.MoFaceDetail;
import com.calnedor.meshvizxlm.mapping.details.MoSurfaceMeshDetail;

import java.util.ArrayList;

/**
 * Pick detail for a curvilinear (IJ) input mesh.
 */
public class CurvilinearFaceDetail extends MoFaceDetail {

    public CurvilinearFaceDetail(SoFaceDetail detail, MeshCoordinateMapper mapper, ArrayList<Long> liveCellIds,
            MoSurfaceMeshDetail meshDetail) {
        super(detail, mapper, liveCellIds, meshDetail, 2);
    }
}
