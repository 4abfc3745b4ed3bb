package unnamed;

/**
 * Face and edge tables of a hexahedron, with the linear index of the current cell.
 * Faces pair as 0-1 (k), 2-3 (i) and 4-5 (j), the even face on the lower side.
 * Vertices 0-3 go round the lower k face and 4-7 round the upper one.
 */
public abstract class ByteTables {
    /** Opposite face of each face. */
    public static final byte[] oppositeFaces = {1, 0, 3, 2, 5, 4};

    /** Offset (di, dj, dk) to the neighbour across each face. */
    public static final byte[][] neighborOffsets = {
        {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}, {0, -1, 0}, {0, 1, 0}
    };

    /** First and second vertex of each of the 12 edges. */
    public static final byte[] edgeStarts = {0, 1, 2, 3, 4, 5, 6, 7, 0, 1, 2, 3};
    public static final byte[] edgeEnds = {1, 2, 3, 0, 5, 6, 7, 4, 4, 5, 6, 7};

    /** The 4 edges of each face. */
    public static final byte[][] faceEdges = {
        {0, 1, 2, 3}, {4, 5, 6, 7}, {3, 7, 8, 11}, {1, 5, 9, 10}, {0, 4, 8, 9}, {2, 6, 10, 11}
    };

    private long cellIndex;

    public static byte[] getNeighborOffset(int face) {
        return neighborOffsets[face];
    }

    public static byte getOppositeFace(int face) {
        return oppositeFaces[face];
    }

    public static byte[] getFaceEdges(int face) {
        return faceEdges[face];
    }

    public void setCellIndex(long cellIndex) {
        this.cellIndex = cellIndex;
    }

    public long getIndex() {
        return cellIndex;
    }
}
