/*
 * Maps (x, y) pairs to the flat index y * stride + x, and back again with remainder and divide.
 */
package unnamed;

public class StrideIndexer {

    public long getStride() {
        return stride;
    }

    public long computeIndex(long x, long y) {
        return y * stride + x;
    }

    /**
     * Example: with stride 4, index 9 gives x 1 here and y 2 from divide. A stride of 0 makes both
     * throw ArithmeticException.
     */
    public long remainder(long index) {
        return index % stride;
    }

    public long divide(long index) {
        return index / stride;
    }

    public StrideIndexer(long stride, boolean zeroBased) {
        if(zeroBased)
        {
            this.stride = stride;
        }
        else {
            // When not zero based, the stored stride is one larger: 3 becomes 4.
            this.stride = (stride + 1);
        }
    }

    public StrideIndexer(long stride){
        this(stride, true);
    }

    public void setStride(long value) {
        stride = value;
    }

    private long stride;
}
