/*
 * An abstract lazily backed data set that is also a data writer; subclasses supply addScaled,
 * which takes an index, a value and a factor.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.meshextracted.data.MeXDataSetI;

public abstract class ScalarDataSet2<DataT> extends LazyDataSet<DataT>
    implements MeXDataSetI, DataWriter<DataT>
{
    public ScalarDataSet2() {
    }

    public ScalarDataSet2(final String name, final DataBinding dataBinding) {
        super(name, dataBinding);
    }

    public ScalarDataSet2(final String name, final DataBinding dataBinding, final long size) {
        super(name, dataBinding, size);
    }

    public ScalarDataSet2(final ScalarDataSet2<DataT> other) {
        super(other);
    }

    public abstract void addScaled(long index, DataT value, double factor);

    /**
     * The footer is only the set's size, with no label or separator.
     */
    @Override
    public void appendFooter(final StringBuffer sb) {
        sb.append(this.getSize());
    }
}
