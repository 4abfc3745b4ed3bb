/*
 * Wraps an IJ geometry so that a flat index lookup becomes an (i, j) lookup through a
 * StrideIndexer, while two-index lookups pass straight through.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryIj;

public class OffsetGeometryIj extends GeometryWrapper implements MiGeometryIj {
    private MiGeometryIj geometry2;
    private StrideIndexer indexMap;

    public OffsetGeometryIj(MiGeometryIj geometry2, long mod, long maxOffset) {
        super(geometry2);
        this.indexMap = new StrideIndexer(mod, false);
        this.geometry2 = geometry2;
    }

    public void setOffset(long offset) {
        // Changes how later flat-index getCoord calls split their index.
        this.indexMap.setStride(offset);
    }

    @Override
    public double[] getCoord(long index) {
        // The indexer's remainder is used as i and its division result as j.
        return this.geometry2.getCoord(this.indexMap.remainder(index), this.indexMap.divide(index));
    }

    @Override
    public double[] getCoord(long ni_index, long nj_index) {
        return this.geometry2.getCoord(ni_index, nj_index);
    }
}
