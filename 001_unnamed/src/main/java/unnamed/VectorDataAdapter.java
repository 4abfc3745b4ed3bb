/*
 * Presents a 3D vector set through DelegatingDataSet, returning each entry by index from the
 * wrapped set.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;

public class VectorDataAdapter extends DelegatingDataSet<double[],MiVec3dSetI> {
    @Override
    public double[] getDataAt(long idx) {
        // getDataAt and getVector give the same result.
        return getVector(idx);
    }

    public double[] getVector(long idx) {
        return dataSet.get(idx);
    }

    public VectorDataAdapter(MiVec3dSetI base) {
        dataSet = base;
        binding = new Vector3d(0.0D, 0.0D, 0.0D);
    }
}
