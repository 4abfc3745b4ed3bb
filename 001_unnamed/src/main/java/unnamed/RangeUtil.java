package unnamed;

import com.calnedor.meshvizxlm.mesh.Dimension;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

import java.util.ArrayList;

/**
 * Cell ranges of slabs along one axis of an IJK topology.
 */
public class RangeUtil {

	/**
	 * Stores in outPair the first and the first unused cell index of the slab, clamped to the
	 * cell count along the axis.
	 */
	public static void clampRange(MiTopologyIjk topology, int start, int thickness, Dimension dimension, int[] outPair) {
		int cellCount;
		switch (dimension) {
			case I:
				cellCount = topology.getNumCellsI();
				break;
			case J:
				cellCount = topology.getNumCellsJ();
				break;
			default:
				cellCount = topology.getNumCellsK();
				break;
		}
		outPair[0] = Math.min(cellCount, Math.max(0, start));
		outPair[1] = Math.min(cellCount, Math.max(outPair[0], start + thickness));
	}

	/**
	 * @return the cells of the slab, restricted to the first of cellRanges if any
	 */
	public static CellFrontierWalker createRange(int[] pair, MiTopologyIjk topology, Dimension dimension, ArrayList<CellFrontierWalker> cellRanges) {
		CellFrontierWalker range = new CellFrontierWalker(topology.getNumCellsI(), topology.getNumCellsJ(), topology.getNumCellsK());
		int[] lower = {-1, -1, -1};
		int[] upper = {-1, -1, -1};
		lower[dimension.ordinal()] = pair[0];
		upper[dimension.ordinal()] = pair[1];
		range.extend(lower, upper);
		if (!cellRanges.isEmpty()) {
			range.extend(cellRanges.get(0).getLower(), cellRanges.get(0).getUpper());
		}
		return range;
	}
}
