package unnamed;

/**
 * Splits a linear index into (i, j, k), i varying fastest.
 */
public class IndexConverter {
    private int sizeI;
    private int sizeJ;
    public int cellCount;

    public IndexConverter(int sizeI, int sizeJ, boolean zeroBased) {
        if (zeroBased) {
            setDimensions(sizeI, sizeJ);
        } else {
            setDimensions(sizeI + 1, sizeJ + 1);
        }
    }

    public IndexConverter(int sizeI, int sizeJ) {
        this(sizeI, sizeJ, true);
    }

    public void setDimensions(int sizeI, int sizeJ) {
        this.sizeI = sizeI;
        this.sizeJ = sizeJ;
        cellCount = sizeI * sizeJ;
    }

    /**
     * @param ijk receives (i, j, k); a new array is made when null
     */
    public int[] unflatten(long index, int[] ijk) {
        if (ijk == null) {
            ijk = new int[3];
        }
        ijk[0] = (int) (index % sizeI);
        ijk[1] = (int) (index / sizeI % sizeJ);
        ijk[2] = (int) (index / cellCount);
        return ijk;
    }
}
