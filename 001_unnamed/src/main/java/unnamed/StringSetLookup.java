package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiStringSetIj;

/**
 * String lookups by i and j indices.
 */
public class StringSetLookup extends DataSetIjWrapper {
    public StringSetLookup(MiStringSetIj dataSet) {
        this.dataSet = dataSet;
        this.result = null;
    }

    /**
     * Throws an {@link UnsupportedOperationException}. Refer to the
     * {@link #lookup} method .
     * 
     * @param nodeX
     *            horizontal index
     * @param nodeY
     *            vertical index
     * @throws UnsupportedOperationException
     */
    @Override
    public ValueAccumulator<String> fetchData(long nodeX, long nodeY) {
        throw new UnsupportedOperationException();
    }

    /**
     * Read a string value.
     * 
     * @param nodeX
     *            horizontal index
     * @param nodeY
     *            vertical index
     */
    public String lookup(long nodeX, long nodeY) {
        return ((MiStringSetIj) dataSet).get(nodeX, nodeY);
    }

    @Override
    public Object readValue(long index0, long index1) {
        return lookup(index0, index1);
    }
}
