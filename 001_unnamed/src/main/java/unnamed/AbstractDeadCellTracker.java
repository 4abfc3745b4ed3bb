/*
 * Holds the per-cell flag grid for one IJK topology and fills it with parallel sweeps that clear
 * direction bits toward the mesh boundary, toward flagged neighbors, and across faces that canJoin
 * rejects. sweepAll rebuilds the grid for the whole mesh, runs one DeadCellSplitTask on
 * ExtractorCallbackRelay.pool and replaces both counters. sweepRange runs a
 * FilteredDeadCellSplitTask over a sub-box and adds to the counters, so repeated calls cover more
 * of the mesh. Both sweeps hold the write lock for their whole run, including the onSweepEnd hook,
 * while the count and progress queries take the read lock. domainStart and domainEnd are written
 * before each task starts, and every block reads them to tell domain edges from seams with other
 * blocks.
 */
package unnamed;

import com.calnedor.inventor.SoPreferences;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

/**
 * Abstract base grid for tracking dead cell detection state.
 * Extends CellFlagGrid with full-mesh and partial flood-fill sweep support.
 */
public abstract class AbstractDeadCellTracker extends CellFlagGrid {

    /**
     * Bounds of the box the current task sweeps, start inclusive and end exclusive on each axis.
     */
    int[] domainStart;
    int[] domainEnd;
    public MiTopologyIjk topology;
    /**
     * Largest extent a split task leaves unsplit along an axis; it is read from preferences under
     * a decoded key and is 100 when the key is unset.
     */
    static final int blockSize = SoPreferences.getInteger(BoundingBox2.decodeText(""), 100);
    /**
     * deadCount and sweptCount are read and written only while the inherited read or write lock is
     * held.
     */
    private int deadCount;
    private int sweptCount;
    long stamp = -1;

    public AbstractDeadCellTracker(MiTopologyIjk topology) {
        this.topology = topology;
        deadCount = 0;
        sweptCount = 0;
        domainStart = new int[3];
        domainEnd = new int[3];
    }

    public int getDeadCount() {
        try {
            readLock.lock();
            return deadCount;
        } finally {
            readLock.unlock();
        }
    }

    public abstract StorageLayoutIJK getStorageLayout();

    private StorageLayoutIJK chooseLayout(int countI, int countJ, int countK) {
        StorageLayoutIJK layout = getStorageLayout();
        if (layout != StorageLayoutIJK.UNKNOWN) {
            return layout;
        }
        if (countK >= countI && countK >= countJ) {
            return StorageLayoutIJK.KJI;
        } else if (countI >= countJ && countI >= countK) {
            return StorageLayoutIJK.IJK;
        } else {
            return StorageLayoutIJK.JKI;
        }
    }

    public int getSweptCount() {
        try {
            readLock.lock();
            return sweptCount;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * True only once sweptCount equals the grid's cell count, either after sweepAll or after
     * enough sweepRange calls.
     */
    public boolean isComplete() {
        try {
            readLock.lock();
            return isInitialized() && sweptCount == getCellCount();
        } finally {
            readLock.unlock();
        }
    }

    public void sweepAll() {
        try {
            writeLock.lock();
            int countI = topology.getNumCellsI();
            int countJ = topology.getNumCellsJ();
            int countK = topology.getNumCellsK();
            StorageLayoutIJK layout = chooseLayout(countI, countJ, countK);
            // Every byte starts as -1, with all bits set, and the grid is rebuilt on each call, so
            // bits left by earlier partial sweeps are discarded.
            resizeFilled(countI, countJ, countK, (byte) -1, layout);
            domainStart[0] = 0;
            domainStart[1] = 0;
            domainStart[2] = 0;
            domainEnd[0] = topology.getNumCellsI();
            domainEnd[1] = topology.getNumCellsJ();
            domainEnd[2] = topology.getNumCellsK();
            DeadCellSplitTask task = new DeadCellSplitTask(this,
                    domainStart[0], domainEnd[0],
                    domainStart[1], domainEnd[1],
                    domainStart[2], domainEnd[2]);
            // invoke blocks until the whole fork-join tree has run and then returns the merged
            // root block.
            DeadCellBlock result = ExtractorCallbackRelay.pool.invoke(task);
            // The counts are replaced rather than added because the grid was reset above, and
            // every cell counts as swept.
            deadCount = result.deadCount;
            sweptCount = getCellCount();
            onSweepEnd();
        } finally {
            writeLock.unlock();
        }
    }

    public void sweepRange(int[] from, int[] to, FloodFillState filter) {
        try {
            writeLock.lock();
            int countI = topology.getNumCellsI();
            int countJ = topology.getNumCellsJ();
            int countK = topology.getNumCellsK();
            StorageLayoutIJK layout = chooseLayout(countI, countJ, countK);
            // The grid is created only on the first call, filled with Byte.MAX_VALUE so the high
            // bit is clear. Later calls keep the bits that earlier ranges set, which lets filtered
            // blocks skip cells already swept.
            if (!isInitialized()) {
                resizeFilled(countI, countJ, countK, Byte.MAX_VALUE, layout);
            }
            // Copies as many entries as from and to hold; the domain arrays keep their previous
            // values on any axis not given.
            System.arraycopy(from, 0, domainStart, 0, from.length);
            System.arraycopy(to, 0, domainEnd, 0, to.length);
            FilteredDeadCellSplitTask task = new FilteredDeadCellSplitTask(this,
                    domainStart[0], domainEnd[0],
                    domainStart[1], domainEnd[1],
                    domainStart[2], domainEnd[2],
                    filter);
            FilteredDeadCellBlock result = ExtractorCallbackRelay.pool.invoke(task);
            // Added to the totals so progress grows over successive calls; markedCount covers the
            // cells newly marked by this sweep, dead ones included.
            deadCount += result.deadCount;
            sweptCount += result.markedCount;
            onSweepEnd();
        } finally {
            writeLock.unlock();
        }
    }

    public double getProgress() {
        try {
            readLock.lock();
            // For example, 250 swept out of 1000 cells gives 0.25; before initialization the
            // result is 0.0.
            return isInitialized() ? (double) sweptCount / getCellCount() : 0.0;
        } finally {
            readLock.unlock();
        }
    }

    public boolean isPartiallySwept() {
        try {
            readLock.lock();
            return isInitialized() && 0 < sweptCount && sweptCount < getCellCount();
        } finally {
            readLock.unlock();
        }
    }

    public abstract boolean isInitialized();

    /**
     * Fills the ring of ModifiedFlag slots that DeadCellBlock.sweepBox allocates for each box it
     * walks.
     */
    public abstract void initCells(ModifiedFlag[] cells);

    /**
     * Decides whether the face in the given direction between two loaded cells is kept; false
     * makes the block clear that face on both cells and add 2 to its dead count.
     */
    public abstract boolean canJoin(ModifiedFlag current, ModifiedFlag adjacent, byte direction);

    /**
     * Called at the end of both sweeps, after the counters are updated and while the write lock is
     * still held.
     */
    public abstract void onSweepEnd();
}
