/*
 * Gives flat-index access to an IJK vector set: each index is unflattened into i, j, k in the
 * inherited coords array, then read from the wrapped set.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;

public class SliceVec3dSet extends WrappedDataSet implements MiVec3dSetI {
    public SliceVec3dSet(MiVec3dSetIjk dataSet, int sizeI, int sizeJ, int sizeK) {
        super(dataSet, sizeI, sizeJ, sizeK);
    }

    @Override
    public double[] get(long index) {
        unflatten(index, this.coords);
        return ((MiVec3dSetIjk) this.dataSet).get(this.coords[0], this.coords[1], this.coords[2]);
    }
}
