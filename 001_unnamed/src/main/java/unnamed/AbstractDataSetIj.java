/*
 * Base for lazily evaluated I-J data sets that also act as cell data sinks; it fixes the storage
 * layout to UNKNOWN and writes the I-by-J element count into footers.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.StorageLayoutIJ;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.meshextracted.data.MeXDataSetIj;

public abstract class AbstractDataSetIj<DataT> extends LazyDataSet<DataT>
    implements MeXDataSetIj, CellDataSink<DataT>
{
    public AbstractDataSetIj() {
    }
    
    public AbstractDataSetIj(final String name, final DataBinding dataBinding) {
        super(name, dataBinding);
    }
    
    public AbstractDataSetIj(final String name, final DataBinding dataBinding, final long size) {
        super(name, dataBinding, size);
    }
    
    @Override
    public void appendFooter(final StringBuffer sb) {
        // The footer value is the product of the two sizes, so a 3 by 4 set appends 12.
        sb.append(this.getSizeI() * this.getSizeJ());
    }
    
    @Override
    public StorageLayoutIJ getStorageLayout() {
        return StorageLayoutIJ.UNKNOWN;
    }
}
