/*
 * Adapter over an I-J data set: metadata calls go straight to the wrapped set, while fetchData
 * reads one value through the subclass's readValue and adds it to the result accumulator.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.StorageLayoutIJ;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetIj;

public abstract class DataSetIjWrapper<DataT, DataSet extends MiDataSetIj> implements MiDataSetIj
{
    public DataSet dataSet;
    public ValueAccumulator<DataT> result;
    
    @Override
    public long getTimeStamp() {
        return this.dataSet.getTimeStamp();
    }
    
    @Override
    public DataBinding getBinding() {
        return this.dataSet.getBinding();
    }
    
    /**
     * The same accumulator object is returned on every call, so successive calls add into it; both
     * fields must be set before use.
     */
    public ValueAccumulator<DataT> fetchData(final long i, final long j) {
        this.result.add(this.readValue(i, j));
        return this.result;
    }
    
    public abstract DataT readValue(final long i, final long j);
    
    @Override
    public String getName() {
        return this.dataSet.getName();
    }
    
    @Override
    public StorageLayoutIJ getStorageLayout() {
        return this.dataSet.getStorageLayout();
    }
}
