package unnamed;

import com.calnedor.inventor.details.SoFaceDetail;
import com.calnedor.meshvizxlm.mapping.details.MoFaceDetail;
import com.calnedor.meshvizxlm.mapping.details.MoSurfaceMeshDetail;

import java.util.ArrayList;

/**
 * Pick detail for an unstructured input mesh: one id per input cell.
 */
public class UnstructuredFaceDetail extends MoFaceDetail {

    public UnstructuredFaceDetail(SoFaceDetail detail, MeshCoordinateMapper mapper, ArrayList<Long> liveCellIds,
            MoSurfaceMeshDetail meshDetail) {
        super(detail, mapper, liveCellIds, meshDetail, 1);
    }
}
