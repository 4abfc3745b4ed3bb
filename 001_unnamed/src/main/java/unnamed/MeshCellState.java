/*
 * Holds per-cell state for a 2D IJ grid: one bit per cell for dead cells, an optional table that
 * maps each cell to input i, j, k ids, and a time stamp that setters refresh. setDimensions fixes
 * the row length in the indexer and must come before setDead, isDead and setInputCell. Cell
 * positions are computed as j * numCellsI + i.
 */
package unnamed;

import com.calnedor.meshvizxlm.MxTimeStamp;

import java.util.Arrays;
import java.util.BitSet;

public class MeshCellState extends IjkMesh {
    public void setInputCell(int cellIndexI, int cellIndexJ, long[] cellInputIds) {
        // The table is indexed j first, then i, and the given array is stored as is.
        inputCellIds[cellIndexJ][cellIndexI] = cellInputIds;
    }

    @Override
    public void clearSets() {
        super.clearSets();
        deadCellBits.clear();
        deadCellsPresent = false;
        updateTimeStamp();
    }

    @Override
    public long getNumCellsI() {
        return indexer.getStride();
    }

    @Override
    public long getNumCellsJ() {
        return numCellsJ;
    }

    @Override
    public boolean isDead(long cellIndexI, long cellIndexJ) {
        // Example: with 4 cells in I, cell (1, 2) is bit 2 * 4 + 1 = 9.
        return deadCellBits.get((int) indexer.computeIndex(cellIndexI, cellIndexJ));
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public long getInputCellIdI(long cellIndexI, long cellIndexJ) {
        assert hasInputCellMapping();
        // Entry 0 of each stored triple is the input i id. The J and K getters below read entries
        // 1 and 2.
        return inputCellIds[(int) cellIndexJ][(int) cellIndexI][0];
    }

    @Override
    public long getInputCellIdJ(long cellIndexI, long cellIndexJ) {
        assert hasInputCellMapping();
        return inputCellIds[(int) cellIndexJ][(int) cellIndexI][1];
    }

    @Override
    public long getInputCellIdK(long cellIndexI, long cellIndexJ) {
        assert hasInputCellMapping();
        return inputCellIds[(int) cellIndexJ][(int) cellIndexI][2];
    }

    public void setInputMapping(boolean newValue) {
        hasInputMapping = newValue;
        if (hasInputMapping) {
            // Turning the mapping on reallocates the table, so earlier setInputCell values are
            // lost. Turning it off keeps the old table.
            allocateInputCells((int) indexer.getStride(), numCellsJ);
        }
        updateTimeStamp();
    }

    @Override
    public boolean hasInputCellMapping() {
        return hasInputMapping;
    }

    @Override
    public boolean hasDeadCells() {
        return deadCellsPresent;
    }

    public void setDead(long cellIndexI, long cellIndexJ, boolean newValue) {
        int cellPosition = (int) indexer.computeIndex(cellIndexI, cellIndexJ);
        // This line only ever changes the flag from false to true. Clearing a cell's bit leaves
        // the flag set until clearSets.
        deadCellsPresent |= newValue;
        deadCellBits.set(cellPosition, newValue);
    }

    public void setDimensions(int numCellsI, int numCellsJ) {
        indexer.setStride(numCellsI);
        this.numCellsJ = numCellsJ;
        if (hasInputMapping) {
            allocateInputCells(numCellsI, numCellsJ);
        }
        // A fresh bit set replaces the old one, so dead marks from earlier calls are dropped.
        deadCellBits = new BitSet(numCellsI * numCellsJ);
        updateTimeStamp();
    }

    public void updateTimeStamp() {
        timeStamp = MxTimeStamp.getTimeStamp();
    }


    public MeshCellState() {
        this.deadCellBits = new BitSet(0);
        this.timeStamp = MxTimeStamp.getTimeStamp();
        this.hasInputMapping = false;
    }

    // each entry holds the input i, j, k ids, -1 until set
    private void allocateInputCells(int numCellsI, int numCellsJ) {
        // The outer index runs over J and the inner over I, matching the accessors.
        inputCellIds = new long[numCellsJ][numCellsI][3];
        for (int i = 0; i < numCellsJ; i += 1) {
            for (int j = 0; j < numCellsI; j += 1) {
                Arrays.fill(inputCellIds[i][j], -1);
            }
        }
    }


    private boolean hasInputMapping;
    public boolean deadCellsPresent = false;
    public long timeStamp;
    public BitSet deadCellBits;
    public StrideIndexer indexer = new StrideIndexer(0);
    public int numCellsJ = 0;
    private long[][][] inputCellIds;
}
