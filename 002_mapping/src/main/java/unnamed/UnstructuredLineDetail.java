package unnamed;

import com.calnedor.inventor.details.SoLineDetail;
import com.calnedor.meshvizxlm.mapping.details.MoLineDetail;
import com.calnedor.meshvizxlm.mapping.details.MoLineMeshDetail;

import java.util.ArrayList;

/**
 * Pick detail for an unstructured input mesh: one id per input cell.
 */
public class UnstructuredLineDetail extends MoLineDetail {

    public UnstructuredLineDetail(SoLineDetail detail, MeshCoordinateMapper mapper, ArrayList<Long> liveCellIds,
            MoLineMeshDetail meshDetail) {
        super(detail, mapper, liveCellIds, meshDetail, 1);
    }
}
