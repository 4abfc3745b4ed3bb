/*
 * Reads a two-index vector set by flat index. The inherited remainder supplies the i index and
 * divide supplies the j index.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIj;

public class Vec3dSetSlice extends SizedDataSet implements MiVec3dSetI {
    private MiVec3dSetIj source;

    public Vec3dSetSlice(MiVec3dSetIj source, long sizeI, long sizeJ) {
        super(source, sizeI, sizeJ);
        this.source = source;
    }

    @Override
    public double[] get(long index) {
        return this.source.get(remainder(index), divide(index));
    }
}
