/*
 * Sweeps one box of the tracker's grid and carries its results back up the fork-join tree. sweep
 * first runs markDeadCells over the whole block, then walks the block minus a one-cell margin on
 * every side that borders another block. merge later walks the two-cell seam between this block
 * and its upper sibling once both are done, and grows this block to cover both. sweepBox visits
 * cells in the layout's loop order and passes each one through processCell and processNeighbors,
 * which clear direction bits and count each cleared bit in deadCount. Cell data is loaded lazily
 * into a ring of ModifiedFlag slots sized from the layout strides.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;

/**
 * Mutable result object for a recursive block sweep.
 * Carries block bounds, dead/marked cell counts, merge logic, and direct sweep methods.
 */
public class DeadCellBlock {
    public final int[] blockStart;
    public final int[] blockEnd;
    public final AbstractDeadCellTracker tracker;
    private ModifiedFlag[] cells;
    /**
     * Offset from a cell's slot to its neighbor's slot for each direction, computed by
     * CellStrideTable for the box being walked.
     */
    private int[] strideOffsets;
    /**
     * Slot of the cell under cursor; it is -1 until sweepBox starts.
     */
    private int cellIndex;
    public int deadCount;
    public int markedCount;
    /**
     * Taken from topology.hasDeadCells once per block; when it is false, neighbor flags are never
     * checked.
     */
    private final boolean checkDeadCells;
    /**
     * cursor and neighbor are scratch coordinates shared by the walk and processNeighbors, so one
     * block runs only one walk at a time.
     */
    public int[] cursor;
    public int[] neighbor;

    public void processNeighbors() {
        ModifiedFlag current = cells[cellIndex];
        byte direction;

        // Even directions are bounded only below, at index 0, and never reach canJoin; a failing
        // face is cleared on this cell alone.
        for (direction = 0; direction < 6; direction += 2) {
            byte[] offset = ByteTables.getNeighborOffset(direction);
            neighbor[0] = offset[0] + cursor[0];
            neighbor[1] = offset[1] + cursor[1];
            neighbor[2] = offset[2] + cursor[2];
            if (neighbor[0] < 0 || neighbor[1] < 0 || neighbor[2] < 0) {
                tracker.clearBit(cursor, direction);
                deadCount++;
            } else if (checkDeadCells && !tracker.isHighBitSet(neighbor)) {
                tracker.clearBit(cursor, direction);
                deadCount++;
            }
        }

        // Odd directions are bounded by the grid size. An inner neighbor is loaded into its slot
        // on first use and the shared face is passed to canJoin; if canJoin refuses, the face is
        // cleared on both cells, using getOppositeFace for the neighbor.
        for (direction = 1; direction < 6; direction += 2) {
            byte[] offset = ByteTables.getNeighborOffset(direction);
            neighbor[0] = offset[0] + cursor[0];
            neighbor[1] = offset[1] + cursor[1];
            neighbor[2] = offset[2] + cursor[2];
            if (neighbor[0] >= tracker.sizeI || neighbor[1] >= tracker.sizeJ || neighbor[2] >= tracker.sizeK) {
                tracker.clearBit(cursor, direction);
                deadCount++;
            } else if (checkDeadCells && !tracker.isHighBitSet(neighbor)) {
                tracker.clearBit(cursor, direction);
                deadCount++;
            } else {
                if (!current.modified) {
                    current.markModified(cursor);
                }
                // The adjacent slot may lie past the end of the ring; one subtraction brings it
                // back into range for offsets up to the ring length.
                int adjacentIndex = cellIndex + strideOffsets[direction];
                if (adjacentIndex >= cells.length) {
                    adjacentIndex -= cells.length;
                }
                ModifiedFlag adjacent = cells[adjacentIndex];
                if (!adjacent.modified) {
                    adjacent.markModified(neighbor);
                }
                if (!tracker.canJoin(current, adjacent, direction)) {
                    tracker.clearBit(cursor, direction);
                    tracker.clearBit(neighbor, ByteTables.getOppositeFace(direction));
                    deadCount += 2;
                }
            }
        }
    }

    public void processCell() {
        // When the mesh has dead cells, cells failing isHighBitSet are skipped entirely; otherwise
        // every cell is processed.
        if (checkDeadCells) {
            if (tracker.isHighBitSet(cursor)) {
                processNeighbors();
            }
        } else {
            processNeighbors();
        }
    }

    public void sweep() {
        if (checkDeadCells) {
            markDeadCells();
        }
        int[] from = new int[3];
        int[] to = new int[3];
        // A start above the domain start, or an end below the domain end, marks a seam with a
        // sibling block, so the walk stops one cell short there. merge covers those cells after
        // both siblings, and both their markDeadCells passes, have finished. Example: a K domain
        // 0..200 split at 100 walks 0..98 and 101..199, and merge walks 99 and 100.
        from[0] = (blockStart[0] > tracker.domainStart[0]) ? (blockStart[0] + 1) : blockStart[0];
        from[1] = (blockStart[1] > tracker.domainStart[1]) ? (blockStart[1] + 1) : blockStart[1];
        from[2] = (blockStart[2] > tracker.domainStart[2]) ? (blockStart[2] + 1) : blockStart[2];
        to[0] = (blockEnd[0] < tracker.domainEnd[0]) ? (blockEnd[0] - 1) : blockEnd[0];
        to[1] = (blockEnd[1] < tracker.domainEnd[1]) ? (blockEnd[1] - 1) : blockEnd[1];
        to[2] = (blockEnd[2] < tracker.domainEnd[2]) ? (blockEnd[2] - 1) : blockEnd[2];
        sweepBox(from, to);
    }

    private void sweepBox(int[] from, int[] to) {
        StorageLayoutIJK layout = tracker.getLayout();
        int[] order = CellStrideTable.getStrides(layout);
        // An axis whose walk ends before the grid edge gets one extra slot in its length, leaving
        // room for the neighbor just past the end. Example: from 1 to 99 on a 200-cell axis gives
        // 99 slots, while from 1 to 200 gives 199.
        boolean[] reversed = {to[0] < tracker.sizeI, to[1] < tracker.sizeJ, to[2] < tracker.sizeK};
        int[] lengths = {
            reversed[0] ? (to[0] - from[0] + 1) : (to[0] - from[0]),
            reversed[1] ? (to[1] - from[1] + 1) : (to[1] - from[1]),
            reversed[2] ? (to[2] - from[2] + 1) : (to[2] - from[2])
        };
        boolean reverseInner = reversed[order[2]];
        boolean reverseMiddle = reversed[order[1]];
        strideOffsets = CellStrideTable.computeStrides(lengths[0], lengths[1], lengths[2], layout);
        // The ring holds twice the stride entry chosen for the layout.
        int cellCount;
        switch (layout) {
            case IJK:
                cellCount = 2 * strideOffsets[3];
                break;
            case JKI:
                cellCount = 2 * strideOffsets[5];
                break;
            case KIJ:
                cellCount = 2 * strideOffsets[1];
                break;
            case IKJ:
                cellCount = 2 * strideOffsets[3];
                break;
            case JIK:
                cellCount = 2 * strideOffsets[5];
                break;
            default:
                cellCount = 2 * strideOffsets[1];
                break;
        }
        cells = new ModifiedFlag[cellCount];
        cellIndex = 0;
        tracker.initCells(cells);
        cursor[order[0]] = from[order[0]];
        while (cursor[order[0]] < to[order[0]]) {
            cursor[order[1]] = from[order[1]];
            while (cursor[order[1]] < to[order[1]]) {
                // The ring wraps back to slot 0 only at the start of a middle-loop row.
                if (cellIndex == cells.length) {
                    cellIndex = 0;
                }
                cursor[order[2]] = from[order[2]];
                while (cursor[order[2]] < to[order[2]]) {
                    processCell();
                    // Clearing the flag after use lets the slot be reloaded when the ring returns
                    // to it, while slots further ahead keep data already loaded for them as
                    // neighbors.
                    cells[cellIndex].modified = false;
                    cursor[order[2]]++;
                    cellIndex++;
                }
                // Skips the slot reserved for the neighbor past the end of the row; the block
                // below skips a whole row of slots for the middle axis, so slot positions stay
                // aligned with strideOffsets.
                if (reverseInner) {
                    cells[cellIndex].modified = false;
                    cellIndex++;
                }
                cursor[order[1]]++;
            }
            if (reverseMiddle) {
                for (int i = 0; i < lengths[order[2]]; i++) {
                    cells[cellIndex].modified = false;
                    cellIndex++;
                }
            }
            cursor[order[0]]++;
        }
    }

    /**
     * Must be called on the lower block with its upper sibling, whose start along axis equals this
     * block's end. The counts are summed first. The two cells on either side of the split are then
     * walked across this block's range on the other axes, shrunk at interior seams as in sweep,
     * and blockEnd is extended so later merges see the combined block.
     */
    public void merge(DeadCellBlock other, int axis) {
        deadCount += other.deadCount;
        markedCount += other.markedCount;
        int[] from = new int[3];
        int[] to = new int[3];
        switch (axis) {
            case 0:
                from[0] = blockEnd[0] - 1;
                from[1] = (blockStart[1] > tracker.domainStart[1]) ? (blockStart[1] + 1) : blockStart[1];
                from[2] = (blockStart[2] > tracker.domainStart[2]) ? (blockStart[2] + 1) : blockStart[2];
                to[0] = other.blockStart[0] + 1;
                to[1] = (blockEnd[1] < tracker.domainEnd[1]) ? (blockEnd[1] - 1) : blockEnd[1];
                to[2] = (blockEnd[2] < tracker.domainEnd[2]) ? (blockEnd[2] - 1) : blockEnd[2];
                break;
            case 1:
                from[0] = (blockStart[0] > tracker.domainStart[0]) ? (blockStart[0] + 1) : blockStart[0];
                from[1] = blockEnd[1] - 1;
                from[2] = (blockStart[2] > tracker.domainStart[2]) ? (blockStart[2] + 1) : blockStart[2];
                to[0] = (blockEnd[0] < tracker.domainEnd[0]) ? (blockEnd[0] - 1) : blockEnd[0];
                to[1] = other.blockStart[1] + 1;
                to[2] = (blockEnd[2] < tracker.domainEnd[2]) ? (blockEnd[2] - 1) : blockEnd[2];
                break;
            default:
                from[0] = (blockStart[0] > tracker.domainStart[0]) ? (blockStart[0] + 1) : blockStart[0];
                from[1] = (blockStart[1] > tracker.domainStart[1]) ? (blockStart[1] + 1) : blockStart[1];
                from[2] = blockEnd[2] - 1;
                to[0] = (blockEnd[0] < tracker.domainEnd[0]) ? (blockEnd[0] - 1) : blockEnd[0];
                to[1] = (blockEnd[1] < tracker.domainEnd[1]) ? (blockEnd[1] - 1) : blockEnd[1];
                to[2] = other.blockStart[2] + 1;
                break;
        }
        blockEnd[axis] = other.blockEnd[axis];
        sweepBox(from, to);
    }

    /**
     * Covers the full block with no margin and calls clearVisited on every cell the topology
     * reports dead, before the walk reads any neighbor flags.
     */
    public void markDeadCells() {
        int[] order = CellStrideTable.getStrides(tracker.getLayout());
        cursor[order[0]] = blockStart[order[0]];
        while (cursor[order[0]] < blockEnd[order[0]]) {
            cursor[order[1]] = blockStart[order[1]];
            while (cursor[order[1]] < blockEnd[order[1]]) {
                cursor[order[2]] = blockStart[order[2]];
                while (cursor[order[2]] < blockEnd[order[2]]) {
                    if (tracker.topology.isDead(cursor[0], cursor[1], cursor[2])) {
                        tracker.clearVisited(cursor);
                    }
                    cursor[order[2]]++;
                }
                cursor[order[1]]++;
            }
            cursor[order[0]]++;
        }
    }

    public DeadCellBlock(AbstractDeadCellTracker tracker,
                         int startI, int endI,
                         int startJ, int endJ,
                         int startK, int endK) {
        this.tracker = tracker;
        blockStart = new int[] {startI, startJ, startK};
        blockEnd = new int[] {endI, endJ, endK};
        deadCount = 0;
        markedCount = 0;
        checkDeadCells = tracker.topology.hasDeadCells();
        cellIndex = -1;
        strideOffsets = null;
        cells = null;
        cursor = new int[3];
        neighbor = new int[3];
    }
}
