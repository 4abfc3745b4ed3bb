/*
 * Keeps a per-cell byte grid recording which cells an IJK cell filter rejects, guarded by the read
 * and write locks of CellFlagGrid. floodFill resizes the grid with every bit set, clears and
 * counts the rejected cells in one walk, and then runs a second walk that clears face bits where
 * cleared and set cells meet. After an uninterrupted fill it stores the filter's timestamp, which
 * isUpToDate compares against. getFilledFraction and hasFilledCells report from the count.
 */
package unnamed;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;

public class FloodFillState extends CellFlagGrid {
	private MiCellFilterIjk cellFilter;
	private long timeStamp;
	/**
	 * Number of cells the filter rejected during the last floodFill.
	 */
	private int filledCount;

	public double getFilledFraction() {
		try {
			readLock.lock();
			if (getCellCount() <= 0) {
				return 0.0;
			} else {
				// This is the fraction of accepted cells: for example, 1000 cells with 250
				// rejected give 0.75; the zero-count check avoids dividing by zero.
				return 1.0 - (double)filledCount / getCellCount();
			}
		} finally {
			readLock.unlock();
		}
	}

	public FloodFillState(MiCellFilterIjk cellFilter) {
		this.cellFilter = cellFilter;
		this.timeStamp = MxTimeStamp.getTimeStamp();
	}

	public void floodFill(int sizeI, int sizeJ, int  sizeK, StorageLayoutIJK layout) {
		try {
			this.writeLock.lock();
			// (byte)-1 sets every bit of each cell's byte, and the walks below only clear bits.
			this.resizeFilled(sizeI, sizeJ, sizeK, (byte)-1, layout);
			this.filledCount = 0;
			// Uses the sizes after the resize, so the walker covers the new grid.
			CellFrontierWalker frontierWalker = new CellFrontierWalker(this.getSizeI(), this.getSizeJ(), this.getSizeK());
			// Cells rejected by the filter are cleared and counted
			CellVisitor growFront = new CellVisitor() {
				@Override
				public void visit(int[] idx) {
					if (!FloodFillState.this.cellFilter.acceptCell(idx[0], idx[1], idx[2])) {
						FloodFillState.this.clearVisited(idx);
						++FloodFillState.this.filledCount;
					}

				}
			};
			frontierWalker.walk(growFront, this.getLayout());
			if (this.filledCount > 0) {
				CellVisitor growNeighbors;
				// Walk from whichever side is smaller: the cleared cells or the remaining ones
				if (this.filledCount < this.getCellCount() / 2) {
					// For each cleared cell, clears the bit that ByteTables.getOppositeFace gives for
					// that direction on each in-range neighbour that is still set.
					growNeighbors = new CellVisitor() {
						private final int[] neighbor = new int[3];
						private byte[] offset;

						@Override
						public void visit(int[] idx) {
							if (!FloodFillState.this.isVisitedAt(idx)) {
								for(byte tableIdx = 0; tableIdx < 6; ++tableIdx) {
									this.offset = ByteTables.getNeighborOffset(tableIdx);
									this.neighbor[0] = this.offset[0] + idx[0];
									this.neighbor[1] = this.offset[1] + idx[1];
									this.neighbor[2] = this.offset[2] + idx[2];
									// The bounds checks keep the six neighbour offsets from
									// stepping outside the grid at its outer faces.
									if (this.neighbor[0] >= 0 && this.neighbor[1] >= 0 && this.neighbor[2] >= 0 && this.neighbor[0] < FloodFillState.this.sizeI && this.neighbor[1] < FloodFillState.this.sizeJ && this.neighbor[2] < FloodFillState.this.sizeK && FloodFillState.this.isVisitedAt(this.neighbor)) {
										FloodFillState.this.clearBit(this.neighbor, ByteTables.getOppositeFace(tableIdx));
									}
								}
							}

						}
					};
					frontierWalker.walk(growNeighbors, this.getLayout());
				} else {
					growNeighbors = new CellVisitor() {
						private byte[] offset;
						private final int[] neighbor = new int[3];

						@Override
						public void visit(int[] idx) {
							// Visits the cells that are still set and, on the cell itself, clears
							// the bit for each direction tableIdx whose in-range neighbour is
							// cleared.
							if (FloodFillState.this.isVisitedAt(idx)) {
								for(byte tableIdx = 0; tableIdx < 6; ++tableIdx) {
									this.offset = ByteTables.getNeighborOffset(tableIdx);
									this.neighbor[0] = this.offset[0] + idx[0];
									this.neighbor[1] = this.offset[1] + idx[1];
									this.neighbor[2] = this.offset[2] + idx[2];
									if (this.neighbor[0] >= 0 && this.neighbor[1] >= 0 && this.neighbor[2] >= 0 && this.neighbor[0] < FloodFillState.this.sizeI && this.neighbor[1] < FloodFillState.this.sizeJ && this.neighbor[2] < FloodFillState.this.sizeK && !FloodFillState.this.isVisitedAt(this.neighbor)) {
										FloodFillState.this.clearBit(idx, tableIdx);
									}
								}
							}

						}
					};
					frontierWalker.walk(growNeighbors, this.getLayout());
				}
			}

			// If interrupted, the timestamp and version keep their old values, so the partial grid
			// is not recorded as matching the filter.
			if (!Thread.currentThread().isInterrupted()) {
				this.timeStamp = this.cellFilter.getTimeStamp();
				this.version = MxTimeStamp.getTimeStamp();
			}
		} finally {
			this.writeLock.unlock();
		}

	}

	public boolean hasFilledCells() {
		try {
			this.readLock.lock();
			return this.filledCount > 0;
		} finally {
			this.readLock.unlock();
		}
	}

	public boolean isUpToDate() {
		try {
			this.readLock.lock();
			// The constructor seeds timeStamp from MxTimeStamp instead of the filter, so this
			// holds only after a completed floodFill under the filter's current stamp.
			return this.timeStamp == this.cellFilter.getTimeStamp();
		} finally {
			this.readLock.unlock();
		}
	}

}
