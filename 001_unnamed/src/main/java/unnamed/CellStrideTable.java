package unnamed;

import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;

/**
 * Get index strides for cell location using the relative position of other cells.
 */
public class CellStrideTable {
    /**
     * The table for computing near cell indices.
     */
    private final static int[][] strides = { { 0, 1, 2 }, { 0, 2, 1 }, { 1, 0, 2 }, { 1, 2, 0 }, { 2, 0, 1 }, { 2, 1, 0 }, { 2, 1, 0 } };

    /**
     * Get the stride row for one of the possible layouts.
     * @param layout The actual ordering of the mesh hexahedron nodes.
     * @return The stride set of the layout
     */
    public static int[] getStrides(StorageLayoutIJK layout) {
        return strides[layout.ordinal()];
    }

    /**
     * Compute the index deltas to the previous and next element in each dimension for a grid of the given sizes.
     *
     * @param sizeI The size of the node grid on dimension I
     * @param sizeJ The size of the node grid on dimension J
     * @param sizeK The size of the node grid on dimension K
     * @param layout The actual ordering of the mesh hexahedron nodes.
     * @return The new stride array.
     */
    public static int[] computeStrides(int sizeI, int sizeJ, int sizeK, StorageLayoutIJK layout) {
        int[] row = new int[6];
        switch (layout) {
            case IJK:
                row[0] = -1;
                row[1] = 1;
                row[2] = -sizeK*sizeJ;
                row[3] = -row[2];
                row[4] = -sizeK;
                row[5] = sizeK;
                break;
            case IKJ:
                row[0] = -sizeJ;
                row[1] = sizeJ;
                row[2] = -sizeK*sizeJ;
                row[3] = -row[2];
                row[4] = -1;
                row[5] = 1;
                break;
            case JIK:
                row[0] = -1;
                row[1] = 1;
                row[2] = -sizeK;
                row[3] = sizeK;
                row[4] = -sizeI*sizeK;
                row[5] = -row[4];
                break;
            case JKI:
                row[0] = -sizeI;
                row[1] = sizeI;
                row[2] = -1;
                row[3] = 1;
                row[4] = -sizeI*sizeK;
                row[5] = -row[4];
                break;
            case KIJ:
                row[0] = -sizeI*sizeJ;
                row[1] = -row[0];
                row[2] = -sizeJ;
                row[3] = sizeJ;
                row[4] = -1;
                row[5] = 1;
                break;
            default:
                row[0] = -sizeI*sizeJ;
                row[1] = -row[0];
                row[2] = -1;
                row[3] = 1;
                row[4] = -sizeI;
                row[5] = sizeI;
                break;
        }
        return row;
    }
}
