/*
 * Line mesh built from endpoint pairs: each edge's two endpoints are indexed through a
 * NodeIndexMap2 that also serves as the mesh geometry, and the edge is stored in the topology
 * under the given id. Per-cell data is gathered by mapping each output cell back to its input
 * cell.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;

public class VectorDataExtractor extends AbstractLineMesh {

    private NodeIndexMap2 vectorBuffer;

    public void setVector(double[] coords, long edgeId)
    {
        // coords holds two xyz points, start then end, which become the two node indices in
        // cellIndices.
        assert coords.length == 6;
        vectorBuffer.indexPoints(coords, cellIndices);
        // setVector stores the edge with setCell, while setEdge uses addCell.
        topology.setCell(edgeId, cellIndices[0], cellIndices[1]);
    }

    @Override
    public <DataT, DataSet extends MiDataSetI> void extractData(DelegatingDataSet<DataT,DataSet> source, ScalarDataSet2<DataT> target)
    {
        assert source.getBinding() == DataBinding.PER_CELL;
        long cellCount = topology.getNumCells();
        target.setSize(cellCount);
        for (long i = 0; i < cellCount; i++) {
            // Output cell i takes the value of input cell getInputCellIdI(i), so target order
            // follows this topology.
            target.setValue(i, source.getDataAt(topology.getInputCellIdI(i)));
        }
    }

    public VectorDataExtractor(VectorDataExtractor source) {
        super(source);
        // The copy gets its own point map, and geometry points at that copy rather than the
        // source's map.
        geometry = vectorBuffer = new NodeIndexMap2(source.vectorBuffer);
    }

    public VectorDataExtractor() {
        super();
        geometry = vectorBuffer = new NodeIndexMap2();
    }

    public void setEdge(Point3d startXyz, Point3d endXyz, long edgeId) {
        Point3d[] endpoints = {startXyz, endXyz};
        vectorBuffer.indexKeys(cellIndices, endpoints);
        topology.addCell(edgeId, cellIndices[0], cellIndices[1]);
    }

}
