/*
 * Reads strings from a wrapped string set by index. getDataAt passes straight through, while
 * fetchData always throws.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiStringSetI;

public class StringValueAccessor extends DelegatingDataSet<String, MiStringSetI> {

    @Override
    public ValueAccumulator<String> fetchData(long index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getDataAt(long index) {
        return dataSet.get(index);
    }

    public StringValueAccessor(MiStringSetI stringSet) {
        this.dataSet = stringSet;
        this.binding = null;
    }
}
