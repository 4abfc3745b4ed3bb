/*
 * Turns IJK indices into a linear offset for a chosen storage layout: computeStrides sets one
 * stride per axis from the three dimensions, and linearIndex sums index times stride. Without a
 * layout argument KJI is used, and the shorter constructors take the dimensions as given.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;

public class MeshStrides
{
    private StorageLayoutIJK layout;
    private boolean oneBased;
    private int[] strides;
    
    public long linearIndex(int i, int j, int k) {
        // Products are computed in int and only the sum widens to long. With IJK and dimensions 2,
        // 3, 4 the strides are 12, 4, 1, so (1, 2, 3) maps to 12 + 8 + 3 = 23.
        return i * this.strides[0] + j * this.strides[1] + k * this.strides[2];
    }
    
    public MeshStrides(final int i, final int j, final int k) {
        this(i, j, k, StorageLayoutIJK.KJI);
    }
    
    public MeshStrides(final int i, final int j, final int k, final boolean oneBased, final StorageLayoutIJK layout) {
        this.oneBased = oneBased;
        this.strides = new int[3];
        this.layout = layout;
        this.computeStrides(i, j, k);
    }
    
    public void computeStrides(int i, int j, int k) {
        // When oneBased is false each dimension grows by one, so 2, 3, 4 becomes 3, 4, 5 before
        // the strides are derived.
        if (!this.oneBased) {
            ++i;
            ++j;
            ++k;
        }
        switch (this.layout) {
            case IJK:
                this.strides[0] = j * k;
                this.strides[1] = k;
                this.strides[2] = 1;
                break;
            case IKJ:
                this.strides[0] = j * k;
                this.strides[1] = 1;
                this.strides[2] = j;
                break;
            case JKI:
                this.strides[0] = 1;
                this.strides[1] = i * k;
                this.strides[2] = i;
                break;
            case JIK:
                this.strides[0] = k;
                this.strides[1] = i * k;
                this.strides[2] = 1;
                break;
            case UNKNOWN:
            case KJI:
                this.strides[0] = 1;
                this.strides[1] = i;
                this.strides[2] = i * j;
                break;
            case KIJ:
                this.strides[0] = j;
                this.strides[1] = 1;
                this.strides[2] = i * j;
                break;
            default:
                break;
        }
    }
    
    public MeshStrides(final int i, final int j, final int k, final StorageLayoutIJK layout) {
        this(i, j, k, true, layout);
    }
}
