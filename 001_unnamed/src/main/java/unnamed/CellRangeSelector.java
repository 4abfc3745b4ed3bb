/*
 * Collects cell index ranges over an unstructured mesh's topology and tells the subclass, through
 * onRangesChanged, each time the list changes. addRange clamps both ends to the cell count, and -1
 * means "open" on either side. clearRanges empties the list.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;

import java.util.ArrayList;

/**
 *
 * Cell index range selection over an unstructured mesh
 *
 */
public abstract class CellRangeSelector<InputCell extends MiCell, InputTopology extends MiTopologyExplicitI<InputCell>, InputGeometry extends MiGeometryI> extends ExtractorCallbackRelay
{
  public MiMeshUnstructuredI<InputCell, InputTopology, InputGeometry> mesh = null;
	public ArrayList<LongRange> ranges;

	public abstract void onRangesChanged();

	public CellRangeSelector(MiMeshUnstructuredI<InputCell, InputTopology, InputGeometry> mesh) {

		this.mesh = mesh;
		this.ranges = new ArrayList<LongRange>();
	}

	public void addRange(long minIndex, long maxIndex) {

		long maxReference = this.mesh.getTopology().getNumCells();
		// -1 means the range starts at cell 0. Any other value is clamped into [0, numCells].
		// Example: with 100 cells, addRange(-1, 150) gives [0, 100].
		long beginIndex = (minIndex == -1) ? 0 : Math.min(maxReference, Math.max(0, minIndex));
		long endIndex = (maxIndex == -1) ? maxReference : Math.min(maxReference, Math.max(0, maxIndex));

		LongRange range;
		// After clamping, an inverted request gives an empty-constructed range. It is still
		// appended, so the list length still grows by one for each call. Example: with 100 cells,
		// (120, 50) becomes begin 100 and end 50.
		if (beginIndex > endIndex) {
			// Add a nil range for now
			range = new LongRange();
		} else {
			range = new LongRange(beginIndex, endIndex);
		}
		this.ranges.add(range);

		// Callback to subclass
		this.onRangesChanged();
	}

	public void clearRanges() {

		// ... check if this is a change
		if (!this.ranges.isEmpty()) {
			this.ranges.clear();
			// The callback fires only when there were ranges to remove, so clearing an already
			// empty list triggers nothing.
			this.onRangesChanged();
		}
	}

}
