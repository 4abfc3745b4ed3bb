/*
 * Does for sweepRange what DeadCellSplitTask does for sweepAll: it halves the given box until each
 * axis is at most blockSize, sweeps the leaves as FilteredDeadCellBlock objects and merges them
 * back together. The same filter, possibly null, is passed to every task and block. The summed
 * deadCount and markedCount arrive at the root.
 */
package unnamed;

import java.util.concurrent.RecursiveTask;

/**
 * Filtered recursive split task for partial flood-fill dead cell sweep.
 * Carries a FloodFillState filter through the fork-join tree.
 */
public class FilteredDeadCellSplitTask extends RecursiveTask<FilteredDeadCellBlock> {
    public final AbstractDeadCellTracker tracker;
    private final int[] lowerBounds;
    private final int[] upperBounds;
    private FloodFillState filter;

    /**
     * Starts are inclusive and ends exclusive, stored in I, J, K order; filter is kept by
     * reference and shared by all children.
     */
    public FilteredDeadCellSplitTask(AbstractDeadCellTracker tracker,
                                      int startI, int endI,
                                      int startJ, int endJ,
                                      int startK, int endK,
                                      FloodFillState filter) {
        this.tracker = tracker;
        lowerBounds = new int[] {startI, startJ, startK};
        upperBounds = new int[] {endI, endJ, endK};
        this.filter = filter;
    }

    /**
     * The left half gets the floor of half the length; it is forked while this thread computes the
     * right half. Merging the right half into the left walks the seam between them and sums both
     * counters.
     */
    private FilteredDeadCellBlock split(int axis) {
        FilteredDeadCellSplitTask left;
        FilteredDeadCellSplitTask right;
        switch (axis) {
            case 0: {
                int mid = lowerBounds[0] + ((upperBounds[0] - lowerBounds[0]) / 2);
                left = new FilteredDeadCellSplitTask(tracker,
                        lowerBounds[0], mid,
                        lowerBounds[1], upperBounds[1],
                        lowerBounds[2], upperBounds[2], filter);
                right = new FilteredDeadCellSplitTask(tracker,
                        mid, upperBounds[0],
                        lowerBounds[1], upperBounds[1],
                        lowerBounds[2], upperBounds[2], filter);
                break;
            }
            case 1: {
                int mid = lowerBounds[1] + ((upperBounds[1] - lowerBounds[1]) / 2);
                left = new FilteredDeadCellSplitTask(tracker,
                        lowerBounds[0], upperBounds[0],
                        lowerBounds[1], mid,
                        lowerBounds[2], upperBounds[2], filter);
                right = new FilteredDeadCellSplitTask(tracker,
                        lowerBounds[0], upperBounds[0],
                        mid, upperBounds[1],
                        lowerBounds[2], upperBounds[2], filter);
                break;
            }
            default: {
                int mid = lowerBounds[2] + ((upperBounds[2] - lowerBounds[2]) / 2);
                left = new FilteredDeadCellSplitTask(tracker,
                        lowerBounds[0], upperBounds[0],
                        lowerBounds[1], upperBounds[1],
                        lowerBounds[2], mid, filter);
                right = new FilteredDeadCellSplitTask(tracker,
                        lowerBounds[0], upperBounds[0],
                        lowerBounds[1], upperBounds[1],
                        mid, upperBounds[2], filter);
                break;
            }
        }
        left.fork();
        FilteredDeadCellBlock rightResult = right.compute();
        FilteredDeadCellBlock leftResult = left.join();
        leftResult.merge(rightResult, axis);
        return leftResult;
    }

    @Override
    public FilteredDeadCellBlock compute() {
        // Splits on K first, then J, then I, and only when an axis is strictly longer than
        // blockSize. Example: a J range 0..150 with blockSize 100 splits at 75, and each 75-layer
        // half stays a leaf along J.
        int sizeK = upperBounds[2] - lowerBounds[2];
        if (sizeK > AbstractDeadCellTracker.blockSize) {
            return split(2);
        }
        int sizeJ = upperBounds[1] - lowerBounds[1];
        if (sizeJ > AbstractDeadCellTracker.blockSize) {
            return split(1);
        }
        int sizeI = upperBounds[0] - lowerBounds[0];
        if (sizeI > AbstractDeadCellTracker.blockSize) {
            return split(0);
        }
        // Each leaf sweeps its own block; the seam cells each leaf leaves out are walked by the
        // parent's merge.
        FilteredDeadCellBlock block = new FilteredDeadCellBlock(tracker,
                lowerBounds[0], upperBounds[0],
                lowerBounds[1], upperBounds[1],
                lowerBounds[2], upperBounds[2], filter);
        block.sweep();
        return block;
    }
}
