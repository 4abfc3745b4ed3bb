package unnamed;

import com.calnedor.meshvizxlm.extractors.cell.MxPolyhedronCellExtract;
import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.util.ArrayList;

/**
 * Superclass for extractors. Maintains a data structure that stores the extracted nodes and a coordinate array, which
 * is filled with the according coordinates from the original mesh.
 *  
 * @param <InputCellT> cell type of the original mesh
 * @param <CellT> cell type of the extracted mesh
 * @param <TopologyT> topology of the extracted mesh
 */
public abstract class AbstractExtractedMesh<InputCellT extends MiCell, CellT extends MiCell, TopologyT extends MiTopologyExplicitI<CellT>>
    extends MeshDataSets<MeXGeometryI> implements MiMeshUnstructuredI<CellT, TopologyT, MeXGeometryI>
{
    /**
     * A list to store the time stamps as long values.
     */
    public ArrayList<Long> timeStamps;
    
    /**
     * A coordinate list for extracted nodes
     */
    public CoordListGeometry geometry;

    /**
     * Topology of the original mesh
     */
    public MiTopologyExplicitI<InputCellT> topology;
    
    /**
     * Initialize coordinate geometry array as well as the time stamp list.
     */
    public AbstractExtractedMesh(MiTopologyExplicitI<InputCellT>elem)
    {
        topology = elem;
        geometry = new CoordListGeometry();
        timeStamps = new ArrayList<>();
    }

    /**
     * Function to get a scalar data set of the extracted mesh.
     * It will also be avoided to recompute, if the data is up-to-date.
     * @param oldData Input scalar set
     * @return Output scalar set that is filled with the data of the extracted nodes or cells.
     */
    public MeXScalardSetI toExtractedScalarSet(MiScalardSetI oldData)
    {
        ScalarValueAccessor valueAccessor = new ScalarValueAccessor(oldData);
        ScalarDataSet3 dataSet =  getScalarSet(oldData, oldData.getBinding());
        refreshIfStale(valueAccessor, dataSet);
        return dataSet;
    }

    /**
     * Copies the coordinates of the extracted nodes from the original geometry.
     * @param otherGeometry A list with the original geometry
     */
    public void updateCoordinates(MiGeometryI otherGeometry)
    {
        MiTopologyExplicitI t = getTopology();
        for (int i = (int) t.getBeginNodeId(); i != t.getEndNodeId(); ++i)
        {
            long timeStamp = geometry.getTimeStampAt(i);
            if (timeStamp != -1)
            {
                geometry.setCoordAt(i, otherGeometry.getCoord(timeStamp));
            }
        }
        geometry.markModified();
    }

    /**
     * Function to get a vector data set of the extracted mesh.
     * Recomputing is avoided if the data is up-to-date.
     */
    public MeXVec3dSetI toExtractedVec3Set(MiVec3dSetI oldData)
    {
        VectorDataAdapter vector = new VectorDataAdapter(oldData);
        Vec3dDataSet dataSet = getVec3Set(oldData, oldData.getBinding());
        refreshIfStale(vector, dataSet);
        return dataSet;
    }

    /**
     * Update the internal data, only if the time stamps of the data set differ from the
     * source mesh.
     */
    private <DataT, DataSet extends MiDataSetI>
        void refreshIfStale(DelegatingDataSet<DataT, DataSet> adapter, ScalarDataSet2<DataT> data)
    {
        if (!data.accept(getTopology().getTimeStamp(), adapter.getTimeStamp()))
        {
            fillData(adapter, (DataWriter<DataT>) data);
            data.onRange(getTopology().getTimeStamp(), adapter.getTimeStamp());
        }
    }

    @Override
    public void clear()
    {
        super.clear();
        geometry.clear();
        timeStamps.clear();
    }
    
    @Override
    public MeXGeometryI getGeometry()
    {
        return geometry;
    }
    
    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getGeometry());
        buffer.append('\n');
        buffer.append(getTopology());
        buffer.append('\n');
        buffer.append(super.toString());
        return buffer.toString();
    }

    /**
     * Copies the per-node or per-cell values of the source into the destination.
     */
    public <DataT, DataSet extends MiDataSetI>
    void fillData(DelegatingDataSet<DataT, DataSet> src, DataWriter<DataT> dst)
    {
        if (src.getBinding() == DataBinding.PER_NODE)
        {
            int size = (int) geometry.getSize();
            dst.setSize(size);
            for (int i = 0; i < size; ++i)
            {
                long timestamp = geometry.getTimeStampAt(i);
                if( timestamp == -1 )
                    throw new UnsupportedOperationException(MxPolyhedronCellExtract.j(""));
                dst.setValue(i, src.getDataAt(timestamp));
            }
        }
        else
        {
            int size = (int)getTopology().getNumCells();
            dst.setSize(size);
            for (int i = 0; i < size; ++i)
            {
                dst.setValue(i, src.getDataAt(((MeXTopologyI)getTopology()).getInputCellIdI(i)));
            }
        }
    }

    public long getNodeCount() {
        return geometry.getSize();
    }
    
}
