package unnamed;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXDataSetI;

/**
 * Extracted data set that reports the name, time stamp and binding of an input data set.
 */
public class DataSetWrapper implements MeXDataSetI {
    /**
     * Count of data items in the data set.
     */
    public long size;
    /**
     * Underlying input data set.
     */
    public MiDataSetI dataSet;

    @Override
    public long getSize() {
        return size;
    }

    /**
     * Assign {@code dataSet}.
     *
     * @param dataSet new value
     */
    public void setDataSet(MiDataSetI dataSet) {
        this.dataSet = dataSet;
    }

    /**
     * Construct an empty data set for {@code dataSet}.
     *
     * @param dataSet input data set
     */
    public DataSetWrapper(MiDataSetI dataSet) {
        this.dataSet = dataSet;
        this.size = 0;
    }

    @Override
    public String getName() {
        return dataSet.getName();
    }

    @Override
    public long getTimeStamp() {
        return dataSet.getTimeStamp();
    }

    @Override
    public DataBinding getBinding()
    {
        return dataSet.getBinding();
    }
}
