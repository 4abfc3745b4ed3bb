/*
 * Presents a two-index scalar set as a flat one-index set, splitting each position into (i, j)
 * with the inherited remainder and divide.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;

public class ScalarSubset extends SizedDataSet implements MiScalardSetI {
    @Override
    public double get(long position) {
        return data.get(remainder(position), divide(position));
    }

    private MiScalardSetIj data;

    public ScalarSubset(MiScalardSetIj dataSet, long position1, long position2) {
        super(dataSet, position1, position2);
        this.data = dataSet;
    }
}
