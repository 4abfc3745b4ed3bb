/*
 * Describes a four-node cell whose six edges run from edgeStart[k] to edgeEnd[k]. rotate,
 * rotateFace and mirror each clone the cell and apply one pair of static tables through the
 * inherited remap, so the receiver stays unchanged. Each pair holds a four-entry table and a
 * six-entry table, matching the node count and the edge count.
 */
package unnamed;

public class FaceCell extends CellOrdering {
    public static final int[] neighbourIndexA;
    public static final int[] faceIndexB;

    public static final int[] faceIndexA;

    public static final int[] offsetIndexA;

    public static final int[] neighbourIndexB;

    public static final int[] offsetIndexB;

    public static final int[] edgeStart;

    public static final int[] edgeEnd;

    public void applyOffsetSteps(int numSteps) {
        remap(numSteps, offsetIndexA, offsetIndexB);
    }

    @Override
    public FaceCell clone() {
        return (FaceCell) super.clone();
    }

    /**
     * Edge k ends at edgeEnd[k]; for example edge 3 runs from node 0 to node 3. Indices outside 0
     * to 5 throw ArrayIndexOutOfBoundsException.
     */
    @Override
    public int getNodeB(int edgeIndex) {
        return edgeEnd[edgeIndex];
    }

    @Override
    public CellOrdering rotateFace(int numSteps) {
        FaceCell count = clone();
        count.applyOffsetSteps(numSteps);
        return count;
    }

    /**
     * Note the pairing: rotate uses the face tables, rotateFace uses the offset tables and mirror
     * uses the neighbour tables.
     */
    @Override
    public CellOrdering rotate(int numSteps) {
        FaceCell count = clone();
        count.applyFaceSteps(numSteps);
        return count;
    }

    @Override
    public int getNodeA(int edgeIndex) {
        return edgeStart[edgeIndex];
    }

    public FaceCell(int order, int direction) {
        super(order, direction);
    }

    public void applyNeighbourSteps(int numSteps) {
        remap(numSteps, neighbourIndexA, neighbourIndexB);
    }

    @Override
    public CellOrdering mirror(int numSteps) {
        FaceCell count = clone();
        count.applyNeighbourSteps(numSteps);
        return count;
    }

    @Override
    public int getNodeCount() {
        return 4;
    }

    public void applyFaceSteps(int numSteps) {
        remap(numSteps, faceIndexA, faceIndexB);
    }

    /**
     * 0xFFFFFFFF is -1 as an int, so the XOR inverts every bit of flipMask, and the mask keeps the
     * low four. Example: flipMask 0b0101 gives 0b1010.
     */
    @Override
    public int computeFlipMask() {
        return 0xF & (flipMask ^ 0xFFFFFFFF);
    }

    /**
     * Returns a normalized clone instead of a table-permuted one.
     */
    @Override
    public CellOrdering reverse() {
        FaceCell inverse = clone();
        inverse.normalize();
        return inverse;
    }

    static {
        faceIndexA = new int[] {0, 2, 3, 1};
        neighbourIndexA = new int[] {2, 3, 0, 1};
        offsetIndexA = new int[] {1, 2, 0, 3};
        faceIndexB = new int[] {2, 5, 3, 0, 1, 4};
        neighbourIndexB = new int[] {5, 3, 2, 1, 4, 0};
        offsetIndexB = new int[] {1, 2, 0, 4, 5, 3};
        // The six pairs (0,1), (1,2), (0,2), (0,3), (1,3), (2,3) list every pair of the four nodes
        // exactly once.
        edgeStart = new int[] {
                0, 1, 0, 0, 1, 2
        };
        edgeEnd = new int[] {
                1, 2, 2, 3, 3, 3
        };
    }
}
