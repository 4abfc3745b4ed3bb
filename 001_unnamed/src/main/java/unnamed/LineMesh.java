/*
 * Maps the data sets of a volume mesh onto extracted lines. buildTopology must run first, because
 * the extract methods read topology and geometry. Each extract method gets or creates the matching
 * output set and refills it only when the stored stamps no longer match.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

/**
 * Line mesh whose segments are given by a line topology over the nodes of a volume mesh; the
 * geometry is the volume mesh geometry.
 */
public class LineMesh<Cell extends MiVolumeCell> extends MeshDataSets<MeXGeometryI>
        implements MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> {

    private MiVolumeTopologyExplicitI<Cell> inputTopology;
    private LineTopologyBase topology;
    private SizedGeometry geometry;

    public LineMesh(MiVolumeTopologyExplicitI<Cell> inputTopology) {
        this.inputTopology = inputTopology;
    }

    public void setGeometry(MiGeometryI inputGeometry) {
        // The geometry is sized by the input topology's end node id, so per-node output covers
        // every node id of the volume mesh.
        geometry = new SizedGeometry(inputGeometry, inputTopology.getEndNodeId());
    }

    public void buildTopology(MiGeometryI inputGeometry, LineTopologyBase lines) {
        topology = lines;
        setGeometry(inputGeometry);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public MeXLineTopologyExplicitI<MeXLineCell> getTopology() {
        // A raw cast exposes the line topology under the extracted line topology interface.
        return (MeXLineTopologyExplicitI) topology;
    }

    @Override
    public MeXGeometryI getGeometry() {
        return geometry;
    }

    public MeXScalardSetI extractScalarSet(MiScalardSetI input) {
        ScalarDataSet3 result = getScalarSet(input, input.getBinding());
        update(new ScalarValueAccessor(input), result);
        return result;
    }

    public MeXVec3dSetI extractVec3dSet(MiVec3dSetI input) {
        Vec3dDataSet result = getVec3Set(input, input.getBinding());
        update(new VectorDataAdapter(input), result);
        return result;
    }

    private <DataT, DataSet extends MiDataSetI> void update(DelegatingDataSet<DataT, DataSet> source, ScalarDataSet2<DataT> result) {
        if (!result.accept(topology.getTimeStamp(), source.getTimeStamp())) {
            boolean perNode = source.getBinding() == DataBinding.PER_NODE;
            long size = perNode ? geometry.getSize() : topology.getNumCells();
            result.setSize(size);
            for (long i = 0; i < size; i++) {
                result.setValue(i, source.getDataAt(perNode ? i : topology.getInputCellIdI(i)));
            }
            // The stamps are stored after filling, so the next call with unchanged stamps skips
            // the refill.
            result.onRange(topology.getTimeStamp(), source.getTimeStamp());
        }
    }
}
