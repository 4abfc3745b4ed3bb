/*
 * Sweeps one box during sweepRange and marks each cell it handles by setting that cell's high bit,
 * so later sweeps skip it; markedCount counts these cells. It inherits the walk, the seam margins
 * and merge from DeadCellBlock and replaces only the dead-cell scan and the per-cell test. A null
 * filter accepts every cell.
 */
package unnamed;

/**
 * Result accumulator for a recursive partial flood-fill dead cell sweep.
 * Adds a FloodFillState filter to skip non-matching cells; the dead-cell scan is widened by one cell on each side.
 */
public class FilteredDeadCellBlock extends DeadCellBlock {
    public final AbstractDeadCellTracker tracker;
    private FloodFillState filter;

    @Override
    public void markDeadCells() {
        int[] stride = CellStrideTable.getStrides(tracker.getLayout());
        int[] from = new int[3];
        int[] to = new int[3];
        // The scan reaches one cell past the block on each side where the grid allows, covering
        // the rim cells that processNeighbors reaches from the block's edge. Example: a K range
        // 100..200 on a 300-cell axis scans 99..200 inclusive.
        from[0] = (blockStart[0] > 0) ? (blockStart[0] - 1) : blockStart[0];
        from[1] = (blockStart[1] > 0) ? (blockStart[1] - 1) : blockStart[1];
        from[2] = (blockStart[2] > 0) ? (blockStart[2] - 1) : blockStart[2];
        to[0] = (blockEnd[0] < (tracker.sizeI - 1)) ? (blockEnd[0] + 1) : blockEnd[0];
        to[1] = (blockEnd[1] < (tracker.sizeJ - 1)) ? (blockEnd[1] + 1) : blockEnd[1];
        to[2] = (blockEnd[2] < (tracker.sizeK - 1)) ? (blockEnd[2] + 1) : blockEnd[2];
        cursor[stride[0]] = from[stride[0]];
        while (cursor[stride[0]] < to[stride[0]]) {
            cursor[stride[1]] = from[stride[1]];
            while (cursor[stride[1]] < to[stride[1]]) {
                cursor[stride[2]] = from[stride[2]];
                while (cursor[stride[2]] < to[stride[2]]) {
                    // A dead cell that is not yet marked and passes the filter is marked and
                    // counted here, so processCell skips it and it counts toward sweptCount
                    // without its faces being processed.
                    if (!tracker.hasHighBit(cursor)
                            && (filter == null || filter.isVisitedAt(cursor))
                            && tracker.topology.isDead(cursor[0], cursor[1], cursor[2])) {
                        tracker.clearVisited(cursor);
                        tracker.setHighBit(cursor);
                        markedCount++;
                    }
                    cursor[stride[2]]++;
                }
                cursor[stride[1]]++;
            }
            cursor[stride[0]]++;
        }
    }

    @Override
    public void processCell() {
        // Unlike the base version this ignores checkDeadCells; the high bit alone keeps a cell
        // from being processed twice across overlapping ranges.
        if (!tracker.hasHighBit(cursor) && (filter == null || filter.isVisitedAt(cursor))) {
            processNeighbors();
            tracker.setHighBit(cursor);
            markedCount++;
        }
    }

    public FilteredDeadCellBlock(AbstractDeadCellTracker tracker,
                                  int startI, int endI,
                                  int startJ, int endJ,
                                  int startK, int endK,
                                  FloodFillState filter) {
        super(tracker, startI, endI, startJ, endJ, startK, endK);
        this.tracker = tracker;
        this.filter = filter;
    }
}
