package unnamed;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetIj;

public class SizedDataSet extends StrideIndexer implements MiDataSetI
{
	private long size;
	private MiDataSetIj source;
	
    @Override
    public DataBinding getBinding() {
        return this.source.getBinding();
    }
	
	public SizedDataSet(final MiDataSetIj source, final long iSize, final long jSize) {
        super(iSize, source.getBinding() == DataBinding.PER_CELL);
        this.source = source;
        if (this.source.getBinding() == DataBinding.PER_CELL) {
            // Per-cell data has one value per cell; 3 by 2 cells give 6.
            this.size = iSize * jSize;
        }
        else {
            // Per-node data has one more node along each axis; 3 by 2 cells give 4*3=12 nodes.
            this.size = (iSize + 1L) * (jSize + 1L);
        }
    }
	
    public long getSize() {
        return this.size;
    }
	
	@Override
    public long getTimeStamp() {
        return this.source.getTimeStamp();
    }
	
	@Override
    public String getName() {
        return this.source.getName();
    }

}
