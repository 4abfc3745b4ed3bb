/*
 * IJK data set wrapper that forwards the time stamp, storage layout, name and binding to a held
 * data set. Subclasses sample one value per (i, j, k) index, and fetchValue appends that value to
 * a shared accumulator.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetIjk;

public abstract class AbstractIjkDataSet<DataT, DataSet extends MiDataSetIjk>
    implements MiDataSetIjk
{

    public abstract DataT sampleValue(int i, int j, int k);

    public ValueAccumulator<DataT> fetchValue(int i, int j, int k)
    {
        // The same accumulator instance is returned on every call, so all callers share it.
        buffer.add(sampleValue(i, j, k));
        return buffer;
    }

    @Override
    public long getTimeStamp()
    {
        return dataSet.getTimeStamp();
    }

    @Override
    public StorageLayoutIJK getStorageLayout()
    {
        return dataSet.getStorageLayout();
    }

    @Override
    public String getName()
    {
        return dataSet.getName();
    }

    @Override
    public DataBinding getBinding()
    {
        return dataSet.getBinding();
    }

    public DataSet dataSet;
    public ValueAccumulator<DataT> buffer;
}
