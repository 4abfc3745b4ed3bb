package unnamed;

import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.details.MoMeshDetail;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;

/**
 * Describes the input mesh of a representation and its current color set, so that pick details can
 * give the value at the input cell hit.
 */
public class MeshCoordinateMapper {

    private final MoMeshVizDataMapping.MeshType meshType;
    private MiDataSet dataSet;

    private MeshCoordinateMapper(MoMeshVizDataMapping.MeshType meshType) {
        this.meshType = meshType;
    }

    public static MeshCoordinateMapper create(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType) {
        return new MeshCoordinateMapper(meshType);
    }

    public MoMeshVizDataMapping.MeshType getMeshType() {
        return meshType;
    }

    public void setDataSet(MiScalardSetI dataSet) {
        this.dataSet = dataSet;
    }

    public void setDataSet(MiScalardSetIj dataSet) {
        this.dataSet = dataSet;
    }

    public void setDataSet(MiScalardSetIjk dataSet) {
        this.dataSet = dataSet;
    }

    /**
     * The value of the color set on the input cell ({id}, {i, j} or {i, j, k}) when the set is per cell,
     * else the value of the extracted cell cellId from meshDetail; NaN when neither is known.
     */
    public double getValue(long[] inputCellId, MoMeshDetail meshDetail, long cellId) {
        if (inputCellId != null && dataSet != null && dataSet.getBinding() == DataBinding.PER_CELL) {
            if (dataSet instanceof MiScalardSetI set && inputCellId.length == 1)
                return set.get(inputCellId[0]);
            if (dataSet instanceof MiScalardSetIj set && inputCellId.length == 2)
                return set.get(inputCellId[0], inputCellId[1]);
            if (dataSet instanceof MiScalardSetIjk set && inputCellId.length == 3)
                return set.get((int) inputCellId[0], (int) inputCellId[1], (int) inputCellId[2]);
        }
        return meshDetail == null ? Double.NaN : meshDetail.getValue(cellId);
    }
}
