package unnamed;

import com.calnedor.meshvizxlm.mesh.StorageLayoutIJ;

/**
 * Class for storing a range of two-dimensional indices.
 * Multi-dimensional indices are defined as <code>long[]</code> arrays.
 */
public class IndexRange {
	private final long[] lower	= new long[2];
	private final long[] upper  = new long[2];
	
	private final long[] cursor = new long[2];
	
	/**
	 * Constructor of a range defined by index (n,m)
	 * @param dimN - first index n
	 * @param dimM - second index m
	 */
	public IndexRange(long dimN, long dimM) {
		this.lower[0] = 0;
		this.lower[1] = 0;
		this.upper[0] = dimN;
		this.upper[1] = dimM;
	}
	/**
	 * Constructor of index range based on lower and upper corners (n0,m0) and (n1,m1) of the range 
	 * @param n0 - lower index n0
	 * @param m0 - lower index m0 
	 * @param n1 - upper index n1
	 * @param m1 - upper index m1
	 */
	public IndexRange(long n0, long m0, long n1, long m1) {
		this.lower[0] = n0;
		this.lower[1] = m0;
		this.upper[0] = n1;
		this.upper[1] = m1;
	}
	public IndexRange(long[] lower, long[] upper) {
		this.lower[0] = lower[0];
		this.lower[1] = lower[1];
		this.upper[0] = upper[0];
		this.upper[1] = upper[1];
	}
	public IndexRange() {
		this.lower[0] = 0;
		this.lower[1] = 0;
		this.upper[0] = 0;
		this.upper[1] = 0;
	}

	/**
	 * @return upper bounding box corner
	 */
	public long[] getUpper() {
		return upper;
	}
	/**
	 * @return lower bounding box corner
	 */
	public long[] getLower() {
		return lower;
	}
	/**
	 * Apply visitor operation to all indices in the range, in the order
	 * given by the storage layout.
	 * @param visitor
	 */
	public void forEachIndex(IndexVisitor visitor, StorageLayoutIJ storageModel) {
		switch (storageModel) {
		case IJ:
			for (cursor[0]=lower[0]; cursor[0]<upper[0]; ++cursor[0])
				for (cursor[1]=lower[1]; cursor[1]<upper[1]; ++cursor[1])
					visitor.visit(cursor);
			break;
		default:
			for (cursor[1]=lower[1]; cursor[1]<upper[1]; ++cursor[1])
				for (cursor[0]=lower[0]; cursor[0]<upper[0]; ++cursor[0])
					visitor.visit(cursor);
			break;	
		}
	}
	
	/**
	 * @return number of indices in the range
	 */
	public long size() {
		return (upper[0] - lower[0]) * (upper[1] - lower[1]);
	}

	public boolean isEmpty() {
		return size() == 0;
	}
	
	/**
	 * Find intersection of this range and range represented by [lower,upper] corners
	 * @param lowerCorner
	 * @param upperCorner
	 */
	public void expandTo(int[] lowerCorner, int[] upperCorner) {
		boolean error = false;
		for (int i=0;i<2;i++) {
			// if upper corner is defined, set dimension record to current common dimension
			if (upperCorner[i] != -1 && upperCorner[i] < upper[i])
				upper[i] = upperCorner[i];
			// if lower corner is defined, set dimension record to current common dimension
			if (lowerCorner[i] != -1 && lowerCorner[i] > lower[i])	
				this.lower[i] = lowerCorner[i];
			// an error could occur if dimension range is partially out of bounds
			error |= (upper[i] < lower[i]);
		}
		// reset dimension range to zero
		if (error) for (int i=0;i<2;i++) upper[i] = lower[i];
	}
	
	/**
	 * Check whether range contains given index set (n,m)
	 * @param n
	 * @param m
	 * @return true if (n,m) lies inside the range
	 */
	public boolean contains(long n, long m) {
		return (n >= lower[0] && n < upper[0] &&
				m >= lower[1] && m < upper[1]); 
	}

}
