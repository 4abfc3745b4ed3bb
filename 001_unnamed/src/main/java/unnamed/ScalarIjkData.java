/*
 * Data set adapter that reads scalars from an MiScalardSetIjk at each (i, j, k), boxing each one
 * into a Double, with a DoubleAccumulator starting at 0.0 as its buffer.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;

public class ScalarIjkData extends AbstractIjkDataSet<Double, MiScalardSetIjk>
{
    public ScalarIjkData(final MiScalardSetIjk scalarSet) {
        this.dataSet = scalarSet;
        this.buffer = new DoubleAccumulator(0.0);
    }
    
    @Override
    public Double sampleValue(final int i, final int j, final int k) {
        return this.dataSet.get(i, j, k);
    }
}
