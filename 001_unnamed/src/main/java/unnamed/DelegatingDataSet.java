/*
 * Adapts a wrapped data set: the time stamp, binding and name come from dataSet, while subclasses
 * supply each value through getDataAt. fetchData writes that value into the one reused
 * ValueAccumulator, so each call overwrites what the previous call returned.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;

public abstract class DelegatingDataSet<DataT, DataSet extends MiDataSetI> implements MiDataSetI
{
    public DataSet dataSet;
    public ValueAccumulator<DataT> binding;

    @Override
    public long getTimeStamp() {
        return this.dataSet.getTimeStamp();
    }

    @Override
    public DataBinding getBinding() {
        return this.dataSet.getBinding();
    }

    public ValueAccumulator<DataT> fetchData(final long index) {
        this.binding.set(this.getDataAt(index));
        return this.binding;
    }

    public abstract DataT getDataAt(final long index);

    @Override
    public String getName() {
        return this.dataSet.getName();
    }
}
