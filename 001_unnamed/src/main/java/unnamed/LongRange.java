package unnamed;

/**
 * Range [lower, upper) of one-dimensional indices.
 */
public class LongRange {
	private final long lower;
	private final long upper;

	public LongRange(long count) {
		this(0, count);
	}

	public LongRange(long lower, long upper) {
		this.lower = lower;
		this.upper = upper;
	}

	public LongRange() {
		this(0, 0);
	}

	/**
	 * @return number of indices in the range
	 */
	public long size() {
		return upper - lower;
	}

	public boolean isEmpty() {
		return size() == 0;
	}

	public void forEachIndex(CellIdVisitor visitor) {
		for (long i = lower; i < upper; ++i)
			visitor.visit(i);
	}
}
