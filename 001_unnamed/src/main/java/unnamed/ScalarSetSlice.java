/*
 * Reads a three-index scalar set through one flat index: get unflattens the index into the shared
 * coords buffer and then reads the wrapped set at those three indices. Calls on one instance all
 * reuse that buffer.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;

public class ScalarSetSlice extends WrappedDataSet implements MiScalardSetI {
    public ScalarSetSlice(MiScalardSetIjk dataSet, int sizeI, int sizeJ, int sizeK) {
        super(dataSet, sizeI, sizeJ, sizeK);
    }

    @Override
    public double get(long index) {
        unflatten(index, this.coords);
        return ((MiScalardSetIjk) this.dataSet).get(this.coords[0], this.coords[1], this.coords[2]);
    }
}
