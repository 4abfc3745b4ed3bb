/*
 * Stores strings as an IJK grid. setSize computes strides with MeshStrides, records the three
 * sizes and resizes the value array to their product. setValue and get then map (i, j, k) to a
 * flat slot through those strides. reset sets the sizes and strides back to zero. The footer
 * writes the element count, and the body writes each value on its own line.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.meshextracted.data.MeXStringSetIjk;

public class StringDataSetIjk extends StringDataSet implements MeXStringSetIjk, IjkDataSetter<String> {
    /**
     * Starts with zero sizes, so its linear indices only match the array after setSize.
     */
    private MeshStrides index = new MeshStrides(0, 0, 0);
    private int sizeI = 0;
    private int sizeJ;
    private int sizeK;

    @Override
    public void appendFooter(StringBuffer buffer) {
        // Example: a 2 by 3 by 4 grid appends 24.
        buffer.append(this.getSizeI() * this.getSizeJ() * this.getSizeK());
    }

    @Override
    public void setValue(int i, int j, int k, String value) {
        // setSize must run first so that the strides and the array length agree.
        this.values[(int)this.index.linearIndex(i, j, k)] = value;
    }

    @Override
    public StorageLayoutIJK getStorageLayout() {
        return StorageLayoutIJK.UNKNOWN;
    }

    @Override
    public void setSize(int sizeI, int sizeJ, int sizeK) {
        this.index.computeStrides(sizeI, sizeJ, sizeK);
        this.sizeI = sizeI;
        this.sizeJ = sizeJ;
        this.sizeK = sizeK;
        // The array is resized after the strides are updated, so both describe the same grid.
        this.resize(sizeI * sizeJ * sizeK);
    }

    @Override
    public void appendBody(StringBuffer buffer) {
        // Nothing is written before any resize; null entries are written as "null" by
        // StringBuffer.
        if (this.values != null) {
            for (String value : this.values) {
                buffer.append(value);
                buffer.append('\n');
            }
        }

    }

    @Override
    public String get(int i, int j, int k) {
        return this.values[(int)this.index.linearIndex(i, j, k)];
    }

    public StringDataSetIjk(String name, DataBinding binding, long dataVersionStamp) {
        super(name, binding, dataVersionStamp);
        this.sizeJ = 0;
        this.sizeK = 0;
    }

    @Override
    public int getSizeJ() {
        return this.sizeJ;
    }

    @Override
    public void reset() {
        super.reset();
        // Strides are zeroed along with the sizes so that no stale layout survives the reset.
        this.index.computeStrides(0, 0, 0);
        this.sizeI = 0;
        this.sizeJ = 0;
        this.sizeK = 0;
    }

    @Override
    public int getSizeK() {
        return this.sizeK;
    }

    @Override
    public int getSizeI() {
        return this.sizeI;
    }

    public StringDataSetIjk(String name, DataBinding binding) {
        super(name, binding);
        this.sizeJ = 0;
        this.sizeK = 0;
    }
}
