/*
 * Exposes a data set and stores given values at given cell indexes.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiDataSet;

public interface CellValueSource {
    MiDataSet getDataSet();

    void setValues(int[] cachedCellIndexes, double[] randomValues);
}
