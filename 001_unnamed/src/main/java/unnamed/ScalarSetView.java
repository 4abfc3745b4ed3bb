/*
 * Turns per-cell scalars of an IJK grid into the eight corner values of one cell. Each corner
 * value is the mean over the cells that share that node, which is up to eight cells, with dead
 * cells skipped when the topology has any.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

/**
 * Corner values of a cell, each the mean of the per-cell values of the live cells around the corner node.
 */
public class ScalarSetView implements CellValueSource {

    /**
     * Corner offsets from the cell's own i, j, k: the four corners at k first, then the four at k
     * + 1, both in the same order.
     */
    private static final int[][] CORNERS = {{0,0,0},{1,0,0},{1,1,0},{0,1,0},{0,0,1},{1,0,1},{1,1,1},{0,1,1}};

    private MiScalardSetIjk cellData;
    private MiTopologyIjk topology;

    public ScalarSetView(MiScalardSetIjk cellData, MiTopologyIjk topology) {
        this.cellData = cellData;
        this.topology = topology;
    }

    @Override
    public MiDataSet getDataSet() {
        return cellData;
    }

    @Override
    public void setValues(int[] ijk, double[] values) {
        // The length of values sets how many corners are filled, so it must not exceed the eight
        // rows of CORNERS.
        for (int n = 0; n < values.length; n++) {
            values[n] = nodeValue(ijk[0] + CORNERS[n][0], ijk[1] + CORNERS[n][1], ijk[2] + CORNERS[n][2]);
        }
    }

    /**
     * Node (i, j, k) touches cells i-1..i, j-1..j and k-1..k, clamped to the grid. For example,
     * node (0,0,0) touches only cell (0,0,0), while an interior node touches eight cells.
     */
    private double nodeValue(int i, int j, int k) {
        boolean dead = topology.hasDeadCells();
        double sum = 0;
        int count = 0;
        for (int ck = Math.max(k - 1, 0); ck <= Math.min(k, topology.getNumCellsK() - 1); ck++) {
            for (int cj = Math.max(j - 1, 0); cj <= Math.min(j, topology.getNumCellsJ() - 1); cj++) {
                for (int ci = Math.max(i - 1, 0); ci <= Math.min(i, topology.getNumCellsI() - 1); ci++) {
                    if (!dead || !topology.isDead(ci, cj, ck)) {
                        sum += cellData.get(ci, cj, ck);
                        count++;
                    }
                }
            }
        }
        // When every neighbouring cell is dead, count stays 0 and the division gives NaN.
        return sum / count;
    }
}
