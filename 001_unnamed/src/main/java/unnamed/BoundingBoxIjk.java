package unnamed;

/**
 * Computes the bounding box of an IJK grid block.
 */
public class BoundingBoxIjk {
    private int minI;
    private int minJ;
    private int minK;
    private int maxI;
    private int maxJ;
    private int maxK;

    public void set(int minI, int minJ, int minK, int maxI, int maxJ, int maxK) {
        this.minI=minI;
        this.minJ=minJ;
        this.minK=minK;
        this.maxI=maxI;
        this.maxJ=maxJ;
        this.maxK=maxK;
    }

    /** Construct a bounding box. */
    public BoundingBoxIjk(int minI, int minJ, int minK, int maxI, int maxJ, int maxK) {
        this.minI=minI;
        this.minJ=minJ;
        this.minK=minK;
        this.maxI=maxI;
        this.maxJ=maxJ;
        this.maxK=maxK;
    }

    public BoundingBoxIjk() {
        this.minI=Integer.MAX_VALUE;
        this.minJ=Integer.MAX_VALUE;
        this.minK=Integer.MAX_VALUE;
        this.maxI=Integer.MIN_VALUE;
        this.maxJ=Integer.MIN_VALUE;
        this.maxK=Integer.MIN_VALUE;
    }

    /** Resets the bounding box to its initial, empty state. */
    public void reset() {
        this.minI=Integer.MAX_VALUE;
        this.minJ=Integer.MAX_VALUE;
        this.minK=Integer.MAX_VALUE;
        this.maxI=Integer.MIN_VALUE;
        this.maxJ=Integer.MIN_VALUE;
        this.maxK=Integer.MIN_VALUE;
    }

    /**
     * Expands the bounding box to encompass the specified cell.
     * @param i    The i-coordinate of the cell to add
     * @param j    The j-coordinate of the cell to add
     * @param k    The k-coordinate of the cell to add
     */
    public void expand(int i, int j, int k) {
        if (i<this.minI) this.minI=i;
        if (j<this.minJ) this.minJ=j;
        if (k<this.minK) this.minK=k;
        if (i>this.maxI) this.maxI=i;
        if (j>this.maxJ) this.maxJ=j;
        if (k>this.maxK) this.maxK=k;
    }

    /**
     * Checks if the box contains the given cell index.
     * @param i    The i-index to check.
     * @param j    The j-index to check.
     * @param k    The k-index to check.
     * @return True if the specified cell is within the box, and false otherwise.
     */
    public boolean contains(int i, int j, int k) {
        return i >= minI && j >= minJ && k >= minK &&
               i <= maxI && j <= maxJ && k <= maxK;
    }

    /**
     * Checks if one index-space bounding box intersects with another.
     * @param that The bounding box of the other grid block.
     * @return True if the two bounding boxes intersect, and false otherwise.
     */
    public boolean intersects(BoundingBoxIjk that) {
        if (that.isEmpty()) return false;
        return that.maxI >= this.minI && that.maxJ >= this.minJ && that.maxK >= this.minK &&
               that.minI <= this.maxI && that.minJ <= this.maxJ && that.minK <= this.maxK;
    }

    public boolean isEmpty() {
        return this.minI > this.maxI;
    }

    public int getMaxI() {
        return maxI;
    }

    public int getMaxJ() {
        return maxJ;
    }

    public int getMaxK() {
        return maxK;
    }

    public int getMinI() {
        return minI;
    }

    public int getMinJ() {
        return minJ;
    }

    public int getMinK() {
        return minK;
    }

    @Override
    public String toString() {
        StringBuffer b= new StringBuffer();
        if (isEmpty()) {
            b.append(RunningStatistics.decode(""));
        } else {
            b.append(BoundingBox2.decodeText(""));
            b.append(minI);
            b.append(RunningStatistics.decode(""));
            b.append(minJ);
            b.append(BoundingBox2.decodeText(""));
            b.append(minK);
            b.append(RunningStatistics.decode(""));
            b.append(BoundingBox2.decodeText(""));
            b.append(maxI);
            b.append(RunningStatistics.decode(""));
            b.append(maxJ);
            b.append(BoundingBox2.decodeText(""));
            b.append(maxK);
            b.append(RunningStatistics.decode(""));
        }
        return b.toString();
    }
}
