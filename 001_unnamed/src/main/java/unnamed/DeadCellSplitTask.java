/*
 * Builds the fork-join tree for a full sweep: compute keeps halving the box until no axis is
 * longer than blockSize, sweeps each leaf as a DeadCellBlock, and merges the halves on the way
 * back up. Every task shares one tracker, whose grid and domain bounds all blocks read and write.
 * The merged root block carries the total dead count.
 */
package unnamed;

import java.util.concurrent.RecursiveTask;

/**
 * Recursive split task for full-mesh dead cell sweep.
 * Halves the range along the first axis (K, then J, then I) that exceeds the block size
 * and runs both halves via fork-join.
 */
public class DeadCellSplitTask extends RecursiveTask<DeadCellBlock> {
    private final int[] lowerBounds;
    private final int[] upperBounds;
    public final AbstractDeadCellTracker tracker;

    /**
     * Halves along axis by integer division, so the left part gets the smaller half when the
     * length is odd. The left task is forked while the right one runs in this thread, and join
     * then waits for the left. The lower half must merge the upper one, because merge extends
     * blockEnd toward its sibling.
     */
    private DeadCellBlock split(int axis) {
        DeadCellSplitTask left;
        DeadCellSplitTask right;
        switch (axis) {
            case 0: {
                int mid = lowerBounds[0] + ((upperBounds[0] - lowerBounds[0]) / 2);
                left = new DeadCellSplitTask(tracker,
                        lowerBounds[0], mid,
                        lowerBounds[1], upperBounds[1],
                        lowerBounds[2], upperBounds[2]);
                right = new DeadCellSplitTask(tracker,
                        mid, upperBounds[0],
                        lowerBounds[1], upperBounds[1],
                        lowerBounds[2], upperBounds[2]);
                break;
            }
            case 1: {
                int mid = lowerBounds[1] + ((upperBounds[1] - lowerBounds[1]) / 2);
                left = new DeadCellSplitTask(tracker,
                        lowerBounds[0], upperBounds[0],
                        lowerBounds[1], mid,
                        lowerBounds[2], upperBounds[2]);
                right = new DeadCellSplitTask(tracker,
                        lowerBounds[0], upperBounds[0],
                        mid, upperBounds[1],
                        lowerBounds[2], upperBounds[2]);
                break;
            }
            default: {
                int mid = lowerBounds[2] + ((upperBounds[2] - lowerBounds[2]) / 2);
                left = new DeadCellSplitTask(tracker,
                        lowerBounds[0], upperBounds[0],
                        lowerBounds[1], upperBounds[1],
                        lowerBounds[2], mid);
                right = new DeadCellSplitTask(tracker,
                        lowerBounds[0], upperBounds[0],
                        lowerBounds[1], upperBounds[1],
                        mid, upperBounds[2]);
                break;
            }
        }
        left.fork();
        DeadCellBlock rightResult = right.compute();
        DeadCellBlock leftResult = left.join();
        leftResult.merge(rightResult, axis);
        return leftResult;
    }

    @Override
    public DeadCellBlock compute() {
        // Lengths are tested in the order K, J, I, and a split happens only when a length is
        // strictly above blockSize. Example with blockSize 100: K = 250 splits into 125 and 125,
        // each of which splits into 62 and 63.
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
        // A leaf builds and sweeps its own block, leaving its seam cells for the merges done by
        // its parents.
        DeadCellBlock block = new DeadCellBlock(tracker,
                lowerBounds[0], upperBounds[0],
                lowerBounds[1], upperBounds[1],
                lowerBounds[2], upperBounds[2]);
        block.sweep();
        return block;
    }

    /**
     * Bounds are stored in I, J, K order, with starts inclusive and ends exclusive.
     */
    public DeadCellSplitTask(AbstractDeadCellTracker tracker,
                              int startI, int endI,
                              int startJ, int endJ,
                              int startK, int endK) {
        this.tracker = tracker;
        lowerBounds = new int[] {startI, startJ, startK};
        upperBounds = new int[] {endI, endJ, endK};
    }
}
